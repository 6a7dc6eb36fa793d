/*
 * Maps CategoryItem objects to the six-column CATEGORY_ITEM table for the greenDAO AbstractDao
 * base class, which calls the bind, read and key methods here during inserts, updates and loads.
 * Items form a tree through PARENTCATEGORYITEMID, holding the _id of another row in the same
 * table. CategoryItem.getItems fetches children through a cached, parameterized query sorted by
 * SORTID. Deep loading self-joins each row to its parent in one query. It reads the child columns
 * first and the parent columns right after them, then attaches the parent with
 * setParentcategoryitem. This relies on the session from the second constructor.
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
 * DAO for table "CATEGORY_ITEM".
*/
public class CategoryItemDao extends AbstractDao<CategoryItem, Long> {

    public static final String TABLENAME = "CATEGORY_ITEM";

    /**
     * Properties of entity CategoryItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 match the CREATE TABLE order and the cursor offsets in both readEntity
         * methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Color = new Property(2, String.class, "color", false, "COLOR");
        public final static Property Image = new Property(3, String.class, "image", false, "IMAGE");
        public final static Property Sortid = new Property(4, Integer.class, "sortid", false, "SORTID");
        public final static Property Parentcategoryitemid = new Property(5, Long.class, "parentcategoryitemid", false, "PARENTCATEGORYITEMID");
    }

    /**
     * Used by attachEntity and the deep-loading methods; null when the one-argument constructor is
     * used.
     */
    private DaoSession daoSession;

    public CategoryItemDao(DaoConfig config) {
        super(config);
    }
    
    public CategoryItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PARENTCATEGORYITEMID holds another row's _id without a declared foreign key, so the
        // table itself does not check it.
        db.execSQL("CREATE TABLE " + constraint + "\"CATEGORY_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"COLOR\" TEXT," + // 2: color
                "\"IMAGE\" TEXT," + // 3: image
                "\"SORTID\" INTEGER," + // 4: sortid
                "\"PARENTCATEGORYITEMID\" INTEGER);"); // 5: parentcategoryitemid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATEGORY_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CategoryItem entity) {
        // Clearing first makes every field skipped for being null bind as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(3, color);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
 
        Integer sortid = entity.getSortid();
        if (sortid != null) {
            // Bind index is ordinal plus one, so sortid goes to 5 and the parent id to 6.
            stmt.bindLong(5, sortid);
        }
 
        Long parentcategoryitemid = entity.getParentcategoryitemid();
        if (parentcategoryitemid != null) {
            stmt.bindLong(6, parentcategoryitemid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CategoryItem entity) {
        // Same binding for the plain Android statement type; both overloads must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(3, color);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
 
        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(5, sortid);
        }
 
        Long parentcategoryitemid = entity.getParentcategoryitemid();
        if (parentcategoryitemid != null) {
            stmt.bindLong(6, parentcategoryitemid);
        }
    }

    @Override
    protected final void attachEntity(CategoryItem entity) {
        super.attachEntity(entity);
        // Gives the entity the session that getParentcategoryitem and getItems need, or they throw
        // DaoException.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CategoryItem readEntity(Cursor cursor, int offset) {
        // Every column is null-checked, so a NULL SORTID stays null, which compareTo then orders
        // last.
        CategoryItem entity = new CategoryItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // color
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // image
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // sortid
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // parentcategoryitemid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CategoryItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setColor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSortid(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setParentcategoryitemid(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CategoryItem entity, long rowId) {
        // The row id becomes the new _id, e.g. rowId 9 sets id 9 and returns it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CategoryItem entity) {
        // Tolerates a null entity; hasKey below does not.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CategoryItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "items" to-many relationship of CategoryItem. */
    public List<CategoryItem> _queryCategoryItem_Items(Long parentcategoryitemid) {
        // Locking the DAO makes the shared query template be built only once when several threads
        // resolve children together.
        synchronized (this) {
            if (categoryItem_ItemsQuery == null) {
                QueryBuilder<CategoryItem> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real parent id is set on each call.
                queryBuilder.where(Properties.Parentcategoryitemid.eq(null));
                // Children come back in ascending SORTID, the same direction as
                // CategoryItem.compareTo for non-null values.
                queryBuilder.orderRaw("T.'SORTID' ASC");
                categoryItem_ItemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter does
        // not disturb other threads.
        Query<CategoryItem> query = categoryItem_ItemsQuery.forCurrentThread();
        query.setParameter(0, parentcategoryitemid);
        return query.list();
    }

    /**
     * Template for the children query, built lazily in the synchronized block above.
     */
    private Query<CategoryItem> categoryItem_ItemsQuery;

    /**
     * Cached SELECT prefix for the self-join, built on first call.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // The parent columns come from the same DAO under alias T0 and follow the T columns.
            SqlUtils.appendColumns(builder, "T0", daoSession.getCategoryItemDao().getAllColumns());
            builder.append(" FROM CATEGORY_ITEM T");
            // Alias T is the item, T0 its parent; root items with NULL PARENTCATEGORYITEMID still
            // appear, with NULL T0 columns.
            builder.append(" LEFT JOIN CATEGORY_ITEM T0 ON T.\"PARENTCATEGORYITEMID\"=T0.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected CategoryItem loadCurrentDeep(Cursor cursor, boolean lock) {
        CategoryItem entity = loadCurrent(cursor, 0, lock);
        // With six columns per item, the parent's _id sits at cursor index 6 and its SORTID at 10.
        int offset = getAllColumns().length;

        // The join covers one level, so the parent's own parent is not in this row.
        CategoryItem parentcategoryitem = loadCurrentOther(daoSession.getCategoryItemDao(), cursor, offset);
        // Overwrites parentcategoryitemid with the loaded parent's id, or null, and marks it
        // resolved so getParentcategoryitem skips its query.
        entity.setParentcategoryitem(parentcategoryitem);

        return entity;    
    }

    public CategoryItem loadDeep(Long key) {
        // Requires a single-column primary key; a null key returns null without a query.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is bound as text, e.g. 5 becomes "5", because rawQuery takes strings.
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
    
    /** Reads all available rows from the given cursor and returns a list of new CategoryItem objects. */
    public List<CategoryItem> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<CategoryItem> list = new ArrayList<CategoryItem>(count);
        
        if (cursor.moveToFirst()) {
            // Locking once for the batch, with room reserved for count entries, is why each row
            // loads with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }

            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocked in finally so a failing row leaves the scope usable; an empty cursor
                // never locks it.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Owns the cursor it is given and closes it even when reading fails.
     */
    protected List<CategoryItem> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<CategoryItem> queryDeep(String where, String... selectionArg) {
        // where is appended after the prefix's trailing space, e.g. "WHERE T.SORTID > ?", with
        // selectionArg filling the placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
