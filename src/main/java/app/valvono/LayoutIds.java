package app.valvono;

/**
 * Layout resources of the scanner's page pager.
 */
public final class LayoutIds {
    /**
     * Id of fragment_ds_chooser, copied from app.R.layout when the class loads.
     */
    public static final int fragment_ds_chooser = app.R.layout.fragment_ds_chooser;
}
