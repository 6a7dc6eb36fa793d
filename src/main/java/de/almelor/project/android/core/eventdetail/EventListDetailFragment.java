/*
 * Shows one session event as a web page or inline HTML, lists its options and feedback entries,
 * and offers a button to book or release the event. onCreateView reads the arguments and either
 * loads the event row by id or first fetches it from detailsUrl, whose JSON is stored and
 * announced back through onDatabaseEvent. EventLoadTask then starts SessionOptionsLoadTask and
 * BookButtonTask, and each adds its view to actionContainer when it finishes. Taps send booking or
 * release requests; onJSONResponseEvent gets the replies from the event bus and runs
 * BookingUpdateTask to update the stored state and the button.
 */
package de.almelor.project.android.core.eventdetail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.base.BaseApplication;
import app.base.event.FragmentConfig;
import app.net.okhttp.DefaultHttpResponse;
import app.net.okhttp.NameValuePair;
import app.res.ids3.ColorResources;
import app.res.ids3.DimensionResources;
import app.res.ids3.DrawableIds;
import app.res.ids3.LayoutIds;
import app.res.ids3.MenuResources;
import app.res.ids3.ViewIds;

import de.almelor.project.android.baseui.gridview.SO_LinearGridLayout;
import de.almelor.project.android.core.auth.SO_AuthUserItem;
import de.almelor.project.android.core.chooser.ChooserViews;
import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.database.DaoSession;
import de.almelor.project.android.core.database.HeaderItemDao;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.database.NavigationItemDao;
import de.almelor.project.android.core.database.NavigationSessionEventAssignmentDao;
import de.almelor.project.android.core.database.SO_DatabaseInsertTask;
import de.almelor.project.android.core.database.SessionEventItem;
import de.almelor.project.android.core.database.SessionEventItemDao;
import de.almelor.project.android.core.database.SessionEventOptionAssignmentDao;
import de.almelor.project.android.core.database.SessionEventUserAssignment;
import de.almelor.project.android.core.database.SessionEventUserAssignmentDao;
import de.almelor.project.android.core.event.ResultItem;
import de.almelor.project.android.core.navigation.NavigationItemEntry;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.core.stringresources.StringResolver;
import de.almelor.project.android.core.webview.CoreWebViewFragment;
import de.almelor.project.android.helper.IntentHelper;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.helper.contract.Transaction;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Displays the details of a session event and offers booking related actions.
 */
public class EventListDetailFragment extends CoreWebViewFragment
{
    /**
     * Read from the arguments in onCreateView; true sends the first load through
     * loadDetailInformation, false goes straight to loadEventById.
     */
    private boolean shouldLoadDetails = false;
    /**
     * When non-empty, loadDetailInformation fetches the event from this address. The JSON reply is
     * stored by SO_DatabaseInsertTask with code 26, and the matching ResultItem makes
     * onDatabaseEvent load the row.
     */
    private String detailsUrl = null;
    /**
     * Booking request held back while a clashing booking is released. onJSONResponseEvent sends it
     * after a successful type 31 reply and clears it, or drops it when a type 30 or 31 request
     * fails.
     */
    private DefaultHttpResponse pendingRequest;

    /**
     * Id of the shown event, -1 when none is known. Set from the arguments, or from a database
     * result while it is still -1.
     */
    private long eventId;

    /**
     * Row loaded by EventLoadTask, which sets it even to null when no row matches. The click
     * listener, the calendar menu action and BookingUpdateTask all read it.
     */
    private SessionEventItem eventItem;

    /**
     * Set by addBookButton and restyled and enabled again by BookingUpdateTask and by failed
     * booking replies.
     */
    private Button bookButton;

    /**
     * A booked event (booked == 1) is released straight away. Otherwise the listener looks for a
     * bookable event of the same navigationItem that is already assigned to the current user and
     * overlaps in time; if one is found, it asks whether to swap bookings.
     */
    View.OnClickListener bookClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(final View v)
        {
            if (v instanceof Button)
            {
                // The button is disabled against repeated taps. It is enabled again by
                // BookingUpdateTask, by an error response to the request, or by dismissing the
                // clash dialog. When no network is available it stays disabled.
                v.setEnabled(false);

                // The stored user supplies the id for the assignment join in the clash query.
                SO_AuthUserItem currentUser = (SO_AuthUserItem) BaseApplication.getPrefs().getObject("currentAuthenticatedUser", SO_AuthUserItem.class);

                // A null or 0 booked flag counts as not booked and leads to the clash check.
                if (eventItem.getBooked() != null && eventItem.getBooked() == 1)
                {
                    if (NetworkUtils.isNetworkAvailable(getActivity()))
                    {
                        showProgressBar();
                        DefaultHttpResponse response = new DefaultHttpResponse();
                        // Release request for this event. A successful reply has operation type 31
                        // and is stored as not booked by BookingUpdateTask.
                        response.setJSONOperation(ServiceRequest.postOp31(eventItem.getBookingurl(), eventItem.getId()));
                        // The reply comes back as a DefaultHttpResponse on the event bus and is
                        // handled in onJSONResponseEvent, not here.
                        CoreApplication.getNetworkService().add(new SO_ConnectionTask(response));
                    } else {
                        showOfflineMessage();
                    }
                } else {
                    DaoSession daoSession = CoreApplication.getDaoSession();
                    SessionEventItemDao dao = daoSession.getSessionEventItemDao();
                    if (dao != null)
                    {
                        SessionEventItem overlappingItem = null;
                        // greenDAO puts this text after a select from the event table aliased T,
                        // so the leading comma joins two more tables. Rows must be in the current
                        // navigationItem, be assigned to the current user and have bookable = 1,
                        // which makes them the user's bookings in this list.
                        List<SessionEventItem> overlapping =
                                dao.queryRawCreate(", NAVIGATION_SESSION_EVENT_ASSIGNMENT navsesass, SESSION_EVENT_USER_ASSIGNMENT sesuseass WHERE T." + SessionEventItemDao.Properties.Id.columnName + " =  navsesass." + NavigationSessionEventAssignmentDao.Properties.Sessioneventitemid.columnName + " AND navsesass." + NavigationSessionEventAssignmentDao.Properties.Navigationitemid.columnName + " = " + navigationItem.getId() + " AND T." + SessionEventItemDao.Properties.Id.columnName + " =  sesuseass." + SessionEventUserAssignmentDao.Properties.Sessioneventitemid.columnName + " AND sesuseass." + SessionEventUserAssignmentDao.Properties.Useritemid.columnName + " = " + currentUser.getId() + " AND T." + SessionEventItemDao.Properties.Bookable.columnName + " = 1").list();

                        // The first clash found ends the search, so the dialog names only one
                        // event. In the test, events with a null begin or end never clash.
                        // Example: new event 10..20 against booked 15..25 gives begin 10 < 15 and
                        // end 20 > 15, so it clashes. New 20..30 against booked 10..20 fails every
                        // comparison, so intervals that only touch do not clash.
                        for (final SessionEventItem overlapEvent : overlapping)
                        {
                            // check for overlapping
                            if ((overlapEvent.getBegin() != null && overlapEvent.getEnd() != null) && ((eventItem.getBegin() >= overlapEvent.getBegin() && eventItem.getEnd() <= overlapEvent.getEnd()) || (eventItem.getBegin() < overlapEvent.getBegin() && eventItem.getEnd() > overlapEvent.getEnd())) || (overlapEvent.getBegin() != null && overlapEvent.getEnd() != null && (eventItem.getBegin() < overlapEvent.getBegin() && eventItem.getEnd() > overlapEvent.getBegin() || eventItem.getEnd() > overlapEvent.getEnd() && eventItem.getBegin() < overlapEvent.getEnd())))
                            {
                                overlappingItem = overlapEvent;
                                break;
                            }
                        }

                        if (overlappingItem != null)
                        {
                            // show alert dialog
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            // The resolved text is used as a format string and receives the
                            // clashing event's title.
                            builder.setMessage(String.format(StringResolver.resolve("STR_OverlappingBooking", getActivity()), overlappingItem.getTitle()));
                            builder.setNegativeButton(StringResolver.resolve("STR_Cancel", getActivity()), new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            });
                            // overlappingItem is reassigned in the loop and so can't be captured
                            // by the anonymous listener; this final copy can.
                            final SessionEventItem bookedItem = overlappingItem;
                            builder.setPositiveButton(StringResolver.resolve("STR_ChangeBooking", getActivity()), new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // Swapping needs two requests in order. The release of the
                                    // clashing event is sent now; the booking of this event waits
                                    // in pendingRequest until that release succeeds.
                                    if (NetworkUtils.isNetworkAvailable(getActivity()))
                                    {
                                        showProgressBar();

                                        // Built now but not queued; onJSONResponseEvent sends it
                                        // after the type 31 reply.
                                        pendingRequest = new DefaultHttpResponse();
                                        pendingRequest.setJSONOperation(ServiceRequest.postOp30(eventItem.getBookingurl(), eventItem.getId()));

                                        DefaultHttpResponse response = new DefaultHttpResponse();
                                        // Release of the clashing event, using its own booking URL
                                        // and id.
                                        response.setJSONOperation(ServiceRequest.postOp31(bookedItem.getBookingurl(), bookedItem.getId()));
                                        CoreApplication.getNetworkService().add(new SO_ConnectionTask(response));
                                    } else {
                                        showOfflineMessage();
                                    }
                                }
                            });
                            AlertDialog dialog = builder.create();
                            // AlertDialog buttons dismiss the dialog, so either button, as well as
                            // back or an outside tap, ends in this listener and enables the book
                            // button again.
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                            {
                                @Override
                                public void onDismiss(DialogInterface dialog)
                                {
                                    v.setEnabled(true);
                                }
                            });
                            dialog.show();
                        } else {
                            // No clash: this event is booked directly, and the type 30 reply marks
                            // it booked.
                            if (NetworkUtils.isNetworkAvailable(getActivity()))
                            {
                                showProgressBar();
                                DefaultHttpResponse response = new DefaultHttpResponse();
                                response.setJSONOperation(ServiceRequest.postOp30(eventItem.getBookingurl(), eventItem.getId()));
                                CoreApplication.getNetworkService().add(new SO_ConnectionTask(response));
                            } else {
                                showOfflineMessage();
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * AsnycTask to load the session event by id
     */
    private class EventLoadTask extends AsyncTask<Void, Void, SessionEventItem>
    {
        long eventId;
        Context context;
        ViewGroup container;

        /**
         * Keeps the id, the context and the parent view for the options layout.
         */
        private EventLoadTask(long eventId, Context context, ViewGroup container)
        {
            this.eventId = eventId;
            this.context = context;
            this.container = container;
        }

        @Override
        protected SessionEventItem doInBackground(Void... params)
        {
            // unique() returns null when no row matches. onPostExecute then shows nothing.
            Query<SessionEventItem> query = CoreApplication.getDaoSession().getSessionEventItemDao().queryBuilder().where(SessionEventItemDao.Properties.Id.eq(eventId)).build();
            return query.unique();
        }

        /**
         * Runs on the thread pool instead of the serial default executor, so this task and the
         * other tasks started here can run at the same time.
         */
        public void executeOnPool(Void... params)
        {
            executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(SessionEventItem sessionEventItem)
        {
            // Set before the null check, so a missing row leaves eventItem null and the calendar
            // action inactive.
            eventItem = sessionEventItem;

            // The menu is rebuilt whether or not a row was found.
            reloadMenu();
            // The row can be gone when a refresh of the list removed it after the tap; then there
            // is nothing to show.
            if (sessionEventItem == null)
            {
                return;
            }
            // Content, options and book button come from separate steps; the two tasks add their
            // views to actionContainer when each one finishes.
            loadContent(sessionEventItem);
            new SessionOptionsLoadTask(sessionEventItem, context, container).executeOnPool();

            // Times are in seconds and are multiplied by 1000 to compare with the clock in
            // milliseconds. Example: end 5000 becomes 5,000,000 ms, and the button is built only
            // while the current time is at or before that and bookable is 1.
            if (sessionEventItem.getBookable() != null && sessionEventItem.getBookable() == 1 && sessionEventItem.getEnd() != null && sessionEventItem.getEnd() * 1000 >= System.currentTimeMillis())
            {
                new BookButtonTask(sessionEventItem).executeOnPool();
            }
        }
    }

    /**
     * AsnycTask to load the assigned session options of the event
     */
    private class SessionOptionsLoadTask extends AsyncTask<Void, Void, ViewGroup>
    {
        ViewGroup container;
        Context context;
        SessionEventItem item;

        private SessionOptionsLoadTask(SessionEventItem item, Context context, ViewGroup container)
        {
            this.item = item;
            this.context = context;
            this.container = container;
        }

        /**
         * Inflates the layout and queries the database off the main thread. Returns null without a
         * context, and addContentGroup ignores null.
         */
        @Override
        protected ViewGroup doInBackground(Void... params)
        {
            if (context != null)
            {
                // The container is passed only to supply layout parameters; the view is attached
                // later by addContentGroup on the main thread.
                SO_LinearGridLayout sessionOptionsContainer = (SO_LinearGridLayout) LayoutInflater.from(context).inflate(LayoutIds.layout_session_options, container, false);
                sessionOptionsContainer.setColumns(1);

                ArrayList<View> itemViewList = new ArrayList<View>();

                NavigationItemDao dao = CoreApplication.getDaoSession().getNavigationItemDao();

                // Options are the navigation items linked to this event through the option
                // assignment table, in sortid order.
                List<NavigationItem> sessions = dao.queryRawCreate(", SESSION_EVENT_OPTION_ASSIGNMENT sesnavass WHERE T." + NavigationItemDao.Properties.Id.columnName + " =  sesnavass." + SessionEventOptionAssignmentDao.Properties.Navigationitemid.columnName + " AND sesnavass." + SessionEventOptionAssignmentDao.Properties.Sessioneventitemid.columnName + " = " + item.getId() + " ORDER BY " + NavigationItemDao.Properties.Sortid.columnName).list();
                // Feedback entries are queried from the feedback assignment table, using the
                // column names of the option assignment DAO.
                List<NavigationItem> feedbackItems = dao.queryRawCreate(", SESSION_EVENT_FEEDBACK_ASSIGNMENT sesnavass WHERE T." + NavigationItemDao.Properties.Id.columnName + " =  sesnavass." + SessionEventOptionAssignmentDao.Properties.Navigationitemid.columnName + " AND sesnavass." + SessionEventOptionAssignmentDao.Properties.Sessioneventitemid.columnName + " = " + item.getId() + " ORDER BY " + NavigationItemDao.Properties.Sortid.columnName).list();

                // evaluate whether the event should allow feedback
                if (feedbackItems != null && feedbackItems.size() > 0)
                {
                    // Feedback is disabled when feedbackenabled is 0. It is also disabled when
                    // feedbackafterend is 1 and the end plus the offset is still in the future.
                    // Example: end 1000 and offset 3600 give (1000 + 3600) * 1000 = 4,600,000 ms,
                    // and the entry is enabled only from that clock value on.
                    for (NavigationItem feedbackItem : feedbackItems)
                    {
                        if (item.getFeedbackenabled() != null && item.getFeedbackenabled() == 0)
                        {
                            feedbackItem.setEnabled(0);
                        } else if (item.getFeedbackafterend() != null && item.getFeedbackafterend() == 1 && item.getFeedbackafterendoffset() != null && item.getEnd() != null)
                        {
                            if ((item.getEnd()+item.getFeedbackafterendoffset()) * 1000 > System.currentTimeMillis())
                            {
                                feedbackItem.setEnabled(0);
                            }
                        }

                        // Feedback entries are appended after all options, whatever their sortid.
                        sessions.add(feedbackItem);
                    }
                }
                // end feedback

                for (final NavigationItem navigationItem : sessions)
                {
                    // An item counts as enabled when its flag is null or 1.
                    itemViewList.add(ChooserViews.inflateItemWithFlags(navigationItem, getActivity(), sessionOptionsContainer, null, true, navigationItem.getEnabled() == null || navigationItem.getEnabled() == 1));

                    // pushEntryPathList holds navigation ids as strings. The first one is compared
                    // with each option id to open that option directly.
                    if (pushEntryPathList != null && pushEntryPathList.size() > 0)
                    {
                        final String pushEntryPath = pushEntryPathList.get(0);
                        if (pushEntryPath != null && pushEntryPathList.size() > 0 && pushEntryPath.equals(Long.toString(navigationItem.getId())))
                        {
                            // The matched id is taken off the list, so it leads to one fragment
                            // only; the remaining ids travel on to that fragment.
                            pushEntryPathList.remove(0);
                            final Fragment fragment = NavigationItemEntry.fromNavigationItemWithHeader(navigationItem, null).createFragment(context);

                            // The arguments are rewritten only when ids remain for the next
                            // fragment to follow.
                            if (pushEntryPathList.size() > 0)
                            {
                                // save push entry path list
                                Bundle args = fragment.getArguments();
                                args.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
                                fragment.setArguments(args);
                            }

                            // doInBackground runs off the main thread, so the fragment change is
                            // posted to the event bus from the UI thread.
                            getActivity().runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    BaseApplication.getEventBus().post(new FragmentConfig(fragment, (navigationItem.getTablettype() == 1 || navigationItem.getTablettype() == 0), true));
                                }
                            });
                        }
                    }
                }

                sessionOptionsContainer.addViews(itemViewList);
                return sessionOptionsContainer;
            }

            return null;
        }

        public void executeOnPool(Void... params)
        {
            executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(ViewGroup viewGroup)
        {
            // Adds the options group to actionContainer, or nothing if the group is null.
            addContentGroup(viewGroup);
        }
    }

    /**
     * AsnycTask to insert the booking sate to the database
     */
    private class BookingUpdateTask extends AsyncTask<Void, Void, Void>
    {
        /**
         * booked is the state to store; enable says whether the button is restyled and enabled
         * again afterwards.
         */
        boolean booked;
        long eventId;
        /**
         * False while a held-back booking follows this release, so the button stays disabled until
         * that booking's reply.
         */
        boolean enable;

        private BookingUpdateTask(long eventId, boolean booked, boolean enable)
        {
            this.eventId = eventId;
            this.booked = booked;
            this.enable = enable;
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            // The current user's id decides which assignment row is added or removed.
            SO_AuthUserItem currentUser = (SO_AuthUserItem) BaseApplication.getPrefs().getObject("currentAuthenticatedUser", SO_AuthUserItem.class);

            DaoSession daoSession = CoreApplication.getDaoSession();

            if (daoSession != null)
            {
                // update booked state
                SessionEventItemDao sessionEventItemDao = daoSession.getSessionEventItemDao();
                // Loaded by primary key; if the row is missing, only the assignment below is
                // changed.
                SessionEventItem sessionEventItem = sessionEventItemDao.load(eventId);
                if (sessionEventItem != null)
                {
                    if (booked)
                    {
                        sessionEventItem.setBooked(1);
                        // The shown event's cached flag follows the same value, whatever event id
                        // this task updates. When a clashing event is released it is set to 0,
                        // which the shown event already had before its own booking.
                        eventItem.setBooked(1);
                    } else {
                        sessionEventItem.setBooked(0);
                        eventItem.setBooked(0);
                    }
                    sessionEventItemDao.update(sessionEventItem);
                }

                // The assignment row links this user to the event, and the clash query in the
                // click listener joins on it.
                SessionEventUserAssignmentDao dao = daoSession.getSessionEventUserAssignmentDao();
                QueryBuilder<SessionEventUserAssignment> deleteQQ = dao.queryBuilder();
                deleteQQ.where(SessionEventUserAssignmentDao.Properties.Sessioneventitemid.eq(eventId), SessionEventUserAssignmentDao.Properties.Useritemid.eq(currentUser.getId()));
                Query<SessionEventUserAssignment> query = deleteQQ.build();

                try
                {
                    // greenDAO's unique() throws DaoException when more than one row matches. The
                    // catch then deletes every match and, if booked, inserts a single new one.
                    SessionEventUserAssignment existingAssignment = query.unique();
                    // A missing row is inserted only when booked, an existing one deleted only
                    // when not booked; any other case leaves it as is.
                    if (existingAssignment == null && booked)
                    {
                        SessionEventUserAssignment assignment = new SessionEventUserAssignment();
                        assignment.setUseritemid(currentUser.getId());
                        assignment.setSessioneventitemid(eventId);
                        dao.insert(assignment);
                    } else if (existingAssignment != null && !booked)
                    {
                        dao.delete(existingAssignment);
                    }
                } catch (DaoException e)
                {
                    for (SessionEventUserAssignment del : query.list())
                    {
                        dao.delete(del);
                    }
                    if (booked)
                    {
                        SessionEventUserAssignment assignment = new SessionEventUserAssignment();
                        assignment.setUseritemid(currentUser.getId());
                        assignment.setSessioneventitemid(eventId);
                        dao.insert(assignment);
                    }
                }
            }

            return null;
        }

        public void executeOnPool(Void... params)
        {
            executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void voids)
        {
            // With no activity the fragment is detached, so the views are left alone.
            if (EventListDetailFragment.this.getActivity() != null)
            {
                if (enable)
                {
                    // styleBookButton returns the same button instance with the new text, colors
                    // and icon.
                    bookButton = EventListDetailFragment.this.styleBookButton(bookButton, booked);
                    bookButton.setEnabled(true);
                }
                // The progress bar is hidden even when enable is false.
                EventListDetailFragment.this.hideProgressBar();
            }
        }
    }

    /**
     * AsnycTask to create the booking button
     */
    private class BookButtonTask extends AsyncTask<Void, Void, Button>
    {
        SessionEventItem item;

        private BookButtonTask(SessionEventItem item)
        {
            this.item = item;
        }

        @Override
        protected Button doInBackground(Void... params)
        {
            // Stays null when the booked flag is null, so addBookButton adds nothing.
            Button bookatron = null;

            if (item.getBooked() != null)
            {
                bookatron = new Button(EventListDetailFragment.this.getActivity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The same spacing dimension is used as the margin on all four sides.
                layoutParams.setMargins((int) EventListDetailFragment.this.getResources().getDimension(DimensionResources.default_element_spacing), (int) EventListDetailFragment.this.getResources().getDimension(DimensionResources.default_element_spacing), (int) EventListDetailFragment.this.getResources().getDimension(DimensionResources.default_element_spacing), (int) EventListDetailFragment.this.getResources().getDimension(DimensionResources.default_element_spacing));
                bookatron.setLayoutParams(layoutParams);
                bookatron = styleBookButton(bookatron, item.getBooked() == 1);
            }

            return bookatron;
        }

        public void executeOnPool(Void... params)
        {
            executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(Button button)
        {
            // Attaches the listener and shows the button, or does nothing when the button is null.
            addBookButton(button);
        }
    }

    /**
     * Styles the book in-out button depending on the passed booked state value
     *
     * @param bookatron the button to style
     * @param booked true if the button should be styled for the booked state like 'book out'
     * @return the styles button
     */
    protected Button styleBookButton(Button bookatron, boolean booked)
    {
        // Booked shows the book-out text with unbook colors and icon; not booked shows the book
        // text with book colors and icon. Before Lollipop, pressed and focused states use white
        // text and a white icon; from Lollipop on, only one default state is set. ColorStateList
        // and StateListDrawable use the first entry that matches, so the empty state set comes
        // last and acts as the default.
        ColorStateList colorStateList;
        if (booked)
        {
            bookatron.setText(StringResolver.resolve("STR_BookOut", getActivity()));

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            {
                int[][] states = new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{android.R.attr.state_focused}, new int[]{}};
                int[] colors = new int[]{0xFFFFFFFF, 0xFFFFFFFF, getResources().getColor(ColorResources.agenda_unbook_color)};
                colorStateList = new ColorStateList(states, colors);

                StateListDrawable drawable = new StateListDrawable();
                drawable.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(DrawableIds.btn_icon_event_unbook_white));
                drawable.addState(new int[]{android.R.attr.state_focused}, getResources().getDrawable(DrawableIds.btn_icon_event_unbook_white));
                drawable.addState(new int[]{}, getResources().getDrawable(DrawableIds.btn_icon_event_unbook_red));

                bookatron.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                int[][] states = new int[][]{new int[]{}};
                int[] colors = new int[]{getResources().getColor(ColorResources.agenda_unbook_color)};
                colorStateList = new ColorStateList(states, colors);

                StateListDrawable drawable = new StateListDrawable();
                drawable.addState(new int[]{}, getResources().getDrawable(DrawableIds.btn_icon_event_unbook_red));

                bookatron.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }

            bookatron.setTextColor(colorStateList);
            bookatron.setTag(false);
            bookatron.setBackground(getResources().getDrawable(DrawableIds.shape_rect_unbook));
        } else {
            bookatron.setText(StringResolver.resolve("STR_Book", getActivity()));

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            {
                int[][] states = new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{android.R.attr.state_focused}, new int[]{}};
                int[] colors = new int[]{0xFFFFFFFF, 0xFFFFFFFF, getResources().getColor(ColorResources.agenda_book_color)};
                colorStateList = new ColorStateList(states, colors);

                StateListDrawable drawable = new StateListDrawable();
                drawable.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(DrawableIds.btn_icon_event_book_white));
                drawable.addState(new int[]{android.R.attr.state_focused}, getResources().getDrawable(DrawableIds.btn_icon_event_book_white));
                drawable.addState(new int[]{}, getResources().getDrawable(DrawableIds.btn_icon_event_book_green));

                bookatron.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                int[][] states = new int[][]{new int[]{}};
                int[] colors = new int[]{getResources().getColor(ColorResources.agenda_book_color)};
                colorStateList = new ColorStateList(states, colors);

                StateListDrawable drawable = new StateListDrawable();
                drawable.addState(new int[]{}, getResources().getDrawable(DrawableIds.btn_icon_event_book_green));

                bookatron.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }

            bookatron.setTextColor(colorStateList);
            bookatron.setTag(false);
            bookatron.setBackground(getResources().getDrawable(DrawableIds.shape_rect_book));
        }

        // The passed button is changed in place and returned.
        return bookatron;
    }

    /**
     * Adds the booking button to the content container
     *
     * @param bookatron the button to insert
     */
    private void addBookButton(Button bookatron)
    {
        // actionContainer must exist and the button must be non-null. The button is kept in
        // bookButton so that later replies can restyle and enable it.
        if (actionContainer != null && bookatron != null)
        {
            bookButton = bookatron;
            bookatron.setOnClickListener(bookClickListener);
            actionContainer.addView(bookatron);
            actionContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds a content group to the content container
     *
     * @param container the container with the content to insert
     */
    private void addContentGroup(ViewGroup container)
    {
        // Does nothing when actionContainer or the group is null.
        if (actionContainer != null && container != null)
        {
            actionContainer.addView(container);
        }
    }

    @Override
    protected int getMenuResId()
    {
        return MenuResources.menu_event_details;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Turns the event into a Transaction for IntentHelper.insertCalendarEvent: getId gives the
        // title, getCreatedAt and getUpdatedAt give begin and end in milliseconds, and isSettled
        // gives allday == 1. Example: begin 3600 gives 3,600,000; a null or non-positive time
        // gives 0. The tap is consumed even when no event is loaded.
        if (item.getItemId() == ViewIds.menu_event_details_create_calendar_appointment_on_device)
        {
            if (eventItem != null)
            {
                IntentHelper.insertCalendarEvent(getActivity(), new Transaction()
                {
                    @Override
                    public String getId()
                    {
                        return eventItem.getTitle() != null && eventItem.getTitle().length() > 0 ? eventItem.getTitle() : "";
                    }

                    @Override
                    public String getTitle()
                    {
                        return "";
                    }

                    @Override
                    public String getNote()
                    {
                        return "";
                    }

                    @Override
                    public long getCreatedAt()
                    {
                        return eventItem.getBegin() != null && eventItem.getBegin() > 0 ? eventItem.getBegin() * 1000 : 0;
                    }

                    @Override
                    public long getUpdatedAt()
                    {
                        return eventItem.getEnd() != null && eventItem.getEnd() > 0 ? eventItem.getEnd() * 1000 : 0;
                    }

                    @Override
                    public boolean isSettled()
                    {
                        return eventItem.getAllday() != null && eventItem.getAllday() == 1;
                    }
                });
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onDatabaseEvent(final ResultItem result)
    {
        // Code 26 is the code passed to SO_DatabaseInsertTask for the fetched details. When no id
        // came from the arguments, the result's getTimeout() value becomes the event id and the
        // header property.
        if (result.getCode() == 26)
        {
            if (eventId == -1)
            {
                eventId = propertyId = result.getTimeout();
                headerProperty = HeaderItemDao.Properties.Sessioneventitemid;
            }

            // The row is loaded again even when an id was already known, so freshly stored data is
            // shown.
            loadEventById();
        }
    }

    @Subscribe
    public void onJSONResponseEvent(DefaultHttpResponse result)
    {
        if (!result.isError())
        {
            if (result.getJSONOperation().getJSONOperationType() == 30)
            {
                long itemId = -1;
                // The item id comes from the first post parameter named itemid, in any letter
                // case. A value that can't be parsed leaves -1, and then nothing is stored.
                for (NameValuePair nameValuePair : result.getJSONOperation().getPostParameter())
                {
                    if (nameValuePair.getName().equalsIgnoreCase("itemid"))
                    {
                        try
                        {
                            itemId = Long.parseLong(nameValuePair.getValue());
                        } catch (NumberFormatException e)
                        {

                        }
                        break;
                    }
                }

                if (itemId > 0)
                {
                    // A confirmed booking is stored as booked, and the button is restyled and
                    // enabled again.
                    new BookingUpdateTask(itemId, true, true).executeOnPool();
                }
            } else if (result.getJSONOperation().getJSONOperationType() == 31)
            {
                long itemId = -1;
                for (NameValuePair nameValuePair : result.getJSONOperation().getPostParameter())
                {
                    if (nameValuePair.getName().equalsIgnoreCase("itemid"))
                    {
                        try
                        {
                            itemId = Long.parseLong(nameValuePair.getValue());
                        } catch (NumberFormatException e)
                        {

                        }
                        break;
                    }
                }

                if (itemId > 0)
                {
                    // After a release the button is given back only when no booking is waiting;
                    // otherwise it stays disabled until that booking's reply.
                    new BookingUpdateTask(itemId, false, pendingRequest == null).executeOnPool();
                }

                // The held-back booking is sent only after its release succeeded and is cleared so
                // that it is sent once.
                if (pendingRequest != null)
                {
                    CoreApplication.getNetworkService().add(new SO_ConnectionTask(pendingRequest));
                    pendingRequest = null;
                }
            } else if (result.getJSONOperation().getJSONOperationType() == 34)
            {
                try
                {
                    // The reply bytes are decoded as UTF-8 and stored under the current
                    // navigationItem with code 26, which later calls onDatabaseEvent; failures are
                    // only printed.
                    String jsonString = new String(result.getByteArray(), "UTF-8");
                    new SO_DatabaseInsertTask(jsonString, SessionEventItem.class, 26, navigationItem.getId(), true).executeContent();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        } else if (result.getJSONOperation() != null && (result.getJSONOperation().getJSONOperationType() == 30 || result.getJSONOperation().getJSONOperationType() == 31))
        {
            // A refused booking or release changes nothing: the button is given back, and a
            // booking held back behind a failed release is dropped.
            pendingRequest = null;
            if (bookButton != null)
            {
                bookButton.setEnabled(true);
            }
            hideProgressBar();
        }
    }

    /**
     * A non-empty detailsUrl fetches the event from the network first. Otherwise the event is read
     * from the database, but only for a positive id.
     */
    protected void loadDetailInformation()
    {
        if (detailsUrl != null && !detailsUrl.isEmpty())
        {
            DefaultHttpResponse response = new DefaultHttpResponse();
            response.setJSONOperation(ServiceRequest.getOp34(detailsUrl));
            CoreApplication.getNetworkService().add(new SO_ConnectionTask(response));
        } else if (eventId > 0)
        {
            loadEventById();
        }
    }

    /**
     * Accepts any id except -1, including 0. The loaded row is passed to loadContent and to the
     * later tasks.
     */
    protected void loadEventById()
    {
        if (eventId != -1)
        {
            // contentContainer is passed as the parent for inflating the options layout.
            new EventLoadTask(eventId, getActivity(), contentContainer).executeOnPool();
        } else {
            Log.e("SO_EventListDetail", "No id was specified to find information for");
        }
    }

    /**
     * A non-empty URL is opened in the web view when online, and shows the web controls and
     * refreshes the options menu. Offline, the offline message is shown instead. Without a URL the
     * event's stored HTML content is shown. Nothing happens without a web view.
     */
    protected void loadContent(SessionEventItem sessionEventItem)
    {
        if (webView != null)
        {
            if (sessionEventItem.getUrl() != null && !sessionEventItem.getUrl().isEmpty())
            {
                if (NetworkUtils.isNetworkAvailable(getActivity()))
                {
                    showWebControls = true;
                    getActivity().invalidateOptionsMenu();
                    webView.setUrl(sessionEventItem.getUrl());
                } else {
                    showOfflineMessage();
                }
            } else {
                webView.setHtmlContent(sessionEventItem.getContent());
            }
        }
    }

    /**
     * Read once in onCreate to set hardwareBackEnabled.
     */
    protected boolean canGoBack()
    {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        hardwareBackEnabled = canGoBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Loading starts only when the inherited layout provides contentContainer; otherwise the
        // root view is returned empty.
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        if (contentContainer != null)
        {
            refreshing = false;
            Bundle args = getArguments();
            if (args != null)
            {
                shouldLoadDetails = args.getBoolean("SO_EventListDetail_LoadDetailInformation", false);
                detailsUrl = args.getString("SO_EventListDetail_DetailsUrl", null);
                // Missing arguments leave eventId at -1, which loadEventById reports as an error.
                eventId = args.getLong("SO_EventListDetailFragment_SessionEventId", -1);
            }

            if (shouldLoadDetails)
            {
                loadDetailInformation();
            } else {
                loadEventById();
            }
        }

        return rootView;
    }

    @Override
    protected void onToolbarCreated(Toolbar toolbar)
    {
        super.onToolbarCreated(toolbar);

        // The calendar item is shown only when an event is loaded and some app on the device
        // handles an insert intent for calendar events.
        if (getToolbar2() != null && getToolbar2().getMenu() != null && getToolbar2().getMenu().findItem(ViewIds.menu_event_details_create_calendar_appointment_on_device) != null)
        {
            if (eventItem != null && IntentHelper.canHandleIntent(getActivity(), new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)))
            {
                getToolbar2().getMenu().findItem(ViewIds.menu_event_details_create_calendar_appointment_on_device).setVisible(true);
            } else {
                getToolbar2().getMenu().findItem(ViewIds.menu_event_details_create_calendar_appointment_on_device).setVisible(false);
            }
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }
}
