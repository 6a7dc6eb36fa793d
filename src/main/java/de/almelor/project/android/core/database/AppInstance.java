/*
 * Represents one sortable entry in an app configuration that also serves as a dashboard section,
 * with its title taken from the name. Its NavigationItem children come from the database on first
 * access through a DaoSession, or are set directly when the nested CustomDeserializer parses them
 * from JSON. Sorting uses sortid in ascending order. fromJson and the deserializer give a detached
 * record, so relation and persistence calls need __setDaoSession first.
 */
package de.almelor.project.android.core.database;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.almelor.project.android.helper.JsonHelper;
import de.almelor.project.android.helper.contract.Parser;

import app.dashboard.adapter.DashboardSectionItem;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class AppInstance implements Comparable<AppInstance>, DashboardSectionItem{

    private Long id;
    private String name;
    /**
     * Filled only by the deserializer and setGsondefault; the database constructor leaves it null,
     * while databasedefault is read from the same JSON "default" key.
     */
    private Integer gsondefault;
    private Integer databasedefault;
    private Integer sortid;
    private Long appconfigurationitemid;

    private List<NavigationItem> items;

    @Override
    public String getTitle() {
        return name;
    }

    /**
     * Always returns 0, so every instance reports the same timestamp to dashboard code.
     */
    public Long getTimestamp() {
        return 0L;
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient AppInstanceDao myDao;

    public AppInstance(){

    }


    public AppInstance(Long id) {
        this.id = id;
    }

    /**
     * Leaves gsondefault and items null; items then loads on the first getItems call.
     */
    public AppInstance(Long id, String name, Integer databasedefault, Integer sortid, Long appconfigurationitemid){
        this.id = id;
        this.name = name;
        this.databasedefault = databasedefault;
        this.sortid = sortid;
        this.appconfigurationitemid = appconfigurationitemid;
    }

    public Integer getGsondefault() {
        return this.gsondefault;
    }

    public void setGsondefault(Integer mDefault) {
        this.gsondefault = mDefault;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAppInstanceDao() : null;
    }

    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getDatabasedefault() {
        return this.databasedefault;
    }

    public void setDatabasedefault(Integer databasedefault) {
        this.databasedefault = databasedefault;
    }

    public Integer getSortid() {
        return this.sortid;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<NavigationItem> getItems() {
        // Queries NavigationItems by this record's id only while items is null; a list from
        // setItems or the deserializer is returned without a query.
        if (items == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NavigationItemDao targetDao = daoSession.getNavigationItemDao();
            List<NavigationItem> itemsNew = targetDao._queryAppInstance_Items(id);
            synchronized (this) {
                if (items == null) {
                    items = itemsNew;
                }
            }
        }
        return items;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetItems() {
        items = null;
    }

    @Override
    public int compareTo(AppInstance appinstanceitem) {
        // Sorts by sortid in ascending order. With this sortid 2 and the other 5, the second
        // branch gives -1, so this one sorts first; equal values give 0. Both values are unboxed,
        // so a null sortid on either side throws NullPointerException.
        int ret = 0;


        if(appinstanceitem.getSortid() < sortid){
            ret = 1;
        }
        else if (appinstanceitem.getSortid() > sortid) {
            ret = -1;
        }

        return ret;
    }

    /**
     * Replaces the cached list directly; resetItems drops it so the database is queried again.
     */
    public void setItems(List<NavigationItem> items) {
        this.items = items;
    }

    public Long getAppconfigurationitemid() {
        return this.appconfigurationitemid;
    }

    public void setAppconfigurationitemid(Long appconfigurationitemid) {
        this.appconfigurationitemid = appconfigurationitemid;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public static AppInstance fromJson(String json) {

        // Registers only the AppInstance adapter; nested NavigationItems are parsed inside it
        // through NavigationItem.fromJson.
        Gson gson = new GsonBuilder().registerTypeAdapter(AppInstance.class, new CustomDeserializer()).create();

        return gson.fromJson(json, AppInstance.class);
    }


    public static class CustomDeserializer implements JsonDeserializer<AppInstance> {
        @Override
        public AppInstance deserialize(JsonElement element, Type type, JsonDeserializationContext context) {

            AppInstance entry = new AppInstance();

            // getAsJsonObject throws if the element is not a JSON object, for example an array or
            // a primitive.
            JsonObject jsonObject = element.getAsJsonObject();

            entry.setId(JsonHelper.getLong(jsonObject, "id"));
            entry.setName(JsonHelper.getString(jsonObject, "name"));
            // The same "default" key is read into both the database and the Gson field, so the two
            // start out equal.
            entry.setDatabasedefault(JsonHelper.getInt(jsonObject, "default"));
            entry.setGsondefault(JsonHelper.getInt(jsonObject, "default"));
            entry.setSortid(JsonHelper.getInt(jsonObject, "sortid"));
            entry.setAppconfigurationitemid(JsonHelper.getLong(jsonObject, "appconfigurationitemid"));
            // Each element of "items" is handed to NavigationItem.fromJson as a string, and the
            // result is stored through setItems so getItems skips the database.
            entry.setItems(JsonHelper.parseList(jsonObject, "items", new Parser<NavigationItem>() {
                @Override
                public NavigationItem parse(String json) {
                    return NavigationItem.fromJson(json);
                }
            }));

            return entry;
        }
    }

}
