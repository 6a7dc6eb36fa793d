package de.almelor.project.android.helper;

/**
 * Authentication types: CODE_ONE basic auth, CODE_TWO token auth, CODE_THREE basic auth with the
 * encrypted password.
 */
public class CodeConstants {

    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;

    /**
     * These aliases name only CODE_ONE and CODE_TWO. CODE_THREE has no alias here.
     */
    public static final int AUTH_TYPE_DEFAULT = CODE_ONE;
    public static final int AUTH_TYPE_TOKEN = CODE_TWO;

    // the profile entry of the navigation belongs to token sessions
    public static final int NAVIGATION_PROFILE_AUTH_TYPE = CODE_TWO;
}
