/*
 * Stores NavigationSessionEventAssignment objects in a three-column SQLite table for greenDAO and
 * reads them back; each row pairs a navigation item id with a session event item id. AbstractDao
 * calls bindValues when it writes, readKey and readEntity when it reads, and updateKeyAfterInsert
 * after an insert to copy the generated row id into the object. createTable and dropTable manage
 * the schema. Two query methods each resolve one side of the link with a query that is built once,
 * cached in a field, and reused on every call. Column order, Properties ordinals, bind indexes and
 * cursor offsets must line up.
 */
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

public class NavigationSessionEventAssignmentDao extends AbstractDao<NavigationSessionEventAssignment, Long> {

    /**
     * The DDL below writes this name out literally, so a rename has to update those strings too.
     */
    public static final String TABLENAME = "NAVIGATION_SESSION_EVENT_ASSIGNMENT";

    /**
     * Properties of entity NavigationSessionEventAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is both the cursor column relative to offset and, plus one, the bind index;
         * Id alone is the primary key, stored in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Navigationitemid = new Property(1, Long.class, "navigationitemid", false, "NAVIGATIONITEMID");
        public final static Property Sessioneventitemid = new Property(2, Long.class, "sessioneventitemid", false, "SESSIONEVENTITEMID");
    }

    /**
     * Cached queries, null until first use and then reused by every later call to the matching
     * query method.
     */
    private Query<NavigationSessionEventAssignment> navigationItem_SessioneventassignmentQuery;
    private Query<NavigationSessionEventAssignment> sessionEventItem_NavigationassignmentQuery;

    public NavigationSessionEventAssignmentDao(DaoConfig config) {
        super(config);
    }

    public NavigationSessionEventAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The IF NOT EXISTS variant lets schema setup run on a database that already holds the
        // table without an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id as INTEGER PRIMARY KEY is SQLite's rowid alias, so leaving it unbound on insert
        // yields a generated value. Neither link column is constrained, so null or dangling ids
        // are accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"NAVIGATION_SESSION_EVENT_ASSIGNMENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAVIGATIONITEMID\" INTEGER," + // 1: navigationitemid
                "\"SESSIONEVENTITEMID\" INTEGER);"); // 2: sessioneventitemid
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NAVIGATION_SESSION_EVENT_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NavigationSessionEventAssignment entity) {
        // Clearing first drops any value from an earlier entity, so each null field skipped below
        // is stored as NULL. Bind positions are 1-based: 1 id, 2 navigation item, 3 session event
        // item.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(2, navigationitemid);
        }

        Long sessioneventitemid = entity.getSessioneventitemid();
        if (sessioneventitemid != null) {
            stmt.bindLong(3, sessioneventitemid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NavigationSessionEventAssignment entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(2, navigationitemid);
        }

        Long sessioneventitemid = entity.getSessioneventitemid();
        if (sessioneventitemid != null) {
            stmt.bindLong(3, sessioneventitemid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns; offset is nonzero when other
        // columns precede them in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public NavigationSessionEventAssignment readEntity(Cursor cursor, int offset) {
        // Example: with offset 2 the columns read are 2, 3 and 4, for id, navigationitemid and
        // sessioneventitemid. isNull comes first so a NULL column becomes null, not a number.
        NavigationSessionEventAssignment entity = new NavigationSessionEventAssignment(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // navigationitemid
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // sessioneventitemid
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, NavigationSessionEventAssignment entity, int offset) {
        // Reuses an existing object, replacing every field, with null wherever the row holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNavigationitemid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSessioneventitemid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(NavigationSessionEventAssignment entity, long rowId) {
        // After an insert, the row id is copied into the entity; with a generated row id of 12,
        // getId then returns 12.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(NavigationSessionEventAssignment entity) {
        // Tolerates a null entity by returning a null key.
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
    public boolean hasKey(NavigationSessionEventAssignment entity) {
        // Requires a non-null entity, since it calls getId directly.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // True lets rows of this table be changed in place through update.
        return true;
    }

    /**
     * Internal query to resolve the "sessioneventassignment" to-many relationship of NavigationItem.
     */
    public List<NavigationSessionEventAssignment> _queryNavigationItem_Sessioneventassignment(Long navigationitemid) {
        // Synchronizing on the DAO keeps two threads from building the query at the same moment;
        // only the build is locked.
        synchronized (this) {
            if (navigationItem_SessioneventassignmentQuery == null) {
                QueryBuilder<NavigationSessionEventAssignment> queryBuilder = queryBuilder();
                // The null here just declares placeholder parameter 0, which is replaced on every
                // call.
                queryBuilder.where(Properties.Navigationitemid.eq(null));
                navigationItem_SessioneventassignmentQuery = queryBuilder.build();
            }
        }
        // forCurrentThread hands back this thread's own copy, so setting its parameter does not
        // disturb other threads.
        Query<NavigationSessionEventAssignment> query = navigationItem_SessioneventassignmentQuery.forCurrentThread();
        query.setParameter(0, navigationitemid);
        // Returns every link row whose NAVIGATIONITEMID equals the argument; one navigation item
        // can have many.
        return query.list();
    }

    /**
     * Internal query to resolve the "navigationassignment" to-many relationship of SessionEventItem.
     */
    public List<NavigationSessionEventAssignment> _querySessionEventItem_Navigationassignment(Long sessioneventitemid) {
        // Same lazy, one-time build for the session event side, cached in its own field.
        synchronized (this) {
            if (sessionEventItem_NavigationassignmentQuery == null) {
                QueryBuilder<NavigationSessionEventAssignment> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Sessioneventitemid.eq(null));
                sessionEventItem_NavigationassignmentQuery = queryBuilder.build();
            }
        }
        Query<NavigationSessionEventAssignment> query = sessionEventItem_NavigationassignmentQuery.forCurrentThread();
        // Fills the placeholder with the given id; every row whose SESSIONEVENTITEMID matches is
        // returned.
        query.setParameter(0, sessioneventitemid);
        return query.list();
    }

}
