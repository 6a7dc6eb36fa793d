package de.almelor.project.android.core.reportlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;

import de.almelor.project.android.R;
import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.database.FormContentItem;
import de.almelor.project.android.core.database.FormContentItemDao;
import de.almelor.project.android.core.start.StartApp;
import stub.backend.BackendServer;

/**
 * The report outbox: the report list's "+" opens its form; filled and saved while offline, the
 * report waits in the outbox (status 1); the app left, its stopped screen schedules the outbox job
 * (the report list keeps it cancelled while it is shown); online again, the job sends the report to
 * its form's save URL and it leaves the outbox. The toolbar's search narrows the list to the
 * matching reports; cleared, every report is listed again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ReportOutboxJobTest.InstalledApplication.class)
public class ReportOutboxJobTest {

    /** The app as installed on a device: its normal permission ACCESS_NETWORK_STATE is granted before it starts. */
    public static class InstalledApplication extends CoreApplication {
        @Override
        public void onCreate() {
            Shadows.shadowOf(this).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
            super.onCreate();
        }
    }

    @Test
    public void aReportSavedOfflineIsSentOnceOnline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            Activity screen = StartApp.open(StartApp.run(app, 30000), "Reports", 20000);
            screen.findViewById(R.id.fragment_fab).performClick();
            StartApp.settle(screen, 10000);
            View form = top(screen).getView();
            ((EditText) form.findViewWithTag("comment")).setText("Door broken");

            ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
            NetworkInfo network = connectivity.getActiveNetworkInfo();
            shadowOf(connectivity).setActiveNetworkInfo(null);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            form.findViewById(R.id.fragment_fab).performClick();
            StartApp.settle(screen, 5000);
            assertEquals(1, queued());
            assertTrue(server.getReceived().stream().noneMatch(r -> r.startsWith("POST /forms/inspection-save")));

            // the person leaves the app while offline
            StartApp.home(screen);
            StartApp.settle(screen, 5000);
            shadowOf(connectivity).setActiveNetworkInfo(network);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            StartApp.settle(screen, 10000);
            assertTrue(server.getReceived().toString(), server.getReceived().stream().anyMatch(r -> r.startsWith("POST /forms/inspection-save")));
            assertEquals(0, queued());
        } finally {
            server.stop();
        }
    }

    @Test
    public void clearedSearchListsEveryReportAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            Activity start = StartApp.run(app, 30000);
            // four sent reports of the inspection form on the device, newest first
            String[] titles = {"North gate", "South gate", "North fence", "North yard"};
            long now = System.currentTimeMillis() / 1000;
            for (int i = 0; i < titles.length; i++) {
                FormContentItem report = new FormContentItem();
                report.setId(100L + i);
                report.setIdentifier("report-" + i);
                report.setTitle(titles[i]);
                report.setStatus(3);
                report.setFormitemid(181L);
                report.setCreationtime(now - i);
                CoreApplication.getDaoSession().getFormContentItemDao().insert(report);
            }
            // the first opening only stores the form; the stored reports are listed from the next one
            Activity screen = StartApp.open(StartApp.open(start, "Reports", 20000), "Imprint", 20000);
            screen = StartApp.open(screen, "Reports", 20000);
            View root = screen.getWindow().getDecorView();
            assertNotNull(StartApp.find(root, R.id.row_reportlist_title, "South gate"));

            root.findViewById(R.id.fragment_menu_search_id).performClick();
            StartApp.settle(screen, 10000);
            EditText field = (EditText) root.findFocus();
            field.setText("North");
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            StartApp.settle(screen, 10000);
            assertNull(StartApp.find(root, R.id.row_reportlist_title, "South gate"));

            field.setText("");
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            StartApp.settle(screen, 10000);
            for (String title : titles) {
                assertNotNull(title, StartApp.find(root, R.id.row_reportlist_title, title));
            }
        } finally {
            server.stop();
        }
    }

    private static Fragment top(Activity screen) {
        List<Fragment> fragments = ((FragmentActivity) screen).getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    private static long queued() {
        return CoreApplication.getDaoSession().getFormContentItemDao().queryBuilder()
                .where(FormContentItemDao.Properties.Status.eq(1)).count();
    }
}
