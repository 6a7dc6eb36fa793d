/*
 * Maps PIMWatchlistItem objects to and from the three-column PIMWATCHLIST_ITEM table for the
 * greenDAO AbstractDao base class. bindValues feeds writes, readKey and readEntity turn cursor
 * rows into objects, and attachEntity gives each object the session it needs for its lazy PIM item
 * lookup and its active operations. The deep methods left-join PIMITEM in a single SELECT and set
 * each watchlist entry's PIM item from the same row. Column order is shared by the Properties
 * ordinals, the table definition, the bind indexes and the cursor offsets.
 */
package de.almelor.project.android.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;
import java.util.ArrayList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "PIMWATCHLIST_ITEM".
*/
public class PIMWatchlistItemDao extends AbstractDao<PIMWatchlistItem, Long> {

    public static final String TABLENAME = "PIMWATCHLIST_ITEM";

    /**
     * Properties of entity PIMWatchlistItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Pimitemid = new Property(1, Long.class, "pimitemid", false, "PIMITEMID");
        /**
         * ADDDATE is a plain Long column; this DAO does no conversion to a date type.
         */
        public final static Property Adddate = new Property(2, Long.class, "adddate", false, "ADDDATE");
    }

    /**
     * Needed by attachEntity and the deep loaders; it stays null if the one-argument constructor
     * is used.
     */
    private DaoSession daoSession;

    public PIMWatchlistItemDao(DaoConfig config) {
        super(config);
    }
    
    public PIMWatchlistItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY is the SQLite rowid alias, so an insert without an id gets a new
        // key from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"PIMWATCHLIST_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PIMITEMID\" INTEGER," + // 1: pimitemid
                "\"ADDDATE\" INTEGER);"); // 2: adddate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PIMWATCHLIST_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PIMWatchlistItem entity) {
        // Clearing first makes the fields skipped below for being null bind as SQL NULL on a
        // reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long pimitemid = entity.getPimitemid();
        if (pimitemid != null) {
            stmt.bindLong(2, pimitemid);
        }
 
        Long adddate = entity.getAdddate();
        if (adddate != null) {
            stmt.bindLong(3, adddate);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for SQLiteStatement; keep the two in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PIMWatchlistItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long pimitemid = entity.getPimitemid();
        if (pimitemid != null) {
            stmt.bindLong(2, pimitemid);
        }
 
        Long adddate = entity.getAdddate();
        if (adddate != null) {
            stmt.bindLong(3, adddate);
        }
    }

    @Override
    protected final void attachEntity(PIMWatchlistItem entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset + 0 is _id; the offset lets this read a block that sits inside a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PIMWatchlistItem readEntity(Cursor cursor, int offset) {
        // Null checks keep SQL NULL as null rather than a number; e.g. a watchlist row without
        // ADDDATE yields a null adddate.
        PIMWatchlistItem entity = new PIMWatchlistItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // pimitemid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // adddate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PIMWatchlistItem entity, int offset) {
        // Fills an existing object in place, as refresh needs, using the same offsets.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPimitemid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAdddate(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PIMWatchlistItem entity, long rowId) {
        // Writes the SQLite rowid back so the object now has a key for update and delete.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PIMWatchlistItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PIMWatchlistItem entity) {
        // A null entity here ends in a NullPointerException, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // PIMITEM columns come after all three watchlist columns, so loadCurrentDeep reads the
            // PIM item from index 3 on.
            SqlUtils.appendColumns(builder, "T0", daoSession.getPIMItemDao().getAllColumns());
            builder.append(" FROM PIMWATCHLIST_ITEM T");
            // LEFT JOIN keeps watchlist rows whose PIMITEMID has no PIMITEM row; their joined
            // columns are NULL.
            builder.append(" LEFT JOIN PIMITEM T0 ON T.\"PIMITEMID\"=T0.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected PIMWatchlistItem loadCurrentDeep(Cursor cursor, boolean lock) {
        PIMWatchlistItem entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        PIMItem pimitem = loadCurrentOther(daoSession.getPIMItemDao(), cursor, offset);
        // setPimitem also sets pimitemid and the resolved key, so a later getPimitem returns this
        // object without a load.
        entity.setPimitem(pimitem);

        return entity;    
    }

    public PIMWatchlistItem loadDeep(Long key) {
        // Only a single-column primary key is supported here; a null key returns null without
        // running a query.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a ? placeholder for the key, which is bound from keyArray.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                // A key matching more than one row is an error instead of silently picking one of
                // them.
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new PIMWatchlistItem objects. */
    public List<PIMWatchlistItem> loadAllDeepFromCursor(Cursor cursor) {
        // count sizes the list and the identity-scope reservation; an empty cursor returns an
        // empty list.
        int count = cursor.getCount();
        List<PIMWatchlistItem> list = new ArrayList<PIMWatchlistItem>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // One lock covers the whole batch, so each row is read with lock false; the
                // finally block releases it even if a row fails.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }

            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<PIMWatchlistItem> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<PIMWatchlistItem> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the SELECT and its trailing space, e.g. "WHERE
        // T.\"PIMITEMID\"=?" with "7" as the argument; values belong in selectionArg.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
