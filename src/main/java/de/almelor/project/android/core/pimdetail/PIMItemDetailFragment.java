/*
 * Shows the detail page of one PIM item and keeps it in step with the local database, the network
 * queue and the event bus. loadPimItem reads the item deeply from the DAO session. When the item
 * carries a URL, ItemUrlLoadTask queues an operation-46 request tagged with pageId, and
 * onJSONResponseEvent hands the matching response to PIMItemInsertTask, which stores it with code
 * 33. onDatabaseEvent then reloads the item by pimItemId when a ResultItem with that code and tag
 * arrives. pageId is the correlation tag for every event handled here, so events for other pages
 * are ignored.
 */
package de.almelor.project.android.core.pimdetail;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import de.almelor.project.android.baseui.viewpager.slideshow.SlideshowView;
import de.almelor.project.android.core.database.MediaItem;
import de.almelor.project.android.core.database.PIMItem;
import de.almelor.project.android.core.database.PIMLanguageItemContentImageItemAssignment;
import de.almelor.project.android.core.database.PIMWatchlistItem;
import de.almelor.project.android.core.database.PIMWatchlistItemDao;
import de.almelor.project.android.core.database.SO_DatabaseInsertTask;
import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.event.LabelText;
import de.almelor.project.android.core.event.ResultItem;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import app.base.BaseApplication;
import app.base.event.FragmentConfig;
import app.media.pdfpager.MediaDetailFragment;
import app.media.pdfpager.MediaItem2;
import app.pim.model.MediaItemAssignment;
import app.pim.model.PimItem;
import app.pim.view.PimDetailFragment;
import app.pim.view.RelatedPimDrawer;
import app.net.okhttp.DefaultHttpResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class PIMItemDetailFragment extends PimDetailFragment {

    /**
     * Header content is built before the superclass renders the item; only database-backed PIMItem
     * instances get a slideshow or header, other PimItem types go straight to super.
     */
    @Override
    protected void setPimItem(PimItem pimItem) {

        if (isToolbarEnabled() && pimItem != null) {
            if (pimItem instanceof PIMItem) {
                showSlideshowOrHeader((PIMItem)pimItem);
            }
        }

        super.setPimItem(pimItem);
    }

    /**
     * Uses a slideshow when the current language item has at least one content image assignment,
     * otherwise the fallback header image; e.g. two assignments that both have media items give a
     * two-entry slideshow.
     */
    protected void showSlideshowOrHeader(PIMItem pimItem) {

        if (pimItem.getPimitemcurrentlanguageitem() != null &&
                pimItem.getPimitemcurrentlanguageitem().getContentimageassignments() != null &&
                pimItem.getPimitemcurrentlanguageitem().getContentimageassignments().size() > 0) {


            AbstractDao dao = CoreApplication.getDaoSession().getMediaItemDao();
            List items = new ArrayList<>();

            // Each assignment's media item is reloaded through the MediaItem DAO by id;
            // assignments without a media item are skipped, so the slideshow can have fewer
            // entries than assignments.
            for (PIMLanguageItemContentImageItemAssignment assignment : pimItem.getPimitemcurrentlanguageitem().getContentimageassignments()) {
                if (assignment.getContentmediaitem() != null) {
                    MediaItem mediaItem = (MediaItem) dao.load(assignment.getContentmediaitem().getId());
                    items.add(mediaItem);
                }
            }
            SlideshowView sliderView = SlideshowView.createSlideShow(getActivity(), items, true, 5);
            addToToolbarContent(sliderView);

        } else {
            loadHeaderImage("default_parallax_header");
        }
    }

    @Subscribe
    public void onDatabaseEvent(ResultItem databaseEvent) {

        // Only results tagged with this page's pageId (case-insensitive) and carrying code 33, the
        // code PIMItemInsertTask passes with the same tag, trigger a reload.
        if (databaseEvent.getTag() != null && databaseEvent.getTag().equalsIgnoreCase(pageId)) {
            if (databaseEvent.getCode() == 33) {
                // The item is read again from the database by pimItemId, which loadPimItem sets
                // before starting any network load, so the freshly inserted data is what gets
                // shown.
                PIMItem pimItem = CoreApplication.getDaoSession().getPIMItemDao().loadDeep(pimItemId);
                setPimItem(pimItem);
            }
        }
    }

    @Subscribe
    public void onJSONResponseEvent(DefaultHttpResponse jsonResponse) {
        // Responses are matched by the operation's uuid, which ItemUrlLoadTask sets to pageId; a
        // response without an operation or uuid is ignored.
        if (jsonResponse.getJSONOperation() != null && jsonResponse.getJSONOperation().getUuid() != null) {
            if (jsonResponse.getJSONOperation().getUuid().equalsIgnoreCase(pageId)) {

                // process result
                if (!jsonResponse.isError()) {
                    // Only operation type 46, the type built by ServiceRequest.postOp46WithUuid,
                    // is stored; error responses are dropped without any update.
                    if (jsonResponse.getJSONOperation().getJSONOperationType() == 46) {
                        try {
                            // The body is decoded as UTF-8 and handed to the insert task off the
                            // main thread; a decoding or start failure is only printed, leaving
                            // the page as it was.
                            String content = new String(jsonResponse.getByteArray(), "UTF-8");
                            new PIMItemInsertTask(content, pageId, getActivity()).start();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Subscribe
    public void onPIMItemWatchListChangedEvent(LabelText evt) {
        if (evt.getText() == null) {
            return;
        }

        // A LabelText whose text equals pageId signals that this page's watchlist state changed,
        // so the menu is rebuilt.
        if (evt.getText().equals(pageId)) {
            reloadMenu();
        }
    }

    /**
     * The toggle runs in a thread pool task tagged with pageId; the menu is refreshed only when a
     * LabelText carrying pageId arrives in onPIMItemWatchListChangedEvent, not here.
     */
    @Override
    protected void setWatchlisted(long id, boolean b) {
        new PimQueries.WatchlistToggleTask(id, b, pageId).executeInThreadPool();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }


    /**
     * Returns null when no item is loaded yet; otherwise builds a RelationTypeLoader for the
     * current item and calls init2 on it before handing it back.
     */
    @Override
    protected ScrollView createDrawerView() {

        RelatedPimDrawer scrollView = null;

        if (pimItem != null)
            scrollView = new RelationTypeLoader(getActivity(), this.pimItem);

        if (scrollView != null) {
            scrollView.init2();
        }

        return scrollView;
    }

    /**
     * Turns the item's media assignments into MediaItem2 entries in the background, then on the
     * main thread closes the drawer and opens a media viewer at the chosen position.
     */
    private class MediaAssignmentLoader extends AsyncTask<Void, Void, ArrayList<MediaItem2>> {

        private PimItem item;
        /**
         * Start position for the media viewer, taken from the sectionId passed to
         * onMediaItemAssigned.
         */
        private int sectionId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        private MediaAssignmentLoader(PimItem item, int startId) {
            this.item = item;
            this.sectionId = startId;
        }

        @Override
        protected ArrayList<MediaItem2> doInBackground(Void... params) {

            ArrayList<MediaItem2> items = new ArrayList<>();

            if (item.getMediaItemAssignments() != null &&
                    item.getMediaItemAssignments().size() > 0) {

                // Assignments without a media item are skipped; the rest are wrapped so that each
                // getter reads the assignment's media item when called.
                for(final MediaItemAssignment assignment : item.getMediaItemAssignments()) {
                    if (assignment.getMediaItem() != null) {
                        items.add(new MediaItem2() {
                            @Override
                            public Long getId() {
                                return assignment.getMediaItem().getId();
                            }

                            @Override
                            public String getUrl() {
                                return assignment.getMediaItem().getPIMURL();
                            }

                            @Override
                            public String getImageurl() {
                                return assignment.getMediaItem().getPIMImageUrl();
                            }

                            @Override
                            public String getMimetype() {
                                return assignment.getMediaItem().getPIMMimetype();
                            }

                            @Override
                            public String getTitle() {
                                return assignment.getMediaItem().getPIMTitle();
                            }

                            // These entries have no details or log URL, and download progress is
                            // not tracked, so the setter below does nothing and the getter reports
                            // false.
                            @Override
                            public String getDetailsurl() {
                                return null;
                            }

                            @Override
                            public String getLogurl() {
                                return null;
                            }

                            @Override
                            public void setIsProcessingDownload(boolean b) {

                            }

                            @Override
                            public boolean isProcessingDownload() {
                                return false;
                            }
                        });
                    }
                }
            }

            return items;
        }
        /**
         * Runs on the shared thread pool executor, so this task can run in parallel with other
         * AsyncTasks instead of queuing behind them on the default serial executor.
         */
        public void startExecution(Void... params) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(ArrayList<MediaItem2> items) {

            // The drawer is closed even when no entries were built, in which case no media
            // fragment is opened.
            closeDrawer();

            if (items != null && items.size() > 0) {
                // Non-empty results open a MediaDetailFragment that starts at sectionId with
                // autoplay on, shown by posting a FragmentConfig on the bus for whichever
                // subscriber displays fragments.
                MediaDetailFragment fragment = new MediaDetailFragment();
                fragment.setStartPosition(sectionId);
                fragment.setItems(items);
                fragment.setAutoPlayEnabled(true);
                BaseApplication.getEventBus().post(new FragmentConfig(fragment, true, true, true));
            }
        }
    }

    @Override
    protected void onMediaItemAssigned(int sectionId) {
        // The task takes the item shown at the time of the call in its constructor, so a later
        // item change does not affect this load.
        new MediaAssignmentLoader(pimItem, sectionId).startExecution();
    }

    /**
     * Reads synchronously from the database on the calling thread; any watchlist row with a
     * matching pimitemid counts, so several matching rows still yield true.
     */
    @Override
    protected boolean isWatchlisted(long id) {

        QueryBuilder<PIMWatchlistItem> query = CoreApplication.getDaoSession().getPIMWatchlistItemDao().queryBuilder();
        query.where(PIMWatchlistItemDao.Properties.Pimitemid.eq(id));
        Query<PIMWatchlistItem> query2 = query.build();
        if (query2.list() != null && query2.list().size() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Closes the drawer first and then goes through the normal loadPimItem path, so a related item
     * with a URL is refreshed from the network as well.
     */
    @Override
    protected void showRelatedPimItem(PimItem pimItem) {

        closeDrawer();
        loadPimItem(pimItem.getItemId());
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isSwipeRefreshEnabled() {
        return false;
    }

    /**
     * Shows the progress bar, then for a positive id stores it as pimItemId and reads the item
     * deeply; an id of 0 or less, or an id with no database row, ends here with no further
     * loading.
     */
    @Override
    protected void loadPimItem(long id) {
        super.showProgressBar();

        if (id > 0) {

            this.pimItemId = id;
            PIMItem pimItem = CoreApplication.getDaoSession().getPIMItemDao().loadDeep(id);

            if (pimItem != null) {

                // An item with a non-empty URL is refreshed from the network first and rendered
                // only once the insert result reaches onDatabaseEvent; without a URL it is
                // rendered directly from the database.
                if (pimItem.getUrl() != null && !pimItem.getUrl().isEmpty()) {
                    new ItemUrlLoadTask(pimItem.getUrl(), pageId).start();
                } else {
                    setPimItem(pimItem);
                }
            }
        }
    }

    /**
     * Stores the downloaded JSON as PIMItem rows using code 33 and the page's uuid, the pair that
     * onDatabaseEvent filters on.
     */
    private class PIMItemInsertTask extends AsyncTask<Void, Void, Void>  {

        private String jsonResponse;
        private String uuid;
        private Context context;

        private PIMItemInsertTask(String jsonResponse, String uuid, Context context) {
            this.jsonResponse = jsonResponse;
            this.uuid = uuid;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // executeContent runs inside doInBackground, so the database insert stays off the main
            // thread.
            new SO_DatabaseInsertTask(jsonResponse, PIMItem.class, 33, true, uuid, context).executeContent();
            return null;
        }

        public void start(Void... params) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(Void v) {

        }
    }

    /**
     * Builds the network request for an item URL and adds it to the network service, which runs
     * the request itself.
     */
    private class ItemUrlLoadTask extends AsyncTask<Void, Void, Void>  {

        private String url;
        private String uuid;

        private ItemUrlLoadTask(String url, String uuid) {
            this.url = url;
            this.uuid = uuid;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {

            DefaultHttpResponse r = new DefaultHttpResponse();
            // The uuid given to postOp46WithUuid is the pageId, which onJSONResponseEvent later
            // compares to pick up the response.
            r.setJSONOperation(ServiceRequest.postOp46WithUuid(this.url, uuid));
            CoreApplication.getNetworkService().add(new SO_ConnectionTask(r, true));

            return null;
        }

        public void start(Void... params) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(Void v) {

        }
    }
}
