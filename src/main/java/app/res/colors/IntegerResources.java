/*
 * Holds named int constants whose values rise as the names go in character-code order, from
 * 2131361792 (0x7f0a0000) upward. Fields with an initializer are compile-time constants copied
 * into every class that reads them. The one blank final is set in the static block, so it is read
 * from this class at run time.
 */
package app.res.colors;

public final class IntegerResources {
    public static final int abc_config_activityDefaultDur = 2131361792; // 0x7f0a0000
    public static final int abc_config_activityShortDur = 2131361793; // 0x7f0a0001
    public static final int app_bar_elevation_anim_duration = 2131361794; // 0x7f0a0002
    public static final int bottom_sheet_slide_duration = 2131361795; // 0x7f0a0003
    public static final int cancel_button_image_alpha = 2131361796; // 0x7f0a0004
    public static final int config_tooltipAnimTime = 2131361797; // 0x7f0a0005
    /**
     * Blank final with no initializer, so it is not a constant expression and cannot be a switch
     * case label. The static block must assign it exactly once or the class does not compile.
     */
    public static final int default_circle_indicator_orientation;
    public static final int design_snackbar_text_max_lines = 2131361800; // 0x7f0a0008
    public static final int design_tab_indicator_anim_duration_ms = 2131361801; // 0x7f0a0009
    /**
     * Skips 0x7f0a000a after 0x7f0a0009; 0x7f0a0007 is likewise not declared here.
     */
    public static final int hide_password_duration = 2131361803; // 0x7f0a000b
    public static final int mtrl_badge_max_character_count = 2131361804; // 0x7f0a000c
    public static final int mtrl_btn_anim_delay_ms = 2131361805; // 0x7f0a000d
    public static final int mtrl_btn_anim_duration_ms = 2131361806; // 0x7f0a000e
    public static final int mtrl_calendar_header_orientation = 2131361807; // 0x7f0a000f
    public static final int mtrl_calendar_selection_text_lines = 2131361808; // 0x7f0a0010
    public static final int mtrl_calendar_year_selector_span = 2131361809; // 0x7f0a0011
    public static final int mtrl_card_anim_delay_ms = 2131361810; // 0x7f0a0012
    public static final int mtrl_card_anim_duration_ms = 2131361811; // 0x7f0a0013
    public static final int mtrl_chip_anim_duration = 2131361812; // 0x7f0a0014
    public static final int mtrl_tab_indicator_anim_duration_ms = 2131361813; // 0x7f0a0015
    public static final int show_password_duration = 2131361814; // 0x7f0a0016
    public static final int status_bar_notification_info_maxnum = 2131361815; // 0x7f0a0017

    static {
        default_circle_indicator_orientation = 2131361798; // 0x7f0a0006
    }
}
