/*
 * Maps PIMItemRelationTypeLanguage entities to PIMITEM_RELATION_TYPE_LANGUAGE rows for greenDAO,
 * one row per language of a relation type. The Properties ordinals, createTable columns, bind
 * indexes and cursor offsets must stay aligned across all five columns. Besides the usual load and
 * save paths, two shown callers depend on it. PIMItemRelationTypeDao reads its columns by offset
 * in deep joins, and PIMItemRelationType.getLanguages calls _queryPIMItemRelationType_Languages to
 * list the rows that point at a given type.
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
 * DAO for table "PIMITEM_RELATION_TYPE_LANGUAGE".
*/
public class PIMItemRelationTypeLanguageDao extends AbstractDao<PIMItemRelationTypeLanguage, Long> {

    public static final String TABLENAME = "PIMITEM_RELATION_TYPE_LANGUAGE";

    /**
     * Properties of entity PIMItemRelationTypeLanguage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Lang = new Property(1, String.class, "lang", false, "LANG");
        public final static Property Displayname = new Property(2, String.class, "displayname", false, "DISPLAYNAME");
        public final static Property Imageurl = new Property(3, String.class, "imageurl", false, "IMAGEURL");
        /**
         * Back reference to the owning relation type's _id. The to-many query below filters on it.
         */
        public final static Property Pimitemrelationtypeid = new Property(4, Long.class, "pimitemrelationtypeid", false, "PIMITEMRELATIONTYPEID");
    }

    /**
     * Passed to each attached entity. It is null when the one-argument constructor is used, which
     * leaves such entities detached.
     */
    private DaoSession daoSession;

    public PIMItemRelationTypeLanguageDao(DaoConfig config) {
        super(config);
    }
    
    public PIMItemRelationTypeLanguageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The three TEXT columns carry no NOT NULL or length rule, so a null string is stored as
        // NULL and an empty string as an empty string.
        db.execSQL("CREATE TABLE " + constraint + "\"PIMITEM_RELATION_TYPE_LANGUAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LANG\" TEXT," + // 1: lang
                "\"DISPLAYNAME\" TEXT," + // 2: displayname
                "\"IMAGEURL\" TEXT," + // 3: imageurl
                "\"PIMITEMRELATIONTYPEID\" INTEGER);"); // 4: pimitemrelationtypeid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PIMITEM_RELATION_TYPE_LANGUAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PIMItemRelationTypeLanguage entity) {
        // Resets all five parameters to NULL, so a null field skipped below is written as NULL
        // rather than as a value left from the last entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            // A null lang is never bound and so becomes NULL. readEntity turns that back into
            // null, not an empty string.
            stmt.bindString(2, lang);
        }
 
        String displayname = entity.getDisplayname();
        if (displayname != null) {
            stmt.bindString(3, displayname);
        }
 
        String imageurl = entity.getImageurl();
        if (imageurl != null) {
            stmt.bindString(4, imageurl);
        }
 
        Long pimitemrelationtypeid = entity.getPimitemrelationtypeid();
        if (pimitemrelationtypeid != null) {
            stmt.bindLong(5, pimitemrelationtypeid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PIMItemRelationTypeLanguage entity) {
        // Must bind exactly like the DatabaseStatement version above, index for index.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(2, lang);
        }
 
        String displayname = entity.getDisplayname();
        if (displayname != null) {
            stmt.bindString(3, displayname);
        }
 
        String imageurl = entity.getImageurl();
        if (imageurl != null) {
            stmt.bindString(4, imageurl);
        }
 
        Long pimitemrelationtypeid = entity.getPimitemrelationtypeid();
        if (pimitemrelationtypeid != null) {
            stmt.bindLong(5, pimitemrelationtypeid);
        }
    }

    @Override
    protected final void attachEntity(PIMItemRelationTypeLanguage entity) {
        super.attachEntity(entity);
        // Gives the entity the session that its delete, refresh and update need.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PIMItemRelationTypeLanguage readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal, which lets a deep query place this table's five
        // columns after another table's. Example: PIMItemRelationTypeDao's deep join uses offset
        // 4, so lang is read at index 5.
        PIMItemRelationTypeLanguage entity = new PIMItemRelationTypeLanguage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lang
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // displayname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imageurl
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // pimitemrelationtypeid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PIMItemRelationTypeLanguage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLang(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisplayname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageurl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPimitemrelationtypeid(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PIMItemRelationTypeLanguage entity, long rowId) {
        // Stores the rowid SQLite assigned, so a language inserted with a null id holds its new
        // key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PIMItemRelationTypeLanguage entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PIMItemRelationTypeLanguage entity) {
        // A null id marks an entity that has not been saved yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "languages" to-many relationship of PIMItemRelationType. */
    public List<PIMItemRelationTypeLanguage> _queryPIMItemRelationType_Languages(Long pimitemrelationtypeid) {
        // Built once under the DAO lock. eq(null) only reserves parameter 0, which is filled on
        // every call below.
        synchronized (this) {
            if (pIMItemRelationType_LanguagesQuery == null) {
                QueryBuilder<PIMItemRelationTypeLanguage> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Pimitemrelationtypeid.eq(null));
                pIMItemRelationType_LanguagesQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own query instance, so parameters set by concurrent callers do not
        // overwrite each other.
        Query<PIMItemRelationTypeLanguage> query = pIMItemRelationType_LanguagesQuery.forCurrentThread();
        query.setParameter(0, pimitemrelationtypeid);
        // Returns every language of the given type in whatever order the database yields, since no
        // order is set.
        return query.list();
    }

    private Query<PIMItemRelationTypeLanguage> pIMItemRelationType_LanguagesQuery;
}
