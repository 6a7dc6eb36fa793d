/*
 * Maps DashboardContentItem entities to the DASHBOARD_CONTENT_ITEM SQLite table for greenDAO's
 * AbstractDao base class, which drives insert, update, load and refresh through the binding and
 * reading hooks defined here. Column positions are one fixed sequence: the Properties ordinals 0
 * to 10, the CREATE TABLE column order, the 1-based bind indexes and the cursor offsets must all
 * change together. Two cached queries fetch items by media item id or by navigation item id to
 * resolve to-many relations. The deep-load methods join each row with its NavigationItem and
 * MediaItem in one SELECT, then split the cursor columns back into the three entities by column
 * count.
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
 * DAO for table "DASHBOARD_CONTENT_ITEM".
*/
public class DashboardContentItemDao extends AbstractDao<DashboardContentItem, Long> {

    /**
     * The same table name is also written literally in the CREATE, DROP and deep-select SQL below,
     * so a rename has to touch each of those places.
     */
    public static final String TABLENAME = "DASHBOARD_CONTENT_ITEM";

    /**
     * Properties of entity DashboardContentItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal that the cursor offsets use; Id is the only
         * primary-key property and maps to the _id column rather than an upper-cased name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Timestamp = new Property(1, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Color = new Property(3, String.class, "color", false, "COLOR");
        public final static Property Icontintcolor = new Property(4, String.class, "icontintcolor", false, "ICONTINTCOLOR");
        public final static Property Image = new Property(5, String.class, "image", false, "IMAGE");
        /**
         * Openexternal and Type are Integer in the entity, stored in INTEGER columns, bound with
         * bindLong and read back with getInt.
         */
        public final static Property Openexternal = new Property(6, Integer.class, "openexternal", false, "OPENEXTERNAL");
        public final static Property Type = new Property(7, Integer.class, "type", false, "TYPE");
        public final static Property Url = new Property(8, String.class, "url", false, "URL");
        /**
         * Navigationitemid and Mediaitemid are the foreign keys that the deep select joins on and
         * that the cached relation queries filter by.
         */
        public final static Property Navigationitemid = new Property(9, Long.class, "navigationitemid", false, "NAVIGATIONITEMID");
        public final static Property Mediaitemid = new Property(10, Long.class, "mediaitemid", false, "MEDIAITEMID");
    }

    /**
     * Set only by the two-argument constructor; attachEntity hands it to each entity, and the
     * deep-load methods use it to reach the NavigationItem and MediaItem DAOs.
     */
    private DaoSession daoSession;

    public DashboardContentItemDao(DaoConfig config) {
        super(config);
    }
    
    public DashboardContentItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run on every schema setup without failing when the table is
        // already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY makes the id an alias of the SQLite rowid, which is why
        // updateKeyAfterInsert can copy the insert's rowId into the entity; no other column has a
        // constraint, so every other field may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DASHBOARD_CONTENT_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TIMESTAMP\" INTEGER," + // 1: timestamp
                "\"TITLE\" TEXT," + // 2: title
                "\"COLOR\" TEXT," + // 3: color
                "\"ICONTINTCOLOR\" TEXT," + // 4: icontintcolor
                "\"IMAGE\" TEXT," + // 5: image
                "\"OPENEXTERNAL\" INTEGER," + // 6: openexternal
                "\"TYPE\" INTEGER," + // 7: type
                "\"URL\" TEXT," + // 8: url
                "\"NAVIGATIONITEMID\" INTEGER," + // 9: navigationitemid
                "\"MEDIAITEMID\" INTEGER);"); // 10: mediaitemid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DASHBOARD_CONTENT_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DashboardContentItem entity) {
        // The statement is reused across entities, and a null field skips its bind, so clearing
        // first leaves that parameter as SQL NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are the Properties ordinal plus one because SQLite parameters are
            // 1-based; for example, title at ordinal 2 binds at index 3.
            stmt.bindLong(1, id);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(2, timestamp);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(4, color);
        }
 
        String icontintcolor = entity.getIcontintcolor();
        if (icontintcolor != null) {
            stmt.bindString(5, icontintcolor);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(6, image);
        }
 
        Integer openexternal = entity.getOpenexternal();
        if (openexternal != null) {
            stmt.bindLong(7, openexternal);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(8, type);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(9, url);
        }
 
        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(10, navigationitemid);
        }
 
        Long mediaitemid = entity.getMediaitemid();
        if (mediaitemid != null) {
            stmt.bindLong(11, mediaitemid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DashboardContentItem entity) {
        // Binds exactly as the DatabaseStatement overload does, but for the Android
        // SQLiteStatement path; both must stay in step with the column order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(2, timestamp);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(4, color);
        }
 
        String icontintcolor = entity.getIcontintcolor();
        if (icontintcolor != null) {
            stmt.bindString(5, icontintcolor);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(6, image);
        }
 
        Integer openexternal = entity.getOpenexternal();
        if (openexternal != null) {
            stmt.bindLong(7, openexternal);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(8, type);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(9, url);
        }
 
        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(10, navigationitemid);
        }
 
        Long mediaitemid = entity.getMediaitemid();
        if (mediaitemid != null) {
            stmt.bindLong(11, mediaitemid);
        }
    }

    @Override
    protected final void attachEntity(DashboardContentItem entity) {
        super.attachEntity(entity);
        // The base class registers the entity first, then the entity gets the session it needs for
        // its relation and active-entity calls.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the same reader work when this entity's columns start mid-row, as in the
        // deep join; the key is always the first of its columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DashboardContentItem readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first because the numeric cursor getters return 0 for
        // SQL NULL, which would turn a missing id or timestamp into 0.
        DashboardContentItem entity = new DashboardContentItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // timestamp
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // color
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // icontintcolor
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // image
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // openexternal
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // url
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // navigationitemid
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // mediaitemid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DashboardContentItem entity, int offset) {
        // Overwrites every field of an existing instance in place, as a refresh needs; it must
        // read the same offsets as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimestamp(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setColor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcontintcolor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOpenexternal(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNavigationitemid(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setMediaitemid(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DashboardContentItem entity, long rowId) {
        // With a rowid-alias key the insert's rowId is the primary key; for example, an insert
        // returning rowId 42 leaves getId() equal to 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DashboardContentItem entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DashboardContentItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update this entity's rows in place.
        return true;
    }
    
    /** Internal query to resolve the "dashboardcontentitemassignment" to-many relationship of MediaItem. */
    public List<DashboardContentItem> _queryMediaItem_Dashboardcontentitemassignment(Long mediaitemid) {
        // The query is built once and cached in a field; the lock stops two threads from building
        // and assigning it at the same time.
        synchronized (this) {
            if (mediaItem_DashboardcontentitemassignmentQuery == null) {
                QueryBuilder<DashboardContentItem> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real id is filled in on each call
                // below.
                queryBuilder.where(Properties.Mediaitemid.eq(null));
                mediaItem_DashboardcontentitemassignmentQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy bound to the calling thread, so setting the parameter
        // does not disturb other threads; for example, id 7 lists every item whose MEDIAITEMID is
        // 7, or an empty list if there are none.
        Query<DashboardContentItem> query = mediaItem_DashboardcontentitemassignmentQuery.forCurrentThread();
        query.setParameter(0, mediaitemid);
        return query.list();
    }

    private Query<DashboardContentItem> mediaItem_DashboardcontentitemassignmentQuery;
    
    /** Internal query to resolve the "dashboardcontentitemassignment" to-many relationship of NavigationItem. */
    public List<DashboardContentItem> _queryNavigationItem_Dashboardcontentitemassignment(Long navigationitemid) {
        // Uses the same build-once pattern as the media query, filtering on NAVIGATIONITEMID
        // instead.
        synchronized (this) {
            if (navigationItem_DashboardcontentitemassignmentQuery == null) {
                QueryBuilder<DashboardContentItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Navigationitemid.eq(null));
                navigationItem_DashboardcontentitemassignmentQuery = queryBuilder.build();
            }
        }
        Query<DashboardContentItem> query = navigationItem_DashboardcontentitemassignmentQuery.forCurrentThread();
        query.setParameter(0, navigationitemid);
        return query.list();
    }

    private Query<DashboardContentItem> navigationItem_DashboardcontentitemassignmentQuery;

    /**
     * Holds the SELECT with both joins but no WHERE clause; it is built on first use and reused
     * afterwards.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Columns are listed in the order T, then T0, then T1, and loadCurrentDeep relies on
            // this order to find where each entity's columns begin.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getNavigationItemDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getMediaItemDao().getAllColumns());
            builder.append(" FROM DASHBOARD_CONTENT_ITEM T");
            // LEFT JOIN keeps items whose foreign key is null or matches no row; the related
            // columns then come back as NULL.
            builder.append(" LEFT JOIN NAVIGATION_ITEM T0 ON T.\"NAVIGATIONITEMID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN MEDIA_ITEM T1 ON T.\"MEDIAITEMID\"=T1.\"_id\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected DashboardContentItem loadCurrentDeep(Cursor cursor, boolean lock) {
        DashboardContentItem entity = loadCurrent(cursor, 0, lock);
        // The related columns start after this item's 11 columns; if NavigationItem has n columns,
        // the MediaItem columns begin at 11 + n.
        int offset = getAllColumns().length;

        NavigationItem navigationitem = loadCurrentOther(daoSession.getNavigationItemDao(), cursor, offset);
        entity.setNavigationitem(navigationitem);
        offset += daoSession.getNavigationItemDao().getAllColumns().length;

        MediaItem mediaitem = loadCurrentOther(daoSession.getMediaItemDao(), cursor, offset);
        entity.setMediaitem(mediaitem);

        return entity;    
    }

    public DashboardContentItem loadDeep(Long key) {
        // A deep load by key needs a single-column primary key because the WHERE clause binds
        // exactly one value.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key travels as a string selection argument; for example, 5L becomes "5".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row means no item with that id. More than one row is rejected with an
            // IllegalStateException that reports the count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes true because this single load is not inside a batch that already holds the
            // identity-scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new DashboardContentItem objects. */
    public List<DashboardContentItem> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // The list is presized to the row count so filling it does not grow it step by step.
        List<DashboardContentItem> list = new ArrayList<DashboardContentItem>(count);
        
        // An empty cursor skips all locking and returns the empty list.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The identity scope is locked once for the whole batch and sized for count
                // entries, which is why each row below is loaded with lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }

            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally releases the scope even if reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Takes ownership of the cursor and closes it after reading, whether or not reading succeeds.
     */
    protected List<DashboardContentItem> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<DashboardContentItem> queryDeep(String where, String... selectionArg) {
        // The clause is appended as given after the select, which ends in a space, so it must
        // carry its own keyword, as in WHERE T.TYPE = ? with args {"1"}; the item's own columns
        // use alias T.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
