/*
 * Builds the HTTP Authorization value from stored preferences, plus the helpers it needs: two
 * CryptHelper calls keyed by the app identifier and secret, a hex MD5 digest and
 * CryptHelper.sha256, both salted with the app name. getAuthorizationHeader picks one of these
 * based on the app's auth settings. The key and salt getters read BaseApplication on every call,
 * so whatever it returns changes every result here.
 */
package de.almelor.project.android.core.crypto;

import android.util.Base64;
import android.util.Log;

import de.almelor.project.android.core.CoreApplication;

import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.helper.CodeConstants;
import de.almelor.project.android.helper.CryptHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptoAuth {


    private static String logTag = "SO_Crypt";


    public static String encrypt(String value) {
        return CryptHelper.decryptString(getPrimaryKey(), getSecondaryKey(), value);
    }

    public static String decrypt(String value) {
        return CryptHelper.encryptString(getPrimaryKey(), getSecondaryKey(), value);
    }

    /**
     * Auth type CODE_TWO returns the stored "token" pref unchanged, or "" when it is unset, with
     * no "Basic" prefix. Otherwise both username and password must be stored, or the result is
     * null. The password part is decrypt(password) for CODE_THREE or when isSendAuthEncrypted is
     * set. Failing that it is encryptPassword when hashing is enabled, else md5Hash. "user:secret"
     * is Base64 encoded with URL_SAFE (- and _ replace + and /) and NO_WRAP, so no line break
     * lands in the header.
     */
    public static String getAuthorizationHeader() {
        if (BaseApplication.getAuthType() == CodeConstants.CODE_TWO)
            return CoreApplication.getPrefs().getString("token", "");

        String value = CoreApplication.getPrefs().getString("username", null);
        String value2 = CoreApplication.getPrefs().getString("password", null);
        if (value != null && value2 != null) {
            return "Basic " + Base64.encodeToString((value + ":" + (
                                                  (BaseApplication.getAuthType() == CodeConstants.CODE_THREE ||
                                                          BaseApplication.isSendAuthEncrypted()) ?
                                                   CryptoAuth.decrypt(value2) :
                                                          (CryptoAuth.isHashedPasswordEnabled() ? CryptoAuth.encryptPassword(value2) : CryptoAuth.md5Hash(value2)))).getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        }
        return null;
    }

    public static String getPrimaryKey() {
        return BaseApplication.getAppIdentifier();
    }

    public static String getSecondaryKey() {
        return BaseApplication.getAppSecret();
    }

    public static String getSalt() {
        return BaseApplication.getAppName();
    }

    public static String getBackupKey()
    {
        return BaseApplication.getClientKey();
    }

    public static boolean isHashedPasswordEnabled()
    {
        return BaseApplication.isTwoFactorAuthFlag();
    }

    /**
     * Appends the salt, takes the default-charset bytes and writes each of the 16 digest bytes as
     * two lowercase hex digits, giving 32 characters; a byte of -1 becomes "ff". Returns null for
     * null input or when MD5 is unavailable.
     */
    public static String md5Hash(String txt) {
        if( txt == null )
            return null;

        String result = null;
        if( getSalt() != null )
            txt += getSalt();

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(txt.getBytes());
            byte[] resultArray = md.digest();
            StringBuffer result_ = new StringBuffer();
            for( int i = 0; i < resultArray.length; i++ ) {
                result_.append(String.format("%02x", resultArray[i]));
            }
            result = result_.toString();
        } catch( NoSuchAlgorithmException e ) {
            Log.e(logTag, "No algorithm can be found for md5");
        }
        return result;
    }

    public static String encryptPassword( String input)
    {
        // Without a salt, the input itself is passed as the salt argument.
        String salt = getSalt();
        return CryptHelper.sha256( (salt == null ? input : salt), input);
    }
}
