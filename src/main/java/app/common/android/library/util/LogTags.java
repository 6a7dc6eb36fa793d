package app.common.android.library.util;

/**
 * The app's log tag.
 */
public final class LogTags {
    /**
     * Not the same tag as Constants.TAG.
     */
    public static final String TAG = "SMINGO";
}
