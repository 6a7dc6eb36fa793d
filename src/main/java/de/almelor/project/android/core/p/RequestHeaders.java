/*
 * Builds the HTTP header list sent with the app's requests and checks whether a URL's host belongs
 * to the trusted domain list. buildHeaders can put auth-related headers first: the one
 * getAuthHeader picks by the app's auth type, a push registration id and a device id. It then
 * appends fixed app, language, device type, version, OS and timestamp headers. containsAny relies
 * on hostOf to compare hosts parsed with java.net.URI.
 */
package de.almelor.project.android.core.p;

import android.os.Build;

import de.almelor.project.android.core.CoreApplication;
import app.config.BaseApp;
import app.net.okhttp.NameValuePair;

import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.crypto.CryptoAuth;
import de.almelor.project.android.helper.CodeConstants;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RequestHeaders {

    /**
     * Returns null when the auth type matches none of the three codes or no header value is
     * available; types one and three send the same value under "Authorization".
     */
    public static NameValuePair getAuthHeader(){

        if(BaseApplication.getAuthType() == CodeConstants.CODE_ONE){
            if (CryptoAuth.getAuthorizationHeader() != null) {
                return new NameValuePair("Authorization", CryptoAuth.getAuthorizationHeader());
            }
        }
        else if(BaseApplication.getAuthType() == CodeConstants.CODE_TWO){
            // Auth type two sends its token only when a token is stored and the session passes the
            // configuration check, a complete one while staying logged in (the preference defaults
            // to true).
            if (CoreApplication.getPrefs().getString("token", null) != null
                    && BaseApp.isConfigured(CoreApplication.getPrefs().getBoolean("stayLoggedIn", true))) {
                if (CryptoAuth.getAuthorizationHeader() != null) {
                    return new NameValuePair("X-SMINGO-Token", CryptoAuth.getAuthorizationHeader());
                }
            }
        }

        else if(BaseApplication.getAuthType() == CodeConstants.CODE_THREE){
            if (CryptoAuth.getAuthorizationHeader() != null) {
                return new NameValuePair("Authorization", CryptoAuth.getAuthorizationHeader());
            }
        }

        return null;
    }

    /**
     * 4 for tablets and 3 otherwise; buildHeaders sends it as the device type header.
     */
    public static int getDeviceType(){
        if (CoreApplication.isTablet()) return 4;
        else return 3;
    }

    public static List<NameValuePair> buildHeaders(boolean includeAuth){

        List<NameValuePair> headers = new ArrayList<>();

        // Each auth-related header is added only when its value is non-null, so a missing value
        // drops the header instead of sending it empty.
        if (includeAuth) {
            NameValuePair authHeader = getAuthHeader();
            if (authHeader != null) {
                headers.add(authHeader);
            }

            if (CoreApplication.getPrefs().getString("so_registration_id", null) != null) {
                headers.add(new NameValuePair("X-SMINGO-PUSH", CoreApplication.getPrefs().getString("so_registration_id", null)));
            }

            if (BaseApplication.getDeviceIdentifier() != null) {
                headers.add(new NameValuePair("X-SMINGO-DEVICEID", BaseApplication.getDeviceIdentifier()));
            }
        }

        headers.add(new NameValuePair("X-SMINGO-APP", "1"));
        headers.add(new NameValuePair("X-SMINGO-LANGUAGE", Locale.getDefault().getLanguage()));
        headers.add(new NameValuePair("X-SMINGO-DEVICETYPE", String.valueOf(getDeviceType())));

        headers.add(new NameValuePair("X-SMINGO-VERSION", BaseApplication.getAppVersion()));

        headers.add(new NameValuePair("X-SMINGO-DEVICEOS_STRING", Build.VERSION.RELEASE));
        headers.add(new NameValuePair("X-SMINGO-DEVICEOS_CODE", String.valueOf(Build.VERSION.SDK_INT)));

        // Unix time in whole seconds: 1234567890123 ms becomes "1234567890".
        headers.add(new NameValuePair("X-SMINGO-TS", String.valueOf(System.currentTimeMillis() / 1000)));

        if (BaseApplication.isAllowGuestLogin()){
            headers.add(new NameValuePair("X-SMINGO-APP-IDENTIFIER", BaseApplication.getBrandName()));
        }

        return headers;

    }

    /**
     * Matches the exact host or any subdomain of a trusted entry, with or without a leading dot:
     * ".example.com" and "example.com" both match "example.com" and "a.example.com", but not
     * "badexample.com", because the suffix check includes the dot. Both sides are lowercased, so
     * case does not matter.
     */
    public static boolean containsAny(String url) {
        if (url != null) {
            String host = hostOf(url);
            if (host != null) {
                for (String domain : BaseApplication.loadTrustedDomains()) {
                    String domainHost = hostOf(domain != null && domain.trim().startsWith(".")
                            ? domain.trim().substring(1) : domain);
                    if (domainHost != null) {
                        // Strips a leading dot that is still present after parsing, so the suffix
                        // check never builds a double dot.
                        if (domainHost.startsWith(".")) {
                            domainHost = domainHost.substring(1);
                        }
                        if (!domainHost.isEmpty()
                                && (host.equals(domainHost) || host.endsWith("." + domainHost))) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Input without a scheme gets a "//" prefix so URI reads it as an authority:
     * "example.com/path" gives host "example.com". Unparseable or hostless input returns null, and
     * hosts are lowercased with Locale.ROOT so the result does not depend on the device locale.
     */
    private static String hostOf(String value) {
        if (value == null) return null;
        String trimmed = value.trim();
        try {
            String host = new URI(trimmed.contains("://") ? trimmed : "//" + trimmed).getHost();
            return host == null || host.isEmpty() ? null : host.toLowerCase(Locale.ROOT);
        } catch (URISyntaxException e) {
            return null;
        }
    }

}
