/*
 * Backs a RecyclerView with a flat list of session events that form a tree through each item's
 * level, drawing every row and letting parent rows expand or collapse the rows below them. The
 * adapter keeps its own copy of the list. onBindViewHolder hands each item to
 * AgendaViewHolder.bind, which fills texts, times, colors and images and greys out events whose
 * end has passed, and then sets the row's visibility from the item's visible, parent-expanded and
 * filter flags. Tapping a parent row runs ExpandClickListener, which flips the item's expanded
 * flag, pushes the new state onto the deeper-level items that follow it in the same list, and
 * rebinds every row. Other user actions go out through the application event bus as
 * SessionEventWrapper, SwipeLayoutHolder or SessionEventHolder posts.
 */
package de.almelor.project.android.core.agenda;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

import de.almelor.project.android.core.database.CategoryItem;
import de.almelor.project.android.core.database.SessionEventItem;
import de.almelor.project.android.core.event.SessionEventHolder;
import de.almelor.project.android.core.event.SessionEventWrapper;
import de.almelor.project.android.core.event.SwipeLayoutHolder;
import de.almelor.project.android.helper.DisplayUtils;
import de.almelor.project.android.helper.PicassoHelper;

import app.base.core.common.R;
import app.base.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Raw RecyclerView.Adapter with a single view type, so every row is inflated from layoutResId and
 * every holder is an AgendaViewHolder.
 */
public class AgendaAdapter extends RecyclerView.Adapter
{
    private Context context;
    /**
     * The adapter's own list. getItems returns this same instance, and ExpandClickListener changes
     * flags on its elements in place.
     */
    private ArrayList<SessionEventItem> items;
    private int layoutResId;
    
    /**
     * Copies the caller's list, so later adds or removes on it do not change the rows. A null list
     * gives an empty adapter and getItemCount returns 0.
     */
    public AgendaAdapter(final Context context, final int layoutResId, final List<SessionEventItem> items)
    {
        this.context = context;
        this.layoutResId = layoutResId;
        
        if(items != null)
        {
            this.items = new ArrayList<SessionEventItem>(items);
        }
        else
        {
            this.items = new ArrayList<SessionEventItem>();
        }
    }
    
    /**
     * Returns null for positions at or past the end instead of throwing, and onBindViewHolder
     * skips the row in that case.
     */
    public SessionEventItem getItem(final int position)
    {
        if(items != null && position < items.size())
        {
            return items.get(position);
        }
        
        return null;
    }
    
    /**
     * Returns the live list, not a copy. Changes made through it show up only after a notify call,
     * as ExpandClickListener does.
     */
    public ArrayList<SessionEventItem> getItems()
    {
        return items;
    }
    
    /**
     * Replaces the list with a copy of the argument and redraws all rows. Listeners created before
     * this call still hold the old list until their rows are rebound.
     */
    public void setItems(final ArrayList<SessionEventItem> items)
    {
        this.items = new ArrayList<SessionEventItem>(items);
        notifyDataSetChanged();
    }
    
    @Override
    public int getItemCount()
    {
        if(items == null)
        {
            return 0;
        }
        
        return items.size();
    }
    
    /**
     * Uses the item's own id for a valid position and 0 otherwise.
     */
    @Override
    public long getItemId(int position)
    {
        if(items != null && position < items.size())
        {
            return items.get(position).getId();
        }
        else
        {
            return 0;
        }
    }
    
    /**
     * Steps run in order: bind first, then set the expand listener, then set the visibility. Each
     * step can overwrite what the one before it set on the same itemView.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if(holder != null && holder instanceof AgendaViewHolder)
        {
            final SessionEventItem item = getItem(position);
            
            if(item != null)
            {
                final AgendaViewHolder viewHolder = (AgendaViewHolder)holder;
                // getItem is called a second time here and returns the same item checked above.
                viewHolder.bind(getItem(position));
                
                if(viewHolder.getItemView() != null)
                {
                    // For parent rows this listener replaces the one bind just set, so tapping a
                    // parent always expands or collapses it and never posts a SessionEventWrapper.
                    // Rows without children keep bind's listener.
                    if(item.isHasChildren() == true)
                    {
                        // Set item View Click Listener
                        viewHolder.getItemView().setOnClickListener(new ExpandClickListener(this, position));
                    }
                    // All three flags must agree. For example, a visible item whose parent is
                    // collapsed, or one hidden by the filter, becomes GONE and takes no space in
                    // the list.
                    if(item.isVisible() == true && item.isParentIsExpanded() == true && item.isHideByFilter() == false)
                    {
                        // Set item View Visible
                        viewHolder.getItemView().setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        // Set item View Gone
                        viewHolder.getItemView().setVisibility(View.GONE);
                    }
                }
            }
        }
    }
    
    /**
     * The viewType argument is ignored. attachToRoot is false because RecyclerView attaches the
     * view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        final View view = LayoutInflater.from(context)
                .inflate(layoutResId, viewGroup, false);
        
        return new AgendaViewHolder(view);
    }
    
    /**
     * Toggles one parent row. The position is fixed when the row is bound, and the list is the
     * adapter's list captured at that same moment.
     */
    private class ExpandClickListener implements View.OnClickListener
    {
        private ArrayList<SessionEventItem> items;
        private AgendaAdapter adapter;
        
        private int position;
        
        public ExpandClickListener(AgendaAdapter adapter, int position)
        {
            // Shares the adapter's list instance, so the flags changed below are the ones the next
            // bind reads.
            this.items = adapter.getItems();
            this.adapter = adapter;
            this.position = position;
        }
        
        @Override
        public void onClick(View v)
        {
            // Guards against a stale position after the list has shrunk, and against null entries.
            if(adapter != null && items != null && items.size() > position && items.get(position) != null)
            {
                if(items.get(position).isHasChildren() == true)
                {
                    if(items.get(position).isExpanded() == true)
                    {
                        // Collapse
                        items.get(position).setIsExpanded(false);
                    }
                    else
                    {
                        // Expand
                        items.get(position).setIsExpanded(true);
                    }
                    
                    // Get Children Items
                    for(int i = position + 1; i < items.size(); i++)
                    {
                        // Walks forward from the parent and treats every following item with a
                        // greater level as a descendant. Descendants must therefore sit directly
                        // after their parent in the list.
                        if(items.get(position).getLevel() < items.get(i).getLevel())
                        {
                            // Only direct children (parent level + 1) get parentIsExpanded, but
                            // every descendant gets isVisible. Example with levels [1,2,3,2,1] and
                            // index 0 expanded: indexes 1 and 3 get both flags set to true, index
                            // 2 gets only isVisible, and index 4 stops the walk.
                            if(items.get(i).getLevel() - 1 == items.get(position).getLevel())
                            {
                                items.get(i).setParentIsExpanded(items.get(position).isExpanded());
                            }
                            items.get(i).setIsVisible(items.get(position).isExpanded());
                        }
                        else
                        {
                            // The first item at the same or a shallower level ends the subtree, so
                            // sibling branches further down are left untouched.
                            break;
                        }
                    }
                    
                    // Update List
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
    
    /**
     * Holds one inflated row. Each child view is looked up by id on first use and cached in a
     * field. A getter returns null when the layout lacks that id, which is why bind checks most
     * views for null.
     */
    private class AgendaViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView actionImageView;
        private LinearLayout actionContainer;
        private TextView beginTimeView;
        private RelativeLayout contentContainer;
        private TextView endTimeView;
        private RelativeLayout frontContainer;
        private ImageView imageView;
        private ImageView treeActionView;
        private TextView subtitleView;
        private SwipeLayout swipeLayout;
        private LinearLayout timeContainer;
        private TextView titleView;
        
        public AgendaViewHolder(View view)
        {
            super(view);
        }
        
        /**
         * Same lazy lookup pattern as the other getters: findViewById runs once, and later calls
         * return the cached view.
         */
        public ImageView getActionImageView()
        {
            if(actionImageView == null)
            {
                actionImageView = (ImageView)itemView.findViewById(R.id.agendalist_action);
            }
            return actionImageView;
        }
        
        public LinearLayout getActionContainer()
        {
            if(actionContainer == null)
            {
                actionContainer = (LinearLayout)itemView.findViewById(R.id.agendalist_action_container);
            }
            return actionContainer;
        }
        
        public TextView getBeginTimeView()
        {
            if(beginTimeView == null)
            {
                beginTimeView = (TextView)itemView.findViewById(R.id.agendalist_begintime);
            }
            return beginTimeView;
        }
        
        public RelativeLayout getContentContainer()
        {
            if(contentContainer == null)
            {
                contentContainer = (RelativeLayout)itemView.findViewById(R.id.agendalist_content_container);
            }
            return contentContainer;
        }
        
        public TextView getEndTimeView()
        {
            if(endTimeView == null)
            {
                endTimeView = (TextView)itemView.findViewById(R.id.agendalist_endtime);
            }
            return endTimeView;
        }
        
        public RelativeLayout getFrontContainer()
        {
            if(frontContainer == null)
            {
                frontContainer = (RelativeLayout)itemView.findViewById(R.id.agendalist_front_container);
            }
            return frontContainer;
        }
        
        public ImageView getImageView()
        {
            if(imageView == null)
            {
                imageView = (ImageView)itemView.findViewById(R.id.agendalist_image);
            }
            return imageView;
        }
        
        /**
         * Exposes the row's root view, which receives the click listeners and the visibility
         * changes.
         */
        public View getItemView()
        {
            return itemView;
        }
        
        public TextView getSubtitleView()
        {
            if(subtitleView == null)
            {
                subtitleView = (TextView)itemView.findViewById(R.id.agendalist_subtitle);
            }
            return subtitleView;
        }
        
        public SwipeLayout getSwipeLayout()
        {
            if(swipeLayout == null)
            {
                swipeLayout = (SwipeLayout)itemView.findViewById(R.id.agendalist_swipecontainer);
            }
            return swipeLayout;
        }
        
        public LinearLayout getTimeContainer()
        {
            if(timeContainer == null)
            {
                timeContainer = (LinearLayout)itemView.findViewById(R.id.agendalist_timecontainer);
            }
            return timeContainer;
        }
        
        public TextView getTitleView()
        {
            if(titleView == null)
            {
                titleView = (TextView)itemView.findViewById(R.id.agendalist_title);
            }
            return titleView;
        }
        
        public ImageView getTreeActionView()
        {
            if(treeActionView == null)
            {
                treeActionView = (ImageView)itemView.findViewById(R.id.agendalist_tree_action);
            }
            return treeActionView;
        }
        
        /**
         * Redraws every part of the row from the item. Holders are recycled, so each branch sets
         * its state both ways (listener or null, VISIBLE or GONE, enabled or disabled color) and
         * no leftover state from a previous item survives.
         */
        public void bind(final SessionEventItem item)
        {
            // Only items marked to show content react to taps. The others get a null listener, so
            // a recycled row drops the previous item's handler.
            if(item.isShowContent() == true)
            {
                itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        BaseApplication.getEventBus().post(new SessionEventWrapper(item));
                    }
                });
            }
            else
            {
                itemView.setOnClickListener(null);
            }
            
            // Events that have already ended are shown disabled
            boolean contentEnabled = true;
            
            // End is stored in seconds and compared in milliseconds. For example, end = 3600
            // becomes 3,600,000 ms, and the event counts as ended once the current time passes
            // that. A null end leaves the row enabled.
            if(item.getEnd() != null && item.getEnd() * 1000L < System.currentTimeMillis())
            {
                contentEnabled = false;
            }
            
            // Content Container Layout And Border
            RelativeLayout contentContainer = getContentContainer();
            if(contentContainer != null)
            {
                // Uses the same three-flag test as onBindViewHolder, so the content container and
                // the row root agree on whether the row shows.
                if(item.isVisible() == true && item.isParentIsExpanded() == true && item.isHideByFilter() == false)
                {
                    final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    
                    // Top-level items get the default spacing on all four sides.
                    if(item.getLevel() == 1)
                    {
                        params.setMargins((int)context.getResources().getDimension(R.dimen.default_element_spacing), (int)context.getResources().getDimension(R.dimen.default_element_spacing), (int)context.getResources().getDimension(R.dimen.default_element_spacing), (int)context.getResources().getDimension(R.dimen.default_element_spacing));
                    }
                    else
                    {
                        // Deeper items are indented by level × 2 × spacing. The spacing is
                        // truncated to int before the multiply, so with spacing 8 px a level-2
                        // item gets a 32 px left margin and a level-3 item gets 48 px, while the
                        // other sides stay at 8 px.
                        params.setMargins((item.getLevel() * 2) * (int)context.getResources().getDimension(R.dimen.default_element_spacing), (int)context.getResources().getDimension(R.dimen.default_element_spacing), (int)context.getResources().getDimension(R.dimen.default_element_spacing), (int)context.getResources().getDimension(R.dimen.default_element_spacing));
                    }
                    
                    contentContainer.setLayoutParams(params);
                    
                    if(contentEnabled == false)
                    {
                        Drawable background = contentContainer.getBackground();
                        // Requires the container background to be a LayerDrawable with a
                        // GradientDrawable layer under shape_rect_agenda_item. Any other
                        // background makes these casts throw ClassCastException.
                        LayerDrawable layerDrawable = (LayerDrawable)background;
                        
                        GradientDrawable shapeDrawable = (GradientDrawable)layerDrawable.findDrawableByLayerId(R.id.shape_rect_agenda_item);
                        // mutate gives this row its own drawable state. Without it, drawables
                        // loaded from the same resource share state, and a stroke change on one
                        // row would also change the other rows.
                        shapeDrawable.mutate();
                        
                        // Ended events get a 1 dp border in the disabled text color.
                        shapeDrawable.setStroke(DisplayUtils.dpToPx(1, context), context.getResources().getColor(R.color.primary_text_disabled_material_light));
                    }
                    else
                    {
                        Drawable background = contentContainer.getBackground();
                        LayerDrawable layerDrawable = (LayerDrawable)background;
                        
                        GradientDrawable shapeDrawable = (GradientDrawable)layerDrawable.findDrawableByLayerId(R.id.shape_rect_agenda_item);
                        shapeDrawable.mutate();
                        
                        // The border of shape_rect_agenda_item, for a holder that showed an ended
                        // event before.
                        shapeDrawable.setStroke(DisplayUtils.dpToPx(1, context), Color.parseColor("#BDBDBD"));
                    }

                    contentContainer.setVisibility(View.VISIBLE);
                }
                else
                {
                    contentContainer.setVisibility(View.GONE);
                }
            }

            // Color For Background
            RelativeLayout frontContainer = getFrontContainer();
            if(frontContainer != null)
            {
                // && binds tighter than ||, so this reads (booked == 1) or childrenBooked. A
                // parent is tinted when any of its children is booked, even if it is not booked
                // itself.
                if(item.getBooked() != null && item.getBooked() == 1 || item.isChildrenBooked() == true)
                {
                    Drawable background = frontContainer.getBackground();
                    LayerDrawable layerDrawable = (LayerDrawable)background;
                    
                    GradientDrawable gradientDrawable = (GradientDrawable)layerDrawable.findDrawableByLayerId(R.id.shape_rect_agenda_background);
                    gradientDrawable.mutate();
                    gradientDrawable.setColor(context.getResources().getColor(R.color.agenda_book_color));
                    
                    if(contentEnabled == false)
                    {
                        // Alpha is on a 0–255 scale. 76 is about 30% for ended events and 128 is
                        // about 50% for current ones.
                        gradientDrawable.setAlpha(76);
                    }
                    else
                    {
                        gradientDrawable.setAlpha(128);
                    }
                }
                else
                {
                    Drawable background = frontContainer.getBackground();
                    LayerDrawable layerDrawable = (LayerDrawable)background;
                    
                    GradientDrawable gradientDrawable = (GradientDrawable)layerDrawable.findDrawableByLayerId(R.id.shape_rect_agenda_background);
                    gradientDrawable.mutate();
                    // Unbooked rows get the plain background color. The alpha set in the booked
                    // branch is not reset here.
                    gradientDrawable.setColor(context.getResources().getColor(R.color.backgroundColor));
                }
            }
            
            // Update swipeContainer
            swipeLayout = getSwipeLayout();
            // Swipe is turned off on every bind and turned back on only for bookable events that
            // have not ended.
            swipeLayout.setSwipeEnabled(false);
            
            // Collects a category image to use as a fallback when the item has no image of its
            // own.
            String timeColorImage = null;
            
            LinearLayout timeContainer = getTimeContainer();
            if(item.getCategories() != null && item.getCategories().size() > 0)
            {
                // Each category with a color overwrites the divider stroke, and each with an image
                // overwrites timeColorImage. The last matching category in the list therefore wins
                // for both.
                for(CategoryItem categoryItem : item.getCategories())
                {
                    if(categoryItem.getColor() != null && ! categoryItem.getColor().isEmpty())
                    {
                        Drawable background = timeContainer.getBackground();
                        LayerDrawable layerDrawable = (LayerDrawable)background;
                        
                        GradientDrawable gradientDrawable = (GradientDrawable)layerDrawable.findDrawableByLayerId(R.id.background_right_divider_shape);
                        gradientDrawable.mutate();
                        
                        // The divider becomes a 4 dp stroke in the category color. The stored
                        // color string is passed through DisplayUtils.formatColor before
                        // Color.parseColor reads it.
                        gradientDrawable.setStroke(DisplayUtils.dpToPx(4, context), Color.parseColor(DisplayUtils.formatColor(categoryItem.getColor())));
                        
                        if(contentEnabled == false)
                        {
                            gradientDrawable.setAlpha(76);
                        }
                        else
                        {
                            gradientDrawable.setAlpha(255);
                        }
                    }
                    
                    if(categoryItem.getImage() != null && ! categoryItem.getImage().isEmpty())
                    {
                        timeColorImage = categoryItem.getImage();
                    }
                }
            }
            else
            {
                // Without categories the divider is a thinner 2 dp stroke, grey for ended events
                // and the primary color otherwise.
                if(contentEnabled == false)
                {
                    Drawable background = timeContainer.getBackground();
                    LayerDrawable layerDrawable = (LayerDrawable)background;
                    
                    GradientDrawable gradientDrawable = (GradientDrawable)layerDrawable.findDrawableByLayerId(R.id.background_right_divider_shape);
                    gradientDrawable.mutate();
                    
                    gradientDrawable.setStroke(DisplayUtils.dpToPx(2, context), context.getResources().getColor(R.color.primary_text_disabled_material_light));
                }
                else
                {
                    Drawable background = timeContainer.getBackground();
                    LayerDrawable layerDrawable = (LayerDrawable)background;
                    
                    GradientDrawable gradientDrawable = (GradientDrawable)layerDrawable.findDrawableByLayerId(R.id.background_right_divider_shape);
                    gradientDrawable.mutate();
                    
                    gradientDrawable.setStroke(DisplayUtils.dpToPx(2, context), context.getResources().getColor(R.color.primary_color));

                    gradientDrawable.setAlpha(255);
                }
            }

            // Set Title
            TextView titleTextView = getTitleView();
            if(titleTextView != null)
            {
                titleTextView.setText(item.getTitle());
                titleTextView.setEnabled(contentEnabled);
                
                // The text color is set explicitly as well as the enabled state, so the disabled
                // look does not depend on the TextView's color state list.
                titleTextView.setTextColor(context.getResources().getColor(contentEnabled ? R.color.textColorPrimary : R.color.textColorDisabled));
            }
            // Set Subtitle
            TextView subtitleTextView = getSubtitleView();
            if(subtitleTextView != null)
            {
                if(item.getSubtitle() != null && ! item.getSubtitle().isEmpty())
                {
                    subtitleTextView.setText(item.getSubtitle());
                    subtitleTextView.setEnabled(contentEnabled);
                    subtitleTextView.setVisibility(View.VISIBLE);
                    
                    subtitleTextView.setTextColor(context.getResources().getColor(contentEnabled ? R.color.textColorPrimary : R.color.textColorDisabled));
                }
                else
                {
                    subtitleTextView.setVisibility(View.GONE);
                }
            }
            // Set Time
            TextView beginTimeView = getBeginTimeView();
            if(beginTimeView != null)
            {
                if(item.getBegin() != null)
                {
                    // "kk" is the 1–24 hour field, so 13:05 shows as "13:05" and half past
                    // midnight shows as "24:30". A new formatter is built per bind because
                    // SimpleDateFormat keeps internal state.
                    final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("kk:mm", Locale.getDefault());
                    simpleDateFormat.setTimeZone(TimeZone.getDefault());
                    
                    // Begin is in seconds, so it is multiplied by 1000L for Date, which expects
                    // milliseconds. The L keeps the product in long and prevents int overflow.
                    beginTimeView.setText(simpleDateFormat.format(new Date(item.getBegin() * 1000L)));
                    beginTimeView.setEnabled(contentEnabled);
                    beginTimeView.setVisibility(View.VISIBLE);
                    beginTimeView.setTextColor(context.getResources().getColor(contentEnabled ? R.color.textColorPrimary : R.color.textColorDisabled));
                }
                else
                {
                    beginTimeView.setVisibility(View.GONE);
                }
            }
            // Set Time
            TextView endTimeView = getEndTimeView();
            if(endTimeView != null)
            {
                if(item.getEnd() != null)
                {
                    final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("kk:mm", Locale.getDefault());
                    simpleDateFormat.setTimeZone(TimeZone.getDefault());
                    
                    endTimeView.setText(simpleDateFormat.format(new Date(item.getEnd() * 1000L)));
                    endTimeView.setEnabled(contentEnabled);
                    endTimeView.setVisibility(View.VISIBLE);
                    
                    endTimeView.setTextColor(context.getResources().getColor(contentEnabled ? R.color.textColorPrimary : R.color.textColorDisabled));
                }
                else
                {
                    endTimeView.setVisibility(View.GONE);
                }
            }
            // Set Image
            ImageView imageView = getImageView();
            if(imageView != null)
            {
                if(contentEnabled == false)
                {
                    // setImageAlpha exists only from Jelly Bean (API 16) onward, so older devices
                    // fade the whole view instead. 102 of 255 equals the 0.4f used there.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                    {
                        imageView.setAlpha(0.4f);
                    }
                    else
                    {
                        imageView.setImageAlpha(102);
                    }
                }
                else
                {
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                    {
                        imageView.setAlpha(1.0f);
                    }
                    else
                    {
                        imageView.setImageAlpha(255);
                    }
                }
                
                // The item's own image comes first. Otherwise the last category image found above
                // is used, and it may be null when no category had one.
                if(item.getImage() != null && item.getImage().isEmpty() == false)
                {
                    PicassoHelper.loadImageSimple(context, item.getImage(), imageView);
                }
                else
                {
                    PicassoHelper.loadImageHideOnError(context, timeColorImage, imageView, true);
                }
            }
            // TreeActionContainer
            ImageView treeActionView = getTreeActionView();
            if(treeActionView != null)
            {
                // Parents show an expand or collapse icon that matches their current expanded
                // flag, which ExpandClickListener flips before rebinding.
                if(item.isHasChildren() == true)
                {
                    // Show Expand / Collapse Icon
                    if(item.isExpanded() == true)
                    {
                        treeActionView.setImageResource(R.drawable.btn_icon_collapse);
                    }
                    else
                    {
                        treeActionView.setImageResource(R.drawable.btn_icon_expand);
                    }

                    treeActionView.setVisibility(View.VISIBLE);
                }
                else
                {
                    treeActionView.setVisibility(View.GONE);
                }
            }
            // SwipeActionContainer
            LinearLayout actionContainer = getActionContainer();
            ImageView swipeActionView = getActionImageView();
            if(swipeActionView != null)
            {
                // The booking action needs all three conditions: bookable equal to 1, a booking
                // URL, and a non-empty URL.
                if(item.getBookable() != null && item.getBookable() == 1 && item.getBookingurl() != null && ! item.getBookingurl().isEmpty())
                {
                    // The same end test as contentEnabled. A null end counts as still running, so
                    // such events stay bookable.
                    if(item.getEnd() == null || item.getEnd() * 1000L >= System.currentTimeMillis())
                    {
                        swipeLayout.setSwipeEnabled(true);
                        // Opening the swipe posts the layout on the event bus. The other callbacks
                        // are intentionally empty.
                        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener()
                        {
                            @Override
                            public void onStartClose(SwipeLayout swipeLayout)
                            {
                            }
                            
                            @Override
                            public void onStartOpen(SwipeLayout swipeLayout)
                            {
                                BaseApplication.getEventBus().post(new SwipeLayoutHolder(swipeLayout));
                            }
                            
                            @Override
                            public void onUpdate(SwipeLayout swipeLayout, int leftOffset, int topOffset)
                            {
    
                            }
    
                            @Override
                            public void onOpen(SwipeLayout layout) {
    
                            }
    
                            @Override
                            public void onClose(SwipeLayout layout) {
    
                            }
    
                            @Override
                            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
    
                            }
                        });
                        
                        // The action is chosen from the current state: a booked event shows the
                        // unbook icon and color, an unbooked one shows the book icon and color.
                        // Both are drawn at half opacity.
                        if(item.getBooked() != null && item.getBooked() == 1)
                        {
                            actionContainer.setBackgroundColor(context.getResources().getColor(R.color.agenda_unbook_color));
                            actionContainer.setAlpha(0.5f);
                            swipeActionView.setImageResource(R.drawable.btn_icon_event_unbook);
                        }
                        else
                        {
                            actionContainer.setBackgroundColor(context.getResources().getColor(R.color.agenda_book_color));
                            actionContainer.setAlpha(0.5f);
                            swipeActionView.setImageResource(R.drawable.btn_icon_event_book);
                        }
    
                        swipeActionView.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                // Closes the swipe with animation before posting, so the row is
                                // back in place when the booking or unbooking request goes out
                                // with this item.
                                swipeLayout.close(true);
    
                                BaseApplication.getEventBus().post(new SessionEventHolder(item));
                            }
                        });
                        swipeActionView.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    swipeActionView.setVisibility(View.GONE);
                }
            }
        }
    }
}
