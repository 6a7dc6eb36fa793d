/*
 * Maps RoleItem objects to the ROLE_ITEM table through greenDAO's AbstractDao. The static methods
 * create and drop the table. The two bindValues methods write an entity's fields into a statement
 * by position, and readKey and readEntity read a cursor row back from a given column offset.
 * Properties, the CREATE TABLE text and these methods all use the same column order, so a change
 * to one must be made in all of them. Through attachEntity, entities read or inserted by a
 * session-built DAO get that session, which RoleItem's delete, refresh, update and relation getter
 * need.
 */
package de.almelor.project.android.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "ROLE_ITEM".
*/
public class RoleItemDao extends AbstractDao<RoleItem, Long> {

    public static final String TABLENAME = "ROLE_ITEM";

    /**
     * Properties of entity RoleItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the cursor offset of this column and, plus one, its bind index; the key
         * column is named _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity then hands null to
     * entities, and their delete, refresh and update throw DaoException.
     */
    private DaoSession daoSession;

    public RoleItemDao(DaoConfig config) {
        super(config);
    }
    
    public RoleItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "ROLE_ITEM" (...),
        // so calling it on an existing table leaves that table as it is instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ROLE_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT);"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROLE_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RoleItem entity) {
        // Clearing first stops a value bound for an earlier entity from staying on the statement,
        // and it leaves each index that is skipped below as NULL. For example, id null and name
        // "Admin" binds only index 2, so SQLite picks the _id because the column is an INTEGER
        // PRIMARY KEY.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    /**
     * Does the same binding for the raw Android statement type, so any column change has to be
     * repeated here.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RoleItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    protected final void attachEntity(RoleItem entity) {
        super.attachEntity(entity);
        // Runs after the base attach so that the entity can reach the session and its own DAO
        // through __setDaoSession.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first so that a NULL key comes back as null and not as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RoleItem readEntity(Cursor cursor, int offset) {
        RoleItem entity = new RoleItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RoleItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RoleItem entity, long rowId) {
        // rowId is the new row's SQLite row id, which equals _id for an INTEGER PRIMARY KEY.
        // Writing it back gives an entity inserted with a null id its real key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RoleItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RoleItem entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
