/*
 * Copies of two generated styleable groups. Each int[] lists the attribute ids of a custom view,
 * and each int beside it is an index into that array, not an attribute id.
 */
package app.res.colors;

/**
 * Styleables of the base widgets.
 */
public final class StyleableIds {
    /**
     * An index is only valid against the TypedArray obtained with its own array. For example,
     * SO_CountdownIndicator_countdownIndicatorColor must be read from attributes obtained with
     * SO_CountdownIndicator.
     */
    public static final int[] SO_CountdownIndicator = app.R.styleable.SO_CountdownIndicator;
    public static final int SO_CountdownIndicator_countdownIndicatorColor = app.R.styleable.SO_CountdownIndicator_countdownIndicatorColor;
    public static final int[] SO_LinearGridLayout = app.R.styleable.SO_LinearGridLayout;
    public static final int SO_LinearGridLayout_columns = app.R.styleable.SO_LinearGridLayout_columns;
    public static final int SO_LinearGridLayout_empty_child_height = app.R.styleable.SO_LinearGridLayout_empty_child_height;
    public static final int SO_LinearGridLayout_margin_bottom = app.R.styleable.SO_LinearGridLayout_margin_bottom;
    public static final int SO_LinearGridLayout_margin_left = app.R.styleable.SO_LinearGridLayout_margin_left;
    public static final int SO_LinearGridLayout_margin_right = app.R.styleable.SO_LinearGridLayout_margin_right;
    public static final int SO_LinearGridLayout_margin_top = app.R.styleable.SO_LinearGridLayout_margin_top;
    public static final int SO_LinearGridLayout_margins = app.R.styleable.SO_LinearGridLayout_margins;
}
