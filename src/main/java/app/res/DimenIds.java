/*
 * Five dimension resource ids, not sizes: a pixel value comes from resolving one through
 * Resources. default_element_spacing reads the same app.R field as DimenRes and both ids3 classes.
 */
package app.res;

/**
 * Dimensions, read from the generated R.
 */
public final class DimenIds {
    public static final int chooser_top_padding = app.R.dimen.chooser_top_padding;
    public static final int corner_radius = app.R.dimen.corner_radius;
    public static final int default_element_spacing = app.R.dimen.default_element_spacing;
    public static final int default_fab_bottom_padding = app.R.dimen.default_fab_bottom_padding;
    public static final int layer_padding = app.R.dimen.layer_padding;
}
