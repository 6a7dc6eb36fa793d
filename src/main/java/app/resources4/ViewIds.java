/*
 * Collects named int identifiers as public static final compile-time constants, with no methods or
 * state. Each initializer is a constant expression, so the compiler copies the number into every
 * class that reads it, and a changed value reaches those classes only when they are recompiled.
 * Names are declared in case-sensitive character-code order, in which digits sort before uppercase
 * letters, uppercase before the underscore and the underscore before lowercase, and the values
 * climb strictly along that order, so no two constants share a number.
 */
package app.resources4;

/**
 * Marked final so no subclass can add or shadow constants; everything is static, so callers use
 * ViewIds.name and need no instance.
 */
public final class ViewIds {
    /**
     * At 2131296268 this is the smallest value in the class and wrap_content at 2131297479 the
     * largest, so all 208 values lie within a span of 1212 numbers and many numbers in between
     * belong to no constant here.
     */
    public static final int accessibility_action_clickable_span = 2131296268;
    /**
     * The 32 numbered custom-action constants, suffixes 0 to 31, take the unbroken run 2131296269
     * to 2131296300, but they are ordered by suffix as text, not as a number: 0, 1, 10, 11 and so
     * on. Adding an index to the value of _0 therefore picks the wrong constant; for index 2 it
     * gives 2131296271, which is _10.
     */
    public static final int accessibility_custom_action_0 = 2131296269;
    public static final int accessibility_custom_action_1 = 2131296270;
    public static final int accessibility_custom_action_10 = 2131296271;
    public static final int accessibility_custom_action_11 = 2131296272;
    public static final int accessibility_custom_action_12 = 2131296273;
    public static final int accessibility_custom_action_13 = 2131296274;
    public static final int accessibility_custom_action_14 = 2131296275;
    public static final int accessibility_custom_action_15 = 2131296276;
    public static final int accessibility_custom_action_16 = 2131296277;
    public static final int accessibility_custom_action_17 = 2131296278;
    public static final int accessibility_custom_action_18 = 2131296279;
    public static final int accessibility_custom_action_19 = 2131296280;
    /**
     * The value of _2 is 2131296281, twelve above _0 rather than two, because the ten constants
     * _10 to _19 sit between _1 and _2 by name.
     */
    public static final int accessibility_custom_action_2 = 2131296281;
    public static final int accessibility_custom_action_20 = 2131296282;
    public static final int accessibility_custom_action_21 = 2131296283;
    public static final int accessibility_custom_action_22 = 2131296284;
    public static final int accessibility_custom_action_23 = 2131296285;
    public static final int accessibility_custom_action_24 = 2131296286;
    public static final int accessibility_custom_action_25 = 2131296287;
    public static final int accessibility_custom_action_26 = 2131296288;
    public static final int accessibility_custom_action_27 = 2131296289;
    public static final int accessibility_custom_action_28 = 2131296290;
    public static final int accessibility_custom_action_29 = 2131296291;
    /**
     * After _3 come _30 and _31, then _4 at 2131296295, so the single-digit suffixes 4 to 9 close
     * the run at 2131296300.
     */
    public static final int accessibility_custom_action_3 = 2131296292;
    public static final int accessibility_custom_action_30 = 2131296293;
    public static final int accessibility_custom_action_31 = 2131296294;
    public static final int accessibility_custom_action_4 = 2131296295;
    public static final int accessibility_custom_action_5 = 2131296296;
    public static final int accessibility_custom_action_6 = 2131296297;
    public static final int accessibility_custom_action_7 = 2131296298;
    public static final int accessibility_custom_action_8 = 2131296299;
    public static final int accessibility_custom_action_9 = 2131296300;
    /**
     * The run pauses here: the number after _9 would be 2131296301, yet action_bar starts at
     * 2131296302, and the seven action_bar names then take consecutive values up to 2131296308.
     */
    public static final int action_bar = 2131296302;
    public static final int action_bar_activity_content = 2131296303;
    public static final int action_bar_container = 2131296304;
    public static final int action_bar_root = 2131296305;
    public static final int action_bar_spinner = 2131296306;
    public static final int action_bar_subtitle = 2131296307;
    public static final int action_bar_title = 2131296308;
    public static final int action_container = 2131296313;
    public static final int action_context_bar = 2131296314;
    public static final int action_divider = 2131296315;
    public static final int action_image = 2131296318;
    public static final int action_menu_divider = 2131296319;
    public static final int action_menu_presenter = 2131296320;
    public static final int action_mode_bar = 2131296321;
    public static final int action_mode_bar_stub = 2131296322;
    public static final int action_mode_close_button = 2131296323;
    public static final int action_text = 2131296329;
    public static final int actions = 2131296332;
    public static final int activity_chooser_view_content = 2131296334;
    /**
     * Because each value is distinct, any set of these constants can be used as case labels of one
     * switch without a duplicate-label compile error.
     */
    public static final int add = 2131296340;
    public static final int alertTitle = 2131296355;
    public static final int async = 2131296372;
    public static final int auto = 2131296374;
    public static final int blocking = 2131296389;
    public static final int bottom = 2131296393;
    public static final int browser_actions_header_text = 2131296397;
    public static final int browser_actions_menu_item_icon = 2131296398;
    public static final int browser_actions_menu_item_text = 2131296399;
    public static final int browser_actions_menu_items = 2131296400;
    public static final int browser_actions_menu_view = 2131296401;
    public static final int buttonPanel = 2131296402;
    public static final int cancel_button = 2131296406;
    public static final int center = 2131296413;
    public static final int checkbox = 2131296417;
    public static final int chronometer = 2131296450;
    /**
     * container, content and contentPanel take 2131296471, 2131296472 and 2131296473 in name
     * order, since content is a prefix of contentPanel and the shorter prefix sorts first.
     */
    public static final int container = 2131296471;
    public static final int content = 2131296472;
    public static final int contentPanel = 2131296473;
    public static final int coordinator = 2131296479;
    public static final int custom = 2131296481;
    public static final int customPanel = 2131296482;
    public static final int decor_content_parent = 2131296499;
    public static final int default_activity_button = 2131296500;
    public static final int design_bottom_sheet = 2131296517;
    public static final int design_menu_item_action_area = 2131296518;
    public static final int design_menu_item_action_area_stub = 2131296519;
    public static final int design_menu_item_text = 2131296520;
    public static final int design_navigation_view = 2131296521;
    public static final int dialog_button = 2131296534;
    public static final int edit_query = 2131296553;
    public static final int end = 2131296570;
    public static final int expand_activities_button = 2131296585;
    public static final int expanded_menu = 2131296586;
    public static final int fill = 2131296589;
    public static final int filled = 2131296592;
    public static final int fingerprint_icon = 2131296594;
    public static final int fingerprint_status = 2131296595;
    public static final int fixed = 2131296597;
    public static final int forever = 2131296599;
    /**
     * The widest gap in the class is here: forever is 2131296599 and ghost_view is 2131296813, 214
     * apart, yet the two are neighbours by name, so the size of a gap says nothing about how names
     * relate.
     */
    public static final int ghost_view = 2131296813;
    public static final int gone = 2131296815;
    public static final int group_divider = 2131296822;
    public static final int home = 2131296844;
    public static final int icon = 2131296848;
    public static final int icon_group = 2131296849;
    public static final int image = 2131296853;
    public static final int info = 2131296858;
    public static final int invisible = 2131296876;
    public static final int italic = 2131296877;
    public static final int item_touch_helper_previous_elevation = 2131296881;
    public static final int labeled = 2131296883;
    public static final int largeLabel = 2131296884;
    public static final int left = 2131296912;
    /**
     * line1 and line3 hold 2131296914 and 2131296915, one apart, because no name here sorts
     * between them; the digit 3 still sorts before the a of linearLayout at 2131296916.
     */
    public static final int line1 = 2131296914;
    public static final int line3 = 2131296915;
    public static final int linearLayout = 2131296916;
    /**
     * listMode comes before list_item because uppercase M has a lower character code than the
     * underscore, giving 2131296919 and 2131296920; a case-insensitive sort would reverse them.
     */
    public static final int listMode = 2131296919;
    public static final int list_item = 2131296920;
    public static final int masked = 2131296957;
    public static final int message = 2131296984;
    public static final int mini = 2131296988;
    public static final int mtrl_child_content_container = 2131297004;
    public static final int mtrl_internal_children_alpha_tag = 2131297005;
    public static final int multiply = 2131297016;
    public static final int navigation_header_container = 2131297038;
    public static final int none = 2131297051;
    public static final int normal = 2131297052;
    public static final int notification_background = 2131297053;
    public static final int notification_main_column = 2131297054;
    public static final int notification_main_column_container = 2131297055;
    public static final int outline = 2131297062;
    public static final int packed = 2131297063;
    public static final int parallax = 2131297065;
    /**
     * The same rule orders parent, parentPanel and parent_matrix at 2131297068, 2131297069 and
     * 2131297070: the bare prefix first, then the uppercase continuation, then the underscore.
     */
    public static final int parent = 2131297068;
    public static final int parentPanel = 2131297069;
    public static final int parent_matrix = 2131297070;
    public static final int percent = 2131297073;
    public static final int pin = 2131297092;
    public static final int progress_circular = 2131297109;
    public static final int progress_horizontal = 2131297110;
    public static final int radio = 2131297118;
    public static final int right = 2131297127;
    public static final int right_icon = 2131297128;
    public static final int right_side = 2131297129;
    public static final int save_non_transition_alpha = 2131297237;
    public static final int screen = 2131297240;
    /**
     * From scrollIndicatorDown to search_voice_btn fourteen constants run without a gap from
     * 2131297242 to 2131297255, with scrollView ahead of scrollable because uppercase V sorts
     * before lowercase a.
     */
    public static final int scrollIndicatorDown = 2131297242;
    public static final int scrollIndicatorUp = 2131297243;
    public static final int scrollView = 2131297244;
    public static final int scrollable = 2131297245;
    public static final int search_badge = 2131297246;
    public static final int search_bar = 2131297247;
    public static final int search_button = 2131297248;
    public static final int search_close_btn = 2131297249;
    public static final int search_edit_frame = 2131297250;
    public static final int search_go_btn = 2131297251;
    public static final int search_mag_icon = 2131297252;
    public static final int search_plate = 2131297253;
    public static final int search_src_text = 2131297254;
    public static final int search_voice_btn = 2131297255;
    public static final int select_dialog_listview = 2131297261;
    public static final int selected = 2131297262;
    public static final int shape_rect_toolbar_background_layer1 = 2131297276;
    public static final int shape_rect_toolbar_background_layer2 = 2131297277;
    public static final int shortcut = 2131297278;
    public static final int smallLabel = 2131297289;
    public static final int snackbar_action = 2131297290;
    public static final int snackbar_text = 2131297291;
    public static final int spacer = 2131297317;
    public static final int split_action_bar = 2131297320;
    public static final int spread = 2131297321;
    public static final int spread_inside = 2131297322;
    public static final int src_atop = 2131297323;
    public static final int src_in = 2131297324;
    public static final int src_over = 2131297325;
    public static final int start = 2131297327;
    public static final int stretch = 2131297329;
    public static final int submenuarrow = 2131297330;
    public static final int submit_area = 2131297331;
    public static final int tabMode = 2131297366;
    /**
     * The eight tag_ constants span 2131297367 to 2131297374, directly after tabMode at
     * 2131297366.
     */
    public static final int tag_accessibility_actions = 2131297367;
    public static final int tag_accessibility_clickable_spans = 2131297368;
    public static final int tag_accessibility_heading = 2131297369;
    public static final int tag_accessibility_pane_title = 2131297370;
    public static final int tag_screen_reader_focusable = 2131297371;
    public static final int tag_transition_group = 2131297372;
    public static final int tag_unhandled_key_event_manager = 2131297373;
    public static final int tag_unhandled_key_listeners = 2131297374;
    /**
     * text, text2, textSpacerNoButtons, textSpacerNoTitle and textView fall at 2131297381,
     * 2131297382, 2131297384, 2131297385 and 2131297387, digit before uppercase, and the
     * textinput_ names follow them because lowercase i sorts after uppercase letters.
     */
    public static final int text = 2131297381;
    public static final int text2 = 2131297382;
    public static final int textSpacerNoButtons = 2131297384;
    public static final int textSpacerNoTitle = 2131297385;
    public static final int textView = 2131297387;
    public static final int textinput_counter = 2131297390;
    public static final int textinput_error = 2131297391;
    public static final int textinput_helper_text = 2131297392;
    public static final int time = 2131297396;
    public static final int title = 2131297398;
    public static final int titleDividerNoCustom = 2131297399;
    public static final int title_template = 2131297400;
    public static final int top = 2131297425;
    public static final int topPanel = 2131297426;
    public static final int touch_outside = 2131297427;
    /**
     * The five transition_ constants are consecutive, 2131297428 to 2131297432, directly after
     * touch_outside at 2131297427.
     */
    public static final int transition_current_scene = 2131297428;
    public static final int transition_layout_save = 2131297429;
    public static final int transition_position = 2131297430;
    public static final int transition_scene_layoutid_cache = 2131297431;
    public static final int transition_transform = 2131297432;
    public static final int uniform = 2131297437;
    public static final int unlabeled = 2131297438;
    public static final int up = 2131297439;
    public static final int view_offset_helper = 2131297445;
    public static final int visible = 2131297447;
    public static final int wrap = 2131297478;
    /**
     * wrap_content ends both the name order and the value order at 2131297479, one above wrap;
     * even as the largest value here it stays below every constant in StringIds, whose smallest is
     * 2131820565.
     */
    public static final int wrap_content = 2131297479;
}
