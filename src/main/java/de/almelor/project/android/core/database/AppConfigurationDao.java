/*
 * Maps AppConfiguration objects to rows of the APP_CONFIGURATION table through greenDAO's
 * AbstractDao. The class creates and drops the table, binds entity fields to statement parameters
 * 1 to 22, reads them back from cursor columns offset+0 to offset+21, and writes the SQLite row id
 * into the entity after an insert. Deep loading builds a cached SELECT that LEFT JOINs five
 * related rows and fills the entity's relation fields by walking cursor offsets in join order.
 * Column order must stay identical across Properties, createTable, both bindValues methods and
 * both readEntity methods. Entities and deep queries rely on the session passed to the
 * two-argument constructor.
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
 * DAO for table "APP_CONFIGURATION".
 */
public class AppConfigurationDao extends AbstractDao<AppConfiguration, Long> {

    /**
     * The same name is written out again in createTable, dropTable and the deep SELECT text, so
     * renaming the table means changing those strings as well.
     */
    public static final String TABLENAME = "APP_CONFIGURATION";

    /**
     * Properties of entity AppConfiguration.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's ordinal equals the cursor column it is read from in readEntity and is
         * one less than its bind index. For example, Name has ordinal 1, so it is read at offset+1
         * and bound at index 2. The true flag marks Id as the primary key, stored in column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Navigationtype = new Property(2, Integer.class, "navigationtype", false, "NAVIGATIONTYPE");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property Enableauthentication = new Property(4, Integer.class, "enableauthentication", false, "ENABLEAUTHENTICATION");
        public final static Property Authenticationtype = new Property(5, Integer.class, "authenticationtype", false, "AUTHENTICATIONTYPE");
        public final static Property Authenticationurl = new Property(6, String.class, "authenticationurl", false, "AUTHENTICATIONURL");
        public final static Property Forceauthentication = new Property(7, Integer.class, "forceauthentication", false, "FORCEAUTHENTICATION");
        public final static Property Registrationurl = new Property(8, String.class, "registrationurl", false, "REGISTRATIONURL");
        public final static Property Providerservicestovalidate = new Property(9, String.class, "providerservicestovalidate", false, "PROVIDERSERVICESTOVALIDATE");
        public final static Property Disablecredentialchange = new Property(10, Integer.class, "disablecredentialchange", false, "DISABLECREDENTIALCHANGE");
        public final static Property Disablemobiledata = new Property(11, Integer.class, "disablemobiledata", false, "DISABLEMOBILEDATA");
        public final static Property Sendauthencrypted = new Property(12, Integer.class, "sendauthencrypted", false, "SENDAUTHENCRYPTED");
        public final static Property Changepasswordurl = new Property(13, String.class, "changepasswordurl", false, "CHANGEPASSWORDURL");
        public final static Property Badgeurl = new Property(14, String.class, "badgeurl", false, "BADGEURL");
        public final static Property Appthemeid = new Property(15, Long.class, "appthemeid", false, "APPTHEMEID");
        public final static Property Credentialnavigationitemid = new Property(16, Long.class, "credentialnavigationitemid", false, "CREDENTIALNAVIGATIONITEMID");
        /**
         * From here on, column names contain underscores while the earlier ones do not, so
         * hand-written SQL must use columnName exactly as given.
         */
        public final static Property PasswordComplexityItemId = new Property(17, Long.class, "passwordComplexityItemId", false, "PASSWORD_COMPLEXITY_ITEM_ID");
        public final static Property AppStartDialogId = new Property(18, Long.class, "appStartDialogId", false, "APP_START_DIALOG_ID");
        public final static Property AppStartRequirementNavigationItemId = new Property(19, Long.class, "appStartRequirementNavigationItemId", false, "APP_START_REQUIREMENT_NAVIGATION_ITEM_ID");
        public final static Property Newvalidateprovider = new Property(20, Integer.class, "newvalidateprovider", false, "NEWVALIDATEPROVIDER");
        public final static Property Twofactorenabled = new Property(21, Integer.class, "twofactorenabled", false, "TWOFACTORENABLED");
    }

    /**
     * Holds the deep SELECT text. It is built on the first getSelectDeep call and reused
     * afterwards.
     */
    private String selectDeep;
    /**
     * Passed to every attached entity and used to reach the other DAOs whose columns are joined in
     * deep loading. It stays null when the one-argument constructor is used.
     */
    private DaoSession daoSession;


    /**
     * Leaves daoSession null, so getSelectDeep and loadCurrentDeep cannot reach the related DAOs
     * through a DAO built this way.
     */
    public AppConfigurationDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session because attachEntity and the deep-loading methods
     * need it.
     */
    public AppConfigurationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space lets the quoted table name follow directly, whichever branch is
        // taken.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is declared INTEGER PRIMARY KEY, so SQLite treats it as the row id and assigns a
        // value when an insert leaves it NULL. No other column has a NOT NULL or REFERENCES
        // constraint, so any field may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_CONFIGURATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"NAVIGATIONTYPE\" INTEGER," + // 2: navigationtype
                "\"URL\" TEXT," + // 3: url
                "\"ENABLEAUTHENTICATION\" INTEGER," + // 4: enableauthentication
                "\"AUTHENTICATIONTYPE\" INTEGER," + // 5: authenticationtype
                "\"AUTHENTICATIONURL\" TEXT," + // 6: authenticationurl
                "\"FORCEAUTHENTICATION\" INTEGER," + // 7: forceauthentication
                "\"REGISTRATIONURL\" TEXT," + // 8: registrationurl
                "\"PROVIDERSERVICESTOVALIDATE\" TEXT," + // 9: providerservicestovalidate
                "\"DISABLECREDENTIALCHANGE\" INTEGER," + // 10: disablecredentialchange
                "\"DISABLEMOBILEDATA\" INTEGER," + // 11: disablemobiledata
                "\"SENDAUTHENCRYPTED\" INTEGER," + // 12: sendauthencrypted
                "\"CHANGEPASSWORDURL\" TEXT," + // 13: changepasswordurl
                "\"BADGEURL\" TEXT," + // 14: badgeurl
                "\"APPTHEMEID\" INTEGER," + // 15: appthemeid
                "\"CREDENTIALNAVIGATIONITEMID\" INTEGER," + // 16: credentialnavigationitemid
                "\"PASSWORD_COMPLEXITY_ITEM_ID\" INTEGER," + // 17: passwordComplexityItemId
                "\"APP_START_DIALOG_ID\" INTEGER," + // 18: appStartDialogId
                "\"APP_START_REQUIREMENT_NAVIGATION_ITEM_ID\" INTEGER," + // 19: appStartRequirementNavigationItemId
                "\"NEWVALIDATEPROVIDER\" INTEGER," + // 20: newvalidateprovider
                "\"TWOFACTORENABLED\" INTEGER);"); // 21: twofactorenabled
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the statement fails if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_CONFIGURATION\"";
        db.execSQL(sql);
    }

    /**
     * Clears the bindings first, because a reused statement would otherwise keep the previous
     * entity's values in any parameter this call skips. Null fields stay unbound, so SQLite stores
     * NULL for them. Each bind index is the Property ordinal plus one, since SQLite parameters
     * start at 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AppConfiguration entity) {
        stmt.clearBindings();
 
        // A null id is left unbound, so an insert stores NULL in "_id" and SQLite chooses a new
        // row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        // Integer fields are bound with bindLong, which widens the value. Reads use getInt, so
        // stored values are expected to fit in an int.
        Integer navigationtype = entity.getNavigationtype();
        if (navigationtype != null) {
            stmt.bindLong(3, navigationtype);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        Integer enableauthentication = entity.getEnableauthentication();
        if (enableauthentication != null) {
            stmt.bindLong(5, enableauthentication);
        }
 
        Integer authenticationtype = entity.getAuthenticationtype();
        if (authenticationtype != null) {
            stmt.bindLong(6, authenticationtype);
        }
 
        String authenticationurl = entity.getAuthenticationurl();
        if (authenticationurl != null) {
            stmt.bindString(7, authenticationurl);
        }
 
        Integer forceauthentication = entity.getForceauthentication();
        if (forceauthentication != null) {
            stmt.bindLong(8, forceauthentication);
        }
 
        String registrationurl = entity.getRegistrationurl();
        if (registrationurl != null) {
            stmt.bindString(9, registrationurl);
        }
 
        String providerservicestovalidate = entity.getProviderservicestovalidate();
        if (providerservicestovalidate != null) {
            stmt.bindString(10, providerservicestovalidate);
        }
 
        Integer disablecredentialchange = entity.getDisablecredentialchange();
        if (disablecredentialchange != null) {
            stmt.bindLong(11, disablecredentialchange);
        }
 
        Integer disablemobiledata = entity.getDisablemobiledata();
        if (disablemobiledata != null) {
            stmt.bindLong(12, disablemobiledata);
        }
 
        Integer sendauthencrypted = entity.getSendauthencrypted();
        if (sendauthencrypted != null) {
            stmt.bindLong(13, sendauthencrypted);
        }
 
        String changepasswordurl = entity.getChangepasswordurl();
        if (changepasswordurl != null) {
            stmt.bindString(14, changepasswordurl);
        }
 
        String badgeurl = entity.getBadgeurl();
        if (badgeurl != null) {
            stmt.bindString(15, badgeurl);
        }
 
        Long appthemeid = entity.getAppthemeid();
        if (appthemeid != null) {
            stmt.bindLong(16, appthemeid);
        }
 
        Long credentialnavigationitemid = entity.getCredentialnavigationitemid();
        if (credentialnavigationitemid != null) {
            stmt.bindLong(17, credentialnavigationitemid);
        }
 
        Long passwordComplexityItemId = entity.getPasswordComplexityItemId();
        if (passwordComplexityItemId != null) {
            stmt.bindLong(18, passwordComplexityItemId);
        }
 
        Long appStartDialogId = entity.getAppStartDialogId();
        if (appStartDialogId != null) {
            stmt.bindLong(19, appStartDialogId);
        }
 
        Long appStartRequirementNavigationItemId = entity.getAppStartRequirementNavigationItemId();
        if (appStartRequirementNavigationItemId != null) {
            stmt.bindLong(20, appStartRequirementNavigationItemId);
        }
 
        Integer newvalidateprovider = entity.getNewvalidateprovider();
        if (newvalidateprovider != null) {
            stmt.bindLong(21, newvalidateprovider);
        }
 
        Integer twofactorenabled = entity.getTwofactorenabled();
        if (twofactorenabled != null) {
            // Index 22 is the last of the 22 columns and must remain the highest index while the
            // table has that many columns.
            stmt.bindLong(22, twofactorenabled);
        }
    }

    /**
     * Repeats the DatabaseStatement version for Android's SQLiteStatement. Any change to columns
     * or indexes has to be made in both methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AppConfiguration entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer navigationtype = entity.getNavigationtype();
        if (navigationtype != null) {
            stmt.bindLong(3, navigationtype);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        Integer enableauthentication = entity.getEnableauthentication();
        if (enableauthentication != null) {
            stmt.bindLong(5, enableauthentication);
        }
 
        Integer authenticationtype = entity.getAuthenticationtype();
        if (authenticationtype != null) {
            stmt.bindLong(6, authenticationtype);
        }
 
        String authenticationurl = entity.getAuthenticationurl();
        if (authenticationurl != null) {
            stmt.bindString(7, authenticationurl);
        }
 
        Integer forceauthentication = entity.getForceauthentication();
        if (forceauthentication != null) {
            stmt.bindLong(8, forceauthentication);
        }
 
        String registrationurl = entity.getRegistrationurl();
        if (registrationurl != null) {
            stmt.bindString(9, registrationurl);
        }
 
        String providerservicestovalidate = entity.getProviderservicestovalidate();
        if (providerservicestovalidate != null) {
            stmt.bindString(10, providerservicestovalidate);
        }
 
        Integer disablecredentialchange = entity.getDisablecredentialchange();
        if (disablecredentialchange != null) {
            stmt.bindLong(11, disablecredentialchange);
        }
 
        Integer disablemobiledata = entity.getDisablemobiledata();
        if (disablemobiledata != null) {
            stmt.bindLong(12, disablemobiledata);
        }
 
        Integer sendauthencrypted = entity.getSendauthencrypted();
        if (sendauthencrypted != null) {
            stmt.bindLong(13, sendauthencrypted);
        }
 
        String changepasswordurl = entity.getChangepasswordurl();
        if (changepasswordurl != null) {
            stmt.bindString(14, changepasswordurl);
        }
 
        String badgeurl = entity.getBadgeurl();
        if (badgeurl != null) {
            stmt.bindString(15, badgeurl);
        }
 
        Long appthemeid = entity.getAppthemeid();
        if (appthemeid != null) {
            stmt.bindLong(16, appthemeid);
        }
 
        Long credentialnavigationitemid = entity.getCredentialnavigationitemid();
        if (credentialnavigationitemid != null) {
            stmt.bindLong(17, credentialnavigationitemid);
        }
 
        Long passwordComplexityItemId = entity.getPasswordComplexityItemId();
        if (passwordComplexityItemId != null) {
            stmt.bindLong(18, passwordComplexityItemId);
        }
 
        Long appStartDialogId = entity.getAppStartDialogId();
        if (appStartDialogId != null) {
            stmt.bindLong(19, appStartDialogId);
        }
 
        Long appStartRequirementNavigationItemId = entity.getAppStartRequirementNavigationItemId();
        if (appStartRequirementNavigationItemId != null) {
            stmt.bindLong(20, appStartRequirementNavigationItemId);
        }
 
        Integer newvalidateprovider = entity.getNewvalidateprovider();
        if (newvalidateprovider != null) {
            stmt.bindLong(21, newvalidateprovider);
        }
 
        Integer twofactorenabled = entity.getTwofactorenabled();
        if (twofactorenabled != null) {
            stmt.bindLong(22, twofactorenabled);
        }
    }

    /**
     * Runs the base class attachment first, then hands the entity this DAO's session so the entity
     * can reach the session.
     */
    @Override
    protected final void attachEntity(AppConfiguration entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, so it is read at offset itself. A
        // NULL column yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * The offset lets the entity be read from a block of columns inside a wider joined row.
     * loadCurrentDeep starts this table's block at 0.
     */
    @Override
    public AppConfiguration readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. With offset 0, name comes from column 1 and
        // twofactorenabled from column 21. Each NULL column becomes a null field rather than 0 or
        // an empty string.
        AppConfiguration entity = new AppConfiguration( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // navigationtype
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // enableauthentication
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // authenticationtype
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // authenticationurl
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // forceauthentication
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // registrationurl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // providerservicestovalidate
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // disablecredentialchange
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // disablemobiledata
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // sendauthencrypted
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // changepasswordurl
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // badgeurl
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // appthemeid
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // credentialnavigationitemid
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // passwordComplexityItemId
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // appStartDialogId
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // appStartRequirementNavigationItemId
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // newvalidateprovider
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21) // twofactorenabled
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AppConfiguration entity, int offset) {
        // Overwrites every field of an existing instance in place, including fields whose column
        // is NULL, which are set back to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNavigationtype(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEnableauthentication(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setAuthenticationtype(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setAuthenticationurl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setForceauthentication(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setRegistrationurl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setProviderservicestovalidate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDisablecredentialchange(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setDisablemobiledata(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setSendauthencrypted(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setChangepasswordurl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBadgeurl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAppthemeid(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setCredentialnavigationitemid(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setPasswordComplexityItemId(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setAppStartDialogId(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setAppStartRequirementNavigationItemId(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setNewvalidateprovider(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setTwofactorenabled(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
     }
    
    /**
     * Stores the row id returned by the insert as the entity's id and returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(AppConfiguration entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AppConfiguration entity) {
        // A null entity yields a null key instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(AppConfiguration entity) {
        // An entity counts as having a key only when its id is set.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run updates for this entity type.
        return true;
    }
    
    /**
     * Columns are listed in alias order T, T0, T1, T2, T3, T4. loadCurrentDeep must read the
     * blocks in that same order. NAVIGATION_ITEM is joined twice under different aliases, so the
     * same column set appears in two blocks. This method relies on daoSession being set.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getAppStartDialogDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getNavigationItemDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getAppThemeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getNavigationItemDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getPasswordComplexityItemDao().getAllColumns());
            // LEFT JOIN keeps configuration rows whose foreign id is NULL or matches no row. In
            // that case the joined block's columns are all NULL.
            builder.append(" FROM APP_CONFIGURATION T");
            builder.append(" LEFT JOIN APP_START_DIALOG T0 ON T.\"APP_START_DIALOG_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN NAVIGATION_ITEM T1 ON T.\"APP_START_REQUIREMENT_NAVIGATION_ITEM_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN APP_THEME T2 ON T.\"APPTHEMEID\"=T2.\"_id\"");
            builder.append(" LEFT JOIN NAVIGATION_ITEM T3 ON T.\"CREDENTIALNAVIGATIONITEMID\"=T3.\"_id\"");
            builder.append(" LEFT JOIN PASSWORD_COMPLEXITY_ITEM T4 ON T.\"PASSWORD_COMPLEXITY_ITEM_ID\"=T4.\"_id\"");
            // The trailing space lets callers append "WHERE ..." directly after the cached text.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Each block starts where the previous one ended. This table's block ends at its column count,
     * 22, so the app start dialog block begins at column 22. Each later block starts after adding
     * the previous DAO's column count.
     */
    protected AppConfiguration loadCurrentDeep(Cursor cursor, boolean lock) {
        AppConfiguration entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;
 
        // The dialog block is read first because T0 is the first joined alias.
        entity.setAppstartdialogitem(loadCurrentOther(daoSession.getAppStartDialogDao(), cursor, offset));
        offset += daoSession.getAppStartDialogDao().getAllColumns().length;
 
        // This navigation item uses the T1 block, while credentialnavigationitem below uses the T3
        // block of the same table. The two reads must not be swapped.
        NavigationItem appStartRequirementNavigationItem = loadCurrentOther(daoSession.getNavigationItemDao(), cursor, offset);
        entity.setAppStartRequirementNavigationItem(appStartRequirementNavigationItem);
        offset += daoSession.getNavigationItemDao().getAllColumns().length;
 
        AppTheme theme = loadCurrentOther(daoSession.getAppThemeDao(), cursor, offset);
        entity.setTheme(theme);
        offset += daoSession.getAppThemeDao().getAllColumns().length;
 
        NavigationItem credentialnavigationitem = loadCurrentOther(daoSession.getNavigationItemDao(), cursor, offset);
        entity.setCredentialnavigationitem(credentialnavigationitem);
        offset += daoSession.getNavigationItemDao().getAllColumns().length;
 
        PasswordComplexityItem passwordComplexityItem = loadCurrentOther(daoSession.getPasswordComplexityItemDao(), cursor, offset);
        // No offset increment follows because the T4 block is the last one in the row.
        entity.setPasswordComplexityItem(passwordComplexityItem);
 
        return entity;    
    }
 
    public AppConfiguration loadDeep(Long key) {
        // The lookup requires exactly one primary key column, because a single key value is bound
        // below.
        assertSinglePk();
        // A null key returns null without querying the database.
        if (key == null) {
            return null;
        }
 
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds a condition comparing T's primary key column with a placeholder, which keyArray
        // fills as a string argument.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        // db is the database inherited from the base class.
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null, and more than one row raises IllegalStateException. Each LEFT
            // JOIN matches on the joined table's "_id", so a single configuration key normally
            // yields at most one row.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because this single load does not hold the identity scope lock
            // itself. The finally block closes the cursor on every path, including the exception.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new AppConfiguration objects. */
    public List<AppConfiguration> loadAllDeepFromCursor(Cursor cursor) {
        // The list is pre-sized to the cursor's row count, so adding rows does not grow it.
        int count = cursor.getCount();
        List<AppConfiguration> list = new ArrayList<AppConfiguration>(count);
        
        // An empty cursor returns an empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and sized for count entries, so
            // each row is loaded with lock false. The finally block unlocks it even if a row fails
            // to load.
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
    
    /**
     * Unlike loadAllDeepFromCursor, this method closes the cursor once the rows are read or when
     * reading fails.
     */
    protected List<AppConfiguration> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<AppConfiguration> queryDeep(String where, String... selectionArg) {
        // The where text is appended directly after the cached SELECT, so it has to start with a
        // clause such as "WHERE" and refer to this table's columns through alias T. The
        // selectionArg values fill its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
