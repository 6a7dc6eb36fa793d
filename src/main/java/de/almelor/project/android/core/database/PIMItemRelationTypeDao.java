/*
 * Maps PIMItemRelationType entities to PIMITEM_RELATION_TYPE rows for greenDAO, keeping the
 * Properties ordinals, createTable columns, bind indexes and cursor offsets aligned. It also adds
 * deep loads, which read each type together with its current language in a single LEFT JOIN.
 * getSelectDeep builds the shared SELECT once, and loadDeep, loadAllDeepFromCursor and queryDeep
 * append to it or read its rows. loadCurrentDeep splits each row at the end of this table's
 * columns, reads the language from the rest, and sets it on the type so that its lazy getter needs
 * no query. The deep methods read daoSession, so they need the constructor that takes a session.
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

/** 
 * DAO for table "PIMITEM_RELATION_TYPE".
*/
public class PIMItemRelationTypeDao extends AbstractDao<PIMItemRelationType, Long> {

    public static final String TABLENAME = "PIMITEM_RELATION_TYPE";

    /**
     * Properties of entity PIMItemRelationType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Sortid = new Property(1, Integer.class, "sortid", false, "SORTID");
        public final static Property Timestamp = new Property(2, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Currentpimitemrelationtypelanguageid = new Property(3, Long.class, "currentpimitemrelationtypelanguageid", false, "CURRENTPIMITEMRELATIONTYPELANGUAGEID");
    }

    private DaoSession daoSession;

    public PIMItemRelationTypeDao(DaoConfig config) {
        super(config);
    }
    
    public PIMItemRelationTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No foreign key constraint ties CURRENTPIMITEMRELATIONTYPELANGUAGEID to the language
        // table, so the database accepts ids that match no row.
        db.execSQL("CREATE TABLE " + constraint + "\"PIMITEM_RELATION_TYPE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SORTID\" INTEGER," + // 1: sortid
                "\"TIMESTAMP\" INTEGER," + // 2: timestamp
                "\"CURRENTPIMITEMRELATIONTYPELANGUAGEID\" INTEGER);"); // 3: currentpimitemrelationtypelanguageid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PIMITEM_RELATION_TYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PIMItemRelationType entity) {
        // Resets every parameter to NULL, so a null field skipped below is stored as NULL rather
        // than as a value left over from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer sortid = entity.getSortid();
        if (sortid != null) {
            // The Integer sortid widens to long for binding, and readEntity reads it back with
            // getInt.
            stmt.bindLong(2, sortid);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(3, timestamp);
        }
 
        Long currentpimitemrelationtypelanguageid = entity.getCurrentpimitemrelationtypelanguageid();
        if (currentpimitemrelationtypelanguageid != null) {
            stmt.bindLong(4, currentpimitemrelationtypelanguageid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PIMItemRelationType entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(2, sortid);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(3, timestamp);
        }
 
        Long currentpimitemrelationtypelanguageid = entity.getCurrentpimitemrelationtypelanguageid();
        if (currentpimitemrelationtypelanguageid != null) {
            stmt.bindLong(4, currentpimitemrelationtypelanguageid);
        }
    }

    @Override
    protected final void attachEntity(PIMItemRelationType entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PIMItemRelationType readEntity(Cursor cursor, int offset) {
        PIMItemRelationType entity = new PIMItemRelationType( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // sortid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // timestamp
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // currentpimitemrelationtypelanguageid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PIMItemRelationType entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSortid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTimestamp(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCurrentpimitemrelationtypelanguageid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PIMItemRelationType entity, long rowId) {
        // Copies the rowid SQLite assigned back into the entity, so an insert with a null id
        // leaves the object holding its new key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PIMItemRelationType entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PIMItemRelationType entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // T prefixes this table's columns and T0 the language table's, matching the aliases in
            // FROM and JOIN below. Callers' WHERE clauses must use the same aliases.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getPIMItemRelationTypeLanguageDao().getAllColumns());
            builder.append(" FROM PIMITEM_RELATION_TYPE T");
            // The LEFT JOIN keeps types whose language id is null or matches no row, and their T0
            // columns come back NULL.
            builder.append(" LEFT JOIN PIMITEM_RELATION_TYPE_LANGUAGE T0 ON T.\"CURRENTPIMITEMRELATIONTYPELANGUAGEID\"=T0.\"_id\"");
            // The trailing space lets callers append WHERE or other clauses directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected PIMItemRelationType loadCurrentDeep(Cursor cursor, boolean lock) {
        PIMItemRelationType entity = loadCurrent(cursor, 0, lock);
        // The language columns start right after this table's columns. Example: this table has 4
        // columns, so the language id is read at cursor index 4 and its five columns at indexes 4
        // to 8.
        int offset = getAllColumns().length;

        PIMItemRelationTypeLanguage pimitemcurrentrelationtypelanguage = loadCurrentOther(daoSession.getPIMItemRelationTypeLanguageDao(), cursor, offset);
        // The setter also copies the loaded language's id into the foreign key and resolved key,
        // so the entity's getter returns it without another query.
        entity.setPimitemcurrentrelationtypelanguage(pimitemcurrentrelationtypelanguage);

        return entity;    
    }

    public PIMItemRelationType loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."_id"=?, so the key goes in as the single bind argument rather than being
        // spliced into the SQL.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single row is read with no caller already holding the
            // identity-scope lock, unlike the loop in loadAllDeepFromCursor.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new PIMItemRelationType objects. */
    public List<PIMItemRelationType> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<PIMItemRelationType> list = new ArrayList<PIMItemRelationType>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and given room for count
            // entries, so each row is read with lock false. An empty cursor skips all of this and
            // yields an empty list, and this method leaves the cursor open.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }

            try {
                do {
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
    
    protected List<PIMItemRelationType> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<PIMItemRelationType> queryDeep(String where, String... selectionArg) {
        // where is appended as raw SQL after the joined SELECT, so it must start with its own
        // keyword and use the T and T0 aliases. Example: queryDeep("WHERE T.SORTID > ?", "3")
        // returns the types whose sortid is above 3, each with its current language.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
