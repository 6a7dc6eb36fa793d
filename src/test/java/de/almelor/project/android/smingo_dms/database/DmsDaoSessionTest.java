/*
 * Checks the upgrade from schema version 2 to 3. It opens a database through DmsUpgradeHelper,
 * drops both tables, and recreates the folder table with only its UUID key as a version-2 shape.
 * It then runs onUpgrade and expects the upload timestamp column and the location label column to
 * exist.
 */
package de.almelor.project.android.smingo_dms.database;

import static org.junit.Assert.assertTrue;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DmsDaoSessionTest {

    @Test
    public void upgradeFromVersionTwoAddsTheUploadColumns() {
        Database db = new DmsUpgradeHelper(RuntimeEnvironment.getApplication(), "dms-upgrade").getWritableDb();
        DMSStorageFolderItemDao.dropTable(db, false);
        DMSStorageFileItemLocationDao.dropTable(db, false);
        // The folder table keeps only its key, so any other column present afterwards must have
        // been added by the upgrade.
        db.execSQL("CREATE TABLE DMSSTORAGE_FOLDER_ITEM (UUID TEXT PRIMARY KEY)");

        new DmsUpgradeHelper(RuntimeEnvironment.getApplication(), "dms-upgrade").onUpgrade(db, 2, 3);

        assertTrue(DmsUpgradeHelper.isColumnExists(db, "DMSSTORAGE_FOLDER_ITEM", DMSStorageFolderItemDao.Properties.UploadTimestamp.columnName));
        assertTrue(DmsUpgradeHelper.isColumnExists(db, DMSStorageFileItemLocationDao.TABLENAME, DMSStorageFileItemLocationDao.Properties.Label.columnName));
    }
}
