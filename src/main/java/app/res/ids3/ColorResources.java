/*
 * Declares 319 static final int constants that share the high half 0x7f06 and differ only in their
 * low 16 bits. Those low bits rise by one with each declaration from 0x0000 to 0x013f, stepping
 * over 0x00a0 once. Nothing is computed at run time and no field refers to another, so there is no
 * shared state and no call order. Each field is a constant variable, so the compiler copies its
 * number into every class that reads it, and a changed value reaches those classes only when they
 * are recompiled.
 */
package app.res.ids3;

/**
 * Declared final so it cannot be subclassed; every member is static, so callers read values as
 * ColorResources.name without an instance. No value here can equal one in the other two classes
 * shown, because their high halves are 0x7f05 and 0x7f0d.
 */
public final class ColorResources {
  /**
   * The first value equals the base 0x7f060000 because its low half is zero; every value in the
   * class is positive as an int, since the top byte 0x7f is below 0x80.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 0x7f060000;

  /**
   * This differs from the previous constant by exactly one, 0x7f060001 against 0x7f060000, the
   * step every neighbouring pair keeps except at the single skip further down.
   */
  public static final int abc_background_cache_hint_selector_material_light = 0x7f060001;

  public static final int abc_btn_colored_borderless_text_material = 0x7f060002;

  public static final int abc_btn_colored_text_material = 0x7f060003;

  public static final int abc_color_highlight_material = 0x7f060004;

  /**
   * The dark and light variants hold 0x7f060005 and 0x7f060006. All values in this class are
   * distinct constant expressions, so any of them can share one switch as case labels without a
   * duplicate-label error.
   */
  public static final int abc_hint_foreground_material_dark = 0x7f060005;

  public static final int abc_hint_foreground_material_light = 0x7f060006;

  public static final int abc_input_method_navigation_guard = 0x7f060007;

  public static final int abc_primary_text_disable_only_material_dark = 0x7f060008;

  public static final int abc_primary_text_disable_only_material_light = 0x7f060009;

  public static final int abc_primary_text_material_dark = 0x7f06000a;

  public static final int abc_primary_text_material_light = 0x7f06000b;

  /**
   * Four abc_search_url_text constants follow in a row, 0x7f06000c through 0x7f06000f, so the low
   * half reaches 0x0f before the next field moves to 0x10.
   */
  public static final int abc_search_url_text = 0x7f06000c;

  public static final int abc_search_url_text_normal = 0x7f06000d;

  public static final int abc_search_url_text_pressed = 0x7f06000e;

  public static final int abc_search_url_text_selected = 0x7f06000f;

  /**
   * After 0x0f the low half gains a second hex digit, but the increment stays one: 0x7f06000f + 1
   * = 0x7f060010.
   */
  public static final int abc_secondary_text_material_dark = 0x7f060010;

  public static final int abc_secondary_text_material_light = 0x7f060011;

  public static final int abc_tint_btn_checkable = 0x7f060012;

  public static final int abc_tint_default = 0x7f060013;

  public static final int abc_tint_edittext = 0x7f060014;

  public static final int abc_tint_seek_thumb = 0x7f060015;

  public static final int abc_tint_spinner = 0x7f060016;

  public static final int abc_tint_switch_track = 0x7f060017;

  /**
   * Worked position: the low half 0x18 is 24, and accent_color is the twenty-fifth declaration, so
   * up to the skip a field's zero-based position equals its low half.
   */
  public static final int accent_color = 0x7f060018;

  public static final int accent_material_dark = 0x7f060019;

  public static final int accent_material_light = 0x7f06001a;

  public static final int action_mode_color = 0x7f06001b;

  public static final int activity_tablet_divider_color = 0x7f06001c;

  public static final int agenda_book_color = 0x7f06001d;

  public static final int agenda_unbook_color = 0x7f06001e;

  /**
   * 0x1f + 1 gives 0x20 for the next constant; the carry stays inside the low 16 bits and leaves
   * the shared 0x7f06 untouched.
   */
  public static final int androidx_core_ripple_material_light = 0x7f06001f;

  public static final int androidx_core_secondary_text_default_material_light = 0x7f060020;

  /**
   * backgroundColor is camel case among snake-case names, yet its value 0x21 simply follows 0x20
   * like any other field; the style of a name plays no part in its number.
   */
  public static final int backgroundColor = 0x7f060021;

  public static final int background_floating_material_dark = 0x7f060022;

  public static final int background_floating_material_light = 0x7f060023;

  public static final int background_material_dark = 0x7f060024;

  public static final int background_material_light = 0x7f060025;

  public static final int bright_foreground_disabled_material_dark = 0x7f060026;

  public static final int bright_foreground_disabled_material_light = 0x7f060027;

  public static final int bright_foreground_inverse_material_dark = 0x7f060028;

  public static final int bright_foreground_inverse_material_light = 0x7f060029;

  public static final int bright_foreground_material_dark = 0x7f06002a;

  public static final int bright_foreground_material_light = 0x7f06002b;

  /**
   * The four browser_actions constants take 0x2c to 0x2f; no bit of a value marks the prefix a
   * group of names shares, only their adjacent positions do.
   */
  public static final int browser_actions_bg_grey = 0x7f06002c;

  public static final int browser_actions_divider_color = 0x7f06002d;

  public static final int browser_actions_text_color = 0x7f06002e;

  public static final int browser_actions_title_color = 0x7f06002f;

  public static final int button_color = 0x7f060030;

  public static final int button_material_dark = 0x7f060031;

  public static final int button_material_light = 0x7f060032;

  public static final int button_off = 0x7f060033;

  public static final int button_tint_color = 0x7f060034;

  public static final int canvas_background_color = 0x7f060035;

  public static final int canvas_pensize_container_background = 0x7f060036;

  public static final int canvas_settings_container_background = 0x7f060037;

  public static final int cardview_dark_background = 0x7f060038;

  public static final int cardview_light_background = 0x7f060039;

  public static final int cardview_shadow_end_color = 0x7f06003a;

  public static final int cardview_shadow_start_color = 0x7f06003b;

  public static final int checkbox_themeable_attribute_color = 0x7f06003c;

  /**
   * The chooser group spans 0x3d to 0x4b, fifteen constants in a row. The camel-case
   * chooserBorderColor and chooserIconColor at 0x3d and 0x3e come first, and
   * chooser_title_disabled_color closes the group at 0x4b.
   */
  public static final int chooserBorderColor = 0x7f06003d;

  public static final int chooserIconColor = 0x7f06003e;

  public static final int chooser_description_color = 0x7f06003f;

  public static final int chooser_description_disabled_color = 0x7f060040;

  public static final int chooser_image_tint_color = 0x7f060041;

  public static final int chooser_image_tint_disabled_color = 0x7f060042;

  public static final int chooser_tile_background_color = 0x7f060043;

  public static final int chooser_tile_description_color = 0x7f060044;

  public static final int chooser_tile_description_disabled_color = 0x7f060045;

  public static final int chooser_tile_label_background_color = 0x7f060046;

  public static final int chooser_tile_label_background_color_disabled_color = 0x7f060047;

  public static final int chooser_tile_title_color = 0x7f060048;

  public static final int chooser_tile_title_disabled_color = 0x7f060049;

  public static final int chooser_title_color = 0x7f06004a;

  public static final int chooser_title_disabled_color = 0x7f06004b;

  public static final int colorControlHighlight = 0x7f06004c;

  /**
   * Eleven common_google_signin_btn constants fill 0x4d to 0x57: five text_dark entries, then five
   * text_light entries, then the tint.
   */
  public static final int common_google_signin_btn_text_dark = 0x7f06004d;

  public static final int common_google_signin_btn_text_dark_default = 0x7f06004e;

  public static final int common_google_signin_btn_text_dark_disabled = 0x7f06004f;

  public static final int common_google_signin_btn_text_dark_focused = 0x7f060050;

  public static final int common_google_signin_btn_text_dark_pressed = 0x7f060051;

  /**
   * Each light name sits five above its dark counterpart; for example, text_light_focused at 0x55
   * minus text_dark_focused at 0x50 is 5.
   */
  public static final int common_google_signin_btn_text_light = 0x7f060052;

  public static final int common_google_signin_btn_text_light_default = 0x7f060053;

  public static final int common_google_signin_btn_text_light_disabled = 0x7f060054;

  public static final int common_google_signin_btn_text_light_focused = 0x7f060055;

  public static final int common_google_signin_btn_text_light_pressed = 0x7f060056;

  public static final int common_google_signin_btn_tint = 0x7f060057;

  public static final int contents_text = 0x7f060058;

  public static final int custom_toolbar_selector_color = 0x7f060059;

  /**
   * The cwac_cam2 entries take seven consecutive values, 0x5a to 0x60, and each plain fab name is
   * followed directly by its _pressed name.
   */
  public static final int cwac_cam2_chrono_background = 0x7f06005a;

  public static final int cwac_cam2_picture_fab = 0x7f06005b;

  public static final int cwac_cam2_picture_fab_pressed = 0x7f06005c;

  public static final int cwac_cam2_recording_fab = 0x7f06005d;

  public static final int cwac_cam2_recording_fab_pressed = 0x7f06005e;

  public static final int cwac_cam2_secondary_fab = 0x7f06005f;

  public static final int cwac_cam2_secondary_fab_pressed = 0x7f060060;

  public static final int defaultToolbarExpandedTintColor = 0x7f060061;

  public static final int defaultToolbarTintColor = 0x7f060062;

  public static final int default_circle_indicator_stroke_color = 0x7f060063;

  public static final int default_location_toolbar_icon_color = 0x7f060064;

  public static final int default_toolbar_actionmode_icon_color = 0x7f060065;

  public static final int default_toolbar_icon_color = 0x7f060066;

  public static final int design_bottom_navigation_shadow_color = 0x7f060067;

  public static final int design_box_stroke_color = 0x7f060068;

  /**
   * design_dark_default_color_ runs from 0x69 to 0x75, thirteen constants. design_default_color_
   * runs from 0x76 to 0x82 with the same thirteen suffixes in the same order, so matching names
   * always differ by 0x0d.
   */
  public static final int design_dark_default_color_background = 0x7f060069;

  public static final int design_dark_default_color_error = 0x7f06006a;

  public static final int design_dark_default_color_on_background = 0x7f06006b;

  public static final int design_dark_default_color_on_error = 0x7f06006c;

  public static final int design_dark_default_color_on_primary = 0x7f06006d;

  public static final int design_dark_default_color_on_secondary = 0x7f06006e;

  public static final int design_dark_default_color_on_surface = 0x7f06006f;

  public static final int design_dark_default_color_primary = 0x7f060070;

  public static final int design_dark_default_color_primary_dark = 0x7f060071;

  public static final int design_dark_default_color_primary_variant = 0x7f060072;

  public static final int design_dark_default_color_secondary = 0x7f060073;

  public static final int design_dark_default_color_secondary_variant = 0x7f060074;

  public static final int design_dark_default_color_surface = 0x7f060075;

  /**
   * Worked offset: design_default_color_background 0x76 = design_dark_default_color_background
   * 0x69 + 0x0d, and design_default_color_surface 0x82 = 0x75 + 0x0d.
   */
  public static final int design_default_color_background = 0x7f060076;

  public static final int design_default_color_error = 0x7f060077;

  public static final int design_default_color_on_background = 0x7f060078;

  public static final int design_default_color_on_error = 0x7f060079;

  public static final int design_default_color_on_primary = 0x7f06007a;

  public static final int design_default_color_on_secondary = 0x7f06007b;

  public static final int design_default_color_on_surface = 0x7f06007c;

  public static final int design_default_color_primary = 0x7f06007d;

  public static final int design_default_color_primary_dark = 0x7f06007e;

  /**
   * The low half 0x7f is 127. The next constant, 0x80, still adds just one to the whole int, and
   * only the low 16 bits change.
   */
  public static final int design_default_color_primary_variant = 0x7f06007f;

  public static final int design_default_color_secondary = 0x7f060080;

  public static final int design_default_color_secondary_variant = 0x7f060081;

  public static final int design_default_color_surface = 0x7f060082;

  public static final int design_error = 0x7f060083;

  /**
   * Seven design_fab constants fill 0x84 to 0x8a: three shadow entries (end, mid, start), then
   * four stroke entries (end before top, inner before outer).
   */
  public static final int design_fab_shadow_end_color = 0x7f060084;

  public static final int design_fab_shadow_mid_color = 0x7f060085;

  public static final int design_fab_shadow_start_color = 0x7f060086;

  public static final int design_fab_stroke_end_inner_color = 0x7f060087;

  public static final int design_fab_stroke_end_outer_color = 0x7f060088;

  public static final int design_fab_stroke_top_inner_color = 0x7f060089;

  public static final int design_fab_stroke_top_outer_color = 0x7f06008a;

  public static final int design_icon_tint = 0x7f06008b;

  public static final int design_snackbar_background_color = 0x7f06008c;

  public static final int dim_foreground_disabled_material_dark = 0x7f06008d;

  public static final int dim_foreground_disabled_material_light = 0x7f06008e;

  public static final int dim_foreground_material_dark = 0x7f06008f;

  public static final int dim_foreground_material_light = 0x7f060090;

  public static final int divider_color = 0x7f060091;

  /**
   * valvono_fab_disabled_color holds 0x92, between divider_color at 0x91 and documentFrameColor at
   * 0x93. A value tracks where its field is declared, not where its name would sort.
   */
  public static final int valvono_fab_disabled_color = 0x7f060092;

  public static final int documentFrameColor = 0x7f060093;

  public static final int encode_view = 0x7f060094;

  public static final int error_color_material_dark = 0x7f060095;

  public static final int error_color_material_light = 0x7f060096;

  public static final int fab_button = 0x7f060097;

  public static final int foreground_material_dark = 0x7f060098;

  public static final int foreground_material_light = 0x7f060099;

  public static final int form_border_color = 0x7f06009a;

  public static final int form_text_color = 0x7f06009b;

  public static final int form_title_color = 0x7f06009c;

  public static final int highlighted_text_material_dark = 0x7f06009d;

  public static final int highlighted_text_material_light = 0x7f06009e;

  /**
   * hint_color ends the unbroken run at 0x9f, which is 159 and also its zero-based position. The
   * next field holds 0xa1, so no constant in this class equals 0x7f0600a0.
   */
  public static final int hint_color = 0x7f06009f;

  /**
   * From here on the low half is one more than the zero-based position: this field sits at
   * position 160 and holds 0xa1, which is 161.
   */
  public static final int login_additional_button_background_color = 0x7f0600a1;

  public static final int login_additional_button_selected_background_color = 0x7f0600a2;

  public static final int login_additional_button_subtitle_text_color = 0x7f0600a3;

  public static final int login_additional_button_title_text_color = 0x7f0600a4;

  public static final int material_blue_grey_800 = 0x7f0600a5;

  public static final int material_blue_grey_900 = 0x7f0600a6;

  public static final int material_blue_grey_950 = 0x7f0600a7;

  public static final int material_deep_teal_200 = 0x7f0600a8;

  public static final int material_deep_teal_500 = 0x7f0600a9;

  /**
   * material_grey_50 (0xac) comes after material_grey_300 (0xab) and before material_grey_600
   * (0xad), so the number inside a name says nothing about the field's value or order.
   */
  public static final int material_grey_100 = 0x7f0600aa;

  public static final int material_grey_300 = 0x7f0600ab;

  public static final int material_grey_50 = 0x7f0600ac;

  public static final int material_grey_600 = 0x7f0600ad;

  public static final int material_grey_800 = 0x7f0600ae;

  public static final int material_grey_850 = 0x7f0600af;

  public static final int material_grey_900 = 0x7f0600b0;

  /**
   * Nine material_on_ constants fill 0xb1 to 0xb9, in threes for background, primary and surface,
   * each ordered disabled, high_type, medium. material_on_surface_stroke adds a tenth at 0xba.
   */
  public static final int material_on_background_disabled = 0x7f0600b1;

  public static final int material_on_background_emphasis_high_type = 0x7f0600b2;

  public static final int material_on_background_emphasis_medium = 0x7f0600b3;

  public static final int material_on_primary_disabled = 0x7f0600b4;

  public static final int material_on_primary_emphasis_high_type = 0x7f0600b5;

  public static final int material_on_primary_emphasis_medium = 0x7f0600b6;

  public static final int material_on_surface_disabled = 0x7f0600b7;

  public static final int material_on_surface_emphasis_high_type = 0x7f0600b8;

  public static final int material_on_surface_emphasis_medium = 0x7f0600b9;

  public static final int material_on_surface_stroke = 0x7f0600ba;

  public static final int material_slider_active_tick_marks_color = 0x7f0600bb;

  public static final int material_slider_active_track_color = 0x7f0600bc;

  public static final int material_slider_halo_color = 0x7f0600bd;

  public static final int material_slider_inactive_tick_marks_color = 0x7f0600be;

  public static final int material_slider_inactive_track_color = 0x7f0600bf;

  public static final int material_slider_thumb_color = 0x7f0600c0;

  public static final int mediagrid_row_background = 0x7f0600c1;

  /**
   * The mtrl_ run is the longest here: 51 constants from 0xc2 to 0xf4
   * (mtrl_textinput_hovered_box_stroke_color), since 0xf4 - 0xc2 = 0x32 = 50 steps.
   */
  public static final int mtrl_bottom_nav_colored_item_tint = 0x7f0600c2;

  public static final int mtrl_bottom_nav_colored_ripple_color = 0x7f0600c3;

  public static final int mtrl_bottom_nav_item_tint = 0x7f0600c4;

  public static final int mtrl_bottom_nav_ripple_color = 0x7f0600c5;

  public static final int mtrl_btn_bg_color_selector = 0x7f0600c6;

  public static final int mtrl_btn_ripple_color = 0x7f0600c7;

  public static final int mtrl_btn_stroke_color_selector = 0x7f0600c8;

  public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f0600c9;

  public static final int mtrl_btn_text_btn_ripple_color = 0x7f0600ca;

  public static final int mtrl_btn_text_color_disabled = 0x7f0600cb;

  public static final int mtrl_btn_text_color_selector = 0x7f0600cc;

  public static final int mtrl_btn_transparent_bg_color = 0x7f0600cd;

  public static final int mtrl_calendar_item_stroke_color = 0x7f0600ce;

  public static final int mtrl_calendar_selected_range = 0x7f0600cf;

  public static final int mtrl_card_view_foreground = 0x7f0600d0;

  public static final int mtrl_card_view_ripple = 0x7f0600d1;

  public static final int mtrl_chip_background_color = 0x7f0600d2;

  public static final int mtrl_chip_close_icon_tint = 0x7f0600d3;

  public static final int mtrl_chip_ripple_color = 0x7f0600d4;

  public static final int mtrl_chip_surface_color = 0x7f0600d5;

  public static final int mtrl_chip_text_color = 0x7f0600d6;

  public static final int mtrl_choice_chip_background_color = 0x7f0600d7;

  public static final int mtrl_choice_chip_ripple_color = 0x7f0600d8;

  public static final int mtrl_choice_chip_text_color = 0x7f0600d9;

  public static final int mtrl_error = 0x7f0600da;

  public static final int mtrl_fab_bg_color_selector = 0x7f0600db;

  public static final int mtrl_fab_icon_text_color_selector = 0x7f0600dc;

  public static final int mtrl_fab_ripple_color = 0x7f0600dd;

  public static final int mtrl_filled_background_color = 0x7f0600de;

  public static final int mtrl_filled_icon_tint = 0x7f0600df;

  public static final int mtrl_filled_stroke_color = 0x7f0600e0;

  public static final int mtrl_indicator_text_color = 0x7f0600e1;

  public static final int mtrl_navigation_item_background_color = 0x7f0600e2;

  public static final int mtrl_navigation_item_icon_tint = 0x7f0600e3;

  public static final int mtrl_navigation_item_text_color = 0x7f0600e4;

  public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f0600e5;

  public static final int mtrl_outlined_icon_tint = 0x7f0600e6;

  public static final int mtrl_outlined_stroke_color = 0x7f0600e7;

  public static final int mtrl_popupmenu_overlay_color = 0x7f0600e8;

  public static final int mtrl_scrim_color = 0x7f0600e9;

  public static final int mtrl_tabs_colored_ripple_color = 0x7f0600ea;

  public static final int mtrl_tabs_icon_color_selector = 0x7f0600eb;

  public static final int mtrl_tabs_icon_color_selector_colored = 0x7f0600ec;

  public static final int mtrl_tabs_legacy_text_color_selector = 0x7f0600ed;

  public static final int mtrl_tabs_ripple_color = 0x7f0600ee;

  public static final int mtrl_text_btn_text_color_selector = 0x7f0600ef;

  public static final int mtrl_textinput_default_box_stroke_color = 0x7f0600f0;

  public static final int mtrl_textinput_disabled_color = 0x7f0600f1;

  public static final int mtrl_textinput_filled_box_default_background_color = 0x7f0600f2;

  public static final int mtrl_textinput_focused_box_stroke_color = 0x7f0600f3;

  public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f0600f4;

  /**
   * navigation_bar_color takes 0xf5, and the six navigation_drawer constants after it take 0xf6 to
   * 0xfb.
   */
  public static final int navigation_bar_color = 0x7f0600f5;

  public static final int navigation_drawer_default_background_color = 0x7f0600f6;

  public static final int navigation_drawer_default_icon_color = 0x7f0600f7;

  public static final int navigation_drawer_default_text_color = 0x7f0600f8;

  public static final int navigation_drawer_selected_icon_color = 0x7f0600f9;

  public static final int navigation_drawer_selected_text_color = 0x7f0600fa;

  public static final int navigation_drawer_selection_color = 0x7f0600fb;

  public static final int notification_action_color_filter = 0x7f0600fc;

  public static final int notification_icon_bg_color = 0x7f0600fd;

  public static final int notification_light_color = 0x7f0600fe;

  /**
   * 0xff is the largest low half that fits in two hex digits. The following field moves to 0x100,
   * and 0x7f0600ff + 1 = 0x7f060100 leaves the 0x7f06 half unchanged.
   */
  public static final int pimdetail_sliding_drawer_default_text_color = 0x7f0600ff;

  /**
   * The two selralin constants, 0x100 and 0x101, sit between the pimdetail_ entry (0xff) and the
   * pimwatch_ entry (0x102); as with valvono_fab_disabled_color, place of declaration decides the
   * value.
   */
  public static final int selralin_badge_background_color = 0x7f060100;

  public static final int selralin_badge_background_selected_color = 0x7f060101;

  public static final int pimwatch_swipe_delete_background_color = 0x7f060102;

  /**
   * primary_color, primary_color_alpha and primary_color_dark take 0x103 to 0x105, ahead of the
   * primary_*_material_* names that continue at 0x106.
   */
  public static final int primary_color = 0x7f060103;

  public static final int primary_color_alpha = 0x7f060104;

  public static final int primary_color_dark = 0x7f060105;

  public static final int primary_dark_material_dark = 0x7f060106;

  public static final int primary_dark_material_light = 0x7f060107;

  public static final int primary_material_dark = 0x7f060108;

  public static final int primary_material_light = 0x7f060109;

  public static final int primary_text_default_material_dark = 0x7f06010a;

  public static final int primary_text_default_material_light = 0x7f06010b;

  public static final int primary_text_disabled_material_dark = 0x7f06010c;

  public static final int primary_text_disabled_material_light = 0x7f06010d;

  public static final int radiobutton_themeable_attribute_color = 0x7f06010e;

  /**
   * The four result_ constants run from 0x10f to 0x112: result_minor_text, result_points,
   * result_text, result_view.
   */
  public static final int result_minor_text = 0x7f06010f;

  public static final int result_points = 0x7f060110;

  public static final int result_text = 0x7f060111;

  public static final int result_view = 0x7f060112;

  public static final int ripple_material_dark = 0x7f060113;

  public static final int ripple_material_light = 0x7f060114;

  public static final int rte_separator_color = 0x7f060115;

  public static final int rte_spinner_selected_color_dark = 0x7f060116;

  public static final int rte_spinner_selected_color_light = 0x7f060117;

  public static final int secondary_text_default_material_dark = 0x7f060118;

  public static final int secondary_text_default_material_light = 0x7f060119;

  public static final int secondary_text_disabled_material_dark = 0x7f06011a;

  public static final int secondary_text_disabled_material_light = 0x7f06011b;

  public static final int shape_circle_background = 0x7f06011c;

  public static final int startProgressColor = 0x7f06011d;

  public static final int status_text = 0x7f06011e;

  public static final int subToolbarButtonColor = 0x7f06011f;

  public static final int success_color = 0x7f060120;

  public static final int switch_thumb_disabled_material_dark = 0x7f060121;

  public static final int switch_thumb_disabled_material_light = 0x7f060122;

  public static final int switch_thumb_material_dark = 0x7f060123;

  public static final int switch_thumb_material_light = 0x7f060124;

  public static final int switch_thumb_normal_material_dark = 0x7f060125;

  public static final int switch_thumb_normal_material_light = 0x7f060126;

  public static final int test_mtrl_calendar_day = 0x7f060127;

  public static final int test_mtrl_calendar_day_selected = 0x7f060128;

  /**
   * textColorDisabled through textColorTertiary take 0x129 to 0x12c. textColor_dark (0x12d) and
   * text_dark (0x12f) are different names with different values, so one cannot stand in for the
   * other.
   */
  public static final int textColorDisabled = 0x7f060129;

  public static final int textColorPrimary = 0x7f06012a;

  public static final int textColorSecondary = 0x7f06012b;

  public static final int textColorTertiary = 0x7f06012c;

  public static final int textColor_dark = 0x7f06012d;

  public static final int textColor_light = 0x7f06012e;

  public static final int text_dark = 0x7f06012f;

  public static final int toolbar_color = 0x7f060130;

  public static final int tooltip_background_dark = 0x7f060131;

  public static final int tooltip_background_light = 0x7f060132;

  /**
   * transparent (0x133) and transparentBackgroundColor (0x134) are two separate values, even
   * though one name begins with the other.
   */
  public static final int transparent = 0x7f060133;

  public static final int transparentBackgroundColor = 0x7f060134;

  public static final int viewfinder_mask = 0x7f060135;

  /**
   * Eight vpi__ constants, with the double underscore as part of each name, span 0x136 to 0x13d,
   * and each holo_dark name is followed by its holo_light partner.
   */
  public static final int vpi__background_holo_dark = 0x7f060136;

  public static final int vpi__background_holo_light = 0x7f060137;

  public static final int vpi__bright_foreground_disabled_holo_dark = 0x7f060138;

  public static final int vpi__bright_foreground_disabled_holo_light = 0x7f060139;

  public static final int vpi__bright_foreground_holo_dark = 0x7f06013a;

  public static final int vpi__bright_foreground_holo_light = 0x7f06013b;

  public static final int vpi__bright_foreground_inverse_holo_dark = 0x7f06013c;

  public static final int vpi__bright_foreground_inverse_holo_light = 0x7f06013d;

  public static final int warning_color = 0x7f06013e;

  /**
   * Last and largest value, 0x7f06013f. Its low half, 319, equals the number of constants and is
   * one more than its zero-based position 318, because of the skip after hint_color.
   */
  public static final int webViewFragmentBackgroundColor = 0x7f06013f;
}
