package de.almelor.project.android.core.masterdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import de.almelor.project.android.R;
import de.almelor.project.android.core.navigation.NavigationJobTest;
import de.almelor.project.android.core.start.StartApp;
import de.almelor.project.android.core.webview.SO_CoreWebView;
import de.almelor.project.android.core.webview.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;

/**
 * Master-detail content (type masterdetail): the served items list, a tapped one opens its detail;
 * a content item of its own (type masterdetaildetail) shows its served content.
 */
@RunWith(RobolectricTestRunner.class)
public class MasterDetailJobTest {

    @Test
    public void listOpensTheTappedItemsDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            Activity screen = StartApp.open(StartApp.run(app, 30000), "Service", 20000);
            // The list is awaited before rows are searched, since its items come from the stub.
            assertNotNull(Views.await(screen, R.id.row_masterdetail_title, "Company profile"));
            View row = StartApp.find(screen.getWindow().getDecorView(), R.id.row_masterdetail_title, "Contact");
            // Climbs from the title to the ancestor that holds the click listener.
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            row.performClick();
            // The activity settle returns is used from here on, since the detail may be on another
            // screen.
            screen = StartApp.settle(screen, 10000);

            // The first web view on the screen is taken as the detail.
            SO_CoreWebView detail = Views.all(screen.getWindow().getDecorView(), SO_CoreWebView.class).get(0);
            assertTrue(detail.getHtmlContent().contains("<h1>Contact</h1><p>Phone 0000 000000"));
            // the page finishes loading: the web view shows and the screens take taps again
            shadowOf(detail).getWebViewClient().onPageFinished(detail, null);
            StartApp.settle(screen, 1000);
            assertTrue(detail.isShown());

            // a content item of its own (masterdetaildetail) shows its served content
            screen = StartApp.open(screen, "Hours", 20000);
            detail = Views.all(screen.getWindow().getDecorView(), SO_CoreWebView.class).get(0);
            assertTrue(detail.getHtmlContent().contains("<h1>Service hours</h1>"));
        } finally {
            server.stop();
        }
    }

    /** An external item whose link has no scheme opens outside the app with http added. */
    @Test
    public void externalItemOpensItsLinkWithTheAddedScheme() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = NavigationJobTest.serve(app, 1, new String[] {"content/masterdetail.json", "content/masterdetail-external.json"});
        try {
            Activity screen = StartApp.open(StartApp.run(app, 30000), "Service", 20000);
            View row = Views.await(screen, R.id.row_masterdetail_title, "Brochure");
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            row.performClick();
            StartApp.settle(screen, 10000);
            assertEquals("http://www.example.com/brochure",
                    StartApp.TO_OTHER_APPS.get(StartApp.TO_OTHER_APPS.size() - 1).getDataString());
        } finally {
            server.stop();
        }
    }
}
