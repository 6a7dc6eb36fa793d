/*
 * Copies fifteen drawable ids from the generated app.R into constants of the same names, each
 * holding exactly its R field's int value. The class is final and declares only static fields.
 */
package app.valvono;

/**
 * Drawable resources of the scanner's screens.
 */
public final class DrawableResources {
    public static final int default_ds_camera = app.R.drawable.default_ds_camera;
    public static final int default_ds_cancel_livepreview = app.R.drawable.default_ds_cancel_livepreview;
    public static final int default_ds_delete = app.R.drawable.default_ds_delete;
    public static final int default_ds_done_livepreview = app.R.drawable.default_ds_done_livepreview;
    public static final int default_ds_edge_big = app.R.drawable.default_ds_edge_big;
    public static final int default_ds_edge_small = app.R.drawable.default_ds_edge_small;
    /**
     * Edge detection, grid and scale each come as an _off and an _on pair of ids.
     */
    public static final int default_ds_edgedetection_off = app.R.drawable.default_ds_edgedetection_off;
    public static final int default_ds_edgedetection_on = app.R.drawable.default_ds_edgedetection_on;
    /**
     * Flash has three ids, auto, off and on, rather than a pair.
     */
    public static final int default_ds_flash_auto = app.R.drawable.default_ds_flash_auto;
    public static final int default_ds_flash_off = app.R.drawable.default_ds_flash_off;
    public static final int default_ds_flash_on = app.R.drawable.default_ds_flash_on;
    public static final int default_ds_grid_off = app.R.drawable.default_ds_grid_off;
    public static final int default_ds_grid_on = app.R.drawable.default_ds_grid_on;
    public static final int default_ds_scale_off = app.R.drawable.default_ds_scale_off;
    public static final int default_ds_scale_on = app.R.drawable.default_ds_scale_on;
}
