package app.media.list2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.base.event.FragmentConfig;
import app.res.ViewIds;
import app.ui.base.BaseActivity;

@RunWith(RobolectricTestRunner.class)
public class MediaListFragmentTest {

    /** A media list over rows in the media query's column order. */
    public static class ItemsFragment extends MediaListFragment {
        long opened = -1;

        @Override
        protected Cursor queryItems(Long folderId, String search, boolean searchByTags) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "title", "subtitle", "imageurl", "isFolder",
                    "url", "filehash", "filesize", "timestamp", "sortid", "parentID", "mimetype", "keywords",
                    "navigationItemID", "autoplay", "logurl", "readtimestamp", "detailsurl", "actiontimestamp"});
            cursor.addRow(new Object[]{4L, "Manual", "Edition 2", null, 0, "http://127.0.0.1:1/m.pdf", null, 2500000L,
                    0L, 1, null, "application/pdf", null, 0L, 0, null, 0L, null, 0L});
            cursor.addRow(new Object[]{9L, "Photos", null, null, 1, null, null, 0L,
                    0L, 2, null, null, null, 0L, 0, null, 0L, null, 0L});
            return cursor;
        }

        @Override protected void onItemAction(int id, long tag) { opened = tag; }
        @Override protected boolean isSearchable() { return false; }
        @Override protected boolean isMenuEnabled() { return false; }
        @Override protected void updateItemTags(long itemId, List<String> selectedTags) { }
        @Override protected boolean isToolbarEnabled() { return false; }
        @Override protected boolean isSwipeRefreshEnabled() { return false; }
        @Override protected void onRefresh() { }
    }

    public static class HostActivity extends BaseActivity {
        final ItemsFragment fragment = new ItemsFragment();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(app.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            setContentView(DEFAULT_ACTIVITY_LAYOUT);
            addFragment(new FragmentConfig(fragment));
        }
    }

    @Test
    public void listShowsItsItemsAndOpensTheTappedOne() {
        ItemsFragment fragment = Robolectric.buildActivity(HostActivity.class).setup().get().fragment;
        fragment.reloadAfterSelection();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup list = fragment.getView().findViewById(ViewIds.medialist_parallaxlist);
        assertEquals(2, list.getChildCount());
        View file = list.getChildAt(0);
        assertEquals("Manual", ((TextView) file.findViewById(ViewIds.row_medialist_title)).getText().toString());
        assertEquals("Edition 2", ((TextView) file.findViewById(ViewIds.row_medialist_subtitle)).getText().toString());
        assertEquals(View.VISIBLE, file.findViewById(ViewIds.row_medialist_filesize).getVisibility());
        // a folder shows no size
        View folder = list.getChildAt(1);
        assertEquals(View.GONE, folder.findViewById(ViewIds.row_medialist_filesize).getVisibility());

        folder.performClick();
        assertEquals(9L, fragment.opened);
    }
}
