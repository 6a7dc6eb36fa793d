/*
 * Named int constants in hexadecimal, all sharing high half 0x7f0d, rising with name order, with
 * gaps.
 */
package app.res.ids;

public final class MenuIds {
  public static final int actionbar_menu_webview = 0x7f0d0000;
  public static final int menu_actionmode_search = 0x7f0d0002;
  public static final int menu_canvas = 0x7f0d0004;
  public static final int menu_location_base = 0x7f0d0010;
  public static final int rte_crop_image = 0x7f0d0027;
}
