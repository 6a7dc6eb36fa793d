/*
 * greenDAO mapping for the URLENTRY_IDITEM table. It creates and drops the table, binds an
 * entity's five fields into statements by column position and rebuilds entities from cursor
 * columns. It also writes the generated row id back after an insert. The entity's getters, the
 * Properties ordinals, the bind indexes and the cursor offsets all use the same column order, so
 * they must change together. A cached, lazily built query returns the rows that belong to one app
 * configuration id.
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
 * DAO for table "URLENTRY_IDITEM".
*/
public class URLEntryIDItemDao extends AbstractDao<URLEntryIDItem, Long> {

    public static final String TABLENAME = "URLENTRY_IDITEM";

    /**
     * Properties of entity URLEntryIDItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal: bind index is ordinal + 1 and the cursor
         * column is offset + ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Host = new Property(1, String.class, "host", false, "HOST");
        public final static Property Urlpath = new Property(2, String.class, "urlpath", false, "URLPATH");
        public final static Property Entryidpath = new Property(3, String.class, "entryidpath", false, "ENTRYIDPATH");
        public final static Property Appconfigurationitemid = new Property(4, Long.class, "appconfigurationitemid", false, "APPCONFIGURATIONITEMID");
    }

    private DaoSession daoSession;

    public URLEntryIDItemDao(DaoConfig config) {
        super(config);
    }
    
    public URLEntryIDItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY it aliases SQLite's rowid, so inserting with a null
        // id lets SQLite assign one.
        db.execSQL("CREATE TABLE " + constraint + "\"URLENTRY_IDITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"HOST\" TEXT," + // 1: host
                "\"URLPATH\" TEXT," + // 2: urlpath
                "\"ENTRYIDPATH\" TEXT," + // 3: entryidpath
                "\"APPCONFIGURATIONITEMID\" INTEGER);"); // 4: appconfigurationitemid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"URLENTRY_IDITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, URLEntryIDItem entity) {
        // Null fields are skipped, not bound. Clearing first makes them bind as NULL; otherwise a
        // reused statement would keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite parameters are 1-based, so the id at ordinal 0 goes to index 1, and so on up
            // to appconfigurationitemid at 5.
            stmt.bindLong(1, id);
        }
 
        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(2, host);
        }
 
        String urlpath = entity.getUrlpath();
        if (urlpath != null) {
            stmt.bindString(3, urlpath);
        }
 
        String entryidpath = entity.getEntryidpath();
        if (entryidpath != null) {
            stmt.bindString(4, entryidpath);
        }
 
        Long appconfigurationitemid = entity.getAppconfigurationitemid();
        if (appconfigurationitemid != null) {
            stmt.bindLong(5, appconfigurationitemid);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement; both must
     * stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, URLEntryIDItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(2, host);
        }
 
        String urlpath = entity.getUrlpath();
        if (urlpath != null) {
            stmt.bindString(3, urlpath);
        }
 
        String entryidpath = entity.getEntryidpath();
        if (entryidpath != null) {
            stmt.bindString(4, entryidpath);
        }
 
        Long appconfigurationitemid = entity.getAppconfigurationitemid();
        if (appconfigurationitemid != null) {
            stmt.bindLong(5, appconfigurationitemid);
        }
    }

    @Override
    protected final void attachEntity(URLEntryIDItem entity) {
        super.attachEntity(entity);
        // Hands the session to the entity so that its delete, refresh and update calls can reach
        // this DAO.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the row; for example, with offset 3
        // the id is read from column 3 and the host from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public URLEntryIDItem readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL first, because getLong would return 0 for a NULL column
        // and the Long fields would then lose their null.
        URLEntryIDItem entity = new URLEntryIDItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // host
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // urlpath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // entryidpath
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // appconfigurationitemid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, URLEntryIDItem entity, int offset) {
        // Overwrites an existing instance in place, which keeps references to it valid when it is
        // refreshed.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHost(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrlpath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEntryidpath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAppconfigurationitemid(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(URLEntryIDItem entity, long rowId) {
        // The row id is the _id value because of the rowid alias, so it becomes the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(URLEntryIDItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(URLEntryIDItem entity) {
        // Unlike getKey, this does not check for a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "urlentryiditems" to-many relationship of AppConfiguration. */
    public List<URLEntryIDItem> _queryAppConfiguration_Urlentryiditems(Long appconfigurationitemid) {
        // The query is built only once; the lock keeps two threads from building it at the same
        // time.
        synchronized (this) {
            if (appConfiguration_UrlentryiditemsQuery == null) {
                QueryBuilder<URLEntryIDItem> queryBuilder = queryBuilder();
                // eq(null) only creates parameter slot 0; the real id is set per call below.
                queryBuilder.where(Properties.Appconfigurationitemid.eq(null));
                appConfiguration_UrlentryiditemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter does not race
        // with other callers. A null id here sets a null parameter, and what it then matches
        // depends on greenDAO.
        Query<URLEntryIDItem> query = appConfiguration_UrlentryiditemsQuery.forCurrentThread();
        query.setParameter(0, appconfigurationitemid);
        return query.list();
    }

    /**
     * Cache for the query above; it is null until the first call.
     */
    private Query<URLEntryIDItem> appConfiguration_UrlentryiditemsQuery;
}
