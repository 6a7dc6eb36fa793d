/*
 * Shows a login screen that either sends the typed credentials to the server or, in local-check
 * mode, compares a re-entered password with a stored one. In server mode the credentials are
 * written to preferences and a network task is queued. The reply comes back on the event bus to
 * onJSONResponseEvent, which restarts the app on success, or clears the stored credentials and
 * re-enables the button on failure. In local-check mode a matching password marks the hosting
 * activity's password check as passed, then either posts a FragmentConfig for the pending
 * navigation entry or closes this screen. Arguments read in onCreate decide which views
 * onCreateView shows and how dismissing behaves, and a successful fingerprint dialog feeds the
 * stored password into the same login path.
 */
package de.almelor.project.android.core.auth;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.JsonSyntaxException;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import de.almelor.project.android.baseui.view.SO_NestedScrollView;
import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.base.BaseHeaderFragment;
import de.almelor.project.android.core.database.DemoLoginUser;
import de.almelor.project.android.core.event.AuthenticationEvent;
import de.almelor.project.android.core.event.PasswordCheckPassedEvent;
import de.almelor.project.android.core.navigation.NavigationItemEntry;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.core.p.AppRestarter;
import de.almelor.project.android.core.stringresources.StringResolver;
import de.almelor.project.android.helper.CodeConstants;
import de.almelor.project.android.helper.EditTextRx;
import de.almelor.project.android.helper.LayoutHelper;
import de.almelor.project.android.helper.LinkOpener;
import de.almelor.project.android.helper.MessageHelper;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.helper.fingerprint.FingerprintController;
import de.almelor.project.android.helper.fingerprint.FingerprintDialogFragment;
import de.almelor.project.android.helper.fingerprint.FingerprintDialogFragment.FingerprintDialogListener;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import de.almelor.project.android.core.CoreApplication;
import app.base.event.FlagHolder;
import app.base.event.FragmentConfig;
import app.base.event.NoopEvent;
import app.base.navigation.NavigationItem2;
import app.base.prefs.ServiceCallback.PreferencesEditor;
import app.config.BaseApp;
import app.ui.model.data.Counter;
import app.net.okhttp.DefaultHttpResponse;
import app.res.ids3.ColorResources;
import app.res.ids3.DrawableIds;
import app.res.ids3.LayoutIds;
import app.res.ids3.ResourceIds;
import app.res.ids3.ViewIds;
import app.ui.base.BaseActivity;
import app.ui.provider.ActionProvider;

/**
 * Receives fingerprint results as the dialog's listener and exposes the guarded navigation entry
 * through getAction. setNavigationEntry must run before onCreateView, because the save-password
 * checkbox reads the entry's depth there.
 */
public class LoginFragment extends BaseHeaderFragment implements FingerprintDialogListener, ActionProvider {

    protected EditText usernameInput, passwordInput;
    /**
     * Becomes true only after a successful local password match; while it is false and
     * logoutOnBackPressed is set, dismissDialogIfShowing asks about logout instead of closing.
     */
    private boolean passwordCheckPassed = false;
    protected Button loginButton;
    protected Button forgotPasswordButton;

    protected CheckBox savePasswordCheckBox;
    protected AppCompatImageView passwordToggleButton;
    protected SO_NestedScrollView nestedScrollView;
    /**
     * Subscription that keeps loginButton's enabled state in step with both text fields; it is
     * created only when both fields exist and is disposed in onDestroy.
     */
    protected Disposable disposable;
    /**
     * Destination opened once the password check passes; when null, a local match simply closes
     * this screen.
     */
    protected NavigationItem2 navigationEntry;
    /**
     * This default holds only when the fragment has no arguments bundle; a bundle without a valid
     * mode makes onCreate switch to SHOW_NEVER.
     */
    protected ResetPasswordMode resetPasswordMode = ResetPasswordMode.SHOW_AFTER_FIRST_TRY;
    /**
     * When true, the username field is hidden, its empty check is skipped and the login button is
     * enabled by the password alone.
     */
    protected boolean onlyPasswordRequired = false;
    protected boolean logoutOnBackPressed = false;
    /**
     * Passed unchanged into every FragmentConfig built by proceedToNavigation and onResume.
     */
    protected boolean autoReturnEnabled;

    /**
     * When true, attemptLogin compares against getSavedPassword without any network call, and the
     * biometric button may be shown.
     */
    protected boolean validatePasswordWithSavedPassword = false;
    protected View biometricAuthButton;
    /**
     * Created lazily by getFingerprintDialog and reused afterwards, so repeated show requests go
     * to the same dialog instance.
     */
    protected FingerprintDialogFragment fingerprintDialog;

    /**
     * SHOW_ALWAYS makes the forgot-password button visible when the view is built.
     * SHOW_AFTER_FIRST_TRY leaves that to showForgotPasswordButton after a failed attempt.
     * SHOW_NEVER stops showForgotPasswordButton from revealing it at all.
     */
    enum ResetPasswordMode {
        SHOW_ALWAYS,
        SHOW_AFTER_FIRST_TRY,
        SHOW_NEVER
    }

    protected OnClickListener loginClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            attemptLogin();
        }
    };

    protected OnClickListener forgotPasswordClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only posts the request; whatever subscribes to AuthenticationEvent decides what the
            // forgot-password flow does.
            CoreApplication.getEventBus().post(new AuthenticationEvent(AuthenticationEvent.AuthenticationResult.AuthenticationForgotPassword));
        }
    };

    protected OnEditorActionListener editorActionListener = new OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            // Only the Done action is consumed; any other action returns false so the editor's
            // default handling still runs. The keyboard is closed through the password field's
            // window token before the login starts.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
                attemptLogin();
                handled = true;
            }
            return handled;
        }
    };

    protected OnClickListener biometricClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            showFingerprintDialog();
        }
    };

    /**
     * Registers this fragment as listener on first creation, so onSuccess and onError of the
     * dialog come back here.
     */
    protected FingerprintDialogFragment getFingerprintDialog() {
        if (fingerprintDialog == null) {
            fingerprintDialog = new FingerprintDialogFragment();
            fingerprintDialog.setListener(this);
        }
        return fingerprintDialog;
    }

    /**
     * Checks the fields in order: username first (unless only the password is required), then
     * password. Only the first empty field gets focus and a toast. With both filled it branches
     * into the local comparison or the server request.
     */
    private void attemptLogin() {

        if (!onlyPasswordRequired && TextUtils.isEmpty(usernameInput.getText().toString())) {
            usernameInput.requestFocus();
            // The STR_InputRequired text is formatted with the field's hint, so the toast names
            // the field that is missing.
            Toast.makeText(getActivity(), String.format(StringResolver.resolve("STR_InputRequired", getActivity()), usernameInput.getHint()), Toast.LENGTH_SHORT).show();

        } else if (TextUtils.isEmpty(passwordInput.getText().toString())) {
            passwordInput.requestFocus();
            Toast.makeText(getActivity(), String.format(StringResolver.resolve("STR_InputRequired", getActivity()), passwordInput.getHint()), Toast.LENGTH_SHORT).show();

        } else {

            // The local comparison uses the raw field text without trimming, while the server
            // branch below trims both values before storing them.
            if (validatePasswordWithSavedPassword) {
                String savedPassword = getSavedPassword();
                if (savedPassword != null && passwordInput.getText().toString().equals(savedPassword)) {

                    // The save-password preference is written only when the checkbox is visible,
                    // which onCreateView allows only in password-only mode.
                    if (savePasswordCheckBox != null && savePasswordCheckBox.getVisibility() == View.VISIBLE) {
                        setSavePasswordPreference(savePasswordCheckBox.isChecked());
                    }

                    passwordCheckPassed = true;

                    // Counter(0) here pairs with the Counter(1) that onViewCreated posts in
                    // logout-on-back mode.
                    CoreApplication.getEventBus().post(new Counter(0));

                    // Hide Keyboard
                    LayoutHelper.hideKeyboard(getActivity());

                    // The cast fails if the host is not a BaseActivity; the exception is printed
                    // and the flow continues without marking the activity.
                    try {
                        ((BaseActivity) getActivity()).setPasswordCheckPassed(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // With a pending entry the target is opened. Otherwise this screen closes: on
                    // tablets through dismissDialogIfShowing, which no longer shows the logout
                    // dialog because passwordCheckPassed is already true; on phones through a back
                    // press.
                    if (navigationEntry != null) {
                        proceedToNavigation();

                    } else {

                        if (CoreApplication.isTablet()) {
                            dismissDialogIfShowing();

                        } else {
                            getActivity().onBackPressed();
                        }

                        // PasswordCheckPassedEvent is posted only when no navigation entry is
                        // pending.
                        CoreApplication.getEventBus().post(new PasswordCheckPassedEvent());
                    }

                } else {
                    // password not valid
                    MessageHelper.showSnackbar(coordinatorLayout, ResourceIds.STR_PasswordNoMatch);
                }

            } else {
                // The button stays disabled and the progress bar visible until onJSONResponseEvent
                // or the OK button of showLoginMessage changes them again.
                loginButton.setEnabled(false);
                showProgressBar();
                // Trimmed credentials are stored before the request is queued; the failure path in
                // onJSONResponseEvent removes the username and password keys again.
                PreferencesEditor editor = CoreApplication.getPrefs().edit();
                editor.putString("username", usernameInput.getText().toString().trim());
                // With social login the username is also kept under a second key, which
                // onViewCreated reads back to prefill the field; the failure path does not remove
                // it.
                if (((BaseApplication) getActivity().getApplication()).supportsSocialLogin()) {
                    editor.putString("predefinedUsernaem", usernameInput.getText().toString().trim());
                }

                editor.putString("password", passwordInput.getText().toString().trim());
                editor.apply();
                // A server login always resets the save-password flag to false.
                setSavePasswordPreference(false);

                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    DefaultHttpResponse op = new DefaultHttpResponse();
                    // The reply for this request arrives later as a DefaultHttpResponse event
                    // whose operation type is 7.
                    op.setJSONOperation(ServiceRequest.getOp7(BaseApplication.getServerUrl()));
                    BaseApplication.getNetworkService().add(new SO_ConnectionTask(op, true));

                } else {
                    showOfflineMessage();
                }
            }
        }
    }

    /**
     * Writes only the flag; the flag's value is what decides whether the password is kept, and
     * this method stores no password itself.
     */
    private void setSavePasswordPreference(boolean savePassword) {
        PreferencesEditor editor = CoreApplication.getPrefs().edit();
        editor.putBoolean("RequestPasswordOnResumeSavePassword", savePassword);
        editor.apply();
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out. True means the app restarts on
     * close; false re-enables the login button and offers the forgot-password action.
     */
    private void showLoginMessage(String msg, final boolean restartAppOnClose) {

        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());
        builder.setTitle(StringResolver.resolve("STR_Information", getActivity()));
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(StringResolver.resolve("STR_OK", getActivity()), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (restartAppOnClose) {
                    AppRestarter.restartApp(getActivity());
                } else {
                    loginButton.setEnabled(true);
                    showForgotPasswordButton();
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Handles only responses of operation type 7; any other response reaching this subscriber is
     * ignored. An error of type 7 just re-enables the button and hides the progress bar.
     */
    @Subscribe
    public void onJSONResponseEvent(DefaultHttpResponse e) {
        if (!e.isError()) {
            if (e.getJSONOperation().getJSONOperationType() == 7) {
                try {
                    // The body is decoded as UTF-8. Any parse failure below is only logged and
                    // leaves item null, which is then handled like an empty reply.
                    String response = new String(e.getByteArray(), "UTF-8");
                    SO_AuthItem item = null;
                    try {
                        item = BaseApplication.getGson().fromJson(response, SO_AuthItem.class);

                    } catch (IllegalStateException ex) {
                        Log.d("IllegalStateException", "gson.fromJson(response, SO_AuthItem.class)");

                    } catch (JsonSyntaxException ex) {
                        Log.d("JsonSyntaxException", "gson.fromJson(response, SO_AuthItem.class)");

                    } catch (Exception ex) {
                        Log.d("Exception", "gson.fromJson(response, SO_AuthItem.class)");
                    }

                    if (item != null) {

                        // Only loginok equal to 1 counts as success; 0, 2 or any other value takes
                        // the failure branch.
                        boolean loginSuccess = item.getLoginok() == 1 ? true : false;

                        if (loginSuccess) {
                            if (item.getMessage() != null && !item.getMessage().isEmpty()) {
                                // The progress bar is not hidden on success because the app
                                // restarts, either now or when the message is confirmed.
                                showLoginMessage(item.getMessage(), true);
                            } else {
                                AppRestarter.restartApp(getActivity());
                            }

                        } else {
                            // clear username and password
                            PreferencesEditor editor = CoreApplication.getPrefs().edit();
                            // Removes the stored credentials so a failed attempt leaves none
                            // behind; the save-password flag and the social-login username stay.
                            editor.remove("username");
                            editor.remove("password");
                            editor.apply();

                            // show authorization result
                            if (item.getMessage() != null && !item.getMessage().isEmpty()) {
                                showLoginMessage(item.getMessage(), false);
                            } else {
                                loginButton.setEnabled(true);
                                showForgotPasswordButton();
                            }

                            hideProgressBar();
                        }

                    } else {
                        loginButton.setEnabled(true);
                        hideProgressBar();
                    }

                } catch (Exception ex) {
                    // Also catches the encoding exception of the String constructor and any
                    // failure in the UI calls above; in that case the button stays disabled.
                    ex.printStackTrace();
                }
            }
        } else if (e.getJSONOperation().getJSONOperationType() == 7) {
            loginButton.setEnabled(true);
            hideProgressBar();
        }
    }

    /**
     * With auth type CODE_TWO the password comes from the current session's uploader, otherwise
     * from preferences. Null results when there is no session, no uploader or no stored key, and
     * null blocks both the local match and the fingerprint shortcut.
     */
    protected String getSavedPassword() {
        String password = null;
        if (BaseApplication.getAuthType() == CodeConstants.CODE_TWO) {
            // get password from the current session
            if (BaseApp.getSession() != null) {
                if (BaseApp.getSession().getUploader() != null) {
                    password = BaseApp.getSession().getUploader().getPassword();
                }
            }
        } else {
            // get password from preferences
            password = CoreApplication.getPrefs().getString("password", null);
        }
        return password;
    }

    /**
     * Reports whether the screen was opened in logout-on-back mode.
     */
    public boolean isLogoutOnBackPressed() {
        return logoutOnBackPressed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retrieve the parameters
        Bundle args = getArguments();
        if (args != null) {
            // Accepts the mode only when the stored value really is a ResetPasswordMode. A missing
            // or foreign value gives SHOW_NEVER, while a missing bundle keeps the field defaults.
            if (args.getSerializable("LoginFragmentResetPasswordSettings") != null && args.getSerializable("LoginFragmentResetPasswordSettings") instanceof ResetPasswordMode) {
                resetPasswordMode = (ResetPasswordMode) args.getSerializable("LoginFragmentResetPasswordSettings");
            } else {
                resetPasswordMode = ResetPasswordMode.SHOW_NEVER;
            }

            onlyPasswordRequired = args.getBoolean("SO_LoginFragment_OnlyPasswordRequired", false);
            logoutOnBackPressed = args.getBoolean("SO_LoginFragment_LogoutOnBackPressed", false);
            validatePasswordWithSavedPassword = args.getBoolean("SO_LoginFragment_ValidatePasswordWithSavedLocalPassword", false);
        }

        // Clears any earlier pass on the host activity each time this fragment is created, so a
        // new login screen always starts unpassed.
        try {
            ((BaseActivity) requireActivity()).setPasswordCheckPassed(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getMenuResId() {
        // Zero means this screen adds no toolbar menu.
        return 0;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isSwipeRefreshEnabled() {
        return false;
    }

    public void proceedToNavigation() {
        // Proceeds only when the entry builds a fragment that is not another LoginFragment; each
        // check calls createFragment again, and the config below receives a freshly built
        // instance.
        if (navigationEntry != null && navigationEntry.createFragment(getActivity()) != null &&
                !(navigationEntry.createFragment(getActivity()) instanceof LoginFragment)) {

            try {
                ((BaseActivity) requireActivity()).setPasswordCheckPassed(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The second argument is true only on tablets whose entry has tablet type 3 or 0. The
            // cast requires the entry to be a NavigationItemEntry.
            FragmentConfig fc = new FragmentConfig(navigationEntry.createFragment(getActivity()),
                    CoreApplication.isTablet() && (((NavigationItemEntry) navigationEntry).getTabletType() == 3 ||
                            ((NavigationItemEntry) navigationEntry).getTabletType() == 0), true, false, true,
                    autoReturnEnabled, navigationEntry);
            CoreApplication.getEventBus().post(fc);
            // FlagHolder(true) follows the config only on this path; onResume posts the config
            // without it.
            FlagHolder flagHolder = new FlagHolder(true);
            CoreApplication.getEventBus().post(flagHolder);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass builds the root and contentContainer. Without a container nothing is
        // inflated and the bare root is returned, with every view field left null.
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        if (contentContainer != null) {
            inflater.inflate(LayoutIds.fragment_sologin, contentContainer, true);
            nestedScrollView = contentContainer.findViewById(ViewIds.fragment_login_nestedscrollview);

            Observable<String> usernameObservable = null;
            usernameInput = rootView.findViewById(ViewIds.fragment_login_username_input);

            if (usernameInput != null) {
                String _username = StringResolver.resolve("STR_Username", getActivity());
                if (_username != null && !_username.isEmpty()) {
                    usernameInput.setHint(_username);
                }
                // tint user icon
                Drawable drawable = usernameInput.getCompoundDrawables()[0];
                drawable.mutate();
                DrawableCompat.setTint(drawable, ContextCompat.getColor(getActivity(), ColorResources.primary_color));
                DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
                usernameInput.setCompoundDrawables(drawable, null, null, null);
                // In password-only mode the username field is hidden but still used as the
                // typeface source below.
                usernameInput.setVisibility(onlyPasswordRequired ? View.GONE : View.VISIBLE);
                usernameObservable = EditTextRx.textChanges(usernameInput);
            }


            Observable<String> passwordObservable = null;
            passwordInput = rootView.findViewById(ViewIds.fragment_login_password_input);

            if (passwordInput != null) {
                passwordInput.setOnEditorActionListener(editorActionListener);

                String _password = StringResolver.resolve("STR_Password", getActivity());
                if (_password != null && !_password.isEmpty()) {
                    passwordInput.setHint(_password);
                }

                // tint password icon
                Drawable drawable = passwordInput.getCompoundDrawables()[0];
                drawable.mutate();
                DrawableCompat.setTint(drawable, ContextCompat.getColor(getActivity(), ColorResources.primary_color));
                DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
                passwordInput.setCompoundDrawables(drawable, null, null, null);

                passwordObservable = EditTextRx.textChanges(passwordInput);

                // Copies the username typeface so both fields look the same after the password
                // input type is applied.
                if (usernameInput != null) {
                    passwordInput.setTypeface(usernameInput.getTypeface());
                }
            }

            if (usernameObservable != null && passwordObservable != null) {

                // Each text change in either field recomputes the enabled state. For example, with
                // the username required, username "a" and an empty password disable the button;
                // typing "x" as password enables it.
                disposable = Observable.merge(usernameObservable, passwordObservable)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            public void accept(String s) {
                                if (usernameInput != null && passwordInput != null && loginButton != null) {
                                    loginButton.setEnabled((onlyPasswordRequired || !TextUtils.isEmpty(usernameInput.getText())) &&
                                            !TextUtils.isEmpty(passwordInput.getText())
                                    );
                                }
                            }
                        });
            }

            passwordToggleButton = rootView.findViewById(ViewIds.fragment_login_button_toogle_password_visibility);
            if (passwordToggleButton != null) {
                passwordToggleButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (passwordInput != null) {
                            int cursorStart = passwordInput.getSelectionStart();

                            // Checks the visible-password bits: a hidden field has variation 0x80,
                            // and 0x80 & 0x90 = 0x80 ≠ 0x90, so it becomes visible; a visible
                            // field has 0x90, which matches, so it is hidden again. The cursor is
                            // saved first because changing the input type moves it.
                            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | ((passwordInput.getInputType() & InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
                            passwordInput.setSelection(cursorStart);

                            // The icon is chosen from the new input type, so it always shows the
                            // current state.
                            Drawable drawable = getResources().getDrawable((passwordInput.getInputType() & InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD ? DrawableIds.icon_password_visible : DrawableIds.icon_password_invisible);
                            passwordToggleButton.setImageDrawable(drawable);

                            if (usernameInput != null) {
                                passwordInput.setTypeface(usernameInput.getTypeface());
                            }
                        }
                    }
                });
            }

            forgotPasswordButton = rootView.findViewById(ViewIds.fragment_login_forgotpassword_button);

            if (forgotPasswordButton != null) {
                // Only SHOW_ALWAYS reveals the button here; other modes keep the layout's default
                // until showForgotPasswordButton runs.
                if (resetPasswordMode == ResetPasswordMode.SHOW_ALWAYS) {
                    forgotPasswordButton.setVisibility(View.VISIBLE);
                }
                forgotPasswordButton.setOnClickListener(forgotPasswordClickListener);
            }

            savePasswordCheckBox = rootView.findViewById(ViewIds.fragment_login_save_password_checkbox);
            if (savePasswordCheckBox != null) {
                // The checkbox shows only in password-only mode when there is no entry or the
                // entry's depth is below 2, for example depth 1 shows it and depth 2 hides it.
                boolean firstOrSecondChild = false;
                if (onlyPasswordRequired && (navigationEntry == null || navigationEntry.getDepth() < 2)) {
                    firstOrSecondChild = true;
                }
                savePasswordCheckBox.setVisibility(onlyPasswordRequired && firstOrSecondChild ? View.VISIBLE : View.GONE);
            }

            loginButton = rootView.findViewById(ViewIds.fragment_login_login_button);
            if (loginButton != null) {
                loginButton.setOnClickListener(loginClickListener);
            }

            biometricAuthButton = rootView.findViewById(ViewIds.fragment_login_biometric_auth_button);
            if (biometricAuthButton != null) {
                biometricAuthButton.setOnClickListener(biometricClickListener);
                // The initial visibility ignores whether a password is stored; onResume tightens
                // it with that check.
                if (validatePasswordWithSavedPassword && FingerprintController.isFingerprintAvailable(getContext())) {
                    biometricAuthButton.setVisibility(View.VISIBLE);
                } else {
                    biometricAuthButton.setVisibility(View.GONE);
                }
            }

            // For one specific environment value the login button gets fixed black and grey
            // colours, and extra actions go into the additional button container.
            if (CoreApplication.getEnvironment().equals("bkkdaimler")) {

                if (loginButton != null) {
                    loginButton.setBackground(LayoutHelper.getStateListDrawable(Color.parseColor("#000000"), Color.parseColor("#707070")));
                    loginButton.setTextColor(Color.WHITE);
                }

                // The unlock-code button is added only for server logins, and it opens a fixed web
                // page in a custom tab.
                if (!validatePasswordWithSavedPassword) {
                    addAdditionalButton(inflater, ViewIds.fragment_login_additional_button_unlock_code_id,
                            ResourceIds.STR_FinishRegistrationWithUnlockCodeTitle,
                            ResourceIds.STR_FinishRegistrationWithUnlockCodeSubtitle,
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LinkOpener.openCustomTab(getActivity(), Uri.parse("https://www.insurer.example/online-kundencenter/freischaltcode/"));
                                }
                            });
                }

                // Moves a visible forgot-password button (SHOW_ALWAYS) into the additional
                // container, so the action does not appear twice.
                if (forgotPasswordButton != null && forgotPasswordButton.getVisibility() == View.VISIBLE) {
                    forgotPasswordButton.setVisibility(View.GONE);
                    addAdditionalButton(inflater, ViewIds.fragment_login_additional_button_forgot_password_id,
                            ResourceIds.STR_ForgotPasswordTitle, ResourceIds.STR_ForgotPasswordSubtitle, forgotPasswordClickListener);
                }
            }

            // Demo accounts appear only when the username field is in use and the list is
            // non-empty. The first listener logs in with the account, the second opens its
            // details.
            if (!onlyPasswordRequired && BaseApplication.getDemoUsers() != null && BaseApplication.getDemoUsers().size() > 0) {
                DemoAccountsView.showDemoAccounts(inflater, rootView.findViewById(ViewIds.fragment_login_demouser_container), BaseApplication.getDemoUsers(),
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getTag() != null) {
                                    DemoLoginUser user = (DemoLoginUser) v.getTag();
                                    // The view tag must be a DemoLoginUser; both login name and
                                    // password must be non-null before the fields are filled and
                                    // the login runs.
                                    if (user.getLoginname() != null && user.getPassword() != null) {
                                        if (usernameInput != null) {
                                            usernameInput.setText(user.getLoginname());
                                        }
                                        if (passwordInput != null) {
                                            passwordInput.setText(user.getPassword());
                                        }
                                        attemptLogin();
                                    }
                                }
                            }
                        }, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getTag() != null) {
                                    DemoLoginUser user = (DemoLoginUser) v.getTag();
                                    DemoAccountsView.openDemoAccount(getActivity(), user);
                                }
                            }
                        });
            }
        }

        return rootView;
    }

    /**
     * Inflates without attaching, then sets the given id so showForgotPasswordButton can find the
     * view later. The container becomes visible on the first added button. Nothing happens without
     * the container, and each call adds another view.
     */
    private void addAdditionalButton(LayoutInflater inflater, int buttonId, int titleResId, int subtitleResId, OnClickListener clickListener) {

        LinearLayout container = rootView.findViewById(ViewIds.fragment_login_additional_button_container);
        if (container != null) {
            RelativeLayout b = (RelativeLayout) inflater.inflate(LayoutIds.layout_login_additional_button, container, false);
            if (b != null) {
                b.setId(buttonId);
                b.setBackground(LayoutHelper.getStateListDrawable(ContextCompat.getColor(getActivity(), ColorResources.login_additional_button_background_color),
                        ContextCompat.getColor(getActivity(), ColorResources.login_additional_button_selected_background_color)));

                TextView title = b.findViewById(ViewIds.layout_login_additional_button_title);
                TextView subtitle = b.findViewById(ViewIds.layout_login_additional_button_subtitle);
                title.setText(titleResId);
                subtitle.setText(subtitleResId);

                b.setOnClickListener(clickListener);
                container.addView(b);
                container.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean dismissDialogIfShowing() {
        if (logoutOnBackPressed && !passwordCheckPassed) {
            showLogoutDialog();
            return true;
        } else {
            return super.dismissDialogIfShowing();
        }
    }

    protected void showFingerprintDialog() {
        FingerprintDialogFragment f = getFingerprintDialog();
        // Shows the dialog only when it is not already showing, since onResume may request it
        // again on every resume.
        if (f.getDialog() == null || !f.getDialog().isShowing()) {
            f.show(getActivity().getSupportFragmentManager(), "fingerprintdialog");
        }
    }

    /**
     * Logout posts a NoopEvent for a subscriber to act on; Cancel only closes the dialog.
     */
    protected void showLogoutDialog() {

        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());

        builder.setPositiveButton(StringResolver.resolve("STR_Logout", getActivity()), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                CoreApplication.getEventBus().post(new NoopEvent());
            }
        });
        builder.setNegativeButton(StringResolver.resolve("STR_Cancel", getActivity()), null);

        builder.setTitle(StringResolver.resolve("STR_Logout", getActivity()));
        builder.setMessage(StringResolver.resolve("STR_LogoutQuestion", getActivity()));

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onSuccess() {
        String savedPassword = getSavedPassword();
        if (savedPassword != null) {
            passwordInput.setText(savedPassword);
            attemptLogin();
        }
    }

    @Override
    public void onError(CharSequence errString) {

    }

    public void setAutoReturnEnabled(boolean enabled) {
        this.autoReturnEnabled = enabled;
    }

    public void setNavigationEntry(NavigationItem2 navigationEntry) {
        this.navigationEntry = navigationEntry;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reopens the target whenever the host activity has already passed the check, posting the
        // config directly without the checks of proceedToNavigation and without FlagHolder.
        if (navigationEntry != null && ((BaseActivity) getActivity()).isPasswordCheckPassed()) {
            FragmentConfig fc = new FragmentConfig(navigationEntry.createFragment(getActivity()),
                    CoreApplication.isTablet() && (((NavigationItemEntry) navigationEntry).getTabletType() == 3 || ((NavigationItemEntry) navigationEntry).getTabletType() == 0),
                    true, false, true, autoReturnEnabled, navigationEntry);
            CoreApplication.getEventBus().post(fc);
        }

        // On each resume in local-check mode, the biometric button and the automatic fingerprint
        // dialog both require a stored password and an available fingerprint sensor.
        if (validatePasswordWithSavedPassword) {

            String savedPassword = getSavedPassword();

            if (biometricAuthButton != null) {
                if (savedPassword != null && FingerprintController.isFingerprintAvailable(getContext())) {
                    biometricAuthButton.setVisibility(View.VISIBLE);
                } else {
                    biometricAuthButton.setVisibility(View.GONE);
                }
            }

            if (savedPassword != null && FingerprintController.isFingerprintAvailable(getContext())) {
                showFingerprintDialog();
            }
        }
    }

    /**
     * SHOW_NEVER blocks both paths. In the special environment an existing additional
     * forgot-password button is shown again, or created once if missing; otherwise the plain
     * button is made visible.
     */
    protected void showForgotPasswordButton() {
        if (CoreApplication.getEnvironment().equals("bkkdaimler")) {
            if (resetPasswordMode != ResetPasswordMode.SHOW_NEVER) {
                View fpb = rootView.findViewById(ViewIds.fragment_login_additional_button_forgot_password_id);
                if (fpb != null) {
                    fpb.setVisibility(View.VISIBLE);
                } else {
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    addAdditionalButton(inflater, ViewIds.fragment_login_additional_button_forgot_password_id,
                            ResourceIds.STR_ForgotPasswordTitle, ResourceIds.STR_ForgotPasswordSubtitle, forgotPasswordClickListener);
                }
            }
        } else {
            if (forgotPasswordButton != null && resetPasswordMode != ResetPasswordMode.SHOW_NEVER) {
                forgotPasswordButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Counter(1) here is undone by the Counter(0) posted after a successful local match.
        if (logoutOnBackPressed) {
            CoreApplication.getEventBus().post(new Counter(1));
        }

        // Prefills the username saved during a social-login attempt and puts the cursor at its
        // end, for example "user1" gives selection 5.
        if (((BaseApplication) getActivity().getApplication()).supportsSocialLogin()) {
            String predefinedUsername = CoreApplication.getPrefs().getString("predefinedUsernaem", null);
            if (predefinedUsername != null && usernameInput != null) {
                usernameInput.setText(predefinedUsername);
                usernameInput.setSelection(predefinedUsername.length());
            }
        }
    }

    @Override
    protected ViewGroup getScrollableView() {
        // Hands the base class the scroll view found in onCreateView, which is null when no
        // content was inflated.
        return nestedScrollView;
    }

    @Override
    protected int getDialogTheme() {
        // Logout-on-back screens use a full-screen bottom dialog theme; all others keep the base
        // theme.
        if (logoutOnBackPressed) {
            return app.R.style.FullScreenBottomDialogTheme;
        } else {
            return super.getDialogTheme();
        }
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing ends the text-change subscription, so it stops touching the views after
        // destruction.
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();
    }

    @Override
    public NavigationItem2 getAction() {
        // Returns the guarded entry, which is null when none was set.
        return navigationEntry;
    }
}
