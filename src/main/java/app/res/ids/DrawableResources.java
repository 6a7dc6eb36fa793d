package app.res.ids;

/**
 * Drawables of the location views, read from the generated R of this package.
 */
public final class DrawableResources {
	/**
	 * Drawable id, resolved through getDrawable or a similar call.
	 */
	public final static int icon_own_position = R.drawable.icon_own_position;
}
