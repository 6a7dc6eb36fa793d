package app.resources.helper.ids;

/**
 * Dialog theme of the fingerprint dialog, from appcompat's generated R.
 */
public final class StyleIds {
	/**
	 * This id comes from androidx.appcompat.R, so appcompat must stay a compile dependency.
	 */
	public final static int Theme_AppCompat_Light_Dialog_Alert = androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert;
}
