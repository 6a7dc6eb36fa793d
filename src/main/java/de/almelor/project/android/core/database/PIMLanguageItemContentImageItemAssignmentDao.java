/*
 * Maps the assignment entity to its SQLite table for greenDAO. It creates and drops the table,
 * binds entity fields to statement parameters and reads cursor rows back into entities. The column
 * order in Properties (id, pimlanguageitemid, mediaitemid) is shared by createTable, bind indexes
 * 1 to 3 and cursor offsets 0 to 2, so these must change together. It also answers the language
 * item's lazy contentimageassignments lookup through a cached query. Its deep loads join each row
 * with its MediaItem in one SELECT, which fills the to-one relation without a second query.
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
 * DAO for table "PIMLANGUAGE_ITEM_CONTENT_IMAGE_ITEM_ASSIGNMENT".
*/
public class PIMLanguageItemContentImageItemAssignmentDao extends AbstractDao<PIMLanguageItemContentImageItemAssignment, Long> {

    public static final String TABLENAME = "PIMLANGUAGE_ITEM_CONTENT_IMAGE_ITEM_ASSIGNMENT";

    /**
     * Properties of entity PIMLanguageItemContentImageItemAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal used as the cursor offset; true marks the primary key,
         * stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Pimlanguageitemid = new Property(1, Long.class, "pimlanguageitemid", false, "PIMLANGUAGEITEMID");
        public final static Property Mediaitemid = new Property(2, Long.class, "mediaitemid", false, "MEDIAITEMID");
    }

    /**
     * Stays null with the config-only constructor. attachEntity then gives entities a null
     * session, and the deep methods call daoSession.getMediaItemDao(), so they need it set.
     */
    private DaoSession daoSession;

    public PIMLanguageItemContentImageItemAssignmentDao(DaoConfig config) {
        super(config);
    }
    
    public PIMLanguageItemContentImageItemAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid, which is why
        // updateKeyAfterInsert can copy the inserted row id into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"PIMLANGUAGE_ITEM_CONTENT_IMAGE_ITEM_ASSIGNMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PIMLANGUAGEITEMID\" INTEGER," + // 1: pimlanguageitemid
                "\"MEDIAITEMID\" INTEGER);"); // 2: mediaitemid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PIMLANGUAGE_ITEM_CONTENT_IMAGE_ITEM_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PIMLanguageItemContentImageItemAssignment entity) {
        // Statements are reused and null fields are skipped rather than bound. Clearing first
        // makes a skipped parameter read as NULL instead of keeping the value left by the previous
        // entity.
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
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PIMLanguageItemContentImageItemAssignment entity) {
        // Same binding for the platform SQLiteStatement; its indexes must match the
        // DatabaseStatement version.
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
    }

    @Override
    protected final void attachEntity(PIMLanguageItemContentImageItemAssignment entity) {
        super.attachEntity(entity);
        // Once the base class has registered the entity, the session lets its lazy getter and
        // delete, refresh and update reach the database.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row: 0 for plain queries, and larger
        // when several tables share one row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PIMLanguageItemContentImageItemAssignment readEntity(Cursor cursor, int offset) {
        PIMLanguageItemContentImageItemAssignment entity = new PIMLanguageItemContentImageItemAssignment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // pimlanguageitemid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // mediaitemid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PIMLanguageItemContentImageItemAssignment entity, int offset) {
        // Overwrites an existing instance in place instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPimlanguageitemid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMediaitemid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PIMLanguageItemContentImageItemAssignment entity, long rowId) {
        // Receives the row id SQLite assigned, so an entity inserted with a null id gets its key
        // here.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PIMLanguageItemContentImageItemAssignment entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PIMLanguageItemContentImageItemAssignment entity) {
        // A null id means the entity has no key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "contentimageassignments" to-many relationship of PIMLanguageItem. */
    public List<PIMLanguageItemContentImageItemAssignment> _queryPIMLanguageItem_Contentimageassignments(Long pimlanguageitemid) {
        synchronized (this) {
            // The query is built once under the DAO lock, with a null placeholder.
            // forCurrentThread gives each thread its own copy, so setting parameter 0 does not
            // race with other callers.
            if (pIMLanguageItem_ContentimageassignmentsQuery == null) {
                QueryBuilder<PIMLanguageItemContentImageItemAssignment> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Pimlanguageitemid.eq(null));
                pIMLanguageItem_ContentimageassignmentsQuery = queryBuilder.build();
            }
        }
        Query<PIMLanguageItemContentImageItemAssignment> query = pIMLanguageItem_ContentimageassignmentsQuery.forCurrentThread();
        query.setParameter(0, pimlanguageitemid);
        // Each call runs a fresh query; the caching is done by
        // PIMLanguageItem.getContentimageassignments.
        return query.list();
    }

    private Query<PIMLanguageItemContentImageItemAssignment> pIMLanguageItem_ContentimageassignmentsQuery;

    private String selectDeep;

    protected String getSelectDeep() {
        // Built once and cached. It lists this table's columns under alias T, then the MediaItem
        // columns under T0, and ends with a space so a WHERE clause can be appended directly.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getMediaItemDao().getAllColumns());
            builder.append(" FROM PIMLANGUAGE_ITEM_CONTENT_IMAGE_ITEM_ASSIGNMENT T");
            // LEFT JOIN keeps assignments whose media row is missing or whose MEDIAITEMID is NULL;
            // their T0 columns come back NULL.
            builder.append(" LEFT JOIN MEDIA_ITEM T0 ON T.\"MEDIAITEMID\"=T0.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected PIMLanguageItemContentImageItemAssignment loadCurrentDeep(Cursor cursor, boolean lock) {
        PIMLanguageItemContentImageItemAssignment entity = loadCurrent(cursor, 0, lock);
        // MediaItem columns begin right after this table's own: with its 3 columns they start at
        // offset 3, matching the T-then-T0 order of getSelectDeep.
        int offset = getAllColumns().length;

        MediaItem contentmediaitem = loadCurrentOther(daoSession.getMediaItemDao(), cursor, offset);
        // The setter also sets mediaitemid and the resolved key from the loaded item, so a later
        // getContentmediaitem needs no query.
        entity.setContentmediaitem(contentmediaitem);

        return entity;    
    }

    public PIMLanguageItemContentImageItemAssignment loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The single primary-key placeholder added above is bound to the key passed as text.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load does not already hold the identity scope lock,
            // unlike loadAllDeepFromCursor.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new PIMLanguageItemContentImageItemAssignment objects. */
    public List<PIMLanguageItemContentImageItemAssignment> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<PIMLanguageItemContentImageItemAssignment> list = new ArrayList<PIMLanguageItemContentImageItemAssignment>(count);
        
        // An empty cursor skips the loop and returns the empty list.
        if (cursor.moveToFirst()) {
            // The scope is locked once for all rows, with room reserved for count entries, so each
            // row loads with lock false. The finally block releases the lock even if a row fails.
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
    
    protected List<PIMLanguageItemContentImageItemAssignment> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<PIMLanguageItemContentImageItemAssignment> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the deep SELECT, so it must begin with its own clause
        // keyword and name columns through the T and T0 aliases. The cursor is closed by
        // loadDeepAllAndCloseCursor.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
