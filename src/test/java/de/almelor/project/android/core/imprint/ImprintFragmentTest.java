package de.almelor.project.android.core.imprint;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import de.almelor.project.android.core.database.DaoMaster;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.request.ServiceRequest;

import app.base.BaseApplication;
import app.base.event.FragmentConfig;
import app.base.prefs.ServiceCallback;
import app.net.okhttp.DefaultHttpResponse;
import app.ui.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ImprintFragmentTest {

    /** The imprint of a navigation item without a stored row: the entry is given in place of the database's. */
    public static class PageFragment extends ImprintFragment {
        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            navigationItem = new NavigationItem();
        }
    }

    public static class HostActivity extends BaseActivity {
        final PageFragment fragment = new PageFragment();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(app.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            setContentView(DEFAULT_ACTIVITY_LAYOUT);
            addFragment(new FragmentConfig(fragment));
        }
    }

    /** The static page's HTML from the server (operation 10) is shown in the page's web view. */
    @Test
    public void pageFromTheServerIsShown() throws Exception {
        // the app's settings and database (in memory), as the application sets them up
        Field prefs = BaseApplication.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, new ServiceCallback(RuntimeEnvironment.getApplication()));
        Field master = de.almelor.project.android.core.BaseApplication.class.getDeclaredField("daoMaster");
        master.setAccessible(true);
        master.set(null, new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), null).getWritableDb()));
        PageFragment fragment = Robolectric.buildActivity(HostActivity.class).setup().get().fragment;

        DefaultHttpResponse response = new DefaultHttpResponse();
        response.setJSONOperation(ServiceRequest.getOp10("http://localhost/content/imprint.html"));
        response.setByteArray("<h1>Imprint</h1><p>Example Ltd.</p>".getBytes(StandardCharsets.UTF_8));
        BaseApplication.getEventBus().post(response);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(fragment.webView.getHtmlContent().contains("<body><h1>Imprint</h1><p>Example Ltd.</p></body>"));
    }
}
