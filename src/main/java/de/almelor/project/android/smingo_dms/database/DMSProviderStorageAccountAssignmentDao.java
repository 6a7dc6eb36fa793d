/*
 * Persists CloudCredentials objects as rows keyed by a text service key, through greenDAO's
 * AbstractDao. The Properties ordinals, the column order in createTable, the 1-based bind indexes
 * in both bindValues overloads and the cursor offsets in readKey and readEntity all describe the
 * same four columns, so a change to one has to be made in all of them. Because the key is text,
 * SQLite's generated rowid is never used as the key; updateKeyAfterInsert just returns the service
 * key the caller supplied.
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
 * DAO for table "DMSPROVIDER_STORAGE_ACCOUNT_ASSIGNMENT".
*/
public class DMSProviderStorageAccountAssignmentDao extends AbstractDao<CloudCredentials, String> {

    public static final String TABLENAME = "DMSPROVIDER_STORAGE_ACCOUNT_ASSIGNMENT";

    /**
     * Properties of entity CloudCredentials.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument, true, marks this as the primary key, and getKey, hasKey and readKey
         * all work on this column.
         */
        public final static Property ServiceKey = new Property(0, String.class, "serviceKey", true, "SERVICE_KEY");
        public final static Property ProviderSpecificUserId = new Property(1, String.class, "providerSpecificUserId", false, "PROVIDER_SPECIFIC_USER_ID");
        public final static Property StoredValues = new Property(2, String.class, "storedValues", false, "STORED_VALUES");
        /**
         * The Java constant is spelled CloudStorageAccountID while the entity property is
         * cloudStorageAccountId, so query code must use the constant name exactly as written.
         */
        public final static Property CloudStorageAccountID = new Property(3, String.class, "cloudStorageAccountId", false, "CLOUD_STORAGE_ACCOUNT_ID");
    }

    public DMSProviderStorageAccountAssignmentDao(DaoConfig config) {
        super(config);
    }
    
    public DMSProviderStorageAccountAssignmentDao(DaoConfig config, DmsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only SERVICE_KEY carries a constraint. The other three TEXT columns accept NULL, which
        // bindValues produces for any null field.
        db.execSQL("CREATE TABLE " + constraint + "\"DMSPROVIDER_STORAGE_ACCOUNT_ASSIGNMENT\" (" + //
                "\"SERVICE_KEY\" TEXT PRIMARY KEY ," + // 0: serviceKey
                "\"PROVIDER_SPECIFIC_USER_ID\" TEXT," + // 1: providerSpecificUserId
                "\"STORED_VALUES\" TEXT," + // 2: storedValues
                "\"CLOUD_STORAGE_ACCOUNT_ID\" TEXT);"); // 3: cloudStorageAccountId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DMSPROVIDER_STORAGE_ACCOUNT_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CloudCredentials entity) {
        // The statement is reused between entities, so clearing it matters: a field left unbound
        // then reads as NULL instead of as the previous entity's value.
        stmt.clearBindings();
 
        String serviceKey = entity.getServiceKey();
        if (serviceKey != null) {
            stmt.bindString(1, serviceKey);
        }
 
        String providerSpecificUserId = entity.getProviderSpecificUserId();
        if (providerSpecificUserId != null) {
            stmt.bindString(2, providerSpecificUserId);
        }
 
        String storedValues = entity.getStoredValues();
        if (storedValues != null) {
            stmt.bindString(3, storedValues);
        }
 
        String cloudStorageAccountId = entity.getCloudStorageAccountId();
        if (cloudStorageAccountId != null) {
            stmt.bindString(4, cloudStorageAccountId);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does. AbstractDao calls whichever overload
     * matches the statement type it holds, so both must use the same indexes for the same fields.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CloudCredentials entity) {
        stmt.clearBindings();
 
        String serviceKey = entity.getServiceKey();
        if (serviceKey != null) {
            stmt.bindString(1, serviceKey);
        }
 
        String providerSpecificUserId = entity.getProviderSpecificUserId();
        if (providerSpecificUserId != null) {
            stmt.bindString(2, providerSpecificUserId);
        }
 
        String storedValues = entity.getStoredValues();
        if (storedValues != null) {
            stmt.bindString(3, storedValues);
        }
 
        String cloudStorageAccountId = entity.getCloudStorageAccountId();
        if (cloudStorageAccountId != null) {
            stmt.bindString(4, cloudStorageAccountId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // With offset 0 the service key is column 0; with offset 4 it would be column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public CloudCredentials readEntity(Cursor cursor, int offset) {
        CloudCredentials entity = new CloudCredentials( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // serviceKey
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // providerSpecificUserId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // storedValues
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // cloudStorageAccountId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CloudCredentials entity, int offset) {
        entity.setServiceKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProviderSpecificUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStoredValues(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCloudStorageAccountId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /**
     * rowId is ignored because rows are found by SERVICE_KEY. The key is whatever the entity
     * carried before insert, so an entity inserted with a null service key keeps a null key.
     */
    @Override
    protected final String updateKeyAfterInsert(CloudCredentials entity, long rowId) {
        return entity.getServiceKey();
    }
    
    @Override
    public String getKey(CloudCredentials entity) {
        if(entity != null) {
            return entity.getServiceKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CloudCredentials entity) {
        // Dereferences entity without a null check, unlike getKey, so a null argument throws
        // NullPointerException.
        return entity.getServiceKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
