/*
 * Launches the app against the stub backend and checks that it lands on the drawer host with the
 * served menu. The test reads every title from the stub's configuration file with a regular
 * expression. It then walks the front activity's view tree, collects the drawer item labels and
 * compares the two lists in order. The server is stopped in the finally block, so it stops even
 * when an assertion fails.
 */
package de.almelor.project.android.core.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.almelor.project.android.R;
import de.almelor.project.android.core.navigation.drawer.SO_NavigationDrawerActivity;
import stub.backend.BackendServer;

/**
 * The start job: from the launcher, through the first call, the configuration and its database
 * insert, to the drawer host (the stub's navigationtype 1) listing the stub's menu titles beside
 * the first item's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Test
    public void startEndsOnTheDrawerWithTheServedMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            Activity front = StartApp.run(app, 30000);
            assertEquals(SO_NavigationDrawerActivity.class, front.getClass());
            List<String> titles = new ArrayList<>();
            collect(front.getWindow().getDecorView(), titles);
            List<String> served = new ArrayList<>();
            // Each match captures the text between the quotes after a title key written with
            // exactly one space after the colon, so "title": "Home" yields Home; the file's order
            // becomes the expected drawer order.
            Matcher title = Pattern.compile("\"title\": \"([^\"]+)\"")
                    .matcher(new String(Files.readAllBytes(Paths.get("stubs/backend/configuration")), StandardCharsets.UTF_8));
            while (title.find()) {
                served.add(title.group(1));
            }
            // List equality checks count and order, so a missing, extra, duplicated or reordered
            // drawer entry fails here.
            assertEquals(served, titles);
            // the first item's screen is laid out beside the closed drawer
            View content = front.findViewById(R.id.content_view);
            // A positive width shows the content was measured and laid out, not just inflated.
            assertTrue(content.getWidth() > 0);
            // served.get(0) needs at least one title in the file; with none, this throws instead
            // of asserting.
            assertNotNull(StartApp.find(content, 0, served.get(0)));
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first, parent before children, so labels are added in the order the layout holds them;
     * any view with the label id is cast to TextView.
     */
    private static void collect(View view, List<String> titles) {
        if (view.getId() == R.id.navigation_drawer_menu_item_label) {
            titles.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), titles);
            }
        }
    }
}
