package dms.help;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import app.base.BaseApplication;

import app.mobile.client.core.dms.DimenIds;
import app.config.StringIds;

import com.google.android.material.button.MaterialButton;

import de.almelor.project.android.baseui.webview.BaseWebViewFragment;

import dms.model.HelpCompletedEvent;

/**
 * A Dms Help Fragment
 */
public class DmsHelpFragment extends BaseWebViewFragment {

    protected boolean startScannerOnFinish = false;
    protected String confirmButtonText;


    @Override
    public void O0(final View v, Bundle savedInstanceState) {
        super.O0(v, savedInstanceState);

        // The confirm button is added only when the arguments requested a scanner start and the
        // layout supplies a button panel.
        if (startScannerOnFinish && buttonPanel != null) {

            // Display panel with button
            buttonPanel.setVisibility(View.VISIBLE);

            // Calculate layout params
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int spacing = (int) K().getDimension(DimenIds.default_element_spacing);
            // Same spacing on all four sides keeps the button inset evenly inside the panel.
            params.setMargins(spacing, spacing, spacing, spacing);

            // Create confirm button
            Button button = new MaterialButton(q());
            // Falls back to the default label if no title came through the arguments.
            button.setText(confirmButtonText != null ? confirmButtonText : K().getString(StringIds.STR_DMSHelpConfirmButtonText));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    FragmentTransaction transaction = q().getSupportFragmentManager().i();
                    // Removes this fragment before posting the event, so listeners reacting to
                    // completion no longer see the help screen.
                    transaction.p(DmsHelpFragment.this);
                    transaction.i();

                    // Post completion event
                    BaseApplication.getEventBus().n(new HelpCompletedEvent());
                }
            });
            button.setLayoutParams(params);

            // Add button
            buttonPanel.addView(button);
        }
    }

    @Override
    public void p0(Bundle savedInstanceState) {
        super.p0(savedInstanceState);

        if (v() != null) {
            // Arguments are read here, before O0 builds the view, so the button decision sees
            // them; without arguments both fields keep their defaults.
            startScannerOnFinish = v().getBoolean("SO_DMSHelpWebViewStartDocScannerOnFinish", false);
            confirmButtonText = v().getString("SO_DMSHelpWebViewStartDocScannerButtonTitle", K().getString(StringIds.STR_DMSHelpConfirmButtonText));
        }
    }

    @Override
    protected boolean isConfigurable() {
        return false;
    }
}
