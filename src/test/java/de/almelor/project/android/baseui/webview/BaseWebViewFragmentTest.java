/*
 * Hosts a BaseWebViewFragment in a BaseActivity and checks two things: that the URL named in its
 * arguments is loaded, and that ToggleEvents posted on the app's bus show and hide its loading
 * progress view. Robolectric builds the activity itself, so the arguments bundle travels through
 * the static arguments field from open into HostActivity.onCreate. open must therefore fill that
 * field before it builds the activity.
 */
package de.almelor.project.android.baseui.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;

import app.base.BaseApplication;
import app.base.event.FragmentConfig;
import app.base.event.ToggleEvent;
import app.res.colors.ViewIds;
import app.ui.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseWebViewFragmentTest {

    /**
     * Written by open just before the activity is built and read in onCreate.
     */
    static Bundle arguments;

    public static class HostActivity extends BaseActivity {
        final BaseWebViewFragment fragment = new BaseWebViewFragment();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(app.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            setContentView(DEFAULT_ACTIVITY_LAYOUT);
            // The arguments are set before the fragment is added, because a fragment whose state
            // has already been saved rejects setArguments.
            fragment.setArguments(arguments);
            addFragment(new FragmentConfig(fragment));
        }
    }

    private static BaseWebViewFragment open(String key, String value) {
        arguments = new Bundle();
        arguments.putString(key, value);
        return Robolectric.buildActivity(HostActivity.class).setup().get().fragment;
    }

    /** A web screen loads the page its arguments name; the page's loading events drive the progress bar. */
    @Test
    public void pageFromArgumentsLoadsAndShowsItsProgress() {
        BaseWebViewFragment fragment = open("SO_WebViewFragmentWebViewUrl", "example.org/page");

        assertEquals("http://example.org/page", shadowOf(fragment.webView).getLastLoadedUrl());
        View progress = fragment.getView().findViewById(ViewIds.sowebview_loadingprogress);
        // true must show the progress view, and false must hide it as GONE so that it also takes
        // no space.
        BaseApplication.getEventBus().post(new ToggleEvent(true));
        assertEquals(View.VISIBLE, progress.getVisibility());
        BaseApplication.getEventBus().post(new ToggleEvent(false));
        assertEquals(View.GONE, progress.getVisibility());
    }
}
