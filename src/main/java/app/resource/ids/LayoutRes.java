/*
 * Copies twelve layout ids from the generated app.R into constants of the same names, each holding
 * exactly the int value of its R field. The class is final and declares only static fields, so it
 * carries no state and is read through its constants alone. Renaming or removing one of these
 * layouts in the resources makes this class fail to compile.
 */
package app.resource.ids;

/**
 * Layout resources of the navigation drawer and dashboard.
 */
public final class LayoutRes {
    public static final int activity_sonavigationdrawer = app.R.layout.activity_sonavigationdrawer;
    public static final int fragment_sonavigationdashboard = app.R.layout.fragment_sonavigationdashboard;
    public static final int layout_bottomsheet_item = app.R.layout.layout_bottomsheet_item;
    public static final int layout_header_scrollview_default = app.R.layout.layout_header_scrollview_default;
    public static final int layout_navigationdashboard_bottomsheetdialog_action = app.R.layout.layout_navigationdashboard_bottomsheetdialog_action;
    public static final int layout_navigationdashboard_bottomsheetdialog_add = app.R.layout.layout_navigationdashboard_bottomsheetdialog_add;
    public static final int layout_navigationdashboard_button = app.R.layout.layout_navigationdashboard_button;
    public static final int layout_sonavigationdashboard_header = app.R.layout.layout_sonavigationdashboard_header;
    public static final int layout_sonavigationdrawer_scrollview = app.R.layout.layout_sonavigationdrawer_scrollview;
    public static final int row_sonavigationdrawer_action = app.R.layout.row_sonavigationdrawer_action;
    public static final int row_sonavigationdrawer_item = app.R.layout.row_sonavigationdrawer_item;
    public static final int row_sonavigationdrawer_item_selected = app.R.layout.row_sonavigationdrawer_item_selected;
}
