/*
 * Sends the user's session data to an authentication server after a token expires, driven by
 * events delivered through greenrobot EventBus subscriptions. A token-expired reply can set the
 * server URL and auth settings from its body. It then either holds the rejected request in
 * pendingRequest and clears the uploader session, or opens the login screen. A refresh-token event
 * re-queues the held request with its token header blanked. Otherwise it asks the uploader for
 * stored data keyed by uuid and later calls submitSessionData, which builds an encrypted JSON
 * payload and queues a POST. Subclasses decide how to react to no network, a bad configuration and
 * an authentication failure.
 */
package de.almelor.project.android.core.start;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.JsonSyntaxException;

import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.auth.SO_AuthUserItem;
import de.almelor.project.android.core.auth.SO_AuthenticationActivity;
import de.almelor.project.android.core.crypto.CryptoAuth;
import de.almelor.project.android.core.database.AppConfiguration;
import de.almelor.project.android.core.database.AppConfigurationDao;
import de.almelor.project.android.core.database.DaoSession;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import app.base.prefs.ServiceCallback;
import app.model.ReplyHolder;
import app.net.okhttp.DefaultHttpResponse;
import app.net.okhttp.HttpOperation;
import app.net.okhttp.HttpResponseHandler;
import app.net.okhttp.NameValuePair;
import app.config.BaseApp;
import dms.model.FlagHolder;
import dms.model.ResultPayload;
import dms.result.ProviderKeyCollector;
import app.ui.base.BaseActivity;

import org.greenrobot.eventbus.Subscribe;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AuthenticationStartActivity extends BaseActivity {

    // Request rejected with an expired token; sent again once the token has been refreshed
    protected HttpResponseHandler pendingRequest;

    /**
     * Called when the device is offline at submit time; submitSessionData then returns without
     * queuing anything.
     */
    protected abstract void onNoNetwork();
    /**
     * Receives the raw reply body and the URL of the request that returned it, when that body
     * yields no usable authentication URL.
     */
    protected abstract void onInvalidConfiguration(String json, String url);
    protected abstract void onAuthFailed();

    /**
     * Does nothing without a session or uploader; the paths that end in onAuthFailed or
     * onInvalidConfiguration call it first.
     */
    protected void clearAuthState() {
        if (BaseApp.getSession() != null && BaseApp.getSession().getUploader() != null) {
            BaseApp.getSession().getUploader().resetState();
        }
    }

    /**
     * collectedServiceKeys may be null, a List of strings, or otherwise a JSONObject that is
     * nested into the payload unchanged.
     */
    protected void submitSessionData(final Object collectedServiceKeys) {
        // The stored token is removed before anything else, so it is gone even when a later check
        // returns early.
        ServiceCallback.PreferencesEditor editor = BaseApplication.getPrefs().edit();
        editor.remove("token");
        editor.apply();

        final SO_AuthUserItem userItem = (SO_AuthUserItem) BaseApplication.getPrefs().getObject("currentAuthenticatedUser", SO_AuthUserItem.class);
        String phoneNumber = null;
        String kvNumber = null;
        String firstname = userItem.getFirstname();
        String lastname = userItem.getLastname();

        // The uploader's getLocale value is used as the user id in the payload and in the TTL key;
        // null or empty aborts with an authentication failure.
        final String userId = BaseApp.getSession().getUploader().getLocale();

        if (userId == null || userId.isEmpty()) {
            clearAuthState();
            onAuthFailed();
            return;
        }

        // The key is per user, e.g. user id "42" reads "kSharedPreferencesIxdarenTTL42"; 0 is sent
        // when nothing is stored.
        long ttl = BaseApplication.getPrefs().getLong(String.format(Locale.getDefault(), "kSharedPreferencesIxdarenTTL%s", userId), 0);

        JSONObject data = new JSONObject();
        try {
            data.put("userid", userId);
            data.put("username", userItem.getLoginname());
            data.put("validto", ttl);
            data.put("firstname", firstname);
            data.put("lastname", lastname);
            data.put("deviceid", BaseApplication.getDeviceIdentifier());

            // A list is added only when non-empty, e.g. ["a","b"] becomes validproviderservices
            // ["a","b"] while an empty list adds no field; any other non-null value is cast to
            // JSONObject.
            if (collectedServiceKeys != null) {
                if (collectedServiceKeys instanceof List) {
                    List<String> list = (List<String>) collectedServiceKeys;
                    if (list.size() > 0) {
                        JSONArray array = new JSONArray();
                        for (String service : list) {
                            array.put(service);
                        }

                        data.put("validproviderservices", array);
                    }
                } else {
                    JSONObject datat = (JSONObject) collectedServiceKeys;
                    data.put("validproviderservices", datat);
                }
            }

            // The provider type string is read as a JSON object, and only two keys are used, each
            // value encrypted. If parsing fails, the inner catch only prints the stack trace, both
            // fields stay null and the rest of the payload is still sent.
            String dmsData = BaseApp.getSession().getUploader().getDatabase().getProviderType();

            JSONObject jsonDataParser;
            String variableName;

            if (dmsData != null) {
                try {
                    jsonDataParser = new JSONObject(dmsData);
                    Iterator<?> keys = jsonDataParser.keys();
                    while (keys.hasNext()) {
                        variableName = (String) keys.next();
                        if (variableName == null) {
                            continue;
                        }

                        switch (variableName) {
                            case "KV-Nummer":
                                kvNumber = CryptoAuth.encrypt(jsonDataParser.getString(variableName));
                                break;
                            case "Telefonnnummer":
                                phoneNumber = CryptoAuth.encrypt(jsonDataParser.getString(variableName));
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The KV number is sent only when self-registration is off; the phone number is sent
            // whenever it was found.
            if (!BaseApplication.isAllowSelfRegistration()) {
                if (kvNumber != null) {
                    data.put("kvnumber", kvNumber);
                }
            }

            if (phoneNumber != null) {
                data.put("cellphone", phoneNumber);
            }

            // Both form parameters are derived from the same serialized payload string, one
            // through CryptoAuth.decrypt and one through CryptoAuth.encryptPassword.
            List<NameValuePair> params = new ArrayList<>();
            String encoded = data.toString();
            params.add(new NameValuePair("encryptedValue", CryptoAuth.decrypt(encoded)));
            params.add(new NameValuePair("hash", CryptoAuth.encryptPassword(encoded)));

            if (NetworkUtils.isOnline(this)) {

                // With no server URL yet, it is taken from the selected stored configuration. An
                // id of 0, or an id that no longer loads, falls back to the first row. If the DAO
                // session is null the request is still queued with the current URL.
                if (BaseApplication.getServerUrl() == null) {
                    Long selectedAppConfiguration = BaseApplication.getPrefs().getLong("selectedAppConfiguration", 0);
                    DaoSession daoSession = BaseApplication.getDaoSession();

                    if (daoSession != null) {
                        AppConfigurationDao appConfigurationDao = daoSession.getAppConfigurationDao();
                        AppConfiguration appConfiguration = null;
                        if (selectedAppConfiguration == 0) {
                            appConfiguration = appConfigurationDao.queryBuilder().limit(1).unique();
                        } else {
                            appConfiguration = appConfigurationDao.load(selectedAppConfiguration);

                            if(appConfiguration == null) {
                                appConfiguration = appConfigurationDao.queryBuilder().limit(1).unique();
                            }
                        }

                        // A configuration without a non-empty authentication URL ends the attempt
                        // here instead of posting to a null URL.
                        if (appConfiguration != null
                                && appConfiguration.getAuthenticationurl() != null
                                && !appConfiguration.getAuthenticationurl().isEmpty()) {
                            BaseApplication.setServerUrl(appConfiguration.getAuthenticationurl());
                        } else {
                            clearAuthState();
                            onAuthFailed();
                            return;
                        }
                    }
                }

                // The operation from ServiceRequest.getOp7 gets the form parameters, is wrapped in
                // a response handler and queued as a connection task on the network service.
                final DefaultHttpResponse DefaultHttpResponse = new DefaultHttpResponse();
                final HttpOperation op7 = ServiceRequest.getOp7(BaseApplication.getServerUrl());
                op7.setHttpMode(1);
                op7.setPostParameter(params);
                DefaultHttpResponse.setJSONOperation(op7);
                BaseApplication.getNetworkService().add(new SO_ConnectionTask(DefaultHttpResponse, true));
            } else {
                onNoNetwork();
                return;
            }

        } catch (JSONException e) {
            // A JSONException while building the payload only prints the stack trace; no subclass
            // hook runs and nothing is queued.
            e.printStackTrace();
        }
    }

    /**
     * An enabled flag re-queues the held request. Otherwise, when trusted domains are configured,
     * the uploader is asked to save an object under uuid, and onDMSStorageResponseEvent only acts
     * on payloads titled with that same uuid. Without trusted domains, the session data is
     * submitted with no service keys.
     */
    @Subscribe
    public void onCloudStorageRefreshTokenEvent(FlagHolder flagHolder) {
        if (flagHolder.isEnabled()) {
            clearAuthState();

            if (pendingRequest != null) {
                // Only the first header named X-SMINGO-Token is blanked; the header stays in the
                // list with an empty value.
                if (pendingRequest.getJSONOperation() != null && pendingRequest.getJSONOperation().getHeader() != null) {
                    for (NameValuePair nameValuePair : pendingRequest.getJSONOperation().getHeader()) {
                        if (nameValuePair != null && nameValuePair.getName() != null && nameValuePair.getName().equals("X-SMINGO-Token")) {
                            nameValuePair.setValue(""); //Remove old token;
                            break;
                        }
                    }
                }

                BaseApplication.getNetworkService().add(new SO_ConnectionTask(pendingRequest, true));
                // Cleared after queuing, so a repeated event does not send the same request twice.
                pendingRequest = null;
            }

        } else {
            if (BaseApplication.getTrustedDomains() != null && BaseApplication.getTrustedDomains().size() > 0) {
                BaseApp.getSession().getUploader().saveLegacyObject(uuid, "__my", null);
            } else {
                submitSessionData(null);
            }
        }
    }

    @Subscribe
    public void onDMSStorageResponseEvent(ResultPayload payload) {
        // Only payloads of type 4 for this activity's uuid count. A flagged payload submits
        // without service keys; otherwise the keys are collected from the payload, the trusted
        // domains and the self-registration flag.
        if (payload.getTitle().equals(uuid)) {
            if (payload.getType() == 4) {
                if (payload.isFlagged()) {
                    submitSessionData(null);
                } else {
                    Object collectedServiceKeys = ProviderKeyCollector.collectServiceKeys(payload, BaseApplication.getTrustedDomains(), BaseApplication.isAllowSelfRegistration());
                    submitSessionData(collectedServiceKeys);
                }
            }
        }
    }

    /**
     * Server settings are read from the reply body only while no server URL is known; a known URL
     * skips straight to the stay-logged-in decision.
     */
    @Subscribe
    public void onTokenExpiredEvent(final ReplyHolder holder) {
        if (BaseApplication.getServerUrl() == null || BaseApplication.getServerUrl().isEmpty()) {

            if (holder.getReply() != null && holder.getReply().getByteArray() != null) {

                try {
                    String response = new String(holder.getReply().getByteArray(), "UTf-8");

                    AppConfiguration appConfig = null;

                    // All three parse failures only log, leaving appConfig null, which leads to
                    // onInvalidConfiguration below.
                    try {
                        appConfig = AppConfiguration.fromJson(response);
                    } catch (IllegalStateException e) {
                        Log.d("IllegalStateException", "gson.fromJson(jsonResponse, AppConfiguration.class)");
                    } catch (JsonSyntaxException e) {
                        Log.d("JsonSyntaxException", "gson.fromJson(response, AppConfiguration.class)");
                    } catch (Exception e) {
                        Log.d("Exception", "gson.fromJson(response, AppConfiguration.class)");
                    }

                    if (appConfig != null && appConfig.getAuth()!= null && appConfig.getAuth().getAuthenticationurl() != null && !appConfig.getAuth().getAuthenticationurl().isEmpty()) {
                        BaseApplication.setServerUrl(appConfig.getAuth().getAuthenticationurl());
                        if (appConfig.getAuth().getRegistrationurl() != null && !appConfig.getAuth().getRegistrationurl().isEmpty()) {
                            BaseApplication.setApiBaseUrl(appConfig.getAuth().getRegistrationurl());
                        }
                        // Trusted domains keep their previous value when the configuration has
                        // none.
                        if(appConfig.getAuth().getProviderservicestovalidate() != null)
                            BaseApplication.setTrustedDomains(appConfig.getAuth().getProviderservicestovalidate());
                        // Integer flags count as true only when exactly 1, e.g. 0 or 2 both give
                        // false.
                        BaseApplication.setAllowSelfRegistration(appConfig.getAuth().getNewValidateProvider() == 1);
                        BaseApplication.saveSendAuthEncrypted(appConfig.getAuth().getSendAuthEncrypted() == 1);
                        BaseApplication.setAuthType(appConfig.getAuth().getAuthenticationtype());
                    } else {
                        clearAuthState();
                        onInvalidConfiguration(response, holder.getReply().getJSONOperation().getURLString());
                        return;
                    }
                } catch (UnsupportedEncodingException e) {
                    // A reply body that cannot be decoded ends in an authentication failure, not
                    // in the invalid-configuration hook.
                    e.printStackTrace();
                    clearAuthState();
                    onAuthFailed();
                    return;
                }
            }
        }

        // Defaults to true when the preference was never stored.
        boolean stayLoggedIn = BaseApplication.getPrefs().getBoolean("stayLoggedIn", true);

        if (stayLoggedIn) {
            // Held until onCloudStorageRefreshTokenEvent receives an enabled flag and sends it
            // again.
            pendingRequest = holder.getReply();
            BaseApp.getSession().getUploader().clearSession();
        } else {
            // Opens the login screen, with logout on back press, then removes the stored token and
            // closes this activity.
            Intent authIntent = new Intent(this, SO_AuthenticationActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("AuthenticationActivitySelectedAction", SO_AuthenticationActivity.AuthActivityAction.AUTH_ACTIVITY_SHOW_LOGIN);
            bundle.putBoolean("AuthenticationActivityLogoutOnBackPress", true);
            authIntent.putExtras(bundle);
            startActivity(authIntent);
            ServiceCallback.PreferencesEditor editor = BaseApplication.getPrefs().edit();
            editor.remove("token");
            editor.apply();
            finish();
        }
    }

}
