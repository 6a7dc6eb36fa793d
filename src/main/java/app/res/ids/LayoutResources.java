package app.res.ids;

/**
 * Layouts of the location views, read from the generated R of this package.
 */
public final class LayoutResources {
	/**
	 * Layout id to inflate; the field is not a View.
	 */
	public final static int layout_info_window = R.layout.layout_info_window;
}
