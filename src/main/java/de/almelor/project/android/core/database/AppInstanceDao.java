/*
 * Maps AppInstance entities to rows of the APP_INSTANCE table through greenDAO. One fixed column
 * order, from id at 0 to appconfigurationitemid at 4, is shared by Properties, the CREATE TABLE
 * statement, bindValues and readEntity. Entities it loads or inserts get the session through
 * attachEntity. Its one relation query lists the instances of an app configuration, sorted by
 * SORTID.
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
 * DAO for table "APP_INSTANCE".
*/
public class AppInstanceDao extends AbstractDao<AppInstance, Long> {

    public static final String TABLENAME = "APP_INSTANCE";

    /**
     * Properties of entity AppInstance.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are column positions, and the bind index is ordinal + 1, so Sortid, at ordinal
         * 3, is bound at index 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Databasedefault = new Property(2, Integer.class, "databasedefault", false, "DATABASEDEFAULT");
        public final static Property Sortid = new Property(3, Integer.class, "sortid", false, "SORTID");
        /**
         * Foreign key that _queryAppConfiguration_Items filters on.
         */
        public final static Property Appconfigurationitemid = new Property(4, Long.class, "appconfigurationitemid", false, "APPCONFIGURATIONITEMID");
    }

    /**
     * Null when the one-argument constructor is used, in which case attached entities get no
     * session.
     */
    private DaoSession daoSession;

    public AppInstanceDao(DaoConfig config) {
        super(config);
    }
    
    public AppInstanceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match Properties, both bindValues overloads and both
        // readEntity overloads.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_INSTANCE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"DATABASEDEFAULT\" INTEGER," + // 2: databasedefault
                "\"SORTID\" INTEGER," + // 3: sortid
                "\"APPCONFIGURATIONITEMID\" INTEGER);"); // 4: appconfigurationitemid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_INSTANCE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppInstance entity) {
        // Clearing first leaves each null field unbound, so it is stored as SQL NULL rather than
        // as a value left from the statement's previous use.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // With a null id, SQLite assigns the row id, which updateKeyAfterInsert writes back to
            // the entity.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer databasedefault = entity.getDatabasedefault();
        if (databasedefault != null) {
            stmt.bindLong(3, databasedefault);
        }
 
        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(4, sortid);
        }
 
        Long appconfigurationitemid = entity.getAppconfigurationitemid();
        if (appconfigurationitemid != null) {
            stmt.bindLong(5, appconfigurationitemid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppInstance entity) {
        // Same binding for the platform statement type; keep both overloads in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer databasedefault = entity.getDatabasedefault();
        if (databasedefault != null) {
            stmt.bindLong(3, databasedefault);
        }
 
        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(4, sortid);
        }
 
        Long appconfigurationitemid = entity.getAppconfigurationitemid();
        if (appconfigurationitemid != null) {
            stmt.bindLong(5, appconfigurationitemid);
        }
    }

    @Override
    protected final void attachEntity(AppInstance entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AppInstance readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward, and a SQL NULL becomes a null field.
        AppInstance entity = new AppInstance( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // databasedefault
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // sortid
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // appconfigurationitemid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AppInstance entity, int offset) {
        // Overwrites every field of an existing instance, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDatabasedefault(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setSortid(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setAppconfigurationitemid(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AppInstance entity, long rowId) {
        // An entity inserted with a null id whose row gets 7 ends up with id 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AppInstance entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppInstance entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "items" to-many relationship of AppConfiguration. */
    public List<AppInstance> _queryAppConfiguration_Items(Long appconfigurationitemid) {
        // The lock only guards building the cached query once.
        synchronized (this) {
            if (appConfiguration_ItemsQuery == null) {
                QueryBuilder<AppInstance> queryBuilder = queryBuilder();
                // The null is the placeholder for parameter 0, which is set on each call below.
                queryBuilder.where(Properties.Appconfigurationitemid.eq(null));
                queryBuilder.orderRaw("T.'SORTID' ASC");
                appConfiguration_ItemsQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy, so concurrent calls with different ids do not overwrite
        // each other's parameter.
        Query<AppInstance> query = appConfiguration_ItemsQuery.forCurrentThread();
        query.setParameter(0, appconfigurationitemid);
        return query.list();
    }

    private Query<AppInstance> appConfiguration_ItemsQuery;
}
