/*
 * Copies three drawable ids of the generated app.R into constants for code in this package.
 */
package app.common.android.lib.docscan;

/**
 * Drawable resources of the scanner's source chooser.
 */
public final class DrawableResources {
    public static final int default_ds_camerapreview = app.R.drawable.default_ds_camerapreview;
    public static final int default_ds_gallerypreview = app.R.drawable.default_ds_gallerypreview;
    public static final int default_ds_livepreview = app.R.drawable.default_ds_livepreview;
}
