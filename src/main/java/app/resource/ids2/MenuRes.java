/*
 * Holds integer identifiers for menu resources as static final fields: four are compile-time
 * constants and six are blank finals set in the static initializer, with values rising down the
 * file.
 */
package app.resource.ids2;

public final class MenuRes
{
	/** IDs for menu resources */
	public static final int actionbar_menu_webview = 2131558400;
	public static final int menu_actionmode_search = 2131558402;
	public static final int menu_canvas = 2131558404;
	/**
	 * A blank final, so it cannot serve as a switch case label. The static initializer gives it
	 * 2131558429, which follows the constant 2131558404 above it.
	 */
	public static final int menu_pimdetail;
	public static final int menu_pimdetail_drawer;
	public static final int menu_selralin;
	public static final int menu_selralin_search;
	public static final int menu_pimwatchlist_actionmode;
	public static final int menu_pimwatchlist_search;
	public static final int rte_crop_image = 2131558439;

	static
	{
		menu_pimdetail = 2131558429;
		menu_pimdetail_drawer = 2131558430;
		menu_selralin = 2131558431;
		menu_selralin_search = 2131558432;
		menu_pimwatchlist_actionmode = 2131558433;
		menu_pimwatchlist_search = 2131558434;
	}
}
