/*
 * Holds a fixed table of named int constants and nothing else: there are no methods, no changing
 * state and no order of calls to respect. Every value shares the upper half 0x7F06 and differs
 * only in its low 16 bits, and no two fields hold the same number. Because each field is a public
 * static final int set from a literal, the Java compiler copies the number into every class that
 * reads it, so callers see a changed value only after they are recompiled too. The first eight
 * fields are out of numeric order; from abc_background_cache_hint_selector_material_dark onward
 * the values rise strictly to the end of the class.
 */
package app.resources.strings;

/**
 * Declared final so it cannot be subclassed; every member is static, so code reads the values as
 * ColorResources.name without an instance, and the class carries no per-instance data.
 */
public final class ColorResources {

    /**
     * One of eight constants placed ahead of the ascending run. 0x7F060021 sits between
     * androidx_core_secondary_text_default_material_light (0x7F060020) and
     * background_floating_material_dark (0x7F060022), so adding a field by value means checking
     * these eight as well as the run below.
     */
    public static final int backgroundColor = 0x7F060021;

    /**
     * 0x7F060036 falls between canvas_background_color (0x7F060035) and
     * canvas_settings_container_background (0x7F060037) further down; reusing a number from that
     * neighbourhood would collide with this one.
     */
    public static final int canvas_pensize_container_background = 0x7F060036;

    /**
     * Same pattern: 0x7F06009B fits between form_border_color (0x7F06009A) and form_title_color
     * (0x7F06009C) in the run below.
     */
    public static final int form_text_color = 0x7F06009B;

    /**
     * 0x7F060103 lies just below primary_color_alpha (0x7F060104). In decimal it is 2131099648 +
     * 259 = 2131099907, which is still positive because the top byte 0x7F leaves the sign bit
     * clear.
     */
    public static final int primary_color = 0x7F060103;

    /**
     * This value and the next field's (0x7F060129 and 0x7F06012A) follow
     * test_mtrl_calendar_day_selected (0x7F060128) directly and come before textColorSecondary
     * (0x7F06012B), so the textColor entries are split across two places in the class.
     */
    public static final int textColorDisabled = 0x7F060129;

    public static final int textColorPrimary = 0x7F06012A;

    /**
     * 0x7F06012D, together with 0x7F06012E on the next field, comes right after textColorTertiary
     * (0x7F06012C) and below toolbar_color (0x7F060130).
     */
    public static final int textColor_dark = 0x7F06012D;

    public static final int textColor_light = 0x7F06012E;

    /**
     * The ascending run starts here, at the lowest value in the class: 0x7F060000, which is
     * 2131099648 in decimal. From here on, each field is greater than the one above it.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7F060000;

    public static final int abc_background_cache_hint_selector_material_light = 0x7F060001;

    public static final int abc_btn_colored_borderless_text_material = 0x7F060002;

    public static final int abc_btn_colored_text_material = 0x7F060003;

    public static final int abc_color_highlight_material = 0x7F060004;

    public static final int abc_hint_foreground_material_dark = 0x7F060005;

    public static final int abc_hint_foreground_material_light = 0x7F060006;

    public static final int abc_input_method_navigation_guard = 0x7F060007;

    public static final int abc_primary_text_disable_only_material_dark = 0x7F060008;

    public static final int abc_primary_text_disable_only_material_light = 0x7F060009;

    public static final int abc_primary_text_material_dark = 0x7F06000A;

    public static final int abc_primary_text_material_light = 0x7F06000B;

    public static final int abc_search_url_text = 0x7F06000C;

    public static final int abc_search_url_text_normal = 0x7F06000D;

    public static final int abc_search_url_text_pressed = 0x7F06000E;

    public static final int abc_search_url_text_selected = 0x7F06000F;

    public static final int abc_secondary_text_material_dark = 0x7F060010;

    public static final int abc_secondary_text_material_light = 0x7F060011;

    /**
     * The abc_tint_* entries take the consecutive values 0x7F060012 through 0x7F060017. Two
     * constants with equal values could not both be case labels in one switch, and these literals
     * avoid that because the class repeats no value.
     */
    public static final int abc_tint_btn_checkable = 0x7F060012;

    public static final int abc_tint_default = 0x7F060013;

    public static final int abc_tint_edittext = 0x7F060014;

    public static final int abc_tint_seek_thumb = 0x7F060015;

    public static final int abc_tint_spinner = 0x7F060016;

    public static final int abc_tint_switch_track = 0x7F060017;

    /**
     * Renaming a field such as this one breaks every reference at compile time. Changing its
     * number instead leaves already compiled callers holding the old value until they are rebuilt.
     */
    public static final int accent_color = 0x7F060018;

    public static final int accent_material_dark = 0x7F060019;

    public static final int accent_material_light = 0x7F06001A;

    public static final int action_mode_color = 0x7F06001B;

    public static final int activity_tablet_divider_color = 0x7F06001C;

    /**
     * The run steps from 0x7F06001C to 0x7F06001F here. 0x7F06001D and 0x7F06001E appear nowhere
     * in this class, and 0x7F060021 is supplied by backgroundColor at the top.
     */
    public static final int androidx_core_ripple_material_light = 0x7F06001F;

    public static final int androidx_core_secondary_text_default_material_light = 0x7F060020;

    public static final int background_floating_material_dark = 0x7F060022;

    public static final int background_floating_material_light = 0x7F060023;

    public static final int background_material_dark = 0x7F060024;

    public static final int background_material_light = 0x7F060025;

    public static final int bright_foreground_disabled_material_dark = 0x7F060026;

    public static final int bright_foreground_disabled_material_light = 0x7F060027;

    public static final int bright_foreground_inverse_material_dark = 0x7F060028;

    public static final int bright_foreground_inverse_material_light = 0x7F060029;

    public static final int bright_foreground_material_dark = 0x7F06002A;

    public static final int bright_foreground_material_light = 0x7F06002B;

    public static final int browser_actions_bg_grey = 0x7F06002C;

    public static final int browser_actions_divider_color = 0x7F06002D;

    public static final int browser_actions_text_color = 0x7F06002E;

    public static final int browser_actions_title_color = 0x7F06002F;

    public static final int button_color = 0x7F060030;

    public static final int button_material_dark = 0x7F060031;

    public static final int button_material_light = 0x7F060032;

    public static final int button_off = 0x7F060033;

    public static final int button_tint_color = 0x7F060034;

    /**
     * canvas_background_color at 0x7F060035 is followed in value by
     * canvas_pensize_container_background (0x7F060036, declared at the top). That is why the next
     * field here jumps to 0x7F060037.
     */
    public static final int canvas_background_color = 0x7F060035;

    public static final int canvas_settings_container_background = 0x7F060037;

    public static final int cardview_dark_background = 0x7F060038;

    public static final int cardview_light_background = 0x7F060039;

    public static final int cardview_shadow_end_color = 0x7F06003A;

    public static final int cardview_shadow_start_color = 0x7F06003B;

    public static final int checkbox_themeable_attribute_color = 0x7F06003C;

    public static final int chooserBorderColor = 0x7F06003D;

    /**
     * chooserBorderColor above is 0x7F06003D and this field is 0x7F06003F, so the number
     * 0x7F06003E is held by no field.
     */
    public static final int chooser_description_color = 0x7F06003F;

    public static final int chooser_description_disabled_color = 0x7F060040;

    public static final int chooser_image_tint_color = 0x7F060041;

    public static final int chooser_image_tint_disabled_color = 0x7F060042;

    public static final int chooser_tile_background_color = 0x7F060043;

    public static final int chooser_tile_description_color = 0x7F060044;

    public static final int chooser_tile_description_disabled_color = 0x7F060045;

    public static final int chooser_tile_label_background_color = 0x7F060046;

    public static final int chooser_tile_label_background_color_disabled_color = 0x7F060047;

    public static final int chooser_tile_title_color = 0x7F060048;

    public static final int chooser_tile_title_disabled_color = 0x7F060049;

    public static final int chooser_title_color = 0x7F06004A;

    public static final int chooser_title_disabled_color = 0x7F06004B;

    public static final int colorControlHighlight = 0x7F06004C;

    public static final int common_google_signin_btn_text_dark = 0x7F06004D;

    public static final int common_google_signin_btn_text_dark_default = 0x7F06004E;

    public static final int common_google_signin_btn_text_dark_disabled = 0x7F06004F;

    public static final int common_google_signin_btn_text_dark_focused = 0x7F060050;

    public static final int common_google_signin_btn_text_dark_pressed = 0x7F060051;

    public static final int common_google_signin_btn_text_light = 0x7F060052;

    public static final int common_google_signin_btn_text_light_default = 0x7F060053;

    public static final int common_google_signin_btn_text_light_disabled = 0x7F060054;

    public static final int common_google_signin_btn_text_light_focused = 0x7F060055;

    public static final int common_google_signin_btn_text_light_pressed = 0x7F060056;

    public static final int common_google_signin_btn_tint = 0x7F060057;

    public static final int contents_text = 0x7F060058;

    public static final int custom_toolbar_selector_color = 0x7F060059;

    /**
     * Values step from 0x7F060059 (custom_toolbar_selector_color) to 0x7F060061 here, leaving
     * seven numbers, 0x7F06005A through 0x7F060060, with no field.
     */
    public static final int defaultToolbarExpandedTintColor = 0x7F060061;

    public static final int defaultToolbarTintColor = 0x7F060062;

    public static final int default_circle_indicator_stroke_color = 0x7F060063;

    public static final int default_location_toolbar_icon_color = 0x7F060064;

    public static final int default_toolbar_actionmode_icon_color = 0x7F060065;

    public static final int default_toolbar_icon_color = 0x7F060066;

    public static final int design_bottom_navigation_shadow_color = 0x7F060067;

    public static final int design_box_stroke_color = 0x7F060068;

    /**
     * design_dark_default_color_* (0x7F060069 to 0x7F060075) and design_default_color_*
     * (0x7F060076 to 0x7F060082) are back-to-back blocks of thirteen values each, with their
     * suffixes in the same order in both.
     */
    public static final int design_dark_default_color_background = 0x7F060069;

    public static final int design_dark_default_color_error = 0x7F06006A;

    public static final int design_dark_default_color_on_background = 0x7F06006B;

    public static final int design_dark_default_color_on_error = 0x7F06006C;

    public static final int design_dark_default_color_on_primary = 0x7F06006D;

    public static final int design_dark_default_color_on_secondary = 0x7F06006E;

    public static final int design_dark_default_color_on_surface = 0x7F06006F;

    public static final int design_dark_default_color_primary = 0x7F060070;

    public static final int design_dark_default_color_primary_dark = 0x7F060071;

    public static final int design_dark_default_color_primary_variant = 0x7F060072;

    public static final int design_dark_default_color_secondary = 0x7F060073;

    public static final int design_dark_default_color_secondary_variant = 0x7F060074;

    public static final int design_dark_default_color_surface = 0x7F060075;

    public static final int design_default_color_background = 0x7F060076;

    public static final int design_default_color_error = 0x7F060077;

    public static final int design_default_color_on_background = 0x7F060078;

    public static final int design_default_color_on_error = 0x7F060079;

    public static final int design_default_color_on_primary = 0x7F06007A;

    public static final int design_default_color_on_secondary = 0x7F06007B;

    public static final int design_default_color_on_surface = 0x7F06007C;

    public static final int design_default_color_primary = 0x7F06007D;

    public static final int design_default_color_primary_dark = 0x7F06007E;

    public static final int design_default_color_primary_variant = 0x7F06007F;

    public static final int design_default_color_secondary = 0x7F060080;

    public static final int design_default_color_secondary_variant = 0x7F060081;

    public static final int design_default_color_surface = 0x7F060082;

    public static final int design_error = 0x7F060083;

    public static final int design_fab_shadow_end_color = 0x7F060084;

    public static final int design_fab_shadow_mid_color = 0x7F060085;

    public static final int design_fab_shadow_start_color = 0x7F060086;

    public static final int design_fab_stroke_end_inner_color = 0x7F060087;

    public static final int design_fab_stroke_end_outer_color = 0x7F060088;

    public static final int design_fab_stroke_top_inner_color = 0x7F060089;

    public static final int design_fab_stroke_top_outer_color = 0x7F06008A;

    public static final int design_icon_tint = 0x7F06008B;

    public static final int design_snackbar_background_color = 0x7F06008C;

    public static final int dim_foreground_disabled_material_dark = 0x7F06008D;

    public static final int dim_foreground_disabled_material_light = 0x7F06008E;

    public static final int dim_foreground_material_dark = 0x7F06008F;

    public static final int dim_foreground_material_light = 0x7F060090;

    public static final int divider_color = 0x7F060091;

    /**
     * divider_color is 0x7F060091 and encode_view jumps to 0x7F060094, skipping 0x7F060092 and
     * 0x7F060093.
     */
    public static final int encode_view = 0x7F060094;

    public static final int error_color_material_dark = 0x7F060095;

    public static final int error_color_material_light = 0x7F060096;

    public static final int fab_button = 0x7F060097;

    public static final int foreground_material_dark = 0x7F060098;

    public static final int foreground_material_light = 0x7F060099;

    public static final int form_border_color = 0x7F06009A;

    /**
     * form_border_color (0x7F06009A) and form_title_color (0x7F06009C) bracket form_text_color,
     * which is declared near the top.
     */
    public static final int form_title_color = 0x7F06009C;

    public static final int highlighted_text_material_dark = 0x7F06009D;

    public static final int highlighted_text_material_light = 0x7F06009E;

    public static final int hint_color = 0x7F06009F;

    /**
     * hint_color at 0x7F06009F is followed by material_blue_grey_800 at 0x7F0600A5, so five
     * values, 0x7F0600A0 through 0x7F0600A4, are skipped.
     */
    public static final int material_blue_grey_800 = 0x7F0600A5;

    public static final int material_blue_grey_900 = 0x7F0600A6;

    public static final int material_blue_grey_950 = 0x7F0600A7;

    public static final int material_deep_teal_200 = 0x7F0600A8;

    public static final int material_deep_teal_500 = 0x7F0600A9;

    public static final int material_grey_100 = 0x7F0600AA;

    public static final int material_grey_300 = 0x7F0600AB;

    /**
     * material_grey_50 comes after material_grey_300 because the run follows value order, not the
     * number in the name: 0x7F0600AC is greater than 0x7F0600AB.
     */
    public static final int material_grey_50 = 0x7F0600AC;

    public static final int material_grey_600 = 0x7F0600AD;

    public static final int material_grey_800 = 0x7F0600AE;

    public static final int material_grey_850 = 0x7F0600AF;

    public static final int material_grey_900 = 0x7F0600B0;

    public static final int material_on_background_disabled = 0x7F0600B1;

    public static final int material_on_background_emphasis_high_type = 0x7F0600B2;

    public static final int material_on_background_emphasis_medium = 0x7F0600B3;

    public static final int material_on_primary_disabled = 0x7F0600B4;

    public static final int material_on_primary_emphasis_high_type = 0x7F0600B5;

    public static final int material_on_primary_emphasis_medium = 0x7F0600B6;

    public static final int material_on_surface_disabled = 0x7F0600B7;

    public static final int material_on_surface_emphasis_high_type = 0x7F0600B8;

    public static final int material_on_surface_emphasis_medium = 0x7F0600B9;

    public static final int material_on_surface_stroke = 0x7F0600BA;

    public static final int material_slider_active_tick_marks_color = 0x7F0600BB;

    public static final int material_slider_active_track_color = 0x7F0600BC;

    public static final int material_slider_halo_color = 0x7F0600BD;

    public static final int material_slider_inactive_tick_marks_color = 0x7F0600BE;

    public static final int material_slider_inactive_track_color = 0x7F0600BF;

    public static final int material_slider_thumb_color = 0x7F0600C0;

    /**
     * material_slider_thumb_color ends at 0x7F0600C0 and this field starts at 0x7F0600C2, so
     * 0x7F0600C1 is skipped.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 0x7F0600C2;

    public static final int mtrl_bottom_nav_colored_ripple_color = 0x7F0600C3;

    public static final int mtrl_bottom_nav_item_tint = 0x7F0600C4;

    public static final int mtrl_bottom_nav_ripple_color = 0x7F0600C5;

    public static final int mtrl_btn_bg_color_selector = 0x7F0600C6;

    public static final int mtrl_btn_ripple_color = 0x7F0600C7;

    public static final int mtrl_btn_stroke_color_selector = 0x7F0600C8;

    public static final int mtrl_btn_text_btn_bg_color_selector = 0x7F0600C9;

    public static final int mtrl_btn_text_btn_ripple_color = 0x7F0600CA;

    public static final int mtrl_btn_text_color_disabled = 0x7F0600CB;

    public static final int mtrl_btn_text_color_selector = 0x7F0600CC;

    public static final int mtrl_btn_transparent_bg_color = 0x7F0600CD;

    public static final int mtrl_calendar_item_stroke_color = 0x7F0600CE;

    public static final int mtrl_calendar_selected_range = 0x7F0600CF;

    public static final int mtrl_card_view_foreground = 0x7F0600D0;

    public static final int mtrl_card_view_ripple = 0x7F0600D1;

    public static final int mtrl_chip_background_color = 0x7F0600D2;

    public static final int mtrl_chip_close_icon_tint = 0x7F0600D3;

    public static final int mtrl_chip_ripple_color = 0x7F0600D4;

    public static final int mtrl_chip_surface_color = 0x7F0600D5;

    public static final int mtrl_chip_text_color = 0x7F0600D6;

    public static final int mtrl_choice_chip_background_color = 0x7F0600D7;

    public static final int mtrl_choice_chip_ripple_color = 0x7F0600D8;

    public static final int mtrl_choice_chip_text_color = 0x7F0600D9;

    public static final int mtrl_error = 0x7F0600DA;

    public static final int mtrl_fab_bg_color_selector = 0x7F0600DB;

    public static final int mtrl_fab_icon_text_color_selector = 0x7F0600DC;

    public static final int mtrl_fab_ripple_color = 0x7F0600DD;

    public static final int mtrl_filled_background_color = 0x7F0600DE;

    public static final int mtrl_filled_icon_tint = 0x7F0600DF;

    public static final int mtrl_filled_stroke_color = 0x7F0600E0;

    public static final int mtrl_indicator_text_color = 0x7F0600E1;

    public static final int mtrl_navigation_item_background_color = 0x7F0600E2;

    public static final int mtrl_navigation_item_icon_tint = 0x7F0600E3;

    public static final int mtrl_navigation_item_text_color = 0x7F0600E4;

    public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7F0600E5;

    public static final int mtrl_outlined_icon_tint = 0x7F0600E6;

    public static final int mtrl_outlined_stroke_color = 0x7F0600E7;

    public static final int mtrl_popupmenu_overlay_color = 0x7F0600E8;

    public static final int mtrl_scrim_color = 0x7F0600E9;

    public static final int mtrl_tabs_colored_ripple_color = 0x7F0600EA;

    public static final int mtrl_tabs_icon_color_selector = 0x7F0600EB;

    public static final int mtrl_tabs_icon_color_selector_colored = 0x7F0600EC;

    public static final int mtrl_tabs_legacy_text_color_selector = 0x7F0600ED;

    public static final int mtrl_tabs_ripple_color = 0x7F0600EE;

    public static final int mtrl_text_btn_text_color_selector = 0x7F0600EF;

    public static final int mtrl_textinput_default_box_stroke_color = 0x7F0600F0;

    public static final int mtrl_textinput_disabled_color = 0x7F0600F1;

    public static final int mtrl_textinput_filled_box_default_background_color = 0x7F0600F2;

    public static final int mtrl_textinput_focused_box_stroke_color = 0x7F0600F3;

    public static final int mtrl_textinput_hovered_box_stroke_color = 0x7F0600F4;

    public static final int navigation_bar_color = 0x7F0600F5;

    public static final int navigation_drawer_default_background_color = 0x7F0600F6;

    public static final int navigation_drawer_default_icon_color = 0x7F0600F7;

    public static final int navigation_drawer_default_text_color = 0x7F0600F8;

    public static final int navigation_drawer_selected_icon_color = 0x7F0600F9;

    public static final int navigation_drawer_selected_text_color = 0x7F0600FA;

    public static final int navigation_drawer_selection_color = 0x7F0600FB;

    public static final int notification_action_color_filter = 0x7F0600FC;

    public static final int notification_icon_bg_color = 0x7F0600FD;

    /**
     * notification_icon_bg_color is 0x7F0600FD and this field is 0x7F060104. Of the six values
     * between them, only 0x7F060103 is taken, by primary_color at the top.
     */
    public static final int primary_color_alpha = 0x7F060104;

    public static final int primary_color_dark = 0x7F060105;

    public static final int primary_dark_material_dark = 0x7F060106;

    public static final int primary_dark_material_light = 0x7F060107;

    public static final int primary_material_dark = 0x7F060108;

    public static final int primary_material_light = 0x7F060109;

    public static final int primary_text_default_material_dark = 0x7F06010A;

    public static final int primary_text_default_material_light = 0x7F06010B;

    public static final int primary_text_disabled_material_dark = 0x7F06010C;

    public static final int primary_text_disabled_material_light = 0x7F06010D;

    public static final int radiobutton_themeable_attribute_color = 0x7F06010E;

    public static final int result_minor_text = 0x7F06010F;

    public static final int result_points = 0x7F060110;

    public static final int result_text = 0x7F060111;

    public static final int result_view = 0x7F060112;

    public static final int ripple_material_dark = 0x7F060113;

    public static final int ripple_material_light = 0x7F060114;

    public static final int rte_separator_color = 0x7F060115;

    public static final int rte_spinner_selected_color_dark = 0x7F060116;

    public static final int rte_spinner_selected_color_light = 0x7F060117;

    public static final int secondary_text_default_material_dark = 0x7F060118;

    public static final int secondary_text_default_material_light = 0x7F060119;

    public static final int secondary_text_disabled_material_dark = 0x7F06011A;

    public static final int secondary_text_disabled_material_light = 0x7F06011B;

    public static final int shape_circle_background = 0x7F06011C;

    public static final int startProgressColor = 0x7F06011D;

    public static final int status_text = 0x7F06011E;

    /**
     * status_text is 0x7F06011E and success_color is 0x7F060120, so 0x7F06011F is skipped.
     */
    public static final int success_color = 0x7F060120;

    public static final int switch_thumb_disabled_material_dark = 0x7F060121;

    public static final int switch_thumb_disabled_material_light = 0x7F060122;

    public static final int switch_thumb_material_dark = 0x7F060123;

    public static final int switch_thumb_material_light = 0x7F060124;

    public static final int switch_thumb_normal_material_dark = 0x7F060125;

    public static final int switch_thumb_normal_material_light = 0x7F060126;

    /**
     * This field and its _selected twin take 0x7F060127 and 0x7F060128. The values straight after,
     * 0x7F060129 and 0x7F06012A, belong to textColorDisabled and textColorPrimary at the top.
     */
    public static final int test_mtrl_calendar_day = 0x7F060127;

    public static final int test_mtrl_calendar_day_selected = 0x7F060128;

    public static final int textColorSecondary = 0x7F06012B;

    public static final int textColorTertiary = 0x7F06012C;

    /**
     * toolbar_color at 0x7F060130 is four above textColorTertiary (0x7F06012C). 0x7F06012D and
     * 0x7F06012E are taken by textColor_dark and textColor_light above, and 0x7F06012F by no
     * field.
     */
    public static final int toolbar_color = 0x7F060130;

    public static final int tooltip_background_dark = 0x7F060131;

    public static final int tooltip_background_light = 0x7F060132;

    public static final int transparent = 0x7F060133;

    /**
     * transparent ends at 0x7F060133 and viewfinder_mask jumps to 0x7F060135, skipping 0x7F060134.
     */
    public static final int viewfinder_mask = 0x7F060135;

    /**
     * warning_color at 0x7F06013E is nine above viewfinder_mask, skipping the eight values
     * 0x7F060136 through 0x7F06013D.
     */
    public static final int warning_color = 0x7F06013E;

    /**
     * This is the highest value in the class: 0x7F06013F, which is 2131099648 + 319 = 2131099967
     * in decimal. A field added by value after it continues above this number.
     */
    public static final int webViewFragmentBackgroundColor = 0x7F06013F;
}
