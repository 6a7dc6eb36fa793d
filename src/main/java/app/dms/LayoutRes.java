package app.dms;

/**
 * Layouts of the DMS media list, read from the generated R.
 */
public final class LayoutRes {
    /**
     * Copies of the app package's generated R values.
     */
    public static final int fragment_dms_medialist = app.R.layout.fragment_dms_medialist;
    public static final int row_dmsmedialist = app.R.layout.row_dmsmedialist;
}
