/*
 * Sends the signed-in user's profile and allowed provider services to the server, and reacts to
 * event-bus events for connection cancel, cloud storage token refresh, storage responses, login
 * display and token expiry. A refresh-token event does one of three things: it posts an
 * OptionalFlag, uploads without services when no trusted domains are set, or saves a legacy object
 * under this activity's uuid. A storage response carrying that uuid and type 4 then triggers the
 * upload with the collected service keys. The uuid field ties those steps together. The stored
 * "token" preference is removed both before an upload and before the login screen opens.
 */
package de.almelor.project.android.core.navigation;

import android.content.Intent;
import android.os.Bundle;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.auth.SO_AuthUserItem;
import de.almelor.project.android.core.auth.SO_AuthenticationActivity;
import de.almelor.project.android.core.auth.credentials.CloudStorageLoginFragment;
import de.almelor.project.android.core.auth.credentials.DefaultCloudStorageLoginFragment;
import de.almelor.project.android.core.crypto.CryptoAuth;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.core.stringresources.StringResolver;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import app.base.BaseApplication;
import app.base.event.FragmentConfig;
import app.base.prefs.ServiceCallback;
import app.config.BaseApp;
import dms.model.FlagHolder;
import dms.model.OptionalFlag;
import dms.model.ProviderHolder;
import dms.model.ResultPayload;
import dms.result.ProviderKeyCollector;
import app.model.ModelMarker;
import app.model.ReplyHolder;
import app.net.okhttp.DefaultHttpResponse;
import app.net.okhttp.HttpOperation;
import app.net.okhttp.NameValuePair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseNavigationActivity extends BaseScreenActivity {
    /**
     * Builds the upload from the current user stored in preferences. obj may be null (no services
     * field), a List of Strings copied into a JSON array, or any other value cast to JSONObject.
     * Nothing is built or sent when the uploader's locale value, used here as the user id, is null
     * or empty.
     */
    protected void uploadUserData(Object obj) {
        // The token is removed first, so it is gone even when the user id check below stops the
        // upload.
        ServiceCallback.PreferencesEditor editor = BaseApplication.getPrefs().edit();
        editor.remove("token");
        editor.commit();
        SO_AuthUserItem authUserItem = (SO_AuthUserItem) BaseApplication.getPrefs().getObject("currentAuthenticatedUser", SO_AuthUserItem.class);
        String firstname = authUserItem.getFirstname();
        String lastname = authUserItem.getLastname();
        String userId = BaseApp.getSession().getUploader().getLocale();
        if (userId != null && !userId.isEmpty()) {
            // Time-to-live stored per user, 0 when absent; for user id 42 the key is
            // kSharedPreferencesIxdarenTTL42.
            long validTo = BaseApplication.getPrefs().getLong(String.format(Locale.getDefault(), "kSharedPreferencesIxdarenTTL%s", userId), 0L);
            JSONObject userData = new JSONObject();
            try {
                userData.put("userid", userId);
                userData.put("username", authUserItem.getLoginname());
                userData.put("validto", validTo);
                userData.put("firstname", firstname);
                userData.put("lastname", lastname);
                userData.put("deviceid", CoreApplication.getDeviceIdentifier());
                if (obj != null) {
                    if (obj instanceof List) {
                        List list = (List) obj;
                        // An empty list adds no validproviderservices field, just like null.
                        if (list.size() > 0) {
                            JSONArray providerServices = new JSONArray();
                            Iterator it = list.iterator();
                            while (it.hasNext()) {
                                providerServices.put((String) it.next());
                            }
                            userData.put("validproviderservices", providerServices);
                        }
                    } else {
                        // A value that is neither a List nor a JSONObject makes this cast throw
                        // ClassCastException, which the JSONException handler does not catch.
                        userData.put("validproviderservices", (JSONObject) obj);
                    }
                }
                // The profile is a JSON string read through getProviderType. Keys are matched
                // exactly and their values are encrypted before use; a missing key leaves its
                // field null so it is left out.
                String profileJson = BaseApp.getSession().getUploader().getDatabase().getProviderType();
                String kvNumber = null;
                String cellphone = null;
                if (profileJson != null) {
                    // Pick the insurance number and phone number out of the stored profile
                    try {
                        JSONObject profile = new JSONObject(profileJson);
                        Iterator<String> keys = profile.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            if (key != null) {
                                switch (key) {
                                    case "KV-Nummer":
                                        kvNumber = CryptoAuth.encrypt(profile.getString(key));
                                        break;
                                    case "Telefonnnummer":
                                        cellphone = CryptoAuth.encrypt(profile.getString(key));
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The insurance number is sent only when self registration is turned off.
                if (!CoreApplication.isAllowSelfRegistration() && kvNumber != null) {
                    userData.put("kvnumber", kvNumber);
                }
                if (cellphone != null) {
                    userData.put("cellphone", cellphone);
                }
                List<NameValuePair> parameters = new ArrayList<>();
                // Both form parameters are derived from this same serialized JSON string.
                String payload = userData.toString();
                parameters.add(new NameValuePair("encryptedValue", CryptoAuth.decrypt(payload)));
                parameters.add(new NameValuePair("hash", CryptoAuth.encryptPassword(payload)));
                // When offline nothing is queued, and this method does not retry.
                if (NetworkUtils.isOnline(this)) {
                    DefaultHttpResponse defaultHttpResponse = new DefaultHttpResponse();
                    HttpOperation operation = ServiceRequest.getOp7(CoreApplication.getServerUrl());
                    operation.setHttpMode(1);
                    operation.setPostParameter(parameters);
                    operation.setUuid(this.uuid);
                    defaultHttpResponse.setJSONOperation(operation);
                    CoreApplication.getNetworkService().add(new SO_ConnectionTask(defaultHttpResponse, true));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Refreshes the uploader when a session exists; without a session the event is ignored.
     */
    @Subscribe
    public void onCancelConnectionQueueTaskEvent(ModelMarker modelMarker) {
        if (BaseApp.getSession() != null) {
            BaseApp.getSession().getUploader().refresh();
        }
    }

    /**
     * An enabled flag posts an OptionalFlag with the current detail. Otherwise, with no trusted
     * domains (null or empty) it uploads at once without services, and with trusted domains it
     * saves a legacy object under this uuid and the key __my.
     */
    @Subscribe
    public void onCloudStorageRefreshTokenEvent(FlagHolder flagHolder) {
        if (flagHolder.isEnabled()) {
            BaseApplication.getEventBus().post(new OptionalFlag(this.detail));
        } else if (CoreApplication.getTrustedDomains() == null || CoreApplication.getTrustedDomains().size() <= 0) {
            uploadUserData(null);
        } else {
            BaseApp.getSession().getUploader().saveLegacyObject(this.uuid, "__my", null);
        }
    }

    @Subscribe
    public void onDMSStorageResponseEvent(ResultPayload resultPayload) {
        // Only responses whose title matches this activity's uuid and whose type is 4 are handled;
        // all others return here.
        if (!resultPayload.getTitle().equals(this.uuid) || resultPayload.getType() != 4) {
            return;
        }
        // A flagged response uploads without services. Otherwise the service keys are collected
        // against the trusted domains and the self registration setting.
        if (resultPayload.isFlagged()) {
            uploadUserData(null);
        } else {
            uploadUserData(ProviderKeyCollector.collectServiceKeys(resultPayload, CoreApplication.getTrustedDomains(), CoreApplication.isAllowSelfRegistration()));
        }
    }

    /**
     * Opens an editable cloud storage login in refresh mode, prefilled with the event's provider
     * credentials and titled with the resolved STR_Login string.
     */
    @Subscribe
    public void onShowDMSLoginFragmentEvent(ProviderHolder providerHolder) {
        DefaultCloudStorageLoginFragment loginFragment = new DefaultCloudStorageLoginFragment();
        loginFragment.setLoginController(BaseApp.getSession().getUploader());
        loginFragment.setMode(CloudStorageLoginFragment.LoginMode.SO_AuthEnumRefreshLogin);
        loginFragment.setFieldsEditable(true);
        loginFragment.setCredentials(providerHolder.getProvider());
        Bundle bundle = new Bundle();
        bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", StringResolver.resolve("STR_Login", this));
        loginFragment.setArguments(bundle);
        addFragment(new FragmentConfig(loginFragment, true, true));
    }

    @Subscribe
    public void onTokenExpiredEvent(ReplyHolder replyHolder) {
        // When stayLoggedIn is set, or unset since it defaults to true, the session is cleared and
        // the stored token is kept; no login screen opens.
        if (BaseApplication.getPrefs().getBoolean("stayLoggedIn", true)) {
            replyHolder.getReply();
            BaseApp.getSession().getUploader().clearSession();
            return;
        }
        // Otherwise the authentication activity opens on its login action. Back press does not log
        // out, and the app is not forced to restart after login.
        Intent intent = new Intent(this, SO_AuthenticationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("AuthenticationActivitySelectedAction", SO_AuthenticationActivity.AuthActivityAction.AUTH_ACTIVITY_SHOW_LOGIN);
        bundle.putBoolean("AuthenticationActivityLogoutOnBackPress", false);
        bundle.putBoolean("AuthActivityForceRestartAppAfterLoginSuccessfully", false);
        intent.putExtras(bundle);
        // The token is removed before the activity starts.
        ServiceCallback.PreferencesEditor editor = BaseApplication.getPrefs().edit();
        editor.remove("token");
        editor.commit();
        startActivity(intent);
    }
}
