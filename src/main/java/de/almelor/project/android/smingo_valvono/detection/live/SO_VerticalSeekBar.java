/*
 * Turns a seek bar vertical by swapping width and height in measurement and size changes and
 * rotating the canvas before drawing. Touches are handled here: progress follows the y position
 * from top to bottom, and the stored listener gets start and stop callbacks. setProgress re-runs
 * onSizeChanged so the base class places the thumb for the swapped size.
 */
package de.almelor.project.android.smingo_valvono.detection.live;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class SO_VerticalSeekBar extends AppCompatSeekBar {
    /**
     * Kept here because onTouchEvent calls the tracking callbacks itself.
     */
    private OnSeekBarChangeListener changeListener;

    public SO_VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rotating 90 degrees about the origin moves the track into negative x; translating by
        // -getWidth() in the rotated frame brings it back into view.
        canvas.rotate(90);
        canvas.translate(0, -getWidth());

        super.onDraw(canvas);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are swapped so the base bar measures as if horizontal; the result is swapped
        // back for the vertical view.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passes swapped sizes so the base class lays the track out along the height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (isEnabled())
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    // Example: max 100, height 400 and a touch at y 100 give progress 25; touches
                    // past either end are clamped by the base bar to 0..max.
                    setProgress((int) (getMax() * event.getY() / getHeight()));
                    changeListener.onStartTrackingTouch(this);
                    break;
                case MotionEvent.ACTION_MOVE:
                    setProgress((int) (getMax() * event.getY() / getHeight()));
                    break;
                case MotionEvent.ACTION_UP:
                    setProgress((int) (getMax() * event.getY() / getHeight()));
                    changeListener.onStopTrackingTouch(this);
                    break;
                // A cancel ends tracking without moving the progress.
                case MotionEvent.ACTION_CANCEL:
                    changeListener.onStopTrackingTouch(this);
                    break;
            }
            // An enabled bar claims the whole gesture; a disabled one passes it on.
            return true;
        }
        return false;
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener changeListener)
    {
        this.changeListener = changeListener;
        super.setOnSeekBarChangeListener(changeListener);
    }

    @Override
    public void setProgress(int progress)
    {
        super.setProgress(progress);
        // Re-runs the size-change path with the current size so the thumb is placed for the
        // rotated layout.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

}
