/*
 * Maps SessionEventUserGroupAssignment objects to and from the SESSION_EVENT_USER_GROUP_ASSIGNMENT
 * table for greenDAO's AbstractDao, which drives inserts, loads and updates through the overrides
 * here. Writes go through bindValues, which copies the three Long fields into statement slots 1 to
 * 3. Reads go through readKey and readEntity, which take the same fields from cursor columns
 * starting at a given offset. The Properties ordinals fix one column order that createTable, the
 * bind indexes and the cursor offsets must all follow. One lazily built, cached query lists the
 * rows whose SESSIONEVENTITEMID equals a given value.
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
 * DAO for table "SESSION_EVENT_USER_GROUP_ASSIGNMENT".
*/
public class SessionEventUserGroupAssignmentDao extends AbstractDao<SessionEventUserGroupAssignment, Long> {

    public static final String TABLENAME = "SESSION_EVENT_USER_GROUP_ASSIGNMENT";

    /**
     * Properties of entity SessionEventUserGroupAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the cursor offset and, plus one, the bind index; the true flag marks it as
         * the primary key, stored in column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Usergroupitemid = new Property(1, Long.class, "usergroupitemid", false, "USERGROUPITEMID");
        public final static Property Sessioneventitemid = new Property(2, Long.class, "sessioneventitemid", false, "SESSIONEVENTITEMID");
    }

    public SessionEventUserGroupAssignmentDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the superclass; this DAO keeps no reference of its own and does not
     * override attachEntity.
     */
    public SessionEventUserGroupAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the CREATE fails if the table already exists; with true, the
        // prefix turns it into a no-op in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is INTEGER PRIMARY KEY and so is SQLite's rowid; leaving it unbound on insert lets
        // SQLite choose the key.
        db.execSQL("CREATE TABLE " + constraint + "\"SESSION_EVENT_USER_GROUP_ASSIGNMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USERGROUPITEMID\" INTEGER," + // 1: usergroupitemid
                "\"SESSIONEVENTITEMID\" INTEGER);"); // 2: sessioneventitemid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SESSION_EVENT_USER_GROUP_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SessionEventUserGroupAssignment entity) {
        // The statement is reused for many entities, so old bindings are cleared first; otherwise
        // a null field, which is skipped below, would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one more than the Property ordinal: id (ordinal 0) goes to
            // slot 1 and sessioneventitemid (ordinal 2) to slot 3.
            stmt.bindLong(1, id);
        }
 
        Long usergroupitemid = entity.getUsergroupitemid();
        if (usergroupitemid != null) {
            stmt.bindLong(2, usergroupitemid);
        }
 
        Long sessioneventitemid = entity.getSessioneventitemid();
        if (sessioneventitemid != null) {
            stmt.bindLong(3, sessioneventitemid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SessionEventUserGroupAssignment entity) {
        // Same binding as the DatabaseStatement variant, for the raw Android statement type; both
        // must keep the same slots.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long usergroupitemid = entity.getUsergroupitemid();
        if (usergroupitemid != null) {
            stmt.bindLong(2, usergroupitemid);
        }
 
        Long sessioneventitemid = entity.getSessioneventitemid();
        if (sessioneventitemid != null) {
            stmt.bindLong(3, sessioneventitemid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, which is the entity's first column; a NULL there becomes a
        // null key rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SessionEventUserGroupAssignment readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row; with offset 3, id comes from
        // column 3, usergroupitemid from 4 and sessioneventitemid from 5.
        SessionEventUserGroupAssignment entity = new SessionEventUserGroupAssignment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // usergroupitemid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // sessioneventitemid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SessionEventUserGroupAssignment entity, int offset) {
        // Overwrites every field of an existing instance in place, from the same columns that the
        // constructing readEntity uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUsergroupitemid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSessioneventitemid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SessionEventUserGroupAssignment entity, long rowId) {
        // rowId is SQLite's rowid, which equals "_id"; if an entity with a null id gets rowid 12
        // on insert, it ends with id 12 and 12 is returned.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SessionEventUserGroupAssignment entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SessionEventUserGroupAssignment entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be updated in place.
        return true;
    }
    
    /** Internal query to resolve the "usergroupassignment" to-many relationship of SessionEventItem. */
    public List<SessionEventUserGroupAssignment> _querySessionEventItem_Usergroupassignment(Long sessioneventitemid) {
        // The query is built once under this DAO's monitor, so concurrent first calls cannot build
        // it twice.
        synchronized (this) {
            if (sessionEventItem_UsergroupassignmentQuery == null) {
                QueryBuilder<SessionEventUserGroupAssignment> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real value is set on each call below.
                queryBuilder.where(Properties.Sessioneventitemid.eq(null));
                sessionEventItem_UsergroupassignmentQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own instance of the shared query, so setting the
        // parameter here does not disturb a call on another thread.
        Query<SessionEventUserGroupAssignment> query = sessionEventItem_UsergroupassignmentQuery.forCurrentThread();
        query.setParameter(0, sessioneventitemid);
        return query.list();
    }

    /**
     * Built lazily by the method above and reused by every later call.
     */
    private Query<SessionEventUserGroupAssignment> sessionEventItem_UsergroupassignmentQuery;
}
