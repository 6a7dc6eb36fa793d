/*
 * Lists the session events assigned to the current navigation item and keeps them in step with the
 * server. loadSessionEvents reads the local rows on a background AsyncTask. When the item has a
 * usable URL and the device is online, it also queues operation 12 for that URL. A successful
 * response of that type goes to SO_DatabaseInsertTask with result code 8, and a ResultItem with
 * code 8 on the event bus triggers a fresh local load. The headerLoaded flag marks a pending
 * network fetch; while one is pending and the local list is empty, onSessionEventsLoaded leaves
 * the progress indicator up.
 */
package de.almelor.project.android.core.eventdetail;

import de.almelor.project.android.core.CoreApplication;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import de.almelor.project.android.baseui.view.SO_RecyclerView;
import de.almelor.project.android.core.base.BaseHeaderFragment;
import de.almelor.project.android.core.database.NavigationSessionEventAssignmentDao;
import de.almelor.project.android.core.database.SO_DatabaseInsertTask;
import de.almelor.project.android.core.database.SessionEventItem;
import de.almelor.project.android.core.database.SessionEventItemDao;
import de.almelor.project.android.core.event.ResultItem;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.helper.LinkOpener;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import app.base.BaseApplication;
import app.base.event.FragmentConfig;
import app.net.okhttp.DefaultHttpResponse;
import app.net.okhttp.HttpOperation;
import app.res.ids3.LayoutIds;
import app.res.ids3.ViewIds;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.query.LazyList;

public class SessionEventListFragment extends BaseHeaderFragment {
  /**
   * Created on the first non-empty load and reused afterwards through swapCursor.
   */
  protected SessionEventListAdapter adapter;

  protected SO_RecyclerView recyclerView;

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void setupEventBusAndToolbar() {
    super.setupEventBusAndToolbar();
  }

  @Override
  protected int getMenuResId() {
    return 0;
  }

  /**
   * Runs the query off the main thread; AsyncTask delivers the result to onSessionEventsLoaded on
   * the main thread.
   */
  private class LoadSessionEventsTask extends AsyncTask<Void, Void, LazyList<SessionEventItem>> {

    @Override
    protected LazyList<SessionEventItem> doInBackground(Void... voids) {
      org.greenrobot.greendao.AbstractDao<SessionEventItem, Long> dao = de.almelor.project.android.core.CoreApplication.getDaoSession().getSessionEventItemDao();
      // greenDAO appends this raw text after its select from the event table, aliased T. The
      // leading comma therefore adds the assignment table to the FROM clause.
      if (dao != null) {
        // session events assigned to the current navigation item, in sort order
        return dao.queryRawCreate(", NAVIGATION_SESSION_EVENT_ASSIGNMENT navsesass WHERE T." + SessionEventItemDao.Properties.Id.columnName + " = " +
                " navsesass." + NavigationSessionEventAssignmentDao.Properties.Sessioneventitemid.columnName + " " +
                "AND navsesass." + NavigationSessionEventAssignmentDao.Properties.Navigationitemid.columnName + " = " + navigationItem.getId() + " " +
                "ORDER BY " + SessionEventItemDao.Properties.Sortid.columnName).listLazy();
      }
      // With no DAO, the task yields null instead of a list.
      return null;
    }

    public void startLoading(Void... params) {
      // THREAD_POOL_EXECUTOR lets this load run alongside other AsyncTasks instead of queueing on
      // the default serial executor.
      executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    @Override
    protected void onPostExecute(LazyList<SessionEventItem> sessionEvents) {
      onSessionEventsLoaded(sessionEvents);
    }
  }

  @Subscribe
  public void onDatabaseEvent(ResultItem result) {
    // Code 8 matches the code given to SO_DatabaseInsertTask below. Clearing headerLoaded before
    // reloading lets onSessionEventsLoaded hide the progress indicator even if the list is still
    // empty.
    if (result.getCode() == 8) {
      headerLoaded = false;
      new LoadSessionEventsTask().startLoading();
    }
  }

  @Subscribe
  public void onJSONResponseEvent(DefaultHttpResponse response) {
    if (!response.isError() && response.getJSONOperation().getJSONOperationType() == 12) {
      try {
        // The body is decoded as UTF-8. Any exception from decoding or from the insert task is
        // caught and dropped, so the list keeps its last loaded rows.
        String content = new String(response.getByteArray(), "UTF-8");
        SO_DatabaseInsertTask databaseInsertTask = new SO_DatabaseInsertTask(content, SessionEventItem.class, 8, navigationItem.getId());
        databaseInsertTask.executeContent();
      }
      catch (Exception e) {

      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
    // Without a content container, nothing is inflated and no load starts.
    if (contentContainer != null) {
      inflater.inflate(LayoutIds.fragment_eventlist, contentContainer, true);
      recyclerView = (SO_RecyclerView) contentContainer.findViewById(ViewIds.eventlist_recyclerview);
      if (recyclerView != null) {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
      }

      // The first load starts as soon as the list view exists.
      loadSessionEvents();
    }
    return rootView;
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  protected boolean isSwipeRefreshEnabled() {
    return true;
  }

  @Override
  protected ViewGroup getScrollableView() {
    return recyclerView;
  }

  @Override
  protected void onRefresh() {
    // When refreshing is set, loadSessionEvents skips the local query and runs only the network
    // fetch.
    loadSessionEvents();
  }

  protected void populateAdapter(LazyList<SessionEventItem> sessionEvents) {
    // An empty first result creates no adapter, so a later non-empty load builds it.
    if (adapter == null) {
      if (sessionEvents.size() > 0) {
        adapter = new SessionEventListAdapter(getContext(), LayoutIds.row_eventlist, sessionEvents, navigationItem.getId());
        recyclerView.setAdapter(adapter);
        // Push entry paths hold event ids as strings, and a first element that matches an event's
        // id opens that event's detail screen. For example, with a path of "42","7" and event 42
        // in the list, "42" is removed and "7" is passed on to the detail fragment.
        if (pushEntryPathList != null && pushEntryPathList.size() > 0 && pushEntryPathList.get(0) != null) {
          for (int i=0; i<sessionEvents.size(); i++) {
            if (pushEntryPathList.size() > 0 && pushEntryPathList.get(0).equals(Long.toString(sessionEvents.get(i).getId()))) {
              pushEntryPathList.remove(0);
              Fragment fragment = new EventListDetailFragment();
              Bundle bundle = new Bundle();
              bundle.putLong("SO_EventListDetailFragment_SessionEventId", sessionEvents.get(i).getId());
              bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItem.getId());
              bundle.putBoolean("SO_WebViewFragmentShowWebControls", false);
              bundle.putBoolean("SO_WebViewFragmentShowWebProgress", true);
              bundle.putLong("SO_CoreBaseFragment_SelectedPropertyId", sessionEvents.get(i).getId());
              bundle.putInt("SO_CoreBaseFragment_SelectedPropertyType", 1);
              bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", sessionEvents.get(i).getTitle());

              // Only the path left after removing the matched id is forwarded.
              if (pushEntryPathList.size() > 0) {
                bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>)pushEntryPathList);
              }

              fragment.setArguments(bundle);

              BaseApplication.getEventBus().post(new FragmentConfig(fragment, true));
            }
          }
        }
      }
    } else {
      adapter.swapCursor(sessionEvents);
    }
  }

  protected void onSessionEventsLoaded(LazyList<SessionEventItem> sessionEvents) {
    populateAdapter(sessionEvents);
    // Loading ends here unless a network fetch is pending and the list is empty. With headerLoaded
    // true and zero rows, the progress indicator stays until the insert result triggers another
    // load. Resetting debug mode lets the adapter accept row taps again.
    if (!headerLoaded || (sessionEvents != null && sessionEvents.size() > 0)) {
      BaseApplication.setDebugMode(false);
      hideProgressBar();
      stopRefreshing();
    }
  }

  protected void loadSessionEvents() {
    // During a swipe refresh, the local query and the progress bar are skipped.
    if (!refreshing) {
      showProgressBar();

      LoadSessionEventsTask loadSessionEventsTask = new LoadSessionEventsTask();
      loadSessionEventsTask.startLoading();
    }

    // When LinkOpener.addHttpScheme returns null, the URL is not used and no network fetch is
    // made.
    if (navigationItem != null && LinkOpener.addHttpScheme(navigationItem.getUrl()) != null) {
      if (NetworkUtils.isOnline(getContext())) {
        // Set before queueing, so the next local load keeps its progress indicator up while the
        // server data is pending.
        headerLoaded = true;
        DefaultHttpResponse response = new DefaultHttpResponse();
        HttpOperation jsonOperation = ServiceRequest.getOp12(navigationItem.getUrl());
        response.setJSONOperation(jsonOperation);
        de.almelor.project.android.core.CoreApplication.getNetworkService().add(new SO_ConnectionTask(response));
      }
      else {
        showOfflineMessage();
      }
    }
  }
}
