/*
 * Copies three drawable ids of the generated app.R into constants that code in this package can
 * use.
 */
package app.base.lib.core.config;

/**
 * Drawable ids of the DMS upload sources.
 */
public final class DrawableIds {
    public static final int icon_inputtype_camera = app.R.drawable.icon_inputtype_camera;
    public static final int icon_inputtype_document = app.R.drawable.icon_inputtype_document;
    public static final int icon_inputtype_video = app.R.drawable.icon_inputtype_video;
}
