/*
 * Twenty-one drawable ids copied from app.R. icon_arrow_back, icon_close and icon_save hold the
 * same ids as the fields of those names in the ids3 DrawableIds. icon_arrow_back also matches the
 * valvono DrawableResources field.
 */
package app.res.colors;

/**
 * Drawable resources of the UI base classes.
 */
public final class DrawableRes {
    public static final int icon_arrow_back = app.R.drawable.icon_arrow_back;
    public static final int icon_close = app.R.drawable.icon_close;
    public static final int icon_save = app.R.drawable.icon_save;
    /**
     * From icon_align_center to the end, the fields run in alphabetical order, so a new icon of
     * this group fits in by name.
     */
    public static final int icon_align_center = app.R.drawable.icon_align_center;
    public static final int icon_align_left = app.R.drawable.icon_align_left;
    public static final int icon_align_right = app.R.drawable.icon_align_right;
    public static final int icon_bold = app.R.drawable.icon_bold;
    public static final int icon_color_fill = app.R.drawable.icon_color_fill;
    public static final int icon_color_reset = app.R.drawable.icon_color_reset;
    public static final int icon_color_text = app.R.drawable.icon_color_text;
    public static final int icon_delete = app.R.drawable.icon_delete;
    public static final int icon_erase = app.R.drawable.icon_erase;
    public static final int icon_indent_decrease = app.R.drawable.icon_indent_decrease;
    public static final int icon_indent_increase = app.R.drawable.icon_indent_increase;
    public static final int icon_italic = app.R.drawable.icon_italic;
    public static final int icon_list_bulleted = app.R.drawable.icon_list_bulleted;
    public static final int icon_list_numbered = app.R.drawable.icon_list_numbered;
    public static final int icon_redo = app.R.drawable.icon_redo;
    public static final int icon_strikethrough = app.R.drawable.icon_strikethrough;
    public static final int icon_underlined = app.R.drawable.icon_underlined;
    public static final int icon_undo = app.R.drawable.icon_undo;
}
