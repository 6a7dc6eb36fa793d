/*
 * Maps each row of the DEMO_LOGIN_USER table to a DemoLoginUser entity and back, through the hooks
 * that greenDAO's AbstractDao calls on insert, load, refresh and update. The column position of
 * each field is shared by four things: the Properties ordinals, the column list in createTable,
 * the cursor offsets in readEntity and the bind indexes, which are the ordinal plus one. These
 * must stay in step. Text fields bind as strings, and the numeric fields sortid and
 * appconfigurationitemid bind as longs. attachEntity passes the session to each managed entity.
 * The relationship query filters by appconfigurationitemid, is sorted by sortid, is built once and
 * then copied per thread.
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
 * DAO for table "DEMO_LOGIN_USER".
*/
public class DemoLoginUserDao extends AbstractDao<DemoLoginUser, Long> {

    /**
     * This must match the quoted table name in createTable, dropTable and the SQL the base class
     * generates.
     */
    public static final String TABLENAME = "DEMO_LOGIN_USER";

    /**
     * Properties of entity DemoLoginUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property flagged as the primary key, mapped to "_id". readKey, getKey, hasKey
         * and updateKeyAfterInsert all work on it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Firstname = new Property(1, String.class, "firstname", false, "FIRSTNAME");
        public final static Property Lastname = new Property(2, String.class, "lastname", false, "LASTNAME");
        public final static Property Loginname = new Property(3, String.class, "loginname", false, "LOGINNAME");
        public final static Property Password = new Property(4, String.class, "password", false, "PASSWORD");
        public final static Property Image = new Property(5, String.class, "image", false, "IMAGE");
        public final static Property Info = new Property(6, String.class, "info", false, "INFO");
        public final static Property Infourl = new Property(7, String.class, "infourl", false, "INFOURL");
        /**
         * The relationship query orders its results by this column through orderRaw.
         */
        public final static Property Sortid = new Property(8, Integer.class, "sortid", false, "SORTID");
        /**
         * _queryAppConfiguration_Demologinusers filters on this column.
         */
        public final static Property Appconfigurationitemid = new Property(9, Long.class, "appconfigurationitemid", false, "APPCONFIGURATIONITEMID");
    }

    /**
     * This is kept so that attachEntity can hand it to each entity. It stays null with the
     * one-argument constructor, and entities attached then cannot use their active delete, refresh
     * or update.
     */
    private DaoSession daoSession;

    public DemoLoginUserDao(DaoConfig config) {
        super(config);
    }
    
    public DemoLoginUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the CREATE statement does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because "_id" is an INTEGER PRIMARY KEY, SQLite treats it as the rowid. Inserting with
        // no id bound gets a fresh value, which updateKeyAfterInsert stores in the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"DEMO_LOGIN_USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FIRSTNAME\" TEXT," + // 1: firstname
                "\"LASTNAME\" TEXT," + // 2: lastname
                "\"LOGINNAME\" TEXT," + // 3: loginname
                "\"PASSWORD\" TEXT," + // 4: password
                "\"IMAGE\" TEXT," + // 5: image
                "\"INFO\" TEXT," + // 6: info
                "\"INFOURL\" TEXT," + // 7: infourl
                "\"SORTID\" INTEGER," + // 8: sortid
                "\"APPCONFIGURATIONITEMID\" INTEGER);"); // 9: appconfigurationitemid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEMO_LOGIN_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DemoLoginUser entity) {
        // The statement is reused between entities, so clearing first makes every field skipped
        // below as null bind NULL instead of a stale value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are the property ordinal plus one, because SQLite parameters are
            // 1-based. For example, loginname has ordinal 3 and binds at index 4, and
            // appconfigurationitemid has ordinal 9 and binds at 10.
            stmt.bindLong(1, id);
        }
 
        String firstname = entity.getFirstname();
        if (firstname != null) {
            stmt.bindString(2, firstname);
        }
 
        String lastname = entity.getLastname();
        if (lastname != null) {
            stmt.bindString(3, lastname);
        }
 
        String loginname = entity.getLoginname();
        if (loginname != null) {
            stmt.bindString(4, loginname);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            // The password string is bound as it is held in the entity; this DAO applies no
            // conversion.
            stmt.bindString(5, password);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(6, image);
        }
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(7, info);
        }
 
        String infourl = entity.getInfourl();
        if (infourl != null) {
            stmt.bindString(8, infourl);
        }
 
        Integer sortid = entity.getSortid();
        if (sortid != null) {
            // The Integer sortid is widened to long for binding, and readEntity reads it back with
            // getInt.
            stmt.bindLong(9, sortid);
        }
 
        Long appconfigurationitemid = entity.getAppconfigurationitemid();
        if (appconfigurationitemid != null) {
            stmt.bindLong(10, appconfigurationitemid);
        }
    }

    /**
     * This is the same binding as the DatabaseStatement overload, for Android's own statement
     * type. Any change to one overload has to be made in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DemoLoginUser entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String firstname = entity.getFirstname();
        if (firstname != null) {
            stmt.bindString(2, firstname);
        }
 
        String lastname = entity.getLastname();
        if (lastname != null) {
            stmt.bindString(3, lastname);
        }
 
        String loginname = entity.getLoginname();
        if (loginname != null) {
            stmt.bindString(4, loginname);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(5, password);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(6, image);
        }
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(7, info);
        }
 
        String infourl = entity.getInfourl();
        if (infourl != null) {
            stmt.bindString(8, infourl);
        }
 
        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(9, sortid);
        }
 
        Long appconfigurationitemid = entity.getAppconfigurationitemid();
        if (appconfigurationitemid != null) {
            stmt.bindLong(10, appconfigurationitemid);
        }
    }

    @Override
    protected final void attachEntity(DemoLoginUser entity) {
        // The base attach runs first, and then the entity receives the session. That is what lets
        // its delete, refresh and update reach this DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset. A NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DemoLoginUser readEntity(Cursor cursor, int offset) {
        // The values are read at offset plus each ordinal, so the entity can be loaded from a row
        // where other columns come before it. A SQL NULL in any column becomes a Java null.
        DemoLoginUser entity = new DemoLoginUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // firstname
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lastname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // loginname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // password
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // image
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // info
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // infourl
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sortid
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // appconfigurationitemid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DemoLoginUser entity, int offset) {
        // This fills an existing instance instead of creating a new one, which is what refresh
        // needs so that callers keep the same object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFirstname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLoginname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPassword(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setInfo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setInfourl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSortid(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setAppconfigurationitemid(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DemoLoginUser entity, long rowId) {
        // Copies the rowid that SQLite assigned on insert into the entity and returns it as the
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DemoLoginUser entity) {
        // getKey returns null when given a null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DemoLoginUser entity) {
        // This reads the id from the entity directly, so a null entity is not allowed here, unlike
        // in getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO issue UPDATE statements for these entities.
        return true;
    }
    
    /** Internal query to resolve the "demologinusers" to-many relationship of AppConfiguration. */
    public List<DemoLoginUser> _queryAppConfiguration_Demologinusers(Long appconfigurationitemid) {
        // The first callers build the query under the DAO lock, so only one built query is ever
        // stored.
        synchronized (this) {
            if (appConfiguration_DemologinusersQuery == null) {
                QueryBuilder<DemoLoginUser> queryBuilder = queryBuilder();
                // eq(null) just reserves parameter 0; setParameter fills in the actual id on each
                // call.
                queryBuilder.where(Properties.Appconfigurationitemid.eq(null));
                // "T" is the table alias that greenDAO's query builder uses. Users come back in
                // ascending SORTID order, and SQLite places rows with a NULL SORTID before all
                // others.
                queryBuilder.orderRaw("T.'SORTID' ASC");
                appConfiguration_DemologinusersQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy of the query for this thread, so setting the parameter
        // does not interfere with other threads.
        Query<DemoLoginUser> query = appConfiguration_DemologinusersQuery.forCurrentThread();
        query.setParameter(0, appconfigurationitemid);
        return query.list();
    }

    /**
     * The lazily built query, assigned only inside the synchronized block.
     */
    private Query<DemoLoginUser> appConfiguration_DemologinusersQuery;
}
