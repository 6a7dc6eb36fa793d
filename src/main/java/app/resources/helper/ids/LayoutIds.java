package app.resources.helper.ids;

/**
 * Layout of the fingerprint dialog, read from the generated R.
 */
public final class LayoutIds {
	/**
	 * Id of the layout so_fingerprint_auth_dialog_fragment, copied from app.R.layout.
	 */
	public final static int so_fingerprint_auth_dialog_fragment = app.R.layout.so_fingerprint_auth_dialog_fragment;
}
