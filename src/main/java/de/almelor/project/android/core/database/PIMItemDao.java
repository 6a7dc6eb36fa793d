/*
 * Persists PIMItem objects in a seven-column SQLite table and can load them together with the
 * PIMLanguageItem that CURRENTLANGUAGEITEMID points to. The greenDAO base class calls bindValues
 * to write fields into statement slots, readEntity and readKey to rebuild objects from cursor
 * columns, and updateKeyAfterInsert to copy the row id back after an insert. The deep path builds
 * one cached SELECT that left-joins the language table; loadDeep, queryDeep and
 * loadAllDeepFromCursor run it and split each row into the item and its language item by column
 * offset. The daoSession from the two-argument constructor is needed both to attach entities and
 * to reach the language item DAO.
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

/** 
 * DAO for table "PIMITEM".
*/
public class PIMItemDao extends AbstractDao<PIMItem, Long> {

    public static final String TABLENAME = "PIMITEM";

    /**
     * Properties of entity PIMItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in the CREATE TABLE list, its bind slot minus one,
         * and its cursor offset; changing one means changing all of these places.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Articlenumber = new Property(1, Long.class, "articlenumber", false, "ARTICLENUMBER");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Imagesource = new Property(3, String.class, "imagesource", false, "IMAGESOURCE");
        /**
         * Stored in an INTEGER column: it is written with bindLong by widening and read back with
         * getInt.
         */
        public final static Property Sortid = new Property(4, Integer.class, "sortid", false, "SORTID");
        public final static Property Timestamp = new Property(5, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Currentlanguageitemid = new Property(6, Long.class, "currentlanguageitemid", false, "CURRENTLANGUAGEITEMID");
    }

    /**
     * Set only by the two-argument constructor; attachEntity passes it to entities, and the deep
     * queries get the language item DAO's columns through it.
     */
    private DaoSession daoSession;

    public PIMItemDao(DaoConfig config) {
        super(config);
    }
    
    public PIMItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so the call does not fail when the table is already
        // there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PIMITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ARTICLENUMBER\" INTEGER," + // 1: articlenumber
                "\"URL\" TEXT," + // 2: url
                "\"IMAGESOURCE\" TEXT," + // 3: imagesource
                "\"SORTID\" INTEGER," + // 4: sortid
                "\"TIMESTAMP\" INTEGER," + // 5: timestamp
                "\"CURRENTLANGUAGEITEMID\" INTEGER);"); // 6: currentlanguageitemid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PIMITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PIMItem entity) {
        // Clearing first stops a value from an earlier entity staying bound; null fields are
        // skipped and so are stored as NULL. Slot n carries the property with ordinal n-1.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long articlenumber = entity.getArticlenumber();
        if (articlenumber != null) {
            stmt.bindLong(2, articlenumber);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String imagesource = entity.getImagesource();
        if (imagesource != null) {
            stmt.bindString(4, imagesource);
        }
 
        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(5, sortid);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(6, timestamp);
        }
 
        Long currentlanguageitemid = entity.getCurrentlanguageitemid();
        if (currentlanguageitemid != null) {
            stmt.bindLong(7, currentlanguageitemid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PIMItem entity) {
        // Same binding for a plain Android statement; keep it in step with the overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long articlenumber = entity.getArticlenumber();
        if (articlenumber != null) {
            stmt.bindLong(2, articlenumber);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String imagesource = entity.getImagesource();
        if (imagesource != null) {
            stmt.bindString(4, imagesource);
        }
 
        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(5, sortid);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(6, timestamp);
        }
 
        Long currentlanguageitemid = entity.getCurrentlanguageitemid();
        if (currentlanguageitemid != null) {
            stmt.bindLong(7, currentlanguageitemid);
        }
    }

    @Override
    protected final void attachEntity(PIMItem entity) {
        super.attachEntity(entity);
        // Without the session, the entity's own operations and relation lookups have no DAO to
        // use.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads relative to offset so the key can be taken from any position in a wider joined
        // row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PIMItem readEntity(Cursor cursor, int offset) {
        PIMItem entity = new PIMItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // articlenumber
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imagesource
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // sortid
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // timestamp
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // currentlanguageitemid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PIMItem entity, int offset) {
        // Refills an existing instance in place, setting fields to null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setArticlenumber(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImagesource(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSortid(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTimestamp(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCurrentlanguageitemid(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PIMItem entity, long rowId) {
        // "_id" is INTEGER PRIMARY KEY and so is SQLite's row id; an item inserted without an id
        // that becomes row 40 gets id 40.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PIMItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PIMItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits update and refresh through the base class.
        return true;
    }

    /**
     * Cached SELECT text for the joined load, built on first use.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Item columns come first under alias T and language item columns follow under T0,
            // which is the order loadCurrentDeep relies on when it splits a row.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getPIMLanguageItemDao().getAllColumns());
            builder.append(" FROM PIMITEM T");
            // A LEFT JOIN keeps items whose CURRENTLANGUAGEITEMID is null or has no matching row;
            // their T0 columns come back NULL.
            builder.append(" LEFT JOIN PIMLANGUAGE_ITEM T0 ON T.\"CURRENTLANGUAGEITEMID\"=T0.\"_id\"");
            // The trailing space lets callers append "WHERE ..." directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected PIMItem loadCurrentDeep(Cursor cursor, boolean lock) {
        PIMItem entity = loadCurrent(cursor, 0, lock);
        // The item fills columns 0 to 6, so with seven item columns the language item starts at
        // offset 7.
        int offset = getAllColumns().length;

        PIMLanguageItem pimitemcurrentlanguageitem = loadCurrentOther(daoSession.getPIMLanguageItemDao(), cursor, offset);
        entity.setPimitemcurrentlanguageitem(pimitemcurrentlanguageitem);

        return entity;    
    }

    public PIMItem loadDeep(Long key) {
        // Guards the single key column that the WHERE built below binds with one argument.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test on T's key column with a placeholder, which the key's string
        // form fills below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true so the identity scope is locked for this single load, unlike the batch
            // path below.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closed in finally so the cursor is released on the return path and on the exception
            // path.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new PIMItem objects. */
    public List<PIMItem> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<PIMItem> list = new ArrayList<PIMItem>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and sized for count rows,
            // which is why each row is then loaded with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }

            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally releases the scope even if reading a row throws; an empty
                // cursor skips locking and returns an empty list. The cursor itself stays open for
                // the caller.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<PIMItem> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            // This variant owns the cursor and closes it whatever loadAllDeepFromCursor does.
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<PIMItem> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the select, so it must begin with its own keyword such
        // as WHERE and refer to columns through T or T0; selectionArg fills its ? placeholders in
        // order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
