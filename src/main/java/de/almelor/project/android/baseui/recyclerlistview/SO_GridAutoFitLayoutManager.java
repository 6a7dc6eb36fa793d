/*
 * Grid layout manager that picks its span count so that columns of a fixed pixel width fill the
 * available space. The width is resolved once at construction and again on each ConfigurationEvent
 * from the application event bus. Registration follows the window lifecycle: it registers on
 * attach and unregisters on detach, and a re-attach forces a refresh. The needsRecalculation flag
 * links these events to onLayoutChildren, which computes and applies the span count only when the
 * flag is set and the view has been measured.
 */
package de.almelor.project.android.baseui.recyclerlistview;

import android.content.Context;
import android.util.TypedValue;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import app.base.event.ConfigurationEvent;

import org.greenrobot.eventbus.Subscribe;

public class SO_GridAutoFitLayoutManager extends GridLayoutManager {

    private Context context;
    private int columnWidth;
    /**
     * Keeps the value given to the constructor so it can be resolved again after a configuration
     * change.
     */
    private int columnWidthDp;
    private boolean needsRecalculation;

    /**
     * Constructor for a grid layout manager whose span count is derived
     * from the given column width.
     *
     * @param context Context for accessing system resources.
     * @param columnWidth Column width; a value of 0 or less selects 48dp.
     */
    public SO_GridAutoFitLayoutManager(Context context, int columnWidth) {

        // A span count of 1 is a placeholder until the first layout pass with a known size.
        super(context, 1);
        needsRecalculation = true;
        initialize(context, columnWidth);
    }

    protected void initialize(Context context, int columnWidth) {

        this.context = context;
        this.columnWidthDp = columnWidth;

        setColumnWidth(resolveColumnWidth(context, columnWidth));
        // The isRegistered check prevents a second registration, which the event bus would reject.
        if (BaseApplication.getEventBus() != null && !BaseApplication.getEventBus().isRegistered(this)) {
            BaseApplication.getEventBus().register(this);
        }
    }

    public void setColumnWidth(int newColumnWidth) {
        // Non-positive or unchanged widths are ignored, so they never force a new span
        // calculation.
        if(newColumnWidth > 0 && newColumnWidth != columnWidth) {
            columnWidth = newColumnWidth;
            needsRecalculation = true;
        }
    }

    private int resolveColumnWidth(Context context, int columnWidth) {
        if(columnWidth <= 0) {
            // 48dp converted to pixels; at a display density of 3.0 this gives 144 px.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,48, context.getResources().getDisplayMetrics());
        }
        return columnWidth;
    }

    @Subscribe
    public void onOrientationChangeEvent(ConfigurationEvent event) {
        // The flag is set even when the width is unchanged, because the available space may differ
        // after rotation.
        needsRecalculation = true;
        setColumnWidth(resolveColumnWidth(context, columnWidthDp));
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        if (BaseApplication.getEventBus() != null && !BaseApplication.getEventBus().isRegistered(this)) {
            BaseApplication.getEventBus().register(this);
            // Events may have been missed while detached.
            onOrientationChangeEvent(null);
        }
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Unregistering on detach stops events from reaching a manager that is not on screen.
        if (BaseApplication.getEventBus() != null && BaseApplication.getEventBus().isRegistered(this)) {
            BaseApplication.getEventBus().unregister(this);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // if we are able to measure the height
        int widthSize = getWidth();
        int heightSize = getHeight();

        int calculatedSpanCount = 0;

        // Before measurement the width and height are 0, so the calculation waits for a later
        // pass.
        if(needsRecalculation && columnWidth > 0 && widthSize > 0 && heightSize > 0)
        {
            if (getOrientation() == GridLayoutManager.VERTICAL)
            {
                // subtract horizontal padding
                widthSize -= getPaddingRight();
                widthSize -= getPaddingLeft();
                // For a width of 1080 with 16 px padding on each side and 144 px columns, 1048 /
                // 144 gives 7 spans; Math.max keeps at least one column when the space is narrower
                // than a column.
                calculatedSpanCount = Math.max(1, widthSize / columnWidth);
            }
            else
            {
                // subtract vertical padding
                heightSize -= getPaddingTop();
                heightSize -= getPaddingBottom();
                calculatedSpanCount = Math.max(1, heightSize / columnWidth);
            }

            setSpanCount(calculatedSpanCount);
            // Clearing the flag lets later layout passes keep the current span count until a width
            // change or event sets it again.
            needsRecalculation = false;
        }

        super.onLayoutChildren(recycler, state);
    }
}
