package de.almelor.project.android.core.medialist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.res.ViewIds;
import de.almelor.project.android.core.navigation.NavigationJobTest;
import de.almelor.project.android.core.start.StartApp;
import stub.backend.BackendServer;

/**
 * The media jobs from the start: the drawer's media list loads its items from the stub, a tapped
 * item opens in the detail pager at its place, its Load button stores the file on the device, and
 * then opens the stored file in a viewer app.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaListJobTest {

    @Test
    public void listLoadsAndItsItemOpensInThePagerAndIsStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            // The wait here is shorter than in the other jobs' opens.
            Activity screen = StartApp.open(StartApp.run(app, 30000), "Media", 8000);
            View root = screen.getWindow().getDecorView();
            assertTrue(server.getReceived().contains("GET /media/list?timestamp=0\n"));
            assertNotNull(StartApp.find(root, ViewIds.row_medialist_title, "Manual"));
            View row = StartApp.find(root, ViewIds.row_medialist_title, "Price list");
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            row.performClick();
            StartApp.settle(screen, 5000);
            ViewPager pager = root.findViewById(ViewIds.fragment_mediadetail_viewpager);
            // The list's two items are both in the pager. It opens at index 1, where the tapped
            // "Price list" is.
            assertEquals(2, pager.getAdapter().getCount());
            assertEquals(1, pager.getCurrentItem());

            // Pages are tagged with their position, so tag 1 is the tapped item's page.
            pager.findViewWithTag(1).findViewById(ViewIds.fragment_mediadetail_button_id).performClick();
            StartApp.settle(screen, 5000);
            // the file (a PDF with binary bytes) is kept byte for byte under its url without the
            // characters a file name can't carry
            File stored = new File(screen.getFilesDir(), server.getBaseUrl().replaceAll("[:/]", "") + "mediaprices.pdf");
            // Compared byte for byte with the stub's own file, so any text decoding of the binary
            // would fail here.
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/media/prices.pdf")), Files.readAllBytes(stored.toPath()));

            // the stored file's button now opens it in a viewer app
            pager.findViewWithTag(1).findViewById(ViewIds.fragment_mediadetail_button_id).performClick();
            StartApp.settle(screen, 3000);
            Intent view = StartApp.TO_OTHER_APPS.get(StartApp.TO_OTHER_APPS.size() - 1);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("application/pdf", view.getType());
        } finally {
            server.stop();
        }
    }

    /**
     * A picture that the server doesn't have (404): its page stops the progress spinner.
     */
    @Test
    public void missingPictureStopsItsSpinner() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The photos list is served in place of the media list.
        BackendServer server = NavigationJobTest.serve(app, 1, new String[] {"${base}/media/list", "${base}/media/photos"});
        try {
            Activity screen = StartApp.open(StartApp.run(app, 30000), "Media", 8000);
            View root = screen.getWindow().getDecorView();
            View row = StartApp.find(root, ViewIds.row_medialist_title, "Site photo");
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            row.performClick();
            StartApp.settle(screen, 5000);
            ViewPager pager = root.findViewById(ViewIds.fragment_mediadetail_viewpager);
            // The photos list holds only the one picture.
            assertEquals(1, pager.getAdapter().getCount());
            assertTrue(server.getReceived().contains("GET /media/site.png\n"));
            // GONE, not just invisible, once the picture's request has failed.
            assertEquals(View.GONE, ((ViewGroup) pager.findViewWithTag(0)).findViewWithTag("ProgressBar").getVisibility());
        } finally {
            server.stop();
        }
    }
}
