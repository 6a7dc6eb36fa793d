/*
 * Holds int identifiers named after menu resources, assigned once in a static initializer, so the
 * fields are not compile-time constants and are read at run time.
 */
package de.almelor.project.android.core.rss;

public final class MenuIds {

    public static final int actionbar_menu_webview;
    public static final int menu_actionmode_search;
    public static final int menu_canvas;
    public static final int menu_newslist;
    public static final int rte_crop_image;
    static {
        actionbar_menu_webview = 2131558400;
        menu_actionmode_search = 2131558402;
        menu_canvas = 2131558404;
        menu_newslist = 2131558425;
        rte_crop_image = 2131558439;
    }
}
