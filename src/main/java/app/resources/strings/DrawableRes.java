package app.resources.strings;

/** Drawable resources of the form fields, read from the generated R. */
public final class DrawableRes {
    /**
     * Drawable ids copied by name from app.R. A missing drawable fails the build here.
     */
    public static final int icon_businesscard = app.R.drawable.icon_businesscard;
    public static final int icon_code_scan = app.R.drawable.icon_code_scan;
    public static final int icon_signature = app.R.drawable.icon_signature;
    public static final int selector_listview_forms = app.R.drawable.selector_listview_forms;
}
