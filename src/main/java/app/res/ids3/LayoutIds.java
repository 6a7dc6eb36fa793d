/*
 * Sixty-nine layout ids copied from app.R and sorted alphabetically. By prefix they fall into one
 * dialog layout, fragment layouts, layout_ pieces and row_ layouts. Each field reads the generated
 * app.R field of the same name. Removing or renaming a layout resource therefore makes this class
 * fail to compile until the field changes too. The numbers come from the resource compiler and
 * only hold within one build of the app.
 */
package app.res.ids3;

/**
 * Layout resources by name, read from the generated R. A name gets its field here once its
 * resource exists.
 */
public final class LayoutIds {
    public static final int dialog_filter = app.R.layout.dialog_filter;
    /**
     * The eighteen fragment_ layouts run from fragment_about to fragment_todolist.
     */
    public static final int fragment_about = app.R.layout.fragment_about;
    public static final int fragment_agenda = app.R.layout.fragment_agenda;
    public static final int fragment_appstartdetails = app.R.layout.fragment_appstartdetails;
    public static final int fragment_change_password = app.R.layout.fragment_change_password;
    public static final int fragment_chooser = app.R.layout.fragment_chooser;
    public static final int fragment_devices_bottom_sheet = app.R.layout.fragment_devices_bottom_sheet;
    public static final int fragment_eventlist = app.R.layout.fragment_eventlist;
    public static final int fragment_form = app.R.layout.fragment_form;
    public static final int fragment_guidedtour = app.R.layout.fragment_guidedtour;
    public static final int fragment_informationdetail = app.R.layout.fragment_informationdetail;
    public static final int fragment_ixdaren_forgot_password = app.R.layout.fragment_ixdaren_forgot_password;
    public static final int fragment_recyclerview = app.R.layout.fragment_recyclerview;
    public static final int fragment_settings = app.R.layout.fragment_settings;
    public static final int fragment_sologin = app.R.layout.fragment_sologin;
    public static final int fragment_soregistration = app.R.layout.fragment_soregistration;
    public static final int fragment_tabcontrol_base = app.R.layout.fragment_tabcontrol_base;
    public static final int fragment_test = app.R.layout.fragment_test;
    public static final int fragment_todolist = app.R.layout.fragment_todolist;
    /**
     * The layout_ pieces start here and run to layout_webview_no_internet.
     */
    public static final int layout_action_button = app.R.layout.layout_action_button;
    public static final int layout_action_userlogin_button = app.R.layout.layout_action_userlogin_button;
    public static final int layout_agenda_filter_item = app.R.layout.layout_agenda_filter_item;
    public static final int layout_agenda_filter_item_container = app.R.layout.layout_agenda_filter_item_container;
    public static final int layout_chooser = app.R.layout.layout_chooser;
    public static final int layout_chooser_tile = app.R.layout.layout_chooser_tile;
    public static final int layout_filteritem = app.R.layout.layout_filteritem;
    public static final int layout_guidedtour_toolbar = app.R.layout.layout_guidedtour_toolbar;
    public static final int layout_header_configswitch = app.R.layout.layout_header_configswitch;
    /**
     * The header scroll view has a default layout and a noauth_default layout; they are two
     * resources, so a change to one does not carry over to the other.
     */
    public static final int layout_header_scrollview_default = app.R.layout.layout_header_scrollview_default;
    public static final int layout_header_scrollview_noauth_default = app.R.layout.layout_header_scrollview_noauth_default;
    /**
     * The fourteen layout_informationdetail_ fields sit together. textview and textview_bold,
     * button and button_maproute, and webview and webview_container are each separate resources,
     * not one layout switched by style.
     */
    public static final int layout_informationdetail_address = app.R.layout.layout_informationdetail_address;
    public static final int layout_informationdetail_bitmaskview = app.R.layout.layout_informationdetail_bitmaskview;
    public static final int layout_informationdetail_button = app.R.layout.layout_informationdetail_button;
    public static final int layout_informationdetail_button_maproute = app.R.layout.layout_informationdetail_button_maproute;
    public static final int layout_informationdetail_container = app.R.layout.layout_informationdetail_container;
    public static final int layout_informationdetail_header_textview = app.R.layout.layout_informationdetail_header_textview;
    public static final int layout_informationdetail_image = app.R.layout.layout_informationdetail_image;
    public static final int layout_informationdetail_mapview_container = app.R.layout.layout_informationdetail_mapview_container;
    public static final int layout_informationdetail_overallcontainer = app.R.layout.layout_informationdetail_overallcontainer;
    public static final int layout_informationdetail_tabcontainer = app.R.layout.layout_informationdetail_tabcontainer;
    public static final int layout_informationdetail_textview = app.R.layout.layout_informationdetail_textview;
    public static final int layout_informationdetail_textview_bold = app.R.layout.layout_informationdetail_textview_bold;
    public static final int layout_informationdetail_webview = app.R.layout.layout_informationdetail_webview;
    public static final int layout_informationdetail_webview_container = app.R.layout.layout_informationdetail_webview_container;
    public static final int layout_login_additional_button = app.R.layout.layout_login_additional_button;
    public static final int layout_poweredby_ixdaren_auth = app.R.layout.layout_poweredby_ixdaren_auth;
    public static final int layout_session_options = app.R.layout.layout_session_options;
    /**
     * Holds the same id as LayoutRes.layout_settings_section; both read
     * app.R.layout.layout_settings_section.
     */
    public static final int layout_settings_section = app.R.layout.layout_settings_section;
    public static final int layout_settings_switch = app.R.layout.layout_settings_switch;
    /**
     * The account row and its container are separate layouts: rows are inflated on their own and
     * added to the container.
     */
    public static final int layout_sologin_demoaccounts_account_row = app.R.layout.layout_sologin_demoaccounts_account_row;
    public static final int layout_sologin_demoaccounts_container = app.R.layout.layout_sologin_demoaccounts_container;
    public static final int layout_tab_control_navigation = app.R.layout.layout_tab_control_navigation;
    public static final int layout_tab_control_webview_container = app.R.layout.layout_tab_control_webview_container;
    public static final int layout_webview_no_internet = app.R.layout.layout_webview_no_internet;
    /**
     * Fifteen row_ layouts close the list, from row_agendalist to row_usergrouplist.
     */
    public static final int row_agendalist = app.R.layout.row_agendalist;
    public static final int row_eventlist = app.R.layout.row_eventlist;
    /**
     * row_locationlist, row_locationmapgrid and row_locationmaplist are three separate rows, so
     * code that switches between grid and list has to name the matching field.
     */
    public static final int row_locationlist = app.R.layout.row_locationlist;
    public static final int row_locationmapgrid = app.R.layout.row_locationmapgrid;
    public static final int row_locationmaplist = app.R.layout.row_locationmaplist;
    public static final int row_masterdetail = app.R.layout.row_masterdetail;
    public static final int row_masterdetail_titleonly = app.R.layout.row_masterdetail_titleonly;
    /**
     * Holds the same id as AppResources.row_medialist.
     */
    public static final int row_medialist = app.R.layout.row_medialist;
    public static final int row_navigationdashboard_add = app.R.layout.row_navigationdashboard_add;
    public static final int row_navigationdashboard_layout = app.R.layout.row_navigationdashboard_layout;
    public static final int row_permissionitemlist = app.R.layout.row_permissionitemlist;
    public static final int row_pimwatchlist = app.R.layout.row_pimwatchlist;
    public static final int row_selralin = app.R.layout.row_selralin;
    public static final int row_todolist = app.R.layout.row_todolist;
    public static final int row_usergrouplist = app.R.layout.row_usergrouplist;
}
