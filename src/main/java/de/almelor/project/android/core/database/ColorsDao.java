/*
 * Maps Colors objects to rows of the COLORS table for greenDAO's AbstractDao. bindValues fills
 * insert and update statements, readKey and readEntity rebuild objects from cursors, and
 * updateKeyAfterInsert copies the new row id back. Property ordinals set both the cursor offsets
 * and the createTable column order, so they must change together. attachEntity gives each managed
 * Colors its session, and _queryAppTheme_Colors lists the rows for one APPTHEMEID value.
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
 * DAO for table "COLORS".
*/
public class ColorsDao extends AbstractDao<Colors, Long> {

    public static final String TABLENAME = "COLORS";

    /**
     * Properties of entity Colors.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the cursor offset that readKey reads; true marks the primary key, which is
         * stored as "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
        public final static Property Appthemeid = new Property(3, Long.class, "appthemeid", false, "APPTHEMEID");
    }

    /**
     * Stays null when the one-argument constructor is used, so attached entities then get no
     * session.
     */
    private DaoSession daoSession;

    public ColorsDao(DaoConfig config) {
        super(config);
    }
    
    public ColorsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone instead of making the statement
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COLORS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"VALUE\" TEXT," + // 2: value
                "\"APPTHEMEID\" INTEGER);"); // 3: appthemeid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLORS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Colors entity) {
        // Statements are reused, so without clearing, a null field skipped below would keep the
        // previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameters are 1-based and ordinals are 0-based, so value (ordinal 2) binds at 3. A
            // null id leaves parameter 1 NULL, and SQLite then assigns a new rowid.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
 
        Long appthemeid = entity.getAppthemeid();
        if (appthemeid != null) {
            stmt.bindLong(4, appthemeid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Colors entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
 
        Long appthemeid = entity.getAppthemeid();
        if (appthemeid != null) {
            stmt.bindLong(4, appthemeid);
        }
    }

    @Override
    protected final void attachEntity(Colors entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; isNull maps SQL NULL to
        // null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Colors readEntity(Cursor cursor, int offset) {
        Colors entity = new Colors( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // value
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // appthemeid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Colors entity, int offset) {
        // Refills an existing instance in place, using the same column mapping as the
        // constructor-based overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAppthemeid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Colors entity, long rowId) {
        // After a Colors with a null id is inserted, getId() returns the rowid SQLite generated,
        // e.g. 5.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Colors entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Colors entity) {
        // Has no null check, unlike getKey: a null entity throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "colors" to-many relationship of AppTheme. */
    public List<Colors> _queryAppTheme_Colors(Long appthemeid) {
        // Built once under the DAO's lock; eq(null) only reserves parameter 0, which is filled per
        // call below.
        synchronized (this) {
            if (appTheme_ColorsQuery == null) {
                QueryBuilder<Colors> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Appthemeid.eq(null));
                appTheme_ColorsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own instance, so setting the parameter does not
        // disturb another thread's call.
        Query<Colors> query = appTheme_ColorsQuery.forCurrentThread();
        query.setParameter(0, appthemeid);
        return query.list();
    }

    private Query<Colors> appTheme_ColorsQuery;
}
