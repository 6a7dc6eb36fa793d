/*
 * Checks the permission list end to end under Robolectric against the stub backend. Each test
 * starts the server through StartApp, runs the launcher until the start screen settles, and opens
 * a drawer entry by its title. It then inspects the settled view tree and the request lines the
 * server recorded. The server is stopped in finally, because otherwise a later startServer on the
 * same port would fail to bind and wait for up to five minutes.
 */
package de.almelor.project.android.core.permissions;

import static org.junit.Assert.assertEquals;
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
 * Permissions from the drawer: the users the navigation item is assigned to (operation 43, stored
 * per navigation item) are listed under their default group, with names and groups from the
 * configuration's user prerequisite; a user row opens the user's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionListJobTest {

    @Test
    public void listShowsTheAssignedUsersByGroupAndOneOpensItsDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            // The timeouts are upper bounds only: settle returns as soon as nothing new has
            // happened for two seconds.
            Activity screen = StartApp.open(StartApp.run(app, 30000), "Permissions", 20000);
            View root = screen.getWindow().getDecorView();
            // find searches depth first and returns the first TextView with this id and this exact
            // text, so these checks only prove the rows are in the tree.
            assertNotNull(StartApp.find(root, R.id.row_permissionitemlist_title, "Readers"));
            assertNotNull(StartApp.find(root, R.id.row_permissionitemlist_title, "Voss, Clara"));
            assertNotNull(StartApp.find(root, R.id.row_permissionitemlist_subtitle, "Edits all pages"));
            // The whole request line is matched, trailing newline included, so a different query
            // string fails the check.
            assertTrue(server.getReceived().contains("POST /content/permissions.json?timestamp=0\n"));

            ((View) StartApp.find(root, R.id.row_permissionitemlist_title, "Adler, Ben").getParent()).performClick();
            StartApp.settle(screen, 10000);
            assertNotNull(StartApp.find(root, R.id.informationdetail_header_textview, "Ben Adler"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aListWhoseSyncFailsEndsItsProgress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            Activity screen = StartApp.open(StartApp.run(app, 30000), "Guest permissions", 20000);
            assertTrue(server.getReceived().contains("POST /content/guest-permissions.json?timestamp=0\n"));
            View progress = screen.getWindow().getDecorView().findViewById(R.id.progressbar);
            assertEquals(View.GONE, progress.getVisibility());
        } finally {
            server.stop();
        }
    }
}
