/*
 * Bridges user identity data between JavaScript and the session's ExtendedDmsService.
 * getUserIdentification returns JSON with the stored username and, when an uploader exists, its
 * locale under "sid". saveUserData parses a JSON payload with Gson, decrypts the optional contact
 * fields through CryptoAuth, stores them under new labels and passes them, with user id, username
 * and validity, to saveProfile. Both methods look up the uploader on each call: without a session
 * or uploader, getUserIdentification omits "sid" and saveUserData does nothing.
 */
package de.almelor.project.android.core.webview.javascript;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.almelor.project.android.core.crypto.CryptoAuth;
import de.almelor.project.android.helper.JsonHelper;

import app.config.BaseApp;
import dms.service.ExtendedDmsService;

import org.json.JSONException;
import org.json.JSONObject;

public class UserJavascriptInterface {

    private static final String TAG = UserJavascriptInterface.class.getSimpleName();

    /**
     * Set once at construction and returned by getUserIdentification.
     */
    private String currentUsername;

    public UserJavascriptInterface(String currentUsername) {
        this.currentUsername = currentUsername;
    }

    /*
    *   Helper function to return the actual ExtendedDmsService.
    *   Will return null if there is no session or no service available.
    */
    private ExtendedDmsService getCloudStorageOrganizer() {
        ExtendedDmsService cloudStorageOrganizer = null;
        if(BaseApp.getSession() != null && BaseApp.getSession().getUploader() != null) {
            cloudStorageOrganizer = BaseApp.getSession().getUploader();
        }

        return cloudStorageOrganizer;
    }

    @JavascriptInterface
    public String getUserIdentification() {
        JSONObject identificationObject = new JSONObject();
        try {
            if(getCloudStorageOrganizer() != null) {
                identificationObject.put("sid", getCloudStorageOrganizer().getLocale());
            }
            // org.json drops a key whose value is null, so a null username leaves "username" out
            // of the result.
            identificationObject.put("username", this.currentUsername);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With an uploader present, the result looks like {"sid":"<locale>","username":"u1"}; a
        // JSONException leaves whatever was added before it.
        return identificationObject.toString();
    }

    /**
     * Keys read from the incoming payload; the first three are required or structural, the rest
     * optional.
     */
    private static final String USER_INFORMATION_CELLPHONE_KEY = "cellphone";
    private static final String USER_INFORMATION_EMAIL_KEY = "email";
    private static final String USER_INFORMATION_FIRSTNAME_KEY = "firstname";
    private static final String USER_INFORMATION_LASTNAME_KEY = "lastname";
    private static final String USER_INFORMATION_KV_NUMBER_KEY = "kvnumber";
    private static final String USER_INFORMATION_USERNAME_KEY = "username";
    private static final String USER_INFORMATION_USER_ID_KEY = "userid";
    private static final String USER_INFORMATION_VALID_TO_KEY = "validto";

    @JavascriptInterface
    public void saveUserData(String userData) {
        // A null payload or a missing uploader is ignored without any log.
        if(userData != null && getCloudStorageOrganizer() != null) {
            try {
                JsonParser jsonParser = new JsonParser();
                // getAsJsonObject throws when the top level is not an object; the broad catch
                // below handles it.
                JsonObject jsonObject = jsonParser.parse(userData).getAsJsonObject();

                JSONObject userInfo = new JSONObject();

                String username = JsonHelper.getString(jsonObject, USER_INFORMATION_USERNAME_KEY);
                String userId = JsonHelper.getString(jsonObject, USER_INFORMATION_USER_ID_KEY);
                long validTo = JsonHelper.getLong(jsonObject, USER_INFORMATION_VALID_TO_KEY);

                String cellphone = JsonHelper.getString(jsonObject, USER_INFORMATION_CELLPHONE_KEY);
                String email = JsonHelper.getString(jsonObject, USER_INFORMATION_EMAIL_KEY);
                String firstname = JsonHelper.getString(jsonObject, USER_INFORMATION_FIRSTNAME_KEY);
                String lastname = JsonHelper.getString(jsonObject, USER_INFORMATION_LASTNAME_KEY);
                String kvnumber = JsonHelper.getString(jsonObject, USER_INFORMATION_KV_NUMBER_KEY);

                // Each optional field is decrypted only when present and stored under a German
                // display label; absent fields are left out of userInfo.
                if(cellphone != null) {
                    userInfo.put("Telefonnnummer", CryptoAuth.decrypt(cellphone));
                }
                if(email != null) {
                    userInfo.put("E-Mail", CryptoAuth.decrypt(email));
                }
                if(firstname != null) {
                    userInfo.put("Vorname", CryptoAuth.decrypt(firstname));
                }
                if(lastname != null) {
                    userInfo.put("Nachname", CryptoAuth.decrypt(lastname));
                }
                if(kvnumber != null) {
                    userInfo.put("KV-Nummer", CryptoAuth.decrypt(kvnumber));
                }

                // userId and username are both required; if either is missing the payload is
                // logged and no profile is saved.
                if(userId == null || username == null) {
                    Log.d(TAG, String.format("Missing fields : [%s]", userData));
                } else {
                    // username is passed for two arguments, and userInfo goes in as a JSON string.
                    getCloudStorageOrganizer().saveProfile(null, userId, username, username, validTo, userInfo.toString(), false);
                }
            } catch (Exception e) {
                // Parse or decryption errors end up here; since saveProfile runs only after every
                // field decrypts, nothing is saved in that case.
                e.printStackTrace();
            }
        }
    }

}
