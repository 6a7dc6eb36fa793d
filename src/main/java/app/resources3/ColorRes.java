/*
 * Holds fixed integer identifiers as static fields, one per named entry, for other code to refer
 * to by name; nothing here computes or stores anything else. Most fields get inline literals and
 * are compile-time constants, which callers copy into their own compiled code. The seven blank
 * finals are filled by the static block at the end, so reading one of them loads this class and
 * runs that block first. All values are distinct and rise in declaration order from 2131099648 to
 * 2131099967, with some numbers in between held by no field.
 */
package app.resources3;

/**
 * Declared final, so no subclass can exist. Every member is a static field, so code reads them as
 * ColorRes.name and never needs an instance.
 */
public final class ColorRes {

	
	/**
	 * Entries through abc_tint_switch_track take consecutive values starting here, each one higher
	 * than the line above, so the last reaches 2131099648 + 23 = 2131099671. Because these are
	 * constant variables, a read such as ColorRes.abc_tint_default elsewhere is replaced by the
	 * literal 2131099667 when that code is compiled. An edit here therefore reaches callers only
	 * after they are recompiled too.
	 */
	public final static int abc_background_cache_hint_selector_material_dark = 2131099648;
	public final static int abc_background_cache_hint_selector_material_light = 2131099649;
	public final static int abc_btn_colored_borderless_text_material = 2131099650;
	public final static int abc_btn_colored_text_material = 2131099651;
	public final static int abc_color_highlight_material = 2131099652;
	public final static int abc_hint_foreground_material_dark = 2131099653;
	public final static int abc_hint_foreground_material_light = 2131099654;
	public final static int abc_input_method_navigation_guard = 2131099655;
	public final static int abc_primary_text_disable_only_material_dark = 2131099656;
	public final static int abc_primary_text_disable_only_material_light = 2131099657;
	public final static int abc_primary_text_material_dark = 2131099658;
	public final static int abc_primary_text_material_light = 2131099659;
	public final static int abc_search_url_text = 2131099660;
	public final static int abc_search_url_text_normal = 2131099661;
	public final static int abc_search_url_text_pressed = 2131099662;
	public final static int abc_search_url_text_selected = 2131099663;
	public final static int abc_secondary_text_material_dark = 2131099664;
	public final static int abc_secondary_text_material_light = 2131099665;
	public final static int abc_tint_btn_checkable = 2131099666;
	public final static int abc_tint_default = 2131099667;
	public final static int abc_tint_edittext = 2131099668;
	public final static int abc_tint_seek_thumb = 2131099669;
	public final static int abc_tint_spinner = 2131099670;
	public final static int abc_tint_switch_track = 2131099671;
	
	/**
	 * Blank final whose value, 2131099672, comes from the static block; it slots between
	 * abc_tint_switch_track at 2131099671 and accent_material_dark at 2131099673, so the sequence
	 * stays unbroken. It is not a constant variable, so it cannot be a switch case label or an
	 * annotation element value, and each read fetches the field at run time.
	 */
	public final static int accent_color;
	public final static int accent_material_dark = 2131099673;
	public final static int accent_material_light = 2131099674;
	public final static int action_mode_color = 2131099675;
	public final static int activity_tablet_divider_color = 2131099676;
	
	
	/**
	 * Numbering resumes at 2131099681 after activity_tablet_divider_color at 2131099676, so no
	 * field in this class holds 2131099677 through 2131099680.
	 */
	public final static int backgroundColor = 2131099681;
	public final static int background_floating_material_dark = 2131099682;
	public final static int background_floating_material_light = 2131099683;
	public final static int background_material_dark = 2131099684;
	public final static int background_material_light = 2131099685;
	public final static int bright_foreground_disabled_material_dark = 2131099686;
	public final static int bright_foreground_disabled_material_light = 2131099687;
	public final static int bright_foreground_inverse_material_dark = 2131099688;
	public final static int bright_foreground_inverse_material_light = 2131099689;
	public final static int bright_foreground_material_dark = 2131099690;
	public final static int bright_foreground_material_light = 2131099691;
	public final static int browser_actions_bg_grey = 2131099692;
	public final static int browser_actions_divider_color = 2131099693;
	public final static int browser_actions_text_color = 2131099694;
	public final static int browser_actions_title_color = 2131099695;
	public final static int button_color = 2131099696;
	public final static int button_material_dark = 2131099697;
	public final static int button_material_light = 2131099698;
	
	/**
	 * The value jumps from 2131099698 on the line above to 2131099700, so this class leaves
	 * 2131099699 unused.
	 */
	public final static int button_tint_color = 2131099700;
	public final static int canvas_background_color = 2131099701;
	public final static int canvas_pensize_container_background = 2131099702;
	public final static int canvas_settings_container_background = 2131099703;
	public final static int cardview_dark_background = 2131099704;
	public final static int cardview_light_background = 2131099705;
	public final static int cardview_shadow_end_color = 2131099706;
	public final static int cardview_shadow_start_color = 2131099707;
	public final static int checkbox_themeable_attribute_color = 2131099708;
	public final static int chooserBorderColor = 2131099709;
	/**
	 * Blank final set to 2131099710 in the static block, between chooserBorderColor at 2131099709
	 * and chooser_description_color at 2131099711. The first read of it from another class starts
	 * initialization of ColorRes if that has not happened yet; reads of the inline constants
	 * around it do not.
	 */
	public final static int chooserIconColor;
	public final static int chooser_description_color = 2131099711;
	public final static int chooser_description_disabled_color = 2131099712;
	public final static int chooser_image_tint_color = 2131099713;
	public final static int chooser_image_tint_disabled_color = 2131099714;
	public final static int chooser_tile_background_color = 2131099715;
	public final static int chooser_tile_description_color = 2131099716;
	public final static int chooser_tile_description_disabled_color = 2131099717;
	public final static int chooser_tile_label_background_color = 2131099718;
	public final static int chooser_tile_label_background_color_disabled_color = 2131099719;
	public final static int chooser_tile_title_color = 2131099720;
	public final static int chooser_tile_title_disabled_color = 2131099721;
	public final static int chooser_title_color = 2131099722;
	public final static int chooser_title_disabled_color = 2131099723;
	public final static int colorControlHighlight = 2131099724;
	public final static int common_google_signin_btn_text_dark = 2131099725;
	public final static int common_google_signin_btn_text_dark_default = 2131099726;
	public final static int common_google_signin_btn_text_dark_disabled = 2131099727;
	public final static int common_google_signin_btn_text_dark_focused = 2131099728;
	public final static int common_google_signin_btn_text_dark_pressed = 2131099729;
	public final static int common_google_signin_btn_text_light = 2131099730;
	public final static int common_google_signin_btn_text_light_default = 2131099731;
	public final static int common_google_signin_btn_text_light_disabled = 2131099732;
	public final static int common_google_signin_btn_text_light_focused = 2131099733;
	public final static int common_google_signin_btn_text_light_pressed = 2131099734;
	public final static int common_google_signin_btn_tint = 2131099735;
	
	/**
	 * The value 2131099736 is skipped between common_google_signin_btn_tint at 2131099735 and this
	 * entry at 2131099737.
	 */
	public final static int custom_toolbar_selector_color = 2131099737;
	public final static int cwac_cam2_chrono_background = 2131099738;
	public final static int cwac_cam2_picture_fab = 2131099739;
	public final static int cwac_cam2_picture_fab_pressed = 2131099740;
	public final static int cwac_cam2_recording_fab = 2131099741;
	public final static int cwac_cam2_recording_fab_pressed = 2131099742;
	public final static int cwac_cam2_secondary_fab = 2131099743;
		
	/**
	 * Continues directly from cwac_cam2_secondary_fab at 2131099743 despite the blank line above.
	 * From here through divider_color at 2131099793 the values again climb by one per line,
	 * covering 50 entries.
	 */
	public final static int cwac_cam2_secondary_fab_pressed = 2131099744;
	public final static int defaultToolbarExpandedTintColor = 2131099745;
	public final static int defaultToolbarTintColor = 2131099746;
	public final static int default_circle_indicator_stroke_color = 2131099747;
	public final static int default_location_toolbar_icon_color = 2131099748;
	public final static int default_toolbar_actionmode_icon_color = 2131099749;
	public final static int default_toolbar_icon_color = 2131099750;
	public final static int design_bottom_navigation_shadow_color = 2131099751;
	public final static int design_box_stroke_color = 2131099752;
	public final static int design_dark_default_color_background = 2131099753;
	public final static int design_dark_default_color_error = 2131099754;
	public final static int design_dark_default_color_on_background = 2131099755;
	public final static int design_dark_default_color_on_error = 2131099756;
	public final static int design_dark_default_color_on_primary = 2131099757;
	public final static int design_dark_default_color_on_secondary = 2131099758;
	public final static int design_dark_default_color_on_surface = 2131099759;
	public final static int design_dark_default_color_primary = 2131099760;
	public final static int design_dark_default_color_primary_dark = 2131099761;
	public final static int design_dark_default_color_primary_variant = 2131099762;
	public final static int design_dark_default_color_secondary = 2131099763;
	public final static int design_dark_default_color_secondary_variant = 2131099764;
	public final static int design_dark_default_color_surface = 2131099765;
	public final static int design_default_color_background = 2131099766;
	public final static int design_default_color_error = 2131099767;
	public final static int design_default_color_on_background = 2131099768;
	public final static int design_default_color_on_error = 2131099769;
	public final static int design_default_color_on_primary = 2131099770;
	public final static int design_default_color_on_secondary = 2131099771;
	public final static int design_default_color_on_surface = 2131099772;
	public final static int design_default_color_primary = 2131099773;
	public final static int design_default_color_primary_dark = 2131099774;
	public final static int design_default_color_primary_variant = 2131099775;
	public final static int design_default_color_secondary = 2131099776;
	public final static int design_default_color_secondary_variant = 2131099777;
	public final static int design_default_color_surface = 2131099778;
	public final static int design_error = 2131099779;
	public final static int design_fab_shadow_end_color = 2131099780;
	public final static int design_fab_shadow_mid_color = 2131099781;  
	public final static int design_fab_shadow_start_color = 2131099782;
	public final static int design_fab_stroke_end_inner_color = 2131099783;
	public final static int design_fab_stroke_end_outer_color = 2131099784;
	public final static int design_fab_stroke_top_inner_color = 2131099785;
	public final static int design_fab_stroke_top_outer_color = 2131099786;
	public final static int design_icon_tint = 2131099787;
	public final static int design_snackbar_background_color = 2131099788;
	public final static int dim_foreground_disabled_material_dark = 2131099789;
	public final static int dim_foreground_disabled_material_light = 2131099790;
	public final static int dim_foreground_material_dark = 2131099791;
	public final static int dim_foreground_material_light = 2131099792;
	public final static int divider_color = 2131099793;
	
	/**
	 * This field and documentFrameColor are blank finals that the static block sets to 2131099794
	 * and 2131099795, directly after divider_color. The next value, 2131099796, is skipped before
	 * error_color_material_dark at 2131099797.
	 */
	public final static int valvono_fab_disabled_color;
	public final static int documentFrameColor;
	
	public final static int error_color_material_dark = 2131099797;
	public final static int error_color_material_light = 2131099798;
	public final static int fab_button = 2131099799;
	public final static int foreground_material_dark = 2131099800;
	public final static int foreground_material_light = 2131099801;
	/**
	 * The value jumps from foreground_material_light at 2131099801 to 2131099805, so no field here
	 * holds 2131099802 to 2131099804.
	 */
	public final static int highlighted_text_material_dark = 2131099805;
	public final static int highlighted_text_material_light = 2131099806;
	public final static int hint_color = 2131099807;
	
	/**
	 * Resumes at 2131099813 after hint_color at 2131099807, leaving 2131099808 through 2131099812
	 * unused here. From this line to notification_icon_bg_color at 2131099901 the values rise by
	 * one per line.
	 */
	public final static int material_blue_grey_800 = 2131099813;
	public final static int material_blue_grey_900 = 2131099814;
	public final static int material_blue_grey_950 = 2131099815;
	public final static int material_deep_teal_200 = 2131099816;
	public final static int material_deep_teal_500 = 2131099817;
	public final static int material_grey_100 = 2131099818;
	public final static int material_grey_300 = 2131099819;
	public final static int material_grey_50 = 2131099820;
	public final static int material_grey_600 = 2131099821;
	public final static int material_grey_800 = 2131099822;
	public final static int material_grey_850 = 2131099823;
	public final static int material_grey_900 = 2131099824;
	public final static int material_on_background_disabled = 2131099825;
	public final static int material_on_background_emphasis_high_type = 2131099826;
	public final static int material_on_background_emphasis_medium = 2131099827;
	public final static int material_on_primary_disabled = 2131099828;
	public final static int material_on_primary_emphasis_high_type = 2131099829;
	public final static int material_on_primary_emphasis_medium = 2131099830;
	public final static int material_on_surface_disabled = 2131099831;
	public final static int material_on_surface_emphasis_high_type = 2131099832;
	public final static int material_on_surface_emphasis_medium = 2131099833;
	public final static int material_on_surface_stroke = 2131099834;
	public final static int material_slider_active_tick_marks_color = 2131099835;
	public final static int material_slider_active_track_color = 2131099836;
	public final static int material_slider_halo_color = 2131099837; 
	public final static int material_slider_inactive_tick_marks_color = 2131099838;
	public final static int material_slider_inactive_track_color = 2131099839;
	public final static int material_slider_thumb_color = 2131099840;
	public final static int mediagrid_row_background = 2131099841;
	public final static int mtrl_bottom_nav_colored_item_tint = 2131099842;
	public final static int mtrl_bottom_nav_colored_ripple_color = 2131099843;
	public final static int mtrl_bottom_nav_item_tint = 2131099844;
	public final static int mtrl_bottom_nav_ripple_color = 2131099845;
	public final static int mtrl_btn_bg_color_selector = 2131099846;
	public final static int mtrl_btn_ripple_color = 2131099847;
	public final static int mtrl_btn_stroke_color_selector = 2131099848;
	public final static int mtrl_btn_text_btn_bg_color_selector = 2131099849;
	public final static int mtrl_btn_text_btn_ripple_color = 2131099850;
	public final static int mtrl_btn_text_color_disabled = 2131099851;
	public final static int mtrl_btn_text_color_selector = 2131099852;
	public final static int mtrl_btn_transparent_bg_color = 2131099853;
	public final static int mtrl_calendar_item_stroke_color = 2131099854;
	public final static int mtrl_calendar_selected_range = 2131099855;
	public final static int mtrl_card_view_foreground = 2131099856;
	public final static int mtrl_card_view_ripple = 2131099857;
	public final static int mtrl_chip_background_color = 2131099858;
	public final static int mtrl_chip_close_icon_tint = 2131099859;
	public final static int mtrl_chip_ripple_color = 2131099860;
	public final static int mtrl_chip_surface_color = 2131099861;
	public final static int mtrl_chip_text_color = 2131099862;
	public final static int mtrl_choice_chip_background_color = 2131099863;
	public final static int mtrl_choice_chip_ripple_color = 2131099864;
	public final static int mtrl_choice_chip_text_color = 2131099865;
	public final static int mtrl_error = 2131099866;
	public final static int mtrl_fab_bg_color_selector = 2131099867;
	public final static int mtrl_fab_icon_text_color_selector = 2131099868;
	public final static int mtrl_fab_ripple_color = 2131099869;
	public final static int mtrl_filled_background_color = 2131099870;
	public final static int mtrl_filled_icon_tint = 2131099871;
	public final static int mtrl_filled_stroke_color = 2131099872;
	public final static int mtrl_indicator_text_color = 2131099873;
	public final static int mtrl_navigation_item_background_color = 2131099874;
	public final static int mtrl_navigation_item_icon_tint = 2131099875;
	public final static int mtrl_navigation_item_text_color = 2131099876;
	public final static int mtrl_on_primary_text_btn_text_color_selector = 2131099877;
	public final static int mtrl_outlined_icon_tint = 2131099878;
	public final static int mtrl_outlined_stroke_color = 2131099879;
	public final static int mtrl_popupmenu_overlay_color = 2131099880;
	public final static int mtrl_scrim_color = 2131099881;
	public final static int mtrl_tabs_colored_ripple_color = 2131099882;
	public final static int mtrl_tabs_icon_color_selector = 2131099883;
	public final static int mtrl_tabs_icon_color_selector_colored = 2131099884;
	public final static int mtrl_tabs_legacy_text_color_selector = 2131099885;
	public final static int mtrl_tabs_ripple_color = 2131099886;
	public final static int mtrl_text_btn_text_color_selector = 2131099887;
	public final static int mtrl_textinput_default_box_stroke_color = 2131099888;
	public final static int mtrl_textinput_disabled_color = 2131099889;
	public final static int mtrl_textinput_filled_box_default_background_color = 2131099890;
	public final static int mtrl_textinput_focused_box_stroke_color = 2131099891;
	public final static int mtrl_textinput_hovered_box_stroke_color = 2131099892;
	public final static int navigation_bar_color = 2131099893;
	public final static int navigation_drawer_default_background_color = 2131099894;
	public final static int navigation_drawer_default_icon_color = 2131099895;
	public final static int navigation_drawer_default_text_color = 2131099896;
	public final static int navigation_drawer_selected_icon_color = 2131099897;
	public final static int navigation_drawer_selected_text_color = 2131099898;
	public final static int navigation_drawer_selection_color = 2131099899;
	public final static int notification_action_color_filter = 2131099900;
	public final static int notification_icon_bg_color = 2131099901;
	
	/**
	 * Blank final that the static block sets to 2131099907, six above notification_icon_bg_color
	 * at 2131099901, which leaves 2131099902 to 2131099906 free; primary_color_alpha then
	 * continues at 2131099908. Like the other block-assigned fields, its value is read from this
	 * class at run time, so callers compiled earlier see a changed value without being rebuilt.
	 */
	public final static int primary_color;
	public final static int primary_color_alpha = 2131099908;
	public final static int primary_color_dark = 2131099909;
	public final static int primary_dark_material_dark = 2131099910;
	public final static int primary_dark_material_light = 2131099911;
	public final static int primary_material_dark = 2131099912;
	public final static int primary_material_light = 2131099913;
	public final static int primary_text_default_material_dark = 2131099914;
	public final static int primary_text_default_material_light = 2131099915;
	public final static int primary_text_disabled_material_dark = 2131099916;
	public final static int primary_text_disabled_material_light = 2131099917;
	public final static int radiobutton_themeable_attribute_color = 2131099918;
	
	/**
	 * Skips from radiobutton_themeable_attribute_color at 2131099918 to 2131099923, so no field
	 * here holds 2131099919 through 2131099922.
	 */
	public final static int ripple_material_dark = 2131099923;
	public final static int ripple_material_light = 2131099924;
	public final static int rte_separator_color = 2131099925;
	public final static int rte_spinner_selected_color_dark = 2131099926;
	public final static int rte_spinner_selected_color_light = 2131099927;
	public final static int secondary_text_default_material_dark = 2131099928;
	public final static int secondary_text_default_material_light = 2131099929;
	public final static int secondary_text_disabled_material_dark = 2131099930;
	public final static int secondary_text_disabled_material_light = 2131099931;
	public final static int shape_circle_background = 2131099932;
	public final static int startProgressColor = 2131099933;	
	
	/**
	 * Blank final assigned 2131099935 in the static block, and success_color follows at
	 * 2131099936. The value 2131099934, between startProgressColor at 2131099933 and this one, is
	 * not used.
	 */
	public final static int subToolbarButtonColor;
	
	public final static int success_color = 2131099936;
	public final static int switch_thumb_disabled_material_dark = 2131099937;
	public final static int switch_thumb_disabled_material_light = 2131099938;
	public final static int switch_thumb_material_dark = 2131099939;
	public final static int switch_thumb_material_light = 2131099940;
	public final static int switch_thumb_normal_material_dark = 2131099941;
	public final static int switch_thumb_normal_material_light = 2131099942;
	public final static int test_mtrl_calendar_day = 2131099943;
	public final static int test_mtrl_calendar_day_selected = 2131099944;
	
	/**
	 * Follows test_mtrl_calendar_day_selected at 2131099944 with no gap and runs by ones to
	 * textColorTertiary at 2131099948.
	 */
	public final static int textColorDisabled = 2131099945;
	public final static int textColorPrimary = 2131099946;
	public final static int textColorSecondary = 2131099947;
	public final static int textColorTertiary = 2131099948;
	
	/**
	 * Picks up at 2131099952, leaving 2131099949 to 2131099951 unused after textColorTertiary.
	 */
	public final static int toolbar_color = 2131099952;
	public final static int tooltip_background_dark = 2131099953;
	public final static int tooltip_background_light = 2131099954;
	
	/**
	 * Blank final set to 2131099956 in the static block. The value 2131099955 after
	 * tooltip_background_light at 2131099954 is unused, as are 2131099957 through 2131099965
	 * before warning_color.
	 */
	public final static int transparentBackgroundColor;
	
	public final static int warning_color = 2131099966;
	/**
	 * The largest value in the class, 2131099967, sits 16383680 below Integer.MAX_VALUE of
	 * 2147483647, so every literal here fits an int. Adding two of these values, however, would
	 * overflow to a negative int.
	 */
	public final static int webViewFragmentBackgroundColor = 2131099967;

	// Assigned here rather than inline, so these are not compile-time constants
	static {
		// Each blank final declared above must be assigned exactly once here, and the compiler
		// rejects the class if any of these seven lines is removed or repeated. The block runs
		// once, when ColorRes is initialized, before code outside the class can read any of these
		// seven fields.
		accent_color = 2131099672;
		chooserIconColor = 2131099710;
		valvono_fab_disabled_color = 2131099794;
		documentFrameColor = 2131099795;
		primary_color = 2131099907;
		subToolbarButtonColor = 2131099935;
		transparentBackgroundColor = 2131099956;
	}
	
}
