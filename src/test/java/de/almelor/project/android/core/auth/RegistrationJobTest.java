package de.almelor.project.android.core.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.almelor.project.android.R;
import de.almelor.project.android.core.start.StartApp;
import stub.backend.BackendServer;

/**
 * Registration from the drawer's "Register": with a registration URL in the configuration (and
 * authentication type 1) the app shows the backend's registration page at that URL in its web
 * view, under the title "Register".
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationJobTest {

    @Test
    public void registerOpensTheConfiguredRegistrationPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            Activity screen = StartApp.open(StartApp.run(app, 30000), "Register", 20000);
            assertEquals(SO_AuthenticationActivity.class, screen.getClass());
            // The web view is the first child of the container, so it is found by position and not
            // by id.
            WebView page = (WebView) ((ViewGroup) screen.findViewById(R.id.sowebview_nestedscrollview_container)).getChildAt(0);
            // The last loaded URL has to be the registration URL on this server.
            assertEquals(server.getBaseUrl() + "/auth/register", shadowOf(page).getLastLoadedUrl());
        } finally {
            server.stop();
        }
    }
}
