/*
 * Shows a searchable, refreshable list of the items under one parent item, read from the local
 * database through PimQueries, and keeps that list in step with a server. onCreateView reads the
 * fragment arguments, loads the navigation item and the header, and shows local rows; for the top
 * level list, where parentPimItemId is -1, it also starts a sync. The sync is a chain:
 * TimestampSyncTask queues a request carrying the newest local timestamp, a type 45 reply goes to
 * PimItemPushTask, which stores the items with code 32, and a ResultItem with that code reloads
 * the list. Every event handler acts only when its tag or uuid equals pageId, so replies meant for
 * other pages are ignored.
 */
package de.almelor.project.android.core.pimdetail;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.database.HeaderItem;
import de.almelor.project.android.core.database.HeaderItemDao;
import de.almelor.project.android.core.database.MediaItem;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.database.PIMItem;
import de.almelor.project.android.core.database.PIMItemDao;
import de.almelor.project.android.core.database.PIMItemRelationType;
import de.almelor.project.android.core.database.SO_DatabaseInsertTask;
import de.almelor.project.android.core.event.LabelText;
import de.almelor.project.android.core.event.PIMItemListClickEvent;
import de.almelor.project.android.core.event.ResultItem;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.network.tape.ConnectionTaskQueue;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import de.almelor.project.android.core.CoreApplication;
import app.base.event.FragmentConfig;
import app.net.okhttp.DefaultHttpResponse;
import app.res.ids3.LayoutIds;
import app.res.ids3.ResourceIds;
import app.ui.base.BaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class SelraLinFragment extends app.selralin.SelraLinFragment {
    /**
     * Set only by loadNavigationItem and stays null when no positive id was passed, which keeps
     * fetchRemoteData offline and stops onCreateView from loading rows.
     */
    protected NavigationItem navigationItem;

    /**
     * Stays 0 until loadNavigationItem runs; updateHeader skips the header lookup only when the
     * value is -1.
     */
    protected long navigationItemId;
    /**
     * propertyId and headerProperty are set together by setPropertyFilter; loadHeaderForProperty
     * matches header rows whose headerProperty column equals propertyId.
     */
    protected long propertyId;
    protected Property headerProperty;

    /**
     * The id is stored before the range check, so the header and child-list code can use it even
     * when no item gets loaded; an id of 0 or less leaves navigationItem as it was.
     */
    private void loadNavigationItem(long navigationItemId) {
        this.navigationItemId = navigationItemId;

        if (navigationItemId > 0)
            navigationItem =
                    BaseApplication.getDaoSession().getNavigationItemDao().loadDeep(navigationItemId);
    }

    /**
     * Swipe refresh, toolbar and search are all on; because isToolbarEnabled returns true,
     * onCreateView always sets up the header when arguments are present.
     */
    @Override
    protected boolean isSwipeRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isSearchEnabled() {
        return true;
    }

    /**
     * Rows use row_selralin, and pageId becomes the adapter's parent name.
     */
    @Override
    protected app.selralin.SelraLinAdapter newAdapter(android.database.Cursor cursor, long parentPimItemId) {
        return new SelraLinAdapter(getActivity(), LayoutIds.row_selralin,
                cursor, parentPimItemId, pageId);
    }

    /**
     * Uses the same query as the adapter's filter, so full loads and searches both return rows
     * with the same column layout.
     */
    @Override
    protected android.database.Cursor queryItems(long parentPimItemId, String filterText) {
        return PimQueries.queryItemsByParentOrSearch(parentPimItemId, filterText);
    }

    /**
     * Reads column 0 of the row the cursor is on, so the cursor must already be positioned on a
     * row.
     */
    @Override
    protected java.lang.Long getItemId(android.database.Cursor cursor) {
        return cursor.getLong(0);
    }

    /**
     * Column 11 of the row from queryItems supplies the title.
     */
    @Override
    protected java.lang.String getItemTitle(android.database.Cursor cursor) {
        return cursor.getString(11);
    }

    @Override
    protected void onItemMatched(
            long pimItemId, String pimItemTitle, java.util.List<java.lang.String> path) {
        // Copied before the delayed run, so later changes to the caller's list do not reach the
        // fragment that gets opened.
        final List<String> localPath = new ArrayList<>(path);

        // open the matched item after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PIMItemDao pimItemDao = BaseApplication.getDaoSession().getPIMItemDao();

                if (pimItemDao != null) {
                    PIMItem pimItem = pimItemDao.loadDeep(pimItemId);

                    // An item that has parent assignments opens as a child list carrying the
                    // copied path; an item with no assignments opens the detail screen.
                    if (pimItem.getParentPimItemAssignments() != null &&
                            pimItem.getParentPimItemAssignments().size() > 0) {
                        openChildList(pimItemId, pimItemTitle, localPath);
                    } else {
                        openPimDetail(pimItemId, pimItemTitle);
                    }
                }
            }
        }, 250);
    }

    @Override
    protected int getBadgeCount() {
        // Any failure while counting watchlist rows shows a badge of 0; the long count is narrowed
        // to int.
        try {
            return (int) BaseApplication.getDaoSession().getPIMWatchlistItemDao().count();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    protected void onBadgeClicked() {
        // Opens the watchlist screen, titled from STR_PimWatchlist, by posting a FragmentConfig
        // with four true flags on the event bus.
        Fragment listFragment = new PIMWatchlistFragment();
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putString(
                "SO_BaseFragment_SelectedNavigationItemTitle",
                getActivity().getString(ResourceIds.STR_PimWatchlist)
        );
        listFragment.setArguments(fragmentBundle);

        CoreApplication.getEventBus().post(new FragmentConfig(listFragment, true, true, true, true));
    }

    /**
     * When the app is ready, the first HeaderItem for navigationItemId decides the header: its
     * media URL if usable, else its color on the toolbar, plus its title if set; with no match,
     * default_parallax_header loads. When the app is not ready, the collapsing toolbar content is
     * hidden, and the action bar and second toolbar show selectedNavigationItemTitle with the
     * application's action bar background.
     */
    protected void updateHeader() {
        if (CoreApplication.isReady()) {
            String headerUrl = "default_parallax_header";

            // With -1 the lookup is skipped and the default image name is kept.
            if (navigationItemId != -1) {
                QueryBuilder<HeaderItem> queryBuilder =
                        BaseApplication.getDaoSession().getHeaderItemDao().queryBuilder();
                queryBuilder.where(HeaderItemDao.Properties.Navigationitemid.eq(navigationItemId));
                List<HeaderItem> headerItems = queryBuilder.list();

                if (headerItems.size() > 0) {
                    // If several rows share the id, only the first one the query returns is used.
                    HeaderItem headerItem = headerItems.get(0);
                    MediaItem mediaItem = BaseApplication.getDaoSession().
                            getMediaItemDao().load(headerItem.getMediaitemid());

                    // A missing media row or an empty URL falls back to the header color; the
                    // default image still loads at the end either way.
                    if (mediaItem == null || mediaItem.getUrl() == null || mediaItem.getUrl().isEmpty()) {
                        if (headerItem.getColor() != null && !headerItem.getColor().isEmpty()) {
                            setToolbarColor(headerItem.getColor());
                        }
                    } else {
                        headerUrl = mediaItem.getUrl();
                    }

                    if (headerItem.getTitle() != null && !headerItem.getTitle().isEmpty()) {
                        addTitleView(headerItem.getTitle());
                    }
                }
            }

            loadHeaderImage(headerUrl);
        } else {
            // The toolbar content, the collapsing toolbar, the action bar and the second toolbar
            // are each checked for null, so any that are absent are skipped without failing.
            if (toolbarContent != null) {
                toolbarContent.setVisibility(View.GONE);

                if (collapsingToolbar != null)
                    collapsingToolbar.setTitleEnabled(false);

                if (getActivity() != null && getActivity() instanceof BaseActivity &&
                        ((BaseActivity) getActivity()).getSupportActionBar() != null) {
                    ((BaseActivity) getActivity()).getSupportActionBar()
                            .setTitle(selectedNavigationItemTitle);

                    if (((BaseActivity) getActivity()).getBaseApplication() != null &&
                            ((BaseActivity) getActivity()).getBaseApplication().getActionBarBackground() != null) {
                        ((BaseActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(((BaseActivity)
                                getActivity()).getBaseApplication().getActionBarBackground());
                    }
                }

                if (getToolbar2() != null) {
                    getToolbar2().setTitle(selectedNavigationItemTitle);

                    if (getActivity() != null && getActivity() instanceof BaseActivity) {
                        if (((BaseActivity) getActivity()).getBaseApplication() != null &&
                                ((BaseActivity) getActivity()).getBaseApplication().getActionBarBackground() != null) {
                            getToolbar2().setBackgroundDrawable(
                                    ((BaseActivity) getActivity()).getBaseApplication().getActionBarBackground());
                        }
                    }
                }
            }
        }
    }

    /**
     * Tries the header matched on the property column first and loads its media URL directly,
     * without title or color. A missing property, no matching row, or a row with no usable URL
     * each fall back to updateHeader, which looks up by navigation item instead.
     */
    protected void loadHeaderForProperty() {
        if (headerProperty != null && propertyId > 0) {
            QueryBuilder<HeaderItem> queryBuilder =
                    BaseApplication.getDaoSession().getHeaderItemDao().queryBuilder();
            queryBuilder.where(headerProperty.eq(propertyId));
            List<HeaderItem> headerItems = queryBuilder.list();

            if (headerItems.size() > 0) {
                HeaderItem headerItem = headerItems.get(0);
                MediaItem mediaItem = BaseApplication.getDaoSession().
                        getMediaItemDao().load(headerItem.getMediaitemid());

                if (mediaItem != null && mediaItem.getUrl() != null && !mediaItem.getUrl().isEmpty()) {
                    loadHeaderImage(mediaItem.getUrl());
                } else {
                    updateHeader();
                }
            } else {
                updateHeader();
            }
        } else {
            updateHeader();
        }
    }

    /**
     * Maps propertyType 0 to 5 onto the HeaderItem column holding that kind of id and then loads
     * the header. For example, type 2 with id 17 looks for header rows whose Organizationitemid is
     * 17. Any other type keeps the earlier headerProperty; if that is still null, the header comes
     * from updateHeader.
     */
    protected void setPropertyFilter(long propertyId, int propertyType) {
        this.propertyId = propertyId;

        switch (propertyType) {
            case 0:
                headerProperty = HeaderItemDao.Properties.Navigationitemid;
                break;
            case 1:
                headerProperty = HeaderItemDao.Properties.Sessioneventitemid;
                break;
            case 2:
                headerProperty = HeaderItemDao.Properties.Organizationitemid;
                break;
            case 3:
                headerProperty = HeaderItemDao.Properties.Contentitemid;
                break;
            case 4:
                headerProperty = HeaderItemDao.Properties.Useritemid;
                break;
            case 5:
                headerProperty = HeaderItemDao.Properties.Usergroupitemid;
                break;
            default:
                break;
        }

        loadHeaderForProperty();
    }

    /**
     * Posts a detail fragment that gets the item id under PIMDetailPIMItemId and the item title as
     * its screen title.
     */
    protected void openPimDetail(long itemId, String itemTitle) {
        FragmentConfig transition;

        Fragment pimDetailFragment = new PIMItemDetailFragment();

        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putString(
                "SO_BaseFragment_SelectedNavigationItemTitle",
                itemTitle
        );
        fragmentBundle.putLong("PIMDetailPIMItemId", itemId);
        pimDetailFragment.setArguments(fragmentBundle);

        transition = new FragmentConfig(pimDetailFragment, true, false);

        CoreApplication.getEventBus().post(transition);
    }

    /**
     * Opens a new instance of this fragment one level down: it keeps the same navigationItemId,
     * uses childId as the parent id under ASO_SelraLinFragment_ParentPimItemId, and adds the path
     * only when one is given.
     */
    protected void openChildList(long childId, String itemTitle, List<String> path) {
        Fragment listFragment = new SelraLinFragment();
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
        fragmentBundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", itemTitle);
        fragmentBundle.putLong("ASO_SelraLinFragment_ParentPimItemId", childId);

        // The raw cast needs an ArrayList; the callers here pass either the fresh ArrayList from
        // onItemMatched or null.
        if (path != null)
            fragmentBundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList) path);

        listFragment.setArguments(fragmentBundle);
        CoreApplication.getEventBus().post(
                new FragmentConfig(listFragment, false, true));
    }

    /**
     * A swipe asks the server again when it can; otherwise only the local rows are reloaded.
     */
    @Override
    protected void onRefresh() {
        fetchRemoteData();
    }

    /**
     * Recurses up through the first parent assignment of each item and adds each id after
     * returning, so the list runs from the root down to itemId. For example, item 9 under 5 under
     * root 2 yields 2, 5, 9.
     */
    private void buildPathIds(long itemId, List<String> outPath) {
        PIMItemDao pimItemsDao = BaseApplication.getDaoSession().getPIMItemDao();

        if (pimItemsDao != null) {
            PIMItem pimItem = pimItemsDao.loadDeep(itemId);

            if (pimItem.getPimItemAssignment() != null && pimItem.getPimItemAssignment().size() > 0) {
                buildPathIds(pimItem.getPimItemAssignment().get(0).getParentpimitemid(), outPath);
            }

            outPath.add(Long.toString(pimItem.getId()));
        }
    }

    /**
     * The id string is parsed as a long, so a non-numeric id throws NumberFormatException.
     */
    @Override
    protected List<String> getChildIds(java.lang.String itemId) {
        java.util.ArrayList<java.lang.String> outPath = new ArrayList<>();
        buildPathIds(java.lang.Long.parseLong(itemId), outPath);
        return outPath;
    }

    private void fetchRemoteData() {
        // onRefresh may call this before a navigationItem is loaded; a null item shows local data.
        if (NetworkUtils.isOnline(getActivity()) && navigationItem != null &&
                navigationItem.getUrl() != null) {
            // The empty state is set while the sync runs; onDatabaseEvent clears it once rows for
            // this page are stored.
            showEmptyState = true;
            // The navigation item's URL goes into the task's json argument and pageId into its
            // uuid.
            new TimestampSyncTask(navigationItem.getUrl(), pageId,
                    BaseApplication.getNetworkService()).start();
        } else {
            // When offline or without a URL, the list reloads from the database and the refresh
            // indicator stops at once; the online branch does not stop it here.
            loadItems();
            stopRefreshing();
        }
    }

    /**
     * Reloads only for results tagged with pageId, compared without case, that carry code 32, the
     * same code PimItemPushTask gives its insert task.
     */
    @Subscribe
    public void onDatabaseEvent(ResultItem operation) {
        if (operation.getTag() != null && operation.getTag().equalsIgnoreCase(pageId)) {
            if (operation.getCode() == 32) {
                showEmptyState = false;
                loadItems();
            }
        }
    }

    /**
     * Handles only error-free replies whose operation uuid equals pageId, compared without case.
     * Type 45 bodies are decoded as UTF-8 and passed to PimItemPushTask; type 47 bodies are
     * inserted as PIMItemRelationType rows with code 34. Any other type is ignored.
     */
    @Subscribe
    public void onJSONResponseEvent(app.net.okhttp.DefaultHttpResponse response) {
        if (response.getJSONOperation() != null &&
                response.getJSONOperation().getUuid() != null &&
                response.getJSONOperation().getUuid().equalsIgnoreCase(pageId)) {
            if (!response.isError()) {
                if (response.getJSONOperation().getJSONOperationType() == 45) {
                    try {
                        String json = new String(response.getByteArray(), "UTF-8");
                        new PimItemPushTask(json, pageId,
                                BaseApplication.getNetworkService()).start();
                    } catch (Exception e) {
                        // Decoding or start failures are printed and otherwise ignored.
                        e.printStackTrace();
                    }
                } else if (response.getJSONOperation().getJSONOperationType() == 47) {
                    try {
                        String json = new String(response.getByteArray(), "UTF-8");
                        new SO_DatabaseInsertTask(json,
                                PIMItemRelationType.class,
                                34,
                                false, pageId).executeContent();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Action 1 opens the clicked item as a detail screen or a child list, then ends any open
     * action mode after storing searchText in pendingSearchQuery. Actions 2 and 3 start a
     * WatchlistToggleTask with true and false respectively, and other actions do nothing.
     */
    @Subscribe
    public void onPIMItemListClickEvent(PIMItemListClickEvent operation) {
        if (operation.getUuid().equals(pageId)) {
            switch (operation.getAction()) {
                case 1:
                    if (operation.isDetail()) {
                        openPimDetail(
                                operation.getPimItemId(),
                                operation.getTitle()
                        );
                    } else {
                        // A list opened by a click gets no path.
                        openChildList(operation.getPimItemId(), operation.getTitle(), null);
                    }

                    if (actionMode != null) {
                        pendingSearchQuery = searchText;
                        actionMode.finish();
                    }

                    break;
                case 2:
                    new PimQueries.WatchlistToggleTask(operation.getPimItemId(),
                            true, pageId).executeInThreadPool();
                    break;
                case 3:
                    new PimQueries.WatchlistToggleTask(operation.getPimItemId(),
                            false, pageId).executeInThreadPool();
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe
    public void onPIMItemWatchListChangedEvent(LabelText item) {
        // A LabelText whose text equals pageId, compared with case here, reloads the rows.
        if (item.getText() != null && item.getText().equals(pageId)) {
            loadItems();
        }
    }

    /**
     * Order matters: the navigation item is loaded before setPropertyFilter because the fallback
     * filter and updateHeader read navigationItemId, and before the final check that decides
     * whether rows load at all.
     */
    @Override
    public android.view.View onCreateView(LayoutInflater inflater,
                                          ViewGroup container,
                                          Bundle savedInstanceState)
    {
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        // The empty state and the progress bar are shown from the start.
        showEmptyState = true;
        showProgressBar();

        Bundle incomingState = getArguments();

        if (incomingState != null) {
            if (incomingState.containsKey(
                    "SO_CoreBaseFragment_SelectedNavigationItemId")) {
                loadNavigationItem(incomingState.getLong(
                        "SO_CoreBaseFragment_SelectedNavigationItemId", -1));
            }

            if (isToolbarEnabled()) {
                if (incomingState.containsKey(
                        "SO_CoreBaseFragment_SelectedPropertyId") &&
                        incomingState.containsKey(
                                "SO_CoreBaseFragment_SelectedPropertyType")) {
                    // Explicit property arguments choose the header column; without them, the
                    // navigation item id is used with type 0, which matches on Navigationitemid.
                    setPropertyFilter(incomingState.getLong(
                            "SO_CoreBaseFragment_SelectedPropertyId", 0), incomingState.getInt(
                            "SO_CoreBaseFragment_SelectedPropertyType", 0)
                    );
                } else
                    setPropertyFilter(navigationItemId, 0);
            }
        }

        // With no navigation item, no rows load and no sync starts at creation.
        if (navigationItem != null) {
            loadItems();

            if (parentPimItemId == -1) {
                // fetch items from server
                fetchRemoteData();
            }
        }

        return rootView;
    }

    /**
     * Background first step of the sync: reads the largest Timestamp in PIMITEM, using 0 when no
     * row comes back, and queues an operation built from the URL, that timestamp and pageId on the
     * connection queue; the reply returns through onJSONResponseEvent.
     */
    private class TimestampSyncTask extends AsyncTask<Void, Void, Void> {
        private String uuid;
        private String json;

        private ConnectionTaskQueue connections;

        private TimestampSyncTask(String json, String uuid, ConnectionTaskQueue connections) {
            this.json = json;
            this.uuid = uuid;
            this.connections = connections;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The column name comes from the DAO property, so the query follows the mapped schema.
            String sql = "SELECT MAX( " + PIMItemDao.Properties.Timestamp.columnName + " ) FROM PIMITEM";

            Long maxTimestamp = 0L;
            Cursor cursor = BaseApplication.getDaoSession().getDatabase().rawQuery(sql, null);

            if (cursor != null && cursor.moveToFirst()) {
                maxTimestamp = cursor.getLong(0);
                cursor.close();
            }

            DefaultHttpResponse httpResponse = new DefaultHttpResponse();
            httpResponse.setJSONOperation(ServiceRequest
                    .postOp45TimestampedWithUuid(json, maxTimestamp, uuid));

            SO_ConnectionTask timestampedPostTask = new SO_ConnectionTask(httpResponse, true);
            connections.add(timestampedPostTask);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }

        /**
         * Runs on the shared thread pool instead of the default serial executor, so these tasks
         * can run in parallel with other AsyncTasks.
         */
        public void start(Void... params) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }
    }

    /**
     * Parses the reply as one PIMItem. If the item has a relation type URL, a follow-up request
     * for that URL is queued under pageId. The JSON is then stored with code 32, which
     * onDatabaseEvent answers with a reload.
     */
    private class PimItemPushTask extends AsyncTask<Void, Void, Void> {
        private String uuid;
        private String json;

        private ConnectionTaskQueue connections;

        private PimItemPushTask(String json, String uuid, ConnectionTaskQueue connections) {
            this.json = json;
            this.uuid = uuid;
            this.connections = connections;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            PIMItem pimItem = BaseApplication.getGson().fromJson(json, PIMItem.class);

            // Gson gives null for empty input, and in that case no follow-up request is queued.
            if (pimItem != null && pimItem.getRelationtypeurl() != null) {
                DefaultHttpResponse httpResponse = new DefaultHttpResponse();
                httpResponse.setJSONOperation(ServiceRequest
                        .postOp47WithUuid(pimItem.getRelationtypeurl(), uuid));

                SO_ConnectionTask timestampedPostTask =
                        new SO_ConnectionTask(httpResponse, true);
                connections.add(timestampedPostTask);
            }

            // The insert runs even when no follow-up is queued, and it receives the raw JSON
            // rather than the parsed object.
            new SO_DatabaseInsertTask(json, PIMItem.class, 32, false, uuid).executeContent();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }

        /**
         * Uses the thread pool executor as TimestampSyncTask does.
         */
        public void start(Void... params) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }
    }


}
