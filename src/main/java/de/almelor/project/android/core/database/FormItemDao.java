/*
 * Maps FormItem to the SQLite table FORM_ITEM for greenDAO: createTable and dropTable manage the
 * schema, the bindValues overloads write an entity's thirteen fields into a statement, and readKey
 * and readEntity rebuild keys and entities from a cursor. Every mapping relies on one fixed column
 * order, used by the Properties ordinals 0 to 12, the CREATE TABLE statement and the cursor
 * offsets, with bind indexes one higher. The session given to the two-argument constructor is
 * passed to each attached entity so its relation getters and its delete, refresh and update work.
 * After an insert, the row id that SQLite reports becomes the entity's id.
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
 * DAO for table "FORM_ITEM".
*/
public class FormItemDao extends AbstractDao<FormItem, Long> {

    public static final String TABLENAME = "FORM_ITEM";

    /**
     * Properties of entity FormItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal must equal the column's position in createTable and in readEntity, and one
         * less than its bind index; the true flag marks Id as the primary key, stored in column
         * _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Timestamp = new Property(1, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Saveurl = new Property(2, String.class, "saveurl", false, "SAVEURL");
        public final static Property Formurl = new Property(3, String.class, "formurl", false, "FORMURL");
        public final static Property Itemsurl = new Property(4, String.class, "itemsurl", false, "ITEMSURL");
        public final static Property Actionurl = new Property(5, String.class, "actionurl", false, "ACTIONURL");
        public final static Property Deleteurl = new Property(6, String.class, "deleteurl", false, "DELETEURL");
        public final static Property Refreshseconds = new Property(7, Integer.class, "refreshseconds", false, "REFRESHSECONDS");
        public final static Property Formrefreshtrycount = new Property(8, Integer.class, "formrefreshtrycount", false, "FORMREFRESHTRYCOUNT");
        public final static Property Singleitemurl = new Property(9, String.class, "singleitemurl", false, "SINGLEITEMURL");
        public final static Property Childformurl = new Property(10, String.class, "childformurl", false, "CHILDFORMURL");
        public final static Property Codescanconfig = new Property(11, String.class, "codescanconfig", false, "CODESCANCONFIG");
        public final static Property Submitbuttonicon = new Property(12, String.class, "submitbuttonicon", false, "SUBMITBUTTONICON");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null on
     * to each entity.
     */
    private DaoSession daoSession;


    public FormItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so that attachEntity can give it to entities; the base class receives it
     * as well.
     */
    public FormItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid alias, so an insert that
        // leaves it unbound gets a new id, which updateKeyAfterInsert copies back. Long and
        // Integer fields map to INTEGER columns, strings to TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"FORM_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TIMESTAMP\" INTEGER," + // 1: timestamp
                "\"SAVEURL\" TEXT," + // 2: saveurl
                "\"FORMURL\" TEXT," + // 3: formurl
                "\"ITEMSURL\" TEXT," + // 4: itemsurl
                "\"ACTIONURL\" TEXT," + // 5: actionurl
                "\"DELETEURL\" TEXT," + // 6: deleteurl
                "\"REFRESHSECONDS\" INTEGER," + // 7: refreshseconds
                "\"FORMREFRESHTRYCOUNT\" INTEGER," + // 8: formrefreshtrycount
                "\"SINGLEITEMURL\" TEXT," + // 9: singleitemurl
                "\"CHILDFORMURL\" TEXT," + // 10: childformurl
                "\"CODESCANCONFIG\" TEXT," + // 11: codescanconfig
                "\"SUBMITBUTTONICON\" TEXT);"); // 12: submitbuttonicon
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true avoids an error when the table is already missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FORM_ITEM\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FormItem entity) {
        // Statements are reused across entities and null fields are skipped below, so without this
        // clear a null field would keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, so each field goes to its Properties ordinal plus one; a null
        // id stays unbound, which lets SQLite choose the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(2, timestamp);
        }
 
        String saveurl = entity.getSaveurl();
        if (saveurl != null) {
            stmt.bindString(3, saveurl);
        }
 
        String formurl = entity.getFormurl();
        if (formurl != null) {
            stmt.bindString(4, formurl);
        }
 
        String itemsurl = entity.getItemsurl();
        if (itemsurl != null) {
            stmt.bindString(5, itemsurl);
        }
 
        String actionurl = entity.getActionurl();
        if (actionurl != null) {
            stmt.bindString(6, actionurl);
        }
 
        String deleteurl = entity.getDeleteurl();
        if (deleteurl != null) {
            stmt.bindString(7, deleteurl);
        }
 
        Integer refreshseconds = entity.getRefreshseconds();
        if (refreshseconds != null) {
            // The Integer is widened to long because the statement binds integer values only as
            // long.
            stmt.bindLong(8, refreshseconds);
        }
 
        Integer formrefreshtrycount = entity.getFormrefreshtrycount();
        if (formrefreshtrycount != null) {
            stmt.bindLong(9, formrefreshtrycount);
        }
 
        String singleitemurl = entity.getSingleitemurl();
        if (singleitemurl != null) {
            stmt.bindString(10, singleitemurl);
        }
 
        String childformurl = entity.getChildformurl();
        if (childformurl != null) {
            stmt.bindString(11, childformurl);
        }
 
        String codescanconfig = entity.getCodescanconfig();
        if (codescanconfig != null) {
            // Stores the raw JSON text unchanged; FormItem parses it on demand.
            stmt.bindString(12, codescanconfig);
        }
 
        String submitbuttonicon = entity.getSubmitbuttonicon();
        if (submitbuttonicon != null) {
            stmt.bindString(13, submitbuttonicon);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload but for a raw Android SQLiteStatement; both
     * must change together when a column is added or moved.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FormItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(2, timestamp);
        }
 
        String saveurl = entity.getSaveurl();
        if (saveurl != null) {
            stmt.bindString(3, saveurl);
        }
 
        String formurl = entity.getFormurl();
        if (formurl != null) {
            stmt.bindString(4, formurl);
        }
 
        String itemsurl = entity.getItemsurl();
        if (itemsurl != null) {
            stmt.bindString(5, itemsurl);
        }
 
        String actionurl = entity.getActionurl();
        if (actionurl != null) {
            stmt.bindString(6, actionurl);
        }
 
        String deleteurl = entity.getDeleteurl();
        if (deleteurl != null) {
            stmt.bindString(7, deleteurl);
        }
 
        Integer refreshseconds = entity.getRefreshseconds();
        if (refreshseconds != null) {
            stmt.bindLong(8, refreshseconds);
        }
 
        Integer formrefreshtrycount = entity.getFormrefreshtrycount();
        if (formrefreshtrycount != null) {
            stmt.bindLong(9, formrefreshtrycount);
        }
 
        String singleitemurl = entity.getSingleitemurl();
        if (singleitemurl != null) {
            stmt.bindString(10, singleitemurl);
        }
 
        String childformurl = entity.getChildformurl();
        if (childformurl != null) {
            stmt.bindString(11, childformurl);
        }
 
        String codescanconfig = entity.getCodescanconfig();
        if (codescanconfig != null) {
            stmt.bindString(12, codescanconfig);
        }
 
        String submitbuttonicon = entity.getSubmitbuttonicon();
        if (submitbuttonicon != null) {
            stmt.bindString(13, submitbuttonicon);
        }
    }

    @Override
    protected final void attachEntity(FormItem entity) {
        super.attachEntity(entity);
        // Gives the entity the session it needs for lazy relations and for delete, refresh and
        // update; with the one-argument constructor this is null, so the entity stays detached.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset; a NULL _id reads as a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FormItem readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so they can follow other columns
        // in a joined query; with offset 5, for example, codescanconfig is read from column 16.
        // Each NULL column becomes a null field rather than 0 or an empty string.
        FormItem entity = new FormItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // timestamp
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // saveurl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // formurl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // itemsurl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // actionurl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // deleteurl
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // refreshseconds
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // formrefreshtrycount
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // singleitemurl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // childformurl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // codescanconfig
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // submitbuttonicon
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FormItem entity, int offset) {
        // Overwrites all thirteen column fields of an existing instance in the same column order;
        // the loaded relation lists and the parsed scanner configuration are left untouched.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimestamp(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSaveurl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFormurl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setItemsurl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setActionurl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDeleteurl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRefreshseconds(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setFormrefreshtrycount(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setSingleitemurl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setChildformurl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCodescanconfig(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSubmitbuttonicon(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FormItem entity, long rowId) {
        // rowId is the row id SQLite reports for the insert, which equals the bound id when one
        // was set; writing it back lets later update and delete calls find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FormItem entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(FormItem entity) {
        // A null id counts as having no key, the state before an insert assigns one.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the greenDAO base class that an existing FormItem can be refilled
        // in place, since every column field has a setter.
        return true;
    }
    
}
