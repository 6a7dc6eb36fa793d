/*
 * Defines the version 4 database schema for greenDAO. Static helpers create or drop every entity
 * table, and the nested open helpers run those helpers from SQLite's create and upgrade callbacks.
 * An instance registers each DAO class so it can hand out sessions. A caller opens the database
 * through an OpenHelper subclass, wraps the writable handle in a DaoMaster, then calls newSession
 * to reach the DAOs. The creation list, the drop list and the registration list name the same DAO
 * classes, and an added entity must go into all three, or its table or its DAO will be missing.
 */
package de.almelor.project.android.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 4): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both open helper constructors and to AbstractDaoMaster. SQLiteOpenHelper compares
     * it with the version stored in the database file, so raising it sends an existing database
     * through onUpgrade on its next open, and in DevOpenHelper that erases every table.
     */
    public static final int SCHEMA_VERSION = 4;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO issues its own CREATE TABLE, and greenDAO turns a true flag into IF NOT EXISTS.
        // With false, a table that already exists makes SQLite raise an error. No transaction is
        // opened here; when this runs from onCreate, the transaction SQLiteOpenHelper opens around
        // that callback covers it.
        AddressItemDao.createTable(db, ifNotExists);
        AppConfigurationDao.createTable(db, ifNotExists);
        AppInstanceDao.createTable(db, ifNotExists);
        AppStartDialogDao.createTable(db, ifNotExists);
        AppThemeDao.createTable(db, ifNotExists);
        CategoryItemDao.createTable(db, ifNotExists);
        ColorsDao.createTable(db, ifNotExists);
        ContentActionAssignmentDao.createTable(db, ifNotExists);
        ContentItemDao.createTable(db, ifNotExists);
        ContentMenuAssignmentDao.createTable(db, ifNotExists);
        ContentOptionAssignmentDao.createTable(db, ifNotExists);
        DMSConfigurationDao.createTable(db, ifNotExists);
        DashboardConfigurationDao.createTable(db, ifNotExists);
        DashboardContentItemDao.createTable(db, ifNotExists);
        DashboardGroupDao.createTable(db, ifNotExists);
        DashboardItemAssignmentDao.createTable(db, ifNotExists);
        DemoLoginUserDao.createTable(db, ifNotExists);
        ExternalAuthConfigurationItemDao.createTable(db, ifNotExists);
        FirstCallDao.createTable(db, ifNotExists);
        FormContentItemDao.createTable(db, ifNotExists);
        FormItemDao.createTable(db, ifNotExists);
        GeoLocationItemDao.createTable(db, ifNotExists);
        HeaderItemDao.createTable(db, ifNotExists);
        MediaItemDao.createTable(db, ifNotExists);
        NavigationContentAssignmentDao.createTable(db, ifNotExists);
        NavigationFormAssignmentDao.createTable(db, ifNotExists);
        NavigationItemDao.createTable(db, ifNotExists);
        NavigationOrganizationAssignmentDao.createTable(db, ifNotExists);
        NavigationSessionEventAssignmentDao.createTable(db, ifNotExists);
        NavigationTodoAssignmentDao.createTable(db, ifNotExists);
        NavigationUserAssignmentDao.createTable(db, ifNotExists);
        NavigationUserGroupAssignmentDao.createTable(db, ifNotExists);
        OrganizationActionAssignmentDao.createTable(db, ifNotExists);
        OrganizationInfoItemDao.createTable(db, ifNotExists);
        OrganizationItemDao.createTable(db, ifNotExists);
        OrganizationMenuAssignmentDao.createTable(db, ifNotExists);
        OrganizationOptionAssignmentDao.createTable(db, ifNotExists);
        PIMItemDao.createTable(db, ifNotExists);
        PIMItemAssignmentDao.createTable(db, ifNotExists);
        PIMItemRelationDao.createTable(db, ifNotExists);
        PIMItemRelationTypeDao.createTable(db, ifNotExists);
        PIMItemRelationTypeLanguageDao.createTable(db, ifNotExists);
        PIMLanguageItemDao.createTable(db, ifNotExists);
        PIMLanguageItemContentImageItemAssignmentDao.createTable(db, ifNotExists);
        PIMLanguageItemMediaItemAssignmentDao.createTable(db, ifNotExists);
        PIMWatchlistItemDao.createTable(db, ifNotExists);
        PasswordComplexityItemDao.createTable(db, ifNotExists);
        RoleItemDao.createTable(db, ifNotExists);
        SavedPIMWatchlistDao.createTable(db, ifNotExists);
        SavedPIMWatchlistItemDao.createTable(db, ifNotExists);
        SessionEventCategoryAssignmentDao.createTable(db, ifNotExists);
        SessionEventFeedbackAssignmentDao.createTable(db, ifNotExists);
        SessionEventItemDao.createTable(db, ifNotExists);
        SessionEventOptionAssignmentDao.createTable(db, ifNotExists);
        SessionEventRoleAssignmentDao.createTable(db, ifNotExists);
        SessionEventUserAssignmentDao.createTable(db, ifNotExists);
        SessionEventUserGroupAssignmentDao.createTable(db, ifNotExists);
        StringContentItemDao.createTable(db, ifNotExists);
        StringResourceItemDao.createTable(db, ifNotExists);
        TodoContentItemDao.createTable(db, ifNotExists);
        TodoItemDao.createTable(db, ifNotExists);
        URLEntryIDItemDao.createTable(db, ifNotExists);
        UserGroupItemDao.createTable(db, ifNotExists);
        UserItemDao.createTable(db, ifNotExists);
        UserUserGroupAssignmentDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there is harmless, which matters when
        // an older file lacks some tables; with false, a missing table raises an SQLite error.
        // Every stored row in these tables is lost.
        AddressItemDao.dropTable(db, ifExists);
        AppConfigurationDao.dropTable(db, ifExists);
        AppInstanceDao.dropTable(db, ifExists);
        AppStartDialogDao.dropTable(db, ifExists);
        AppThemeDao.dropTable(db, ifExists);
        CategoryItemDao.dropTable(db, ifExists);
        ColorsDao.dropTable(db, ifExists);
        ContentActionAssignmentDao.dropTable(db, ifExists);
        ContentItemDao.dropTable(db, ifExists);
        ContentMenuAssignmentDao.dropTable(db, ifExists);
        ContentOptionAssignmentDao.dropTable(db, ifExists);
        DMSConfigurationDao.dropTable(db, ifExists);
        DashboardConfigurationDao.dropTable(db, ifExists);
        DashboardContentItemDao.dropTable(db, ifExists);
        DashboardGroupDao.dropTable(db, ifExists);
        DashboardItemAssignmentDao.dropTable(db, ifExists);
        DemoLoginUserDao.dropTable(db, ifExists);
        ExternalAuthConfigurationItemDao.dropTable(db, ifExists);
        FirstCallDao.dropTable(db, ifExists);
        FormContentItemDao.dropTable(db, ifExists);
        FormItemDao.dropTable(db, ifExists);
        GeoLocationItemDao.dropTable(db, ifExists);
        HeaderItemDao.dropTable(db, ifExists);
        MediaItemDao.dropTable(db, ifExists);
        NavigationContentAssignmentDao.dropTable(db, ifExists);
        NavigationFormAssignmentDao.dropTable(db, ifExists);
        NavigationItemDao.dropTable(db, ifExists);
        NavigationOrganizationAssignmentDao.dropTable(db, ifExists);
        NavigationSessionEventAssignmentDao.dropTable(db, ifExists);
        NavigationTodoAssignmentDao.dropTable(db, ifExists);
        NavigationUserAssignmentDao.dropTable(db, ifExists);
        NavigationUserGroupAssignmentDao.dropTable(db, ifExists);
        OrganizationActionAssignmentDao.dropTable(db, ifExists);
        OrganizationInfoItemDao.dropTable(db, ifExists);
        OrganizationItemDao.dropTable(db, ifExists);
        OrganizationMenuAssignmentDao.dropTable(db, ifExists);
        OrganizationOptionAssignmentDao.dropTable(db, ifExists);
        PIMItemDao.dropTable(db, ifExists);
        PIMItemAssignmentDao.dropTable(db, ifExists);
        PIMItemRelationDao.dropTable(db, ifExists);
        PIMItemRelationTypeDao.dropTable(db, ifExists);
        PIMItemRelationTypeLanguageDao.dropTable(db, ifExists);
        PIMLanguageItemDao.dropTable(db, ifExists);
        PIMLanguageItemContentImageItemAssignmentDao.dropTable(db, ifExists);
        PIMLanguageItemMediaItemAssignmentDao.dropTable(db, ifExists);
        PIMWatchlistItemDao.dropTable(db, ifExists);
        PasswordComplexityItemDao.dropTable(db, ifExists);
        RoleItemDao.dropTable(db, ifExists);
        SavedPIMWatchlistDao.dropTable(db, ifExists);
        SavedPIMWatchlistItemDao.dropTable(db, ifExists);
        SessionEventCategoryAssignmentDao.dropTable(db, ifExists);
        SessionEventFeedbackAssignmentDao.dropTable(db, ifExists);
        SessionEventItemDao.dropTable(db, ifExists);
        SessionEventOptionAssignmentDao.dropTable(db, ifExists);
        SessionEventRoleAssignmentDao.dropTable(db, ifExists);
        SessionEventUserAssignmentDao.dropTable(db, ifExists);
        SessionEventUserGroupAssignmentDao.dropTable(db, ifExists);
        StringContentItemDao.dropTable(db, ifExists);
        StringResourceItemDao.dropTable(db, ifExists);
        TodoContentItemDao.dropTable(db, ifExists);
        TodoItemDao.dropTable(db, ifExists);
        URLEntryIDItemDao.dropTable(db, ifExists);
        UserGroupItemDao.dropTable(db, ifExists);
        UserItemDao.dropTable(db, ifExists);
        UserUserGroupAssignmentDao.dropTable(db, ifExists);
    }
    
    /**
     * Both constructors fix the version to SCHEMA_VERSION, so a caller cannot open the file with
     * another version. onCreate builds the full schema on a database file that has none. How an
     * older existing database is migrated is left to the subclass's onUpgrade.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // False fits here because SQLiteOpenHelper calls onCreate only when the file has no
            // schema yet. A leftover table then fails loudly instead of silently keeping an old
            // layout.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade and creates them again. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Any version change loses all data. For example, a file at version 3 opened with
            // SCHEMA_VERSION 4 has every table dropped, with ifExists true so absent tables do not
            // fail, and comes back empty.
            dropAllTables(db, true);
            // Reuses the base onCreate so the rebuilt schema matches a fresh install. The drop
            // must come first, because onCreate passes false and would fail on any table that
            // still exists.
            onCreate(db);
        }
    }

    /**
     * Wraps a raw Android handle in greenDAO's StandardDatabase adapter and delegates to the
     * Database constructor, so both construction paths register the same DAOs.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The version goes to AbstractDaoMaster first. Each registerDaoClass call then adds a
        // config for one DAO class to daoConfigMap, the map newSession hands to every session, so
        // a DAO left out here is absent from that map.
        super(db, SCHEMA_VERSION);
        registerDaoClass(AddressItemDao.class);
        registerDaoClass(AppConfigurationDao.class);
        registerDaoClass(AppInstanceDao.class);
        registerDaoClass(AppStartDialogDao.class);
        registerDaoClass(AppThemeDao.class);
        registerDaoClass(CategoryItemDao.class);
        registerDaoClass(ColorsDao.class);
        registerDaoClass(ContentActionAssignmentDao.class);
        registerDaoClass(ContentItemDao.class);
        registerDaoClass(ContentMenuAssignmentDao.class);
        registerDaoClass(ContentOptionAssignmentDao.class);
        registerDaoClass(DMSConfigurationDao.class);
        registerDaoClass(DashboardConfigurationDao.class);
        registerDaoClass(DashboardContentItemDao.class);
        registerDaoClass(DashboardGroupDao.class);
        registerDaoClass(DashboardItemAssignmentDao.class);
        registerDaoClass(DemoLoginUserDao.class);
        registerDaoClass(ExternalAuthConfigurationItemDao.class);
        registerDaoClass(FirstCallDao.class);
        registerDaoClass(FormContentItemDao.class);
        registerDaoClass(FormItemDao.class);
        registerDaoClass(GeoLocationItemDao.class);
        registerDaoClass(HeaderItemDao.class);
        registerDaoClass(MediaItemDao.class);
        registerDaoClass(NavigationContentAssignmentDao.class);
        registerDaoClass(NavigationFormAssignmentDao.class);
        registerDaoClass(NavigationItemDao.class);
        registerDaoClass(NavigationOrganizationAssignmentDao.class);
        registerDaoClass(NavigationSessionEventAssignmentDao.class);
        registerDaoClass(NavigationTodoAssignmentDao.class);
        registerDaoClass(NavigationUserAssignmentDao.class);
        registerDaoClass(NavigationUserGroupAssignmentDao.class);
        registerDaoClass(OrganizationActionAssignmentDao.class);
        registerDaoClass(OrganizationInfoItemDao.class);
        registerDaoClass(OrganizationItemDao.class);
        registerDaoClass(OrganizationMenuAssignmentDao.class);
        registerDaoClass(OrganizationOptionAssignmentDao.class);
        registerDaoClass(PIMItemDao.class);
        registerDaoClass(PIMItemAssignmentDao.class);
        registerDaoClass(PIMItemRelationDao.class);
        registerDaoClass(PIMItemRelationTypeDao.class);
        registerDaoClass(PIMItemRelationTypeLanguageDao.class);
        registerDaoClass(PIMLanguageItemDao.class);
        registerDaoClass(PIMLanguageItemContentImageItemAssignmentDao.class);
        registerDaoClass(PIMLanguageItemMediaItemAssignmentDao.class);
        registerDaoClass(PIMWatchlistItemDao.class);
        registerDaoClass(PasswordComplexityItemDao.class);
        registerDaoClass(RoleItemDao.class);
        registerDaoClass(SavedPIMWatchlistDao.class);
        registerDaoClass(SavedPIMWatchlistItemDao.class);
        registerDaoClass(SessionEventCategoryAssignmentDao.class);
        registerDaoClass(SessionEventFeedbackAssignmentDao.class);
        registerDaoClass(SessionEventItemDao.class);
        registerDaoClass(SessionEventOptionAssignmentDao.class);
        registerDaoClass(SessionEventRoleAssignmentDao.class);
        registerDaoClass(SessionEventUserAssignmentDao.class);
        registerDaoClass(SessionEventUserGroupAssignmentDao.class);
        registerDaoClass(StringContentItemDao.class);
        registerDaoClass(StringResourceItemDao.class);
        registerDaoClass(TodoContentItemDao.class);
        registerDaoClass(TodoItemDao.class);
        registerDaoClass(URLEntryIDItemDao.class);
        registerDaoClass(UserGroupItemDao.class);
        registerDaoClass(UserItemDao.class);
        registerDaoClass(UserUserGroupAssignmentDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // IdentityScopeType.Session caches entities per session, so loading the same row twice in
        // one session yields the same object. Every session shares this master's db handle and
        // daoConfigMap.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the identity scope, for example IdentityScopeType.None to get a
        // fresh object on every load instead of a cached one.
        return new DaoSession(db, type, daoConfigMap);
    }
    
    public static DaoSession newDevSession(Context context, String name) {
        // Each call builds a new DevOpenHelper and opens the database writable, so a schema
        // version change wipes all tables at this point. The helper is not kept, and each call
        // yields a new DaoMaster and a session with the default Session scope.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
}
