/*
 * Holds dashboard settings as a greenDAO entity that also serves them through the
 * DashboardSettings interface, and builds instances from JSON. An entity bound by __setDaoSession
 * can run delete, update and refresh, and can lazily query the header items linked to its id.
 * Objects made by a constructor or by fromJson start unbound. Flag columns are nullable integers
 * read as booleans. The single header object from JSON is set apart from the column constructor.
 */
package de.almelor.project.android.core.database;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.almelor.project.android.helper.JsonHelper;

import app.dashboard.adapter.DashboardSettings;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class DashboardConfiguration implements DashboardSettings {

    /**
     * Also the key passed to the header-item query, so it must be set before the relation is first
     * read.
     */
    private Long id;
    private String itemsurl;
    private String saveurl;
    /**
     * Integer flags: 1 means true, and any other value, including null, means false.
     */
    private Integer disableedit;
    private Integer disablelogincontrols;
    private Integer disableuserheader;
    private String textbackgroundcolor;
    private String newsUrl;
    /**
     * Filled only through setHeader, which fromJson calls for the JSON "header" object; no
     * constructor sets it.
     */
    private HeaderItem headerItem;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DashboardConfigurationDao myDao;

    /**
     * Cache for the to-many relation. Null means not loaded yet, which getDashboardheaderitems
     * treats as the cue to query.
     */
    private List<HeaderItem> dashboardheaderitems;

    public DashboardConfiguration() {
    }

    public DashboardConfiguration(Long id) {
        this.id = id;
    }

    public DashboardConfiguration(Long id, String itemsurl, String saveurl, Integer disableedit, Integer disablelogincontrols, Integer disableuserheader, String textbackgroundcolor, String newsUrl) {
        this.id = id;
        this.itemsurl = itemsurl;
        this.saveurl = saveurl;
        this.disableedit = disableedit;
        this.disablelogincontrols = disablelogincontrols;
        this.disableuserheader = disableuserheader;
        this.textbackgroundcolor = textbackgroundcolor;
        this.newsUrl = newsUrl;
    }

    
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getItemsUrl() {
        return itemsurl;
    }

    @Override
    public String getSaveUrl() {
        return saveurl;
    }

    @Override
    public String getNewsUrl() {
        return newsUrl;
    }

    @Override
    public boolean disableEdit() {
        // The null check must come first, because unboxing a null Integer would throw. For
        // example, 1 gives true, while 0, 2 or null give false.
        return disableedit != null && disableedit == 1;
    }

    @Override
    public boolean disableLoginControls() {
        return disablelogincontrols != null && disablelogincontrols == 1;
    }

    @Override
    public boolean disableUserHeader() {
        return disableuserheader != null && disableuserheader == 1;
    }

    @Override
    public boolean canCreateHeaderFromHeaderItem() {

        // Calls the lazy getter, not the field. On an unbound entity with no cached list this
        // throws DaoException before headerItem is looked at. Otherwise the result is true if
        // either source is non-null.
        boolean hasDashboardheaderitems = getDashboardheaderitems() != null;
        boolean hasHeaderItem = headerItem != null;

        return hasDashboardheaderitems || hasHeaderItem;
    }

    public String getItemsurl() {
        return itemsurl;
    }

    public void setItemsurl(String itemsurl) {
        this.itemsurl = itemsurl;
    }
    
    public String getSaveurl() {
        return saveurl;
    }

    public void setSaveurl(String saveurl) {
        this.saveurl = saveurl;
    }
    
    public Integer getDisableedit() {
        return disableedit;
    }

    public void setDisableedit(Integer disableedit) {
        this.disableedit = disableedit;
    }
    
    public Integer getDisablelogincontrols() {
        return disablelogincontrols;
    }

    public void setDisablelogincontrols(Integer disablelogincontrols) {
        this.disablelogincontrols = disablelogincontrols;
    }
    
    public Integer getDisableuserheader() {
        return disableuserheader;
    }

    public void setDisableuserheader(Integer disableuserheader) {
        this.disableuserheader = disableuserheader;
    }
    
    public HeaderItem getHeader() {
        return headerItem;
    }

    public void setHeader(HeaderItem headerItem) {
        this.headerItem = headerItem;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession, so entities from the constructors or from fromJson
        // throw here until bound. The same check guards update and refresh.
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

    /**
 * To-many relationship, resolved on first access (and after reset).
 *      */
    public List<HeaderItem> getDashboardheaderitems() {
        if (dashboardheaderitems == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads may both query. The re-check inside
            // synchronized keeps whichever list was stored first, so all callers see one list.
            List<HeaderItem> dashboardheaderitemsNew = daoSession.getHeaderItemDao()._queryDashboardConfiguration_Dashboardheaderitems(id);
            synchronized (this) {
                if(dashboardheaderitems == null) {
                    dashboardheaderitems = dashboardheaderitemsNew;
                }
            }
        }
        return dashboardheaderitems;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDashboardheaderitems() {
        // Synchronized so a reset cannot interleave with the locked store in
        // getDashboardheaderitems.
        dashboardheaderitems = null;
    }

    public static DashboardConfiguration fromJson(String jsonString) {

        // Builds a new Gson on every call. Because the adapter is registered for this class, only
        // the keys CustomDeserializer reads are used. Gson returns null for null or empty input.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(DashboardConfiguration.class, new DashboardConfiguration.CustomDeserializer()).create();

        DashboardConfiguration dashboardConfiguration = gson.fromJson(jsonString, DashboardConfiguration.class);

        return dashboardConfiguration;
    }

    public String getTextbackgroundcolor() {
        return textbackgroundcolor;
    }

    public void setTextbackgroundcolor(String textbackgroundcolor) {
        this.textbackgroundcolor = textbackgroundcolor;
    }

    /** Binds this entity to the given session and its DAO. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null unbinds both the session and myDao. After that, the active-entity methods
        // and any read of an uncached relation throw.
        myDao = daoSession != null ? daoSession.getDashboardConfigurationDao() : null;
    }

    public static class CustomDeserializer implements JsonDeserializer<DashboardConfiguration> {

        @Override
        public DashboardConfiguration deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

            DashboardConfiguration dashboardConfiguration = new DashboardConfiguration();
            // getAsJsonObject throws IllegalStateException if the element is not a JSON object,
            // for example an array.
            JsonObject jsonObject = json.getAsJsonObject();

            dashboardConfiguration.setId(JsonHelper.getLong(jsonObject, "id"));
            dashboardConfiguration.setItemsurl(JsonHelper.getString(jsonObject, "itemsurl"));
            dashboardConfiguration.setSaveurl(JsonHelper.getString(jsonObject, "saveurl"));
            dashboardConfiguration.setDisableedit(JsonHelper.getInt(jsonObject, "disableedit"));
            dashboardConfiguration.setDisablelogincontrols(JsonHelper.getInt(jsonObject, "disablelogincontrols"));
            dashboardConfiguration.setDisableuserheader(JsonHelper.getInt(jsonObject, "disableuserheader"));
            dashboardConfiguration.setTextbackgroundcolor(JsonHelper.getString(jsonObject, "textbackgroundcolor"));
            // The JSON key is the lowercase "newsurl", while the field is newsUrl.
            dashboardConfiguration.setNewsUrl(JsonHelper.getString(jsonObject, "newsurl"));

            JsonElement headerItemJson = JsonHelper.getObject(jsonObject, "header");

            // The nested object is turned back into a string and parsed by HeaderItem.fromJson, so
            // header parsing follows that class's rules. When the lookup yields null, headerItem
            // stays null.
            if (headerItemJson != null) {
                HeaderItem headerItem = HeaderItem.fromJson(headerItemJson.toString());
                dashboardConfiguration.setHeader(headerItem);
            }

            return dashboardConfiguration;
        }
    }
}
