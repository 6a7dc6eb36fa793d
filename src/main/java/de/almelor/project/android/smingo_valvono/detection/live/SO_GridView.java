/*
 * Draws a gray square grid of cells about 40dp wide, or nothing when disabled; setIsGridEnabled
 * toggles it and redraws.
 */
package de.almelor.project.android.smingo_valvono.detection.live;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import de.almelor.project.android.helper.DisplayUtils;

/**
 * A grid view
 */
public class SO_GridView extends View {

    private Paint gridPaint = new Paint();
    private boolean gridEnabled = true;
    private Context context;

    public SO_GridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public boolean isGridEnabled() {
        return gridEnabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (gridEnabled) {
            // The size comes from the whole display, not from this view, so lines are placed for
            // the full screen.
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;

            gridPaint.setAntiAlias(true);
            gridPaint.setStrokeWidth(1);
            gridPaint.setStyle(Paint.Style.STROKE);
            gridPaint.setColor(Color.GRAY);

            // Columns are the screen width over the cell size in pixels from DisplayUtils,
            // rounded; example: width 1080 and 120 px per cell give 9 columns of 120.
            float cfDpPx = DisplayUtils.dpToPx(40, context);
            int cfDpCols = Math.round(width / cfDpPx);
            // width and cfDpCols are both int, so the division drops the remainder before becoming
            // a float.
            float colWidth = width / cfDpCols;

            for (int i = 1; i <= cfDpCols; i++) {
                canvas.drawLine(colWidth * i, 0, colWidth * i, height, gridPaint);
            }
            // Rows use the column spacing so cells stay square; the first line lies at colWidth
            // and the last may lie at or past the bottom.
            float rowY = 0;
            while (rowY < height) {
                rowY += colWidth;
                canvas.drawLine(0, rowY, width, rowY, gridPaint);
            }
        } else {
            canvas.drawColor(Color.TRANSPARENT);
        }
    }

    public void setIsGridEnabled(boolean gridEnabled) {
        this.gridEnabled = gridEnabled;
        invalidate();
    }

}
