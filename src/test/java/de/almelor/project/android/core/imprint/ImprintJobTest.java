/*
 * Starts the app against the stub, opens the "Imprint" item from the drawer, and checks that the
 * page the server serves is loaded into the about web view.
 */
package de.almelor.project.android.core.imprint;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import de.almelor.project.android.R;
import de.almelor.project.android.baseui.webview.SO_WebView;
import de.almelor.project.android.core.start.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;

/** A static page (type imprint; privacy, made-by and company info take the same path): the served page shows. */
@RunWith(RobolectricTestRunner.class)
public class ImprintJobTest {

    @Test
    public void pageFromTheServerIsShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            // The returned activity is the host now in front, so the web view is looked up there.
            Activity screen = StartApp.open(StartApp.run(app, 30000), "Imprint", 20000);

            SO_WebView page = screen.findViewById(R.id.about_webview);
            // Only the served markup is compared, read back from the web view's stored content,
            // not anything rendered.
            assertTrue(page.getHtmlContent().contains("<h1>Imprint</h1><p>Portal, Example Street 1, Example Town.</p>"));
        } finally {
            server.stop();
        }
    }
}
