package app.dms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

import app.dms.storage.DmsDatabase;
import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.database.DMSConfiguration;
import de.almelor.project.android.core.database.DMSConfigurationDao;
import de.almelor.project.android.core.reportlist.ReportOutboxJobTest;
import de.almelor.project.android.core.start.StartApp;
import de.almelor.project.android.smingo_dms.database.DMSStorageFolderItemDao;
import de.almelor.project.android.smingo_dms.database.StorageFolderItem;
import stub.backend.BackendServer;
import stub.docstore.DocumentCloudServer;

/**
 * The background sync from the start: after the cloud login the "Documents" screen has the
 * configured folder; a file queued there for upload (as DocumentUploadTask queues one) is uploaded
 * once by DMSSyncService, which the job dispatcher starts when the screen is left; after the
 * configuration's auto-delete time its cloud copy is deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ReportOutboxJobTest.InstalledApplication.class)
public class DmsSyncJobTest {

    @Test
    public void leavingTheScreenUploadsAQueuedFileOnceAndItIsAutoDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File storage = new File(app.getCacheDir(), "docstore");
        DocumentCloudServer cloud = new DocumentCloudServer(storage);
        cloud.addUser("anna", "secret", "Inbox");
        // The cloud server's address goes through this property, and the finally block clears it
        // again.
        System.setProperty("docstore.server.url", cloud.start(0));
        BackendServer server = StartApp.startServer(app);
        try {
            // This logs in the same way DmsJobTest does, so the configured folder is listed before
            // the file is queued.
            Activity screen = DmsJobTest.logIn(StartApp.open(StartApp.run(app, 30000), "Documents", 20000), "secret");

            // queue a file in the configured folder, as DocumentUploadTask does before uploading
            DmsDatabase dms = new DmsDatabase(app);
            StorageFolderItem folder = dms.getSession().getFolderItemDao().queryBuilder()
                    .where(DMSStorageFolderItemDao.Properties.ParentItemId.eq("Inbox")).limit(1).unique();
            assertNotNull(folder);
            // A random uuid keeps the item id and the file name unique across runs.
            String uuid = UUID.randomUUID().toString();
            byte[] bytes = "queued letter".getBytes();
            // The queued file sits in the app's files directory under the item's uuid.
            Files.write(new File(app.getFilesDir(), uuid).toPath(), bytes);
            StorageFolderItem item = new StorageFolderItem(uuid);
            item.setName("Letter");
            item.setMimeType("application/pdf");
            item.setFileExtension("pdf");
            // The flags are 1 or 0: a file that is not deleted and not yet uploaded or processed,
            // which is what the sync picks up.
            item.setIsFile(1);
            item.setTimestamp(System.currentTimeMillis());
            item.setParentItemId(folder.getItemId());
            item.setFilesize((long) bytes.length);
            item.setIsDeletedLocally(0);
            item.setIsUploaded(0);
            item.setIsProcessed(0);
            dms.getSession().getFolderItemDao().insert(item);

            // leaving the screen schedules the sync job; the dispatcher starts DMSSyncService
            StartApp.open(screen, "Imprint", 20000);

            File[] stored = storage.listFiles((dir, name) -> name.endsWith(".pdf"));
            assertEquals(1, stored.length);
            // The cloud copy holds exactly the queued bytes.
            assertArrayEquals(bytes, Files.readAllBytes(stored[0].toPath()));
            // The item is marked as uploaded, so the sync does not send it again.
            assertEquals(Integer.valueOf(1), dms.getSession().getFolderItemDao().load(uuid).getIsUploaded());

            // once the configuration's auto-delete time has passed, the next start marks the file
            // deleted, and the Documents screen deletes its cloud copy
            DMSConfigurationDao configurations = CoreApplication.getDaoSession().getDMSConfigurationDao();
            DMSConfiguration documents = configurations.load(220L);
            documents.setAutodeletetime(1L);
            configurations.update(documents);
            StartApp.open(StartApp.run(app, 30000), "Documents", 20000);
            assertTrue(cloud.listDocuments("anna", folder.getItemId()).isEmpty());
        } finally {
            server.stop();
            cloud.stop();
            System.clearProperty("docstore.server.url");
        }
    }
}
