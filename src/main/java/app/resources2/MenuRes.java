/*
 * Maps menu names to int identifiers. menu_codescan_encode is assigned in the static block, so
 * callers read it at run time instead of inlining it.
 */
package app.resources2;

public final class MenuRes {
  public static final int actionbar_menu_webview = 2131558400;

  public static final int menu_actionmode_search = 2131558402;

  public static final int menu_canvas = 2131558404;

  public static final int menu_codescan_encode;

  public static final int rte_crop_image = 2131558439;

  static {
    menu_codescan_encode = 2131558405;
  }
}
