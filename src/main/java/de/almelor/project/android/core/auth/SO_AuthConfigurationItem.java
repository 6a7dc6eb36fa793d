/*
 * Holds the authentication configuration for the app and builds it from JSON through the nested
 * AuthConfigDeserializer, which reads each key by name, maps a legacy flag and hands nested
 * objects to their own parsers. Login users and external auth configurations arrive as encrypted
 * strings and are only decrypted and parsed on the first getter call, then cached. Setting the
 * user records its id in shared preferences under "currentUserId", and setting the OTP auth URL
 * stores it in a per-user JSON map under "otpauthurl". getOtpauthurl reads that map back, so the
 * user must be set before the URL for the URL to be stored.
 */
package de.almelor.project.android.core.auth;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.database.DemoLoginUser;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.database.UserItem;
import de.almelor.project.android.core.gson.SO_ExternalAuthConfigItem;
import de.almelor.project.android.core.crypto.CryptoAuth;
import de.almelor.project.android.helper.CodeConstants;
import de.almelor.project.android.helper.CryptHelper;
import de.almelor.project.android.helper.JsonHelper;
import de.almelor.project.android.helper.contract.Parser;
import de.almelor.project.android.core.CoreApplication;
import app.base.prefs.ServiceCallback;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SO_AuthConfigurationItem {
    private int enableauthentication;
    private int authenticationtype;
    private int forceauthentication;

    private String authenticationurl;
    private String registrationurl;
    private String changepasswordurl;
    private UserItem user;
    /**
     * Cached parsed forms of loginusers and externalauthconfigurations; null until the matching
     * getter decrypts successfully or setLoginuserItems supplies a list.
     */
    private List<DemoLoginUser> loginuserItems;
    private List<SO_ExternalAuthConfigItem> externalauthconfigurationItems;
    /**
     * Encrypted JSON arrays as received; only getLoginUserItems and getExternalauthconfigurations
     * decrypt them.
     */
    private String loginusers;
    private String externalauthconfigurations;
    private int sendAuthEncrypted;
    /**
     * The deserializer reads this from the nested user object, not the top level, so it stays 0
     * when the JSON has no user.
     */
    private int disableLoginCredentialsChange = 0;
    private int newvalidateprovider;
    private List<String> providerservicestovalidate;
    private NavigationItem credentials;
    private SO_PasswordComplexityItem passwordcomplexity;

    /**
     * This instance's own values; getOtpauthurl falls back to shared preferences only when
     * otpauthurl is null.
     */
    private String otpauthurl, otpconfirmurl;
    private int disableMobileData, twofactorenabled;

    /**
     * @return the authenticationtype
     */
    public int getAuthenticationtype() {
        return authenticationtype;
    }

    /**
     * @return the authenticationurl
     */
    public String getAuthenticationurl() {
        return authenticationurl;
    }

    /**
     * @return the changePasswordUrl
     */
    public String getChangepasswordurl() {
        return changepasswordurl;
    }

    public NavigationItem getCredentials() {
        return credentials;
    }

    public int getDisableLoginCredentialsChange() {
        return disableLoginCredentialsChange;
    }

    public int getDisableMobileData() {
        return disableMobileData;
    }

    /**
     * @return the enableauthentication
     */
    public int getEnableauthentication() {
        return enableauthentication;
    }

    /**
     * The cache is filled only when decryption returns non-null, so a failed decryption returns
     * null and is tried again on the next call. The list comes from Arrays.asList and is
     * fixed-size: set works, while add and remove throw.
     */
    public List<SO_ExternalAuthConfigItem> getExternalauthconfigurations() {
        // Decrypted and parsed on first access
        if (externalauthconfigurationItems == null && externalauthconfigurations != null) {
            String jsonDecryptedPassword = CryptHelper.decryptString(CryptoAuth.getBackupKey(), CryptoAuth.getSecondaryKey(), externalauthconfigurations);
            if (jsonDecryptedPassword != null) {
                externalauthconfigurationItems = Arrays.asList(BaseApplication.getGson().fromJson(jsonDecryptedPassword, SO_ExternalAuthConfigItem[].class));
            }
        }
        return externalauthconfigurationItems;
    }

    /**
     * @return the forceauthentication
     */
    public int getForceauthentication() {
        return forceauthentication;
    }

    /**
     * @return the login users, decrypted and parsed on first access
     */
    public List<DemoLoginUser> getLoginUserItems() {
        // Same lazy scheme as getExternalauthconfigurations; once setLoginuserItems has supplied a
        // list, the encrypted loginusers string is never read.
        if (loginuserItems == null && loginusers != null) {
            String jsonDecryptedPassword = CryptHelper.decryptString(CryptoAuth.getBackupKey(), CryptoAuth.getSecondaryKey(), loginusers);
            if (jsonDecryptedPassword != null) {
                loginuserItems = Arrays.asList(BaseApplication.getGson().fromJson(jsonDecryptedPassword, DemoLoginUser[].class));
            }
        }
        return loginuserItems;
    }

    public int getNewValidateProvider() {
        return newvalidateprovider;
    }

    public String getOtpauthurl() {
        // When no URL has been set on this object, falls back to the stored preference. That
        // preference is written by setOtpauthurl as a JSON map from user id to URL, so the
        // fallback returns the entry for the current user, or an empty string when there is none.
        if (otpauthurl != null)
            return otpauthurl;
        // A missing preference reads as an empty string, for which Gson returns null; the null
        // check below then yields an empty URL.
        Map<String, String> userOtpMap = new Gson().fromJson(CoreApplication.getPrefs().getString("otpauthurl", ""), new TypeToken<Map<String, String>>() {
        }.getType());
        // Keys the lookup by the current user's id or, when no user with an id is set, by the id
        // setUser last stored. With a map holding only key "42", id 42 yields that URL and any
        // other id yields an empty string.
        String userId = user != null && user.getId() != null ? user.getId().toString() : CoreApplication.getPrefs().getString("currentUserId", "");
        String url = userOtpMap == null ? null : userOtpMap.get(userId);
        return url == null ? "" : url;
    }

    /**
     * @return the otpConfirmUrl
     */
    public String getOtpconfirmurl() {
        return otpconfirmurl;
    }

    public SO_PasswordComplexityItem getPasswordcomplexity() {
        return passwordcomplexity;
    }

    public List<String> getProviderservicestovalidate() {
        return providerservicestovalidate;
    }

    /**
     * @return the registrationurl
     */
    public String getRegistrationurl() {
        return registrationurl;
    }

    public int getSendAuthEncrypted() {
        return sendAuthEncrypted;
    }

    public int getTwoFactorAuth() {
        return twofactorenabled;
    }

    /**
     * @return the user
     */
    public UserItem getUser() {
        return user;
    }

    /**
     * @param authenticationtype
     */
    public void setAuthenticationtype(int authenticationtype) {
        this.authenticationtype = authenticationtype;
    }

    /**
     * @param authenticationurl
     */
    public void setAuthenticationurl(String authenticationurl) {
        this.authenticationurl = authenticationurl;
    }

    /**
     * @param changepasswordurl the changePasswordUrl to set
     */
    public void setChangepasswordurl(String changepasswordurl) {
        this.changepasswordurl = changepasswordurl;
    }

    public void setCredentials(NavigationItem credentials) {
        this.credentials = credentials;
    }

    public void setDisableLoginCredentialsChange(int disableLoginCredentialsChange) {
        this.disableLoginCredentialsChange = disableLoginCredentialsChange;
    }

    public void setDisableMobileData(int disableMobileData) {
        this.disableMobileData = disableMobileData;
    }

    /**
     * @param enableauthentication the enableauthentication to set
     */
    public void setEnableauthentication(int enableauthentication) {
        this.enableauthentication = enableauthentication;
    }

    public void setExternalauthconfigurations(String externalauthconfigurations) {
        this.externalauthconfigurations = externalauthconfigurations;
    }

    /**
     * @param forceauthentication the forceauthentication to set
     */
    public void setForceauthentication(int forceauthentication) {
        this.forceauthentication = forceauthentication;
    }

    /**
     * @param loginuserItems the login user items to set
     */
    public void setLoginuserItems(List<DemoLoginUser> loginuserItems) {
        this.loginuserItems = loginuserItems;
    }

    public void setLoginusers(String loginusers) {
        this.loginusers = loginusers;
    }

    public void setNewvalidateprovider(int newvalidateprovider) {
        this.newvalidateprovider = newvalidateprovider;
    }

    public void setOtpauthurl(String otpAuthUrl) {
        this.otpauthurl = otpAuthUrl;
        // The field is always assigned, but only a non-empty URL with a user set is persisted, so
        // a null or empty URL clears this instance's value without touching the stored map.
        if (otpAuthUrl != null && !otpAuthUrl.isEmpty() && user != null) {
            try {
                //Set otpUrl in shared preference, assign it to user id
                Gson gson = new Gson();
                Type type = new TypeToken<Map<String, String>>() {
                }.getType();
                // Reads the existing map first so URLs stored for other users are kept; this
                // user's entry is added or replaced.
                Map<String, String> userOtpMap = gson.fromJson(CoreApplication.getPrefs().getString("otpauthurl", ""), type);
                if (userOtpMap == null)
                    userOtpMap = new HashMap<>();
                userOtpMap.put(user.getId().toString(), otpAuthUrl);
                String json = gson.toJson(userOtpMap);
                ServiceCallback.PreferencesEditor editor = CoreApplication.getPrefs().edit();
                editor.putString("otpauthurl", json);
                editor.commit();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param otpConfirmUrl the otpConfirmUrl to set
     */
    public void setOtpconfirmurl(String otpConfirmUrl) {
        this.otpconfirmurl = otpConfirmUrl;
    }

    public void setPasswordcomplexity(SO_PasswordComplexityItem passwordcomplexity) {
        this.passwordcomplexity = passwordcomplexity;
    }

    public void setProviderservicestovalidate(List<String> providerservicestovalidate) {
        this.providerservicestovalidate = providerservicestovalidate;
    }

    /**
     * @param registrationurl the registrationurl to set
     */
    public void setRegistrationurl(String registrationurl) {
        this.registrationurl = registrationurl;
    }

    public void setSendAuthEncrypted(int sendAuthEncrypted) {
        this.sendAuthEncrypted = sendAuthEncrypted;
    }

    public void setTwoFactorAuth(int twofactorenabled) {
        this.twofactorenabled = twofactorenabled;
    }

    /**
     * @param user the user to set
     */
    public void setUser(UserItem user) {
        this.user = user;
        // Only a user with an id touches shared preferences; the stored id is what getOtpauthurl
        // falls back to when an instance has no user.
        if (user.getId() != null) {
            //Store logged in user id in shared prefs
            String currentUserId = CoreApplication.getPrefs().getString("currentUserId", "");
            // Skips the write when the stored id already equals this user's id, so repeated calls
            // for the same user commit nothing.
            if (currentUserId != null && (currentUserId.isEmpty() || !currentUserId.equals(user.getId().toString()))) {
                //Set the user id to shared prefs when it has NOT been set or if it is not the logged in user
                ServiceCallback.PreferencesEditor editor = CoreApplication.getPrefs().edit();
                editor.putString("currentUserId", user.getId().toString());
                editor.commit();
            }
        }
    }

    public SO_AuthConfigurationItem() {
        super();
    }

    public SO_AuthConfigurationItem(int enableauthentication, String authenticationurl, UserItem user) {
        this.enableauthentication = enableauthentication;
        this.authenticationurl = authenticationurl;
        this.user = user;
    }

    public SO_AuthConfigurationItem(int enableauthentication, int authenticationtype, int forceauthentication, String authenticationurl, UserItem user) {
        this.enableauthentication = enableauthentication;
        this.authenticationtype = authenticationtype;
        this.forceauthentication = forceauthentication;
        this.authenticationurl = authenticationurl;
        this.user = user;
    }

    public SO_AuthConfigurationItem(int enableauthentication, int authenticationtype, int forceauthentication, String authenticationurl, String registrationurl, UserItem user) {
        this.enableauthentication = enableauthentication;
        this.authenticationtype = authenticationtype;
        this.forceauthentication = forceauthentication;
        this.authenticationurl = authenticationurl;
        this.registrationurl = registrationurl;
        this.user = user;
    }

    /**
     * Builds a new Gson with the custom deserializer on each call; the deserializer reads keys
     * explicitly, so JSON key names need not match field names.
     */
    public static SO_AuthConfigurationItem fromJson(String json) {
        final Gson gson = new GsonBuilder()
                .registerTypeAdapter(SO_AuthConfigurationItem.class, new AuthConfigDeserializer())
                .create();
        return gson.fromJson(json, SO_AuthConfigurationItem.class);
    }

    public static class AuthConfigDeserializer implements JsonDeserializer<SO_AuthConfigurationItem> {
        @Override
        public SO_AuthConfigurationItem deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
            // Fills fields through setters rather than directly, so the preference side effects of
            // setUser and setOtpauthurl run during parsing.
            SO_AuthConfigurationItem item = new SO_AuthConfigurationItem();
            final JsonObject jsonObject = json.getAsJsonObject();

            item.setEnableauthentication(JsonHelper.getInt(jsonObject, "enableauthentication"));

            // -1 marks a missing key. For example, JSON with no authenticationtype and
            // tokenauthentication 1 ends up with CODE_TWO, while any other tokenauthentication
            // value gives CODE_ONE.
            item.setAuthenticationtype(JsonHelper.getIntOrDefault(jsonObject, "authenticationtype", -1));
            if (item.getAuthenticationtype() == -1) {
                // Fall back to the older "tokenauthentication" flag
                item.setAuthenticationtype(JsonHelper.getInt(jsonObject, "tokenauthentication") == 1 ? CodeConstants.CODE_TWO : CodeConstants.CODE_ONE);
            }
            item.setForceauthentication(JsonHelper.getInt(jsonObject, "forceauthentication"));

            item.setSendAuthEncrypted(JsonHelper.getInt(jsonObject, "sendauthencrypted"));
            item.setAuthenticationurl(JsonHelper.getString(jsonObject, "authenticationurl"));
            item.setRegistrationurl(JsonHelper.getString(jsonObject, "registrationurl"));
            item.setChangepasswordurl(JsonHelper.getString(jsonObject, "changepasswordurl"));

            item.setNewvalidateprovider(JsonHelper.getInt(jsonObject, "newvalidateprovider"));

            // The user is set here, before the OTP URL further down, because setOtpauthurl stores
            // the URL only when a user is present and keys it by that user's id.
            JsonObject userJson = JsonHelper.getObject(jsonObject, "user");
            if (userJson != null) {
                item.setUser(BaseApplication.getGson().fromJson(userJson.toString(), UserItem.class));
                item.setDisableLoginCredentialsChange(JsonHelper.getInt(userJson, "disablecredentialchange"));
                item.setDisableMobileData(JsonHelper.getIntOrDefault(userJson, "disablemobiledata", 0));
            }

            // userJson is reused as a holder for each nested object in turn, credentials and then
            // passwordcomplexity; each is passed to its own fromJson as a string.
            userJson = JsonHelper.getObject(jsonObject, "credentials");
            if (userJson != null) {
                item.setCredentials(NavigationItem.fromJson(userJson.toString()));
            }

            // Kept encrypted here; decryption happens on the first call to getLoginUserItems.
            item.setLoginusers(JsonHelper.getString(jsonObject, "loginusers"));

            userJson = JsonHelper.getObject(jsonObject, "passwordcomplexity");
            if (userJson != null) {
                item.setPasswordcomplexity(SO_PasswordComplexityItem.fromJson(userJson.toString()));
            }

            // The parser returns its input unchanged, so the list holds the raw strings of the
            // JSON array.
            item.setProviderservicestovalidate(JsonHelper.parseList(jsonObject, "providerservicestovalidate", new Parser<String>() {
                @Override
                public String parse(String s) {
                    return s;
                }
            }));

            item.setExternalauthconfigurations(JsonHelper.getString(jsonObject, "externalauthconfigurations"));
            item.setTwoFactorAuth(JsonHelper.getInt(jsonObject, "twofactorenabled"));
            // Must follow setUser above; when a user is present this also writes the URL into the
            // per-user preference map.
            item.setOtpauthurl(JsonHelper.getString(jsonObject, "otpauthurl"));
            item.setOtpconfirmurl(JsonHelper.getString(jsonObject, "otpconfirmurl"));

            return item;
        }
    }
}
