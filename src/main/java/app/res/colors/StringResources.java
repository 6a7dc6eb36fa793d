/*
 * Declares named int constants whose values rise strictly as the field names go in character-code
 * order, so every uppercase STR_ name precedes, and is lower than, every lowercase name. Fields
 * with an initializer are compile-time constants copied into each class that reads them. The
 * seventeen blank finals are filled in by the static block at the end, in declaration order, and
 * reading one makes this class initialize first. The trailing comments give each number in hex,
 * e.g. 2131820565 is 0x7f110015.
 */
package app.res.colors;

public final class StringResources {
    /**
     * Lowest value in the class. The next field gets 2131820571, so neighbouring fields can differ
     * by more than one.
     */
    public static final int STR_ActivityNotFound = 2131820565; // 0x7f110015
    /**
     * First blank final: it gets 2131820571 in the static block, which sits between its neighbours
     * 2131820565 and 2131820574 and keeps the rising order.
     */
    public static final int STR_AllChangesWillBeReseted;
    public static final int STR_AskExit;
    /**
     * 'CameraPermissionNeeded' sorts before 'Cancel' because 'm' precedes 'n'. Its value
     * 2131820585 is one below the 2131820586 that the static block gives STR_Cancel.
     */
    public static final int STR_CameraPermissionNeeded = 2131820585; // 0x7f110029
    public static final int STR_Cancel;
    public static final int STR_ChooseFile;
    /**
     * STR_Clear and STR_Close are adjacent at 2131820602 and 2131820603. STR_ChooseFile is set to
     * 2131820600, so 2131820601 is not declared in this class.
     */
    public static final int STR_Clear = 2131820602; // 0x7f11003a
    public static final int STR_Close = 2131820603; // 0x7f11003b
    public static final int STR_CustomFooter;
    public static final int STR_CustomHeader;
    public static final int STR_CustomHeaderWithOutCSS;
    public static final int STR_Delete;
    public static final int STR_Done = 2131820650; // 0x7f11006a
    /**
     * STR_Drawing gets 2131820651, one above STR_Done, so the blank finals interleave with
     * initialized fields instead of holding a separate block of values.
     */
    public static final int STR_Drawing;
    public static final int STR_Erase = 2131820666; // 0x7f11007a
    public static final int STR_ExternalStoragePermissionNeeded = 2131820738; // 0x7f1100c2
    /**
     * The six Fingerprint_ fields run without a gap from 2131820747 to 2131820752, in the order
     * their suffixes sort: AuthTitle, Cancel, Error_NotConfigured, Error_NotRecognized, Hint,
     * Success.
     */
    public static final int STR_Fingerprint_AuthTitle = 2131820747; // 0x7f1100cb
    public static final int STR_Fingerprint_Cancel = 2131820748; // 0x7f1100cc
    public static final int STR_Fingerprint_Error_NotConfigured = 2131820749; // 0x7f1100cd
    public static final int STR_Fingerprint_Error_NotRecognized = 2131820750; // 0x7f1100ce
    public static final int STR_Fingerprint_Hint = 2131820751; // 0x7f1100cf
    public static final int STR_Fingerprint_Success = 2131820752; // 0x7f1100d0
    /**
     * 'GPS' precedes 'GoTo' because uppercase 'P' has a lower character code than lowercase 'o';
     * the values 2131820768 and 2131820774 follow that order.
     */
    public static final int STR_GPS = 2131820768; // 0x7f1100e0
    public static final int STR_GoTo = 2131820774; // 0x7f1100e6
    public static final int STR_InputRequired;
    public static final int STR_LoadingDrawing;
    public static final int STR_LocationPermissionNeeded = 2131820796; // 0x7f1100fc
    public static final int STR_LocationServiceNotEnabled = 2131820797; // 0x7f1100fd
    public static final int STR_Map = 2131820807; // 0x7f110107
    /**
     * The six Menu_WebView_ fields are consecutive, 2131820812 through 2131820817, sorted by their
     * suffix.
     */
    public static final int STR_Menu_WebView_Backward = 2131820812; // 0x7f11010c
    public static final int STR_Menu_WebView_Cancel = 2131820813; // 0x7f11010d
    public static final int STR_Menu_WebView_Forward = 2131820814; // 0x7f11010e
    public static final int STR_Menu_WebView_Open_With = 2131820815; // 0x7f11010f
    public static final int STR_Menu_WebView_Refresh = 2131820816; // 0x7f110110
    public static final int STR_Menu_WebView_Share_With = 2131820817; // 0x7f110111
    /**
     * STR_OK (2131820851) comes before STR_Offline (2131820859) because 'K' sorts before 'f'; both
     * are assigned in the static block.
     */
    public static final int STR_OK;
    public static final int STR_Offline;
    public static final int STR_PenSize = 2131820884; // 0x7f110154
    public static final int STR_ReadContactsPermissionNeeded = 2131820923; // 0x7f11017b
    public static final int STR_RecordAudioPermissionNeeded = 2131820930; // 0x7f110182
    public static final int STR_Redo = 2131820931; // 0x7f110183
    public static final int STR_ResetChanges;
    public static final int STR_Search = 2131820989; // 0x7f1101bd
    public static final int STR_SelectPicture = 2131820999; // 0x7f1101c7
    public static final int STR_Settings = 2131821004; // 0x7f1101cc
    /**
     * STR_ShowTimeAddition and STR_Signature receive 2131821006 and 2131821007 in the static
     * block, just after STR_Settings at 2131821004.
     */
    public static final int STR_ShowTimeAddition;
    public static final int STR_Signature;
    public static final int STR_TakePicture;
    public static final int STR_Undo = 2131821026; // 0x7f1101e2
    /**
     * Highest STR_ value, 2131821033. Every lowercase name below starts above it.
     */
    public static final int STR_UseLocationService = 2131821033; // 0x7f1101e9
    /**
     * The abc_ fields form an unbroken run of 27 values, from 2131821047 (0x7f1101f7) to
     * 2131821073 (0x7f110211). The low hex part rolls from 0x1ff to 0x200 at
     * abc_menu_ctrl_shortcut_label.
     */
    public static final int abc_action_bar_home_description = 2131821047; // 0x7f1101f7
    public static final int abc_action_bar_up_description = 2131821048; // 0x7f1101f8
    public static final int abc_action_menu_overflow_description = 2131821049; // 0x7f1101f9
    public static final int abc_action_mode_done = 2131821050; // 0x7f1101fa
    public static final int abc_activity_chooser_view_see_all = 2131821051; // 0x7f1101fb
    public static final int abc_activitychooserview_choose_application = 2131821052; // 0x7f1101fc
    public static final int abc_capital_off = 2131821053; // 0x7f1101fd
    public static final int abc_capital_on = 2131821054; // 0x7f1101fe
    public static final int abc_menu_alt_shortcut_label = 2131821055; // 0x7f1101ff
    public static final int abc_menu_ctrl_shortcut_label = 2131821056; // 0x7f110200
    public static final int abc_menu_delete_shortcut_label = 2131821057; // 0x7f110201
    public static final int abc_menu_enter_shortcut_label = 2131821058; // 0x7f110202
    public static final int abc_menu_function_shortcut_label = 2131821059; // 0x7f110203
    public static final int abc_menu_meta_shortcut_label = 2131821060; // 0x7f110204
    public static final int abc_menu_shift_shortcut_label = 2131821061; // 0x7f110205
    public static final int abc_menu_space_shortcut_label = 2131821062; // 0x7f110206
    public static final int abc_menu_sym_shortcut_label = 2131821063; // 0x7f110207
    public static final int abc_prepend_shortcut_label = 2131821064; // 0x7f110208
    public static final int abc_search_hint = 2131821065; // 0x7f110209
    public static final int abc_searchview_description_clear = 2131821066; // 0x7f11020a
    public static final int abc_searchview_description_query = 2131821067; // 0x7f11020b
    public static final int abc_searchview_description_search = 2131821068; // 0x7f11020c
    public static final int abc_searchview_description_submit = 2131821069; // 0x7f11020d
    public static final int abc_searchview_description_voice = 2131821070; // 0x7f11020e
    public static final int abc_shareactionprovider_share_with = 2131821071; // 0x7f11020f
    public static final int abc_shareactionprovider_share_with_application = 2131821072; // 0x7f110210
    public static final int abc_toolbar_collapse_description = 2131821073; // 0x7f110211
    /**
     * app_name is 2131821074. The next two fields step by two (2131821076, 2131821078), so
     * 2131821075 and 2131821077 are not declared here.
     */
    public static final int app_name = 2131821074; // 0x7f110212
    public static final int appbar_scrolling_view_behavior = 2131821076; // 0x7f110214
    public static final int bottom_sheet_behavior = 2131821078; // 0x7f110216
    /**
     * The character_counter_ through color_picker_ fields run consecutively from 2131821102 to
     * 2131821108.
     */
    public static final int character_counter_content_description = 2131821102; // 0x7f11022e
    public static final int character_counter_overflowed_content_description = 2131821103; // 0x7f11022f
    public static final int character_counter_pattern = 2131821104; // 0x7f110230
    public static final int chip_text = 2131821105; // 0x7f110231
    public static final int clear_text_end_icon_content_description = 2131821106; // 0x7f110232
    public static final int color_picker_exact = 2131821107; // 0x7f110233
    public static final int color_picker_wheel = 2131821108; // 0x7f110234
    public static final int error_icon_content_description = 2131821139; // 0x7f110253
    public static final int exposed_dropdown_menu_content_description = 2131821140; // 0x7f110254
    public static final int fab_transformation_scrim_behavior = 2131821141; // 0x7f110255
    public static final int fab_transformation_sheet_behavior = 2131821142; // 0x7f110256
    public static final int hide_bottom_view_on_scroll_behavior = 2131821150; // 0x7f11025e
    public static final int icon_content_description = 2131821158; // 0x7f110266
    public static final int item_view_role_description = 2131821159; // 0x7f110267
    /**
     * range_end sits one below range_start only because 'end' sorts before 'start'.
     */
    public static final int material_slider_range_end = 2131821182; // 0x7f11027e
    public static final int material_slider_range_start = 2131821183; // 0x7f11027f
    /**
     * From here through path_password_strike_through, the 40 values from 2131821216 to 2131821255
     * are consecutive, covering every mtrl_ and path_ field.
     */
    public static final int mtrl_badge_numberless_content_description = 2131821216; // 0x7f1102a0
    public static final int mtrl_chip_close_icon_content_description = 2131821217; // 0x7f1102a1
    public static final int mtrl_exceed_max_badge_number_content_description = 2131821218; // 0x7f1102a2
    public static final int mtrl_exceed_max_badge_number_suffix = 2131821219; // 0x7f1102a3
    /**
     * Inside that run, the mtrl_picker_ fields take 2131821220 to 2131821250, ordered by the text
     * after the prefix, so a11y_ names come first and toggle_ names last.
     */
    public static final int mtrl_picker_a11y_next_month = 2131821220; // 0x7f1102a4
    public static final int mtrl_picker_a11y_prev_month = 2131821221; // 0x7f1102a5
    public static final int mtrl_picker_announce_current_selection = 2131821222; // 0x7f1102a6
    public static final int mtrl_picker_cancel = 2131821223; // 0x7f1102a7
    public static final int mtrl_picker_confirm = 2131821224; // 0x7f1102a8
    public static final int mtrl_picker_date_header_selected = 2131821225; // 0x7f1102a9
    public static final int mtrl_picker_date_header_title = 2131821226; // 0x7f1102aa
    public static final int mtrl_picker_date_header_unselected = 2131821227; // 0x7f1102ab
    public static final int mtrl_picker_day_of_week_column_header = 2131821228; // 0x7f1102ac
    public static final int mtrl_picker_invalid_format = 2131821229; // 0x7f1102ad
    public static final int mtrl_picker_invalid_format_example = 2131821230; // 0x7f1102ae
    public static final int mtrl_picker_invalid_format_use = 2131821231; // 0x7f1102af
    public static final int mtrl_picker_invalid_range = 2131821232; // 0x7f1102b0
    public static final int mtrl_picker_navigate_to_year_description = 2131821233; // 0x7f1102b1
    public static final int mtrl_picker_out_of_range = 2131821234; // 0x7f1102b2
    public static final int mtrl_picker_range_header_only_end_selected = 2131821235; // 0x7f1102b3
    public static final int mtrl_picker_range_header_only_start_selected = 2131821236; // 0x7f1102b4
    public static final int mtrl_picker_range_header_selected = 2131821237; // 0x7f1102b5
    public static final int mtrl_picker_range_header_title = 2131821238; // 0x7f1102b6
    public static final int mtrl_picker_range_header_unselected = 2131821239; // 0x7f1102b7
    public static final int mtrl_picker_save = 2131821240; // 0x7f1102b8
    public static final int mtrl_picker_text_input_date_hint = 2131821241; // 0x7f1102b9
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131821242; // 0x7f1102ba
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131821243; // 0x7f1102bb
    public static final int mtrl_picker_text_input_day_abbr = 2131821244; // 0x7f1102bc
    public static final int mtrl_picker_text_input_month_abbr = 2131821245; // 0x7f1102bd
    public static final int mtrl_picker_text_input_year_abbr = 2131821246; // 0x7f1102be
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131821247; // 0x7f1102bf
    public static final int mtrl_picker_toggle_to_day_selection = 2131821248; // 0x7f1102c0
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131821249; // 0x7f1102c1
    public static final int mtrl_picker_toggle_to_year_selection = 2131821250; // 0x7f1102c2
    public static final int password_toggle_content_description = 2131821251; // 0x7f1102c3
    public static final int path_password_eye = 2131821252; // 0x7f1102c4
    public static final int path_password_eye_mask_strike_through = 2131821253; // 0x7f1102c5
    public static final int path_password_eye_mask_visible = 2131821254; // 0x7f1102c6
    public static final int path_password_strike_through = 2131821255; // 0x7f1102c7
    /**
     * Starts a new run at 2131821309, 54 above path_password_strike_through. The rte_ fields then
     * stay consecutive up to rte_toolbar_fontsize_36 at 2131821331.
     */
    public static final int rte_add_image_error = 2131821309; // 0x7f1102fd
    public static final int rte_create_a_link = 2131821310; // 0x7f1102fe
    public static final int rte_invalid_link = 2131821311; // 0x7f1102ff
    public static final int rte_link_enter_url = 2131821312; // 0x7f110300
    public static final int rte_link_enter_url_text = 2131821313; // 0x7f110301
    public static final int rte_pick_audio = 2131821314; // 0x7f110302
    public static final int rte_pick_image = 2131821315; // 0x7f110303
    public static final int rte_pick_video = 2131821316; // 0x7f110304
    public static final int rte_processing = 2131821317; // 0x7f110305
    public static final int rte_processing_image = 2131821318; // 0x7f110306
    public static final int rte_remove_action = 2131821319; // 0x7f110307
    public static final int rte_toolbar_color_custom = 2131821320; // 0x7f110308
    public static final int rte_toolbar_color_text = 2131821321; // 0x7f110309
    /**
     * The fontsize fields sort as text, which for these two-digit suffixes matches numeric order:
     * _10 gets 2131821322 and _36 gets 2131821331.
     */
    public static final int rte_toolbar_fontsize_10 = 2131821322; // 0x7f11030a
    public static final int rte_toolbar_fontsize_12 = 2131821323; // 0x7f11030b
    public static final int rte_toolbar_fontsize_14 = 2131821324; // 0x7f11030c
    public static final int rte_toolbar_fontsize_16 = 2131821325; // 0x7f11030d
    public static final int rte_toolbar_fontsize_18 = 2131821326; // 0x7f11030e
    public static final int rte_toolbar_fontsize_20 = 2131821327; // 0x7f11030f
    public static final int rte_toolbar_fontsize_24 = 2131821328; // 0x7f110310
    public static final int rte_toolbar_fontsize_28 = 2131821329; // 0x7f110311
    public static final int rte_toolbar_fontsize_32 = 2131821330; // 0x7f110312
    public static final int rte_toolbar_fontsize_36 = 2131821331; // 0x7f110313
    /**
     * 2131821333 skips 2131821332 after the last rte_ value.
     */
    public static final int search_menu_title = 2131821333; // 0x7f110315
    /**
     * Highest value in the class, 2131821334 (0x7f110316).
     */
    public static final int status_bar_notification_info_overflow = 2131821334; // 0x7f110316

    static {
        // Assigns the seventeen blank finals, one statement each, in declaration order. Each final
        // must be assigned exactly once, so dropping or repeating an assignment fails to compile.
        // The block runs once, at class initialization, before any of these fields can be read
        // from outside.
        STR_AllChangesWillBeReseted = 2131820571; // 0x7f11001b
        STR_AskExit = 2131820574; // 0x7f11001e
        STR_Cancel = 2131820586; // 0x7f11002a
        STR_ChooseFile = 2131820600; // 0x7f110038
        STR_CustomFooter = 2131820622; // 0x7f11004e
        STR_CustomHeader = 2131820623; // 0x7f11004f
        STR_CustomHeaderWithOutCSS = 2131820624; // 0x7f110050
        STR_Delete = 2131820632; // 0x7f110058
        STR_Drawing = 2131820651; // 0x7f11006b
        STR_InputRequired = 2131820783; // 0x7f1100ef
        STR_LoadingDrawing = 2131820794; // 0x7f1100fa
        // 2131820851 lies between STR_Menu_WebView_Share_With (2131820817) and STR_PenSize
        // (2131820884), matching where the name sorts.
        STR_OK = 2131820851; // 0x7f110133
        STR_Offline = 2131820859; // 0x7f11013b
        STR_ResetChanges = 2131820936; // 0x7f110188
        STR_ShowTimeAddition = 2131821006; // 0x7f1101ce
        STR_Signature = 2131821007; // 0x7f1101cf
        // Last assignment, 2131821023, just below STR_Undo's 2131821026.
        STR_TakePicture = 2131821023; // 0x7f1101df
    }
}
