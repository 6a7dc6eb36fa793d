/*
 * Records one drawing step: either a single point with its paint, position and a radius of half
 * the stroke width, or a paint paired with a BoundedPath. A path entry leaves x, y and radius at
 * zero.
 */
package de.almelor.project.android.baseui.canvas;

import android.graphics.Paint;

public class StrokePoint
{
    private Paint paint;
    private float x;
    private float y;
    private float radius;

    private BoundedPath tool;

    public StrokePoint(Paint paint, float x, float y)
    {
        this.paint = paint;
        this.x = x;
        this.y = y;

        this.radius = paint.getStrokeWidth() / 2f;
    }

    public StrokePoint(Paint paint, BoundedPath tool)
    {
        this.paint = paint;
        this.tool = tool;
    }

    public float getX()
    {
        return x;
    }

    public float getY()
    {
        return y;
    }

    public Paint getPaint()
    {
        return paint;
    }

    public BoundedPath getTool()
    {
        return tool;
    }

    public float getRadius()
    {
        return radius;
    }

    /**
     * Only scaleX affects the radius. Example: a stroke width of 10 gives radius 5, and scale(2,
     * 3) at (4, 4) yields (8, 12) with radius 10.
     */
    public void scale(double scaleX, double scaleY)
    {
        this.x = (float)(this.x * scaleX);
        this.y = (float)(this.y * scaleY);

        this.radius = (float)(this.radius * scaleX);
    }
}
