package app.res.colors;

/**
 * Layout resources of the UI base classes.
 */
public final class LayoutRes {
    public static final int activity_default = app.R.layout.activity_default;
    public static final int fragment_base = app.R.layout.fragment_base;
    public static final int layout_bottomsheet_dialog_container = app.R.layout.layout_bottomsheet_dialog_container;
    public static final int layout_bottomsheet_dialog_container_item = app.R.layout.layout_bottomsheet_dialog_container_item;
    public static final int fragment_sonavigationdashboard = app.R.layout.fragment_sonavigationdashboard;
    public static final int layout_bottomsheet_item = app.R.layout.layout_bottomsheet_item;
    public static final int layout_navigationdashboard_bottomsheetdialog_action = app.R.layout.layout_navigationdashboard_bottomsheetdialog_action;
    public static final int layout_navigationdashboard_bottomsheetdialog_add = app.R.layout.layout_navigationdashboard_bottomsheetdialog_add;
    public static final int layout_navigationdashboard_button = app.R.layout.layout_navigationdashboard_button;
    public static final int layout_sonavigationdashboard_header = app.R.layout.layout_sonavigationdashboard_header;
}
