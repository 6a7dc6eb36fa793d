/*
 * Opens the user profile with a DocumentCloudServer and a BackendServer running, follows the
 * forgot-password action, and checks both outcomes of the reset form. An empty address must set
 * the required-input error on the field's TextInputLayout. A known user name must bring up the
 * success message dialog. Both servers are stopped in finally, the backend first.
 */
package de.almelor.project.android.core.auth.credentials;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import de.almelor.project.android.R;
import de.almelor.project.android.core.start.StartApp;
import de.almelor.project.android.helper.TextValidator;
import stub.backend.BackendServer;
import stub.docstore.DocumentCloudServer;

/**
 * Password reset from the user profile's "Forgot your password?": an empty e-mail address is
 * refused at its field; a known one goes to the document cloud, which sends the reset mail.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetJobTest {

    @Test
    public void emptyAddressIsRefusedKnownOneGetsTheMail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The cloud starts before the app runs, because startCloud puts its URL in a system
        // property that must be in place by then.
        DocumentCloudServer cloud = UserProfileJobTest.startCloud(app);
        BackendServer server = StartApp.startServer(app);
        try {
            Activity screen = StartApp.open(StartApp.run(app, 30000), "User profile", 20000);
            screen.findViewById(R.id.cloudstorage_login_forgotpassword).performClick();
            StartApp.settle(screen, 20000);
            EditText mail = screen.findViewById(R.id.fragment_ixdaren_forgot_pw_email);
            View reset = screen.findViewById(R.id.fragment_ixdaren_forgot_pw_reset);
            // No settle follows this click, because the empty field is expected to be rejected at
            // once without waiting on a request.
            reset.performClick();
            // String.valueOf turns the CharSequence error into a String so it can be compared with
            // the resource text; a null error would become the text null.
            assertEquals(app.getString(R.string.STR_InputRequired), String.valueOf(TextValidator.findTextInputLayout(mail).getError()));

            // anna is the account startCloud registers with the cloud, so the reset request is for
            // a known user.
            mail.setText("anna");
            reset.performClick();
            StartApp.settle(screen, 20000);
            assertEquals(app.getString(R.string.STR_ResetPasswordIxdarenSuccessMessage),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        } finally {
            server.stop();
            cloud.stop();
        }
    }
}
