/*
 * Binds one watchlist row from a Cursor into one of two layouts: a swipe layout with a delete
 * icon, or a plain action container. Subclasses supply the column reads, deletion and click
 * handling; the holder finds its child views lazily and caches them. Long clicks post the row's
 * adapter position as a ValueEvent, and a swipe opening posts a SwipeLayoutEvent for the fragment.
 * WatchlistItemDetails, WatchlistKeyProvider and PositionKeyProvider connect the rows to the
 * fragment's SelectionTracker, all of them using the adapter position as the selection key.
 */
package app.selralin;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import app.events.SwipeLayoutEvent;
import app.events.ValueEvent;
import app.resource.ids2.ColorRes;
import app.resource.ids2.DrawableIds;
import app.resource.ids2.ViewIds;

import androidx.recyclerview.selection.ItemDetailsLookup;
import androidx.recyclerview.selection.ItemKeyProvider;

import com.daimajia.swipe.SwipeLayout;

import de.almelor.project.android.helper.PicassoHelper;

import java.util.List;

public abstract class PimWatchlistViewHolder extends RecyclerView.ViewHolder {

    private RelativeLayout actionContainer;
    private ImageView image;
    private TextView title;
    private ImageView actionImage;
    private TextView actionTitle;
    private ImageView deleteAction;
    private TextView savedCount;
    private TextView actionSavedCount;
    private CheckBox checkedIndicator;

    /**
     * One details object per holder; bindItem updates its position, and WatchlistKeyProvider hands
     * it to the SelectionTracker.
     */
    private WatchlistItemDetails itemDetails = new WatchlistItemDetails();

    private SwipeLayout swipeContainer;

    /**
     * Guards the swipe listener so a recycled holder that is bound many times adds it only once.
     */
    private boolean swipeListenerAdded;

    public PimWatchlistViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Every getter below finds its view by id on first use and caches it; a view missing from the
     * layout yields null, and the lookup is tried again on the next call.
     */
    public RelativeLayout getActionContainer() {

        if (this.actionContainer == null) {
            this.actionContainer = itemView.findViewById(ViewIds.row_pimwatchlist_action_container);
        }

        return actionContainer;
    }

    public ImageView getActionImage() {

        if (this.actionImage == null) {
            this.actionImage = itemView.findViewById(ViewIds.row_pimwatchlist_action_image);
        }

        return actionImage;
    }

    public TextView getActionSavedCount() {

        if (this.actionSavedCount == null) {
            this.actionSavedCount = itemView.findViewById(ViewIds.row_pimwatchlist_action_saved_count);
        }

        return actionSavedCount;
    }

    public TextView getActionTitle() {

        if (this.actionTitle == null) {
            this.actionTitle = itemView.findViewById(ViewIds.row_pimwatchlist_action_title);
        }

        return actionTitle;
    }

    public ImageView getDeleteAction() {

        if (this.deleteAction == null) {
            this.deleteAction = itemView.findViewById(ViewIds.row_pimwatchlist_delete_action);
        }

        return deleteAction;
    }

    public ImageView getImage() {

        if (this.image == null) {
            this.image = itemView.findViewById(ViewIds.row_pimwatchlist_image);
        }

        return image;
    }

    public WatchlistItemDetails getItemDetails() {
        return itemDetails;
    }

    public TextView getSavedCount() {

        if (this.savedCount == null) {
            this.savedCount = itemView.findViewById(ViewIds.row_pimwatchlist_saved_count);
        }

        return savedCount;
    }

    public CheckBox getCheckedIndicator() {

        if (this.checkedIndicator == null) {
            this.checkedIndicator = itemView.findViewById(ViewIds.row_pimwatchlist_checked_indicator);
        }

        return checkedIndicator;
    }

    public SwipeLayout getSwipeContainer() {

        if (this.swipeContainer == null) {
            this.swipeContainer = itemView.findViewById(ViewIds.row_pimwatchlist_swipecontainer);
        }

        return this.swipeContainer;
    }

    public TextView getTitle() {

        if (this.title == null) {
            this.title = itemView.findViewById(ViewIds.row_pimwatchlist_title);
        }

        return title;
    }

    /**
     * Requires the cursor to be positioned on the row to bind; showSwipeLayout picks the layout,
     * loadingWatchList switches icons, tint, counts and the tick mark to the saved-list look, and
     * selectedItemTrackerItems holds the item ids to tick.
     */
    public void bindItem(Cursor cu, Context context, boolean showSwipeLayout, boolean loadingWatchList, List<Long> selectedItemTrackerItems, boolean isActivated) {

        // The current adapter position becomes this row's selection key.
        itemDetails.setPosition(getAdapterPosition());
        itemView.setActivated(isActivated);

        // Id, title and mode are stored on the row view because the shared click listeners run
        // later, after the cursor has moved to other rows, and must act on the row as bound.
        itemView.setTag(ViewIds.fragment_pimwatchlist_itemclick_id_tag, getItemId(cu));
        itemView.setTag(ViewIds.fragment_pimwatchlist_itemclick_title_tag, getItemTitle(cu));
        itemView.setTag(ViewIds.fragment_pimwatchlist_itemclick_showsavedwatchlists_tag, loadingWatchList);

        this.swipeContainer = getSwipeContainer();
        this.actionContainer = getActionContainer();
        if (this.swipeContainer != null && this.actionContainer != null) {
            if (showSwipeLayout) {
                //swipe layout
                this.actionContainer.setVisibility(View.GONE);
                this.actionContainer.setOnLongClickListener(null);
                this.actionContainer.setOnClickListener(null);

                this.itemView.setOnClickListener(this.itemClickListener);

                this.swipeContainer.setVisibility(View.VISIBLE);
                this.swipeContainer.setOnLongClickListener(this.itemLongClickListener);

                // The listener is registered once per holder, on its first swipe-mode bind.
                if (!this.swipeListenerAdded) {
                    this.swipeListenerAdded = true;
                    this.swipeContainer.addSwipeListener(new SwipeLayout.SwipeListener() {

                        @Override
                        public void onStartOpen(SwipeLayout swipeLayout) {

                            //hide other open swipe layouts
                            BaseApplication.getEventBus().post(new SwipeLayoutEvent(swipeLayout));
                        }

                        @Override
                        public void onHandRelease(SwipeLayout swipeLayout, float dX, float dY) {

                        }

                        @Override
                        public void onStartClose(SwipeLayout swipeLayout) {

                        }

                        @Override
                        public void onOpen(SwipeLayout swipeLayout) {

                        }

                        @Override
                        public void onClose(SwipeLayout swipeLayout) {

                        }

                        @Override
                        public void onUpdate(SwipeLayout swipeLayout, int i, int i1) {

                        }
                    });
                }

                ImageView deleteAction = getDeleteAction();
                if (deleteAction != null) {
                    // The delete icon differs between load mode and the normal list.
                    PicassoHelper.loadImageSimple(context, loadingWatchList ? "btn_icon_pim_trash" : "btn_icon_pim_delete", deleteAction);
                    // A new listener replaces the previous one on each bind; it closes the row
                    // without animation and deletes the id read from the tag, i.e. the row
                    // currently bound.
                    deleteAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            swipeContainer.close(false);
                            long id = (long) itemView.getTag(ViewIds.fragment_pimwatchlist_itemclick_id_tag);
                            deleteItem(id);
                        }
                    });
                }

                ImageView image = getImage();
                if (image != null) {
                    PicassoHelper.loadImageWithError(context, getImagePath(cu), DrawableIds.icon_app, image);
                    // The icon is tinted with the primary colour only in load mode with an image
                    // path; the filter is cleared otherwise because the holder is reused for other
                    // rows.
                    if (getImagePath(cu) != null && loadingWatchList) {
                        image.setColorFilter(context.getResources().getColor(ColorRes.primary_color), PorterDuff.Mode.SRC_IN);
                    } else {
                        image.setColorFilter(null);
                    }
                }

                TextView title = getTitle();
                if (title != null) {
                    if (getItemTitle(cu) != null) {
                        title.setText(getItemTitle(cu));
                    }
                }

                TextView savedCount = getSavedCount();
                // A value of -1 means there is no count; e.g. in load mode a value of 5 shows "5",
                // while outside load mode the count is always hidden.
                if (loadingWatchList && getSavedCountValue(cu) != -1) {
                    savedCount.setVisibility(View.VISIBLE);
                    savedCount.setText(Integer.toString(getSavedCountValue(cu)));
                } else {
                    savedCount.setVisibility(View.GONE);
                }

                CheckBox checkedIndicator = getCheckedIndicator();
                if (checkedIndicator != null) {
                    // The tick shows only in load mode for an item id contained in the list;
                    // INVISIBLE keeps its space so the row does not shift.
                    if (loadingWatchList && selectedItemTrackerItems != null && selectedItemTrackerItems.size() > 0 && selectedItemTrackerItems.contains(getItemId(cu))) {
                        checkedIndicator.setVisibility(View.VISIBLE);
                    } else {
                        checkedIndicator.setVisibility(View.INVISIBLE);
                    }
                }

            } else {
                //actions
                this.swipeContainer.setVisibility(View.GONE);
                // Mirror of the swipe branch: the swipe layout loses its listeners and the click
                // handlers move to the action container; this layout has no delete icon and no
                // tick mark.
                this.swipeContainer.setOnLongClickListener(null);
                this.itemView.setOnClickListener(null);

                this.actionContainer.setVisibility(View.VISIBLE);
                this.actionContainer.setOnLongClickListener(this.itemLongClickListener);
                this.actionContainer.setOnClickListener(this.itemClickListener);

                ImageView actionImage = getActionImage();
                if (actionImage != null) {
                    PicassoHelper.loadImageWithError(context, getImagePath(cu), DrawableIds.icon_app, actionImage);
                    if (getImagePath(cu) != null && loadingWatchList) {
                        actionImage.setColorFilter(context.getResources().getColor(ColorRes.primary_color), PorterDuff.Mode.SRC_IN);
                    } else {
                        actionImage.setColorFilter(null);
                    }
                }

                TextView actionTitle = getActionTitle();
                if (actionTitle != null) {
                    if (getItemTitle(cu) != null) {
                        actionTitle.setText(getItemTitle(cu));
                    }
                }

                TextView actionSavedCount = getActionSavedCount();
                if (loadingWatchList && getSavedCountValue(cu) != -1) {
                    actionSavedCount.setVisibility(View.VISIBLE);
                    actionSavedCount.setText(Integer.toString(getSavedCountValue(cu)));
                } else {
                    actionSavedCount.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Reads the row's item id at the cursor's current position; it is stored as a tag and used for
     * the tick check.
     */
    protected abstract long getItemId(Cursor cu);

    protected abstract String getImagePath(Cursor cu);

    /**
     * Returns -1 when the row has no count to show.
     */
    protected abstract int getSavedCountValue(Cursor cu);

    protected abstract String getItemTitle(Cursor cu);

    protected abstract void deleteItem(long id);

    /**
     * Receives the row's item id, its adapter position at click time and its title.
     */
    protected abstract void onItemClick(long id, int position, String p);

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Values come from the tags set in bindItem, so the click acts on the row bound to
            // this holder at that moment.
            long id = (long) itemView.getTag(ViewIds.fragment_pimwatchlist_itemclick_id_tag);
            String title = (String) itemView.getTag(ViewIds.fragment_pimwatchlist_itemclick_title_tag);

            onItemClick(id, PimWatchlistViewHolder.this.getAdapterPosition(), title);
        }
    };

    View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Posts the adapter position for the fragment's long-click handler and returns true so
            // no normal click follows.
            BaseApplication.getEventBus().post(new ValueEvent(getAdapterPosition()));
            return true;
        }
    };

    /**
     * Despite its name this is an ItemDetailsLookup: it maps a touch point to the details of the
     * row under it.
     */
    static class WatchlistKeyProvider extends ItemDetailsLookup<Long> {

        private RecyclerView mRecyclerView;

        /**
         * Looks up the item details of the row under a touch event.
         *
         * @param recyclerView the backing RecyclerView
         */
        public WatchlistKeyProvider(RecyclerView recyclerView) {
            this.mRecyclerView = recyclerView;
        }

        @Override
        public ItemDetailsLookup.ItemDetails<Long> getItemDetails(MotionEvent e) {

            final View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());

            if (child != null) {
                final RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(child);

                if (holder instanceof PimWatchlistViewHolder) {
                    return ((PimWatchlistViewHolder) holder).getItemDetails();
                }
            }

            // Null means the touch is not on a row of this holder type, so the tracker sees no
            // item there.
            return null;
        }
    }

    /**
     * Key and position are the same number, e.g. position 4 has key 4L and back, so keys refer to
     * positions rather than to rows once the data changes.
     */
    static class PositionKeyProvider extends ItemKeyProvider<Long> {

        protected PositionKeyProvider() {
            // Scope 0 is the library's mapped scope, under which every position can be converted,
            // not only those on screen.
            super(0);
        }

        @Override
        public Long getKey(int position) {
            return (long) position;
        }

        @Override
        public int getPosition(Long key) {
            return key.intValue();
        }
    }

    /**
     * Position stays -1 until the first bind; the selection key always equals the position.
     */
    class WatchlistItemDetails extends ItemDetailsLookup.ItemDetails<Long> {

        private int position = -1;

        @Override
        public int getPosition() {
            return position;
        }

        @Override
        public Long getSelectionKey() {
            return (long) position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
