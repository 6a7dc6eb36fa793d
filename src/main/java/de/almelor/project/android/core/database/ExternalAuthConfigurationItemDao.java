/*
 * Maps each row of the EXTERNAL_AUTH_CONFIGURATION_ITEM table to an ExternalAuthConfigurationItem
 * and back, through the hooks that greenDAO's AbstractDao calls on insert, load, refresh and
 * update. Twelve columns keep one shared position, used by the Properties ordinals, the column
 * order in createTable, the cursor offsets in readEntity and the bind indexes (the ordinal plus
 * one). Any change must keep all four aligned. The DAO reads and writes only the entity's raw
 * column values; the CryptoAuth views on the entity are not involved here. attachEntity passes the
 * session to each managed entity, and the relationship query by appconfigurationitemid is built
 * once and then copied for each calling thread.
 */
package de.almelor.project.android.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "EXTERNAL_AUTH_CONFIGURATION_ITEM".
*/
public class ExternalAuthConfigurationItemDao extends AbstractDao<ExternalAuthConfigurationItem, Long> {

    /**
     * This must stay equal to the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "EXTERNAL_AUTH_CONFIGURATION_ITEM";

    /**
     * Properties of entity ExternalAuthConfigurationItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only primary-key property, mapped to "_id". readKey, getKey, hasKey and
         * updateKeyAfterInsert work on it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Editable = new Property(1, Integer.class, "editable", false, "EDITABLE");
        public final static Property Enableregistration = new Property(2, Integer.class, "enableregistration", false, "ENABLEREGISTRATION");
        public final static Property Username = new Property(3, String.class, "username", false, "USERNAME");
        public final static Property Password = new Property(4, String.class, "password", false, "PASSWORD");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        /**
         * The settings are stored as one text value, which the entity turns into
         * SO_LoginSettingsItem objects on demand.
         */
        public final static Property Settings = new Property(6, String.class, "settings", false, "SETTINGS");
        public final static Property Title = new Property(7, String.class, "title", false, "TITLE");
        public final static Property Logintoken = new Property(8, String.class, "logintoken", false, "LOGINTOKEN");
        public final static Property Type = new Property(9, Integer.class, "type", false, "TYPE");
        public final static Property Visible = new Property(10, Integer.class, "visible", false, "VISIBLE");
        /**
         * _queryAppConfiguration_Externalauthconfigurationitems filters on this column.
         */
        public final static Property Appconfigurationitemid = new Property(11, Long.class, "appconfigurationitemid", false, "APPCONFIGURATIONITEMID");
    }

    /**
     * This is passed to every attached entity. Without it, getDMSExternalAuthConfigurationItem's
     * change callback fails, because the callback needs update on an attached item.
     */
    private DaoSession daoSession;

    public ExternalAuthConfigurationItemDao(DaoConfig config) {
        super(config);
    }
    
    public ExternalAuthConfigurationItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint makes a plain CREATE TABLE, which fails if the table exists; "IF NOT
        // EXISTS " turns that case into a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" as INTEGER PRIMARY KEY is SQLite's rowid alias, so inserting with no id bound
        // allocates one, and updateKeyAfterInsert reads it back.
        db.execSQL("CREATE TABLE " + constraint + "\"EXTERNAL_AUTH_CONFIGURATION_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EDITABLE\" INTEGER," + // 1: editable
                "\"ENABLEREGISTRATION\" INTEGER," + // 2: enableregistration
                "\"USERNAME\" TEXT," + // 3: username
                "\"PASSWORD\" TEXT," + // 4: password
                "\"DESCRIPTION\" TEXT," + // 5: description
                "\"SETTINGS\" TEXT," + // 6: settings
                "\"TITLE\" TEXT," + // 7: title
                "\"LOGINTOKEN\" TEXT," + // 8: logintoken
                "\"TYPE\" INTEGER," + // 9: type
                "\"VISIBLE\" INTEGER," + // 10: visible
                "\"APPCONFIGURATIONITEMID\" INTEGER);"); // 11: appconfigurationitemid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXTERNAL_AUTH_CONFIGURATION_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExternalAuthConfigurationItem entity) {
        // Clearing resets every parameter to NULL, so a null field skipped below cannot carry over
        // the previous entity's value on the reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Each bind index is the ordinal plus one, because SQLite parameters start at 1. For
            // example, settings has ordinal 6 and binds at index 7, and appconfigurationitemid has
            // ordinal 11 and binds at 12.
            stmt.bindLong(1, id);
        }
 
        Integer editable = entity.getEditable();
        if (editable != null) {
            stmt.bindLong(2, editable);
        }
 
        Integer enableregistration = entity.getEnableregistration();
        if (enableregistration != null) {
            stmt.bindLong(3, enableregistration);
        }
 
        // getUsername returns the raw column value, not getDecryptedUsername, so the stored text
        // is whatever the entity last put in the column.
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(4, username);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(5, password);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        // The settings column is bound as raw text; the list form is not consulted here. Changes
        // made to the getSettingsItems list are stored only if setSettingsItems was called first.
        String settings = entity.getSettings();
        if (settings != null) {
            stmt.bindString(7, settings);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }
 
        String logintoken = entity.getLogintoken();
        if (logintoken != null) {
            stmt.bindString(9, logintoken);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // Integer columns such as type are bound with bindLong, and readEntity reads them back
            // with getInt.
            stmt.bindLong(10, type);
        }
 
        Integer visible = entity.getVisible();
        if (visible != null) {
            stmt.bindLong(11, visible);
        }
 
        Long appconfigurationitemid = entity.getAppconfigurationitemid();
        if (appconfigurationitemid != null) {
            stmt.bindLong(12, appconfigurationitemid);
        }
    }

    /**
     * This repeats the DatabaseStatement binding for Android's SQLiteStatement. Both overloads
     * have to list the same fields at the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ExternalAuthConfigurationItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer editable = entity.getEditable();
        if (editable != null) {
            stmt.bindLong(2, editable);
        }
 
        Integer enableregistration = entity.getEnableregistration();
        if (enableregistration != null) {
            stmt.bindLong(3, enableregistration);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(4, username);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(5, password);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        String settings = entity.getSettings();
        if (settings != null) {
            stmt.bindString(7, settings);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }
 
        String logintoken = entity.getLogintoken();
        if (logintoken != null) {
            stmt.bindString(9, logintoken);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(10, type);
        }
 
        Integer visible = entity.getVisible();
        if (visible != null) {
            stmt.bindLong(11, visible);
        }
 
        Long appconfigurationitemid = entity.getAppconfigurationitemid();
        if (appconfigurationitemid != null) {
            stmt.bindLong(12, appconfigurationitemid);
        }
    }

    @Override
    protected final void attachEntity(ExternalAuthConfigurationItem entity) {
        // The session is set after the base attach, which lets the entity's update, refresh,
        // delete and credentials callback reach this DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column 0 relative to offset. A NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ExternalAuthConfigurationItem readEntity(Cursor cursor, int offset) {
        // offset marks where this entity's columns begin in the row, so it can be read from joined
        // results. Each value comes from offset plus its ordinal, with SQL NULL turned into null.
        ExternalAuthConfigurationItem entity = new ExternalAuthConfigurationItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // editable
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // enableregistration
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // username
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // password
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // settings
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // title
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // logintoken
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // type
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // visible
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // appconfigurationitemid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ExternalAuthConfigurationItem entity, int offset) {
        // This fills an existing instance through the plain setters, as refresh requires. The
        // derived setters and their CryptoAuth calls are not used on this path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEditable(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setEnableregistration(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setUsername(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPassword(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSettings(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLogintoken(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setType(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setVisible(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setAppconfigurationitemid(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ExternalAuthConfigurationItem entity, long rowId) {
        // Stores the rowid that SQLite returned for the insert as the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ExternalAuthConfigurationItem entity) {
        // A null entity gives a null key here.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExternalAuthConfigurationItem entity) {
        // This calls getId on the entity, so it requires a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows the base DAO to update rows of this entity, which the credentials
        // callback relies on.
        return true;
    }
    
    /** Internal query to resolve the "externalauthconfigurationitems" to-many relationship of AppConfiguration. */
    public List<ExternalAuthConfigurationItem> _queryAppConfiguration_Externalauthconfigurationitems(Long appconfigurationitemid) {
        // The lock ensures that only one shared query is built, even if several threads call this
        // at the same time on first use.
        synchronized (this) {
            if (appConfiguration_ExternalauthconfigurationitemsQuery == null) {
                QueryBuilder<ExternalAuthConfigurationItem> queryBuilder = queryBuilder();
                // eq(null) only sets up placeholder 0; each call supplies the real id through
                // setParameter.
                queryBuilder.where(Properties.Appconfigurationitemid.eq(null));
                appConfiguration_ExternalauthconfigurationitemsQuery = queryBuilder.build();
            }
        }
        // Each thread works on its own copy from forCurrentThread, so concurrent callers do not
        // overwrite each other's parameter.
        Query<ExternalAuthConfigurationItem> query = appConfiguration_ExternalauthconfigurationitemsQuery.forCurrentThread();
        query.setParameter(0, appconfigurationitemid);
        return query.list();
    }

    /**
     * The cached query, assigned once inside the synchronized block and then only read.
     */
    private Query<ExternalAuthConfigurationItem> appConfiguration_ExternalauthconfigurationitemsQuery;
}
