package de.almelor.project.android.baseui.canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import de.almelor.project.android.baseui.gson.SO_CanvasStrokeSize;
import de.almelor.project.android.helper.LayoutHelper;

/**
 * Draws a filled circle centred in its bounds and, when selected, a stroked ring around it. Both
 * radii are derived from half the shorter side.
 */
public class CircleView extends View {

    private SO_CanvasStrokeSize fillSize;
    private boolean selected;
    private SO_CanvasStrokeSize borderSize;

    private Paint strokePaint, fillPaint;

    /**
     * Creating view without border style
     * Parameter: context,filling color, radius of the filling
     */
    public CircleView(Context c, int fillColor, SO_CanvasStrokeSize fillSize) {
        // With isSelected false the null border size is never read, because drawCircles only uses
        // borderSize when selected.
        this(c, fillColor, fillSize, false, null);
    }

    /**
     * Creates the view with border styling. Use this one to create a selected item
     * Parameter: context,filling color, radius of the filling, should the item be selected, size of the border circle
     */
    public CircleView(Context c, int fillColor, SO_CanvasStrokeSize fillSize, boolean isSelected, SO_CanvasStrokeSize borderWeather) {
        // The border defaults to opaque black.
        this(c, fillColor, fillSize, isSelected, borderWeather, 0xFF000000);
    }

    /**
     * Creates the view with border styling. Use this one to create a selected item with custom border color
     * Parameter: context,filling color, radius of the filling, should the item be selected, size of the border, color of the border
     */
    public CircleView(Context c, int fillColor, SO_CanvasStrokeSize fillSize, boolean isSelected, SO_CanvasStrokeSize borderWeather, int borderColor) {
        super(c);
        this.fillSize = fillSize;
        this.selected = isSelected;
        // May be null only while the view is not selected; setSelected(true) with a null border
        // makes drawCircles fail.
        this.borderSize = borderWeather;
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(borderColor);
        strokePaint.setAntiAlias(true);

    }

    /**
     * Shared by onDraw and createDrawable so the on-screen view and the bitmap copy look the same.
     * Example: w=120, h=80 gives smallEdge 40, which is passed to the size objects to scale the
     * radii, with the centre at (60, 40).
     */
    private void drawCircles(Canvas canvas, int w, int h) {
        int smallEdge = Math.min(w, h);
        smallEdge /= 2;
        canvas.drawCircle(w / 2, h / 2, fillSize.getCircleWidth(smallEdge), fillPaint);
        if (selected) {
            // The stroke width is set on every draw because the selection can change after
            // construction.
            strokePaint.setStrokeWidth(borderSize.getBorderWidth(smallEdge));
            canvas.drawCircle(w / 2, h / 2, borderSize.getCircleWidth(smallEdge), strokePaint);
        }
    }

    /**
     * Renders the circles into an offscreen bitmap of the given size, independent of the view's
     * own measured size. Width and height must be positive for Bitmap.createBitmap.
     */
    public Drawable createDrawable(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        drawCircles(canvas, width, height);
        return new BitmapDrawable(getResources(), bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();
        drawCircles(canvas, w, h);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is a square one action bar high, used when the parent does not force
        // a size.
        int desiredWidth = LayoutHelper.getAttributeValueInPixels(getContext(), android.R.attr.actionBarSize);
        int desiredHeight = LayoutHelper.getAttributeValueInPixels(getContext(), android.R.attr.actionBarSize);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width, height;

        //Measure Width
        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            width = Math.min(desiredWidth, widthSize);
        } else {
            //Be whatever you want
            width = desiredWidth;
        }

        //Measure Height
        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            height = Math.min(desiredHeight, heightSize);
        } else {
            //Be whatever you want
            height = desiredHeight;
        }

        //MUST CALL THIS
        setMeasuredDimension(width, height);
    }

    @Override
    public void setSelected(boolean isSelected) {
        // Repaints at once so the ring appears or disappears without waiting for a layout pass.
        this.selected = isSelected;
        invalidate();
    }

    public void setSize(SO_CanvasStrokeSize size) {
        fillSize = size;
        invalidate();
    }
}
