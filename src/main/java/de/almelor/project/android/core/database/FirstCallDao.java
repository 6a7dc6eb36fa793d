/*
 * Maps FirstCall entities to rows of the SQLite table FIRST_CALL through greenDAO's AbstractDao,
 * keyed by a Long stored in the _id column. The static createTable and dropTable methods manage
 * the schema. The two bindValues overloads write the entity's nine fields into statement
 * parameters 1 to 9, and readKey and readEntity read them back from a cursor starting at a column
 * offset. Properties, the CREATE statement, the binders and the readers all share one column
 * order, so they must change together. After an insert, the generated row id is written back into
 * the entity as its key.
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
 * DAO for table "FIRST_CALL".
*/
public class FirstCallDao extends AbstractDao<FirstCall, Long> {

    public static final String TABLENAME = "FIRST_CALL";

    /**
     * Properties of entity FirstCall.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal (0 to 8) is the column's position in the CREATE statement and its cursor
         * offset from the start; the statement bind index is ordinal + 1. Only Id is flagged as
         * the primary key, and it maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Configurationurl = new Property(1, String.class, "configurationurl", false, "CONFIGURATIONURL");
        public final static Property Shortname = new Property(2, String.class, "shortname", false, "SHORTNAME");
        public final static Property Forceclose = new Property(3, Integer.class, "forceclose", false, "FORCECLOSE");
        public final static Property Forceupdate = new Property(4, Integer.class, "forceupdate", false, "FORCEUPDATE");
        public final static Property Updateavailable = new Property(5, Integer.class, "updateavailable", false, "UPDATEAVAILABLE");
        public final static Property Updateurl = new Property(6, String.class, "updateurl", false, "UPDATEURL");
        public final static Property Message = new Property(7, String.class, "message", false, "MESSAGE");
        public final static Property Dbversion = new Property(8, Integer.class, "dbversion", false, "DBVERSION");
    }


    public FirstCallDao(DaoConfig config) {
        super(config);
    }
    
    public FirstCallDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS "FIRST_CALL"
        // (...), so it does nothing when the table exists; with false, SQLite raises an error in
        // that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is declared INTEGER PRIMARY KEY, it is SQLite's rowid alias, and an insert
        // that leaves it unbound gets a value assigned by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"FIRST_CALL\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CONFIGURATIONURL\" TEXT," + // 1: configurationurl
                "\"SHORTNAME\" TEXT," + // 2: shortname
                "\"FORCECLOSE\" INTEGER," + // 3: forceclose
                "\"FORCEUPDATE\" INTEGER," + // 4: forceupdate
                "\"UPDATEAVAILABLE\" INTEGER," + // 5: updateavailable
                "\"UPDATEURL\" TEXT," + // 6: updateurl
                "\"MESSAGE\" TEXT," + // 7: message
                "\"DBVERSION\" INTEGER);"); // 8: dbversion
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true yields DROP TABLE IF EXISTS "FIRST_CALL", which does not fail when the
        // table is already gone.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FIRST_CALL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FirstCall entity) {
        // Clearing first matters because the statement is reused: a null field then leaves its
        // parameter unbound (SQL NULL) instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so an insert lets SQLite pick the row id; Integer fields are
        // widened to long for bindLong.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String configurationurl = entity.getConfigurationurl();
        if (configurationurl != null) {
            stmt.bindString(2, configurationurl);
        }
 
        String shortname = entity.getShortname();
        if (shortname != null) {
            stmt.bindString(3, shortname);
        }
 
        Integer forceclose = entity.getForceclose();
        if (forceclose != null) {
            stmt.bindLong(4, forceclose);
        }
 
        Integer forceupdate = entity.getForceupdate();
        if (forceupdate != null) {
            stmt.bindLong(5, forceupdate);
        }
 
        Integer updateavailable = entity.getUpdateavailable();
        if (updateavailable != null) {
            stmt.bindLong(6, updateavailable);
        }
 
        String updateurl = entity.getUpdateurl();
        if (updateurl != null) {
            stmt.bindString(7, updateurl);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(8, message);
        }
 
        Integer dbversion = entity.getDbversion();
        if (dbversion != null) {
            stmt.bindLong(9, dbversion);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FirstCall entity) {
        // Same binding as the DatabaseStatement overload, for Android's SQLiteStatement; both must
        // keep identical index order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String configurationurl = entity.getConfigurationurl();
        if (configurationurl != null) {
            stmt.bindString(2, configurationurl);
        }
 
        String shortname = entity.getShortname();
        if (shortname != null) {
            stmt.bindString(3, shortname);
        }
 
        Integer forceclose = entity.getForceclose();
        if (forceclose != null) {
            stmt.bindLong(4, forceclose);
        }
 
        Integer forceupdate = entity.getForceupdate();
        if (forceupdate != null) {
            stmt.bindLong(5, forceupdate);
        }
 
        Integer updateavailable = entity.getUpdateavailable();
        if (updateavailable != null) {
            stmt.bindLong(6, updateavailable);
        }
 
        String updateurl = entity.getUpdateurl();
        if (updateurl != null) {
            stmt.bindString(7, updateurl);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(8, message);
        }
 
        Integer dbversion = entity.getDbversion();
        if (dbversion != null) {
            stmt.bindLong(9, dbversion);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read from a cursor whose FIRST_CALL columns do not start at
        // 0; with offset 3, the id comes from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FirstCall readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so SQL NULL becomes Java null rather than the
        // 0 that getLong or getInt would return; a NULL FORCECLOSE gives forceclose null, not 0.
        FirstCall entity = new FirstCall(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // configurationurl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // shortname
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // forceclose
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // forceupdate
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // updateavailable
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // updateurl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // message
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // dbversion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FirstCall entity, int offset) {
        // Overwrites every field of an existing object, id included, from the same column layout
        // as the constructing variant.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConfigurationurl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShortname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setForceclose(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setForceupdate(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setUpdateavailable(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setUpdateurl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMessage(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDbversion(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FirstCall entity, long rowId) {
        // The rowId returned by the insert becomes the entity's id, so later update or delete
        // calls on the same object address its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FirstCall entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FirstCall entity) {
        // Requires a non-null entity, because unlike getKey it dereferences it directly; a null id
        // counts as having no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to issue updates for existing rows of this table.
        return true;
    }
    
}
