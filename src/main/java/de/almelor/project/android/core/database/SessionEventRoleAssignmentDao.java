/*
 * Maps SessionEventRoleAssignment objects to a three-column SQLite table through greenDAO's
 * AbstractDao, linking role items to session event items. The static schema methods create and
 * drop the table. The bindValues overloads turn an entity into statement parameters, and readKey
 * and readEntity turn cursor columns back into objects. Properties ordinals, CREATE TABLE column
 * order, bind indexes (ordinal plus one) and cursor offsets all refer to the same positions and
 * must stay aligned. Two cached queries look up rows by role item or by session event item.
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
 * DAO for table "SESSION_EVENT_ROLE_ASSIGNMENT".
*/
public class SessionEventRoleAssignmentDao extends AbstractDao<SessionEventRoleAssignment, Long> {

    /**
     * Repeated literally in the SQL below, so a rename here must be matched there.
     */
    public static final String TABLENAME = "SESSION_EVENT_ROLE_ASSIGNMENT";

    /**
     * Properties of entity SessionEventRoleAssignment.<br/>
     * Can be used for query building and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag and ordinal 0 make id the primary key in column "_id"; ordinals double as
         * cursor offsets for reading.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Roleitemid = new Property(1, Long.class, "roleitemid", false, "ROLEITEMID");
        public final static Property Sessioneventitemid = new Property(2, Long.class, "sessioneventitemid", false, "SESSIONEVENTITEMID");
    }

    /**
     * Built lazily by the two _query methods under the DAO's lock and then reused; null until
     * first use.
     */
    private Query<SessionEventRoleAssignment> roleItem_SessionassignmentQuery;
    private Query<SessionEventRoleAssignment> sessionEventItem_RoleassignmentQuery;

    public SessionEventRoleAssignmentDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also forwards the session to AbstractDao along with the configuration.
     */
    public SessionEventRoleAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adding IF NOT EXISTS lets the call run safely on a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" as INTEGER PRIMARY KEY aliases SQLite's rowid, so leaving it unbound on insert
        // makes SQLite choose the key; the link columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SESSION_EVENT_ROLE_ASSIGNMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ROLEITEMID\" INTEGER," + // 1: roleitemid
                "\"SESSIONEVENTITEMID\" INTEGER);"); // 2: sessioneventitemid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, execSQL fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SESSION_EVENT_ROLE_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SessionEventRoleAssignment entity) {
        // Needed because the statement is reused: a slot skipped for a null field would otherwise
        // keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // Slot numbers are one-based, ordinal plus one; for example, roleitemid with ordinal 1
        // goes to slot 2.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long roleitemid = entity.getRoleitemid();
        if (roleitemid != null) {
            stmt.bindLong(2, roleitemid);
        }
 
        Long sessioneventitemid = entity.getSessioneventitemid();
        if (sessioneventitemid != null) {
            stmt.bindLong(3, sessioneventitemid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SessionEventRoleAssignment entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must bind the
        // same slots.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long roleitemid = entity.getRoleitemid();
        if (roleitemid != null) {
            stmt.bindLong(2, roleitemid);
        }
 
        Long sessioneventitemid = entity.getSessioneventitemid();
        if (sessioneventitemid != null) {
            stmt.bindLong(3, sessioneventitemid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns, starting at offset; NULL becomes
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SessionEventRoleAssignment readEntity(Cursor cursor, int offset) {
        // Each isNull check keeps SQL NULL as a null Long; with offset 0 the id, role item and
        // session event item come from columns 0, 1 and 2.
        SessionEventRoleAssignment entity = new SessionEventRoleAssignment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // roleitemid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // sessioneventitemid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SessionEventRoleAssignment entity, int offset) {
        // Overwrites every field of the given instance, setting it to null wherever the column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRoleitemid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSessioneventitemid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SessionEventRoleAssignment entity, long rowId) {
        // Stores the rowid SQLite assigned to the insert, so the object can be updated or deleted
        // by key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SessionEventRoleAssignment entity) {
        // Null-tolerant: a null entity simply has a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SessionEventRoleAssignment entity) {
        // A null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "sessionassignment" to-many relationship of RoleItem. */
    public List<SessionEventRoleAssignment> _queryRoleItem_Sessionassignment(Long roleitemid) {
        // Lock on the DAO so that two threads racing on first use do not both build and assign the
        // query.
        synchronized (this) {
            if (roleItem_SessionassignmentQuery == null) {
                QueryBuilder<SessionEventRoleAssignment> queryBuilder = queryBuilder();
                // The null passed to eq is only a placeholder at parameter index 0, replaced on
                // every call.
                queryBuilder.where(Properties.Roleitemid.eq(null));
                roleItem_SessionassignmentQuery = queryBuilder.build();
            }
        }
        // A per-thread copy of the cached query, so the parameter set next does not leak between
        // threads.
        Query<SessionEventRoleAssignment> query = roleItem_SessionassignmentQuery.forCurrentThread();
        query.setParameter(0, roleitemid);
        // Runs the query and returns all rows whose ROLEITEMID equals the given id.
        return query.list();
    }

    /** Internal query to resolve the "roleassignment" to-many relationship of SessionEventItem. */
    public List<SessionEventRoleAssignment> _querySessionEventItem_Roleassignment(Long sessioneventitemid) {
        synchronized (this) {
            if (sessionEventItem_RoleassignmentQuery == null) {
                QueryBuilder<SessionEventRoleAssignment> queryBuilder = queryBuilder();
                // Same placeholder scheme, on the SESSIONEVENTITEMID column.
                queryBuilder.where(Properties.Sessioneventitemid.eq(null));
                sessionEventItem_RoleassignmentQuery = queryBuilder.build();
            }
        }
        Query<SessionEventRoleAssignment> query = sessionEventItem_RoleassignmentQuery.forCurrentThread();
        // Supplies the session event item id for this thread's copy before listing the matches.
        query.setParameter(0, sessioneventitemid);
        return query.list();
    }

}
