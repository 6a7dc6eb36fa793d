package de.almelor.project.android.core.eventdetail;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.almelor.project.android.R;
import de.almelor.project.android.core.start.StartApp;
import stub.backend.BackendServer;

/**
 * Events from the drawer, logged in (booking is the user's): an event's detail books it (operation
 * 30, POST itemid and book=1) and the booked event cancels it again (operation 31), the button
 * following the booking state.
 */
@RunWith(RobolectricTestRunner.class)
public class EventBookingJobTest {

    @Test
    public void anEventIsBookedAndCancelled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            Activity login = StartApp.open(StartApp.run(app, 30000), "Login", 20000);
            ((EditText) login.findViewById(R.id.fragment_login_username_input)).setText("anna");
            ((EditText) login.findViewById(R.id.fragment_login_password_input)).setText("secret");
            login.findViewById(R.id.fragment_login_login_button).performClick();
            Activity screen = StartApp.open(StartApp.settle(login, 20000), "Events", 20000);
            View root = screen.getWindow().getDecorView();
            ((View) StartApp.find(root, R.id.eventlist_title, "Product training").getParent().getParent()).performClick();
            StartApp.settle(screen, 10000);

            StartApp.find(root, 0, "Book").performClick();
            StartApp.settle(screen, 10000);
            assertTrue(server.getReceived().contains("POST /content/event-booking.json\nitemid=2901&book=1"));
            StartApp.find(root, 0, "Cancel booking").performClick();
            StartApp.settle(screen, 10000);
            assertTrue(server.getReceived().toString(), server.getReceived().contains("POST /content/event-booking.json\nitemid=2901&book=0"));
            assertNotNull(StartApp.find(root, 0, "Book"));
        } finally {
            server.stop();
        }
    }
}
