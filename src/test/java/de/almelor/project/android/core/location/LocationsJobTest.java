package de.almelor.project.android.core.location;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.almelor.project.android.R;
import de.almelor.project.android.core.start.StartApp;
import de.almelor.project.android.location.base.SO_MapView;
import stub.backend.BackendServer;

/**
 * Locations from the drawer: the served organizations are listed (operation 4, stored per navigation
 * item; a unit without an address stores its parent's as its own), and a row opens the
 * organization's detail with its address, its map (location allowed) and contact entries. An
 * organization's own details (navigation type locationdetails, operation 3) offer adding it to the
 * contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationsJobTest {

    @Test
    public void listShowsTheServedLocationsAndOneOpensItsDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            Activity screen = StartApp.open(StartApp.run(app, 30000), "Locations", 20000);
            View root = screen.getWindow().getDecorView();
            assertNotNull(StartApp.find(root, R.id.row_locationlist_title, "Service centre"));
            assertTrue(server.getReceived().contains("GET /content/locations.json\n"));

            ((View) StartApp.find(root, R.id.row_locationlist_title, "Head office").getParent().getParent()).performClick();
            StartApp.settle(screen, 10000);
            assertNotNull(StartApp.find(root, R.id.informationdetail_address_street, "Harbour Road 1"));
            assertTrue(root.findViewById(R.id.informationdetail_mapview) instanceof SO_MapView);
            assertNotNull(StartApp.find(root, 0, "Directions"));
            assertNotNull(StartApp.find(root, R.id.informationdetail_textview_content, "Mon-Fri 8:00-17:00"));
            assertNotNull(StartApp.find(root, R.id.informationdetail_button, "Call"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void ownDetailsOfferAddingToContacts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            Activity screen = StartApp.open(StartApp.run(app, 30000), "Headquarters", 20000);
            View root = screen.getWindow().getDecorView();
            assertNotNull(StartApp.find(root, R.id.informationdetail_address_street, "Harbour Road 1"));
            Toolbar toolbar = screen.findViewById(R.id.application_toolbar);
            assertTrue(toolbar.getMenu().findItem(R.id.menu_contact_details_create_contact_on_device).isVisible());
        } finally {
            server.stop();
        }
    }
}
