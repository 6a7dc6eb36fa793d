package app.dms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;

import app.dms.storage.DmsDatabase;
import de.almelor.project.android.R;
import de.almelor.project.android.core.start.StartApp;
import de.almelor.project.android.core.webview.Views;
import de.almelor.project.android.smingo_dms.database.CloudStorageAccount;
import de.almelor.project.android.smingo_dms.database.DMSStorageFolderItemDao;
import de.almelor.project.android.smingo_dms.database.StorageFolderItem;
import stub.backend.BackendServer;
import stub.docstore.DocumentCloudServer;

/**
 * The document job from the start (drawer item "Documents", navigation type dms): the screen asks
 * for the document cloud login (a wrong password is refused on it), lists the configured folder
 * right after the login, and a photo taken with the camera is uploaded into it and listed. A folder
 * whose documents go on to a provider ("Insurance") first asks for the provider's form.
 */
@RunWith(RobolectricTestRunner.class)
public class DmsJobTest {

    @Test
    public void logsInListsTheFolderAndUploadsAPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File storage = new File(app.getCacheDir(), "docstore");
        DocumentCloudServer cloud = new DocumentCloudServer(storage);
        cloud.addUser("anna", "secret", "Inbox");
        System.setProperty("docstore.server.url", cloud.start(0));
        BackendServer server = StartApp.startServer(app);
        try {
            // a wrong password is refused on the login screen that asked
            Activity screen = logIn(StartApp.open(StartApp.run(app, 30000), "Documents", 20000), "wrong");
            Dialog refusal = ShadowDialog.getLatestDialog();
            assertNotNull(StartApp.find(refusal.getWindow().getDecorView(), 0, "Wrong username or password"));
            refusal.dismiss();

            // the right one closes it, and the configured cloud folder is looked up and listed
            screen = logIn(screen, "secret");
            assertTrue(server.getReceived().stream().anyMatch(r -> r.startsWith("POST /auth/login\nencryptedValue=")));
            assertNull(screen.findViewById(R.id.cloudstorage_login_username));

            // + takes a photo (the only input type configured) with the camera app
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
            ComponentName camera = new ComponentName("camera.app", "camera.app.Capture");
            IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
            capture.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
            screen.findViewById(R.id.fragment_fab).performClick();
            ShadowActivity.IntentForResult shot;
            do {
                shot = shadowOf(screen).getNextStartedActivityForResult();
            } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(shot.intent.getAction()));
            Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // the screen is paused while the camera is in front and gets the photo when it comes back
            new Instrumentation().callActivityOnPause(screen);
            shadowOf(screen).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
            ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performResume",
                    ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "camera"));
            screen = StartApp.settle(screen, 20000);

            assertNotNull(StartApp.find(screen.getWindow().getDecorView(), R.id.row_medialist_title, "Photo"));
            String[] stored = storage.list((dir, name) -> name.endsWith(".jpg"));
            assertEquals(1, stored.length);
            // the cloud got it as Photo.jpg: its name without the extension is the shown one
            StorageFolderItem photo = new DmsDatabase(app).getSession().getFolderItemDao().queryBuilder()
                    .where(DMSStorageFolderItemDao.Properties.Name.eq("Photo")).limit(1).unique();
            assertTrue(cloud.listDocuments("anna", photo.getParentItemId()).containsValue("Photo"));
        } finally {
            server.stop();
            cloud.stop();
            System.clearProperty("docstore.server.url");
        }
    }

    @Test
    public void aProvidersFormIsSentOnlyWithItsFieldsFilled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DocumentCloudServer cloud = new DocumentCloudServer(new File(app.getCacheDir(), "docstore"));
        cloud.addUser("anna", "secret", "Insurance");
        cloud.addProvider("insurer-docs", "insurer", "Insurer", "Insurance number", "Paper mail:6");
        System.setProperty("docstore.server.url", cloud.start(0));
        BackendServer server = StartApp.startServer(app);
        try {
            // after the login, the folder of "Insurance" goes on to a provider: its form is shown
            Activity screen = logIn(StartApp.open(StartApp.run(app, 30000), "Insurance", 20000), "secret");
            List<Fragment> shown = ((FragmentActivity) screen).getSupportFragmentManager().getFragments();
            View form = shown.get(shown.size() - 1).getView();
            form.findViewById(R.id.fragment_fab).performClick();
            StartApp.settle(screen, 3000);
            assertNull(cloud.getSubscription("anna", "insurer-docs"));

            ((EditText) form.findViewById(R.id.section_edit_text_entry)).setText("A123");
            // the switch the user turns on is sent on
            StartApp.find(form, 0, "Paper mail").performClick();
            form.findViewById(R.id.fragment_fab).performClick();
            StartApp.settle(screen, 5000);
            assertEquals("{\"Insurance number\":\"A123\",\"Paper mail\":\"true\"}", cloud.getSubscription("anna", "insurer-docs"));
        } finally {
            server.stop();
            cloud.stop();
            System.clearProperty("docstore.server.url");
        }
    }

    @Test
    public void aDocumentIsListedOnceBesideASecondStoredAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DocumentCloudServer cloud = new DocumentCloudServer(new File(app.getCacheDir(), "docstore"));
        cloud.addUser("anna", "secret", "Inbox");
        System.setProperty("docstore.server.url", cloud.start(0));
        BackendServer server = StartApp.startServer(app);
        try {
            Activity screen = logIn(StartApp.open(StartApp.run(app, 30000), "Documents", 20000), "secret");
            // beside the cloud account, the one the mail service (storage type 3) stores for the app
            // user; and a document of the folder that is not uploaded yet
            DmsDatabase dms = new DmsDatabase(app);
            dms.getSession().getCloudStorageAccountDao().insert(new CloudStorageAccount("42", "anna", null, 3));
            StorageFolderItem folder = dms.getSession().getFolderItemDao().queryBuilder()
                    .where(DMSStorageFolderItemDao.Properties.ParentItemId.eq("Inbox")).limit(1).unique();
            StorageFolderItem letter = new StorageFolderItem(UUID.randomUUID().toString());
            letter.setName("Letter");
            letter.setIsFile(1);
            letter.setTimestamp(System.currentTimeMillis());
            letter.setParentItemId(folder.getItemId());
            letter.setIsDeletedLocally(0);
            letter.setIsUploaded(0);
            letter.setIsProcessed(0);
            dms.getSession().getFolderItemDao().insert(letter);

            // after a restart the folder lists it once
            screen = StartApp.open(StartApp.run(app, 30000), "Documents", 20000);
            assertEquals(1, Views.all(screen.getWindow().getDecorView(), TextView.class).stream()
                    .filter(v -> v.getId() == R.id.row_medialist_title && "Letter".contentEquals(v.getText())).count());
        } finally {
            server.stop();
            cloud.stop();
            System.clearProperty("docstore.server.url");
        }
    }

    /** On the cloud login screen, anna signs in with this password (DmsSyncJobTest starts the same way). */
    static Activity logIn(Activity screen, String password) throws Exception {
        ((EditText) screen.findViewById(R.id.cloudstorage_login_username)).setText("anna");
        ((EditText) screen.findViewById(R.id.cloudstorage_login_password)).setText(password);
        screen.findViewById(R.id.cloudstorage_login_loginbutton).performClick();
        return StartApp.settle(screen, 20000);
    }
}
