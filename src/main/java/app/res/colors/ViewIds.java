/*
 * Holds a table of int identifiers as public static final fields of one class that has no methods
 * and no state. Most fields are compile-time constants set where they are declared. The rest are
 * blank finals that get their values in the static initializer at the end of the class, so callers
 * read those at run time instead of having the number copied into their own code. Every value is a
 * literal and nothing is computed. The two groups share one numeric sequence:
 * action_buttons_container gets 2131296310, between action_bar_title at 2131296308 and
 * action_container at 2131296313.
 */
package app.res.colors;

/**
 * Every field is static, so nothing here depends on an instance. Because the class is final, it
 * cannot be subclassed to add or hide fields. No constructor is declared, so Java supplies the
 * default one, and an instance would carry no data.
 */
public final class ViewIds {

    /**
     * The upper-case names ALT through TOP_START take the run 2131296256 to 2131296265 in name
     * order. Like every field with an initializer here, they are constant variables. A switch on
     * an int can use them as case labels. Code compiled against them holds the literal, so a
     * changed value here reaches that code only after it is recompiled.
     */
    public static final int ALT = 2131296256;
    public static final int BOTTOM_END = 2131296257;
    public static final int BOTTOM_START = 2131296258;
    public static final int CTRL = 2131296259;
    public static final int FUNCTION = 2131296260;
    public static final int META = 2131296261;
    public static final int SHIFT = 2131296262;
    public static final int SYM = 2131296263;
    public static final int TOP_END = 2131296264;
    public static final int TOP_START = 2131296265;
    /**
     * The numbered names are sorted as text, not by number. _1 is 2131296270, _10 is 2131296271,
     * and _2 is 2131296281. Code that builds an id as the _0 value plus an index is therefore off:
     * 2131296269 + 2 gives 2131296271, which is _10, not _2. Each id has to be looked up by its
     * own field.
     */
    public static final int accessibility_action_clickable_span = 2131296268;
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
     * Values are not contiguous across the table. accessibility_custom_action_9 is 2131296300 and
     * action_bar is 2131296302, and no field here holds 2131296301. Code must not assume a missing
     * number belongs to a neighbour, or that the count of fields matches the width of a range.
     */
    public static final int action_bar = 2131296302;
    public static final int action_bar_activity_content = 2131296303;
    public static final int action_bar_container = 2131296304;
    public static final int action_bar_root = 2131296305;
    public static final int action_bar_spinner = 2131296306;
    public static final int action_bar_subtitle = 2131296307;
    public static final int action_bar_title = 2131296308;
    /**
     * This is a blank final, with no initializer, and it gets 2131296310 in the static block
     * below. It is not a constant expression, so it cannot be a switch case label or an annotation
     * argument. Reading it forces the class to initialize first. Until its assignment runs, Java
     * gives it 0.
     */
    public static final int action_buttons_container;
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
    public static final int add = 2131296340;
    public static final int alertTitle = 2131296355;
    public static final int always = 2131296357;
    /**
     * The six application_ blank finals get 2131296360 through 2131296365 below. The constant
     * application_toolbar_content_progress follows at 2131296366. Blank and constant fields thus
     * sit side by side in one unbroken run, and the split between them does not follow the
     * numbers.
     */
    public static final int application_bar_layout;
    public static final int application_collapsing_toolbar_layout;
    public static final int application_tablayout;
    public static final int application_toolbar;
    public static final int application_toolbar_background_shadow;
    public static final int application_toolbar_content;
    public static final int application_toolbar_content_progress = 2131296366;
    public static final int async = 2131296372;
    public static final int auto = 2131296374;
    public static final int beginning = 2131296379;
    public static final int blocking = 2131296389;
    public static final int both = 2131296392;
    public static final int bottom = 2131296393;
    /**
     * Set below to 2131296396. That falls between bottom at 2131296393 and
     * browser_actions_header_text at 2131296397, the same slot a constant with this name would
     * take.
     */
    public static final int bottomsheet_container_grid_container;
    public static final int browser_actions_header_text = 2131296397;
    public static final int browser_actions_menu_item_icon = 2131296398;
    public static final int browser_actions_menu_item_text = 2131296399;
    public static final int browser_actions_menu_items = 2131296400;
    public static final int browser_actions_menu_view = 2131296401;
    public static final int buttonPanel = 2131296402;
    public static final int cancel = 2131296405;
    public static final int cancel_button = 2131296406;
    /**
     * The five canvas_ blank finals get 2131296407 through 2131296411 in name order: delete,
     * erase, redo, size, undo. They sit between cancel_button at 2131296406 and center at
     * 2131296413.
     */
    public static final int canvas_delete;
    public static final int canvas_erase;
    public static final int canvas_redo;
    public static final int canvas_size;
    public static final int canvas_undo;
    public static final int center = 2131296413;
    public static final int checkbox = 2131296417;
    public static final int checked = 2131296418;
    public static final int chip = 2131296419;
    /**
     * chip1, chip2 and chip3 are consecutive: 2131296420, 2131296421, 2131296422. The plain chip
     * sits just before them at 2131296419.
     */
    public static final int chip1 = 2131296420;
    public static final int chip2 = 2131296421;
    public static final int chip3 = 2131296422;
    public static final int chip_group = 2131296423;
    public static final int chip_pacemaker = 2131296424;
    public static final int choice = 2131296425;
    public static final int chronometer = 2131296450;
    public static final int clear_text = 2131296451;
    public static final int collapseActionView = 2131296466;
    public static final int confirm_button = 2131296470;
    public static final int container = 2131296471;
    public static final int content = 2131296472;
    public static final int contentPanel = 2131296473;
    /**
     * These three blank finals get 2131296474, 2131296475 and 2131296476. That run follows
     * contentPanel at 2131296473, since the names sort after it.
     */
    public static final int content_detail;
    public static final int content_divider;
    public static final int content_view;
    public static final int coordinator = 2131296479;
    public static final int custom = 2131296481;
    public static final int customPanel = 2131296482;
    public static final int cut = 2131296483;
    public static final int date_picker_actions = 2131296495;
    public static final int decor_content_parent = 2131296499;
    public static final int default_activity_button = 2131296500;
    public static final int design_bottom_sheet = 2131296517;
    public static final int design_menu_item_action_area = 2131296518;
    public static final int design_menu_item_action_area_stub = 2131296519;
    public static final int design_menu_item_text = 2131296520;
    public static final int design_navigation_view = 2131296521;
    public static final int dialog_button = 2131296534;
    public static final int disableHome = 2131296539;
    public static final int dismiss = 2131296540;
    public static final int document_bottomsheet_container = 2131296541;
    public static final int dropdown_menu = 2131296543;
    public static final int edit_query = 2131296553;
    /**
     * Name order sets the numbers, not the word in the name. four is 2131296564, six is 2131296565
     * and three is 2131296566, so three has the highest value of the three. edit_toolbar follows
     * at 2131296567.
     */
    public static final int edit_subtoolbar_four;
    public static final int edit_subtoolbar_six;
    public static final int edit_subtoolbar_three;
    public static final int edit_toolbar;
    public static final int end = 2131296570;
    /**
     * These four follow letter order A, B, G, R, at 2131296580 to 2131296583. Any code that
     * depends on their order gets that order from the names.
     */
    public static final int exactA = 2131296580;
    public static final int exactB = 2131296581;
    public static final int exactG = 2131296582;
    public static final int exactR = 2131296583;
    public static final int expand_activities_button = 2131296585;
    public static final int expanded_menu = 2131296586;
    public static final int fade = 2131296588;
    public static final int fill = 2131296589;
    public static final int filled = 2131296592;
    public static final int fingerprint_icon = 2131296594;
    public static final int fingerprint_status = 2131296595;
    public static final int fixed = 2131296597;
    public static final int floating = 2131296598;
    public static final int forever = 2131296599;
    public static final int fragment_base_registration_contentcontainer = 2131296649;
    public static final int fragment_base_registration_nestedscrollview = 2131296650;
    /**
     * The fragment_ group mixes both kinds of field. fragment_coordinatorlayout (blank,
     * 2131296665) is followed by the constant fragment_core_base_fab at 2131296667, then by
     * fragment_fab (blank, 2131296676). Only the constant here is usable where Java demands a
     * constant expression.
     */
    public static final int fragment_bottom_sheet_container;
    public static final int fragment_bottom_toolbar_container;
    public static final int fragment_canvas_canvas;
    public static final int fragment_canvas_cardview;
    public static final int fragment_content_container;
    public static final int fragment_coordinator_layout;
    public static final int fragment_coordinatorlayout;
    public static final int fragment_core_base_fab = 2131296667;
    public static final int fragment_fab;
    public static final int fragment_menu_search_cancel;
    public static final int fragment_menu_search_id;
    public static final int fragment_menu_search_text;
    public static final int fragment_overlay_container;
    /**
     * The constant 2131296798 sits between fragment_overlay_container (blank, 2131296785) and
     * fragment_right_drawer (blank, 2131296799). Its neighbours are set later, in the static
     * block.
     */
    public static final int fragment_recyclerview = 2131296798;
    public static final int fragment_right_drawer;
    public static final int fragment_right_drawer_container;
    public static final int fragment_right_drawer_content;
    public static final int fragment_settings_content_container;
    public static final int fragment_settings_scrollview;
    public static final int fragment_settings_spinner_initial_tag;
    public static final int ghost_view = 2131296813;
    public static final int ghost_view_holder = 2131296814;
    public static final int gone = 2131296815;
    /**
     * Each group_ blank final is one below its _icon constant. For example, group_align is
     * 2131296816 and group_align_icon is 2131296817. The same holds for bgcolor (818/819), bold
     * (820/821), list (823/824), txcolor (825/826) and undo (827/828). The constant group_divider
     * at 2131296822 sits inside the run between bold and list.
     */
    public static final int group_align;
    public static final int group_align_icon = 2131296817;
    public static final int group_bgcolor;
    public static final int group_bgcolor_icon = 2131296819;
    public static final int group_bold;
    public static final int group_bold_icon = 2131296821;
    public static final int group_divider = 2131296822;
    public static final int group_list;
    public static final int group_list_icon = 2131296824;
    public static final int group_txcolor;
    public static final int group_txcolor_icon = 2131296826;
    public static final int group_undo;
    public static final int group_undo_icon = 2131296828;
    public static final int header_parallax_default_image = 2131296837;
    public static final int header_parallax_gridview_default_image = 2131296838;
    public static final int home = 2131296844;
    public static final int homeAsUp = 2131296845;
    public static final int icon = 2131296848;
    public static final int icon_group = 2131296849;
    public static final int ifRoom = 2131296852;
    public static final int image = 2131296853;
    public static final int info = 2131296858;
    public static final int invisible = 2131296876;
    public static final int italic = 2131296877;
    public static final int item_touch_helper_previous_elevation = 2131296881;
    public static final int labeled = 2131296883;
    public static final int largeLabel = 2131296884;
    public static final int lay_down = 2131296886;
    public static final int layout_bottomsheet_dialog_item_container = 2131296887;
    /**
     * The container is the constant 2131296887. The icon and title that follow are blank finals
     * set to 2131296888 and 2131296889.
     */
    public static final int layout_bottomsheet_dialog_item_icon;
    public static final int layout_bottomsheet_dialog_item_title;
    /**
     * These four layout_canvas_ blank finals get 2131296890 through 2131296893 below, directly
     * after the bottom sheet item title at 2131296889.
     */
    public static final int layout_canvas_pen_settings_color_container;
    public static final int layout_canvas_pen_settings_container;
    public static final int layout_canvas_pen_settings_size_container;
    public static final int layout_canvas_tab_layout;
    public static final int layout_toolbar_richtext_icons = 2131296910;
    public static final int left = 2131296912;
    public static final int line1 = 2131296914;
    public static final int line3 = 2131296915;
    public static final int linearLayout = 2131296916;
    public static final int linkText = 2131296917;
    public static final int linkURL = 2131296918;
    public static final int listMode = 2131296919;
    public static final int list_item = 2131296920;
    public static final int masked = 2131296957;
    /**
     * Set below to 2131296967. It is the only blank final in the stretch of constants from
     * layout_toolbar_richtext_icons to zero_corner_chip's part of the alphabet near it.
     */
    public static final int menu_canvas_done;
    public static final int message = 2131296984;
    public static final int middle = 2131296987;
    public static final int mini = 2131296988;
    public static final int month_grid = 2131296989;
    public static final int month_navigation_bar = 2131296990;
    public static final int month_navigation_fragment_toggle = 2131296991;
    public static final int month_navigation_next = 2131296992;
    public static final int month_navigation_previous = 2131296993;
    public static final int month_title = 2131296994;
    public static final int mtrl_calendar_day_selector_frame = 2131296995;
    public static final int mtrl_calendar_days_of_week = 2131296996;
    public static final int mtrl_calendar_frame = 2131296997;
    public static final int mtrl_calendar_main_pane = 2131296998;
    public static final int mtrl_calendar_months = 2131296999;
    public static final int mtrl_calendar_selection_frame = 2131297000;
    public static final int mtrl_calendar_text_input_frame = 2131297001;
    public static final int mtrl_calendar_year_selector_frame = 2131297002;
    public static final int mtrl_card_checked_layer_id = 2131297003;
    public static final int mtrl_child_content_container = 2131297004;
    public static final int mtrl_internal_children_alpha_tag = 2131297005;
    public static final int mtrl_motion_snapshot_view = 2131297006;
    public static final int mtrl_picker_fullscreen = 2131297007;
    public static final int mtrl_picker_header = 2131297008;
    public static final int mtrl_picker_header_selection_text = 2131297009;
    public static final int mtrl_picker_header_title_and_selection = 2131297010;
    public static final int mtrl_picker_header_toggle = 2131297011;
    public static final int mtrl_picker_text_input_date = 2131297012;
    public static final int mtrl_picker_text_input_range_end = 2131297013;
    public static final int mtrl_picker_text_input_range_start = 2131297014;
    public static final int mtrl_picker_title_text = 2131297015;
    public static final int multiply = 2131297016;
    public static final int navigation_dashboard_header_container = 2131297020;
    public static final int navigation_dashboard_header_image = 2131297021;
    public static final int navigation_header_container = 2131297038;
    public static final int never = 2131297041;
    public static final int none = 2131297051;
    public static final int normal = 2131297052;
    public static final int notification_background = 2131297053;
    public static final int notification_main_column = 2131297054;
    public static final int notification_main_column_container = 2131297055;
    public static final int off = 2131297056;
    public static final int on = 2131297057;
    public static final int opacitybar = 2131297058;
    public static final int outline = 2131297062;
    public static final int packed = 2131297063;
    public static final int parallax = 2131297065;
    public static final int parent = 2131297068;
    public static final int parentPanel = 2131297069;
    public static final int parent_matrix = 2131297070;
    public static final int password_toggle = 2131297071;
    public static final int percent = 2131297073;
    public static final int picker = 2131297074;
    public static final int picker_exact = 2131297075;
    public static final int pin = 2131297092;
    public static final int progress_circular = 2131297109;
    public static final int progress_horizontal = 2131297110;
    /**
     * Set below to 2131297111. It falls after progress_horizontal at 2131297110 and before
     * pull_out at 2131297114.
     */
    public static final int progressbar;
    public static final int pull_out = 2131297114;
    public static final int radio = 2131297118;
    public static final int reveal = 2131297126;
    public static final int right = 2131297127;
    public static final int right_icon = 2131297128;
    public static final int right_side = 2131297129;
    public static final int rotate_left = 2131297130;
    public static final int rotate_right = 2131297131;
    public static final int rounded = 2131297132;
    public static final int row_access_empty = 2131297133;
    /**
     * The two row_form_select_ blank finals get 2131297159 and 2131297160. The constant
     * row_index_key follows at 2131297161.
     */
    public static final int row_form_select_dropdown_title;
    public static final int row_form_select_title;
    public static final int row_index_key = 2131297161;
    public static final int rte_toolbar = 2131297231;
    public static final int rte_toolbar_character = 2131297232;
    public static final int rte_toolbar_paragraph = 2131297233;
    public static final int saturationbar = 2131297235;
    public static final int save = 2131297236;
    public static final int save_non_transition_alpha = 2131297237;
    public static final int save_overlay_view = 2131297238;
    public static final int scale = 2131297239;
    public static final int screen = 2131297240;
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
    /**
     * section_button (blank, 2131297256), section_button_subtitle (constant, 2131297257),
     * section_edit_text_entry (blank, 2131297258) and section_edit_text_title (blank, 2131297259)
     * form one run of four. The fields alternate between the two kinds.
     */
    public static final int section_button;
    public static final int section_button_subtitle = 2131297257;
    public static final int section_edit_text_entry;
    public static final int section_edit_text_title;
    public static final int select_dialog_listview = 2131297261;
    public static final int selected = 2131297262;
    public static final int settings_button_layout = 2131297266;
    public static final int settings_edit_text_layout = 2131297268;
    /**
     * settings_section_content (blank, 2131297270) and settings_section_title (blank, 2131297272)
     * surround the constant settings_section_divider at 2131297271.
     */
    public static final int settings_section_content;
    public static final int settings_section_divider = 2131297271;
    public static final int settings_section_title;
    public static final int shape_rect_toolbar_background_layer1 = 2131297276;
    public static final int shape_rect_toolbar_background_layer2 = 2131297277;
    public static final int shortcut = 2131297278;
    public static final int showCustom = 2131297279;
    public static final int showHome = 2131297280;
    public static final int showTitle = 2131297281;
    public static final int slide = 2131297283;
    public static final int slide_show_viewpager_image_view;
    public static final int slideviewpager = 2131297285;
    public static final int slideviewpagercontainer = 2131297286;
    public static final int slideviewpagerindicator = 2131297287;
    public static final int smallLabel = 2131297289;
    public static final int snackbar_action = 2131297290;
    public static final int snackbar_text = 2131297291;
    /**
     * The four sowebview_ blank finals get 2131297310 through 2131297313. The constant
     * sowebview_nestedscrollview_test follows at 2131297314.
     */
    public static final int sowebview_action_container;
    public static final int sowebview_loadingprogress;
    public static final int sowebview_nestedscrollview;
    public static final int sowebview_nestedscrollview_container;
    public static final int sowebview_nestedscrollview_test = 2131297314;
    public static final int spacer = 2131297317;
    public static final int spinner_color = 2131297318;
    public static final int spinner_name = 2131297319;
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
    /**
     * The subtoolbar ids form one unbroken run. _3_button_container is 2131297333, its six subbar
     * and icon fields are 2131297334 to 2131297339, and _4_button_container is 2131297340. The _4
     * fields then take 2131297341 to 2131297348. Within each subbar, the icon is one above the
     * bar.
     */
    public static final int subtoolbar_3_button_container = 2131297333;
    public static final int subtoolbar_3_subbar_1;
    public static final int subtoolbar_3_subbar_1_icon;
    public static final int subtoolbar_3_subbar_2;
    public static final int subtoolbar_3_subbar_2_icon;
    public static final int subtoolbar_3_subbar_3;
    public static final int subtoolbar_3_subbar_3_icon;
    public static final int subtoolbar_4_button_container = 2131297340;
    public static final int subtoolbar_4_subbar_1;
    public static final int subtoolbar_4_subbar_1_icon;
    public static final int subtoolbar_4_subbar_2;
    public static final int subtoolbar_4_subbar_2_icon;
    public static final int subtoolbar_4_subbar_3;
    public static final int subtoolbar_4_subbar_3_icon;
    public static final int subtoolbar_4_subbar_4;
    public static final int subtoolbar_4_subbar_4_icon;
    /**
     * _6_button_container is 2131297349. Its twelve subbar and icon fields take 2131297350 to
     * 2131297361, and subtoolbar_container closes the run at 2131297362.
     */
    public static final int subtoolbar_6_button_container = 2131297349;
    public static final int subtoolbar_6_subbar_1;
    public static final int subtoolbar_6_subbar_1_icon;
    public static final int subtoolbar_6_subbar_2;
    public static final int subtoolbar_6_subbar_2_icon;
    public static final int subtoolbar_6_subbar_3;
    public static final int subtoolbar_6_subbar_3_icon;
    public static final int subtoolbar_6_subbar_4;
    public static final int subtoolbar_6_subbar_4_icon;
    public static final int subtoolbar_6_subbar_5;
    public static final int subtoolbar_6_subbar_5_icon;
    public static final int subtoolbar_6_subbar_6;
    public static final int subtoolbar_6_subbar_6_icon;
    public static final int subtoolbar_container = 2131297362;
    /**
     * Set below to 2131297363. It is one above subtoolbar_container and one below
     * swipelist_back_view at 2131297364.
     */
    public static final int swipe_refresh_layout;
    public static final int swipelist_back_view = 2131297364;
    public static final int swipelist_front_view = 2131297365;
    public static final int tabMode = 2131297366;
    public static final int tag_accessibility_actions = 2131297367;
    public static final int tag_accessibility_clickable_spans = 2131297368;
    public static final int tag_accessibility_heading = 2131297369;
    public static final int tag_accessibility_pane_title = 2131297370;
    public static final int tag_screen_reader_focusable = 2131297371;
    public static final int tag_transition_group = 2131297372;
    public static final int tag_unhandled_key_event_manager = 2131297373;
    public static final int tag_unhandled_key_listeners = 2131297374;
    public static final int test_checkbox_android_button_tint = 2131297377;
    public static final int test_checkbox_app_button_tint = 2131297378;
    public static final int test_radiobutton_android_button_tint = 2131297379;
    public static final int test_radiobutton_app_button_tint = 2131297380;
    public static final int text = 2131297381;
    public static final int text2 = 2131297382;
    public static final int textSpacerNoButtons = 2131297384;
    public static final int textSpacerNoTitle = 2131297385;
    public static final int textView = 2131297387;
    public static final int text_input_end_icon = 2131297388;
    public static final int text_input_start_icon = 2131297389;
    public static final int textinput_counter = 2131297390;
    public static final int textinput_error = 2131297391;
    public static final int textinput_helper_text = 2131297392;
    public static final int textinput_placeholder = 2131297393;
    public static final int textinput_prefix_text = 2131297394;
    public static final int textinput_suffix_text = 2131297395;
    public static final int time = 2131297396;
    public static final int title = 2131297398;
    public static final int titleDividerNoCustom = 2131297399;
    public static final int title_template = 2131297400;
    /**
     * All twenty-four toolbar_ constants, from toolbar_align_center to toolbar_undo, are
     * consecutive: 2131297401 through 2131297424, in name order. toolbar_container at 2131297408
     * sits inside that run between clear and dec_indent.
     */
    public static final int toolbar_align_center = 2131297401;
    public static final int toolbar_align_left = 2131297402;
    public static final int toolbar_align_right = 2131297403;
    public static final int toolbar_bgcolor = 2131297404;
    public static final int toolbar_bold = 2131297405;
    public static final int toolbar_bullet = 2131297406;
    public static final int toolbar_clear = 2131297407;
    public static final int toolbar_container = 2131297408;
    public static final int toolbar_dec_indent = 2131297409;
    public static final int toolbar_font = 2131297410;
    public static final int toolbar_fontcolor = 2131297411;
    public static final int toolbar_fontsize = 2131297412;
    public static final int toolbar_image = 2131297413;
    public static final int toolbar_image_capture = 2131297414;
    public static final int toolbar_inc_indent = 2131297415;
    public static final int toolbar_italic = 2131297416;
    public static final int toolbar_link = 2131297417;
    public static final int toolbar_number = 2131297418;
    public static final int toolbar_redo = 2131297419;
    public static final int toolbar_strikethrough = 2131297420;
    public static final int toolbar_subscript = 2131297421;
    public static final int toolbar_superscript = 2131297422;
    public static final int toolbar_underline = 2131297423;
    public static final int toolbar_undo = 2131297424;
    public static final int top = 2131297425;
    public static final int topPanel = 2131297426;
    public static final int touch_outside = 2131297427;
    public static final int transition_current_scene = 2131297428;
    public static final int transition_layout_save = 2131297429;
    public static final int transition_position = 2131297430;
    public static final int transition_scene_layoutid_cache = 2131297431;
    public static final int transition_transform = 2131297432;
    public static final int triangle = 2131297433;
    public static final int unchecked = 2131297435;
    public static final int underline = 2131297436;
    public static final int uniform = 2131297437;
    public static final int unlabeled = 2131297438;
    public static final int up = 2131297439;
    public static final int useLogo = 2131297440;
    public static final int valuebar = 2131297442;
    public static final int view_offset_helper = 2131297445;
    public static final int visible = 2131297447;
    /**
     * The six webview_nav_ blank finals get 2131297468 through 2131297473: back, cancel, forward,
     * open_with, refresh, share_with. They sit between visible at 2131297447 and withText at
     * 2131297476.
     */
    public static final int webview_nav_back;
    public static final int webview_nav_cancel;
    public static final int webview_nav_forward;
    public static final int webview_nav_open_with;
    public static final int webview_nav_refresh;
    public static final int webview_nav_share_with;
    public static final int withText = 2131297476;
    public static final int withinBounds = 2131297477;
    public static final int wrap = 2131297478;
    public static final int wrap_content = 2131297479;
    /**
     * Ends the list of declarations at 2131297480. Every blank final declared above must also
     * appear in the static block below.
     */
    public static final int zero_corner_chip = 2131297480;

    // These ids are assigned at class load time rather than as compile-time constants.
    static {
        // Each blank final must be assigned exactly once in this block. A missing or repeated
        // assignment is a compile error, so a new blank field needs its own line here. The
        // statements run once, top to bottom, when the class is initialized, for example on the
        // first read of any field set here. Reading only constant fields does not trigger this,
        // because those values are already copied into the reading code.
        action_buttons_container = 2131296310;
        application_bar_layout = 2131296360;
        application_collapsing_toolbar_layout = 2131296361;
        application_tablayout = 2131296362;
        application_toolbar = 2131296363;
        application_toolbar_background_shadow = 2131296364;
        application_toolbar_content = 2131296365;
        bottomsheet_container_grid_container = 2131296396;
        canvas_delete = 2131296407;
        canvas_erase = 2131296408;
        canvas_redo = 2131296409;
        canvas_size = 2131296410;
        canvas_undo = 2131296411;
        content_detail = 2131296474;
        content_divider = 2131296475;
        content_view = 2131296476;
        edit_subtoolbar_four = 2131296564;
        edit_subtoolbar_six = 2131296565;
        edit_subtoolbar_three = 2131296566;
        edit_toolbar = 2131296567;
        // The fragment_ assignments in this stretch use 2131296651 to 2131296665, then 2131296676
        // and 2131296782 to 2131296804. The gaps between them hold the constants
        // fragment_base_registration_ and fragment_core_base_fab, plus numbers no field here uses.
        fragment_bottom_sheet_container = 2131296651;
        fragment_bottom_toolbar_container = 2131296652;
        fragment_canvas_canvas = 2131296653;
        fragment_canvas_cardview = 2131296654;
        fragment_content_container = 2131296663;
        fragment_coordinator_layout = 2131296664;
        fragment_coordinatorlayout = 2131296665;
        fragment_fab = 2131296676;
        fragment_menu_search_cancel = 2131296782;
        fragment_menu_search_id = 2131296783;
        fragment_menu_search_text = 2131296784;
        fragment_overlay_container = 2131296785;
        fragment_right_drawer = 2131296799;
        fragment_right_drawer_container = 2131296800;
        fragment_right_drawer_content = 2131296801;
        fragment_settings_content_container = 2131296802;
        fragment_settings_scrollview = 2131296803;
        fragment_settings_spinner_initial_tag = 2131296804;
        // Each group_ value here is one below the matching _icon constant declared above.
        // group_list is 2131296823, not 2131296822, because group_divider takes that number.
        group_align = 2131296816;
        group_bgcolor = 2131296818;
        group_bold = 2131296820;
        group_list = 2131296823;
        group_txcolor = 2131296825;
        group_undo = 2131296827;
        layout_bottomsheet_dialog_item_icon = 2131296888;
        layout_bottomsheet_dialog_item_title = 2131296889;
        layout_canvas_pen_settings_color_container = 2131296890;
        layout_canvas_pen_settings_container = 2131296891;
        layout_canvas_pen_settings_size_container = 2131296892;
        layout_canvas_tab_layout = 2131296893;
        menu_canvas_done = 2131296967;
        // This is the one progress field set here. progress_circular and progress_horizontal keep
        // their constant values 2131297109 and 2131297110.
        progressbar = 2131297111;
        row_form_select_dropdown_title = 2131297159;
        row_form_select_title = 2131297160;
        section_button = 2131297256;
        section_edit_text_entry = 2131297258;
        section_edit_text_title = 2131297259;
        settings_section_content = 2131297270;
        settings_section_title = 2131297272;
        slide_show_viewpager_image_view = 2131297284;
        sowebview_action_container = 2131297310;
        sowebview_loadingprogress = 2131297311;
        sowebview_nestedscrollview = 2131297312;
        sowebview_nestedscrollview_container = 2131297313;
        // The subtoolbar values run from 2131297334 to 2131297361 with three breaks. The
        // button_container constants 2131297340 and 2131297349 fall between the groups, and
        // subtoolbar_container at 2131297362 follows the last one.
        subtoolbar_3_subbar_1 = 2131297334;
        subtoolbar_3_subbar_1_icon = 2131297335;
        subtoolbar_3_subbar_2 = 2131297336;
        subtoolbar_3_subbar_2_icon = 2131297337;
        subtoolbar_3_subbar_3 = 2131297338;
        subtoolbar_3_subbar_3_icon = 2131297339;
        subtoolbar_4_subbar_1 = 2131297341;
        subtoolbar_4_subbar_1_icon = 2131297342;
        subtoolbar_4_subbar_2 = 2131297343;
        subtoolbar_4_subbar_2_icon = 2131297344;
        subtoolbar_4_subbar_3 = 2131297345;
        subtoolbar_4_subbar_3_icon = 2131297346;
        subtoolbar_4_subbar_4 = 2131297347;
        subtoolbar_4_subbar_4_icon = 2131297348;
        subtoolbar_6_subbar_1 = 2131297350;
        subtoolbar_6_subbar_1_icon = 2131297351;
        subtoolbar_6_subbar_2 = 2131297352;
        subtoolbar_6_subbar_2_icon = 2131297353;
        subtoolbar_6_subbar_3 = 2131297354;
        subtoolbar_6_subbar_3_icon = 2131297355;
        subtoolbar_6_subbar_4 = 2131297356;
        subtoolbar_6_subbar_4_icon = 2131297357;
        subtoolbar_6_subbar_5 = 2131297358;
        subtoolbar_6_subbar_5_icon = 2131297359;
        subtoolbar_6_subbar_6 = 2131297360;
        subtoolbar_6_subbar_6_icon = 2131297361;
        swipe_refresh_layout = 2131297363;
        // The final six assignments end the block at 2131297473. After this statement completes,
        // every blank final in the class holds its value instead of the default 0.
        webview_nav_back = 2131297468;
        webview_nav_cancel = 2131297469;
        webview_nav_forward = 2131297470;
        webview_nav_open_with = 2131297471;
        webview_nav_refresh = 2131297472;
        webview_nav_share_with = 2131297473;
    }
}
