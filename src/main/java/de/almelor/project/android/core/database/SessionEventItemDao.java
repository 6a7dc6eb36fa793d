/*
 * Maps SessionEventItem objects to and from the SESSION_EVENT_ITEM SQLite table through greenDAO's
 * AbstractDao, keyed by the Long "_id" column. Writes go through the two bindValues overloads,
 * which put the entity's 23 fields into statement parameters 1 to 23. Reads go through readKey and
 * readEntity, which take cursor columns offset+0 to offset+22 in the same order as the Properties
 * ordinals and the CREATE TABLE column list. PARENTSESSIONEVENTITEMID refers to another row of the
 * same table. The "deep" methods join the table to itself so one cursor row carries an item
 * followed by its parent, and _querySessionEventItem_Items fetches the rows that name a given
 * parent id.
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

public class SessionEventItemDao extends AbstractDao<SessionEventItem, Long> {

    public static final String TABLENAME = "SESSION_EVENT_ITEM";

    /**
     * Each Property's first argument is the cursor offset used by readEntity and one less than the
     * bind index used by bindValues; the last argument is the column name. Id is the only one
     * flagged as primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Subtitle = new Property(2, String.class, "subtitle", false, "SUBTITLE");
        public final static Property Sortid = new Property(3, Integer.class, "sortid", false, "SORTID");
        public final static Property Image = new Property(4, String.class, "image", false, "IMAGE");
        public final static Property Enabled = new Property(5, Integer.class, "enabled", false, "ENABLED");
        public final static Property Checkinrequired = new Property(6, Integer.class, "checkinrequired", false, "CHECKINREQUIRED");
        public final static Property Bookable = new Property(7, Integer.class, "bookable", false, "BOOKABLE");
        public final static Property Begin = new Property(8, Long.class, "begin", false, "BEGIN");
        public final static Property End = new Property(9, Long.class, "end", false, "END");
        public final static Property Allday = new Property(10, Integer.class, "allday", false, "ALLDAY");
        public final static Property Url = new Property(11, String.class, "url", false, "URL");
        public final static Property Content = new Property(12, String.class, "content", false, "CONTENT");
        public final static Property Invisibleincurrentnavigation = new Property(13, Integer.class, "invisibleincurrentnavigation", false, "INVISIBLEINCURRENTNAVIGATION");
        public final static Property Useforgrouping = new Property(14, Integer.class, "useforgrouping", false, "USEFORGROUPING");
        public final static Property Feedbackenabled = new Property(15, Integer.class, "feedbackenabled", false, "FEEDBACKENABLED");
        public final static Property Feedbackafterend = new Property(16, Integer.class, "feedbackafterend", false, "FEEDBACKAFTEREND");
        public final static Property Feedbackafterendoffset = new Property(17, Integer.class, "feedbackafterendoffset", false, "FEEDBACKAFTERENDOFFSET");
        public final static Property Bookingurl = new Property(18, String.class, "bookingurl", false, "BOOKINGURL");
        public final static Property Booked = new Property(19, Integer.class, "booked", false, "BOOKED");
        public final static Property Detailsurl = new Property(20, String.class, "detailsurl", false, "DETAILSURL");
        public final static Property Entryidpath = new Property(21, String.class, "entryidpath", false, "ENTRYIDPATH");
        public final static Property Parentsessioneventitemid = new Property(22, Long.class, "parentsessioneventitemid", false, "PARENTSESSIONEVENTITEMID");
    }

    /**
     * Set only by the two-argument constructor; attachEntity hands it to every attached entity,
     * and the deep-loading code asks it for the DAO that reads the parent columns.
     */
    private DaoSession daoSession;

    /**
     * Built on the first call to _querySessionEventItem_Items and reused afterwards; creation is
     * guarded by synchronized(this).
     */
    private Query<SessionEventItem> sessionEventItem_ItemsQuery;
    /**
     * Cached SQL prefix for the deep queries, built on the first call to getSelectDeep.
     */
    private String selectDeep;

    /**
     * Produces "SELECT T.cols,T0.cols FROM SESSION_EVENT_ITEM T LEFT JOIN SESSION_EVENT_ITEM T0 ON
     * T.PARENTSESSIONEVENTITEMID=T0._id " with a trailing space, so callers can append "WHERE ..."
     * directly. T's 23 columns come first, so the parent's columns start at cursor index 23, which
     * loadCurrentDeep relies on. The LEFT JOIN keeps items with no matching parent, leaving their
     * T0 columns NULL.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // T0 is the same table, so this appends the same 23 column names again under the
            // second alias.
            SqlUtils.appendColumns(builder, "T0", this.daoSession.getSessionEventItemDao().getAllColumns());
            builder.append(" FROM SESSION_EVENT_ITEM T");
            builder.append(" LEFT JOIN SESSION_EVENT_ITEM T0 ON T.\"PARENTSESSIONEVENTITEMID\"=T0.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // raising an SQLite error. The column order below must match the Properties ordinals and
        // the bind and read indices. "_id INTEGER PRIMARY KEY" makes _id SQLite's rowid, so an
        // insert with no id gets a key assigned by SQLite.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SESSION_EVENT_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"SUBTITLE\" TEXT," + // 2: subtitle
                "\"SORTID\" INTEGER," + // 3: sortid
                "\"IMAGE\" TEXT," + // 4: image
                "\"ENABLED\" INTEGER," + // 5: enabled
                "\"CHECKINREQUIRED\" INTEGER," + // 6: checkinrequired
                "\"BOOKABLE\" INTEGER," + // 7: bookable
                "\"BEGIN\" INTEGER," + // 8: begin
                "\"END\" INTEGER," + // 9: end
                "\"ALLDAY\" INTEGER," + // 10: allday
                "\"URL\" TEXT," + // 11: url
                "\"CONTENT\" TEXT," + // 12: content
                "\"INVISIBLEINCURRENTNAVIGATION\" INTEGER," + // 13: invisibleincurrentnavigation
                "\"USEFORGROUPING\" INTEGER," + // 14: useforgrouping
                "\"FEEDBACKENABLED\" INTEGER," + // 15: feedbackenabled
                "\"FEEDBACKAFTEREND\" INTEGER," + // 16: feedbackafterend
                "\"FEEDBACKAFTERENDOFFSET\" INTEGER," + // 17: feedbackafterendoffset
                "\"BOOKINGURL\" TEXT," + // 18: bookingurl
                "\"BOOKED\" INTEGER," + // 19: booked
                "\"DETAILSURL\" TEXT," + // 20: detailsurl
                "\"ENTRYIDPATH\" TEXT," + // 21: entryidpath
                "\"PARENTSESSIONEVENTITEMID\" INTEGER);"); // 22: parentsessioneventitemid
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite reports an error if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SESSION_EVENT_ITEM\"";
        db.execSQL(sql);
    }

    /**
     * Leaves daoSession null, so entities attached by this DAO receive a null session.
     */
    public SessionEventItemDao(DaoConfig config) {
        super(config);
    }

    public SessionEventItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SessionEventItem entity) {
        // clears the previous bindings
        stmt.clearBindings();

        // The bind index is the Properties ordinal plus one because SQL parameters are numbered
        // from 1. A null field is left unbound, and after clearBindings that means SQL NULL. For
        // id, this lets SQLite assign the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(3, subtitle);
        }

        // Integer values are widened to long, because the statement only offers bindLong for
        // integers.
        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(4, sortid);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(5, image);
        }

        Integer enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(6, enabled);
        }

        Integer checkinrequired = entity.getCheckinrequired();
        if (checkinrequired != null) {
            stmt.bindLong(7, checkinrequired);
        }

        Integer bookable = entity.getBookable();
        if (bookable != null) {
            stmt.bindLong(8, bookable);
        }

        Long begin = entity.getBegin();
        if (begin != null) {
            stmt.bindLong(9, begin);
        }

        Long end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(10, end);
        }

        Integer allday = entity.getAllday();
        if (allday != null) {
            stmt.bindLong(11, allday);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(12, url);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(13, content);
        }

        Integer invisibleincurrentnavigation = entity.getInvisibleincurrentnavigation();
        if (invisibleincurrentnavigation != null) {
            stmt.bindLong(14, invisibleincurrentnavigation);
        }

        Integer useforgrouping = entity.getUseforgrouping();
        if (useforgrouping != null) {
            stmt.bindLong(15, useforgrouping);
        }

        Integer feedbackenabled = entity.getFeedbackenabled();
        if (feedbackenabled != null) {
            stmt.bindLong(16, feedbackenabled);
        }

        Integer feedbackafterend = entity.getFeedbackafterend();
        if (feedbackafterend != null) {
            stmt.bindLong(17, feedbackafterend);
        }

        Integer feedbackafterendoffset = entity.getFeedbackafterendoffset();
        if (feedbackafterendoffset != null) {
            stmt.bindLong(18, feedbackafterendoffset);
        }

        String bookingurl = entity.getBookingurl();
        if (bookingurl != null) {
            stmt.bindString(19, bookingurl);
        }

        Integer booked = entity.getBooked();
        if (booked != null) {
            stmt.bindLong(20, booked);
        }

        String detailsurl = entity.getDetailsurl();
        if (detailsurl != null) {
            stmt.bindString(21, detailsurl);
        }

        String entryidpath = entity.getEntryidpath();
        if (entryidpath != null) {
            stmt.bindString(22, entryidpath);
        }

        // The parent reference goes last, at index 23, matching the final CREATE TABLE column.
        Long parentsessioneventitemid = entity.getParentsessioneventitemid();
        if (parentsessioneventitemid != null) {
            stmt.bindLong(23, parentsessioneventitemid);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SessionEventItem entity) {
        // Clearing is needed because statements are reused: without it, a field that is null now
        // would keep the value bound for the previous entity. This overload mirrors the
        // DatabaseStatement one for Android's SQLiteStatement, and the two must stay
        // index-for-index identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(3, subtitle);
        }

        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(4, sortid);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(5, image);
        }

        Integer enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(6, enabled);
        }

        Integer checkinrequired = entity.getCheckinrequired();
        if (checkinrequired != null) {
            stmt.bindLong(7, checkinrequired);
        }

        Integer bookable = entity.getBookable();
        if (bookable != null) {
            stmt.bindLong(8, bookable);
        }

        Long begin = entity.getBegin();
        if (begin != null) {
            stmt.bindLong(9, begin);
        }

        Long end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(10, end);
        }

        Integer allday = entity.getAllday();
        if (allday != null) {
            stmt.bindLong(11, allday);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(12, url);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(13, content);
        }

        Integer invisibleincurrentnavigation = entity.getInvisibleincurrentnavigation();
        if (invisibleincurrentnavigation != null) {
            stmt.bindLong(14, invisibleincurrentnavigation);
        }

        Integer useforgrouping = entity.getUseforgrouping();
        if (useforgrouping != null) {
            stmt.bindLong(15, useforgrouping);
        }

        Integer feedbackenabled = entity.getFeedbackenabled();
        if (feedbackenabled != null) {
            stmt.bindLong(16, feedbackenabled);
        }

        Integer feedbackafterend = entity.getFeedbackafterend();
        if (feedbackafterend != null) {
            stmt.bindLong(17, feedbackafterend);
        }

        Integer feedbackafterendoffset = entity.getFeedbackafterendoffset();
        if (feedbackafterendoffset != null) {
            stmt.bindLong(18, feedbackafterendoffset);
        }

        String bookingurl = entity.getBookingurl();
        if (bookingurl != null) {
            stmt.bindString(19, bookingurl);
        }

        Integer booked = entity.getBooked();
        if (booked != null) {
            stmt.bindLong(20, booked);
        }

        String detailsurl = entity.getDetailsurl();
        if (detailsurl != null) {
            stmt.bindString(21, detailsurl);
        }

        String entryidpath = entity.getEntryidpath();
        if (entryidpath != null) {
            stmt.bindString(22, entryidpath);
        }

        Long parentsessioneventitemid = entity.getParentsessioneventitemid();
        if (parentsessioneventitemid != null) {
            stmt.bindLong(23, parentsessioneventitemid);
        }
    }

    @Override
    protected final void attachEntity(SessionEventItem entity) {
        // The base class attaches the entity first, then this DAO's session is passed to the
        // entity.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row slice that starts at offset; a NULL column yields
        // a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public SessionEventItem readEntity(Cursor cursor, int offset) {
        // The offset lets this read one slice of a wider row; for example, offset 23 reads the
        // parent half of a deep-query row. The arguments follow the constructor's parameter order,
        // so reordering either side shifts every field.
        SessionEventItem entity = new SessionEventItem( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // subtitle
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // sortid
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // image
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // enabled
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // checkinrequired
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // bookable
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // begin
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // end
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // allday
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // url
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // content
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // invisibleincurrentnavigation
                cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // useforgrouping
                cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // feedbackenabled
                cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // feedbackafterend
                cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // feedbackafterendoffset
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // bookingurl
                cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // booked
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // detailsurl
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // entryidpath
                cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22) // parentsessioneventitemid
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, SessionEventItem entity, int offset) {
        // Overwrites every field, id included, with NULL columns becoming null, so no earlier
        // value of the entity survives a refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubtitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSortid(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEnabled(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCheckinrequired(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setBookable(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setBegin(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setEnd(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setAllday(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setContent(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setInvisibleincurrentnavigation(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setUseforgrouping(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setFeedbackenabled(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setFeedbackafterend(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setFeedbackafterendoffset(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setBookingurl(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setBooked(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setDetailsurl(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setEntryidpath(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setParentsessioneventitemid(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(SessionEventItem entity, long rowId) {
        // Because _id is the rowid alias, the insert's rowId is the new primary key and is written
        // back into the entity.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(SessionEventItem entity) {
        // Unlike hasKey, this accepts a null entity and returns null for it.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(SessionEventItem entity) {
        // True once the entity has been inserted or loaded, or has been given an id by hand.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Internal query to resolve the "sessionEventItem_Items" to-many relationship of SessionEventItem.
     */
    public List<SessionEventItem> _querySessionEventItem_Items(Long parentsessioneventitemid) {
        // eq(null) only reserves parameter slot 0 in the cached query; setParameter fills it on
        // each call. forCurrentThread returns a per-thread instance, so parameters set here do not
        // interfere with calls on other threads.
        synchronized (this) {
            if (sessionEventItem_ItemsQuery == null) {
                QueryBuilder<SessionEventItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Parentsessioneventitemid.eq(null));
                sessionEventItem_ItemsQuery = queryBuilder.build();
            }
        }
        Query<SessionEventItem> query = sessionEventItem_ItemsQuery.forCurrentThread();
        query.setParameter(0, parentsessioneventitemid);
        return query.list();
    }

    /**
     * The list is pre-sized to the row count. The identity scope is locked once around the whole
     * loop, which is why each row is loaded with lock=false. The unlock in finally runs even if a
     * row fails. An empty cursor returns an empty list without locking. This method does not close
     * the cursor.
     */
    public List<SessionEventItem> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<SessionEventItem> list = new ArrayList<SessionEventItem>(count);

        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                identityScope.lock();
                // reserves room for the rows about to be loaded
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

    protected SessionEventItem loadCurrentDeep(Cursor cursor, boolean lock) {
        // Columns 0 to 22 hold the item itself.
        SessionEventItem entity = loadCurrent(cursor, 0, lock);
        // With 23 columns per entity, offset is 23, the first T0 column of the row built by
        // getSelectDeep.
        int offset = getAllColumns().length;

        SessionEventItem parentsessioneventitem = loadCurrentOther(daoSession.getSessionEventItemDao(), cursor, offset);
        entity.setParentsessioneventitem(parentsessioneventitem);

        return entity;
    }

    /**
     * assertSinglePk checks that the table has exactly one key column before the WHERE clause is
     * built on it.
     */
    public SessionEventItem loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."_id"=? so the key is passed as a bind argument rather than spliced into the
        // SQL.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[]{key.toString()};
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            // Zero rows gives null; a second row makes isLast false and raises
            // IllegalStateException. The cursor is closed in finally on every path.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock=true because no outer identity-scope lock is held for this single row.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads all available rows from the given cursor and returns a list of new SessionEventItem objects.
     */
    protected List<SessionEventItem> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Closes the cursor even when loading throws.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }


    /**
     * A raw-style query where you can pass any WHERE clause and arguments.
     */
    public List<SessionEventItem> queryDeep(String where, String... selectionArg) {
        // The caller's text is appended right after the prefix's trailing space, so it must
        // include the WHERE keyword itself; for example, queryDeep("WHERE T.\"SORTID\" > ?", "3").
        // Because T and T0 share every column name, columns in the clause must be qualified with
        // one of the two aliases.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
