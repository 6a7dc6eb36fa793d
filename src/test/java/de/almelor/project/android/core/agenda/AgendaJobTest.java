package de.almelor.project.android.core.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import de.almelor.project.android.R;
import de.almelor.project.android.core.eventdetail.EventBookingJobTest;
import de.almelor.project.android.core.navigation.NavigationJobTest;
import de.almelor.project.android.core.start.StartApp;
import de.almelor.project.android.core.webview.Views;
import stub.backend.BackendServer;

/**
 * The agenda from the drawer (navigation type eventagenda), logged in: the programme's sessions are
 * listed (operation 29), a session's book action books it at the stub (operation 30), and the
 * session opens its detail, which shows it booked.
 */
@RunWith(RobolectricTestRunner.class)
public class AgendaJobTest {

    @Test
    public void aSessionIsBookedAndOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            Activity screen = StartApp.open(EventBookingJobTest.logIn(app), "Agenda", 20000);
            View row = book(screen, "Keynote");
            assertTrue(server.getReceived().toString(), server.getReceived().contains("POST /content/event-booking.json\nitemid=2951&book=1"));

            row.performClick();
            StartApp.settle(screen, 10000);
            assertNotNull(StartApp.find(screen.getWindow().getDecorView(), 0, "Cancel booking"));
        } finally {
            server.stop();
        }
    }

    /** The server refuses a session's booking (not found): the progress bar goes. */
    @Test
    public void aRefusedBookingEndsItsProgress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            Activity screen = StartApp.open(EventBookingJobTest.logIn(app), "Agenda", 20000);
            book(screen, "Workshops");
            assertTrue(server.getReceived().toString(), server.getReceived().contains("POST /content/event-booking-full.json\nitemid=2952&book=1"));
            for (ProgressBar bar : Views.all(screen.getWindow().getDecorView(), ProgressBar.class)) {
                assertFalse(bar.getId() == R.id.progressbar && bar.isShown());
            }
        } finally {
            server.stop();
        }
    }

    /** A programme over two days shows a tab per day; a pull to refresh keeps the day being viewed. */
    @Test
    public void aRefreshKeepsTheDayInView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = NavigationJobTest.serve(app, 1,
                new String[] {"${base}/content/agenda.json", "${base}/content/agenda-days.json"});
        try {
            Activity screen = StartApp.open(StartApp.run(app, 30000), "Agenda", 20000);
            View root = screen.getWindow().getDecorView();
            TabLayout days = Views.all(root, TabLayout.class).get(0);
            days.getTabAt(1).select();
            StartApp.settle(screen, 10000);
            assertNotNull(StartApp.find(root, R.id.agendalist_title, "Closing panel"));

            // the pull: the layout calls its listener, as a swipe down does
            SwipeRefreshLayout pull = Views.all(root, SwipeRefreshLayout.class).get(0);
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
            StartApp.settle(screen, 10000);

            assertEquals(1, days.getSelectedTabPosition());
            assertNotNull(StartApp.find(root, R.id.agendalist_title, "Closing panel"));
            assertNull(StartApp.find(root, R.id.agendalist_title, "Keynote"));
        } finally {
            server.stop();
        }
    }

    /**
     * On the programme's second day, its tab shows its session with the border of an active one,
     * in the row that showed the first day's ended session before.
     */
    @Test
    public void theSecondDayShowsItsSessionActive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = NavigationJobTest.serve(app, 1,
                new String[] {"${base}/content/agenda.json", "${base}/content/agenda-second-day.json"});
        try {
            Activity screen = StartApp.open(StartApp.run(app, 30000), "Agenda", 20000);
            Views.all(screen.getWindow().getDecorView(), TabLayout.class).get(0).getTabAt(1).select();
            StartApp.settle(screen, 10000);
            View row = StartApp.find(screen.getWindow().getDecorView(), R.id.agendalist_title, "Closing panel");
            while (row.getId() != R.id.agendalist_content_container) {
                row = (View) row.getParent();
            }
            Drawable border = ((LayerDrawable) row.getBackground()).findDrawableByLayerId(R.id.shape_rect_agenda_item);
            // the grey of shape_rect_agenda_item, not the faded stroke of an ended session
            assertEquals(0xFFBDBDBD, shadowOf((GradientDrawable) border).getStrokeColor());
        } finally {
            server.stop();
        }
    }

    /** Books the session with this title from its row's action; returns the row. */
    private static View book(Activity screen, String title) throws Exception {
        View row = StartApp.find(screen.getWindow().getDecorView(), R.id.agendalist_title, title);
        while (row.getId() != R.id.agendalist_swipecontainer) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.agendalist_action).performClick();
        StartApp.settle(screen, 10000);
        return row;
    }
}
