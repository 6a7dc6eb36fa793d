package app.res.colors;

/**
 * Drawable resources of the UI base classes.
 */
public final class DrawableRes {
    public static final int icon_arrow_back = app.R.drawable.icon_arrow_back;
    public static final int icon_close = app.R.drawable.icon_close;
    public static final int icon_save = app.R.drawable.icon_save;
}
