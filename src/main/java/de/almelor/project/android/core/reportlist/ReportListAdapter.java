/*
 * Feeds a RecyclerView with report entries under header rows and keeps them in step with fresh
 * lists through per-item change notifications. updateItems reconciles the held copy with a new
 * list by removing, then inserting, then moving entries. findFirstPending and findFirstRefreshing
 * pick an entry by status and remember it in selectedItem. updateItemStatus clears selectedItem,
 * and row clicks on that entry are ignored. Item rows post FormContentHolder events on click or
 * long click. Header rows show the date of each item's time and are grouped by getHeaderId.
 */
package de.almelor.project.android.core.reportlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import app.res.ids3.DimenIds;
import app.res.ids3.DrawableIds;
import app.res.ids3.ViewIds;
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import de.almelor.project.android.core.database.FormContentItem;
import de.almelor.project.android.core.event.FormContentHolder;
import de.almelor.project.android.core.stringresources.StringResolver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ReportListAdapter extends RecyclerView.Adapter<ReportListAdapter.ItemViewHolder> implements StickyHeaderAdapter<ReportListAdapter.SectionViewHolder>
{
    /**
     * A copy of the constructor's list, so later changes to the caller's list do not reach it. It
     * is never null after construction.
     */
    private ArrayList<ReportListItem> items;
    private int itemLayoutResId;
    private int sectionLayoutResId;
    /**
     * Compared with the assignee and assigner ids to choose the subtitle, and with the owner id to
     * allow long-click events.
     */
    private long currentUserId;
    /**
     * The entry last returned by a findFirst method. Clicks on this exact instance post nothing
     * until updateItemStatus clears it.
     */
    private FormContentItem selectedItem;
    /**
     * The identifier that findFirstPending skips; null skips none.
     */
    private String identifierFilter;

    public ReportListAdapter(final int itemLayoutResId, final int sectionLayoutResId, final ArrayList<ReportListItem> items, final long currentUserId)
    {
        this.itemLayoutResId = itemLayoutResId;
        this.sectionLayoutResId = sectionLayoutResId;
        if (items != null)
        {
            this.items = new ArrayList<>(items);
        }
        else
        {
            this.items = new ArrayList<>();
        }
        this.currentUserId = currentUserId;
    }

    /**
     * Walks the new list in order and inserts each absent entry at its own index; reorderItems
     * fixes any order left over. Example: held [A, C], new [A, B, C]. B is missing and is inserted
     * at 1, giving [A, B, C].
     */
    private void addMissingItems(final List<ReportListItem> newItems)
    {
        for (int newPosition = 0, newItemSize = newItems.size(); newPosition < newItemSize; newPosition++)
        {
            final ReportListItem newItem = newItems.get(newPosition);
            // ReportListItem does not override equals, so contains compares instances. A new
            // instance wrapping the same form counts as missing.
            if (!items.contains(newItem))
            {
                insertItem(newPosition, newItem);
            }
        }
    }

    /**
     * Places entries from the last index down, so positions already fixed are never shifted.
     * Example: held [A, C], new [C, A]. Index 1 finds A at 0 and moves it to 1, giving [C, A].
     * Index 0 already holds C.
     */
    private void reorderItems(final List<ReportListItem> newItems)
    {
        for (int newPosition = newItems.size() - 1; newPosition >= 0; newPosition--)
        {
            final ReportListItem newItem = newItems.get(newPosition);
            final int fromPosition = items.indexOf(newItem);
            if (fromPosition >= 0 && fromPosition != newPosition)
            {
                moveItem(fromPosition, newPosition);
            }
        }
    }

    /**
     * Iterates backwards so each removal leaves the indices still to visit unchanged.
     */
    private void removeStaleItems(final List<ReportListItem> newItems)
    {
        for (int i = items.size() - 1; i >= 0; i--)
        {
            final ReportListItem item = items.get(i);
            if (!newItems.contains(item))
            {
                removeItem(i);
            }
        }
    }

    public void insertItem(final int position, final ReportListItem item)
    {
        items.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * The order matters. After removal only shared entries remain, so each insert lands at a valid
     * index and moves only reorder entries present in both lists. Without duplicates in newItems,
     * the held list then matches newItems in order.
     */
    public void updateItems(final List<ReportListItem> newItems)
    {
        removeStaleItems(newItems);
        addMissingItems(newItems);
        reorderItems(newItems);
    }

    /**
     * Returns null for a position at or past the end instead of throwing.
     */
    public ReportListItem getItem(final int position)
    {
        if (items != null && position < items.size())
        {
            return items.get(position);
        }
        return null;
    }

    /**
     * The first status 1 entry in list order wins, except one whose identifier equals
     * identifierFilter, and it becomes selectedItem. With no match this returns null and leaves
     * selectedItem unchanged.
     */
    public FormContentItem findFirstPending()
    {
        if (items != null && items.size() > 0)
        {
            for (final ReportListItem item : items)
            {
                final FormContentItem formContentItem = item.getFormContentItem();
                if (formContentItem.getStatus().intValue() == 1 &&
                        (identifierFilter == null ||
                                !formContentItem.getIdentifier().equals(identifierFilter)))
                {
                    selectedItem = formContentItem;
                    return formContentItem;
                }
            }
        }
        return null;
    }

    /**
     * The same scan for status 2, without the identifier filter.
     */
    public FormContentItem findFirstRefreshing()
    {
        if (items != null && items.size() > 0)
        {
            for (final ReportListItem item : items)
            {
                final FormContentItem formContentItem = item.getFormContentItem();
                if (formContentItem.getStatus().intValue() == 2)
                {
                    selectedItem = formContentItem;
                    return formContentItem;
                }
            }
        }
        return null;
    }

    /**
     * Remove-then-insert gives toPosition the meaning notifyItemMoved expects: the item's index
     * after the move.
     */
    public void moveItem(final int fromPosition, final int toPosition)
    {
        final ReportListItem item = items.remove(fromPosition);
        items.add(toPosition, item);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onBindHeaderViewHolder(final SectionViewHolder sectionViewHolder, final int position)
    {
        if (getItem(position) != null) {
            sectionViewHolder.bindSection(getItem(position));
        }
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder itemViewHolder, final int position)
    {
        if (getItem(position) != null) {
            itemViewHolder.bindItem(getItem(position));
        }
    }

    @Override
    public SectionViewHolder onCreateHeaderViewHolder(final ViewGroup parent)
    {
        final View view = LayoutInflater.from(parent.getContext()).inflate(sectionLayoutResId, parent, false);
        return new SectionViewHolder(view);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
    {
        final View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutResId, parent, false);
        return new ItemViewHolder(view, parent.getContext());
    }

    /**
     * Copies the entries and redraws everything without per-item animations. The argument list
     * itself is not kept.
     */
    public void replaceItems(final ArrayList<ReportListItem> items)
    {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public ReportListItem removeItem(final int position)
    {
        final ReportListItem removedItem = items.remove(position);
        notifyItemRemoved(position);
        return removedItem;
    }

    public void setIdentifierFilter(final String identifierFilter)
    {
        this.identifierFilter = identifierFilter;
    }

    /**
     * An entry with a server id is matched by id, and one without an id is matched by identifier.
     * An entry whose id differs is skipped even if its identifier matches. Only the first match is
     * updated, and a null disabledContentKeys keeps the stored value. With no match, nothing
     * changes.
     */
    public void updateItemStatus(final long id, final int status, final String disabledContentKeys, final String identifier)
    {
        if (items != null && items.size() > 0)
        {
            for (final ReportListItem item : items)
            {
                final FormContentItem formContentItem = item.getFormContentItem();
                if (formContentItem != null && formContentItem.getId() != null)
                {
                    if (formContentItem.getId().longValue() == id)
                    {
                        formContentItem.setStatus(status);
                        if (disabledContentKeys != null) {
                            formContentItem.setDisabledcontentkeys(disabledContentKeys);
                        }
                        notifyDataSetChanged();
                        selectedItem = null;
                        return;
                    }
                }
                else if (formContentItem != null && formContentItem.getIdentifier().equals(identifier))
                {
                    formContentItem.setStatus(status);
                    if (disabledContentKeys != null) {
                        formContentItem.setDisabledcontentkeys(disabledContentKeys);
                    }
                    notifyDataSetChanged();
                    selectedItem = null;
                    return;
                }
            }
        }
    }

    @Override
    public long getHeaderId(final int position)
    {
        // Every entry whose itemId is zero or less gets header id 0.
        if (getItem(position) != null && getItem(position).getItemId() > 0)
        {
            return getItem(position).getItemId();
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return (items == null ? 0 : items.size());
    }

    /**
     * Each child view is looked up once, on first use, and then kept for later binds of this
     * holder.
     */
    protected class ItemViewHolder extends RecyclerView.ViewHolder
    {
        private TextView titleView;
        private TextView subtitleView;
        private TextView timeView;
        private RelativeLayout contentContainer;
        private ImageView imageView;
        private View statusView;
        private Context context;

        public ItemViewHolder(final View itemView, final Context context){
            super(itemView);
            this.context = context;
        }

        public RelativeLayout getContentContainer()
        {
            if (contentContainer == null)
            {
                contentContainer = itemView.findViewById(ViewIds.row_reportlist_content_container);
            }
            return contentContainer;
        }

        public ImageView getImageView()
        {
            if (imageView == null)
            {
                imageView = itemView.findViewById(ViewIds.row_reportlist_image);
            }
            return imageView;
        }

        public View getStatusView()
        {
            if (statusView == null)
            {
                statusView = itemView.findViewById(ViewIds.row_reportlist_status);
            }
            return statusView;
        }

        public TextView getSubtitleView()
        {
            if (subtitleView == null)
            {
                subtitleView = itemView.findViewById(ViewIds.row_reportlist_subtitle);
            }
            return subtitleView;
        }

        public TextView getTimeView()
        {
            if (timeView == null)
            {
                timeView = itemView.findViewById(ViewIds.row_reportlist_time);
            }
            return timeView;
        }

        public TextView getTitleView()
        {
            if (titleView == null)
            {
                titleView = itemView.findViewById(ViewIds.row_reportlist_title);
            }
            return titleView;
        }

        public void bindItem(final ReportListItem reportListItem)
        {
            final FormContentItem item = reportListItem.getFormContentItem();
            // set click listener
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on the entry held in selectedItem posts nothing.
                    if (item != selectedItem)
                    {
                        // The comma-separated disabledcontentkeys are split into the disabledkeys
                        // list only while that list is empty. For example, a,b becomes [a, b].
                        if ((item.getDisabledkeys() == null || item.getDisabledkeys().size() == 0) && item.getDisabledcontentkeys() != null && !item.getDisabledcontentkeys().isEmpty())
                        {
                            final List<String> disabledkeys = Arrays.asList(item.getDisabledcontentkeys().split(","));
                            item.setDisabledkeys(disabledkeys);
                        }
                        BaseApplication.getEventBus().post(new FormContentHolder(item));
                    }
                }
            });
            this.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only status 3 entries owned by the current user post the long-click event.
                    // Returning false leaves the long press unconsumed.
                    if (item.getStatus().intValue() == 3 &&
                            item.getUserid() != null && item.getUserid().longValue() == currentUserId)
                    {
                        BaseApplication.getEventBus().post(new FormContentHolder(item, true));
                    }
                    return false;
                }
            });
            // set padding, nested items are indented by their level
            final RelativeLayout relativeLayout = getContentContainer();
            if (relativeLayout != null)
            {
                if (item != null && item.getLevel() >= 2)
                {
                    // Level 2 or more indents the start by level × 2 × spacing. With level 3 and 8
                    // px spacing, the left padding is 48 px and the other sides stay 8 px.
                    relativeLayout.setPadding(item.getLevel() * 2 * (int) context.getResources().getDimension(DimenIds.default_element_spacing), (int) context.getResources().getDimension(DimenIds.default_element_spacing), (int) context.getResources().getDimension(DimenIds.default_element_spacing), (int) context.getResources().getDimension(DimenIds.default_element_spacing));
                }
                else
                {
                    relativeLayout.setPadding((int) context.getResources().getDimension(DimenIds.default_element_spacing), (int) context.getResources().getDimension(DimenIds.default_element_spacing), (int) context.getResources().getDimension(DimenIds.default_element_spacing), (int) context.getResources().getDimension(DimenIds.default_element_spacing));
                }
            }
            final ImageView imageView = getImageView();
            if (imageView != null)
            {
                // A positive mail send timestamp switches the row to the mail icon.
                if (item != null && item.getMailsendtimestamp() != null && item.getMailsendtimestamp() > 0)
                {
                    imageView.setImageResource(DrawableIds.icon_form_mail);
                }
                else
                {
                    imageView.setImageResource(DrawableIds.icon_form);
                }
            }
            final TextView titleView = getTitleView();
            if (titleView != null)
            {
                if (item != null && item.getTitle() != null && !item.getTitle().isEmpty())
                {
                    titleView.setText(item.getTitle());
                    titleView.setVisibility(View.VISIBLE);
                }
                else
                {
                    titleView.setVisibility(View.GONE);
                }
            }
            final TextView subtitleView = getSubtitleView();
            if (subtitleView != null)
            {
                // Entries assigned to the current user name the assigner, and entries the current
                // user assigned name the assignee. Any other entry, or a missing display name,
                // hides the subtitle.
                if (item != null && item.getUserItemId() != null && item.getUserItemId().getId().longValue() == currentUserId)
                {
                    if (item.getAssignedFromUserItemId() != null && item.getAssignedFromUserItemId().getDisplayname() != null)
                    {
                        subtitleView.setText(String.format(StringResolver.resolve("STR_FormAssignedFrom", context), item.getAssignedFromUserItemId().getDisplayname()));
                        subtitleView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        subtitleView.setVisibility(View.GONE);
                    }
                }
                else if (item != null && item.getAssignedFromUserItemId() != null && item.getAssignedFromUserItemId().getId().longValue() == currentUserId)
                {
                    if (item.getUserItemId() != null && item.getUserItemId().getDisplayname() != null)
                    {
                        subtitleView.setText(String.format(StringResolver.resolve("STR_FormAssignedTo", context), item.getUserItemId().getDisplayname()));
                        subtitleView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        subtitleView.setVisibility(View.GONE);
                    }
                }
                else
                {
                    subtitleView.setVisibility(View.GONE);
                }
            }
            final TextView timeView = getTimeView();
            if (timeView != null)
            {
                long timestamp = 0;
                // Creation time is preferred over timestamp. Both are epoch seconds, multiplied by
                // 1000 for Date, and a value of 0 hides the time.
                if (item != null && item.getCreationtime() != null)
                {
                    timestamp = item.getCreationtime();
                } else if (item != null && item.getTimestamp() != null) {
                    timestamp = item.getTimestamp();
                }
                if (timestamp != 0)
                {
                    timeView.setVisibility(View.VISIBLE);
                    final Locale locale = Locale.getDefault();
                    // HH:mm shows only the time of day; the date comes from the section header.
                    final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", locale);
                    long dateTimeStamp = 0;
                    if (item.getCreationtime() != null)
                    {
                        dateTimeStamp = item.getCreationtime().longValue();
                    } else if (item.getTimestamp() != null) {
                        dateTimeStamp = item.getTimestamp().longValue();
                    }
                    timeView.setText(dateFormat.format(new Date(dateTimeStamp * 1000L)));
                }
                else
                {
                    timeView.setVisibility(View.GONE);
                }
            }
            final View statusView = getStatusView();
            if (statusView != null && item != null)
            {
                // Statuses other than 1, 2 and 3 set no background, so a recycled row keeps its
                // previous entry's background.
                switch (item.getStatus().intValue())
                {
                    case 2:
                        statusView.setBackgroundResource(DrawableIds.shape_round_report_status_refresh);
                        break;
                    case 1:
                        statusView.setBackgroundResource(DrawableIds.shape_round_report_status_local);
                        break;
                    case 3:
                        statusView.setBackgroundResource(DrawableIds.shape_round_report_status_ok);
                        break;
                }
            }
        }
    }

    protected class SectionViewHolder extends RecyclerView.ViewHolder
    {
        private TextView sectionTitle;

        public SectionViewHolder(final View itemView){
            super(itemView);
        }

        public TextView getTitleView()
        {
            if (sectionTitle == null)
            {
                sectionTitle = itemView.findViewById(ViewIds.row_reportlist_section_title);
            }
            return sectionTitle;
        }

        /**
         * Formats the item time, in epoch seconds, as dd.MM.yyyy. A time of 0 hides the title.
         */
        public void bindSection(final ReportListItem item)
        {
            final TextView sectionTitle = getTitleView();

            if (sectionTitle != null)
            {
                if (item.getTime() != 0)
                {
                    final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
                    sectionTitle.setText(dateFormat.format(new Date(item.getTime() * 1000)));
                    sectionTitle.setVisibility(View.VISIBLE);
                }
                else
                {
                    sectionTitle.setVisibility(View.GONE);
                }
            }
        }
    }
}
