/*
 * Logs in through the Login screen against BackendServer. A wrong password must bring up the
 * server's refusal dialog and leave the login activity in front. The right password must lead to
 * the navigation drawer activity, whose header names the user. A second case uses a password with
 * non-ASCII letters to cover their encoding on the way to the server. Both cases use submit, which
 * fills the two fields, presses login and returns the activity in front once things have settled.
 */
package de.almelor.project.android.core.auth;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import de.almelor.project.android.R;
import de.almelor.project.android.core.navigation.drawer.SO_NavigationDrawerActivity;
import de.almelor.project.android.core.start.StartApp;
import stub.backend.BackendServer;

/**
 * Login from the drawer's "Login": a wrong password gets the server's refusal in a dialog and
 * keeps the login screen; the right one restarts the app, whose drawer header then shows the user
 * that the configuration names for these credentials.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Test
    public void wrongPasswordIsRefusedRightOneShowsTheUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            Activity login = StartApp.open(StartApp.run(app, 30000), "Login", 20000);
            // The drawer item must open the separate authentication activity, not a screen inside
            // the drawer activity.
            assertEquals(SO_AuthenticationActivity.class, login.getClass());

            Activity front = submit(login, "anna", "wrong");
            Dialog refusal = ShadowDialog.getLatestDialog();
            // The dialog's message is the server's refusal text. The positive button closes it
            // before the second attempt is made on the same activity.
            assertEquals("Wrong user name or password", ((TextView) refusal.findViewById(android.R.id.message)).getText().toString());
            ((AlertDialog) refusal).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // After the refusal, the login activity itself is still the one in front.
            assertEquals(login, front);

            front = submit(login, "anna", "secret");
            // After a successful login the drawer activity is in front, and its header shows the
            // name the configuration gives for anna.
            assertEquals(SO_NavigationDrawerActivity.class, front.getClass());
            assertEquals("Anna Berg", ((TextView) front.findViewById(R.id.default_header_scrollview_title)).getText().toString());
        } finally {
            server.stop();
        }
    }

    /** A password with letters beyond ASCII (lena's, in the server's accounts) logs in too. */
    @Test
    public void passwordWithUmlautsLogsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            // Grüße-2 contains ü and ß, which are outside ASCII; they must reach the server
            // unchanged to match lena's account.
            Activity front = submit(StartApp.open(StartApp.run(app, 30000), "Login", 20000), "lena", "Grüße-2");
            assertEquals(SO_NavigationDrawerActivity.class, front.getClass());
            assertEquals("Lena Vogel", ((TextView) front.findViewById(R.id.default_header_scrollview_title)).getText().toString());
        } finally {
            server.stop();
        }
    }

    /**
     * Sets the field text directly instead of typing it. It returns whatever activity
     * StartApp.settle reports after waiting up to 20000 ms, so callers can tell staying on the
     * login screen apart from moving to the drawer.
     */
    public static Activity submit(Activity login, String user, String password) throws Exception {
        ((EditText) login.findViewById(R.id.fragment_login_username_input)).setText(user);
        ((EditText) login.findViewById(R.id.fragment_login_password_input)).setText(password);
        login.findViewById(R.id.fragment_login_login_button).performClick();
        return StartApp.settle(login, 20000);
    }
}
