/*
 * Signs in a stored user, changes the password through the Change password screen, and checks the
 * result in four places: the success toast, the request the server received, the server's users
 * file, and the password the app keeps. The backend data is first copied into a temporary folder,
 * because the server writes the new password into its files; this keeps the stubs/backend tree
 * unchanged for other tests.
 */
package de.almelor.project.android.core.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import de.almelor.project.android.R;
import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.start.StartApp;
import stub.backend.BackendServer;

/**
 * Password change from the drawer's "Change password" of a signed-in user: the new password goes
 * to the configured change-password URL (encrypted), the server stores it, and the app keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordJobTest {

    /**
     * Gives each test method a fresh folder, which the rule deletes afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void changedPasswordIsStoredByServerAndApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Path data = folder.getRoot().toPath();
        // Files.walk yields each directory before its contents, so createDirectories has run for a
        // parent before any file in it is copied. The try-with-resources closes the stream and the
        // directory handles it holds.
        try (Stream<Path> files = Files.walk(Paths.get("stubs/backend"))) {
            // The cast to Iterable lets a for-each loop use the stream's iterator.
            for (Path file : (Iterable<Path>) files::iterator) {
                // relativize gives the part below stubs/backend, for example
                // stubs/backend/auth/users becomes auth/users, which is then resolved inside the
                // temporary folder.
                Path copy = data.resolve(Paths.get("stubs/backend").relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(file, copy);
                }
            }
        }
        // The server runs on the copy, so its writes land in data and not in the source tree.
        BackendServer server = StartApp.startServer(app, data);
        try {
            // Credentials are put in preferences before run starts the app, so the run begins
            // signed in as anna.
            LogoutJobTest.signIn("anna", "secret");
            Activity screen = StartApp.open(StartApp.run(app, 30000), "Change password", 20000);
            ((EditText) screen.findViewById(R.id.fragment_changeusername_old_pw)).setText("secret");
            ((EditText) screen.findViewById(R.id.fragment_changeusername_new_pw)).setText("Better-2");
            ((EditText) screen.findViewById(R.id.fragment_changeusername_new_pw_confirm)).setText("Better-2");
            screen.findViewById(R.id.fragment_changepassword_confirm_button).performClick();
            StartApp.settle(screen, 20000);

            assertEquals(app.getString(R.string.STR_SuccessfullyChangePassword), ShadowToast.getTextOfLatestToast());
            String sent = server.getReceived().stream().filter(r -> r.startsWith("POST /auth/changepassword")).findFirst().get();
            // The request must contain a newpassword field but not the plain text Better-2, which
            // shows the value was sent encrypted.
            assertTrue(sent.contains("newpassword=") && !sent.contains("Better-2"));
            assertTrue(new String(Files.readAllBytes(data.resolve("auth/users")), StandardCharsets.UTF_8).contains("\"anna\": \"Better-2\""));
            assertEquals("Better-2", CoreApplication.getPrefs().getString("password", null));
        } finally {
            server.stop();
        }
    }
}
