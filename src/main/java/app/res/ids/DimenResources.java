package app.res.ids;

/**
 * Dimensions of the location views, read from the generated R of this package.
 */
public final class DimenResources {
	/**
	 * Dimension id; convert it to pixels before using it as padding.
	 */
	public final static int map_padding = R.dimen.map_padding;
}
