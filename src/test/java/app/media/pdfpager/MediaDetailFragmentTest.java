package app.media.pdfpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.base.event.FragmentConfig;
import app.res.ViewIds;
import app.ui.base.BaseActivity;
import de.almelor.project.android.smingo_media.gson.SO_MediaItem;
import de.almelor.project.android.smingo_media.progress.DownloadButton;

@RunWith(RobolectricTestRunner.class)
public class MediaDetailFragmentTest {

    static SO_MediaItem item(long id, String title) {
        return new SO_MediaItem(id, 0L, title, null, null, 0, null, null, null, null,
                "http://127.0.0.1:1/media/" + id + ".zip", "application/zip", null, 10L, 0, null, null, 0, 0);
    }

    public static class HostActivity extends BaseActivity {
        final MediaDetailFragment fragment = new MediaDetailFragment();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(app.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            setContentView(DEFAULT_ACTIVITY_LAYOUT);
            fragment.setItems(Arrays.<MediaItem2>asList(item(1, "First"), item(2, "Second")));
            fragment.setStartPosition(1);
            addFragment(new FragmentConfig(fragment));
        }
    }

    @Test
    public void selectedItemOpensInThePager() throws Exception {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        MediaDetailFragment fragment = activity.fragment;
        // the adapter is built on a worker thread and attached on the main thread
        for (int i = 0; i < 100 && fragment.pagerAdapter == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, fragment.viewPager.getAdapter().getCount());
        assertEquals(1, fragment.viewPager.getCurrentItem());
        // a file not stored yet shows its Load button, which carries the item
        View page = fragment.viewPager.findViewWithTag(1);
        DownloadButton load = page.findViewById(ViewIds.fragment_mediadetail_button_id);
        assertSame(fragment.items.get(1), load.getTag());
    }
}
