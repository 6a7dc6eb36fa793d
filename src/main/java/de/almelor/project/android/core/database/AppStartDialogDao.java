/*
 * Maps AppStartDialog objects to and from the four-column APP_START_DIALOG table for the greenDAO
 * AbstractDao base class, which calls the bind, read and key methods here during inserts, updates
 * and loads. Columns are addressed by position, so the Properties ordinals, the CREATE TABLE
 * order, the bind indices and the cursor offsets must all agree. Deep loading joins each dialog to
 * its NAVIGATION_ITEM row in one query. It reads the dialog columns first and the navigation item
 * columns right after them, then attaches the item through setNavigationItem. This needs the
 * DaoSession from the second constructor.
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
 * DAO for table "APP_START_DIALOG".
*/
public class AppStartDialogDao extends AbstractDao<AppStartDialog, Long> {

    public static final String TABLENAME = "APP_START_DIALOG";

    /**
     * Properties of entity AppStartDialog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in CREATE TABLE and its cursor offset in
         * readEntity; only Id is flagged as primary key, stored in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Message = new Property(1, String.class, "message", false, "MESSAGE");
        public final static Property ShowAfterUpdate = new Property(2, Integer.class, "showAfterUpdate", false, "SHOW_AFTER_UPDATE");
        public final static Property NavigationItemId = new Property(3, Long.class, "navigationItemId", false, "NAVIGATION_ITEM_ID");
    }

    /**
     * Read by attachEntity and the deep-loading methods; stays null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;

    public AppStartDialogDao(DaoConfig config) {
        super(config);
    }
    
    public AppStartDialogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column aliases the SQLite rowid, which is why
        // updateKeyAfterInsert can copy the insert row id into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_START_DIALOG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MESSAGE\" TEXT," + // 1: message
                "\"SHOW_AFTER_UPDATE\" INTEGER," + // 2: showAfterUpdate
                "\"NAVIGATION_ITEM_ID\" INTEGER);"); // 3: navigationItemId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_START_DIALOG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppStartDialog entity) {
        // Statements are reused, so old bindings are cleared first; a parameter skipped below
        // because its field is null then goes in as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indices are one-based, each the property ordinal plus one: id 1, message 2,
            // showAfterUpdate 3, navigationItemId 4.
            stmt.bindLong(1, id);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(2, message);
        }
 
        Integer showAfterUpdate = entity.getShowAfterUpdate();
        if (showAfterUpdate != null) {
            stmt.bindLong(3, showAfterUpdate);
        }
 
        Long navigationItemId = entity.getNavigationItemId();
        if (navigationItemId != null) {
            stmt.bindLong(4, navigationItemId);
        }
    }

    /**
     * Same binding for the plain Android statement type; both overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AppStartDialog entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(2, message);
        }
 
        Integer showAfterUpdate = entity.getShowAfterUpdate();
        if (showAfterUpdate != null) {
            stmt.bindLong(3, showAfterUpdate);
        }
 
        Long navigationItemId = entity.getNavigationItemId();
        if (navigationItemId != null) {
            stmt.bindLong(4, navigationItemId);
        }
    }

    @Override
    protected final void attachEntity(AppStartDialog entity) {
        super.attachEntity(entity);
        // After the base class registers the entity, this gives it the session it uses to resolve
        // relations.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AppStartDialog readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin: 0 for a plain query, nonzero when they
        // follow other columns in a joined row.
        AppStartDialog entity = new AppStartDialog( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // message
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // showAfterUpdate
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // navigationItemId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AppStartDialog entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessage(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShowAfterUpdate(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setNavigationItemId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AppStartDialog entity, long rowId) {
        // The new row id is the new _id, so rowId 7 sets id to 7 and returns 7 as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AppStartDialog entity) {
        // Tolerates a null entity, whereas hasKey dereferences its argument and so needs a
        // non-null one.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppStartDialog entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * SELECT prefix for the NAVIGATION_ITEM join, built on first use and then reused.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getNavigationItemDao().getAllColumns());
            builder.append(" FROM APP_START_DIALOG T");
            // LEFT JOIN keeps dialogs whose NAVIGATION_ITEM_ID is NULL or matches no row; their T0
            // columns then come back NULL.
            builder.append(" LEFT JOIN NAVIGATION_ITEM T0 ON T.\"NAVIGATION_ITEM_ID\"=T0.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected AppStartDialog loadCurrentDeep(Cursor cursor, boolean lock) {
        AppStartDialog entity = loadCurrent(cursor, 0, lock);
        // Joined columns start after this entity's four, so the navigation item _id sits at cursor
        // index 4.
        int offset = getAllColumns().length;

        NavigationItem navigationItem = loadCurrentOther(daoSession.getNavigationItemDao(), cursor, offset);
        entity.setNavigationItem(navigationItem);

        return entity;    
    }

    public AppStartDialog loadDeep(Long key) {
        // Deep lookup by key supports only a single-column primary key; a null key returns null
        // without querying.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // rawQuery takes string arguments, so key 12 is bound as "12" to the ? placeholder.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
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
    
    /** Reads all available rows from the given cursor and returns a list of new AppStartDialog objects. */
    public List<AppStartDialog> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<AppStartDialog> list = new ArrayList<AppStartDialog>(count);
        
        if (cursor.moveToFirst()) {
            // The scope is locked once for the whole batch with room reserved for count entries,
            // which is why rows load with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }

            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps the scope usable if reading a row throws; an empty
                // cursor never locks it.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<AppStartDialog> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<AppStartDialog> queryDeep(String where, String... selectionArg) {
        // where is appended after the prefix's trailing space, so it must supply its own keyword,
        // e.g. "WHERE T._id > ?", with selectionArg filling placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
