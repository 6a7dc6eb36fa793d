/*
 * Maps CloudStorageAccount objects onto four columns of one SQLite table keyed by the account id
 * string, using greenDAO's AbstractDao. Each Properties index is also the cursor offset in
 * readEntity, and it is one less than the bind position in bindValues. attachEntity hands the
 * session to each attached entity so that its delete, refresh and update work.
 */
package de.almelor.project.android.smingo_dms.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "DMSCLOUD_STORAGE_ACCOUNT".
*/
public class DMSCloudStorageAccountDao extends AbstractDao<CloudStorageAccount, String> {

    public static final String TABLENAME = "DMSCLOUD_STORAGE_ACCOUNT";

    /**
     * Properties of entity CloudStorageAccount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks ACCOUNT_ID as the primary key. Index 0 must stay in step with
         * createTable, bindValues and readEntity.
         */
        public final static Property AccountID = new Property(0, String.class, "accountId", true, "ACCOUNT_ID");
        public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property ProviderType = new Property(2, String.class, "providerType", false, "PROVIDER_TYPE");
        public final static Property CloudStorageIdentifier = new Property(3, Integer.class, "cloudStorageIdentifier", false, "CLOUD_STORAGE_IDENTIFIER");
    }

    /**
     * Null when the one-argument constructor is used. attachEntity then passes null, so the
     * entity's delete, refresh and update throw DaoException.
     */
    private DmsDaoSession daoSession;

    public DMSCloudStorageAccountDao(DaoConfig config) {
        super(config);
    }
    
    public DMSCloudStorageAccountDao(DaoConfig config, DmsDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so running it on an
        // existing database changes nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ACCOUNT_ID is a TEXT primary key rather than INTEGER, so SQLite does not alias it to the
        // row id. Without NOT NULL, SQLite also accepts a null key here.
        db.execSQL("CREATE TABLE " + constraint + "\"DMSCLOUD_STORAGE_ACCOUNT\" (" + //
                "\"ACCOUNT_ID\" TEXT PRIMARY KEY ," + // 0: accountId
                "\"USERNAME\" TEXT," + // 1: username
                "\"PROVIDER_TYPE\" TEXT," + // 2: providerType
                "\"CLOUD_STORAGE_IDENTIFIER\" INTEGER);"); // 3: cloudStorageIdentifier
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DMSCLOUD_STORAGE_ACCOUNT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CloudStorageAccount entity) {
        // Clearing first matters because a null field is skipped rather than bound, and it must
        // not keep the previous entity's value in a reused statement.
        stmt.clearBindings();
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            // Bind positions are 1-based, so column index 0 binds at position 1.
            stmt.bindString(1, accountId);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
 
        String providerType = entity.getProviderType();
        if (providerType != null) {
            stmt.bindString(3, providerType);
        }
 
        Integer cloudStorageIdentifier = entity.getCloudStorageIdentifier();
        if (cloudStorageIdentifier != null) {
            stmt.bindLong(4, cloudStorageIdentifier);
        }
    }

    /**
     * Same binding for Android's SQLiteStatement; any change to one overload must also be made in
     * the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CloudStorageAccount entity) {
        stmt.clearBindings();
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(1, accountId);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
 
        String providerType = entity.getProviderType();
        if (providerType != null) {
            stmt.bindString(3, providerType);
        }
 
        Integer cloudStorageIdentifier = entity.getCloudStorageIdentifier();
        if (cloudStorageIdentifier != null) {
            stmt.bindLong(4, cloudStorageIdentifier);
        }
    }

    @Override
    protected final void attachEntity(CloudStorageAccount entity) {
        super.attachEntity(entity);
        // After the superclass registers the entity, the entity receives the session, which
        // enables its own delete, refresh and update.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset shifts every column read, so the key is found even when this table's columns do
        // not start at cursor index 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public CloudStorageAccount readEntity(Cursor cursor, int offset) {
        // Each column is read as null when the cursor holds SQL NULL. A missing identifier
        // therefore stays null instead of becoming 0 from getInt.
        CloudStorageAccount entity = new CloudStorageAccount( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // accountId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // username
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // providerType
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // cloudStorageIdentifier
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CloudStorageAccount entity, int offset) {
        // Overwrites all four fields of an existing object in place, which lets an entity be
        // reloaded without creating a new instance.
        entity.setAccountId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProviderType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCloudStorageIdentifier(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    @Override
    protected final String updateKeyAfterInsert(CloudStorageAccount entity, long rowId) {
        return entity.getAccountId();
    }
    
    @Override
    public String getKey(CloudStorageAccount entity) {
        // A null entity gives a null key rather than an exception, whereas hasKey would throw
        // NullPointerException for it.
        if(entity != null) {
            return entity.getAccountId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CloudStorageAccount entity) {
        return entity.getAccountId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True allows rows of this table to be updated, both through the DAO and through the
        // entity's update.
        return true;
    }
}
