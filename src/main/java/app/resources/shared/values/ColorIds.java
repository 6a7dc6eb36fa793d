package app.resources.shared.values;

/**
 * Colour resources of the link opener.
 */
public final class ColorIds {
    /**
     * Reads the same R field as the generated values ColorIds.primary_color, so both hold one id.
     */
    public static final int primary_color = app.R.color.primary_color;
}
