package de.almelor.project.android.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "TODO_ITEM".
*/
public class TodoItemDao extends AbstractDao<TodoItem, Long> {

    public static final String TABLENAME = "TODO_ITEM";

    /**
     * Properties of entity TodoItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, primary key, stored in "_id"; each ordinal is the cursor offset and, plus
         * one, the bind slot.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Timestamp = new Property(1, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Itemsurl = new Property(2, String.class, "itemsurl", false, "ITEMSURL");
        public final static Property Processurl = new Property(3, String.class, "processurl", false, "PROCESSURL");
        public final static Property Deleteurl = new Property(4, String.class, "deleteurl", false, "DELETEURL");
        /**
         * The only Integer property: it is stored in an INTEGER column, bound with bindLong and
         * read with getInt.
         */
        public final static Property Refreshseconds = new Property(5, Integer.class, "refreshseconds", false, "REFRESHSECONDS");
    }

    /**
     * Stays null unless the two-argument constructor is used, and then every attached entity gets
     * a null session.
     */
    private DaoSession daoSession;

    public TodoItemDao(DaoConfig config) {
        super(config);
    }
    
    public TodoItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals 0 to 5; "_id" is INTEGER PRIMARY KEY and
        // so is SQLite's rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"TODO_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TIMESTAMP\" INTEGER," + // 1: timestamp
                "\"ITEMSURL\" TEXT," + // 2: itemsurl
                "\"PROCESSURL\" TEXT," + // 3: processurl
                "\"DELETEURL\" TEXT," + // 4: deleteurl
                "\"REFRESHSECONDS\" INTEGER);"); // 5: refreshseconds
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TODO_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TodoItem entity) {
        // The statement is reused; clearing it makes each null field skipped below end up NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            // Slot 2 is TIMESTAMP (ordinal 1), following the rule that slot equals ordinal plus
            // one.
            stmt.bindLong(2, timestamp);
        }
 
        String itemsurl = entity.getItemsurl();
        if (itemsurl != null) {
            stmt.bindString(3, itemsurl);
        }
 
        String processurl = entity.getProcessurl();
        if (processurl != null) {
            stmt.bindString(4, processurl);
        }
 
        String deleteurl = entity.getDeleteurl();
        if (deleteurl != null) {
            stmt.bindString(5, deleteurl);
        }
 
        Integer refreshseconds = entity.getRefreshseconds();
        if (refreshseconds != null) {
            // The Integer is widened to long for binding; reading it back with getInt returns the
            // same value.
            stmt.bindLong(6, refreshseconds);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TodoItem entity) {
        // Must bind the same six slots as the DatabaseStatement variant above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(2, timestamp);
        }
 
        String itemsurl = entity.getItemsurl();
        if (itemsurl != null) {
            stmt.bindString(3, itemsurl);
        }
 
        String processurl = entity.getProcessurl();
        if (processurl != null) {
            stmt.bindString(4, processurl);
        }
 
        String deleteurl = entity.getDeleteurl();
        if (deleteurl != null) {
            stmt.bindString(5, deleteurl);
        }
 
        Integer refreshseconds = entity.getRefreshseconds();
        if (refreshseconds != null) {
            stmt.bindLong(6, refreshseconds);
        }
    }

    @Override
    protected final void attachEntity(TodoItem entity) {
        // The superclass registers the entity first; the session is injected after that.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TodoItem readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start; with offset 0, ITEMSURL is column 2 and
        // REFRESHSECONDS column 5.
        TodoItem entity = new TodoItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // timestamp
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // itemsurl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // processurl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deleteurl
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // refreshseconds
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TodoItem entity, int offset) {
        // Replaces every field of an existing instance from the same six columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimestamp(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setItemsurl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProcessurl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeleteurl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRefreshseconds(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TodoItem entity, long rowId) {
        // The rowid SQLite assigned becomes the id; an entity inserted with a null id that gets
        // rowid 4 ends with id 4.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TodoItem entity) {
        if(entity != null) {
            // A null entity returns null rather than throwing.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TodoItem entity) {
        // Needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
