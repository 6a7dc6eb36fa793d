/*
 * Maps each row of the DASHBOARD_ITEM_ASSIGNMENT table to a DashboardItemAssignment entity and
 * back, through the hooks that greenDAO's AbstractDao calls during inserts, loads, refreshes and
 * updates. Four things share the same column positions: the Properties ordinals, the column order
 * in createTable, the cursor offsets in both readEntity methods and the bind indexes, which are
 * the ordinal plus one. A new column must therefore go in at the same place in all four.
 * attachEntity hands the DaoSession to each entity the DAO manages. The one relationship query is
 * built once, kept in a field and then copied for each calling thread.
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
 * DAO for table "DASHBOARD_ITEM_ASSIGNMENT".
*/
public class DashboardItemAssignmentDao extends AbstractDao<DashboardItemAssignment, Long> {

    /**
     * The same name appears inside the quoted SQL of createTable and dropTable, so renaming the
     * table means changing all three.
     */
    public static final String TABLENAME = "DASHBOARD_ITEM_ASSIGNMENT";

    /**
     * Properties of entity DashboardItemAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property whose primary-key flag is true. It maps to the "_id"
         * column, which readKey, getKey, hasKey and updateKeyAfterInsert treat as the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Dashboardgroupitemid = new Property(1, Long.class, "dashboardgroupitemid", false, "DASHBOARDGROUPITEMID");
        /**
         * This is the column that _queryDashboardContentItem_Dashboardcontentitemassignment
         * filters on.
         */
        public final static Property Dashboardcontentitemitemid = new Property(2, Long.class, "dashboardcontentitemitemid", false, "DASHBOARDCONTENTITEMITEMID");
        public final static Property Sortid = new Property(3, Integer.class, "sortid", false, "SORTID");
        public final static Property Disabledelete = new Property(4, Integer.class, "disabledelete", false, "DISABLEDELETE");
    }

    /**
     * This is kept apart from the base class so that attachEntity can pass it to each entity. With
     * the one-argument constructor it stays null, and attached entities get a null session.
     */
    private DaoSession daoSession;

    public DashboardItemAssignmentDao(DaoConfig config) {
        super(config);
    }
    
    public DashboardItemAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table instead of
        // failing, so it can run at every start.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring "_id" as INTEGER PRIMARY KEY makes it SQLite's rowid alias. An insert with no
        // bound id therefore gets a fresh value, which updateKeyAfterInsert copies into the
        // entity.
        db.execSQL("CREATE TABLE " + constraint + "\"DASHBOARD_ITEM_ASSIGNMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DASHBOARDGROUPITEMID\" INTEGER," + // 1: dashboardgroupitemid
                "\"DASHBOARDCONTENTITEMITEMID\" INTEGER," + // 2: dashboardcontentitemitemid
                "\"SORTID\" INTEGER," + // 3: sortid
                "\"DISABLEDELETE\" INTEGER);"); // 4: disabledelete
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DASHBOARD_ITEM_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DashboardItemAssignment entity) {
        // The bindings are cleared first because the statement is reused for every entity. A null
        // field skips its bind and must leave that parameter NULL, not the value left over from
        // the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite parameters start at 1, so each index is the Properties ordinal plus one. For
            // example, sortid has ordinal 3 and binds at index 4.
            stmt.bindLong(1, id);
        }
 
        Long dashboardgroupitemid = entity.getDashboardgroupitemid();
        if (dashboardgroupitemid != null) {
            stmt.bindLong(2, dashboardgroupitemid);
        }
 
        Long dashboardcontentitemitemid = entity.getDashboardcontentitemitemid();
        if (dashboardcontentitemitemid != null) {
            stmt.bindLong(3, dashboardcontentitemitemid);
        }
 
        Integer sortid = entity.getSortid();
        if (sortid != null) {
            // The Integer is widened to long for binding, and readEntity reads it back with
            // getInt.
            stmt.bindLong(4, sortid);
        }
 
        Integer disabledelete = entity.getDisabledelete();
        if (disabledelete != null) {
            stmt.bindLong(5, disabledelete);
        }
    }

    /**
     * This does the same binding as the DatabaseStatement overload, but for the raw Android
     * statement type. The two overloads must be changed together or the two paths will write
     * different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DashboardItemAssignment entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long dashboardgroupitemid = entity.getDashboardgroupitemid();
        if (dashboardgroupitemid != null) {
            stmt.bindLong(2, dashboardgroupitemid);
        }
 
        Long dashboardcontentitemitemid = entity.getDashboardcontentitemitemid();
        if (dashboardcontentitemitemid != null) {
            stmt.bindLong(3, dashboardcontentitemitemid);
        }
 
        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(4, sortid);
        }
 
        Integer disabledelete = entity.getDisabledelete();
        if (disabledelete != null) {
            stmt.bindLong(5, disabledelete);
        }
    }

    @Override
    protected final void attachEntity(DashboardItemAssignment entity) {
        // The base attach runs first, and then the entity gets the session its relation and
        // active-entity calls depend on.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 counted from offset, and a NULL there becomes a null key rather than
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DashboardItemAssignment readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row: 0 for a plain query,
        // higher when other columns come first. Each value is read at offset plus its ordinal, and
        // a SQL NULL becomes a Java null.
        DashboardItemAssignment entity = new DashboardItemAssignment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // dashboardgroupitemid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // dashboardcontentitemitemid
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // sortid
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // disabledelete
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DashboardItemAssignment entity, int offset) {
        // This overwrites the fields of an existing object instead of creating a new one, so
        // callers holding the same instance see the reloaded values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDashboardgroupitemid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDashboardcontentitemitemid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSortid(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDisabledelete(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DashboardItemAssignment entity, long rowId) {
        // The row id that SQLite assigns on insert becomes the entity's id. This works because
        // "_id" is the rowid alias.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DashboardItemAssignment entity) {
        // getKey returns null for a null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DashboardItemAssignment entity) {
        // Unlike getKey, this dereferences the entity, so the entity must not be null. It is true
        // only once an id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO run updates against this table.
        return true;
    }
    
    /** Internal query to resolve the "dashboardcontentitemassignment" to-many relationship of DashboardContentItem. */
    public List<DashboardItemAssignment> _queryDashboardContentItem_Dashboardcontentitemassignment(Long dashboardcontentitemitemid) {
        // The query is built lazily under the DAO's lock, so that callers racing on the first use
        // share one built query.
        synchronized (this) {
            if (dashboardContentItem_DashboardcontentitemassignmentQuery == null) {
                QueryBuilder<DashboardItemAssignment> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0. setParameter fills it with the caller's
                // id on every call.
                queryBuilder.where(Properties.Dashboardcontentitemitemid.eq(null));
                dashboardContentItem_DashboardcontentitemassignmentQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the shared query, so the parameter
        // set next cannot clash with another thread's call.
        Query<DashboardItemAssignment> query = dashboardContentItem_DashboardcontentitemassignmentQuery.forCurrentThread();
        query.setParameter(0, dashboardcontentitemitemid);
        return query.list();
    }

    /**
     * The cached relationship query. It is assigned only inside the synchronized block above.
     */
    private Query<DashboardItemAssignment> dashboardContentItem_DashboardcontentitemassignmentQuery;
}
