/*
 * Maps DMSConfiguration objects to rows of the SQLite table DMSCONFIGURATION and back, as a
 * greenDAO AbstractDao keyed by a Long id. The static createTable and dropTable methods manage the
 * table itself. The inherited insert, update and query paths call bindValues to copy entity fields
 * into statement parameters, and call readKey and the readEntity methods to copy cursor columns
 * back. All of these rely on one fixed column order: the Properties ordinals, the CREATE TABLE
 * column list, the 1-based bind indices and the cursor offsets must describe the same 21 columns
 * in the same sequence. After an insert, updateKeyAfterInsert writes the row ID that SQLite
 * assigned back into the entity.
 */
package de.almelor.project.android.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "DMSCONFIGURATION".
*/
public class DMSConfigurationDao extends AbstractDao<DMSConfiguration, Long> {

    /**
     * The constant and the quoted literals in createTable and dropTable must name the same table,
     * since the SQL there does not read this constant.
     */
    public static final String TABLENAME = "DMSCONFIGURATION";

    /**
     * Properties of entity DMSConfiguration.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
	/**
	 * Each Property gives the ordinal, Java type, entity field name, primary-key flag and column
	 * name. The ordinal is the column's position, so Id at ordinal 0 is read from cursor offset+0
	 * and bound at statement index 1. Id is the only property flagged as primary key, and it maps
	 * to the "_id" column.
	 */
	public final static Property Id = new Property(0, Long.class, "id", true, "_id");
	/**
	 * Integer-typed properties such as this one live in INTEGER columns. They are written with
	 * bindLong, which widens the int, and read back with getInt.
	 */
	public final static Property Inputtype = new Property(1, Integer.class, "inputtype", false, "INPUTTYPE");
	public final static Property Timestamp = new Property(2, Long.class, "timestamp", false, "TIMESTAMP");
	/**
	 * String properties map to TEXT columns; they are bound with bindString and read with
	 * getString.
	 */
	public final static Property Foldername = new Property(3, String.class, "foldername", false, "FOLDERNAME");
	public final static Property Predefinedfilenameformat = new Property(4, String.class, "predefinedfilenameformat", false, "PREDEFINEDFILENAMEFORMAT");
	public final static Property Storagetype = new Property(5, Integer.class, "storagetype", false, "STORAGETYPE");
	public final static Property Alwaysshowhelp = new Property(6, Integer.class, "alwaysshowhelp", false, "ALWAYSSHOWHELP");
	public final static Property Showhelpbutton = new Property(7, Integer.class, "showhelpbutton", false, "SHOWHELPBUTTON");
	public final static Property Helptitle = new Property(8, String.class, "helptitle", false, "HELPTITLE");
	public final static Property Helpcontent = new Property(9, String.class, "helpcontent", false, "HELPCONTENT");
	public final static Property Helpurl = new Property(10, String.class, "helpurl", false, "HELPURL");
	public final static Property Docscanaddadditionalpagesmessage = new Property(11, String.class, "docscanaddadditionalpagesmessage", false, "DOCSCANADDADDITIONALPAGESMESSAGE");
	public final static Property Uploadneedsuserreview = new Property(12, Integer.class, "uploadneedsuserreview", false, "UPLOADNEEDSUSERREVIEW");
	public final static Property Readonly = new Property(13, Integer.class, "readonly", false, "READONLY");
	public final static Property Providershortname = new Property(14, String.class, "providershortname", false, "PROVIDERSHORTNAME");
	public final static Property Providerservicekey = new Property(15, String.class, "providerservicekey", false, "PROVIDERSERVICEKEY");
	public final static Property Providerdeliveryvalues = new Property(16, String.class, "providerdeliveryvalues", false, "PROVIDERDELIVERYVALUES");
	public final static Property Docscannerconfigurationjson = new Property(17, String.class, "docscannerconfigurationjson", false, "DOCSCANNERCONFIGURATIONJSON");
	public final static Property Navigationitemid = new Property(18, Long.class, "navigationitemid", false, "NAVIGATIONITEMID");
	public final static Property Saveurl = new Property(19, String.class, "saveurl", false, "SAVEURL");
	/**
	 * This is the highest ordinal, 20. Any column placed after it would take ordinal 21 and bind
	 * index 22, and it would have to come after AUTODELETETIME in CREATE TABLE to keep the
	 * positions aligned.
	 */
	public final static Property Autodeletetime = new Property(20, Long.class, "autodeletetime", false, "AUTODELETETIME");
    }


    /**
     * Passes the configuration to the base class without a DaoSession.
     */
    public DMSConfigurationDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the owning DaoSession to the base class, along with the configuration.
     */
    public DMSConfigurationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space matters for the concatenation. With ifNotExists true the statement
        // begins CREATE TABLE IF NOT EXISTS "DMSCONFIGURATION". With false it begins CREATE TABLE
        // "DMSCONFIGURATION" and fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals noted in the trailing comments,
        // because readEntity reads by position, not by name. Declaring "_id" as INTEGER PRIMARY
        // KEY makes it the SQLite rowid alias, so an insert with a NULL id gets a fresh key from
        // SQLite. Every other column is nullable and has no default.
        db.execSQL("CREATE TABLE " + constraint + "\"DMSCONFIGURATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"INPUTTYPE\" INTEGER," + // 1: inputtype
                "\"TIMESTAMP\" INTEGER," + // 2: timestamp
                "\"FOLDERNAME\" TEXT," + // 3: foldername
                "\"PREDEFINEDFILENAMEFORMAT\" TEXT," + // 4: predefinedfilenameformat
                "\"STORAGETYPE\" INTEGER," + // 5: storagetype
                "\"ALWAYSSHOWHELP\" INTEGER," + // 6: alwaysshowhelp
                "\"SHOWHELPBUTTON\" INTEGER," + // 7: showhelpbutton
                "\"HELPTITLE\" TEXT," + // 8: helptitle
                "\"HELPCONTENT\" TEXT," + // 9: helpcontent
                "\"HELPURL\" TEXT," + // 10: helpurl
                "\"DOCSCANADDADDITIONALPAGESMESSAGE\" TEXT," + // 11: docscanaddadditionalpagesmessage
                "\"UPLOADNEEDSUSERREVIEW\" INTEGER," + // 12: uploadneedsuserreview
                "\"READONLY\" INTEGER," + // 13: readonly
                "\"PROVIDERSHORTNAME\" TEXT," + // 14: providershortname
                "\"PROVIDERSERVICEKEY\" TEXT," + // 15: providerservicekey
                "\"PROVIDERDELIVERYVALUES\" TEXT," + // 16: providerdeliveryvalues
                "\"DOCSCANNERCONFIGURATIONJSON\" TEXT," + // 17: docscannerconfigurationjson
                "\"NAVIGATIONITEMID\" INTEGER," + // 18: navigationitemid
                "\"SAVEURL\" TEXT," + // 19: saveurl
                "\"AUTODELETETIME\" INTEGER);"); // 20: autodeletetime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Follows the same pattern as createTable. With ifExists true the statement is DROP TABLE
        // IF EXISTS "DMSCONFIGURATION" and does nothing when the table is absent. With false, a
        // missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DMSCONFIGURATION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DMSConfiguration entity) {
        // Clearing first is what turns null fields into SQL NULL. The statement may be reused, and
        // a parameter left unbound after clearBindings is NULL. Without this call, a value bound
        // for the previous entity would stay at that index.
        stmt.clearBindings();
 
        // Bind indices are 1-based, one above the Property ordinal: id (ordinal 0) goes to index 1
        // and autodeletetime (ordinal 20) to index 21. A null id is left unbound, so an insert
        // stores NULL in "_id" and SQLite chooses the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each nullable field is bound only when present. For example, an inputtype of 3 is bound
        // as the long 3 at index 2, while a null inputtype leaves index 2 as NULL.
        Integer inputtype = entity.getInputtype();
        if (inputtype != null) {
            stmt.bindLong(2, inputtype);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(3, timestamp);
        }
 
        String foldername = entity.getFoldername();
        if (foldername != null) {
            stmt.bindString(4, foldername);
        }
 
        String predefinedfilenameformat = entity.getPredefinedfilenameformat();
        if (predefinedfilenameformat != null) {
            stmt.bindString(5, predefinedfilenameformat);
        }
 
        Integer storagetype = entity.getStoragetype();
        if (storagetype != null) {
            stmt.bindLong(6, storagetype);
        }
 
        Integer alwaysshowhelp = entity.getAlwaysshowhelp();
        if (alwaysshowhelp != null) {
            stmt.bindLong(7, alwaysshowhelp);
        }
 
        Integer showhelpbutton = entity.getShowhelpbutton();
        if (showhelpbutton != null) {
            stmt.bindLong(8, showhelpbutton);
        }
 
        String helptitle = entity.getHelptitle();
        if (helptitle != null) {
            stmt.bindString(9, helptitle);
        }
 
        String helpcontent = entity.getHelpcontent();
        if (helpcontent != null) {
            stmt.bindString(10, helpcontent);
        }
 
        String helpurl = entity.getHelpurl();
        if (helpurl != null) {
            stmt.bindString(11, helpurl);
        }
 
        String docscanaddadditionalpagesmessage = entity.getDocscanaddadditionalpagesmessage();
        if (docscanaddadditionalpagesmessage != null) {
            stmt.bindString(12, docscanaddadditionalpagesmessage);
        }
 
        Integer uploadneedsuserreview = entity.getUploadneedsuserreview();
        if (uploadneedsuserreview != null) {
            stmt.bindLong(13, uploadneedsuserreview);
        }
 
        Integer readonly = entity.getReadonly();
        if (readonly != null) {
            stmt.bindLong(14, readonly);
        }
 
        String providershortname = entity.getProvidershortname();
        if (providershortname != null) {
            stmt.bindString(15, providershortname);
        }
 
        String providerservicekey = entity.getProviderservicekey();
        if (providerservicekey != null) {
            stmt.bindString(16, providerservicekey);
        }
 
        String providerdeliveryvalues = entity.getProviderdeliveryvalues();
        if (providerdeliveryvalues != null) {
            stmt.bindString(17, providerdeliveryvalues);
        }
 
        String docscannerconfigurationjson = entity.getDocscannerconfigurationjson();
        if (docscannerconfigurationjson != null) {
            stmt.bindString(18, docscannerconfigurationjson);
        }
 
        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(19, navigationitemid);
        }
 
        String saveurl = entity.getSaveurl();
        if (saveurl != null) {
            stmt.bindString(20, saveurl);
        }
 
        Long autodeletetime = entity.getAutodeletetime();
        if (autodeletetime != null) {
            // Index 21 is the last parameter, one for each of the 21 table columns.
            stmt.bindLong(21, autodeletetime);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DMSConfiguration entity) {
        // Mirrors the DatabaseStatement overload, but for a raw Android SQLiteStatement. Both
        // bodies must bind the same fields at the same indices, or rows written through one path
        // would read back differently from rows written through the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer inputtype = entity.getInputtype();
        if (inputtype != null) {
            stmt.bindLong(2, inputtype);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(3, timestamp);
        }
 
        String foldername = entity.getFoldername();
        if (foldername != null) {
            stmt.bindString(4, foldername);
        }
 
        String predefinedfilenameformat = entity.getPredefinedfilenameformat();
        if (predefinedfilenameformat != null) {
            stmt.bindString(5, predefinedfilenameformat);
        }
 
        Integer storagetype = entity.getStoragetype();
        if (storagetype != null) {
            stmt.bindLong(6, storagetype);
        }
 
        Integer alwaysshowhelp = entity.getAlwaysshowhelp();
        if (alwaysshowhelp != null) {
            stmt.bindLong(7, alwaysshowhelp);
        }
 
        Integer showhelpbutton = entity.getShowhelpbutton();
        if (showhelpbutton != null) {
            stmt.bindLong(8, showhelpbutton);
        }
 
        String helptitle = entity.getHelptitle();
        if (helptitle != null) {
            stmt.bindString(9, helptitle);
        }
 
        String helpcontent = entity.getHelpcontent();
        if (helpcontent != null) {
            stmt.bindString(10, helpcontent);
        }
 
        String helpurl = entity.getHelpurl();
        if (helpurl != null) {
            stmt.bindString(11, helpurl);
        }
 
        String docscanaddadditionalpagesmessage = entity.getDocscanaddadditionalpagesmessage();
        if (docscanaddadditionalpagesmessage != null) {
            stmt.bindString(12, docscanaddadditionalpagesmessage);
        }
 
        Integer uploadneedsuserreview = entity.getUploadneedsuserreview();
        if (uploadneedsuserreview != null) {
            stmt.bindLong(13, uploadneedsuserreview);
        }
 
        Integer readonly = entity.getReadonly();
        if (readonly != null) {
            stmt.bindLong(14, readonly);
        }
 
        String providershortname = entity.getProvidershortname();
        if (providershortname != null) {
            stmt.bindString(15, providershortname);
        }
 
        String providerservicekey = entity.getProviderservicekey();
        if (providerservicekey != null) {
            stmt.bindString(16, providerservicekey);
        }
 
        String providerdeliveryvalues = entity.getProviderdeliveryvalues();
        if (providerdeliveryvalues != null) {
            stmt.bindString(17, providerdeliveryvalues);
        }
 
        String docscannerconfigurationjson = entity.getDocscannerconfigurationjson();
        if (docscannerconfigurationjson != null) {
            stmt.bindString(18, docscannerconfigurationjson);
        }
 
        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(19, navigationitemid);
        }
 
        String saveurl = entity.getSaveurl();
        if (saveurl != null) {
            stmt.bindString(20, saveurl);
        }
 
        Long autodeletetime = entity.getAutodeletetime();
        if (autodeletetime != null) {
            stmt.bindLong(21, autodeletetime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary key, from the first of the entity's columns at offset. A NULL
        // "_id" yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DMSConfiguration readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 21 consecutive columns starting at offset, so the same method
        // works when the entity's columns follow other columns in a joined row. With offset 5, for
        // example, id comes from column 5 and autodeletetime from column 25. Each isNull check
        // keeps SQL NULL as a Java null, since getInt or getLong alone would return 0.
        DMSConfiguration entity = new DMSConfiguration( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // inputtype
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // timestamp
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // foldername
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // predefinedfilenameformat
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // storagetype
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // alwaysshowhelp
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // showhelpbutton
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // helptitle
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // helpcontent
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // helpurl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // docscanaddadditionalpagesmessage
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // uploadneedsuserreview
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // readonly
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // providershortname
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // providerservicekey
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // providerdeliveryvalues
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // docscannerconfigurationjson
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // navigationitemid
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // saveurl
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20) // autodeletetime
        );
        // The entity is fully populated through its constructor before it is returned; no setters
        // run afterwards.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DMSConfiguration entity, int offset) {
        // Overwrites every field of an existing entity from the same column positions that the
        // constructor-based readEntity uses. A field whose column is NULL is set back to null
        // rather than kept, so the two readEntity methods must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInputtype(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTimestamp(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setFoldername(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPredefinedfilenameformat(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStoragetype(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setAlwaysshowhelp(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setShowhelpbutton(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setHelptitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHelpcontent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHelpurl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDocscanaddadditionalpagesmessage(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUploadneedsuserreview(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setReadonly(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setProvidershortname(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setProviderservicekey(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setProviderdeliveryvalues(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDocscannerconfigurationjson(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setNavigationitemid(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setSaveurl(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setAutodeletetime(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DMSConfiguration entity, long rowId) {
        // Receives the row ID that SQLite returned for the insert. Because "_id" is the rowid
        // alias, that ID is the primary key, and storing it links the entity to its row. For
        // example, a new entity with a null id that is inserted as row 42 ends up with id 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DMSConfiguration entity) {
        // Tolerates null: a null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DMSConfiguration entity) {
        // An entity counts as keyed only when its id is non-null, and an id of 0 still counts.
        // Unlike getKey, this method dereferences the entity, so a null argument throws a
        // NullPointerException.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class perform updates on existing rows of this table, in
        // addition to inserts and deletes.
        return true;
    }
    
}
