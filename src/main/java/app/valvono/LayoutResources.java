package app.valvono;

/**
 * Layout resources of the scanner's edge, preview and live preview screens.
 */
public final class LayoutResources {
    /**
     * Layout ids copied by name from app.R. Removing one of these layouts breaks compilation here.
     */
    public static final int fragment_ds_edgedetection = app.R.layout.fragment_ds_edgedetection;
    public static final int fragment_ds_preview = app.R.layout.fragment_ds_preview;
    public static final int fragment_ds_livepreview = app.R.layout.fragment_ds_livepreview;
}
