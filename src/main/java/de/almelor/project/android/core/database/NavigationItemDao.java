/*
 * Maps NAVIGATION_ITEM rows to NavigationItem objects through greenDAO's AbstractDao across twenty
 * columns. These cover text fields, flags, a sort key, and links to a parent item, an app instance
 * and an external auth configuration. Schema creation, both bindValues overloads and both
 * readEntity overloads follow one column order set by the Properties ordinals. Two queries, each
 * built on first use, list child items by app instance or by parent item, ordered by SORTID.
 * loadDeep fetches one item with its auth configuration and parent in a single joined query;
 * getSelectDeep builds and caches the SQL, and loadCurrentDeep splits each row by column offsets.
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
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "NAVIGATION_ITEM".
*/
public class NavigationItemDao extends AbstractDao<NavigationItem, Long> {

    public static final String TABLENAME = "NAVIGATION_ITEM";

    /**
     * Properties of entity NavigationItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 19 fix each column's position in createTable, its bind index minus one in
         * bindValues, and its cursor offset in readEntity. Adding a column means extending all of
         * them in the same order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property Image = new Property(3, String.class, "image", false, "IMAGE");
        public final static Property Type = new Property(4, Integer.class, "type", false, "TYPE");
        public final static Property Tablettype = new Property(5, Integer.class, "tablettype", false, "TABLETTYPE");
        public final static Property Url = new Property(6, String.class, "url", false, "URL");
        public final static Property Timestamp = new Property(7, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Sortid = new Property(8, Integer.class, "sortid", false, "SORTID");
        public final static Property Enabled = new Property(9, Integer.class, "enabled", false, "ENABLED");
        public final static Property Openexternal = new Property(10, Integer.class, "openexternal", false, "OPENEXTERNAL");
        public final static Property Hideheader = new Property(11, Integer.class, "hideheader", false, "HIDEHEADER");
        public final static Property Delete = new Property(12, Integer.class, "delete", false, "DELETE");
        public final static Property Dataurl = new Property(13, String.class, "dataurl", false, "DATAURL");
        public final static Property Externalauthconfigurationid = new Property(14, Long.class, "externalauthconfigurationid", false, "EXTERNALAUTHCONFIGURATIONID");
        public final static Property Parentnavigationitemid = new Property(15, Long.class, "parentnavigationitemid", false, "PARENTNAVIGATIONITEMID");
        public final static Property Appinstanceitemid = new Property(16, Long.class, "appinstanceitemid", false, "APPINSTANCEITEMID");
        public final static Property Securitytype = new Property(17, Integer.class, "securitytype", false, "SECURITYTYPE");
        /**
         * Unlike the other columns, these two are primitive int and are declared NOT NULL in
         * createTable. They are bound and read without any null check.
         */
        public final static Property Twofactorrequired = new Property(18, int.class, "twofactorrequired", false, "TWOFACTORREQUIRED");
        public final static Property DisableClose = new Property(19, int.class, "disableClose", false, "DISABLE_CLOSE");
    }

    /**
     * Only the two-argument constructor sets this. getSelectDeep, loadCurrentDeep and attachEntity
     * all use it, so deep loads need a DAO built with a session.
     */
    private DaoSession daoSession;

    public NavigationItemDao(DaoConfig config) {
        super(config);
    }
    
    public NavigationItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes a repeated create harmless.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every identifier is quoted, which the DELETE column needs because DELETE is an SQL
        // keyword.
        db.execSQL("CREATE TABLE " + constraint + "\"NAVIGATION_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"DESCRIPTION\" TEXT," + // 2: description
                "\"IMAGE\" TEXT," + // 3: image
                "\"TYPE\" INTEGER," + // 4: type
                "\"TABLETTYPE\" INTEGER," + // 5: tablettype
                "\"URL\" TEXT," + // 6: url
                "\"TIMESTAMP\" INTEGER," + // 7: timestamp
                "\"SORTID\" INTEGER," + // 8: sortid
                "\"ENABLED\" INTEGER," + // 9: enabled
                "\"OPENEXTERNAL\" INTEGER," + // 10: openexternal
                "\"HIDEHEADER\" INTEGER," + // 11: hideheader
                "\"DELETE\" INTEGER," + // 12: delete
                "\"DATAURL\" TEXT," + // 13: dataurl
                "\"EXTERNALAUTHCONFIGURATIONID\" INTEGER," + // 14: externalauthconfigurationid
                "\"PARENTNAVIGATIONITEMID\" INTEGER," + // 15: parentnavigationitemid
                "\"APPINSTANCEITEMID\" INTEGER," + // 16: appinstanceitemid
                "\"SECURITYTYPE\" INTEGER," + // 17: securitytype
                "\"TWOFACTORREQUIRED\" INTEGER NOT NULL," + // 18: twofactorrequired
                "\"DISABLE_CLOSE\" INTEGER NOT NULL);"); // 19: disableClose
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NAVIGATION_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NavigationItem entity) {
        // Clearing first means each null field is left unbound and so written as SQL NULL, instead
        // of keeping a value from the statement's previous use. Indexes are the ordinal plus one,
        // so sortid (ordinal 8) binds to 9.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // Integer values go through bindLong and widen to long; the column is INTEGER either
            // way.
            stmt.bindLong(5, type);
        }
 
        Integer tablettype = entity.getTablettype();
        if (tablettype != null) {
            stmt.bindLong(6, tablettype);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(8, timestamp);
        }
 
        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(9, sortid);
        }
 
        Integer enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(10, enabled);
        }
 
        Integer openexternal = entity.getOpenexternal();
        if (openexternal != null) {
            stmt.bindLong(11, openexternal);
        }
 
        Integer hideheader = entity.getHideheader();
        if (hideheader != null) {
            stmt.bindLong(12, hideheader);
        }
 
        Integer delete = entity.getDelete();
        if (delete != null) {
            stmt.bindLong(13, delete);
        }
 
        String dataurl = entity.getDataurl();
        if (dataurl != null) {
            stmt.bindString(14, dataurl);
        }
 
        Long externalauthconfigurationid = entity.getExternalauthconfigurationid();
        if (externalauthconfigurationid != null) {
            stmt.bindLong(15, externalauthconfigurationid);
        }
 
        Long parentnavigationitemid = entity.getParentnavigationitemid();
        if (parentnavigationitemid != null) {
            stmt.bindLong(16, parentnavigationitemid);
        }
 
        Long appinstanceitemid = entity.getAppinstanceitemid();
        if (appinstanceitemid != null) {
            stmt.bindLong(17, appinstanceitemid);
        }
 
        Integer securitytype = entity.getSecuritytype();
        if (securitytype != null) {
            stmt.bindLong(18, securitytype);
        }
 
        // No null check here: the property is a primitive int, so a value is always bound to these
        // NOT NULL columns.
        stmt.bindLong(19, entity.getTwofactorrequired());
 
        stmt.bindLong(20, entity.getDisableClose());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NavigationItem entity) {
        // Same binding for a raw SQLiteStatement; any column change has to be made in both
        // overloads.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(5, type);
        }
 
        Integer tablettype = entity.getTablettype();
        if (tablettype != null) {
            stmt.bindLong(6, tablettype);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(8, timestamp);
        }
 
        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(9, sortid);
        }
 
        Integer enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(10, enabled);
        }
 
        Integer openexternal = entity.getOpenexternal();
        if (openexternal != null) {
            stmt.bindLong(11, openexternal);
        }
 
        Integer hideheader = entity.getHideheader();
        if (hideheader != null) {
            stmt.bindLong(12, hideheader);
        }
 
        Integer delete = entity.getDelete();
        if (delete != null) {
            stmt.bindLong(13, delete);
        }
 
        String dataurl = entity.getDataurl();
        if (dataurl != null) {
            stmt.bindString(14, dataurl);
        }
 
        Long externalauthconfigurationid = entity.getExternalauthconfigurationid();
        if (externalauthconfigurationid != null) {
            stmt.bindLong(15, externalauthconfigurationid);
        }
 
        Long parentnavigationitemid = entity.getParentnavigationitemid();
        if (parentnavigationitemid != null) {
            stmt.bindLong(16, parentnavigationitemid);
        }
 
        Long appinstanceitemid = entity.getAppinstanceitemid();
        if (appinstanceitemid != null) {
            stmt.bindLong(17, appinstanceitemid);
        }
 
        Integer securitytype = entity.getSecuritytype();
        if (securitytype != null) {
            stmt.bindLong(18, securitytype);
        }
 
        stmt.bindLong(19, entity.getTwofactorrequired());
 
        stmt.bindLong(20, entity.getDisableClose());
    }

    @Override
    protected final void attachEntity(NavigationItem entity) {
        // After the base handling, the entity is handed this DAO's session. The session stays null
        // if the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The primary key is the first column, read at the offset itself; NULL gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NavigationItem readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order. Nullable columns go through isNull so SQL NULL becomes
        // Java null, while the last two NOT NULL columns are read as plain ints.
        NavigationItem entity = new NavigationItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // image
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // tablettype
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // url
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // timestamp
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sortid
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // enabled
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // openexternal
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // hideheader
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // delete
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // dataurl
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // externalauthconfigurationid
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // parentnavigationitemid
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // appinstanceitemid
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // securitytype
            cursor.getInt(offset + 18), // twofactorrequired
            cursor.getInt(offset + 19) // disableClose
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NavigationItem entity, int offset) {
        // Overwrites every field of an existing instance from the cursor, using the same offsets
        // as the constructor path, so NULL columns reset fields to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTablettype(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTimestamp(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setSortid(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setEnabled(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setOpenexternal(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setHideheader(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setDelete(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setDataurl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setExternalauthconfigurationid(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setParentnavigationitemid(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setAppinstanceitemid(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setSecuritytype(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setTwofactorrequired(cursor.getInt(offset + 18));
        entity.setDisableClose(cursor.getInt(offset + 19));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NavigationItem entity, long rowId) {
        // _id is INTEGER PRIMARY KEY and so SQLite's row id; the row id returned by the insert
        // becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NavigationItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NavigationItem entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "items" to-many relationship of AppInstance. */
    public List<NavigationItem> _queryAppInstance_Items(Long appinstanceitemid) {
        // The query is built on first use only, under the DAO's lock. eq(null) declares
        // placeholder parameter 0, which each call fills.
        synchronized (this) {
            if (appInstance_ItemsQuery == null) {
                QueryBuilder<NavigationItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Appinstanceitemid.eq(null));
                // T is the alias QueryBuilder gives the queried table. In ascending order SQLite
                // puts rows with a NULL SORTID first.
                queryBuilder.orderRaw("T.'SORTID' ASC");
                appInstance_ItemsQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own query instance, so setting the parameter is not visible to
        // concurrent callers.
        Query<NavigationItem> query = appInstance_ItemsQuery.forCurrentThread();
        query.setParameter(0, appinstanceitemid);
        return query.list();
    }

    private Query<NavigationItem> appInstance_ItemsQuery;
    
    /** Internal query to resolve the "items" to-many relationship of NavigationItem. */
    public List<NavigationItem> _queryNavigationItem_Items(Long parentnavigationitemid) {
        // Same pattern for the self-reference: lists only the direct children whose
        // PARENTNAVIGATIONITEMID equals the given id, ordered by SORTID. Grandchildren need a
        // further call per child.
        synchronized (this) {
            if (navigationItem_ItemsQuery == null) {
                QueryBuilder<NavigationItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Parentnavigationitemid.eq(null));
                queryBuilder.orderRaw("T.'SORTID' ASC");
                navigationItem_ItemsQuery = queryBuilder.build();
            }
        }
        Query<NavigationItem> query = navigationItem_ItemsQuery.forCurrentThread();
        query.setParameter(0, parentnavigationitemid);
        return query.list();
    }

    private Query<NavigationItem> navigationItem_ItemsQuery;

    /**
     * Cached SQL from getSelectDeep; null until the first deep load.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Columns are appended in the order T, T0, T1, which loadCurrentDeep mirrors with its
            // offsets. Reordering the joins here without changing it there would read fields from
            // the wrong table.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getExternalAuthConfigurationItemDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getNavigationItemDao().getAllColumns());
            // LEFT JOIN keeps the item when it has no matching auth configuration or parent; the
            // joined columns then come back NULL.
            builder.append(" FROM NAVIGATION_ITEM T");
            builder.append(" LEFT JOIN EXTERNAL_AUTH_CONFIGURATION_ITEM T0 ON T.\"EXTERNALAUTHCONFIGURATIONID\"=T0.\"_id\"");
            // The parent comes from a second alias of the same table, so only one level is
            // fetched, with the parent's own columns and not its relations.
            builder.append(" LEFT JOIN NAVIGATION_ITEM T1 ON T.\"PARENTNAVIGATIONITEMID\"=T1.\"_id\"");
            // The trailing space lets loadDeep append WHERE directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected NavigationItem loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the item's own columns at offset 0, passing the caller's lock flag on to the base
        // class.
        NavigationItem entity = loadCurrent(cursor, 0, lock);
        // Worked offsets: the item has 20 columns, so the auth configuration starts at 20. The
        // parent starts at 20 plus the auth configuration DAO's column count.
        int offset = getAllColumns().length;

        // The auth configuration is read by its own DAO from the session, starting right after the
        // item's columns, and then set on the item.
        ExternalAuthConfigurationItem externalauthconfigurationitem = loadCurrentOther(daoSession.getExternalAuthConfigurationItemDao(), cursor, offset);
        entity.setExternalauthconfigurationitem(externalauthconfigurationitem);
        offset += daoSession.getExternalAuthConfigurationItemDao().getAllColumns().length;

        // The parent is read by the session's NavigationItemDao at the offset just past the auth
        // configuration columns.
        NavigationItem parentnavigationitem = loadCurrentOther(daoSession.getNavigationItemDao(), cursor, offset);
        entity.setParentnavigationitem(parentnavigationitem);

        return entity;    
    }

    public NavigationItem loadDeep(Long key) {
        // Deep load by key is defined only for a single primary key column, which this table has
        // in _id.
        assertSinglePk();
        // A null key returns null without touching the database.
        if (key == null) {
            return null;
        }

        // Starts from the cached deep SELECT, so each call only appends the WHERE clause.
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the condition on T's _id column with a placeholder, filled by the key's string
        // form below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        // The key goes in as a bind argument, not as part of the SQL text.
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row means no item with that id, so null is returned.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                // More than one matching row is rejected with an IllegalStateException that
                // reports the row count.
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // The finally block closes the cursor on every path, including the null return and the
            // exception.
            cursor.close();
        }
    }
}
