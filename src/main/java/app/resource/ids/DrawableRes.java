/*
 * Copies five drawable ids from the generated app.R into constants of the same names; each field
 * holds exactly the int of its R counterpart, and the class has no instance state.
 */
package app.resource.ids;

/**
 * Drawable resources of the navigation drawer and dashboard.
 */
public final class DrawableRes {
    public static final int icon_contact = app.R.drawable.icon_contact;
    public static final int icon_header_action_button_down = app.R.drawable.icon_header_action_button_down;
    public static final int icon_header_action_button_up = app.R.drawable.icon_header_action_button_up;
    public static final int selector_sonavigatinodrawer_scrollview = app.R.drawable.selector_sonavigatinodrawer_scrollview;
    public static final int shape_rect_dashed_outline = app.R.drawable.shape_rect_dashed_outline;
}
