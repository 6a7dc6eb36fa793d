/*
 * Maps OrganizationOptionAssignment entities to the ORGANIZATION_OPTION_ASSIGNMENT table, which
 * has three integer columns: the row key and two item ids that link an assignment to a navigation
 * item and to an organization item. The static createTable and dropTable methods manage the
 * schema. On save, bindValues writes an entity's fields into positional statement parameters; on
 * load, the two readEntity methods and readKey read them back from a cursor at a given column
 * offset. The two query methods list all assignments for one navigation item or one organization
 * item, and each builds its query once and caches it in a field shared across threads.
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
 * DAO for table "ORGANIZATION_OPTION_ASSIGNMENT".
*/
public class OrganizationOptionAssignmentDao extends AbstractDao<OrganizationOptionAssignment, Long> {

    public static final String TABLENAME = "ORGANIZATION_OPTION_ASSIGNMENT";

    /** Properties of entity OrganizationOptionAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key and maps to the _id column. The ordinals match the column
         * order in createTable and the cursor offsets read by readEntity, so the three must change
         * together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Optionnavigationitemid = new Property(1, Long.class, "optionnavigationitemid", false, "OPTIONNAVIGATIONITEMID");
        public final static Property Optionorganizationitemid = new Property(2, Long.class, "optionorganizationitemid", false, "OPTIONORGANIZATIONITEMID");
    }

    /**
     * Built lazily under this DAO's lock by the matching query method and reused afterwards; both
     * fields are null until their first call.
     */
    private Query<OrganizationOptionAssignment> navigationItem_OrganizationoptionassignmentQuery;
    private Query<OrganizationOptionAssignment> organizationItem_OrganizationoptionassignmentQuery;

    public OrganizationOptionAssignmentDao(DaoConfig config) {
        super(config);
    }
    
    public OrganizationOptionAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid, so an insert with a null
        // id lets SQLite choose the key.
        db.execSQL("CREATE TABLE " + constraint + "\"ORGANIZATION_OPTION_ASSIGNMENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"OPTIONNAVIGATIONITEMID\" INTEGER," + // 1: optionnavigationitemid
                "\"OPTIONORGANIZATIONITEMID\" INTEGER);"); // 2: optionorganizationitemid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORGANIZATION_OPTION_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrganizationOptionAssignment entity) {
        // Clearing first resets every parameter to NULL, so a null field leaves its column NULL
        // instead of keeping a value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long optionnavigationitemid = entity.getOptionnavigationitemid();
        if (optionnavigationitemid != null) {
            stmt.bindLong(2, optionnavigationitemid);
        }
 
        Long optionorganizationitemid = entity.getOptionorganizationitemid();
        if (optionorganizationitemid != null) {
            stmt.bindLong(3, optionorganizationitemid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrganizationOptionAssignment entity) {
        // Same binding as the DatabaseStatement overload but for the platform's SQLiteStatement;
        // both must keep the same parameter order (1 id, 2 navigation item id, 3 organization item
        // id).
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long optionnavigationitemid = entity.getOptionnavigationitemid();
        if (optionnavigationitemid != null) {
            stmt.bindLong(2, optionnavigationitemid);
        }
 
        Long optionorganizationitemid = entity.getOptionorganizationitemid();
        if (optionorganizationitemid != null) {
            stmt.bindLong(3, optionorganizationitemid);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(OrganizationOptionAssignment entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity, so after an insert with a null
        // id the entity holds its new key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OrganizationOptionAssignment entity) {
        // A null entity yields a null key here, whereas hasKey below dereferences the entity and
        // throws NullPointerException on null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrganizationOptionAssignment entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    @SuppressWarnings("Duplicates")
    public OrganizationOptionAssignment readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset: for example, offset 3 takes id, navigation item id
        // and organization item id from columns 3, 4 and 5. A NULL column becomes null rather than
        // 0.
        OrganizationOptionAssignment entity = new OrganizationOptionAssignment(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // optionnavigationitemid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // optionorganizationitemid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OrganizationOptionAssignment entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOptionnavigationitemid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOptionorganizationitemid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** Internal query to resolve the "organizationoptionassignment" to-many relationship of NavigationItem. */
    public List<OrganizationOptionAssignment> _queryNavigationItem_Organizationoptionassignment(Long optionnavigationitemid) {
        // The lock only guards building the shared query once; the query itself runs outside it.
        synchronized (this) {
            if (navigationItem_OrganizationoptionassignmentQuery == null) {
                QueryBuilder<OrganizationOptionAssignment> queryBuilder = queryBuilder();
                // eq(null) puts a placeholder condition into the query, and setParameter fills in
                // its value on each call.
                queryBuilder.where(Properties.Optionnavigationitemid.eq(null));
                navigationItem_OrganizationoptionassignmentQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy of the query owned by the calling thread, so setting its
        // parameter does not clash with other threads using the same cached query.
        Query<OrganizationOptionAssignment> query = navigationItem_OrganizationoptionassignmentQuery.forCurrentThread();
        // Parameter 0 is the value of the single where condition; the given id, even null, is
        // passed on unchanged.
        query.setParameter(0, optionnavigationitemid);
        return query.list();
    }

    /** Internal query to resolve the "organizationoptionassignment" to-many relationship of OrganizationItem. */
    public List<OrganizationOptionAssignment> _queryOrganizationItem_Organizationoptionassignment(Long optionorganizationitemid) {
        // Same build-once pattern as the navigation query, but matching on the organization item
        // column.
        synchronized (this) {
            if (organizationItem_OrganizationoptionassignmentQuery == null) {
                QueryBuilder<OrganizationOptionAssignment> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Optionorganizationitemid.eq(null));
                organizationItem_OrganizationoptionassignmentQuery = queryBuilder.build();
            }
        }
        Query<OrganizationOptionAssignment> query = organizationItem_OrganizationoptionassignmentQuery.forCurrentThread();
        query.setParameter(0, optionorganizationitemid);
        return query.list();
    }

}
