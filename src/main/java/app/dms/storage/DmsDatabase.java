/*
 * Opens the document database through a GreenDAO upgrade helper and keeps the DAO master, handing
 * out a fresh session for each request. It also owns one lazily created CompositeUploader. close
 * logs out that uploader's delegates before closing the database and the helper.
 */
package app.dms.storage;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteOpenHelper;

import app.config.StringIds;

import de.almelor.project.android.smingo_dms.database.DmsDaoMaster;
import de.almelor.project.android.smingo_dms.database.DmsDaoSession;
import de.almelor.project.android.smingo_dms.database.DmsUpgradeHelper;

import org.greenrobot.greendao.database.Database;

public class DmsDatabase {
    /* GreenDAO */
    private DmsUpgradeHelper openHelper;
    private Database database;
    /**
     * Built from the open database, and getSession derives a new session from it on every call.
     */
    private DmsDaoMaster daoSession;

    private CompositeUploader uploader;

    public DmsDatabase(Context context) {
        open(context);
    }

    /**
     * The file name carries a version string from resources. For example, a resource value of 5
     * gives so_dms_5.db.
     */
    private static String databaseName(Context context) {
        Resources resources = context.getResources();
        return String.format("so_dms_%s.db", resources.getString(StringIds.dmsstorage_db_version));
    }

    public CompositeUploader getUploader() {

        // The uploader is created on first use and then reused by this instance, including by
        // close.
        if (uploader == null) {
            uploader = new CompositeUploader();
        }
        return uploader;
    }

    /**
     * Returns null when open could not produce a database.
     */
    public DmsDaoSession getSession() {

        if (daoSession != null) {
            return daoSession.newSession();
        }
        return null;
    }

    public void open(Context context) {
        String name = databaseName(context);

        // Database
        openHelper = new DmsUpgradeHelper(context, name);
        database = openHelper.getWritableDb();

        // checkForUpdate runs on the writable database before the DAO master is built on it.
        openHelper.checkForUpdate(database);

        // session
        if (database != null) {
            daoSession = new DmsDaoMaster(database);
        }
    }

    /**
     * The delegates are logged out first, while the database is still open, and then the database
     * and the helper are closed.
     */
    public void close() {

        if (getUploader() != null) {
            getUploader().logout();
        }

        if (database != null) {
            database.close();
        }
        SQLiteOpenHelper helper = openHelper;
        if (helper != null) {
            helper.close();
        }
    }
}
