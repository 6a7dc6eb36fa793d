package app.resources.common.ids;

/**
 * Drawable resources of the image helpers.
 */
public final class DrawableIds {
    /**
     * This is the id of the ic_launcher drawable from app.R, not a loaded image.
     */
    public static final int ic_launcher = app.R.drawable.ic_launcher;
}
