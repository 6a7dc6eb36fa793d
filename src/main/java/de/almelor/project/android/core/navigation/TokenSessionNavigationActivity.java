/*
 * Handles an expiring login token and reports the ended session to the server, as an abstract base
 * for navigation screens. A disabled FlagHolder either asks the uploader to load credentials from
 * the trusted domains, tagged with this activity's uuid, or goes straight to
 * logoutAndSubmitSession. The matching ResultPayload of type 4 then calls logoutAndSubmitSession
 * with the collected provider service keys, or with null when flagged. That method removes the
 * stored token, builds a JSON session record from preferences and the uploader database, and
 * queues it as a POST task when the network is available. Token expiry events either keep the
 * reply in pendingSession and clear the uploader session, or open the login activity.
 */
package de.almelor.project.android.core.navigation;

import android.content.Intent;
import android.os.Bundle;

import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.auth.SO_AuthUserItem;
import de.almelor.project.android.core.auth.SO_AuthenticationActivity;
import de.almelor.project.android.core.auth.credentials.CloudStorageLoginFragment;
import de.almelor.project.android.core.auth.credentials.DefaultCloudStorageLoginFragment;
import de.almelor.project.android.core.crypto.CryptoAuth;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.core.stringresources.StringResolver;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import de.almelor.project.android.core.CoreApplication;
import app.base.event.FragmentConfig;
import app.base.prefs.ServiceCallback.PreferencesEditor;
import app.model.ModelMarker;
import app.model.ReplyHolder;
import app.net.okhttp.DefaultHttpResponse;
import app.net.okhttp.HttpOperation;
import app.net.okhttp.HttpResponseHandler;
import app.net.okhttp.NameValuePair;
import app.config.BaseApp;
import dms.model.FlagHolder;
import dms.model.OptionalFlag;
import dms.model.ProviderHolder;
import dms.model.ResultPayload;
import dms.result.ProviderKeyCollector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class TokenSessionNavigationActivity extends NavigationPaneActivity {

    /**
     * Holds the reply of the last token-expired event while the user stays logged in; this class
     * only writes it.
     */
    protected HttpResponseHandler pendingSession;

    /**
     * result may be null, which sends no provider services, or a List of strings, which is sent as
     * a JSON array. Any other value is cast to JSONObject and throws ClassCastException if it is
     * not one. Example: a list of "a" and "b" becomes validproviderservices ["a","b"], while an
     * empty list leaves the key out.
     */
    protected void logoutAndSubmitSession(final Object result) {

        final PreferencesEditor editor = CoreApplication.getPrefs().edit();
        // The token is removed first and stays removed even when the user id check below skips the
        // submission or a JSON error aborts it.
        editor.remove("token");
        editor.commit();

        SO_AuthUserItem user = CoreApplication.getPrefs().getObject("currentAuthenticatedUser", SO_AuthUserItem.class);
        final String firstname = user.getFirstname();
        final String lastname = user.getLastname();
        // The user id comes from the uploader's getLocale; null or empty ends the method right
        // after the token removal.
        final String userid = BaseApp.getSession().getUploader().getLocale();

        if(userid != null && ! userid.isEmpty()) {
            // The TTL key is the user id appended to a fixed prefix, so user id 42 gives
            // kSharedPreferencesIxdarenTTL42; a missing entry yields 0.
            final long validto = CoreApplication.getPrefs().getLong(String.format(Locale.getDefault(),
                    "kSharedPreferencesIxdarenTTL%s", userid), 0);

            final JSONObject session = new JSONObject();
            try {
                session.put("userid", userid);
                session.put("username", user.getLoginname());
                session.put("validto", validto);
                session.put("firstname", firstname);
                session.put("lastname", lastname);
                session.put("deviceid", BaseApplication.getDeviceIdentifier());
                if(result != null) {
                    if(result instanceof List) {
                        if(((List) result).size() > 0) {
                            final JSONArray a = new JSONArray();
                            for(final String s : (List<String>)result) {
                                a.put(s);
                            }
                            // is array value
                            session.put("validproviderservices", a);
                        }
                    } else {
                        session.put("validproviderservices", (JSONObject) result);
                    }
                }

                // The provider type string is parsed as a JSON object and only its KV-Nummer and
                // Telefonnnummer keys are read, each value passed through CryptoAuth.encrypt.
                // Other keys are ignored, and malformed JSON leaves both null while the submission
                // continues.
                final String kv = BaseApp.getSession().getUploader().getDatabase().getProviderType();
                String kvNumber = null;
                String cellphone = null;
                if(kv != null) {
                    try {
                        final JSONObject kv_json = new JSONObject(kv);
                        Iterator<String> keys = kv_json.keys();
                        while (keys.hasNext()) {
                            String next = keys.next();
                            if (next != null) {
                                switch (next) {
                                    case "KV-Nummer":
                                        kvNumber = CryptoAuth.encrypt(kv_json.getString(next));
                                        break;
                                    case "Telefonnnummer":
                                        cellphone = CryptoAuth.encrypt(kv_json.getString(next));
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    } catch(final JSONException e) {
                        e.printStackTrace();
                    }
                }

                // kvnumber is sent only when self registration is not allowed, while cellphone is
                // sent whenever it was found.
                if(! BaseApplication.isAllowSelfRegistration()) {
                    if(kvNumber != null) { session.put("kvnumber", kvNumber); }
                }
                if(cellphone != null) { session.put("cellphone", cellphone); }

                final List<NameValuePair> params = new ArrayList<>();
                // Both POST parameters are derived from this single serialized string, so a field
                // put into session after this point would not be sent.
                final String str = session.toString();
                params.add(new NameValuePair("encryptedValue", CryptoAuth.decrypt(str)));
                params.add(new NameValuePair("hash", CryptoAuth.encryptPassword(str)));

                // Without network nothing is queued and nothing retries here, yet the token is
                // already gone.
                if(NetworkUtils.isNetworkAvailable(this)) {
                    final DefaultHttpResponse handler = new DefaultHttpResponse();
                    final HttpOperation op = ServiceRequest.getOp7(BaseApplication.getServerUrl());
                    op.setHttpMode(1);
                    op.setPostParameter(params);
                    // Tags the queued operation with this activity's uuid.
                    op.setUuid(this.uuid);
                    handler.setJSONOperation(op);
                    BaseApplication.getNetworkService().add(new SO_ConnectionTask(handler, true));
                }
            } catch(final JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** handlers, workers, utilities */

    @Override
    protected void onActivityStop() {
        super.onActivityStop();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onCancelConnectionQueueTaskEvent(final ModelMarker marker) {
        // Refreshes the uploader only when a session exists.
        if(BaseApp.getSession() != null) {
            BaseApp.getSession().getUploader().refresh();
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onCloudStorageRefreshTokenEvent(final FlagHolder eventHolder) {
        // Enabled posts an OptionalFlag carrying detail. Disabled with at least one trusted domain
        // loads credentials via the uploader under this uuid and leaves the submission to
        // onDMSStorageResponseEvent. With no trusted domain, the session is submitted at once
        // without provider services.
        if(eventHolder.isEnabled()) {
            CoreApplication.getEventBus().post(new OptionalFlag(detail));
        } else {
            if(BaseApplication.getTrustedDomains() != null && BaseApplication.getTrustedDomains().size() > 0) {
                // start connection to multi services to load all available credentials
                BaseApp.getSession().getUploader().saveLegacyObject(uuid, "__my", null);
            } else {
                logoutAndSubmitSession(null);
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onDMSStorageResponseEvent(final ResultPayload result) {
        // skip if title/token from different session
        if(result.getTitle().equals(uuid)) {
            // Only payloads whose title equals this uuid and whose type is 4 are handled. A
            // flagged result submits without provider services; otherwise the keys collected from
            // the trusted domains are passed on, as a List or a JSONObject.
            if(result.getType() == 4) {

                if(result.isFlagged()) {
                    logoutAndSubmitSession(null);
                } else {
                    final Object s = ProviderKeyCollector.collectServiceKeys(result, BaseApplication.getTrustedDomains(), BaseApplication.isAllowSelfRegistration());
                    logoutAndSubmitSession(s);
                }
            }
        }
    }

    /** manage login into provider account if session was closed/expired */

    @SuppressWarnings("unused")
    @Subscribe
    public void onShowDMSLoginFragmentEvent(final ProviderHolder credentials) {
        // Builds a refresh-login fragment with the current uploader as controller and editable
        // fields prefilled from the event's provider. Its title is the resolved STR_Login string,
        // and it is added with both FragmentConfig flags true.
        final DefaultCloudStorageLoginFragment fragment = new DefaultCloudStorageLoginFragment();
        fragment.setLoginController(BaseApp.getSession().getUploader());
        fragment.setMode(CloudStorageLoginFragment.LoginMode.SO_AuthEnumRefreshLogin);
        fragment.setFieldsEditable(true);
        fragment.setCredentials(credentials.getProvider());
        final Bundle args = new Bundle();
        args.putString("SO_BaseFragment_SelectedNavigationItemTitle", StringResolver.resolve("STR_Login", this));
        fragment.setArguments(args);
        addFragment(new FragmentConfig(fragment, true, true));
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onTokenExpiredEvent(final ReplyHolder reply) {
        // stayLoggedIn defaults to true when unset, so by default the reply is kept and the
        // uploader session cleared instead of showing the login screen.
        if(CoreApplication.getPrefs().getBoolean("stayLoggedIn", true)) {
            pendingSession = reply.getReply();
            BaseApp.getSession().getUploader().clearSession();
        } else {
            // Otherwise opens the login activity with back press not logging out and no forced
            // restart after login; the token is removed just before it starts.
            final Intent i = new Intent(this, SO_AuthenticationActivity.class);
            final Bundle b = new Bundle();
            b.putSerializable("AuthenticationActivitySelectedAction", SO_AuthenticationActivity.AuthActivityAction.AUTH_ACTIVITY_SHOW_LOGIN);
            b.putBoolean("AuthenticationActivityLogoutOnBackPress", false);
            b.putBoolean("AuthActivityForceRestartAppAfterLoginSuccessfully", false);
            i.putExtras(b);
            final PreferencesEditor editor = CoreApplication.getPrefs().edit();
            editor.remove("token");
            editor.commit();
            startActivity(i);
        }
    }
}
