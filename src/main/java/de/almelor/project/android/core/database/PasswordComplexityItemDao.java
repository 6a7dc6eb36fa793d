/*
 * Maps PasswordComplexityItem objects to and from the eight-column PASSWORD_COMPLEXITY_ITEM table
 * for the greenDAO AbstractDao base class. Writes go through bindValues, reads go through readKey
 * and the two readEntity forms, and attachEntity hands each object the session its delete, refresh
 * and update calls need. The entity has no relations, so there is no join or deep loading here.
 * Column positions must match across the Properties ordinals, the table definition, the bind
 * indexes and the cursor offsets.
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
 * DAO for table "PASSWORD_COMPLEXITY_ITEM".
*/
public class PasswordComplexityItemDao extends AbstractDao<PasswordComplexityItem, Long> {

    public static final String TABLENAME = "PASSWORD_COMPLEXITY_ITEM";

    /**
     * Properties of entity PasswordComplexityItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the key flag makes _id the primary key; ordinals 1 to 7 equal the cursor
         * offsets used in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Minlength = new Property(1, Integer.class, "minlength", false, "MINLENGTH");
        public final static Property Rulecount = new Property(2, Integer.class, "rulecount", false, "RULECOUNT");
        public final static Property Lowercasecount = new Property(3, Integer.class, "lowercasecount", false, "LOWERCASECOUNT");
        public final static Property Uppercasecount = new Property(4, Integer.class, "uppercasecount", false, "UPPERCASECOUNT");
        public final static Property Numbercount = new Property(5, Integer.class, "numbercount", false, "NUMBERCOUNT");
        public final static Property Specialcharcount = new Property(6, Integer.class, "specialcharcount", false, "SPECIALCHARCOUNT");
        /**
         * The only text column; every other value is an integer.
         */
        public final static Property Errormessage = new Property(7, String.class, "errormessage", false, "ERRORMESSAGE");
    }

    /**
     * Only passed on to entities in attachEntity; it stays null with the one-argument constructor,
     * which then gives entities a null session.
     */
    private DaoSession daoSession;

    public PasswordComplexityItemDao(DaoConfig config) {
        super(config);
    }
    
    public PasswordComplexityItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table is a no-op rather than an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY is the SQLite rowid alias, so inserting with a null id lets
        // SQLite choose the key.
        db.execSQL("CREATE TABLE " + constraint + "\"PASSWORD_COMPLEXITY_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MINLENGTH\" INTEGER," + // 1: minlength
                "\"RULECOUNT\" INTEGER," + // 2: rulecount
                "\"LOWERCASECOUNT\" INTEGER," + // 3: lowercasecount
                "\"UPPERCASECOUNT\" INTEGER," + // 4: uppercasecount
                "\"NUMBERCOUNT\" INTEGER," + // 5: numbercount
                "\"SPECIALCHARCOUNT\" INTEGER," + // 6: specialcharcount
                "\"ERRORMESSAGE\" TEXT);"); // 7: errormessage
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PASSWORD_COMPLEXITY_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PasswordComplexityItem entity) {
        // The statement is reused, so clearing makes the null fields skipped below bind as SQL
        // NULL rather than as values from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer minlength = entity.getMinlength();
        if (minlength != null) {
            // Integer values widen to long for bindLong, and each bind index is the ordinal plus
            // one; e.g. minlength, ordinal 1, binds at index 2.
            stmt.bindLong(2, minlength);
        }
 
        Integer rulecount = entity.getRulecount();
        if (rulecount != null) {
            stmt.bindLong(3, rulecount);
        }
 
        Integer lowercasecount = entity.getLowercasecount();
        if (lowercasecount != null) {
            stmt.bindLong(4, lowercasecount);
        }
 
        Integer uppercasecount = entity.getUppercasecount();
        if (uppercasecount != null) {
            stmt.bindLong(5, uppercasecount);
        }
 
        Integer numbercount = entity.getNumbercount();
        if (numbercount != null) {
            stmt.bindLong(6, numbercount);
        }
 
        Integer specialcharcount = entity.getSpecialcharcount();
        if (specialcharcount != null) {
            stmt.bindLong(7, specialcharcount);
        }
 
        String errormessage = entity.getErrormessage();
        if (errormessage != null) {
            // bindString for the TEXT column; index 8 is the last of the eight.
            stmt.bindString(8, errormessage);
        }
    }

    /**
     * Same bindings for the platform SQLiteStatement; both overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PasswordComplexityItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer minlength = entity.getMinlength();
        if (minlength != null) {
            stmt.bindLong(2, minlength);
        }
 
        Integer rulecount = entity.getRulecount();
        if (rulecount != null) {
            stmt.bindLong(3, rulecount);
        }
 
        Integer lowercasecount = entity.getLowercasecount();
        if (lowercasecount != null) {
            stmt.bindLong(4, lowercasecount);
        }
 
        Integer uppercasecount = entity.getUppercasecount();
        if (uppercasecount != null) {
            stmt.bindLong(5, uppercasecount);
        }
 
        Integer numbercount = entity.getNumbercount();
        if (numbercount != null) {
            stmt.bindLong(6, numbercount);
        }
 
        Integer specialcharcount = entity.getSpecialcharcount();
        if (specialcharcount != null) {
            stmt.bindLong(7, specialcharcount);
        }
 
        String errormessage = entity.getErrormessage();
        if (errormessage != null) {
            stmt.bindString(8, errormessage);
        }
    }

    @Override
    protected final void attachEntity(PasswordComplexityItem entity) {
        super.attachEntity(entity);
        // Gives the entity its session so its delete, refresh and update calls find this DAO.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset + 0 is _id; the offset lets the read start inside a wider row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PasswordComplexityItem readEntity(Cursor cursor, int offset) {
        // Each column is null-checked so SQL NULL stays null instead of being read as a number;
        // e.g. a row with no NUMBERCOUNT yields a null numbercount.
        PasswordComplexityItem entity = new PasswordComplexityItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // minlength
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // rulecount
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // lowercasecount
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // uppercasecount
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // numbercount
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // specialcharcount
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // errormessage
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PasswordComplexityItem entity, int offset) {
        // Overwrites an existing object in place, as refresh needs, using the same offsets.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMinlength(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setRulecount(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setLowercasecount(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setUppercasecount(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setNumbercount(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setSpecialcharcount(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setErrormessage(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PasswordComplexityItem entity, long rowId) {
        // Copies the rowid SQLite assigned so the object can later be updated or deleted by id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PasswordComplexityItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PasswordComplexityItem entity) {
        // A null entity here ends in a NullPointerException, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run UPDATE statements for this entity.
        return true;
    }
}
