package app.resources.helper.ids;

/**
 * Icons of the fingerprint dialog, read from the generated R.
 */
public final class DrawableIds {
	/**
	 * Drawable ids copied from app.R under the same names and read once at class load.
	 */
	public final static int dialog_icon_fingerprint = app.R.drawable.dialog_icon_fingerprint;
	public final static int icon_fingerprint_error = app.R.drawable.icon_fingerprint_error;
	public final static int icon_fingerprint_success = app.R.drawable.icon_fingerprint_success;
}
