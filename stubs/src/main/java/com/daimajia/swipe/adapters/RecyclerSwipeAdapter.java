/*
 * Tracks the SwipeLayout found depth first in each attached row's view tree, together with the
 * row's adapter position. A layout that is not yet tracked gets a listener that, in Single mode,
 * closes every other tracked layout when it starts opening. Detaching closes the row's layout
 * without animation and stops tracking it.
 */
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the swipe library's RecyclerSwipeAdapter, whose served build (1.2.0) extends the old
 * support RecyclerView: the same adapter base on androidx's RecyclerView. It finds the SwipeLayout of
 * each attached row, keeps track of the open rows, closes the others when one opens in Single mode,
 * and closes rows on request.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private Attributes.Mode mode = Attributes.Mode.Single;
    private final Map<SwipeLayout, Integer> shownLayouts = new HashMap<>();

    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
    }

    public void closeItem(int position) {
        for (Map.Entry<SwipeLayout, Integer> entry : shownLayouts.entrySet()) {
            if (entry.getValue() == position) {
                entry.getKey().close();
            }
        }
    }

    public void closeAllItems() {
        for (SwipeLayout layout : shownLayouts.keySet()) {
            layout.close();
        }
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
        final SwipeLayout layout = findSwipeLayout(holder.itemView);
        if (layout != null) {
            if (!shownLayouts.containsKey(layout)) {
                layout.addSwipeListener(new SwipeLayout.SwipeListener() {
                    @Override
                    public void onStartOpen(SwipeLayout opening) {
                        if (mode == Attributes.Mode.Single) {
                            for (SwipeLayout other : shownLayouts.keySet()) {
                                if (other != opening) {
                                    other.close();
                                }
                            }
                        }
                    }

                    @Override
                    public void onOpen(SwipeLayout layout) {
                    }

                    @Override
                    public void onStartClose(SwipeLayout layout) {
                    }

                    @Override
                    public void onClose(SwipeLayout layout) {
                    }

                    @Override
                    public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                    }

                    @Override
                    public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                    }
                });
            }
            shownLayouts.put(layout, holder.getAdapterPosition());
        }
    }

    @Override
    public void onViewDetachedFromWindow(VH holder) {
        super.onViewDetachedFromWindow(holder);
        SwipeLayout layout = findSwipeLayout(holder.itemView);
        if (layout != null) {
            layout.close(false);
            shownLayouts.remove(layout);
        }
    }

    private static SwipeLayout findSwipeLayout(View view) {
        if (view instanceof SwipeLayout) {
            return (SwipeLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SwipeLayout found = findSwipeLayout(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
