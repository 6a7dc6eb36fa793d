package app.common.android.lib.docscan;

/**
 * Dimension resources of the document scanner helpers.
 */
public final class DimenResources {
    /**
     * A copy of the app package's generated R value.
     */
    public static final int default_border = app.R.dimen.default_border;
}
