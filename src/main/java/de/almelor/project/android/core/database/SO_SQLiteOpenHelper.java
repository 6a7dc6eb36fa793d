package de.almelor.project.android.core.database;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the app's database at DaoMaster's schema version. An older schema is rebuilt: the content
 * is only a copy of what the server sends, so it is loaded again after the reset.
 */
public class SO_SQLiteOpenHelper extends DaoMaster.OpenHelper {

    public SO_SQLiteOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Every upgrade drops all tables, so all stored rows are lost whatever the old version
        // was.
        resetDatabase(db, oldVersion, newVersion);
    }

    /** Drops every table and creates the current schema. */
    public void resetDatabase(Database db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Resetting schema from version " + oldVersion + " to " + newVersion);
        // Drop comes first, because createAllTables with false uses plain CREATE TABLE and fails
        // on a table that still exists.
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, false);
    }

    /** Empties every table, keeping the schema. */
    public void cleanAllTables(Database db) {
        // Rows are deleted through each DAO, so the tables and schema stay.
        DaoSession session = new DaoMaster(db).newSession();
        for (org.greenrobot.greendao.AbstractDao<?, ?> dao : session.getAllDaos()) {
            dao.deleteAll();
        }
    }

    /**
     * Removes the stored users and their assignments when another user logs in; with
     * withUserGroups the user groups and their assignments go too.
     */
    public void deleteTablesForUserChange(boolean withUserGroups) {
        // getWritableDb opens the database and may create or upgrade it on first use.
        DaoSession session = new DaoMaster(getWritableDb()).newSession();
        session.getUserItemDao().deleteAll();
        session.getUserUserGroupAssignmentDao().deleteAll();
        session.getNavigationUserAssignmentDao().deleteAll();
        session.getSessionEventUserAssignmentDao().deleteAll();
        // With withUserGroups false, the user group tables and their assignments keep their rows.
        if (withUserGroups) {
            session.getUserGroupItemDao().deleteAll();
            session.getNavigationUserGroupAssignmentDao().deleteAll();
            session.getSessionEventUserGroupAssignmentDao().deleteAll();
        }
    }
}
