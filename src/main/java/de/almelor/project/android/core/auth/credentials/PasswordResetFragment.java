/*
 * Password reset screen where the user enters an email and either taps the reset button or presses
 * the keyboard's done action. Both paths lead to onResetClicked, which requires a non-blank email.
 * It then shows progress, disables the button and passes pageId and the email to the session
 * uploader. The reply arrives asynchronously as a ResultPayload on the EventBus subscriber, which
 * matches it by pageId and type 19 and restores the UI. The subscriber then shows an alert: a
 * flagged reply shows the payload's text, and otherwise a success message appears whose OK button
 * navigates back.
 */
package de.almelor.project.android.core.auth.credentials;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;

import de.almelor.project.android.baseui.view.SO_NestedScrollView;
import de.almelor.project.android.core.base.BaseHeaderFragment;
import de.almelor.project.android.helper.MessageHelper;
import de.almelor.project.android.helper.TextValidator;

import app.config.BaseApp;
import dms.model.ResultPayload;

import app.res.ids3.LayoutIds;
import app.res.ids3.ResourceIds;
import app.res.ids3.ViewIds;

import org.greenrobot.eventbus.Subscribe;

import java.util.Locale;

public class PasswordResetFragment extends BaseHeaderFragment {

    // class objects
    protected SO_NestedScrollView scrollView;
    protected EditText emailInput;
    protected Button resetButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        if (contentContainer != null) {

            inflater.inflate(LayoutIds.fragment_ixdaren_forgot_password, contentContainer, true);

            scrollView = (SO_NestedScrollView) contentContainer.findViewById(ViewIds.fragment_ixdaren_forgot_pw_nestedscrollview);

            emailInput = (EditText)contentContainer.findViewById(ViewIds.fragment_ixdaren_forgot_pw_email);
            if (emailInput != null) {
                emailInput.setOnEditorActionListener( new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Only IME_ACTION_DONE is consumed; other editor actions return false, so
                        // the default handling still runs.
                        boolean handled = false;
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            // The soft keyboard is hidden before the request starts, which needs
                            // the fragment to be attached to an activity at this point.
                            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);

                            onResetClicked();
                            handled = true;
                        }
                        return handled;
                    }
                });
            }

            resetButton = (Button)contentContainer.findViewById(ViewIds.fragment_ixdaren_forgot_pw_reset);
            if (resetButton != null) {
                resetButton.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onResetClicked();
                    }
                });
            }
        }

        return rootView;
    }

    @Override
    protected ViewGroup getScrollableView() {
        return scrollView;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected boolean isSwipeRefreshEnabled() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void onRefresh() {

    }

    protected void onResetClicked() {
        // The button stays disabled and the progress bar visible until onDMSStorageResponseEvent
        // receives the matching response.
        if (hasRequiredFields(emailInput)) {
            showProgressBar();

            if (resetButton != null) {
                resetButton.setEnabled(false);
            }

            requestPasswordReset(emailInput.getText().toString());
        }
    }

    /**
     * Returns false at the first null, missing-text or whitespace-only field (for example "  "
     * after trim is empty), and true only when every field has text. A null field fails silently.
     * A blank one gets focus, and it gets an error message only when its hint is a String.
     */
    protected boolean hasRequiredFields(EditText... editVararg) {
        for (EditText editText : editVararg) {
            if (editText == null || editText.getText() == null || editText.getText().toString().trim().isEmpty()) {
                if (editText != null) {
                    editText.requestFocus();
                    if (editText.getHint() != null && editText.getHint() instanceof String) {
                        // The hint is formatted into the STR_InputRequired template with the
                        // default locale; the same text goes to the enclosing TextInputLayout
                        // error, if one is found, and to a long toast.
                        String text = String.format(Locale.getDefault(), getResources().getString(ResourceIds.STR_InputRequired), editText.getHint());

                        TextInputLayout textInputLayout = TextValidator.findTextInputLayout(editText);
                        if (textInputLayout != null) {
                            textInputLayout.setError(text);
                        }

                        Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
                    }

                }
                return false;
            }
        }
        return true;
    }

    private void requestPasswordReset(String email) {
        // Hands pageId and the email to the session uploader; no result is returned here, and the
        // outcome only comes back through onDMSStorageResponseEvent.
        BaseApp.getSession().getUploader().removeEntry(pageId, email);
    }

    @Subscribe
    public void onDMSStorageResponseEvent(ResultPayload ResultPayload) {

        // The pageId check drops responses meant for other screens, and only type 19 is handled;
        // anything else leaves the progress bar and button as they are.
        if (ResultPayload.getTitle().equals(pageId) && ResultPayload.getType() == 19) {

            hideProgressBar();
            if (resetButton != null) {
                resetButton.setEnabled(true);
            }

            // A flagged payload shows its getUrl text with only an OK button and keeps the user on
            // this screen; the unflagged branch shows the success text and leaves the screen on
            // OK.
            if (ResultPayload.isFlagged()) {
                MessageHelper.createAlertDialog(getActivity(),
                        getResources().getString(ResourceIds.STR_ResetPassword),
                        ResultPayload.getUrl(),
                        getResources().getString(ResourceIds.STR_OK),
                        null, false).show();
            }
            else {
                MessageHelper.createAlertDialog(getActivity(),
                        getResources().getString(ResourceIds.STR_ResetPassword),
                        getResources().getString(ResourceIds.STR_ResetPasswordIxdarenSuccessMessage),
                        getResources().getString(ResourceIds.STR_OK),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog can outlive the fragment's attachment, so the
                                // activity is checked before navigating back.
                                if (getActivity() != null) {
                                    getActivity().onBackPressed();
                                }
                            }
                        }, false).show();
            }
        }
    }

}
