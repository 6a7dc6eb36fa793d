/*
 * Repeats five of MiscIds' names with identical ids, leaving out 2131034115 and 2131034116;
 * isTablet is a blank final set statically.
 */
package app.res.ids2;

public final class IntegerIds{
	public static final int abc_action_bar_embed_tabs = 2131034112;
	public static final int abc_allow_stacked_button_bar = 2131034113;
	public static final int abc_config_actionMenuItemAllCaps = 2131034114;
	public static final int isTablet;
	public static final int mtrl_btn_textappearance_all_caps = 2131034118;

	static {
		isTablet = 2131034117;
	}
}
