/*
 * Holds one start-up dialog: its message, a show-after-update flag and a link to a navigation
 * item. The link is kept both as navigationItemId with a lazily loaded NavigationItem and,
 * separately, as jsonNavigationItem filled from JSON. Relation loading and the delete, refresh and
 * update calls work only after __setDaoSession has given the entity its session.
 * CustomDeserializer builds instances from JSON without an id.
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
 * Entity mapped to table "APP_START_DIALOG".
 */
public class AppStartDialog {

    private Long id;
    private String message;
    /**
     * An Integer, so it can be null when no value is set.
     */
    private Integer showAfterUpdate;
    private Long navigationItemId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient AppStartDialogDao myDao;

    /**
     * Cached result of getNavigationItem; it stays valid while navigationItem__resolvedKey equals
     * navigationItemId.
     */
    private NavigationItem navigationItem;
    private transient Long navigationItem__resolvedKey;

    /**
     * Set only through its setter, as CustomDeserializer does; it is independent of
     * navigationItemId and getNavigationItem.
     */
    private NavigationItem jsonNavigationItem;

    public AppStartDialog() {
    }

    public AppStartDialog(Long id) {
        this.id = id;
    }

    public AppStartDialog(Long id, String message, Integer showAfterUpdate, Long navigationItemId) {
        this.id = id;
        this.message = message;
        this.showAfterUpdate = showAfterUpdate;
        this.navigationItemId = navigationItemId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Without a session, myDao is null, and delete, refresh and update throw.
        myDao = daoSession != null ? daoSession.getAppStartDialogDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getShowAfterUpdate() {
        return showAfterUpdate;
    }

    public void setShowAfterUpdate(Integer showAfterUpdate) {
        this.showAfterUpdate = showAfterUpdate;
    }

    public Long getNavigationItemId() {
        return navigationItemId;
    }

    public void setNavigationItemId(Long navigationItemId) {
        this.navigationItemId = navigationItemId;
    }

    public NavigationItem getJsonNavigationItem() {
        return jsonNavigationItem;
    }

    public void setJsonNavigationItem(NavigationItem jsonNavigationItem) {
        this.jsonNavigationItem = jsonNavigationItem;
    }

    /** To-one relationship, resolved on first access. */
    public NavigationItem getNavigationItem() {
        Long __key = this.navigationItemId;
        // Loads again when nothing has been resolved yet or the id has changed. If the item was
        // resolved for 5 and the id is now 7, item 7 is loaded; if the id is still 5, the cached
        // item is returned without a query.
        if (navigationItem__resolvedKey == null || !navigationItem__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                // Reached only when a load is needed, so a cached item is still returned after the
                // session is gone.
                throw new DaoException("Entity is detached from DAO context");
            }
            NavigationItemDao targetDao = daoSession.getNavigationItemDao();
            NavigationItem navigationItemNew = targetDao.load(__key);
            // Only the stores are locked; the load above runs outside the lock.
            synchronized (this) {
                navigationItem = navigationItemNew;
            	navigationItem__resolvedKey = __key;
            }
        }
        return navigationItem;
    }

    public void setNavigationItem(NavigationItem navigationItem) {
        synchronized (this) {
            this.navigationItem = navigationItem;
            // Takes the id from the given item, or null for no item, and marks it resolved, so the
            // next get returns this object without loading.
            navigationItemId = navigationItem == null ? null : navigationItem.getId();
            navigationItem__resolvedKey = navigationItemId;
        }
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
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

    /** Reads the dialog from JSON; its navigation item is parsed with NavigationItem's own Gson setup. */
    public static class CustomDeserializer implements JsonDeserializer<AppStartDialog> {
        @Override
        public AppStartDialog deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // No id is read, so the result has a null id until it is stored.
            AppStartDialog dialog = new AppStartDialog();
            JsonObject jsonObject = json.getAsJsonObject();
            dialog.setMessage(JsonHelper.getString(jsonObject, "message"));
            dialog.setShowAfterUpdate(JsonHelper.getInt(jsonObject, "showafterupdate"));
            // A missing or JSON-null navigationitem leaves jsonNavigationItem null; otherwise the
            // object is turned back into a JSON string and parsed by NavigationItem.fromJson.
            if (jsonObject.has("navigationitem") && !jsonObject.get("navigationitem").isJsonNull()) {
                dialog.setJsonNavigationItem(NavigationItem.fromJson(JsonHelper.getObject(jsonObject, "navigationitem").toString()));
            }
            return dialog;
        }
    }

}
