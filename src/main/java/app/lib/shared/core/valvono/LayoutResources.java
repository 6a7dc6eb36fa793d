package app.lib.shared.core.valvono;

/**
 * Layout resources of the scanner's base and chooser screens.
 */
public final class LayoutResources {
    public static final int fragment_docscanner_base = app.R.layout.fragment_docscanner_base;
    public static final int fragment_ds_chooser = app.R.layout.fragment_ds_chooser;
}
