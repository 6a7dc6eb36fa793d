/*
 * Maps SavedPIMWatchlistItem objects to the SAVED_PIMWATCHLIST_ITEM table. Each row has its own
 * _id, the id of its watchlist, a PIMITEMID and an ADDDATE. As in the other DAOs, static methods
 * create and drop the table, bindValues writes fields into statement slots 1 to 4, and readKey and
 * readEntity read them back from a cursor offset. A statement-based query, built once and then
 * reused, selects all items whose SAVEDPIMWATCHLISTID matches a given id. SavedPIMWatchlist calls
 * it to fill its item list, so this DAO serves the one-to-many link between the two tables.
 */
package de.almelor.project.android.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "SAVED_PIMWATCHLIST_ITEM".
*/
public class SavedPIMWatchlistItemDao extends AbstractDao<SavedPIMWatchlistItem, Long> {

    public static final String TABLENAME = "SAVED_PIMWATCHLIST_ITEM";

    /**
     * Properties of entity SavedPIMWatchlistItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 carries the watchlist id. The relation query below filters on this property,
         * so renaming or reordering it also affects that query.
         */
        public final static Property Savedpimwatchlistid = new Property(1, Long.class, "savedpimwatchlistid", false, "SAVEDPIMWATCHLISTID");
        public final static Property Pimitemid = new Property(2, Long.class, "pimitemid", false, "PIMITEMID");
        public final static Property Adddate = new Property(3, Long.class, "adddate", false, "ADDDATE");
    }

    /**
     * Null with the one-argument constructor. Items attached by such a DAO then throw DaoException
     * from delete, refresh and update.
     */
    private DaoSession daoSession;

    public SavedPIMWatchlistItemDao(DaoConfig config) {
        super(config);
    }
    
    public SavedPIMWatchlistItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SAVEDPIMWATCHLISTID is a plain INTEGER column. The link to a watchlist exists only
        // through the query at the end of this class, not through a database constraint, so an
        // item may point to an id that has no watchlist row.
        db.execSQL("CREATE TABLE " + constraint + "\"SAVED_PIMWATCHLIST_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SAVEDPIMWATCHLISTID\" INTEGER," + // 1: savedpimwatchlistid
                "\"PIMITEMID\" INTEGER," + // 2: pimitemid
                "\"ADDDATE\" INTEGER);"); // 3: adddate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SAVED_PIMWATCHLIST_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SavedPIMWatchlistItem entity) {
        // Clearing removes values left bound from the previous entity. Each of the four checks
        // below leaves its slot NULL when the field is null, so an item without a pimitemid is
        // stored with PIMITEMID NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long savedpimwatchlistid = entity.getSavedpimwatchlistid();
        if (savedpimwatchlistid != null) {
            stmt.bindLong(2, savedpimwatchlistid);
        }
 
        Long pimitemid = entity.getPimitemid();
        if (pimitemid != null) {
            stmt.bindLong(3, pimitemid);
        }
 
        Long adddate = entity.getAdddate();
        if (adddate != null) {
            stmt.bindLong(4, adddate);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SavedPIMWatchlistItem entity) {
        // The same four slots for the raw Android statement type; keep them in step with the
        // DatabaseStatement overload.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long savedpimwatchlistid = entity.getSavedpimwatchlistid();
        if (savedpimwatchlistid != null) {
            stmt.bindLong(2, savedpimwatchlistid);
        }
 
        Long pimitemid = entity.getPimitemid();
        if (pimitemid != null) {
            stmt.bindLong(3, pimitemid);
        }
 
        Long adddate = entity.getAdddate();
        if (adddate != null) {
            stmt.bindLong(4, adddate);
        }
    }

    @Override
    protected final void attachEntity(SavedPIMWatchlistItem entity) {
        super.attachEntity(entity);
        // The item has no relation getter of its own; the session only enables its delete, refresh
        // and update.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SavedPIMWatchlistItem readEntity(Cursor cursor, int offset) {
        // Reads four columns starting at offset. A NULL in any of them becomes a null Long, never
        // 0.
        SavedPIMWatchlistItem entity = new SavedPIMWatchlistItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // savedpimwatchlistid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // pimitemid
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // adddate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SavedPIMWatchlistItem entity, int offset) {
        // Refresh path: each field is replaced, and NULL columns clear the field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSavedpimwatchlistid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPimitemid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setAdddate(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SavedPIMWatchlistItem entity, long rowId) {
        // Gives a newly inserted item, whose id was null so that SQLite picked the rowid, its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SavedPIMWatchlistItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SavedPIMWatchlistItem entity) {
        // Needs a non-null entity, unlike getKey, which returns null for null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "savedpimwatchlistitemassignments" to-many relationship of SavedPIMWatchlist. */
    public List<SavedPIMWatchlistItem> _querySavedPIMWatchlist_Savedpimwatchlistitemassignments(Long savedpimwatchlistid) {
        // The shared query is built lazily under this DAO's lock, so two threads that ask at the
        // same time still build it only once.
        synchronized (this) {
            if (savedPIMWatchlist_SavedpimwatchlistitemassignmentsQuery == null) {
                QueryBuilder<SavedPIMWatchlistItem> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the WHERE clause; the real watchlist id is
                // set on each call.
                queryBuilder.where(Properties.Savedpimwatchlistid.eq(null));
                savedPIMWatchlist_SavedpimwatchlistitemassignmentsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy of the query for the calling thread, so setting the
        // parameter here cannot change a query that another thread is running.
        Query<SavedPIMWatchlistItem> query = savedPIMWatchlist_SavedpimwatchlistitemassignmentsQuery.forCurrentThread();
        // For example, a watchlist with id 5 sets parameter 0 to 5, and the list then holds every
        // row whose SAVEDPIMWATCHLISTID is 5, or an empty list if there is none.
        query.setParameter(0, savedpimwatchlistid);
        return query.list();
    }

    /**
     * Filled on the first relation lookup and kept for the life of this DAO.
     */
    private Query<SavedPIMWatchlistItem> savedPIMWatchlist_SavedpimwatchlistitemassignmentsQuery;
}
