package de.almelor.project.android.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class NavigationTodoAssignmentDao extends AbstractDao<NavigationTodoAssignment, Long> {

    /**
     * The DDL strings repeat this name instead of referencing the constant, so they must change
     * with it.
     */
    public static final String TABLENAME = "NAVIGATION_TODO_ASSIGNMENT";

    /**
     * Properties of entity NavigationTodoAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n maps to cursor column offset + n and bind index n + 1; Id is the primary key,
         * held in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Navigationitemid = new Property(1, Long.class, "navigationitemid", false, "NAVIGATIONITEMID");
        public final static Property Todoitemid = new Property(2, Long.class, "todoitemid", false, "TODOITEMID");
    }

    /**
     * Cached queries, built on first use and shared afterwards.
     */
    private Query<NavigationTodoAssignment> navigationItem_TodoassignmentQuery;
    private Query<NavigationTodoAssignment> todoItem_NavigationAssignmentQuery;

    public NavigationTodoAssignmentDao(DaoConfig config) {
        super(config);
    }

    public NavigationTodoAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes the call a no-op when the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is INTEGER PRIMARY KEY, SQLite uses it as the rowid and fills it in when
        // left unbound. The link columns accept null and unmatched ids.
        db.execSQL("CREATE TABLE " + constraint + "\"NAVIGATION_TODO_ASSIGNMENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAVIGATIONITEMID\" INTEGER," + // 1: navigationitemid
                "\"TODOITEMID\" INTEGER);"); // 2: todoitemid
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table together with all its rows; IF EXISTS suppresses the error for a
        // missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NAVIGATION_TODO_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NavigationTodoAssignment entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(2, navigationitemid);
        }

        Long todoitemid = entity.getTodoitemid();
        if (todoitemid != null) {
            stmt.bindLong(3, todoitemid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NavigationTodoAssignment entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(2, navigationitemid);
        }

        Long todoitemid = entity.getTodoitemid();
        if (todoitemid != null) {
            stmt.bindLong(3, todoitemid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public NavigationTodoAssignment readEntity(Cursor cursor, int offset) {
        // With offset 0 the reads are columns 0, 1 and 2; with offset 4 they are 4, 5 and 6.
        // isNull turns a NULL column into null instead of a number.
        NavigationTodoAssignment entity = new NavigationTodoAssignment(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // navigationitemid
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // todoitemid
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, NavigationTodoAssignment entity, int offset) {
        // Refreshes all fields of an existing object, including setting null for NULL columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNavigationitemid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTodoitemid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(NavigationTodoAssignment entity, long rowId) {
        // Stores the database-assigned row id on the entity; an insert that got row id 3 leaves
        // getId returning 3.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(NavigationTodoAssignment entity) {
        // A null entity gives a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(NavigationTodoAssignment entity) {
        // Calls getId directly, so the entity must not be null.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows existing rows to be updated.
        return true;
    }

    /**
     * Internal query to resolve the "todoassignment" to-many relationship of NavigationItem.
     */
    public List<NavigationTodoAssignment> _queryNavigationItem_Todoassignment(Long navigationitemid) {
        // The lock covers only the first build of the shared query; later calls skip it.
        synchronized (this) {
            if (navigationItem_TodoassignmentQuery == null) {
                QueryBuilder<NavigationTodoAssignment> queryBuilder = queryBuilder();
                // eq(null) sets up placeholder parameter 0, which each call fills in.
                queryBuilder.where(Properties.Navigationitemid.eq(null));
                navigationItem_TodoassignmentQuery = queryBuilder.build();
            }
        }
        // A per-thread copy keeps this parameter from affecting other threads that share the
        // query.
        Query<NavigationTodoAssignment> query = navigationItem_TodoassignmentQuery.forCurrentThread();
        query.setParameter(0, navigationitemid);
        // Lists every row whose NAVIGATIONITEMID equals the argument.
        return query.list();
    }

    /**
     * Internal query to resolve the "navigationassignment" to-many relationship of TodoItem.
     */
    public List<NavigationTodoAssignment> _queryTodoItem_NavigationAssignment(Long todoitemid) {
        synchronized (this) {
            if (todoItem_NavigationAssignmentQuery == null) {
                QueryBuilder<NavigationTodoAssignment> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Todoitemid.eq(null));
                todoItem_NavigationAssignmentQuery = queryBuilder.build();
            }
        }
        Query<NavigationTodoAssignment> query = todoItem_NavigationAssignmentQuery.forCurrentThread();
        query.setParameter(0, todoitemid);
        return query.list();
    }

}
