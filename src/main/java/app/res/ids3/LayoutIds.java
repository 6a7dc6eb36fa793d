package app.res.ids3;

/**
 * Layout resources by name, read from the generated R. A name gets its field here once its
 * resource exists.
 */
public final class LayoutIds {
    public static final int dialog_filter = app.R.layout.dialog_filter;
    public static final int fragment_agenda = app.R.layout.fragment_agenda;
    public static final int fragment_eventlist = app.R.layout.fragment_eventlist;
    public static final int fragment_informationdetail = app.R.layout.fragment_informationdetail;
    public static final int fragment_recyclerview = app.R.layout.fragment_recyclerview;
    public static final int fragment_todolist = app.R.layout.fragment_todolist;
    public static final int layout_agenda_filter_item = app.R.layout.layout_agenda_filter_item;
    public static final int layout_agenda_filter_item_container = app.R.layout.layout_agenda_filter_item_container;
    public static final int layout_filteritem = app.R.layout.layout_filteritem;
    public static final int layout_header_scrollview_default = app.R.layout.layout_header_scrollview_default;
    public static final int layout_informationdetail_overallcontainer = app.R.layout.layout_informationdetail_overallcontainer;
    public static final int layout_session_options = app.R.layout.layout_session_options;
    public static final int row_agendalist = app.R.layout.row_agendalist;
    public static final int row_eventlist = app.R.layout.row_eventlist;
    public static final int row_locationlist = app.R.layout.row_locationlist;
    public static final int row_locationmapgrid = app.R.layout.row_locationmapgrid;
    public static final int row_locationmaplist = app.R.layout.row_locationmaplist;
    public static final int row_medialist = app.R.layout.row_medialist;
    public static final int row_permissionitemlist = app.R.layout.row_permissionitemlist;
    public static final int row_pimwatchlist = app.R.layout.row_pimwatchlist;
    public static final int row_selralin = app.R.layout.row_selralin;
    public static final int row_todolist = app.R.layout.row_todolist;
    public static final int row_usergrouplist = app.R.layout.row_usergrouplist;
}
