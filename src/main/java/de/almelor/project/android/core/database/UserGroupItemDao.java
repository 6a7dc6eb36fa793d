/*
 * Maps UserGroupItem entities to the USER_GROUP_ITEM table for greenDAO, converting between cursor
 * column positions 0 to 6 and entity fields when reading, and between entity fields and statement
 * bind indexes 1 to 7 when writing. Each row can point to a parent row of the same table through
 * PARENTUSERGROUPITEMID. The "deep" methods fetch a row and its parent with one LEFT JOIN, and
 * _queryUserGroupItem_Items lists the rows under a given parent. The DaoSession given to the
 * two-argument constructor is kept so that loaded entities can be attached to it and the parent
 * columns resolved, so the deep methods depend on that constructor.
 */
package de.almelor.project.android.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "USER_GROUP_ITEM".
*/
public class UserGroupItemDao extends AbstractDao<UserGroupItem, Long> {

    /**
     * Same name as the literal used in createTable, dropTable and the deep SELECT, so a rename has
     * to touch all of them.
     */
    public static final String TABLENAME = "USER_GROUP_ITEM";

    /**
     * Properties of entity UserGroupItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's position, which must match the CREATE TABLE
         * order and the cursor offsets read in readEntity; Id is the primary key stored in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Sortid = new Property(2, Integer.class, "sortid", false, "SORTID");
        public final static Property Detailsurl = new Property(3, String.class, "detailsurl", false, "DETAILSURL");
        public final static Property Image = new Property(4, String.class, "image", false, "IMAGE");
        public final static Property Databasedefault = new Property(5, Integer.class, "databasedefault", false, "DATABASEDEFAULT");
        /**
         * Holds the parent row's _id; getSelectDeep joins on it and _queryUserGroupItem_Items
         * filters on it.
         */
        public final static Property Parentusergroupitemid = new Property(6, Long.class, "parentusergroupitemid", false, "PARENTUSERGROUPITEMID");
    }

    /**
     * Null when built with the config-only constructor; attachEntity then hands null to entities,
     * and the deep methods fail on daoSession.getUserGroupItemDao().
     */
    private DaoSession daoSession;

    /**
     * Built lazily by getSelectDeep and reused for every deep query.
     */
    private String selectDeep;


    public UserGroupItemDao(DaoConfig config) {
        super(config);
    }
    
    public UserGroupItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so it can run on a
        // database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here defines the cursor positions and bind indexes: a column at position n
        // is read at offset + n and bound at index n + 1.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_GROUP_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"SORTID\" INTEGER," + // 2: sortid
                "\"DETAILSURL\" TEXT," + // 3: detailsurl
                "\"IMAGE\" TEXT," + // 4: image
                "\"DATABASEDEFAULT\" INTEGER," + // 5: databasedefault
                "\"PARENTUSERGROUPITEMID\" INTEGER);"); // 6: parentusergroupitemid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_GROUP_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void attachEntity(UserGroupItem entity) {
        super.attachEntity(entity);
        // Gives the entity this session so its own relation getters and active-entity calls can
        // reach other DAOs.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(UserGroupItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(UserGroupItem entity) {
        // An entity counts as stored once it has an id, whether set by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns begin in the row: 0 for a plain query, and
        // later for a row from a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    /** @inheritdoc */
    @Override
    public UserGroupItem readEntity(Cursor cursor, int offset) {
        // Each nullable column becomes null instead of the primitive default 0 that the Cursor
        // getters return for NULL.
        UserGroupItem entity = new UserGroupItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // sortid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // detailsurl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // image
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // databasedefault
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // parentusergroupitemid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserGroupItem entity, int offset) {
        // Overwrites the fields of an existing instance, so that an instance already held by
        // callers can be refreshed in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSortid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDetailsurl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDatabasedefault(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setParentusergroupitemid(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserGroupItem entity, long rowId) {
        // The SQLite row id becomes the entity id, because "_id" is declared INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }

    /** Returns the cached SELECT over all columns, left-joined with the parent group's columns. */
    protected String getSelectDeep() {
        // There is no lock here; two threads may both build the string, but each produces the same
        // text.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // The parent columns come from this same DAO under the alias T0, so the row holds the
            // child's columns first and then the same number of parent columns.
            SqlUtils.appendColumns(builder, "T0", daoSession.getUserGroupItemDao().getAllColumns());
            builder.append(" FROM USER_GROUP_ITEM T");
            // A LEFT JOIN keeps rows that have no parent; their T0 columns are all NULL.
            builder.append(" LEFT JOIN USER_GROUP_ITEM T0 ON T.\"PARENTUSERGROUPITEMID\"=T0.\"_id\"");
            // The trailing space lets callers append "WHERE ..." directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected UserGroupItem loadCurrentDeep(Cursor cursor, boolean lock) {
        UserGroupItem entity = loadCurrent(cursor, 0, lock);
        // With seven columns the offset is 7, so the parent is read from positions 7 to 13 of the
        // same row.
        int offset = getAllColumns().length;

        UserGroupItem parentusergroupitem = loadCurrentOther(daoSession.getUserGroupItemDao(), cursor, offset);
        entity.setParentusergroupitem(parentusergroupitem);

        return entity;    
    }
    
    public UserGroupItem loadDeep(Long key) {
        // Deep loading by key requires a primary key of exactly one column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the primary-key condition on alias T with a ? placeholder, which is filled from
        // keyArray.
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
            // Passes lock=true because, unlike the list path, no identity-scope lock is held here.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new UserGroupItem objects. */
    public List<UserGroupItem> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<UserGroupItem> list = new ArrayList<UserGroupItem>(count);
        
        if (cursor.moveToFirst()) {
            // Locks the identity scope once for the whole loop and reserves space for count
            // entries, instead of locking per row.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            
            try {
                do {
                    // Passes lock=false because the scope lock, if any, is already held.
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
    
    protected List<UserGroupItem> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The finally block closes the cursor even when reading a row throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<UserGroupItem> queryDeep(String where, String... selectionArg) {
        // The where text is appended straight after the SELECT, so it must start with "WHERE" or
        // another clause and use the T and T0 aliases, for example "WHERE T.\"NAME\"=?".
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
    public List<UserGroupItem> _queryUserGroupItem_Items(Long parentusergroupitemid) {
        // The query is built once under this lock and then shared by all threads.
        synchronized (this) {
            if (userGroupItem_ItemsQuery == null) {
                QueryBuilder<UserGroupItem> queryBuilder = queryBuilder();
                // eq(null) only creates a placeholder parameter at index 0; the real parent id is
                // set on each call.
                queryBuilder.where(Properties.Parentusergroupitemid.eq(null));
                userGroupItem_ItemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own instance, so setParameter on one thread does
        // not change the query another thread is running.
        Query<UserGroupItem> query = userGroupItem_ItemsQuery.forCurrentThread();
        query.setParameter(0, parentusergroupitemid);
        return query.list();
    }

    private Query<UserGroupItem> userGroupItem_ItemsQuery;

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserGroupItem entity) {
        // Clearing first leaves each null field unbound, and an unbound parameter counts as SQL
        // NULL instead of keeping the value from the previous entity; bind index = column position
        // + 1.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(3, sortid);
        }
 
        String detailsurl = entity.getDetailsurl();
        if (detailsurl != null) {
            stmt.bindString(4, detailsurl);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(5, image);
        }
 
        Integer databasedefault = entity.getDatabasedefault();
        if (databasedefault != null) {
            stmt.bindLong(6, databasedefault);
        }
 
        Long parentusergroupitemid = entity.getParentusergroupitemid();
        if (parentusergroupitemid != null) {
            stmt.bindLong(7, parentusergroupitemid);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserGroupItem entity) {
        // Same binding as the DatabaseStatement variant, for the platform SQLiteStatement; both
        // variants have to change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(3, sortid);
        }
 
        String detailsurl = entity.getDetailsurl();
        if (detailsurl != null) {
            stmt.bindString(4, detailsurl);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(5, image);
        }
 
        Integer databasedefault = entity.getDatabasedefault();
        if (databasedefault != null) {
            stmt.bindLong(6, databasedefault);
        }
 
        Long parentusergroupitemid = entity.getParentusergroupitemid();
        if (parentusergroupitemid != null) {
            stmt.bindLong(7, parentusergroupitemid);
        }
    }

}
