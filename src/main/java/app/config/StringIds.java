/*
 * Gives fixed int identifiers readable names, so other code can write a field such as STR_Cancel
 * instead of the raw value 2131820586. The class holds only public static final int fields with
 * literal values. It has no methods and no state that changes, so reading a field is a plain
 * constant lookup and no call order applies. Fields are grouped by name prefix. In value order,
 * the STR_ entries fill 2131820544 to 2131821046, the abc_ entries follow at 2131821047 to
 * 2131821073, and every other lowercase-named entry lies between 2131821074 and 2131821334.
 */
package app.config;

/**
 * Final, with only static members, so callers read fields through the class name and no subclass
 * can add to it. Each field is a compile-time constant. Java builds its value directly into any
 * class that reads it, so changing a number here only reaches a caller once that caller is
 * rebuilt. The same rule lets these fields serve as switch case labels. A case label needs a
 * constant, and two labels in one switch cannot share a value.
 */
public final class StringIds {
    /**
     * The 27 abc_ fields run one apart, from 2131821047 here to 2131821073 at
     * abc_toolbar_collapse_description. Their values start one above STR_Yes (2131821046) and end
     * one below app_name (2131821074). They are declared at the top, but in value order they sit
     * between the STR_ block and the rest of the lowercase names.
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
     * Declaration order does not follow value order. STR_AccessCode (2131820548) is declared
     * before STR_Abort (2131820544), which holds the lowest STR_ value. Nothing in the class
     * relies on the order of fields, so code that needs a sorted list must sort by value, not by
     * position.
     */
    public static final int STR_AccessCode = 2131820548;
    public static final int STR_Abort = 2131820544;
    /**
     * This pair is also reversed: STR_ActivityNotFound holds 2131820565 and is declared before
     * STR_ActivateService at 2131820564.
     */
    public static final int STR_ActivityNotFound = 2131820565;
    public static final int STR_ActivateService = 2131820564;
    public static final int STR_Add = 2131820566;
    public static final int STR_AdditionalPagesToolbarTitle = 2131820569;
    public static final int STR_Agree = 2131820570;
    public static final int STR_AllChangesWillBeReseted = 2131820571;
    public static final int STR_AskExit = 2131820574;
    public static final int STR_Authorize_Upload = 2131820578;
    public static final int STR_BlackWhiteBalanced = 2131820580;
    public static final int STR_Camera = 2131820584;
    public static final int STR_CameraPermissionNeeded = 2131820585;
    public static final int STR_Cancel = 2131820586;
    /**
     * Message and title entries for the same prompt take adjacent values with the message first.
     * STR_ChooseExportMessage is 2131820598 and STR_ChooseExportTitle is 2131820599. The pair at
     * STR_ConfirmCancelDocScannerMessage (2131820608) and ...Title (2131820609) has the same
     * layout.
     */
    public static final int STR_ChooseExportMessage = 2131820598;
    public static final int STR_ChooseExportTitle = 2131820599;
    public static final int STR_ChooseFile = 2131820600;
    public static final int STR_Clear = 2131820602;
    public static final int STR_Close = 2131820603;
    public static final int STR_ColorFilter = 2131820605;
    public static final int STR_CompleteProfile = 2131820606;
    public static final int STR_ConfirmCancelDocScannerMessage = 2131820608;
    public static final int STR_ConfirmCancelDocScannerTitle = 2131820609;
    public static final int STR_Continue = 2131820616;
    public static final int STR_Coverflow = 2131820617;
    public static final int STR_CustomFooter = 2131820622;
    public static final int STR_CustomHeader = 2131820623;
    public static final int STR_CustomHeaderWithOutCSS = 2131820624;
    public static final int STR_DMSEmptyList = 2131820625;
    public static final int STR_DMSEmptyListAddDocument = 2131820626;
    public static final int STR_DMSHelpConfirmButtonText = 2131820627;
    public static final int STR_DefaultDMSFileName = 2131820630;
    public static final int STR_Delete = 2131820632;
    public static final int STR_DeleteDocument = 2131820633;
    public static final int STR_DeleteQuestion = 2131820634;
    /**
     * Document is declared ahead of the ValvoNo entries even though its value, 2131820644, follows
     * ValvoNo_Photo at 2131820643.
     */
    public static final int STR_Document = 2131820644;
    /**
     * The six ValvoNo fields sit one apart, from 2131820638 here to 2131820643 at
     * STR_ValvoNo_Photo. The three FragmentTitle variants, Chooser, Edit and Preview, take
     * 2131820639 to 2131820641 in that order.
     */
    public static final int STR_ValvoNo_Document = 2131820638;
    public static final int STR_ValvoNo_FragmentTitle_Chooser = 2131820639;
    public static final int STR_ValvoNo_FragmentTitle_Edit = 2131820640;
    public static final int STR_ValvoNo_FragmentTitle_Preview = 2131820641;
    public static final int STR_ValvoNo_Gallery = 2131820642;
    public static final int STR_ValvoNo_Photo = 2131820643;
    /**
     * Singular and plural messages are separate fields, and each has an Offline variant one value
     * above it. STR_DocumentDownloading is 2131820645 with its Offline form at 2131820646.
     * STR_DocumentsDownloading is 2131820648 with its Offline form at 2131820649. Choosing between
     * the four is left to the code that reads them.
     */
    public static final int STR_DocumentDownloading = 2131820645;
    public static final int STR_DocumentDownloadingOffline = 2131820646;
    public static final int STR_DocumentsDownloading = 2131820648;
    public static final int STR_DocumentsDownloadingOffline = 2131820649;
    public static final int STR_Done = 2131820650;
    public static final int STR_Drawing = 2131820651;
    public static final int STR_EdgeDetection = 2131820653;
    public static final int STR_Email = 2131820657;
    public static final int STR_EmailConfirm = 2131820658;
    public static final int STR_EmailConfirmationIncorrect = 2131820659;
    public static final int STR_EncryptedFileEnterPassword = 2131820664;
    public static final int STR_Erase = 2131820666;
    /**
     * STR_Error (2131820667) is a different field from STR_ErrorOccurred (2131820733) and
     * STR_UnknownError (2131821027). Each holds its own value, so code that checks for one does
     * not match the others.
     */
    public static final int STR_Error = 2131820667;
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
    /**
     * The run also covers numbers such as 418, 420, 425, 498 and 509. Each one takes the next
     * value in turn, so every field after it moves up by one slot. For example, 498TokenExpired is
     * 2131820720, between 451 at 2131820719 and 500 at 2131820721.
     */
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
     * STR_ErrorOccurred, at 2131820733, comes one after the last ErrorCodes value, 2131820732. A
     * range check from 2131820668 to 2131820732 covers exactly the ErrorCodes fields and none of
     * their neighbours.
     */
    public static final int STR_ErrorOccurred = 2131820733;
    public static final int STR_ErrorOpenCamera = 2131820734;
    public static final int STR_ErrorUploading = 2131820735;
    public static final int STR_Export = 2131820737;
    public static final int STR_ExternalStoragePermissionNeeded = 2131820738;
    public static final int STR_FileUploadedToProviderSuccessfully = 2131820742;
    public static final int STR_FilenameHint = 2131820743;
    /**
     * The six Fingerprint fields run one apart, from 2131820747 to 2131820752 at
     * STR_Fingerprint_Success. Their values follow the alphabetical order of the suffix, not the
     * order of an authentication flow.
     */
    public static final int STR_Fingerprint_AuthTitle = 2131820747;
    public static final int STR_Fingerprint_Cancel = 2131820748;
    public static final int STR_Fingerprint_Error_NotConfigured = 2131820749;
    public static final int STR_Fingerprint_Error_NotRecognized = 2131820750;
    public static final int STR_Fingerprint_Hint = 2131820751;
    public static final int STR_Fingerprint_Success = 2131820752;
    public static final int STR_FirstTakeAPhoto = 2131820758;
    public static final int STR_Firstname = 2131820759;
    public static final int STR_IxdarenApplicationId = 2131820767;
    public static final int STR_GPS = 2131820768;
    public static final int STR_GoTo = 2131820774;
    public static final int STR_GrayShades = 2131820775;
    public static final int STR_Grid = 2131820776;
    public static final int STR_Help = 2131820777;
    public static final int STR_InputRequired = 2131820783;
    public static final int STR_KvNumber = 2131820785;
    public static final int STR_Lastname = 2131820786;
    public static final int STR_List = 2131820788;
    public static final int STR_LiveResult = 2131820789;
    public static final int STR_Load = 2131820790;
    public static final int STR_LoadFileFirst = 2131820791;
    public static final int STR_LoadingDrawing = 2131820794;
    public static final int STR_LocalVoiceMemos = 2131820795;
    public static final int STR_LocationPermissionNeeded = 2131820796;
    public static final int STR_LocationServiceNotEnabled = 2131820797;
    public static final int STR_Login = 2131820799;
    public static final int STR_LoginFailed = 2131820800;
    public static final int STR_Map = 2131820807;
    public static final int STR_MaxPageCountReached = 2131820809;
    public static final int STR_MediaRecorderIsBlocked = 2131820811;
    /**
     * The six Menu_WebView fields run one apart, from 2131820812 (Backward) to 2131820817
     * (Share_With), in alphabetical order of the suffix.
     */
    public static final int STR_Menu_WebView_Backward = 2131820812;
    public static final int STR_Menu_WebView_Cancel = 2131820813;
    public static final int STR_Menu_WebView_Forward = 2131820814;
    public static final int STR_Menu_WebView_Open_With = 2131820815;
    public static final int STR_Menu_WebView_Refresh = 2131820816;
    public static final int STR_Menu_WebView_Share_With = 2131820817;
    public static final int STR_MobileDataForbiddenSavedLocal = 2131820819;
    public static final int STR_MoreDocumentsToUpload = 2131820820;
    public static final int STR_No = 2131820836;
    /**
     * The six OCRQuality values follow the alphabetical order of their names, not the order of
     * quality. Bad is 2131820845, Good 2131820846, None 2131820847, Perfect 2131820848, VeryBad
     * 2131820849 and VeryGood 2131820850. A larger value is therefore not a better rating: VeryBad
     * is above Perfect. Any ranking has to be written out explicitly.
     */
    public static final int STR_OCRQualityBad = 2131820845;
    public static final int STR_OCRQualityGood = 2131820846;
    public static final int STR_OCRQualityNone = 2131820847;
    public static final int STR_OCRQualityPerfect = 2131820848;
    public static final int STR_OCRQualityVeryBad = 2131820849;
    public static final int STR_OCRQualityVeryGood = 2131820850;
    public static final int STR_OK = 2131820851;
    public static final int STR_Offline = 2131820859;
    public static final int STR_OneDocumentToUpload = 2131820862;
    public static final int STR_Open = 2131820863;
    public static final int STR_Original = 2131820864;
    public static final int STR_PDF = 2131820866;
    /**
     * The PP_Content/PP_Title pair (2131820875, 2131820876) has the same content-then-title layout
     * as TAC_Content/TAC_Title further down (2131821021, 2131821022). The matching prompts
     * STR_ReadPP and STR_ReadTAC are adjacent at 2131820924 and 2131820925.
     */
    public static final int STR_PP_Content = 2131820875;
    public static final int STR_PP_Title = 2131820876;
    public static final int STR_Password = 2131820877;
    public static final int STR_PasswordConfirm = 2131820878;
    public static final int STR_PasswordConfirmationIncorrect = 2131820879;
    public static final int STR_PenSize = 2131820884;
    public static final int STR_ProcessAllSides = 2131820909;
    public static final int STR_ProcessingData = 2131820911;
    public static final int STR_ProviderNotRegistered = 2131820912;
    /**
     * ProviderState0 to ProviderState6 run one apart, so ProviderStateN holds 2131820913 + N for N
     * from 0 to 6. For example, ProviderState4 is 2131820913 + 4 = 2131820917. Only these seven
     * digits have a field; N = 7 would land on 2131820920, which is ProviderStatePending.
     */
    public static final int STR_ProviderState0 = 2131820913;
    public static final int STR_ProviderState1 = 2131820914;
    public static final int STR_ProviderState2 = 2131820915;
    public static final int STR_ProviderState3 = 2131820916;
    public static final int STR_ProviderState4 = 2131820917;
    public static final int STR_ProviderState5 = 2131820918;
    public static final int STR_ProviderState6 = 2131820919;
    /**
     * STR_ProviderStatePending, at 2131820920, comes right after ProviderState6 (2131820919). Code
     * that computes an ID from a state number has to stop at 6, or a state of 7 will resolve to
     * Pending.
     */
    public static final int STR_ProviderStatePending = 2131820920;
    public static final int STR_QuestionForgotPassword = 2131820922;
    public static final int STR_ReadContactsPermissionNeeded = 2131820923;
    public static final int STR_ReadPP = 2131820924;
    public static final int STR_ReadTAC = 2131820925;
    public static final int STR_Record = 2131820929;
    public static final int STR_RecordAudioPermissionNeeded = 2131820930;
    public static final int STR_Redo = 2131820931;
    public static final int STR_Register = 2131820932;
    public static final int STR_RemoveChanges = 2131820933;
    public static final int STR_RenameFile = 2131820934;
    public static final int STR_ResetChanges = 2131820936;
    public static final int STR_Resize = 2131820940;
    public static final int STR_Retry = 2131820984;
    public static final int STR_Rotate = 2131820985;
    public static final int STR_Save = 2131820986;
    public static final int STR_Search = 2131820989;
    public static final int STR_SelectCountry = 2131820993;
    public static final int STR_SelectPicture = 2131820999;
    public static final int STR_SendingData = 2131821002;
    public static final int STR_ServiceStatus = 2131821003;
    public static final int STR_Settings = 2131821004;
    public static final int STR_Share = 2131821005;
    public static final int STR_ShowTimeAddition = 2131821006;
    public static final int STR_Signature = 2131821007;
    public static final int STR_SingleImage = 2131821008;
    public static final int STR_SingleImages = 2131821009;
    /**
     * STR_SizeKB (2131821010) and STR_SizeMB (2131821011) are separate entries, one apart. Picking
     * the unit for a given byte count is left to the reader of these fields.
     */
    public static final int STR_SizeKB = 2131821010;
    public static final int STR_SizeMB = 2131821011;
    public static final int STR_Sort = 2131821013;
    public static final int STR_StayLoggedIn = 2131821016;
    public static final int STR_TAC_Content = 2131821021;
    public static final int STR_TAC_Title = 2131821022;
    public static final int STR_TakePicture = 2131821023;
    public static final int STR_Undo = 2131821026;
    public static final int STR_UnknownError = 2131821027;
    public static final int STR_Upload = 2131821031;
    public static final int STR_UploadedToProviderAt = 2131821032;
    public static final int STR_UseLocationService = 2131821033;
    public static final int STR_Username = 2131821035;
    public static final int STR_Video = 2131821036;
    public static final int STR_ViewType = 2131821037;
    public static final int STR_VoiceRecorder = 2131821038;
    public static final int STR_VoiceRecorderCancelRecord = 2131821039;
    public static final int STR_VoiceRecorderNewRecord = 2131821040;
    public static final int STR_Voice_NoEntries = 2131821041;
    public static final int STR_WhiteBalance = 2131821043;
    public static final int STR_WrongCredentials = 2131821044;
    public static final int STR_WrongFile = 2131821045;
    /**
     * STR_Yes, at 2131821046, is the highest STR_ value and the last STR_ field declared. The next
     * value up, 2131821047, belongs to abc_action_bar_home_description at the top of the class.
     */
    public static final int STR_Yes = 2131821046;
    /**
     * From here to the end, the lowercase-named fields rise from 2131821074 to 2131821334, with
     * gaps between groups. For example, appbar_scrolling_view_behavior is 2131821076 and
     * bottom_sheet_behavior is 2131821078.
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
     * The 18 common_ fields run one apart, from 2131821109 here to 2131821126 at
     * common_signin_button_text_long. In each enable, install and update trio, the values follow
     * alphabetical order: button, then text, then title. For example, the install button is
     * 2131821112, its text 2131821113 and its title 2131821114.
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
    /**
     * The two cwac_cam2 fields are adjacent: ok at 2131821133 and retry at 2131821134.
     */
    public static final int cwac_cam2_ok = 2131821133;
    public static final int cwac_cam2_retry = 2131821134;
    /**
     * Like every field here, this holds an identifier, 2131821138, from the same sequence as its
     * neighbours. That number is not itself a version, so it should not be compared or stored as
     * one.
     */
    public static final int dmsstorage_db_version = 2131821138;
    public static final int error_icon_content_description = 2131821139;
    public static final int exposed_dropdown_menu_content_description = 2131821140;
    public static final int fab_transformation_scrim_behavior = 2131821141;
    public static final int fab_transformation_sheet_behavior = 2131821142;
    public static final int hide_bottom_view_on_scroll_behavior = 2131821150;
    public static final int icon_content_description = 2131821158;
    public static final int item_view_role_description = 2131821159;
    /**
     * The range end is declared first and has the lower value: end is 2131821182 and start is
     * 2131821183. Code must not assume the start ID is below the end ID, or take their difference
     * as a length.
     */
    public static final int material_slider_range_end = 2131821182;
    public static final int material_slider_range_start = 2131821183;

    /**
     * The 40 fields from here to path_password_strike_through run one apart, from 2131821216 to
     * 2131821255. Every entry between those lines therefore equals 2131821216 plus its distance
     * from this line. For example, password_toggle_content_description, 35 fields down, is
     * 2131821251.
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
    /**
     * The range-header entries follow alphabetical order of the suffix. only_end_selected
     * (2131821235) is before only_start_selected (2131821236), and selected, title and unselected
     * follow at 2131821237 to 2131821239.
     */
    public static final int mtrl_picker_range_header_only_end_selected = 2131821235;
    public static final int mtrl_picker_range_header_only_start_selected = 2131821236;
    public static final int mtrl_picker_range_header_selected = 2131821237;
    public static final int mtrl_picker_range_header_title = 2131821238;
    public static final int mtrl_picker_range_header_unselected = 2131821239;
    public static final int mtrl_picker_save = 2131821240;
    public static final int mtrl_picker_text_input_date_hint = 2131821241;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131821242;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131821243;
    /**
     * The day, month and year abbreviations take 2131821244, 2131821245 and 2131821246 in name
     * order. That order is alphabetical, not a date format, so it says nothing about how a date
     * field should be laid out.
     */
    public static final int mtrl_picker_text_input_day_abbr = 2131821244;
    public static final int mtrl_picker_text_input_month_abbr = 2131821245;
    public static final int mtrl_picker_text_input_year_abbr = 2131821246;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131821247;
    public static final int mtrl_picker_toggle_to_day_selection = 2131821248;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131821249;
    public static final int mtrl_picker_toggle_to_year_selection = 2131821250;
    public static final int password_toggle_content_description = 2131821251;
    /**
     * The four path_password_ entries sit one apart, 2131821252 to 2131821255, and close the run
     * of 40 that starts at mtrl_badge_numberless_content_description.
     */
    public static final int path_password_eye = 2131821252;
    public static final int path_password_eye_mask_strike_through = 2131821253;
    public static final int path_password_eye_mask_visible = 2131821254;
    public static final int path_password_strike_through = 2131821255;

    /**
     * The rte fields start at 2131821309, well above the previous run, which ended at 2131821255.
     * They then run one apart to 2131821331 at rte_toolbar_fontsize_36.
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
     * The ten fontsize fields rise with the size, but each is only one value above the last,
     * whatever the step in size. Size 10 is 2131821322, 24 is 2131821328 and 28 is 2131821329, so
     * the point size cannot be worked out from the value or the other way round.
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
    /**
     * The last two fields, search_menu_title at 2131821333 and
     * status_bar_notification_info_overflow at 2131821334, hold the highest values in the class.
     */
    public static final int search_menu_title = 2131821333;
    public static final int status_bar_notification_info_overflow = 2131821334;
}
