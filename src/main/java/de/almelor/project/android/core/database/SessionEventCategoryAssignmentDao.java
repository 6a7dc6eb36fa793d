/*
 * Maps SessionEventCategoryAssignment objects to rows of a three-column SQLite table through
 * greenDAO's AbstractDao. The static createTable and dropTable manage the schema, bindValues
 * copies an entity's fields into insert or update statements in column order, and readKey and
 * readEntity turn cursor rows back into entities. After an insert, the generated row id is written
 * back into the entity so later updates and deletes can find its row. Two queries, built once and
 * then cached, list the assignments for one category item or for one session event item.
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

public class SessionEventCategoryAssignmentDao extends AbstractDao<SessionEventCategoryAssignment, Long> {

    public static final String TABLENAME = "SESSION_EVENT_CATEGORY_ASSIGNMENT";

    /**
     * Properties of entity SessionEventCategoryAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match the column order in createTable, the 1-based bind indexes 1 to 3
         * in bindValues and the cursor positions offset+0 to offset+2, so a column change must
         * touch all four places.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Sessioneventitemid = new Property(1, Long.class, "sessioneventitemid", false, "SESSIONEVENTITEMID");
        public final static Property Categoryitemid = new Property(2, Long.class, "categoryitemid", false, "CATEGORYITEMID");
    }

    /**
     * Built on first use under the DAO's lock and then reused; each call works on a per-thread
     * copy of it.
     */
    private Query<SessionEventCategoryAssignment> categoryItem_SessionassignmentQuery;
    private Query<SessionEventCategoryAssignment> sessionEventItem_CategoryassignmentQuery;

    public SessionEventCategoryAssignmentDao(DaoConfig config) {
        super(config);
    }
    
    public SessionEventCategoryAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement can run on every start without failing on an
        // existing table; with false, SQLite reports an error if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is declared INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns a
        // value when an insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SESSION_EVENT_CATEGORY_ASSIGNMENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SESSIONEVENTITEMID\" INTEGER," + // 1: sessioneventitemid
                "\"CATEGORYITEMID\" INTEGER);"); // 2: categoryitemid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SESSION_EVENT_CATEGORY_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SessionEventCategoryAssignment entity) {
        // Clearing first matters because null fields are skipped rather than bound; without it, a
        // reused statement would keep the previous entity's value at that index instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so the insert sends NULL and SQLite picks the new key.
            stmt.bindLong(1, id);
        }
 
        Long sessioneventitemid = entity.getSessioneventitemid();
        if (sessioneventitemid != null) {
            stmt.bindLong(2, sessioneventitemid);
        }
 
        Long categoryitemid = entity.getCategoryitemid();
        if (categoryitemid != null) {
            stmt.bindLong(3, categoryitemid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SessionEventCategoryAssignment entity) {
        // Same mapping as the DatabaseStatement overload, for the plain Android statement; the two
        // must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long sessioneventitemid = entity.getSessioneventitemid();
        if (sessioneventitemid != null) {
            stmt.bindLong(2, sessioneventitemid);
        }
 
        Long categoryitemid = entity.getCategoryitemid();
        if (categoryitemid != null) {
            stmt.bindLong(3, categoryitemid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position of this entity's first column in the cursor row; the isNull check
        // keeps a NULL key as Java null instead of reading it as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    /** @inheritdoc */
    @Override
    public SessionEventCategoryAssignment readEntity(Cursor cursor, int offset) {
        SessionEventCategoryAssignment entity = new SessionEventCategoryAssignment(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // sessioneventitemid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // categoryitemid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SessionEventCategoryAssignment entity, int offset) {
        // Refills an existing instance in place, using the same column positions as the
        // constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSessioneventitemid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCategoryitemid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SessionEventCategoryAssignment entity, long rowId) {
        // rowId is the key SQLite reported for the insert; if the insert yields 42, getId()
        // returns 42 from then on.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SessionEventCategoryAssignment entity) {
        // A null entity gives a null key here, whereas hasKey below needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SessionEventCategoryAssignment entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO write changes back to existing rows by key.
        return true;
    }
    
    /** Internal query to resolve the "sessionassignment" to-many relationship of CategoryItem. */
    public List<SessionEventCategoryAssignment> _queryCategoryItem_Sessionassignment(Long categoryitemid) {
        // The lock on the DAO keeps two threads from building the shared query at the same time;
        // once set, the field is only read.
        synchronized (this) {
            if (categoryItem_SessionassignmentQuery == null) {
                QueryBuilder<SessionEventCategoryAssignment> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the WHERE clause; the real id is set on
                // each call.
                queryBuilder.where(Properties.Categoryitemid.eq(null));
                categoryItem_SessionassignmentQuery = queryBuilder.build();
            }
        }
        // forCurrentThread hands out a copy tied to the calling thread, so setting the parameter
        // here does not affect another thread using the same cached query.
        Query<SessionEventCategoryAssignment> query = categoryItem_SessionassignmentQuery.forCurrentThread();
        query.setParameter(0, categoryitemid);
        // Returns every row whose CATEGORYITEMID equals the argument, e.g. 5 lists all assignments
        // of category item 5, or an empty list if there are none.
        return query.list();
    }

    /** Internal query to resolve the "categoryassignment" to-many relationship of SessionEventItem. */
    public List<SessionEventCategoryAssignment> _querySessionEventItem_Categoryassignment(Long sessioneventitemid) {
        synchronized (this) {
            if (sessionEventItem_CategoryassignmentQuery == null) {
                QueryBuilder<SessionEventCategoryAssignment> queryBuilder = queryBuilder();
                // Parameter 0 is a placeholder on SESSIONEVENTITEMID, filled per call.
                queryBuilder.where(Properties.Sessioneventitemid.eq(null));
                sessionEventItem_CategoryassignmentQuery = queryBuilder.build();
            }
        }
        Query<SessionEventCategoryAssignment> query = sessionEventItem_CategoryassignmentQuery.forCurrentThread();
        query.setParameter(0, sessioneventitemid);
        // Lists every assignment row for the given session event item, or an empty list if none
        // match.
        return query.list();
    }

}
