/*
 * Shows the saved report entries for the form linked to the current navigation item, grouped by
 * creation day under sticky headers, with text search, swipe refresh, a periodic refresh timer,
 * deletion and code-scan lookup. Local greenDAO reads run in AsyncTasks, and server calls are
 * queued on the network service as SO_ConnectionTask jobs whose replies come back as EventBus
 * events. A reload either pings the server or reads the local database. A server reply is handed
 * to SO_DatabaseInsertTask with a result code, and database events carrying codes 14 and 15 then
 * reload the form or its entries. The flags active, refreshing, refreshScheduled, requestPending
 * and loggedOut are shared by the lifecycle methods, the timer runnables and the event handlers,
 * and they decide whether a step may start.
 */
package de.almelor.project.android.core.reportlist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;
import com.google.gson.Gson;

import app.shared.android.base.R;
import de.almelor.project.android.core.CoreApplication;
import app.base.event.BooleanEvent;
import app.base.event.FragmentConfig;
import app.base.event.NetworkChangeEvent;
import app.base.event.PermissionsResult;
import app.resources.strings.StringResourceIds;
import app.forms.model2.ItemList;
import app.net.okhttp.DefaultHttpResponse;
import app.model.ModelEmpty;
import app.model.RequestEntry;
import app.model.ResultHolder;
import net.jalvovia.multipart.MultipartUploadTask;
import app.resources2.ScanHelper;
import app.result.parse.WifiConfig;
import app.ui.base.BaseActivity;
import app.common.Constants;

import de.almelor.project.android.baseui.view.SO_RecyclerView;
import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.base.BaseHeaderFragment;
import de.almelor.project.android.core.auth.SO_AuthUserItem;
import de.almelor.project.android.core.database.FormContentItem;
import de.almelor.project.android.core.database.FormContentItemDao;
import de.almelor.project.android.core.database.FormItem;
import de.almelor.project.android.core.database.FormItemDao;
import de.almelor.project.android.core.database.NavigationFormAssignmentDao;
import de.almelor.project.android.core.database.SO_DatabaseInsertTask;
import de.almelor.project.android.core.event.FormContentHolder;
import de.almelor.project.android.core.event.FormContentInsertResult;
import de.almelor.project.android.core.event.LogoutEvent;
import de.almelor.project.android.core.event.ReportListFilterEvent;
import de.almelor.project.android.core.event.ResultItem;
import de.almelor.project.android.core.form.FormFragment;
import de.almelor.project.android.core.gson.SO_FormSaveResponseItem;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.core.stringresources.StringResolver;
import de.almelor.project.android.forms.base.FormBuilder;
import de.almelor.project.android.helper.DisplayUtils;
import de.almelor.project.android.helper.FileHelper;
import de.almelor.project.android.helper.IntentHelper;
import de.almelor.project.android.helper.LinkOpener;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.helper.PermissionHelper;
import de.almelor.project.android.helper.ServiceHelper;
import de.almelor.project.android.network.tape.ConnectionTaskQueue;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the connection configurator for multipart uploads started by FormSendTask, so it can
 * keep and cut the upload connection when the network changes.
 */
public class ReportListFragment extends BaseHeaderFragment implements MultipartUploadTask.ConnectionConfigurator {

    /**
     * Form bound by bindFormItem; null until LoadFormItemTask finds one, and several methods
     * dereference it without a check, so they assume a form has been bound.
     */
    protected FormItem formItem;
    protected ReportListAdapter adapter;
    protected SO_RecyclerView recyclerView;
    StickyHeaderDecoration itemDecoration;
    /**
     * Full, unfiltered list of rows rebuilt by updateItemList; search filters always start from
     * this list, so a filter can be undone without another database read.
     */
    protected ArrayList<ReportListItem> allItems;
    /**
     * Id of the logged-in user read in onCreate; it stays 0 when no user is stored and becomes -1
     * if reading the stored user fails. Used by the name search and handed to the adapter.
     */
    private long currentUserId;
    /**
     * Upload connection handed over in configure, kept so onNetworkChangeEvent can disconnect it
     * later.
     */
    private HttpURLConnection connection;
    /**
     * Lets onResume reload unconditionally only on the first resume; later resumes reload only
     * while active.
     */
    private boolean firstResume = true;
    /**
     * True while the list is the visible screen. It is cleared when a form is opened on a phone
     * and in onDestroy, and the refresh timer does nothing while it is false.
     */
    private boolean active;
    private boolean loggedOut = false;
    /**
     * Set while a timer callback is posted, so the offline retry path never queues a second retry
     * on top of a pending one.
     */
    private boolean refreshScheduled = false;
    /**
     * Allows only one FormSendTask upload at a time; cleared when the upload is answered, fails or
     * its connection is cut.
     */
    private boolean requestPending = false;
    /**
     * Set once bindFormItem puts the scan icon into the toolbar content; loadHeaderImage then
     * skips the header image.
     */
    private boolean codeScanShown = false;
    /**
     * Search text kept when a row click closes the search action mode; setupEventBusAndToolbar
     * reopens the search with it when the list comes back.
     */
    protected String pendingSearchQuery;

    /**
     * Created without a Looper argument, so it posts to the thread that builds the fragment; all
     * refresh timers run there and onDestroy removes them all at once.
     */
    private Handler handler = new Handler();

    /**
     * Timer body posted by scheduleRefresh. When the list is active and idle it starts a reload,
     * whose onItemsLoaded schedules the next tick. When offline it queues a delayed retry instead.
     * When online but inactive it does nothing, so the timer chain stops until a resume or setup
     * starts it again.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // refreshing is set before reloadItems so a swipe refresh or network event arriving
            // meanwhile does not start a second reload.
            if (active && !refreshing) {
                refreshing = true;
                reloadItems();
                refreshScheduled = false;
            } else if (!NetworkUtils.isOnline(getActivity())) {
                if (!refreshScheduled) {
                    refreshScheduled = true;
                    refreshing = false;
                    // Retry delay is the form's refresh interval in seconds, or 5 when that is 0;
                    // for 30 seconds the delay is 30 * 1000 = 30000 ms.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshScheduled = false;
                            scheduleRefresh(3);
                        }
                    }, (formItem.getRefreshseconds() == 0 ? 5 : formItem.getRefreshseconds()) * 1000);
                }
            }
        }
    };

    @Subscribe
    public void onReportListFilterEvent(ReportListFilterEvent event) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the header layout; the recycler view is inflated into its content
        // container, and nothing is added when that container is missing.
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        if (contentContainer != null) {
            inflater.inflate(R.layout.fragment_recyclerview, contentContainer, true);
            recyclerView = (SO_RecyclerView) contentContainer.findViewById(R.id.fragment_recyclerview);
            if (recyclerView != null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                // With clip-to-padding off, the bottom padding sized for the floating button lets
                // the last row scroll clear of the button while rows still draw into the padding
                // area.
                recyclerView.setClipToPadding(false);
                recyclerView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                recyclerView.setPadding(0, 0, 0, getActivity().getResources().getDimensionPixelSize(R.dimen.default_fab_bottom_padding));
            }
            // The button shows the add icon here but gets its click listener and enabled state
            // only in bindFormItem, once a form is known.
            if (fab != null) {
                fab.setImageResource(R.drawable.icon_add);
                fab.show();
            }
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user is read only when the preference key exists; a null user leaves currentUserId
        // at its default 0.
        if (CoreApplication.getPrefs().contains("currentAuthenticatedUser")) {
            try {
                SO_AuthUserItem user = (SO_AuthUserItem) CoreApplication.getPrefs().getObject("currentAuthenticatedUser", SO_AuthUserItem.class);
                if (user != null) {
                    currentUserId = user.getId();
                }
            } catch (Exception e) {
                // Any failure to read the stored user falls back to -1, so the id-based name
                // search in filterItems matches no user rather than a stale one.
                currentUserId = -1L;
            }
        }
    }

    @Override
    protected ViewGroup getScrollableView() {
        return recyclerView;
    }

    @Override
    protected boolean isSwipeRefreshEnabled() {
        return true;
    }

    /**
     * Each keystroke filters the full list again and scrolls to the top, since the old position
     * may no longer exist in the shorter list. Nothing happens before the first load has created
     * the adapter.
     */
    @Override
    protected void onSearchTextChanged(String textToSearch) {
        if (adapter != null) {
            ArrayList<ReportListItem> filteredItems = filterItems(allItems, textToSearch);
            adapter.updateItems(filteredItems);
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Sticky date headers are removed while searching, because filtered rows no longer form whole
     * date sections, and added back when search ends.
     */
    @Override
    protected void updateActionModeState(boolean searchMode) {
        super.updateActionModeState(searchMode);
        if (itemDecoration != null) {
            if (recyclerView != null) {
                if (searchMode) {
                    recyclerView.removeItemDecoration(itemDecoration);
                } else {
                    recyclerView.addItemDecoration(itemDecoration);
                }
            }
        }
    }

    /**
     * Finds the newest stored entry timestamp for this navigation item's form and asks the server
     * only for entries after it. The query and the enqueue both run off the UI thread.
     */
    private class TimestampQueryTask extends AsyncTask<Void, Void, Void> {
        private String itemsUrl;
        private ConnectionTaskQueue taskQueue;

        @Override
        protected Void doInBackground(Void... params) {
            // Joins entries to their form and to the navigation assignment, keeping rows whose
            // assignment points at this navigation item, and takes the largest entry timestamp.
            StringBuilder builder = new StringBuilder();
            builder.append("SELECT max");
            builder.append(" ");
            builder.append("(");
            builder.append("FORM_CONTENT_ITEM");
            builder.append(".");
            builder.append(FormContentItemDao.Properties.Timestamp.columnName);
            builder.append(")");
            builder.append(" ");
            builder.append("FROM");
            builder.append(" ");
            builder.append("FORM_CONTENT_ITEM");
            builder.append(",");
            builder.append(" ");
            builder.append("FORM_ITEM");
            builder.append(",");
            builder.append(" ");
            builder.append("NAVIGATION_FORM_ASSIGNMENT");
            builder.append(" ");
            builder.append("WHERE");
            builder.append(" ");
            builder.append("NAVIGATION_FORM_ASSIGNMENT");
            builder.append(".");
            builder.append(NavigationFormAssignmentDao.Properties.Navigationitemid.columnName);
            builder.append(" = ");
            builder.append(navigationItem.getId());
            builder.append(" ");
            builder.append("AND");
            builder.append(" ");
            builder.append("NAVIGATION_FORM_ASSIGNMENT");
            builder.append(".");
            builder.append(NavigationFormAssignmentDao.Properties.Formitemid.columnName);
            builder.append(" ");
            builder.append("=");
            builder.append(" ");
            builder.append("FORM_ITEM");
            builder.append(".");
            builder.append(FormItemDao.Properties.Id.columnName);
            builder.append(" ");
            builder.append("AND");
            builder.append(" ");
            builder.append("FORM_ITEM");
            builder.append(".");
            builder.append(FormItemDao.Properties.Id.columnName);
            builder.append(" ");
            builder.append("=");
            builder.append(" ");
            builder.append("FORM_CONTENT_ITEM");
            builder.append(".");
            builder.append(FormContentItemDao.Properties.Formitemid.columnName);

            // Raw SQL on the DAO session's database; the navigation id is a number concatenated
            // into the statement, so no arguments array is needed.
            Cursor timestampCursor = BaseApplication.getDaoSession().getDatabase().rawQuery(builder.toString(), null);
            // Stays 0 when the cursor is null or has no row, which makes the request ask for
            // everything.
            long timestamp = 0;
            if (timestampCursor != null) {
                if (timestampCursor.getCount() > 0) {
                    if (timestampCursor.moveToFirst()) {
                        timestamp = timestampCursor.getLong(0);
                    }
                }
                timestampCursor.close();
            }

            // Queues an operation 19 request; its reply is handled in onJSONResponseEvent.
            DefaultHttpResponse response = new DefaultHttpResponse();
            response.setJSONOperation(ServiceRequest.postOp19Timestamped(itemsUrl, timestamp));
            taskQueue.add(new SO_ConnectionTask(response));
            return null;
        }

        /**
         * Runs on the shared thread pool rather than AsyncTask's default serial executor, so it
         * does not wait behind other tasks.
         */
        public void start(Void... params) {
            executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        }

        private TimestampQueryTask(String itemsUrl, ConnectionTaskQueue taskQueue) {
            this.itemsUrl = itemsUrl;
            this.taskQueue = taskQueue;
        }

        @Override
        protected void onPostExecute(Void result) {

        }
    }

    /**
     * Looks up the local form for this navigation item and asks the server for the form with the
     * local form timestamp, as an operation 17 request.
     */
    private class ReportListLoadTask extends AsyncTask<Void, Void, Void> {

        private ConnectionTaskQueue taskQueue;

        @Override
        protected Void doInBackground(Void... params) {
            FormItem form = null;
            AbstractDao formDao = BaseApplication.getDaoSession().getFormItemDao();
            if (formDao != null) {

                // greenDAO places this text after its own select from the form table aliased T, so
                // it starts with a comma to join the assignment table and filter by this
                // navigation item id.
                Query qb = formDao.queryRawCreate(", " +
                        "NAVIGATION_FORM_ASSIGNMENT" + " navformass" +
                        " WHERE " +
                        "T." +
                        FormItemDao.Properties.Id.columnName + " =  " +
                        "navformass." +
                        NavigationFormAssignmentDao.Properties.Formitemid.columnName + " AND " +
                        "navformass." +
                        NavigationFormAssignmentDao.Properties.Navigationitemid.columnName +
                        " = " + navigationItem.getId());

                // unique() throws DaoException when several forms are assigned to the same
                // navigation item; the first listed one is then used.
                try {
                    form = (FormItem) qb.unique();
                } catch (DaoException de) {
                    Log.i("ReportListFragment", "Multiple FormItems where found, using the first one");
                    form = (FormItem) qb.list().get(0);
                }
            }
            DefaultHttpResponse response = new DefaultHttpResponse();
            // With no local form the timestamp is 0; the last argument is passed as null.
            response.setJSONOperation(ServiceRequest.postOp17TimestampedWithUuid(navigationItem.getUrl(), form != null ? form.getTimestamp() : 0L, null));
            taskQueue.add(new SO_ConnectionTask(response));

            return null;
        }

        public void start(Void... params) {
            executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        }

        private ReportListLoadTask(ConnectionTaskQueue taskQueue) {
            this.taskQueue = taskQueue;
        }

        @Override
        protected void onPostExecute(Void result) {

        }
    }

    /**
     * Reads the form for this navigation item on a background thread, binds it on the UI thread,
     * and then either fetches entries from the server or loads the stored ones.
     */
    private class LoadFormItemTask extends AsyncTask<Void, Void, FormItem> {

        private boolean fetchItemsAfter;

        @Override
        protected FormItem doInBackground(Void... params) {
            FormItem form = null;
            AbstractDao formDao = BaseApplication.getDaoSession().getFormItemDao();
            if (formDao != null) {

                Query qb = formDao.queryRawCreate(", " +
                        "NAVIGATION_FORM_ASSIGNMENT" + " navformass" +
                        " WHERE " +
                        "T." +
                        FormItemDao.Properties.Id.columnName + " =  " +
                        "navformass." +
                        NavigationFormAssignmentDao.Properties.Formitemid.columnName + " AND " +
                        "navformass." +
                        NavigationFormAssignmentDao.Properties.Navigationitemid.columnName +
                        " = " + navigationItem.getId());

                try {
                    form = (FormItem) qb.unique();
                } catch (DaoException de) {
                    Log.i("ReportListFragment", "Multiple FormItems where found, using the first one");
                    form = (FormItem) qb.list().get(0);
                }
            }
            return form;
        }

        public void start(Void... params) {
            executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        }

        /**
         * A null result, meaning no form stored yet, ends the chain silently. With fetchItemsAfter
         * the server is asked for newer entries; otherwise local entries load and a refresh is
         * scheduled afterwards.
         */
        @Override
        protected void onPostExecute(FormItem result) {
            if (result != null) {
                bindFormItem(result);
                if (fetchItemsAfter) {
                    fetchItems();
                } else {
                    new LoadItemsTask(result.getId()).start();
                }
            }
        }

        private LoadFormItemTask(boolean fetchItemsAfter) {
            this.fetchItemsAfter = fetchItemsAfter;
        }
    }

    /**
     * Keeps rows whose title contains the text, ignoring case. It also keeps rows the current user
     * created whose assigning user's first or last name matches, and rows the current user
     * assigned whose creator's name matches.
     */
    private ArrayList<ReportListItem> filterItems(ArrayList<ReportListItem> items, String filterText) {
        // A null filter becomes an empty string, which every title contains, so every row with a
        // content item is kept.
        String query = filterText == null ? "" : filterText;
        query = query.toLowerCase(Locale.getDefault());
        ArrayList<ReportListItem> results = new ArrayList<>();
        for (ReportListItem item : items) {
            FormContentItem contentItem = item.getFormContentItem();
            if (contentItem != null) {
                // Example: query "ann" keeps a row titled "Annual check"; it also keeps a row
                // titled "Visit" created by the current user and assigned by someone whose last
                // name is "Hann". Rows without a content item are always dropped.
                if (contentItem.getTitle().toLowerCase(Locale.getDefault()).contains(query) ||
                        // search in firstname+lastname+title of matching created or assigned items
                        ((contentItem.getUserItemId() != null && contentItem.getUserItemId().getId() == currentUserId) &&
                                (contentItem.getAssignedFromUserItemId() != null &&
                                        (contentItem.getAssignedFromUserItemId().getFirstname().toLowerCase(Locale.getDefault()).contains(query) ||
                                                contentItem.getAssignedFromUserItemId().getLastname().toLowerCase(Locale.getDefault()).contains(query)))) ||
                        ((contentItem.getAssignedFromUserItemId() != null && contentItem.getAssignedFromUserItemId().getId() == currentUserId) &&
                                (contentItem.getUserItemId() != null &&
                                (contentItem.getUserItemId().getFirstname().toLowerCase(Locale.getDefault()).contains(query) ||
                                        contentItem.getUserItemId().getLastname().toLowerCase(Locale.getDefault()).contains(query))))
                                ) {

                    results.add(item);

                }
            }
        }
        return results;
    }

    /**
     * Online, the server is pinged first and the ping result decides the next step. Offline,
     * stored entries are shown, or the form is loaded first when none is bound yet.
     */
    protected void reloadItems() {
        if (NetworkUtils.isOnline(getActivity())) {
            pingServer();
        } else if (formItem != null) {
            new LoadItemsTask(formItem.getId()).start();
        } else {
            new LoadFormItemTask(false).start();
        }
    }

    /**
     * Builds the delete confirmation for one entry; its title is inserted into the localized
     * question through String.format.
     */
    protected AlertDialog createDeleteDialog(final FormContentItem item) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(StringResolver.resolve("STR_Delete", getActivity()))
                .setMessage(String.format(Locale.getDefault(), StringResolver.resolve("STR_DeleteQuestion", getActivity()), item.getTitle()))
                .setPositiveButton(StringResolver.resolve("STR_OK", getActivity()), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The OK button acts only with a non-empty delete URL and a connection;
                        // otherwise the dialog just closes and nothing is deleted.
                        if (formItem != null && formItem.getDeleteurl() != null && !formItem.getDeleteurl().isEmpty() && NetworkUtils.isOnline(getActivity())) {
                            ServiceRequest request = ServiceRequest.postOp26WithId(formItem.getDeleteurl(), Long.toString(item.getId()));
                            DefaultHttpResponse response = new DefaultHttpResponse();
                            response.setJSONOperation(request);
                            BaseApplication.getNetworkService().add(new SO_ConnectionTask(response));
                            // The local row is removed by its DAO key right after the delete
                            // request is queued, without waiting for the server reply, so the list
                            // updates at once.
                            BaseApplication.getDaoSession().getFormContentItemDao().deleteByKey(item.get_id());
                            if (formItem != null) {
                                // Reloads without refreshAfterLoad, so a delete does not start
                                // another timer chain.
                                new LoadItemsTask(formItem.getId(), false).start();
                            }
                        }
                    }
                })
                .setNegativeButton(StringResolver.resolve("STR_Cancel", getActivity()), null)
                .create();
    }

    /**
     * Needs a bound form with a non-empty items URL; otherwise no request is made.
     */
    protected void fetchItems() {
        if (formItem != null && formItem.getItemsurl() != null && !formItem.getItemsurl().isEmpty()) {
            new TimestampQueryTask(formItem.getItemsurl(), BaseApplication.getNetworkService()).start();
        }
    }

    /**
     * Loads the form's entries in display order: each top-level entry, followed by its child
     * entries, marked with levels 1 and 2 so updateItemList can build date sections from parents
     * only.
     */
    private class LoadItemsTask extends AsyncTask<Void, Void, List<FormContentItem>> {

        private long formItemId;
        private boolean refreshAfterLoad;

        public void start(Void... params) {
            executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected List<FormContentItem> doInBackground(Void... params) {
            AbstractDao contentDao = BaseApplication.getDaoSession().getFormContentItemDao();
            ArrayList<FormContentItem> items = new ArrayList<>();
            if (contentDao != null) {
                QueryBuilder query = contentDao.queryBuilder();
                // Top-level entries are those whose parent id is null or 0.
                query.where(FormContentItemDao.Properties.Formitemid.eq(formItemId), contentDao.queryBuilder().or(FormContentItemDao.Properties.Parentid.isNull(), FormContentItemDao.Properties.Parentid.eq(0)));
                // Newest creation time first, which is the order the date sections follow.
                query.orderDesc(FormContentItemDao.Properties.Creationtime);
                LazyList<FormContentItem> contentItems = query.build().listLazy();
                for (FormContentItem contentItem : contentItems) {
                    // Calling each to-one getter here resolves the related users on the background
                    // thread, so the filter and adapter read them later without going to the
                    // database.
                    contentItem.setAssignedFromUserItemId(contentItem.getAssignedFromUserItemId());
                    contentItem.setUserItemId(contentItem.getUserItemId());
                    contentItem.setLevel(1);
                    items.add(contentItem);
                    if (contentItem.getChildformcontentitems() != null) {
                        List<FormContentItem> childcontentitems = contentItem.getChildformcontentitems();
                        // Children are ordered by FormContentItem's own natural ordering,
                        // independent of the parents' creation-time order.
                        Collections.sort(childcontentitems);

                        for (FormContentItem childitem : childcontentitems) {
                            childitem.setAssignedFromUserItemId(childitem.getAssignedFromUserItemId());
                            childitem.setUserItemId(childitem.getUserItemId());
                            childitem.setLevel(2);
                            items.add(childitem);
                        }
                    }
                }
                // A lazy list keeps its cursor open until closed, so it is closed once all entries
                // have been copied.
                contentItems.close();
            }
            return items;
        }

        @Override
        protected void onPostExecute(List<FormContentItem> result) {
            onItemsLoaded(result, refreshAfterLoad);
        }

        /**
         * The one-argument form schedules the next refresh after loading; the delete dialog and
         * code 18 events pass false to avoid that.
         */
        private LoadItemsTask(long formItemId) {
            this(formItemId, true);
        }

        private LoadItemsTask(long formItemId, boolean refreshAfterLoad) {
            this.formItemId = formItemId;
            this.refreshAfterLoad = refreshAfterLoad;
        }

    }

    /**
     * Rebuilds allItems from the loaded entries, giving each row a section number that changes
     * whenever a parent's creation date differs from the previous parent's date.
     */
    protected void updateItemList(List<FormContentItem> results) {
        if (allItems == null) {
            allItems = new ArrayList<>();
        } else {
            allItems.clear();
        }
        String currentDate = "";
        long section = 0;
        for (FormContentItem item : results) {
            if (item.getLevel() < 2) {
                Locale users_locale = Locale.getDefault();
                SimpleDateFormat dateformat = new SimpleDateFormat("dd.MM.yyyy", users_locale);
                // Creation time is preferred, then the timestamp, then 0; the same fallback is
                // repeated in the ReportListItem constructor call.
                Long time = (item.getCreationtime() != null) ? item.getCreationtime() : ((item.getTimestamp() == null) ? 0L : item.getTimestamp());
                // Values are seconds, so they are multiplied by 1000 for Date; 0 gives 01.01.1970
                // in UTC, or near it in the local time zone.
                String date = dateformat.format(new Date(time * 1000));
                // Example: parents dated 03.05.2021, 03.05.2021 and 02.05.2021 get sections 1, 1
                // and 2, because the section only increases when the formatted date changes.
                if (!currentDate.equals(date)) {
                    section++;
                }
                currentDate = date;
            }
            // Child rows skip the date step and carry their parent's section, so they stay under
            // the parent's header.
            allItems.add(new ReportListItem(item, item.getCreationtime() != null ? item.getCreationtime() : ((item.getTimestamp() == null) ? 0L : item.getTimestamp()), section));
        }

        // The first load creates the adapter. An empty list is passed as null, and with search
        // active only the matching rows are passed.
        if (adapter == null) {
            if (searchActive) {
                ArrayList<ReportListItem> filteredResults = filterItems(allItems, searchText);
                // The filtered rows are copied into a fresh list before being handed to the
                // adapter.
                ArrayList<ReportListItem> filteredResultsClone = new ArrayList<>();
                filteredResultsClone.addAll(filteredResults);
                if (filteredResultsClone.size() > 0) {
                    adapter = new ReportListAdapter(R.layout.row_reportlist, R.layout.row_reportlist_section, filteredResultsClone, currentUserId);
                } else {
                    adapter = new ReportListAdapter(R.layout.row_reportlist, R.layout.row_reportlist_section, null, currentUserId);
                }
            } else {
                if (allItems.size() > 0) {
                    adapter = new ReportListAdapter(R.layout.row_reportlist, R.layout.row_reportlist_section, allItems, currentUserId);
                } else {
                    adapter = new ReportListAdapter(R.layout.row_reportlist, R.layout.row_reportlist_section, null, currentUserId);
                }
            }
            recyclerView.setAdapter(adapter);
            // The sticky header decoration is added only when the adapter reports more than one
            // item, and it is created once and reused.
            if (adapter.getItemCount() > 1) {
                if (itemDecoration == null) {
                    itemDecoration = new StickyHeaderDecoration(adapter);
                }
                recyclerView.addItemDecoration(itemDecoration);
            }
        } else {
            // Later loads drop cached header views, since section numbers may have shifted, then
            // replace the rows, keeping the active search filter applied.
            if (itemDecoration != null) {
                itemDecoration.clearHeaderCache();
            }
            if (searchActive) {
                adapter.replaceItems(filterItems(allItems, searchText));
            } else {
                adapter.replaceItems(allItems);
            }
        }
    }

    /**
     * Final step of every local load: it updates the rows, ends the progress and refresh
     * indicators, starts syncing entry details when online, and optionally schedules the next
     * timer tick.
     */
    protected void onItemsLoaded(List<FormContentItem> results, boolean refreshAfterLoad) {

        updateItemList(results);

        // While a server form load is underway (headerLoaded true) and no entries exist locally,
        // the progress bar stays visible until that load brings data.
        if (!headerLoaded || (results != null && results.size() > 0)) {
            CoreApplication.setDebugMode(false);
            hideProgressBar();
            stopRefreshing();
        }
        // Cleared after the list update, so the sync below and scheduleRefresh may run.
        refreshing = false;
        if (NetworkUtils.isOnline(getActivity())) {
            syncItemDetails(1);
        }
        // Example: with a 60 second interval, a load from onResume queues the next refresh 60000
        // ms later.
        if (refreshAfterLoad) {
            scheduleRefresh(4);
        }
    }

    /**
     * Syncs one entry at a time. The first entry the adapter marks as refreshing gets an operation
     * 21 request, and the reply's database update calls this method again for the next one. Once
     * none is left, pending uploads start.
     */
    protected void syncItemDetails(int i) {
        if (adapter != null) {
            if (!refreshing) {
                // Nothing is sent while a list reload is running, because the adapter's rows are
                // about to be replaced.
                FormContentItem syncedItem = adapter.findFirstRefreshing();
                if (syncedItem != null) {
                    DefaultHttpResponse response = new DefaultHttpResponse();
                    response.setJSONOperation(ServiceRequest.postOp21(syncedItem.getUrl()));
                    BaseApplication.getNetworkService().add(new SO_ConnectionTask(response));
                } else {
                    if (NetworkUtils.isOnline(getActivity())) {
                        // Uploads start unless the wifi-only setting is on and the device is on
                        // mobile data.
                        if (!CoreApplication.isWifiOnly() || !NetworkUtils.isMobileConnected(getActivity())) {
                            requestItemFiles();
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts uploading the first pending entry through FormSendTask, passing this fragment as the
     * connection configurator; requestPending blocks a second upload until the first is answered.
     */
    protected void requestItemFiles() {
        if (adapter != null) {
            if (!refreshing && !requestPending) {
                FormContentItem syncedItem = adapter.findFirstPending();
                if (syncedItem != null) {
                    requestPending = true;
                    new FormSendTask(syncedItem, formItem, getActivity(), this).executeParallel();
                }
            }
        }
    }

    /**
     * The ping is an operation 25 request: success calls refreshForm in onJSONResponseEvent, a
     * timeout schedules a retry in onConnectionTimeOutEvent.
     */
    protected void pingServer() {
        if (BaseApplication.getConfigItem() != null && BaseApplication.getConfigItem().getPingurl() != null && !BaseApplication.getConfigItem().getPingurl().isEmpty()) {
            DefaultHttpResponse testResponse = new DefaultHttpResponse();
            // The configured ping timeout is in seconds and converted to milliseconds; for example
            // 10 becomes 10000.
            testResponse.setJSONOperation(ServiceRequest.getOp25WithTimeout(BaseApplication.getConfigItem().getPingurl(), BaseApplication.getConfigItem().getPingtimeout() * 1000));
            BaseApplication.getNetworkService().add(new SO_ConnectionTask(testResponse));
        } else {
            // Without a configured ping URL the form is refreshed directly.
            refreshForm();
        }
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_report_list;
    }

    /**
     * Runs when the list becomes the shown screen again and marks it active. Phones read the
     * stored entries at once; tablets only restart the refresh timer.
     */
    @Override
    public void setupEventBusAndToolbar() {
        super.setupEventBusAndToolbar();
        active = true;
        // On phones the adapter's identifier filter is cleared and refreshScheduled reset before
        // loading, since the timer chain stopped while a form was open.
        if (!CoreApplication.isTablet()) {
            if (adapter != null) {
                adapter.setIdentifierFilter(null);
            }
            refreshScheduled = false;
            new LoadItemsTask(formItem.getId()).start();
        } else {
            scheduleRefresh(1);
        }

        // Restores a search closed by a row click; it is consumed once so later setups start
        // without a search.
        if (pendingSearchQuery != null && !pendingSearchQuery.isEmpty()) {
            openSearch(pendingSearchQuery);
            pendingSearchQuery = null;
        }
    }

    /**
     * Starts the next refresh tick after the form's refresh interval. An interval that is missing
     * or 0 disables the timer. The code argument is not read here.
     */
    protected void scheduleRefresh(int code) {
        if (formItem != null) {
            if (formItem.getRefreshseconds() != null && formItem.getRefreshseconds() > 0) {
                // Online and active: posts refreshRunnable unless a reload is running or the user
                // logged out. refreshScheduled is set here but not checked, so this branch is
                // guarded only by refreshing and loggedOut.
                if (NetworkUtils.isOnline(getActivity()) && active) {
                    if (!refreshing && !loggedOut) {
                        refreshScheduled = true;
                        // Example: refreshseconds 45 posts the reload 45000 ms later.
                        handler.postDelayed(refreshRunnable, (formItem.getRefreshseconds()) * 1000);
                    }
                } else if (!NetworkUtils.isOnline(getActivity()) || !active) {
                    if (!refreshScheduled) {
                        refreshScheduled = true;
                        refreshing = false;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshScheduled = false;
                                scheduleRefresh(2);
                            }
                        }, (formItem.getRefreshseconds() == 0 ? 5 : formItem.getRefreshseconds()) * 1000);
                    }
                }
            }
        }
    }

    /**
     * Keeps the upload connection and cuts it at once when the device is offline, or on mobile
     * data under the wifi-only setting; requestPending is then cleared so a later sync can retry
     * the upload.
     */
    @Override
    public void configure(HttpURLConnection connection) {
        this.connection = connection;
        if (connection != null && !NetworkUtils.isOnline(getActivity()) || NetworkUtils.isMobileConnected(getActivity()) && CoreApplication.isWifiOnly()) {
            this.connection.disconnect();
            this.connection = null;
            requestPending = false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (itemDecoration != null) {
            itemDecoration.clearHeaderCache();
        }
    }

    /**
     * Only ping timeouts (operation 25) reschedule the refresh; timeouts of other requests are
     * ignored here.
     */
    @Subscribe
    public void onConnectionTimeOutEvent(ResultHolder result) {
        if (result.getResult().getJSONOperation().getJSONOperationType() == 25) {
            scheduleRefresh(5);
        }
    }

    /**
     * Dispatches successful server replies by operation type to database inserts or the next step;
     * error replies are dropped.
     */
    @Subscribe
    public void onJSONResponseEvent(DefaultHttpResponse response) {
        if (!response.isError()) {
            // Form reply: parsed into a FormItem and stored with result code 14 for this
            // navigation item.
            if (response.getJSONOperation().getJSONOperationType() == 17) {
                try {
                    String content = new String(response.getByteArray(), "UTF-8");
                    FormItem item = FormItem.fromJson(content);
                    new SO_DatabaseInsertTask(item, 14, navigationItem.getId(), false).executeContent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (response.getJSONOperation().getJSONOperationType() == 19) {
                try {
                    // Entry list reply: stored for the bound form with result code 15; a null
                    // formItem here raises an exception that this catch block also handles.
                    String content = new String(response.getByteArray(), "UTF-8");
                    new SO_DatabaseInsertTask(formItem.getId(), content, FormContentItem.class, 15, getActivity()).executeContent();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (response.getJSONOperation().getJSONOperationType() == 21) {
                try {
                    // Single entry reply from syncItemDetails or an upload: stored with result
                    // code 16 for the bound form.
                    String content = new String(response.getByteArray(), "UTF-8");
                    new SO_DatabaseInsertTask(content, FormContentItem.class, 16, true, getActivity(), formItem.getId()).executeContent();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (response.getJSONOperation().getJSONOperationType() == 22) {
                // no handling needed for this operation
            } else if (response.getJSONOperation().getJSONOperationType() == 25) {
                // The ping succeeded, so the server is reachable and the form is refreshed.
                refreshForm();
            } else if (response.getJSONOperation().getJSONOperationType() == 26) {
                try {
                    new String(response.getByteArray(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * After logout, scheduleRefresh and onInternalErrorEvent stop starting refresh ticks.
     */
    @Subscribe
    public void onLogoutEvent(LogoutEvent event) {
        loggedOut = true;
    }

    /**
     * Handles operation 28 multipart replies. A non-empty key holds the save response JSON, whose
     * URL is fetched again as an operation 21 request. An empty key just frees the upload slot.
     */
    @Subscribe
    public void onMultipartResponseEvent(RequestEntry event) {
        if (event.getRequest().getJSONOperationType() == 28) {
            if (event.getKey() != null && !event.getKey().isEmpty()) {
                try {
                    // Parse failures are only logged, and requestPending stays set in that case.
                    SO_FormSaveResponseItem saveResponse = BaseApplication.getGson().fromJson(event.getKey(), SO_FormSaveResponseItem.class);
                    if (saveResponse != null) {
                        DefaultHttpResponse response = new DefaultHttpResponse();
                        response.setJSONOperation(ServiceRequest.postOp21(saveResponse.getUrl()));
                        BaseApplication.getNetworkService().add(new SO_ConnectionTask(response));
                    }
                } catch (Exception e) {
                    Log.e("FormFragment", "There was an error regarding the FormSaveResponseItem");
                }
            } else {
                requestPending = false;
            }
        }
    }

    /**
     * Code -1, or an allowed network type while wifi-only is set, cuts a running upload. Any other
     * change reloads the list, but only for forms whose refresh interval is exactly 0.
     */
    @Subscribe
    public void onNetworkChangeEvent(NetworkChangeEvent event) {
        if (event.getCode() == -1 || (NetworkUtils.isNetworkTypeAllowed(event.getCode()) && CoreApplication.isWifiOnly())) {
            if (connection != null) {
                connection.disconnect();
                connection = null;
                requestPending = false;
            }
        } else {
            // Example: interval 0 reloads here; interval 30 or a null interval returns, leaving
            // reloads to the timer or to later events.
            if (formItem == null || (formItem.getRefreshseconds() == null || formItem.getRefreshseconds() != 0)) {
                return;
            }
            refreshing = true;
            reloadItems();
        }
    }

    /**
     * Resumes a code scan after the camera permission dialog. startCodeScan stored tag 1 and this
     * page id, and both are cleared before scanning. A denial shows a toast.
     */
    @Subscribe
    public void onPermissionEvent(PermissionsResult event) {
        if (PermissionHelper.getPath() != null && pageId.equalsIgnoreCase(PermissionHelper.getPath()) && event.getRequestCode() == 3) {
            if (event.getGrantResults().length > 0 && event.getGrantResults()[0] == PackageManager.PERMISSION_GRANTED) {
                if (PermissionHelper.getTag() != null && PermissionHelper.getTag() instanceof Integer) {
                    int type = (int) PermissionHelper.getTag();
                    if (type == 1) {
                        // code scan clicked, open camera
                        PermissionHelper.setTag(null);
                        PermissionHelper.setPath(null);
                        ScanHelper.startScan(getActivity(), 1, formItem.getCodeScanConfiguration());
                    }
                }
            } else {
                Toast.makeText(getContext(), StringResourceIds.STR_ReadContactsPermissionNeeded, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Codes 16 and 19 mark an entry's details as updated: the adapter sets its status to 3, the
     * next entry is synced, and the upload slot is freed.
     */
    @Subscribe
    public void onFormDetailUpdateDatabaseEvent(FormContentInsertResult result) {
        if (result.getCode() == 16 || result.getCode() == 19) {
            if (adapter != null) {
                // Nothing runs before the adapter exists, and requestPending stays set in that
                // case.
                adapter.updateItemStatus(result.getReportId(), 3, result.getDisabledContentKeysJson(), result.getIdentifier());
                syncItemDetails(2);
                requestPending = false;
            }
        }
    }

    /**
     * Database results drive the next load step by code.
     */
    @Subscribe
    public void onDatabaseEvent(ResultItem event) {
        switch (event.getCode()) {
            // Code 18 may narrow the adapter by a list title, then reloads without scheduling a
            // refresh, on tablets or while the list is active.
            case 18:
                if (adapter != null) {
                    if (event.getPayload() != null && event.getPayload() instanceof ItemList) {
                        adapter.setIdentifierFilter(((ItemList) event.getPayload()).getTitle());
                    }
                }
                if (CoreApplication.isTablet() || active) {
                    new LoadItemsTask(formItem.getId(), false).start();
                }
                break;

            // Code 15, the code used for stored entry lists, shows the new entries and restarts
            // the timer; headerLoaded is cleared so onItemsLoaded ends the progress bar.
            case 15:
                headerLoaded = false;
                new LoadItemsTask(formItem.getId()).start();
                break;

            // Code 14, the code used for stored forms, reloads the form and then asks the server
            // for newer entries.
            case 14:
                headerLoaded = false;
                new LoadFormItemTask(true).start();
                break;
        }
    }

    /**
     * Row clicks either open the delete dialog, for editable rows, or open the entry's form;
     * AttributeSearchTask calls this directly for a scanned match.
     */
    @Subscribe
    public void onFormReportListClickEvent(FormContentHolder holder) {

        if (holder.getEditable()) {
            AlertDialog dialog = createDeleteDialog(holder.getFormContent());
            dialog.show();

        } else {

            // An open search is closed before navigating, and its text kept so it can be restored
            // on return.
            if (actionMode != null) {
                pendingSearchQuery = searchText;
                actionMode.finish();
            }

            if (CoreApplication.isTablet()) {

                // On tablets the form opens beside the list, so unsaved changes in the current
                // form must be dropped, after confirmation, before another entry is opened.
                if (FormBuilder.isDirty()) {
                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setTitle(StringResolver.resolve("STR_UnsavedChanges", getActivity()));
                    alertDialog.setMessage(StringResolver.resolve("STR_UnsavedChangesMessage", getActivity()));
                    alertDialog.setPositiveButton(StringResolver.resolve("STR_DropChanges", getActivity()), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            FormBuilder.setDirty(false);
                            dialog.dismiss();
                            if (adapter != null) {
                                adapter.setIdentifierFilter(holder.getFormContent().getIdentifier());
                            }
                            openCreateForm(holder.getFormContent());
                        }
                    });
                    alertDialog.setNegativeButton(StringResolver.resolve("STR_Cancel", getActivity()), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    alertDialog.create().show();

                } else {
                    if (adapter != null) {
                        adapter.setIdentifierFilter(holder.getFormContent().getIdentifier());
                    }
                    openCreateForm(holder.getFormContent());
                }
            } else {
                // Phones replace the list with the form, so the list is marked inactive and its
                // timer stops.
                active = false;
                openCreateForm(holder.getFormContent());
            }
        }

    }

    /**
     * Internal errors restart the timer only while the list is active and the user is still logged
     * in.
     */
    @Subscribe
    public void onInternalErrorEvent(ModelEmpty result) {
        if (!loggedOut) {
            if (active) {
                scheduleRefresh(6);
            }
        }
    }

    /**
     * Searches the form's content items for the first one whose stored attributes
     * match the scanned values and opens it.
     */
    private class AttributeSearchTask extends AsyncTask<Void, Void, FormContentItem> {

        private Context context;
        private long formItemId;
        private final String[] attributeValues;
        private final List<String> attributeNames;

        /**
         * Matches on a background thread against per-entry attribute files named from each entry's
         * identifier, checking top-level entries newest first and stopping at the first full
         * match.
         */
        @Override
        protected FormContentItem doInBackground(Void... params) {
            FormContentItem result = null;
            // Missing values, names, or DAO session give a null result, which leads to the
            // "nothing found" message.
            if (attributeValues != null && attributeValues.length > 0 && attributeNames != null && attributeNames.size() > 0 && BaseApplication.getDaoSession() != null) {
                AbstractDao contentDao = BaseApplication.getDaoSession().getFormContentItemDao();
                if (contentDao != null) {
                    QueryBuilder query = contentDao.queryBuilder();
                    query.where(FormContentItemDao.Properties.Formitemid.eq(formItemId), contentDao.queryBuilder().or(FormContentItemDao.Properties.Parentid.isNull(), FormContentItemDao.Properties.Parentid.eq(0)));
                    query.orderDesc(FormContentItemDao.Properties.Creationtime);
                    LazyList<FormContentItem> contentItems = query.build().listLazy();
                    for (FormContentItem item : contentItems) {
                        if (item != null && context != null) {
                            try {
                                // Entries without an attributes file, or with an empty one, are
                                // skipped; a malformed file is logged and the search goes on.
                                final String attributesString = FileHelper.readInternalFile(String.format("%s_attrs.acc", item.getIdentifier()), context);
                                if (attributesString != null && !attributesString.isEmpty()) {
                                    JSONObject jsonObject = new JSONObject(attributesString);
                                    boolean found = false;
                                    // Each name is compared with the value at the same index as an
                                    // exact string equality on the JSON field. A missing or empty
                                    // value, or empty name, keeps the previous outcome, so an
                                    // empty first pair ends the check with no match. The first
                                    // mismatch stops the check.
                                    for (int i = 0; i < attributeNames.size(); i++) {
                                        final String attrName = attributeNames.get(i);
                                        final String attrValue = attributeValues.length > i ? attributeValues[i] : null;
                                        if (attrValue != null && !attrValue.isEmpty() && !attrName.isEmpty()) {
                                            found = false;
                                            if (jsonObject.has(attrName)) {
                                                Object o = jsonObject.get(attrName);
                                                if (o != null && o instanceof String && o.equals(attrValue)) {
                                                    found = true;
                                                }
                                            }
                                        }
                                        if (!found) {
                                            break;
                                        }
                                    }
                                    // Example: names [serial, lot] and values [A1, B2] match only
                                    // a file whose serial is "A1" and lot is "B2".
                                    if (found) {
                                        result = item;
                                        break;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    contentItems.close();
                }
            }
            return result;
        }

        /**
         * A match opens like a row click; otherwise a snackbar shown for 10000 ms offers to scan
         * again.
         */
        @Override
        protected void onPostExecute(FormContentItem result) {
            if (context != null) {
                if (result != null) {
                    onFormReportListClickEvent(new FormContentHolder(result));
                } else {
                    final Snackbar snackBar = Snackbar.make(coordinatorLayout, R.string.STR_NothingFound, 10000);
                    TextView snackbarTextView = (TextView) snackBar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                    if (snackbarTextView != null) {
                        snackbarTextView.setTextColor(getResources().getColor(R.color.default_toolbar_icon_color));
                    }
                    snackBar.setAction(R.string.STR_Retry, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startCodeScan(formItem);
                        }
                    });
                    snackBar.setActionTextColor(getResources().getColor(R.color.default_toolbar_icon_color));
                    snackBar.show();
                }
            }
        }

        public void start(Void... params) {
            executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        }

        private AttributeSearchTask(Context context, long formItemId, String[] attributeValues, List<String> attributeNames) {
            this.context = context;
            this.formItemId = formItemId;
            this.attributeValues = attributeValues;
            this.attributeNames = attributeNames;
        }
    }

    /**
     * Only request code 1, the one used by startCodeScan and the permission handler, is handled,
     * and only with a non-empty jsonResult extra.
     */
    private void handleCodeScanResult(int requestCode, Intent data) {
        if (requestCode == 1 && data != null) {
            final String codeconfig = data.getStringExtra("jsonResult");
            if (codeconfig != null && !codeconfig.equals("") && !codeconfig.isEmpty()) {
                // deserialize result
                Gson gson = new Gson();
                // The result is read as a WifiConfig. Its ssid field holds a file path that is
                // deleted if it exists, and its password field holds the scanned values.
                WifiConfig config = gson.fromJson(codeconfig, WifiConfig.class);
                if (config != null) {
                    if (config.getSsid() != null && !config.getSsid().isEmpty()) {
                        File imgFile = new File(config.getSsid());
                        if (imgFile.exists()) {
                            imgFile.delete();
                        }
                    }
                    if (formItem.getCodeScanConfiguration() != null && config.getPassword() != null && !config.getPassword().isEmpty()) {
                        // split takes a regular expression. Example: delimiter ";" and text
                        // "A1;B2" give [A1, B2], matched by index against the configured mapping
                        // names.
                        new AttributeSearchTask(getActivity(), formItem.getId(), config.getPassword().split(formItem.getCodeScanConfiguration().getDelimiter()), formItem.getCodeScanConfiguration().getMapping()).start();
                    }
                }
            }
        }
    }

    /**
     * Activity results reach this fragment here and are passed to the scan handler after the base
     * class.
     */
    @Override
    public void onActivityResultHandled(int requestCode, int resultCode, Intent data) {
        super.onActivityResultHandled(requestCode, resultCode, data);
        Log.d(Constants.TAG, "onActivityResultCalled() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        handleCodeScanResult(requestCode, data);
    }

    /**
     * Swipe refresh sets refreshing first, so refreshForm skips its progress bar and local form
     * reload and only contacts the server.
     */
    @Override
    protected void onRefresh() {
        refreshing = true;
        reloadItems();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Each resume cancels the application's background network job; onDestroy schedules it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null && getActivity() instanceof BaseActivity && ((BaseActivity) getActivity()).getBaseApplication() != null) {
            ((BaseActivity) getActivity()).getBaseApplication().cancelNetworkJob();
        }
        // The first resume always loads, because setupEventBusAndToolbar may not have marked the
        // list active yet. Later resumes load only while active, so returning from an open form on
        // a phone waits for setup.
        if (firstResume) {
            active = true;
            reloadItems();
            firstResume = false;
        } else if (active) {
            reloadItems();
        }
    }

    /**
     * Schedules the background network job when connected, a job service class is set, it is not
     * yet running, and IntentHelper is not enabled. Then it posts BooleanEvent(true) and stops the
     * list.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (CoreApplication.isConnected() && CoreApplication.getJobServiceClass() != null && !ServiceHelper.isServiceRunning(getActivity(), CoreApplication.getJobServiceClass())) {
            if (getActivity() != null && getActivity() instanceof BaseActivity) {
                if (((BaseActivity) getActivity()).getBaseApplication() != null && !IntentHelper.isEnabled()) {
                    ((BaseActivity) getActivity()).getBaseApplication().scheduleNetworkJob();
                }
            }
        }
        CoreApplication.getEventBus().post(new BooleanEvent(true));
        active = false;
        // Removing every callback stops pending refreshes and retries from running after the
        // fragment is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Loads the stored form (and through it the stored entries) unless a reload is already
     * running, then asks the server for the form when online; offline shows the offline message.
     */
    protected void refreshForm() {
        if (!refreshing) {
            showProgressBar();
            new LoadFormItemTask(false).start();
        }
        // headerLoaded is set before the request, so onItemsLoaded keeps the progress bar while
        // the list is still empty.
        if (navigationItem != null) {
            String url = LinkOpener.addHttpScheme(navigationItem.getUrl());
            if (url != null) {
                if (NetworkUtils.isOnline(getActivity())) {
                    headerLoaded = true;
                    new ReportListLoadTask(BaseApplication.getNetworkService()).start();
                } else {
                    showOfflineMessage();
                }
            }
        }
    }

    /**
     * Binds the form and enables the add button. With a scan configuration, a 128 dp scan icon
     * tinted in the primary color is centered in the toolbar content, and tapping it starts a scan
     * for this form.
     */
    public void bindFormItem(final FormItem item) {
        formItem = item;
        if (formItem != null) {
            if (fab != null) {
                fab.setOnClickListener(fabClickListener);
                fab.setEnabled(true);
            }
            if (formItem.getCodeScanConfiguration() != null) {

                // Example: 128 dp is 128 px at density 1 and 384 px at density 3.
                int imgWidth = DisplayUtils.dpToPx(128, getActivity());
                int imgHeight = DisplayUtils.dpToPx(128, getActivity());

                RelativeLayout codeLayout = new RelativeLayout(getActivity());

                codeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

                RelativeLayout.LayoutParams codeLayoutParams = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
                codeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                ImageView codeImage = new ImageView(getActivity());
                codeImage.setImageResource(R.drawable.icon_code_scan);
                // mutate() keeps the color filter on this drawable only, rather than on every user
                // of the shared icon resource.
                codeImage.getDrawable().mutate().setColorFilter(getResources().getColor(R.color.primary_color), PorterDuff.Mode.SRC_IN);

                codeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startCodeScan(item);
                    }
                });

                codeLayout.addView(codeImage, codeLayoutParams);

                addToToolbarContent(codeLayout);
                codeScanShown = true;
            }
        }
    }

    /**
     * The header image is skipped once the scan icon fills the toolbar content.
     */
    @Override
    protected void loadHeaderImage(String headerimage) {
        if (!codeScanShown) {
            super.loadHeaderImage(headerimage);
        }
    }

    /**
     * Stores tag 1 and this page id so onPermissionEvent can resume the scan after a permission
     * prompt; when permission is already granted both are cleared and the scan starts here.
     */
    private void startCodeScan(FormItem formItem) {
        if (formItem != null) {
            PermissionHelper.setTag(1);
            PermissionHelper.setPath(pageId);
            // This fragment is made the activity's current action fragment before the scanner
            // starts, and request code 1 marks the result for handleCodeScanResult.
            if (PermissionHelper.checkCameraPermission(getActivity())) {
                PermissionHelper.setTag(null);
                PermissionHelper.setPath(null);
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).setCurrentActionFragment(this);
                }
                ScanHelper.startScanInternal(getActivity(), 1, formItem.getCodeScanConfiguration(), true);
            }
        }

    }

    /**
     * Opens the form screen for an existing entry, or for a new one when item is null, by posting
     * a FragmentConfig on the event bus.
     */
    protected void openCreateForm(FormContentItem item) {

        // Debug mode is set here and cleared in onItemsLoaded; while it is set, the add button
        // ignores taps.
        CoreApplication.setDebugMode(true);

        FormFragment fragment = new FormFragment();

        Bundle args = new Bundle();
        args.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItem.getId());

        fragment.setFormItem(formItem);

        if (item != null) {
            fragment.setFormContentItem(item);
            args.putString("SO_BaseFragment_SelectedNavigationItemTitle", item.getTitle());
            // Only positive parent ids are passed, so top-level entries with parent 0 or null open
            // without a parent.
            if (item.getParentid() != null && item.getParentid() > 0) {
                args.putLong("SO_FormFragment_ParentId", item.getParentid());
            }
        } else {
            args.putString("SO_BaseFragment_SelectedNavigationItemTitle", StringResolver.resolve("STR_CreateLead", getActivity()));
        }

        fragment.setArguments(args);

        // The fragment is posted as a FragmentConfig with true; showing it happens wherever that
        // event is handled.
        CoreApplication.getEventBus().post(new FragmentConfig(fragment, true));

    }

    /**
     * Opens an empty form for a new entry after clearing the adapter's identifier filter; on
     * phones the list is marked inactive, as it is when a row is opened.
     */
    protected View.OnClickListener fabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Taps are ignored while debug mode is set, so a second tap before the list reloads
            // opens no second form.
            if (!CoreApplication.isDebugMode()) {

                if (adapter != null) {
                    adapter.setIdentifierFilter(null);
                }

                openCreateForm(null);
                if (!CoreApplication.isTablet()) {
                    active = false;
                }
            }

        }
    };
}
