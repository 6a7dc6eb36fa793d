/*
 * Holds eight distinct named int constants sharing the upper half 0x7f0d. The first,
 * menu_forms_contact_list (0x7f0d000e), is out of order; the rest rise from 0x7f0d0000 to
 * 0x7f0d0027.
 */
package app.resources.strings;

public final class MenuResources {

    public static final int menu_forms_contact_list = 0x7f0d000e;

    public static final int actionbar_menu_webview = 0x7f0d0000;

    public static final int menu_actionmode_search = 0x7f0d0002;

    public static final int menu_canvas = 0x7f0d0004;

    public static final int menu_codescan_encode = 0x7f0d0005;

    public static final int menu_location_base = 0x7f0d0010;

    public static final int menu_selectlist = 0x7f0d0025;

    public static final int rte_crop_image = 0x7f0d0027;
}
