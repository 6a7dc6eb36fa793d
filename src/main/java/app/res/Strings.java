package app.res;

/**
 * Strings of the media detail screen, read from the generated R.
 */
public final class Strings {
    /**
     * String ids; getString turns them into the text.
     */
    public static final int STR_ExternalStoragePermissionNeeded = app.R.string.STR_ExternalStoragePermissionNeeded;
    public static final int STR_LoadFileFirst = app.R.string.STR_LoadFileFirst;
}
