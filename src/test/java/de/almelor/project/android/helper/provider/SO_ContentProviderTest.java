/*
 * Exercises the share content provider through the application's ContentResolver. A file in the
 * files directory is given a display name and reached by the URI from buildShareUri, and the
 * resolver's type, metadata query and stream read are checked. A URI for a file that was never
 * written must fail to open.
 */
package de.almelor.project.android.helper.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SO_ContentProviderTest {

    @Test
    public void sharesAFileUnderItsDisplayName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "a1b2c3.pdf");
        Files.write(file.toPath(), "scan".getBytes(StandardCharsets.UTF_8));
        // The display name is keyed by the file's own name, so the query is expected to report
        // "Invoice.pdf" rather than "a1b2c3.pdf".
        SO_ContentProvider.addDisplayName(file.getName(), "Invoice.pdf");

        Uri uri = SO_ContentProvider.buildShareUri(app.getPackageName(), file.getAbsolutePath());

        // The MIME type is expected to follow the file's ".pdf" extension.
        assertEquals("application/pdf", app.getContentResolver().getType(uri));
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Invoice.pdf", cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)));
            // The size is the byte count of "scan" in UTF-8, which is four.
            assertEquals(4, cursor.getLong(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_SIZE)));
        }
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertEquals("scan", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test(expected = FileNotFoundException.class)
    public void refusesAMissingFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Nothing is written to "gone.pdf", so this URI points at no file on disk.
        Uri uri = SO_ContentProvider.buildShareUri(app.getPackageName(), new File(app.getFilesDir(), "gone.pdf").getAbsolutePath());

        app.getContentResolver().openInputStream(uri);
    }
}
