/*
 * Maps PIMLanguageItemMediaItemAssignment objects to and from their table for the greenDAO
 * AbstractDao base class. The base class calls bindValues when writing, readKey and readEntity
 * when reading, and attachEntity to give each object its session. One column order is shared by
 * the Properties ordinals, the CREATE TABLE statement, the 1-based bind indexes and the cursor
 * offsets, so a column change must touch all four. The deep methods join MEDIA_ITEM in one SELECT
 * and set each assignment's media item from the same row. A cached, parameterised query returns
 * the assignments of one language item.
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
 * DAO for table "PIMLANGUAGE_ITEM_MEDIA_ITEM_ASSIGNMENT".
*/
public class PIMLanguageItemMediaItemAssignmentDao extends AbstractDao<PIMLanguageItemMediaItemAssignment, Long> {

    public static final String TABLENAME = "PIMLANGUAGE_ITEM_MEDIA_ITEM_ASSIGNMENT";

    /**
     * Properties of entity PIMLanguageItemMediaItemAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag marks _id as the key; each ordinal equals the cursor
         * offset used in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Pimlanguageitemid = new Property(1, Long.class, "pimlanguageitemid", false, "PIMLANGUAGEITEMID");
        public final static Property Mediaitemid = new Property(2, Long.class, "mediaitemid", false, "MEDIAITEMID");
        public final static Property Mediaitemtype = new Property(3, Integer.class, "mediaitemtype", false, "MEDIAITEMTYPE");
    }

    /**
     * Held here so attachEntity and the deep loaders can reach the session; it stays null when the
     * one-argument constructor is used.
     */
    private DaoSession daoSession;

    public PIMLanguageItemMediaItemAssignmentDao(DaoConfig config) {
        super(config);
    }
    
    public PIMLanguageItemMediaItemAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of causing an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the SQLite rowid alias, so an insert without an id gets a
        // new key, which updateKeyAfterInsert copies into the object.
        db.execSQL("CREATE TABLE " + constraint + "\"PIMLANGUAGE_ITEM_MEDIA_ITEM_ASSIGNMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PIMLANGUAGEITEMID\" INTEGER," + // 1: pimlanguageitemid
                "\"MEDIAITEMID\" INTEGER," + // 2: mediaitemid
                "\"MEDIAITEMTYPE\" INTEGER);"); // 3: mediaitemtype
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PIMLANGUAGE_ITEM_MEDIA_ITEM_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PIMLanguageItemMediaItemAssignment entity) {
        // The statement is reused across entities and null fields are skipped below, so clearing
        // first makes them bind as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long pimlanguageitemid = entity.getPimlanguageitemid();
        if (pimlanguageitemid != null) {
            stmt.bindLong(2, pimlanguageitemid);
        }
 
        Long mediaitemid = entity.getMediaitemid();
        if (mediaitemid != null) {
            stmt.bindLong(3, mediaitemid);
        }
 
        Integer mediaitemtype = entity.getMediaitemtype();
        if (mediaitemtype != null) {
            stmt.bindLong(4, mediaitemtype);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, here for the platform SQLiteStatement; the
     * two must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PIMLanguageItemMediaItemAssignment entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long pimlanguageitemid = entity.getPimlanguageitemid();
        if (pimlanguageitemid != null) {
            stmt.bindLong(2, pimlanguageitemid);
        }
 
        Long mediaitemid = entity.getMediaitemid();
        if (mediaitemid != null) {
            stmt.bindLong(3, mediaitemid);
        }
 
        Integer mediaitemtype = entity.getMediaitemtype();
        if (mediaitemtype != null) {
            stmt.bindLong(4, mediaitemtype);
        }
    }

    @Override
    protected final void attachEntity(PIMLanguageItemMediaItemAssignment entity) {
        super.attachEntity(entity);
        // Gives the entity its session so its lazy getMediaitem and its delete, refresh and update
        // calls can work.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets these readers start at any column of a wider row, as the deep join does;
        // offset + 0 is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PIMLanguageItemMediaItemAssignment readEntity(Cursor cursor, int offset) {
        // Each column is null-checked so that SQL NULL stays null in the object rather than being
        // read as a number.
        PIMLanguageItemMediaItemAssignment entity = new PIMLanguageItemMediaItemAssignment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // pimlanguageitemid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // mediaitemid
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // mediaitemtype
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PIMLanguageItemMediaItemAssignment entity, int offset) {
        // Overwrites an existing object in place, as a refresh needs, using the same offsets as
        // the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPimlanguageitemid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMediaitemid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setMediaitemtype(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PIMLanguageItemMediaItemAssignment entity, long rowId) {
        // Copies the rowid SQLite assigned into the object so later update, delete or refresh
        // calls address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PIMLanguageItemMediaItemAssignment entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PIMLanguageItemMediaItemAssignment entity) {
        // Unlike getKey, a null entity here ends in a NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "mediaassignments" to-many relationship of PIMLanguageItem. */
    public List<PIMLanguageItemMediaItemAssignment> _queryPIMLanguageItem_Mediaassignments(Long pimlanguageitemid) {
        // The query is built once and kept in a field; the lock stops two threads from building it
        // at the same time.
        synchronized (this) {
            if (pIMLanguageItem_MediaassignmentsQuery == null) {
                QueryBuilder<PIMLanguageItemMediaItemAssignment> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real id is set on each call.
                queryBuilder.where(Properties.Pimlanguageitemid.eq(null));
                pIMLanguageItem_MediaassignmentsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread hands each thread its own copy of the query, so setting the parameter
        // here does not clash with other threads.
        Query<PIMLanguageItemMediaItemAssignment> query = pIMLanguageItem_MediaassignmentsQuery.forCurrentThread();
        query.setParameter(0, pimlanguageitemid);
        // E.g. id 42 returns every row whose PIMLANGUAGEITEMID is 42, in no order set by the
        // query.
        return query.list();
    }

    private Query<PIMLanguageItemMediaItemAssignment> pIMLanguageItem_MediaassignmentsQuery;

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // The media item columns follow all the assignment columns, which is why
            // loadCurrentDeep starts reading them at getAllColumns().length.
            SqlUtils.appendColumns(builder, "T0", daoSession.getMediaItemDao().getAllColumns());
            builder.append(" FROM PIMLANGUAGE_ITEM_MEDIA_ITEM_ASSIGNMENT T");
            // LEFT JOIN keeps assignments that have no matching MEDIA_ITEM row; their media
            // columns come back as NULL.
            builder.append(" LEFT JOIN MEDIA_ITEM T0 ON T.\"MEDIAITEMID\"=T0.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected PIMLanguageItemMediaItemAssignment loadCurrentDeep(Cursor cursor, boolean lock) {
        PIMLanguageItemMediaItemAssignment entity = loadCurrent(cursor, 0, lock);
        // With four assignment columns, the media item starts at cursor index 4.
        int offset = getAllColumns().length;

        MediaItem mediaitem = loadCurrentOther(daoSession.getMediaItemDao(), cursor, offset);
        // setMediaitem also sets mediaitemid and the resolved key, so a later getMediaitem needs
        // no second load.
        entity.setMediaitem(mediaitem);

        return entity;    
    }

    public PIMLanguageItemMediaItemAssignment loadDeep(Long key) {
        // Deep loading by key supports only a single-column primary key.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality test with a ? placeholder, so the key travels as a bound argument
        // rather than inside the SQL text.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                // A second row for one key raises IllegalStateException instead of choosing one of
                // the rows.
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closed on every path, including the no-row return and thrown exceptions.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new PIMLanguageItemMediaItemAssignment objects. */
    public List<PIMLanguageItemMediaItemAssignment> loadAllDeepFromCursor(Cursor cursor) {
        // An empty cursor returns an empty list without touching the identity scope.
        int count = cursor.getCount();
        List<PIMLanguageItemMediaItemAssignment> list = new ArrayList<PIMLanguageItemMediaItemAssignment>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once for the whole batch and room for count entries is
                // reserved, which is why each row is read with lock false.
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
    
    protected List<PIMLanguageItemMediaItemAssignment> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<PIMLanguageItemMediaItemAssignment> queryDeep(String where, String... selectionArg) {
        // The where text is appended verbatim, so it must start with WHERE or another clause and
        // may use the aliases T and T0, e.g. queryDeep("WHERE T.\"MEDIAITEMTYPE\"=?", "1").
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
