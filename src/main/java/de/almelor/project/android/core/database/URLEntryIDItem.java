/*
 * Holds one URLENTRY_IDITEM row: a host, a URL path, an entry id path and the id of the app
 * configuration item it belongs to. The DAO creates and reads these objects and attaches them
 * through __setDaoSession. Only after that do delete, refresh and update work. The nested
 * deserializer builds a detached item from JSON.
 */
package de.almelor.project.android.core.database;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.almelor.project.android.helper.JsonHelper;
import java.lang.reflect.Type;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "URLENTRY_IDITEM".
 */
public class URLEntryIDItem {

    /**
     * Null until the row is inserted; the DAO's updateKeyAfterInsert then writes the new row id
     * here.
     */
    private Long id;
    private String host;
    private String urlpath;
    private String entryidpath;
    /**
     * Foreign key that the DAO's _queryAppConfiguration_Urlentryiditems matches on when it
     * collects an app configuration's entries.
     */
    private Long appconfigurationitemid;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient URLEntryIDItemDao myDao;

    public URLEntryIDItem() {
    }

    public URLEntryIDItem(Long id) {
        this.id = id;
    }

    public URLEntryIDItem(Long id, String host, String urlpath, String entryidpath, Long appconfigurationitemid) {
        this.id = id;
        this.host = host;
        this.urlpath = urlpath;
        this.entryidpath = entryidpath;
        this.appconfigurationitemid = appconfigurationitemid;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so a detached entity makes delete, refresh and update
        // throw instead of acting on a stale DAO.
        myDao = daoSession != null ? daoSession.getURLEntryIDItemDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getUrlpath() {
        return urlpath;
    }

    public void setUrlpath(String urlpath) {
        this.urlpath = urlpath;
    }

    public String getEntryidpath() {
        return entryidpath;
    }

    public void setEntryidpath(String entryidpath) {
        this.entryidpath = entryidpath;
    }

    public Long getAppconfigurationitemid() {
        return appconfigurationitemid;
    }

    public void setAppconfigurationitemid(Long appconfigurationitemid) {
        this.appconfigurationitemid = appconfigurationitemid;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Items built with new or by the deserializer are detached until the DAO attaches them on
        // insert or load, so this throws for them.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /**
     * Maps one JSON object onto an item for Gson; the type and context arguments are not used.
     */
    public static class CustomDeserializer implements JsonDeserializer<URLEntryIDItem> {
        @Override
        public URLEntryIDItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // The item starts with no DAO session, so it is not attached to the database.
            URLEntryIDItem item = new URLEntryIDItem();
            JsonObject jsonObject = json.getAsJsonObject();
            // Each string field is read by its lower-case JSON key through JsonHelper.getString.
            item.setHost(JsonHelper.getString(jsonObject, "host"));
            item.setUrlpath(JsonHelper.getString(jsonObject, "urlpath"));
            item.setEntryidpath(JsonHelper.getString(jsonObject, "entryidpath"));
            // The id and appconfigurationitemid are not read from the JSON and stay null, so the
            // caller must set the foreign key before inserting if the item should belong to a
            // configuration.
            return item;
        }
    }

}
