package de.almelor.project.android.core.auth.credentials;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import de.almelor.project.android.R;
import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.start.StartApp;
import stub.backend.BackendServer;
import stub.docstore.DocumentCloudServer;

/**
 * User profile from the drawer's "User profile": anna signs in with her document cloud account, the
 * app hands the cloud user's details to the backend's login and keeps the token it answers.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileJobTest {

    @Test
    public void cloudSignInLogsInAtTheBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DocumentCloudServer cloud = startCloud(app);
        BackendServer server = StartApp.startServer(app);
        try {
            Activity screen = StartApp.open(StartApp.run(app, 30000), "User profile", 20000);
            ((EditText) screen.findViewById(R.id.cloudstorage_login_username)).setText("anna");
            ((EditText) screen.findViewById(R.id.cloudstorage_login_password)).setText("secret");
            screen.findViewById(R.id.cloudstorage_login_loginbutton).performClick();
            StartApp.settle(screen, 20000);

            // The login body starts with encryptedValue, so the cloud user's details go to the
            // backend encrypted.
            assertTrue(server.getReceived().stream().anyMatch(r -> r.startsWith("POST /auth/login\nencryptedValue=")));
            // The token from the backend's answer is kept in the preferences.
            assertNotNull(CoreApplication.getPrefs().getString("token", null));
        } finally {
            server.stop();
            cloud.stop();
        }
    }

    /** The document cloud stand-in with anna's account, the app pointed at it. */
    static DocumentCloudServer startCloud(Application app) throws Exception {
        // The cloud keeps its data under the app's cache directory.
        DocumentCloudServer cloud = new DocumentCloudServer(new File(app.getCacheDir(), "docstore"));
        // One account, with a folder named "Inbox".
        cloud.addUser("anna", "secret", "Inbox");
        // Port 0 lets the system pick a free port; the URL start() returns is passed on through
        // the system property docstore.server.url.
        System.setProperty("docstore.server.url", cloud.start(0));
        return cloud;
    }
}
