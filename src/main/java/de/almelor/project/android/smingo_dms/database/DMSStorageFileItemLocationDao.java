/*
 * Stores LocationInfo objects as rows keyed by a text label, each with an optional latitude and
 * longitude, through greenDAO's AbstractDao. Writes go through bindValues and reads through
 * readKey and the two readEntity overloads, and all of them rely on the same column order: label,
 * latitude, longitude. Because the key is a label supplied by the caller, a plain insert of a
 * second entity with an existing label violates the primary-key constraint instead of creating a
 * new row.
 */
package de.almelor.project.android.smingo_dms.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "DMSSTORAGE_FILE_ITEM_LOCATION".
*/
public class DMSStorageFileItemLocationDao extends AbstractDao<LocationInfo, String> {

    public static final String TABLENAME = "DMSSTORAGE_FILE_ITEM_LOCATION";

    /**
     * Properties of entity LocationInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Label = new Property(0, String.class, "label", true, "LABEL");
        /**
         * Latitude and longitude are boxed Doubles, so a missing coordinate can be stored and read
         * back as NULL instead of as a number.
         */
        public final static Property Latitude = new Property(1, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(2, Double.class, "longitude", false, "LONGITUDE");
    }

    public DMSStorageFileItemLocationDao(DaoConfig config) {
        super(config);
    }
    
    public DMSStorageFileItemLocationDao(DaoConfig config, DmsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DMSSTORAGE_FILE_ITEM_LOCATION\" (" + //
                "\"LABEL\" TEXT PRIMARY KEY ," + // 0: label
                "\"LATITUDE\" REAL," + // 1: latitude
                "\"LONGITUDE\" REAL);"); // 2: longitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DMSSTORAGE_FILE_ITEM_LOCATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocationInfo entity) {
        // Clearing first means that, on a reused statement, a null coordinate binds as NULL rather
        // than as the previous entity's number.
        stmt.clearBindings();
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(1, label);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            // Index 2 is ordinal 1 plus one. SQLite parameters are 1-based, while Property
            // ordinals and cursor offsets are 0-based.
            stmt.bindDouble(2, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(3, longitude);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocationInfo entity) {
        stmt.clearBindings();
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(1, label);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(2, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(3, longitude);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public LocationInfo readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first so that a NULL coordinate stays null instead of
        // being read as a primitive through getDouble.
        LocationInfo entity = new LocationInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // label
            cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // latitude
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2) // longitude
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LocationInfo entity, int offset) {
        // Overwrites an entity that is already in memory, as AbstractDao's refresh does, using the
        // same offsets as the constructor path above.
        entity.setLabel(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLatitude(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setLongitude(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
     }
    
    @Override
    protected final String updateKeyAfterInsert(LocationInfo entity, long rowId) {
        // rowId is unused because the label, not SQLite's rowid, identifies the row; the key is
        // returned exactly as it was bound.
        return entity.getLabel();
    }
    
    @Override
    public String getKey(LocationInfo entity) {
        if(entity != null) {
            return entity.getLabel();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LocationInfo entity) {
        // A null entity throws NullPointerException here, while getKey returns null for one.
        return entity.getLabel() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
