/*
 * A RecyclerView that enables a bound SwipeRefreshLayout only when the list sits at its top and
 * the app bar is fully expanded. onOverScrolled tracks the top position, and an AppBarLayout
 * offset listener tracks expansion. Both are checked when a nested scroll starts.
 */
package de.almelor.project.android.baseui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;

public class SO_RecyclerView extends RecyclerView {

    /**
     * True at creation; updated only from overscroll callbacks.
     */
    protected boolean atTop = true;
    /**
     * Remains true if bindRefreshLayout receives no app bar.
     */
    protected boolean appBarExpanded = true;
    protected SwipeRefreshLayout swipeRefreshLayout;

    /*
     * ###########################################################################################################
     * init
     * ###########################################################################################################
     */

    public SO_RecyclerView(Context context) {
        super(context);
    }

    public SO_RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passing a null app bar leaves expansion assumed; calling again adds a further listener.
     */
    public void bindRefreshLayout(SwipeRefreshLayout swipeRefreshLayout, AppBarLayout appBarLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        if(appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // Only offset 0, fully expanded, allows refresh.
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
            // Recomputed at each nested scroll start, so it uses the flags left by the previous
            // scroll.
            swipeRefreshLayout.setEnabled(atTop && appBarExpanded);
        }
        return super.startNestedScroll(axes);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        // True only when the list is clamped at scrollY 0, such as after a fling that hits the
        // top.
        atTop = (scrollY == 0) && clampedY;
    }
}
