/*
 * Maps a long list of symbolic names to fixed int values so that other code can refer to each text
 * entry by name rather than by raw number. Most fields get their value right in the declaration,
 * which makes them compile-time constants. A smaller set is declared without a value and assigned
 * once in the static block at the end of the class. The two styles differ in when the value is
 * fixed for the callers that read it. Related names sit next to each other, and within each group
 * the values usually climb by one in declaration order, though the list as a whole is not sorted
 * by value.
 */
package app.resources.strings;

/**
 * The class is final, so it cannot be subclassed, and it declares no constructor, so Java supplies
 * a default public one. It has no instance state, so every use goes through the static fields.
 * Callers should compare and pass these ints as opaque ids and should not compute one from
 * another, because the groups below have gaps between them.
 */
public final class StringResourceIds
{
    /**
     * The Action group runs from 2131820551 to 2131820563 in declaration order, one apart, with no
     * gap. Because each value is set in the declaration, a class that reads STR_Action_Geo gets
     * 2131820555 copied into its own compiled code. If a value here changes, every class that
     * reads it must be recompiled or it keeps the old number.
     */
    public static final int STR_Action_Addressbook = 2131820551;
    public static final int STR_Action_Bookmark = 2131820552;
    public static final int STR_Action_Calendar = 2131820553;
    public static final int STR_Action_EmailAddress = 2131820554;
    public static final int STR_Action_Geo = 2131820555;
    public static final int STR_Action_ISBN = 2131820556;
    public static final int STR_Action_Product = 2131820557;
    public static final int STR_Action_SMS = 2131820558;
    public static final int STR_Action_Tel = 2131820559;
    public static final int STR_Action_Text = 2131820560;
    public static final int STR_Action_URI = 2131820561;
    public static final int STR_Action_VIN = 2131820562;
    public static final int STR_Action_WiFi = 2131820563;
    /**
     * The numbering skips a value here, from 2131820563 to 2131820565, and skips again before
     * STR_AddFormContact and before STR_AllChangesWillBeReseted. A loop that walks ids by adding
     * one would therefore hit numbers that no name in this class carries.
     */
    public static final int STR_ActivityNotFound = 2131820565;
    public static final int STR_AddFormContact = 2131820567;
    public static final int STR_AllChangesWillBeReseted = 2131820571;
    public static final int STR_AskExit = 2131820574;
    /**
     * This is the first blank final, a field declared without a value. It is not a constant
     * variable, so readers fetch it at run time instead of copying it in, and it cannot be used as
     * a switch case label. Reading it from another class also triggers initialization of this
     * class, which runs the static block. The compiler requires the static block to assign every
     * such field exactly once.
     */
    public static final int STR_Attachment;
    public static final int STR_AttachmentDialogTitle;
    public static final int STR_AttachmentOption;
    public static final int STR_Businesscard;
    public static final int STR_CameraPermissionNeeded;
    public static final int STR_Cancel;
    /**
     * An inline constant sits between blank finals here, so a field's style cannot be inferred
     * from its neighbours. STR_ChooseFile holds 2131820600, and STR_ChooseOptionFor gets
     * 2131820601 later in the static block, so the two stay adjacent in value even though they are
     * fixed in different places.
     */
    public static final int STR_ChooseFile = 2131820600;
    public static final int STR_ChooseOptionFor;
    public static final int STR_Clear = 2131820602;
    public static final int STR_Close = 2131820603;
    public static final int STR_CodeScan;
    /**
     * The three Custom header and footer ids are consecutive, 2131820622 through 2131820624.
     * STR_CustomFooter comes first in both name order and value order, ahead of the two header
     * entries.
     */
    public static final int STR_CustomFooter = 2131820622;
    public static final int STR_CustomHeader = 2131820623;
    public static final int STR_CustomHeaderWithOutCSS = 2131820624;
    public static final int STR_Delete;
    public static final int STR_Done = 2131820650;
    public static final int STR_Drawing = 2131820651;
    public static final int STR_DropChanges = 2131820652;
    /**
     * This field is declared after STR_DropChanges, but the static block gives it 2131820647,
     * which is below STR_Done at 2131820650. Declaration order therefore does not match value
     * order, so a binary search over these values in source order would give wrong results.
     */
    public static final int STR_DocumentPreview;
    public static final int STR_EnterDataForField;
    public static final int STR_Erase = 2131820666;
    public static final int STR_Error = 2131820667;
    /**
     * Each name in this block starts with a three-digit status number and ends with a reason
     * phrase. The values run from 2131820668 to 2131820732, one per entry and in declaration
     * order. The status number is only part of the name and is never the value, so a status code
     * has to be mapped to its id through the name, for example in a switch. Such a switch works
     * because every field here is a compile-time constant.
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
    /**
     * This entry shows why an id cannot be computed from a status number. 208AlreadyReported is
     * 2131820679, 226IMUsed is 2131820680 and 300MultipleChoices is 2131820681. The ids step by
     * one each time, while the status numbers jump by 18 and then by 74.
     */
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
    public static final int STR_ErrorCodes_404NotFound = 2131820694;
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
    /**
     * 498TokenExpired (2131820720) and 500InternalServerError (2131820721) are also neighbours in
     * value, even though 499 has no entry. Adding a name for a new status between two existing
     * ones would need a number outside this consecutive run, or it would have to renumber every
     * entry that follows.
     */
    public static final int STR_ErrorCodes_498TokenExpired = 2131820720;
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
     * This is a blank final set in the static block to 2131820738. Its neighbour
     * STR_FilesizeDialogTitle is 2131820744, so value order is kept between them even across the
     * two styles of declaration.
     */
    public static final int STR_ExternalStoragePermissionNeeded;
    public static final int STR_FilesizeDialogTitle = 2131820744;
    /**
     * The six Fingerprint entries are consecutive, from 2131820747 to 2131820752. They cover the
     * dialog title, the cancel action, two error cases, a hint and the success case.
     */
    public static final int STR_Fingerprint_AuthTitle = 2131820747;
    public static final int STR_Fingerprint_Cancel = 2131820748;
    public static final int STR_Fingerprint_Error_NotConfigured = 2131820749;
    public static final int STR_Fingerprint_Error_NotRecognized = 2131820750;
    public static final int STR_Fingerprint_Hint = 2131820751;
    public static final int STR_Fingerprint_Success = 2131820752;
    /**
     * The GPS entries run from 2131820768 to 2131820772. The four GPS_Helper_Dialog names follow
     * the plain STR_GPS name directly and are in alphabetical order.
     */
    public static final int STR_GPS = 2131820768;
    public static final int STR_GPS_Helper_Dialog_Cancel = 2131820769;
    public static final int STR_GPS_Helper_Dialog_Caption = 2131820770;
    public static final int STR_GPS_Helper_Dialog_Message = 2131820771;
    public static final int STR_GPS_Helper_Dialog_Settings = 2131820772;
    public static final int STR_GoTo = 2131820774;
    /**
     * All four image size names are blank finals. The static block gives them 2131820778 to
     * 2131820781 in the order Big, Medium, Original, Small. That is alphabetical order, not size
     * order, so the ids cannot be used to rank the sizes.
     */
    public static final int STR_ImageSizeBig;
    public static final int STR_ImageSizeMedium;
    public static final int STR_ImageSizeOriginal;
    public static final int STR_ImageSizeSmall;
    public static final int STR_InputRequired = 2131820783;
    public static final int STR_LoadingDrawing = 2131820794;
    public static final int STR_LocationPermissionNeeded;
    public static final int STR_LocationServiceNotEnabled = 2131820797;
    public static final int STR_Map = 2131820807;
    public static final int STR_MapView_OwnLocation = 2131820808;
    /**
     * The six Menu_WebView entries are consecutive, from 2131820812 to 2131820817, in alphabetical
     * order by action.
     */
    public static final int STR_Menu_WebView_Backward = 2131820812;
    public static final int STR_Menu_WebView_Cancel = 2131820813;
    public static final int STR_Menu_WebView_Forward = 2131820814;
    public static final int STR_Menu_WebView_Open_With = 2131820815;
    public static final int STR_Menu_WebView_Refresh = 2131820816;
    public static final int STR_Menu_WebView_Share_With = 2131820817;
    public static final int STR_MinimumResolutionNotReached;
    /**
     * STR_OK is a blank final with the value 2131820851, so it cannot appear as a case label. Code
     * that needs to branch on it must use if comparisons instead. STR_Offline, declared next,
     * works the same way.
     */
    public static final int STR_OK;
    public static final int STR_Offline;
    public static final int STR_PenSize = 2131820884;
    /**
     * The seven Prefix entries are consecutive, from 2131820902 to 2131820908. Car is the lowest
     * and Work is the highest, following alphabetical order.
     */
    public static final int STR_Prefix_Car = 2131820902;
    public static final int STR_Prefix_Cell = 2131820903;
    public static final int STR_Prefix_Fax = 2131820904;
    public static final int STR_Prefix_Home = 2131820905;
    public static final int STR_Prefix_Pref = 2131820906;
    public static final int STR_Prefix_Voice = 2131820907;
    public static final int STR_Prefix_Work = 2131820908;
    public static final int STR_ProcessingData = 2131820911;
    public static final int STR_ReadContactsPermissionNeeded;
    public static final int STR_RecordAudioPermissionNeeded = 2131820930;
    public static final int STR_Redo = 2131820931;
    public static final int STR_ResetChanges = 2131820936;
    /**
     * The Result group runs from STR_Result (2131820943) through STR_Result_WiFi (2131820983).
     * That is 41 entries with 41 consecutive values, so the run has no gaps. The Title_ names form
     * their own alphabetical sub-run inside it, from 2131820972 to 2131820980.
     */
    public static final int STR_Result = 2131820943;
    public static final int STR_ResultTitle = 2131820944;
    public static final int STR_Result_Address = 2131820945;
    public static final int STR_Result_Bookmark = 2131820946;
    public static final int STR_Result_Date_of_Birth = 2131820947;
    public static final int STR_Result_Description = 2131820948;
    public static final int STR_Result_Email = 2131820949;
    public static final int STR_Result_Email_Additional = 2131820950;
    public static final int STR_Result_Encryption = 2131820951;
    public static final int STR_Result_End_Date = 2131820952;
    public static final int STR_Result_End_Time = 2131820953;
    public static final int STR_Result_FormatNotSupported = 2131820954;
    public static final int STR_Result_Geo = 2131820955;
    public static final int STR_Result_ISBN = 2131820956;
    public static final int STR_Result_Location = 2131820957;
    public static final int STR_Result_MeCard = 2131820958;
    public static final int STR_Result_Name = 2131820959;
    public static final int STR_Result_NoAppFound = 2131820960;
    public static final int STR_Result_Note = 2131820961;
    public static final int STR_Result_Organisation = 2131820962;
    public static final int STR_Result_Password = 2131820963;
    public static final int STR_Result_Product = 2131820964;
    public static final int STR_Result_SMS = 2131820965;
    public static final int STR_Result_SSID = 2131820966;
    public static final int STR_Result_Start_Date = 2131820967;
    public static final int STR_Result_Start_Time = 2131820968;
    public static final int STR_Result_Tel = 2131820969;
    public static final int STR_Result_Tel_Additional = 2131820970;
    public static final int STR_Result_Text = 2131820971;
    public static final int STR_Result_Title = 2131820972;
    public static final int STR_Result_Title_Data = 2131820973;
    public static final int STR_Result_Title_Geo = 2131820974;
    public static final int STR_Result_Title_MailTo = 2131820975;
    public static final int STR_Result_Title_SMS = 2131820976;
    public static final int STR_Result_Title_Tel = 2131820977;
    public static final int STR_Result_Title_URL = 2131820978;
    public static final int STR_Result_Title_VCard = 2131820979;
    public static final int STR_Result_Title_VEvent = 2131820980;
    public static final int STR_Result_URL = 2131820981;
    public static final int STR_Result_VIN = 2131820982;
    public static final int STR_Result_WiFi = 2131820983;
    public static final int STR_Search = 2131820989;
    /**
     * Most Select names are blank finals set in the static block: Contact is 2131820992,
     * DocScanner 2131820994, Drawing 2131820995, Gallery 2131820996, List 2131820997 and Photo
     * 2131820998. STR_SelectPicture is inline at 2131820999, and STR_SelectedContact follows at
     * 2131821000, so the two styles interleave within a single run.
     */
    public static final int STR_SelectContact;
    public static final int STR_SelectDocScanner;
    public static final int STR_SelectDrawing;
    public static final int STR_SelectGallery;
    public static final int STR_SelectList_List;
    public static final int STR_SelectPhoto;
    public static final int STR_SelectPicture = 2131820999;
    public static final int STR_SelectedContact;
    public static final int STR_SendingData = 2131821002;
    public static final int STR_Settings = 2131821004;
    /**
     * STR_ShowTimeAddition (2131821006) and STR_Signature (2131821007) are both blank finals,
     * while STR_Settings before them is an inline constant at 2131821004.
     */
    public static final int STR_ShowTimeAddition;
    public static final int STR_Signature;
    public static final int STR_SuccessfulSend = 2131821017;
    public static final int STR_SuccessfulSendMessage = 2131821018;
    public static final int STR_TakePicture = 2131821023;
    public static final int STR_Type = 2131821025;
    public static final int STR_Undo = 2131821026;
    public static final int STR_UnknownError = 2131821027;
    public static final int STR_UnsavedChanges = 2131821028;
    public static final int STR_UnsavedChangesMessage = 2131821029;
    public static final int STR_UseLocationService = 2131821033;
    /**
     * From here on the names are in lower case with underscores instead of the STR_ prefix, but
     * they share the same number space as the fields above. Values run consecutively from
     * 2131821047 up to contents_text at 2131821132, with no gap across the whole span.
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
     * app_name (2131821074) directly follows abc_toolbar_collapse_description (2131821073), so the
     * change in naming style is not a break in numbering.
     */
    public static final int app_name = 2131821074;
    public static final int app_picker_name = 2131821075;
    public static final int appbar_scrolling_view_behavior = 2131821076;
    public static final int bookmark_picker_name = 2131821077;
    public static final int bottom_sheet_behavior = 2131821078;
    public static final int button_add_calendar = 2131821079;
    public static final int button_add_contact = 2131821080;
    public static final int button_book_search = 2131821081;
    public static final int button_cancel = 2131821082;
    public static final int button_custom_product_search = 2131821083;
    public static final int button_dial = 2131821084;
    public static final int button_email = 2131821085;
    public static final int button_get_directions = 2131821086;
    public static final int button_mms = 2131821087;
    public static final int button_ok = 2131821088;
    public static final int button_open_browser = 2131821089;
    public static final int button_product_search = 2131821090;
    public static final int button_search_book_contents = 2131821091;
    public static final int button_share_app = 2131821092;
    public static final int button_share_bookmark = 2131821093;
    public static final int button_share_by_email = 2131821094;
    public static final int button_share_by_sms = 2131821095;
    public static final int button_share_clipboard = 2131821096;
    public static final int button_share_contact = 2131821097;
    public static final int button_show_map = 2131821098;
    public static final int button_sms = 2131821099;
    public static final int button_web_search = 2131821100;
    public static final int button_wifi = 2131821101;
    /**
     * The three character_counter entries are consecutive, from 2131821102 to 2131821104. The
     * overflowed variant is a separate id, not an offset that callers may add to the base name.
     */
    public static final int character_counter_content_description = 2131821102;
    public static final int character_counter_overflowed_content_description = 2131821103;
    public static final int character_counter_pattern = 2131821104;
    public static final int chip_text = 2131821105;
    public static final int clear_text_end_icon_content_description = 2131821106;
    public static final int color_picker_exact = 2131821107;
    public static final int color_picker_wheel = 2131821108;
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
    public static final int contents_contact = 2131821127;
    public static final int contents_email = 2131821128;
    public static final int contents_location = 2131821129;
    public static final int contents_phone = 2131821130;
    public static final int contents_sms = 2131821131;
    public static final int contents_text = 2131821132;
    /**
     * The numbering jumps from 2131821132 to 2131821139 at this entry, so there is a gap between
     * contents_text and error_icon_content_description.
     */
    public static final int error_icon_content_description = 2131821139;
    public static final int exposed_dropdown_menu_content_description = 2131821140;
    public static final int fab_transformation_scrim_behavior = 2131821141;
    public static final int fab_transformation_sheet_behavior = 2131821142;
    /**
     * Another jump happens here, from 2131821142 to 2131821150, after the fab_transformation pair.
     */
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
    /**
     * A larger gap sits before this entry, from 2131821159 to 2131821182. From
     * material_slider_range_end onward the values are consecutive up to preferences_vibrate_title
     * at 2131821296.
     */
    public static final int material_slider_range_end = 2131821182;
    public static final int material_slider_range_start = 2131821183;
    public static final int menu_encode_mecard = 2131821184;
    public static final int menu_encode_vcard = 2131821185;
    public static final int menu_help = 2131821186;
    public static final int menu_history = 2131821187;
    public static final int menu_settings = 2131821188;
    public static final int menu_share = 2131821189;
    public static final int msg_bulk_mode_scanned = 2131821190;
    public static final int msg_camera_framework_bug = 2131821191;
    public static final int msg_default_format = 2131821192;
    public static final int msg_default_meta = 2131821193;
    public static final int msg_default_mms_subject = 2131821194;
    public static final int msg_default_status = 2131821195;
    public static final int msg_default_time = 2131821196;
    public static final int msg_default_type = 2131821197;
    public static final int msg_encode_contents_failed = 2131821198;
    public static final int msg_error = 2131821199;
    public static final int msg_google_books = 2131821200;
    public static final int msg_google_product = 2131821201;
    public static final int msg_intent_failed = 2131821202;
    public static final int msg_invalid_value = 2131821203;
    public static final int msg_redirect = 2131821204;
    public static final int msg_sbc_book_not_searchable = 2131821205;
    public static final int msg_sbc_failed = 2131821206;
    public static final int msg_sbc_no_page_returned = 2131821207;
    public static final int msg_sbc_page = 2131821208;
    public static final int msg_sbc_results = 2131821209;
    public static final int msg_sbc_searching_book = 2131821210;
    public static final int msg_sbc_snippet_unavailable = 2131821211;
    public static final int msg_share_explanation = 2131821212;
    public static final int msg_share_text = 2131821213;
    public static final int msg_sure = 2131821214;
    public static final int msg_unmount_usb = 2131821215;
    /**
     * The mtrl entries run from 2131821216 to 2131821250. The picker names keep alphabetical order
     * inside that run, so their value order follows the spelling of the names and not the layout
     * of any screen.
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
    /**
     * The four path_password entries are consecutive, from 2131821252 to 2131821255, and they are
     * ordered alphabetically by suffix.
     */
    public static final int path_password_eye = 2131821252;
    public static final int path_password_eye_mask_strike_through = 2131821253;
    public static final int path_password_eye_mask_visible = 2131821254;
    public static final int path_password_strike_through = 2131821255;
    /**
     * The preferences entries run from 2131821256 to 2131821296. Title and summary for one setting
     * are separate ids, one apart. For example, preferences_bulk_mode_summary is 2131821259 and
     * preferences_bulk_mode_title is 2131821260.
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
     * The numbering skips 2131821297 here. These lower-case result_ names are distinct from the
     * STR_Result_ names above. For example, result_tel is 2131821305 while STR_Result_Tel is
     * 2131820969, so the two families cannot be swapped for one another.
     */
    public static final int result_address_book = 2131821298;
    public static final int result_calendar = 2131821299;
    public static final int result_email_address = 2131821300;
    public static final int result_geo = 2131821301;
    public static final int result_isbn = 2131821302;
    public static final int result_product = 2131821303;
    public static final int result_sms = 2131821304;
    public static final int result_tel = 2131821305;
    public static final int result_text = 2131821306;
    public static final int result_uri = 2131821307;
    public static final int result_wifi = 2131821308;
    /**
     * The rte entries are consecutive, from 2131821309 to 2131821331.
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
    /**
     * The number in each fontsize name is not its value. fontsize_10 is 2131821322 and fontsize_36
     * is 2131821331, ten ids for sizes that are not evenly spaced, so a font size cannot be
     * derived from an id by arithmetic.
     */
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
    public static final int sbc_name = 2131821332;
    public static final int search_menu_title = 2131821333;
    public static final int status_bar_notification_info_overflow = 2131821334;
    /**
     * This is the highest value in the class, 2131821335. A new name appended after it would have
     * to use a value not taken by any other field, or lookups by value would become ambiguous.
     */
    public static final int wifi_changing_network = 2131821335;

    /**
     * This initializer runs once, when the class is initialized, and it assigns every field that
     * was declared without a value. Compile-time constants are already in place before it runs.
     * Any blank final that is declared above but not assigned here is a compile error, and so is
     * assigning one of them twice.
     */
    static
    {
        // STR_Attachment gets 2131820575, right after STR_AskExit at 2131820574. The three
        // Attachment ids are consecutive, 2131820575 to 2131820577.
        STR_Attachment = 2131820575;
        STR_AttachmentDialogTitle = 2131820576;
        STR_AttachmentOption = 2131820577;
        STR_Businesscard = 2131820583;
        STR_CameraPermissionNeeded = 2131820585;
        // STR_Cancel gets 2131820586, one above STR_CameraPermissionNeeded at 2131820585.
        // STR_Businesscard at 2131820583 leaves 2131820584 without a name here.
        STR_Cancel = 2131820586;
        STR_ChooseOptionFor = 2131820601;
        STR_CodeScan = 2131820604;
        STR_Delete = 2131820632;
        // STR_DocumentPreview gets 2131820647, which is below the inline STR_Done (2131820650).
        // That is why this field's declaration position does not match its place in value order.
        STR_DocumentPreview = 2131820647;
        STR_EnterDataForField = 2131820665;
        STR_ExternalStoragePermissionNeeded = 2131820738;
        // The four image size assignments give consecutive values, 2131820778 to 2131820781.
        STR_ImageSizeBig = 2131820778;
        STR_ImageSizeMedium = 2131820779;
        STR_ImageSizeOriginal = 2131820780;
        STR_ImageSizeSmall = 2131820781;
        STR_LocationPermissionNeeded = 2131820796;
        STR_MinimumResolutionNotReached = 2131820818;
        // STR_OK gets 2131820851. Because the value is assigned here rather than in the
        // declaration, changing it takes effect for callers without recompiling them, since they
        // read the field at run time.
        STR_OK = 2131820851;
        STR_Offline = 2131820859;
        STR_ReadContactsPermissionNeeded = 2131820923;
        STR_SelectContact = 2131820992;
        STR_SelectDocScanner = 2131820994;
        STR_SelectDrawing = 2131820995;
        STR_SelectGallery = 2131820996;
        STR_SelectList_List = 2131820997;
        STR_SelectPhoto = 2131820998;
        STR_SelectedContact = 2131821000;
        STR_ShowTimeAddition = 2131821006;
        // STR_Signature gets 2131821007 and is the last assignment. A new blank final added to the
        // class also needs its own assignment in this block.
        STR_Signature = 2131821007;
    }
}
