/*
 * Maps color names to fixed int identifiers and holds no behaviour: every member is a public
 * static final int that other code reads by name. Every value but one is given at its declaration,
 * which makes it a compile-time constant that javac copies into each class that reads it.
 * text_dark is the exception: it is a blank final that the static block at the end assigns, so it
 * is read from this class at run time. In declaration order the values strictly increase with no
 * repeats, from 2131099648 to 2131099967. They run in steps of one, with some jumps between runs.
 */
package app.ixdaren.connect;

/**
 * Final, with no declared constructor, so the implicit public no-arg constructor exists, but an
 * instance carries no state: every member is static and is reached as ColorRes.name. Fields are
 * listed in character-code order of their names, and values rise with that order. Because most
 * fields are constant variables, a changed number reaches other classes only when those classes
 * are recompiled too.
 */
public final class ColorRes {
    /**
     * Each value in this opening run is one more than the value above it. For example,
     * abc_background_cache_hint_selector_material_dark is 2131099648 and the next field is
     * 2131099649. Twenty-eight consecutive fields, down to action_mode_color, run from 2131099648
     * to 2131099675.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099648;
    public static final int abc_background_cache_hint_selector_material_light = 2131099649;
    public static final int abc_btn_colored_borderless_text_material = 2131099650;
    public static final int abc_btn_colored_text_material = 2131099651;
    public static final int abc_color_highlight_material = 2131099652;
    public static final int abc_hint_foreground_material_dark = 2131099653;
    public static final int abc_hint_foreground_material_light = 2131099654;
    public static final int abc_input_method_navigation_guard = 2131099655;
    public static final int abc_primary_text_disable_only_material_dark = 2131099656;
    public static final int abc_primary_text_disable_only_material_light = 2131099657;
    public static final int abc_primary_text_material_dark = 2131099658;
    public static final int abc_primary_text_material_light = 2131099659;
    public static final int abc_search_url_text = 2131099660;
    public static final int abc_search_url_text_normal = 2131099661;
    public static final int abc_search_url_text_pressed = 2131099662;
    public static final int abc_search_url_text_selected = 2131099663;
    public static final int abc_secondary_text_material_dark = 2131099664;
    public static final int abc_secondary_text_material_light = 2131099665;
    public static final int abc_tint_btn_checkable = 2131099666;
    public static final int abc_tint_default = 2131099667;
    public static final int abc_tint_edittext = 2131099668;
    public static final int abc_tint_seek_thumb = 2131099669;
    public static final int abc_tint_spinner = 2131099670;
    public static final int abc_tint_switch_track = 2131099671;
    /**
     * Names without the abc_ prefix start here, and the counting simply carries on: accent_color
     * is 2131099672, right after abc_tint_switch_track at 2131099671. Prefixes play no part in how
     * values are assigned.
     */
    public static final int accent_color = 2131099672;
    public static final int accent_material_dark = 2131099673;
    public static final int accent_material_light = 2131099674;
    public static final int action_mode_color = 2131099675;
    public static final int activity_tablet_divider_color = 2131099676;
    /**
     * The run breaks here: activity_tablet_divider_color is 2131099676 but backgroundColor is
     * 2131099681, a jump of 5. So no value can be found by adding an offset to another field's
     * value; read each field by name. backgroundColor sorts before
     * background_floating_material_dark because 'C' has a lower character code than '_'.
     */
    public static final int backgroundColor = 2131099681;
    public static final int background_floating_material_dark = 2131099682;
    public static final int background_floating_material_light = 2131099683;
    public static final int background_material_dark = 2131099684;
    public static final int background_material_light = 2131099685;
    public static final int bright_foreground_disabled_material_dark = 2131099686;
    public static final int bright_foreground_disabled_material_light = 2131099687;
    public static final int bright_foreground_inverse_material_dark = 2131099688;
    public static final int bright_foreground_inverse_material_light = 2131099689;
    public static final int bright_foreground_material_dark = 2131099690;
    public static final int bright_foreground_material_light = 2131099691;
    public static final int browser_actions_bg_grey = 2131099692;
    public static final int browser_actions_divider_color = 2131099693;
    public static final int browser_actions_text_color = 2131099694;
    public static final int browser_actions_title_color = 2131099695;
    public static final int button_color = 2131099696;
    public static final int button_material_dark = 2131099697;
    public static final int button_material_light = 2131099698;
    /**
     * Another jump of 2: button_material_light is 2131099698 and button_tint_color is 2131099700,
     * so no field here holds 2131099699.
     */
    public static final int button_tint_color = 2131099700;
    public static final int canvas_background_color = 2131099701;
    public static final int canvas_pensize_container_background = 2131099702;
    public static final int canvas_settings_container_background = 2131099703;
    public static final int cardview_dark_background = 2131099704;
    public static final int cardview_light_background = 2131099705;
    public static final int cardview_shadow_end_color = 2131099706;
    public static final int cardview_shadow_start_color = 2131099707;
    public static final int checkbox_themeable_attribute_color = 2131099708;
    /**
     * chooserBorderColor is 2131099709 and chooser_description_color is 2131099711. The camelCase
     * name again sorts ahead of the underscore names that share its prefix.
     */
    public static final int chooserBorderColor = 2131099709;
    public static final int chooser_description_color = 2131099711;
    public static final int chooser_description_disabled_color = 2131099712;
    public static final int chooser_image_tint_color = 2131099713;
    public static final int chooser_image_tint_disabled_color = 2131099714;
    public static final int chooser_tile_background_color = 2131099715;
    public static final int chooser_tile_description_color = 2131099716;
    public static final int chooser_tile_description_disabled_color = 2131099717;
    public static final int chooser_tile_label_background_color = 2131099718;
    /**
     * The longest name in this group still follows the same one-step rule: 2131099719 sits between
     * chooser_tile_label_background_color at 2131099718 and chooser_tile_title_color at
     * 2131099720.
     */
    public static final int chooser_tile_label_background_color_disabled_color = 2131099719;
    public static final int chooser_tile_title_color = 2131099720;
    public static final int chooser_tile_title_disabled_color = 2131099721;
    public static final int chooser_title_color = 2131099722;
    public static final int chooser_title_disabled_color = 2131099723;
    public static final int colorControlHighlight = 2131099724;
    /**
     * Eleven fields from common_google_signin_btn_text_dark to common_google_signin_btn_tint take
     * the consecutive values 2131099725 to 2131099735. Each of dark and light has five entries
     * (base, default, disabled, focused, pressed).
     */
    public static final int common_google_signin_btn_text_dark = 2131099725;
    public static final int common_google_signin_btn_text_dark_default = 2131099726;
    public static final int common_google_signin_btn_text_dark_disabled = 2131099727;
    public static final int common_google_signin_btn_text_dark_focused = 2131099728;
    public static final int common_google_signin_btn_text_dark_pressed = 2131099729;
    public static final int common_google_signin_btn_text_light = 2131099730;
    public static final int common_google_signin_btn_text_light_default = 2131099731;
    public static final int common_google_signin_btn_text_light_disabled = 2131099732;
    public static final int common_google_signin_btn_text_light_focused = 2131099733;
    public static final int common_google_signin_btn_text_light_pressed = 2131099734;
    public static final int common_google_signin_btn_tint = 2131099735;
    /**
     * custom_toolbar_selector_color is 2131099737, two above common_google_signin_btn_tint at
     * 2131099735.
     */
    public static final int custom_toolbar_selector_color = 2131099737;
    /**
     * A jump of 8 follows: defaultToolbarExpandedTintColor is 2131099745, after 2131099737 on the
     * line above. As before, camelCase names come before default_ names with underscores.
     */
    public static final int defaultToolbarExpandedTintColor = 2131099745;
    public static final int defaultToolbarTintColor = 2131099746;
    public static final int default_circle_indicator_stroke_color = 2131099747;
    public static final int default_location_toolbar_icon_color = 2131099748;
    public static final int default_toolbar_actionmode_icon_color = 2131099749;
    public static final int default_toolbar_icon_color = 2131099750;
    /**
     * From here a single run with no jumps goes through 2131099793 at divider_color: 49 fields,
     * covering the design_ and dim_ names.
     */
    public static final int design_bottom_navigation_shadow_color = 2131099751;
    public static final int design_box_stroke_color = 2131099752;
    /**
     * The design_dark_default_color_ fields (2131099753 to 2131099765) mirror the
     * design_default_color_ fields (2131099766 to 2131099778) entry for entry, and each member of
     * a pair is exactly 13 apart. That holds only while both lists keep the same names in the same
     * order.
     */
    public static final int design_dark_default_color_background = 2131099753;
    public static final int design_dark_default_color_error = 2131099754;
    public static final int design_dark_default_color_on_background = 2131099755;
    public static final int design_dark_default_color_on_error = 2131099756;
    public static final int design_dark_default_color_on_primary = 2131099757;
    public static final int design_dark_default_color_on_secondary = 2131099758;
    public static final int design_dark_default_color_on_surface = 2131099759;
    public static final int design_dark_default_color_primary = 2131099760;
    public static final int design_dark_default_color_primary_dark = 2131099761;
    public static final int design_dark_default_color_primary_variant = 2131099762;
    public static final int design_dark_default_color_secondary = 2131099763;
    public static final int design_dark_default_color_secondary_variant = 2131099764;
    public static final int design_dark_default_color_surface = 2131099765;
    public static final int design_default_color_background = 2131099766;
    public static final int design_default_color_error = 2131099767;
    public static final int design_default_color_on_background = 2131099768;
    public static final int design_default_color_on_error = 2131099769;
    public static final int design_default_color_on_primary = 2131099770;
    public static final int design_default_color_on_secondary = 2131099771;
    public static final int design_default_color_on_surface = 2131099772;
    public static final int design_default_color_primary = 2131099773;
    public static final int design_default_color_primary_dark = 2131099774;
    public static final int design_default_color_primary_variant = 2131099775;
    public static final int design_default_color_secondary = 2131099776;
    public static final int design_default_color_secondary_variant = 2131099777;
    public static final int design_default_color_surface = 2131099778;
    public static final int design_error = 2131099779;
    public static final int design_fab_shadow_end_color = 2131099780;
    public static final int design_fab_shadow_mid_color = 2131099781;
    public static final int design_fab_shadow_start_color = 2131099782;
    public static final int design_fab_stroke_end_inner_color = 2131099783;
    public static final int design_fab_stroke_end_outer_color = 2131099784;
    public static final int design_fab_stroke_top_inner_color = 2131099785;
    public static final int design_fab_stroke_top_outer_color = 2131099786;
    public static final int design_icon_tint = 2131099787;
    public static final int design_snackbar_background_color = 2131099788;
    public static final int dim_foreground_disabled_material_dark = 2131099789;
    public static final int dim_foreground_disabled_material_light = 2131099790;
    public static final int dim_foreground_material_dark = 2131099791;
    public static final int dim_foreground_material_light = 2131099792;
    public static final int divider_color = 2131099793;
    /**
     * error_color_material_dark is 2131099797, four above divider_color at 2131099793.
     */
    public static final int error_color_material_dark = 2131099797;
    public static final int error_color_material_light = 2131099798;
    public static final int fab_button = 2131099799;
    public static final int foreground_material_dark = 2131099800;
    public static final int foreground_material_light = 2131099801;
    /**
     * highlighted_text_material_dark is 2131099805, four above foreground_material_light at
     * 2131099801. Only three fields follow before the next jump.
     */
    public static final int highlighted_text_material_dark = 2131099805;
    public static final int highlighted_text_material_light = 2131099806;
    public static final int hint_color = 2131099807;
    /**
     * material_blue_grey_800 is 2131099813, six above hint_color at 2131099807. The material_
     * names sort by characters, not by number, so material_grey_50 (2131099820) comes after
     * material_grey_300 and before material_grey_600.
     */
    public static final int material_blue_grey_800 = 2131099813;
    public static final int material_blue_grey_900 = 2131099814;
    public static final int material_blue_grey_950 = 2131099815;
    public static final int material_deep_teal_200 = 2131099816;
    public static final int material_deep_teal_500 = 2131099817;
    public static final int material_grey_100 = 2131099818;
    public static final int material_grey_300 = 2131099819;
    public static final int material_grey_50 = 2131099820;
    public static final int material_grey_600 = 2131099821;
    public static final int material_grey_800 = 2131099822;
    public static final int material_grey_850 = 2131099823;
    public static final int material_grey_900 = 2131099824;
    public static final int material_on_background_disabled = 2131099825;
    public static final int material_on_background_emphasis_high_type = 2131099826;
    public static final int material_on_background_emphasis_medium = 2131099827;
    public static final int material_on_primary_disabled = 2131099828;
    public static final int material_on_primary_emphasis_high_type = 2131099829;
    public static final int material_on_primary_emphasis_medium = 2131099830;
    public static final int material_on_surface_disabled = 2131099831;
    public static final int material_on_surface_emphasis_high_type = 2131099832;
    public static final int material_on_surface_emphasis_medium = 2131099833;
    public static final int material_on_surface_stroke = 2131099834;
    public static final int material_slider_active_tick_marks_color = 2131099835;
    public static final int material_slider_active_track_color = 2131099836;
    public static final int material_slider_halo_color = 2131099837;
    public static final int material_slider_inactive_tick_marks_color = 2131099838;
    public static final int material_slider_inactive_track_color = 2131099839;
    public static final int material_slider_thumb_color = 2131099840;
    /**
     * mtrl_bottom_nav_colored_item_tint is 2131099842, two above material_slider_thumb_color at
     * 2131099840. From here 60 consecutive fields run to notification_icon_bg_color at 2131099901.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 2131099842;
    public static final int mtrl_bottom_nav_colored_ripple_color = 2131099843;
    public static final int mtrl_bottom_nav_item_tint = 2131099844;
    public static final int mtrl_bottom_nav_ripple_color = 2131099845;
    public static final int mtrl_btn_bg_color_selector = 2131099846;
    public static final int mtrl_btn_ripple_color = 2131099847;
    public static final int mtrl_btn_stroke_color_selector = 2131099848;
    public static final int mtrl_btn_text_btn_bg_color_selector = 2131099849;
    public static final int mtrl_btn_text_btn_ripple_color = 2131099850;
    public static final int mtrl_btn_text_color_disabled = 2131099851;
    public static final int mtrl_btn_text_color_selector = 2131099852;
    public static final int mtrl_btn_transparent_bg_color = 2131099853;
    public static final int mtrl_calendar_item_stroke_color = 2131099854;
    public static final int mtrl_calendar_selected_range = 2131099855;
    public static final int mtrl_card_view_foreground = 2131099856;
    public static final int mtrl_card_view_ripple = 2131099857;
    public static final int mtrl_chip_background_color = 2131099858;
    public static final int mtrl_chip_close_icon_tint = 2131099859;
    public static final int mtrl_chip_ripple_color = 2131099860;
    public static final int mtrl_chip_surface_color = 2131099861;
    public static final int mtrl_chip_text_color = 2131099862;
    public static final int mtrl_choice_chip_background_color = 2131099863;
    public static final int mtrl_choice_chip_ripple_color = 2131099864;
    public static final int mtrl_choice_chip_text_color = 2131099865;
    public static final int mtrl_error = 2131099866;
    public static final int mtrl_fab_bg_color_selector = 2131099867;
    public static final int mtrl_fab_icon_text_color_selector = 2131099868;
    public static final int mtrl_fab_ripple_color = 2131099869;
    public static final int mtrl_filled_background_color = 2131099870;
    public static final int mtrl_filled_icon_tint = 2131099871;
    public static final int mtrl_filled_stroke_color = 2131099872;
    public static final int mtrl_indicator_text_color = 2131099873;
    public static final int mtrl_navigation_item_background_color = 2131099874;
    public static final int mtrl_navigation_item_icon_tint = 2131099875;
    public static final int mtrl_navigation_item_text_color = 2131099876;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 2131099877;
    public static final int mtrl_outlined_icon_tint = 2131099878;
    public static final int mtrl_outlined_stroke_color = 2131099879;
    public static final int mtrl_popupmenu_overlay_color = 2131099880;
    public static final int mtrl_scrim_color = 2131099881;
    public static final int mtrl_tabs_colored_ripple_color = 2131099882;
    public static final int mtrl_tabs_icon_color_selector = 2131099883;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131099884;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131099885;
    public static final int mtrl_tabs_ripple_color = 2131099886;
    public static final int mtrl_text_btn_text_color_selector = 2131099887;
    public static final int mtrl_textinput_default_box_stroke_color = 2131099888;
    public static final int mtrl_textinput_disabled_color = 2131099889;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131099890;
    public static final int mtrl_textinput_focused_box_stroke_color = 2131099891;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131099892;
    /**
     * Still inside that run: navigation_bar_color is 2131099893, one above
     * mtrl_textinput_hovered_box_stroke_color at 2131099892.
     */
    public static final int navigation_bar_color = 2131099893;
    public static final int navigation_drawer_default_background_color = 2131099894;
    public static final int navigation_drawer_default_icon_color = 2131099895;
    public static final int navigation_drawer_default_text_color = 2131099896;
    public static final int navigation_drawer_selected_icon_color = 2131099897;
    public static final int navigation_drawer_selected_text_color = 2131099898;
    public static final int navigation_drawer_selection_color = 2131099899;
    public static final int notification_action_color_filter = 2131099900;
    public static final int notification_icon_bg_color = 2131099901;
    /**
     * primary_color is 2131099907, six above notification_icon_bg_color at 2131099901. The run
     * then goes on one step at a time to radiobutton_themeable_attribute_color at 2131099918.
     */
    public static final int primary_color = 2131099907;
    public static final int primary_color_alpha = 2131099908;
    public static final int primary_color_dark = 2131099909;
    public static final int primary_dark_material_dark = 2131099910;
    public static final int primary_dark_material_light = 2131099911;
    public static final int primary_material_dark = 2131099912;
    public static final int primary_material_light = 2131099913;
    public static final int primary_text_default_material_dark = 2131099914;
    public static final int primary_text_default_material_light = 2131099915;
    public static final int primary_text_disabled_material_dark = 2131099916;
    public static final int primary_text_disabled_material_light = 2131099917;
    public static final int radiobutton_themeable_attribute_color = 2131099918;
    /**
     * ripple_material_dark is 2131099923, five above radiobutton_themeable_attribute_color at
     * 2131099918.
     */
    public static final int ripple_material_dark = 2131099923;
    public static final int ripple_material_light = 2131099924;
    public static final int rte_separator_color = 2131099925;
    public static final int rte_spinner_selected_color_dark = 2131099926;
    public static final int rte_spinner_selected_color_light = 2131099927;
    public static final int secondary_text_default_material_dark = 2131099928;
    public static final int secondary_text_default_material_light = 2131099929;
    public static final int secondary_text_disabled_material_dark = 2131099930;
    public static final int secondary_text_disabled_material_light = 2131099931;
    public static final int shape_circle_background = 2131099932;
    public static final int startProgressColor = 2131099933;
    /**
     * success_color is 2131099936, three above startProgressColor at 2131099933.
     */
    public static final int success_color = 2131099936;
    public static final int switch_thumb_disabled_material_dark = 2131099937;
    public static final int switch_thumb_disabled_material_light = 2131099938;
    public static final int switch_thumb_material_dark = 2131099939;
    public static final int switch_thumb_material_light = 2131099940;
    public static final int switch_thumb_normal_material_dark = 2131099941;
    public static final int switch_thumb_normal_material_light = 2131099942;
    /**
     * Fields whose names start with test_ are declared and initialized the same way as all the
     * others, and nothing in this class treats them differently.
     */
    public static final int test_mtrl_calendar_day = 2131099943;
    public static final int test_mtrl_calendar_day_selected = 2131099944;
    /**
     * The camelCase textColor fields sort ahead of text_dark, again because 'C' comes before '_'.
     * They run from 2131099945 to 2131099948.
     */
    public static final int textColorDisabled = 2131099945;
    public static final int textColorPrimary = 2131099946;
    public static final int textColorSecondary = 2131099947;
    public static final int textColorTertiary = 2131099948;
    /**
     * The one field with no initializer. It is a blank final, not a constant variable, so javac
     * does not copy its value into other classes. Each read is a run-time field access that first
     * triggers this class's static initialization. It also cannot be used where a constant
     * expression is required, such as a switch case label or an annotation element.
     */
    public static final int text_dark;
    /**
     * toolbar_color is 2131099952, one above the 2131099951 that the static block gives text_dark.
     * The rising order therefore holds across the blank final too.
     */
    public static final int toolbar_color = 2131099952;
    public static final int tooltip_background_dark = 2131099953;
    public static final int tooltip_background_light = 2131099954;
    /**
     * warning_color is 2131099966, twelve above tooltip_background_light at 2131099954. That is
     * the largest jump between neighbours in the class.
     */
    public static final int warning_color = 2131099966;
    /**
     * The last field and the largest value, 2131099967. With warning_color it forms the final
     * two-step run.
     */
    public static final int webViewFragmentBackgroundColor = 2131099967;

    static {
        // Runs once, when the class is initialized, before any read of text_dark returns. Java
        // requires a blank static final to be assigned exactly once, so deleting this line or
        // adding a second assignment is a compile error. 2131099951 sits between textColorTertiary
        // at 2131099948 and toolbar_color at 2131099952, so the values keep rising with no
        // repeats.
        text_dark = 2131099951;
    }
}
