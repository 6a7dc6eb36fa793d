/*
 * Five dimension resource ids, to be resolved through Resources rather than used as pixel values.
 * default_element_spacing holds the same id as the DimenIds field of that name.
 */
package app.res.colors;

/**
 * Dimension resources of the UI base classes.
 */
public final class DimenRes {
    public static final int default_border = app.R.dimen.default_border;
    public static final int default_element_spacing = app.R.dimen.default_element_spacing;
    public static final int default_parallax_header_height = app.R.dimen.default_parallax_header_height;
    public static final int default_toolbar_content_height = app.R.dimen.default_toolbar_content_height;
    public static final int richtext_toolbar_height_double = app.R.dimen.richtext_toolbar_height_double;
}
