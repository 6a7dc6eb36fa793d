/*
 * Maps rows of the NAVIGATION_CONTENT_ASSIGNMENT table to and from NavigationContentAssignment
 * objects through greenDAO's AbstractDao. Each row pairs a navigation item id with a content item
 * id. Schema setup, statement binding and cursor reading all depend on one fixed column order:
 * _id, NAVIGATIONITEMID, CONTENTITEMID. After an insert the new row id is copied into the entity,
 * and a query built once on first use lists the assignments of one navigation item id.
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
 * DAO for table "NAVIGATION_CONTENT_ASSIGNMENT".
*/
public class NavigationContentAssignmentDao extends AbstractDao<NavigationContentAssignment, Long> {

    public static final String TABLENAME = "NAVIGATION_CONTENT_ASSIGNMENT";

    /**
     * Properties of entity NavigationContentAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal. It must match the column's position
         * in createTable and the cursor offsets used in readKey and readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Navigationitemid = new Property(1, Long.class, "navigationitemid", false, "NAVIGATIONITEMID");
        public final static Property Contentitemid = new Property(2, Long.class, "contentitemid", false, "CONTENTITEMID");
    }

    public NavigationContentAssignmentDao(DaoConfig config) {
        super(config);
    }
    
    public NavigationContentAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run against a database that already has the table without
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NAVIGATION_CONTENT_ASSIGNMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAVIGATIONITEMID\" INTEGER," + // 1: navigationitemid
                "\"CONTENTITEMID\" INTEGER);"); // 2: contentitemid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NAVIGATION_CONTENT_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NavigationContentAssignment entity) {
        // Clearing matters when a statement is reused: a null field is left unbound and so stays
        // SQL NULL instead of keeping the previous entity's value. Bind indexes are one-based,
        // ordinal plus one, so contentitemid (ordinal 2) binds to index 3.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(2, navigationitemid);
        }
 
        Long contentitemid = entity.getContentitemid();
        if (contentitemid != null) {
            stmt.bindLong(3, contentitemid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NavigationContentAssignment entity) {
        // Mirrors the DatabaseStatement overload for a raw SQLiteStatement; keep both in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(2, navigationitemid);
        }
 
        Long contentitemid = entity.getContentitemid();
        if (contentitemid != null) {
            stmt.bindLong(3, contentitemid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is this entity's first column, so it sits at the offset itself; a NULL key
        // yields null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NavigationContentAssignment readEntity(Cursor cursor, int offset) {
        // isNull is checked first because getLong returns a primitive and cannot express SQL NULL.
        NavigationContentAssignment entity = new NavigationContentAssignment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // navigationitemid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // contentitemid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NavigationContentAssignment entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNavigationitemid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setContentitemid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NavigationContentAssignment entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so it is SQLite's row id. An entity inserted with a null id
        // that SQLite numbers 7 ends up with getId() returning 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NavigationContentAssignment entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NavigationContentAssignment entity) {
        // Unlike getKey, this dereferences the entity and so needs it to be non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "contentassignment" to-many relationship of NavigationItem. */
    public List<NavigationContentAssignment> _queryNavigationItem_Contentassignment(Long navigationitemid) {
        // The query is built once, under the DAO's lock, so concurrent first calls don't each
        // build it. eq(null) only creates placeholder parameter 0, which every call fills.
        synchronized (this) {
            if (navigationItem_ContentassignmentQuery == null) {
                QueryBuilder<NavigationContentAssignment> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Navigationitemid.eq(null));
                navigationItem_ContentassignmentQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own instance, so setting the parameter
        // cannot disturb callers on other threads.
        Query<NavigationContentAssignment> query = navigationItem_ContentassignmentQuery.forCurrentThread();
        query.setParameter(0, navigationitemid);
        return query.list();
    }

    private Query<NavigationContentAssignment> navigationItem_ContentassignmentQuery;
}
