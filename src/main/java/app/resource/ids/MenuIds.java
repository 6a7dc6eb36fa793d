/*
 * Six int id constants in ascending value order, five of them constant variables inlined into
 * callers.
 */
package app.resource.ids;

/** Menu resource ids. */
public final class MenuIds {
    public static final int actionbar_menu_webview = 2131558400;
    public static final int menu_actionmode_search = 2131558402;
    public static final int menu_canvas = 2131558404;
    public static final int menu_navigationdashboard_actionmode = 2131558423;
    /**
     * Set to 2131558424 in the static block, so read at run time, not inlined.
     */
    public static final int menu_navigationdashboard_usermenu;
    public static final int rte_crop_image = 2131558439;

    static {
        menu_navigationdashboard_usermenu = 2131558424;
    }
}
