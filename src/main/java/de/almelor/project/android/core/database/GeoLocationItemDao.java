/*
 * Maps GeoLocationItem entities to rows of the GEO_LOCATION_ITEM SQLite table for greenDAO.
 * createTable and dropTable manage the schema, and the two bindValues overloads write an entity's
 * four fields into a prepared statement. The readEntity and readKey methods turn cursor rows back
 * into entities. The column order id, longitude, latitude, addressitemid is shared by the Property
 * ordinals, the CREATE TABLE statement, the bind indexes and the cursor offsets, so all of them
 * must change together.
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
 * DAO for table "GEO_LOCATION_ITEM".
*/
public class GeoLocationItemDao extends AbstractDao<GeoLocationItem, Long> {

    public static final String TABLENAME = "GEO_LOCATION_ITEM";

    /**
     * Properties of entity GeoLocationItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 marks the primary key column _id, and each ordinal equals the cursor offset
         * used in readEntity, so a new column needs the same position in createTable, in both
         * bindValues methods and in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Longitude = new Property(1, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(2, Double.class, "latitude", false, "LATITUDE");
        /**
         * The column is declared UNIQUE, so at most one row can hold a given non-null address item
         * id, while SQLite still allows many rows with NULL here.
         */
        public final static Property Addressitemid = new Property(3, Long.class, "addressitemid", false, "ADDRESSITEMID");
    }


    public GeoLocationItemDao(DaoConfig config) {
        super(config);
    }
    
    public GeoLocationItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GEO_LOCATION_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LONGITUDE\" REAL," + // 1: longitude
                "\"LATITUDE\" REAL," + // 2: latitude
                "\"ADDRESSITEMID\" INTEGER UNIQUE );"); // 3: addressitemid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GEO_LOCATION_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GeoLocationItem entity) {
        // Clearing first matters because null fields below are skipped rather than bound, so a
        // statement bound again would otherwise keep the previous entity's value where a cleared
        // parameter is written as NULL.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, one above each Property ordinal, so id goes to parameter 1 and
        // addressitemid to parameter 4.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(2, longitude);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(3, latitude);
        }
 
        Long addressitemid = entity.getAddressitemid();
        if (addressitemid != null) {
            stmt.bindLong(4, addressitemid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GeoLocationItem entity) {
        // Binds exactly like the DatabaseStatement overload but for the Android SQLiteStatement
        // path, and the two must be kept in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(2, longitude);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(3, latitude);
        }
 
        Long addressitemid = entity.getAddressitemid();
        if (addressitemid != null) {
            stmt.bindLong(4, addressitemid);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(GeoLocationItem entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, SQLite uses it as the row id, so copying rowId back
        // gives a freshly inserted entity its generated key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GeoLocationItem entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GeoLocationItem entity) {
        // True only when id is non-null, which for a new entity is the case once
        // updateKeyAfterInsert has stored the row id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public GeoLocationItem readEntity(Cursor cursor, int offset) {
        // Columns are read starting at offset, so with offset 4 the id comes from column 4 and
        // addressitemid from column 7, and the isNull checks keep SQL NULL as a Java null instead
        // of a number.
        GeoLocationItem entity = new GeoLocationItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // longitude
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // latitude
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // addressitemid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GeoLocationItem entity, int offset) {
        // Fills an existing entity in place with the same column layout, overwriting all four
        // fields including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLongitude(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setLatitude(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setAddressitemid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at offset and returns null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

}
