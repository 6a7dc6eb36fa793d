/*
 * Maps SavedPIMWatchlist objects to the SAVED_PIMWATCHLIST table, which has three columns: _id,
 * NAME and CREATIONDATE. The static methods create and drop the table. The bindValues pair puts an
 * entity's fields into statement slots 1 to 3, and the readEntity methods take the same fields
 * from a cursor, starting at a caller-given offset. Properties, the table text and these methods
 * must keep the same column order. When a DAO built with a session attaches an entity, it passes
 * that session on, and SavedPIMWatchlist then uses the session to load its SavedPIMWatchlistItem
 * rows and to delete, refresh or update itself.
 */
package de.almelor.project.android.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "SAVED_PIMWATCHLIST".
*/
public class SavedPIMWatchlistDao extends AbstractDao<SavedPIMWatchlist, Long> {

    public static final String TABLENAME = "SAVED_PIMWATCHLIST";

    /**
     * Properties of entity SavedPIMWatchlist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Ordinal 2: read at cursor offset+2 and bound at index 3. It is stored as an INTEGER
         * column and handled as a Long, so it can be null.
         */
        public final static Property Creationdate = new Property(2, Long.class, "creationdate", false, "CREATIONDATE");
    }

    /**
     * Null when the one-argument constructor is used, in which case attached watchlists cannot
     * load their items or use their own delete, refresh or update.
     */
    private DaoSession daoSession;

    public SavedPIMWatchlistDao(DaoConfig config) {
        super(config);
    }
    
    public SavedPIMWatchlistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which fails if the table is already
        // there; "IF NOT EXISTS " makes the call harmless in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SAVED_PIMWATCHLIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"CREATIONDATE\" INTEGER);"); // 2: creationdate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SAVED_PIMWATCHLIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SavedPIMWatchlist entity) {
        // The statement is reused between entities, so clearing stops old values from staying
        // bound. Any null field below is left unbound and is written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        // A null creationdate is stored as NULL, not 0, and readEntity gives it back as null.
        Long creationdate = entity.getCreationdate();
        if (creationdate != null) {
            stmt.bindLong(3, creationdate);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SavedPIMWatchlist entity) {
        // Same slots and null handling as the DatabaseStatement overload; the two must change
        // together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long creationdate = entity.getCreationdate();
        if (creationdate != null) {
            stmt.bindLong(3, creationdate);
        }
    }

    @Override
    protected final void attachEntity(SavedPIMWatchlist entity) {
        super.attachEntity(entity);
        // Gives the entity the session that getSavedpimwatchlistitemassignments uses to reach
        // SavedPIMWatchlistItemDao. Without it that getter throws DaoException.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SavedPIMWatchlist readEntity(Cursor cursor, int offset) {
        // Builds a new watchlist from the columns at offset, offset+1 and offset+2. For example,
        // at offset 3 it reads id from column 3, name from 4 and creationdate from 5.
        SavedPIMWatchlist entity = new SavedPIMWatchlist( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // creationdate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SavedPIMWatchlist entity, int offset) {
        // Overwrites every field of an existing instance, including setting fields to null where
        // the column is NULL, so no old value survives a refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreationdate(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SavedPIMWatchlist entity, long rowId) {
        // Returns the same row id that it stores, so the caller and the entity hold the same key
        // after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SavedPIMWatchlist entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SavedPIMWatchlist entity) {
        // Unlike getKey, this needs a non-null entity; an id of null means the entity has not been
        // stored yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
