package app.res;

/**
 * Holds integer resource ids for menus. As with the colors, literal entries are inlined into
 * callers at compile time, while the three blank finals are read when the class loads.
 */
public final class Menus {
    public static final int actionbar_menu_webview = 2131558400;
    public static final int menu_actionmode_search = 2131558402;
    public static final int menu_canvas = 2131558404;
    /**
     * Blank final, set in the static block to 2131558420, so callers read it at run time instead
     * of inlining it.
     */
    public static final int menu_mediacombined;
    public static final int menu_mediadetail;
    public static final int menu_medialist;
    public static final int rte_crop_image = 2131558439;

    // Assigned at class load, so these ids are not inlined as compile-time constants
    static {
        // Each blank final has to be assigned exactly once in this block, or the class will not
        // compile.
        menu_mediacombined = 2131558420;
        menu_mediadetail = 2131558421;
        menu_medialist = 2131558422;
    }
}
