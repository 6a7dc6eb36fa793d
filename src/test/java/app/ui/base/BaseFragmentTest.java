/*
 * Drives a BaseFragment subclass through a real Robolectric activity lifecycle and checks what the
 * base class sets up: a page id, a toolbar that becomes the action bar, and event-bus registration
 * that lasts until destroy. HostActivity creates the fragment as a field and adds it in onCreate,
 * so the test reads the same instance back from the controller after setup. ProbeFragment records
 * what reaches it in plain fields, the view-created callback and the code of the last
 * NetworkChangeEvent, and the test asserts on those fields.
 */
package app.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.base.BaseApplication;
import app.base.event.FragmentConfig;
import app.base.event.NetworkChangeEvent;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    public static class HostActivity extends BaseActivity {
        final ProbeFragment fragment = new ProbeFragment();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The AppCompat theme is set before super.onCreate, because AppCompat views need an
            // AppCompat theme when they are created.
            setTheme(app.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            setContentView(DEFAULT_ACTIVITY_LAYOUT);
            addFragment(new FragmentConfig(fragment));
        }
    }

    public static class ProbeFragment extends BaseFragment {
        /**
         * Both fields start at false and 0, so a networkCode of 0 cannot be told apart from no
         * event; that is why the test posts the nonzero code 1.
         */
        boolean viewCreated;
        int networkCode;

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            viewCreated = true;
        }

        @Subscribe
        public void onNetworkChangeEvent(NetworkChangeEvent event) {
            networkCode = event.getCode();
        }

        /**
         * The abstract hooks get the plainest answers. Note that the test still expects a toolbar
         * even though isToolbarEnabled returns false.
         */
        @Override protected ViewGroup getScrollableView() { return null; }
        @Override protected boolean isToolbarEnabled() { return false; }
        @Override protected boolean isSwipeRefreshEnabled() { return false; }
        @Override protected int getMenuResId() { return 0; }
        @Override protected void onRefresh() { }
    }

    @Test
    public void fragmentRunsItsLifecycleAndReceivesBusEvents() {
        // setup() runs create, start, postCreate, resume and visible, so the fragment is already
        // resumed when it returns.
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        ProbeFragment fragment = controller.get().fragment;

        assertTrue(fragment.isResumed());
        assertNotNull(fragment.pageId);
        assertNotNull(fragment.getToolbar());
        assertTrue(fragment.viewCreated);
        // the root fragment has no back arrow: its toolbar became the action bar
        assertNotNull(controller.get().getSupportActionBar());

        // The subscriber uses the default posting thread mode, so delivery happens on this thread
        // and networkCode is set by the time post returns.
        BaseApplication.getEventBus().post(new NetworkChangeEvent(1));
        assertEquals(1, fragment.networkCode);

        // Taking the activity to destroyed has to unregister the fragment from the shared static
        // bus; otherwise the bus would still hold it and deliver events to it.
        controller.pause().stop().destroy();
        assertFalse(BaseApplication.getEventBus().isRegistered(fragment));
    }
}
