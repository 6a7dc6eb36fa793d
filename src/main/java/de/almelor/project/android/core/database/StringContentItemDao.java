/*
 * Stores StringContentItem entities, each a language, a content text and an owning
 * stringresourceid, in STRING_CONTENT_ITEM through greenDAO's AbstractDao. bindValues turns an
 * entity into statement parameters, while readKey and readEntity rebuild it from cursor columns.
 * attachEntity hands each managed entity this DAO's DaoSession, so the entity's delete, refresh
 * and update reach this DAO. The Properties ordinals fix the column order used by createTable,
 * both bindValues methods and the cursor reads, so all of them must change together. A cached
 * query returns all content items for one stringresourceid and backs
 * StringResourceItem.getStringcontents.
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
 * DAO for table "STRING_CONTENT_ITEM".
*/
public class StringContentItemDao extends AbstractDao<StringContentItem, Long> {

    public static final String TABLENAME = "STRING_CONTENT_ITEM";

    /**
     * Properties of entity StringContentItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Language and Content are TEXT columns, bound with bindString and read with getString; Id
         * and Stringresourceid are INTEGER.
         */
        public final static Property Language = new Property(1, String.class, "language", false, "LANGUAGE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Stringresourceid = new Property(3, Long.class, "stringresourceid", false, "STRINGRESOURCEID");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attachEntity then gives entities a null session.
     */
    private DaoSession daoSession;

    public StringContentItemDao(DaoConfig config) {
        super(config);
    }
    
    public StringContentItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the CREATE fails when the table already exists; with true it
        // then does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must equal the Properties ordinals: _id, LANGUAGE, CONTENT,
        // STRINGRESOURCEID.
        db.execSQL("CREATE TABLE " + constraint + "\"STRING_CONTENT_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LANGUAGE\" TEXT," + // 1: language
                "\"CONTENT\" TEXT," + // 2: content
                "\"STRINGRESOURCEID\" INTEGER);"); // 3: stringresourceid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STRING_CONTENT_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StringContentItem entity) {
        // The statement is reused across entities; clearing first makes every field skipped below
        // for being null end up as NULL rather than as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            // Slot 2 is LANGUAGE (ordinal 1); a null language stays unbound and is stored as NULL.
            stmt.bindString(2, language);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        Long stringresourceid = entity.getStringresourceid();
        if (stringresourceid != null) {
            stmt.bindLong(4, stringresourceid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StringContentItem entity) {
        // Mirrors the DatabaseStatement variant for the raw Android statement type; both must bind
        // the same slots.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(2, language);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        Long stringresourceid = entity.getStringresourceid();
        if (stringresourceid != null) {
            stmt.bindLong(4, stringresourceid);
        }
    }

    @Override
    protected final void attachEntity(StringContentItem entity) {
        // The superclass registers the entity first; then the session is injected, so that
        // StringContentItem's delete, refresh and update find their DAO instead of throwing
        // DaoException.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column becomes a null key, not a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public StringContentItem readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start; with offset 4, id comes from column 4 and
        // stringresourceid from column 7.
        StringContentItem entity = new StringContentItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // language
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // stringresourceid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StringContentItem entity, int offset) {
        // Overwrites the fields of an existing instance in place, from the same columns as the
        // constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLanguage(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStringresourceid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(StringContentItem entity, long rowId) {
        // rowId is the rowid SQLite assigned, equal to "_id"; an entity inserted with a null id
        // that gets rowid 9 ends with id 9.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StringContentItem entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StringContentItem entity) {
        // Needs a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "stringcontents" to-many relationship of StringResourceItem. */
    public List<StringContentItem> _queryStringResourceItem_Stringcontents(Long stringresourceid) {
        // The shared query is built once under this DAO's monitor so that concurrent first calls
        // cannot race.
        synchronized (this) {
            if (stringResourceItem_StringcontentsQuery == null) {
                QueryBuilder<StringContentItem> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0, which each call fills in below.
                queryBuilder.where(Properties.Stringresourceid.eq(null));
                stringResourceItem_StringcontentsQuery = queryBuilder.build();
            }
        }
        // StringResourceItem.getStringcontents passes its own id here; with id 5, the list holds
        // every row whose STRINGRESOURCEID is 5, and forCurrentThread keeps the parameter private
        // to the calling thread.
        Query<StringContentItem> query = stringResourceItem_StringcontentsQuery.forCurrentThread();
        query.setParameter(0, stringresourceid);
        return query.list();
    }

    /**
     * Cached after the first call and reused for all later ones.
     */
    private Query<StringContentItem> stringResourceItem_StringcontentsQuery;
}
