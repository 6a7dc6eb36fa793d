package de.almelor.project.android.core.permissions;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import de.almelor.project.android.R;
import de.almelor.project.android.core.start.StartApp;
import stub.backend.BackendServer;

/**
 * Permissions from the drawer: the users the navigation item is assigned to (operation 43, stored
 * per navigation item) are listed under their default group, with names and groups from the
 * configuration's user prerequisite; a user row opens the user's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionListJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listShowsTheAssignedUsersByGroupAndOneOpensItsDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app, backendWithUsers());
        try {
            Activity screen = StartApp.open(StartApp.run(app, 30000), "Permissions", 20000);
            View root = screen.getWindow().getDecorView();
            assertNotNull(StartApp.find(root, R.id.row_permissionitemlist_title, "Readers"));
            assertNotNull(StartApp.find(root, R.id.row_permissionitemlist_title, "Voss, Clara"));
            assertNotNull(StartApp.find(root, R.id.row_permissionitemlist_subtitle, "Edits all pages"));
            assertTrue(server.getReceived().contains("POST /content/permissions.json?timestamp=0\n"));

            ((View) StartApp.find(root, R.id.row_permissionitemlist_title, "Adler, Ben").getParent()).performClick();
            StartApp.settle(screen, 10000);
            assertNotNull(StartApp.find(root, R.id.informationdetail_header_textview, "Ben Adler"));
        } finally {
            server.stop();
        }
    }

    /** A copy of stubs/backend whose configuration names the users as its "user" prerequisite. */
    private Path backendWithUsers() throws Exception {
        Path from = Paths.get("stubs/backend");
        Path to = folder.getRoot().toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path copy = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(file, copy);
                }
            }
        }
        Path configuration = to.resolve("configuration");
        String text = new String(Files.readAllBytes(configuration), StandardCharsets.UTF_8);
        Files.write(configuration, text.replace("\"navigationtype\": 1,", "\"navigationtype\": 1,\n"
                + "  \"prequisites\": [{\"entity\": \"user\", \"url\": \"${base}/content/users.json\", \"timestamp\": 1}],")
                .getBytes(StandardCharsets.UTF_8));
        return to;
    }
}
