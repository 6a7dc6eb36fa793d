/*
 * Wraps one SwipeLayout instance in an event object, returning it unchanged from its getter.
 */
package app.events;

import com.daimajia.swipe.SwipeLayout;

public class SwipeLayoutEvent {

    private SwipeLayout swipeLayout;

    public SwipeLayoutEvent(SwipeLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    public SwipeLayout getSwipeLayout() {
        return swipeLayout;
    }
}
