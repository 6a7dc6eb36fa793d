package app.common;

/**
 * The log tag the app's classes share.
 */
public final class Constants {
    /**
     * Not the same tag as LogTags.TAG, so a log filter has to match both.
     */
    public static final String TAG = "Portal";
}
