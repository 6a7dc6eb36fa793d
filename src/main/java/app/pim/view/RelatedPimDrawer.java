/*
 * A scrolling side drawer that lists a PIM item's attached media, grouped under type headers,
 * followed by its related PIM items. After construction, init2 inflates the layout, locates the
 * LinearLayout container and starts a background task that calls the subclass's
 * loadRelatedPimItems. The result comes back on the main thread, and populateDrawer rebuilds the
 * container from it. Media rows carry their index and post a PositionEvent when clicked, and
 * related rows carry their PimItem and post a PimItemSelectedEvent, both on the application event
 * bus.
 */
package app.pim.view;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.base.BaseApplication;
import app.events.PimItemSelectedEvent;
import app.events.PositionEvent;
import app.pim.model.MediaItemAssignment;
import app.pim.model.PimItem;
import app.pim.model.PimMediaItemType;
import app.resource.ids2.DrawableIds;
import app.resource.ids2.LayoutIds;
import app.resource.ids2.ViewIds;

import de.almelor.project.android.helper.PicassoHelper;
import de.almelor.project.android.helper.TextHelper;

import java.util.List;

public abstract class RelatedPimDrawer extends ScrollView {

    protected Context context;
    protected PimItem pimItem;
    /**
     * Set by init2 only if the inflated layout contains the container view; while it is null,
     * loaded results are dropped.
     */
    protected LinearLayout container;

    public RelatedPimDrawer(Context context, PimItem pimItem) {
        super(context);

        this.context = context;
        this.pimItem = pimItem;
    }

    /**
     * Runs on the main thread from the load task's onPostExecute. It rebuilds the drawer only when
     * the container exists and there is at least one related item or media assignment; otherwise
     * the container keeps what it showed before. pimItem is non-null here because the task starts
     * only when it is.
     */
    private void setRelatedPimItemList(List<PimItem> relatedPimItemList) {
        if (container != null && ((relatedPimItemList != null && relatedPimItemList.size() > 0) || (pimItem.getMediaItemAssignments() != null && pimItem.getMediaItemAssignments().size() > 0))) {
            populateDrawer(pimItem.getMediaItemAssignments(), relatedPimItemList);
        }
    }

    /**
     * Fills the view container with the related PIM items
     * this method can be overridden for a custom implementation how to place the
     * related PIM items
     *
     * @param relatedPimItemList The related PIM items
     */
    protected void populateDrawer(List<MediaItemAssignment> mediaItemAssignmentList, List<PimItem> relatedPimItemList) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Clearing first makes repeated calls replace the rows instead of appending to them.
        container.removeAllViews();

        if (mediaItemAssignmentList != null && mediaItemAssignmentList.size() > 0) {
            // Starts at 0, which no type uses, so the first assignment always opens a header. A
            // header is added whenever the type code differs from the previous row's, so
            // assignments must arrive grouped by type: IMAGES, IMAGES, VIDEOS gives an Images
            // header, two rows, a Videos header and one row, while IMAGES, VIDEOS, IMAGES gives
            // three headers.
            int currentPIMMediaItemType = 0;
            // Counts media rows only, not headers, so it equals the assignment's index in the
            // list, and mediaItemAssignmentClickListener posts it as the position.
            int itemCnt = 0;

            for (MediaItemAssignment mediaItemAssignment : mediaItemAssignmentList) {
                if (mediaItemAssignment.getPIMMediaItemType().getValue() != currentPIMMediaItemType) {
                    // section item layout
                    currentPIMMediaItemType = mediaItemAssignment.getPIMMediaItemType().getValue();
                    View layoutItem = inflater.inflate(LayoutIds.row_assigned_media_drawer_section, container, false);

                    if (layoutItem != null) {
                        TextView sectionTitle = (TextView) layoutItem.findViewById(ViewIds.pimdetail_sliding_drawer_section_item_label);
                        if (sectionTitle != null) {
                            // Types without a label, UNKNOWN and CONTENTIMAGES, get a null title
                            // here.
                            sectionTitle.setText(PimMediaItemType.getTextForValue(mediaItemAssignment.getPIMMediaItemType().getValue(), context));
                        }
                        container.addView(layoutItem);
                    }
                }

                // embedded content item layout
                View layoutItem = inflater.inflate(LayoutIds.row_assigned_media_drawer_item, container, false);

                if (layoutItem != null) {
                    TextView menuItemTitle = (TextView) layoutItem.findViewById(ViewIds.pimdetail_sliding_drawer_menu_item_label);

                    if (menuItemTitle != null) {
                        menuItemTitle.setText(mediaItemAssignment.getMediaItem().getPIMTitle());
                    }

                    ImageView icon = (ImageView) layoutItem.findViewById(ViewIds.pimdetail_sliding_drawer_menu_item_icon);

                    if (icon != null) {
                        PicassoHelper.loadImageWithError(context, mediaItemAssignment.getMediaItem().getPIMImageUrl(), DrawableIds.icon_app, icon);

                        // The fully transparent filter is set only when an image URL exists; with
                        // alpha 0, the default SRC_ATOP mode leaves the image's pixels unchanged.
                        if (mediaItemAssignment.getMediaItem().getPIMImageUrl() != null) {
                            icon.setColorFilter(Color.argb(0,255,255,255));
                        }
                    }

                    TextView menuItemSize = (TextView) layoutItem.findViewById(ViewIds.pimdetail_sliding_drawer_menu_item_size);

                    if (menuItemSize != null) {
                        menuItemSize.setText(TextHelper.formatFileSize(mediaItemAssignment.getMediaItem().getPIMFilesize()));
                    }

                    // Keying the tag by a resource id keeps the index apart from any other tags on
                    // the view.
                    layoutItem.setTag(ViewIds.assigned_media_item_position, itemCnt);
                    layoutItem.setOnClickListener(mediaItemClickListener);

                    itemCnt++;

                    container.addView(layoutItem);
                }
            }
        }

        if (relatedPimItemList != null && relatedPimItemList.size() > 0) {
            for (PimItem relatedPimItem : relatedPimItemList) {
                View layoutItem = null;

                // Section entries get a header layout with only a title and no listeners; other
                // entries get a clickable row.
                if (relatedPimItem.isSection()) {
                    layoutItem = inflater.inflate(LayoutIds.row_related_pim_drawer_section, container, false);
                } else {
                    layoutItem = inflater.inflate(LayoutIds.row_related_pim_drawer_item, container, false);
                }

                if (layoutItem != null) {
                    if (relatedPimItem.isSection()) {
                        TextView sectionTitle = (TextView) layoutItem.findViewById(ViewIds.pimdetail_sliding_drawer_section_item_label);
                        if (sectionTitle != null) {
                            sectionTitle.setText(relatedPimItem.getTitle());
                        }

                    } else {
                        // The touch listener turns the finger lift into a delayed performClick,
                        // which then reaches relatedItemClickListener.
                        layoutItem.setOnTouchListener(touchListener);

                        ImageView icon = (ImageView) layoutItem.findViewById(ViewIds.pimdetail_sliding_drawer_menu_item_icon);

                        if (icon != null) {
                            PicassoHelper.loadImageWithError(context, relatedPimItem.getImageUrl(), DrawableIds.icon_app, icon);

                            if (relatedPimItem.getImageUrl() != null) {
                                icon.setColorFilter(Color.argb(0,255,255,255));
                            }
                        }

                        TextView menuItemTitle = (TextView) layoutItem.findViewById(ViewIds.pimdetail_sliding_drawer_menu_item_label);

                        if (menuItemTitle != null) {
                            menuItemTitle.setText(relatedPimItem.getTitle());
                        }

                        // the related pim item whose content is shown on click
                        layoutItem.setTag(ViewIds.related_pim_item_selected_event, relatedPimItem);
                        layoutItem.setOnClickListener(relatedItemClickListener);
                    }

                    container.addView(layoutItem);
                }
            }
        }
    }

    /**
     * Called on a pool thread by the load task, so implementations must not touch views; returning
     * null or an empty list adds no related rows.
     */
    protected abstract List<PimItem> loadRelatedPimItems(PimItem pimItem);

    /**
     * Call once after construction: a second call would inflate a second child into this
     * ScrollView, which accepts only one child.
     */
    public void init2() {
        // Load related PIM Items
        inflate(context, LayoutIds.layout_related_pim_drawer_scrollview, this);

        // The container is looked up before the task starts, so it is in place when results
        // arrive.
        if (findViewById(ViewIds.sliding_drawer_scrollview_related_pim_container) != null)
        {
            container = (LinearLayout) findViewById(ViewIds.sliding_drawer_scrollview_related_pim_container);
        }

        if (pimItem != null) {
            new RelatedItemsLoadTask(pimItem).startLoading();
        } else
        {
            Log.e("ASO_PIMDetailDrawer","The PIMItem ist NULL. Make sure to set the PIMItem before calling init()");
        }
    }

   @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Click listener for the related PIMItem
     * replace this, if you need another implementation for handling a click on a related PIMItem
     */
    protected OnClickListener relatedItemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The instanceof check also rejects a null tag, so only rows tagged with a PimItem
            // post an event; section rows never get this listener.
            if (v.getTag(ViewIds.related_pim_item_selected_event) != null && v.getTag(ViewIds.related_pim_item_selected_event) instanceof PimItem) {
                BaseApplication.getEventBus().post(new PimItemSelectedEvent((PimItem) v.getTag(ViewIds.related_pim_item_selected_event)));
            }
        }
    };

    /**
     * Posts the media row's index, counted from 0 over media rows only, as a PositionEvent.
     */
    protected OnClickListener mediaItemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag(ViewIds.assigned_media_item_position) != null && v.getTag(ViewIds.assigned_media_item_position) instanceof Integer)
            {
                BaseApplication.getEventBus().post(new PositionEvent((Integer) v.getTag(ViewIds.assigned_media_item_position)));
            }
        }
    };

    /**
     * Delays clicks on related rows. The lift schedules performClick 200 ms later, and the press
     * posts a no-op runnable after the same delay and returns false. Only the latest pending
     * runnable is kept, and a cancel removes it and resets the row background.
     */
    protected OnTouchListener touchListener = new OnTouchListener() {
        // Created together with the listener, so it posts to the looper of the thread constructing
        // the drawer, normally the main thread.
        Handler handler = new Handler();

        Runnable pending;

        @Override
        public boolean onTouch(final View v, MotionEvent event) {

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    pending = new Runnable() {

                        @Override
                        public void run() {
                        }
                    };
                    handler.postDelayed(pending, 200);
                    break;

                case MotionEvent.ACTION_UP:
                    pending = new Runnable() {

                        @Override
                        public void run() {
                            v.performClick();
                        }
                    };
                    handler.postDelayed(pending, 200);
                    // Returning true consumes the up event, so the only click is the delayed
                    // performClick.
                    return true;

                case MotionEvent.ACTION_CANCEL:

                    if (pending != null)
                        handler.removeCallbacks(pending);

                    // Color 0 is fully transparent.
                    v.setBackgroundColor(0);
            }
            return false;
        }
    };

    /**
     * Runs loadRelatedPimItems off the main thread and hands the list to setRelatedPimItemList on
     * the main thread; it keeps an implicit reference to the drawer while running.
     */
    private class RelatedItemsLoadTask extends AsyncTask<Void, Void, List<PimItem>> {
        private PimItem pimItem;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<PimItem> doInBackground(Void... params) {
            return loadRelatedPimItems(pimItem);
        }

        public void startLoading(Void... params)
        {
            // The thread pool executor lets this load run in parallel with other AsyncTasks
            // instead of waiting in the default serial queue.
            this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(List<PimItem> result) {
            setRelatedPimItemList(result);
        }

        private RelatedItemsLoadTask(PimItem pimItem)
        {
            this.pimItem = pimItem;
        }
    }
}
