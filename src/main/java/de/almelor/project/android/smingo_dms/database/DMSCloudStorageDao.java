/*
 * Maps SyncRetryState objects to a one-column table through greenDAO's AbstractDao. createTable
 * and dropTable manage the schema, bindValues copies the id into insert or update statements, and
 * readKey and the readEntity overloads turn cursor rows back into objects. The only column is an
 * INTEGER PRIMARY KEY, which aliases SQLite's rowid, so a row inserted with a null id gets a
 * generated key that updateKeyAfterInsert writes back into the entity.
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
 * DAO for table "DMSCLOUD_STORAGE".
*/
public class DMSCloudStorageDao extends AbstractDao<SyncRetryState, Long> {

    public static final String TABLENAME = "DMSCLOUD_STORAGE";

    /**
     * Properties of entity SyncRetryState.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the cursor offset, and ordinal plus one is the statement bind index; "_id"
         * is the name used in SQL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public DMSCloudStorageDao(DaoConfig config) {
        super(config);
    }
    
    public DMSCloudStorageDao(DaoConfig config, DmsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DMSCLOUD_STORAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DMSCLOUD_STORAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SyncRetryState entity) {
        // AbstractDao reuses compiled statements, so clearing first stops a null id from keeping
        // the previous entity's value. An unbound parameter is NULL, which SQLite replaces with a
        // new rowid on insert.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SyncRetryState entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this DAO's columns start in the cursor row, so with offset 3 the id is
        // read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SyncRetryState readEntity(Cursor cursor, int offset) {
        SyncRetryState entity = new SyncRetryState( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SyncRetryState entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SyncRetryState entity, long rowId) {
        // Example: inserting an entity with a null id into a table whose largest rowid is 4
        // typically yields rowId 5, and that value becomes the entity's id here.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SyncRetryState entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SyncRetryState entity) {
        // Unlike getKey, this dereferences entity directly, so a null argument throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
