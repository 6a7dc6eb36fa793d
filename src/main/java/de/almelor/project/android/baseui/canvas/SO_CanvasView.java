/*
 * onTouchEvent grows currentPath while the finger moves. On lift it pushes the path into history,
 * with a Paint built from the current color, width and eraser settings. changed() then reports the
 * new undo, redo, export and eraser availability and repaints. onDraw, exportBitmap and drawnArea
 * read only the history entries below its cursor, while onSizeChanged rescales every entry. Eraser
 * strokes use a CLEAR transfer mode, so they remove only pixels in the offscreen layer or bitmap
 * that onDraw and exportBitmap draw into.
 */
package de.almelor.project.android.baseui.canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The drawing surface of CanvasFragment: each finger stroke becomes a BoundedPath (a tap a point)
 * kept in a DrawingHistory, so it can be undone, redone, erased and exported as a bitmap. When the
 * view changes size the strokes are scaled with it and the new scale is reported.
 */
public class SO_CanvasView extends View
{
    /**
     * Called from changed(): undo, export and eraser all receive canUndo(), and redo receives
     * canRedo().
     */
    public interface SelectableOptionChangeListener
    {
        void onExportEnabledChanged(boolean enabled);

        void onUndoEnabledChanged(boolean enabled);

        void onRedoEnabledChanged(boolean enabled);

        void onEraserEnabledChanged(boolean enabled);
    }

    /**
     * Receives true before and false after the stroke rescaling in onSizeChanged.
     */
    public interface LoadingChangeListener
    {
        void onLoadingChanged(boolean loading);
    }

    /**
     * Receives the horizontal factor new width / old width, e.g. 1080 to 540 pixels gives 0.5.
     */
    public interface ScaleChangeListener
    {
        void onScaleChanged(double scale);
    }

    /**
     * drawStrokes and drawnArea use only entries below getCursor(); entries at or above it are
     * kept for redo.
     */
    private final DrawingHistory history = new DrawingHistory();
    /**
     * The stroke in progress: set on ACTION_DOWN, cleared on ACTION_UP, and drawn live by onDraw
     * meanwhile.
     */
    private BoundedPath currentPath;
    /**
     * The last touch point, used as the control point of the next quadTo.
     */
    private float startX, startY;
    /**
     * Decides at ACTION_UP whether a path or a single dot is stored.
     */
    private boolean moved;
    private int color = Color.BLACK;
    /**
     * In pixels; onSizeChanged rescales it with the view width.
     */
    private float strokeWidth = 5f;
    private boolean eraser;

    private SelectableOptionChangeListener selectableOptionChangeListener;
    private LoadingChangeListener loadingChangeListener;
    private ScaleChangeListener scaleChangeListener;

    public SO_CanvasView(Context context)
    {
        super(context);
    }

    public SO_CanvasView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SO_CanvasView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setCoordinatorToolbarPadding(int padding)
    {
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), padding);
    }

    /**
     * newPaint reads this at ACTION_UP, so a stroke in progress takes the width in force when the
     * finger lifts.
     */
    public void setStrokeWidth(float strokeWidth)
    {
        this.strokeWidth = strokeWidth;
    }

    /**
     * Like the width, the color is read when the finger lifts, so it applies to the whole stroke
     * in progress.
     */
    public void setColor(int color)
    {
        this.color = color;
    }

    /**
     * Switching the eraser on is refused (false) while nothing is drawn; switching it off always
     * succeeds.
     */
    public boolean setEraser(boolean eraser)
    {
        if(eraser && !canUndo())
        {
            return false;
        }
        this.eraser = eraser;
        return true;
    }

    public boolean canUndo()
    {
        return history.canUndo();
    }

    public boolean canRedo()
    {
        return history.canRedo();
    }

    public void undo()
    {
        history.undo();
        // changed() refreshes the listeners and switches the eraser off if no stroke remains
        // active.
        changed();
    }

    public void redo()
    {
        history.redo();
        changed();
    }

    public void clear()
    {
        history.clear();
        eraser = false;
        changed();
    }

    /**
     * Draws the active strokes on the mode's background; when the mode exports only the drawn
     * area, the bitmap is cut to the strokes' bounds. Null when nothing is drawn.
     */
    public Bitmap exportBitmap(CanvasExportMode mode)
    {
        if(!canUndo() || getWidth() <= 0 || getHeight() <= 0)
        {
            return null;
        }
        // Strokes go onto a transparent bitmap first, so eraser strokes cut holes only in strokes,
        // before the background is laid under them.
        Bitmap strokes = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        drawStrokes(new Canvas(strokes));
        RectF area = new RectF(0, 0, getWidth(), getHeight());
        if(mode.isOnlyExportDrawnArea())
        {
            // Each stroke is padded by its full stroke width, e.g. a path spanning x 10 to 50 with
            // width 5 gives 5 to 55; the result is then clipped to the view, and null is returned
            // if nothing overlaps.
            area = drawnArea();
            if(!area.intersect(0, 0, getWidth(), getHeight()))
            {
                return null;
            }
        }
        // Math.max keeps the bitmap at least 1×1, e.g. an area 0.4 wide rounds to 0 and becomes 1.
        Bitmap export = Bitmap.createBitmap(Math.max(1, Math.round(area.width())), Math.max(1, Math.round(area.height())), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(export);
        canvas.drawColor(mode.getExportBackgroundColor());
        // Shifting by -left and -top puts the area's corner at the origin, e.g. left 5 and top 20
        // draw the strokes at (-5, -20).
        canvas.drawBitmap(strokes, -area.left, -area.top, null);
        strokes.recycle();
        return export;
    }

    public void setOnSelectableOptionChangeListener(SelectableOptionChangeListener listener)
    {
        this.selectableOptionChangeListener = listener;
    }

    public void setOnLoadingChangedListener(LoadingChangeListener listener)
    {
        this.loadingChangeListener = listener;
    }

    public void setOnPaintScaleChangeListener(ScaleChangeListener listener)
    {
        this.scaleChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips the first layout (old size 0) and calls that keep the size. Example: 1000×500 to
        // 500×250 gives both factors 0.5.
        if(oldw > 0 && oldh > 0 && (w != oldw || h != oldh))
        {
            if(loadingChangeListener != null) loadingChangeListener.onLoadingChanged(true);
            double scaleX = (double) w / oldw, scaleY = (double) h / oldh;
            // Undone strokes are scaled too, so a later redo restores them at the current size.
            for(StrokePoint stroke : history.getStrokes())
            {
                if(stroke.getTool() != null) stroke.getTool().scale(scaleX, scaleY);
                else stroke.scale(scaleX, scaleY);
                // Widths follow the horizontal factor only.
                stroke.getPaint().setStrokeWidth((float) (stroke.getPaint().getStrokeWidth() * scaleX));
            }
            strokeWidth = (float) (strokeWidth * scaleX);
            if(scaleChangeListener != null) scaleChangeListener.onScaleChanged(scaleX);
            if(loadingChangeListener != null) loadingChangeListener.onLoadingChanged(false);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The offscreen layer lets CLEAR eraser paint remove strokes without clearing the
        // background drawn by super.onDraw.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        drawStrokes(canvas);
        if(currentPath != null)
        {
            canvas.drawPath(currentPath, newPaint());
        }
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        float x = event.getX(), y = event.getY();
        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                currentPath = new BoundedPath();
                currentPath.moveTo(x, y);
                startX = x;
                startY = y;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if(currentPath != null)
                {
                    // The previous point is the control point and the midpoint the end, which
                    // smooths the line: from (0,0) to a touch at (10,20) the curve ends at (5,10).
                    currentPath.quadTo(startX, startY, (x + startX) / 2, (y + startY) / 2);
                    startX = x;
                    startY = y;
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if(currentPath != null)
                {
                    Paint paint = newPaint();
                    if(moved)
                    {
                        // Closes the gap between the last midpoint and the lift point.
                        currentPath.lineTo(x, y);
                        history.push(new StrokePoint(paint, currentPath));
                    }
                    else
                    {
                        // A tap without movement is stored as a filled dot at the lift point.
                        paint.setStyle(Paint.Style.FILL);
                        history.push(new StrokePoint(paint, x, y));
                    }
                    currentPath = null;
                    changed();
                }
                break;
            default:
                // Any other action, such as a second pointer or a cancel, is not consumed and
                // leaves currentPath as it is.
                return false;
        }
        // Repaints after each handled event, so the stroke in progress shows live.
        invalidate();
        return true;
    }

    private Paint newPaint()
    {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        if(eraser)
        {
            // CLEAR makes this stroke erase the pixels beneath it inside the current layer or
            // bitmap.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        return paint;
    }

    private void drawStrokes(Canvas canvas)
    {
        for(int i = 0; i < history.getCursor(); i++)
        {
            StrokePoint stroke = history.getStrokes().get(i);
            if(stroke.getTool() != null)
            {
                canvas.drawPath(stroke.getTool(), stroke.getPaint());
            }
            else
            {
                canvas.drawCircle(stroke.getX(), stroke.getY(), stroke.getRadius(), stroke.getPaint());
            }
        }
    }

    private RectF drawnArea()
    {
        // Stays null when the cursor is 0.
        RectF area = null;
        for(int i = 0; i < history.getCursor(); i++)
        {
            StrokePoint stroke = history.getStrokes().get(i);
            float pad = stroke.getPaint().getStrokeWidth();
            RectF bounds = stroke.getTool() != null
                    ? new RectF(stroke.getTool().getMinX() - pad, stroke.getTool().getMinY() - pad, stroke.getTool().getMaxX() + pad, stroke.getTool().getMaxY() + pad)
                    : new RectF(stroke.getX() - pad, stroke.getY() - pad, stroke.getX() + pad, stroke.getY() + pad);
            if(area == null) area = bounds;
            else area.union(bounds);
        }
        return area;
    }

    private void changed()
    {
        // Keeps the rule of setEraser: with nothing left to undo, the eraser cannot stay on.
        if(!canUndo()) eraser = false;
        if(selectableOptionChangeListener != null)
        {
            selectableOptionChangeListener.onUndoEnabledChanged(canUndo());
            selectableOptionChangeListener.onRedoEnabledChanged(canRedo());
            selectableOptionChangeListener.onExportEnabledChanged(canUndo());
            selectableOptionChangeListener.onEraserEnabledChanged(canUndo());
        }
        invalidate();
    }
}
