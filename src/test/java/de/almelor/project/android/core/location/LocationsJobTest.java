package de.almelor.project.android.core.location;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.almelor.project.android.R;
import de.almelor.project.android.core.start.StartApp;
import stub.backend.BackendServer;

/**
 * Locations from the drawer: the served organizations are listed (operation 4, stored per navigation
 * item), and a row opens the organization's detail with its address and contact entries.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationsJobTest {

    @Test
    public void listShowsTheServedLocationsAndOneOpensItsDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            Activity screen = StartApp.open(StartApp.run(app, 30000), "Locations", 20000);
            View root = screen.getWindow().getDecorView();
            assertNotNull(StartApp.find(root, R.id.row_locationlist_title, "Service centre"));
            assertTrue(server.getReceived().contains("GET /content/locations.json\n"));

            ((View) StartApp.find(root, R.id.row_locationlist_title, "Head office").getParent().getParent()).performClick();
            StartApp.settle(screen, 10000);
            assertNotNull(StartApp.find(root, R.id.informationdetail_address_street, "Harbour Road 1"));
            assertNotNull(StartApp.find(root, R.id.informationdetail_textview_content, "Mon-Fri 8:00-17:00"));
            assertNotNull(StartApp.find(root, R.id.informationdetail_button, "Call"));
        } finally {
            server.stop();
        }
    }
}
