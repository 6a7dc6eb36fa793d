/*
 * Mirrors app.R's primary_color color id under the same name.
 */
package app.resources.generated.main.values;

public final class ColorIds {
    public static final int primary_color = app.R.color.primary_color;
}
