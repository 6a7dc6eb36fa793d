/*
 * Forty static final int constants share the high half 0x7f0d, with low halves 0x0000 to 0x0027 in
 * declaration order and no gaps, so each value is the base plus the field's zero-based position.
 * The fields are independent constant variables that the compiler copies into reading classes, so
 * a changed number reaches them only on recompilation.
 */
package app.res.ids3;

/**
 * Final and all-static, so values are read as MenuResources.name; the high half 0x7f0d keeps them
 * apart from the 0x7f05 and 0x7f06 sets.
 */
public final class MenuResources {
  public static final int actionbar_menu_webview = 0x7f0d0000;

  public static final int cwac_cam2_confirm = 0x7f0d0001;

  public static final int menu_actionmode_search = 0x7f0d0002;

  public static final int menu_agenda = 0x7f0d0003;

  public static final int menu_canvas = 0x7f0d0004;

  public static final int menu_codescan_encode = 0x7f0d0005;

  public static final int menu_contact_detail = 0x7f0d0006;

  public static final int menu_core_selectlist = 0x7f0d0007;

  public static final int menu_dms_mediadetail = 0x7f0d0008;

  public static final int menu_dmsmedialist = 0x7f0d0009;

  public static final int menu_edgedetection = 0x7f0d000a;

  public static final int menu_edit = 0x7f0d000b;

  public static final int menu_event_details = 0x7f0d000c;

  public static final int menu_form = 0x7f0d000d;

  public static final int menu_forms_contact_list = 0x7f0d000e;

  public static final int menu_ixdaren_info = 0x7f0d000f;

  public static final int menu_location_base = 0x7f0d0010;

  public static final int menu_locationlist = 0x7f0d0011;

  public static final int menu_locationmapgrid = 0x7f0d0012;

  public static final int menu_locationmaplist = 0x7f0d0013;

  public static final int menu_mediacombined = 0x7f0d0014;

  public static final int menu_mediadetail = 0x7f0d0015;

  public static final int menu_medialist = 0x7f0d0016;

  public static final int menu_navigationdashboard_actionmode = 0x7f0d0017;

  public static final int menu_navigationdashboard_usermenu = 0x7f0d0018;

  public static final int menu_newslist = 0x7f0d0019;

  public static final int menu_otp_codes = 0x7f0d001a;

  public static final int menu_otp_codes_edit = 0x7f0d001b;

  public static final int menu_permissionitemlist = 0x7f0d001c;

  public static final int menu_pimdetail = 0x7f0d001d;

  public static final int menu_pimdetail_drawer = 0x7f0d001e;

  /**
   * menu_selralin (0x1f) and its _search form (0x20) sit between the pimdetail and pimwatchlist
   * entries; declaration place decides each value.
   */
  public static final int menu_selralin = 0x7f0d001f;

  public static final int menu_selralin_search = 0x7f0d0020;

  public static final int menu_pimwatchlist_actionmode = 0x7f0d0021;

  public static final int menu_pimwatchlist_search = 0x7f0d0022;

  public static final int menu_preview = 0x7f0d0023;

  public static final int menu_report_list = 0x7f0d0024;

  public static final int menu_selectlist = 0x7f0d0025;

  public static final int menu_usergrouplist = 0x7f0d0026;

  /**
   * The last entry's low half, 0x27, is 39, the zero-based position of the fortieth constant.
   */
  public static final int rte_crop_image = 0x7f0d0027;
}
