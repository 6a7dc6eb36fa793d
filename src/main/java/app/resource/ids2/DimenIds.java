/*
 * Mirrors app.R's default_border dimension id under the same name.
 */
package app.resource.ids2;

public final class DimenIds {
    public static final int default_border = app.R.dimen.default_border;
}
