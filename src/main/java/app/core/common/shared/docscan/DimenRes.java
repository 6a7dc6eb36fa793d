package app.core.common.shared.docscan;

/**
 * Dimension resources of the scanner's edit screen.
 */
public final class DimenRes {
    /**
     * A copy of the app package's generated R value.
     */
    public static final int default_element_spacing = app.R.dimen.default_element_spacing;
}
