/*
 * Feeds a RecyclerView with address rows. The constructor casts the caller's LocationItem list
 * into a separate list of AddressItem entries, sorted by distance. That displayed list is what
 * getItemCount, getItemId and onBindViewHolder read. The sort methods reorder or rebuild the
 * displayed list but do not notify, so callers call notifyDataSetChanged afterwards. replaceItems
 * refills the shared source list. The filter builds a new displayed list from the source on a
 * worker thread, publishes it back and posts it on the application event bus. Each row is bound by
 * one of two holder classes, chosen by the grid flag.
 */
package de.almelor.project.android.core.location;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.almelor.project.android.baseui.recyclerlistview.ItemClickListener;
import de.almelor.project.android.core.database.AddressItem;
import de.almelor.project.android.core.event.AddressList;
import de.almelor.project.android.helper.PicassoHelper;
import de.almelor.project.android.location.base.LocationItem;

import app.base.BaseApplication;
import app.res.ids3.DrawableIds;
import app.res.ids3.ViewIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Adapter class for the location list.
 */
class LocationListAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * Decides in onCreateViewHolder which holder every row gets. The grid holder looks up
     * row_locationmapgrid ids and the list holder row_locationmaplist ids, so the layout resource
     * should match this flag. A view id missing from the inflated layout is skipped when binding.
     */
    private boolean gridMode = false;

    private Context context;
    private int layoutResId;
    /**
     * This is the caller's list itself, not a copy. replaceItems clears and refills it, and the
     * filter reads it under the adapter lock.
     */
    private List<LocationItem> sourceItems;
    private ItemClickListener<AddressItem> itemClickListener;
    /**
     * Holds what the RecyclerView shows: either a sorted cast copy of the source or a filter
     * result. Its size can therefore differ from sourceItems, and the sort methods use that
     * difference to tell a filtered view from a full one.
     */
    private ArrayList<AddressItem> displayedItems;
    private AddressFilter addressFilter;
    /**
     * Passed to every bind call. Rows show a distance only when it is non-null, and publishResults
     * sorts by distance only when it is set.
     */
    private Location currentLocation;

    LocationListAdapter(Context context, int resId, List<LocationItem> items, Location currentLocation, ItemClickListener<AddressItem> itemClickListener, boolean grid) {
        gridMode = grid;
        this.context = context;
        layoutResId = resId;
        sourceItems = items;
        this.itemClickListener = itemClickListener;

        // Only the first source item is checked; if it is an AddressItem, every item is cast, so a
        // list mixing other LocationItem types fails on the cast. An empty list shows as an empty
        // list.
        if (sourceItems != null && !sourceItems.isEmpty() && sourceItems.get(0) instanceof AddressItem) {
            // The field is still null when the constructor runs, so a fresh list is created here.
            if (displayedItems == null) {
                displayedItems = new ArrayList<AddressItem>();
            }
            for (LocationItem item : sourceItems) {
                displayedItems.add((AddressItem) item);
            }

            // Sorts ascending by distance, so the nearest address comes first. For example,
            // distances 1500, 200 and 800 end up as 200, 800, 1500.
            Collections.sort(displayedItems, (result, t1) -> Float.compare(result.getDistancetocurrentposition(), t1.getDistancetocurrentposition()));
        } else {
            displayedItems = new ArrayList<>();
        }

        this.currentLocation = currentLocation;
    }

    /**
     * Method to sort the locations by sort id.
     */
    void sortBySortId() {
        // A size difference means a filter result is on screen, so only those entries are
        // reordered. With equal sizes, the whole source is cast and sorted again.
        if (sourceItems != null && (displayedItems != null && displayedItems.size() != sourceItems.size())) {
            // Sort ids are unboxed with intValue and compared ascending. Ids 3, 1, 2 end up as 1,
            // 2, 3.
            Collections.sort(displayedItems, (result, t1) -> Float.compare(result.getSortid().intValue(), t1.getSortid().intValue()));
        } else if (sourceItems != null && !sourceItems.isEmpty() && sourceItems.get(0) instanceof AddressItem) {
            displayedItems = new ArrayList<>();
            for (LocationItem item : sourceItems) {
                displayedItems.add((AddressItem) item);
            }

            Collections.sort(displayedItems, (result, t1) -> Float.compare(result.getSortid().intValue(), t1.getSortid().intValue()));
        }
    }

    /**
     * Clears and refills the list the adapter was built with, which is the caller's own list, from
     * a copy of the given items, so passing that same list back keeps its entries. The displayed
     * items are rebuilt from the new source, nearest first.
     */
    public void replaceItems(List<LocationItem> items) {
        List<LocationItem> newItems = new ArrayList<>(items);
        // Holding the adapter lock keeps performFiltering from iterating sourceItems while it is
        // cleared and refilled.
        synchronized (this) {
            this.sourceItems.clear();
            this.sourceItems.addAll(newItems);
        }
        // Any filter result shown before is dropped, so the display returns to the whole source
        // even if a search text is still entered, because the filter is not run again.
        displayedItems = new ArrayList<>();
        if (!sourceItems.isEmpty() && sourceItems.get(0) instanceof AddressItem) {
            for (LocationItem item : sourceItems) {
                displayedItems.add((AddressItem) item);
            }
            Collections.sort(displayedItems, (result, t1) -> Float.compare(result.getDistancetocurrentposition(), t1.getDistancetocurrentposition()));
        }
        // Unlike the sort methods, this method notifies the RecyclerView itself.
        this.notifyDataSetChanged();
    }

    /**
     * Only stores the location. Rows pick it up on their next bind, so callers notify the adapter
     * afterwards, as the fragment does.
     */
    void setCurrentLocation(Location currentLocation) {
        this.currentLocation = currentLocation;
    }

    /**
     * Method to sort the locations after distance to current location.
     */
    void sortByDistance() {
        // Equal sizes are read as "no filter active", so the display is rebuilt from the full
        // source. A filtered list is only reordered in place. Both lists are read without the null
        // and type checks of sortBySortId, so both must already exist and the source must hold
        // only AddressItem entries.
        if (displayedItems.size() != sourceItems.size()) {
            Collections.sort(displayedItems, (result, t1) -> Float.compare(result.getDistancetocurrentposition(), t1.getDistancetocurrentposition()));
        } else {
            displayedItems = new ArrayList<>();
            for (LocationItem item : sourceItems) {
                displayedItems.add((AddressItem) item);
            }
            Collections.sort(displayedItems, new Comparator<AddressItem>() {
                @Override
                public int compare(AddressItem result, AddressItem t1) {
                    return Float.compare(result.getDistancetocurrentposition(), t1.getDistancetocurrentposition());
                }
            });
        }
    }

    @Override
    public Filter getFilter() {
        // Created on first use and then reused for every later query.
        if (addressFilter == null) {
            addressFilter = new AddressFilter();
        }

        return addressFilter;
    }

    @Override
    public int getItemCount() {
        // Reports zero rows as long as no displayed list exists.
        if (displayedItems == null) {
            return 0;
        }

        return displayedItems.size();
    }

    /**
     * Method to get the item id from the organization item on a specific position.
     *
     * @param position to get the item id.
     * @return the item id.
     */
    @Override
    public long getItemId(int position) {
        if (displayedItems.size() < position) {
            return -1;
        } else {
            return displayedItems.get(position).getOrganizationitemid();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder type follows gridMode from onCreateViewHolder. The position indexes
        // displayedItems, so it has to be below getItemCount.
        if (holder instanceof LocationListHolder) {
            final LocationListHolder locationListHolder = (LocationListHolder) holder;
            locationListHolder.bind(displayedItems.get(position), currentLocation, itemClickListener, position);
        } else if (holder instanceof LocationGridHolder) {
            final LocationGridHolder locationGridHolder = (LocationGridHolder) holder;
            locationGridHolder.bind(displayedItems.get(position), currentLocation, itemClickListener, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passes attachToRoot false because the RecyclerView attaches the row itself. Every row
        // uses the one layout given to the constructor.
        final View row = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        if (gridMode) {
            return new LocationGridHolder(row);
        } else {
            return new LocationListHolder(row);
        }
    }

    /**
     * Binds a grid cell: image with progress bar, title, street line (filled from the item's
     * subtitle) and distance. The city view is hidden in every cell.
     */
    private class LocationGridHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;
        private ImageView imageView;
        private TextView titleView;
        private TextView streetView;
        private TextView cityView;
        private TextView distanceView;

        LocationGridHolder(View row) {
            super(row);
        }

        /**
         * Getter for city view.
         *
         * @return city view.
         */
        TextView getCityView() {
            // Each view is looked up on first access and cached, so findViewById runs once per
            // view while it is found. A missing id leaves the field null, and the lookup is tried
            // again on the next call.
            if (cityView == null) {
                cityView = (TextView) itemView.findViewById(ViewIds.row_locationmapgrid_city);
            }
            return cityView;
        }

        /**
         * Getter for distance view.
         *
         * @return a distance view.
         */
        TextView getDistanceView() {
            if (distanceView == null) {
                distanceView = (TextView) itemView.findViewById(ViewIds.row_locationmapgrid_distance);
            }
            return distanceView;
        }

        /**
         * Getter for image view.
         *
         * @return a image view.
         */
        public ImageView getImageView() {
            if (imageView == null) {
                imageView = (ImageView) itemView.findViewById(ViewIds.row_locationmapgrid_image);
            }
            return imageView;
        }

        /**
         * Getter for progress bar.
         *
         * @return the progress bar view.
         */
        ProgressBar getProgressBar() {
            if (progressBar == null) {
                progressBar = (ProgressBar) itemView.findViewById(ViewIds.progressbar);
            }
            return progressBar;
        }

        /**
         * Getter for street view.
         *
         * @return a street view.
         */
        TextView getStreetView() {
            if (streetView == null) {
                streetView = (TextView) itemView.findViewById(ViewIds.row_locationmapgrid_street);
            }
            return streetView;
        }

        /**
         * Getter for the title view.
         *
         * @return the title view.
         */
        public TextView getTitleView() {
            if (titleView == null) {
                titleView = (TextView) itemView.findViewById(ViewIds.row_locationmapgrid_title);
            }
            return titleView;
        }

        /**
         * Method to bind a location list item to the view holder.
         *
         * @param item        the item to bind.
         * @param location    the current location.
         * @param clickListener the click listener.
         * @param position    the position in the list.
         */
        void bind(final AddressItem item, Location location, ItemClickListener<AddressItem> clickListener, int position) {
            // The lambda captures this item and position. The listener is only replaced on binds
            // that pass a non-null listener.
            if (clickListener != null) {
                itemView.setOnClickListener(v -> {
                    clickListener.onItemClick(item, itemView, position);
                });
            }

            ImageView imageView = getImageView();
            if (imageView != null) {
                PicassoHelper.loadImageWithProgressHideOnError(context, item.getImage(), imageView, getProgressBar(), true);
            }

            TextView textView = getTitleView();
            if (textView != null) {
                // getTitle and getSubtitle are read without null checks, so items given to this
                // adapter need non-null values. An empty string hides the view with GONE, so it
                // takes no space in the cell.
                if (!item.getTitle().isEmpty()) {
                    textView.setText(item.getTitle());
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }

            textView = getStreetView();
            if (textView != null) {
                if (!item.getSubtitle().isEmpty()) {
                    textView.setText(item.getSubtitle());
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }

            textView = getCityView();
            if (textView != null) {
                // The city line stays hidden whatever the item holds.
                textView.setVisibility(View.GONE);
            }

            textView = getDistanceView();
            if (textView != null) {
                // A distance shows only when a current location is known and the item's
                // coordinates are not both exactly 0. An item at latitude 0, longitude 0 shows
                // none.
                if (location != null && (item.getLatitude() != 0 || item.getLongitude() != 0)) {
                    // Values of 1000 and above are shown in kilometres with one decimal, lower
                    // values as truncated whole metres. For example, 1530 gives "1.5 km" (decimal
                    // mark from the default locale), and 999.7 gives "999 m".
                    if (item.getDistancetocurrentposition() >= 1000) {
                        textView.setText(String.format(Locale.getDefault(), "%.1f km", item.getDistancetocurrentposition() / 1000));
                    } else {
                        textView.setText(String.format(Locale.getDefault(), "%d m", (int) item.getDistancetocurrentposition()));
                    }
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Binds a list row: image, title, subtitle and distance. Unlike the grid holder it has no
     * progress bar and no city view, and it passes the launcher drawable id to the image loader.
     */
    private class LocationListHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView titleView;
        private TextView subtitleView;
        private TextView distanceView;

        LocationListHolder(View row) {
            super(row);
        }

        /**
         * Getter for distance view.
         *
         * @return a distance view.
         */
        TextView getDistanceView() {
            // Looked up lazily and cached, the same way as the grid holder's views.
            if (distanceView == null) {
                distanceView = (TextView) itemView.findViewById(ViewIds.row_locationmaplist_distance);
            }
            return distanceView;
        }

        /**
         * Getter for image view.
         *
         * @return a image view.
         */
        public ImageView getImageView() {
            if (imageView == null) {
                imageView = (ImageView) itemView.findViewById(ViewIds.row_locationmaplist_image);
            }
            return imageView;
        }

        /**
         * Getter for subtitle view.
         *
         * @return a subtitle view.
         */
        public TextView getSubtitleView() {
            if (subtitleView == null) {
                subtitleView = (TextView) itemView.findViewById(ViewIds.row_locationmaplist_subtitle);
            }
            return subtitleView;
        }

        /**
         * Getter for the title view.
         *
         * @return the title view.
         */
        public TextView getTitleView() {
            if (titleView == null) {
                titleView = (TextView) itemView.findViewById(ViewIds.row_locationmaplist_title);
            }
            return titleView;
        }

        /**
         * Method to bind a location list item to the view holder.
         *
         * @param item        the item to bind.
         * @param location    the current location.
         * @param clickListener the click listener.
         * @param position    the position in the list.
         */
        void bind(final AddressItem item, Location location, ItemClickListener<AddressItem> clickListener, int position) {
            if (clickListener != null) {
                // Same click wiring as the grid holder, capturing this item and position. It is
                // only set when a listener is given.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickListener.onItemClick(item, itemView, position);
                    }
                });
            }

            ImageView imageView = getImageView();
            if (imageView != null) {
                PicassoHelper.loadImageWithError(context, item.getImage(), DrawableIds.ic_launcher, imageView);
            }

            TextView textView = getTitleView();
            if (textView != null) {
                if (! item.getTitle().isEmpty()) {
                    textView.setText(item.getTitle());
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }

            textView = getSubtitleView();
            if (textView != null) {
                // Same visibility rule as the title: an empty subtitle hides the view, and a null
                // one is not allowed.
                if (! item.getSubtitle().isEmpty()) {
                    textView.setText(item.getSubtitle());
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }

            textView = getDistanceView();
            if (textView != null) {
                // Follows the same distance rules as the grid cell: hidden without a current
                // location or for an item at 0,0, otherwise kilometres from 1000 upward and whole
                // metres below.
                if (location != null && (item.getLatitude() != 0 || item.getLongitude() != 0)) {
                    if (item.getDistancetocurrentposition() >= 1000) {
                        textView.setText(String.format(Locale.getDefault(), "%.1f km", item.getDistancetocurrentposition() / 1000));
                    } else {
                        textView.setText(String.format(Locale.getDefault(), "%d m", (int) item.getDistancetocurrentposition()));
                    }
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Searches the whole source list, not the currently displayed one. Each query therefore starts
     * from all items, and typing a longer query never depends on the earlier result.
     */
    private class AddressFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();

            // A null or empty query yields every source item, which restores the full list.
            if (constraint != null && constraint.toString().length() > 0) {
                List<AddressItem> filteredAddressItems = new ArrayList<>();
                List<AddressItem> allAddressItems = new ArrayList<>();

                // Only the copy is made under the lock, and the matching below runs on that copy.
                // This keeps replaceItems waiting just for the copy.
                synchronized (LocationListAdapter.this) {
                    for (LocationItem item : sourceItems) {
                        // Every source item is cast to AddressItem, so the source must hold only
                        // that type.
                        allAddressItems.add((AddressItem) item);
                    }
                }

                for (AddressItem address : allAddressItems) {
                    // Case-insensitive substring match, using the default locale, against title,
                    // information, city, street, parent name, zip and country. Because && binds
                    // tighter than ||, each null check guards only its own field. The title has no
                    // check, so it must be non-null. Example: the query "Ber" matches an item
                    // whose city is "berlin".
                    if (address.getTitle().toLowerCase(Locale.getDefault()).contains(constraint.toString().toLowerCase(Locale.getDefault())) ||
                            address.getInformation() != null && address.getInformation().toLowerCase(Locale.getDefault()).contains(constraint.toString().toLowerCase(Locale.getDefault())) ||
                            address.getCity() != null && address.getCity().toLowerCase(Locale.getDefault()).contains(constraint.toString().toLowerCase(Locale.getDefault())) ||
                            address.getStreet() != null && address.getStreet().toLowerCase(Locale.getDefault()).contains(constraint.toString().toLowerCase(Locale.getDefault())) ||
                            address.getParentName() != null && address.getParentName().toLowerCase(Locale.getDefault()).contains(constraint.toString().toLowerCase(Locale.getDefault())) ||
                            address.getZip() != null && address.getZip().toLowerCase(Locale.getDefault()).contains(constraint.toString().toLowerCase(Locale.getDefault())) ||
                            address.getCountry() != null && address.getCountry().toLowerCase(Locale.getDefault()).contains(constraint.toString().toLowerCase(Locale.getDefault()))) {
                        filteredAddressItems.add(address);
                    }
                }

                // Results keep source order. publishResults sorts them by distance when a current
                // location is set.
                filterResults.count = filteredAddressItems.size();
                filterResults.values = filteredAddressItems;
            } else {
                // The source is copied under the adapter lock, which replaceItems also holds while
                // it changes sourceItems.
                synchronized (LocationListAdapter.this) {
                    List<AddressItem> allAddressItems = new ArrayList<>();

                    for (LocationItem item : sourceItems) {
                        allAddressItems.add((AddressItem) item);
                    }

                    filterResults.values = allAddressItems;
                    filterResults.count = allAddressItems.size();
                }
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread. performFiltering always stores an ArrayList in values, so
            // the raw cast holds, and the result replaces the displayed list outright.
            displayedItems = (ArrayList) results.values;

            // Without a current location the results stay in source order.
            if (currentLocation != null) {
                Collections.sort(displayedItems, new Comparator<AddressItem>() {
                            @Override
                            public int compare(AddressItem result, AddressItem t1) {
                                return Float.compare(result.getDistancetocurrentposition(), t1.getDistancetocurrentposition());
                            }
                        });
            }

            // Notifies before posting, so the list is already refreshed when subscribers react.
            notifyDataSetChanged();

            // Posts the filtered addresses so subscribers such as
            // LocationMapListFragment.onCoreLocationMapListFilterEvent can show the same set on
            // the map.
            BaseApplication.getEventBus().post(new AddressList(displayedItems));
        }
    }
}
