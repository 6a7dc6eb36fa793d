package de.almelor.project.android.helper;

/**
 * Turns a url into a name that can be used as a file name.
 */
public class UrlHelper {

    private static final String NOT_IN_FILE_NAME = "[^A-Za-z0-9._-]";

    public static boolean needsConversion(String url) {
        return url != null && url.matches(".*" + NOT_IN_FILE_NAME + ".*");
    }

    public static String toFileName(String url) {
        // Every character other than letters, digits, '.', '_' and '-' becomes '_'. "a/b?c" gives
        // "a_b_c", so different urls can give the same name.
        return url.replaceAll(NOT_IN_FILE_NAME, "_");
    }
}
