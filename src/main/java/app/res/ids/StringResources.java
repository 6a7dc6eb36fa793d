/*
 * Gathers string resource ids from the generated R.string class into one final class of public
 * static final int constants, letting other code write StringResources.X where it would write
 * R.string.X. Each constant takes the value of the R.string field of the same name and is never
 * reassigned. R is used without an import, so it must resolve to the R class in this same package,
 * app.res.ids. The class has no methods; the caller turns an id into text, for example through
 * Context.getString(id).
 */
package app.res.ids;

import androidx.annotation.StringRes;

/**
 * String resources
 */
public final class StringResources
{
	public final static int STR_GPS=R.string.STR_GPS; 
	
	@StringRes
	public final static int STR_OK=R.string.STR_OK;

	/**
	 * Each line like this compiles only while R.string has a field with exactly this name, so
	 * renaming or deleting the string resource breaks the build here rather than failing at run
	 * time.
	 */
	@StringRes
	public final static int STR_Cancel=R.string.STR_Cancel;

	@StringRes
	public final static int STR_Delete=R.string.STR_Delete;
	
	@StringRes
	public final static int STR_Clear=R.string.STR_Clear;

	@StringRes
	public final static int STR_Close=R.string.STR_Close;
	
	@StringRes
	public final static int STR_Done=R.string.STR_Done;

	@StringRes
	public final static int STR_Settings=R.string.STR_Settings;

	/**
	 * First of five separate PermissionNeeded ids declared in a row; each points at its own
	 * resource, so one message can be reworded without touching the others.
	 */
	@StringRes
	public final static int STR_ReadContactsPermissionNeeded = R.string.STR_ReadContactsPermissionNeeded;

	@StringRes
	public final static int STR_ExternalStoragePermissionNeeded = R.string.STR_ExternalStoragePermissionNeeded;

	@StringRes
	public final static int STR_RecordAudioPermissionNeeded = R.string.STR_RecordAudioPermissionNeeded;

	@StringRes
	public final static int STR_CameraPermissionNeeded = R.string.STR_CameraPermissionNeeded;

	@StringRes
	public final static int STR_LocationPermissionNeeded = R.string.STR_LocationPermissionNeeded;

	@StringRes
	public final static int STR_Map = R.string.STR_Map;

	@StringRes
	public final static int STR_MapView_OwnLocation = R.string.STR_MapView_OwnLocation;

	@StringRes
	public final static int STR_ActivityNotFound = R.string.STR_ActivityNotFound;

	/**
	 * Written public static final where most neighbours use public final static; Java accepts
	 * modifiers in either order, so this constant behaves exactly like the others.
	 */
	@StringRes
	public static final int STR_Search = R.string.STR_Search;

	@StringRes
	public final static int STR_TakePicture = R.string.STR_TakePicture;

	@StringRes
	public final static int STR_ChooseFile = R.string.STR_ChooseFile;

	@StringRes
	public final static int STR_SelectPicture = R.string.STR_SelectPicture;

	@StringRes
	public static final int STR_UseLocationService = R.string.STR_UseLocationService;

	@StringRes
	public static final int STR_LocationServiceNotEnabled = R.string.STR_LocationServiceNotEnabled;

	@StringRes
	public static final int STR_AskExit = R.string.STR_AskExit;

	@StringRes
	public final static int STR_PenSize = R.string.STR_PenSize;
	@StringRes
	public final static int STR_Signature = R.string.STR_Signature;

	@StringRes
	public final static int STR_Erase = R.string.STR_Erase;

	@StringRes
	public final static int STR_Undo = R.string.STR_Undo;

	@StringRes
	public final static int STR_Redo = R.string.STR_Redo;

	@StringRes
	public final static int STR_Drawing = R.string.STR_Drawing;
	@StringRes
	public final static int STR_ShowTimeAddition = R.string.STR_ShowTimeAddition;

	@StringRes
	public final static int STR_CustomFooter = R.string.STR_CustomFooter;

	@StringRes
	public final static int STR_CustomHeader = R.string.STR_CustomHeader;

	/**
	 * A resource of its own, distinct from STR_CustomHeader just above; this class derives neither
	 * id from the other, so the two texts are kept in step only by editing both resources.
	 */
	@StringRes
	public final static int STR_CustomHeaderWithOutCSS = R.string.STR_CustomHeaderWithOutCSS;

	/**
	 * The six STR_Menu_WebView ids are distinct resources from the general ones above, so
	 * STR_Menu_WebView_Cancel and STR_Cancel can carry different text even though both names end
	 * in Cancel.
	 */
	@StringRes
	public static final int STR_Menu_WebView_Share_With = R.string.STR_Menu_WebView_Share_With;

	@StringRes
	public static final int STR_Menu_WebView_Open_With = R.string.STR_Menu_WebView_Open_With;

	@StringRes
	public static final int STR_Menu_WebView_Backward = R.string.STR_Menu_WebView_Backward;

	@StringRes
	public static final int STR_Menu_WebView_Forward = R.string.STR_Menu_WebView_Forward;

	@StringRes
	public static final int STR_Menu_WebView_Refresh = R.string.STR_Menu_WebView_Refresh;

	@StringRes
	public static final int STR_Menu_WebView_Cancel = R.string.STR_Menu_WebView_Cancel;

	@StringRes
	public static final int STR_LoadingDrawing = R.string.STR_LoadingDrawing;

	@StringRes
	public static final int STR_Offline = R.string.STR_Offline;

	@StringRes
	public static final int STR_ResetChanges = R.string.STR_ResetChanges;

	@StringRes
	public static final int STR_AllChangesWillBeReseted = R.string.STR_AllChangesWillBeReseted;

	/**
	 * The four STR_GPS_Helper_Dialog ids that start here are separate from STR_Settings,
	 * STR_Cancel and STR_GPS; changing one of those general strings leaves these dialog strings as
	 * they are.
	 */
	@StringRes
	public static final int STR_GPS_Helper_Dialog_Caption = R.string.STR_GPS_Helper_Dialog_Caption;
	@StringRes
	public static final int STR_GPS_Helper_Dialog_Settings = R.string.STR_GPS_Helper_Dialog_Settings;

	@StringRes
	public static final int STR_GPS_Helper_Dialog_Cancel = R.string.STR_GPS_Helper_Dialog_Cancel;
	@StringRes
	public static final int STR_GPS_Helper_Dialog_Message = R.string.STR_GPS_Helper_Dialog_Message;

	@StringRes
	public static final int STR_GoTo = R.string.STR_GoTo;

	@StringRes
	public static final int STR_InputRequired = R.string.STR_InputRequired;



	//Prompt für Fingerabdruck/Gesichtskennung
	public static final int STR_Fingerprint_AuthTitle=R.string.STR_Fingerprint_AuthTitle;
	public static final int STR_Fingerprint_Cancel=R.string.STR_Fingerprint_Cancel;
	public static final int STR_Fingerprint_Error_NotConfigured=R.string.STR_Fingerprint_Error_NotConfigured;
	public static final int STR_Fingerprint_Error_NotRecognized=R.string.STR_Fingerprint_Error_NotRecognized;
	public static final int STR_Fingerprint_Hint=R.string.STR_Fingerprint_Hint;
	public static final int STR_Fingerprint_Success=R.string.STR_Fingerprint_Success;

	/**
	 * From here on the constants keep the lower-case resource names unchanged; they work exactly
	 * like the STR_ constants, each copying the R.string id of the same name.
	 */
	@StringRes
	public final static int abc_action_bar_home_description = R.string.abc_action_bar_home_description;

	@StringRes
	public final static int abc_action_bar_up_description = R.string.abc_action_bar_up_description;

	@StringRes
	public final static int abc_action_menu_overflow_description = R.string.abc_action_menu_overflow_description;

	@StringRes
	public final static int abc_action_mode_done = R.string.abc_action_mode_done;

	@StringRes
	public final static int abc_activity_chooser_view_see_all = R.string.abc_activity_chooser_view_see_all;

	@StringRes
	public final static int abc_activitychooserview_choose_application = R.string.abc_activitychooserview_choose_application;

	@StringRes
	public final static int abc_capital_off = R.string.abc_capital_off;

	@StringRes
	public final static int abc_capital_on = R.string.abc_capital_on;

	@StringRes
	public final static int abc_menu_alt_shortcut_label = R.string.abc_menu_alt_shortcut_label;

	@StringRes
	public final static int abc_menu_ctrl_shortcut_label = R.string.abc_menu_ctrl_shortcut_label;

	@StringRes
	public final static int abc_menu_delete_shortcut_label = R.string.abc_menu_delete_shortcut_label;

	@StringRes
	public final static int abc_menu_enter_shortcut_label = R.string.abc_menu_enter_shortcut_label;

	@StringRes
	public final static int abc_menu_function_shortcut_label = R.string.abc_menu_function_shortcut_label;

	@StringRes
	public final static int abc_menu_meta_shortcut_label = R.string.abc_menu_meta_shortcut_label;

	@StringRes
	public final static int abc_menu_shift_shortcut_label = R.string.abc_menu_shift_shortcut_label;

	@StringRes
	public final static int abc_menu_space_shortcut_label = R.string.abc_menu_space_shortcut_label;

	@StringRes
	public final static int abc_menu_sym_shortcut_label = R.string.abc_menu_sym_shortcut_label;

	@StringRes
	public final static int abc_prepend_shortcut_label = R.string.abc_prepend_shortcut_label;

	@StringRes
	public final static int abc_search_hint = R.string.abc_search_hint;

	@StringRes
	public final static int abc_searchview_description_clear = R.string.abc_searchview_description_clear;

	@StringRes
	public final static int abc_searchview_description_query = R.string.abc_searchview_description_query;

	@StringRes
	public final static int abc_searchview_description_search = R.string.abc_searchview_description_search;

	@StringRes
	public final static int abc_searchview_description_submit = R.string.abc_searchview_description_submit;

	@StringRes
	public final static int abc_searchview_description_voice = R.string.abc_searchview_description_voice;

	@StringRes
	public final static int abc_shareactionprovider_share_with = R.string.abc_shareactionprovider_share_with;

	@StringRes
	public final static int abc_shareactionprovider_share_with_application = R.string.abc_shareactionprovider_share_with_application;

	@StringRes
	public final static int abc_toolbar_collapse_description = R.string.abc_toolbar_collapse_description;

	/**
	 * The id stays the same across locales and configurations while Android picks the matching
	 * text at lookup time, so resolving app_name can give different strings on different devices
	 * or languages.
	 */
	@StringRes
	public final static int app_name = R.string.app_name;

	@StringRes
	public final static int appbar_scrolling_view_behavior = R.string.appbar_scrolling_view_behavior;

	@StringRes
	public final static int bottom_sheet_behavior = R.string.bottom_sheet_behavior;

	@StringRes
	public final static int character_counter_content_description = R.string.character_counter_content_description;

	@StringRes
	public final static int character_counter_overflowed_content_description = R.string.character_counter_overflowed_content_description;

	@StringRes
	public final static int character_counter_pattern = R.string.character_counter_pattern;

	@StringRes
	public final static int chip_text = R.string.chip_text;

	@StringRes
	public final static int clear_text_end_icon_content_description = R.string.clear_text_end_icon_content_description;

	@StringRes
	public final static int color_picker_exact = R.string.color_picker_exact;

	@StringRes
	public final static int color_picker_wheel = R.string.color_picker_wheel;

	/**
	 * This and the next fourteen common_google_play_services ids are plain ids like the rest; this
	 * class gives them no behaviour of their own.
	 */
	@StringRes
	public final static int common_google_play_services_enable_button = R.string.common_google_play_services_enable_button;

	@StringRes
	public final static int common_google_play_services_enable_text = R.string.common_google_play_services_enable_text;

	@StringRes
	public final static int common_google_play_services_enable_title = R.string.common_google_play_services_enable_title;

	@StringRes
	public final static int common_google_play_services_install_button = R.string.common_google_play_services_install_button;

	@StringRes
	public final static int common_google_play_services_install_text = R.string.common_google_play_services_install_text;

	@StringRes
	public final static int common_google_play_services_install_title = R.string.common_google_play_services_install_title;

	@StringRes
	public final static int common_google_play_services_notification_channel_name = R.string.common_google_play_services_notification_channel_name;

	@StringRes
	public final static int common_google_play_services_notification_ticker = R.string.common_google_play_services_notification_ticker;

	@StringRes
	public final static int common_google_play_services_unknown_issue = R.string.common_google_play_services_unknown_issue;

	@StringRes
	public final static int common_google_play_services_unsupported_text = R.string.common_google_play_services_unsupported_text;

	@StringRes
	public final static int common_google_play_services_update_button = R.string.common_google_play_services_update_button;

	@StringRes
	public final static int common_google_play_services_update_text = R.string.common_google_play_services_update_text;

	@StringRes
	public final static int common_google_play_services_update_title = R.string.common_google_play_services_update_title;

	@StringRes
	public final static int common_google_play_services_updating_text = R.string.common_google_play_services_updating_text;

	@StringRes
	public final static int common_google_play_services_wear_update_text = R.string.common_google_play_services_wear_update_text;

	@StringRes
	public final static int common_open_on_phone = R.string.common_open_on_phone;

	@StringRes
	public final static int common_signin_button_text = R.string.common_signin_button_text;

	@StringRes
	public final static int common_signin_button_text_long = R.string.common_signin_button_text_long;

	@StringRes
	public final static int error_icon_content_description = R.string.error_icon_content_description;

	@StringRes
	public final static int exposed_dropdown_menu_content_description = R.string.exposed_dropdown_menu_content_description;

	@StringRes
	public final static int fab_transformation_scrim_behavior = R.string.fab_transformation_scrim_behavior;

	@StringRes
	public final static int fab_transformation_sheet_behavior = R.string.fab_transformation_sheet_behavior;

	@StringRes
	public final static int hide_bottom_view_on_scroll_behavior = R.string.hide_bottom_view_on_scroll_behavior;

	@StringRes
	public final static int icon_content_description = R.string.icon_content_description;

	@StringRes
	public final static int item_view_role_description = R.string.item_view_role_description;

	@StringRes
	public final static int material_slider_range_end = R.string.material_slider_range_end;

	@StringRes
	public final static int material_slider_range_start = R.string.material_slider_range_start;

	@StringRes
	public final static int mtrl_badge_numberless_content_description = R.string.mtrl_badge_numberless_content_description;

	@StringRes
	public final static int mtrl_chip_close_icon_content_description = R.string.mtrl_chip_close_icon_content_description;

	@StringRes
	public final static int mtrl_exceed_max_badge_number_content_description = R.string.mtrl_exceed_max_badge_number_content_description;

	@StringRes
	public final static int mtrl_exceed_max_badge_number_suffix = R.string.mtrl_exceed_max_badge_number_suffix;

	/**
	 * Resource ids are assigned by the build and may change from one build to the next, so persist
	 * a string's name or its resolved text, never the int held in one of these constants.
	 */
	@StringRes
	public final static int mtrl_picker_a11y_next_month = R.string.mtrl_picker_a11y_next_month;

	@StringRes
	public final static int mtrl_picker_a11y_prev_month = R.string.mtrl_picker_a11y_prev_month;

	@StringRes
	public final static int mtrl_picker_announce_current_selection = R.string.mtrl_picker_announce_current_selection;

	@StringRes
	public final static int mtrl_picker_cancel = R.string.mtrl_picker_cancel;

	@StringRes
	public final static int mtrl_picker_confirm = R.string.mtrl_picker_confirm;

	@StringRes
	public final static int mtrl_picker_date_header_selected = R.string.mtrl_picker_date_header_selected;

	@StringRes
	public final static int mtrl_picker_date_header_title = R.string.mtrl_picker_date_header_title;

	@StringRes
	public final static int mtrl_picker_date_header_unselected = R.string.mtrl_picker_date_header_unselected;

	@StringRes
	public final static int mtrl_picker_day_of_week_column_header = R.string.mtrl_picker_day_of_week_column_header;

	@StringRes
	public final static int mtrl_picker_invalid_format = R.string.mtrl_picker_invalid_format;

	@StringRes
	public final static int mtrl_picker_invalid_format_example = R.string.mtrl_picker_invalid_format_example;

	@StringRes
	public final static int mtrl_picker_invalid_format_use = R.string.mtrl_picker_invalid_format_use;

	@StringRes
	public final static int mtrl_picker_invalid_range = R.string.mtrl_picker_invalid_range;

	@StringRes
	public final static int mtrl_picker_navigate_to_year_description = R.string.mtrl_picker_navigate_to_year_description;

	@StringRes
	public final static int mtrl_picker_out_of_range = R.string.mtrl_picker_out_of_range;

	@StringRes
	public final static int mtrl_picker_range_header_only_end_selected = R.string.mtrl_picker_range_header_only_end_selected;

	@StringRes
	public final static int mtrl_picker_range_header_only_start_selected = R.string.mtrl_picker_range_header_only_start_selected;

	@StringRes
	public final static int mtrl_picker_range_header_selected = R.string.mtrl_picker_range_header_selected;

	@StringRes
	public final static int mtrl_picker_range_header_title = R.string.mtrl_picker_range_header_title;

	@StringRes
	public final static int mtrl_picker_range_header_unselected = R.string.mtrl_picker_range_header_unselected;

	@StringRes
	public final static int mtrl_picker_save = R.string.mtrl_picker_save;

	@StringRes
	public final static int mtrl_picker_text_input_date_hint = R.string.mtrl_picker_text_input_date_hint;

	@StringRes
	public final static int mtrl_picker_text_input_date_range_end_hint = R.string.mtrl_picker_text_input_date_range_end_hint;

	@StringRes
	public final static int mtrl_picker_text_input_date_range_start_hint = R.string.mtrl_picker_text_input_date_range_start_hint;

	@StringRes
	public final static int mtrl_picker_text_input_day_abbr = R.string.mtrl_picker_text_input_day_abbr;

	@StringRes
	public final static int mtrl_picker_text_input_month_abbr = R.string.mtrl_picker_text_input_month_abbr;

	@StringRes
	public final static int mtrl_picker_text_input_year_abbr = R.string.mtrl_picker_text_input_year_abbr;

	@StringRes
	public final static int mtrl_picker_toggle_to_calendar_input_mode = R.string.mtrl_picker_toggle_to_calendar_input_mode;

	@StringRes
	public final static int mtrl_picker_toggle_to_day_selection = R.string.mtrl_picker_toggle_to_day_selection;

	@StringRes
	public final static int mtrl_picker_toggle_to_text_input_mode = R.string.mtrl_picker_toggle_to_text_input_mode;

	@StringRes
	public final static int mtrl_picker_toggle_to_year_selection = R.string.mtrl_picker_toggle_to_year_selection;

	@StringRes
	public final static int password_toggle_content_description = R.string.password_toggle_content_description;

	@StringRes
	public final static int path_password_eye = R.string.path_password_eye;

	@StringRes
	public final static int path_password_eye_mask_strike_through = R.string.path_password_eye_mask_strike_through;

	@StringRes
	public final static int path_password_eye_mask_visible = R.string.path_password_eye_mask_visible;

	@StringRes
	public final static int path_password_strike_through = R.string.path_password_strike_through;

	@StringRes
	public final static int rte_add_image_error = R.string.rte_add_image_error;

	@StringRes
	public final static int rte_create_a_link = R.string.rte_create_a_link;

	@StringRes
	public final static int rte_invalid_link = R.string.rte_invalid_link;

	@StringRes
	public final static int rte_link_enter_url = R.string.rte_link_enter_url;

	@StringRes
	public final static int rte_link_enter_url_text = R.string.rte_link_enter_url_text;

	@StringRes
	public final static int rte_pick_audio = R.string.rte_pick_audio;

	@StringRes
	public final static int rte_pick_image = R.string.rte_pick_image;

	@StringRes
	public final static int rte_pick_video = R.string.rte_pick_video;

	@StringRes
	public final static int rte_processing = R.string.rte_processing;

	@StringRes
	public final static int rte_processing_image = R.string.rte_processing_image;

	@StringRes
	public final static int rte_remove_action = R.string.rte_remove_action;

	@StringRes
	public final static int rte_toolbar_color_custom = R.string.rte_toolbar_color_custom;

	@StringRes
	public final static int rte_toolbar_color_text = R.string.rte_toolbar_color_text;

	/**
	 * The ten rte_toolbar_fontsize ids differ only in their name suffix; each is a separate string
	 * resource, and this class attaches no numeric meaning to the suffix.
	 */
	@StringRes
	public final static int rte_toolbar_fontsize_10 = R.string.rte_toolbar_fontsize_10;

	@StringRes
	public final static int rte_toolbar_fontsize_12 = R.string.rte_toolbar_fontsize_12;

	@StringRes
	public final static int rte_toolbar_fontsize_14 = R.string.rte_toolbar_fontsize_14;

	@StringRes
	public final static int rte_toolbar_fontsize_16 = R.string.rte_toolbar_fontsize_16;

	@StringRes
	public final static int rte_toolbar_fontsize_18 = R.string.rte_toolbar_fontsize_18;

	@StringRes
	public final static int rte_toolbar_fontsize_20 = R.string.rte_toolbar_fontsize_20;

	@StringRes
	public final static int rte_toolbar_fontsize_24 = R.string.rte_toolbar_fontsize_24;

	@StringRes
	public final static int rte_toolbar_fontsize_28 = R.string.rte_toolbar_fontsize_28;

	@StringRes
	public final static int rte_toolbar_fontsize_32 = R.string.rte_toolbar_fontsize_32;

	@StringRes
	public final static int rte_toolbar_fontsize_36 = R.string.rte_toolbar_fontsize_36;

	@StringRes
	public final static int search_menu_title = R.string.search_menu_title;

	@StringRes
	public final static int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;
}
