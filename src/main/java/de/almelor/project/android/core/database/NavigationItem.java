package de.almelor.project.android.core.database;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.almelor.project.android.core.navigation.NavigationItemEntry;
import de.almelor.project.android.helper.JsonHelper;
import de.almelor.project.android.helper.contract.Parser;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class NavigationItem implements Comparable<NavigationItem> {

    // KEEP FIELDS - put your custom fields here
    private boolean idOnly;

    // KEEP FIELDS END

    private Long id;
    private String title;
    private String description;
    private String image;
    private Integer type;
    private Integer tablettype;
    private String url;
    private Long timestamp;
    private Integer sortid;
    private Integer enabled;
    private Integer openexternal;
    private Integer hideheader;
    private Integer delete;
    private String dataurl;
    private Long externalauthconfigurationid;
    private Long parentnavigationitemid;
    private Long appinstanceitemid;
    private Integer securitytype;
    /**
     * Primitive int, unlike the nullable Integer flags, so the value is 0 rather than null when
     * not given.
     */
    private int twofactorrequired;
    /**
     * Primitive as well, so it defaults to 0.
     */
    private int disableClose;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient NavigationItemDao myDao;

    private ExternalAuthConfigurationItem externalauthconfigurationitem;
    /**
     * The key value that the cached externalauthconfigurationitem was loaded for. A null here
     * means it has not been resolved yet.
     */
    private transient Long externalauthconfigurationitem__resolvedKey;

    private NavigationItem parentnavigationitem;
    /**
     * The key value that the cached parent was loaded for. A null here means it has not been
     * resolved yet.
     */
    private transient Long parentnavigationitem__resolvedKey;

    private HeaderItem header;
    /**
     * Filled either by the JSON deserializer or lazily from the DAO on first getItems call.
     */
    private List<NavigationItem> items;
    private List<HeaderItem> navigationheaderitems;
    private List<NavigationUserGroupAssignment> usergroupassignment;
    private List<OrganizationOptionAssignment> organizationoptionassignment;
    private List<OrganizationMenuAssignment> organizationmenuassignment;
    private List<OrganizationActionAssignment> organizationactionassignment;
    private List<NavigationOrganizationAssignment> organizationassignment;
    private List<NavigationUserAssignment> userassignment;
    private List<NavigationContentAssignment> contentassignment;
    private List<ContentOptionAssignment> contentoptionassignment;
    private List<ContentMenuAssignment> contentmenuassignment;
    private List<ContentActionAssignment> contentactionassignment;
    private List<NavigationFormAssignment> formassignment;
    private List<NavigationSessionEventAssignment> sessioneventassignment;
    private List<SessionEventOptionAssignment> sessioneventoptionassignment;
    private List<SessionEventFeedbackAssignment> sessioneventfeedbackassignment;
    private List<DashboardContentItem> dashboardcontentitemassignment;
    private List<NavigationTodoAssignment> todoassignment;
    private List<TodoContentItem> todocontentassignment;

    public NavigationItem() {
    }

    public NavigationItem(Long id) {
        this.id = id;
    }

    public NavigationItem(Long id, String title, String description, String image, Integer type, Integer tablettype,
            String url, Long timestamp, Integer sortid, Integer enabled, Integer openexternal, Integer hideheader,
            Integer delete, String dataurl, Long externalauthconfigurationid, Long parentnavigationitemid,
            Long appinstanceitemid, Integer securitytype, int twofactorrequired, int disableClose) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.image = image;
        this.type = type;
        this.tablettype = tablettype;
        this.url = url;
        this.timestamp = timestamp;
        this.sortid = sortid;
        this.enabled = enabled;
        this.openexternal = openexternal;
        this.hideheader = hideheader;
        this.delete = delete;
        this.dataurl = dataurl;
        this.externalauthconfigurationid = externalauthconfigurationid;
        this.parentnavigationitemid = parentnavigationitemid;
        this.appinstanceitemid = appinstanceitemid;
        this.securitytype = securitytype;
        this.twofactorrequired = twofactorrequired;
        this.disableClose = disableClose;
    }

    @Override
    public int compareTo(NavigationItem navigationItem) {
        // An item without a sortid sorts after those with one. The result sorts ascending by
        // sortid, and equal sortids compare as 0.
        if(navigationItem.getSortid() == null || this.sortid == null) {
            return this.sortid == null ? (navigationItem.getSortid() == null ? 0 : 1) : -1;
        }
        if(navigationItem.getSortid() < this.sortid) {
            return 1;
        }else if(navigationItem.getSortid() > this.sortid) {
            return -1;
        }
        return 0;
    }


    // KEEP CONSTRUCTOR - put your custom constructors here
    public static class CustomDeserializer implements JsonDeserializer<NavigationItem> {
        @Override
        public NavigationItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            NavigationItem item = new NavigationItem();

            JsonObject jsonObject = json.getAsJsonObject();

            // Marks a reference stub: the object carries only "id" and nothing else. An empty
            // object or one with any other key gives false, even if "id" is also present.
            item.setIdOnly(jsonObject.has("id") && jsonObject.size() == 1);

            item.setId(JsonHelper.getLongOrDefault(jsonObject, "id", null));
            item.setSortid(JsonHelper.getInt(jsonObject, "sortid"));
            item.setTitle(JsonHelper.getString(jsonObject, "title"));
            item.setDescription(JsonHelper.getString(jsonObject, "description"));
            item.setImage(JsonHelper.getString(jsonObject, "image"));
            // The server may send "type" as a number or as a name. A number is stored as is, with
            // 0 only as the helper's fallback. Any other value is mapped by
            // NavigationItemEntry.parseNavigationType.
            item.setType(
                    JsonHelper.hasNumber(jsonObject, "type") ?
                    JsonHelper.getIntOrDefault(jsonObject, "type", 0) :
                    NavigationItemEntry.parseNavigationType(JsonHelper.getString(jsonObject, "type"))
            );
            // Same dual form as "type": a numeric "tablettype" is kept as is, and a textual one is
            // mapped by NavigationItemEntry.parseSplitViewMode.
            item.setTablettype(
                    JsonHelper.hasNumber(jsonObject, "tablettype") ?
                    JsonHelper.getIntOrDefault(jsonObject, "tablettype", 0) :
                    NavigationItemEntry.parseSplitViewMode(JsonHelper.getString(jsonObject, "tablettype"))
            );

            item.setUrl(JsonHelper.getString(jsonObject, "url"));
            item.setTimestamp(JsonHelper.getLong(jsonObject, "timestamp"));
            // When "enabled" is absent the item defaults to enabled (1), not 0. The other integer
            // flags here default to 0.
            item.setEnabled(JsonHelper.getIntOrDefault(jsonObject, "enabled", 1));
            item.setOpenexternal(JsonHelper.getIntOrDefault(jsonObject, "openexternal", 0));
            item.setDataurl(JsonHelper.getString(jsonObject, "dataurl"));

            item.setSecuritytype(JsonHelper.getIntOrDefault(jsonObject, "securitytype", 0));
            item.setTwofactorrequired(JsonHelper.getIntOrDefault(jsonObject, "twofactorrequired", 0));

            // The JSON key is all lower-case "disableclose", unlike the camel-case field it fills.
            item.setDisableClose(JsonHelper.getIntOrDefault(jsonObject, "disableclose", 0));

            JsonElement headerObject = JsonHelper.getObject(jsonObject, "header");
            if(headerObject != null) {
                // The header sub-object is turned back into a string and parsed on its own by
                // HeaderItem.fromJson.
                item.setHeader(HeaderItem.fromJson(headerObject.toString()));
            }

            // Child items are parsed through fromJson, so each nested item goes through this same
            // deserializer, recursively and to any depth. Setting the list here also means
            // getItems returns it without querying the DAO.
            item.setItems(JsonHelper.parseList(jsonObject, "items", new Parser<NavigationItem>() {
                @Override
                public NavigationItem parse(String json) {
                    return NavigationItem.fromJson(json);
                }
            }));

            return item;
        }
    }

    /**
     * Parses one navigation item, including its nested "items", with the custom deserializer
     * registered for NavigationItem.
     */
    public static NavigationItem fromJson(String json) {
        // A new Gson instance is built on every call, including once per nested child through the
        // items parser.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(NavigationItem.class, new NavigationItem.CustomDeserializer())
                .create();

        return gson.fromJson(json, NavigationItem.class);
    }
    // KEEP CONSTRUCTOR END

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, refresh and update then throw DaoException.
        myDao = daoSession != null ? daoSession.getNavigationItemDao() : null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Throws DaoException when the entity was never attached through __setDaoSession, for
        // example an item built by fromJson.
        if (myDao == null) throw new DaoException("Entity is detached from DAO context");
        myDao.delete(this);
    }

    public Long getAppinstanceitemid() {
        return appinstanceitemid;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ContentActionAssignment> getContentactionassignment() {
        if (contentactionassignment == null) {
            if (daoSession == null) throw new DaoException("Entity is detached from DAO context");
            // When id is null the query still runs with a null key. The first non-null result is
            // kept, and the synchronized double check stops a concurrent caller from replacing a
            // list already stored.
            List<ContentActionAssignment> contentactionassignmentNew = daoSession.getContentActionAssignmentDao()._queryNavigationItem_Contentactionassignment(id);
            synchronized (this) {
                if (contentactionassignment == null) contentactionassignment = contentactionassignmentNew;
            }
        }
        return contentactionassignment;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<NavigationContentAssignment> getContentassignment() {
        if (contentassignment == null) {
            if (daoSession == null) throw new DaoException("Entity is detached from DAO context");
            List<NavigationContentAssignment> contentassignmentNew = daoSession.getNavigationContentAssignmentDao()._queryNavigationItem_Contentassignment(id);
            synchronized (this) {
                if (contentassignment == null) contentassignment = contentassignmentNew;
            }
        }
        return contentassignment;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ContentMenuAssignment> getContentmenuassignment() {
        if (contentmenuassignment == null) {
            if (daoSession == null) throw new DaoException("Entity is detached from DAO context");
            List<ContentMenuAssignment> contentmenuassignmentNew = daoSession.getContentMenuAssignmentDao()._queryNavigationItem_Contentmenuassignment(id);
            synchronized (this) {
                if (contentmenuassignment == null) contentmenuassignment = contentmenuassignmentNew;
            }
        }
        return contentmenuassignment;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ContentOptionAssignment> getContentoptionassignment() {
        if (contentoptionassignment == null) {
            if (daoSession == null) throw new DaoException("Entity is detached from DAO context");
            List<ContentOptionAssignment> contentoptionassignmentNew = daoSession.getContentOptionAssignmentDao()._queryNavigationItem_Contentoptionassignment(id);
            synchronized (this) {
                if (contentoptionassignment == null) contentoptionassignment = contentoptionassignmentNew;
            }
        }
        return contentoptionassignment;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<DashboardContentItem> getDashboardcontentitemassignment() {
        if (dashboardcontentitemassignment == null) {
            if (daoSession == null) throw new DaoException("Entity is detached from DAO context");
            List<DashboardContentItem> dashboardcontentitemassignmentNew = daoSession.getDashboardContentItemDao()._queryNavigationItem_Dashboardcontentitemassignment(id);
            synchronized (this) {
                if (dashboardcontentitemassignment == null) dashboardcontentitemassignment = dashboardcontentitemassignmentNew;
            }
        }
        return dashboardcontentitemassignment;
    }

    public String getDataurl() {
        return dataurl;
    }

    public Integer getDelete() {
        return delete;
    }

    public String getDescription() {
        return description;
    }

    public int getDisableClose() {
        return disableClose;
    }

    public Integer getEnabled() {
        return enabled;
    }

    public Long getExternalauthconfigurationid() {
        return externalauthconfigurationid;
    }

    /** To-one relationship, resolved on first access. */
    public ExternalAuthConfigurationItem getExternalauthconfigurationitem() {
        // The cache is keyed on the id that was loaded. Changing externalauthconfigurationid
        // through its setter makes the next call reload. A null id is never equal to the stored
        // key, so a null key calls load(null) on every access.
        Long __key = this.externalauthconfigurationid;
        if (externalauthconfigurationitem__resolvedKey == null || !externalauthconfigurationitem__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ExternalAuthConfigurationItemDao targetDao = daoSession.getExternalAuthConfigurationItemDao();
            ExternalAuthConfigurationItem externalauthconfigurationitemNew = targetDao.load(__key);
            synchronized (this) {
                externalauthconfigurationitem = externalauthconfigurationitemNew;
            	externalauthconfigurationitem__resolvedKey = __key;
            }
        }
        return externalauthconfigurationitem;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<NavigationFormAssignment> getFormassignment() {
        if (formassignment == null) {
            if (daoSession == null) throw new DaoException("Entity is detached from DAO context");
            List<NavigationFormAssignment> formassignmentNew = daoSession.getNavigationFormAssignmentDao()._queryNavigationItem_Formassignment(id);
            synchronized (this) {
                if (formassignment == null) formassignment = formassignmentNew;
            }
        }
        return formassignment;
    }

    public HeaderItem getHeader() {
        return header;
    }

    public Integer getHideheader() {
        return hideheader;
    }

    public Long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<NavigationItem> getItems() {
        if (items == null) {
            if (daoSession == null) throw new DaoException("Entity is detached from DAO context");
            // Children come from the same DAO type as this entity, which makes this a
            // self-referencing tree.
            List<NavigationItem> itemsNew = daoSession.getNavigationItemDao()._queryNavigationItem_Items(id);
            synchronized (this) {
                if (items == null) items = itemsNew;
            }
        }
        return items;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<HeaderItem> getNavigationheaderitems() {
        if (navigationheaderitems == null) {
            if (daoSession == null) throw new DaoException("Entity is detached from DAO context");
            List<HeaderItem> navigationheaderitemsNew = daoSession.getHeaderItemDao()._queryNavigationItem_Navigationheaderitems(id);
            synchronized (this) {
                if (navigationheaderitems == null) navigationheaderitems = navigationheaderitemsNew;
            }
        }
        return navigationheaderitems;
    }

    public Integer getOpenexternal() {
        return openexternal;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<OrganizationActionAssignment> getOrganizationactionassignment() {
        if (organizationactionassignment == null) {
            if (daoSession == null) throw new DaoException("Entity is detached from DAO context");
            List<OrganizationActionAssignment> organizationactionassignmentNew = daoSession.getOrganizationActionAssignmentDao()._queryNavigationItem_Organizationactionassignment(id);
            synchronized (this) {
                if (organizationactionassignment == null) organizationactionassignment = organizationactionassignmentNew;
            }
        }
        return organizationactionassignment;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<NavigationOrganizationAssignment> getOrganizationassignment() {
        if (organizationassignment == null) {
            if (daoSession == null) throw new DaoException("Entity is detached from DAO context");
            List<NavigationOrganizationAssignment> organizationassignmentNew = daoSession.getNavigationOrganizationAssignmentDao()._queryNavigationItem_Organizationassignment(id);
            synchronized (this) {
                if (organizationassignment == null) organizationassignment = organizationassignmentNew;
            }
        }
        return organizationassignment;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<OrganizationMenuAssignment> getOrganizationmenuassignment() {
        if (organizationmenuassignment == null) {
            if (daoSession == null) throw new DaoException("Entity is detached from DAO context");
            List<OrganizationMenuAssignment> organizationmenuassignmentNew = daoSession.getOrganizationMenuAssignmentDao()._queryNavigationItem_Organizationmenuassignment(id);
            synchronized (this) {
                if (organizationmenuassignment == null) organizationmenuassignment = organizationmenuassignmentNew;
            }
        }
        return organizationmenuassignment;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<OrganizationOptionAssignment> getOrganizationoptionassignment() {
        if (organizationoptionassignment == null) {
            if (daoSession == null) throw new DaoException("Entity is detached from DAO context");
            List<OrganizationOptionAssignment> organizationoptionassignmentNew = daoSession.getOrganizationOptionAssignmentDao()._queryNavigationItem_Organizationoptionassignment(id);
            synchronized (this) {
                if (organizationoptionassignment == null) organizationoptionassignment = organizationoptionassignmentNew;
            }
        }
        return organizationoptionassignment;
    }

    /** To-one relationship, resolved on first access. */
    public NavigationItem getParentnavigationitem() {
        // Same resolved-key cache as the auth configuration: changing parentnavigationitemid
        // forces a reload on the next access.
        Long __key = this.parentnavigationitemid;
        if (parentnavigationitem__resolvedKey == null || !parentnavigationitem__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NavigationItemDao targetDao = daoSession.getNavigationItemDao();
            NavigationItem parentnavigationitemNew = targetDao.load(__key);
            synchronized (this) {
                parentnavigationitem = parentnavigationitemNew;
            	parentnavigationitem__resolvedKey = __key;
            }
        }
        return parentnavigationitem;
    }

    public Long getParentnavigationitemid() {
        return parentnavigationitemid;
    }

    public Integer getSecuritytype() {
        return securitytype;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<NavigationSessionEventAssignment> getSessioneventassignment() {
        if (sessioneventassignment == null) {
            if (daoSession == null) throw new DaoException("Entity is detached from DAO context");
            List<NavigationSessionEventAssignment> sessioneventassignmentNew = daoSession.getNavigationSessionEventAssignmentDao()._queryNavigationItem_Sessioneventassignment(id);
            synchronized (this) {
                if (sessioneventassignment == null) sessioneventassignment = sessioneventassignmentNew;
            }
        }
        return sessioneventassignment;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<SessionEventFeedbackAssignment> getSessioneventfeedbackassignment() {
        if (sessioneventfeedbackassignment == null) {
            if (daoSession == null) throw new DaoException("Entity is detached from DAO context");
            List<SessionEventFeedbackAssignment> sessioneventfeedbackassignmentNew = daoSession.getSessionEventFeedbackAssignmentDao()._queryNavigationItem_Sessioneventfeedbackassignment(id);
            synchronized (this) {
                if (sessioneventfeedbackassignment == null) sessioneventfeedbackassignment = sessioneventfeedbackassignmentNew;
            }
        }
        return sessioneventfeedbackassignment;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<SessionEventOptionAssignment> getSessioneventoptionassignment() {
        if (sessioneventoptionassignment == null) {
            if (daoSession == null) throw new DaoException("Entity is detached from DAO context");
            List<SessionEventOptionAssignment> sessioneventoptionassignmentNew = daoSession.getSessionEventOptionAssignmentDao()._queryNavigationItem_Sessioneventoptionassignment(id);
            synchronized (this) {
                if (sessioneventoptionassignment == null) sessioneventoptionassignment = sessioneventoptionassignmentNew;
            }
        }
        return sessioneventoptionassignment;
    }

    public Integer getSortid() {
        return sortid;
    }

    public Integer getTablettype() {
        return tablettype;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<NavigationTodoAssignment> getTodoassignment() {
        if (todoassignment == null) {
            if (daoSession == null) throw new DaoException("Entity is detached from DAO context");
            List<NavigationTodoAssignment> todoassignmentNew = daoSession.getNavigationTodoAssignmentDao()._queryNavigationItem_Todoassignment(id);
            synchronized (this) {
                if (todoassignment == null) todoassignment = todoassignmentNew;
            }
        }
        return todoassignment;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<TodoContentItem> getTodocontentassignment() {
        if (todocontentassignment == null) {
            if (daoSession == null) throw new DaoException("Entity is detached from DAO context");
            List<TodoContentItem> todocontentassignmentNew = daoSession.getTodoContentItemDao()._queryNavigationItem_Todocontentassignment(id);
            synchronized (this) {
                if (todocontentassignment == null) todocontentassignment = todocontentassignmentNew;
            }
        }
        return todocontentassignment;
    }

    public int getTwofactorrequired() {
        return twofactorrequired;
    }

    public Integer getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<NavigationUserAssignment> getUserassignment() {
        if (userassignment == null) {
            if (daoSession == null) throw new DaoException("Entity is detached from DAO context");
            List<NavigationUserAssignment> userassignmentNew = daoSession.getNavigationUserAssignmentDao()._queryNavigationItem_Userassignment(id);
            synchronized (this) {
                if (userassignment == null) userassignment = userassignmentNew;
            }
        }
        return userassignment;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<NavigationUserGroupAssignment> getUsergroupassignment() {
        if (usergroupassignment == null) {
            if (daoSession == null) throw new DaoException("Entity is detached from DAO context");
            List<NavigationUserGroupAssignment> usergroupassignmentNew = daoSession.getNavigationUserGroupAssignmentDao()._queryNavigationItem_Usergroupassignment(id);
            synchronized (this) {
                if (usergroupassignment == null) usergroupassignment = usergroupassignmentNew;
            }
        }
        return usergroupassignment;
    }

    public boolean isIdOnly() {
        return idOnly;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) throw new DaoException("Entity is detached from DAO context");
        myDao.refresh(this);
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetContentactionassignment() {
        // Only the cache is cleared here. Rows in the database are left as they are.
        contentactionassignment = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetContentassignment() {
        contentassignment = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetContentmenuassignment() {
        contentmenuassignment = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetContentoptionassignment() {
        contentoptionassignment = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDashboardcontentitemassignment() {
        dashboardcontentitemassignment = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetFormassignment() {
        formassignment = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetItems() {
        items = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetNavigationheaderitems() {
        navigationheaderitems = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetOrganizationactionassignment() {
        organizationactionassignment = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetOrganizationassignment() {
        organizationassignment = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetOrganizationmenuassignment() {
        organizationmenuassignment = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetOrganizationoptionassignment() {
        organizationoptionassignment = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSessioneventassignment() {
        sessioneventassignment = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSessioneventfeedbackassignment() {
        sessioneventfeedbackassignment = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSessioneventoptionassignment() {
        sessioneventoptionassignment = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTodoassignment() {
        todoassignment = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTodocontentassignment() {
        todocontentassignment = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetUserassignment() {
        userassignment = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetUsergroupassignment() {
        usergroupassignment = null;
    }

    public void setAppinstanceitemid(Long appinstanceitemid) {
        this.appinstanceitemid = appinstanceitemid;
    }

    public void setDataurl(String dataurl) {
        this.dataurl = dataurl;
    }

    public void setDelete(Integer delete) {
        this.delete = delete;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisableClose(int disableClose) {
        this.disableClose = disableClose;
    }

    public void setEnabled(Integer enabled) {
        this.enabled = enabled;
    }

    public void setExternalauthconfigurationid(Long externalauthconfigurationid) {
        this.externalauthconfigurationid = externalauthconfigurationid;
    }

    /** To-one relationship, returned entity is cached. */
    public void setExternalauthconfigurationitem(ExternalAuthConfigurationItem externalauthconfigurationitem) {
        synchronized (this) {
            this.externalauthconfigurationitem = externalauthconfigurationitem;
            // Setting the object also rewrites the foreign key and marks it as resolved, so the
            // getter will not query again. Passing null clears both.
            externalauthconfigurationid = externalauthconfigurationitem == null ? null : externalauthconfigurationitem.getId();
            externalauthconfigurationitem__resolvedKey = externalauthconfigurationid;
        }
    }

    public void setHeader(HeaderItem header) {
        this.header = header;
    }

    public void setHideheader(Integer hideheader) {
        this.hideheader = hideheader;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIdOnly(boolean idOnly) {
        this.idOnly = idOnly;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setItems(List<NavigationItem> items) {
        // A list set here, for example by the deserializer, replaces lazy loading until resetItems
        // clears it.
        this.items = items;
    }

    public void setOpenexternal(Integer openexternal) {
        this.openexternal = openexternal;
    }

    /** To-one relationship, returned entity is cached. */
    public void setParentnavigationitem(NavigationItem parentnavigationitem) {
        synchronized (this) {
            this.parentnavigationitem = parentnavigationitem;
            // Keeps the parent id and the cached parent in step. The parent's id is read now, so a
            // parent that has not been saved yet gives a null key.
            parentnavigationitemid = parentnavigationitem == null ? null : parentnavigationitem.getId();
            parentnavigationitem__resolvedKey = parentnavigationitemid;
        }
    }

    public void setParentnavigationitemid(Long parentnavigationitemid) {
        this.parentnavigationitemid = parentnavigationitemid;
    }

    public void setSecuritytype(Integer securitytype) {
        this.securitytype = securitytype;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

    public void setTablettype(Integer tablettype) {
        this.tablettype = tablettype;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTwofactorrequired(int twofactorrequired) {
        this.twofactorrequired = twofactorrequired;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) throw new DaoException("Entity is detached from DAO context");
        myDao.update(this);
    }

}
