package app.resources.helper.ids;

/**
 * Colours of the fingerprint dialog, read from the generated R.
 */
public final class ColorIds {
	/**
	 * These are colour resource ids, not ARGB values. Resolve them before setting a colour.
	 */
	public final static int hint_color = app.R.color.hint_color;
	public final static int success_color = app.R.color.success_color;
	public final static int warning_color = app.R.color.warning_color;
}
