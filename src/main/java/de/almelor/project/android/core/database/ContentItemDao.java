/*
 * Persists the ten column fields of ContentItem in CONTENT_ITEM under greenDAO's AbstractDao.
 * bindValues writes them into insert and update statements, readKey and readEntity rebuild objects
 * from cursor rows, and updateKeyAfterInsert stores the generated id. ContentItem's other fields
 * have no column here, so they never reach the table. attachEntity passes the session to each
 * managed item, which needs it for its lazy assignment getters and for delete, refresh and update.
 */
package de.almelor.project.android.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "CONTENT_ITEM".
*/
public class ContentItemDao extends AbstractDao<ContentItem, Long> {

    public static final String TABLENAME = "CONTENT_ITEM";

    /**
     * Properties of entity ContentItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal N is the cursor offset, and N plus one is the bind parameter; e.g. Sortid,
         * ordinal 8, is read at offset + 8 and bound at 9.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Subtitle = new Property(2, String.class, "subtitle", false, "SUBTITLE");
        public final static Property Image = new Property(3, String.class, "image", false, "IMAGE");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property External = new Property(6, Integer.class, "external", false, "EXTERNAL");
        public final static Property Forcerefresh = new Property(7, Integer.class, "forcerefresh", false, "FORCEREFRESH");
        public final static Property Sortid = new Property(8, Integer.class, "sortid", false, "SORTID");
        public final static Property Timestamp = new Property(9, Long.class, "timestamp", false, "TIMESTAMP");
    }

    /**
     * Null when the one-argument constructor is used; attachEntity then passes null and the item
     * stays detached.
     */
    private DaoSession daoSession;

    public ContentItemDao(DaoConfig config) {
        super(config);
    }
    
    public ContentItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false no IF NOT EXISTS clause is added, so running this against an
        // existing table fails with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTENT_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"SUBTITLE\" TEXT," + // 2: subtitle
                "\"IMAGE\" TEXT," + // 3: image
                "\"URL\" TEXT," + // 4: url
                "\"CONTENT\" TEXT," + // 5: content
                "\"EXTERNAL\" INTEGER," + // 6: external
                "\"FORCEREFRESH\" INTEGER," + // 7: forcerefresh
                "\"SORTID\" INTEGER," + // 8: sortid
                "\"TIMESTAMP\" INTEGER);"); // 9: timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table and all its rows; with ifExists false, a missing table causes an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTENT_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContentItem entity) {
        // Clearing resets all ten parameters, so a null field left unbound below is written as
        // NULL rather than as the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound; SQLite then picks a new rowid for the INTEGER PRIMARY KEY,
            // which updateKeyAfterInsert stores back.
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
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        Integer external = entity.getExternal();
        if (external != null) {
            // The Integer flags and sort id widen to long for bindLong; SQLite keeps them as
            // integers.
            stmt.bindLong(7, external);
        }
 
        Integer forcerefresh = entity.getForcerefresh();
        if (forcerefresh != null) {
            stmt.bindLong(8, forcerefresh);
        }
 
        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(9, sortid);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(10, timestamp);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContentItem entity) {
        // Duplicate of the DatabaseStatement overload for Android's SQLiteStatement; both must
        // change when the columns change.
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
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        Integer external = entity.getExternal();
        if (external != null) {
            stmt.bindLong(7, external);
        }
 
        Integer forcerefresh = entity.getForcerefresh();
        if (forcerefresh != null) {
            stmt.bindLong(8, forcerefresh);
        }
 
        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(9, sortid);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(10, timestamp);
        }
    }

    @Override
    protected final void attachEntity(ContentItem entity) {
        super.attachEntity(entity);
        // Connects the item to the session, so getContentmenuassignment and
        // getContentoptionassignment can query and the active-entity methods find myDao.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0; a NULL there gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ContentItem readEntity(Cursor cursor, int offset) {
        // Constructor arguments are in column order and offset shifts all of them; e.g. offset 2
        // reads title from column 3 and timestamp from column 11.
        ContentItem entity = new ContentItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // subtitle
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // image
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // external
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // forcerefresh
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sortid
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // timestamp
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ContentItem entity, int offset) {
        // Overwrites all ten column fields of an existing instance, leaving header, items and the
        // other non-column fields as they were.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubtitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExternal(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setForcerefresh(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setSortid(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setTimestamp(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ContentItem entity, long rowId) {
        // rowId is SQLite's rowid for the new row, which equals _id because that column is the
        // INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ContentItem entity) {
        // Returns null for a null entity, while hasKey below would throw on one.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContentItem entity) {
        // True once an id is set, either by the caller or after insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
