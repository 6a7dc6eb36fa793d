package app.dms;

/**
 * Drawables of the DMS media list, read from the generated R.
 */
public final class DrawableIds {
    /**
     * Copies of the app package's generated R values.
     */
    public static final int default_folder = app.R.drawable.default_folder;
    public static final int default_parallax_header = app.R.drawable.default_parallax_header;
    public static final int icon_add = app.R.drawable.icon_add;
    public static final int icon_delete = app.R.drawable.icon_delete;
    public static final int icon_done = app.R.drawable.icon_done;
    public static final int icon_upload = app.R.drawable.icon_upload;
}
