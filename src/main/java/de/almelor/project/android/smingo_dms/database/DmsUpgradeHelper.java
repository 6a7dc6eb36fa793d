/*
 * Opens the schema-3 database and migrates older files to it. onUpgrade applies ALTER TABLE steps
 * for versions 1 and 2 and otherwise drops and recreates every table through DmsDaoMaster.
 * isColumnExists and checkForUpdate let a column be added only when it is missing. The migration
 * steps run without such checks, so each must run at most once per file, because adding an
 * existing column or creating an existing table fails.
 */
package de.almelor.project.android.smingo_dms.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.Database;

public class DmsUpgradeHelper extends DmsDaoMaster.DmsOpenHelper {
    private static final String TAG = DmsUpgradeHelper.class.getSimpleName();

    public static boolean isColumnExists(Database db, String tableName, String columnName) {
        Cursor c = null;
        try {
            // LIMIT 0 returns no rows but still yields the column names; a missing table throws,
            // and that is reported as false.
            c = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            return c.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            return false;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    protected void upgradeAddDocumentColumns(Database db, int oldVersion, int newVersion) {
        Log.i(TAG, "Upgrading DB from ver. " + Integer.toString(oldVersion) + " to " + Integer.toString(newVersion) + " by alter tables");
        db.execSQL("ALTER TABLE DMSSTORAGE_FOLDER_ITEM ADD COLUMN " + DMSStorageFolderItemDao.Properties.DocumentType.columnName + " TEXT");
        db.execSQL("ALTER TABLE DMSSTORAGE_FOLDER_ITEM ADD COLUMN " + DMSStorageFolderItemDao.Properties.DateTimestamp.columnName + " TEXT");
        DMSStorageFolderItemAttributesDao.createTable(db, false);
    }

    protected void upgradeAddUploadColumns(Database db, int oldVersion, int newVersion) {
        Log.i(TAG, "Upgrading DB from ver. " + Integer.toString(oldVersion) + " to " + Integer.toString(newVersion) + " by alter tables");
        db.execSQL("ALTER TABLE DMSSTORAGE_FOLDER_ITEM ADD COLUMN " + DMSStorageFolderItemDao.Properties.UploadAuthorized.columnName + " INTEGER");
        db.execSQL("ALTER TABLE DMSSTORAGE_FOLDER_ITEM ADD COLUMN " + DMSStorageFolderItemDao.Properties.UploadTimestamp.columnName + " INTEGER");
        db.execSQL("ALTER TABLE DMSSTORAGE_FOLDER_ITEM ADD COLUMN " + DMSStorageFolderItemDao.Properties.LocationId.columnName + " TEXT");
        DMSStorageFileItemLocationDao.createTable(db, false);
    }

    public void checkForUpdate(Database db) {
        // Repeated calls add the column only once, because the ALTER runs only while the column is
        // absent.
        if (!isColumnExists(db, "DMSSTORAGE_FOLDER_ITEM", DMSStorageFolderItemDao.Properties.BackendSynchronized.columnName)) {
            db.execSQL("ALTER TABLE DMSSTORAGE_FOLDER_ITEM ADD COLUMN " + DMSStorageFolderItemDao.Properties.BackendSynchronized.columnName + " INTEGER");
        }
    }

    public DmsUpgradeHelper(Context context, String name) {
        // A null cursor factory makes the platform use its default cursor.
        super(context, name, null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The parent wraps the platform database as a greenDAO Database and calls
        // onCreate(Database), which creates all tables.
        super.onCreate(db);
    }

    // Versions 1 and 2 are migrated in place; any other version is recreated from scratch.
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Each branch brings the file to version 3: version 2 lacks only the upload columns and
        // the location table, while version 1 also lacks the document columns and the attributes
        // table, so the document step runs before the upload step.
        if (oldVersion == 2) {
            upgradeAddUploadColumns(db, oldVersion, newVersion);
        } else if (oldVersion == 1) {
            upgradeAddDocumentColumns(db, oldVersion, newVersion);
            upgradeAddUploadColumns(db, oldVersion, newVersion);
        } else {
            Log.i(TAG, "Upgrading DB from ver. " + Integer.toString(oldVersion) + " to " + Integer.toString(newVersion) + " by dropping all tables");
            DmsDaoMaster.dropAllTables(db, true);
            // db is a greenDAO Database here, so this resolves to DmsOpenHelper.onCreate(Database)
            // and recreates the tables just dropped.
            onCreate(db);
        }
    }
}
