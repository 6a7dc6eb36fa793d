/*
 * Maps OrganizationItem objects to and from the ORGANIZATION_ITEM table through greenDAO's
 * AbstractDao, which drives the bind, read and key methods here during inserts, updates and loads.
 * The eleven columns keep one order across the Properties ordinals, the CREATE TABLE text, the
 * 1-based bind indexes and the cursor offsets. One cached query returns the children of an
 * organization item, meaning the rows whose parent column holds its id, ordered by SORTID.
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
 * DAO for table "ORGANIZATION_ITEM".
*/
public class OrganizationItemDao extends AbstractDao<OrganizationItem, Long> {

    public static final String TABLENAME = "ORGANIZATION_ITEM";

    /**
     * Properties of entity OrganizationItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key on _id. Each ordinal is also the column's cursor offset and
         * one less than its bind index; for example, Sortid is offset 3 and bind index 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, Integer.class, "type", false, "TYPE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Sortid = new Property(3, Integer.class, "sortid", false, "SORTID");
        public final static Property Firstname = new Property(4, String.class, "firstname", false, "FIRSTNAME");
        public final static Property Lastname = new Property(5, String.class, "lastname", false, "LASTNAME");
        public final static Property Info = new Property(6, String.class, "info", false, "INFO");
        public final static Property Image = new Property(7, String.class, "image", false, "IMAGE");
        public final static Property Detailsurl = new Property(8, String.class, "detailsurl", false, "DETAILSURL");
        public final static Property Bitmask = new Property(9, Integer.class, "bitmask", false, "BITMASK");
        public final static Property Parentorganizationitemid = new Property(10, Long.class, "parentorganizationitemid", false, "PARENTORGANIZATIONITEMID");
    }

    /**
     * Handed to each attached entity; it is null when the one-argument constructor is used.
     */
    private DaoSession daoSession;

    public OrganizationItemDao(DaoConfig config) {
        super(config);
    }
    
    public OrganizationItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid alias, so an insert with no
        // id lets SQLite pick one.
        db.execSQL("CREATE TABLE " + constraint + "\"ORGANIZATION_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" INTEGER," + // 1: type
                "\"NAME\" TEXT," + // 2: name
                "\"SORTID\" INTEGER," + // 3: sortid
                "\"FIRSTNAME\" TEXT," + // 4: firstname
                "\"LASTNAME\" TEXT," + // 5: lastname
                "\"INFO\" TEXT," + // 6: info
                "\"IMAGE\" TEXT," + // 7: image
                "\"DETAILSURL\" TEXT," + // 8: detailsurl
                "\"BITMASK\" INTEGER," + // 9: bitmask
                "\"PARENTORGANIZATIONITEMID\" INTEGER);"); // 10: parentorganizationitemid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, no error is raised when the table is already gone.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORGANIZATION_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrganizationItem entity) {
        // Clearing first stops a reused statement from keeping a previous entity's values; each
        // null field below then stays unbound and is written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // Integer fields use bindLong, so type, sortid and bitmask are widened to long.
            stmt.bindLong(2, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(4, sortid);
        }
 
        String firstname = entity.getFirstname();
        if (firstname != null) {
            stmt.bindString(5, firstname);
        }
 
        String lastname = entity.getLastname();
        if (lastname != null) {
            stmt.bindString(6, lastname);
        }
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(7, info);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(8, image);
        }
 
        String detailsurl = entity.getDetailsurl();
        if (detailsurl != null) {
            stmt.bindString(9, detailsurl);
        }
 
        Integer bitmask = entity.getBitmask();
        if (bitmask != null) {
            stmt.bindLong(10, bitmask);
        }
 
        Long parentorganizationitemid = entity.getParentorganizationitemid();
        if (parentorganizationitemid != null) {
            // Index 11 is the last column, the parent key.
            stmt.bindLong(11, parentorganizationitemid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrganizationItem entity) {
        // Same bindings as the other overload, for the plain Android statement type; the two must
        // be kept in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(4, sortid);
        }
 
        String firstname = entity.getFirstname();
        if (firstname != null) {
            stmt.bindString(5, firstname);
        }
 
        String lastname = entity.getLastname();
        if (lastname != null) {
            stmt.bindString(6, lastname);
        }
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(7, info);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(8, image);
        }
 
        String detailsurl = entity.getDetailsurl();
        if (detailsurl != null) {
            stmt.bindString(9, detailsurl);
        }
 
        Integer bitmask = entity.getBitmask();
        if (bitmask != null) {
            stmt.bindLong(10, bitmask);
        }
 
        Long parentorganizationitemid = entity.getParentorganizationitemid();
        if (parentorganizationitemid != null) {
            stmt.bindLong(11, parentorganizationitemid);
        }
    }

    @Override
    protected final void attachEntity(OrganizationItem entity) {
        super.attachEntity(entity);
        // Gives the entity the session once the base class has attached it.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OrganizationItem readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull so that a NULL becomes a null field instead of a
        // number. The argument order must match the entity's full constructor.
        OrganizationItem entity = new OrganizationItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // sortid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // firstname
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lastname
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // info
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // image
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // detailsurl
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // bitmask
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // parentorganizationitemid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OrganizationItem entity, int offset) {
        // Overwrites all eleven fields of an existing object in place, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSortid(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setFirstname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setInfo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImage(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDetailsurl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBitmask(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setParentorganizationitemid(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OrganizationItem entity, long rowId) {
        // Copies the generated row id back so the entity has a key after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OrganizationItem entity) {
        // Accepts a null entity and returns null; hasKey below does not.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrganizationItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls on this table's entities.
        return true;
    }
    
    /** Internal query to resolve the "items" to-many relationship of OrganizationItem. */
    public List<OrganizationItem> _queryOrganizationItem_Items(Long parentorganizationitemid) {
        // The query is built once under the DAO lock; eq(null) only reserves parameter 0.
        synchronized (this) {
            if (organizationItem_ItemsQuery == null) {
                QueryBuilder<OrganizationItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Parentorganizationitemid.eq(null));
                // Children come back in ascending SORTID order. SQLite places NULL sort ids first,
                // and ties have no set order.
                queryBuilder.orderRaw("T.'SORTID' ASC");
                organizationItem_ItemsQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy of the query, so the parameter set here cannot leak into a
        // concurrent call.
        Query<OrganizationItem> query = organizationItem_ItemsQuery.forCurrentThread();
        query.setParameter(0, parentorganizationitemid);
        // Example: a parent with id 4 gets every row whose PARENTORGANIZATIONITEMID is 4, with
        // sortid 1 before sortid 2.
        return query.list();
    }

    /**
     * Null until the first child lookup; it is built under the DAO's own lock.
     */
    private Query<OrganizationItem> organizationItem_ItemsQuery;
}
