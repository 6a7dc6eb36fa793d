/*
 * Maps OrganizationMenuAssignment objects to rows of a three-column SQLite table, where each row
 * links a navigation item id to an organization item id. The greenDAO base class runs insert,
 * update, load and delete through the hooks here: bindValues writes entity fields into statement
 * slots, readEntity and readKey rebuild them from cursor columns, and updateKeyAfterInsert copies
 * the new row id back. Column position is the shared contract, so the Properties ordinals, the
 * CREATE TABLE column order, the 1-based bind slots and the cursor offsets must change together.
 * Two cached, parameterized queries list assignments by either foreign id.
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
 * DAO for table "ORGANIZATION_MENU_ASSIGNMENT".
*/
public class OrganizationMenuAssignmentDao extends AbstractDao<OrganizationMenuAssignment, Long> {

    public static final String TABLENAME = "ORGANIZATION_MENU_ASSIGNMENT";

    /**
     * Properties of entity OrganizationMenuAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make this the "_id" column that readKey and getKey
         * work with; each property's ordinal equals its column's position in the table and in the
         * cursor.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Menunavigationitemid = new Property(1, Long.class, "menunavigationitemid", false, "MENUNAVIGATIONITEMID");
        public final static Property Menuorganizationitemid = new Property(2, Long.class, "menuorganizationitemid", false, "MENUORGANIZATIONITEMID");
    }

    /**
     * Set only by the two-argument constructor and handed to every entity in attachEntity, so the
     * entity's own delete, refresh and update can find this DAO.
     */
    private DaoSession daoSession;

    public OrganizationMenuAssignmentDao(DaoConfig config) {
        super(config);
    }
    
    public OrganizationMenuAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a schema that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ORGANIZATION_MENU_ASSIGNMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MENUNAVIGATIONITEMID\" INTEGER," + // 1: menunavigationitemid
                "\"MENUORGANIZATIONITEMID\" INTEGER);"); // 2: menuorganizationitemid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORGANIZATION_MENU_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrganizationMenuAssignment entity) {
        // Clearing first keeps a value bound for an earlier entity from carrying over to this one;
        // a null field is skipped below and so is stored as NULL. Slot n holds the property with
        // ordinal n-1.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long menunavigationitemid = entity.getMenunavigationitemid();
        if (menunavigationitemid != null) {
            stmt.bindLong(2, menunavigationitemid);
        }
 
        Long menuorganizationitemid = entity.getMenuorganizationitemid();
        if (menuorganizationitemid != null) {
            stmt.bindLong(3, menuorganizationitemid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrganizationMenuAssignment entity) {
        // Same binding as the overload above, but for a plain Android statement; the two must stay
        // identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long menunavigationitemid = entity.getMenunavigationitemid();
        if (menunavigationitemid != null) {
            stmt.bindLong(2, menunavigationitemid);
        }
 
        Long menuorganizationitemid = entity.getMenuorganizationitemid();
        if (menuorganizationitemid != null) {
            stmt.bindLong(3, menuorganizationitemid);
        }
    }

    @Override
    protected final void attachEntity(OrganizationMenuAssignment entity) {
        super.attachEntity(entity);
        // Gives the entity its session so that its delete, refresh and update calls work instead
        // of throwing DaoException.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 counted from offset, so the same call works when this table's
        // columns start partway through a wider joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OrganizationMenuAssignment readEntity(Cursor cursor, int offset) {
        OrganizationMenuAssignment entity = new OrganizationMenuAssignment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // menunavigationitemid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // menuorganizationitemid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OrganizationMenuAssignment entity, int offset) {
        // Overwrites every field of an existing instance, including setting it to null where the
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMenunavigationitemid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMenuorganizationitemid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OrganizationMenuAssignment entity, long rowId) {
        // "_id" is declared INTEGER PRIMARY KEY, which SQLite treats as the row id, so rowId is
        // the key; an insert with a null id that lands as row 12 leaves getId() at 12.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OrganizationMenuAssignment entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrganizationMenuAssignment entity) {
        // Unlike getKey, this reads from the entity directly, so it expects a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run update and refresh on these entities.
        return true;
    }
    
    /** Internal query to resolve the "organizationmenuassignment" to-many relationship of NavigationItem. */
    public List<OrganizationMenuAssignment> _queryNavigationItem_Organizationmenuassignment(Long menunavigationitemid) {
        // The query is built once under the DAO's monitor so two first calls do not both build it;
        // eq(null) only reserves parameter 0 for the value set below.
        synchronized (this) {
            if (navigationItem_OrganizationmenuassignmentQuery == null) {
                QueryBuilder<OrganizationMenuAssignment> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Menunavigationitemid.eq(null));
                navigationItem_OrganizationmenuassignmentQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setting the parameter here does not
        // disturb the same query on another thread. A null id binds SQL NULL, which an equals test
        // never matches, so the list is then empty.
        Query<OrganizationMenuAssignment> query = navigationItem_OrganizationmenuassignmentQuery.forCurrentThread();
        query.setParameter(0, menunavigationitemid);
        return query.list();
    }

    private Query<OrganizationMenuAssignment> navigationItem_OrganizationmenuassignmentQuery;
    
    /** Internal query to resolve the "organizationmenuassignment" to-many relationship of OrganizationItem. */
    public List<OrganizationMenuAssignment> _queryOrganizationItem_Organizationmenuassignment(Long menuorganizationitemid) {
        // Same lazy, locked build as above, filtering on the organization item column instead.
        synchronized (this) {
            if (organizationItem_OrganizationmenuassignmentQuery == null) {
                QueryBuilder<OrganizationMenuAssignment> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Menuorganizationitemid.eq(null));
                organizationItem_OrganizationmenuassignmentQuery = queryBuilder.build();
            }
        }
        Query<OrganizationMenuAssignment> query = organizationItem_OrganizationmenuassignmentQuery.forCurrentThread();
        query.setParameter(0, menuorganizationitemid);
        return query.list();
    }

    private Query<OrganizationMenuAssignment> organizationItem_OrganizationmenuassignmentQuery;
}
