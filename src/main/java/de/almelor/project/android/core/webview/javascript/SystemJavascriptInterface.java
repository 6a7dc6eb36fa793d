/*
 * Exposes app configuration, analytics logging and sharing to JavaScript running in a web view.
 * getAppConfig returns the configuration string given at construction, or, when that is null or
 * empty, builds an AngularInfo from preferences, request headers and the session uploader and
 * serializes it with Gson. fabricLog, shareLink and shareString only hand their input to the
 * application event bus as RequestParams or NamePair events. The uploader is looked up again on
 * each call, so results follow the current session.
 */
package de.almelor.project.android.core.webview.javascript;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;

import de.almelor.project.android.core.p.RequestHeaders;
import de.almelor.project.android.core.webview.AngularInfo;
import de.almelor.project.android.helper.CodeConstants;
import de.almelor.project.android.core.CoreApplication;

import app.base.BaseApplication;
import app.base.event.NamePair;
import app.base.event.RequestParams;
import app.config.BaseApp;
import dms.service.ExtendedDmsService;
import app.net.okhttp.NameValuePair;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemJavascriptInterface {

    /**
     * Preset configuration JSON; when it is null or empty, getAppConfig builds one instead.
     */
    private String appConfiguration;
    /**
     * Copied into each built AngularInfo, but unused whenever appConfiguration is set.
     */
    private String dataUrl;

    public SystemJavascriptInterface(String appConfiguration, String dataUrl) {
        this.appConfiguration = appConfiguration;
        this.dataUrl = dataUrl;
    }

    /*
    *   Helper function to return the actual ExtendedDmsService.
    *   Will return null if there is no session or no service available.
    */
    private ExtendedDmsService getCloudStorageOrganizer() {
        ExtendedDmsService cloudStorageOrganizer = null;
        // A missing session and a session without an uploader both yield null, so callers must
        // check.
        if(BaseApp.getSession() != null && BaseApp.getSession().getUploader() != null) {
            cloudStorageOrganizer = BaseApp.getSession().getUploader();
        }

        return cloudStorageOrganizer;
    }

    /**
     * Flattens the top-level entries of a JSON object into a string map, e.g.
     * {"screen":"home","count":3} becomes {screen=home, count=3}. If parsing fails partway,
     * entries already read are still posted.
     */
    @JavascriptInterface
    public void fabricLog(String eventName, String parameterJSON) {
        Map<String, String> logParameters = new HashMap<>();

        try {
            JSONObject parameter = new JSONObject(parameterJSON);

            Iterator<String> iterator = parameter.keys();
            while(iterator.hasNext()) {
                String key = iterator.next();
                if(key != null && parameter.has(key)) {
                    logParameters.put(key, parameter.getString(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty object or malformed JSON posts no event.
        if(!logParameters.isEmpty()) {
            BaseApplication.getEventBus().post(new RequestParams(eventName, logParameters));
        }
    }

    @JavascriptInterface
    public String getAppConfig() {
        if(this.appConfiguration == null || this.appConfiguration.isEmpty()) {
            String registrationId = "";
            // registrationId keeps its initial value when the preference key is missing.
            if(BaseApplication.getPrefs().getString("so_registration_id", null) != null) {
                registrationId = BaseApplication.getPrefs().getString("so_registration_id", null);
            }

            NameValuePair authNameValuePair = RequestHeaders.getAuthHeader();
            // A token is sent only for an authenticated user who has an auth header; otherwise the
            // field is null.
            String authToken = CoreApplication.hasAuthenticatedUser() && authNameValuePair != null ? authNameValuePair.getValue() : null;

            AngularInfo angularInfo = new AngularInfo(RequestHeaders.getDeviceType(), authToken, CoreApplication.getDeviceIdentifier(), registrationId);
            // For auth type CODE_TWO with an uploader present, the uploader's access token
            // replaces the header token.
            if(CoreApplication.getAuthType() == CodeConstants.CODE_TWO && getCloudStorageOrganizer() != null) {
                angularInfo.setToken(getCloudStorageOrganizer().getAccessToken());
            }

            angularInfo.setDataUrl(this.dataUrl);

            return new Gson().toJson(angularInfo);
        } else {
            return this.appConfiguration;
        }
    }

    @JavascriptInterface
    public void shareLink(String subject, String link) {
        BaseApplication.getEventBus().post(new NamePair(subject, link));
    }

    @JavascriptInterface
    public void shareString(String value) {
        // Plain strings are shared with a null subject.
        BaseApplication.getEventBus().post(new NamePair(null, value));
    }

}
