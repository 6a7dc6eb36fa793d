/*
 * Maps SessionEventOptionAssignment objects to and from a three-column SQLite table of nullable
 * longs, using greenDAO's AbstractDao. createTable and dropTable manage the schema. The two
 * bindValues overloads write an entity's fields into reusable statements, and readKey and the
 * readEntity methods rebuild keys and entities from cursor columns. Column positions are shared by
 * the Properties ordinals, the CREATE TABLE column order, the bind indexes (ordinal plus one) and
 * the cursor offsets, so all four must change together. Two lazily built queries each filter rows
 * by one link column and are reused across calls.
 */
package de.almelor.project.android.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "SESSION_EVENT_OPTION_ASSIGNMENT".
*/
public class SessionEventOptionAssignmentDao extends AbstractDao<SessionEventOptionAssignment, Long> {

    /**
     * The same name is written literally inside the SQL strings below, so changing it here alone
     * would leave createTable and dropTable using the old name.
     */
    public static final String TABLENAME = "SESSION_EVENT_OPTION_ASSIGNMENT";

    /**
     * Properties of entity SessionEventOptionAssignment.<br/>
     * Can be used for query building and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks id as the primary key, stored in the "_id" column;
         * each ordinal is also the cursor offset from which that field is read.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Sessioneventitemid = new Property(1, Long.class, "sessioneventitemid", false, "SESSIONEVENTITEMID");
        public final static Property Navigationitemid = new Property(2, Long.class, "navigationitemid", false, "NAVIGATIONITEMID");
    }

    /**
     * Cached queries, each built once on first use by its matching _query method while holding the
     * DAO's monitor; both are null until then.
     */
    private Query<SessionEventOptionAssignment> navigationItem_SessioneventoptionassignmentQuery;
    private Query<SessionEventOptionAssignment> sessionEventItem_NavigationoptionassignmentQuery;

    public SessionEventOptionAssignmentDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also passes the session along to AbstractDao together with the table configuration.
     */
    public SessionEventOptionAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring "_id" as INTEGER PRIMARY KEY makes it an alias of SQLite's rowid, so an insert
        // that leaves it unbound gets a key assigned, which updateKeyAfterInsert copies back; the
        // two link columns have no NOT NULL or foreign key constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"SESSION_EVENT_OPTION_ASSIGNMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SESSIONEVENTITEMID\" INTEGER," + // 1: sessioneventitemid
                "\"NAVIGATIONITEMID\" INTEGER);"); // 2: navigationitemid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail with an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SESSION_EVENT_OPTION_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SessionEventOptionAssignment entity) {
        // The statement is reused across entities, so clearing comes first; otherwise a value
        // bound for an earlier entity would remain in any slot this entity leaves null. Unbound
        // slots are written as SQL NULL.
        stmt.clearBindings();
 
        // Bind slots are one-based, so property ordinal 0 goes to slot 1; a null id stays unbound
        // and becomes NULL, letting SQLite choose a new rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long sessioneventitemid = entity.getSessioneventitemid();
        if (sessioneventitemid != null) {
            stmt.bindLong(2, sessioneventitemid);
        }
 
        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(3, navigationitemid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SessionEventOptionAssignment entity) {
        // Same binding as the DatabaseStatement overload, for the plain Android statement type;
        // the two must stay identical so both paths write the same columns.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long sessioneventitemid = entity.getSessioneventitemid();
        if (sessioneventitemid != null) {
            stmt.bindLong(2, sessioneventitemid);
        }
 
        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(3, navigationitemid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the key is always the
        // first of its three columns; a NULL column gives null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SessionEventOptionAssignment readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull before getLong so that SQL NULL stays a null Long; for
        // example, with offset 3, id, sessioneventitemid and navigationitemid are read from cursor
        // columns 3, 4 and 5.
        SessionEventOptionAssignment entity = new SessionEventOptionAssignment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // sessioneventitemid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // navigationitemid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SessionEventOptionAssignment entity, int offset) {
        // Refills an existing instance from the same column positions, and sets a field to null
        // when its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSessioneventitemid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setNavigationitemid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SessionEventOptionAssignment entity, long rowId) {
        // Receives the rowid of a fresh insert; writing it back lets later updates or deletes of
        // the same object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SessionEventOptionAssignment entity) {
        // A null entity yields a null key here instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SessionEventOptionAssignment entity) {
        // An entity whose id is still null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that rows of this type may be updated.
        return true;
    }
    
    /** Internal query to resolve the "sessioneventoptionassignment" to-many relationship of NavigationItem. */
    public List<SessionEventOptionAssignment> _queryNavigationItem_Sessioneventoptionassignment(Long navigationitemid) {
        // Locking on the DAO makes the null check and the build one step, so concurrent first
        // callers build the query only once.
        synchronized (this) {
            if (navigationItem_SessioneventoptionassignmentQuery == null) {
                QueryBuilder<SessionEventOptionAssignment> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real id is supplied on each call
                // below.
                queryBuilder.where(Properties.Navigationitemid.eq(null));
                navigationItem_SessioneventoptionassignmentQuery = queryBuilder.build();
            }
        }
        // forCurrentThread hands this thread its own query instance, so setting its parameter does
        // not disturb another thread running the same query.
        Query<SessionEventOptionAssignment> query = navigationItem_SessioneventoptionassignmentQuery.forCurrentThread();
        // Fills the single placeholder with the navigation item id; list() then runs the query and
        // returns every matching row.
        query.setParameter(0, navigationitemid);
        return query.list();
    }

    /** Internal query to resolve the "navigationoptionassignment" to-many relationship of SessionEventItem. */
    public List<SessionEventOptionAssignment> _querySessionEventItem_Navigationoptionassignment(Long sessioneventitemid) {
        synchronized (this) {
            // Same lazy, locked build as above, filtering on the session event item column
            // instead.
            if (sessionEventItem_NavigationoptionassignmentQuery == null) {
                QueryBuilder<SessionEventOptionAssignment> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Sessioneventitemid.eq(null));
                sessionEventItem_NavigationoptionassignmentQuery = queryBuilder.build();
            }
        }
        // A thread-local instance again, so the parameter set on the next line belongs to this
        // call alone.
        Query<SessionEventOptionAssignment> query = sessionEventItem_NavigationoptionassignmentQuery.forCurrentThread();
        query.setParameter(0, sessioneventitemid);
        return query.list();
    }

}
