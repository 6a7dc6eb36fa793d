/*
 * Maps NavigationUserAssignment objects to rows of a six-column SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. The two bindValues overloads write an
 * entity into statement parameters 1 to 6, and readKey and the two readEntity overloads rebuild it
 * from cursor columns starting at a given offset. Every one of these methods works by position
 * only, so the column order in Properties, in the CREATE statement, in the bind indexes and in the
 * cursor offsets must stay identical. Two lazily built, cached queries return all rows whose
 * NAVIGATIONITEMID or NAVIGATIONUSERITEMID equals a given value.
 */
package de.almelor.project.android.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "NAVIGATION_USER_ASSIGNMENT".
*/
public class NavigationUserAssignmentDao extends AbstractDao<NavigationUserAssignment, Long> {

    /**
     * Must stay equal to the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "NAVIGATION_USER_ASSIGNMENT";

    /**
     * Properties of entity NavigationUserAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * A Property's first argument is its ordinal, which equals the cursor offset read in
         * readEntity and is one less than the parameter index used in bindValues. Id is the only
         * primary key and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Timestamp = new Property(1, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Disabledetails = new Property(2, Integer.class, "disabledetails", false, "DISABLEDETAILS");
        public final static Property Navigationuserinfo = new Property(3, String.class, "navigationuserinfo", false, "NAVIGATIONUSERINFO");
        public final static Property Navigationitemid = new Property(4, Long.class, "navigationitemid", false, "NAVIGATIONITEMID");
        public final static Property Navigationuseritemid = new Property(5, Long.class, "navigationuseritemid", false, "NAVIGATIONUSERITEMID");
    }

    /**
     * Query templates built on first use by the two relationship methods and reused afterwards;
     * their creation is guarded by synchronized(this).
     */
    private Query<NavigationUserAssignment> navigationItem_UserassignmentQuery;
    private Query<NavigationUserAssignment> userItem_NavigationassignmentQuery;

    public NavigationUserAssignmentDao(DaoConfig config) {
        super(config);
    }
    
    public NavigationUserAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, calling this on a database that already has the table does nothing
        // instead of raising an SQL error. _id is declared INTEGER PRIMARY KEY, so SQLite treats
        // it as the row id.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NAVIGATION_USER_ASSIGNMENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TIMESTAMP\" INTEGER," + // 1: timestamp
                "\"DISABLEDETAILS\" INTEGER," + // 2: disabledetails
                "\"NAVIGATIONUSERINFO\" TEXT," + // 3: navigationuserinfo
                "\"NAVIGATIONITEMID\" INTEGER," + // 4: navigationitemid
                "\"NAVIGATIONUSERITEMID\" INTEGER);"); // 5: navigationuseritemid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NAVIGATION_USER_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NavigationUserAssignment entity) {
        // The statement is reused, so it is cleared first. Any field skipped below for being null
        // stays unbound, and SQLite reads an unbound parameter as NULL, so no value from the
        // previous entity leaks into this row.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, which lets SQLite assign a new row id on insert;
        // updateKeyAfterInsert then copies that id back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(2, timestamp);
        }
 
        // The Integer is widened to long for bindLong; readEntity reads it back with getInt.
        Integer disabledetails = entity.getDisabledetails();
        if (disabledetails != null) {
            stmt.bindLong(3, disabledetails);
        }
 
        String navigationuserinfo = entity.getNavigationuserinfo();
        if (navigationuserinfo != null) {
            stmt.bindString(4, navigationuserinfo);
        }
 
        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(5, navigationitemid);
        }
 
        Long navigationuseritemid = entity.getNavigationuseritemid();
        if (navigationuseritemid != null) {
            stmt.bindLong(6, navigationuseritemid);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, but on a raw Android SQLiteStatement;
     * the two must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NavigationUserAssignment entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(2, timestamp);
        }
 
        Integer disabledetails = entity.getDisabledetails();
        if (disabledetails != null) {
            stmt.bindLong(3, disabledetails);
        }
 
        String navigationuserinfo = entity.getNavigationuserinfo();
        if (navigationuserinfo != null) {
            stmt.bindString(4, navigationuserinfo);
        }
 
        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(5, navigationitemid);
        }
 
        Long navigationuseritemid = entity.getNavigationuseritemid();
        if (navigationuseritemid != null) {
            stmt.bindLong(6, navigationuseritemid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row slice that begins at offset, and a NULL there
        // gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NavigationUserAssignment readEntity(Cursor cursor, int offset) {
        // Each isNull check keeps an SQL NULL as a Java null instead of reading a primitive value.
        // Arguments are passed in column order, offset+0 through offset+5.
        NavigationUserAssignment entity = new NavigationUserAssignment(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // timestamp
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // disabledetails
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // navigationuserinfo
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // navigationitemid
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // navigationuseritemid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NavigationUserAssignment entity, int offset) {
        // Refills an existing entity in place with the same offsets and null handling. For
        // example, with offset 3 the id comes from column 3 and navigationuseritemid from column
        // 8.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimestamp(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDisabledetails(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setNavigationuserinfo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNavigationitemid(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setNavigationuseritemid(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NavigationUserAssignment entity, long rowId) {
        // rowId is the id SQLite assigned on insert; storing it makes hasKey true for this entity
        // from then on.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NavigationUserAssignment entity) {
        // Returns null both for a null entity and for one that has no id yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NavigationUserAssignment entity) {
        // Unlike getKey, this calls getId directly and so expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "navigationItem_Userassignment" to-many relationship. */
    public List<NavigationUserAssignment> _queryNavigationItem_Userassignment(Long navigationitemid) {
        // Only the one-time build is synchronized; later calls go straight to the cached template.
        synchronized (this) {
            if (navigationItem_UserassignmentQuery == null) {
                QueryBuilder<NavigationUserAssignment> queryBuilder = queryBuilder();
                // eq(null) only reserves the single placeholder, parameter 0; its real value is
                // set on each call below.
                queryBuilder.where(Properties.Navigationitemid.eq(null));
                navigationItem_UserassignmentQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a query instance for the calling thread, so setting its parameter
        // does not disturb the same query on another thread.
        Query<NavigationUserAssignment> query = navigationItem_UserassignmentQuery.forCurrentThread();
        // For navigationitemid 7, the list holds every row whose NAVIGATIONITEMID is 7, or is
        // empty if none match.
        query.setParameter(0, navigationitemid);
        return query.list();
    }

    /** Internal query to resolve the "userItem_Navigationassignment" to-many relationship. */
    public List<NavigationUserAssignment> _queryUserItem_Navigationassignment(Long navigationuseritemid) {
        // Same lazy build and per-thread reuse as above, filtering on NAVIGATIONUSERITEMID
        // instead.
        synchronized (this) {
            if (userItem_NavigationassignmentQuery == null) {
                QueryBuilder<NavigationUserAssignment> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Navigationuseritemid.eq(null));
                userItem_NavigationassignmentQuery = queryBuilder.build();
            }
        }
        Query<NavigationUserAssignment> query = userItem_NavigationassignmentQuery.forCurrentThread();
        query.setParameter(0, navigationuseritemid);
        return query.list();
    }

}
