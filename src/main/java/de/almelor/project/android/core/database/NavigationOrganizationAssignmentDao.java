/*
 * Maps NavigationOrganizationAssignment objects to rows of a three-column SQLite table and back
 * for greenDAO. Each row links a navigation item id to an organization item id under its own row
 * id. AbstractDao drives the methods here: createTable and dropTable manage the schema, bindValues
 * fills insert and update statements, readKey and readEntity turn cursor rows into keys and
 * objects, and updateKeyAfterInsert writes the generated row id back. The two _query methods each
 * build a cached query once and then run it on every call for one side of the link. The Properties
 * ordinals, the column order in createTable, the bind indexes and the cursor offsets must all
 * agree.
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

/**
 * DAO for table "NAVIGATION_ORGANIZATION_ASSIGNMENT".
*/
public class NavigationOrganizationAssignmentDao extends AbstractDao<NavigationOrganizationAssignment, Long> {

    /**
     * createTable and dropTable write this name out literally instead of using the constant, so
     * renaming the table means changing those strings too.
     */
    public static final String TABLENAME = "NAVIGATION_ORGANIZATION_ASSIGNMENT";

    /**
     * Properties of entity NavigationOrganizationAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * An ordinal gives the cursor column at offset + ordinal in readEntity and the statement
         * index ordinal + 1 in bindValues; ordinal 0 is the primary key stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Navigationitemid = new Property(1, Long.class, "navigationitemid", false, "NAVIGATIONITEMID");
        public final static Property Organizationitemid = new Property(2, Long.class, "organizationitemid", false, "ORGANIZATIONITEMID");
    }

    /**
     * Built lazily, one per side of the link, under the DAO's lock on first use, and then shared
     * by every later caller.
     */
    private Query<NavigationOrganizationAssignment> navigationItem_OrganizationassignmentQuery;
    private Query<NavigationOrganizationAssignment> organizationItem_NavigationassignmentQuery;

    public NavigationOrganizationAssignmentDao(DaoConfig config) {
        super(config);
    }
    
    public NavigationOrganizationAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite, an INTEGER PRIMARY KEY column aliases the rowid, so an insert that leaves _id
        // unbound gets a generated id. The link columns carry no NOT NULL or foreign-key
        // constraint, so nulls are stored as given.
        db.execSQL("CREATE TABLE " + constraint + "\"NAVIGATION_ORGANIZATION_ASSIGNMENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAVIGATIONITEMID\" INTEGER," + // 1: navigationitemid
                "\"ORGANIZATIONITEMID\" INTEGER);"); // 2: organizationitemid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps a missing table from raising an error; when the table exists, all of its
        // rows are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NAVIGATION_ORGANIZATION_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NavigationOrganizationAssignment entity) {
        // Clearing first drops values left from an earlier entity; a field skipped below because
        // it is null stays unbound, which SQLite treats as NULL. Indexes are 1-based: id is 1,
        // navigation item 2, organization item 3.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(2, navigationitemid);
        }
 
        Long organizationitemid = entity.getOrganizationitemid();
        if (organizationitemid != null) {
            stmt.bindLong(3, organizationitemid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NavigationOrganizationAssignment entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(2, navigationitemid);
        }
 
        Long organizationitemid = entity.getOrganizationitemid();
        if (organizationitemid != null) {
            stmt.bindLong(3, organizationitemid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; offset is where those columns start in
        // the row, which lets them sit after other columns in a joined result.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NavigationOrganizationAssignment readEntity(Cursor cursor, int offset) {
        // With offset 3, id comes from column 3, navigationitemid from 4 and organizationitemid
        // from 5. isNull is checked before getLong so a NULL column becomes null instead of a
        // number.
        NavigationOrganizationAssignment entity = new NavigationOrganizationAssignment(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // navigationitemid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // organizationitemid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NavigationOrganizationAssignment entity, int offset) {
        // Overwrites all three fields of an existing instance in place, setting null wherever the
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNavigationitemid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOrganizationitemid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(NavigationOrganizationAssignment entity, long rowId) {
        // If the database assigned row id 7 to an entity inserted without an id, the entity's id
        // becomes 7, so later updates and deletes reach that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NavigationOrganizationAssignment entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(NavigationOrganizationAssignment entity) {
        // Unlike getKey, this calls a method on the entity, so it needs a non-null argument.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets existing rows be changed through update.
        return true;
    }
    
    /** Internal query to resolve the "organizationassignment" to-many relationship of NavigationItem. */
    public List<NavigationOrganizationAssignment> _queryNavigationItem_Organizationassignment(Long navigationitemid) {
        // The lock only guards the one-time build of the shared query. Running it happens outside
        // the lock, on a copy that belongs to the current thread.
        synchronized (this) {
            if (navigationItem_OrganizationassignmentQuery == null) {
                QueryBuilder<NavigationOrganizationAssignment> queryBuilder = queryBuilder();
                // eq(null) only declares placeholder parameter 0; each call fills in its real
                // value below.
                queryBuilder.where(Properties.Navigationitemid.eq(null));
                navigationItem_OrganizationassignmentQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy, so the parameter set here cannot leak into a query
        // running on another thread.
        Query<NavigationOrganizationAssignment> query = navigationItem_OrganizationassignmentQuery.forCurrentThread();
        // The result lists every row whose NAVIGATIONITEMID equals the argument, so one navigation
        // item can map to many organization links.
        query.setParameter(0, navigationitemid);
        return query.list();
    }

    /** Internal query to resolve the "navigationassignment" to-many relationship of OrganizationItem. */
    public List<NavigationOrganizationAssignment> _queryOrganizationItem_Navigationassignment(Long organizationitemid) {
        // Same lazy-build pattern for the organization side of the link, using its own cached
        // field.
        synchronized (this) {
            if (organizationItem_NavigationassignmentQuery == null) {
                QueryBuilder<NavigationOrganizationAssignment> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Organizationitemid.eq(null));
                organizationItem_NavigationassignmentQuery = queryBuilder.build();
            }
        }
        // Every row whose ORGANIZATIONITEMID equals the argument is returned.
        Query<NavigationOrganizationAssignment> query = organizationItem_NavigationassignmentQuery.forCurrentThread();
        query.setParameter(0, organizationitemid);
        return query.list();
    }

}
