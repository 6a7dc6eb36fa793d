/*
 * Builds a cloud storage login form inside the base fragment's content container, and leaves
 * sending the login, the password reset and the handling of the session's answer to subclasses.
 * Callers set the controller, the credentials and the display flags through the setters before the
 * view is created. onCreateView reads them only once while it builds the form, so later changes do
 * not reach views already shown. A tap on the login button calls attemptLogin and a tap on the
 * forgot-password button calls onForgotPasswordClicked. Subclasses report results through the two
 * error dialogs.
 */
package app.lib.android.common.dms.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import app.R;
import app.base.BaseApplication;
import app.res.ids3.ResourceIds;
import app.res.ids3.ViewIds;
import app.ui.base.BaseFragment;

import cloud.storage.login.CloudStorageCredentials;

import de.almelor.project.android.helper.MessageHelper;

import dms.model.AuthenticationState;
import dms.service.DmsService;

/**
 * Login screen of a cloud storage account: username, password, stay-logged-in box, login and
 * forgot-password buttons. Subclasses send the login and handle the session's answer.
 */
public abstract class BaseCloudStorageLoginFragment extends BaseFragment {

    protected DmsService loginController;
    /**
     * When this is non-null and edit mode is off, its username fills the username input; the
     * password input is never filled here.
     */
    protected CloudStorageCredentials credentials;
    /**
     * False locks only the username input and hides the stay-logged-in box; the password input and
     * both buttons are left as they are.
     */
    protected boolean fieldsEditable = true;
    /**
     * Takes effect only outside edit mode: the button shows only when this is true and editMode is
     * false.
     */
    protected boolean forgotPasswordVisible = true;
    protected boolean editMode;

    protected EditText usernameInput;
    protected EditText passwordInput;
    protected CheckBox stayLoggedInBox;
    protected Button loginButton;
    protected Button forgotPasswordButton;
    /**
     * Stays null until onCreateView finds it, so getScrollableView returns null before then or
     * when there is no content container.
     */
    protected ViewGroup scrollContainer;

    public void setLoginController(DmsService loginController) {
        this.loginController = loginController;
    }

    public void setCredentials(CloudStorageCredentials credentials) {
        this.credentials = credentials;
    }

    public void setFieldsEditable(boolean fieldsEditable) {
        this.fieldsEditable = fieldsEditable;
    }

    public void setForgotPasswordVisible(boolean forgotPasswordVisible) {
        this.forgotPasswordVisible = forgotPasswordVisible;
    }

    /**
     * Edit mode changes the sign-in details: the user signs in again under other details, so no
     * stored username is filled in and no password reset is offered.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * A standalone login (the authentication screen) has nothing to go back to, so it shows no
     * navigation icon.
     */
    public void setStandalone(boolean standalone) {
        this.showNavigationIcon = !standalone;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        // Without a content container nothing is inflated, every view field stays null and the
        // bare root view is returned.
        if (contentContainer != null) {
            inflater.inflate(R.layout.fragment_cloudstorage_login, contentContainer, true);
            // Lookups go through rootView, which contains the content container the layout was
            // just inflated into.
            scrollContainer = rootView.findViewById(ViewIds.cloudstorage_login_scrollview);
            usernameInput = rootView.findViewById(ViewIds.cloudstorage_login_username);
            passwordInput = rootView.findViewById(ViewIds.cloudstorage_login_password);
            stayLoggedInBox = rootView.findViewById(ViewIds.cloudstorage_login_stay_logged_in);
            loginButton = rootView.findViewById(ViewIds.cloudstorage_login_loginbutton);
            forgotPasswordButton = rootView.findViewById(R.id.cloudstorage_login_forgotpassword);

            usernameInput.setHint(getUsernameHint());
            passwordInput.setHint(getPasswordHint());
            // A known account is logged in again under its stored username.
            if (credentials != null && !editMode) {
                usernameInput.setText(credentials.getUsername());
            }
            usernameInput.setEnabled(fieldsEditable);

            stayLoggedInBox.setVisibility(fieldsEditable ? View.VISIBLE : View.GONE);
            // The box starts from the shared preference stayLoggedIn, which is false when it was
            // never written, even while the box is hidden; nothing in this class writes the
            // preference back.
            stayLoggedInBox.setChecked(BaseApplication.getPrefs().getBoolean("stayLoggedIn", false));

            loginButton.setText(getLoginButtonText());
            // Each tap goes straight to the subclass, with no check of the inputs here first.
            loginButton.setOnClickListener(v -> attemptLogin());

            forgotPasswordButton.setText(getForgotPasswordText());
            // Example: forgotPasswordVisible true with editMode true gives GONE; only the pair
            // true and false gives VISIBLE.
            forgotPasswordButton.setVisibility(forgotPasswordVisible && !editMode ? View.VISIBLE : View.GONE);
            forgotPasswordButton.setOnClickListener(v -> onForgotPasswordClicked());
        }
        return rootView;
    }

    /**
     * Nothing in this class calls it, so locking the form while a login runs is left to
     * subclasses.
     */
    protected abstract void setInputsEnabled(boolean enabled);

    protected abstract void attemptLogin();

    protected abstract void onForgotPasswordClicked();

    /**
     * Public so that the session's AuthenticationState can be handed in from outside the fragment.
     */
    public abstract void onDMSCloudStorageAuthenticationEvent(AuthenticationState event);

    public abstract String getUsernameHint();

    public abstract String getPasswordHint();

    public String getLoginButtonText() {
        return getResources().getString(ResourceIds.STR_Login);
    }

    protected String getForgotPasswordText() {
        return getResources().getString(ResourceIds.STR_QuestionForgotPassword);
    }

    protected void showErrorDialog(String message) {
        // getResources needs the fragment to be attached to a context, so call this only while
        // attached; the dialog has one OK button and no click listener.
        MessageHelper.createAlertDialog(getActivity(), getResources().getString(ResourceIds.STR_Error), message, getResources().getString(ResourceIds.STR_OK), null, false).show();
    }

    protected void showNoConnectionDialog() {
        showErrorDialog(getResources().getString(ResourceIds.STR_NoInternet));
    }

    @Override
    protected ViewGroup getScrollableView() {
        return scrollContainer;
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
    protected int getMenuResId() {
        // 0 is never a valid Android resource id, so no menu resource is named.
        return 0;
    }

    /**
     * Left empty because swipe refresh is turned off above.
     */
    @Override
    protected void onRefresh() {
    }
}
