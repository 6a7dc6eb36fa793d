package de.almelor.project.android.core.eventdetail;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import de.almelor.project.android.R;
import de.almelor.project.android.core.start.StartApp;
import de.almelor.project.android.core.webview.Views;
import stub.backend.BackendServer;

/**
 * Events from the drawer, logged in (booking is the user's): an event's detail books it (operation
 * 30, POST itemid and book=1); an event overlapping a booked one of the list asks first and changes
 * the booking (the booked one cancelled, operation 31, then this one booked); the booked event
 * cancels it again, the button following the booking state; a booking the server refuses gives the
 * button back.
 */
@RunWith(RobolectricTestRunner.class)
public class EventBookingJobTest {

    @Test
    public void anEventIsBookedChangedAndCancelled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            Activity screen = StartApp.open(logIn(app), "Events", 20000);
            View root = screen.getWindow().getDecorView();
            open(screen, "Product training");
            StartApp.find(root, 0, "Book").performClick();
            StartApp.settle(screen, 10000);
            assertTrue(server.getReceived().contains("POST /content/event-booking.json\nitemid=2901&book=1"));

            screen.onBackPressed();
            open(screen, "Safety briefing");
            StartApp.find(root, 0, "Book").performClick();
            AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertTrue(shadowOf(ask).getMessage().toString().contains("Product training"));
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            StartApp.settle(screen, 10000);
            int cancelled = server.getReceived().indexOf("POST /content/event-booking.json\nitemid=2901&book=0");
            assertTrue(server.getReceived().toString(), cancelled >= 0);
            assertTrue(server.getReceived().indexOf("POST /content/event-booking.json\nitemid=2903&book=1") > cancelled);

            StartApp.find(root, 0, "Cancel booking").performClick();
            StartApp.settle(screen, 10000);
            assertTrue(server.getReceived().toString(), server.getReceived().contains("POST /content/event-booking.json\nitemid=2903&book=0"));
            assertNotNull(StartApp.find(root, 0, "Book"));
        } finally {
            server.stop();
        }
    }

    /** A booking the server refuses gives the button back for another try. */
    @Test
    public void aRefusedBookingGivesTheButtonBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            Activity screen = StartApp.open(logIn(app), "Events", 20000);
            Views.all(screen.getWindow().getDecorView(), RecyclerView.class).get(0).scrollToPosition(3);
            StartApp.settle(screen, 10000);
            open(screen, "Wine tasting");
            View book = StartApp.find(screen.getWindow().getDecorView(), 0, "Book");
            book.performClick();
            StartApp.settle(screen, 10000);
            assertTrue(server.getReceived().toString(), server.getReceived().contains("POST /content/event-booking-full.json\nitemid=2904&book=1"));
            assertTrue(book.isEnabled());
        } finally {
            server.stop();
        }
    }

    /** From the start, anna logs in; returns the host in front (AgendaJobTest starts the same way). */
    public static Activity logIn(Application app) throws Exception {
        Activity login = StartApp.open(StartApp.run(app, 30000), "Login", 20000);
        ((EditText) login.findViewById(R.id.fragment_login_username_input)).setText("anna");
        ((EditText) login.findViewById(R.id.fragment_login_password_input)).setText("secret");
        login.findViewById(R.id.fragment_login_login_button).performClick();
        return StartApp.settle(login, 20000);
    }

    private static void open(Activity screen, String title) throws Exception {
        ((View) StartApp.find(screen.getWindow().getDecorView(), R.id.eventlist_title, title).getParent().getParent()).performClick();
        StartApp.settle(screen, 10000);
    }
}
