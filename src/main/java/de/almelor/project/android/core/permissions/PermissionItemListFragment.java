/*
 * Shows the users and user groups assigned to the current navigation item, read from the local
 * database and refreshed from a server. refreshData starts CursorLoadTask, which runs one raw SQL
 * query on a pool thread and passes the cursor to applyCursor on the UI thread. When the network
 * is up and the item has a URL, TimestampSyncTask reads the newest stored timestamp and queues a
 * type-43 request tagged with pageId. The reply arrives in onJSONResponseEvent and is stored by
 * SO_DatabaseInsertTask, whose code-30 ResultItem tagged with pageId triggers a reload. The
 * inherited headerLoaded flag marks a pending sync, and the progress bar is hidden only once that
 * sync ends or local rows exist.
 */
package de.almelor.project.android.core.permissions;

import de.almelor.project.android.core.CoreApplication;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.BaseApplication;
import app.base.event.FragmentConfig;
import app.net.okhttp.DefaultHttpResponse;
import app.res.ids3.LayoutIds;
import app.res.ids3.MenuResources;
import app.resource.ids2.ViewIds;

import de.almelor.project.android.baseui.recyclerlistview.ItemClickListener;
import de.almelor.project.android.baseui.view.SO_RecyclerView;
import de.almelor.project.android.core.base.BaseHeaderFragment;
import de.almelor.project.android.core.database.NavigationUserAssignmentDao;
import de.almelor.project.android.core.database.SO_DatabaseInsertTask;
import de.almelor.project.android.core.database.UserGroupItemDao;
import de.almelor.project.android.core.database.UserItemDao;
import de.almelor.project.android.core.event.ResultItem;
import de.almelor.project.android.core.gson.SO_PermissionItem;
import de.almelor.project.android.core.informationdetail.InformationDetailFragment;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its adapter's click listener, so clicks on rows arrive in onItemClick as prepared
 * values.
 */
public class PermissionItemListFragment extends BaseHeaderFragment implements ItemClickListener {
    /**
     * Created in onCreateView; it stays null when the base class gives no contentContainer.
     */
    protected SO_RecyclerView recyclerView;
    /**
     * Built on the first cursor only; later cursors are swapped into this same adapter.
     */
    private PermissionItemAdapter adapter;
    /**
     * Search text to open once the toolbar exists; setupEventBusAndToolbar consumes it and then
     * clears it.
     */
    protected String pendingSearch;

    /**
     * On the first call it builds the adapter and follows pushEntryPathList. Each row whose first
     * column (_id) equals the path's head, as a decimal string, removes that head and posts a
     * detail fragment. For example, with path ["12","7"] and a row with _id 12, "12" is removed,
     * detail 12 opens, and ["7"] is passed on. Later calls only swap the cursor.
     */
    protected void applyCursor(Cursor cursor) {
        if (adapter == null) {
            adapter = new PermissionItemAdapter(cursor, navigationItem.getId(), this);
            recyclerView.setAdapter(adapter);
            if (pushEntryPathList != null && pushEntryPathList.size() > 0) {
                if (pushEntryPathList.get(0) != null) {
                    if (cursor != null && cursor.moveToFirst()) {
                        while (!cursor.isAfterLast()) {
                            // The size is checked again on every row because entries are removed
                            // inside the loop, and get(0) on an empty list would throw.
                            if (pushEntryPathList.size() > 0 && pushEntryPathList.get(0).equals(Long.toString(cursor.getLong(0)))) {
                                pushEntryPathList.remove(0);
                                Fragment fragment = new InformationDetailFragment();
                                Bundle args = new Bundle();
                                args.putLong("SO_InformationDetailFragment_Id", cursor.getLong(0));
                                args.putInt("SO_InformationDetailFragment_InformationType", 1);
                                args.putLong("SO_InformationDetailFragment_ParentConfigurationId", (navigationItem.getId()));
                                args.putLong("SO_CoreBaseFragment_SelectedPropertyId", (cursor.getLong(0)));
                                args.putInt("SO_CoreBaseFragment_SelectedPropertyType", 4);

                                if (pushEntryPathList.size() > 0) {
                                    // The list that is left is handed on only when entries remain,
                                    // so the detail screen can keep following the path; the cast
                                    // is needed because the Bundle method takes an ArrayList.
                                    args.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList) pushEntryPathList);
                                }
                                fragment.setArguments(args);
                                // Posting on the event bus lets the host show the fragment; true
                                // is passed as the FragmentConfig flag.
                                BaseApplication.getEventBus().post(new FragmentConfig(fragment, true));
                            }
                            cursor.moveToNext();
                        }
                    }
                }
            }
        } else {
            // The existing adapter keeps its listener and navigation id and only receives the new
            // rows.
            adapter.changeCursor(cursor);
        }
    }

    /**
     * Runs on the UI thread after every local load.
     */
    protected void onCursorLoaded(Cursor cursor) {
        applyCursor(cursor);
        // When a sync is pending (headerLoaded true) and the local table is empty, the spinner
        // stays on until the sync's reload resets headerLoaded.
        if (headerLoaded == false || (cursor != null && cursor.getCount() > 0)) {
            hideProgressBar();
            BaseApplication.setDebugMode(false);
            stopRefreshing();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called from onCreateView and swipe refresh.
     */
    protected void refreshData() {
        // The local reload is skipped while a refresh is running, but the network sync below is
        // not guarded by that flag.
        if (refreshing == false) {
            showProgressBar();
            new CursorLoadTask(searchText).executeOnThreadPool();
        }
        if(NetworkUtils.isNetworkAvailable(getActivity())) {
            if (navigationItem != null && navigationItem.getUrl() != null && !navigationItem.getUrl().isEmpty()) {
                // Set before the sync starts so that an empty local result cannot hide the
                // progress bar too early.
                headerLoaded = true;
            /* NETWORK CALL START */
                new TimestampSyncTask(navigationItem.getId(), pageId).executeOnThreadPool();
            /* NETWORK CALL END */
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setupEventBusAndToolbar() {
        super.setupEventBusAndToolbar();
        // The base setup has to run first; clearing pendingSearch stops the search from reopening
        // on later calls.
        if (pendingSearch != null && pendingSearch.isEmpty() == false) {
            openSearch(pendingSearch);
            pendingSearch = null;
        }
    }

    @Override
    protected void onRefresh() {
        refreshData();
    }

    @Override
    public void onItemClick(Object value, View view, int position) {
        // The instanceof test already rules out null; any other value type is ignored.
        if (value != null && value instanceof InformationDetailFragment) {
            BaseApplication.getEventBus().post(new FragmentConfig((Fragment) value, true));
        }
    }

    @Subscribe
    public void onDatabaseEvent(ResultItem databaseEvent) {
        // Code 30 is the code given to SO_DatabaseInsertTask below, and the tag must equal this
        // page's pageId, so inserts made for other screens cause no reload.
        if (databaseEvent.getCode() == 30
                && databaseEvent.getTag() != null && databaseEvent.getTag().equalsIgnoreCase(pageId)) {
            // headerLoaded is cleared so the next onCursorLoaded hides the progress bar even when
            // no rows came back.
            headerLoaded = false;
            new CursorLoadTask(searchText).executeOnThreadPool();
        }
    }

    @Subscribe
    public void onJSONResponseEvent(DefaultHttpResponse response) {
        // Type 43 and the pageId uuid match the request built in TimestampSyncTask. This keeps
        // responses meant for other pages out. An error response reloads the local data so the
        // progress state ends.
        if (response.getJSONOperation().getJSONOperationType() == 43
                && response.getJSONOperation().getUuid() != null
                && response.getJSONOperation().getUuid().equalsIgnoreCase(pageId)) {
            if (response.isError()) {
                headerLoaded = false;
                new CursorLoadTask(searchText).executeOnThreadPool();
                return;
            }
            try {
                // The body is decoded as UTF-8 JSON text. Any decoding or insert failure is only
                // printed, and no reload follows it.
                String content = new String(response.getByteArray(), "UTF-8");
                // The insert parses the content into SO_PermissionItem records and reports back
                // with code 30 and pageId, which onDatabaseEvent waits for.
                new SO_DatabaseInsertTask(content, SO_PermissionItem.class, 30, navigationItem.getId(), pageId).executeContent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Is called if Fragment should create the View, which is placed on UI
     *
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, 
                             ViewGroup container, 
                             Bundle savedInstanceState) {
        // The base class builds the header layout and sets contentContainer, which the list is
        // inflated into.
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        if (contentContainer != null) {
            // The third argument, true, attaches the inflated layout to contentContainer at once,
            // so the following findViewById can find the list.
            inflater.inflate(LayoutIds.fragment_recyclerview, contentContainer, true);
            recyclerView = contentContainer.findViewById(ViewIds.fragment_recyclerview);
            if (recyclerView != null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            }
            // The first load starts here, after recyclerView exists, because applyCursor needs it
            // to attach the adapter.
            refreshData();
        }
        return rootView;
    }

    @Override
    protected ViewGroup getScrollableView() {
        // Used by the base class as the scrolling content, and null when no container was created.
        return recyclerView;
    }

    /*
     *Menu
     *************************************************************************/
    @Override
    protected int getMenuResId() {
        return MenuResources.menu_permissionitemlist;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isSwipeRefreshEnabled() {
        return true;
    }

    /*
     *Database
     **************************************************************************/
    private class CursorLoadTask extends AsyncTask<Void, Void, Cursor> {
        /**
         * Defaults to empty, so a null search becomes LIKE '%%', which matches every non-null
         * name.
         */
        private String searchText = "";

        private CursorLoadTask(String searchText) {
            if (searchText != null) {
                this.searchText = searchText;
            }
        }

        @Override
        protected Cursor doInBackground(Void... voids) {
            // quotes are doubled so the search text stays inside the SQL string literals
            String escapedSearchText = searchText.replace("'", "''");
            // The inner UNION yields group header rows (isSection 1, details disabled) and user
            // rows (isSection 0) for users assigned to the navigation item. The header select
            // gives one identical row per assigned user, and UNION merges these into one header
            // per group. The outer filter keeps user ids whose last name, first name or group name
            // matches, plus group ids whose name matches or that hold a matching assigned user.
            // Group and user ids share the _id column, so both are tested against one combined id
            // set. Sorting by sortid and group name, with isSection DESC, puts each header before
            // its users.
            String sql =
                          "SELECT _id, name, firstname, sortid, image, isSection, info, disabledetails FROM ( "
                        + "SELECT "
                        + "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Id.columnName + " AS _id"
                        + ", " + "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Name.columnName + " AS name"
                        + ", " + "null AS firstname"
                        + ", " + "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Sortid.columnName + " AS sortid"
                        + ", " + "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Image.columnName + " AS image"
                        + ", " + "1 AS isSection"
                        + ", " + "null AS info"
                        + ", " + "1 AS disabledetails"
                        + ", " + "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Name.columnName + " AS groupname"
                        + " FROM "
                        + "USER_GROUP_ITEM" + ", "
                        + "USER_ITEM" + ", "
                        + "NAVIGATION_USER_ASSIGNMENT"
                        + " WHERE "
                        + "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Id.columnName + " = " + "USER_ITEM" + "." + UserItemDao.Properties.Defaultusergroupitemid.columnName
                        + " AND " + "USER_ITEM" + "." + UserItemDao.Properties.Id.columnName + " = " + "NAVIGATION_USER_ASSIGNMENT" + "." + NavigationUserAssignmentDao.Properties.Navigationuseritemid.columnName
                        + " AND " + "NAVIGATION_USER_ASSIGNMENT" + "." + NavigationUserAssignmentDao.Properties.Navigationitemid.columnName + " = ?"
                        + " UNION "
                        + "SELECT "
                        + "USER_ITEM" + "." + UserItemDao.Properties.Id.columnName + " AS _id"
                        + ", " + "USER_ITEM" + "." + UserItemDao.Properties.Lastname.columnName + " AS name"
                        + ", " + "USER_ITEM" + "." + UserItemDao.Properties.Firstname.columnName + " AS firstname"
                        + ", " + "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Sortid.columnName + " AS sortid"
                        + ", " + "USER_ITEM" + "." + UserItemDao.Properties.Image.columnName + " AS image"
                        + ", " + "0 AS isSection"
                        + ", " + "NAVIGATION_USER_ASSIGNMENT" + "." + NavigationUserAssignmentDao.Properties.Navigationuserinfo.columnName + " AS info"
                        + ", " + "NAVIGATION_USER_ASSIGNMENT" + "." + NavigationUserAssignmentDao.Properties.Disabledetails.columnName + " AS disabledetails"
                        + ", " + "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Name.columnName + " AS groupname"
                        + " FROM "
                        + "USER_GROUP_ITEM" + ", "
                        + "USER_ITEM" + ", "
                        + "NAVIGATION_USER_ASSIGNMENT"
                        + " WHERE "
                        + "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Id.columnName + " = " + "USER_ITEM" + "." + UserItemDao.Properties.Defaultusergroupitemid.columnName
                        + " AND " + "USER_ITEM" + "." + UserItemDao.Properties.Id.columnName + " = " + "NAVIGATION_USER_ASSIGNMENT" + "." + NavigationUserAssignmentDao.Properties.Navigationuseritemid.columnName
                        + " AND " + "NAVIGATION_USER_ASSIGNMENT" + "." + NavigationUserAssignmentDao.Properties.Navigationitemid.columnName + " = ?"
                        + " ORDER BY "
                        + UserGroupItemDao.Properties.Name.columnName + ", "
                        + UserItemDao.Properties.Lastname.columnName
                + ") WHERE _id IN"
                + " (SELECT " + "USER_ITEM" + "." + UserItemDao.Properties.Id.columnName + " FROM "
                        + "USER_ITEM" + ", "
                        + "NAVIGATION_USER_ASSIGNMENT"
                        + " WHERE "
                        + "USER_ITEM" + "." + UserItemDao.Properties.Id.columnName + " = " + "NAVIGATION_USER_ASSIGNMENT" + "." + NavigationUserAssignmentDao.Properties.Navigationuseritemid.columnName
                        + " AND " + "NAVIGATION_USER_ASSIGNMENT" + "." + NavigationUserAssignmentDao.Properties.Navigationitemid.columnName + " = ? "
                        + " AND (" + "USER_ITEM" + "." + UserItemDao.Properties.Lastname.columnName + " LIKE '%" + escapedSearchText + "%'"
                            + " OR " + "USER_ITEM" + "." + UserItemDao.Properties.Firstname.columnName + " LIKE '%" + escapedSearchText + "%'"
                            + " OR " + "USER_ITEM" + "." + UserItemDao.Properties.Defaultusergroupitemid.columnName + " IN (SELECT " + "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Id.columnName + " FROM " + "USER_GROUP_ITEM" + " WHERE " + "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Name.columnName + " LIKE '%" + escapedSearchText + "%' ))"
                    + " UNION SELECT " + "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Id.columnName + " FROM "
                        + "USER_GROUP_ITEM"
                        + " WHERE "
                        + "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Name.columnName + " LIKE '%" + escapedSearchText + "%'"
                            + " OR " + "USER_GROUP_ITEM" + "." + UserGroupItemDao.Properties.Id.columnName + " IN (SELECT " + "USER_ITEM" + "." + UserItemDao.Properties.Defaultusergroupitemid.columnName + " FROM "
                                + "USER_ITEM" + ", "
                                + "NAVIGATION_USER_ASSIGNMENT"
                                + " WHERE "
                                + "USER_ITEM" + "." + UserItemDao.Properties.Id.columnName + " = " + "NAVIGATION_USER_ASSIGNMENT" + "." + NavigationUserAssignmentDao.Properties.Navigationuseritemid.columnName
                                + " AND " + "NAVIGATION_USER_ASSIGNMENT" + "." + NavigationUserAssignmentDao.Properties.Navigationitemid.columnName + " = ? "
                                    + " AND (" + "USER_ITEM" + "." + UserItemDao.Properties.Lastname.columnName + " LIKE '%" + escapedSearchText + "%'"
                                    + " OR " + "USER_ITEM" + "." + UserItemDao.Properties.Firstname.columnName + " LIKE '%" + escapedSearchText + "%')"
                                + " ) )"
                + " ORDER BY sortid, groupname COLLATE NOCASE, isSection DESC";

            // There are four ? placeholders in the SQL and each is bound to the same navigation
            // item id, so the array length must follow the placeholder count.
            String args[] = new String[] {
                    Long.toString(navigationItem.getId()),
                    Long.toString(navigationItem.getId()),
                    Long.toString(navigationItem.getId()),
                    Long.toString(navigationItem.getId())
            };
            // The cursor is returned open, and the adapter owns it from then on.
            Cursor cursor = CoreApplication.getDaoSession().getDatabase().rawQuery(sql, args);
            return cursor;
        }
        public void executeOnThreadPool(Void... params) {
            // THREAD_POOL_EXECUTOR lets this load run in parallel with other AsyncTasks instead of
            // queuing on the default serial executor.
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }
        @Override
        protected void onPostExecute(Cursor cursor) {
            /* After Database-Action */
            onCursorLoaded(cursor);
        }
    }

    /**
     * Reads the newest local timestamp for the navigation item off the UI thread, then queues the
     * server request with it.
     */
    private class TimestampSyncTask extends AsyncTask<Void, Void, Long> {
        long navigationItemId;
        /**
         * Receives pageId, which comes back as the response uuid that onJSONResponseEvent filters
         * on.
         */
        String uuid;
        private TimestampSyncTask(long navigationItemId, String uuid) {
            this.navigationItemId = navigationItemId;
            this.uuid = uuid;
        }

        @Override
        protected Long doInBackground(Void... voids) {
            // The id is a long, so it is concatenated into the SQL directly rather than bound as
            // an argument.
            String query = "SELECT MAX( " + NavigationUserAssignmentDao.Properties.Timestamp.columnName + " ) FROM NAVIGATION_USER_ASSIGNMENT WHERE " + NavigationUserAssignmentDao.Properties.Navigationitemid.columnName + " = " + navigationItemId;
            String[] selectionArgs = new String[]{};
            Cursor cursor = CoreApplication.getDaoSession().getDatabase().rawQuery(query, selectionArgs);
            // Stays 0 when the cursor is null or has no row, and 0 is then sent as the request's
            // timestamp.
            long timestamp = 0;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    timestamp = cursor.getLong(0);
                    cursor.close();
                }
            }
            return timestamp;
        }
        public void executeOnThreadPool(Void... params) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(Long timestamp) {
            DefaultHttpResponse urlOperation = new DefaultHttpResponse();
            // Builds the type-43 operation from the navigation URL, the timestamp and the uuid.
            // The URL is read from the current navigationItem, not from the id captured by this
            // task.
            urlOperation.setJSONOperation(ServiceRequest.postOp43TimestampedWithUuid(navigationItem.getUrl(), timestamp, uuid));
            // The connection task is queued on the shared network service, and its reply comes
            // back as a DefaultHttpResponse event handled in onJSONResponseEvent.
            CoreApplication.getNetworkService().add(new SO_ConnectionTask(urlOperation));
        }
    }
}
