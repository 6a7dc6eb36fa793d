/*
 * Maps DashboardGroup entities to the DASHBOARD_GROUP table through greenDAO's AbstractDao,
 * supplying the table DDL plus the statement binding and cursor reading that the base class calls
 * on insert, update, load and refresh. The Properties ordinals, the CREATE TABLE order, the
 * 1-based bind indexes and the read offsets follow one sequence and must change together. Unlike
 * the other fields, disabledelete is a primitive boolean kept in a NOT NULL integer column, so it
 * is always bound and is never read as null.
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
 * DAO for table "DASHBOARD_GROUP".
*/
public class DashboardGroupDao extends AbstractDao<DashboardGroup, Long> {

    public static final String TABLENAME = "DASHBOARD_GROUP";

    /**
     * Properties of entity DashboardGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Sortid = new Property(2, Integer.class, "sortid", false, "SORTID");
        /**
         * boolean.class marks this as a primitive field, which matches the NOT NULL column in
         * createTable.
         */
        public final static Property Disabledelete = new Property(3, boolean.class, "disabledelete", false, "DISABLEDELETE");
        public final static Property Timestamp = new Property(4, Long.class, "timestamp", false, "TIMESTAMP");
    }

    /**
     * Passed to each loaded entity by attachEntity; it is only set when the two-argument
     * constructor is used.
     */
    private DaoSession daoSession;

    public DashboardGroupDao(DaoConfig config) {
        super(config);
    }
    
    public DashboardGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets setup run repeatedly without failing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY aliases the SQLite rowid, which updateKeyAfterInsert relies on
        // when it copies the rowId into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"DASHBOARD_GROUP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"SORTID\" INTEGER," + // 2: sortid
                "\"DISABLEDELETE\" INTEGER NOT NULL," + // 3: disabledelete
                "\"TIMESTAMP\" INTEGER);"); // 4: timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DASHBOARD_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DashboardGroup entity) {
        // Clearing keeps values from the previous entity out of the reused statement; nullable
        // fields that are skipped below then bind as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(3, sortid);
        }
 
        // Always bound, as 1 or 0, because the column rejects NULL; for example, disabledelete
        // true stores 1.
        stmt.bindLong(4, entity.isDisabledelete() ? 1L: 0L);
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(5, timestamp);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DashboardGroup entity) {
        // Binds exactly as the DatabaseStatement overload does, for the SQLiteStatement path; keep
        // both in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(3, sortid);
        }
 
        stmt.bindLong(4, entity.isDisabledelete() ? 1L: 0L);
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(5, timestamp);
        }
    }

    @Override
    protected final void attachEntity(DashboardGroup entity) {
        super.attachEntity(entity);
        // With a session the entity's delete, refresh and update reach this DAO; with a null
        // session those calls throw DaoException as detached.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DashboardGroup readEntity(Cursor cursor, int offset) {
        // disabledelete has no null check because its column is NOT NULL, and any nonzero stored
        // value reads as true; the nullable columns turn SQL NULL into null.
        DashboardGroup entity = new DashboardGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // sortid
            cursor.getShort(offset + 3) != 0, // disabledelete
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // timestamp
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DashboardGroup entity, int offset) {
        // Refreshes an existing instance in place, so it must read the same offsets as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSortid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDisabledelete(cursor.getShort(offset + 3) != 0);
        entity.setTimestamp(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DashboardGroup entity, long rowId) {
        // The rowId is the primary key here; for example, an insert returning 3 sets the group's
        // id to 3.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DashboardGroup entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DashboardGroup entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update group rows in place.
        return true;
    }
}
