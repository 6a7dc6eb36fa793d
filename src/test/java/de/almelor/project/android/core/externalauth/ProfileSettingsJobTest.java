package de.almelor.project.android.core.externalauth;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.almelor.project.android.R;
import de.almelor.project.android.core.start.StartApp;
import stub.backend.BackendServer;

/**
 * Profile settings from the drawer's "Profile settings": the served external sign-in shows its user
 * name and its extra setting; edits are saved and kept (the stored user name wins over the served
 * one, the stored setting fills the one served empty) when the app starts again.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsJobTest {

    @Test
    public void servedSignInShowsAndEditsAreKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            Activity screen = StartApp.open(StartApp.run(app, 30000), "Profile settings", 20000);
            // "anna" is the user name as served, before anything is stored.
            assertEquals("anna", entry(screen, "User name").getText().toString());
            entry(screen, "User name").setText("anna.berg");
            entry(screen, "Tenant").setText("north");
            // The floating button saves both edits.
            screen.findViewById(R.id.fragment_fab).performClick();
            StartApp.settle(screen, 20000);

            // A second start against the same server: the stored name must win over the served
            // "anna", and the stored tenant must fill the one served empty.
            screen = StartApp.open(StartApp.run(app, 30000), "Profile settings", 20000);
            assertEquals("anna.berg", entry(screen, "User name").getText().toString());
            assertEquals("north", entry(screen, "Tenant").getText().toString());
        } finally {
            server.stop();
        }
    }

    /**
     * Each edit row is found by its title text. Title and entry are siblings under one parent.
     */
    private static EditText entry(Activity screen, String title) {
        View row = (View) StartApp.find(screen.getWindow().getDecorView(), R.id.section_edit_text_title, title).getParent();
        return row.findViewById(R.id.section_edit_text_entry);
    }
}
