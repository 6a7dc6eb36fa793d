/*
 * Maps DashboardConfiguration entities to and from the DASHBOARD_CONFIGURATION SQLite table on top
 * of greenDAO's AbstractDao, with a Long key stored in the "_id" column. The ordinals in
 * Properties, the column order in createTable, the 1-based bind indices in bindValues and the
 * cursor offsets in readEntity all describe the same eight columns in the same order, so they must
 * change together. Inserts and updates go through bindValues, reads come back through readKey and
 * readEntity, and updateKeyAfterInsert copies the generated row id into the entity. When the DAO
 * is built with a DaoSession, attachEntity passes that session on to each entity it attaches.
 */
package de.almelor.project.android.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DASHBOARD_CONFIGURATION".
*/
public class DashboardConfigurationDao extends AbstractDao<DashboardConfiguration, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "DASHBOARD_CONFIGURATION";

    /**
     * Properties of entity DashboardConfiguration.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal here is also the cursor offset in readEntity and one less than the bind
         * index in bindValues; the true flag marks "_id" as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Itemsurl = new Property(1, String.class, "itemsurl", false, "ITEMSURL");
        public final static Property Saveurl = new Property(2, String.class, "saveurl", false, "SAVEURL");
        /**
         * The three disable columns are stored as INTEGER and read back with getInt, so any int
         * value round-trips, not only 0 and 1.
         */
        public final static Property Disableedit = new Property(3, Integer.class, "disableedit", false, "DISABLEEDIT");
        public final static Property Disablelogincontrols = new Property(4, Integer.class, "disablelogincontrols", false, "DISABLELOGINCONTROLS");
        public final static Property Disableuserheader = new Property(5, Integer.class, "disableuserheader", false, "DISABLEUSERHEADER");
        public final static Property Textbackgroundcolor = new Property(6, String.class, "textbackgroundcolor", false, "TEXTBACKGROUNDCOLOR");
        public final static Property NewsUrl = new Property(7, String.class, "newsUrl", false, "NEWS_URL");
    }

    /**
     * Stays null when the one-argument constructor is used, so attachEntity then hands entities a
     * null session.
     */
    private DaoSession daoSession;


    public DashboardConfigurationDao(DaoConfig config) {
        super(config);
    }
    
    public DashboardConfigurationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id INTEGER PRIMARY KEY" makes the id an alias of the SQLite rowid, so inserting with a
        // null id lets SQLite assign one, which updateKeyAfterInsert writes back.
        db.execSQL("CREATE TABLE " + constraint + "\"DASHBOARD_CONFIGURATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ITEMSURL\" TEXT," + // 1: itemsurl
                "\"SAVEURL\" TEXT," + // 2: saveurl
                "\"DISABLEEDIT\" INTEGER," + // 3: disableedit
                "\"DISABLELOGINCONTROLS\" INTEGER," + // 4: disablelogincontrols
                "\"DISABLEUSERHEADER\" INTEGER," + // 5: disableuserheader
                "\"TEXTBACKGROUNDCOLOR\" TEXT," + // 6: textbackgroundcolor
                "\"NEWS_URL\" TEXT);"); // 7: newsUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DASHBOARD_CONFIGURATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DashboardConfiguration entity) {
        // Statements are reused, and null fields below are skipped rather than bound; clearing
        // first makes those columns NULL instead of keeping the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indices are 1-based: index 1 is the id column (ordinal 0), and index 8 is
            // NEWS_URL (ordinal 7).
            stmt.bindLong(1, id);
        }
 
        String itemsurl = entity.getItemsurl();
        if (itemsurl != null) {
            stmt.bindString(2, itemsurl);
        }
 
        String saveurl = entity.getSaveurl();
        if (saveurl != null) {
            stmt.bindString(3, saveurl);
        }
 
        Integer disableedit = entity.getDisableedit();
        if (disableedit != null) {
            stmt.bindLong(4, disableedit);
        }
 
        Integer disablelogincontrols = entity.getDisablelogincontrols();
        if (disablelogincontrols != null) {
            stmt.bindLong(5, disablelogincontrols);
        }
 
        Integer disableuserheader = entity.getDisableuserheader();
        if (disableuserheader != null) {
            stmt.bindLong(6, disableuserheader);
        }
 
        String textbackgroundcolor = entity.getTextbackgroundcolor();
        if (textbackgroundcolor != null) {
            stmt.bindString(7, textbackgroundcolor);
        }
 
        String newsUrl = entity.getNewsUrl();
        if (newsUrl != null) {
            stmt.bindString(8, newsUrl);
        }
    }

    /**
     * Same binding as the SQLiteStatement overload but for greenDAO's DatabaseStatement wrapper;
     * both overloads must be kept identical when columns change.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DashboardConfiguration entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String itemsurl = entity.getItemsurl();
        if (itemsurl != null) {
            stmt.bindString(2, itemsurl);
        }
 
        String saveurl = entity.getSaveurl();
        if (saveurl != null) {
            stmt.bindString(3, saveurl);
        }
 
        Integer disableedit = entity.getDisableedit();
        if (disableedit != null) {
            stmt.bindLong(4, disableedit);
        }
 
        Integer disablelogincontrols = entity.getDisablelogincontrols();
        if (disablelogincontrols != null) {
            stmt.bindLong(5, disablelogincontrols);
        }
 
        Integer disableuserheader = entity.getDisableuserheader();
        if (disableuserheader != null) {
            stmt.bindLong(6, disableuserheader);
        }
 
        String textbackgroundcolor = entity.getTextbackgroundcolor();
        if (textbackgroundcolor != null) {
            stmt.bindString(7, textbackgroundcolor);
        }
 
        String newsUrl = entity.getNewsUrl();
        if (newsUrl != null) {
            stmt.bindString(8, newsUrl);
        }
    }

    @Override
    protected final void attachEntity(DashboardConfiguration entity) {
        super.attachEntity(entity);
        // Runs after the base attach so the entity's lazy relation getters and its
        // update/delete/refresh calls can reach the session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this DAO read its columns from a cursor that carries other columns
        // first; only the key column at offset + 0 is read.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DashboardConfiguration readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL becomes a null field rather than a
        // primitive read of a NULL column.
        DashboardConfiguration entity = new DashboardConfiguration( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // itemsurl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // saveurl
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // disableedit
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // disablelogincontrols
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // disableuserheader
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // textbackgroundcolor
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // newsUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DashboardConfiguration entity, int offset) {
        // Overwrites every field of an existing instance in place, with the same column order and
        // null handling as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setItemsurl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSaveurl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDisableedit(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDisablelogincontrols(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDisableuserheader(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setTextbackgroundcolor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNewsUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DashboardConfiguration entity, long rowId) {
        // For example, inserting an entity with a null id that SQLite stores as row 5 leaves the
        // entity's id as 5 and returns 5.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DashboardConfiguration entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO issue UPDATE statements for this entity.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(DashboardConfiguration entity) {
        // Unlike getKey, this dereferences the entity, so it expects a non-null argument.
        return entity.getId() != null;
    }

}
