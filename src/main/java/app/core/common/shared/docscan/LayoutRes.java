package app.core.common.shared.docscan;

/**
 * Layout resources of the scanner's edit screen.
 */
public final class LayoutRes {
    /**
     * A copy of the app package's generated R value.
     */
    public static final int fragment_ds_edit = app.R.layout.fragment_ds_edit;
}
