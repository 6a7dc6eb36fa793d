/*
 * Defines the database schema at version 3 over six DAO classes and hands out sessions bound to
 * it. The constructor registers each DAO class so that its config lands in daoConfigMap, which
 * newSession passes on to DmsDaoSession; a DAO left out here would have no config there.
 * createAllTables and dropAllTables walk the same six tables in the same order, and the nested
 * open helper runs createAllTables when a database file is first created.
 */
package de.almelor.project.android.smingo_dms.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DmsDaoMaster extends AbstractDaoMaster {

    public DmsDaoMaster(Database daoDatabase) {
        // The version 3 here must match the one DmsOpenHelper passes to the platform open helper,
        // which compares it with the stored file version to decide whether onUpgrade runs.
        super(daoDatabase, 3);
        registerDaoClass(DMSCloudStorageDao.class);
        registerDaoClass(DMSCloudStorageAccountDao.class);
        registerDaoClass(DMSProviderStorageAccountAssignmentDao.class);
        registerDaoClass(DMSStorageFileItemLocationDao.class);
        registerDaoClass(DMSStorageFolderItemDao.class);
        registerDaoClass(DMSStorageFolderItemAttributesDao.class);
    }

    public static void createAllTables(Database sQLiteDatabase, boolean ifNotExists) {
        DMSCloudStorageDao.createTable(sQLiteDatabase, ifNotExists);
        DMSCloudStorageAccountDao.createTable(sQLiteDatabase, ifNotExists);
        DMSProviderStorageAccountAssignmentDao.createTable(sQLiteDatabase, ifNotExists);
        DMSStorageFileItemLocationDao.createTable(sQLiteDatabase, ifNotExists);
        DMSStorageFolderItemDao.createTable(sQLiteDatabase, ifNotExists);
        DMSStorageFolderItemAttributesDao.createTable(sQLiteDatabase, ifNotExists);
    }

    public static void dropAllTables(Database sQLiteDatabase, boolean ifExists) {
        DMSCloudStorageDao.dropTable(sQLiteDatabase, ifExists);
        DMSCloudStorageAccountDao.dropTable(sQLiteDatabase, ifExists);
        DMSProviderStorageAccountAssignmentDao.dropTable(sQLiteDatabase, ifExists);
        DMSStorageFileItemLocationDao.dropTable(sQLiteDatabase, ifExists);
        DMSStorageFolderItemDao.dropTable(sQLiteDatabase, ifExists);
        DMSStorageFolderItemAttributesDao.dropTable(sQLiteDatabase, ifExists);
    }

    @Override
    public DmsDaoSession newSession() {
        // Without an argument the session uses a per-session identity scope, caching loaded
        // entities by key for as long as the session lives.
        return new DmsDaoSession(this.db, IdentityScopeType.Session, this.daoConfigMap);
    }

    @Override
    public DmsDaoSession newSession(IdentityScopeType type) {
        return new DmsDaoSession(this.db, type, this.daoConfigMap);
    }

    public static abstract class DmsOpenHelper extends DatabaseOpenHelper {
        public DmsOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, 3);
        }

        @Override
        public void onCreate(Database sQLiteDatabase) {
            Log.i("greenDAO", "Creating tables for schema version 3");
            // ifNotExists is false, so CREATE TABLE carries no IF NOT EXISTS and fails on a table
            // that already exists; in the shown code onCreate runs only for a fresh file or right
            // after dropAllTables.
            DmsDaoMaster.createAllTables(sQLiteDatabase, false);
        }
    }
}
