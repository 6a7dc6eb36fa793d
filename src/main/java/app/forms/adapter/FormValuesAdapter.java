/*
 * Shows form value items as RecyclerView rows under sticky section headers, lets the user select
 * one or several of them, and narrows the shown rows by a text query. The constructor copies the
 * given items into two lists. items keeps every value and its selection state. filteredItems is
 * what the row, header and count callbacks read by position. The filter builds a new filteredItems
 * from items on its worker thread and swaps it in when it publishes; toggleItem flips selection on
 * the shared item objects and then redraws.
 */
package app.forms.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import app.resources.strings.ColorResources;
import app.resources.strings.DrawableRes;
import app.resources.strings.LayoutIds;
import app.resources.strings.ViewIds;

import de.almelor.project.android.baseui.recyclerlistview.ItemClickListener;
import de.almelor.project.android.forms.gson.SO_FormValuesItem;
import de.almelor.project.android.helper.PicassoHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FormValuesAdapter extends RecyclerView.Adapter<FormValuesAdapter.ItemViewHolder>
        implements StickyHeaderAdapter<FormValuesAdapter.SectionViewHolder> {
    /**
     * Full list of values, a copy of the constructor argument, so later changes to the caller's
     * list do not show here.
     */
    private ArrayList<SO_FormValuesItem> items;
    /**
     * Rows currently shown: the same item objects as items, either all of them or the subset the
     * last filter pass kept.
     */
    private ArrayList<SO_FormValuesItem> filteredItems;
    private Context context;
    private final ItemClickListener<SO_FormValuesItem> listener;
    private ItemFilter filter;
    private int layoutResId;
    /**
     * Set in the constructor when at least one item has a non-empty image value; each row passes
     * its negation to the image loader.
     */
    protected boolean hasImages = false;
    /**
     * When false, toggleItem clears every selection before flipping the target, so at most one
     * item ends up selected.
     */
    private boolean multiSelect;

    /**
     * Scans all items, not only the filtered ones, so selections hidden by a query are still
     * returned. Gives null when the adapter holds no items, and an empty list when items exist but
     * none is selected.
     */
    public List<SO_FormValuesItem> getSelectedItems() {
        if (items == null || items.size() == 0) return null;

        List<SO_FormValuesItem> list = new ArrayList<SO_FormValuesItem>();

        for (SO_FormValuesItem item : items) {
            if (item.isSelected()) {
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public void onBindHeaderViewHolder(SectionViewHolder viewHolder, int position) {
        // Skips binding when the position is past the end of filteredItems or the item there is
        // null.
        if (viewHolder != null && filteredItems != null && filteredItems.size() > position
                && filteredItems.get(position) != null) {
            viewHolder.bindSection(filteredItems.get(position));

        }

    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        if (holder != null && filteredItems != null && filteredItems.size() > position
                && filteredItems.get(position) != null) {
            holder.bind(filteredItems.get(position), listener);
        }
    }

    @Override
    public SectionViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Headers always use the fixed section row layout, inflated without attaching, since
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.row_selectlist_section,
                parent, false);
        return new SectionViewHolder(view);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Both lists are separate copies over the same item objects; a null argument gives two empty
     * lists. hasImages is worked out only here, so setItems never changes it.
     */
    public FormValuesAdapter(Context context, int layoutResId, List<SO_FormValuesItem> items, boolean multiSelect,
                             final ItemClickListener<SO_FormValuesItem> listener) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.listener = listener;
        this.items = items != null ? new ArrayList<SO_FormValuesItem>(items) : new ArrayList<SO_FormValuesItem>();
        if (items != null) {
            this.filteredItems = new ArrayList<SO_FormValuesItem>(items);
        } else {
            this.filteredItems = new ArrayList<SO_FormValuesItem>();
        }
        this.multiSelect = multiSelect;
        if (items != null) {
            for (SO_FormValuesItem item : items) {
                if (item.getImage() != null && !item.getImage().isEmpty()) {
                    hasImages = true;
                }

            }
        }


    }

    /**
     * Replaces the contents of items in place; filteredItems keeps the rows of the last filter
     * pass until the filter runs again. The argument must not be null.
     */
    public void setItems(List<SO_FormValuesItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void toggleItem(SO_FormValuesItem item) {
        if (items != null && filteredItems != null) {

            if (!multiSelect) {

                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setSelected(false);
                }
            }

            // The item must be in items, otherwise indexOf gives -1 and get throws. Example in
            // single-select mode with the item already selected: the loop sets it false, then this
            // line sets it true again, so it stays selected; in multi-select mode the same call
            // turns it off.
            items.get(items.indexOf(item)).setSelected(!items.get(items.indexOf(item)).isSelected());

            notifyDataSetChanged();
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Each row's header id is its item's section id; 0 is returned only when filteredItems is
        // null or holds null at that position.
        if (filteredItems != null && filteredItems.get(position) != null) {
            return filteredItems.get(position).getSectionId();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return filteredItems == null ? 0 : filteredItems.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Row holder whose child views are found on first use and cached; a layout without a given id
     * yields null, which bind checks before use.
     */
    protected class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView subtitleView;
        private AppCompatImageView imageView;
        private AppCompatCheckBox checkIndicator;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        public AppCompatCheckBox getCheckIndicator() {
            if (checkIndicator == null) {
                checkIndicator = (AppCompatCheckBox) itemView.findViewById(ViewIds.row_selectlist_checkindicator);
            }
            return checkIndicator;
        }

        public AppCompatImageView getImageView() {
            if (imageView == null) {
                imageView = (AppCompatImageView) itemView.findViewById(ViewIds.row_selectlist_image);
            }
            return imageView;
        }

        public TextView getSubtitleView() {
            if (subtitleView == null) {
                subtitleView = (TextView) itemView.findViewById(ViewIds.row_selectlist_subtitle);
            }
            return subtitleView;
        }

        public TextView getTitleView() {
            if (titleView == null) {
                titleView = (TextView) itemView.findViewById(ViewIds.row_selectlist_title);
            }
            return titleView;
        }

        /**
         * Holders are recycled, so visibility of title, subtitle and check mark is set in both
         * branches and a reused row never keeps a previous item's state.
         */
        public void bind(final SO_FormValuesItem item, final ItemClickListener<SO_FormValuesItem> listener) {
            if (listener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the adapter position at click time, not the position this row
                        // was bound at.
                        listener.onItemClick(item, itemView, getAdapterPosition());
                    }
                });
            }

            // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < 16) {
                itemView.setBackgroundDrawable(context.getResources().getDrawable(DrawableRes.selector_listview_forms));
            } else {
                itemView.setBackground(context.getResources().getDrawable(DrawableRes.selector_listview_forms));
            }

            AppCompatImageView imageView = getImageView();
            if (imageView != null) {
                PicassoHelper.loadImageHideOnError(context, item.getImage(), imageView,
                        !hasImages);
            }

            TextView titleView = getTitleView();
            if (titleView != null) {
                if (item.getTitle() != null && !item.getTitle().isEmpty()) {
                    titleView.setText(item.getTitle());
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.GONE);
                }
                titleView.setTextColor(context.getResources().getColor(ColorResources.textColorPrimary));
            }

            TextView subtitleView = getSubtitleView();
            if (subtitleView != null) {
                if (item.getSubtitle() != null && !item.getSubtitle().isEmpty()) {
                    subtitleView.setText(item.getSubtitle());
                    subtitleView.setVisibility(View.VISIBLE);
                } else {
                    subtitleView.setVisibility(View.GONE);
                }
            }

            CheckBox checkIndicator = getCheckIndicator();
            if (checkIndicator != null) {
                // The check mark is shown only for selected items and removed from layout
                // otherwise.
                if (item.isSelected()) {
                    checkIndicator.setVisibility(View.VISIBLE);
                } else {
                    checkIndicator.setVisibility(View.GONE);
                }
            }

        }

    }

    /**
     * Header holder showing the item's section name in a view found by the same id as the row
     * title.
     */
    protected class SectionViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public SectionViewHolder(View itemView) {
            super(itemView);
        }

        public TextView getTitleView() {
            if (titleView == null) {
                titleView = (TextView) itemView.findViewById(ViewIds.row_selectlist_title);
            }
            return titleView;
        }

        public void bindSection(final SO_FormValuesItem item) {
            itemView.setOnClickListener(null);

            TextView titleView = getTitleView();
            if (titleView != null) {
                if (item.getSectionName() != null && !item.getSectionName().isEmpty()) {
                    titleView.setText(item.getSectionName());
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.GONE);
                }

            }

        }

    }

    /**
     * One shared filter; calling filter with a query updates the shown rows, and a null or empty
     * query shows all items again.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new ItemFilter();
        }
        return filter;
    }

    /**
     * Implementierung des Filterns für die Items
     *
     */
    private class ItemFilter extends Filter {
        /**
         * A non-empty query keeps each item whose title, subtitle or section name contains it,
         * ignoring case in the default locale. Example: query "ab" keeps an item titled "Cable"
         * and one with subtitle "ABC". The title is read without a null check, so items need a
         * title when a query is given.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.toString().length() > 0) {
                final ArrayList<SO_FormValuesItem> filteredItems = new ArrayList<SO_FormValuesItem>();
                // Loops over a copy of items taken now, so changes to items during the loop do not
                // reach it.
                for (SO_FormValuesItem item : new ArrayList<SO_FormValuesItem>(items)) {
                    // search title, subtitle or section
                    if (item.getTitle().toLowerCase(Locale.getDefault())
                            .contains(constraint.toString().toLowerCase(Locale.getDefault()))
                            || (item.getSubtitle() != null && item.getSubtitle().toLowerCase(Locale.getDefault())
                            .contains(constraint.toString().toLowerCase(Locale.getDefault())))
                            || (item.getSectionName() != null
                            && item.getSectionName().toLowerCase(Locale.getDefault())
                            .contains(constraint.toString().toLowerCase(Locale.getDefault())))) {
                        filteredItems.add(item);
                    }

                }
                results.count = filteredItems.size();
                results.values = filteredItems;
            } else {
                synchronized (this) {
                    final ArrayList<SO_FormValuesItem> filteredItems = new ArrayList<SO_FormValuesItem>(items);
                    results.values = filteredItems;
                    results.count = filteredItems.size();
                }
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread: swaps in the list built by performFiltering and redraws
            // every row.
            filteredItems = (ArrayList<SO_FormValuesItem>) results.values;
            notifyDataSetChanged();

        }
    }

}
