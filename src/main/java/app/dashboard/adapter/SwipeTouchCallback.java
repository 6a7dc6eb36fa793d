/*
 * Bridges ItemTouchHelper gestures to a SwipeListener. Long-press drags in any direction report
 * each hop as onItemMove, and the end of the interaction reports onDragEnd.
 */
package app.dashboard.adapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeTouchCallback extends ItemTouchHelper.Callback {

    private final SwipeListener listener;

    public SwipeTouchCallback(SwipeListener listener) {
        this.listener = listener;
    }


    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Positions are read at each hop, so one long drag arrives as several smaller moves.
        listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        // Runs when the interaction ends, before the base class restores the view.
        listener.onDragEnd();
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Four directions let drags cross grid columns as well as rows. The swipe flags are 0, so
        // no swipe direction is enabled even though isItemViewSwipeEnabled returns true.
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    public interface SwipeListener {
        void onDragEnd();

        void onItemMove(int fromPosition, int toPosition);
    }
}
