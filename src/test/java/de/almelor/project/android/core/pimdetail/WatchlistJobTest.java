/*
 * Covers adding products to the watchlist and selecting rows in it, using StartApp's drawer
 * navigation and settling loop. Each row is found by its title text, then the test climbs the view
 * parents to the element that holds the button, listener or id it needs. Results are checked both
 * in the watchlist table, through the DAO session, and in the toolbar badge and selection count.
 */
package de.almelor.project.android.core.pimdetail;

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
import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.database.PIMWatchlistItemDao;
import de.almelor.project.android.core.start.StartApp;
import stub.backend.BackendServer;

/**
 * Product info from the drawer (navigation type 46): the served products are listed, and a
 * product's watchlist button puts it on the watchlist, whose count the toolbar's badge shows.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchlistJobTest {

    @Test
    public void aProductIsAddedToTheWatchlist() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            Activity screen = StartApp.open(StartApp.run(app, 30000), "Products", 20000);
            View row = StartApp.find(screen.getWindow().getDecorView(), R.id.row_selralin_title, "Cordless drill");
            // Climbs from the title to the first ancestor whose subtree contains the add button,
            // since findViewById also searches a view's descendants.
            while (row.findViewById(R.id.row_selralin_add_favourite) == null) {
                row = (View) row.getParent();
            }
            row.findViewById(R.id.row_selralin_add_favourite).performClick();
            StartApp.settle(screen, 5000);

            // Checks the database rather than the UI: there must be exactly one watchlist row
            // whose product id is 4601, the id this test expects for the drill.
            assertEquals(1, CoreApplication.getDaoSession().getPIMWatchlistItemDao().queryBuilder()
                    .where(PIMWatchlistItemDao.Properties.Pimitemid.eq(4601L)).count());
            assertNotNull(StartApp.find(screen.getWindow().getDecorView(), R.id.menu_badge, "1"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aSecondLongPressAddsToTheSelection() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            Activity screen = StartApp.open(StartApp.run(app, 30000), "Products", 20000);
            // Both products are added, with a settle after each tap, so the badge reads 2 before
            // the watchlist is opened.
            for (String title : new String[] {"Cordless drill", "Angle grinder"}) {
                View row = StartApp.find(screen.getWindow().getDecorView(), R.id.row_selralin_title, title);
                while (row.findViewById(R.id.row_selralin_add_favourite) == null) {
                    row = (View) row.getParent();
                }
                row.findViewById(R.id.row_selralin_add_favourite).performClick();
                StartApp.settle(screen, 5000);
            }
            View badge = StartApp.find(screen.getWindow().getDecorView(), R.id.menu_badge, "2");
            // The badge text has no listener of its own. The walk stops at the first ancestor that
            // has one, and clicking it opens the watchlist.
            while (!badge.hasOnClickListeners()) {
                badge = (View) badge.getParent();
            }
            badge.performClick();
            StartApp.settle(screen, 5000);

            // a long press on a watchlist row starts the selection, a long press on another adds it
            row(screen, R.id.row_pimwatchlist_title, "Cordless drill", R.id.row_pimwatchlist_swipecontainer).performLongClick();
            StartApp.settle(screen, 3000);
            // Once the first long press has started the selection, the action bar title shows how
            // many rows are selected.
            assertNotNull(StartApp.find(screen.getWindow().getDecorView(), R.id.action_bar_title, "1"));
            // After the selection has started, the second row is found through the action title
            // and action container ids instead of the swipe ids used for the first row.
            row(screen, R.id.row_pimwatchlist_action_title, "Angle grinder", R.id.row_pimwatchlist_action_container).performLongClick();
            StartApp.settle(screen, 3000);
            View count = StartApp.find(screen.getWindow().getDecorView(), R.id.action_bar_title, "2");
            assertNotNull(count);
            // isShown is needed here because find also returns views that exist in the tree but
            // are hidden.
            assertTrue(count.isShown());
        } finally {
            server.stop();
        }
    }

    /** The view with this id around the shown text with this id. */
    private static View row(Activity screen, int textId, String text, int rowId) {
        View row = StartApp.find(screen.getWindow().getDecorView(), textId, text);
        // Walks up until a view has rowId. If the text view itself has that id, it is returned
        // unchanged.
        while (row.getId() != rowId) {
            row = (View) row.getParent();
        }
        return row;
    }
}
