/*
 * Forty drawable ids copied from app.R and kept in alphabetical order, so a new field goes in at
 * its sorted place. Each value is assigned by the resource compiler and can change with any build.
 * That makes these values unfit for storing in preferences or for sending elsewhere.
 */
package app.res.ids3;

/**
 * Drawable resources by name, read from the generated R. A name gets its field here once its
 * resource exists.
 */
public final class DrawableIds {
    public static final int background_filter = app.R.drawable.background_filter;
    public static final int background_right_divider = app.R.drawable.background_right_divider;
    public static final int btn_icon_delete = app.R.drawable.btn_icon_delete;
    public static final int btn_icon_done = app.R.drawable.btn_icon_done;
    /**
     * The event book and unbook buttons each come in two variants named by a color suffix; callers
     * choose a variant by naming the field.
     */
    public static final int btn_icon_event_book_green = app.R.drawable.btn_icon_event_book_green;
    public static final int btn_icon_event_book_white = app.R.drawable.btn_icon_event_book_white;
    public static final int btn_icon_event_unbook_red = app.R.drawable.btn_icon_event_unbook_red;
    public static final int btn_icon_event_unbook_white = app.R.drawable.btn_icon_event_unbook_white;
    public static final int btn_icon_fax = app.R.drawable.btn_icon_fax;
    public static final int btn_icon_mail = app.R.drawable.btn_icon_mail;
    public static final int btn_icon_phone = app.R.drawable.btn_icon_phone;
    public static final int btn_icon_url = app.R.drawable.btn_icon_url;
    public static final int default_navigation_drawer_user_icon = app.R.drawable.default_navigation_drawer_user_icon;
    /**
     * ic_bitmask_1 to ic_bitmask_8 are eight separate fields, not an array, so code that picks one
     * by number has to map the number to a field itself.
     */
    public static final int ic_bitmask_1 = app.R.drawable.ic_bitmask_1;
    public static final int ic_bitmask_2 = app.R.drawable.ic_bitmask_2;
    public static final int ic_bitmask_3 = app.R.drawable.ic_bitmask_3;
    public static final int ic_bitmask_4 = app.R.drawable.ic_bitmask_4;
    public static final int ic_bitmask_5 = app.R.drawable.ic_bitmask_5;
    public static final int ic_bitmask_6 = app.R.drawable.ic_bitmask_6;
    public static final int ic_bitmask_7 = app.R.drawable.ic_bitmask_7;
    public static final int ic_bitmask_8 = app.R.drawable.ic_bitmask_8;
    public static final int ic_directions_black_24dp = app.R.drawable.ic_directions_black_24dp;
    public static final int ic_launcher = app.R.drawable.ic_launcher;
    public static final int icon_agenda_color_filter = app.R.drawable.icon_agenda_color_filter;
    /**
     * icon_arrow_back, icon_close and icon_save read the same app.R fields as the DrawableRes
     * fields of those names, so both classes give equal ids.
     */
    public static final int icon_arrow_back = app.R.drawable.icon_arrow_back;
    public static final int icon_close = app.R.drawable.icon_close;
    public static final int icon_contact_medium = app.R.drawable.icon_contact_medium;
    public static final int icon_form = app.R.drawable.icon_form;
    public static final int icon_form_mail = app.R.drawable.icon_form_mail;
    public static final int icon_header_action_button_down = app.R.drawable.icon_header_action_button_down;
    public static final int icon_logo_notification = app.R.drawable.icon_logo_notification;
    /**
     * The invisible and visible password icons are two separate resources; a view that toggles
     * between them has to swap the whole drawable.
     */
    public static final int icon_password_invisible = app.R.drawable.icon_password_invisible;
    public static final int icon_password_visible = app.R.drawable.icon_password_visible;
    public static final int icon_save = app.R.drawable.icon_save;
    public static final int selector_listview = app.R.drawable.selector_listview;
    public static final int shape_rect_book = app.R.drawable.shape_rect_book;
    public static final int shape_rect_unbook = app.R.drawable.shape_rect_unbook;
    /**
     * The three report status shapes, ending in local, ok and refresh, are distinct drawables,
     * each with its own id.
     */
    public static final int shape_round_report_status_local = app.R.drawable.shape_round_report_status_local;
    public static final int shape_round_report_status_ok = app.R.drawable.shape_round_report_status_ok;
    public static final int shape_round_report_status_refresh = app.R.drawable.shape_round_report_status_refresh;
}
