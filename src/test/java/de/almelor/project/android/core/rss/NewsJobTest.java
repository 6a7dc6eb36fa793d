/*
 * Opens the news entry from the drawer and taps one feed row. It then checks the detail web view's
 * HTML, and that the view is shown once its page is reported finished.
 */
package de.almelor.project.android.core.rss;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import de.almelor.project.android.R;
import de.almelor.project.android.baseui.webview.SO_WebView;
import de.almelor.project.android.core.start.StartApp;
import de.almelor.project.android.core.webview.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;

/** News (type news): the served feed's items list, a tapped one opens with its content. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobTest {

    @Test
    public void feedItemsListAndTheTappedOneOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            Activity screen = StartApp.open(StartApp.run(app, 30000), "News", 20000);
            assertNotNull(Views.await(screen, R.id.news_row_titletext, "Summer party"));
            View row = StartApp.find(screen.getWindow().getDecorView(), R.id.news_row_titletext, "New opening hours");
            // Climbs from the title text to the first ancestor with a click listener, which is the
            // row that opens the item.
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            row.performClick();
            // settle returns whichever activity is now in front, so screen is reassigned to the
            // detail activity before its content view is looked up.
            screen = StartApp.settle(screen, 10000);

            SO_WebView content = screen.findViewById(R.id.news_detail_content);
            assertTrue(content.getHtmlContent().contains("<h1>New opening hours</h1><p>The service desk now opens at 8 am.</p>"));
            // the page finishes loading: the web view shows and the screens take taps again
            shadowOf(content).getWebViewClient().onPageFinished(content, null);
            StartApp.settle(screen, 1000);
            assertTrue(content.isShown());
        } finally {
            server.stop();
        }
    }
}
