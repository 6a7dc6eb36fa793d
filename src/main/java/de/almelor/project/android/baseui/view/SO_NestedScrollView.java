/*
 * A NestedScrollView that lets a bound SwipeRefreshLayout start a pull-to-refresh only when the
 * content is scrolled to its top and the app bar is fully expanded. Overscroll callbacks keep one
 * flag current, and an app bar offset listener keeps the other. Both are applied at the start of
 * each nested scroll. setScrollEnabled can also stop the view from intercepting touches.
 */
package de.almelor.project.android.baseui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;

public class SO_NestedScrollView extends NestedScrollView {

    /**
     * Starts true and changes only in onOverScrolled, so it reflects the last overscroll report.
     */
    protected boolean atTop = true;
    /**
     * Stays true when no app bar is bound.
     */
    protected boolean appBarExpanded = true;
    protected SwipeRefreshLayout swipeRefreshLayout;
    private boolean scrollEnabled = true;

    /*
     * ###########################################################################################################
     * init
     * ###########################################################################################################
     */

    public SO_NestedScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Must be called before scrolling begins for refresh gating to work. Each call adds another
     * offset listener to the app bar.
     */
    public void bindRefreshLayout(SwipeRefreshLayout swipeRefreshLayout, AppBarLayout appBarLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        if(appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // Offset 0 means fully expanded; any negative offset, even a partial collapse,
                    // blocks refresh.
                    appBarExpanded = verticalOffset == 0;
                }
            });
        }
    }

    /*
     * ###########################################################################################################
     * logic
     * ###########################################################################################################
     */

    @Override
    public boolean startNestedScroll(int axes) {
        if(swipeRefreshLayout != null) {
            // Decided once per nested scroll start, from the state left by the previous scroll.
            swipeRefreshLayout.setEnabled(atTop && appBarExpanded);
        }
        return super.startNestedScroll(axes);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // For example, scrollY 0 with the vertical scroll clamped marks the top; any scrollY above
        // 0, such as 120, clears it.
        atTop = (scrollY == 0) && clampedY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, touches over children are never intercepted, so dragging across them does
        // not scroll this view.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    public void setScrollEnabled(boolean enabled){
        scrollEnabled = enabled;
    }

}
