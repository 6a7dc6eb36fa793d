package de.almelor.project.android.baseui.coverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Horizontal cover flow: the item in the centre is shown full size and the others get smaller,
 * and with type 0 also turn towards the centre, the further they are from it. A scroll always
 * ends with one item in the centre.
 */
public class SO_CoverFlow extends RecyclerView {

    private int type;
    private boolean infiniteScrollEnabled;
    private SwipeRefreshLayout swipeRefreshLayout;

    public SO_CoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The snap helper makes every fling or drag end with one item centred.
        new LinearSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A pull to refresh must not start while the covers are being moved sideways.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(newState == SCROLL_STATE_IDLE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll step, so the scale and rotation follow each child's
                // position.
                transformChildren();
            }
        });
    }

    /**
     * 0: the covers beside the centre turn towards it; any other type only scales them.
     */
    public void setType(int type) {
        this.type = type;
        transformChildren();
    }

    public void setOverScrollBounceEnabled(boolean enabled) {
        setOverScrollMode(enabled ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    /**
     * With infinite scrolling a position past either end continues at the other end.
     */
    public void setInfiniteScrollEnabled(boolean enabled) {
        this.infiniteScrollEnabled = enabled;
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    /**
     * The adapter position of the item nearest to the centre, or NO_POSITION without items.
     */
    public int getSelectedItemPosition() {
        View centre = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Measures from the child's centre to the view's centre. On a tie the earlier child is
            // kept.
            float distance = Math.abs(childCentre(child) - getWidth() / 2f);
            if (distance < best) {
                best = distance;
                centre = child;
            }
        }
        return centre != null ? getChildAdapterPosition(centre) : NO_POSITION;
    }

    /**
     * Scrolls so that the item at position stands in the centre.
     */
    public void scrollToItem(int position) {
        int count = getAdapter() != null ? getAdapter().getItemCount() : 0;
        if (count == 0) {
            return;
        }
        if (infiniteScrollEnabled) {
            // Wraps both directions into range. With 5 items, -1 becomes 4 and 7 becomes 2.
            position = ((position % count) + count) % count;
        } else {
            // Without infinite scrolling, the position is clamped to the first or last item.
            position = Math.max(0, Math.min(position, count - 1));
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Returns the gap between the box centre and the view centre, so the target stops
                // centred instead of at an edge.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }
        };
        scroller.setTargetPosition(position);
        getLayoutManager().startSmoothScroll(scroller);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Children laid out anew have no transform yet, so it is applied again after each layout.
        transformChildren();
    }

    private float childCentre(View child) {
        return (child.getLeft() + child.getRight()) / 2f;
    }

    private void transformChildren() {
        float half = getWidth() / 2f;
        // The width is 0 before measuring, and the offset below divides by half of it.
        if (half <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // -1 at the left edge, 0 in the centre, 1 at the right edge
            float offset = Math.max(-1f, Math.min(1f, (childCentre(child) - half) / half));
            // For example, an offset of 0.5 gives scale 0.85 and, with type 0, a rotation of -22.5
            // degrees. At the edges the scale is 0.7 and the rotation ±45.
            float scale = 1f - 0.3f * Math.abs(offset);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setRotationY(type == 0 ? -45f * offset : 0f);
        }
    }
}
