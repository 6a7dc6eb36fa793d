/*
 * Implements a change-password form. onCreateView inflates the form, labels and tags each input,
 * and wires the confirm button. A click on that button checks the required fields, compares the
 * old password with the one stored in preferences, checks that the new password and its
 * confirmation match, and applies any configured password policy. It then hands an HTTP operation
 * tagged with pageId to the network service. Responses arrive through the event bus in
 * onJsonResponseEvent, which either shows errors or, on success, stores the new password, clears
 * the form and posts an AuthenticationEvent.
 */
package de.almelor.project.android.core.auth;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.base.BaseHeaderFragment;
import de.almelor.project.android.core.event.AuthenticationEvent;
import de.almelor.project.android.core.gson.SO_ChangePasswordResponseItem;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.core.stringresources.StringResolver;
import de.almelor.project.android.helper.MessageHelper;
import de.almelor.project.android.helper.TextValidator;
import de.almelor.project.android.helper.contract.TextCallback;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import de.almelor.project.android.core.CoreApplication;
import app.base.prefs.ServiceCallback;
import app.net.okhttp.DefaultHttpResponse;
import app.net.okhttp.HttpOperation;
import app.res.ids3.LayoutIds;
import app.res.ids3.ResourceIds;
import app.res.ids3.ViewIds;
import app.ui.base.BaseFragment;

import org.greenrobot.eventbus.Subscribe;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class ChangePasswordFragment extends BaseHeaderFragment {

    /**
     * Read from the fragment arguments in onCreate, which runs before onCreateView; while false,
     * the username field is neither shown nor validated.
     */
    private boolean usernameRequired = false;
    /**
     * These references are looked up in onCreateView and stay null if the layout lacks the
     * matching view, so every use is null-checked.
     */
    private TextInputEditText usernameInput;
    private TextInputEditText oldPasswordInput;
    private TextInputEditText newPasswordInput;
    private TextInputEditText confirmPasswordInput;
    private Button confirmButton;

    /**
     * These header hooks turn off the base features for this screen: no menu resource, no toolbar,
     * no swipe-to-refresh and no scrollable view, so onRefresh has nothing to do.
     */
    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected boolean isSwipeRefreshEnabled() {
        return false;
    }

    @Override
    protected ViewGroup getScrollableView() {
        return null;
    }

    @Override
    protected void onRefresh() {
    }

    /**
     * Empties only the three password fields and leaves the username as entered; it also
     * re-enables the confirm button that onClick disabled before sending.
     */
    private void clearInputs() {
        if (oldPasswordInput != null) oldPasswordInput.setText(null);
        if (newPasswordInput!= null) newPasswordInput.setText(null);
        if (confirmPasswordInput!= null) confirmPasswordInput.setText(null);
        if(confirmButton != null) confirmButton.setEnabled(true);
    }

    /**
     * Fallback message for any error other than a 403 that carries a usable message, and for a
     * body that cannot be decoded.
     */
    private void showGenericError() {
        Toast.makeText(getContext(), ResourceIds.STR_Error, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns true only for a non-empty field whose text equals the string stored under "password"
     * exactly; an empty field or a missing stored value gives false.
     */
    private boolean isOldPasswordCorrect(TextInputEditText old) {
        if (old != null && old.getText() != null && !old.getText().toString().isEmpty()) {
            String enc = CoreApplication.getPrefs().getString("password",null);
            if (enc != null && enc.equals(old.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * TextValidator decides which fields fail. For each field handed to the callback, the String
     * tag set in onCreateView is formatted into STR_InputRequired and shown both as the layout
     * error and as a toast.
     */
    protected boolean validateRequiredFields(TextInputEditText... editTexts) {
        return TextValidator.validateNotEmpty(new TextCallback() {
            @Override
            public void display(TextView textView) {
                // Tags are set only when onCreateView found the field's TextInputLayout, so an
                // untagged field gets no message; getContext() is null once the fragment is
                // detached.
                if (textView != null && getContext() != null && textView.getTag() != null && textView.getTag() instanceof String) {
                    String text = String.format(Locale.getDefault(),
                            getResources().getString(ResourceIds.STR_InputRequired), textView.getTag());
                    TextInputLayout layout = TextValidator.findTextInputLayout(textView);
                    if (layout != null) {
                        layout.setError(text);
                    }
                    Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
                }
            }
        }, editTexts);
    }

    /**
     * With no complexity configuration, any password passes. Otherwise each null limit becomes 0
     * before TextValidator checks it; for example, uppercase 1 and minlength 8 with the rest null
     * give uc=1, ml=8 and lc=sc=nc=rc=0.
     */
    protected boolean validatePasswordPolicy (EditText pword) {
        if (BaseApplication.getPasswordComplexity() != null) {
            // setup password policies
            int uc, lc, sc, nc, ml, rc;
            String em;
            uc = BaseApplication.getPasswordComplexity().getUppercasecount() != null ?
                    BaseApplication.getPasswordComplexity().getUppercasecount() :
                    0;
            lc = BaseApplication.getPasswordComplexity().getLowercasecount() != null ?
                    BaseApplication.getPasswordComplexity().getLowercasecount() :
                    0;
            sc = BaseApplication.getPasswordComplexity().getSpecialcharcount() != null ?
                    BaseApplication.getPasswordComplexity().getSpecialcharcount() :
                    0;
            nc = BaseApplication.getPasswordComplexity().getNumbercount() != null ?
                    BaseApplication.getPasswordComplexity().getNumbercount() :
                    0;
            ml = BaseApplication.getPasswordComplexity().getMinlength() != null ?
                    BaseApplication.getPasswordComplexity().getMinlength() :
                    0;
            rc = BaseApplication.getPasswordComplexity().getRulecount() != null ?
                    BaseApplication.getPasswordComplexity().getRulecount() :
                    0;
            em = BaseApplication.getPasswordComplexity().getErrormessage();
            return TextValidator.validatePassword(getContext(), uc, lc, sc, nc, ml, rc, em, pword);
        }
        return true;
    }


    /**
     * Sends nothing when the company id is null or empty.
     */
    protected void sendPasswordChangeRequest(final String newPassword) {
        if (BaseApplication.getCompanyId() != null && !BaseApplication.getCompanyId().isEmpty()) {
            HttpOperation operation = ServiceRequest.postOp61ChangePassword(BaseApplication.getCompanyId(), newPassword);
            // Tagging with pageId lets onJsonResponseEvent ignore responses that belong to other
            // screens.
            operation.setUuid(pageId);
            DefaultHttpResponse task = new DefaultHttpResponse();
            task.setJSONOperation(operation);
            BaseApplication.getNetworkService().add(new SO_ConnectionTask(task));
        }
    }


    /**
     * Handles only responses whose operation carries this fragment's pageId and type 61, the type
     * this screen expects for its change-password request; all other events pass through
     * untouched.
     */
    @Subscribe
    public void onJsonResponseEvent(DefaultHttpResponse httpResponse) {

        if (httpResponse.getJSONOperation() != null) {
            if (httpResponse.getJSONOperation().getUuid().equals(pageId)
                    && httpResponse.getJSONOperation().getJSONOperationType() == 61) {

                // Hidden before branching so that both the error path and the success path clear
                // the progress indicator.
                hideProgressBar();
                if (httpResponse.isError()) {

                    // Only a 403 is inspected further: its body is decoded as UTF-8 JSON, and a
                    // non-empty message is shown in a dialog with an OK button. Any other status
                    // gets the generic toast.
                    if (httpResponse.getStatusCode() == 403) {
                        try {
                            String response = new String(httpResponse.getByteArray(), "UTF-8");
                            SO_ChangePasswordResponseItem message = BaseApplication.getGson().fromJson(response, SO_ChangePasswordResponseItem.class);
                            if (message != null && message.getMessage() != null && !message.getMessage().isEmpty()) {
                                MessageHelper.createAlertDialog(getContext(), getContext().getString(ResourceIds.STR_Error),
                                        message.getMessage(), getContext().getString(ResourceIds.STR_OK), null, true).show();
                            } else {
                                showGenericError();
                            }
                        } catch (UnsupportedEncodingException e) {
                            Log.e(BaseFragment.TAG, e.getMessage());
                            showGenericError();
                        }
                    } else {
                        showGenericError();
                    }
                    // Re-enabled after any error so the user can correct the input and submit
                    // again.
                    if(confirmButton != null) confirmButton.setEnabled(true);
                } else {

                    // The success path needs both the new-password text and the preferences; when
                    // either is missing, nothing is shown or stored.
                    if (newPasswordInput != null && newPasswordInput.getText() != null && CoreApplication.getPrefs() != null) {
                        Toast.makeText(getContext(), ResourceIds.STR_SuccessfullyChangePassword, Toast.LENGTH_LONG).show();
                        // store new password in prefs
                        String encryptedOut = newPasswordInput.getText().toString();
                        ServiceCallback.PreferencesEditor preferencesEditor = CoreApplication.getPrefs().edit();
                        preferencesEditor.putString("password", encryptedOut);
                        preferencesEditor.apply();
                        // Runs only after the new password has been read and stored, because it
                        // empties newPasswordInput.
                        clearInputs();
                        // Tells other subscribers that the password change went through.
                        CoreApplication.getEventBus().post(new AuthenticationEvent(AuthenticationEvent.AuthenticationResult.AuthenticationPasswordChangedSuccessfully));
                    }
                }
            }
        }
    }

    /**
     * The argument key defaults to false, so a fragment created without arguments shows no
     * username field.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // check if arguments are valid
        if (getArguments() != null) {
            usernameRequired = getArguments().getBoolean("SO_ChangePasswordFragment_UsernameInputRequired", false);
        }
    }

    /**
     * super.onCreateView runs first. The form is inflated only when contentContainer is non-null,
     * and rootView is returned either way.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (contentContainer != null) {
            inflater.inflate(LayoutIds.fragment_change_password, contentContainer, true);
            // if we need the username user input field, show it
            if (usernameRequired) {
                usernameInput = (TextInputEditText) contentContainer.findViewById(ViewIds.fragment_changeusername_username);
                if (usernameInput != null) {
                    TextInputLayout layout = TextValidator.findTextInputLayout(usernameInput);
                    if (layout != null) {
                        layout.setVisibility(View.VISIBLE);
                        String resolvedUsername = StringResolver.resolve("STR_Username", getContext());
                        layout.setHint(resolvedUsername);
                        // The tag holds the same resolved label as the hint, and
                        // validateRequiredFields formats it into its error text.
                        usernameInput.setTag(resolvedUsername);
                    }
                    // Under token authentication every input and the confirm button are disabled,
                    // so the form cannot be submitted.
                    usernameInput.setEnabled(!BaseApplication.isTokenAuth());
                }
            }
            // retrieve references
            oldPasswordInput = (TextInputEditText) contentContainer.findViewById(ViewIds.fragment_changeusername_old_pw);
            if (oldPasswordInput != null) {
                TextInputLayout layout = TextValidator.findTextInputLayout(oldPasswordInput);
                if (layout != null) {
                    String resolvedPw = StringResolver.resolve("STR_OldPw", getContext());
                    layout.setHint(resolvedPw);
                    oldPasswordInput.setTag(resolvedPw);
                }
                oldPasswordInput.setEnabled(!BaseApplication.isTokenAuth());
            }
            newPasswordInput = (TextInputEditText) contentContainer.findViewById(ViewIds.fragment_changeusername_new_pw);
            if (newPasswordInput != null) {
                TextInputLayout layout = TextValidator.findTextInputLayout(newPasswordInput);
                if (layout != null) {
                    String resolvedPw = StringResolver.resolve("STR_NewPw", getContext());
                    layout.setHint(resolvedPw);
                    newPasswordInput.setTag(resolvedPw);
                }
                newPasswordInput.setEnabled(!BaseApplication.isTokenAuth());
            }
            confirmPasswordInput = (TextInputEditText) contentContainer.findViewById(ViewIds.fragment_changeusername_new_pw_confirm);
            if (confirmPasswordInput != null) {
                TextInputLayout layout = TextValidator.findTextInputLayout(confirmPasswordInput);
                if (layout != null) {
                    String resolvedPw = StringResolver.resolve("STR_ConfirmNewPw", getContext());
                    layout.setHint(resolvedPw);
                    confirmPasswordInput.setTag(resolvedPw);
                }
                confirmPasswordInput.setEnabled(!BaseApplication.isTokenAuth());
            }

            confirmButton = (Button) contentContainer.findViewById(ViewIds.fragment_changepassword_confirm_button);
            if (confirmButton != null) {
                confirmButton.setText(StringResolver.resolve("STR_ConfirmPasswordChange", getContext()));
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks run in order: username, empty fields, old password, match,
                        // policy. The first failure stops the chain with its own message; for
                        // example, a new "abc1" against a confirmation "abc2" shows
                        // STR_PasswordNoMatch and sends nothing.
                        boolean validated = true;
                        // the username field is only validated when it is shown
                        if (usernameRequired) {
                            if (!validateRequiredFields(usernameInput)) {
                                validated = false;
                            }
                        }
                        // check if fields are not empty
                        if (validated && validateRequiredFields(oldPasswordInput, newPasswordInput, confirmPasswordInput)) {
                            // check if the old password is correct
                            if (isOldPasswordCorrect(oldPasswordInput)) {
                                // check if passwords are the same
                                if (newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                                    //check password policy
                                    if (validatePasswordPolicy(newPasswordInput)) {
                                        // start password change
                                        showProgressBar();
                                        // Disabled to block repeat submissions;
                                        // onJsonResponseEvent re-enables it on error, and
                                        // clearInputs does so on success.
                                        confirmButton.setEnabled(false);
                                        sendPasswordChangeRequest(newPasswordInput.getText().toString());
                                    }
                                } else {
                                    Toast.makeText(getContext(), StringResolver.resolve("STR_PasswordNoMatch", getContext()), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(getContext(), StringResolver.resolve("STR_OldPasswordWrong", getContext()), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
                // Set after the listener is attached, so token authentication leaves the button
                // present but not clickable.
                confirmButton.setEnabled(!BaseApplication.isTokenAuth());
            }
        }
        return rootView;
    }

}
