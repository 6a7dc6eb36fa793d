/*
 * Lays out child views as a grid of square cells and turns raw touches into taps and
 * drag-to-reorder moves. Measuring and layout use the same column rule: as many 96 dp columns as
 * fit, at least one, with the width split evenly among them. All touches are taken from the
 * children. A press that outlasts the long-press timeout picks up its cell, and the release either
 * moves that child view and reports the old and new index, or reports a tap. A white frame drawn
 * over the children can mark the current position.
 */
package de.almelor.project.android.smingo_valvono.detection.gridview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * Grid of page thumbnails (square cells, as many columns as fit). A tap reports the cell's position to the item
 * click listener; a long press picks a cell up, and dropping it on another cell reports the move to the rearrange
 * listener. The current position can be marked with a frame.
 */
public class SO_DraggableLayout extends ViewGroup {

    public interface OnRearrangeListener {
        void onRearrange(int oldIndex, int newIndex);
    }

    /**
     * Minimum cell width in dp, multiplied by the display density before the width is divided by
     * it.
     */
    private static final int COLUMN_DP = 96;

    private OnRearrangeListener onRearrangeListener;
    private AdapterView.OnItemClickListener onItemClickListener;
    private int currentPosition = -1;
    private boolean markCurrentPosition = false;
    /**
     * Index of the picked-up cell, or -1 while nothing is picked up; set by the delayed pickUp
     * task and cleared on every press and release.
     */
    private int dragged = -1;
    /**
     * Last posted long-press task. It is removed on release, so a press shorter than the timeout
     * never becomes a drag.
     */
    private Runnable pickUp;
    private final Paint markPaint = new Paint();

    public SO_DraggableLayout(Context context) {
        this(context, null);
    }

    public SO_DraggableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        markPaint.setStyle(Paint.Style.STROKE);
        // 4 dp in pixels, for example 12 px at density 3; the stroke is centred on the cell edge,
        // so half of it lies outside the cell.
        markPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        markPaint.setColor(Color.WHITE);
    }

    public void setOnRearrangeListener(OnRearrangeListener listener) {
        this.onRearrangeListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
        invalidate();
    }

    public void setMarkCurrentPosition(boolean mark) {
        this.markCurrentPosition = mark;
        invalidate();
    }

    /** Index of the cell being dragged; -1 drops it without a move. */
    public void setDragged(int dragged) {
        this.dragged = dragged;
    }

    /** Edge length of a cell in pixels. */
    public int getChildSize() {
        // Before the first layout the width is still 0, so the display width is used instead to
        // give a usable size early.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return width / getColumnCount(width);
    }

    private int getColumnCount(int width) {
        // Integer division drops the remainder, and Math.max keeps one column when the width is
        // narrower than one cell; for example 1080 px at density 3 gives 1080 / 288 = 3 columns.
        return Math.max(1, width / (int) (COLUMN_DP * getResources().getDisplayMetrics().density));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Leftover pixels from the division stay empty at the right edge; 1080 / 3 gives cells of
        // 360 px.
        int size = width / getColumnCount(width);
        int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        // Height is one cell per started row, using ceiling division: 7 children in 3 columns give
        // (7 + 2) / 3 = 3 rows, so 1080 px, then resolved against the parent's height spec.
        setMeasuredDimension(width, resolveSize(size * ((getChildCount() + getColumnCount(width) - 1) / getColumnCount(width)), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Applies the same column rule as onMeasure to the laid-out width, so each cell lands
        // where it was measured.
        int columns = getColumnCount(r - l);
        int size = (r - l) / columns;
        for (int i = 0; i < getChildCount(); i++) {
            // Cells fill row by row: index 4 in 3 columns sits at column 1, row 1.
            int x = (i % columns) * size, y = (i / columns) * size;
            getChildAt(i).layout(x, y, x + size, y + size);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first so the frame stays on top of the thumbnail.
        super.dispatchDraw(canvas);
        if (markCurrentPosition && currentPosition >= 0 && currentPosition < getChildCount()) {
            View child = getChildAt(currentPosition);
            canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), markPaint);
        }
    }

    /**
     * Returns the index of the child whose bounds hold the point, or -1 for a gap or the empty
     * area after the last cell; right and bottom edges are exclusive, so two neighbours never both
     * match.
     */
    private int positionAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Taking every event here keeps children from consuming touches, so all taps and drags go
        // through onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int position = positionAt(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new press starts undragged; the cell is only picked up if the task below runs
                // before release.
                dragged = -1;
                if (position >= 0) {
                    final int pressed = position;
                    pickUp = () -> dragged = pressed;
                    postDelayed(pickUp, android.view.ViewConfiguration.getLongPressTimeout());
                }
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(pickUp);
                // A drop onto the same cell or outside any cell leaves the order unchanged and
                // also reports no tap.
                if (dragged >= 0 && position >= 0 && position != dragged) {
                    View child = getChildAt(dragged);
                    // The view is moved before the listener is told, so the listener sees the grid
                    // already reordered and gets the indices from before the move.
                    removeViewAt(dragged);
                    addView(child, position);
                    if (onRearrangeListener != null) {
                        onRearrangeListener.onRearrange(dragged, position);
                    }
                } else if (dragged < 0 && position >= 0 && onItemClickListener != null) {
                    // No AdapterView is involved, so the parent is null and the position doubles
                    // as the id.
                    onItemClickListener.onItemClick(null, getChildAt(position), position, position);
                }
                dragged = -1;
                return true;
            // Moves and other actions are accepted but change nothing; the drop target is read
            // from the release point only.
            default:
                return true;
        }
    }
}
