package app.dashboard.adapter;

import android.content.Context;

import java.util.List;

/**
 * Adapter of the sheet that offers items to add to a dashboard: it shows the offered items only,
 * with no add tile after them, and its items are not reordered.
 */
public abstract class AddItemAdapter extends DashboardAdapter {

    public AddItemAdapter(Context context, List<? extends DashboardItem> items, int layoutId, String sourceUrl) {
        // The item list is passed as it stands. The extra count is 0, so the item count equals the
        // list size.
        super(context, items, 0, layoutId, sourceUrl, 1);
    }

    @Override
    protected int computeExtraCount(int listCount) {
        // No add tile is shown after the offered items.
        return 0;
    }

    @Override
    protected void onItemMoved(int fromPosition, int toPosition) {
    }

    @Override
    protected void onOrderChanged(String sourceUrl) {
    }
}
