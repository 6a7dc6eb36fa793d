package de.almelor.project.android.helper;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * SHA-256 hashes (lower-case hex) and AES/CBC string encryption: the key is the SHA-256 of the
 * first string, the IV the first 16 bytes of the SHA-256 of the second; the cipher text is
 * Base64. A value that cannot be encrypted or decrypted gives null.
 */
public class CryptHelper {

    /**
     * sha256 hashes value then salt, while sha256Salted hashes salt then value. Swapping the two
     * methods changes the hash.
     */
    public static String sha256(String value, String salt) {
        return hex(digest(value + salt), false);
    }

    public static String sha256Salted(String salt, String value, boolean upperCase) {
        return hex(digest(salt + value), upperCase);
    }

    public static String encryptString(String key, String iv, String value) {
        try {
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key, iv);
            // NO_WRAP leaves out line breaks, so decryptString must decode with the same flag.
            return Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decryptString(String key, String iv, String value) {
        try {
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, iv);
            return new String(cipher.doFinal(Base64.decode(value, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // SHA-256 gives 32 bytes, so the key is 256-bit AES. The IV is cut to the 16-byte AES
        // block.
        cipher.init(mode, new SecretKeySpec(digest(key), "AES"), new IvParameterSpec(Arrays.copyOf(digest(iv), 16)));
        return cipher;
    }

    private static byte[] digest(String value) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // SHA-256 is required on every Java platform, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes, boolean upperCase) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // A negative byte is formatted unsigned (-1 gives "ff"), so 32 bytes always give 64
            // characters.
            sb.append(String.format(upperCase ? "%02X" : "%02x", b));
        }
        return sb.toString();
    }
}
