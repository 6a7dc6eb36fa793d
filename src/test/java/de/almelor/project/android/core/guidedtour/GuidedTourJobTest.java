/*
 * Opens the tour from the drawer and checks that the pager has one page and one dot per served
 * page, that the first page's HTML is loaded, and that the next arrow moves the pager forward. The
 * HTML checks read every tour web view at once, not only the page in front.
 */
package de.almelor.project.android.core.guidedtour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import de.almelor.project.android.R;
import de.almelor.project.android.core.start.StartApp;
import de.almelor.project.android.core.webview.SO_CoreWebView;
import de.almelor.project.android.core.webview.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;

/** The guided tour (type guidedrour): the served pages, one dot each; the next arrow turns the page. */
@RunWith(RobolectricTestRunner.class)
public class GuidedTourJobTest {

    @Test
    public void tourShowsItsPagesAndTurnsToTheNext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            Activity screen = StartApp.open(StartApp.run(app, 30000), "Tour", 20000);
            ViewPager pager = screen.findViewById(R.id.guidedtour_viewpager);
            // Three served pages give three adapter items and, below, three dot views.
            assertEquals(3, pager.getAdapter().getCount());
            assertEquals(3, ((ViewGroup) screen.findViewById(R.id.guidedtour_layoutdots)).getChildCount());
            assertTrue(html(screen).contains("<h1>Welcome</h1><p>This short tour"));

            screen.findViewById(R.id.guidedtour_btn_next).performClick();
            StartApp.settle(screen, 1000);

            // One tap on next moves the current item from 0 to 1.
            assertEquals(1, pager.getCurrentItem());
            assertTrue(html(screen).contains("<h1>Ready</h1>"));
        } finally {
            server.stop();
        }
    }

    /**
     * Joins the HTML of every SO_CoreWebView under the window in view order, so a contains-check
     * can match any page the pager has built, not just the one shown.
     */
    private static String html(Activity screen) {
        StringBuilder pages = new StringBuilder();
        for (SO_CoreWebView page : Views.all(screen.getWindow().getDecorView(), SO_CoreWebView.class)) {
            pages.append(page.getHtmlContent());
        }
        return pages.toString();
    }
}
