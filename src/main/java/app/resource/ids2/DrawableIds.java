/*
 * Mirrors app.R's icon_app drawable id under the same name.
 */
package app.resource.ids2;

public final class DrawableIds {
    public static final int icon_app = app.R.drawable.icon_app;
}
