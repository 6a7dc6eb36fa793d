/*
 * Persists StringResourceItem entities, each an identifier, a timestamp and an
 * appconfigurationitemid, in STRING_RESOURCE_ITEM through greenDAO's AbstractDao. bindValues
 * writes the four fields into statement slots 1 to 4, and readKey and readEntity read them back
 * from cursor columns beginning at an offset. attachEntity injects the DaoSession, which the
 * entity needs both for its delete, refresh and update calls and for getStringcontents, which asks
 * StringContentItemDao for its contents. The Properties ordinals set the shared column order of
 * createTable, bindValues and the reads. A lazily built query lists all resources with a given
 * appconfigurationitemid.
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
 * DAO for table "STRING_RESOURCE_ITEM".
*/
public class StringResourceItemDao extends AbstractDao<StringResourceItem, Long> {

    public static final String TABLENAME = "STRING_RESOURCE_ITEM";

    /**
     * Properties of entity StringResourceItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * IDENTIFIER is TEXT; the three other columns are INTEGER, bound with bindLong and read
         * with getLong.
         */
        public final static Property Identifier = new Property(1, String.class, "identifier", false, "IDENTIFIER");
        public final static Property Timestamp = new Property(2, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Appconfigurationitemid = new Property(3, Long.class, "appconfigurationitemid", false, "APPCONFIGURATIONITEMID");
    }

    /**
     * Non-null only when the two-argument constructor was used; attachEntity passes it on to every
     * entity.
     */
    private DaoSession daoSession;

    public StringResourceItemDao(DaoConfig config) {
        super(config);
    }
    
    public StringResourceItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the CREATE fails if the table exists; with true it is skipped.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" as INTEGER PRIMARY KEY is the rowid, so an insert without an id gets one from
        // SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"STRING_RESOURCE_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IDENTIFIER\" TEXT," + // 1: identifier
                "\"TIMESTAMP\" INTEGER," + // 2: timestamp
                "\"APPCONFIGURATIONITEMID\" INTEGER);"); // 3: appconfigurationitemid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STRING_RESOURCE_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StringResourceItem entity) {
        // Cleared because the statement is reused; a null field skipped below must become NULL,
        // not the last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(2, identifier);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            // Slot 3 is TIMESTAMP (ordinal 2): slot numbers are always the ordinal plus one.
            stmt.bindLong(3, timestamp);
        }
 
        Long appconfigurationitemid = entity.getAppconfigurationitemid();
        if (appconfigurationitemid != null) {
            stmt.bindLong(4, appconfigurationitemid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StringResourceItem entity) {
        // Must bind the same slots as the DatabaseStatement variant above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(2, identifier);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(3, timestamp);
        }
 
        Long appconfigurationitemid = entity.getAppconfigurationitemid();
        if (appconfigurationitemid != null) {
            stmt.bindLong(4, appconfigurationitemid);
        }
    }

    @Override
    protected final void attachEntity(StringResourceItem entity) {
        // Registration in the superclass comes first, then the session injection; without the
        // session, getStringcontents and the delete, refresh and update calls throw DaoException.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // NULL in the key column yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public StringResourceItem readEntity(Cursor cursor, int offset) {
        // offset marks this entity's first column; with offset 2, identifier is column 3 and
        // appconfigurationitemid column 5.
        StringResourceItem entity = new StringResourceItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // identifier
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // timestamp
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // appconfigurationitemid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StringResourceItem entity, int offset) {
        // Refills an existing instance from the same columns, replacing every field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimestamp(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setAppconfigurationitemid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(StringResourceItem entity, long rowId) {
        // The rowid SQLite assigned becomes the entity's id; rowid 20 leaves the entity with id 20
        // and returns 20.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StringResourceItem entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StringResourceItem entity) {
        // The entity must not be null here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that these entities may be updated in place.
        return true;
    }
    
    /** Internal query to resolve the "stringresourceitems" to-many relationship of AppConfiguration. */
    public List<StringResourceItem> _queryAppConfiguration_Stringresourceitems(Long appconfigurationitemid) {
        // Building under the DAO's monitor makes concurrent first calls produce only one query.
        synchronized (this) {
            if (appConfiguration_StringresourceitemsQuery == null) {
                QueryBuilder<StringResourceItem> queryBuilder = queryBuilder();
                // eq(null) is a placeholder for parameter 0, set on every call.
                queryBuilder.where(Properties.Appconfigurationitemid.eq(null));
                appConfiguration_StringresourceitemsQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own instance of the shared query, so its parameter value cannot
        // leak into another thread's call.
        Query<StringResourceItem> query = appConfiguration_StringresourceitemsQuery.forCurrentThread();
        query.setParameter(0, appconfigurationitemid);
        // Returns every row whose APPCONFIGURATIONITEMID equals the argument; with 3, all
        // resources of configuration item 3.
        return query.list();
    }

    /**
     * Created on first use by the method above, then reused.
     */
    private Query<StringResourceItem> appConfiguration_StringresourceitemsQuery;
}
