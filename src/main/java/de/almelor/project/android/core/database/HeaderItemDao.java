/*
 * Maps HeaderItem objects to and from rows of the HEADER_ITEM SQLite table, using greenDAO's
 * AbstractDao as the base. Each entry in Properties has an ordinal, and that ordinal must match
 * three things: the column order in createTable, the 1-based bind index in bindValues, and the
 * 0-based cursor offset in readEntity. Writes go through bindValues, and reads go through readKey
 * and readEntity. After an insert, updateKeyAfterInsert copies the new row id back into the
 * entity. Seven lazily built queries each select items by one id column, and they back the to-many
 * relations of other entities.
 */
package de.almelor.project.android.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "HEADER_ITEM".
*/
public class HeaderItemDao extends AbstractDao<HeaderItem, Long> {

    /**
     * Must stay equal to the table name written out literally in createTable and dropTable, since
     * neither method uses this constant.
     */
    public static final String TABLENAME = "HEADER_ITEM";

    /**
     * Properties of entity HeaderItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The fourth argument, true, marks this property as the primary key, stored in column
         * "_id". Ordinal 0 means bind index 1 and cursor position offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * From here on, the ordinal n of each property is bind index n + 1 and cursor position
         * offset + n, so inserting a column means renumbering every later entry and every matching
         * index below.
         */
        public final static Property Slideshowtime = new Property(1, Integer.class, "slideshowtime", false, "SLIDESHOWTIME");
        public final static Property Slideshowenabled = new Property(2, Integer.class, "slideshowenabled", false, "SLIDESHOWENABLED");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Color = new Property(4, String.class, "color", false, "COLOR");
        public final static Property Navigationitemid = new Property(5, Long.class, "navigationitemid", false, "NAVIGATIONITEMID");
        public final static Property Sessioneventitemid = new Property(6, Long.class, "sessioneventitemid", false, "SESSIONEVENTITEMID");
        public final static Property Organizationitemid = new Property(7, Long.class, "organizationitemid", false, "ORGANIZATIONITEMID");
        public final static Property Contentitemid = new Property(8, Long.class, "contentitemid", false, "CONTENTITEMID");
        public final static Property Useritemid = new Property(9, Long.class, "useritemid", false, "USERITEMID");
        public final static Property Usergroupitemid = new Property(10, Long.class, "usergroupitemid", false, "USERGROUPITEMID");
        public final static Property Mediaitemid = new Property(11, Long.class, "mediaitemid", false, "MEDIAITEMID");
        /**
         * Worked example of the ordinal rule: ordinal 12 is bound at index 13 in bindValues and
         * read from offset + 12 in readEntity.
         */
        public final static Property Dashboardconfigurationid = new Property(12, Long.class, "dashboardconfigurationid", false, "DASHBOARDCONFIGURATIONID");
    }

    /**
     * Cached relation queries, one per referencing entity. Each stays null until its _query method
     * first runs, and it is built under the lock on this DAO.
     */
    private Query<HeaderItem> dashboardConfiguration_DashboardheaderitemsQuery;
    private Query<HeaderItem> mediaItem_MediaitemsQuery;
    private Query<HeaderItem> navigationItem_NavigationheaderitemsQuery;
    private Query<HeaderItem> organizationItem_OrganizationheaderitemsQuery;
    private Query<HeaderItem> sessionEventItem_SessioneventheaderitemsQuery;
    private Query<HeaderItem> userGroupItem_UsergroupheaderitemsQuery;
    private Query<HeaderItem> userItem_UserheaderitemsQuery;

    public HeaderItemDao(DaoConfig config) {
        super(config);
    }
    
    public HeaderItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the keyword apart from the quoted table name that follows;
        // false gives an empty prefix and a plain CREATE TABLE.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must follow the Properties ordinals. No column is NOT NULL, which
        // matches the null checks when binding and reading. INTEGER PRIMARY KEY makes _id SQLite's
        // rowid alias, so a row inserted with a NULL id gets a generated one.
        db.execSQL("CREATE TABLE " + constraint + "\"HEADER_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SLIDESHOWTIME\" INTEGER," + // 1: slideshowtime
                "\"SLIDESHOWENABLED\" INTEGER," + // 2: slideshowenabled
                "\"TITLE\" TEXT," + // 3: title
                "\"COLOR\" TEXT," + // 4: color
                "\"NAVIGATIONITEMID\" INTEGER," + // 5: navigationitemid
                "\"SESSIONEVENTITEMID\" INTEGER," + // 6: sessioneventitemid
                "\"ORGANIZATIONITEMID\" INTEGER," + // 7: organizationitemid
                "\"CONTENTITEMID\" INTEGER," + // 8: contentitemid
                "\"USERITEMID\" INTEGER," + // 9: useritemid
                "\"USERGROUPITEMID\" INTEGER," + // 10: usergroupitemid
                "\"MEDIAITEMID\" INTEGER," + // 11: mediaitemid
                "\"DASHBOARDCONFIGURATIONID\" INTEGER);"); // 12: dashboardconfigurationid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEADER_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HeaderItem entity) {
        // The statement may be reused for many entities, and null fields are skipped rather than
        // bound. Clearing first resets every slot to NULL, so a previous entity's value cannot
        // leak into a field that is null now.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, so SQLite assigns the rowid on insert.
            stmt.bindLong(1, id);
        }
 
        Integer slideshowtime = entity.getSlideshowtime();
        if (slideshowtime != null) {
            // The Integer is widened to long, because bindLong is the only integer binder; SQLite
            // stores it as INTEGER either way.
            stmt.bindLong(2, slideshowtime);
        }
 
        Integer slideshowenabled = entity.getSlideshowenabled();
        if (slideshowenabled != null) {
            stmt.bindLong(3, slideshowenabled);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            // Text columns use bindString; a null title or color is stored as SQL NULL through the
            // cleared slot.
            stmt.bindString(4, title);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(5, color);
        }
 
        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(6, navigationitemid);
        }
 
        Long sessioneventitemid = entity.getSessioneventitemid();
        if (sessioneventitemid != null) {
            stmt.bindLong(7, sessioneventitemid);
        }
 
        Long organizationitemid = entity.getOrganizationitemid();
        if (organizationitemid != null) {
            stmt.bindLong(8, organizationitemid);
        }
 
        Long contentitemid = entity.getContentitemid();
        if (contentitemid != null) {
            stmt.bindLong(9, contentitemid);
        }
 
        Long useritemid = entity.getUseritemid();
        if (useritemid != null) {
            stmt.bindLong(10, useritemid);
        }
 
        Long usergroupitemid = entity.getUsergroupitemid();
        if (usergroupitemid != null) {
            stmt.bindLong(11, usergroupitemid);
        }
 
        Long mediaitemid = entity.getMediaitemid();
        if (mediaitemid != null) {
            stmt.bindLong(12, mediaitemid);
        }
 
        Long dashboardconfigurationid = entity.getDashboardconfigurationid();
        if (dashboardconfigurationid != null) {
            // The last slot, 13, must match the column count in createTable.
            stmt.bindLong(13, dashboardconfigurationid);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload above, but on Android's own SQLiteStatement;
     * any column change has to be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HeaderItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer slideshowtime = entity.getSlideshowtime();
        if (slideshowtime != null) {
            stmt.bindLong(2, slideshowtime);
        }
 
        Integer slideshowenabled = entity.getSlideshowenabled();
        if (slideshowenabled != null) {
            stmt.bindLong(3, slideshowenabled);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(5, color);
        }
 
        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(6, navigationitemid);
        }
 
        Long sessioneventitemid = entity.getSessioneventitemid();
        if (sessioneventitemid != null) {
            stmt.bindLong(7, sessioneventitemid);
        }
 
        Long organizationitemid = entity.getOrganizationitemid();
        if (organizationitemid != null) {
            stmt.bindLong(8, organizationitemid);
        }
 
        Long contentitemid = entity.getContentitemid();
        if (contentitemid != null) {
            stmt.bindLong(9, contentitemid);
        }
 
        Long useritemid = entity.getUseritemid();
        if (useritemid != null) {
            stmt.bindLong(10, useritemid);
        }
 
        Long usergroupitemid = entity.getUsergroupitemid();
        if (usergroupitemid != null) {
            stmt.bindLong(11, usergroupitemid);
        }
 
        Long mediaitemid = entity.getMediaitemid();
        if (mediaitemid != null) {
            stmt.bindLong(12, mediaitemid);
        }
 
        Long dashboardconfigurationid = entity.getDashboardconfigurationid();
        if (dashboardconfigurationid != null) {
            stmt.bindLong(13, dashboardconfigurationid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, which lets the row
        // start anywhere in a wider result. The key sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    @Override
    public HeaderItem readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the Properties ordinals. The isNull check turns SQL NULL
        // into a Java null instead of reading it as a number.
        HeaderItem entity = new HeaderItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // slideshowtime
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // slideshowenabled
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // color
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // navigationitemid
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // sessioneventitemid
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // organizationitemid
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // contentitemid
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // useritemid
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // usergroupitemid
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // mediaitemid
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12) // dashboardconfigurationid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HeaderItem entity, int offset) {
        // Refills an existing instance in place with the same column positions as the
        // constructor-based overload. Every field is overwritten, including those that become
        // null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSlideshowtime(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setSlideshowenabled(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNavigationitemid(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setSessioneventitemid(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setOrganizationitemid(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setContentitemid(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setUseritemid(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setUsergroupitemid(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setMediaitemid(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setDashboardconfigurationid(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HeaderItem entity, long rowId) {
        // The rowid reported by the insert becomes the entity's id. For example, an item inserted
        // with a null id that SQLite stores as row 42 afterwards has getId() == 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HeaderItem entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HeaderItem entity) {
        // Requires a non-null entity, because getId is called directly. A new, unsaved item with a
        // null id reports no key.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "dashboardheaderitems" to-many relationship of DashboardConfiguration. */
    public List<HeaderItem> _queryDashboardConfiguration_Dashboardheaderitems(Long dashboardconfigurationid) {
        // Locking on the DAO makes the null check and the assignment atomic, so concurrent first
        // callers build the query only once.
        synchronized (this) {
            if (dashboardConfiguration_DashboardheaderitemsQuery == null) {
                QueryBuilder<HeaderItem> queryBuilder = queryBuilder();
                // The null passed to eq is only a placeholder; the real id is supplied per call as
                // parameter 0.
                queryBuilder.where(Properties.Dashboardconfigurationid.eq(null));
                dashboardConfiguration_DashboardheaderitemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own copy of the query, so setParameter here
        // cannot change the parameter of a copy running on another thread.
        Query<HeaderItem> query = dashboardConfiguration_DashboardheaderitemsQuery.forCurrentThread();
        query.setParameter(0, dashboardconfigurationid);
        // Runs the query and loads every matching row; a list with no entries means no header item
        // references that id.
        return query.list();
    }

    /** Internal query to resolve the "mediaitems" to-many relationship of MediaItem. */
    public List<HeaderItem> _queryMediaItem_Mediaitems(Long mediaitemid) {
        synchronized (this) {
            if (mediaItem_MediaitemsQuery == null) {
                QueryBuilder<HeaderItem> queryBuilder = queryBuilder();
                // Same lazy build-then-bind pattern as above, filtering on MEDIAITEMID.
                queryBuilder.where(Properties.Mediaitemid.eq(null));
                mediaItem_MediaitemsQuery = queryBuilder.build();
            }
        }
        Query<HeaderItem> query = mediaItem_MediaitemsQuery.forCurrentThread();
        query.setParameter(0, mediaitemid);
        return query.list();
    }

    /** Internal query to resolve the "navigationheaderitems" to-many relationship of NavigationItem. */
    public List<HeaderItem> _queryNavigationItem_Navigationheaderitems(Long navigationitemid) {
        synchronized (this) {
            if (navigationItem_NavigationheaderitemsQuery == null) {
                QueryBuilder<HeaderItem> queryBuilder = queryBuilder();
                // Filters on NAVIGATIONITEMID; the placeholder is again replaced by
                // setParameter(0, ...).
                queryBuilder.where(Properties.Navigationitemid.eq(null));
                navigationItem_NavigationheaderitemsQuery = queryBuilder.build();
            }
        }
        Query<HeaderItem> query = navigationItem_NavigationheaderitemsQuery.forCurrentThread();
        query.setParameter(0, navigationitemid);
        return query.list();
    }

    /** Internal query to resolve the "organizationheaderitems" to-many relationship of OrganizationItem. */
    public List<HeaderItem> _queryOrganizationItem_Organizationheaderitems(Long organizationitemid) {
        synchronized (this) {
            if (organizationItem_OrganizationheaderitemsQuery == null) {
                QueryBuilder<HeaderItem> queryBuilder = queryBuilder();
                // Filters on ORGANIZATIONITEMID; built once under the same lock as the other
                // relation queries.
                queryBuilder.where(Properties.Organizationitemid.eq(null));
                organizationItem_OrganizationheaderitemsQuery = queryBuilder.build();
            }
        }
        Query<HeaderItem> query = organizationItem_OrganizationheaderitemsQuery.forCurrentThread();
        query.setParameter(0, organizationitemid);
        return query.list();
    }

    /** Internal query to resolve the "sessioneventheaderitems" to-many relationship of SessionEventItem. */
    public List<HeaderItem> _querySessionEventItem_Sessioneventheaderitems(Long sessioneventitemid) {
        synchronized (this) {
            if (sessionEventItem_SessioneventheaderitemsQuery == null) {
                QueryBuilder<HeaderItem> queryBuilder = queryBuilder();
                // Filters on SESSIONEVENTITEMID.
                queryBuilder.where(Properties.Sessioneventitemid.eq(null));
                sessionEventItem_SessioneventheaderitemsQuery = queryBuilder.build();
            }
        }
        Query<HeaderItem> query = sessionEventItem_SessioneventheaderitemsQuery.forCurrentThread();
        query.setParameter(0, sessioneventitemid);
        return query.list();
    }

    /** Internal query to resolve the "usergroupheaderitems" to-many relationship of UserGroupItem. */
    public List<HeaderItem> _queryUserGroupItem_Usergroupheaderitems(Long usergroupitemid) {
        synchronized (this) {
            if (userGroupItem_UsergroupheaderitemsQuery == null) {
                QueryBuilder<HeaderItem> queryBuilder = queryBuilder();
                // Filters on USERGROUPITEMID.
                queryBuilder.where(Properties.Usergroupitemid.eq(null));
                userGroupItem_UsergroupheaderitemsQuery = queryBuilder.build();
            }
        }
        Query<HeaderItem> query = userGroupItem_UsergroupheaderitemsQuery.forCurrentThread();
        query.setParameter(0, usergroupitemid);
        return query.list();
    }

    /** Internal query to resolve the "userheaderitems" to-many relationship of UserItem. */
    public List<HeaderItem> _queryUserItem_Userheaderitems(Long useritemid) {
        synchronized (this) {
            if (userItem_UserheaderitemsQuery == null) {
                QueryBuilder<HeaderItem> queryBuilder = queryBuilder();
                // Filters on USERITEMID.
                queryBuilder.where(Properties.Useritemid.eq(null));
                userItem_UserheaderitemsQuery = queryBuilder.build();
            }
        }
        Query<HeaderItem> query = userItem_UserheaderitemsQuery.forCurrentThread();
        // Parameter index 0 refers to the single condition added in where above.
        query.setParameter(0, useritemid);
        return query.list();
    }

}
