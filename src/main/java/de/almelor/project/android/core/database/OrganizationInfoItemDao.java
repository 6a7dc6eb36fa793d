/*
 * Maps OrganizationInfoItem objects to and from the ORGANIZATION_INFO_ITEM table through
 * greenDAO's AbstractDao, which calls the bind, read and key methods here during inserts, updates
 * and loads. The column order is fixed in four places that must change together: the Properties
 * ordinals, the CREATE TABLE text, the bind indexes (ordinal plus one) and the cursor offsets.
 * Four cached queries select rows by one foreign key column each; they serve the to-many relations
 * of other entities and the children of an info item. The deep-load methods join the table with
 * itself so that each row's parent is filled by the same query, reading the parent's columns after
 * the row's own.
 */
package de.almelor.project.android.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;
import java.util.ArrayList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "ORGANIZATION_INFO_ITEM".
*/
public class OrganizationInfoItemDao extends AbstractDao<OrganizationInfoItem, Long> {

    public static final String TABLENAME = "ORGANIZATION_INFO_ITEM";

    /**
     * Properties of entity OrganizationInfoItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is flagged as the primary key and maps to the _id column. Each ordinal also
         * serves as the column's cursor offset in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
        public final static Property BitMask = new Property(4, Integer.class, "bitMask", false, "BIT_MASK");
        public final static Property Organizationitemid = new Property(5, Long.class, "organizationitemid", false, "ORGANIZATIONITEMID");
        public final static Property Useritemid = new Property(6, Long.class, "useritemid", false, "USERITEMID");
        public final static Property Usergroupitemid = new Property(7, Long.class, "usergroupitemid", false, "USERGROUPITEMID");
        public final static Property Parentorganizationinfoitemid = new Property(8, Long.class, "parentorganizationinfoitemid", false, "PARENTORGANIZATIONINFOITEMID");
    }

    /**
     * Passed to attached entities and used by deep loads to reach the parent DAO. It is null when
     * the one-argument constructor is used, so entities this DAO attaches then stay detached.
     */
    private DaoSession daoSession;

    public OrganizationInfoItemDao(DaoConfig config) {
        super(config);
    }
    
    public OrganizationInfoItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the call succeeds on a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid alias, so an insert with no
        // id bound gets one assigned, which updateKeyAfterInsert copies back.
        db.execSQL("CREATE TABLE " + constraint + "\"ORGANIZATION_INFO_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"VALUE\" TEXT," + // 2: value
                "\"TYPE\" INTEGER," + // 3: type
                "\"BIT_MASK\" INTEGER," + // 4: bitMask
                "\"ORGANIZATIONITEMID\" INTEGER," + // 5: organizationitemid
                "\"USERITEMID\" INTEGER," + // 6: useritemid
                "\"USERGROUPITEMID\" INTEGER," + // 7: usergroupitemid
                "\"PARENTORGANIZATIONINFOITEMID\" INTEGER);"); // 8: parentorganizationinfoitemid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORGANIZATION_INFO_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrganizationInfoItem entity) {
        // The statement is reused across entities, so bindings are cleared first. Any field left
        // null below is then written as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter indexes are 1-based, so ordinal 0 binds at index 1.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // Integer columns go through bindLong, which widens the value without loss.
            stmt.bindLong(4, type);
        }
 
        Integer bitMask = entity.getBitMask();
        if (bitMask != null) {
            stmt.bindLong(5, bitMask);
        }
 
        Long organizationitemid = entity.getOrganizationitemid();
        if (organizationitemid != null) {
            stmt.bindLong(6, organizationitemid);
        }
 
        Long useritemid = entity.getUseritemid();
        if (useritemid != null) {
            stmt.bindLong(7, useritemid);
        }
 
        Long usergroupitemid = entity.getUsergroupitemid();
        if (usergroupitemid != null) {
            stmt.bindLong(8, usergroupitemid);
        }
 
        Long parentorganizationinfoitemid = entity.getParentorganizationinfoitemid();
        if (parentorganizationinfoitemid != null) {
            stmt.bindLong(9, parentorganizationinfoitemid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrganizationInfoItem entity) {
        // Same bindings as the DatabaseStatement overload, but for the plain Android statement
        // type; the two must stay identical in order and null handling.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
 
        Integer bitMask = entity.getBitMask();
        if (bitMask != null) {
            stmt.bindLong(5, bitMask);
        }
 
        Long organizationitemid = entity.getOrganizationitemid();
        if (organizationitemid != null) {
            stmt.bindLong(6, organizationitemid);
        }
 
        Long useritemid = entity.getUseritemid();
        if (useritemid != null) {
            stmt.bindLong(7, useritemid);
        }
 
        Long usergroupitemid = entity.getUsergroupitemid();
        if (usergroupitemid != null) {
            stmt.bindLong(8, usergroupitemid);
        }
 
        Long parentorganizationinfoitemid = entity.getParentorganizationinfoitemid();
        if (parentorganizationinfoitemid != null) {
            stmt.bindLong(9, parentorganizationinfoitemid);
        }
    }

    @Override
    protected final void attachEntity(OrganizationInfoItem entity) {
        super.attachEntity(entity);
        // After the base class registers the entity, this hands it the session so its relation
        // getters and delete, refresh and update work.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row: 0 for a plain select, 9 for the
        // parent block of the deep select.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OrganizationInfoItem readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so a NULL column becomes a null field rather
        // than a number.
        OrganizationInfoItem entity = new OrganizationInfoItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // value
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // bitMask
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // organizationitemid
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // useritemid
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // usergroupitemid
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // parentorganizationinfoitemid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OrganizationInfoItem entity, int offset) {
        // Overwrites every field of an existing object in place, as used on refresh; NULL columns
        // replace existing values with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setBitMask(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setOrganizationitemid(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setUseritemid(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setUsergroupitemid(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setParentorganizationinfoitemid(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OrganizationInfoItem entity, long rowId) {
        // Writes the SQLite row id into the entity so that it has a key after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OrganizationInfoItem entity) {
        // Accepts a null entity and returns null, unlike hasKey, which dereferences its argument.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrganizationInfoItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls on this table's entities.
        return true;
    }
    
    /** Internal query to resolve the "informations" to-many relationship of OrganizationItem. */
    public List<OrganizationInfoItem> _queryOrganizationItem_Informations(Long organizationitemid) {
        // The query is built once under the DAO's lock. The null passed to eq only reserves
        // parameter 0, which is set on each call below.
        synchronized (this) {
            if (organizationItem_InformationsQuery == null) {
                QueryBuilder<OrganizationInfoItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Organizationitemid.eq(null));
                organizationItem_InformationsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy of the shared query, so setting the
        // parameter cannot disturb another thread's call.
        Query<OrganizationInfoItem> query = organizationItem_InformationsQuery.forCurrentThread();
        query.setParameter(0, organizationitemid);
        // Returns the rows whose ORGANIZATIONITEMID equals the argument, with no declared order.
        return query.list();
    }

    private Query<OrganizationInfoItem> organizationItem_InformationsQuery;
    
    /** Internal query to resolve the "informations" to-many relationship of UserItem. */
    public List<OrganizationInfoItem> _queryUserItem_Informations(Long useritemid) {
        // Same build-once pattern as above, filtering on USERITEMID.
        synchronized (this) {
            if (userItem_InformationsQuery == null) {
                QueryBuilder<OrganizationInfoItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Useritemid.eq(null));
                userItem_InformationsQuery = queryBuilder.build();
            }
        }
        Query<OrganizationInfoItem> query = userItem_InformationsQuery.forCurrentThread();
        query.setParameter(0, useritemid);
        return query.list();
    }

    private Query<OrganizationInfoItem> userItem_InformationsQuery;
    
    /** Internal query to resolve the "informations" to-many relationship of UserGroupItem. */
    public List<OrganizationInfoItem> _queryUserGroupItem_Informations(Long usergroupitemid) {
        // Same pattern again, filtering on USERGROUPITEMID.
        synchronized (this) {
            if (userGroupItem_InformationsQuery == null) {
                QueryBuilder<OrganizationInfoItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Usergroupitemid.eq(null));
                userGroupItem_InformationsQuery = queryBuilder.build();
            }
        }
        Query<OrganizationInfoItem> query = userGroupItem_InformationsQuery.forCurrentThread();
        query.setParameter(0, usergroupitemid);
        return query.list();
    }

    private Query<OrganizationInfoItem> userGroupItem_InformationsQuery;
    
    /** Internal query to resolve the "items" to-many relationship of OrganizationInfoItem. */
    public List<OrganizationInfoItem> _queryOrganizationInfoItem_Items(Long parentorganizationinfoitemid) {
        // Backs OrganizationInfoItem.getItems: selects the rows whose parent column holds the
        // given id, without ordering.
        synchronized (this) {
            if (organizationInfoItem_ItemsQuery == null) {
                QueryBuilder<OrganizationInfoItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Parentorganizationinfoitemid.eq(null));
                organizationInfoItem_ItemsQuery = queryBuilder.build();
            }
        }
        Query<OrganizationInfoItem> query = organizationInfoItem_ItemsQuery.forCurrentThread();
        query.setParameter(0, parentorganizationinfoitemid);
        return query.list();
    }

    private Query<OrganizationInfoItem> organizationInfoItem_ItemsQuery;

    /**
     * Cached SELECT text for deep loads, built on first use.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // The row's own columns under alias T come first, then the parent's under T0.
            // loadCurrentDeep relies on this order to find the parent starting at offset 9.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getOrganizationInfoItemDao().getAllColumns());
            builder.append(" FROM ORGANIZATION_INFO_ITEM T");
            // LEFT JOIN keeps rows that have no parent or whose parent row is missing; their T0
            // columns come back NULL.
            builder.append(" LEFT JOIN ORGANIZATION_INFO_ITEM T0 ON T.\"PARENTORGANIZATIONINFOITEMID\"=T0.\"_id\"");
            // The trailing space lets callers append WHERE text directly after the cached select.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected OrganizationInfoItem loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the row itself from column 0, then the parent from the columns just past its own;
        // with nine columns, the parent starts at 9.
        OrganizationInfoItem entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        OrganizationInfoItem parentorganizationinfoitem = loadCurrentOther(daoSession.getOrganizationInfoItemDao(), cursor, offset);
        // Goes through the setter so the cached key matches, and a later
        // getParentorganizationinfoitem does not query again.
        entity.setParentorganizationinfoitem(parentorganizationinfoitem);

        return entity;    
    }

    public OrganizationInfoItem loadDeep(Long key) {
        // Deep loading by key requires exactly one primary key column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality test on T's primary key with a ? placeholder, which is bound below from
        // the key's decimal text.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passing true makes loadCurrent take the identity-scope lock for this single row.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new OrganizationInfoItem objects. */
    public List<OrganizationInfoItem> loadAllDeepFromCursor(Cursor cursor) {
        // The count sizes the list and reserves identity-scope room up front.
        int count = cursor.getCount();
        List<OrganizationInfoItem> list = new ArrayList<OrganizationInfoItem>(count);
        
        // An empty cursor returns the empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once for the whole batch, which is why each row is loaded
                // with lock false. The finally block unlocks it even if a row throws.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }

            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor whether reading succeeds or throws.
     */
    protected List<OrganizationInfoItem> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<OrganizationInfoItem> queryDeep(String where, String... selectionArg) {
        // where is appended as raw SQL after the deep select, so it must start with its own
        // keyword such as WHERE. Values belong in selectionArg, bound to ? placeholders.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
