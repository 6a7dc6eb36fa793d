/*
 * Holds four int constants. Three are blank finals set in the static block, so unlike
 * rte_crop_image they are not inlined into reading classes.
 */
package app.res.colors;

public final class MenuIdResources {
    public static final int actionbar_menu_webview;
    public static final int menu_actionmode_search;
    public static final int menu_canvas;
    public static final int rte_crop_image = 2131558439; // 0x7f0d0027

    static {
        actionbar_menu_webview = 2131558400; // 0x7f0d0000
        menu_actionmode_search = 2131558402; // 0x7f0d0002
        menu_canvas = 2131558404; // 0x7f0d0004
    }
}
