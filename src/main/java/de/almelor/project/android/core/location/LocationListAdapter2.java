/*
 * Binds organization items to rows with a title, a subtitle and an image, and turns a row click
 * into a prepared InformationDetailFragment handed to the ItemClickListener. The adapter keeps its
 * own copy of the items. updateItems moves that copy to a new list by removing, inserting and then
 * moving items, with a notification for each step. replaceItems swaps the whole content with a
 * single full refresh. Items are matched with OrganizationItem.equals.
 */
package de.almelor.project.android.core.location;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.almelor.project.android.baseui.recyclerlistview.ItemClickListener;
import de.almelor.project.android.core.database.OrganizationItem;
import de.almelor.project.android.core.informationdetail.InformationDetailFragment;
import de.almelor.project.android.helper.PicassoHelper;

import app.res.ids3.DrawableIds;
import app.res.ids3.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class LocationListAdapter2 extends RecyclerView.Adapter<LocationListAdapter2.LocationViewHolder> {

    /**
     * Shared by every row, so the one-second click guard also blocks a quick click on a different
     * row.
     */
    private long lastClickTime = 0;
    private int layoutId;
    private ArrayList<OrganizationItem> items;
    private ItemClickListener listener;
    /**
     * Passed into each detail fragment's arguments as its parent configuration id.
     */
    private long parentConfigurationId;


    protected class LocationViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTextView;
        private TextView subTitleTextView;
        private Context context;
        private ImageView imageView;

        public LocationViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
        }

        public ImageView getImageView() {
            // Views are looked up once per holder and cached, because bind runs again every time
            // the holder is recycled.
            if(imageView == null) {
                imageView = itemView.findViewById(ViewIds.row_locationlist_image);
            }
            return imageView;
        }

        public TextView getSubTitleTextView() {
            if(subTitleTextView == null) {
                subTitleTextView = itemView.findViewById(ViewIds.row_locationlist_subtitle);
            }
            return subTitleTextView;
        }

        public TextView getTitleTextView() {
            if(titleTextView == null) {
                titleTextView = itemView.findViewById(ViewIds.row_locationlist_title);
            }
            return titleTextView;
        }


        public void bind(final OrganizationItem item, final ItemClickListener listener, final int position) {
            // A new listener is set on each bind, so a click uses the item and position currently
            // bound to this recycled view.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // ignore clicks that follow the previous one within a second
                    if ((System.currentTimeMillis()-1000) > lastClickTime && listener != null) {
                        lastClickTime = System.currentTimeMillis();

                        if (listener != null) {
                            InformationDetailFragment informationDetailFragment = new InformationDetailFragment();

                            Bundle bundle = new Bundle();
                            // The item id is stored under two keys, one as the detail id and one
                            // as the selected property.
                            bundle.putLong("SO_InformationDetailFragment_Id", item.getId());
                            bundle.putInt("SO_InformationDetailFragment_InformationType", 2);
                            bundle.putLong("SO_InformationDetailFragment_ParentConfigurationId", parentConfigurationId);
                            // A null title is stored as an empty string.
                            String title = item.getTitleForAdapter()!=null && !item.getTitleForAdapter().isEmpty()?item.getTitleForAdapter():"";
                            bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
                            bundle.putLong("SO_CoreBaseFragment_SelectedPropertyId", item.getId());
                            bundle.putInt("SO_CoreBaseFragment_SelectedPropertyType", 2);
                            informationDetailFragment.setArguments(bundle);
                            listener.onItemClick(informationDetailFragment, itemView, position); //delegate to item click listener
                        }
                    }
                }
            });
            TextView titleTextView = getTitleTextView();
            if(titleTextView != null) {
                // Both branches set visibility, so a recycled row hidden for an item without a
                // title shows again for the next item that has one.
                if(item.getTitleForAdapter() != null && !item.getTitleForAdapter().isEmpty()) {
                    titleTextView.setText(item.getTitleForAdapter());
                    titleTextView.setVisibility(View.VISIBLE);
                } else {
                    titleTextView.setVisibility(View.GONE);
                }
            }
            TextView subTitleTextView = getSubTitleTextView();
            if(subTitleTextView != null) {
                if(item.getSubtitleForAdapter() != null && !item.getSubtitleForAdapter().isEmpty()) {
                    subTitleTextView.setText(item.getSubtitleForAdapter());
                    subTitleTextView.setVisibility(View.VISIBLE);
                } else {
                    subTitleTextView.setVisibility(View.GONE);
                }
            }
            ImageView imageView = getImageView();
            if(imageView != null) {
                // The launcher icon is shown if the image cannot be loaded.
                PicassoHelper.loadImageWithError(context, item.getImage(), DrawableIds.ic_launcher, imageView);
            }
        }
    }


    public LocationListAdapter2(int layoutId, ArrayList<OrganizationItem> items, long parentConfigurationId, ItemClickListener listener) {
        this.layoutId = layoutId;
        this.listener = listener;
        // Copies the list, so a caller that refills its own list later does not change the rows
        // without a notification.
        this.items = new ArrayList<>(items);
        this.parentConfigurationId = parentConfigurationId;
    }

    public void insertItem(int position, OrganizationItem addressItem) {
        items.add(position, addressItem);
        notifyItemInserted(position);
    }


    /**
     * Walks the target list in order and inserts each absent item at its target index. For
     * example, with rows [A, C] and target [A, B, C], B is absent at index 1 and is inserted
     * there, giving [A, B, C].
     */
    private void addMissing(final List<OrganizationItem> allItems) {
        for (int idx = 0, count = allItems.size(); idx < count; ++idx) {
            final OrganizationItem item = allItems.get(idx);
            if (!items.contains(item)) {
                insertItem(idx, item);
            }
        }
    }

    /**
     * Walks the target from the end and moves each present item to its target index; items not
     * found are skipped.
     */
    private void reorder(final List<OrganizationItem> allItems) {
        for (int idx = allItems.size() - 1; idx >= 0; --idx) {
            final OrganizationItem item = allItems.get(idx);
            final int idxOld = items.indexOf(item);
            if (idxOld >= 0 && idxOld != idx) {
                moveItem(idxOld, idx);
            }
        }
    }

    private void removeMissing(final List<OrganizationItem> allItems) {
        // Walks backwards so that removing a row does not shift rows still to be checked.
        for (int idx = items.size() - 1; idx >= 0; --idx) {
            final OrganizationItem item = items.get(idx);
            if (!allItems.contains(item)) {
                removeItem(idx);
            }
        }
    }



    public void updateItems(List<OrganizationItem> items) {
        // Removal runs first, so the rows are a subset of the target before inserting, which keeps
        // insert indices in range for lists of distinct items. reorder then fixes any remaining
        // order differences.
        removeMissing(items);
        addMissing(items);
        reorder(items);
    }

    public void moveItem(int fromPosition, int toPosition) {
        final OrganizationItem item = items.remove(fromPosition);
        items.add(toPosition, item);
        // Notifies a move, so RecyclerView animates the row instead of redrawing the list.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onBindViewHolder(LocationViewHolder holder, int position) {

        // Skips positions past the end and null entries, leaving the row's earlier content as it
        // was.
        if(items.size() > position && items.get(position) != null) {
            holder.bind(items.get(position), listener, position);
        }


    }

    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new LocationViewHolder(view, parent.getContext());
    }

    public void replaceItems(ArrayList<OrganizationItem> items){
        this.items.clear();
        this.items.addAll(items);
        // Signals a full data-set change, so all rows are rebound without item animations.
        notifyDataSetChanged();
    }

    public OrganizationItem removeItem(final int position) {
        final OrganizationItem model = items.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    @Override
    public int getItemCount() {
        return items==null ? 0 : items.size();
    }

    @Override
    public long getItemId(final int position) {

        // Positions past the end return -1 instead of failing.
        if (items.size()>position)
            return items.get(position).getId();
        else
            return -1;
    }
}
