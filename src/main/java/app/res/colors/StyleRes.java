/*
 * Five style resource ids copied from app.R, for passing wherever an API takes a style id.
 */
package app.res.colors;

/**
 * Style resources of the UI base classes.
 */
public final class StyleRes {
    public static final int FullScreenBottomDialogTheme = app.R.style.FullScreenBottomDialogTheme;
    public static final int SO_BaseExpandedToolbarTextStyle = app.R.style.SO_BaseExpandedToolbarTextStyle;
    public static final int SO_BaseTextShadow = app.R.style.SO_BaseTextShadow;
    public static final int collapsedtoolbar = app.R.style.collapsedtoolbar;
    public static final int expandedtoolbar = app.R.style.expandedtoolbar;
}
