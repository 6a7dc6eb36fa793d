/*
 * Holds seven int ids keyed by name, 2131034112 to 2131034118 without gaps; the two
 * default_circle_indicator_ fields are blank finals set in the static block.
 */
package app.res.colors;

public final class MiscIds{
	public static final int abc_action_bar_embed_tabs = 2131034112;
	public static final int abc_allow_stacked_button_bar = 2131034113;
	public static final int abc_config_actionMenuItemAllCaps = 2131034114;
	public static final int default_circle_indicator_centered;
	public static final int default_circle_indicator_snap;
	public static final int isTablet = 2131034117;
	public static final int mtrl_btn_textappearance_all_caps = 2131034118;

	static {
		default_circle_indicator_centered = 2131034115;
		default_circle_indicator_snap = 2131034116;
	}
}
