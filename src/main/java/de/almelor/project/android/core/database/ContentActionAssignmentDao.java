/*
 * Stores ContentActionAssignment objects in CONTENT_ACTION_ASSIGNMENT, a table of an id and two
 * integer link columns. greenDAO's AbstractDao drives the methods: bindValues feeds insert and
 * update statements, readKey and readEntity turn cursor rows back into objects, and
 * updateKeyAfterInsert records the generated id. attachEntity gives each managed object its
 * session for delete, refresh and update. The query method finds all assignments for one
 * ACTIONNAVIGATIONITEMID value, building its query lazily and sharing it between calls.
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
 * DAO for table "CONTENT_ACTION_ASSIGNMENT".
*/
public class ContentActionAssignmentDao extends AbstractDao<ContentActionAssignment, Long> {

    public static final String TABLENAME = "CONTENT_ACTION_ASSIGNMENT";

    /**
     * Properties of entity ContentActionAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property ordinals, the createTable column order and the bind and cursor indexes
         * below must all match; reordering only one of them shifts values into the wrong columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Actioncontentitemid = new Property(1, Long.class, "actioncontentitemid", false, "ACTIONCONTENTITEMID");
        public final static Property Actionnavigationitemid = new Property(2, Long.class, "actionnavigationitemid", false, "ACTIONNAVIGATIONITEMID");
    }

    /**
     * Null unless the session-taking constructor is used.
     */
    private DaoSession daoSession;

    public ContentActionAssignmentDao(DaoConfig config) {
        super(config);
    }
    
    public ContentActionAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true yields CREATE TABLE IF NOT EXISTS, so it can run again on a database
        // that already has the table without raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTENT_ACTION_ASSIGNMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ACTIONCONTENTITEMID\" INTEGER," + // 1: actioncontentitemid
                "\"ACTIONNAVIGATIONITEMID\" INTEGER);"); // 2: actionnavigationitemid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so dropping a missing table does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTENT_ACTION_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContentActionAssignment entity) {
        // Resets every parameter to NULL first, because the statement is reused and a skipped null
        // field must not inherit the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long actioncontentitemid = entity.getActioncontentitemid();
        // A null link is left unbound and stored as NULL; a value such as 7 binds at parameter 2,
        // although its ordinal is 1.
        if (actioncontentitemid != null) {
            stmt.bindLong(2, actioncontentitemid);
        }
 
        Long actionnavigationitemid = entity.getActionnavigationitemid();
        if (actionnavigationitemid != null) {
            stmt.bindLong(3, actionnavigationitemid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContentActionAssignment entity) {
        // Same mapping as the DatabaseStatement overload, for a raw Android SQLiteStatement;
        // change both together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long actioncontentitemid = entity.getActioncontentitemid();
        if (actioncontentitemid != null) {
            stmt.bindLong(2, actioncontentitemid);
        }
 
        Long actionnavigationitemid = entity.getActionnavigationitemid();
        if (actionnavigationitemid != null) {
            stmt.bindLong(3, actionnavigationitemid);
        }
    }

    @Override
    protected final void attachEntity(ContentActionAssignment entity) {
        super.attachEntity(entity);
        // Without this the entity's myDao stays null, and its delete, refresh and update throw
        // DaoException.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; a NULL key gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ContentActionAssignment readEntity(Cursor cursor, int offset) {
        // Column offsets are relative: with offset 3, id is read from column 3,
        // actioncontentitemid from 4 and actionnavigationitemid from 5.
        ContentActionAssignment entity = new ContentActionAssignment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // actioncontentitemid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // actionnavigationitemid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ContentActionAssignment entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setActioncontentitemid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setActionnavigationitemid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ContentActionAssignment entity, long rowId) {
        // Stores the rowid SQLite assigned, so the caller's object now carries its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ContentActionAssignment entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContentActionAssignment entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "contentactionassignment" to-many relationship of NavigationItem. */
    public List<ContentActionAssignment> _queryNavigationItem_Contentactionassignment(Long actionnavigationitemid) {
        // Synchronizing on the DAO makes concurrent first calls build the query only once.
        synchronized (this) {
            if (navigationItem_ContentactionassignmentQuery == null) {
                QueryBuilder<ContentActionAssignment> queryBuilder = queryBuilder();
                // eq(null) is a placeholder that creates parameter 0 for the value set below.
                queryBuilder.where(Properties.Actionnavigationitemid.eq(null));
                navigationItem_ContentactionassignmentQuery = queryBuilder.build();
            }
        }
        Query<ContentActionAssignment> query = navigationItem_ContentactionassignmentQuery.forCurrentThread();
        // The thread-local copy from forCurrentThread takes the argument, so calls on other
        // threads keep their own values.
        query.setParameter(0, actionnavigationitemid);
        return query.list();
    }

    private Query<ContentActionAssignment> navigationItem_ContentactionassignmentQuery;
}
