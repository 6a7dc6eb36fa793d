package de.almelor.project.android.core.rss;

/**
 * Drawable resources of the news list.
 */
public final class DrawableIds {
    /**
     * Same value as the app.R drawable of the same name.
     */
    public static final int ic_launcher = app.R.drawable.ic_launcher;
}
