/*
 * Sixteen layout ids copied from app.R. They cover the base activity, fragments, bottom sheet
 * dialogs, web views, settings and canvas screens.
 */
package app.res.colors;

/**
 * Layout resources of the UI base classes.
 */
public final class LayoutRes {
    public static final int activity_default = app.R.layout.activity_default;
    public static final int fragment_base = app.R.layout.fragment_base;
    public static final int layout_bottomsheet_dialog_container = app.R.layout.layout_bottomsheet_dialog_container;
    public static final int layout_bottomsheet_dialog_container_item = app.R.layout.layout_bottomsheet_dialog_container_item;
    public static final int fragment_sowebview = app.R.layout.fragment_sowebview;
    public static final int fragment_sowebviewonly = app.R.layout.fragment_sowebviewonly;
    public static final int fragment_sowebviewonly_masterdetails = app.R.layout.fragment_sowebviewonly_masterdetails;
    public static final int fragment_basesettings = app.R.layout.fragment_basesettings;
    /**
     * Holds the same id as LayoutIds.layout_settings_section.
     */
    public static final int layout_settings_section = app.R.layout.layout_settings_section;
    public static final int settings_button = app.R.layout.settings_button;
    public static final int settings_edit_text = app.R.layout.settings_edit_text;
    // the form select rows serve the settings pickers too
    public static final int row_form_select_view = app.R.layout.row_form_select;
    /**
     * Like row_form_select_view, this field's name differs from its resource name,
     * row_form_select_dropdown, so a search by one name misses the other.
     */
    public static final int row_form_select_dropdownview = app.R.layout.row_form_select_dropdown;
    public static final int fragment_canvas = app.R.layout.fragment_canvas;
    public static final int fragment_canvas_base = app.R.layout.fragment_canvas_base;
    public static final int layout_cavas_toolbar = app.R.layout.layout_cavas_toolbar;
}
