/*
 * Feeds a RecyclerView with FeedItems and supports a case-insensitive title search. allItems keeps
 * the full data set, while items holds the list currently displayed. filter lowercases the query,
 * builds the matching list on an io thread, then swaps it in and notifies on the main thread.
 * setItems replaces the full set and reapplies the last query. Each view holder shows the title,
 * an optional description and a thumbnail taken from the first enclosure.
 */
package de.almelor.project.android.core.rss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.almelor.project.android.baseui.recyclerlistview.ItemClickListener;
import de.almelor.project.android.helper.PicassoHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.NewsViewHolder> {
    /**
     * The displayed list: at first the caller's list itself, later each new list produced by
     * filter.
     */
    private List<FeedItem> items = null;
    /**
     * Private copy used as the source for every filter run, so filtering never loses items.
     */
    private List<FeedItem> allItems = null;
    private int itemLayoutId = -1;
    private boolean showImages = false;
    private ItemClickListener<FeedItem> clickListener = null;
    /**
     * Last query, already lowercased; an empty string means no filtering.
     */
    private String query = "";

    /**
     * objects must not be null, because copying it into a new ArrayList would throw.
     */
    NewsListAdapter(int itemLayoutId, List<FeedItem> objects,boolean showImages, ItemClickListener<FeedItem> clickListener) {
        this.items = objects;
        allItems = new ArrayList<>(this.items);
        this.itemLayoutId = itemLayoutId;
        this.showImages = showImages;
        this.clickListener = clickListener;
    }

    /**
     * Matches lowercased titles against q, which filter has already lowercased. Example: query
     * "Rss" becomes "rss" and matches the title "New RSS feed".
     */
    private List<FeedItem> filterItems(List<FeedItem> list, String q) {
        List<FeedItem> result = new ArrayList<>();
        if (q.isEmpty()) result.addAll(list);
        else {
            for (FeedItem item : list) {
                if (item.getTitle().toLowerCase().contains(q)) result.add(item);
            }
        }
        return result;
    }

    public void filter(String s) {
        // A null or empty query is normalised to "" so filterItems returns the whole list.
        query = s == null || s.isEmpty() ? "" : s.toLowerCase();
        // filtering runs in the background, the result is applied on the main thread
        Observable.fromCallable(() -> filterItems(allItems, query))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((v) -> {
                    // The list is replaced rather than changed in place, so onBindViewHolder only
                    // sees a new list on the main thread together with the notify.
                    this.items = v;
                    notifyDataSetChanged();
                });
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so the same item gets a different id once filtering moves it.
        return position;
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        holder.bind(items.get(position), clickListener);
    }

    @NonNull
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent for layout params but not attached, as
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
        return new NewsViewHolder(view, parent.getContext(), showImages);
    }

    @Override
    public int getItemCount() {
        // Returns 0 when no list is set.
        return items == null ? 0 : items.size();
    }

    public void setItems(List<FeedItem> items) {
        // A null list is ignored and the current data stays.
        if (items != null) {
            allItems = new ArrayList<>(items);
            // Reapplies the active search so new data appears already filtered.
            filter(query);
        }
    }

    /**
     * Looks up child views lazily and caches them; a row layout may lack any of them, so bind
     * null-checks each one.
     */
    class NewsViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView = null;
        private TextView subtextView = null;
        private ImageView thumbView = null;

        private View itemView = null;
        private Context context = null;
        private boolean showImages = false;

        NewsViewHolder(View itemView, Context context, boolean showImages) {
            super(itemView);
            this.itemView = itemView;
            this.context = context;
            this.showImages = showImages;
        }

        TextView getSubtextView() {
            if (subtextView == null) subtextView = itemView.findViewById(ViewIds.news_row_subtext);
            return subtextView;
        }

        ImageView getThumbView() {
            if (thumbView == null) thumbView = itemView.findViewById(ViewIds.news_row_imagethumb);
            return thumbView;
        }

        TextView getTitleView() {
            if (titleView == null) titleView = itemView.findViewById(ViewIds.news_row_titletext);
            return titleView;
        }

        public void bind(FeedItem item, ItemClickListener<FeedItem> clickListener) {
            if (clickListener != null) {
                // getAdapterPosition is read at click time, so it reflects the row's position
                // then, not at bind time.
                itemView.setOnClickListener(view -> clickListener.onItemClick(item, itemView, getAdapterPosition()));
            }

            ImageView imageView = getThumbView();
            if (imageView != null) {
                // The image is reset first so a recycled row never keeps the previous item's
                // picture while loading or when there is no image.
                imageView.setImageResource(DrawableIds.ic_launcher);
                // Only the first enclosure is checked, and its type must be exactly image/jpeg,
                // image/jpg or image/png.
                if (showImages && item.getEnclosures() != null && item.getEnclosures().get(0) != null &&
                        (
                                item.getEnclosures().get(0).getType().equals("image/jpeg") ||
                                        item.getEnclosures().get(0).getType().equals("image/jpg") ||
                                        item.getEnclosures().get(0).getType().equals("image/png")
                        )) {
                    PicassoHelper.loadImageSimple(context, item.getEnclosures().get(0).getUrl(), imageView);
                }
            }
            TextView titleView = getTitleView();
            if (titleView != null) {
                titleView.setText(item.getTitle());

                TextView subTextView = getSubtextView();
                if (subTextView != null) {
                    // Without a description the subtext is hidden and the title may use two lines;
                    // otherwise title and subtext get one line each.
                    if (item.getDescription() == null || item.getDescription().isEmpty()) {
                        subTextView.setVisibility(View.GONE);
                        titleView.setMaxLines(2);
                    } else {
                        subTextView.setText(item.getDescription());
                        subTextView.setVisibility(View.VISIBLE);
                        titleView.setMaxLines(1);
                    }
                }
            }
        }
    }
}
