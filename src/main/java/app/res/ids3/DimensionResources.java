/*
 * Holds the same dimension id as the DimenIds field of that name in this package.
 */
package app.res.ids3;

public final class DimensionResources {
    public static final int default_element_spacing = app.R.dimen.default_element_spacing;
}
