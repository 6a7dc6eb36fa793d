/*
 * Maps UserItem objects to rows of the USER_ITEM table through greenDAO's AbstractDao. Properties
 * fixes each column's ordinal, and createTable lays the columns out in that order. The bindValues
 * overloads write an entity's fields to statement slots at ordinal plus one, and the readEntity
 * methods read them back from cursor positions at offset plus ordinal. A deep path joins each user
 * row to its default user group and its profile navigation item: getSelectDeep builds and caches
 * the joined SELECT, queryDeep and loadDeep run it, and loadCurrentDeep walks the cursor's column
 * blocks in the same order.
 */
package de.almelor.project.android.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.SqlUtils;

/** 
 * DAO for table "USER_ITEM".
*/
public class UserItemDao extends AbstractDao<UserItem, Long> {

    /**
     * The same name also appears literally inside the SQL strings below, so renaming the table
     * means changing those strings too.
     */
    public static final String TABLENAME = "USER_ITEM";

    /**
     * Properties of entity UserItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes the ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the cursor position readEntity uses (offset plus ordinal), and
         * ordinal plus one is the bind index in bindValues. Id is the only key and maps to column
         * _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Loginname = new Property(1, String.class, "loginname", false, "LOGINNAME");
        public final static Property Firstname = new Property(2, String.class, "firstname", false, "FIRSTNAME");
        public final static Property Lastname = new Property(3, String.class, "lastname", false, "LASTNAME");
        public final static Property Image = new Property(4, String.class, "image", false, "IMAGE");
        public final static Property Detailsurl = new Property(5, String.class, "detailsurl", false, "DETAILSURL");
        public final static Property Timestamp = new Property(6, Long.class, "timestamp", false, "TIMESTAMP");
        /**
         * These values are stored as INTEGER and read with getInt; a null field stays SQL NULL
         * rather than becoming 0.
         */
        public final static Property Isprequisite = new Property(7, Integer.class, "isprequisite", false, "ISPREQUISITE");
        public final static Property DisableMobileData = new Property(8, Integer.class, "disableMobileData", false, "DISABLE_MOBILE_DATA");
        public final static Property Autologouttime = new Property(9, Integer.class, "autologouttime", false, "AUTOLOGOUTTIME");
        public final static Property Requestpasswordonresume = new Property(10, Integer.class, "requestpasswordonresume", false, "REQUESTPASSWORDONRESUME");
        public final static Property Passwordexpirationdays = new Property(11, Integer.class, "passwordexpirationdays", false, "PASSWORDEXPIRATIONDAYS");
        /**
         * Defaultusergroupitemid and Profileid hold the ids that the deep query joins against
         * USER_GROUP_ITEM._id and NAVIGATION_ITEM._id respectively.
         */
        public final static Property Defaultusergroupitemid = new Property(12, Long.class, "defaultusergroupitemid", false, "DEFAULTUSERGROUPITEMID");
        public final static Property Profileid = new Property(13, Long.class, "profileid", false, "PROFILEID");
        public final static Property StaffNumber = new Property(14, String.class, "staffNumber", false, "STAFF_NUMBER");
        public final static Property ShortName = new Property(15, String.class, "shortName", false, "SHORT_NAME");
    }

    ;

    /**
     * Supplies the group and navigation DAOs for the deep loads and is handed to each attached
     * entity; only the two-argument constructor sets it.
     */
    private DaoSession daoSession;


    /**
     * Leaves daoSession null, so attachEntity hands null to entities, and the deep methods, which
     * dereference daoSession, need a DAO made with the other constructor.
     */
    public UserItemDao(DaoConfig config) {
        super(config);
    }

    public UserItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here matches the Properties ordinals. Declaring _id as INTEGER PRIMARY KEY
        // lets SQLite assign the row id when an insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LOGINNAME\" TEXT," + // 1: loginname
                "\"FIRSTNAME\" TEXT," + // 2: firstname
                "\"LASTNAME\" TEXT," + // 3: lastname
                "\"IMAGE\" TEXT," + // 4: image
                "\"DETAILSURL\" TEXT," + // 5: detailsurl
                "\"TIMESTAMP\" INTEGER," + // 6: timestamp
                "\"ISPREQUISITE\" INTEGER," + // 7: isprequisite
                "\"DISABLE_MOBILE_DATA\" INTEGER," + // 8: disableMobileData
                "\"AUTOLOGOUTTIME\" INTEGER," + // 9: autologouttime
                "\"REQUESTPASSWORDONRESUME\" INTEGER," + // 10: requestpasswordonresume
                "\"PASSWORDEXPIRATIONDAYS\" INTEGER," + // 11: passwordexpirationdays
                "\"DEFAULTUSERGROUPITEMID\" INTEGER," + // 12: defaultusergroupitemid
                "\"PROFILEID\" INTEGER," + // 13: profileid
                "\"STAFF_NUMBER\" TEXT," + // 14: staffNumber
                "\"SHORT_NAME\" TEXT);"); // 15: shortName
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table makes execSQL fail; with true it does
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserItem entity) {
        // Statements are reused across inserts, so earlier bindings are cleared first. Any field
        // skipped below because it is null then binds as SQL NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();

        // The bind index is the Property ordinal plus one, since SQLite parameters start at 1: id
        // (ordinal 0) goes to 1 and shortName (ordinal 15) to 16. A null id leaves slot 1 NULL, so
        // on insert SQLite picks the key and updateKeyAfterInsert copies it back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String loginname = entity.getLoginname();
        if (loginname != null) {
            stmt.bindString(2, loginname);
        }

        String firstname = entity.getFirstname();
        if (firstname != null) {
            stmt.bindString(3, firstname);
        }

        String lastname = entity.getLastname();
        if (lastname != null) {
            stmt.bindString(4, lastname);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(5, image);
        }

        String detailsurl = entity.getDetailsurl();
        if (detailsurl != null) {
            stmt.bindString(6, detailsurl);
        }

        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(7, timestamp);
        }

        // Integer fields are widened to long and bound through bindLong.
        Integer isprequisite = entity.getIsprequisite();
        if (isprequisite != null) {
            stmt.bindLong(8, isprequisite);
        }

        Integer disableMobileData = entity.getDisableMobileData();
        if (disableMobileData != null) {
            stmt.bindLong(9, disableMobileData);
        }

        Integer autologouttime = entity.getAutologouttime();
        if (autologouttime != null) {
            stmt.bindLong(10, autologouttime);
        }

        Integer requestpasswordonresume = entity.getRequestpasswordonresume();
        if (requestpasswordonresume != null) {
            stmt.bindLong(11, requestpasswordonresume);
        }

        Integer passwordexpirationdays = entity.getPasswordexpirationdays();
        if (passwordexpirationdays != null) {
            stmt.bindLong(12, passwordexpirationdays);
        }

        Long defaultusergroupitemid = entity.getDefaultusergroupitemid();
        if (defaultusergroupitemid != null) {
            stmt.bindLong(13, defaultusergroupitemid);
        }

        Long profileid = entity.getProfileid();
        if (profileid != null) {
            stmt.bindLong(14, profileid);
        }

        String staffNumber = entity.getStaffNumber();
        if (staffNumber != null) {
            stmt.bindString(15, staffNumber);
        }

        String shortName = entity.getShortName();
        if (shortName != null) {
            stmt.bindString(16, shortName);
        }
    }

    /**
     * Binds the same fields as the DatabaseStatement overload, but for Android's SQLiteStatement.
     * Both must keep identical order and indices, or rows written through one path would store
     * columns shifted.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserItem entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String loginname = entity.getLoginname();
        if (loginname != null) {
            stmt.bindString(2, loginname);
        }

        String firstname = entity.getFirstname();
        if (firstname != null) {
            stmt.bindString(3, firstname);
        }

        String lastname = entity.getLastname();
        if (lastname != null) {
            stmt.bindString(4, lastname);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(5, image);
        }

        String detailsurl = entity.getDetailsurl();
        if (detailsurl != null) {
            stmt.bindString(6, detailsurl);
        }

        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(7, timestamp);
        }

        Integer isprequisite = entity.getIsprequisite();
        if (isprequisite != null) {
            stmt.bindLong(8, isprequisite);
        }

        Integer disableMobileData = entity.getDisableMobileData();
        if (disableMobileData != null) {
            stmt.bindLong(9, disableMobileData);
        }

        Integer autologouttime = entity.getAutologouttime();
        if (autologouttime != null) {
            stmt.bindLong(10, autologouttime);
        }

        Integer requestpasswordonresume = entity.getRequestpasswordonresume();
        if (requestpasswordonresume != null) {
            stmt.bindLong(11, requestpasswordonresume);
        }

        Integer passwordexpirationdays = entity.getPasswordexpirationdays();
        if (passwordexpirationdays != null) {
            stmt.bindLong(12, passwordexpirationdays);
        }

        Long defaultusergroupitemid = entity.getDefaultusergroupitemid();
        if (defaultusergroupitemid != null) {
            stmt.bindLong(13, defaultusergroupitemid);
        }

        Long profileid = entity.getProfileid();
        if (profileid != null) {
            stmt.bindLong(14, profileid);
        }

        String staffNumber = entity.getStaffNumber();
        if (staffNumber != null) {
            stmt.bindString(15, staffNumber);
        }

        String shortName = entity.getShortName();
        if (shortName != null) {
            stmt.bindString(16, shortName);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(UserItem entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so an entity inserted with a null id
        // afterwards carries its key; the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserItem entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserItem entity) {
        // Only a null id counts as having no key; an id of 0 still counts as a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(UserItem entity) {
        // After the base class attaches the entity, the entity receives this DAO's session so it
        // can reach other DAOs.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public UserItem readEntity(Cursor cursor, int offset) {
        // Reading starts at offset, so the same reader serves plain selects (offset 0) and blocks
        // inside joined rows. The isNull checks keep NULL columns as null, because the primitive
        // getters cannot return null; for example, a row whose TIMESTAMP is NULL gives a null
        // timestamp, not a number.
        UserItem entity = new UserItem(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // loginname
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // firstname
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lastname
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // image
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // detailsurl
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // timestamp
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // isprequisite
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // disableMobileData
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // autologouttime
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // requestpasswordonresume
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // passwordexpirationdays
                cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // defaultusergroupitemid
                cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // profileid
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // staffNumber
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // shortName
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserItem entity, int offset) {
        // Overwrites every field of an existing entity from the row, including its id, with the
        // same offsets and null handling as the constructor-based reader.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLoginname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFirstname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDetailsurl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTimestamp(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setIsprequisite(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDisableMobileData(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setAutologouttime(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setRequestpasswordonresume(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setPasswordexpirationdays(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setDefaultusergroupitemid(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setProfileid(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setStaffNumber(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setShortName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the entity's block, so a NULL _id returns null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<UserItem> queryDeep(String where, String... selectionArg) {
        // The caller's clause is appended straight after the cached SELECT, which ends with a
        // space. So where must start with its own keyword such as WHERE and refer to columns
        // through the aliases T, T0 and T1. Each ? in it is bound from selectionArg in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 	
    protected List<UserItem> loadDeepAllAndCloseCursor(Cursor cursor) {
        // The finally closes the cursor whether loading succeeds or throws, so callers never have
        // to close it.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** Reads all available rows from the given cursor and returns a list of new UserItem objects. */
    public List<UserItem> loadAllDeepFromCursor(Cursor cursor) {
        // The count sizes both the list and the identity scope up front. An empty cursor fails
        // moveToFirst and returns an empty list without touching the scope.
        int count = cursor.getCount();
        List<UserItem> list = new ArrayList<UserItem>(count);
        
        if (cursor.moveToFirst()) {
            // The scope lock is taken once for the whole batch rather than per row, which is why
            // loadCurrentDeep is called with lock false. The finally releases the lock even if a
            // row fails.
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
    
    protected UserItem loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the user columns first at offset 0, then advances the offset by each related DAO's
        // column count, in the order getSelectDeep lists them. Example: with the 16 user columns,
        // the group block starts at index 16 and the navigation block at 16 plus the group column
        // count. Reordering the joins in getSelectDeep without changing this walk would read the
        // wrong columns.
        UserItem entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        // For a user with no matching group, the LEFT JOIN leaves the joined columns NULL;
        // whatever is loaded is set on the entity either way.
        UserGroupItem defaultusergroupitem = loadCurrentOther(daoSession.getUserGroupItemDao(), cursor, offset);
        entity.setDefaultusergroupitem(defaultusergroupitem);
        offset += daoSession.getUserGroupItemDao().getAllColumns().length;

        NavigationItem profile = loadCurrentOther(daoSession.getNavigationItemDao(), cursor, offset);
        entity.setProfile(profile);

        return entity;    
    }


    public UserItem loadDeep(Long key) {
        // Deep loading by key requires exactly one primary key column; a null key returns null
        // without running a query.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test on the primary key column of alias T with a ? placeholder,
        // which is filled by the key converted to a string.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null, and more than one row throws with the count. Here lock is true
            // because no batch lock is held.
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
    
    protected String getSelectDeep() {
        // Built once and cached in selectDeep. The column lists come from the related DAOs, so
        // those DAOs must already be reachable through daoSession.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getUserGroupItemDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getNavigationItemDao().getAllColumns());
            builder.append(" FROM USER_ITEM T");
            // The LEFT JOINs keep users whose group or profile id is NULL or matches no row.
            builder.append(" LEFT JOIN USER_GROUP_ITEM T0 ON T.\"DEFAULTUSERGROUPITEMID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN NAVIGATION_ITEM T1 ON T.\"PROFILEID\"=T1.\"_id\"");
            // The trailing space lets callers append a WHERE clause directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Lazily filled cache of the joined SELECT text; it stays null until getSelectDeep first runs.
     */
    private String selectDeep;

}
