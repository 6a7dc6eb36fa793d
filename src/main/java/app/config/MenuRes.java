/*
 * Holds fixed integer identifiers for menu resources, with one public static constant per menu so
 * other code can refer to a menu by number. The class is final and has no methods, only these
 * constants.
 */
package app.config;

public final class MenuRes {

    public static final int actionbar_menu_webview = 2131558400;
    public static final int cwac_cam2_confirm = 2131558401;
    public static final int menu_actionmode_search = 2131558402;
    public static final int menu_canvas = 2131558404;
    public static final int menu_dms_mediadetail = 2131558408;
    public static final int menu_dmsmedialist = 2131558409;
    public static final int menu_edgedetection = 2131558410;
    public static final int menu_edit = 2131558411;
    public static final int menu_mediacombined = 2131558420;
    public static final int menu_mediadetail = 2131558421;
    public static final int menu_medialist = 2131558422;
    public static final int menu_preview = 2131558435;
    public static final int rte_crop_image = 2131558439;
}
