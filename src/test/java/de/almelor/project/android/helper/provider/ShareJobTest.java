/*
 * Drives the whole app from launch against the stub backend: it opens the Media screen, opens the
 * "Price list" entry's detail page and presses the share menu item. It then checks the last intent
 * handed to other apps, which must be an ACTION_SEND whose stream URI has the app's share
 * authority and reads back the same bytes as the backend's prices.pdf. The server is stopped in
 * the finally block, so a failing step does not leave it running.
 */
package de.almelor.project.android.helper.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.res.ViewIds;
import de.almelor.project.android.core.start.StartApp;
import stub.backend.BackendServer;

/**
 * Sharing from the start: a stored media file shared from its detail page goes to other apps as
 * the app's content provider URI (IntentHelper.shareFile), and that URI reads the file's bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    @Test
    public void aStoredFileIsSharedThroughTheContentProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            // Storage permissions are granted before the app runs, so no permission request
            // interrupts the flow.
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Activity screen = StartApp.open(StartApp.run(app, 30000), "Media", 8000);
            View row = StartApp.find(screen.getWindow().getDecorView(), ViewIds.row_medialist_title, "Price list");
            // The view holding the title text may not carry the click listener itself, so the loop
            // climbs through its parents until it reaches the one that does.
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            row.performClick();
            StartApp.settle(screen, 5000);
            ViewPager pager = screen.getWindow().getDecorView().findViewById(ViewIds.fragment_mediadetail_viewpager);
            // The button is searched only inside the pager child tagged 1, and the settle
            // afterwards lets the work it starts finish before the share.
            pager.findViewWithTag(1).findViewById(ViewIds.fragment_mediadetail_button_id).performClick();
            StartApp.settle(screen, 5000);

            shadowOf(screen).clickMenuItem(ViewIds.menu_mediadetail_share);
            StartApp.settle(screen, 3000);
            // The most recent entry is taken, so intents recorded earlier in the flow do not
            // affect the check.
            Intent share = StartApp.TO_OTHER_APPS.get(StartApp.TO_OTHER_APPS.size() - 1);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals(app.getPackageName() + ".provider.share", uri.getAuthority());
            try (InputStream in = app.getContentResolver().openInputStream(uri)) {
                // The expected bytes are read from a path relative to the test's working
                // directory.
                assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/media/prices.pdf")), in.readAllBytes());
            }
        } finally {
            server.stop();
        }
    }
}
