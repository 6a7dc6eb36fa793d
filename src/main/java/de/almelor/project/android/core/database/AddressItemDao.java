/*
 * Maps AddressItem entities to rows of the ADDRESS_ITEM table through greenDAO. The Properties
 * ordinals, the CREATE TABLE column order, the bind indexes in bindValues and the cursor offsets
 * in readEntity all follow one fixed order, from id at 0 to geolocationitemid at 10. Entities that
 * are read or inserted get the DAO session through attachEntity, so their relation methods can
 * reach other DAOs. Besides plain loading, it answers the organization-to-addresses query, and a
 * deep path joins GEO_LOCATION_ITEM so that one query fills each address together with its
 * geolocation.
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
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "ADDRESS_ITEM".
*/
public class AddressItemDao extends AbstractDao<AddressItem, Long> {

    public static final String TABLENAME = "ADDRESS_ITEM";

    /**
     * Properties of entity AddressItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in the table and the cursor; the bound parameter
         * index is ordinal + 1, so Street, at ordinal 1, is bound at index 2. Id is the only
         * primary key and maps to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Street = new Property(1, String.class, "street", false, "STREET");
        public final static Property Zip = new Property(2, String.class, "zip", false, "ZIP");
        public final static Property City = new Property(3, String.class, "city", false, "CITY");
        public final static Property Country = new Property(4, String.class, "country", false, "COUNTRY");
        public final static Property Sortid = new Property(5, Integer.class, "sortid", false, "SORTID");
        public final static Property Isprivate = new Property(6, Integer.class, "isprivate", false, "ISPRIVATE");
        public final static Property Addressitemid = new Property(7, Long.class, "addressitemid", false, "ADDRESSITEMID");
        /**
         * Foreign key that _queryOrganizationItem_Addresses filters on.
         */
        public final static Property Organizationitemid = new Property(8, Long.class, "organizationitemid", false, "ORGANIZATIONITEMID");
        public final static Property Couponsupplieritemid = new Property(9, Long.class, "couponsupplieritemid", false, "COUPONSUPPLIERITEMID");
        /**
         * Joined against the "_id" of GEO_LOCATION_ITEM in getSelectDeep.
         */
        public final static Property Geolocationitemid = new Property(10, Long.class, "geolocationitemid", false, "GEOLOCATIONITEMID");
    }

    /**
     * Stays null when the one-argument constructor is used; attached entities then get no session,
     * and the deep methods cannot run because they ask this session for the geolocation DAO.
     */
    private DaoSession daoSession;

    public AddressItemDao(DaoConfig config) {
        super(config);
    }
    
    public AddressItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Any change to a column here, whether adding, removing or reordering, must be matched in
        // Properties, in both bindValues overloads and in both readEntity overloads.
        db.execSQL("CREATE TABLE " + constraint + "\"ADDRESS_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"STREET\" TEXT," + // 1: street
                "\"ZIP\" TEXT," + // 2: zip
                "\"CITY\" TEXT," + // 3: city
                "\"COUNTRY\" TEXT," + // 4: country
                "\"SORTID\" INTEGER," + // 5: sortid
                "\"ISPRIVATE\" INTEGER," + // 6: isprivate
                "\"ADDRESSITEMID\" INTEGER," + // 7: addressitemid
                "\"ORGANIZATIONITEMID\" INTEGER," + // 8: organizationitemid
                "\"COUPONSUPPLIERITEMID\" INTEGER," + // 9: couponsupplieritemid
                "\"GEOLOCATIONITEMID\" INTEGER);"); // 10: geolocationitemid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the SQL fails if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDRESS_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AddressItem entity) {
        // The statement is reused across entities; clearing it first means a null field stays
        // unbound and is written as SQL NULL, not as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves the INTEGER PRIMARY KEY unbound, so SQLite picks the row id, which
            // updateKeyAfterInsert then stores.
            stmt.bindLong(1, id);
        }
 
        String street = entity.getStreet();
        if (street != null) {
            stmt.bindString(2, street);
        }
 
        String zip = entity.getZip();
        if (zip != null) {
            stmt.bindString(3, zip);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(4, city);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(5, country);
        }
 
        Integer sortid = entity.getSortid();
        if (sortid != null) {
            // Integer fields are widened to long, because integers are bound only as long.
            stmt.bindLong(6, sortid);
        }
 
        Integer isprivate = entity.getIsprivate();
        if (isprivate != null) {
            stmt.bindLong(7, isprivate);
        }
 
        Long addressitemid = entity.getAddressitemid();
        if (addressitemid != null) {
            stmt.bindLong(8, addressitemid);
        }
 
        Long organizationitemid = entity.getOrganizationitemid();
        if (organizationitemid != null) {
            stmt.bindLong(9, organizationitemid);
        }
 
        Long couponsupplieritemid = entity.getCouponsupplieritemid();
        if (couponsupplieritemid != null) {
            stmt.bindLong(10, couponsupplieritemid);
        }
 
        Long geolocationitemid = entity.getGeolocationitemid();
        if (geolocationitemid != null) {
            stmt.bindLong(11, geolocationitemid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AddressItem entity) {
        // Same binding for the platform statement type; keep both overloads in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String street = entity.getStreet();
        if (street != null) {
            stmt.bindString(2, street);
        }
 
        String zip = entity.getZip();
        if (zip != null) {
            stmt.bindString(3, zip);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(4, city);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(5, country);
        }
 
        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(6, sortid);
        }
 
        Integer isprivate = entity.getIsprivate();
        if (isprivate != null) {
            stmt.bindLong(7, isprivate);
        }
 
        Long addressitemid = entity.getAddressitemid();
        if (addressitemid != null) {
            stmt.bindLong(8, addressitemid);
        }
 
        Long organizationitemid = entity.getOrganizationitemid();
        if (organizationitemid != null) {
            stmt.bindLong(9, organizationitemid);
        }
 
        Long couponsupplieritemid = entity.getCouponsupplieritemid();
        if (couponsupplieritemid != null) {
            stmt.bindLong(10, couponsupplieritemid);
        }
 
        Long geolocationitemid = entity.getGeolocationitemid();
        if (geolocationitemid != null) {
            stmt.bindLong(11, geolocationitemid);
        }
    }

    @Override
    protected final void attachEntity(AddressItem entity) {
        super.attachEntity(entity);
        // Gives the entity its session after the base class has done its attach step, so the
        // entity's relation and active-entity methods work.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AddressItem readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row: 0 for a plain query, and later
        // positions when the entity follows another table's columns in a join. A SQL NULL in any
        // column becomes a null field, not 0 or an empty string.
        AddressItem entity = new AddressItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // street
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // zip
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // city
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // country
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // sortid
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // isprivate
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // addressitemid
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // organizationitemid
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // couponsupplieritemid
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // geolocationitemid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AddressItem entity, int offset) {
        // Fills an existing instance instead of making a new one; every field is overwritten,
        // including with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStreet(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setZip(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCity(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCountry(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSortid(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIsprivate(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setAddressitemid(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setOrganizationitemid(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setCouponsupplieritemid(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setGeolocationitemid(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AddressItem entity, long rowId) {
        // After an insert, the row id becomes the entity's id: an entity inserted with a null id
        // whose row gets 42 ends up with id 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AddressItem entity) {
        // Null-safe, unlike hasKey below, which needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AddressItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "addresses" to-many relationship of OrganizationItem. */
    public List<AddressItem> _queryOrganizationItem_Addresses(Long organizationitemid) {
        // The lock only guards building the shared query once; each call then works on its own
        // thread-bound copy.
        synchronized (this) {
            if (organizationItem_AddressesQuery == null) {
                QueryBuilder<AddressItem> queryBuilder = queryBuilder();
                // The null is a placeholder for query parameter 0, which setParameter fills on
                // each call.
                queryBuilder.where(Properties.Organizationitemid.eq(null));
                // Addresses come back in ascending SORTID order.
                queryBuilder.orderRaw("T.'SORTID' ASC");
                organizationItem_AddressesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy for this thread, so setting the parameter does not disturb
        // other threads that use the same cached query.
        Query<AddressItem> query = organizationItem_AddressesQuery.forCurrentThread();
        query.setParameter(0, organizationitemid);
        return query.list();
    }

    private Query<AddressItem> organizationItem_AddressesQuery;

    /**
     * Built on first use and then kept, since the SELECT text never changes.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Address columns come first under alias T, then geolocation columns under T0, so the
            // geolocation block starts right after the 11 address columns.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getGeoLocationItemDao().getAllColumns());
            builder.append(" FROM ADDRESS_ITEM T");
            // The LEFT JOIN keeps addresses that have no matching geolocation; for them, all T0
            // columns are NULL.
            builder.append(" LEFT JOIN GEO_LOCATION_ITEM T0 ON T.\"GEOLOCATIONITEMID\"=T0.\"_id\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected AddressItem loadCurrentDeep(Cursor cursor, boolean lock) {
        AddressItem entity = loadCurrent(cursor, 0, lock);
        // This is 11, the number of address columns, which is where the T0 block starts.
        int offset = getAllColumns().length;

        GeoLocationItem geoLocationItem = loadCurrentOther(daoSession.getGeoLocationItemDao(), cursor, offset);
        entity.setGeoLocationItem(geoLocationItem);

        return entity;    
    }

    public AddressItem loadDeep(Long key) {
        // Loading by key needs exactly one primary key column; a null key returns null without
        // running a query.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."_id"=? so that the key string below fills the placeholder.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null; two or more rows throw with the row count; in every case the
            // finally closes the cursor.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new AddressItem objects. */
    public List<AddressItem> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<AddressItem> list = new ArrayList<AddressItem>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop, with room reserved for count
            // entries, so every row is looked up and cached under one lock; the finally unlocks it
            // even when reading a row throws.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }

            try {
                do {
                    // false because the scope is already locked above.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor whether reading succeeds or throws.
     */
    protected List<AddressItem> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<AddressItem> queryDeep(String where, String... selectionArg) {
        // where is appended right after the SELECT and join, so it must begin with WHERE or
        // another clause and must name columns by alias. For example, queryDeep("WHERE
        // T.\"CITY\"=?", "Bonn") returns the Bonn addresses, each with its geolocation; the
        // arguments fill the ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
