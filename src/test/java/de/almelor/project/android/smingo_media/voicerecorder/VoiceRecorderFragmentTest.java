package de.almelor.project.android.smingo_media.voicerecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import app.base.event.FragmentConfig;
import app.res.ViewIds;
import app.ui.base.BaseActivity;

@RunWith(RobolectricTestRunner.class)
public class VoiceRecorderFragmentTest {

    public static class HostActivity extends BaseActivity {
        final VoiceRecorderFragment fragment = new VoiceRecorderFragment();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(app.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            setContentView(DEFAULT_ACTIVITY_LAYOUT);
            addFragment(new FragmentConfig(fragment));
        }
    }

    @Test
    public void recordingIsSavedAndListed() throws Exception {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        View root = activity.fragment.getView();
        View record = root.findViewById(ViewIds.voicerecorder_recorder_action);

        record.performClick();
        // the shadow recorder writes no audio: the test stands in for the microphone
        Files.write(VoiceRecorderHelper.getRecordingFile(activity, "smingoTemp.m4a", false, false).toPath(), new byte[] {1, 2, 3});
        record.performClick();

        ListView list = root.findViewById(ViewIds.voicerecorder_list_listview);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(((File) list.getAdapter().getItem(0)).getName().endsWith(".m4a"));
    }
}
