/*
 * Copies the FlowLayout styleables of the generated app.R into constants: each int[] lists the
 * attribute ids that obtainStyledAttributes resolves, and each int is the index of one attribute
 * in the array before it, for reading from the TypedArray.
 */
package app.common.android.base.styles;

/**
 * Styleables of the core widgets, read from the generated R.
 */
public final class StyleableIds {
    /**
     * Attributes of the layout itself; the four ints below index into it.
     */
    public static final int[] SO_FlowLayout = app.R.styleable.SO_FlowLayout;
    public static final int SO_FlowLayout_debugDraw = app.R.styleable.SO_FlowLayout_debugDraw;
    public static final int SO_FlowLayout_horizontalSpacing = app.R.styleable.SO_FlowLayout_horizontalSpacing;
    public static final int SO_FlowLayout_orientation = app.R.styleable.SO_FlowLayout_orientation;
    public static final int SO_FlowLayout_verticalSpacing = app.R.styleable.SO_FlowLayout_verticalSpacing;
    /**
     * Attributes of a child's layout params; the three ints below index into it.
     */
    public static final int[] SO_FlowLayout_LayoutParams = app.R.styleable.SO_FlowLayout_LayoutParams;
    public static final int SO_FlowLayout_LayoutParams_layout_horizontalSpacing = app.R.styleable.SO_FlowLayout_LayoutParams_layout_horizontalSpacing;
    public static final int SO_FlowLayout_LayoutParams_layout_newLine = app.R.styleable.SO_FlowLayout_LayoutParams_layout_newLine;
    public static final int SO_FlowLayout_LayoutParams_layout_verticalSpacing = app.R.styleable.SO_FlowLayout_LayoutParams_layout_verticalSpacing;
}
