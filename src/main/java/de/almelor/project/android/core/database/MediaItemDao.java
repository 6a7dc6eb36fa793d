/*
 * Maps MediaItem entities to and from the MEDIA_ITEM SQLite table for greenDAO. Static methods
 * create or drop the table, the two bindValues methods write an entity's 23 fields into insert or
 * update statements, and the two readEntity methods rebuild entities from cursor columns in the
 * same order. Three lazily built, cached queries fetch the items whose foreign-key column matches
 * a given content item, form content item or parent item. The deep-load methods share one cached
 * SELECT that left-joins the parent item and the navigation item, then read all three from one
 * cursor row at fixed offsets. Deep loading and entity attachment use the DaoSession passed to the
 * two-argument constructor.
 */
package de.almelor.project.android.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "MEDIA_ITEM".
 */
public class MediaItemDao extends AbstractDao<MediaItem, Long> {

    public static final String TABLENAME = "MEDIA_ITEM";
    /**
     * Each of the three cached queries starts null, is built once under the DAO's lock on first
     * use and is shared afterwards; callers take a per-thread copy before binding their parameter.
     */
    private Query<MediaItem> mediaItem_ChildmediaitemsQuery;
    private Query<MediaItem> formContentItem_MediaItemsQuery;
    private Query<MediaItem> contentItem_MediaitemassignmentQuery;
    /**
     * Holds the deep SELECT text, built on the first call of getSelectDeep and reused after that.
     */
    private String selectDeep;
    /**
     * Used to reach the other DAOs. It stays null when the one-argument constructor is used, so
     * the deep-load methods need the two-argument constructor.
     */
    private DaoSession daoSession;

    public MediaItemDao(DaoConfig config) {
        super(config);
    }

    public MediaItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Runs after the base class registers the entity and gives the entity the same session this
     * DAO was built with.
     */
    @Override
    protected final void attachEntity(MediaItem entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(this.daoSession);
    }

    /**
     * Properties of entity MediaItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column index that readEntity reads and one less than the bind
         * position used in bindValues. Only Id is the primary key, and it is stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Mimetype = new Property(2, String.class, "mimetype", false, "MIMETYPE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Localonly = new Property(4, Integer.class, "localonly", false, "LOCALONLY");
        public final static Property Formcontentitemid = new Property(5, Long.class, "formcontentitemid", false, "FORMCONTENTITEMID");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property Subtitle = new Property(7, String.class, "subtitle", false, "SUBTITLE");
        public final static Property Timestamp = new Property(8, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Sortid = new Property(9, Integer.class, "sortid", false, "SORTID");
        public final static Property Imageurl = new Property(10, String.class, "imageurl", false, "IMAGEURL");
        public final static Property Filesize = new Property(11, Long.class, "filesize", false, "FILESIZE");
        public final static Property Filehash = new Property(12, String.class, "filehash", false, "FILEHASH");
        public final static Property Autoplay = new Property(13, Integer.class, "autoplay", false, "AUTOPLAY");
        public final static Property Logurl = new Property(14, String.class, "logurl", false, "LOGURL");
        public final static Property Detailsurl = new Property(15, String.class, "detailsurl", false, "DETAILSURL");
        public final static Property Actiontimestamp = new Property(16, Long.class, "actiontimestamp", false, "ACTIONTIMESTAMP");
        public final static Property Readtimestamp = new Property(17, Long.class, "readtimestamp", false, "READTIMESTAMP");
        public final static Property Parentmediaitemid = new Property(18, Long.class, "parentmediaitemid", false, "PARENTMEDIAITEMID");
        public final static Property Navigationitemid = new Property(19, Long.class, "navigationitemid", false, "NAVIGATIONITEMID");
        public final static Property Contentitemid = new Property(20, Long.class, "contentitemid", false, "CONTENTITEMID");
        public final static Property Isfolder = new Property(21, Integer.class, "isfolder", false, "ISFOLDER");
        public final static Property Keywords = new Property(22, String.class, "keywords", false, "KEYWORDS");
    }

    /**
     * Column order here must match the Properties ordinals, because readEntity reads by position.
     * Declaring _id as INTEGER PRIMARY KEY makes it SQLite's row id, and no other column is NOT
     * NULL, so any field may be null.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MEDIA_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"URL\" TEXT," + // 1: url
                "\"MIMETYPE\" TEXT," + // 2: mimetype
                "\"NAME\" TEXT," + // 3: name
                "\"LOCALONLY\" INTEGER," + // 4: localonly
                "\"FORMCONTENTITEMID\" INTEGER," + // 5: formcontentitemid
                "\"TITLE\" TEXT," + // 6: title
                "\"SUBTITLE\" TEXT," + // 7: subtitle
                "\"TIMESTAMP\" INTEGER," + // 8: timestamp
                "\"SORTID\" INTEGER," + // 9: sortid
                "\"IMAGEURL\" TEXT," + // 10: imageurl
                "\"FILESIZE\" INTEGER," + // 11: filesize
                "\"FILEHASH\" TEXT," + // 12: filehash
                "\"AUTOPLAY\" INTEGER," + // 13: autoplay
                "\"LOGURL\" TEXT," + // 14: logurl
                "\"DETAILSURL\" TEXT," + // 15: detailsurl
                "\"ACTIONTIMESTAMP\" INTEGER," + // 16: actiontimestamp
                "\"READTIMESTAMP\" INTEGER," + // 17: readtimestamp
                "\"PARENTMEDIAITEMID\" INTEGER," + // 18: parentmediaitemid
                "\"NAVIGATIONITEMID\" INTEGER," + // 19: navigationitemid
                "\"CONTENTITEMID\" INTEGER," + // 20: contentitemid
                "\"ISFOLDER\" INTEGER," + // 21: isfolder
                "\"KEYWORDS\" TEXT);"); // 22: keywords
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, SQLite raises no error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEDIA_ITEM\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity. The bind position is the Properties
     * ordinal plus one: url has ordinal 1 and binds at 2, and keywords binds at 23.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MediaItem entity) {
        // Statements are reused between entities, so old bindings are cleared first. A null field
        // is then skipped and stays SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves position 1 NULL, so on insert SQLite assigns a new row id.
            stmt.bindLong(1, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String mimetype = entity.getMimetype();
        if (mimetype != null) {
            stmt.bindString(3, mimetype);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Integer localonly = entity.getLocalonly();
        if (localonly != null) {
            // Integer fields are widened to long because the statement binds integers only as long
            // values.
            stmt.bindLong(5, localonly);
        }
 
        Long formcontentitemid = entity.getFormcontentitemid();
        if (formcontentitemid != null) {
            stmt.bindLong(6, formcontentitemid);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(8, subtitle);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(9, timestamp);
        }
 
        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(10, sortid);
        }
 
        String imageurl = entity.getImageurl();
        if (imageurl != null) {
            stmt.bindString(11, imageurl);
        }
 
        Long filesize = entity.getFilesize();
        if (filesize != null) {
            stmt.bindLong(12, filesize);
        }
 
        String filehash = entity.getFilehash();
        if (filehash != null) {
            stmt.bindString(13, filehash);
        }
 
        Integer autoplay = entity.getAutoplay();
        if (autoplay != null) {
            stmt.bindLong(14, autoplay);
        }
 
        String logurl = entity.getLogurl();
        if (logurl != null) {
            stmt.bindString(15, logurl);
        }
 
        String detailsurl = entity.getDetailsurl();
        if (detailsurl != null) {
            stmt.bindString(16, detailsurl);
        }
 
        Long actiontimestamp = entity.getActiontimestamp();
        if (actiontimestamp != null) {
            stmt.bindLong(17, actiontimestamp);
        }
 
        Long readtimestamp = entity.getReadtimestamp();
        if (readtimestamp != null) {
            stmt.bindLong(18, readtimestamp);
        }
 
        Long parentmediaitemid = entity.getParentmediaitemid();
        if (parentmediaitemid != null) {
            stmt.bindLong(19, parentmediaitemid);
        }
 
        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(20, navigationitemid);
        }
 
        Long contentitemid = entity.getContentitemid();
        if (contentitemid != null) {
            stmt.bindLong(21, contentitemid);
        }
 
        Integer isfolder = entity.getIsfolder();
        if (isfolder != null) {
            stmt.bindLong(22, isfolder);
        }
 
        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(23, keywords);
        }
    }

    /**
     * Applies the same mapping to Android's SQLiteStatement type. Both bindValues methods must
     * change together whenever a column is added or reordered.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MediaItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String mimetype = entity.getMimetype();
        if (mimetype != null) {
            stmt.bindString(3, mimetype);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Integer localonly = entity.getLocalonly();
        if (localonly != null) {
            stmt.bindLong(5, localonly);
        }
 
        Long formcontentitemid = entity.getFormcontentitemid();
        if (formcontentitemid != null) {
            stmt.bindLong(6, formcontentitemid);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(8, subtitle);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(9, timestamp);
        }
 
        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(10, sortid);
        }
 
        String imageurl = entity.getImageurl();
        if (imageurl != null) {
            stmt.bindString(11, imageurl);
        }
 
        Long filesize = entity.getFilesize();
        if (filesize != null) {
            stmt.bindLong(12, filesize);
        }
 
        String filehash = entity.getFilehash();
        if (filehash != null) {
            stmt.bindString(13, filehash);
        }
 
        Integer autoplay = entity.getAutoplay();
        if (autoplay != null) {
            stmt.bindLong(14, autoplay);
        }
 
        String logurl = entity.getLogurl();
        if (logurl != null) {
            stmt.bindString(15, logurl);
        }
 
        String detailsurl = entity.getDetailsurl();
        if (detailsurl != null) {
            stmt.bindString(16, detailsurl);
        }
 
        Long actiontimestamp = entity.getActiontimestamp();
        if (actiontimestamp != null) {
            stmt.bindLong(17, actiontimestamp);
        }
 
        Long readtimestamp = entity.getReadtimestamp();
        if (readtimestamp != null) {
            stmt.bindLong(18, readtimestamp);
        }
 
        Long parentmediaitemid = entity.getParentmediaitemid();
        if (parentmediaitemid != null) {
            stmt.bindLong(19, parentmediaitemid);
        }
 
        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(20, navigationitemid);
        }
 
        Long contentitemid = entity.getContentitemid();
        if (contentitemid != null) {
            stmt.bindLong(21, contentitemid);
        }
 
        Integer isfolder = entity.getIsfolder();
        if (isfolder != null) {
            stmt.bindLong(22, isfolder);
        }
 
        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(23, keywords);
        }
    }

    /**
     * Reads only the primary key. The offset is where this entity's columns begin in the row,
     * which is 0 for a plain query.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MediaItem readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 23 consecutive columns starting at offset. Because isNull is
        // checked before each getter, a SQL NULL becomes a Java null rather than 0 or an empty
        // string.
        MediaItem entity = new MediaItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mimetype
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // localonly
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // formcontentitemid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // subtitle
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // timestamp
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // sortid
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // imageurl
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // filesize
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // filehash
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // autoplay
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // logurl
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // detailsurl
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // actiontimestamp
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // readtimestamp
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // parentmediaitemid
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // navigationitemid
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // contentitemid
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // isfolder
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // keywords
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MediaItem entity, int offset) {
        // Overwrites every field of an existing entity in place, id included, using the same
        // column layout. This lets an object already held by the caller or the identity scope be
        // refreshed.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMimetype(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocalonly(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setFormcontentitemid(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSubtitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTimestamp(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setSortid(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setImageurl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFilesize(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setFilehash(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAutoplay(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setLogurl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDetailsurl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setActiontimestamp(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setReadtimestamp(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setParentmediaitemid(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setNavigationitemid(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setContentitemid(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setIsfolder(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setKeywords(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MediaItem entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, the row id returned by the insert is the _id value
        // itself. It is therefore written back into the entity and returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MediaItem entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MediaItem entity) {
        // Unlike getKey, this dereferences the entity, so the entity must be non-null. A null id
        // means no key is assigned.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run updates and in-place refreshes for this entity
        // type.
        return true;
    }
    
    /** Internal query to resolve the "mediaitemassignment" to-many relationship of ContentItem. */
    public List<MediaItem> _queryContentItem_Mediaitemassignment(Long contentitemid) {
        // The synchronized block only makes sure the shared query is built once. The per-thread
        // copy taken afterwards lets several threads bind different parameters without locking.
        synchronized (this) {
            if (contentItem_MediaitemassignmentQuery == null) {
                QueryBuilder<MediaItem> queryBuilder = queryBuilder();
                // eq(null) leaves a placeholder parameter at index 0, which is filled below with
                // the content item id on each call.
                queryBuilder.where(Properties.Contentitemid.eq(null));
                contentItem_MediaitemassignmentQuery = queryBuilder.build();
            }
        }
        Query<MediaItem> query = contentItem_MediaitemassignmentQuery.forCurrentThread();
        query.setParameter(0, contentitemid);
        // Returns every item whose CONTENTITEMID equals the argument; no ordering is added, so the
        // row order is whatever SQLite returns.
        return query.list();
    }

    /** Internal query to resolve the "mediaItems" to-many relationship of FormContentItem. */
    public List<MediaItem> _queryFormContentItem_MediaItems(Long formcontentitemid) {
        synchronized (this) {
            if (formContentItem_MediaItemsQuery == null) {
                QueryBuilder<MediaItem> queryBuilder = queryBuilder();
                // Same lazy pattern as above: placeholder 0 is bound to the form content item id
                // on each call.
                queryBuilder.where(Properties.Formcontentitemid.eq(null));
                formContentItem_MediaItemsQuery = queryBuilder.build();
            }
        }
        Query<MediaItem> query = formContentItem_MediaItemsQuery.forCurrentThread();
        query.setParameter(0, formcontentitemid);
        return query.list();
    }

    /** Internal query to resolve the "childmediaitems" to-many relationship of MediaItem. */
    public List<MediaItem> _queryMediaItem_Childmediaitems(Long parentmediaitemid) {
        synchronized (this) {
            if (mediaItem_ChildmediaitemsQuery == null) {
                QueryBuilder<MediaItem> queryBuilder = queryBuilder();
                // Children are the rows whose PARENTMEDIAITEMID equals the given id; for example,
                // a parent id of 7 returns every item with PARENTMEDIAITEMID 7.
                queryBuilder.where(Properties.Parentmediaitemid.eq(null));
                mediaItem_ChildmediaitemsQuery = queryBuilder.build();
            }
        }
        Query<MediaItem> query = mediaItem_ChildmediaitemsQuery.forCurrentThread();
        query.setParameter(0, parentmediaitemid);
        return query.list();
    }

    /**
     * Builds the joined SELECT once and caches it. The column order T, then T0, then T1 is what
     * loadCurrentDeep assumes when it advances its offset.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // T0 is MEDIA_ITEM joined to itself, so the parent row's columns follow this item's 23
            // columns.
            SqlUtils.appendColumns(builder, "T0", daoSession.getMediaItemDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getNavigationItemDao().getAllColumns());
            builder.append(" FROM MEDIA_ITEM T");
            // LEFT JOIN keeps items with no parent or no navigation item; in that case the joined
            // columns come back as NULL.
            builder.append(" LEFT JOIN MEDIA_ITEM T0 ON T.\"PARENTMEDIAITEMID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN NAVIGATION_ITEM T1 ON T.\"NAVIGATIONITEMID\"=T1.\"_id\"");
            // The trailing space lets callers append a WHERE or other clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Reads one joined row: the item itself from offset 0, the parent from offset 23, and the
     * navigation item from 23 plus the media item column count, which is 46.
     */
    protected MediaItem loadCurrentDeep(Cursor cursor, boolean lock) {
        // The lock flag is passed through to the base class. loadDeep passes true for a single
        // row, while the batch path passes false because it already holds the identity scope lock.
        MediaItem entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        // The parent is read through the MediaItem DAO from the T0 columns and stored on the
        // entity with setParent.
        MediaItem parent = loadCurrentOther(daoSession.getMediaItemDao(), cursor, offset);
        entity.setParent(parent);
        offset += daoSession.getMediaItemDao().getAllColumns().length;

        NavigationItem navigationitem = loadCurrentOther(daoSession.getNavigationItemDao(), cursor, offset);
        entity.setNavigationitem(navigationitem);

        return entity;    
    }

    /**
     * Loads one item by primary key together with its parent and navigation item in a single
     * query; a null key returns null without querying.
     */
    public MediaItem loadDeep(Long key) {
        // Requires exactly one primary-key column, because the key is bound as a single argument.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."_id"=? so the key matches the item's own id, not the ids of the joined rows.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as text; because the column has INTEGER affinity, SQLite converts it
        // before comparing.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null. A second row throws IllegalStateException reporting the row
            // count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new MediaItem objects. */
    public List<MediaItem> loadAllDeepFromCursor(Cursor cursor) {
        // Sizes the list to the row count. An empty cursor skips the identity scope entirely and
        // returns an empty list.
        int count = cursor.getCount();
        List<MediaItem> list = new ArrayList<MediaItem>(count);
        
        if (cursor.moveToFirst()) {
            // If an identity scope is present, it is locked once for the whole batch and sized for
            // count entries, so each row is loaded with lock false. The finally block releases the
            // lock even if a row fails to load.
            if (identityScope != null) {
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
     * Closes the cursor after reading, including when reading throws.
     */
    protected List<MediaItem> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<MediaItem> queryDeep(String where, String... selectionArg) {
        // The where text is appended straight after the joined SELECT, so the caller writes the
        // clause with its keyword and the T alias, for example WHERE T."SORTID" > ?. The
        // selectionArg values fill its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
