/*
 * Holds one class of named int identifiers that other code uses in place of raw numbers, so it can
 * pick text and labels by name rather than by value. The class has no methods and no mutable
 * state: every field is static and final, and its value is fixed once the class has initialized.
 * Most fields get their value in their own declaration, which makes them compile-time constants
 * that callers copy into their own compiled code. Ten blank finals get their values in the static
 * block at the end, so callers read them at run time instead. That split decides whether a caller
 * must be recompiled when a value changes and whether a field can serve as a switch case label.
 */
package app.res;

/**
 * Declares no constructor, so Java supplies a public no-argument one, but an instance would hold
 * nothing because every member is static; callers reach the fields through the class name. Being
 * final, the class cannot be subclassed, so no subclass can declare fields that hide these names.
 */
public final class ResourceIds {

    /**
     * Fields from here down to status_bar_notification_info_overflow use lower-case prefixed
     * names, unlike the STR_ fields further down. From abc_action_bar_home_description to
     * abc_toolbar_collapse_description the values go up by exactly one, 2131821047 through
     * 2131821073: 27 values for 27 names, in the order written.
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
     * After this field the step is no longer always one: app_name is 2131821074 but the next field
     * is 2131821076. The numbers are therefore not a dense index and cannot be turned into array
     * positions by subtracting the first value.
     */
    public static final int app_name = 2131821074;
    public static final int appbar_scrolling_view_behavior = 2131821076;
    public static final int bottom_sheet_behavior = 2131821078;
    public static final int character_counter_content_description = 2131821102;
    public static final int character_counter_overflowed_content_description = 2131821103;
    public static final int character_counter_pattern = 2131821104;
    public static final int chip_text = 2131821105;
    public static final int clear_text_end_icon_content_description = 2131821106;
    public static final int color_picker_exact = 2131821107;
    public static final int color_picker_wheel = 2131821108;
    /**
     * The common_ fields run without gaps from 2131821109 to 2131821126, eighteen values for
     * eighteen names. Each value is written out as a literal, so inserting a name between two of
     * them would need a number not already used elsewhere in the class.
     */
    public static final int common_google_play_services_enable_button = 2131821109;
    public static final int common_google_play_services_enable_text = 2131821110;
    public static final int common_google_play_services_enable_title = 2131821111;
    public static final int common_google_play_services_install_button = 2131821112;
    public static final int common_google_play_services_install_text = 2131821113;
    public static final int common_google_play_services_install_title = 2131821114;
    public static final int common_google_play_services_notification_channel_name = 2131821115;
    public static final int common_google_play_services_notification_ticker = 2131821116;
    public static final int common_google_play_services_unknown_issue = 2131821117;
    public static final int common_google_play_services_unsupported_text = 2131821118;
    public static final int common_google_play_services_update_button = 2131821119;
    public static final int common_google_play_services_update_text = 2131821120;
    public static final int common_google_play_services_update_title = 2131821121;
    public static final int common_google_play_services_updating_text = 2131821122;
    public static final int common_google_play_services_wear_update_text = 2131821123;
    public static final int common_open_on_phone = 2131821124;
    public static final int common_signin_button_text = 2131821125;
    public static final int common_signin_button_text_long = 2131821126;
    public static final int error_icon_content_description = 2131821139;
    public static final int exposed_dropdown_menu_content_description = 2131821140;
    public static final int fab_transformation_scrim_behavior = 2131821141;
    public static final int fab_transformation_sheet_behavior = 2131821142;
    public static final int hide_bottom_view_on_scroll_behavior = 2131821150;
    public static final int icon_content_description = 2131821158;
    public static final int item_view_role_description = 2131821159;
    public static final int material_slider_range_end = 2131821182;
    public static final int material_slider_range_start = 2131821183;
    /**
     * The mtrl_ run from mtrl_badge_numberless_content_description to
     * mtrl_picker_toggle_to_year_selection is again contiguous, 2131821216 through 2131821250, and
     * password_toggle_content_description continues it at 2131821251.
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
    public static final int password_toggle_content_description = 2131821251;
    public static final int path_password_eye = 2131821252;
    public static final int path_password_eye_mask_strike_through = 2131821253;
    public static final int path_password_eye_mask_visible = 2131821254;
    public static final int path_password_strike_through = 2131821255;
    /**
     * The rte_ fields occupy 2131821309 through 2131821331 with no gaps. The rte_toolbar_fontsize_
     * names carry a size from 10 to 36 in their suffix, but the values are plain consecutive
     * identifiers, so no size can be derived from a value. For example, fontsize_12 is 2131821323,
     * one above fontsize_10, although the sizes in the names differ by two.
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
     * search_menu_title and status_bar_notification_info_overflow hold the two highest values in
     * the class, 2131821333 and 2131821334. Every STR_ value below is smaller than any value in
     * the lower-case run, which starts at 2131821047, so the two groups never overlap.
     */
    public static final int search_menu_title = 2131821333;
    public static final int status_bar_notification_info_overflow = 2131821334;
    /**
     * Блокировка камеры, разрешите использование
     */
    public static final int STR_CameraPermissionNeeded = 2131820585;
    /**
     * Блокировка внешней, SDCard памяти, разрешите использование
     */
    public static final int STR_ExternalStoragePermissionNeeded;
    /**
     * Блокировка доступа к записной книжке, частым контактам на устройстве, разрешите использование
     */
    public static final int STR_ReadContactsPermissionNeeded = 2131820923;
    /**
     * Блокировка доступа к микрофону, звукозаписывающему устройству, разрешите использование
     */
    public static final int STR_RecordAudioPermissionNeeded = 2131820930;
    /**
     * Блокировка доступа к геоданннным на устройстве, разрешите использование
     */
    public static final int STR_LocationPermissionNeeded = 2131820796;
    /**
     * При недоступности доступа к геоданным на устройстве, требуется активация в настройках устройства
     */
    public static final int STR_LocationServiceNotEnabled = 2131820797;
    /**
     * При блокировке записи звука
     */
    public static final int STR_MediaRecorderIsBlocked;
    /**
     * Использовать геоданные
     */
    public static final int STR_UseLocationService = 2131821033;
    /**
     * При обработке данных
     */
    public static final int STR_ProcessingData = 2131820911;
    /**
     * При отправке данных
     */
    public static final int STR_SendingData = 2131821002;
    /**
     * При загрузке рисунка
     */
    public static final int STR_LoadingDrawing = 2131820794;
    /**
     * Действие, перейти куда-то
     */
    public static final int STR_GoTo = 2131820774;
    /**
     * Вид отображения
     */
    public static final int STR_ViewType = 2131821037;
    /**
     * STR_Coverflow, STR_Grid, STR_Map and STR_List are written right after STR_ViewType. Like all
     * STR_ fields, their values rise with the alphabetical order of the names, not with the order
     * in which the fields are written: Coverflow 2131820617, Grid 2131820776, List 2131820788, Map
     * 2131820807.
     */
    public static final int STR_Coverflow = 2131820617;
    public static final int STR_Grid = 2131820776;
    public static final int STR_Map = 2131820807;
    public static final int STR_List = 2131820788;
    /**
     * Действие, по изменению настройки показаний времени, добавка времени
     */
    public static final int STR_ShowTimeAddition = 2131821006;
    /**
     * Слово - подпись
     */
    public static final int STR_Signature = 2131821007;
    /**
     * Слово, размер пера
     */
    public static final int STR_PenSize = 2131820884;
    /**
     * Слово, действие - стереть
     */
    public static final int STR_Erase = 2131820666;
    /**
     * Действие - отменить
     */
    public static final int STR_Undo = 2131821026;
    /**
     * Слово, действие - повторить
     */
    public static final int STR_Redo = 2131820931;
    /**
     * Слово, действие - отчистить
     */
    public static final int STR_Clear = 2131820602;
    /**
     * Слово - сохранить
     */
    public static final int STR_Save;
    /**
     * Слово - отмена
     */
    public static final int STR_Cancel;
    /**
     * Слово - загрузить
     */
    public static final int STR_Load;
    /**
     * Слово - открыть
     */
    public static final int STR_Open;
    /**
     * STR_Close is an ordinary constant, unlike its neighbours STR_Save, STR_Cancel, STR_Load and
     * STR_Open, which are blank finals set in the static block. Code can use STR_Close as a switch
     * case label, but it cannot use those four.
     */
    public static final int STR_Close = 2131820603;
    /**
     * Слово - офлайн
     */
    public static final int STR_Offline;
    /**
     * Although Header is written first, Footer holds the lower value, 2131820622, and Header holds
     * 2131820623, following alphabetical rather than source order.
     */
    public static final int STR_CustomHeader = 2131820623;
    public static final int STR_CustomFooter = 2131820622;
    /**
     * STR_ActivityNotFound holds 2131820565, the smallest value in the class, which fits its name
     * coming first alphabetically among the STR_ fields.
     */
    public static final int STR_ActivityNotFound = 2131820565;
    public static final int STR_UnknownError = 2131821027;
    /**
     * Заголовок без CSS
     */
    public static final int STR_CustomHeaderWithOutCSS = 2131820624;
    public static final int STR_AllChangesWillBeReseted = 2131820571;
    public static final int STR_ResetChanges = 2131820936;
    public static final int STR_InputRequired = 2131820783;
    public static final int STR_AskExit = 2131820574;
    public static final int STR_Error = 2131820667;
    public static final int STR_Delete = 2131820632;
    public static final int STR_DeleteQuestion = 2131820634;
    /**
     * The six STR_Fingerprint_ values are contiguous, 2131820747 to 2131820752, and are numbered
     * by name: AuthTitle, Cancel, Error_NotConfigured, Error_NotRecognized, Hint, Success. That
     * order differs from the order written here, so the source order says nothing about which
     * value is larger.
     */
    public static final int STR_Fingerprint_Cancel = 2131820748;
    public static final int STR_Fingerprint_Hint = 2131820751;
    public static final int STR_Fingerprint_Success = 2131820752;
    public static final int STR_Fingerprint_AuthTitle = 2131820747;
    public static final int STR_Fingerprint_Error_NotConfigured = 2131820749;
    public static final int STR_Fingerprint_Error_NotRecognized = 2131820750;
    /**
     * STR_OK is 2131820851 and STR_Offline is 2131820859. The ordering behind the values is
     * case-sensitive: upper-case K sorts before lower-case f, so OK comes before Offline.
     */
    public static final int STR_OK = 2131820851;
    public static final int STR_Settings = 2131821004;
    /**
     * При ошибке при коде ответа сервера - нет страницы
     */
    public static final int STR_ErrorCodes_404NotFound = 2131820694;
    /**
     * The STR_ErrorCodes_ fields carry an HTTP status number in their names, from 100 to 511, and
     * run contiguously from 2131820668 to 2131820732: 65 values, including the 404 entry written
     * above. A value is not the status code, so going from a status to its field needs a mapping
     * in the caller; 404 gives 2131820694 and 405 gives 2131820695, with no arithmetic link to the
     * status.
     */
    public static final int STR_ErrorCodes_100Continue = 2131820668;
    public static final int STR_ErrorCodes_101SwitchingProtocol = 2131820669;
    public static final int STR_ErrorCodes_102Processing = 2131820670;
    public static final int STR_ErrorCodes_200Ok = 2131820671;
    public static final int STR_ErrorCodes_201Created = 2131820672;
    public static final int STR_ErrorCodes_202Accepted = 2131820673;
    public static final int STR_ErrorCodes_203NonAuthoritativeInformation = 2131820674;
    public static final int STR_ErrorCodes_204NoContent = 2131820675;
    public static final int STR_ErrorCodes_205ResetContent = 2131820676;
    public static final int STR_ErrorCodes_206PartialContent = 2131820677;
    public static final int STR_ErrorCodes_207MultiStatus = 2131820678;
    public static final int STR_ErrorCodes_208AlreadyReported = 2131820679;
    public static final int STR_ErrorCodes_226IMUsed = 2131820680;
    public static final int STR_ErrorCodes_300MultipleChoices = 2131820681;
    public static final int STR_ErrorCodes_301MovedPermanently = 2131820682;
    public static final int STR_ErrorCodes_302Found = 2131820683;
    public static final int STR_ErrorCodes_303SeeOther = 2131820684;
    public static final int STR_ErrorCodes_304NotModified = 2131820685;
    public static final int STR_ErrorCodes_305UseProxy = 2131820686;
    public static final int STR_ErrorCodes_306SwitchProxy = 2131820687;
    public static final int STR_ErrorCodes_307TemporaryRedirect = 2131820688;
    public static final int STR_ErrorCodes_308PermanentRedirect = 2131820689;
    public static final int STR_ErrorCodes_400BadRequest = 2131820690;
    public static final int STR_ErrorCodes_401Unauthorized = 2131820691;
    public static final int STR_ErrorCodes_402PaymentRequired = 2131820692;
    public static final int STR_ErrorCodes_403Forbidden = 2131820693;
    /**
     * STR_ErrorCodes_405MethodNotAllowed follows 403 in the source. The 404 entry, written
     * separately above with its own comment, fills the value 2131820694 between them, so the run
     * has no hole.
     */
    public static final int STR_ErrorCodes_405MethodNotAllowed = 2131820695;
    public static final int STR_ErrorCodes_406NotAcceptable = 2131820696;
    public static final int STR_ErrorCodes_407ProxyAuthenticationRequired = 2131820697;
    public static final int STR_ErrorCodes_408Timeout = 2131820698;
    public static final int STR_ErrorCodes_409Conflict = 2131820699;
    public static final int STR_ErrorCodes_410Gone = 2131820700;
    public static final int STR_ErrorCodes_411LengthRequired = 2131820701;
    public static final int STR_ErrorCodes_412PreconditionFailed = 2131820702;
    public static final int STR_ErrorCodes_413PayloadTooLarge = 2131820703;
    public static final int STR_ErrorCodes_414URITooLong = 2131820704;
    public static final int STR_ErrorCodes_415UnsupportedMediaType = 2131820705;
    public static final int STR_ErrorCodes_416RangeNotSatisfiable = 2131820706;
    public static final int STR_ErrorCodes_417ExpectationFailed = 2131820707;
    public static final int STR_ErrorCodes_418ImATeapot = 2131820708;
    public static final int STR_ErrorCodes_420PolicyNotFulfilled = 2131820709;
    public static final int STR_ErrorCodes_421MisdirectedRequest = 2131820710;
    public static final int STR_ErrorCodes_422UnprocessableEntity = 2131820711;
    public static final int STR_ErrorCodes_423Locked = 2131820712;
    public static final int STR_ErrorCodes_424FailedDependency = 2131820713;
    public static final int STR_ErrorCodes_425UnorderedCollection = 2131820714;
    public static final int STR_ErrorCodes_426UpgradeRequired = 2131820715;
    public static final int STR_ErrorCodes_428PreconditionRequired = 2131820716;
    public static final int STR_ErrorCodes_429TooManyRequests = 2131820717;
    public static final int STR_ErrorCodes_431RequestHeaderFieldsTooLarge = 2131820718;
    public static final int STR_ErrorCodes_451UnavailableForLegalReasons = 2131820719;
    public static final int STR_ErrorCodes_498TokenExpired = 2131820720;
    /**
     * The 5xx entries start at 2131820721 and end the run at 2131820732.
     * STR_ExternalStoragePermissionNeeded, assigned in the static block, takes 2131820738 just
     * after them.
     */
    public static final int STR_ErrorCodes_500InternalServerError = 2131820721;
    public static final int STR_ErrorCodes_501NotImplemented = 2131820722;
    public static final int STR_ErrorCodes_502BadGateway = 2131820723;
    public static final int STR_ErrorCodes_503ServiceUnavailable = 2131820724;
    public static final int STR_ErrorCodes_504GatewayTimeout = 2131820725;
    public static final int STR_ErrorCodes_505HTTPVersionNotSupported = 2131820726;
    public static final int STR_ErrorCodes_506VariantAlsoNegotiates = 2131820727;
    public static final int STR_ErrorCodes_507InsufficientStorage = 2131820728;
    public static final int STR_ErrorCodes_508LoopDetected = 2131820729;
    public static final int STR_ErrorCodes_509BandwithLimitExceeded = 2131820730;
    public static final int STR_ErrorCodes_510NotExtended = 2131820731;
    public static final int STR_ErrorCodes_511NetworkAuthenticationRequired = 2131820732;
    /**
     * Действие - выбор файла
     */
    public static final int STR_ChooseFile = 2131820600;
    /**
     * Действие - выбор изображения
     */
    public static final int STR_SelectPicture = 2131820999;
    /**
     * Действие - взять снимок используя камеру
     */
    public static final int STR_TakePicture = 2131821023;
    /**
     * Слово - рисунок
     */
    public static final int STR_Drawing = 2131820651;
    /**
     * STR_SizeKB and STR_SizeMB are blank finals, so the static block below must assign each of
     * them exactly once. Leaving one out, or assigning it twice, stops compilation.
     */
    public static final int STR_SizeKB;
    public static final int STR_SizeMB;
    public static final int STR_Record = 2131820929;
    public static final int STR_Share = 2131821005;
    public static final int STR_VoiceRecorder = 2131821038;
    /**
     * The voice recorder entries are written with NewRecord before CancelRecord, but they are
     * numbered CancelRecord 2131821039, then NewRecord 2131821040, then STR_Voice_NoEntries
     * 2131821041, again by name.
     */
    public static final int STR_VoiceRecorderNewRecord = 2131821040;
    public static final int STR_GPS = 2131820768;
    public static final int STR_VoiceRecorderCancelRecord = 2131821039;
    public static final int STR_Voice_NoEntries = 2131821041;
    public static final int STR_LocalVoiceMemos = 2131820795;
    public static final int STR_Search = 2131820989;
    /**
     * The six STR_Menu_WebView_ fields span 2131820812 to 2131820817. Backward has the lowest
     * value although it is written third, and STR_MediaRecorderIsBlocked sits directly below the
     * run at 2131820811.
     */
    public static final int STR_Menu_WebView_Cancel = 2131820813;
    public static final int STR_Menu_WebView_Forward = 2131820814;
    public static final int STR_Menu_WebView_Backward = 2131820812;
    public static final int STR_Menu_WebView_Open_With = 2131820815;
    public static final int STR_Menu_WebView_Refresh = 2131820816;
    public static final int STR_Menu_WebView_Share_With = 2131820817;
    public static final int STR_Done = 2131820650;
    /**
     * STR_LoadFileFirst is the last blank final declared. Its value, 2131820791, comes right after
     * STR_Load's 2131820790, which the static block assigns just before it.
     */
    public static final int STR_LoadFileFirst;

    // Assigned here so these are not compile-time constants
    static {
        // The ten assignments are listed alphabetically by field name, not in declaration order.
        // The order has no effect because none of them reads another field, but every blank final
        // declared above needs exactly one line here. A caller compiled against this class picks
        // up a changed number here without being recompiled, which is not true of the fields with
        // initializers. These ten can't serve as switch case labels.
        STR_Cancel = 2131820586;
        // STR_ExternalStoragePermissionNeeded gets 2131820738. That places it after the ErrorCodes
        // run ending at 2131820732 and before the Fingerprint run starting at 2131820747, keeping
        // the alphabetical placement that the other STR_ values follow.
        STR_ExternalStoragePermissionNeeded = 2131820738;
        STR_Load = 2131820790;
        STR_LoadFileFirst = 2131820791;
        // STR_MediaRecorderIsBlocked gets 2131820811, one below STR_Menu_WebView_Backward at
        // 2131820812 and above STR_Map at 2131820807.
        STR_MediaRecorderIsBlocked = 2131820811;
        STR_Offline = 2131820859;
        STR_Open = 2131820863;
        STR_Save = 2131820986;
        // STR_SizeKB and STR_SizeMB take the consecutive values 2131821010 and 2131821011, between
        // STR_Signature at 2131821007 and STR_TakePicture at 2131821023.
        STR_SizeKB = 2131821010;
        STR_SizeMB = 2131821011;
    }
}
