/*
 * Runs a cloud-storage login screen in three modes (login, register, refresh) on top of a base
 * fragment that supplies the inputs, pageId and loginController. attemptLogin starts the flow.
 * Replies arrive as event-bus messages, and each handler first checks that the message is tagged
 * with pageId. User details (payload type 8, then optionally type 4 with provider services) become
 * a JSON user record in saveUserAndSubmit, which is queued as an HTTP POST. onJSONResponseEvent
 * reads the answer to store or clear the token. The fields mode, newUserLoggedIn and
 * loginCompleted decide what finishLogin and back handling do.
 */
package de.almelor.project.android.core.auth.credentials;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.auth.DemoAccountsView;
import de.almelor.project.android.core.auth.SO_AuthItem;
import de.almelor.project.android.core.auth.SO_AuthUserItem;
import de.almelor.project.android.core.auth.SO_AuthenticationActivity;
import de.almelor.project.android.core.crypto.CryptoAuth;
import de.almelor.project.android.core.database.DemoLoginUser;
import de.almelor.project.android.core.event.AuthenticationEvent;
import de.almelor.project.android.core.event.LoginResponseEvent;
import de.almelor.project.android.core.p.AppRestarter;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.core.stringresources.StringResolver;
import de.almelor.project.android.helper.MessageHelper;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.helper.TextValidator;
import de.almelor.project.android.network.tape.SO_ConnectionTask;
import de.almelor.project.android.smingo_dms.gson.SO_UserDetailsItem;

import app.base.BaseApplication;
import app.base.event.FragmentConfig;
import app.base.prefs.ServiceCallback.PreferencesEditor;
import app.config.BaseApp;
import dms.model.AuthenticationState;
import dms.model.EmptyModel;
import dms.model.ResultPayload;
import dms.model.StringPair;
import dms.model.StringResources;
import app.lib.android.common.dms.login.BaseCloudStorageLoginFragment;
import dms.result.ProviderKeyCollector;
import net.jalvovia.response.HttpErrorCode;
import app.model.ResultHolder;
import app.net.okhttp.DefaultHttpResponse;
import app.net.okhttp.HttpOperation;
import app.net.okhttp.NameValuePair;
import app.res.ids3.ColorResources;
import app.res.ids3.LayoutIds;
import app.res.ids3.ResourceIds;
import app.res.ids3.ViewIds;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudStorageLoginFragment extends BaseCloudStorageLoginFragment {
    /**
     * Selects labels, hints and the post-login path. Register mode swaps the username and password
     * hints and the button text, caps the username at 10 characters and shows the brand text.
     * Refresh mode calls finishLogin right after authentication instead of passing pageId to
     * setUserName.
     */
    public enum LoginMode {
        SO_AuthEnumLogin, SO_AuthEnumRegister, SO_AuthEnumRefreshLogin
    }

    /**
     * Parses the HTML string into styled text. Below API 24 only the single-argument Html.fromHtml
     * exists; from 24 on, flag 0 (the legacy mode) is passed explicitly.
     */
    private Spanned toSpanned(String text) {
        Spanned spanned;
        if (Build.VERSION.SDK_INT < 24) {
            //noinspection deprecation
            spanned = Html.fromHtml(text);
        } else {
            spanned = Html.fromHtml(text, 0);
        }

        return spanned;
    }

    /**
     * Created only by onCreateView in register mode and null otherwise, which is why the click
     * listener checks it before use.
     */
    protected TextSwitcher poweredBySwitcher;
    /**
     * True while the long brand text is shown. The click listener flips it, and onCreateView
     * resets it to false together with the short text.
     */
    protected boolean brandTextExpanded;

    /**
     * onCreateView and the text getters read this field, so set it with setMode before the view is
     * built. Changing it later does not add or remove the register-only parts.
     */
    protected LoginMode mode = LoginMode.SO_AuthEnumLogin;
    /**
     * Set by setNewUserLoggedIn or by any StringPair event. When true, finishLogin restarts the
     * app outside refresh mode, and dismissDialogIfShowing stops offering logout.
     */
    protected boolean newUserLoggedIn;
    /**
     * Set only by finishLogin. Once true, back handling no longer shows the logout confirmation.
     */
    protected boolean loginCompleted = false;
    /**
     * Copied into the username field when the view is built in login or refresh mode; register
     * mode ignores it.
     */
    protected String prefilledUsername = null;

    /**
     * Each click swaps the text. Short text plus the "more" resource becomes long text plus the
     * "less" resource, and back again. The accent colour int is substituted into the more/less
     * format string with String.format before the result is parsed as HTML.
     */
    protected View.OnClickListener brandTextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The switcher exists only in register mode, so in other modes the click does nothing.
            if (poweredBySwitcher != null) {
                if (brandTextExpanded) {
                    String stringBuilder =
                            getResources().getString(ResourceIds.STR_LoginMadeBy_Short) +
                                    String.format(Locale.getDefault(),
                                            getResources().getString(ResourceIds.STR_LoginMadeBy_More),
                                            ContextCompat.getColor(getActivity(), ColorResources.accent_color));

                    poweredBySwitcher.setText(toSpanned(stringBuilder));

                    brandTextExpanded = false;
                } else {
                    String stringBuilder =
                            getResources().getString(ResourceIds.STR_LoginMadeBy_Long) +
                                    String.format(Locale.getDefault(),
                                            getResources().getString(ResourceIds.STR_LoginMadeBy_Less),
                                            ContextCompat.getColor(getActivity(), ColorResources.accent_color));

                    poweredBySwitcher.setText(toSpanned(stringBuilder));

                    brandTextExpanded = true;
                }
            }
        }
    };

    /**
     * The dialog is not cancelable, so the user must press OK. OK either completes the login or
     * re-enables the inputs, so the form does not stay disabled after the dialog closes.
     */
    private void showMessageDialog(String message, boolean finishLogin) {
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(getActivity());
        dialog.setTitle(StringResolver.resolve("STR_Information", getActivity()));
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setPositiveButton(StringResolver.resolve("STR_OK", getActivity()),
                (dialog1, which) -> {
                    dialog1.dismiss();

                    if (finishLogin) {
                        finishLogin();
                    } else {
                        setInputsEnabled(true);
                    }
                }
        );
        dialog.show();
    }

    @Override
    protected void setInputsEnabled(boolean enabled) {
        if (this.loginButton != null) {
            loginButton.setEnabled(enabled);
        }
        if (this.usernameInput != null) {
            usernameInput.setEnabled(enabled);
        }
        if (this.passwordInput != null) {
            passwordInput.setEnabled(enabled);
        }
        if (this.forgotPasswordButton != null) {
            forgotPasswordButton.setEnabled(enabled);
        }
        if (this.stayLoggedInBox != null) {
            stayLoggedInBox.setEnabled(enabled);
        }
    }

    /**
     * Focus goes back to the username field so the user can retype at once after a rejected login.
     */
    protected void clearFields() {
        if (usernameInput != null) {
            usernameInput.setText("");
            usernameInput.requestFocus();
        }

        if (passwordInput != null) {
            passwordInput.setText("");
        }
    }

    /**
     * Marks the login as completed so the back handler no longer asks to log out. A refresh login
     * or an existing user just goes back, and a document list behind reloads its folder; only a
     * new user in another mode restarts the app.
     */
    protected void finishLogin() {
        loginCompleted = true;

        // Example: refresh mode with newUserLoggedIn true still just goes back, while login mode
        // with newUserLoggedIn true restarts the app.
        if (mode == LoginMode.SO_AuthEnumRefreshLogin || !newUserLoggedIn) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
            BaseApplication.getEventBus().post(new EmptyModel());
        } else {
            AppRestarter.restartApp(getActivity());
        }
    }

    /**
     * Removes the stored credentials, token, token TTL and current user, then relaunches the app's
     * launch activity. CLEAR_TASK together with NEW_TASK drops the current back stack. If the
     * package has no launch intent, the preferences are still cleared but nothing is started.
     * Needs an attached activity.
     */
    protected void logout() {
        PreferencesEditor editor = BaseApplication.getPrefs().edit();
        editor.remove("username");
        editor.remove("password");
        editor.remove("token");
        editor.remove("token_ttl");

        editor.remove("currentAuthenticatedUser");

        editor.apply();

        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivity(intent);
        }
    }

    @SuppressWarnings("SameParameterValue")
    protected void saveUserAndSubmit(SO_UserDetailsItem userDetails, Object services) {
        // Stays null unless the provider settings contain the "KV-Nummer" key, in which case it
        // holds that value encrypted with CryptoAuth.
        String KVNumber = null;

        PreferencesEditor editor = BaseApplication.getPrefs().edit();
        editor.putString("username", userDetails.getUserName());
        editor.apply();

        // Per-account TTL stored under a key built from the account id. It reads 0 when nothing
        // was stored, and that 0 is still sent as validto.
        long validUntil = BaseApplication.getPrefs().getLong(String.format(Locale.getDefault(), "kSharedPreferencesIxdarenTTL%s", BaseApp.getSession().getUploader().getDatabase().getAccountId()), 0L);
        JSONObject jsonUserObj = new JSONObject();
        try {
            jsonUserObj.put("userid", userDetails.getSID());
            jsonUserObj.put("username", userDetails.getUserName());
            jsonUserObj.put("validto", validUntil);
            jsonUserObj.put("firstname", userDetails.getFirstName());
            jsonUserObj.put("lastname", userDetails.getLastName());
            jsonUserObj.put("email", userDetails.getEmailAddress());
            jsonUserObj.put("deviceid", CoreApplication.getDeviceIdentifier());

            // An empty list adds no validproviderservices entry at all. A JSONObject is added as
            // it is, even when empty.
            if (services != null) {
                if (services instanceof List) {
                    if (((List) services).size() > 0) {
                        JSONArray kyes = new JSONArray();
                        for (String key : (List<String>) services) {
                            kyes.put(key);
                        }
                        jsonUserObj.put("validproviderservices", kyes);
                    }
                } else {
                    jsonUserObj.put("validproviderservices", (JSONObject) services);
                }
            }

            // Starts as the profile phone. A "Telefonnnummer" entry in the settings replaces it
            // with that entry's encrypted value.
            String optionalCellPhone = userDetails.getCellPhone();
            String jsonSettingsString = BaseApp.getSession().getUploader().getDatabase().getProviderType();
            // The string is parsed as a JSON object of settings. A parse failure is printed, and
            // the phone and KV number keep their earlier values.
            if (jsonSettingsString != null) {

                try {
                    JSONObject jsonSettings = new JSONObject(jsonSettingsString);

                    // Only the two keys below are used; all other settings keys are skipped.
                    for (Iterator<String> iter = jsonSettings.keys(); iter.hasNext(); ) {
                        String key = iter.next();
                        if (key != null) {
                            switch (key) {
                                case "Telefonnnummer":
                                    String val = jsonSettings.getString(key);
                                    val = CryptoAuth.encrypt(val);
                                    optionalCellPhone = val;
                                    break;
                                case "KV-Nummer":
                                    String val2 = jsonSettings.getString(key);
                                    val2 = CryptoAuth.encrypt(val2);
                                    KVNumber = val2;
                                    break;
                            }
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
            if (optionalCellPhone == null) {
                optionalCellPhone = userDetails.getCellPhone();
            }

            // The KV number is sent only when self registration is turned off.
            if (!CoreApplication.isAllowSelfRegistration()) {
                if (KVNumber != null) {
                    jsonUserObj.put("kvnumber", KVNumber);
                }
            }
            if (optionalCellPhone != null) {
                jsonUserObj.put("cellphone", optionalCellPhone);

                // Equivalent to "profile phone is null or differs from the chosen value". Example:
                // the profile has no phone and the settings give one, so the entry is added. If
                // the settings give nothing, the profile phone is sent and no entry is added.
                if (userDetails.getCellPhone() == null || (userDetails.getCellPhone() != null && !optionalCellPhone.equals(userDetails.getCellPhone()))) {
                    BaseApp.getSession().getUploader().addEntry(pageId,
                            optionalCellPhone
                    );
                }
            }
            List<NameValuePair> pairs = new ArrayList<>();
            // Both request fields are computed from this one serialized string, so the hash covers
            // exactly the record as built above.
            String encryptedValue = jsonUserObj.toString();
            pairs.add(new NameValuePair("encryptedValue", CryptoAuth.decrypt(encryptedValue)));
            pairs.add(new NameValuePair("hash", CryptoAuth.encryptPassword(encryptedValue)));

            // Stored before the request is sent. A reply with loginok other than 1 removes it
            // again in onJSONResponseEvent.
            SO_AuthUserItem currentUser = new SO_AuthUserItem();
            currentUser.setLoginname(userDetails.getUserName());
            currentUser.setFirstname(userDetails.getFirstName());
            currentUser.setLastname(userDetails.getLastName());

            editor = BaseApplication.getPrefs().edit();
            editor.putObject("currentAuthenticatedUser", currentUser);
            editor.apply();
            CoreApplication.setResumeLock(true);
            // Without a network only a dialog is shown. The username and current user stay saved,
            // and the caller's progress state is not reset here.
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                DefaultHttpResponse jsonResponse = new DefaultHttpResponse();
                // The uuid pageId lets onJSONResponseEvent pick this reply out of all responses on
                // the bus; that handler acts only on operation type 7.
                HttpOperation jsonOp = ServiceRequest.getOp7(CoreApplication.getServerUrl());
                jsonOp.setHttpMode(1);
                jsonOp.setPostParameter(pairs);
                jsonOp.setUuid(pageId);
                jsonResponse.setJSONOperation(jsonOp);
                CoreApplication.getNetworkService().add(new SO_ConnectionTask(jsonResponse, true));
            } else {
                showNoConnectionDialog();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dismissDialogIfShowing() {
        // Back is intercepted only while no login has finished, no new user was signalled, the
        // mode is not register and the base class holds no credentials. It then asks to log out
        // and returns true so the back press is consumed; otherwise the base class decides.
        if (!newUserLoggedIn && !loginCompleted && mode != LoginMode.SO_AuthEnumRegister && credentials == null) {
            showLogoutConfirmation();
            return true;
        }

        return super.dismissDialogIfShowing();
    }

    public void setMode(LoginMode mode) {
        this.mode = mode;
    }

    public void setNewUserLoggedIn(boolean newUserLoggedIn) {
        this.newUserLoggedIn = newUserLoggedIn;
    }

    public void setPrefilledUsername(String prefilledUsername) {
        this.prefilledUsername = prefilledUsername;
    }

    /**
     * Only the positive button calls logout. Cancel closes the dialog and leaves the screen as it
     * was.
     */
    protected void showLogoutConfirmation() {
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(getActivity());
        dialog.setPositiveButton(StringResolver.resolve("STR_Logout", getActivity()),
                (dialog1, which) -> logout()
        );
        dialog.setNegativeButton(StringResolver.resolve("STR_Cancel", getActivity()),
                null
        );
        dialog.setTitle(StringResolver.resolve("STR_Logout", getActivity()));
        dialog.setMessage(StringResolver.resolve("STR_LogoutQuestion", getActivity()));
        dialog.show();
    }

    @Subscribe
    public void onConnectionTimeOutEvent(ResultHolder resultHolder) {
        if (resultHolder.getResult() != null && resultHolder.getResult().getJSONOperation() != null && resultHolder.getResult().getJSONOperation().getUuid() != null && resultHolder.getResult().getJSONOperation().getUuid().equals(pageId)) {
            setInputsEnabled(true);
            hideProgressBar();

            if (getActivity() != null) {
                showErrorDialog(StringResolver.resolve("STR_ConnectionTimeOut", getActivity()));
            }
        }
    }

    @Subscribe
    @Override
    public void onDMSCloudStorageAuthenticationEvent(AuthenticationState event) {
        switch (event.getResult()) {
            case AuthenticationSuccessful:
                if (fieldsEditable && stayLoggedInBox != null) {
                    PreferencesEditor editor = BaseApplication.getPrefs().edit();
                    editor.putBoolean("stayLoggedIn", stayLoggedInBox.isChecked());
                    editor.apply();

                    BaseApp.getSession().getUploader().setOnline(stayLoggedInBox.isChecked());
                }

                if (mode != LoginMode.SO_AuthEnumRefreshLogin) {
                    BaseApp.getSession().getUploader().setUserName(pageId);
                } else {
                    finishLogin();
                }

                Log.d("SO_CloudStorageLogin", "Authentication successful");
                break;
            case AuthenticationFailed:
                hideProgressBar();
                setInputsEnabled(true);
                MessageHelper.createAlertDialog(getActivity(), StringResolver.resolve("STR_LoginFailed", getActivity()), event.getMessage(), StringResolver.resolve("STR_OK", getActivity()), null, false).show();
                Log.d("SO_CloudStorageLogin", "Authentication failed");
                break;
            case AuthenticationForgotPassword:
                hideProgressBar();
                setInputsEnabled(true);
                break;
        }
    }

    @Subscribe
    public void onDMSNewUserLoggedInEvent(StringPair event) {
        // Any StringPair event sets the flag, whatever its content and without a pageId check.
        newUserLoggedIn = true;
    }

    @Subscribe
    public void onDMSStorageResponseEvent(ResultPayload resultPayload) {
        if (resultPayload.getTitle().equals(pageId)) {
            if (resultPayload.getType() == 8) {
                SO_UserDetailsItem userDetails = resultPayload.getExtra(SO_UserDetailsItem.class);

                if (resultPayload.isFlagged()) {
                    setInputsEnabled(true);
                    hideProgressBar();

                    // Status 424 with error code 204103 does not show an error dialog. Instead it
                    // posts a CompleteProfile event carrying the typed username. The username is
                    // read here, before clearFields below empties the field.
                    if (userDetails.getStatus() == HttpErrorCode.kSO_ErrorCodes_424FailedDependency.getResponseCode() && userDetails.getError() == 204103) {
                        BaseApplication.getEventBus().post(new AuthenticationEvent(AuthenticationEvent.AuthenticationResult.AuthenticationCompleteProfile, usernameInput.getText().toString()));
                    } else {
                        showErrorDialog(userDetails.getStatusMsg());
                    }

                    clearFields();
                } else {
                    if (CoreApplication.getTrustedDomains() != null && CoreApplication.getTrustedDomains().size() > 0) {
                        // the provider services arrive as a type 4 response before the user is submitted
                        BaseApp.getSession().getUploader().saveLegacyObject(pageId, "__my", new Gson().toJson(userDetails));
                    } else {
                        // Without trusted domains no provider keys are collected. services stays
                        // null, so no validproviderservices field is sent.
                        saveUserAndSubmit(userDetails, null);
                    }
                }
            } else if (resultPayload.getType() == 4) {
                SO_UserDetailsItem userDetails = null;

                // A missing or non-string payload, or a parse error, leaves userDetails null. That
                // leads to the generic error dialog below instead of a submit.
                if (resultPayload.getPayload() != null && resultPayload.getPayload() instanceof String) {
                    try {
                        userDetails = CoreApplication.getGson().fromJson((String) resultPayload.getPayload(), SO_UserDetailsItem.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A flagged type 4 payload is submitted without services. An unflagged one gets
                // service keys collected from the payload, using the trusted domains and the
                // self-registration setting.
                if (resultPayload.isFlagged()) {
                    if (userDetails != null) {
                        saveUserAndSubmit(userDetails, null);
                    } else {
                        setInputsEnabled(true);
                        hideProgressBar();
                        showErrorDialog(getResources().getString(ResourceIds.STR_Error));
                    }
                } else {
                    if (userDetails != null) {
                        // The collected keys are passed as services, which saveUserAndSubmit
                        // accepts only as a List of Strings or a JSONObject.
                        saveUserAndSubmit(userDetails, ProviderKeyCollector.collectServiceKeys(resultPayload, CoreApplication.getTrustedDomains(), CoreApplication.isAllowSelfRegistration()));
                    } else {
                        setInputsEnabled(true);
                        hideProgressBar();
                        showErrorDialog(getResources().getString(ResourceIds.STR_Error));
                    }
                }
            }
        }
    }

    @Subscribe
    public void onDMSUpdateAccountEvent(StringResources event) {
        // Same branching as a successful authentication: outside refresh mode pageId is passed to
        // setUserName, and in refresh mode the login is finished.
        if (mode != LoginMode.SO_AuthEnumRefreshLogin) {
            BaseApp.getSession().getUploader().setUserName(pageId);
        } else {
            finishLogin();
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    @Subscribe
    public void onJSONResponseEvent(DefaultHttpResponse result) {
        // Handles only non-error replies tagged with this pageId whose operation type is 7. The
        // body is decoded as UTF-8 JSON into an SO_AuthItem.
        if (result.getJSONOperation().getUuid().equals(pageId)) {
            if (!result.isError()) {
                switch (result.getJSONOperation().getJSONOperationType()) {
                    case 7:
                        try {
                            String data = new String(result.getByteArray(), "UTF-8");
                            SO_AuthItem authItem = null;

                            try {
                                authItem = CoreApplication.getGson().fromJson(data, SO_AuthItem.class);
                            } catch (IllegalStateException e) {
                                Log.d("IllegalStateException", "gson.fromJson(response, SO_AuthItem.class)");
                            } catch (JsonSyntaxException e) {
                                Log.d("JsonSyntaxException", "gson.fromJson(response, SO_AuthItem.class)");
                            } catch (Exception e) {
                                Log.d("Exception", "gson.fromJson(response, SO_AuthItem.class)");
                            }

                            // A parse failure leaves authItem null. The token handling and the
                            // LoginResponseEvent are then skipped, but the form is still unlocked
                            // after the try block.
                            if (authItem != null) {
                                // A value of 1 means success. Any other value, for example 0,
                                // clears the stored credentials the way logout does, but without
                                // restarting the app.
                                boolean loginOk = authItem.getLoginok() == 1;
                                boolean loginOverride = CoreApplication.loginOverride;
                                if (loginOk) {
                                    // With a non-empty server message, the dialog's OK calls
                                    // finishLogin directly, without going through the token step
                                    // in the else branch.
                                    if (authItem.getMessage() != null && !authItem.getMessage().isEmpty()) {
                                        showMessageDialog(authItem.getMessage(), true);
                                    } else {
                                        PreferencesEditor editor = BaseApplication.getPrefs().edit();
                                        editor.putString("token", authItem.getToken());
                                        editor.putLong("token_ttl", authItem.getTtl());
                                        editor.apply();
                                        // Ids for which isNonStandardId is true finish at once.
                                        // Any other id posts ChangeUsername and leaves this screen
                                        // open.
                                        if (BaseApp.isNonStandardId(usernameInput.getText().toString())) {
                                            finishLogin();
                                        } else {
                                            BaseApplication.getEventBus().post(new AuthenticationEvent(AuthenticationEvent.AuthenticationResult.AuthenticationChangeUsername));
                                        }
                                    }
                                } else {
                                    PreferencesEditor editor = BaseApplication.getPrefs().edit();
                                    editor.remove("username");
                                    editor.remove("password");
                                    editor.remove("token");
                                    editor.remove("token_ttl");

                                    editor.remove("currentAuthenticatedUser");

                                    editor.apply();

                                    if (authItem.getMessage() != null && !authItem.getMessage().isEmpty()) {
                                        // Passing false means OK re-enables the inputs so the user
                                        // can try again.
                                        showMessageDialog(authItem.getMessage(), false);
                                    }
                                }
                                // Posted for both outcomes once a reply has been parsed.
                                BaseApplication.getEventBus().post(new LoginResponseEvent());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Runs for every handled type 7 reply, parsed or not, so the form is
                        // unlocked and the progress bar hidden.
                        setInputsEnabled(true);
                        hideProgressBar();
                        break;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        if (rootView != null && mode == LoginMode.SO_AuthEnumRegister) {
            if (usernameInput != null) {
                usernameInput.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(10)
                });
            }
            RelativeLayout poweredByLayout = (RelativeLayout) rootView.findViewById(ViewIds.cloudstorage_login_additional_information_layout);
            if (poweredByLayout != null) {
                poweredByLayout.setVisibility(View.VISIBLE);

                inflater.inflate(LayoutIds.layout_poweredby_ixdaren_auth, poweredByLayout, true);
                poweredBySwitcher = (TextSwitcher) poweredByLayout.findViewById(ViewIds.layout_poweredby_switcher);
                if (poweredBySwitcher != null) {
                    // The switcher calls this factory for each TextView it shows. Links in the
                    // text stay clickable, and a tap elsewhere on the text toggles the brand text
                    // through brandTextClickListener.
                    poweredBySwitcher.setFactory(() -> {
                        TextView textView = new TextView(getActivity());
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                        textView.setLinkTextColor(ContextCompat.getColor(getActivity(), ColorResources.primary_color));
                        textView.setOnClickListener(brandTextClickListener);

                        return textView;
                    });

                    String stringBuilder =
                            getResources().getString(ResourceIds.STR_LoginMadeBy_Short) +
                                    String.format(Locale.getDefault(),
                                            getResources().getString(ResourceIds.STR_LoginMadeBy_More),
                                            ContextCompat.getColor(getActivity(), ColorResources.accent_color));

                    poweredBySwitcher.setText(toSpanned(stringBuilder));

                    // Standard platform fade animations cross-fade the old and new brand text
                    // whenever setText switches it.
                    Animation in = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
                    Animation out = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);

                    poweredBySwitcher.setInAnimation(in);
                    poweredBySwitcher.setOutAnimation(out);

                    brandTextExpanded = false;
                }
            }
        } else if (rootView != null) {
            if (usernameInput != null && prefilledUsername != null) {
                usernameInput.setText(prefilledUsername);
            }

            if (rootView != null && mode == LoginMode.SO_AuthEnumLogin && CoreApplication.getDemoUsers() != null && CoreApplication.getDemoUsers().size() > 0) {
                DemoAccountsView.showDemoAccounts(
                        inflater,
                        rootView.findViewById(ViewIds.cloudstorage_login_demoaccounts_container),
                        CoreApplication.getDemoUsers(),
                        v -> {
                            if (v.getTag() != null) {
                                DemoLoginUser loginUser = (DemoLoginUser) v.getTag();
                                if (loginUser.getLoginname() != null && loginUser.getPassword() != null) {
                                    if (usernameInput != null) {
                                        usernameInput.setText(loginUser.getLoginname());
                                    }

                                    if (passwordInput != null) {
                                        passwordInput.setText(loginUser.getPassword());
                                    }

                                    attemptLogin();
                                }
                            }
                        },
                        v -> {
                            // The second action opens the tapped demo account instead of logging
                            // in with it.
                            if (v.getTag() != null) {
                                DemoLoginUser loginUser = (DemoLoginUser) v.getTag();
                                DemoAccountsView.openDemoAccount(getActivity(), loginUser);
                            }
                        }
                );
            }
        }

        return rootView;
    }

    @Override
    protected void attemptLogin() {
        // If validation fails, nothing happens. Without a network, a dialog is shown and the
        // inputs stay enabled. Otherwise the form stays locked with the progress bar until one of
        // the event handlers unlocks it. Only the username is passed through normalizeId; the
        // password is passed as typed.
        if (TextValidator.validateRequired(getActivity(), usernameInput, passwordInput)) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                setInputsEnabled(false);
                showProgressBar();

                loginController.saveLegacyOption(pageId, BaseApp.normalizeId(usernameInput.getText().toString()), passwordInput.getText().toString());
            } else {
                showNoConnectionDialog();
            }
        }
    }

    @Override
    protected String getForgotPasswordText() {
        // The base text appears only in login mode and outside this one environment name. Register
        // and refresh modes, and that environment, show the request-credentials text instead.
        if (!BaseApplication.getEnvironment().equals("bkkdaimler")) {
            switch (mode) {
                case SO_AuthEnumLogin:
                    return super.getForgotPasswordText();
            }
        }

        return StringResolver.resolve("STR_RequestCredentials", getActivity());
    }

    @Override
    public String getLoginButtonText() {
        switch (mode) {
            case SO_AuthEnumRegister:
                return StringResolver.resolve("STR_Register", getActivity());
            default:
                return super.getLoginButtonText();
        }
    }

    @Override
    public String getPasswordHint() {
        // Register mode reuses the password field for an access code and, in getUsernameHint, the
        // username field for a KV number.
        switch (mode) {
            case SO_AuthEnumRegister:
                return StringResolver.resolve("STR_AccessCode", getActivity());
            default:
                return StringResolver.resolve("STR_Password", getActivity());
        }
    }

    @Override
    public String getUsernameHint() {
        switch (mode) {
            case SO_AuthEnumRegister:
                return StringResolver.resolve("STR_KvNumber", getActivity());
            default:
                return StringResolver.resolve("STR_Username", getActivity());
        }
    }

    @Override
    protected void onForgotPasswordClicked() {
        // There are three routes. The named environment posts RequestCredentials. Inside
        // SO_AuthenticationActivity a ForgotPassword event is posted. Anywhere else a
        // ResetPasswordFragment, given a title argument, is posted as a FragmentConfig.
        if (BaseApplication.getEnvironment().equals("bkkdaimler")) {
            BaseApplication.getEventBus().post(new AuthenticationEvent(AuthenticationEvent.AuthenticationResult.AuthenticationRequestCredentials));
        } else {
            if (getActivity() != null && getActivity() instanceof SO_AuthenticationActivity) {
                BaseApplication.getEventBus().post(new AuthenticationEvent(AuthenticationEvent.AuthenticationResult.AuthenticationForgotPassword));
            } else {
                Fragment fragment = new ResetPasswordFragment();
                Bundle args = new Bundle();
                args.putString("SO_BaseFragment_SelectedNavigationItemTitle", StringResolver.resolve("STR_ResetPassword", getActivity()));
                fragment.setArguments(args);
                BaseApplication.getEventBus().post(new FragmentConfig(fragment));
            }
        }
    }
}
