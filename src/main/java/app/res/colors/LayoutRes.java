package app.res.colors;

/**
 * Layout resources of the UI base classes.
 */
public final class LayoutRes {
    public static final int activity_default = app.R.layout.activity_default;
    public static final int fragment_base = app.R.layout.fragment_base;
    public static final int layout_bottomsheet_dialog_container = app.R.layout.layout_bottomsheet_dialog_container;
    public static final int layout_bottomsheet_dialog_container_item = app.R.layout.layout_bottomsheet_dialog_container_item;
}
