/*
 * Runs the app from launch to the Recorder screen against the stub backend and toggles recording
 * with two clicks on the record action. It then expects the list to show exactly one .m4a file.
 * The backend is stopped in the finally block.
 */
package de.almelor.project.android.smingo_media.voicerecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.res.ViewIds;
import de.almelor.project.android.core.start.StartApp;
import stub.backend.BackendServer;

/** The voice recorder from the start: a recording made on its screen appears in its list. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecorderJobTest {

    @Test
    public void recordingIsSavedAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            Activity screen = StartApp.open(StartApp.run(app, 30000), "Recorder", 8000);
            View root = screen.getWindow().getDecorView();
            View record = root.findViewById(ViewIds.voicerecorder_recorder_action);

            record.performClick();
            // the shadow recorder writes no audio: the test stands in for the microphone
            Files.write(VoiceRecorderHelper.getRecordingFile(screen, "smingoTemp.m4a", false, false).toPath(), new byte[] {1, 2, 3});
            record.performClick();
            // Settling lets the list refresh before its adapter is read.
            StartApp.settle(screen, 3000);

            ListView list = root.findViewById(ViewIds.voicerecorder_list_listview);
            assertEquals(1, list.getAdapter().getCount());
            // The adapter's items are File objects; only the extension is checked, not the full
            // name.
            assertTrue(((File) list.getAdapter().getItem(0)).getName().endsWith(".m4a"));
        } finally {
            server.stop();
        }
    }
}
