/*
 * Maps string resource names to int ids held in public static final fields, letting callers name a
 * text by field rather than by number. Values climb with name order, from 2131820565 to
 * 2131821334, with many gaps. The uppercase STR_ names come first because capitals sort before
 * lowercase in ASCII. Only app_name is a blank final; it is declared last, but its value sits in
 * name order among the others.
 */
package app.res.ids2;

public final class StringIds{
	/**
	 * STR_ ids are far from consecutive: STR_ActivityNotFound at 2131820565 is followed by
	 * STR_AskExit at 2131820574, so the step between neighbours varies.
	 */
	public static final int STR_ActivityNotFound = 2131820565;
	public static final int STR_AskExit = 2131820574;
	public static final int STR_CameraPermissionNeeded = 2131820585;
	public static final int STR_Cancel = 2131820586;
	public static final int STR_Clear = 2131820602;
	public static final int STR_Close = 2131820603;
	/**
	 * From STR_Close at 2131820603 the next id is 2131820738, a jump of 135 values.
	 */
	public static final int STR_ExternalStoragePermissionNeeded = 2131820738;
	/**
	 * The six STR_Fingerprint_ entries form a gapless run from 2131820747 to 2131820752.
	 */
	public static final int STR_Fingerprint_AuthTitle = 2131820747;
	public static final int STR_Fingerprint_Cancel = 2131820748;
	public static final int STR_Fingerprint_Error_NotConfigured = 2131820749;
	public static final int STR_Fingerprint_Error_NotRecognized = 2131820750;
	public static final int STR_Fingerprint_Hint = 2131820751;
	public static final int STR_Fingerprint_Success = 2131820752;
	public static final int STR_GoTo = 2131820774;
	public static final int STR_InputRequired = 2131820783;
	public static final int STR_LocationPermissionNeeded = 2131820796;
	public static final int STR_LocationServiceNotEnabled = 2131820797;
	public static final int STR_Offline = 2131820859;
	public static final int STR_ReadContactsPermissionNeeded = 2131820923;
	public static final int STR_RecordAudioPermissionNeeded = 2131820930;
	public static final int STR_Search = 2131820989;
	public static final int STR_Settings = 2131821004;
	public static final int STR_UseLocationService = 2131821033;
	/**
	 * The lowercase abc_ block follows all STR_ names and runs without a gap from 2131821047
	 * through 2131821073.
	 */
	public static final int abc_action_bar_home_description = 2131821047;
	public static final int abc_action_bar_up_description = 2131821048;
	public static final int abc_action_menu_overflow_description = 2131821049;
	public static final int abc_action_mode_done = 2131821050;
	public static final int abc_activity_chooser_view_see_all = 2131821051;
	public static final int abc_activitychooserview_choose_application = 2131821052;
	public static final int abc_capital_off = 2131821053;
	public static final int abc_capital_on = 2131821054;
	public static final int abc_menu_alt_shortcut_label = 2131821055;
	public static final int abc_menu_ctrl_shortcut_label = 2131821056;
	public static final int abc_menu_delete_shortcut_label = 2131821057;
	public static final int abc_menu_enter_shortcut_label = 2131821058;
	public static final int abc_menu_function_shortcut_label = 2131821059;
	public static final int abc_menu_meta_shortcut_label = 2131821060;
	public static final int abc_menu_shift_shortcut_label = 2131821061;
	public static final int abc_menu_space_shortcut_label = 2131821062;
	public static final int abc_menu_sym_shortcut_label = 2131821063;
	public static final int abc_prepend_shortcut_label = 2131821064;
	public static final int abc_search_hint = 2131821065;
	public static final int abc_searchview_description_clear = 2131821066;
	public static final int abc_searchview_description_query = 2131821067;
	public static final int abc_searchview_description_search = 2131821068;
	public static final int abc_searchview_description_submit = 2131821069;
	public static final int abc_searchview_description_voice = 2131821070;
	public static final int abc_shareactionprovider_share_with = 2131821071;
	public static final int abc_shareactionprovider_share_with_application = 2131821072;
	public static final int abc_toolbar_collapse_description = 2131821073;
	/**
	 * This entry takes 2131821076. 2131821074 belongs to app_name further down, which sorts here
	 * because '_' precedes 'b', and 2131821075 belongs to no field.
	 */
	public static final int appbar_scrolling_view_behavior = 2131821076;
	public static final int bottom_sheet_behavior = 2131821078;
	public static final int character_counter_content_description = 2131821102;
	/**
	 * character_counter_pattern at 2131821104 skips 2131821103, so names that look related need
	 * not have adjacent ids.
	 */
	public static final int character_counter_pattern = 2131821104;
	public static final int fab_transformation_scrim_behavior = 2131821141;
	public static final int fab_transformation_sheet_behavior = 2131821142;
	public static final int hide_bottom_view_on_scroll_behavior = 2131821150;
	public static final int mtrl_chip_close_icon_content_description = 2131821217;
	public static final int password_toggle_content_description = 2131821251;
	/**
	 * The four path_password_ ids run unbroken from 2131821252 to 2131821255, directly after
	 * password_toggle_content_description.
	 */
	public static final int path_password_eye = 2131821252;
	public static final int path_password_eye_mask_strike_through = 2131821253;
	public static final int path_password_eye_mask_visible = 2131821254;
	public static final int path_password_strike_through = 2131821255;
	public static final int search_menu_title = 2131821333;
	public static final int status_bar_notification_info_overflow = 2131821334;
	/**
	 * The only field in this class that is not a compile-time constant, so it cannot be a switch
	 * case label, and other code reads it through the field at run time.
	 */
	public static final int app_name;

	static {
		app_name = 2131821074;
	}
}
