/*
 * Maps rows of the NAVIGATION_FORM_ASSIGNMENT table to and from NavigationFormAssignment objects
 * through greenDAO's AbstractDao. Each row links a navigation item id to a form item id. Binding
 * and cursor reading share the column order _id, NAVIGATIONITEMID, FORMITEMID. Entities this DAO
 * attaches receive its session, which their own delete, refresh and update calls need. Two
 * queries, each built on first use, resolve the link from either side: all assignments of one
 * navigation item, or all assignments of one form item.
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
 * DAO for table "NAVIGATION_FORM_ASSIGNMENT".
*/
public class NavigationFormAssignmentDao extends AbstractDao<NavigationFormAssignment, Long> {

    public static final String TABLENAME = "NAVIGATION_FORM_ASSIGNMENT";

    /**
     * Properties of entity NavigationFormAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 must match the column positions in createTable and the cursor offsets in
         * readEntity; only Id is flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Navigationitemid = new Property(1, Long.class, "navigationitemid", false, "NAVIGATIONITEMID");
        public final static Property Formitemid = new Property(2, Long.class, "formitemid", false, "FORMITEMID");
    }

    /**
     * Only the two-argument constructor sets this; with the one-argument constructor it stays null
     * and attached entities receive no session.
     */
    private DaoSession daoSession;

    public NavigationFormAssignmentDao(DaoConfig config) {
        super(config);
    }
    
    public NavigationFormAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns a repeated create on an existing table into a no-op instead of an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NAVIGATION_FORM_ASSIGNMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAVIGATIONITEMID\" INTEGER," + // 1: navigationitemid
                "\"FORMITEMID\" INTEGER);"); // 2: formitemid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NAVIGATION_FORM_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NavigationFormAssignment entity) {
        // Clearing first keeps a reused statement from carrying over an earlier entity's value
        // when a field here is null and left unbound. Each index is the ordinal plus one, so
        // formitemid (ordinal 2) binds to 3.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(2, navigationitemid);
        }
 
        Long formitemid = entity.getFormitemid();
        if (formitemid != null) {
            stmt.bindLong(3, formitemid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NavigationFormAssignment entity) {
        // Same layout as the DatabaseStatement overload; change both together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(2, navigationitemid);
        }
 
        Long formitemid = entity.getFormitemid();
        if (formitemid != null) {
            stmt.bindLong(3, formitemid);
        }
    }

    @Override
    protected final void attachEntity(NavigationFormAssignment entity) {
        // After the base handling, the entity receives the session, giving it the DAO that its
        // delete, refresh and update methods need. Without it those methods throw DaoException.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the entity's first column, so it is read at the offset itself.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NavigationFormAssignment readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull because getLong returns a primitive long and
        // cannot carry SQL NULL.
        NavigationFormAssignment entity = new NavigationFormAssignment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // navigationitemid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // formitemid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NavigationFormAssignment entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNavigationitemid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFormitemid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NavigationFormAssignment entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, that is SQLite's row id, so the row id from the insert
        // becomes the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NavigationFormAssignment entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NavigationFormAssignment entity) {
        // Dereferences the entity, so unlike getKey it needs a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "formassignment" to-many relationship of NavigationItem. */
    public List<NavigationFormAssignment> _queryNavigationItem_Formassignment(Long navigationitemid) {
        // Built only on the first call, under the DAO's lock. eq(null) just declares placeholder
        // parameter 0, which every call sets.
        synchronized (this) {
            if (navigationItem_FormassignmentQuery == null) {
                QueryBuilder<NavigationFormAssignment> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Navigationitemid.eq(null));
                navigationItem_FormassignmentQuery = queryBuilder.build();
            }
        }
        // A per-thread instance, so setting the parameter does not interfere with other threads
        // running the same query.
        Query<NavigationFormAssignment> query = navigationItem_FormassignmentQuery.forCurrentThread();
        query.setParameter(0, navigationitemid);
        return query.list();
    }

    private Query<NavigationFormAssignment> navigationItem_FormassignmentQuery;
    
    /** Internal query to resolve the "navigationassignment" to-many relationship of FormItem. */
    public List<NavigationFormAssignment> _queryFormItem_Navigationassignment(Long formitemid) {
        // The reverse lookup uses the same one-time build, filtered on FORMITEMID, to list every
        // assignment pointing at one form item.
        synchronized (this) {
            if (formItem_NavigationassignmentQuery == null) {
                QueryBuilder<NavigationFormAssignment> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Formitemid.eq(null));
                formItem_NavigationassignmentQuery = queryBuilder.build();
            }
        }
        Query<NavigationFormAssignment> query = formItem_NavigationassignmentQuery.forCurrentThread();
        query.setParameter(0, formitemid);
        return query.list();
    }

    private Query<NavigationFormAssignment> formItem_NavigationassignmentQuery;
}
