/*
 * Robolectric tests that start the app with StartApp, open a location drawer item and check the
 * screen's views or the stored address items against the stub backend. Some tests change the
 * served navigation through NavigationJobTest.serve by passing pairs of strings, the served text
 * and what replaces it. Location permission, and for the map lists the device position, are set
 * through Robolectric shadows before the screen is opened. Every test stops its server in a
 * finally block.
 */
package de.almelor.project.android.core.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.almelor.project.android.R;
import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.database.AddressItem;
import de.almelor.project.android.core.database.AddressItemDao;
import de.almelor.project.android.core.navigation.NavigationJobTest;
import de.almelor.project.android.core.start.StartApp;
import de.almelor.project.android.core.webview.Views;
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

    /**
     * With the default stub, the list request is checked, and then a row's detail is checked for
     * its address, map view, Directions entry, opening hours and Call button.
     */
    @Test
    public void listShowsTheServedLocationsAndOneOpensItsDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            // Granted before the app is run, so the detail is built with location allowed, which
            // is the case the map view assertion relies on.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            Activity screen = StartApp.open(StartApp.run(app, 30000), "Locations", 20000);
            View root = screen.getWindow().getDecorView();
            assertNotNull(StartApp.find(root, R.id.row_locationlist_title, "Service centre"));
            // A received entry is the method and path, a newline, then the body. A GET has no
            // body, so its entry ends with the newline.
            assertTrue(server.getReceived().contains("GET /content/locations.json\n"));

            ((View) StartApp.find(root, R.id.row_locationlist_title, "Head office").getParent().getParent()).performClick();
            StartApp.settle(screen, 10000);
            assertNotNull(StartApp.find(root, R.id.informationdetail_address_street, "Harbour Road 1"));
            // instanceof is false for null too, so this checks both that the map view exists and
            // its type.
            assertTrue(root.findViewById(R.id.informationdetail_mapview) instanceof SO_MapView);
            assertNotNull(StartApp.find(root, 0, "Directions"));
            assertNotNull(StartApp.find(root, R.id.informationdetail_textview_content, "Mon-Fri 8:00-17:00"));
            assertNotNull(StartApp.find(root, R.id.informationdetail_button, "Call"));
        } finally {
            server.stop();
        }
    }

    /**
     * A unit that stores its parent's address as its own, served before an organization whose address
     * id is the next one: every organization keeps its own address and coordinates, and the route of
     * that organization's detail leads to its own place.
     */
    @Test
    public void unitBeforeTheNextServedAddressLeavesEveryOrganizationItsOwnAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The navigation is served with units.json in place of locations.json, as the string pair
        // gives.
        BackendServer server = NavigationJobTest.serve(app, 1, new String[] {"content/locations.json", "content/units.json"});
        try {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            Activity screen = StartApp.open(StartApp.run(app, 30000), "Locations", 20000);
            View root = screen.getWindow().getDecorView();
            List<String> addresses = new ArrayList<>();
            // Only the four organization ids are read, in ascending order, so the list can be
            // compared entry by entry.
            for (AddressItem address : CoreApplication.getDaoSession().getAddressItemDao().queryBuilder()
                    .where(AddressItemDao.Properties.Organizationitemid.in(6101L, 6102L, 6103L, 6104L))
                    .orderAsc(AddressItemDao.Properties.Organizationitemid).list()) {
                addresses.add(address.getOrganizationitemid() + " " + address.getStreet() + " " + address.getLatitude() + "," + address.getLongitude());
            }
            // Two organizations share Kaistrasse 9 and its coordinates because a unit stores its
            // parent's address. 6102 and 6104 still keep their own streets and coordinates.
            assertEquals(Arrays.asList("6101 Kaistrasse 9 54.3233,10.1394", "6102 Domplatz 3 52.1246,11.6339",
                    "6103 Kaistrasse 9 54.3233,10.1394", "6104 Parkring 40 48.7758,9.1829"), addresses);

            ((View) StartApp.find(root, R.id.row_locationlist_title, "Greta Holm").getParent().getParent()).performClick();
            StartApp.settle(screen, 10000);
            assertNotNull(StartApp.find(root, R.id.informationdetail_address_street, "Domplatz 3"));
            StartApp.find(root, 0, "Directions").performClick();
            StartApp.settle(screen, 10000);
            // The last entry of StartApp.TO_OTHER_APPS is the route opened by Directions. Its
            // daddr 52.1246,11.6339 is 6102's stored position, so the route leads to that
            // organization's own place.
            assertEquals("http://maps.google.com/maps?&daddr=52.1246,11.6339",
                    StartApp.TO_OTHER_APPS.get(StartApp.TO_OTHER_APPS.size() - 1).getDataString());
        } finally {
            server.stop();
        }
    }

    /** The server has no list to give (not found) and none is stored: the progress bar goes. */
    @Test
    public void failedListRequestHidesTheProgressBar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The locations item's url is pointed at no-locations.json, which the stub does not have.
        // The first string of the pair is the served entry, the second its replacement.
        BackendServer server = NavigationJobTest.serve(app, 1, new String[] {
                "\"title\": \"Locations\", \"type\": \"locationlist\", \"tablettype\": 0, \"url\": \"${base}/content/locations.json\"",
                "\"title\": \"Locations\", \"type\": \"locationlist\", \"tablettype\": 0, \"url\": \"${base}/content/no-locations.json\""});
        try {
            Activity screen = StartApp.open(StartApp.run(app, 30000), "Locations", 20000);
            assertTrue(server.getReceived().contains("GET /content/no-locations.json\n"));
            // Only views with the id progressbar are checked. If no progress bar exists at all,
            // the loop passes without asserting anything.
            for (ProgressBar bar : Views.all(screen.getWindow().getDecorView(), ProgressBar.class)) {
                assertFalse(bar.getId() == R.id.progressbar && bar.isShown());
            }
        } finally {
            server.stop();
        }
    }

    /**
     * The Headquarters drawer item opens an organization's own details directly. The test checks
     * its address and that the toolbar offers creating a device contact.
     */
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

    /**
     * The map list ("locationmaplist") of a device near Magdeburg with location allowed: the served
     * organizations with their distances, nearest first; a row opens the organization's detail. The
     * tile map ("locationtilemap") shows them as two-column tiles in the same order.
     */
    @Test
    public void mapListShowsTheServedLocationsNearestFirstAndOneOpensItsDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            // Both fine and coarse location are granted, so the screen sees location allowed
            // whichever one it checks.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            LocationManager manager = app.getSystemService(LocationManager.class);
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(52.13);
            here.setLongitude(11.62);
            // Gives the fix a current timestamp instead of zero.
            here.setTime(System.currentTimeMillis());
            shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            // GPS is enabled and given this last known position before the screen opens, so the
            // position is already there when the screen asks for it.
            shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
            Activity screen = StartApp.open(StartApp.run(app, 30000), "Branch map", 20000);
            shadowOf(manager).simulateLocation(here); // the fix that the map list asked the device for
            StartApp.settle(screen, 10000);
            View root = screen.getWindow().getDecorView();
            ViewGroup list = root.findViewById(R.id.locationmaplist_listview);
            // Each row adds "title distance" and a newline, so a single assertion checks the whole
            // order and every distance.
            StringBuilder rows = new StringBuilder();
            // getChildCount counts only the rows currently attached, so all three rows must be
            // laid out for the comparison to hold.
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                rows.append(((TextView) row.findViewById(R.id.row_locationmaplist_title)).getText()).append(' ')
                        .append(((TextView) row.findViewById(R.id.row_locationmaplist_distance)).getText()).append('\n');
            }
            // From 52.13,11.62 the rows run nearest first: 1.1 km, then 192.8 km, then 444.1 km.
            assertEquals("Cathedral office 1.1 km\nHarbour depot 192.8 km\nSouth office 444.1 km\n", rows.toString());

            ((View) StartApp.find(root, R.id.row_locationmaplist_title, "Harbour depot").getParent().getParent()).performClick();
            StartApp.settle(screen, 10000);
            assertNotNull(StartApp.find(root, R.id.informationdetail_address_street, "Kehrwieder 4"));

            // "Branch tiles" (locationtilemap): the same organizations as two-column tiles
            Activity tiles = StartApp.open(screen, "Branch tiles", 20000);
            // The tile screen is a new screen, so the same position is simulated again for it.
            shadowOf(manager).simulateLocation(here);
            StartApp.settle(tiles, 10000);
            root = tiles.getWindow().getDecorView();
            RecyclerView grid = root.findViewById(R.id.locationmaplist_listview);
            // The tiles use the same list id, but laid out by a grid with two columns.
            assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            // Empties the builder so the tile rows can be compared with the same expected text as
            // the list.
            rows.setLength(0);
            for (int i = 0; i < grid.getChildCount(); i++) {
                View tile = grid.getChildAt(i);
                rows.append(((TextView) tile.findViewById(R.id.row_locationmapgrid_title)).getText()).append(' ')
                        .append(((TextView) tile.findViewById(R.id.row_locationmapgrid_distance)).getText()).append('\n');
            }
            assertEquals("Cathedral office 1.1 km\nHarbour depot 192.8 km\nSouth office 444.1 km\n", rows.toString());

            ((View) StartApp.find(root, R.id.row_locationmapgrid_title, "South office").getParent()).performClick();
            StartApp.settle(tiles, 10000);
            // The tile's title sits one level below the clickable tile, so its single getParent()
            // above is the view that opens Marienplatz 8's detail.
            assertNotNull(StartApp.find(root, R.id.informationdetail_address_street, "Marienplatz 8"));
        } finally {
            server.stop();
        }
    }

    /** Location not allowed: the map list still shows the served organizations, in their order. */
    @Test
    public void mapListWithoutLocationAllowedShowsTheServedLocations() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            // No location permission is granted in this test, so the list cannot be sorted by
            // distance.
            Activity screen = StartApp.open(StartApp.run(app, 30000), "Branch map", 20000);
            ViewGroup list = screen.findViewById(R.id.locationmaplist_listview);
            StringBuilder rows = new StringBuilder();
            for (int i = 0; i < list.getChildCount(); i++) {
                rows.append(((TextView) list.getChildAt(i).findViewById(R.id.row_locationmaplist_title)).getText()).append('\n');
            }
            // Without distances the rows stay in the served order, which differs from the
            // nearest-first order above.
            assertEquals("Harbour depot\nSouth office\nCathedral office\n", rows.toString());
        } finally {
            server.stop();
        }
    }
}
