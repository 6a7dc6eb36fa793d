/*
 * Wraps a single SwipeLayout view reference, stored as given and returned by getSwipeLayout.
 */
package de.almelor.project.android.core.event;

import com.daimajia.swipe.SwipeLayout;

public class SwipeLayoutHolder {

    private SwipeLayout swipeLayout;

    public SwipeLayoutHolder(SwipeLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    public SwipeLayout getSwipeLayout() {
        return swipeLayout;
    }
}
