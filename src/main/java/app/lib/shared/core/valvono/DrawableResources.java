package app.lib.shared.core.valvono;

/**
 * Drawable resources of the scanner's base screen.
 */
public final class DrawableResources {
    public static final int icon_arrow_back = app.R.drawable.icon_arrow_back;
}
