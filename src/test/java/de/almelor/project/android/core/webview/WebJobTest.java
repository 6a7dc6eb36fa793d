package de.almelor.project.android.core.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import de.almelor.project.android.core.start.StartApp;
import de.almelor.project.android.core.webview.javascript.CustomJavascriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stub.backend.BackendServer;

/** Web content (type web): the page the item names loads, and its bridge call reaches the app. */
@RunWith(RobolectricTestRunner.class)
public class WebJobTest {

    @Test
    public void pageLoadsAndItsBridgeCallSharesText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            Activity screen = StartApp.open(StartApp.run(app, 30000), "Welcome", 20000);
            ShadowWebView page = shadowOf(Views.all(screen.getWindow().getDecorView(), SO_CoreWebView.class).get(0));
            assertEquals(server.getBaseUrl() + "/content/welcome.html", page.getLastLoadedUrl());

            // the page's button: SmingoCustom.shareString('Welcome to the portal')
            ((CustomJavascriptInterface) page.getJavascriptInterface("SmingoCustom")).shareString("Welcome to the portal");
            StartApp.settle(screen, 2000);

            Intent chooser = StartApp.TO_OTHER_APPS.get(0);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("Welcome to the portal", send.getStringExtra(Intent.EXTRA_TEXT));
        } finally {
            server.stop();
        }
    }
}
