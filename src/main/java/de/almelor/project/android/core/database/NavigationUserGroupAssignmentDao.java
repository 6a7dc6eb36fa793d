/*
 * Maps NavigationUserGroupAssignment entities to a three-column table that stores a
 * NAVIGATIONITEMID and a USERGROUPITEMID per row. createTable and dropTable manage the schema. The
 * bindValues pair writes _id, NAVIGATIONITEMID and USERGROUPITEMID into parameters 1 to 3, and the
 * readEntity pair reads them back from cursor columns offset+0 to offset+2, so all four methods
 * must keep the same column order. Two cached queries list the rows whose NAVIGATIONITEMID or
 * USERGROUPITEMID matches a given value.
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
 * DAO for table "NAVIGATION_USER_GROUP_ASSIGNMENT".
*/
public class NavigationUserGroupAssignmentDao extends AbstractDao<NavigationUserGroupAssignment, Long> {

    public static final String TABLENAME = "NAVIGATION_USER_GROUP_ASSIGNMENT";

    /**
     * Properties of entity NavigationUserGroupAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 are the cursor offsets used in readEntity; the bind indexes are these
         * plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Navigationitemid = new Property(1, Long.class, "navigationitemid", false, "NAVIGATIONITEMID");
        public final static Property Usergroupitemid = new Property(2, Long.class, "usergroupitemid", false, "USERGROUPITEMID");
    }

    /**
     * Query templates created on first use under synchronized(this) and then shared by all
     * callers.
     */
    private Query<NavigationUserGroupAssignment> navigationItem_UsergroupassignmentQuery;
    private Query<NavigationUserGroupAssignment> userGroupItem_NavigationitemidQuery;

    public NavigationUserGroupAssignmentDao(DaoConfig config) {
        super(config);
    }
    
    public NavigationUserGroupAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases SQLite's row id; the two item-id columns are plain
        // integers with no constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"NAVIGATION_USER_GROUP_ASSIGNMENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAVIGATIONITEMID\" INTEGER," + // 1: navigationitemid
                "\"USERGROUPITEMID\" INTEGER);"); // 2: usergroupitemid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NAVIGATION_USER_GROUP_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NavigationUserGroupAssignment entity) {
        // Clearing first turns every parameter that is skipped below into NULL, rather than
        // leaving it holding a value from the previously bound entity.
        stmt.clearBindings();
 
        // Leaving the id unbound lets SQLite pick the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(2, navigationitemid);
        }
 
        Long usergroupitemid = entity.getUsergroupitemid();
        if (usergroupitemid != null) {
            stmt.bindLong(3, usergroupitemid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NavigationUserGroupAssignment entity) {
        // Same binding order as the DatabaseStatement overload; keep both in step with the column
        // list.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(2, navigationitemid);
        }
 
        Long usergroupitemid = entity.getUsergroupitemid();
        if (usergroupitemid != null) {
            stmt.bindLong(3, usergroupitemid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NavigationUserGroupAssignment readEntity(Cursor cursor, int offset) {
        // A NULL column becomes a null field instead of a primitive read; for offset 0, columns 0,
        // 1 and 2 supply id, navigationitemid and usergroupitemid.
        NavigationUserGroupAssignment entity = new NavigationUserGroupAssignment(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // navigationitemid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // usergroupitemid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NavigationUserGroupAssignment entity, int offset) {
        // Overwrites all three fields, so a NULL column clears the value the entity already had.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNavigationitemid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUsergroupitemid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NavigationUserGroupAssignment entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity, so later updates and deletes can
        // find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NavigationUserGroupAssignment entity) {
        // A null entity and an entity that has not been inserted both give null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NavigationUserGroupAssignment entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "navigationItem_Usergroupassignment" to-many relationship. */
    public List<NavigationUserGroupAssignment> _queryNavigationItem_Usergroupassignment(Long navigationitemid) {
        // The first caller builds and caches the template; later callers only read the field.
        synchronized (this) {
            if (navigationItem_UsergroupassignmentQuery == null) {
                QueryBuilder<NavigationUserGroupAssignment> queryBuilder = queryBuilder();
                // eq(null) creates the placeholder, parameter 0, that setParameter fills on each
                // call.
                queryBuilder.where(Properties.Navigationitemid.eq(null));
                navigationItem_UsergroupassignmentQuery = queryBuilder.build();
            }
        }
        // A per-thread instance, so concurrent callers with different ids do not overwrite each
        // other's parameter.
        Query<NavigationUserGroupAssignment> query = navigationItem_UsergroupassignmentQuery.forCurrentThread();
        // For navigationitemid 12, the result is every row whose NAVIGATIONITEMID is 12.
        query.setParameter(0, navigationitemid);
        return query.list();
    }

    /** Internal query to resolve the "userGroupItem_Navigationitemid" to-many relationship. */
    public List<NavigationUserGroupAssignment> _queryUserGroupItem_Navigationitemid(Long usergroupitemid) {
        // Same pattern as above, keyed on USERGROUPITEMID.
        synchronized (this) {
            if (userGroupItem_NavigationitemidQuery == null) {
                QueryBuilder<NavigationUserGroupAssignment> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Usergroupitemid.eq(null));
                userGroupItem_NavigationitemidQuery = queryBuilder.build();
            }
        }
        Query<NavigationUserGroupAssignment> query = userGroupItem_NavigationitemidQuery.forCurrentThread();
        query.setParameter(0, usergroupitemid);
        return query.list();
    }

}
