/*
 * Shows help in a web view taken from BaseWebViewFragment and, when the arguments ask for it, adds
 * a confirm button below it. onCreate reads a flag and a button title from the arguments first,
 * and onViewCreated then uses them to build a MaterialButton inside the action container. A click
 * removes the fragment and posts a HelpCompletedEvent on the application event bus, so other
 * components learn that help was confirmed.
 */
package dms.help;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import app.base.BaseApplication;

import app.res.DimenIds;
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
    public void onViewCreated(final View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // If actionContainer is null, no button is added even when startScannerOnFinish is set.
        if (startScannerOnFinish && actionContainer != null) {

            // Display panel with button
            actionContainer.setVisibility(View.VISIBLE);

            // Calculate layout params
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // getDimension returns pixels as a float, and the cast truncates it; the same value
            // pads all four sides.
            int spacing = (int) getResources().getDimension(DimenIds.default_element_spacing);
            params.setMargins(spacing, spacing, spacing, spacing);

            // Create confirm button
            Button button = new MaterialButton(getActivity());
            // confirmButtonText is null only when there were no arguments, because
            // Bundle.getString with a default also covers a missing or null key, so the resource
            // string is the fallback here too.
            button.setText(confirmButtonText != null ? confirmButtonText : getResources().getString(StringIds.STR_DMSHelpConfirmButtonText));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The fragment removes itself before posting the event; commit only schedules
                    // the removal, so listeners may run before the fragment is actually gone.
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.remove(DmsHelpFragment.this);
                    transaction.commit();

                    // Post completion event
                    BaseApplication.getEventBus().post(new HelpCompletedEvent());
                }
            });
            button.setLayoutParams(params);

            // Add button
            actionContainer.addView(button);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Arguments are read here, before onViewCreated builds the view, so the button decision sees
            // them; without arguments both fields keep their defaults.
            startScannerOnFinish = getArguments().getBoolean("SO_DMSHelpWebViewStartDocScannerOnFinish", false);
            confirmButtonText = getArguments().getString("SO_DMSHelpWebViewStartDocScannerButtonTitle", getResources().getString(StringIds.STR_DMSHelpConfirmButtonText));
        }
    }

    /**
     * Reports false for this help view.
     */
    protected boolean isConfigurable() {
        return false;
    }
}
