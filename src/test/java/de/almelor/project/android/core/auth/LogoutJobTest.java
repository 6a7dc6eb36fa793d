/*
 * Starts the app already signed in as anna, logs out through the drawer's Logout and its
 * confirmation dialog, and then checks the guest state. The header must read Not logged in, a
 * Login item must be back in the drawer, and no password may remain in preferences. signIn writes
 * credentials straight into preferences, which lets this test and ChangePasswordJobTest skip the
 * login screen.
 */
package de.almelor.project.android.core.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import de.almelor.project.android.R;
import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.start.StartApp;
import stub.backend.BackendServer;

/**
 * Logout from the drawer's "Logout" of a signed-in user (credentials stored as a login leaves
 * them): after the confirmation the app starts again as a guest.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {

    @Test
    public void logoutConfirmedStartsAgainAsGuest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            signIn("anna", "secret");
            Activity host = StartApp.run(app, 30000);
            // The header names anna before logging out, which proves the stored credentials were
            // used.
            assertEquals("Anna Berg", ((TextView) host.findViewById(R.id.default_header_scrollview_title)).getText().toString());

            Activity front = StartApp.open(host, "Logout", 20000);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The app starts again after the confirmation, so the front activity is taken from
            // settle instead of being reused from before.
            front = StartApp.settle(front, 20000);
            assertEquals("Not logged in", ((TextView) front.findViewById(R.id.default_header_scrollview_title)).getText().toString());
            assertNotNull(StartApp.find(front.getWindow().getDecorView(), R.id.navigation_drawer_action_item_label, "Login"));
            // Logout must remove the stored password.
            assertNull(CoreApplication.getPrefs().getString("password", null));
        } finally {
            server.stop();
        }
    }

    /**
     * apply writes to disk in the background, but the in-memory preferences change at once, so the
     * app started next already sees these values.
     */
    static void signIn(String user, String password) {
        CoreApplication.getPrefs().edit().putString("username", user).putString("password", password).apply();
    }
}
