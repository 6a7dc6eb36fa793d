/*
 * Holds integer identifiers as static fields, one per named entry, rising from 2131558400 to
 * 2131558439 in declaration order, with many numbers in between unused.
 */
package app.resources3;

public final class MenuRes {
	
	public final static int actionbar_menu_webview = 2131558400;
	/**
	 * Blank final set to 2131558401 by the static block, so reads of it load this class at run
	 * time, and it cannot be a switch case label.
	 */
	public final static int cwac_cam2_confirm;
	public final static int menu_actionmode_search = 2131558402;
	public final static int menu_canvas = 2131558404;
	public final static int menu_edgedetection = 2131558410;
	public final static int menu_edit = 2131558411;
	public final static int menu_mediacombined = 2131558420;
	public final static int menu_mediadetail = 2131558421;
	public final static int menu_medialist = 2131558422;
	public final static int menu_preview = 2131558435;
	public final static int rte_crop_image = 2131558439;

	// Assigned here rather than inline, so it is not a compile-time constant
	static {
		cwac_cam2_confirm = 2131558401;
	}
}
