/*
 * Shows the user groups of one navigation item as section rows, each followed by its users, in a
 * RecyclerView fed by a raw SQL cursor. onCreateView inflates the list and calls reloadData, which
 * starts FilterLoadTask and, when the navigation item has a URL, queues a network request.
 * FilterLoadTask rebuilds filterItems from the child session events, sets the filter menu item's
 * visibility and then starts CursorLoadTask, whose cursor reaches the adapter through handleCursor
 * and bindCursor. The filter popup's checkboxes write into the shared filterItems, and closing it
 * after a change reruns the query. A type-8 JSON response is inserted into the database under code
 * 7, and a code-7 database event reloads the filter and then the list.
 */
package de.almelor.project.android.core.usergrouplist;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.BaseApplication;
import app.base.event.FragmentConfig;
import app.net.okhttp.DefaultHttpResponse;
import app.res.ids3.DrawableIds;
import app.res.ids3.LayoutIds;
import app.res.ids3.MenuResources;
import app.res.ids3.ViewIds;

import de.almelor.project.android.baseui.view.SO_RecyclerView;
import de.almelor.project.android.core.base.BaseHeaderFragment;
import de.almelor.project.android.core.database.NavigationSessionEventAssignmentDao;
import de.almelor.project.android.core.database.NavigationUserGroupAssignmentDao;
import de.almelor.project.android.core.database.SO_DatabaseInsertTask;
import de.almelor.project.android.core.database.SessionEventItem;
import de.almelor.project.android.core.database.SessionEventItemDao;
import de.almelor.project.android.core.database.SessionEventUserAssignmentDao;
import de.almelor.project.android.core.database.SessionEventUserGroupAssignmentDao;
import de.almelor.project.android.core.database.UserGroupItemDao;
import de.almelor.project.android.core.database.UserItemDao;
import de.almelor.project.android.core.database.UserUserGroupAssignmentDao;
import de.almelor.project.android.core.event.ResultItem;
import de.almelor.project.android.core.informationdetail.InformationDetailFragment;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * List screen with a toolbar filter popup, swipe refresh and search, built on the header fragment
 * base class.
 */
public class UserGroupListFragment extends BaseHeaderFragment {

    /**
     * Created in onCreateView and returned by getScrollableView; it stays null when the base class
     * provides no content container.
     */
    protected SO_RecyclerView recyclerView;

    /**
     * One entry per child session event of this navigation item, in query order. An entry's index
     * in this list is the tag on its popup checkbox. FilterLoadTask replaces the whole list on a
     * worker thread, and the UI thread and CursorLoadTask read it.
     */
    private ArrayList<UserGroupEntry> filterItems;

    /**
     * Created by the first bindCursor call and kept afterwards. Later cursors are swapped in with
     * changeCursor. CursorLoadTask also gives it the two id strings.
     */
    private UserGroupListAdapter adapter;

    /**
     * Found in onToolbarCreated. Its visibility is set both there and in FilterLoadTask, because
     * either the toolbar or the filter load can finish first.
     */
    private MenuItem filterMenuItem;

    /**
     * Set by any checkbox toggle and cleared on dismiss, so the list query only reruns when the
     * popup actually changed a selection.
     */
    private boolean filterChanged = false;

    /**
     * Copies a checkbox's new state into the filter entry at the index stored in its tag. The tag
     * is set in FilterPopupTask.
     */
    private CompoundButton.OnCheckedChangeListener filterCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            filterChanged = true;
            // Ignores the call when the list has not been loaded yet, or when the tag is not an
            // Integer index.
            if (filterItems != null && compoundButton.getTag() instanceof Integer && filterItems.get((Integer) compoundButton.getTag()) != null) {
                filterItems.get((Integer) compoundButton.getTag()).setSelected(b);
            }
        }
    };

    /**
     * Runs when the popup closes. It clears the flag before reloading, so the next popup starts
     * unchanged.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            if (filterChanged) {
                filterChanged = false;
                new CursorLoadTask().executeTask();
            }
        }
    };

    /**
     * Builds the list query on a worker thread from the current filter selection. onPostExecute
     * then hands the cursor to handleCursor on the UI thread.
     */
    private class CursorLoadTask extends AsyncTask<Void, Void, Cursor> {

        @Override
        protected Cursor doInBackground(Void... voids) {
            // comma separated ids of the selected and of the deselected filter entries
            String userSessionEventIds = "";
            String userGroupSessionEventIds = "";
            // Worked example: entries with ids 3 (selected), 5 and 9 (both deselected) give
            // userSessionEventIds "3" and userGroupSessionEventIds "5,9". These ids are the child
            // session event ids that FilterLoadTask stored through the UserGroupEntry constructor.
            if (filterItems != null && filterItems.size() > 0){
                for (UserGroupEntry userGroupEntry : filterItems){
                    // Deselected ids feed the two EXCEPT parts of the query, which drop groups and
                    // users tied to those events. Selected ids feed the last UNION, which adds
                    // users assigned to them.
                    if (!userGroupEntry.isSelected()){
                        if (userGroupSessionEventIds.isEmpty()){
                            userGroupSessionEventIds = Long.toString(userGroupEntry.getGroupId());
                        } else {
                            userGroupSessionEventIds = userGroupSessionEventIds + "," + userGroupEntry.getGroupId();
                        }
                    } else {
                        if (userSessionEventIds.isEmpty()){
                            userSessionEventIds = Long.toString(userGroupEntry.getGroupId());
                        } else {
                            userSessionEventIds = userSessionEventIds + "," + userGroupEntry.getGroupId();
                        }
                    }
                }
            }
            // On the first load the adapter does not exist yet, so only later loads pass the id
            // lists on.
            if (adapter != null) {
                adapter.setUserSessionEventIds(userSessionEventIds);
                adapter.setGroupSessionEventIds(userGroupSessionEventIds);
            }

            // user groups (as sections) and their users for this navigation item, restricted by the session event filter
            String queryStr = "SELECT _id, name, firstname, sortid, image, isSection FROM ( "
                    + "SELECT " + UserGroupItemDao.TABLENAME + "." + UserGroupItemDao.Properties.Id.columnName + " AS _id, "
                    + UserGroupItemDao.TABLENAME + "." + UserGroupItemDao.Properties.Name.columnName + " AS name, "
                    + "null AS firstname, "
                    + UserGroupItemDao.TABLENAME + "." + UserGroupItemDao.Properties.Sortid.columnName + " AS sortid, "
                    + UserGroupItemDao.TABLENAME + "." + UserGroupItemDao.Properties.Image.columnName + " AS image, "
                    + "1 AS isSection"
                    + " FROM " + UserGroupItemDao.TABLENAME + ", " + SessionEventUserGroupAssignmentDao.TABLENAME + ", " + NavigationUserGroupAssignmentDao.TABLENAME
                    + " WHERE " + SessionEventUserGroupAssignmentDao.TABLENAME + "." + SessionEventUserGroupAssignmentDao.Properties.Usergroupitemid.columnName + " = " + UserGroupItemDao.TABLENAME + "." + UserGroupItemDao.Properties.Id.columnName
                    + " AND " + UserGroupItemDao.TABLENAME + "." + UserGroupItemDao.Properties.Id.columnName + " = " + NavigationUserGroupAssignmentDao.TABLENAME + "." + NavigationUserGroupAssignmentDao.Properties.Usergroupitemid.columnName
                    + " AND " + NavigationUserGroupAssignmentDao.TABLENAME + "." + NavigationUserGroupAssignmentDao.Properties.Navigationitemid.columnName + " = ? "
                    + " AND " + SessionEventUserGroupAssignmentDao.TABLENAME + "." + SessionEventUserGroupAssignmentDao.Properties.Sessioneventitemid.columnName + " IN ( SELECT " + SessionEventItemDao.TABLENAME + "." + SessionEventItemDao.Properties.Id.columnName
                        + " FROM " + SessionEventItemDao.TABLENAME + ", " + NavigationSessionEventAssignmentDao.TABLENAME
                        + " WHERE " + SessionEventItemDao.TABLENAME + "." + SessionEventItemDao.Properties.Id.columnName + " = " + NavigationSessionEventAssignmentDao.TABLENAME + "." + NavigationSessionEventAssignmentDao.Properties.Sessioneventitemid.columnName
                        + " AND " + NavigationSessionEventAssignmentDao.TABLENAME + "." + NavigationSessionEventAssignmentDao.Properties.Navigationitemid.columnName + " = ? "
                    + ")"
                    + " EXCEPT SELECT " + UserGroupItemDao.TABLENAME + "." + UserGroupItemDao.Properties.Id.columnName + " AS _id, "
                    + UserGroupItemDao.TABLENAME + "." + UserGroupItemDao.Properties.Name.columnName + " AS name, "
                    + "null AS firstname, "
                    + UserGroupItemDao.TABLENAME + "." + UserGroupItemDao.Properties.Sortid.columnName + " AS sortid, "
                    + UserGroupItemDao.TABLENAME + "." + UserGroupItemDao.Properties.Image.columnName + " AS image, "
                    + "1 AS isSection"
                    + " FROM " + UserGroupItemDao.TABLENAME + ", " + SessionEventUserGroupAssignmentDao.TABLENAME
                    + " WHERE " + UserGroupItemDao.TABLENAME + "." + UserGroupItemDao.Properties.Id.columnName + " = " + SessionEventUserGroupAssignmentDao.TABLENAME + "." + SessionEventUserGroupAssignmentDao.Properties.Usergroupitemid.columnName
                    + " AND " + SessionEventUserGroupAssignmentDao.TABLENAME + "." + SessionEventUserGroupAssignmentDao.Properties.Sessioneventitemid.columnName + " IN ("+ userGroupSessionEventIds +") "
                    + " UNION SELECT " + UserItemDao.TABLENAME + "." + UserItemDao.Properties.Id.columnName + " AS _id, "
                    + UserItemDao.TABLENAME + "." + UserItemDao.Properties.Lastname.columnName + " AS name, "
                    + UserItemDao.TABLENAME + "." + UserItemDao.Properties.Firstname.columnName + " AS firstname, "
                    + UserGroupItemDao.TABLENAME + "." + UserGroupItemDao.Properties.Sortid.columnName + " AS sortid, "
                    + UserItemDao.TABLENAME + "." + UserItemDao.Properties.Image.columnName + " AS image, "
                    + "0 AS isSection FROM " + UserItemDao.TABLENAME + ", " + UserGroupItemDao.TABLENAME + ", " + UserUserGroupAssignmentDao.TABLENAME
                    + " WHERE " + UserItemDao.TABLENAME + "." + UserItemDao.Properties.Id.columnName + " = " + UserUserGroupAssignmentDao.TABLENAME + "." + UserUserGroupAssignmentDao.Properties.Useritemid.columnName
                    + " AND " + UserUserGroupAssignmentDao.TABLENAME + "." + UserUserGroupAssignmentDao.Properties.Usergroupitemid.columnName + " = " + UserGroupItemDao.TABLENAME + "." + UserGroupItemDao.Properties.Id.columnName
                    + " AND " + UserGroupItemDao.TABLENAME + "." + UserGroupItemDao.Properties.Id.columnName + " IN ( SELECT " + UserGroupItemDao.TABLENAME + "." + UserGroupItemDao.Properties.Id.columnName
                        + " FROM " + UserGroupItemDao.TABLENAME + ", " + SessionEventUserGroupAssignmentDao.TABLENAME + ", " + NavigationUserGroupAssignmentDao.TABLENAME
                        + " WHERE " + NavigationUserGroupAssignmentDao.TABLENAME + "." + NavigationUserGroupAssignmentDao.Properties.Navigationitemid.columnName + "  = ?"
                        + " AND " + NavigationUserGroupAssignmentDao.TABLENAME + "." + NavigationUserGroupAssignmentDao.Properties.Usergroupitemid.columnName + " = " + UserGroupItemDao.TABLENAME + "." + UserGroupItemDao.Properties.Id.columnName
                        + " AND " + UserGroupItemDao.TABLENAME + "." + UserGroupItemDao.Properties.Id.columnName + " = " + SessionEventUserGroupAssignmentDao.TABLENAME + "." + SessionEventUserGroupAssignmentDao.Properties.Usergroupitemid.columnName
                        + " AND " + SessionEventUserGroupAssignmentDao.TABLENAME + "." + SessionEventUserGroupAssignmentDao.Properties.Sessioneventitemid.columnName + " IN ( SELECT " + SessionEventItemDao.TABLENAME + "." + SessionEventItemDao.Properties.Id.columnName
                            + " FROM " + SessionEventItemDao.TABLENAME + ", " + NavigationSessionEventAssignmentDao.TABLENAME
                            + " WHERE " + SessionEventItemDao.TABLENAME + "." + SessionEventItemDao.Properties.Id.columnName + " = " + NavigationSessionEventAssignmentDao.TABLENAME + "." + NavigationSessionEventAssignmentDao.Properties.Sessioneventitemid.columnName
                            + " AND " + NavigationSessionEventAssignmentDao.TABLENAME + "." + NavigationSessionEventAssignmentDao.Properties.Navigationitemid.columnName + " = ? "
                        + ") "
                    + ")"
                    + " EXCEPT SELECT " + UserItemDao.TABLENAME + "." + UserItemDao.Properties.Id.columnName + " AS _id, "
                    + UserItemDao.TABLENAME + "." + UserItemDao.Properties.Lastname.columnName + " AS name, "
                    + UserItemDao.TABLENAME + "." + UserItemDao.Properties.Firstname.columnName + " AS firstname, "
                    + UserGroupItemDao.TABLENAME + "." + UserGroupItemDao.Properties.Sortid.columnName + " AS sortid, "
                    + UserItemDao.TABLENAME + "." + UserItemDao.Properties.Image.columnName + " AS image, "
                    + "0 AS isSection FROM " + UserItemDao.TABLENAME + ", " + UserGroupItemDao.TABLENAME + ", " + SessionEventUserAssignmentDao.TABLENAME + ", " + UserUserGroupAssignmentDao.TABLENAME
                    + " WHERE " + UserItemDao.TABLENAME + "." + UserItemDao.Properties.Id.columnName + " = " + SessionEventUserAssignmentDao.TABLENAME + "." + SessionEventUserAssignmentDao.Properties.Useritemid.columnName
                    + " AND " + SessionEventUserAssignmentDao.TABLENAME + "." + SessionEventUserAssignmentDao.Properties.Sessioneventitemid.columnName + " IN ("+ userGroupSessionEventIds +")"
                    + " AND " + UserItemDao.TABLENAME + "." + UserItemDao.Properties.Id.columnName + " = " + UserUserGroupAssignmentDao.TABLENAME + "." + UserUserGroupAssignmentDao.Properties.Useritemid.columnName
                    + " AND " + UserUserGroupAssignmentDao.TABLENAME + "." + UserUserGroupAssignmentDao.Properties.Usergroupitemid.columnName + " = " + UserGroupItemDao.TABLENAME + "." + UserGroupItemDao.Properties.Id.columnName
                    + " AND " + UserGroupItemDao.TABLENAME + "." + UserGroupItemDao.Properties.Id.columnName + " IN ( SELECT " + UserGroupItemDao.TABLENAME + "." + UserGroupItemDao.Properties.Id.columnName
                        + " FROM " + UserGroupItemDao.TABLENAME + ", " + SessionEventUserGroupAssignmentDao.TABLENAME + ", " + NavigationUserGroupAssignmentDao.TABLENAME
                        + " WHERE " + UserGroupItemDao.TABLENAME + "." + UserGroupItemDao.Properties.Id.columnName + " = " + NavigationUserGroupAssignmentDao.TABLENAME + "." + NavigationUserGroupAssignmentDao.Properties.Usergroupitemid.columnName
                        + " AND " + NavigationUserGroupAssignmentDao.TABLENAME + "." + NavigationUserGroupAssignmentDao.Properties.Navigationitemid.columnName + " = ?"
                        + " AND " + UserGroupItemDao.TABLENAME + "." + UserGroupItemDao.Properties.Id.columnName + " = " + SessionEventUserGroupAssignmentDao.TABLENAME + "." + SessionEventUserGroupAssignmentDao.Properties.Usergroupitemid.columnName
                        + " AND " + SessionEventUserGroupAssignmentDao.TABLENAME + "." + SessionEventUserGroupAssignmentDao.Properties.Sessioneventitemid.columnName + " IN ( SELECT " + SessionEventItemDao.TABLENAME + "." + SessionEventItemDao.Properties.Id.columnName
                            + " FROM " + SessionEventItemDao.TABLENAME + ", " + NavigationSessionEventAssignmentDao.TABLENAME
                            + " WHERE " + SessionEventItemDao.TABLENAME + "." + SessionEventItemDao.Properties.Id.columnName + " = " + NavigationSessionEventAssignmentDao.TABLENAME + "." + NavigationSessionEventAssignmentDao.Properties.Sessioneventitemid.columnName
                            + " AND " + NavigationSessionEventAssignmentDao.TABLENAME + "." + NavigationSessionEventAssignmentDao.Properties.Navigationitemid.columnName + " = ? "
                        + ") "
                    + ")"
                    + " UNION SELECT " + UserItemDao.TABLENAME + "." + UserItemDao.Properties.Id.columnName + " AS _id, "
                    + UserItemDao.TABLENAME + "." + UserItemDao.Properties.Lastname.columnName + " AS name, "
                    + UserItemDao.TABLENAME + "." + UserItemDao.Properties.Firstname.columnName + " AS firstname, "
                    + UserGroupItemDao.TABLENAME + "." + UserGroupItemDao.Properties.Sortid.columnName + " AS sortid, "
                    + UserItemDao.TABLENAME + "." + UserItemDao.Properties.Image.columnName + " AS image, "
                    + "0 AS isSection FROM " + UserItemDao.TABLENAME + ", " + UserGroupItemDao.TABLENAME + ", " + SessionEventUserAssignmentDao.TABLENAME + ", " + UserUserGroupAssignmentDao.TABLENAME
                    + " WHERE " + UserItemDao.TABLENAME + "." + UserItemDao.Properties.Id.columnName + " = " + SessionEventUserAssignmentDao.TABLENAME + "." + SessionEventUserAssignmentDao.Properties.Useritemid.columnName
                    + " AND " + SessionEventUserAssignmentDao.TABLENAME + "." + SessionEventUserAssignmentDao.Properties.Sessioneventitemid.columnName + " IN ("+ userSessionEventIds +")"
                    + " AND " + UserItemDao.TABLENAME + "." + UserItemDao.Properties.Id.columnName + " = " + UserUserGroupAssignmentDao.TABLENAME + "." + UserUserGroupAssignmentDao.Properties.Useritemid.columnName
                    + " AND " + UserUserGroupAssignmentDao.TABLENAME + "." + UserUserGroupAssignmentDao.Properties.Usergroupitemid.columnName + " = " + UserGroupItemDao.TABLENAME + "." + UserGroupItemDao.Properties.Id.columnName
                    + " AND " + UserGroupItemDao.TABLENAME + "." + UserGroupItemDao.Properties.Id.columnName + " IN ( SELECT " + UserGroupItemDao.TABLENAME + "." + UserGroupItemDao.Properties.Id.columnName
                        + " FROM " + UserGroupItemDao.TABLENAME + ", " + SessionEventUserGroupAssignmentDao.TABLENAME + ", " + NavigationUserGroupAssignmentDao.TABLENAME
                        + " WHERE " + UserGroupItemDao.TABLENAME + "." + UserGroupItemDao.Properties.Id.columnName + " = " + NavigationUserGroupAssignmentDao.TABLENAME + "." + NavigationUserGroupAssignmentDao.Properties.Usergroupitemid.columnName
                        + " AND " + NavigationUserGroupAssignmentDao.TABLENAME + "." + NavigationUserGroupAssignmentDao.Properties.Navigationitemid.columnName + " = ?"
                        + " AND " + UserGroupItemDao.TABLENAME + "." + UserGroupItemDao.Properties.Id.columnName + " = " + SessionEventUserGroupAssignmentDao.TABLENAME + "." + SessionEventUserGroupAssignmentDao.Properties.Usergroupitemid.columnName
                        + " AND " + SessionEventUserGroupAssignmentDao.TABLENAME + "." + SessionEventUserGroupAssignmentDao.Properties.Sessioneventitemid.columnName + " IN ( SELECT " + SessionEventItemDao.TABLENAME + "." + SessionEventItemDao.Properties.Id.columnName
                            + " FROM " + SessionEventItemDao.TABLENAME + ", " + NavigationSessionEventAssignmentDao.TABLENAME
                            + " WHERE " + SessionEventItemDao.TABLENAME + "." + SessionEventItemDao.Properties.Id.columnName + " = " + NavigationSessionEventAssignmentDao.TABLENAME + "." + NavigationSessionEventAssignmentDao.Properties.Sessioneventitemid.columnName
                            + " AND " + NavigationSessionEventAssignmentDao.TABLENAME + "." + NavigationSessionEventAssignmentDao.Properties.Navigationitemid.columnName + " = ? "
                        + ") "
                    + ") "
                    + ") ORDER BY sortid, isSection DESC";

            // The query chains five SELECTs as A EXCEPT B UNION C EXCEPT D UNION E. SQLite gives
            // these operators equal precedence and applies them left to right: (A) this navigation
            // item's groups linked to its session events; (B) minus groups of deselected events;
            // (C) plus the users of the navigation item's groups; (D) minus users assigned to
            // deselected events; (E) plus users assigned to selected events. Because E comes last,
            // a user removed by D comes back if also assigned to a selected event. An empty id
            // list yields IN (), which SQLite accepts and which matches nothing. Sorting by
            // sortid, then isSection DESC, puts each group's row (1) before its users (0).
            String[] params = new String[8];

            params[0] = Long.toString(navigationItem.getId());
            params[1] = Long.toString(navigationItem.getId());
            params[2] = Long.toString(navigationItem.getId());
            params[3] = Long.toString(navigationItem.getId());

            params[4] = Long.toString(navigationItem.getId());
            params[5] = Long.toString(navigationItem.getId());
            params[6] = Long.toString(navigationItem.getId());
            params[7] = Long.toString(navigationItem.getId());

            // The cursor is handed to the UI thread and then owned by the adapter, which is why it
            // is not closed here.
            Cursor cursor = de.almelor.project.android.core.BaseApplication.getDaoSession().getDatabase().rawQuery(queryStr, params);

            return cursor;
        }

        public void executeTask(Void... params) {
            // The thread pool lets this task run in parallel with the other tasks here instead of
            // queuing behind them on AsyncTask's default serial executor.
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(Cursor result) {

            // Runs on the UI thread, so binding the adapter here is allowed.
            handleCursor(result);

        }
    }

    /**
     * Builds the filter popup content on a worker thread and shows it, anchored below the menu
     * view, on the UI thread.
     */
    private class FilterPopupTask extends AsyncTask<Void, Void, View> {

        /**
         * Weak references keep a pending task from holding the activity or the anchor view alive.
         */
        private WeakReference<Context> contextRef;

        private WeakReference<View> viewRef;

        @Override
        protected View doInBackground(Void... params) {
            ScrollView dialogView = null;
            // Returns null when there are no entries or when the context or anchor has already
            // been collected. onPostExecute then shows nothing.
            if (filterItems != null && filterItems.size() > 0 && contextRef.get() != null && viewRef.get() != null) {
                LayoutInflater inflater = LayoutInflater.from(contextRef.get());
                // rootView is passed only to supply layout params. The view is not attached,
                // because the PopupWindow becomes its parent.
                dialogView = (ScrollView) inflater.inflate(LayoutIds.dialog_filter, rootView, false);
                LinearLayout parentLayout = (LinearLayout) dialogView.findViewById(ViewIds.dialog_filter_container);
                LinearLayout entryLayout;
                CheckBox checkBox;
                // Adds one checkbox row per entry, with the label taken from the entry's group
                // name.
                for (int i = 0; i < filterItems.size(); i++) {
                    entryLayout = (LinearLayout) inflater.inflate(LayoutIds.layout_filteritem, parentLayout, false);
                    if (entryLayout != null) {
                        checkBox = (CheckBox) entryLayout.findViewById(ViewIds.filteritem_checkbox);
                        if (checkBox != null) {
                            checkBox.setText(filterItems.get(i).getGroupName());
                            final CheckBox finalCheckBox = checkBox;
                            final int index = i;
                            // The checked state is applied through the main looper, while the
                            // label, tag and listener are set directly on this worker thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    finalCheckBox.setChecked(filterItems.get(index).isSelected());
                                }
                            });
                            // The index tag lets filterCheckedListener map the checkbox back to
                            // its entry in filterItems.
                            checkBox.setTag(i);
                            checkBox.setOnCheckedChangeListener(filterCheckedListener);
                        }
                    }
                    parentLayout.addView(entryLayout);
                }
            }
            return dialogView;
        }

        public void executeTask(Void... params) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(View result) {

            if (result != null && getActivity() != null) {
                // -2 is WRAP_CONTENT for both width and height. Focusable plus outside-touchable
                // with a background lets a tap outside close the popup, which runs
                // dismissListener.
                PopupWindow filterPopupWindow = new PopupWindow(result, -2, -2);
                filterPopupWindow.setFocusable(true);
                filterPopupWindow.setOnDismissListener(dismissListener);
                filterPopupWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(DrawableIds.background_filter));
                filterPopupWindow.setOutsideTouchable(true);
                filterPopupWindow.showAsDropDown(viewRef.get());
            }

        }

        /**
         * Takes the context used for inflation and the view the popup is dropped from.
         */
        private FilterPopupTask(Context context, View anchorView) {
            contextRef = new WeakReference<Context>(context);
            viewRef = new WeakReference<View>(anchorView);
        }
    }

    /**
     * Rebuilds filterItems from the database, updates the filter menu item and then reloads the
     * list.
     */
    private class FilterLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // A new list replaces the old one, so earlier checkbox choices are discarded and every
            // entry is created again with a true flag.
            filterItems = new ArrayList<UserGroupEntry>();

            // The greenDAO raw query appends this text to its select on the session event table,
            // aliased T. It joins the navigation assignment table, keeps rows for this navigation
            // item and orders them by sortid. The navigation id is concatenated into the SQL
            // rather than bound.
            for (SessionEventItem sessionEventItem : de.almelor.project.android.core.BaseApplication.getDaoSession().getSessionEventItemDao().queryRawCreate(
                    ", " + NavigationSessionEventAssignmentDao.TABLENAME + " navsesass WHERE T." + SessionEventItemDao.Properties.Id.columnName + " =  navsesass." + NavigationSessionEventAssignmentDao.Properties.Sessioneventitemid.columnName
                    + " AND navsesass." + NavigationSessionEventAssignmentDao.Properties.Navigationitemid.columnName + " = " + navigationItem.getId() + " ORDER BY " + SessionEventItemDao.Properties.Sortid.columnName
            ).list()) {
                // Only the children of these session events become entries. A session event
                // without children adds nothing.
                if (sessionEventItem.getItems() != null && sessionEventItem.getItems().size() > 0) {
                    for (SessionEventItem childItem : sessionEventItem.getItems()) {
                        filterItems.add(new UserGroupEntry(childItem.getId(), childItem.getTitle(), true));
                    }
                }
            }

            return null;
        }

        public void executeTask(Void... params) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(Void result) {

            // The menu item may not exist yet; onToolbarCreated applies the same visibility rule
            // when it appears.
            if (filterMenuItem != null) {
                if (filterItems == null || filterItems.size() == 0){
                    filterMenuItem.setVisible(false);
                } else {
                    filterMenuItem.setVisible(true);
                }
            }

            // Started only after filterItems is complete, so the query builds its id lists from
            // the fresh entries.
            new CursorLoadTask().executeTask();

        }
    }

    /**
     * Passes the activity and the anchor to FilterPopupTask, which does the inflation and shows
     * the popup.
     */
    private void showFilterPopup(View anchorView) {

        new FilterPopupTask(getActivity(), anchorView).executeTask();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The popup is anchored to the toolbar view that carries the filter menu item's id.
        if (id == ViewIds.menu_usergrouplist_filter) {
            showFilterPopup(getToolbar2().findViewById(ViewIds.menu_usergrouplist_filter));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The first cursor creates the adapter and may follow the push path; later cursors only
     * replace the adapter's data.
     */
    protected void bindCursor(Cursor cursor) {
        if (adapter == null) {
            adapter = new UserGroupListAdapter(cursor, navigationItem.getId());
            recyclerView.setAdapter(adapter);

            // Opens a detail screen for rows whose _id equals the head of pushEntryPathList, which
            // holds id strings. Example: with path ["12","40"], the row with _id 12 removes "12"
            // and opens its detail, passing ["40"] along. The scan continues over the remaining
            // rows and now compares them with the new head.
            if (pushEntryPathList != null && pushEntryPathList.size() > 0 && pushEntryPathList.get(0) != null) {
                if (cursor != null && cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        if (pushEntryPathList.size() > 0 && pushEntryPathList.get(0).equals(Long.toString(cursor.getLong(0)))) {
                            pushEntryPathList.remove(0);
                            Fragment fragment = new InformationDetailFragment();
                            Bundle bundle = new Bundle();
                            // The detail fragment gets the matched row's id, and this navigation
                            // item as its parent configuration.
                            bundle.putLong("SO_InformationDetailFragment_Id", cursor.getLong(0));
                            bundle.putInt("SO_InformationDetailFragment_InformationType", 1);
                            bundle.putLong("SO_InformationDetailFragment_ParentConfigurationId", navigationItem.getId());
                            bundle.putLong("SO_CoreBaseFragment_SelectedPropertyId", cursor.getLong(0));
                            bundle.putInt("SO_CoreBaseFragment_SelectedPropertyType", 4);
                            if (pushEntryPathList.size() > 0) {
                                // The remaining path is forwarded only if it is not empty. The
                                // cast succeeds only when the base class's list is an ArrayList at
                                // runtime.
                                bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
                            }
                            fragment.setArguments(bundle);
                            // The new fragment is shown by posting it on the application event
                            // bus.
                            BaseApplication.getEventBus().post(new FragmentConfig(fragment, true));
                        }
                        cursor.moveToNext();
                    }
                }
            }
        } else {
            // Later loads do not follow the push path again.
            adapter.changeCursor(cursor);
        }
    }

    /**
     * Binds the cursor, then ends the loading state only when the header has not been loaded or
     * the cursor has rows. With the header loaded and a null or empty cursor, the progress bar
     * stays until a later load returns rows.
     */
    protected void handleCursor(Cursor cursor) {
        bindCursor(cursor);
        if (!headerLoaded || (cursor != null && cursor.getCount() > 0)) {
            hideProgressBar();
            BaseApplication.setDebugMode(false);
            stopRefreshing();
        }
    }

    /**
     * Starts the local reload only when no refresh is running, but queues the network request
     * either way. When the response arrives, it leads through onJSONResponseEvent and
     * onDatabaseEvent back to FilterLoadTask.
     */
    protected void reloadData() {
        if (!refreshing) {
            showProgressBar();
            new FilterLoadTask().executeTask();
        }
        // The server request is sent only when the navigation item has a non-empty URL. Its
        // operation type is the 8 that onJSONResponseEvent checks for.
        if (navigationItem != null && navigationItem.getUrl() != null && !navigationItem.getUrl().isEmpty()) {
            final DefaultHttpResponse httpResponse = new DefaultHttpResponse();
            httpResponse.setJSONOperation(ServiceRequest.getOp8(navigationItem.getUrl()));
            de.almelor.project.android.core.BaseApplication.getNetworkService().add(new SO_ConnectionTask(httpResponse));
        }
    }

    @Override
    protected void onToolbarCreated(Toolbar toolbar) {
        super.onToolbarCreated(toolbar);
        if (getToolbar2() != null && getToolbar2().getMenu() != null) {
            filterMenuItem = getToolbar2().getMenu().findItem(ViewIds.menu_usergrouplist_filter);
            if (filterMenuItem != null) {
                if (filterItems == null || filterItems.size() == 0){
                    filterMenuItem.setVisible(false);
                } else {
                    filterMenuItem.setVisible(true);
                }
            }
        }
    }

    @Override
    protected int getMenuResId() {
        return MenuResources.menu_usergrouplist;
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
        reloadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Subscribe
    public void onDatabaseEvent(ResultItem resultItem) {

        if (resultItem.getCode() == 7) {
            new FilterLoadTask().executeTask();
        }

    }

    @Subscribe
    public void onJSONResponseEvent(DefaultHttpResponse httpResponse) {
        if (!httpResponse.isError() && httpResponse.getJSONOperation().getJSONOperationType() == 8) {
            try {
                String jsonString = new String(httpResponse.getByteArray(), "UTF-8");
                SO_DatabaseInsertTask task = new SO_DatabaseInsertTask(jsonString, SO_UserGroupListItem.class, 7, navigationItem.getId());
                task.executeContent();
            } catch (Exception ex) {
            }
        }
    }

    @Override
    protected void onSearchTextChanged(String text) {
        super.onSearchTextChanged(text);
        if (adapter != null) {
            adapter.getFilter().filter(text);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        if (contentContainer != null) {
            inflater.inflate(LayoutIds.fragment_recyclerview, contentContainer, true);
            recyclerView = (SO_RecyclerView) rootView.findViewById(ViewIds.fragment_recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            reloadData();
        }
        return rootView;
    }

}
