/*
 * Maps OrganizationActionAssignment entities to a three-column table holding an
 * ACTIONNAVIGATIONITEMID and an ACTIONORGANIZATIONITEMID per row. The static createTable and
 * dropTable methods handle the schema. The bindValues overloads turn an entity into parameters 1
 * to 3, and readKey and readEntity turn cursor columns starting at offset back into an entity, all
 * relying on the same fixed column order. The two relationship queries are built once, cached, and
 * run per thread with the caller's id.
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
 * DAO for table "ORGANIZATION_ACTION_ASSIGNMENT".
*/
public class OrganizationActionAssignmentDao extends AbstractDao<OrganizationActionAssignment, Long> {

    public static final String TABLENAME = "ORGANIZATION_ACTION_ASSIGNMENT";

    /**
     * Properties of entity OrganizationActionAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal of each Property is its cursor offset; the matching bind index is one
         * higher.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Actionnavigationitemid = new Property(1, Long.class, "actionnavigationitemid", false, "ACTIONNAVIGATIONITEMID");
        public final static Property Actionorganizationitemid = new Property(2, Long.class, "actionorganizationitemid", false, "ACTIONORGANIZATIONITEMID");
    }

    /**
     * Lazily built query templates; null until the matching relationship method first runs.
     */
    private Query<OrganizationActionAssignment> navigationItem_OrganizationactionassignmentQuery;
    private Query<OrganizationActionAssignment> organizationItem_OrganizationactionassignmentQuery;

    public OrganizationActionAssignmentDao(DaoConfig config) {
        super(config);
    }
    
    public OrganizationActionAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here, 0 for _id, 1 for ACTIONNAVIGATIONITEMID and 2 for
        // ACTIONORGANIZATIONITEMID, is the order every bind and read method below assumes.
        db.execSQL("CREATE TABLE " + constraint + "\"ORGANIZATION_ACTION_ASSIGNMENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ACTIONNAVIGATIONITEMID\" INTEGER," + // 1: actionnavigationitemid
                "\"ACTIONORGANIZATIONITEMID\" INTEGER);"); // 2: actionorganizationitemid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists decides whether a missing table is ignored or makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORGANIZATION_ACTION_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrganizationActionAssignment entity) {
        // Resets all three parameters to NULL, so only non-null fields below override that
        // default.
        stmt.clearBindings();
 
        // An absent id stays NULL, and SQLite then chooses the row id during insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long actionnavigationitemid = entity.getActionnavigationitemid();
        if (actionnavigationitemid != null) {
            stmt.bindLong(2, actionnavigationitemid);
        }
 
        Long actionorganizationitemid = entity.getActionorganizationitemid();
        if (actionorganizationitemid != null) {
            stmt.bindLong(3, actionorganizationitemid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrganizationActionAssignment entity) {
        // Must bind in the same order as the DatabaseStatement overload.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long actionnavigationitemid = entity.getActionnavigationitemid();
        if (actionnavigationitemid != null) {
            stmt.bindLong(2, actionnavigationitemid);
        }
 
        Long actionorganizationitemid = entity.getActionorganizationitemid();
        if (actionorganizationitemid != null) {
            stmt.bindLong(3, actionorganizationitemid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of the slice; a NULL key is returned as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OrganizationActionAssignment readEntity(Cursor cursor, int offset) {
        // Checks isNull before each read so that missing values stay null; with offset 2, the id
        // is read from column 2 and actionorganizationitemid from column 4.
        OrganizationActionAssignment entity = new OrganizationActionAssignment(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // actionnavigationitemid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // actionorganizationitemid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OrganizationActionAssignment entity, int offset) {
        // Writes all three fields, so NULL columns reset existing values to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setActionnavigationitemid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setActionorganizationitemid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OrganizationActionAssignment entity, long rowId) {
        // rowId comes from SQLite after insert; setting it gives the entity its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OrganizationActionAssignment entity) {
        // Null comes back both for a null entity and for one without an id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrganizationActionAssignment entity) {
        // Calls getId without a null check, so the entity itself must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "navigationItem_Organizationactionassignment" to-many relationship. */
    public List<OrganizationActionAssignment> _queryNavigationItem_Organizationactionassignment(Long actionnavigationitemid) {
        // The lock covers only building the cached template, not running the query.
        synchronized (this) {
            if (navigationItem_OrganizationactionassignmentQuery == null) {
                QueryBuilder<OrganizationActionAssignment> queryBuilder = queryBuilder();
                // The null in eq is a placeholder, parameter 0, that setParameter replaces on
                // every call.
                queryBuilder.where(Properties.Actionnavigationitemid.eq(null));
                navigationItem_OrganizationactionassignmentQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own instance, so setting the parameter here cannot clash with
        // another thread's call.
        Query<OrganizationActionAssignment> query = navigationItem_OrganizationactionassignmentQuery.forCurrentThread();
        // For actionnavigationitemid 5, the list holds every row whose ACTIONNAVIGATIONITEMID is
        // 5, or is empty when none match.
        query.setParameter(0, actionnavigationitemid);
        return query.list();
    }

    /** Internal query to resolve the "organizationItem_Organizationactionassignment" to-many relationship. */
    public List<OrganizationActionAssignment> _queryOrganizationItem_Organizationactionassignment(Long actionorganizationitemid) {
        // Same caching and per-thread use, filtering on ACTIONORGANIZATIONITEMID.
        synchronized (this) {
            if (organizationItem_OrganizationactionassignmentQuery == null) {
                QueryBuilder<OrganizationActionAssignment> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Actionorganizationitemid.eq(null));
                organizationItem_OrganizationactionassignmentQuery = queryBuilder.build();
            }
        }
        Query<OrganizationActionAssignment> query = organizationItem_OrganizationactionassignmentQuery.forCurrentThread();
        query.setParameter(0, actionorganizationitemid);
        return query.list();
    }

}
