/*
 * Maps rows of USER_USER_GROUP_ASSIGNMENT to UserUserGroupAssignment objects through greenDAO's
 * AbstractDao, with one ordinal scheme throughout: Properties fixes ordinals 0 to 2, bindValues
 * writes them to slots 1 to 3, and the readers take them from offset plus ordinal. It also serves
 * two lookups, one listing the assignments for a given user group item id and one for a given user
 * item id. Each lookup builds its query once, caches it in a field, and runs a per-thread copy
 * with the id bound.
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
 * DAO for table "USER_USER_GROUP_ASSIGNMENT".
*/
public class UserUserGroupAssignmentDao extends AbstractDao<UserUserGroupAssignment, Long> {

    public static final String TABLENAME = "USER_USER_GROUP_ASSIGNMENT";

    /**
     * Properties of entity UserUserGroupAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only key and is stored in column _id. The other two properties carry the
         * linked ids, and their eq conditions back the lookup queries below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Useritemid = new Property(1, Long.class, "useritemid", false, "USERITEMID");
        public final static Property Usergroupitemid = new Property(2, Long.class, "usergroupitemid", false, "USERGROUPITEMID");
    }

    /**
     * Cached query for assignments by user group item id. It stays null until its lookup method
     * first runs and is built while holding this DAO's monitor.
     */
    private Query<UserUserGroupAssignment> userGroupItem_UserassignmentQuery;
    /**
     * The matching cache for assignments by user item id.
     */
    private Query<UserUserGroupAssignment> userItem_UsergroupassignmentQuery;

    public UserUserGroupAssignmentDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is passed to the base class but not stored in a field here.
     */
    public UserUserGroupAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The table declares no foreign keys or indexes, and the link columns are plain INTEGER,
        // so the schema itself does not reject ids that match no user or group.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_USER_GROUP_ASSIGNMENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USERITEMID\" INTEGER," + // 1: useritemid
                "\"USERGROUPITEMID\" INTEGER);"); // 2: usergroupitemid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_USER_GROUP_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserUserGroupAssignment entity) {
        // Bindings are cleared first because statements are reused; a null field is then simply
        // not bound and stores NULL. Slots follow ordinal plus one: id goes to 1, useritemid to 2,
        // usergroupitemid to 3.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long useritemid = entity.getUseritemid();
        if (useritemid != null) {
            stmt.bindLong(2, useritemid);
        }
 
        Long usergroupitemid = entity.getUsergroupitemid();
        if (usergroupitemid != null) {
            stmt.bindLong(3, usergroupitemid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserUserGroupAssignment entity) {
        // Uses the same order and slots as the DatabaseStatement overload, for Android's
        // SQLiteStatement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long useritemid = entity.getUseritemid();
        if (useritemid != null) {
            stmt.bindLong(2, useritemid);
        }
 
        Long usergroupitemid = entity.getUsergroupitemid();
        if (usergroupitemid != null) {
            stmt.bindLong(3, usergroupitemid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the block, so a NULL _id reads as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserUserGroupAssignment readEntity(Cursor cursor, int offset) {
        // The isNull checks keep NULL link ids as null instead of a primitive value.
        UserUserGroupAssignment entity = new UserUserGroupAssignment(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // useritemid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // usergroupitemid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserUserGroupAssignment entity, int offset) {
        // Overwrites all three fields of an existing object from the row, including its id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUseritemid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUsergroupitemid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserUserGroupAssignment entity, long rowId) {
        // Stores the row id SQLite assigned when the insert left _id NULL, so the object carries
        // its new key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserUserGroupAssignment entity) {
        // A null entity gives a null key instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(UserUserGroupAssignment entity) {
        // Only a null id means the object has no key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "userassignment" to-many relationship of UserGroupItem. */
    public List<UserUserGroupAssignment> _queryUserGroupItem_Userassignment(Long usergroupitemid) {
        // Synchronizing on this DAO makes sure concurrent first callers build the query only once.
        // The eq(null) condition is just a placeholder for parameter 0.
        synchronized (this) {
            if (userGroupItem_UserassignmentQuery == null) {
                QueryBuilder<UserUserGroupAssignment> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Usergroupitemid.eq(null));
                userGroupItem_UserassignmentQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy tied to the calling thread, so setting parameter 0 here
        // does not change another thread's value. The list holds every assignment row whose group
        // id equals the argument.
        Query<UserUserGroupAssignment> query = userGroupItem_UserassignmentQuery.forCurrentThread();
        query.setParameter(0, usergroupitemid);
        return query.list();
    }

    /** Internal query to resolve the "usergroupassignment" to-many relationship of UserItem. */
    public List<UserUserGroupAssignment> _queryUserItem_Usergroupassignment(Long useritemid) {
        // Follows the same build-once pattern as the group lookup, but filters on the user item id
        // column.
        synchronized (this) {
            if (userItem_UsergroupassignmentQuery == null) {
                QueryBuilder<UserUserGroupAssignment> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Useritemid.eq(null));
                userItem_UsergroupassignmentQuery = queryBuilder.build();
            }
        }
        // Binds the user item id into the per-thread copy and returns all matching assignments, or
        // an empty list when none match.
        Query<UserUserGroupAssignment> query = userItem_UsergroupassignmentQuery.forCurrentThread();
        query.setParameter(0, useritemid);
        return query.list();
    }

}
