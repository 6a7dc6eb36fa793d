/*
 * Shows the agenda of session events linked to the current navigation item and lets the user book
 * or cancel sessions. Fresh data is requested from the server (operation 29) and stored by an
 * insert task. A database result with code 21 then restarts a chain of AsyncTasks: LoadRootTask
 * finds the root session and its categories, LoadGroupingTask turns grouping children into tabs,
 * and LoadTreeTask flattens the chosen subtree into the adapter's rows. Booking responses
 * (operations 30 and 31) drive BookingTask, which updates the database and the adapter rows.
 * Category checkboxes feed FilterTask, and ScrollToCurrentTask scrolls to the first unfinished
 * session once layout settles.
 */
package de.almelor.project.android.core.agenda;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;

import de.almelor.project.android.baseui.gridview.SO_LinearGridLayout;
import de.almelor.project.android.baseui.view.SO_RecyclerView;
import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.auth.SO_AuthUserItem;
import de.almelor.project.android.core.base.BaseHeaderFragment;
import de.almelor.project.android.core.database.CategoryItem;
import de.almelor.project.android.core.database.CategoryItemDao;
import de.almelor.project.android.core.database.NavigationItemDao;
import de.almelor.project.android.core.database.NavigationSessionEventAssignmentDao;
import de.almelor.project.android.core.database.SO_DatabaseInsertTask;
import de.almelor.project.android.core.database.SessionEventCategoryAssignmentDao;
import de.almelor.project.android.core.database.SessionEventItem;
import de.almelor.project.android.core.database.SessionEventItemDao;
import de.almelor.project.android.core.database.SessionEventOptionAssignmentDao;
import de.almelor.project.android.core.database.SessionEventUserAssignment;
import de.almelor.project.android.core.database.SessionEventUserAssignmentDao;
import de.almelor.project.android.core.event.SessionEventHolder;
import de.almelor.project.android.core.event.SessionEventWrapper;
import de.almelor.project.android.core.event.ResultItem;
import de.almelor.project.android.core.event.SwipeLayoutHolder;
import de.almelor.project.android.core.eventdetail.EventListDetailFragment;
import de.almelor.project.android.core.fcm.FcmUtils;
import de.almelor.project.android.core.fcm.SessionEventPath;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.core.stringresources.StringResolver;
import de.almelor.project.android.helper.DisplayUtils;
import de.almelor.project.android.helper.ImageHelper;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import de.almelor.project.android.core.CoreApplication;
import app.base.event.FragmentConfig;
import app.net.okhttp.DefaultHttpResponse;
import app.net.okhttp.NameValuePair;
import app.res.ids3.DrawableIds;
import app.res.ids3.LayoutIds;
import app.res.ids3.MenuResources;
import app.res.ids3.ViewIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Reads and writes state it does not declare itself: navigationItem, rootView, contentContainer,
 * tabLayout, swipeRefreshLayout, refreshing, headerLoaded and pushEntryPathList come from
 * BaseHeaderFragment, along with the progress, offline and refresh helpers. Event bus subscribers
 * deliver server responses, database results, row clicks, booking requests and swipe openings. The
 * load chain ends in onSessionsLoaded, which hands the flat list to showSessions.
 */
public class AgendaFragment extends BaseHeaderFragment {

    /**
     * Booking request for a new session, held back while an overlapping booking is cancelled
     * first. The op 31 success branch in onJSONResponseEvent sends it and clears it, and an error
     * response for op 30 or 31 drops it unsent.
     */
    private DefaultHttpResponse bookingRequest;

    /**
     * A new sheet is built each time the filter menu item is chosen, and filterLayout is moved
     * into it.
     */
    protected BottomSheetDialog filterSheet;
    /**
     * Created once in onCreateView and filled by showFilters with one column per top-level
     * category, each holding one checkbox per child category.
     */
    private SO_LinearGridLayout filterLayout;
    private SO_RecyclerView agendaList;
    /**
     * Last tab picked by the user or by showTabs. LoadGroupingTask reuses its id after a reload so
     * the same group stays shown, and ScrollToCurrentTask compares its own candidate against it.
     */
    private TabLayout.Tab selectedTab;

    /**
     * Row currently swiped open. A new opening closes it, and so do a row click or a scroll of
     * more than 30 px.
     */
    private SwipeLayout openSwipeLayout;
    /**
     * Absolute top of the first visible child when scrolling began with a row open. The value -1
     * means no offset is recorded yet, and every path that closes the open row resets it to -1.
     */
    private float swipeStartOffset;
    /**
     * Logged-in user read from preferences in onCreateView, possibly null. Its id is passed with
     * stored sessions and used by the overlap query and BookingTask.
     */
    private SO_AuthUserItem authUser;

    /**
     * Created on the first showSessions call and reused after that. BookingTask and FilterTask
     * change the flags on its item list and hand the list back to it.
     */
    private AgendaAdapter agendaAdapter;

    /**
     * Ids of child categories whose checkbox is unchecked. FilterTask hides any row that has one
     * of these categories.
     */
    private ArrayList<Long> hiddenCategoryIds;

    /**
     * Set by LoadRootTask from the root's categories. onToolbarCreated reads it to show or hide
     * the filter menu item.
     */
    private boolean hasFilters = false;

    /**
     * False while layout passes keep arriving. layoutRunnable sets it to true after 400 ms without
     * a pass, which stops further runnables from being posted.
     */
    private boolean layoutSettled = false;

    /**
     * True until showSessions attaches the layout listener for a non-refresh load.
     * ScrollToCurrentTask sets it back to true after switching tabs, so the next load scrolls
     * again.
     */
    private boolean awaitingFirstLayout = true;

    /**
     * Time of the most recent global layout pass, compared by layoutRunnable against the 400 ms
     * quiet period.
     */
    private long lastLayoutTime;

    /**
     * Tag attached to every tab. It copies the session's id and end time when the tab is built,
     * and a null session leaves both at 0.
     */
    protected class SessionTag {
        private long sessionId;
        private long endTime;

        public SessionTag(SessionEventItem sessionEvent) {
            if (sessionEvent != null) {
                sessionId = sessionEvent.getId();
                endTime = sessionEvent.getEnd();
            }
        }

        /**
         * End time as stored on the session. ScrollToCurrentTask multiplies it by 1000 before
         * comparing it with System.currentTimeMillis().
         */
        public long getEnd2() {
            return endTime;
        }

        public long getId2() {
            return sessionId;
        }
    }

    /**
     * Code 21 is the code handed to SO_DatabaseInsertTask for fetched sessions, so this runs once
     * they are stored. It clears headerLoaded and restarts the load chain from the root session.
     */
    @Subscribe
    public void onDatabaseEvent(ResultItem result) {
        if (result.getCode() == 21) {
            headerLoaded = false;
            LoadRootTask task = new LoadRootTask();
            task.startTask();
        }
    }

    @Subscribe
    public void onJSONResponseEvent(DefaultHttpResponse response) {
        if (!response.isError()) {
            // Operation 29 carries the session list. The body is decoded as UTF-8 and stored with
            // result code 21 under the current navigation item, plus the user id when someone is
            // logged in.
            if (response.getJSONOperation().getJSONOperationType() == 29) {
                try {
                    String json = new String(response.getByteArray(), "UTF-8");
                    if (authUser != null) {
                        SO_DatabaseInsertTask task = new SO_DatabaseInsertTask(
                                json,
                                SessionEventItem.class,
                                21,
                                navigationItem.getId(),
                                authUser.getId()
                        );
                        task.executeContent();
                    } else {
                        SO_DatabaseInsertTask task = new SO_DatabaseInsertTask(
                                json,
                                SessionEventItem.class,
                                21,
                                navigationItem.getId()
                        );
                        task.executeContent();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (response.getJSONOperation().getJSONOperationType() == 30) {
                // Operation 30 confirms a booking. The session id is read back from the request's
                // "itemid" post parameter. A missing or unparsable value leaves -1, and then no
                // local update runs.
                long id = -1;
                for (NameValuePair para : response.getJSONOperation().getPostParameter()) {
                    if (para.getName().equalsIgnoreCase("itemid")) {
                        try {
                            id = Long.parseLong(para.getValue());
                        } catch (NumberFormatException e) {
                        }
                        // The search stops at the first "itemid" parameter even when its value
                        // failed to parse.
                        break;
                    }
                }
                if (id > 0) {
                    BookingTask task = new BookingTask(id, authUser.getId(), true, true, agendaAdapter);
                    task.startTask();
                }
            } else if (response.getJSONOperation().getJSONOperationType() == 31) {
                // Operation 31 confirms a cancellation, and the id is found the same way as for
                // operation 30.
                long id = -1;
                for (NameValuePair para : response.getJSONOperation().getPostParameter()) {
                    if (para.getName().equalsIgnoreCase("itemid")) {
                        try {
                            id = Long.parseLong(para.getValue());
                        } catch (NumberFormatException e) {
                        }
                        break;
                    }
                }
                if (id > 0) {
                    // refreshList is false while a follow-up booking is pending, so BookingTask
                    // keeps the progress bar visible until that booking's own response arrives.
                    BookingTask task = new BookingTask(id, authUser.getId(), false, bookingRequest == null ? true : false, agendaAdapter);
                    task.startTask();
                }
                // The overlapping session is now cancelled, so the held booking is sent. Clearing
                // it stops a later op 31 response from sending it again.
                if (bookingRequest != null) {
                    BaseApplication.getNetworkService().add(new SO_ConnectionTask(bookingRequest));
                    bookingRequest = null;
                }
            }
        } else if (response.getJSONOperation() != null && (response.getJSONOperation().getJSONOperationType() == 30 || response.getJSONOperation().getJSONOperationType() == 31)) {
            // A failed booking or cancellation drops any pending booking, so no booking is sent
            // after a failed cancellation, and the progress bar is hidden.
            bookingRequest = null;
            hideProgressBar();
        }
    }


    /**
     * Opens the detail fragment for a clicked row. An open swipe row is closed first so it is not
     * left open behind the new fragment. The session id is passed both as the event id and as the
     * selected property id with property type 1.
     */
    @Subscribe
    public void onAgendaSessionClickedEvent(SessionEventWrapper sessionEventWrapper) {
        if (sessionEventWrapper.getSessionEvent() != null) {
            if (openSwipeLayout != null) {
                openSwipeLayout.close(true);
                openSwipeLayout = null;
                swipeStartOffset = -1;
            }
            Fragment fragment = new EventListDetailFragment();
            Bundle fragmentArgs = new Bundle();
            fragmentArgs.putLong("SO_EventListDetailFragment_SessionEventId", sessionEventWrapper.getSessionEvent().getId());
            fragmentArgs.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItem.getId());
            fragmentArgs.putBoolean("SO_WebViewFragmentShowWebControls", false);
            fragmentArgs.putBoolean("SO_WebViewFragmentShowWebProgress", true);
            fragmentArgs.putLong("SO_CoreBaseFragment_SelectedPropertyId", sessionEventWrapper.getSessionEvent().getId());
            fragmentArgs.putInt("SO_CoreBaseFragment_SelectedPropertyType", 1);
            fragmentArgs.putString("SO_BaseFragment_SelectedNavigationItemTitle", sessionEventWrapper.getSessionEvent().getTitle());
            fragment.setArguments(fragmentArgs);
            CoreApplication.getEventBus().post(new FragmentConfig(fragment, true));
        }
    }


    /**
     * Handles a book or cancel request for a row. It needs a non-empty booking URL and both begin
     * and end times, and otherwise does nothing.
     */
    @Subscribe
    public void onAgendaSessionBookingEvent(SessionEventHolder sessionEvent) {
        if (sessionEvent.getSessionEvent() != null && sessionEvent.getSessionEvent().getBookingurl() != null && !sessionEvent.getSessionEvent().getBookingurl().isEmpty() && sessionEvent.getSessionEvent().getBegin() != null && sessionEvent.getSessionEvent().getEnd() != null) {
            // A session already booked (booked == 1) gets a cancellation request, operation 31.
            // The local state changes only when onJSONResponseEvent receives the success response.
            if (sessionEvent.getSessionEvent().getBooked() != null && sessionEvent.getSessionEvent().getBooked() == 1) {
                if (NetworkUtils.isOnline(getActivity())) {
                    showProgressBar();
                    DefaultHttpResponse response = new DefaultHttpResponse();
                    response.setJSONOperation(ServiceRequest.postOp31(sessionEvent.getSessionEvent().getBookingurl(), sessionEvent.getSessionEvent().getId()));
                    BaseApplication.getNetworkService().add(new SO_ConnectionTask(response));
                } else {
                    showOfflineMessage();
                }
            } else {
                // Look for a bookable session of this user that overlaps the requested one
                AbstractDao dao = BaseApplication.getDaoSession().getSessionEventItemDao();
                // Any other session is treated as a new booking, checked first against the user's
                // existing bookings for overlap.
                if (dao != null) {
                    SessionEventItem overlappingEvent = null;
                    // greenDAO's raw query puts this clause after its SELECT on the session table
                    // aliased as T. The join keeps sessions assigned to this navigation item that
                    // have a user assignment for authUser and bookable = 1.
                    List<SessionEventItem> events = dao.queryRawCreate(", NAVIGATION_SESSION_EVENT_ASSIGNMENT navsesass, SESSION_EVENT_USER_ASSIGNMENT sesuseass WHERE T." + SessionEventItemDao.Properties.Id.columnName + " =  navsesass." + NavigationSessionEventAssignmentDao.Properties.Sessioneventitemid.columnName + " AND navsesass." + NavigationSessionEventAssignmentDao.Properties.Navigationitemid.columnName + " = " + navigationItem.getId() + " AND T." + SessionEventItemDao.Properties.Id.columnName + " =  sesuseass." + SessionEventUserAssignmentDao.Properties.Sessioneventitemid.columnName + " AND sesuseass." + SessionEventUserAssignmentDao.Properties.Useritemid.columnName + " = " + authUser.getId() + " AND T." + SessionEventItemDao.Properties.Bookable.columnName + " = 1").list();
                    for (SessionEventItem event : events) {
                        // Detects overlap when the requested session lies inside, encloses, or
                        // crosses either edge of an existing one, with both of that session's
                        // times present. Example: requested 100–200 against existing 150–300 gives
                        // 100 < 150 and 200 > 150, so they overlap. Against 200–300 no clause
                        // holds (200 > 200 is false), so sessions that only touch at an edge do
                        // not count.
                        if (event.getBegin() != null && event.getEnd() != null &&
                                (sessionEvent.getSessionEvent().getBegin() >= event.getBegin() && sessionEvent.getSessionEvent().getEnd() <= event.getEnd() || (sessionEvent.getSessionEvent().getBegin() < event.getBegin()) && (sessionEvent.getSessionEvent().getEnd() > event.getEnd())) ||
                                event.getBegin() != null && event.getEnd() != null &&
                                        ((sessionEvent.getSessionEvent().getBegin() < event.getBegin()) && (sessionEvent.getSessionEvent().getEnd() > event.getBegin()) || (sessionEvent.getSessionEvent().getEnd() > event.getEnd()) && (sessionEvent.getSessionEvent().getBegin() < event.getEnd()))) {

                            overlappingEvent = event;
                            break;

                        }
                    }
                    // The first overlapping session found is named in a dialog. Cancel does
                    // nothing, and change booking replaces it with the requested session.
                    if (overlappingEvent != null) {
                        final SessionEventItem overlapping = overlappingEvent;
                        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
                        b.setMessage(String.format(StringResolver.resolve("STR_OverlappingBooking", getActivity()), overlapping.getTitle()));
                        b.setNegativeButton(StringResolver.resolve("STR_Cancel", getActivity()), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        b.setPositiveButton(StringResolver.resolve("STR_ChangeBooking", getActivity()), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (NetworkUtils.isOnline(getActivity())) {
                                    showProgressBar();
                                    // A booking change goes in two steps. The booking for the new
                                    // session is stored in bookingRequest and only the
                                    // cancellation of the overlapping one is sent.
                                    // onJSONResponseEvent sends the stored booking after that
                                    // cancellation succeeds.
                                    bookingRequest = new DefaultHttpResponse();
                                    bookingRequest.setJSONOperation(ServiceRequest.postOp30(sessionEvent.getSessionEvent().getBookingurl(), sessionEvent.getSessionEvent().getId()));
                                    DefaultHttpResponse response = new DefaultHttpResponse();
                                    response.setJSONOperation(ServiceRequest.postOp31(overlapping.getBookingurl(), overlapping.getId()));
                                    BaseApplication.getNetworkService().add(new SO_ConnectionTask(response));
                                } else {
                                    showOfflineMessage();
                                }
                            }
                        });
                        b.create().show();
                    } else {
                        // With no overlap the booking request, operation 30, is sent at once.
                        if (NetworkUtils.isOnline(getActivity())) {
                            showProgressBar();
                            DefaultHttpResponse response = new DefaultHttpResponse();
                            response.setJSONOperation(ServiceRequest.postOp30(sessionEvent.getSessionEvent().getBookingurl(), sessionEvent.getSessionEvent().getId()));
                            BaseApplication.getNetworkService().add(new SO_ConnectionTask(response));
                        } else {
                            showOfflineMessage();
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps at most one row swiped open by closing the previous row before remembering the new
     * one.
     */
    @Subscribe
    public void onSwipeOpenEvent(SwipeLayoutHolder swipeLayoutHolder) {
        if (openSwipeLayout != null) {
            openSwipeLayout.close(true);
        }
        openSwipeLayout = swipeLayoutHolder.getSwipeLayout();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The base class builds rootView and contentContainer. The agenda layout, list, scroll
     * listener and filter layout are set up only when the container exists, and loading starts
     * only when a navigation item is set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        if (contentContainer != null) {
            showProgressBar();
            // Stored preference object for the logged-in user. It may be null when nobody is
            // logged in, and onJSONResponseEvent handles that case.
            authUser = (SO_AuthUserItem) CoreApplication.getPrefs().getObject("currentAuthenticatedUser", SO_AuthUserItem.class);
            hiddenCategoryIds = new ArrayList<>();
            inflater.inflate(LayoutIds.fragment_agenda, contentContainer, true);
            agendaList = (SO_RecyclerView) contentContainer.findViewById(ViewIds.fragment_agenda_listview);
            if (agendaList != null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                agendaList.setLayoutManager(layoutManager);
            }
            // The scroll listener closes an open swipe row after enough movement and allows
            // pull-to-refresh only when the list is at its top.
            agendaList.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (openSwipeLayout != null) {
                        // Records the offset on the first scroll after a row opened. Example: the
                        // first child's top is -40, so the offset becomes 40.
                        if (swipeStartOffset == -1) {
                            swipeStartOffset = Math.abs(recyclerView.getChildAt(0).getTop());
                        }
                        // Continuing the example, a top of -75 gives |75 - 40| = 35 > 30, so the
                        // row closes and the offset is reset.
                        if (swipeStartOffset > -1 && Math.abs(Math.abs(recyclerView.getChildAt(0).getTop()) - swipeStartOffset) > 30) {
                            openSwipeLayout.close(true);
                            openSwipeLayout = null;
                            swipeStartOffset = -1;
                        }
                    }
                    // Refresh is enabled only when the first visible child's top is exactly 0. A
                    // partly scrolled list keeps the refresh gesture off.
                    if (recyclerView.getChildAt(0) != null) {
                        if (recyclerView.getChildAt(0).getTop() == 0) {
                            swipeRefreshLayout.setEnabled(true);
                        } else {
                            swipeRefreshLayout.setEnabled(false);
                        }
                    }
                }
            });
            // Filled later by showFilters. The tag marks the filter container as visible under the
            // fragment_agenda_filter_container_visible key.
            filterLayout = new SO_LinearGridLayout(getActivity());
            filterLayout.setOrientation(LinearLayout.VERTICAL);
            filterLayout.setTag(ViewIds.fragment_agenda_filter_container_visible, true);
        }
        // Without a navigation item there is nothing to query, so no load starts and the progress
        // bar shown above stays visible.
        if (navigationItem != null) {
            loadSessions();
        }

        return rootView;
    }

    @Override
    protected ViewGroup getScrollableView() {
        return agendaList;
    }

    @Override
    protected int getMenuResId() {
        return MenuResources.menu_agenda;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected boolean isSwipeRefreshEnabled() {
        return true;
    }

    /**
     * Starts a load. Online with a URL, it sends operation 29, and the data returns through
     * onJSONResponseEvent, the insert task and onDatabaseEvent. Offline or without a URL, it goes
     * straight to the database chain.
     */
    private void loadSessions() {
        // During pull-to-refresh the refresh spinner already shows progress, so the progress bar
        // is skipped.
        if (!refreshing) {
            showProgressBar();
        }
        // An online load is the one that stores new data. The offline branch shows the offline
        // message and still displays what the database holds.
        if (navigationItem != null && navigationItem.getUrl() != null && !navigationItem.getUrl().isEmpty()) {
            if (NetworkUtils.isOnline(getActivity())) {
                DefaultHttpResponse response = new DefaultHttpResponse();
                response.setJSONOperation(ServiceRequest.getOp29(navigationItem.getUrl()));
                BaseApplication.getNetworkService().add(new SO_ConnectionTask(response));
            } else {
                showOfflineMessage();
                LoadRootTask task = new LoadRootTask();
                task.startTask();
            }
        } else {
            LoadRootTask task = new LoadRootTask();
            task.startTask();
        }
    }

    /**
     * The filter item moves filterLayout into a new bottom sheet. A view can have only one parent,
     * so it is first removed from the sheet it was in before.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == ViewIds.menu_agenda_filter) {
            if (filterLayout != null) {
                if (filterLayout.getParent() != null && filterLayout.getParent() instanceof ViewGroup) {
                    (((ViewGroup) filterLayout.getParent())).removeView(filterLayout);
                }
                filterSheet = new BottomSheetDialog(getActivity());
                filterSheet.setContentView(filterLayout);
                filterSheet.show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The menu is rebuilt after invalidateOptionsMenu, and the filter item is shown only when the
     * root session has categories.
     */
    @Override
    protected void onToolbarCreated(Toolbar toolbar) {
        super.onToolbarCreated(toolbar);
        if (getToolbar() != null && getToolbar().getMenu() != null && getToolbar().getMenu().findItem(ViewIds.menu_agenda_filter) != null) {
            if (hasFilters) {
                getToolbar().getMenu().findItem(ViewIds.menu_agenda_filter).setVisible(true);
            } else {
                getToolbar().getMenu().findItem(ViewIds.menu_agenda_filter).setVisible(false);
            }
        }
    }

    /**
     * Pull-to-refresh reloads through the same path as the first load. Because refreshing is set,
     * showSessions stops the spinner and skips the first-layout scroll.
     */
    @Override
    protected void onRefresh() {
        loadSessions();
    }

    /**
     * A null list, such as when LoadTreeTask found no root, leaves the current rows unchanged.
     * layoutSettled is reset for each list so that a layout listener added now waits for a fresh
     * quiet period.
     */
    private void showSessions(ArrayList<SessionEventItem> sessions) {
        if (sessions != null) {
            layoutSettled = false;
            // The layout listener is attached for the first non-refresh load, or again after
            // ScrollToCurrentTask switches tabs. Once layout settles it triggers the scroll to the
            // current session.
            if (awaitingFirstLayout && !refreshing) {
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                awaitingFirstLayout = false;
            }
            // The adapter is built once. An empty list is passed as null, and later loads replace
            // its items through setItems.
            if (agendaAdapter == null) {
                if (sessions.size() > 0) {
                    agendaAdapter = new AgendaAdapter(getActivity(), LayoutIds.row_agendalist, sessions);
                } else {
                    agendaAdapter = new AgendaAdapter(getActivity(), LayoutIds.row_agendalist, null);
                }
                agendaList.setAdapter(agendaAdapter);

            } else {
                agendaAdapter.setItems(sessions);

            }
            // Stops the refresh spinner once the new rows are in place.
            if (refreshing) {
                stopRefreshing();
            }
            // Handle push notification
            if (pushEntryPathList != null && pushEntryPathList.size() > 0 && pushEntryPathList.get(0) != null) {
                // Follows a push notification path of session ids. Example: ["12", "34"] matches
                // session 12 in this list and removes "12", then FcmUtils looks for 34 among
                // session 12's children. Whatever it does not consume is passed on to the detail
                // fragment.
                for (SessionEventItem session : sessions) {
                    // The size is checked again because a matched entry is removed inside this
                    // loop and the list may be empty for later sessions.
                    if (session.getId() != null && pushEntryPathList.size() > 0 && pushEntryPathList.get(0).equals(Long.toString(session.getId()))) {
                        pushEntryPathList.remove(0);
                        List<String> remainingIds;
                        if (pushEntryPathList.size() > 0) {
                            SessionEventPath sessionEventPath = FcmUtils.findSessionEventPath(pushEntryPathList, session.getItems(), null);
                            if (sessionEventPath != null) {
                                remainingIds = sessionEventPath.getRemainingIds();
                                session = sessionEventPath.getSessionEvent();
                            } else {
                                session = null;
                                remainingIds = null;
                            }
                        } else {
                            // When the matched id was the last entry, the session itself is opened
                            // and the empty remaining list adds no path argument.
                            remainingIds = pushEntryPathList;
                        }
                        // A path that FcmUtils could not resolve below the matched session opens
                        // nothing.
                        if (session != null && remainingIds != null) {
                            Fragment fragment = new EventListDetailFragment();
                            Bundle fragmentArgs = new Bundle();
                            fragmentArgs.putLong("SO_EventListDetailFragment_SessionEventId", session.getId());
                            fragmentArgs.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItem.getId());
                            fragmentArgs.putBoolean("SO_WebViewFragmentShowWebControls", false);
                            fragmentArgs.putBoolean("SO_WebViewFragmentShowWebProgress", true);
                            fragmentArgs.putLong("SO_CoreBaseFragment_SelectedPropertyId", session.getId());
                            fragmentArgs.putInt("SO_CoreBaseFragment_SelectedPropertyType", 1);
                            fragmentArgs.putString("SO_BaseFragment_SelectedNavigationItemTitle", session.getTitle());
                            if (remainingIds.size() > 0) {
                                fragmentArgs.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) remainingIds);
                            }
                            fragment.setArguments(fragmentArgs);
                            CoreApplication.getEventBus().post(new FragmentConfig(fragment, true));
                        }
                    }
                }
            }

            // Handle category filter
            if (hiddenCategoryIds != null && hiddenCategoryIds.size() > 0) {
                // The filter is applied again after every load so the new rows respect the
                // categories the user has unchecked.
                FilterTask task = new FilterTask(agendaAdapter);
                task.startTask();
            }
        }
    }

    /**
     * Builds the filter columns. Each top-level category becomes a column, and each of its child
     * categories gets a checkbox whose tag is the child's id, read by filterCheckedListener. Boxes
     * start checked unless their id is already in hiddenCategoryIds.
     */
    private void showFilters(List<CategoryItem> filters) {
        if (filters != null) {
            // Both levels are sorted in place through CategoryItem's natural ordering, so the
            // sheet order follows that ordering and not the query order.
            Collections.sort(filters);
            filterLayout.setColumns(filters.size());
            List<View> views = new ArrayList<View>();
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // 1-based column number. Items in every column except the last get a right divider
            // background. Example: with 3 categories, the items of columns 1 and 2 get the
            // divider.
            int counter = 0;
            for (CategoryItem category : filters) {
                counter++;
                LinearLayout container = (LinearLayout) inflater.inflate(LayoutIds.layout_agenda_filter_item_container, filterLayout, false);
                if (category.getItems() != null) {
                    Collections.sort(category.getItems());
                    for (CategoryItem item : category.getItems()) {
                        LinearLayout itemLayout = (LinearLayout) inflater.inflate(LayoutIds.layout_agenda_filter_item, container, false);
                        CheckBox filterCheckBox = (CheckBox) itemLayout.findViewById(ViewIds.filteritem_checkbox);
                        if (hiddenCategoryIds != null && hiddenCategoryIds.size() > 0 && hiddenCategoryIds.contains(item.getId())) {
                            filterCheckBox.setChecked(false);
                        } else {
                            filterCheckBox.setChecked(true);
                        }
                        filterCheckBox.setTag(item.getId());
                        filterCheckBox.setText(item.getTitle());
                        Drawable image = null;
                        // A named drawable that resolves to a resource id is used as the icon.
                        // Otherwise a non-empty color gives a tinted swatch. Both are drawn at 40%
                        // of intrinsic size, so a 50×50 drawable gets 20×20 bounds.
                        if (item.getImage() != null && !item.getImage().isEmpty()) {
                            if (ImageHelper.getDrawableId(getActivity(), item.getImage()) > 0) {
                                image = getResources().getDrawable(ImageHelper.getDrawableId(getActivity(), item.getImage()));
                                image.setBounds(0, 0, (int) ((double) image.getIntrinsicWidth() * 0.4), (int) ((double) image.getIntrinsicHeight() * 0.4));
                                filterCheckBox.setCompoundDrawables(image, null, null, null);
                                filterCheckBox.setCompoundDrawablePadding(DisplayUtils.dpToPx(2, getActivity()));
                                // Below API 17 the checkbox gets 32 dp extra left padding and a
                                // drawable padding of -20 dp in place of 2 dp.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    filterCheckBox.setPadding(filterCheckBox.getPaddingLeft() + DisplayUtils.dpToPx(32, getActivity()), filterCheckBox.getPaddingTop(), filterCheckBox.getPaddingRight(), filterCheckBox.getPaddingBottom());
                                    filterCheckBox.setCompoundDrawablePadding(-DisplayUtils.dpToPx(20, getActivity()));
                                }
                            }
                        } else if (item.getColor() != null && !item.getColor().isEmpty()) {
                            image = getResources().getDrawable(DrawableIds.icon_agenda_color_filter);
                            // Drawables loaded from the same resource share state. mutate() gives
                            // this copy its own state, so tinting it does not recolor the other
                            // swatches.
                            image.mutate();
                            // Color.parseColor throws IllegalArgumentException for text it cannot
                            // parse, and that exception is not caught here.
                            image.setColorFilter(Color.parseColor(DisplayUtils.formatColor(item.getColor())), PorterDuff.Mode.SRC_IN);
                            image.setBounds(0, 0, (int) ((double) image.getIntrinsicWidth() * 0.4), (int) ((double) image.getIntrinsicHeight() * 0.4));
                            filterCheckBox.setCompoundDrawables(image, null, null, null);
                            filterCheckBox.setCompoundDrawablePadding(DisplayUtils.dpToPx(2, getActivity()));
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                filterCheckBox.setPadding(filterCheckBox.getPaddingLeft() + DisplayUtils.dpToPx(32, getActivity()), filterCheckBox.getPaddingTop(), filterCheckBox.getPaddingRight(), filterCheckBox.getPaddingBottom());
                                filterCheckBox.setCompoundDrawablePadding(-DisplayUtils.dpToPx(20, getActivity()));
                            }

                        }
                        filterCheckBox.setOnCheckedChangeListener(filterCheckedListener);
                        if (counter < filters.size()) {
                            itemLayout.setBackgroundResource(DrawableIds.background_right_divider);
                        }
                        container.addView(itemLayout);
                    }
                }
                views.add(container);
            }
            // With no columns the layout is hidden. During a refresh the visibility is left as it
            // was, and the new columns are still added.
            if (views.size() > 0) {
                if (!refreshing) {
                    filterLayout.setVisibility(View.VISIBLE);
                }
                filterLayout.addViews(views);
            } else {
                filterLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds all tabs from the grouping sessions, tagging each with a SessionTag. The one
     * matching currentSelectedSessionEventItemId is selected and remembered. Sessions without an
     * id get no tab.
     */
    private void showTabs(List<SessionEventItem> sessions, long currentSelectedSessionEventItemId) {
        if (tabLayout == null) {
            return;
        }
        // Old tabs are removed first so a reload does not add the groups a second time.
        tabLayout.removeAllTabs();
        tabLayout.setVisibility(View.VISIBLE);
        for (SessionEventItem item : sessions) {
            if (item.getId() != null) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(item.getTitle());

                tab.setTag(new SessionTag(item));
                if (item.getId() == currentSelectedSessionEventItemId) {
                    tab.select();
                    selectedTab = tab;
                }
                tabLayout.addTab(tab);
            }
        }
        // Selecting a tab stores it and loads that group's tree. Tabs without a SessionTag tag are
        // ignored.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                if (tab != null && tab.getTag() != null && tab.getTag() instanceof SessionTag) {
                    selectedTab = tab;
                    LoadTreeTask task = new LoadTreeTask(((SessionTag) tab.getTag()).getId2());
                    task.startTask();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * End of the load chain. It turns off debug mode, shows the rows and hides the progress bar,
     * even when the list is null.
     */
    private void onSessionsLoaded(ArrayList<SessionEventItem> rootElements) {
        CoreApplication.setDebugMode(false);
        showSessions(rootElements);
        hideProgressBar();
    }

    /**
     * Runs on the caller's thread and is used from background tasks. The raw join returns the
     * categories assigned to the given session through SESSION_EVENT_CATEGORY_ASSIGNMENT.
     */
    private List<CategoryItem> loadCategories(long sessionEventId) {
        AbstractDao dao = BaseApplication.getDaoSession().getCategoryItemDao();
        List<CategoryItem> categories = dao.queryRawCreate(", SESSION_EVENT_CATEGORY_ASSIGNMENT sescatass WHERE T." + CategoryItemDao.Properties.Id.columnName + " =  sescatass." + SessionEventCategoryAssignmentDao.Properties.Categoryitemid.columnName + " AND sescatass." + SessionEventCategoryAssignmentDao.Properties.Sessioneventitemid.columnName + " = " + sessionEventId).list();
        return categories;
    }

    /**
     * First step of the load chain. In the background it finds the root session (no parent) for
     * this navigation item and its categories. On the UI thread it updates the filter state and
     * starts LoadGroupingTask.
     */
    private class LoadRootTask extends AsyncTask<Void, Void, SessionEventItem> {

        @Override
        protected SessionEventItem doInBackground(Void... params) {
            SessionEventItem rootItem = null;
            AbstractDao sessionEventDao = BaseApplication.getDaoSession().getSessionEventItemDao();
            if (sessionEventDao != null) {
                // greenDAO's unique() returns null for no row and throws DaoException for more
                // than one. Both cases leave rootItem null, so several parentless sessions count
                // as no root.
                Query q = sessionEventDao.queryRawCreate(", NAVIGATION_SESSION_EVENT_ASSIGNMENT navsesass WHERE T." + SessionEventItemDao.Properties.Id.columnName + " =  navsesass." + NavigationSessionEventAssignmentDao.Properties.Sessioneventitemid.columnName + " AND navsesass." + NavigationSessionEventAssignmentDao.Properties.Navigationitemid.columnName + " = " + navigationItem.getId() + " AND T." + SessionEventItemDao.Properties.Parentsessioneventitemid.columnName + " is null");
                try {
                    rootItem = (SessionEventItem) q.unique();
                } catch (DaoException e) {
                    Log.i("Load Agenda", "There was no single root item found");
                }
            }

            if (rootItem != null) {
                rootItem.setCategories(loadCategories(rootItem.getId()));
            }
            return rootItem;
        }

        /**
         * THREAD_POOL_EXECUTOR lets these tasks run in parallel, where execute() on current
         * platforms would queue them one after another.
         */
        public void startTask(Void... params) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(SessionEventItem rootItem) {
            // The fragment may have been detached while the query ran. It then has no activity for
            // menus or views, so nothing is done.
            if (getActivity() == null) {
                return;
            }
            // With no root nothing else starts, so the loading indicator is hidden here.
            if (rootItem != null) {
                // Categories on the root turn on the filter menu item and build the filter sheet,
                // and no categories turn the item off.
                if (rootItem.getCategories() != null && rootItem.getCategories().size() > 0) {
                    hasFilters = true;
                    // invalidateOptionsMenu makes onToolbarCreated run again, and that shows or hides
                    // the filter item from hasFilters.
                    getActivity().invalidateOptionsMenu();
                    showFilters(rootItem.getCategories());
                } else {
                    hasFilters = false;
                    getActivity().invalidateOptionsMenu();
                }
                // LoadGroupingTask receives the root already found, so it does not query for it
                // again.
                LoadGroupingTask task = new LoadGroupingTask(rootItem);
                task.startTask();
            } else {
                if (refreshing) {
                    stopRefreshing();
                }
                hideProgressBar();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Second step of the load chain. It picks the root's children with useforgrouping == 1 as
     * groups. When groups exist they become tabs and the selected group's tree is loaded, and
     * otherwise the whole root tree is loaded.
     */
    private class LoadGroupingTask extends AsyncTask<Void, Void, List<SessionEventItem>> {

        SessionEventItem rootItem;

        private LoadGroupingTask(SessionEventItem rootItem) {
            this.rootItem = rootItem;
        }

        @Override
        protected List<SessionEventItem> doInBackground(Void... params) {
            // Without a given root it repeats LoadRootTask's query and its handling of no row or
            // several rows.
            if (rootItem == null) {
                AbstractDao sessionEventDao = BaseApplication.getDaoSession().getSessionEventItemDao();
                if (sessionEventDao != null) {
                    Query q = sessionEventDao.queryRawCreate(", NAVIGATION_SESSION_EVENT_ASSIGNMENT navsesass WHERE T." + SessionEventItemDao.Properties.Id.columnName + " =  navsesass." + NavigationSessionEventAssignmentDao.Properties.Sessioneventitemid.columnName + " AND navsesass." + NavigationSessionEventAssignmentDao.Properties.Navigationitemid.columnName + " = " + navigationItem.getId() + " AND T." + SessionEventItemDao.Properties.Parentsessioneventitemid.columnName + " is null");
                    try {
                        rootItem = (SessionEventItem) q.unique();
                    } catch (DaoException e) {
                        Log.i("Load Agenda", "There was no single root item found");
                        rootItem = null;
                    }
                }
            }
            List<SessionEventItem> groups = null;
            // Groups come from the root's direct children only. A root without children or without
            // grouping children returns null or an empty list.
            if (rootItem != null && rootItem.getItems() != null && rootItem.getItems().size() > 0) {
                groups = new ArrayList<SessionEventItem>();
                for (SessionEventItem item : rootItem.getItems()) {
                    if (item.getUseforgrouping() != null && item.getUseforgrouping() == 1) {
                        groups.add(item);
                    }
                }
            }
            return groups;
        }

        public void startTask(Void... params) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(List<SessionEventItem> groups) {
            // Both null and empty group lists fall through to loading the whole root tree without
            // tabs.
            if (groups != null && groups.size() > 0) {
                SessionEventItem selectedGroup = null;
                // selectedTab's tag is a SessionTag, set in showTabs, and its id picks the group.
                if (selectedTab != null && selectedTab.getTag() instanceof SessionTag) {
                    // The previously chosen group is looked up by id among the fresh groups, so
                    // the same tab stays selected after a refresh.
                    long sessionEventId = ((SessionTag) selectedTab.getTag()).getId2();
                    Iterator<SessionEventItem> iterator = groups.iterator();
                    while (iterator.hasNext()) {
                        SessionEventItem item = iterator.next();
                        if (item.getId() == sessionEventId) {
                            selectedGroup = item;
                            break;
                        }
                    }
                }
                // Example: the remembered tab had id 7 but no group with id 7 came back, so the
                // first group is shown.
                if (selectedGroup == null) {
                    selectedGroup = groups.get(0);
                }
                showTabs(groups, selectedGroup.getId());
                LoadTreeTask task = new LoadTreeTask(selectedGroup.getId());
                task.startTask();
            } else {
                LoadTreeTask task = new LoadTreeTask(rootItem.getId());
                task.startTask();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Last step of the load chain. It loads one session by id within this navigation item and
     * flattens its descendants in depth-first order into a list. The session itself is left out
     * and its children get level 1. A missing session yields null.
     */
    private class LoadTreeTask extends AsyncTask<Void, Void, ArrayList<SessionEventItem>> {

        long rootId;

        private LoadTreeTask(long rootId) {
            this.rootId = rootId;
        }

        @Override
        protected ArrayList<SessionEventItem> doInBackground(Void... params) {
            SessionEventItem rootItem = null;
            AbstractDao sessionEventDao = BaseApplication.getDaoSession().getSessionEventItemDao();
            if (sessionEventDao != null) {
                // The session must be assigned to this navigation item as well as match the id, so
                // a group id from another navigation item finds nothing.
                Query q = sessionEventDao.queryRawCreate(", NAVIGATION_SESSION_EVENT_ASSIGNMENT navsesass WHERE T." + SessionEventItemDao.Properties.Id.columnName + " =  navsesass." + NavigationSessionEventAssignmentDao.Properties.Sessioneventitemid.columnName + " AND navsesass." + NavigationSessionEventAssignmentDao.Properties.Navigationitemid.columnName + " = " + navigationItem.getId() + " AND T." + SessionEventItemDao.Properties.Id.columnName + " = " + rootId);
                try {
                    rootItem = (SessionEventItem) q.unique();
                } catch (DaoException e) {
                    Log.i("Load Agenda", "There was no single root item found");
                }
            }

            ArrayList<SessionEventItem> items = null;
            if (rootItem != null) {
                items = new ArrayList<SessionEventItem>();
                addChildren(rootItem, items);
            }
            return items;
        }

        /**
         * Sorts the children in place on the entity, then adds each child with its subtree.
         */
        private void addChildren(SessionEventItem parentItem, ArrayList<SessionEventItem> preparedItems) {
            if (parentItem.getItems() != null && parentItem.getItems().size() > 0) {
                Collections.sort(parentItem.getItems());
                for (SessionEventItem item : parentItem.getItems()) {
                    addItemTree(preparedItems, item, 1);
                }
            }
        }

        /**
         * Appends the item and then its sorted subtree, setting level, categories, showContent,
         * hasChildren and childrenBooked along the way. It returns true when the item or any
         * descendant is booked, and a null item or list adds nothing and returns false.
         */
        private boolean addItemTree(ArrayList<SessionEventItem> preparedItems, SessionEventItem item, int level) {
            boolean childrenFound = false;
            if (preparedItems != null && item != null) {
                item.setCategories(loadCategories(item.getId()));
                item.setLevel(level);
                preparedItems.add(item);
                // Content text counts only for leaves. Any children make showContent false at
                // first.
                boolean showContent = item.getContent() != null && !item.getContent().isEmpty() ? true : false;
                if (item.getItems() != null && item.getItems().size() > 0) {
                    showContent = false;
                }
                // An item with a null child list and no content text can still show content.
                // Assigned option navigation items count, and otherwise assigned feedback items
                // do.
                if (!showContent && item.getItems() == null) {
                    AbstractDao navigationDao = BaseApplication.getDaoSession().getNavigationItemDao();
                    Query q1 = navigationDao.queryRawCreate(", SESSION_EVENT_OPTION_ASSIGNMENT sesnavass WHERE T." + NavigationItemDao.Properties.Id.columnName + " =  sesnavass." + SessionEventOptionAssignmentDao.Properties.Navigationitemid.columnName + " AND sesnavass." + SessionEventOptionAssignmentDao.Properties.Sessioneventitemid.columnName + " = " + item.getId() + " ORDER BY " + NavigationItemDao.Properties.Sortid.columnName);
                    showContent = q1.list() != null && q1.list().size() > 0 ? true : false;
                    if (!showContent) {
                        Query q = navigationDao.queryRawCreate(", SESSION_EVENT_FEEDBACK_ASSIGNMENT sesnavass WHERE T." + NavigationItemDao.Properties.Id.columnName + " =  sesnavass." + SessionEventOptionAssignmentDao.Properties.Navigationitemid.columnName + " AND sesnavass." + SessionEventOptionAssignmentDao.Properties.Sessioneventitemid.columnName + " = " + item.getId() + " ORDER BY " + NavigationItemDao.Properties.Sortid.columnName);
                        // With feedbackafterend == 1, feedback counts only after end plus offset
                        // (in seconds) has passed. Example: end 1000 and offset 600 need
                        // currentTimeMillis above 1,600,000. Without that flag any feedback item
                        // counts.
                        showContent = item.getFeedbackafterend() != null && item.getFeedbackafterend() == 1 ? ((item.getEnd() + item.getFeedbackafterendoffset()) * 1000 < System.currentTimeMillis() && q.list() != null && q.list().size() > 0 ? true : false) : q.list() != null && q.list().size() > 0 ? true : false;
                    }
                }
                item.setShowContent(showContent);

                if (item.getItems() != null && item.getItems().size() > 0) {
                    item.setHasChildren(true);
                    Collections.sort(item.getItems());
                    for (SessionEventItem child : item.getItems()) {
                        // Both branches recurse, so every child is added. The branch keeps
                        // childrenFound true once a booked descendant has been seen.
                        if (!childrenFound) {
                            childrenFound = addItemTree(preparedItems, child, level + 1);
                        } else {
                            addItemTree(preparedItems, child, level + 1);
                        }
                    }
                    item.setChildrenBooked(childrenFound);
                }
                // A booked item or a booked descendant makes this subtree report true to its
                // parent.
                if (item.isChildrenBooked() || item.getBooked() != null && item.getBooked() == 1) {
                    childrenFound = true;
                }
            }
            return childrenFound;
        }

        public void startTask(Void... params) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(ArrayList<SessionEventItem> rootItems) {
            onSessionsLoaded(rootItems);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    /**
     * Applies a confirmed booking or cancellation locally. It sets the session's booked column and
     * adds or removes the user's assignment row. In the adapter list it updates the row's booked
     * flag and the childrenBooked flag of the row's ancestors.
     */
    private class BookingTask extends AsyncTask<Void, Void, ArrayList<SessionEventItem>> {

        long sessionEventId;
        long userId;
        boolean booked;
        boolean refreshList;
        private AgendaAdapter adapter;

        private BookingTask(long sessionEventId, long userId, boolean booked, boolean refreshList, AgendaAdapter adapter) {
            this.sessionEventId = sessionEventId;
            this.userId = userId;
            this.booked = booked;
            this.refreshList = refreshList;
            this.adapter = adapter;
        }

        @Override
        protected ArrayList<SessionEventItem> doInBackground(Void... params) {
            AbstractDao sessionEventDao = BaseApplication.getDaoSession().getSessionEventItemDao();
            // load() returns null for an unknown id, and then the session row is left alone while
            // the assignment and adapter steps still run.
            SessionEventItem event = (SessionEventItem) sessionEventDao.load(sessionEventId);
            int level = 0;
            ArrayList<SessionEventItem> modifiedList = null;
            int itemIndex = 0;
            if (event != null) {
                if (booked) {
                    event.setBooked(1);
                } else {
                    event.setBooked(0);
                }
                sessionEventDao.update(event);
            }
            AbstractDao sessionEventUserDao = BaseApplication.getDaoSession().getSessionEventUserAssignmentDao();
            QueryBuilder<SessionEventUserAssignment> queryBuilder = sessionEventUserDao.queryBuilder();
            // Looks up the assignment of this user to this session.
            queryBuilder.where(SessionEventUserAssignmentDao.Properties.Sessioneventitemid.eq(sessionEventId), SessionEventUserAssignmentDao.Properties.Useritemid.eq(userId));
            Query q = queryBuilder.build();
            try {
                // Booking adds the row when it is absent, and cancelling deletes it when it
                // exists. Otherwise nothing changes.
                SessionEventUserAssignment bookedEvent = (SessionEventUserAssignment) q.unique();
                if (bookedEvent == null && booked) {
                    bookedEvent = new SessionEventUserAssignment();
                    bookedEvent.setUseritemid(userId);
                    bookedEvent.setSessioneventitemid(sessionEventId);
                    sessionEventUserDao.insert(bookedEvent);
                } else if (bookedEvent != null && !booked) {
                    sessionEventUserDao.delete(bookedEvent);
                }
            } catch (DaoException e) {
                // More than one matching row makes unique() throw. Then all rows are deleted and,
                // for a booking, exactly one is inserted again.
                List<SessionEventUserAssignment> bookedEvents = q.list();
                for (SessionEventUserAssignment bookedEvent : bookedEvents) {
                    sessionEventUserDao.delete(bookedEvent);
                }
                if (booked) {
                    SessionEventUserAssignment bookedEvent = new SessionEventUserAssignment();
                    bookedEvent.setUseritemid(userId);
                    bookedEvent.setSessioneventitemid(sessionEventId);
                    sessionEventUserDao.insert(bookedEvent);
                }
            }

            // A null adapter, such as before the first showSessions, skips the row update and
            // returns null.
            if (adapter != null) {
                modifiedList = adapter.getItems();
                // Finds the booked row and remembers its level and index. When the id is not in
                // the list, itemIndex stays 0 and the walk below does nothing.
                for (int i = 0; i < modifiedList.size(); i++) {
                    if (modifiedList.get(i).getId() == sessionEventId) {
                        modifiedList.get(i).setBooked(booked ? 1 : 0);
                        level = modifiedList.get(i).getLevel();
                        itemIndex = i;
                        break;
                    }
                }
                // Walks upward through the flat list. Each earlier row with a smaller level is the
                // next ancestor, and the walk stops at level 1. Example: rows A(1), B(2), C(3),
                // booking C: B is marked and level becomes 2, then A is marked and the loop ends.
                if (refreshList) {
                    for (int i = itemIndex - 1; i >= 0; i--) {
                        if (modifiedList.get(i).getLevel() < level) {
                            modifiedList.get(i).setChildrenBooked(booked);
                            if (modifiedList.get(i).getLevel() == 1) {
                                break;
                            }
                            level = modifiedList.get(i).getLevel();
                        }
                    }

                }
            }
            return modifiedList;
        }

        public void startTask(Void... params) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(ArrayList<SessionEventItem> modifiedList) {
            if (modifiedList != null) {
                adapter.setItems(modifiedList);
            }
            // With refreshList false a follow-up booking is still pending, so the progress bar
            // stays visible until its response.
            if (refreshList) {
                hideProgressBar();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    /**
     * Recomputes hideByFilter for every adapter row from hiddenCategoryIds. A row is hidden when
     * any of its categories is hidden, and rows without categories stay visible.
     */
    private class FilterTask extends AsyncTask<Void, Void, ArrayList<SessionEventItem>> {

        private AgendaAdapter adapter;

        private FilterTask(AgendaAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        protected ArrayList<SessionEventItem> doInBackground(Void... params) {
            ArrayList<SessionEventItem> modifiedList = null;
            if (adapter != null) {
                modifiedList = adapter.getItems();
                for (SessionEventItem item : modifiedList) {
                    // Example: categories [3, 5] with 5 hidden. 3 sets the flag false, then 5 sets
                    // it true and the loop stops.
                    if (item.getCategories() != null && item.getCategories().size() > 0) {
                        for (CategoryItem category : item.getCategories()) {
                            if (hiddenCategoryIds.contains(category.getId())) {
                                item.setHideByFilter(true);
                                break;
                            }
                            // Written after each category that is not hidden, so the loop's last
                            // write decides. It is true only when a hidden category ended the
                            // loop.
                            item.setHideByFilter(false);
                        }
                    } else {
                        item.setHideByFilter(false);
                    }
                }
            }
            return modifiedList;
        }

        public void startTask(Void... params) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(ArrayList<SessionEventItem> modifiedList) {
            if (modifiedList != null) {
                adapter.setItems(modifiedList);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    /**
     * Picks where to scroll once layout settles. It finds the first tab whose session has not
     * ended. If that is the current tab, or there is none, it returns the first row not yet ended,
     * or 0 when all have ended. Otherwise it selects that tab, which loads the tab's tree, and
     * returns -1 so nothing scrolls now.
     */
    private class ScrollToCurrentTask extends AsyncTask<Void, Void, Integer> {


        @Override
        protected Integer doInBackground(Void... voids) {
            int selectedItem = 0;
            // This local shadows the field. The field is reached as
            // AgendaFragment.this.selectedTab in the comparison below.
            TabLayout.Tab selectedTab = null;
            // Tabs are checked in order, so the first one whose end (seconds × 1000) is not yet
            // past wins.
            if (agendaAdapter != null && tabLayout != null && tabLayout.getTabCount() > 0) {
                for (int tabCount = 0; tabCount < tabLayout.getTabCount(); tabCount++) {
                    TabLayout.Tab tab = tabLayout.getTabAt(tabCount);
                    if (tab != null && tab.getTag() != null && tab.getTag() instanceof SessionTag &&
                            ((SessionTag) tab.getTag()).getEnd2() * 1000 >= System.currentTimeMillis()) {
                        selectedTab = tab;
                        break;
                    }
                }
            }
            // No candidate tab, or the candidate already shown, means scrolling within the current
            // list.
            if (selectedTab == null || selectedTab == AgendaFragment.this.selectedTab) {
                ArrayList<SessionEventItem> events = agendaAdapter.getItems();
                for (int itemIndex = 0; itemIndex < events.size(); itemIndex++) {
                    if (events.get(itemIndex).getEnd() != null && events.get(itemIndex).getEnd() * 1000 >= System.currentTimeMillis()) {
                        selectedItem = itemIndex;
                        break;
                    }
                }
            } else {
                // Switching tabs reloads the list. awaitingFirstLayout makes the next showSessions
                // attach the layout listener, so this task runs again on the new list.
                selectedItem = -1;
                awaitingFirstLayout = true;
                final TabLayout.Tab finalSelectedTab = selectedTab;
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finalSelectedTab.select();
                        }
                    });
                }
            }
            return selectedItem;
        }

        public void startTask(Void... params) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(Integer selectedItem) {
            // Scrolls only for a valid row index. The -1 from a tab switch is skipped.
            if (selectedItem != -1 && agendaList != null && agendaAdapter != null && agendaAdapter.getItems().size() > selectedItem) {
                agendaList.smoothScrollToPosition(selectedItem > agendaAdapter.getItems().size() ? agendaAdapter.getItems().size() - 1 : selectedItem);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Keeps hiddenCategoryIds in step with the checkboxes, using the category id stored in each
     * box's tag. Unchecking hides the category and checking shows it again, and both re-run
     * FilterTask on the current adapter.
     */
    CompoundButton.OnCheckedChangeListener filterCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getTag() != null && buttonView.getTag() instanceof Long) {
                if (isChecked) {
                    // A Long argument selects ArrayList.remove(Object), so the id is removed by
                    // value and not treated as an index.
                    hiddenCategoryIds.remove(Long.valueOf((Long) buttonView.getTag()));
                } else {
                    hiddenCategoryIds.add(Long.valueOf((Long) buttonView.getTag()));
                }
                FilterTask task = new FilterTask(agendaAdapter);
                task.startTask();
            }
        }
    };

    /**
     * Each layout pass before layout settles records its time and posts layoutRunnable. Of the
     * runnables posted, only one that runs more than 400 ms after the latest pass marks layout
     * settled.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (!layoutSettled) {
                lastLayoutTime = System.currentTimeMillis();
                // Posting 401 ms ahead means a runnable from the latest pass is past the 400 ms
                // limit by the time it runs, unless another pass happened meanwhile.
                new Handler().postDelayed(layoutRunnable, 401);
            }
        }
    };

    // Once no layout pass happened for 400 ms, stop listening and scroll to the current session
    Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: passes at t = 0 and t = 300. The runnable from t = 0 runs at 401 and sees
            // 401 - 300 = 101, so it waits. The one from t = 300 runs at 701 and sees 401 > 400,
            // so layout is settled.
            if (System.currentTimeMillis() - lastLayoutTime > 400) {
                layoutSettled = true;
            }
            if (layoutSettled) {
                // removeGlobalOnLayoutListener is the name of this call before API 16, where
                // removeOnGlobalLayoutListener does not exist.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
                } else {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                }
                // Removing the listener first means further layout passes, including the one the
                // scroll causes, do not trigger another scroll.
                ScrollToCurrentTask task = new ScrollToCurrentTask();
                task.startTask();
            }
        }
    };


}
