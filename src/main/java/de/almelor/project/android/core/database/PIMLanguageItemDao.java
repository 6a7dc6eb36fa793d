/*
 * Maps the language item entity to the PIMLANGUAGE_ITEM table for greenDAO. It holds the table's
 * DDL, binds entity fields to statement parameters and reads cursor rows back into entities.
 * Property ordinals 0 to 7 are the cursor offsets, bind indexes are those plus one, and
 * createTable lists the columns in the same order. So adding or moving a field means changing all
 * of these together. attachEntity gives loaded entities the session that their lazy relations
 * need, and _queryPIMItem_Languages serves an item's languages lookup by PIMITEMID.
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
 * DAO for table "PIMLANGUAGE_ITEM".
*/
public class PIMLanguageItemDao extends AbstractDao<PIMLanguageItem, Long> {

    public static final String TABLENAME = "PIMLANGUAGE_ITEM";

    /**
     * Properties of entity PIMLanguageItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the column ordinal, Java type, field name, primary-key flag and
         * column name; QueryBuilder conditions such as Pimitemid.eq use the column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Lang = new Property(1, String.class, "lang", false, "LANG");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Subtitle = new Property(3, String.class, "subtitle", false, "SUBTITLE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Keywords = new Property(5, String.class, "keywords", false, "KEYWORDS");
        public final static Property Imageurl = new Property(6, String.class, "imageurl", false, "IMAGEURL");
        public final static Property Pimitemid = new Property(7, Long.class, "pimitemid", false, "PIMITEMID");
    }

    /**
     * Null with the config-only constructor. Entities attached then get a null session and throw
     * DaoException from their relation getters and from delete, refresh and update.
     */
    private DaoSession daoSession;

    public PIMLanguageItemDao(DaoConfig config) {
        super(config);
    }
    
    public PIMLanguageItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Text fields map to TEXT and ids to INTEGER, and _id INTEGER PRIMARY KEY is SQLite's
        // rowid, which updateKeyAfterInsert copies back. PIMITEMID carries no foreign-key
        // constraint, so the link to the item rests only on the stored value.
        db.execSQL("CREATE TABLE " + constraint + "\"PIMLANGUAGE_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LANG\" TEXT," + // 1: lang
                "\"TITLE\" TEXT," + // 2: title
                "\"SUBTITLE\" TEXT," + // 3: subtitle
                "\"CONTENT\" TEXT," + // 4: content
                "\"KEYWORDS\" TEXT," + // 5: keywords
                "\"IMAGEURL\" TEXT," + // 6: imageurl
                "\"PIMITEMID\" INTEGER);"); // 7: pimitemid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PIMLANGUAGE_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PIMLanguageItem entity) {
        // Null fields are skipped, and unbound parameters are NULL, so clearing first keeps a
        // previously bound entity's values out of this row. For example, a null subtitle leaves
        // parameter 4 NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            // This shows the index shift: lang has Property ordinal 1 and cursor offset 1, but
            // bind index 2.
            stmt.bindString(2, lang);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(4, subtitle);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(6, keywords);
        }
 
        String imageurl = entity.getImageurl();
        if (imageurl != null) {
            stmt.bindString(7, imageurl);
        }
 
        Long pimitemid = entity.getPimitemid();
        if (pimitemid != null) {
            stmt.bindLong(8, pimitemid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PIMLanguageItem entity) {
        // Same binding for the platform SQLiteStatement; both versions must keep the same order
        // and indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(2, lang);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(4, subtitle);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(6, keywords);
        }
 
        String imageurl = entity.getImageurl();
        if (imageurl != null) {
            stmt.bindString(7, imageurl);
        }
 
        Long pimitemid = entity.getPimitemid();
        if (pimitemid != null) {
            stmt.bindLong(8, pimitemid);
        }
    }

    @Override
    protected final void attachEntity(PIMLanguageItem entity) {
        super.attachEntity(entity);
        // Needed after registration so that getContentimageassignments, getMediaassignments,
        // delete, refresh and update find their DAOs.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PIMLanguageItem readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-fields constructor, so the argument order must match
        // both that constructor and the column order. NULL columns become null rather than 0 or
        // empty text.
        PIMLanguageItem entity = new PIMLanguageItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lang
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // subtitle
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // keywords
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // imageurl
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // pimitemid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PIMLanguageItem entity, int offset) {
        // Fills an existing entity in place. Fields not read here, such as the cached assignment
        // lists, keep their current values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLang(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSubtitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setKeywords(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImageurl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPimitemid(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PIMLanguageItem entity, long rowId) {
        // Receives the row id SQLite assigned, so an item inserted without an id gets its key
        // here.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PIMLanguageItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PIMLanguageItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "languages" to-many relationship of PIMItem. */
    public List<PIMLanguageItem> _queryPIMItem_Languages(Long pimitemid) {
        synchronized (this) {
            // Built once under the DAO lock, with a null placeholder for PIMITEMID.
            // forCurrentThread gives each thread its own copy, so parameter 0 can be set without
            // disturbing other threads.
            if (pIMItem_LanguagesQuery == null) {
                QueryBuilder<PIMLanguageItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Pimitemid.eq(null));
                pIMItem_LanguagesQuery = queryBuilder.build();
            }
        }
        Query<PIMLanguageItem> query = pIMItem_LanguagesQuery.forCurrentThread();
        query.setParameter(0, pimitemid);
        // Each call runs the query again and returns the language rows whose PIMITEMID equals the
        // argument; any caching is left to the caller.
        return query.list();
    }

    /**
     * Stays null until the first call to _queryPIMItem_Languages.
     */
    private Query<PIMLanguageItem> pIMItem_LanguagesQuery;
}
