/*
 * Maps FolderItemAttributes objects, each a row of name, key, value and type strings, to a table
 * through greenDAO's AbstractDao. The key is an INTEGER PRIMARY KEY column named _id, which
 * aliases SQLite's rowid. New rows can therefore be inserted with a null rowId and receive a
 * generated number, which updateKeyAfterInsert copies back into the entity. Columns travel in one
 * fixed order through createTable, the bind indexes, the cursor offsets and the Properties
 * ordinals.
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
 * DAO for table "DMSSTORAGE_FOLDER_ITEM_ATTRIBUTES".
*/
public class DMSStorageFolderItemAttributesDao extends AbstractDao<FolderItemAttributes, Long> {

    public static final String TABLENAME = "DMSSTORAGE_FOLDER_ITEM_ATTRIBUTES";

    /**
     * Properties of entity FolderItemAttributes.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The entity field is rowId but the SQL column is _id, so raw SQL and cursor column
         * lookups must use _id.
         */
        public final static Property RowId = new Property(0, Long.class, "rowId", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * KEY is an ordinary column, not the table's primary key. The schema makes neither name
         * nor key unique, so duplicate pairs are stored as separate rows.
         */
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
        public final static Property Value = new Property(3, String.class, "value", false, "VALUE");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
    }

    public DMSStorageFolderItemAttributesDao(DaoConfig config) {
        super(config);
    }
    
    public DMSStorageFolderItemAttributesDao(DaoConfig config, DmsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The order of this column list fixes the positions that readEntity reads back, so a
        // column added in the middle would shift every later offset and bind index.
        db.execSQL("CREATE TABLE " + constraint + "\"DMSSTORAGE_FOLDER_ITEM_ATTRIBUTES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: rowId
                "\"NAME\" TEXT," + // 1: name
                "\"KEY\" TEXT," + // 2: key
                "\"VALUE\" TEXT," + // 3: value
                "\"TYPE\" TEXT);"); // 4: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DMSSTORAGE_FOLDER_ITEM_ATTRIBUTES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FolderItemAttributes entity) {
        // Removes old parameters from the reused statement, so a null rowId binds as NULL and
        // SQLite picks the row number on insert.
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            // Example: rowId 12 binds at index 1, so a plain INSERT writes _id 12, and it fails on
            // the primary-key constraint if row 12 already exists.
            stmt.bindLong(1, rowId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FolderItemAttributes entity) {
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0 because _id is column 0 in createTable and ordinal 0 in
        // Properties.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FolderItemAttributes readEntity(Cursor cursor, int offset) {
        // Fields are passed to the constructor in column order, and each NULL column becomes null
        // rather than a default value.
        FolderItemAttributes entity = new FolderItemAttributes( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // key
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // value
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FolderItemAttributes entity, int offset) {
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FolderItemAttributes entity, long rowId) {
        // Example: an entity inserted with a null rowId into a table whose highest _id is 7
        // typically gets 8, and after this call getRowId() returns 8.
        entity.setRowId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FolderItemAttributes entity) {
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FolderItemAttributes entity) {
        // A null entity throws NullPointerException here, while getKey returns null for one.
        return entity.getRowId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
