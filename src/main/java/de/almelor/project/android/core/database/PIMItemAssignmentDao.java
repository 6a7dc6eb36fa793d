/*
 * Maps PIMItemAssignment entities to the PIMITEM_ASSIGNMENT table, which has three integer
 * columns: the row key, an item id and a parent item id. createTable and dropTable manage the
 * schema. bindValues writes an entity's fields as positional statement parameters, and readEntity
 * and readKey read them back from a cursor offset. The two query methods back PIMItem's lazy
 * lists: one matches the parent column for getParentPimItemAssignments, the other the item column
 * for getPimItemAssignment. Each builds its query once, caches it under the DAO's lock, and runs a
 * copy owned by the calling thread.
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
 * DAO for table "PIMITEM_ASSIGNMENT".
*/
public class PIMItemAssignmentDao extends AbstractDao<PIMItemAssignment, Long> {

    public static final String TABLENAME = "PIMITEM_ASSIGNMENT";

    /** Properties of entity PIMItemAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match the column order in createTable, the bind positions 1 to 3 and the
         * cursor offsets in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Pimitemid = new Property(1, Long.class, "pimitemid", false, "PIMITEMID");
        public final static Property Parentpimitemid = new Property(2, Long.class, "parentpimitemid", false, "PARENTPIMITEMID");
    }

    /**
     * Built on the first call of the matching query method and reused afterwards; null until then.
     */
    private Query<PIMItemAssignment> pIMItem_ParentPimItemAssignmentsQuery;
    private Query<PIMItemAssignment> pIMItem_PimItemAssignmentQuery;

    public PIMItemAssignmentDao(DaoConfig config) {
        super(config);
    }
    
    public PIMItemAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so repeating it
        // does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the rowid, so inserting with a null id lets SQLite assign
        // one.
        db.execSQL("CREATE TABLE " + constraint + "\"PIMITEM_ASSIGNMENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PIMITEMID\" INTEGER," + // 1: pimitemid
                "\"PARENTPIMITEMID\" INTEGER);"); // 2: parentpimitemid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PIMITEM_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PIMItemAssignment entity) {
        // Resets all parameters to NULL first, so a null field writes NULL instead of a value left
        // from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long pimitemid = entity.getPimitemid();
        if (pimitemid != null) {
            stmt.bindLong(2, pimitemid);
        }
 
        Long parentpimitemid = entity.getParentpimitemid();
        if (parentpimitemid != null) {
            stmt.bindLong(3, parentpimitemid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PIMItemAssignment entity) {
        // Mirrors the DatabaseStatement overload for SQLiteStatement; keep both in the same
        // parameter order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long pimitemid = entity.getPimitemid();
        if (pimitemid != null) {
            stmt.bindLong(2, pimitemid);
        }
 
        Long parentpimitemid = entity.getParentpimitemid();
        if (parentpimitemid != null) {
            stmt.bindLong(3, parentpimitemid);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(PIMItemAssignment entity, long rowId) {
        // Stores the rowid SQLite chose back into the entity, so the entity holds its key after
        // insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PIMItemAssignment entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PIMItemAssignment entity) {
        // Unlike getKey, this dereferences the entity and throws NullPointerException when it is
        // null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    @SuppressWarnings("Duplicates")
    public PIMItemAssignment readEntity(Cursor cursor, int offset) {
        // Reads relative to offset, so offset 0 takes columns 0 to 2 and offset 3 takes columns 3
        // to 5; NULL columns become null.
        PIMItemAssignment entity = new PIMItemAssignment(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // pimitemid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // parentpimitemid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PIMItemAssignment entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPimitemid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setParentpimitemid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** Internal query to resolve the "parentPimItemAssignments" to-many relationship of PIMItem. */
    public List<PIMItemAssignment> _queryPIMItem_ParentPimItemAssignments(Long parentpimitemid) {
        // The lock only covers building the shared query once; running it happens outside.
        synchronized (this) {
            if (pIMItem_ParentPimItemAssignmentsQuery == null) {
                QueryBuilder<PIMItemAssignment> queryBuilder = queryBuilder();
                // eq(null) is a placeholder condition whose value setParameter supplies per call.
                queryBuilder.where(Properties.Parentpimitemid.eq(null));
                pIMItem_ParentPimItemAssignmentsQuery = queryBuilder.build();
            }
        }
        // The thread-bound copy keeps parameter changes from clashing between threads sharing the
        // cached query.
        Query<PIMItemAssignment> query = pIMItem_ParentPimItemAssignmentsQuery.forCurrentThread();
        query.setParameter(0, parentpimitemid);
        return query.list();
    }

    /** Internal query to resolve the "pimItemAssignment" to-many relationship of PIMItem. */
    public List<PIMItemAssignment> _queryPIMItem_PimItemAssignment(Long pimitemid) {
        synchronized (this) {
            if (pIMItem_PimItemAssignmentQuery == null) {
                QueryBuilder<PIMItemAssignment> queryBuilder = queryBuilder();
                // Same pattern as above, matching on PIMITEMID instead of PARENTPIMITEMID.
                queryBuilder.where(Properties.Pimitemid.eq(null));
                pIMItem_PimItemAssignmentQuery = queryBuilder.build();
            }
        }
        Query<PIMItemAssignment> query = pIMItem_PimItemAssignmentQuery.forCurrentThread();
        query.setParameter(0, pimitemid);
        return query.list();
    }

}
