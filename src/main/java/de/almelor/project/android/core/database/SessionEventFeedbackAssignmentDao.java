/*
 * Maps SessionEventFeedbackAssignment objects to the three-column
 * SESSION_EVENT_FEEDBACK_ASSIGNMENT table on greenDAO's AbstractDao. createTable and dropTable
 * handle the schema, bindValues writes fields into statements, and readKey and readEntity rebuild
 * entities from cursor rows. After an insert, the new row id is copied into the entity. Two cached
 * queries, filtered on one navigation item id or one session event item id, list the matching
 * assignment rows.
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

public class SessionEventFeedbackAssignmentDao extends AbstractDao<SessionEventFeedbackAssignment, Long> {

    public static final String TABLENAME = "SESSION_EVENT_FEEDBACK_ASSIGNMENT";

    /**
     * Properties of entity SessionEventFeedbackAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinals, the bind indexes 1 to 3 and the cursor offsets all follow the same
         * column order _id, SESSIONEVENTITEMID, NAVIGATIONITEMID; keep them aligned when changing
         * columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Sessioneventitemid = new Property(1, Long.class, "sessioneventitemid", false, "SESSIONEVENTITEMID");
        public final static Property Navigationitemid = new Property(2, Long.class, "navigationitemid", false, "NAVIGATIONITEMID");
    }

    /**
     * Each query field starts null, is built once under the DAO's lock, and is then shared by all
     * callers.
     */
    private Query<SessionEventFeedbackAssignment> navigationItem_SessioneventfeedbackassignmentQuery;
    private Query<SessionEventFeedbackAssignment> sessionEventItem_NavigationfeedbackassignmentQuery;

    public SessionEventFeedbackAssignmentDao(DaoConfig config) {
        super(config);
    }
    
    public SessionEventFeedbackAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS so the call is harmless when the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The INTEGER PRIMARY KEY "_id" is SQLite's rowid, which is assigned automatically when an
        // insert passes NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SESSION_EVENT_FEEDBACK_ASSIGNMENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SESSIONEVENTITEMID\" INTEGER," + // 1: sessioneventitemid
                "\"NAVIGATIONITEMID\" INTEGER);"); // 2: navigationitemid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SESSION_EVENT_FEEDBACK_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SessionEventFeedbackAssignment entity) {
        // Null fields are left unbound, so clearing first resets every parameter to NULL and stops
        // values of a previously bound entity from leaking into this row.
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

    /**
     * Duplicate of the DatabaseStatement overload for the Android SQLiteStatement; any change to
     * one needs the same change in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SessionEventFeedbackAssignment entity) {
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
        // Reads the key at the entity's starting column; a NULL value becomes Java null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    /** @inheritdoc */
    @Override
    public SessionEventFeedbackAssignment readEntity(Cursor cursor, int offset) {
        // Constructor arguments are read at offset+0, +1 and +2, matching the three columns in
        // table order.
        SessionEventFeedbackAssignment entity = new SessionEventFeedbackAssignment(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // sessioneventitemid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // navigationitemid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SessionEventFeedbackAssignment entity, int offset) {
        // Overwrites all three fields of the given instance from the row, so nothing from its
        // earlier state remains.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSessioneventitemid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setNavigationitemid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SessionEventFeedbackAssignment entity, long rowId) {
        // Stores the row id SQLite returned, e.g. 7, so the entity now counts as having a key for
        // later updates.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SessionEventFeedbackAssignment entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SessionEventFeedbackAssignment entity) {
        // Callers must pass a non-null entity; a null id means the row has not been inserted yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // true allows the base DAO to update rows that already exist.
        return true;
    }
    
    /** Internal query to resolve the "sessioneventfeedbackassignment" to-many relationship of NavigationItem. */
    public List<SessionEventFeedbackAssignment> _queryNavigationItem_Sessioneventfeedbackassignment(Long navigationitemid) {
        // Synchronizing on the DAO makes the lazy build happen at most once even when threads race
        // on the first call.
        synchronized (this) {
            if (navigationItem_SessioneventfeedbackassignmentQuery == null) {
                QueryBuilder<SessionEventFeedbackAssignment> queryBuilder = queryBuilder();
                // The null here only sets up parameter 0; setParameter supplies the navigation
                // item id on each call.
                queryBuilder.where(Properties.Navigationitemid.eq(null));
                navigationItem_SessioneventfeedbackassignmentQuery = queryBuilder.build();
            }
        }
        // A per-thread copy lets each thread set its own parameter without changing what another
        // thread sees.
        Query<SessionEventFeedbackAssignment> query = navigationItem_SessioneventfeedbackassignmentQuery.forCurrentThread();
        query.setParameter(0, navigationitemid);
        // All rows with NAVIGATIONITEMID equal to the argument, e.g. 3 yields every feedback
        // assignment of navigation item 3; an empty list if none match.
        return query.list();
    }

    /** Internal query to resolve the "navigationfeedbackassignment" to-many relationship of SessionEventItem. */
    public List<SessionEventFeedbackAssignment> _querySessionEventItem_Navigationfeedbackassignment(Long sessioneventitemid) {
        synchronized (this) {
            if (sessionEventItem_NavigationfeedbackassignmentQuery == null) {
                QueryBuilder<SessionEventFeedbackAssignment> queryBuilder = queryBuilder();
                // Same pattern as above, filtering on SESSIONEVENTITEMID instead.
                queryBuilder.where(Properties.Sessioneventitemid.eq(null));
                sessionEventItem_NavigationfeedbackassignmentQuery = queryBuilder.build();
            }
        }
        Query<SessionEventFeedbackAssignment> query = sessionEventItem_NavigationfeedbackassignmentQuery.forCurrentThread();
        query.setParameter(0, sessioneventitemid);
        // Lists every feedback assignment row for the given session event item, or an empty list
        // when none exist.
        return query.list();
    }

}
