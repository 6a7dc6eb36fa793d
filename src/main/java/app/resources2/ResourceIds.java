/*
 * Holds a fixed table of named int constants in one final class, each name mapped to a distinct
 * int value. Most fields get their value in the declaration, which makes them compile-time
 * constants that the Java compiler copies into any class that reads them. The rest are declared
 * blank and assigned exactly once in the static initializer at the end. Another class that reads a
 * blank field fetches it at run time, and the first such read triggers initialization of this
 * class, after which every value stays fixed. The class declares no methods, and every field is
 * final, so other code can only read these values.
 */
package app.resources2;

/**
 * Declared final, so it cannot be subclassed, and it holds no instance state; every member is a
 * static field read through the class name. The values rise strictly in declaration order from the
 * first field to the last, so no two fields share a value, but the sequence has gaps.
 */
public final class ResourceIds
{
  /**
   * Declared without an initializer, so this is a blank final that the static block must assign
   * exactly once; the compiler rejects the class if that assignment is missing or repeated. It is
   * not a constant variable, so code elsewhere reads it at run time instead of having the number
   * copied in, and it cannot serve as a case label in a switch statement.
   */
  public static final int STR_Action_Addressbook;
  /**
   * Initialized with a literal, so this is a constant variable. The compiler copies 2131820552
   * into every class that reads it, and a change to the number here only reaches those classes
   * once they are recompiled. Unlike the blank finals, it may be used as a switch case label.
   */
  public static final int STR_Action_Bookmark = 2131820552;
  public static final int STR_Action_Calendar;
  public static final int STR_Action_EmailAddress;
  public static final int STR_Action_Geo;
  public static final int STR_Action_ISBN = 2131820556;
  public static final int STR_Action_Product = 2131820557;
  public static final int STR_Action_SMS;
  public static final int STR_Action_Tel;
  public static final int STR_Action_Text;
  public static final int STR_Action_URI;
  /**
   * STR_Action_VIN and STR_Action_WiFi close a run of thirteen consecutive values, from
   * STR_Action_Addressbook at 2131820551 up to 2131820563, with inline and blank fields mixed
   * inside it.
   */
  public static final int STR_Action_VIN = 2131820562;
  public static final int STR_Action_WiFi = 2131820563;
  /**
   * The sequence is not contiguous: the field above holds 2131820563 and this one 2131820565,
   * skipping 2131820564, so a field's value cannot be inferred by counting from its neighbour.
   */
  public static final int STR_ActivityNotFound = 2131820565;
  public static final int STR_AllChangesWillBeReseted = 2131820571;
  public static final int STR_AskExit = 2131820574;
  public static final int STR_CameraPermissionNeeded = 2131820585;
  public static final int STR_Cancel = 2131820586;
  public static final int STR_ChooseFile = 2131820600;
  public static final int STR_Clear = 2131820602;
  public static final int STR_Close = 2131820603;
  public static final int STR_CustomFooter = 2131820622;
  public static final int STR_CustomHeader = 2131820623;
  public static final int STR_CustomHeaderWithOutCSS = 2131820624;
  public static final int STR_Delete = 2131820632;
  public static final int STR_Done = 2131820650;
  public static final int STR_Drawing = 2131820651;
  public static final int STR_Erase = 2131820666;
  public static final int STR_ExternalStoragePermissionNeeded = 2131820738;
  /**
   * The six STR_Fingerprint fields take the consecutive values 2131820747 to 2131820752, all set
   * inline.
   */
  public static final int STR_Fingerprint_AuthTitle = 2131820747;
  public static final int STR_Fingerprint_Cancel = 2131820748;
  public static final int STR_Fingerprint_Error_NotConfigured = 2131820749;
  public static final int STR_Fingerprint_Error_NotRecognized = 2131820750;
  public static final int STR_Fingerprint_Hint = 2131820751;
  public static final int STR_Fingerprint_Success = 2131820752;
  public static final int STR_GPS = 2131820768;
  public static final int STR_GoTo = 2131820774;
  public static final int STR_InputRequired = 2131820783;
  public static final int STR_LoadingDrawing = 2131820794;
  public static final int STR_LocationPermissionNeeded = 2131820796;
  public static final int STR_LocationServiceNotEnabled = 2131820797;
  public static final int STR_Map = 2131820807;
  public static final int STR_Menu_WebView_Backward = 2131820812;
  public static final int STR_Menu_WebView_Cancel = 2131820813;
  public static final int STR_Menu_WebView_Forward = 2131820814;
  public static final int STR_Menu_WebView_Open_With = 2131820815;
  public static final int STR_Menu_WebView_Refresh = 2131820816;
  public static final int STR_Menu_WebView_Share_With = 2131820817;
  public static final int STR_OK = 2131820851;
  public static final int STR_Offline = 2131820859;
  public static final int STR_PenSize = 2131820884;
  /**
   * Seven blank finals, assigned in the static block, run consecutively from 2131820902 for
   * STR_Prefix_Car to 2131820908 for STR_Prefix_Work, following the order declared here.
   */
  public static final int STR_Prefix_Car;
  public static final int STR_Prefix_Cell;
  public static final int STR_Prefix_Fax;
  public static final int STR_Prefix_Home;
  public static final int STR_Prefix_Pref;
  public static final int STR_Prefix_Voice;
  public static final int STR_Prefix_Work;
  public static final int STR_ReadContactsPermissionNeeded = 2131820923;
  public static final int STR_RecordAudioPermissionNeeded = 2131820930;
  public static final int STR_Redo = 2131820931;
  public static final int STR_ResetChanges = 2131820936;
  public static final int STR_Result = 2131820943;
  /**
   * From STR_ResultTitle at 2131820944 to STR_Result_WiFi at 2131820983, the forty values are
   * consecutive. Four members, STR_Result_Email_Additional, STR_Result_MeCard,
   * STR_Result_NoAppFound and STR_Result_Tel_Additional, are initialized in their declarations,
   * while the rest are assigned in the static block, so a value in this range has to be looked up
   * in both places.
   */
  public static final int STR_ResultTitle;
  public static final int STR_Result_Address;
  public static final int STR_Result_Bookmark;
  public static final int STR_Result_Date_of_Birth;
  public static final int STR_Result_Description;
  public static final int STR_Result_Email;
  public static final int STR_Result_Email_Additional = 2131820950;
  public static final int STR_Result_Encryption;
  public static final int STR_Result_End_Date;
  public static final int STR_Result_End_Time;
  public static final int STR_Result_FormatNotSupported;
  public static final int STR_Result_Geo;
  public static final int STR_Result_ISBN;
  public static final int STR_Result_Location;
  public static final int STR_Result_MeCard = 2131820958;
  public static final int STR_Result_Name;
  public static final int STR_Result_NoAppFound = 2131820960;
  public static final int STR_Result_Note;
  public static final int STR_Result_Organisation;
  public static final int STR_Result_Password;
  public static final int STR_Result_Product;
  public static final int STR_Result_SMS;
  public static final int STR_Result_SSID;
  public static final int STR_Result_Start_Date;
  public static final int STR_Result_Start_Time;
  public static final int STR_Result_Tel;
  public static final int STR_Result_Tel_Additional = 2131820970;
  public static final int STR_Result_Text;
  public static final int STR_Result_Title;
  public static final int STR_Result_Title_Data;
  public static final int STR_Result_Title_Geo;
  public static final int STR_Result_Title_MailTo;
  public static final int STR_Result_Title_SMS;
  public static final int STR_Result_Title_Tel;
  public static final int STR_Result_Title_URL;
  public static final int STR_Result_Title_VCard;
  public static final int STR_Result_Title_VEvent;
  public static final int STR_Result_URL;
  public static final int STR_Result_VIN;
  public static final int STR_Result_WiFi;
  /**
   * After STR_Result_WiFi at 2131820983, the values jump to 2131820989 here, another gap in the
   * sequence.
   */
  public static final int STR_Search = 2131820989;
  public static final int STR_SelectPicture = 2131820999;
  public static final int STR_Settings = 2131821004;
  public static final int STR_ShowTimeAddition = 2131821006;
  public static final int STR_Signature = 2131821007;
  public static final int STR_TakePicture = 2131821023;
  public static final int STR_Type = 2131821025;
  public static final int STR_Undo = 2131821026;
  public static final int STR_UseLocationService = 2131821033;
  /**
   * The abc_ fields form 27 consecutive inline constants, 2131821047 through 2131821073, so each
   * is a compile-time constant copied into its readers.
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
   * app_name takes 2131821074, directly between abc_toolbar_collapse_description and
   * app_picker_name, but it is a blank final set in the static block, so unlike its neighbours its
   * value is read at run time.
   */
  public static final int app_name;
  public static final int app_picker_name = 2131821075;
  public static final int appbar_scrolling_view_behavior = 2131821076;
  public static final int bookmark_picker_name = 2131821077;
  public static final int bottom_sheet_behavior = 2131821078;
  /**
   * From button_add_calendar through button_wifi, the 23 values run consecutively from 2131821079
   * to 2131821101. Five of them are initialized here and the rest in the static block, so the
   * value order does not depend on where a field is set.
   */
  public static final int button_add_calendar;
  public static final int button_add_contact;
  public static final int button_book_search;
  public static final int button_cancel = 2131821082;
  public static final int button_custom_product_search;
  public static final int button_dial;
  public static final int button_email;
  public static final int button_get_directions;
  public static final int button_mms;
  public static final int button_ok;
  public static final int button_open_browser;
  public static final int button_product_search;
  public static final int button_search_book_contents;
  public static final int button_share_app = 2131821092;
  public static final int button_share_bookmark = 2131821093;
  public static final int button_share_by_email;
  public static final int button_share_by_sms;
  public static final int button_share_clipboard = 2131821096;
  public static final int button_share_contact = 2131821097;
  public static final int button_show_map;
  public static final int button_sms;
  public static final int button_web_search;
  public static final int button_wifi;
  /**
   * The inline run resumes at 2131821102 and continues without a gap to color_picker_wheel at
   * 2131821108.
   */
  public static final int character_counter_content_description = 2131821102;
  public static final int character_counter_overflowed_content_description = 2131821103;
  public static final int character_counter_pattern = 2131821104;
  public static final int chip_text = 2131821105;
  public static final int clear_text_end_icon_content_description = 2131821106;
  public static final int color_picker_exact = 2131821107;
  public static final int color_picker_wheel = 2131821108;
  /**
   * Six blank finals, contents_contact through contents_text, get 2131821127 to 2131821132 in the
   * static block. The value before them is 2131821108, so the 18 values in between are held by no
   * field in this class.
   */
  public static final int contents_contact;
  public static final int contents_email;
  public static final int contents_location;
  public static final int contents_phone;
  public static final int contents_sms;
  public static final int contents_text;
  public static final int error_icon_content_description = 2131821139;
  public static final int exposed_dropdown_menu_content_description = 2131821140;
  public static final int fab_transformation_scrim_behavior = 2131821141;
  public static final int fab_transformation_sheet_behavior = 2131821142;
  public static final int hide_bottom_view_on_scroll_behavior = 2131821150;
  public static final int history_clear_one_history_text = 2131821151;
  public static final int history_clear_text = 2131821152;
  public static final int history_email_title = 2131821153;
  public static final int history_empty = 2131821154;
  public static final int history_empty_detail = 2131821155;
  public static final int history_send = 2131821156;
  public static final int history_title = 2131821157;
  public static final int icon_content_description = 2131821158;
  public static final int item_view_role_description = 2131821159;
  public static final int material_slider_range_end = 2131821182;
  public static final int material_slider_range_start = 2131821183;
  /**
   * menu_encode_mecard and menu_encode_vcard are the only blank finals among the menu_ fields;
   * their values 2131821184 and 2131821185 still sit just below menu_help at 2131821186.
   */
  public static final int menu_encode_mecard;
  public static final int menu_encode_vcard;
  public static final int menu_help = 2131821186;
  public static final int menu_history = 2131821187;
  public static final int menu_settings = 2131821188;
  public static final int menu_share = 2131821189;
  /**
   * The msg_ fields run consecutively from 2131821190 to 2131821215, with inline and blank finals
   * interleaved. For example, msg_default_format is 2131821192 here, while
   * msg_default_mms_subject, two lines below, gets 2131821194 in the static block.
   */
  public static final int msg_bulk_mode_scanned;
  public static final int msg_camera_framework_bug;
  public static final int msg_default_format = 2131821192;
  public static final int msg_default_meta = 2131821193;
  public static final int msg_default_mms_subject;
  public static final int msg_default_status;
  public static final int msg_default_time = 2131821196;
  public static final int msg_default_type = 2131821197;
  public static final int msg_encode_contents_failed;
  public static final int msg_error = 2131821199;
  public static final int msg_google_books;
  public static final int msg_google_product;
  public static final int msg_intent_failed;
  public static final int msg_invalid_value = 2131821203;
  public static final int msg_redirect;
  public static final int msg_sbc_book_not_searchable;
  public static final int msg_sbc_failed;
  public static final int msg_sbc_no_page_returned;
  public static final int msg_sbc_page;
  public static final int msg_sbc_results;
  public static final int msg_sbc_searching_book;
  public static final int msg_sbc_snippet_unavailable;
  public static final int msg_share_explanation = 2131821212;
  public static final int msg_share_text = 2131821213;
  public static final int msg_sure = 2131821214;
  public static final int msg_unmount_usb;
  /**
   * The mtrl_ fields hold 35 consecutive inline values, 2131821216 through 2131821250.
   */
  public static final int mtrl_badge_numberless_content_description = 2131821216;
  public static final int mtrl_chip_close_icon_content_description = 2131821217;
  public static final int mtrl_exceed_max_badge_number_content_description = 2131821218;
  public static final int mtrl_exceed_max_badge_number_suffix = 2131821219;
  public static final int mtrl_picker_a11y_next_month = 2131821220;
  public static final int mtrl_picker_a11y_prev_month = 2131821221;
  public static final int mtrl_picker_announce_current_selection = 2131821222;
  public static final int mtrl_picker_cancel = 2131821223;
  public static final int mtrl_picker_confirm = 2131821224;
  public static final int mtrl_picker_date_header_selected = 2131821225;
  public static final int mtrl_picker_date_header_title = 2131821226;
  public static final int mtrl_picker_date_header_unselected = 2131821227;
  public static final int mtrl_picker_day_of_week_column_header = 2131821228;
  public static final int mtrl_picker_invalid_format = 2131821229;
  public static final int mtrl_picker_invalid_format_example = 2131821230;
  public static final int mtrl_picker_invalid_format_use = 2131821231;
  public static final int mtrl_picker_invalid_range = 2131821232;
  public static final int mtrl_picker_navigate_to_year_description = 2131821233;
  public static final int mtrl_picker_out_of_range = 2131821234;
  public static final int mtrl_picker_range_header_only_end_selected = 2131821235;
  public static final int mtrl_picker_range_header_only_start_selected = 2131821236;
  public static final int mtrl_picker_range_header_selected = 2131821237;
  public static final int mtrl_picker_range_header_title = 2131821238;
  public static final int mtrl_picker_range_header_unselected = 2131821239;
  public static final int mtrl_picker_save = 2131821240;
  public static final int mtrl_picker_text_input_date_hint = 2131821241;
  public static final int mtrl_picker_text_input_date_range_end_hint = 2131821242;
  public static final int mtrl_picker_text_input_date_range_start_hint = 2131821243;
  public static final int mtrl_picker_text_input_day_abbr = 2131821244;
  public static final int mtrl_picker_text_input_month_abbr = 2131821245;
  public static final int mtrl_picker_text_input_year_abbr = 2131821246;
  public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131821247;
  public static final int mtrl_picker_toggle_to_day_selection = 2131821248;
  public static final int mtrl_picker_toggle_to_text_input_mode = 2131821249;
  public static final int mtrl_picker_toggle_to_year_selection = 2131821250;
  /**
   * The password_ and path_ fields continue the inline run from 2131821251 to 2131821255, directly
   * before the preferences_ group.
   */
  public static final int password_toggle_content_description = 2131821251;
  public static final int path_password_eye = 2131821252;
  public static final int path_password_eye_mask_strike_through = 2131821253;
  public static final int path_password_eye_mask_visible = 2131821254;
  public static final int path_password_strike_through = 2131821255;
  /**
   * The preferences_ fields are 41 consecutive inline constants, 2131821256 through 2131821296,
   * none of them touched by the static block.
   */
  public static final int preferences_actions_title = 2131821256;
  public static final int preferences_auto_focus_title = 2131821257;
  public static final int preferences_auto_open_web_title = 2131821258;
  public static final int preferences_bulk_mode_summary = 2131821259;
  public static final int preferences_bulk_mode_title = 2131821260;
  public static final int preferences_copy_to_clipboard_title = 2131821261;
  public static final int preferences_custom_product_search_summary = 2131821262;
  public static final int preferences_custom_product_search_title = 2131821263;
  public static final int preferences_decode_1D_industrial_title = 2131821264;
  public static final int preferences_decode_1D_product_title = 2131821265;
  public static final int preferences_decode_Aztec_title = 2131821266;
  public static final int preferences_decode_Data_Matrix_title = 2131821267;
  public static final int preferences_decode_PDF417_title = 2131821268;
  public static final int preferences_decode_QR_title = 2131821269;
  public static final int preferences_device_bug_workarounds_title = 2131821270;
  public static final int preferences_disable_barcode_scene_mode_title = 2131821271;
  public static final int preferences_disable_continuous_focus_summary = 2131821272;
  public static final int preferences_disable_continuous_focus_title = 2131821273;
  public static final int preferences_disable_exposure_title = 2131821274;
  public static final int preferences_disable_metering_title = 2131821275;
  public static final int preferences_front_light_auto = 2131821276;
  public static final int preferences_front_light_off = 2131821277;
  public static final int preferences_front_light_on = 2131821278;
  public static final int preferences_front_light_summary = 2131821279;
  public static final int preferences_front_light_title = 2131821280;
  public static final int preferences_general_title = 2131821281;
  public static final int preferences_history_summary = 2131821282;
  public static final int preferences_history_title = 2131821283;
  public static final int preferences_invert_scan_summary = 2131821284;
  public static final int preferences_invert_scan_title = 2131821285;
  public static final int preferences_name = 2131821286;
  public static final int preferences_orientation_title = 2131821287;
  public static final int preferences_play_beep_title = 2131821288;
  public static final int preferences_remember_duplicates_summary = 2131821289;
  public static final int preferences_remember_duplicates_title = 2131821290;
  public static final int preferences_result_title = 2131821291;
  public static final int preferences_scanning_title = 2131821292;
  public static final int preferences_search_country = 2131821293;
  public static final int preferences_supplemental_summary = 2131821294;
  public static final int preferences_supplemental_title = 2131821295;
  public static final int preferences_vibrate_title = 2131821296;
  /**
   * Eleven blank finals span 2131821298 to 2131821308. preferences_vibrate_title holds 2131821296,
   * so 2131821297 belongs to no field here.
   */
  public static final int result_address_book;
  public static final int result_calendar;
  public static final int result_email_address;
  public static final int result_geo;
  public static final int result_isbn;
  public static final int result_product;
  public static final int result_sms;
  public static final int result_tel;
  public static final int result_text;
  public static final int result_uri;
  public static final int result_wifi;
  /**
   * The rte_ fields hold 23 consecutive inline values, 2131821309 through 2131821331, starting one
   * above result_wifi.
   */
  public static final int rte_add_image_error = 2131821309;
  public static final int rte_create_a_link = 2131821310;
  public static final int rte_invalid_link = 2131821311;
  public static final int rte_link_enter_url = 2131821312;
  public static final int rte_link_enter_url_text = 2131821313;
  public static final int rte_pick_audio = 2131821314;
  public static final int rte_pick_image = 2131821315;
  public static final int rte_pick_video = 2131821316;
  public static final int rte_processing = 2131821317;
  public static final int rte_processing_image = 2131821318;
  public static final int rte_remove_action = 2131821319;
  public static final int rte_toolbar_color_custom = 2131821320;
  public static final int rte_toolbar_color_text = 2131821321;
  public static final int rte_toolbar_fontsize_10 = 2131821322;
  public static final int rte_toolbar_fontsize_12 = 2131821323;
  public static final int rte_toolbar_fontsize_14 = 2131821324;
  public static final int rte_toolbar_fontsize_16 = 2131821325;
  public static final int rte_toolbar_fontsize_18 = 2131821326;
  public static final int rte_toolbar_fontsize_20 = 2131821327;
  public static final int rte_toolbar_fontsize_24 = 2131821328;
  public static final int rte_toolbar_fontsize_28 = 2131821329;
  public static final int rte_toolbar_fontsize_32 = 2131821330;
  public static final int rte_toolbar_fontsize_36 = 2131821331;
  /**
   * sbc_name is a blank final assigned 2131821332, which places it between rte_toolbar_fontsize_36
   * and search_menu_title.
   */
  public static final int sbc_name;
  public static final int search_menu_title = 2131821333;
  public static final int status_bar_notification_info_overflow = 2131821334;
  /**
   * This is the last field and holds the highest value, 2131821335. Like every blank final, it has
   * no assigned value until the static block reaches it.
   */
  public static final int wifi_changing_network;

  /**
   * Runs once, when the class is first initialized, for example on the first read of any blank
   * final from another class. Reading an inline constant elsewhere does not trigger it, because
   * that number was already copied into the reader. The assignments follow the declaration order
   * above and cover each blank final exactly once. During a circular initialization, a blank final
   * read before its assignment would still show its default of 0.
   */
  static
  {
    // Eight of the thirteen STR_Action fields are set here; the other five carry their values in
    // their declarations.
    STR_Action_Addressbook = 2131820551;
    STR_Action_Calendar = 2131820553;
    STR_Action_EmailAddress = 2131820554;
    STR_Action_Geo = 2131820555;
    // STR_Action_SMS jumps from 2131820555 to 2131820558 because 2131820556 and 2131820557 belong
    // to the inline STR_Action_ISBN and STR_Action_Product.
    STR_Action_SMS = 2131820558;
    STR_Action_Tel = 2131820559;
    STR_Action_Text = 2131820560;
    STR_Action_URI = 2131820561;
    STR_Prefix_Car = 2131820902;
    STR_Prefix_Cell = 2131820903;
    STR_Prefix_Fax = 2131820904;
    STR_Prefix_Home = 2131820905;
    STR_Prefix_Pref = 2131820906;
    STR_Prefix_Voice = 2131820907;
    STR_Prefix_Work = 2131820908;
    // The STR_Result values assigned here skip 2131820950, 2131820958, 2131820960 and 2131820970,
    // which belong to the four STR_Result fields initialized in their declarations.
    STR_ResultTitle = 2131820944;
    STR_Result_Address = 2131820945;
    STR_Result_Bookmark = 2131820946;
    STR_Result_Date_of_Birth = 2131820947;
    STR_Result_Description = 2131820948;
    STR_Result_Email = 2131820949;
    STR_Result_Encryption = 2131820951;
    STR_Result_End_Date = 2131820952;
    STR_Result_End_Time = 2131820953;
    STR_Result_FormatNotSupported = 2131820954;
    STR_Result_Geo = 2131820955;
    STR_Result_ISBN = 2131820956;
    STR_Result_Location = 2131820957;
    STR_Result_Name = 2131820959;
    STR_Result_Note = 2131820961;
    STR_Result_Organisation = 2131820962;
    STR_Result_Password = 2131820963;
    STR_Result_Product = 2131820964;
    STR_Result_SMS = 2131820965;
    STR_Result_SSID = 2131820966;
    STR_Result_Start_Date = 2131820967;
    STR_Result_Start_Time = 2131820968;
    STR_Result_Tel = 2131820969;
    STR_Result_Text = 2131820971;
    STR_Result_Title = 2131820972;
    STR_Result_Title_Data = 2131820973;
    STR_Result_Title_Geo = 2131820974;
    STR_Result_Title_MailTo = 2131820975;
    STR_Result_Title_SMS = 2131820976;
    STR_Result_Title_Tel = 2131820977;
    STR_Result_Title_URL = 2131820978;
    STR_Result_Title_VCard = 2131820979;
    STR_Result_Title_VEvent = 2131820980;
    STR_Result_URL = 2131820981;
    STR_Result_VIN = 2131820982;
    STR_Result_WiFi = 2131820983;
    app_name = 2131821074;
    // The button values here skip 2131821082, 2131821092, 2131821093, 2131821096 and 2131821097,
    // which are held by the inline button_cancel and the four inline button_share_ fields.
    button_add_calendar = 2131821079;
    button_add_contact = 2131821080;
    button_book_search = 2131821081;
    button_custom_product_search = 2131821083;
    button_dial = 2131821084;
    button_email = 2131821085;
    button_get_directions = 2131821086;
    button_mms = 2131821087;
    button_ok = 2131821088;
    button_open_browser = 2131821089;
    button_product_search = 2131821090;
    button_search_book_contents = 2131821091;
    button_share_by_email = 2131821094;
    button_share_by_sms = 2131821095;
    button_show_map = 2131821098;
    button_sms = 2131821099;
    button_web_search = 2131821100;
    button_wifi = 2131821101;
    contents_contact = 2131821127;
    contents_email = 2131821128;
    contents_location = 2131821129;
    contents_phone = 2131821130;
    contents_sms = 2131821131;
    contents_text = 2131821132;
    menu_encode_mecard = 2131821184;
    menu_encode_vcard = 2131821185;
    // The msg_ assignments skip every value already given inline, such as 2131821192 to 2131821193
    // and 2131821196 to 2131821197, so the two sources together cover the whole run without
    // overlap.
    msg_bulk_mode_scanned = 2131821190;
    msg_camera_framework_bug = 2131821191;
    msg_default_mms_subject = 2131821194;
    msg_default_status = 2131821195;
    msg_encode_contents_failed = 2131821198;
    msg_google_books = 2131821200;
    msg_google_product = 2131821201;
    msg_intent_failed = 2131821202;
    msg_redirect = 2131821204;
    msg_sbc_book_not_searchable = 2131821205;
    msg_sbc_failed = 2131821206;
    msg_sbc_no_page_returned = 2131821207;
    msg_sbc_page = 2131821208;
    msg_sbc_results = 2131821209;
    msg_sbc_searching_book = 2131821210;
    msg_sbc_snippet_unavailable = 2131821211;
    msg_unmount_usb = 2131821215;
    // Eleven consecutive assignments, 2131821298 to 2131821308, in the same order as the result_
    // declarations.
    result_address_book = 2131821298;
    result_calendar = 2131821299;
    result_email_address = 2131821300;
    result_geo = 2131821301;
    result_isbn = 2131821302;
    result_product = 2131821303;
    result_sms = 2131821304;
    result_tel = 2131821305;
    result_text = 2131821306;
    result_uri = 2131821307;
    result_wifi = 2131821308;
    sbc_name = 2131821332;
    // This is the final assignment. Once it completes, the class is initialized and every field
    // keeps its value for as long as the class stays loaded.
    wifi_changing_network = 2131821335;
  }
}
