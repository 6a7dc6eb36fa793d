/*
 * Draws a filled pie slice whose size follows a phase between 0 and 1. The color comes from an XML
 * attribute, or from setIndicatorColor later. setPhase validates the value and invalidates the
 * view, and onDraw turns the phase into an arc angle on each redraw.
 */
package de.almelor.project.android.baseui.spinner;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.res.colors.StyleableIds;

public class SO_CountdownIndicator extends View {
    /**
     * Anti-aliased paint shared by every draw; only its color ever changes.
     */
    private final Paint paint;
    /**
     * Built on the first draw from the size at that moment, inset 1px on each side, and reused
     * after that.
     */
    private RectF bounds;
    /**
     * Fraction of a full circle to fill; it defaults to 0, which draws a zero-width slice.
     */
    private double phase;

    public SO_CountdownIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Load attributes
        final Resources.Theme theme = context.getTheme();
        // Default style attribute and resource are both 0, so only values from the XML attributes
        // and the theme are seen.
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, StyleableIds.SO_CountdownIndicator, 0, 0);
        int indicatorColor = 0xFF3060C0;
        if (typedArray != null)
        {
            int n = typedArray.getIndexCount();
            // Walks only the attributes that are actually present, so the fallback color survives
            // when the attribute is absent.
            for (int i = 0; i < n; i++)
            {
                int attr = typedArray.getIndex(i);
                if (attr == StyleableIds.SO_CountdownIndicator_countdownIndicatorColor)
                {
                    indicatorColor = typedArray.getColor(attr, indicatorColor);
                }
            }
        }

        // Initialize paint
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(indicatorColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Canvas angles run clockwise from 3 o'clock, so 270 is 12 o'clock. For example, phase
        // 0.25 gives sweep 90 and start 180, a quarter pie ending at the top; phase 1 gives start
        // -90 and a full circle.
        float sweepAngle = (float) (360.0 * phase);
        float startAngle = 270f - sweepAngle;
        if (bounds == null)
            bounds = new RectF(1f, 1f, getWidth() - 1, getHeight() - 1);
        if (startAngle < 360.0f)
            canvas.drawArc(bounds, startAngle, sweepAngle, true, paint);
        else
            canvas.drawOval(bounds, paint);
    }

    /**
     * Does not invalidate, so the new color shows on the next redraw.
     */
    public void setIndicatorColor(int color) {
        paint.setColor(color);
    }

    public void setPhase(double phase) {
        // Rejects anything outside the range 0 to 1, then invalidates so onDraw runs again with
        // the new angle.
        if (phase < 0 || phase > 1) throw new IllegalArgumentException("phase: " + phase);
        this.phase = phase;
        invalidate();
    }
}
