/*
 * Maps FormContentItem objects to and from the FORM_CONTENT_ITEM SQLite table for greenDAO's
 * AbstractDao, which drives inserts, updates and loads through the overrides here. The Properties
 * ordinals 0 to 15 fix the column order: createTable declares the columns in that order,
 * bindValues writes them to statement slots one higher, and readEntity reads them at the cursor
 * offset plus the ordinal. Loaded entities receive the shared DaoSession so their own operations
 * and relations can reach the database. Deep loading builds one SELECT that left-joins the parent
 * item and two USER_ITEM rows, then splits each cursor row into four objects by column offset.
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
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "FORM_CONTENT_ITEM".
*/
public class FormContentItemDao extends AbstractDao<FormContentItem, Long> {

    public static final String TABLENAME = "FORM_CONTENT_ITEM";

    /**
     * Properties of entity FormContentItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name.
         * Only _id is the key; Id is an ordinary column. Any new column must keep the same ordinal
         * here, in createTable, in both bindValues and in both readEntity.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property Identifier = new Property(2, String.class, "identifier", false, "IDENTIFIER");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property Timestamp = new Property(5, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Creationtime = new Property(6, Long.class, "creationtime", false, "CREATIONTIME");
        public final static Property Mailsendtimestamp = new Property(7, Long.class, "mailsendtimestamp", false, "MAILSENDTIMESTAMP");
        public final static Property Readonly = new Property(8, Integer.class, "readonly", false, "READONLY");
        public final static Property Ocrdone = new Property(9, Integer.class, "ocrdone", false, "OCRDONE");
        public final static Property Status = new Property(10, Integer.class, "status", false, "STATUS");
        public final static Property Disabledcontentkeys = new Property(11, String.class, "disabledcontentkeys", false, "DISABLEDCONTENTKEYS");
        public final static Property Parentid = new Property(12, Long.class, "parentid", false, "PARENTID");
        public final static Property Formitemid = new Property(13, Long.class, "formitemid", false, "FORMITEMID");
        public final static Property Userid = new Property(14, Long.class, "userid", false, "USERID");
        public final static Property Assignedfromuserid = new Property(15, Long.class, "assignedfromuserid", false, "ASSIGNEDFROMUSERID");
    }

    /**
     * Reaches the other DAOs during deep loading and is handed to every attached entity. It stays
     * null when the one-argument constructor is used.
     */
    private DaoSession daoSession;

    public FormContentItemDao(DaoConfig config) {
        super(config);
    }
    
    public FormContentItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a repeated
        // call on an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because "_id" is declared INTEGER PRIMARY KEY, it aliases SQLite's rowid, which is why
        // updateKeyAfterInsert can use the insert row id as the key.
        db.execSQL("CREATE TABLE " + constraint + "\"FORM_CONTENT_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"ID\" INTEGER," + // 1: id
                "\"IDENTIFIER\" TEXT," + // 2: identifier
                "\"TITLE\" TEXT," + // 3: title
                "\"URL\" TEXT," + // 4: url
                "\"TIMESTAMP\" INTEGER," + // 5: timestamp
                "\"CREATIONTIME\" INTEGER," + // 6: creationtime
                "\"MAILSENDTIMESTAMP\" INTEGER," + // 7: mailsendtimestamp
                "\"READONLY\" INTEGER," + // 8: readonly
                "\"OCRDONE\" INTEGER," + // 9: ocrdone
                "\"STATUS\" INTEGER," + // 10: status
                "\"DISABLEDCONTENTKEYS\" TEXT," + // 11: disabledcontentkeys
                "\"PARENTID\" INTEGER," + // 12: parentid
                "\"FORMITEMID\" INTEGER," + // 13: formitemid
                "\"USERID\" INTEGER," + // 14: userid
                "\"ASSIGNEDFROMUSERID\" INTEGER);"); // 15: assignedfromuserid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FORM_CONTENT_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FormContentItem entity) {
        // The statement is reused between entities. Clearing it first means a null field, whose
        // bind is skipped below, goes in as SQL NULL and not as the previous entity's value.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            // Slots are one-based, so ordinal 0 goes to slot 1 and ordinal 15 to slot 16. A null
            // _id leaves slot 1 NULL, and SQLite then assigns a fresh rowid on insert.
            stmt.bindLong(1, _id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(3, identifier);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(6, timestamp);
        }
 
        Long creationtime = entity.getCreationtime();
        if (creationtime != null) {
            stmt.bindLong(7, creationtime);
        }
 
        Long mailsendtimestamp = entity.getMailsendtimestamp();
        if (mailsendtimestamp != null) {
            stmt.bindLong(8, mailsendtimestamp);
        }
 
        Integer readonly = entity.getReadonly();
        if (readonly != null) {
            // Integer fields are bound through bindLong because the statement has no int binder,
            // and int widens to long without loss.
            stmt.bindLong(9, readonly);
        }
 
        Integer ocrdone = entity.getOcrdone();
        if (ocrdone != null) {
            stmt.bindLong(10, ocrdone);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(11, status);
        }
 
        String disabledcontentkeys = entity.getDisabledcontentkeys();
        if (disabledcontentkeys != null) {
            stmt.bindString(12, disabledcontentkeys);
        }
 
        Long parentid = entity.getParentid();
        if (parentid != null) {
            stmt.bindLong(13, parentid);
        }
 
        Long formitemid = entity.getFormitemid();
        if (formitemid != null) {
            stmt.bindLong(14, formitemid);
        }
 
        Long userid = entity.getUserid();
        if (userid != null) {
            stmt.bindLong(15, userid);
        }
 
        Long assignedfromuserid = entity.getAssignedfromuserid();
        if (assignedfromuserid != null) {
            stmt.bindLong(16, assignedfromuserid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FormContentItem entity) {
        // Same binding as the DatabaseStatement overload, but for Android's own statement type.
        // Both must bind the same slots in the same order.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(3, identifier);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(6, timestamp);
        }
 
        Long creationtime = entity.getCreationtime();
        if (creationtime != null) {
            stmt.bindLong(7, creationtime);
        }
 
        Long mailsendtimestamp = entity.getMailsendtimestamp();
        if (mailsendtimestamp != null) {
            stmt.bindLong(8, mailsendtimestamp);
        }
 
        Integer readonly = entity.getReadonly();
        if (readonly != null) {
            stmt.bindLong(9, readonly);
        }
 
        Integer ocrdone = entity.getOcrdone();
        if (ocrdone != null) {
            stmt.bindLong(10, ocrdone);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(11, status);
        }
 
        String disabledcontentkeys = entity.getDisabledcontentkeys();
        if (disabledcontentkeys != null) {
            stmt.bindString(12, disabledcontentkeys);
        }
 
        Long parentid = entity.getParentid();
        if (parentid != null) {
            stmt.bindLong(13, parentid);
        }
 
        Long formitemid = entity.getFormitemid();
        if (formitemid != null) {
            stmt.bindLong(14, formitemid);
        }
 
        Long userid = entity.getUserid();
        if (userid != null) {
            stmt.bindLong(15, userid);
        }
 
        Long assignedfromuserid = entity.getAssignedfromuserid();
        if (assignedfromuserid != null) {
            stmt.bindLong(16, assignedfromuserid);
        }
    }

    @Override
    protected final void attachEntity(FormContentItem entity) {
        super.attachEntity(entity);
        // Passes the session to the entity so its delete, refresh and update can reach this DAO.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's block of columns starts. It is 0 for a plain query and
        // larger when the entity is one block of a joined row, as in loadCurrentDeep.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FormContentItem readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull so that a NULL stays null in the entity instead of
        // becoming a default number.
        FormContentItem entity = new FormContentItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // identifier
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // timestamp
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // creationtime
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // mailsendtimestamp
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // readonly
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // ocrdone
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // status
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // disabledcontentkeys
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // parentid
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // formitemid
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // userid
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15) // assignedfromuserid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FormContentItem entity, int offset) {
        // Fills an existing instance in place, so every holder of that object sees the row's
        // current values. Relation fields are not among the columns and are left as they are.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setIdentifier(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTimestamp(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreationtime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setMailsendtimestamp(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setReadonly(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setOcrdone(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setStatus(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setDisabledcontentkeys(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setParentid(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setFormitemid(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setUserid(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setAssignedfromuserid(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FormContentItem entity, long rowId) {
        // Since _id aliases the rowid, the row id returned by the insert is the key. For example,
        // an insert that returns row 42 sets _id to 42.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FormContentItem entity) {
        // A null entity has no key, so the result is null.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FormContentItem entity) {
        // An entity whose _id is still null counts as having no key.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update and refresh entities of this type in place.
        return true;
    }
    
    /** Internal query to resolve the "childformcontentitems" to-many relationship of FormContentItem. */
    public List<FormContentItem> _queryFormContentItem_Childformcontentitems(Long parentid) {
        // The query is built lazily under the DAO's lock, so concurrent first calls build it only
        // once. The eq(null) creates placeholder parameter 0, which each call then fills.
        synchronized (this) {
            if (formContentItem_ChildformcontentitemsQuery == null) {
                QueryBuilder<FormContentItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Parentid.eq(null));
                formContentItem_ChildformcontentitemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy that belongs to this thread, so setParameter does not
        // disturb the same query running on another thread.
        Query<FormContentItem> query = formContentItem_ChildformcontentitemsQuery.forCurrentThread();
        query.setParameter(0, parentid);
        // For example, parentid 7 returns every row whose PARENTID is 7, or an empty list if there
        // are none.
        return query.list();
    }

    /**
     * Shared by all threads, built on first use inside the synchronized block above, and reused
     * afterwards.
     */
    private Query<FormContentItem> formContentItem_ChildformcontentitemsQuery;
    
    /** Internal query to resolve the "formContentItems" to-many relationship of FormItem. */
    public List<FormContentItem> _queryFormItem_FormContentItems(Long formitemid) {
        // Same lazy, placeholder-based pattern as above, keyed on FORMITEMID.
        synchronized (this) {
            if (formItem_FormContentItemsQuery == null) {
                QueryBuilder<FormContentItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Formitemid.eq(null));
                formItem_FormContentItemsQuery = queryBuilder.build();
            }
        }
        Query<FormContentItem> query = formItem_FormContentItemsQuery.forCurrentThread();
        query.setParameter(0, formitemid);
        return query.list();
    }

    private Query<FormContentItem> formItem_FormContentItemsQuery;

    /**
     * Caches the SELECT prefix the first time getSelectDeep is called, so it is built only once.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Column blocks are appended in the order T, T0, T1, T2. loadCurrentDeep reads them
            // back in this exact order, so the two must change together.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getFormContentItemDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getUserItemDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getUserItemDao().getAllColumns());
            // LEFT JOINs keep the item's row even when there is no matching parent or user; those
            // blocks then come back as all NULL.
            builder.append(" FROM FORM_CONTENT_ITEM T");
            builder.append(" LEFT JOIN FORM_CONTENT_ITEM T0 ON T.\"PARENTID\"=T0.\"_id\"");
            // T1 joins on ASSIGNEDFROMUSERID and T2 joins on USERID. This matches the second and
            // third related blocks that loadCurrentDeep assigns.
            builder.append(" LEFT JOIN USER_ITEM T1 ON T.\"ASSIGNEDFROMUSERID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN USER_ITEM T2 ON T.\"USERID\"=T2.\"_id\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected FormContentItem loadCurrentDeep(Cursor cursor, boolean lock) {
        // Loads the main entity from column 0. Passing the lock flag through lets a single-row
        // load lock the identity scope itself.
        FormContentItem entity = loadCurrent(cursor, 0, lock);
        // The offset advances by each block's column count. This table has 16 columns, so the
        // parent block starts at column 16, the first user block at 32, and the second user block
        // at 32 plus UserItem's column count.
        int offset = getAllColumns().length;

        // When the LEFT JOIN finds no parent, this block's key is NULL and the related object
        // comes back null.
        FormContentItem parentformcontentitem = loadCurrentOther(daoSession.getFormContentItemDao(), cursor, offset);
        entity.setParentformcontentitem(parentformcontentitem);
        offset += daoSession.getFormContentItemDao().getAllColumns().length;

        UserItem assignedFromUserItemId = loadCurrentOther(daoSession.getUserItemDao(), cursor, offset);
        entity.setAssignedFromUserItemId(assignedFromUserItemId);
        offset += daoSession.getUserItemDao().getAllColumns().length;

        UserItem userItemId = loadCurrentOther(daoSession.getUserItemDao(), cursor, offset);
        entity.setUserItemId(userItemId);

        return entity;    
    }

    public FormContentItem loadDeep(Long key) {
        // Fails unless the entity has exactly one primary-key column, here _id.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."_id"=?, so the key is passed as the only argument.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null, and more than one row throws. In both cases the finally block
            // closes the cursor.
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
    
    /** Reads all available rows from the given cursor and returns a list of new FormContentItem objects. */
    public List<FormContentItem> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized to the row count up front.
        int count = cursor.getCount();
        List<FormContentItem> list = new ArrayList<FormContentItem>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and reserves room for count
            // entries. That is why each row is then loaded with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }

            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks even if a row fails to load, so the scope is not left locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // An empty cursor yields an empty list and takes no lock.
        return list;
    }
    
    protected List<FormContentItem> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Closes the cursor whether loading succeeds or throws.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<FormContentItem> queryDeep(String where, String... selectionArg) {
        // The where string is appended as given after the joins, so it needs its own keyword and
        // the table aliases, for example "WHERE T.\"STATUS\"=?" with the argument "1". The
        // arguments fill the ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
