/*
 * Arranges a list of views in a grid built from nested LinearLayouts. The outer layout is
 * vertical, and each row is a horizontal LinearLayout holding up to columns children. Column
 * count, shared margins, per-side margins and placeholder height come from XML attributes or the
 * setters. The setters only store values; addViews reads them each time it rebuilds the rows.
 */
package de.almelor.project.android.baseui.gridview;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.res.colors.StyleableIds;

import java.util.Collection;

public class SO_LinearGridLayout extends LinearLayout {

    /**
     * Per-side margins use -1 to mean that the side falls back to margins.
     */
    private int columns, margins, marginLeft, marginTop, marginRight, marginBottom, emptyChildHeight;


    public SO_LinearGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public SO_LinearGridLayout(Context context) {
        // Attributes are not read here, so columns stays 0 and addViews returns early until
        // setColumns is called.
        super(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        Theme theme = context.getTheme();
        int[] resourceIds = StyleableIds.SO_LinearGridLayout;
        TypedArray styledAttrs = theme.obtainStyledAttributes(attrs, resourceIds, 0, 0);
        try {
            // The default Integer.MAX_VALUE puts every view in one row and turns off the padding
            // of the last row.
            columns = styledAttrs.getInt(StyleableIds.SO_LinearGridLayout_columns, Integer.MAX_VALUE);
            margins = styledAttrs.getDimensionPixelSize(StyleableIds.SO_LinearGridLayout_margins, 0);

            marginLeft = styledAttrs.getDimensionPixelSize(StyleableIds.SO_LinearGridLayout_margin_left, -1);
            marginTop = styledAttrs.getDimensionPixelSize(StyleableIds.SO_LinearGridLayout_margin_top, -1);
            marginRight = styledAttrs.getDimensionPixelSize(StyleableIds.SO_LinearGridLayout_margin_right, -1);
            marginBottom = styledAttrs.getDimensionPixelSize(StyleableIds.SO_LinearGridLayout_margin_bottom, -1);
            // -1 means "unset"; placeholders in multi-column rows then match the row height.
            emptyChildHeight = styledAttrs.getDimensionPixelSize(StyleableIds.SO_LinearGridLayout_empty_child_height, -1);

        } finally {
            styledAttrs.recycle();
        }

        // Rows are stacked vertically.
        setOrientation(VERTICAL);
    }

    public void addViews(Collection<View> viewList) {
        // Zero columns leaves the current children in place.
        if (columns == 0){
            return;
        }
        // Any previous rows are discarded, so each call rebuilds the whole grid.
        removeAllViews();
        LinearLayout layout = null;

        LayoutParams layoutParams = null;
        int columnIndex = 0;
        for (View view : viewList) {

            // A full row closes, and the next view opens a new one. With a negative count this
            // never matches, so all views share one row.
            if (columnIndex == columns) {
                columnIndex = 0;
                layout = null;
            }

            if (layout == null) {
                layout = new LinearLayout(getContext());
                layout.setOrientation(LinearLayout.HORIZONTAL);

                if (columns == 1) {
                    layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT));
                } else {
                    // With several columns, rows get height 0 and weight 1, so they split the
                    // grid's height equally.
                    layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                            0,
                            1));
                }
                addView(layout);
            }
            if (columns == 1) {
                layoutParams = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                // Width 0 and weight 1 make the cells share the row's width equally.
                layoutParams = new LayoutParams(0, android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1);
            }

            int marginLeft2 = (marginLeft == -1) ? margins : marginLeft;
            int marginTop2 = (marginTop == -1) ? margins : marginTop;
            int marginRight2 = (marginRight == -1) ? margins : marginRight;
            int marginBottom2 = (marginBottom == -1) ? margins : marginBottom;
            layoutParams.setMargins(marginLeft2, marginTop2, marginRight2, marginBottom2);



            view.setLayoutParams(layoutParams);
            layout.addView(view);
            columnIndex++;
        }

        // fill the last row with empty placeholder views
        if (columns != Integer.MAX_VALUE && layout != null) {
            while (columnIndex < columns) {
                if (columns == 1) {
                    layoutParams = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    // Placeholders use the same weight as real cells, so the last row keeps the
                    // same column widths.
                    layoutParams = new LayoutParams(0, (emptyChildHeight == -1) ? android.view.ViewGroup.LayoutParams.MATCH_PARENT : emptyChildHeight, 1);
                }

                int marginLeft2 = (marginLeft == -1) ? margins : marginLeft;
                int marginTop2 = (marginTop == -1) ? margins : marginTop;
                int marginRight2 = (marginRight == -1) ? margins : marginRight;
                int marginBottom2 = (marginBottom == -1) ? margins : marginBottom;
                layoutParams.setMargins(marginLeft2, marginTop2, marginRight2, marginBottom2);

                View view = new View(getContext());
                view.setLayoutParams(layoutParams);
                layout.addView(view);
                columnIndex++;
            }
        }


    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setEmptyChildHeight(int emptyChildHeight) {
        this.emptyChildHeight = emptyChildHeight;
    }

    public void setMargin_bottom(int margin_bottom) {
        this.marginBottom = margin_bottom;
    }

    public void setMargin_left(int margin_left) {
        this.marginLeft = margin_left;
    }

    public void setMargin_right(int margin_right) {
        this.marginRight = margin_right;
    }

    public void setMargin_top(int margin_top) {
        this.marginTop = margin_top;
    }

    /**
     * This shared margin applies only to sides whose own margin is -1.
     */
    public void setMargins(int margins) {
        this.margins = margins;
    }
}
