package de.almelor.project.android.core.reportlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.database.FormContentItem;
import de.almelor.project.android.core.database.FormContentItemDao;
import de.almelor.project.android.core.database.FormItem;
import de.almelor.project.android.core.start.StartApp;
import de.almelor.project.android.helper.FileHelper;
import stub.backend.BackendServer;

/**
 * The report outbox: a form queued locally (status 1) is sent by the background job (DMSSyncService,
 * run through the job dispatcher) to its form's save URL and leaves the queue.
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
    public void aQueuedReportIsSentByTheBackgroundJob() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            android.app.Activity host = StartApp.run(app, 30000);
            FormItem form = new FormItem(181L);
            form.setSaveurl("http://localhost:8370/forms/inspection-save");
            form.setTimestamp(1L);
            CoreApplication.getDaoSession().getFormItemDao().insertOrReplace(form);
            FormContentItem queued = new FormContentItem();
            queued.setId(-1L);
            queued.setIdentifier("q1");
            queued.setFormitemid(181L);
            queued.setStatus(1);
            CoreApplication.getDaoSession().getFormContentItemDao().insert(queued);
            FileHelper.writeInternalFile("{\"comment\":\"queued\"}", "q1_attrs.acc", app);

            StartApp.settle(StartApp.open(host, "Reports", 20000), 10000);

            assertTrue(server.getReceived().toString(), String.join("", server.getReceived()).contains("POST /forms/inspection-save"));
            assertEquals(0, CoreApplication.getDaoSession().getFormContentItemDao().queryBuilder()
                    .where(FormContentItemDao.Properties.Status.eq(1)).count());
        } finally {
            server.stop();
        }
    }
}
