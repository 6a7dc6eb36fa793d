package de.almelor.project.android.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.a;
import org.greenrobot.greendao.f_2;
import org.greenrobot.greendao.g.c_2;
import org.greenrobot.greendao.j.h_2;
import org.greenrobot.greendao.j.i_2;

/** 
 * DAO for table "SESSION_EVENT_ROLE_ASSIGNMENT".
*/
public class SessionEventRoleAssignmentDao extends a<SessionEventRoleAssignment, Long> {

    public static final String TABLENAME = "SESSION_EVENT_ROLE_ASSIGNMENT";

    /**
     * Properties of entity SessionEventRoleAssignment.<br/>
     * Can be used for query building and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are cursor offsets and bind positions minus one; keep them in sync with
         * createTable.
         */
        public final static f_2 Id = new f_2(0, Long.class, "id", true, "_id");
        public final static f_2 Roleitemid = new f_2(1, Long.class, "roleitemid", false, "ROLEITEMID");
        public final static f_2 Sessioneventitemid = new f_2(2, Long.class, "sessioneventitemid", false, "SESSIONEVENTITEMID");
    }

    /**
     * Built lazily on first use under the DAO lock and then reused.
     */
    private h_2<SessionEventRoleAssignment> roleItem_SessionassignmentQuery;
    private h_2<SessionEventRoleAssignment> sessionEventItem_RoleassignmentQuery;

    public SessionEventRoleAssignmentDao(org.greenrobot.greendao.i.a config) {
        super(config);
    }
    
    public SessionEventRoleAssignmentDao(org.greenrobot.greendao.i.a config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.g.a db, boolean ifNotExists) {
        // With ifNotExists the statement leaves an existing table alone instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SESSION_EVENT_ROLE_ASSIGNMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ROLEITEMID\" INTEGER," + // 1: roleitemid
                "\"SESSIONEVENTITEMID\" INTEGER);"); // 2: sessioneventitemid
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.g.a db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SESSION_EVENT_ROLE_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(c_2 stmt, SessionEventRoleAssignment entity) {
        // Clears old bindings so a null field is not sent with a previous entity's value.
        stmt.b();
 
        // A null id stays unbound, so SQLite assigns the row id.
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
        // Same binding as the other overload; positions 1 to 3 follow the column order.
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
        // A null key is returned as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SessionEventRoleAssignment readEntity(Cursor cursor, int offset) {
        // Constructor argument order must match the column offsets 0, 1 and 2.
        SessionEventRoleAssignment entity = new SessionEventRoleAssignment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // roleitemid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // sessioneventitemid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SessionEventRoleAssignment entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRoleitemid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSessioneventitemid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SessionEventRoleAssignment entity, long rowId) {
        // Writes the SQLite row id back so the entity has its key after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SessionEventRoleAssignment entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SessionEventRoleAssignment entity) {
        // Unlike getKey this throws on a null entity.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "sessionassignment" to-many relationship of RoleItem. */
    public List<SessionEventRoleAssignment> _queryRoleItem_Sessionassignment(Long roleitemid) {
        synchronized (this) {
            if (roleItem_SessionassignmentQuery == null) {
                i_2<SessionEventRoleAssignment> queryBuilder = queryBuilder();
                // The null value is only a placeholder replaced per call at parameter 0.
                queryBuilder.r(Properties.Roleitemid.a(null));
                roleItem_SessionassignmentQuery = queryBuilder.c();
            }
        }
        // Works on a copy of the cached query so concurrent callers do not share parameters.
        h_2<SessionEventRoleAssignment> query = roleItem_SessionassignmentQuery.f();
        query.k(0, roleitemid);
        return query.h();
    }

    /** Internal query to resolve the "roleassignment" to-many relationship of SessionEventItem. */
    public List<SessionEventRoleAssignment> _querySessionEventItem_Roleassignment(Long sessioneventitemid) {
        synchronized (this) {
            if (sessionEventItem_RoleassignmentQuery == null) {
                i_2<SessionEventRoleAssignment> queryBuilder = queryBuilder();
                // The null value is only a placeholder replaced per call at parameter 0.
                queryBuilder.r(Properties.Sessioneventitemid.a(null));
                sessionEventItem_RoleassignmentQuery = queryBuilder.c();
            }
        }
        // Works on a copy of the cached query so concurrent callers do not share parameters.
        h_2<SessionEventRoleAssignment> query = sessionEventItem_RoleassignmentQuery.f();
        query.k(0, sessioneventitemid);
        return query.h();
    }

}
