/*
 * Holds one form record that is both a greenDAO entity stored in table FORM_ITEM and a target for
 * JSON parsing. fromJson builds a Gson that routes FormItem to the nested CustomDeserializer. That
 * deserializer copies the scalar fields one by one and keeps the codescanconfig object as raw JSON
 * text, which getCodeScanConfiguration later turns into a ScannerConfig. Once FormItemDao attaches
 * an instance through __setDaoSession, the two list getters can load related rows lazily through
 * the session, and delete, refresh and update go through the entity's own DAO. Before that, each
 * of these throws DaoException whenever it needs the session or the DAO.
 */
package de.almelor.project.android.core.database;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.almelor.project.android.helper.JsonHelper;
import de.almelor.project.android.smingo_codescan.gson.ScannerConfig;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class FormItem {

    private Long id;
    private Long timestamp;
    private String saveurl;
    private String formurl;
    private String itemsurl;
    private String actionurl;
    private String deleteurl;
    private Integer refreshseconds;
    private Integer formrefreshtrycount;
    private String singleitemurl;
    private String childformurl;
    /**
     * Raw JSON text of the scanner configuration, as written by CustomDeserializer and stored in
     * column CODESCANCONFIG; it is the only input getCodeScanConfiguration parses.
     */
    private String codescanconfig;
    private String submitbuttonicon;

    /**
     * Parsed cache of codescanconfig; it is not a table column and is filled only by
     * getCodeScanConfiguration.
     */
    private ScannerConfig codeScanConfiguration;

    /**
     * Lazily loaded related rows; null means not loaded yet (or reset), not an empty relation, and
     * the getter treats it that way.
     */
    private List<FormContentItem> formContentItems;

    private List<NavigationFormAssignment> navigationassignment;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient FormItemDao myDao;

    /**
     * Uses a Gson with CustomDeserializer registered for FormItem, so JSON keys are mapped by hand
     * rather than by reflection over the fields; a new Gson is built on every call.
     */
    public static FormItem fromJson(String json) {
        Gson g = new GsonBuilder().registerTypeAdapter(FormItem.class, new CustomDeserializer()).create();
        return g.fromJson(json, FormItem.class);
    }

    /**
     * Full constructor used by FormItemDao.readEntity; the argument order follows the FORM_ITEM
     * columns 0 to 12, so it must change together with the DAO.
     */
    public FormItem(Long id, Long timestamp, String saveurl, String formurl, String itemsurl,
            String actionurl, String deleteurl, Integer refreshseconds,
            Integer formrefreshtrycount, String singleitemurl, String childformurl,
            String codescanconfig, String submitbuttonicon) {
        this.id = id;
        this.timestamp = timestamp;
        this.saveurl = saveurl;
        this.formurl = formurl;
        this.itemsurl = itemsurl;
        this.actionurl = actionurl;
        this.deleteurl = deleteurl;
        this.refreshseconds = refreshseconds;
        this.formrefreshtrycount = formrefreshtrycount;
        this.singleitemurl = singleitemurl;
        this.childformurl = childformurl;
        this.codescanconfig = codescanconfig;
        this.submitbuttonicon = submitbuttonicon;
    }

    public FormItem(Long id) {
        this.id = id;
    }

    /**
     * Empty constructor used by CustomDeserializer, which then fills the fields through the
     * setters.
     */
    public FormItem() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSaveurl() {
        return this.saveurl;
    }

    public void setSaveurl(String saveurl) {
        this.saveurl = saveurl;
    }

    public String getFormurl() {
        return this.formurl;
    }

    public void setFormurl(String formurl) {
        this.formurl = formurl;
    }

    public String getItemsurl() {
        return this.itemsurl;
    }

    public void setItemsurl(String itemsurl) {
        this.itemsurl = itemsurl;
    }

    public String getActionurl() {
        return this.actionurl;
    }

    public void setActionurl(String actionurl) {
        this.actionurl = actionurl;
    }

    public String getDeleteurl() {
        return this.deleteurl;
    }

    public void setDeleteurl(String deleteurl) {
        this.deleteurl = deleteurl;
    }

    public Integer getRefreshseconds() {
        return this.refreshseconds;
    }

    public void setRefreshseconds(Integer refreshseconds) {
        this.refreshseconds = refreshseconds;
    }

    public Integer getFormrefreshtrycount() {
        return this.formrefreshtrycount;
    }

    public void setFormrefreshtrycount(Integer formrefreshtrycount) {
        this.formrefreshtrycount = formrefreshtrycount;
    }

    public String getSingleitemurl() {
        return this.singleitemurl;
    }

    public void setSingleitemurl(String singleitemurl) {
        this.singleitemurl = singleitemurl;
    }

    public String getChildformurl() {
        return this.childformurl;
    }

    public void setChildformurl(String childformurl) {
        this.childformurl = childformurl;
    }

    public String getCodescanconfig() {
        return this.codescanconfig;
    }

    public void setCodescanconfig(String codescanconfig) {
        this.codescanconfig = codescanconfig;
    }

    public String getSubmitbuttonicon() {
        return this.submitbuttonicon;
    }

    public void setSubmitbuttonicon(String submitbuttonicon) {
        this.submitbuttonicon = submitbuttonicon;
    }

    /**
     * Parses codescanconfig again on every call while it is non-null and replaces the cached value
     * each time; when it is null, returns whatever an earlier call cached, or null if none did.
     */
    public ScannerConfig getCodeScanConfiguration() {

        if(this.codescanconfig != null) {
            this.codeScanConfiguration = ScannerConfig.fromJson3(this.codescanconfig);
        }

        return codeScanConfiguration;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<FormContentItem> getFormContentItems() {
        // Double-checked load: the query runs outside the lock and its result is stored only if no
        // other thread stored one meanwhile, so concurrent first calls may both query but the
        // first stored list wins.
        if (formContentItems == null) {
            final DaoSession daoSession = this.daoSession;
            // An entity that was never attached, such as one built by fromJson, has no session, so
            // loading fails here instead of yielding an empty list.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FormContentItemDao targetDao = daoSession.getFormContentItemDao();
            List<FormContentItem> formContentItemsNew = targetDao
                    ._queryFormItem_FormContentItems(id);
            synchronized (this) {
                if (formContentItems == null) {
                    formContentItems = formContentItemsNew;
                }
            }
        }
        return formContentItems;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetFormContentItems() {
        // Clearing under the same lock as the getter's assignment means the next getter call runs
        // a fresh query.
        formContentItems = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<NavigationFormAssignment> getNavigationassignment() {
        // Same double-checked lazy load as getFormContentItems, here for the
        // NavigationFormAssignment rows that reference this id.
        if (navigationassignment == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NavigationFormAssignmentDao targetDao = daoSession.getNavigationFormAssignmentDao();
            List<NavigationFormAssignment> navigationassignmentNew = targetDao
                    ._queryFormItem_Navigationassignment(id);
            synchronized (this) {
                if (navigationassignment == null) {
                    navigationassignment = navigationassignmentNew;
                }
            }
        }
        return navigationassignment;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetNavigationassignment() {
        navigationassignment = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears both fields, after which delete, refresh and update throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getFormItemDao() : null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only through __setDaoSession, so an entity that FormItemDao never attached
        // fails here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }


    public static class CustomDeserializer implements JsonDeserializer<FormItem> {
        @Override
        public FormItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Starts from an empty entity, so each field takes whatever JsonHelper returns for its
            // key, including when the key is absent.
            final FormItem formItem = new FormItem();

            // Expects the top-level element to be a JSON object; Gson's getAsJsonObject throws
            // IllegalStateException for any other element.
            JsonObject object = json.getAsJsonObject();

            formItem.setId(JsonHelper.getLong(object, "id"));
            formItem.setTimestamp(JsonHelper.getLong(object, "timestamp"));
            formItem.setSaveurl(JsonHelper.getString(object, "saveurl"));
            formItem.setFormurl(JsonHelper.getString(object, "formurl"));
            formItem.setItemsurl(JsonHelper.getString(object, "itemsurl"));
            formItem.setActionurl(JsonHelper.getString(object, "actionurl"));
            formItem.setDeleteurl(JsonHelper.getString(object, "deleteurl"));
            formItem.setRefreshseconds(JsonHelper.getInt(object, "refreshseconds"));
            formItem.setFormrefreshtrycount(JsonHelper.getInt(object, "formrefreshtrycount"));
            formItem.setSingleitemurl(JsonHelper.getString(object, "singleitemurl"));
            formItem.setChildformurl(JsonHelper.getString(object, "childformurl"));
            formItem.setSubmitbuttonicon(JsonHelper.getString(object, "submitbuttonicon"));

            // The scanner configuration arrives as a nested object, not a string, so its JSON text
            // from toString is kept for the TEXT column and for ScannerConfig.fromJson3 later.
            // When getObject returns null, codescanconfig stays null.
            JsonElement codescan = JsonHelper.getObject(object, "codescanconfig");

            if(codescan != null) {
                formItem.setCodescanconfig(codescan.toString());
            }

            return formItem;
        }
    }
}
