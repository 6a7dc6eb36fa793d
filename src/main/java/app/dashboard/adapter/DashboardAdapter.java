/*
 * Feeds a RecyclerView with dashboard items, an optional add-button slot and drag reordering. The
 * list holds a base part followed by a tail of footerCount items appended by addItems, and the add
 * slot sits between the two. The subclass decides whether the slot exists through
 * computeExtraCount, which getItemCount calls each time it runs. onBindViewHolder maps adapter
 * positions back to list indices around that slot and hands each entry to
 * DashboardViewHolder.bind. Drags reach the adapter through the SwipeListener methods, where only
 * base items can move, and a finished drag that changed the order posts a TitleHolder on the
 * application event bus.
 */
package app.dashboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import app.base.BaseApplication;
import app.ui.model.data.TitleHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class DashboardAdapter extends RecyclerView.Adapter<DashboardViewHolder> implements SwipeTouchCallback.SwipeListener {
    /**
     * Base items come first, then the footerCount entries appended by the latest addItems.
     */
    protected List<DashboardItem> items;
    protected String sourceUrl;
    protected Context context;
    protected int layoutId;
    protected int columnCount = 1;
    protected long dashboardId;
    protected boolean orderChanged = false;

    /**
     * Length of the tail that follows the add slot; addItems lowers it when it removes a tail
     * entry.
     */
    private int footerCount = 0;
    /**
     * Number of add slots, refreshed only in getItemCount; zero means no add button is shown.
     */
    private int extraCount = 0;

    public DashboardAdapter(
            Context context,
            List<? extends DashboardItem> items,
            long dashboardId,
            int layoutId,
            String sourceUrl,
            int columnCount

    ) {

        this.context = context;
        this.layoutId = layoutId;
        this.sourceUrl = sourceUrl;
        // Copied, so later changes to the caller's list do not reach the adapter.
        this.items = new ArrayList<>(items);
        this.dashboardId = dashboardId;
        this.columnCount = columnCount;
    }

    abstract
    protected DashboardViewHolder createViewHolder(View view);

    /**
     * Receives the count of base items and returns how many add slots to show; zero hides the
     * button.
     */
    abstract
    protected int computeExtraCount(int listCount);

    /**
     * Called once per adjacent step of a move, before that swap is applied to items.
     */
    abstract
    protected void onItemMoved(int fromPosition, int toPosition);

    abstract
    protected void onOrderChanged(String sourceUrl);

    /**
     * Binds an item, or the button to allow adding a new dashboardItem.
     */
    @Override
    public void onBindViewHolder(DashboardViewHolder holder, int position) {

        // The add slot sits right after the base items. Example: 3 base items, 2 tail items and
        // extraCount 1 give 6 positions: 0 to 2 are base items, 3 is the add button, and 4 and 5
        // show items 3 and 4.
        if (extraCount != 0 && (position == items.size() - footerCount ||
                position == 0 && items.size() - footerCount == 0)) {

            holder.bind(null, true, context, sourceUrl, columnCount);
        } else {
            // Positions past the add slot are shifted back by one so they index into items.
            if (extraCount != 0 && position >= items.size() - footerCount && position > 0) {
                position = position - 1;
            }

            // A position with no non-null item leaves the holder as it was.
            if (position < items.size() && this.items.get(position) != null) {
                holder.bind(this.items.get(position), false, context, sourceUrl, columnCount);
            }

        }
    }

    @Override
    public DashboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(layoutId, parent, false);

        // Every view type inflates the same layout; the subclass only wraps it in its holder type.
        DashboardViewHolder vh = createViewHolder(view);
        return vh;
    }

    public void setItems(List<? extends DashboardItem> items) {
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void addItems(final List<? extends DashboardItem> newItems) {

        // Removes every news-detail entry first; the match uses the enum ordinal, so reordering
        // ItemType changes which entries go. i is decremented because a removal shifts the next
        // entry into slot i.
        if (this.items != null && this.items.size() > 0) {
            for (int i = 0; i < this.items.size(); i++) {
                if (this.items.get(i) != null && this.items.get(i).getType() != null &&
                        this.items.get(i).getType() == DashboardElement.ItemType.DASHBOARD_ACTION_ITEM_TYPES_NEWS_DETAIL.ordinal()) {
                    if (i >= this.items.size() - footerCount) {
                        footerCount--;
                    }
                    this.items.remove(i);
                    i--;
                }
            }
            notifyDataSetChanged();
        }


        // prepareItems runs on an io thread. The batch is appended on the main thread, and
        // footerCount is replaced by the batch size.
        Observable.fromCallable(new Callable<List<? extends DashboardItem>>() {
            @Override
            public List<? extends DashboardItem> call() {
                prepareItems(newItems);
                return (List<? extends DashboardItem>) newItems;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<? extends DashboardItem>>() {
                    @Override
                    public void accept(List<? extends DashboardItem> dashboardItems) {
                        items.addAll((List<DashboardItem>) dashboardItems);
                        footerCount = dashboardItems.size();
                        notifyDataSetChanged();
                    }
                });

    }

    public void setDashboardId(long dashboardId) {
        this.dashboardId = dashboardId;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    @Override
    public void onDragEnd() {
        if (orderChanged) {
            BaseApplication.getEventBus().post(new TitleHolder(sourceUrl));
            orderChanged = false;
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {

        // Moves that touch the add slot or the tail are ignored, so only base items can be
        // reordered.
        if (fromPosition >= items.size() - footerCount || toPosition >= items.size() - footerCount) {
            return;
        }

        orderChanged = true;
        // Adjacent swaps bubble the item into place: moving 0 to 2 turns A,B,C into B,A,C and then
        // B,C,A.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                onItemMoved(i, i + 1);
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                onItemMoved(i, i - 1);
                Collections.swap(items, i, i - 1);
            }
        }
        // A single notification covers the whole move, from the start point to the end point.
        notifyItemMoved(fromPosition, toPosition);
        onOrderChanged(sourceUrl);
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            // Counts the add button slot on top of the list entries; binding reads the same count.
            extraCount = computeExtraCount(items.size() - footerCount);
            return items.size() + extraCount;
        }

        // With no list, a single slot is reported.
        return 1;
    }

    @Override
    public long getItemId(int position) {
        if (items != null && position < items.size()) {
            return this.items.get(position).getId();
        } else {
            return super.getItemId(position);
        }
    }

    // Hook for the loaded items before they are added; currently returns them unchanged.
    private List<? extends DashboardItem> prepareItems(List<? extends DashboardItem> list) {
        return list;
    }
}
