package de.almelor.project.android.core.pimdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
            // findViewById searches only descendants, so climb from the title until the view holds
            // the row's watchlist button.
            while (row.findViewById(R.id.row_selralin_add_favourite) == null) {
                row = (View) row.getParent();
            }
            row.findViewById(R.id.row_selralin_add_favourite).performClick();
            StartApp.settle(screen, 5000);

            // Exactly one watchlist entry must exist for the product, so one tap adds one entry.
            assertEquals(1, CoreApplication.getDaoSession().getPIMWatchlistItemDao().queryBuilder()
                    .where(PIMWatchlistItemDao.Properties.Pimitemid.eq(4601L)).count());
            // The toolbar badge shows the watchlist count as text.
            assertNotNull(StartApp.find(screen.getWindow().getDecorView(), R.id.menu_badge, "1"));
        } finally {
            server.stop();
        }
    }
}
