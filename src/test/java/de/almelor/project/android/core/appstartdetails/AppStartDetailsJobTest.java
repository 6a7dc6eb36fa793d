/*
 * Starts the full app against BackendServer, opens the drawer item Apps, and checks the app-start
 * details screen. It looks at the served HTML text and at the button of an app that is not
 * installed. Clicking that button is expected to send a VIEW intent to a store-page URL on the
 * same server and to copy the app's parameters to the clipboard. The server is stopped in finally,
 * so a failed assertion does not leave it running.
 */
package de.almelor.project.android.core.appstartdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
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

/**
 * App-start details (type appstartdetails): the served text and one button per app; an app that is
 * not installed opens its store page, its parameters go to the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartDetailsJobTest {

    @Test
    public void appsListAndAMissingOneOpensItsStorePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            Activity screen = StartApp.open(StartApp.run(app, 30000), "Apps", 20000);
            // This finds the chooser title with the given text, not the clickable row. The loop
            // below climbs from it to the nearest ancestor that has a click listener.
            View button = Views.await(screen, R.id.chooser_title, "Install Companion");
            SO_WebView text = screen.findViewById(R.id.appstartdetails_content);
            assertTrue(text.getHtmlContent().contains("<p>Start one of the companion apps below.</p>"));
            while (!button.hasOnClickListeners()) {
                button = (View) button.getParent();
            }
            button.performClick();
            StartApp.settle(screen, 2000);

            // This is the first intent recorded as leaving for another app. Its URL starts with
            // the server's base URL because the store page here is served by BackendServer.
            Intent store = StartApp.TO_OTHER_APPS.get(0);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(server.getBaseUrl() + "/content/welcome.html", store.getDataString());
            ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clipboard's first item is expected to hold the app's parameters, here user:demo.
            assertEquals("user:demo", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        } finally {
            server.stop();
        }
    }
}
