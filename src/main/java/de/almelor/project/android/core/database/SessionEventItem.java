package de.almelor.project.android.core.database;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class SessionEventItem implements Comparable<SessionEventItem> {

    private Long id;

    /**
     * The fields from here to showContent, plus hideByFilter, are plain in-memory view state: the
     * constructors never set them, so they reset to these defaults on every load.
     */
    private boolean isExpanded = true;
    private boolean isVisible = true;
    /**
     * Tree depth for display; starts at 0 and is assigned only through setLevel.
     */
    private int level;
    private boolean hasChildren;
    private boolean childrenBooked;
    private boolean parentIsExpanded = true;
    private boolean showContent = true;

    private String title;

    private String subtitle;

    private Integer sortid;

    private String image;

    private Integer enabled;

    private Integer checkinrequired;

    private Integer bookable;

    private Long begin;

    private Long end;

    private Integer allday;

    private String url;

    private String content;

    private Integer invisibleincurrentnavigation;

    private Integer useforgrouping;

    private Integer feedbackenabled;

    private Integer feedbackafterend;

    private Integer feedbackafterendoffset;

    private String bookingurl;

    private Integer booked;

    private String detailsurl;

    private String entryidpath;

    /**
     * header, feedbackitem, usergroups, roles, optionitems, availablecategories, categories and
     * ids have no loading logic and no setter except categories; their getters return null unless
     * something assigns them directly.
     */
    private HeaderItem header;

    private NavigationItem feedbackitem;

    private List<SessionEventUserAssignment> userassignment;

    private List<UserGroupItem> usergroups;

    private List<SessionEventUserGroupAssignment> usergroupassignment;

    private List<SessionEventRoleAssignment> roleassignment;

    private List<RoleItem> roles;

    private List<SessionEventOptionAssignment> navigationoptionassignment;

    private List<NavigationItem> optionitems;

    private List<SessionEventFeedbackAssignment> navigationfeedbackassignment;

    private List<SessionEventItem> items;

    private List<TodoContentItem> todocontentassignment;

    private List<CategoryItem> categories;

    private List<SessionEventCategoryAssignment> categoryassignment;

    private List<CategoryItem> availablecategories;

    private List<NavigationSessionEventAssignment> navigationassignment;

    private List<HeaderItem> sessioneventheaderitems;

    /**
     * Foreign key behind getParentsessioneventitem; null marks a top-level item.
     */
    private Long parentsessioneventitemid;

    private SessionEventItem parentsessioneventitem;

    private List<Long> ids;

    public void setIsExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    public void setChildrenBooked(boolean childrenBooked) { this.childrenBooked = childrenBooked; }

    public void setParentIsExpanded(boolean parentsAreExpanded) {
        this.parentIsExpanded = parentsAreExpanded;
    }

    public void setShowContent(boolean showContent) {
        this.showContent = showContent;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setEnabled(Integer enabled) {
        this.enabled = enabled;
    }

    public void setCheckinrequired(Integer checkinrequired) {
        this.checkinrequired = checkinrequired;
    }

    public void setBookable(Integer bookable) {
        this.bookable = bookable;
    }

    public void setBegin(Long begin) {
        this.begin = begin;
    }

    public void setEnd(Long end) {
        this.end = end;
    }

    public void setAllday(Integer allday) {
        this.allday = allday;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setInvisibleincurrentnavigation(Integer invisibleincurrentnavigation) {
        this.invisibleincurrentnavigation = invisibleincurrentnavigation;
    }

    public void setUseforgrouping(Integer useforgrouping) {
        this.useforgrouping = useforgrouping;
    }

    public void setFeedbackenabled(Integer feedbackenabled) {
        this.feedbackenabled = feedbackenabled;
    }

    public void setFeedbackafterend(Integer feedbackafterend) {
        this.feedbackafterend = feedbackafterend;
    }

    public void setFeedbackafterendoffset(Integer feedbackafterendoffset) {
        this.feedbackafterendoffset = feedbackafterendoffset;
    }

    public void setBookingurl(String bookingurl) {
        this.bookingurl = bookingurl;
    }

    public void setBooked(Integer booked) {
        this.booked = booked;
    }

    public void setDetailsurl(String detailsurl) {
        this.detailsurl = detailsurl;
    }

    public void setEntryidpath(String entryidpath) {
        this.entryidpath = entryidpath;
    }

    public void setParentsessioneventitemid(Long parentsessioneventitemid) {
        this.parentsessioneventitemid = parentsessioneventitemid;
    }

    public void setCategories(List<CategoryItem> categoryItems) {
        this.categories = categoryItems;
    }

    public boolean isExpanded() {
        return this.isExpanded;
    }

    public boolean isVisible() {
        return this.isVisible;
    }

    public int getLevel() {
        return this.level;
    }

    public boolean isHasChildren() {
        return this.hasChildren;
    }

    public boolean isChildrenBooked() { return this.childrenBooked; }

    public boolean isParentIsExpanded() {
        return this.parentIsExpanded;
    }

    public boolean isShowContent() {
        return this.showContent;
    }

    public Long getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public Integer getSortid() {
        return this.sortid;
    }

    public String getImage() {
        return this.image;
    }

    public Integer getEnabled() {
        return this.enabled;
    }

    public Integer getCheckinrequired() {
        return this.checkinrequired;
    }

    public Integer getBookable() {
        return this.bookable;
    }

    public Long getBegin() {
        return this.begin;
    }

    public Long getEnd() {
        return this.end;
    }

    public Integer getAllday() {
        return this.allday;
    }

    public String getUrl() {
        return this.url;
    }

    public String getContent() {
        return this.content;
    }

    public Integer getInvisibleincurrentnavigation() {
        return this.invisibleincurrentnavigation;
    }

    public Integer getUseforgrouping() {
        return this.useforgrouping;
    }

    public Integer getFeedbackenabled() {
        return this.feedbackenabled;
    }

    public Integer getFeedbackafterend() {
        return this.feedbackafterend;
    }

    public Integer getFeedbackafterendoffset() {
        return this.feedbackafterendoffset;
    }

    public String getBookingurl() {
        return this.bookingurl;
    }

    public Integer getBooked() {
        return this.booked;
    }

    public String getDetailsurl() {
        return this.detailsurl;
    }

    public String getEntryidpath() {
        return this.entryidpath;
    }

    public Long getParentsessioneventitemid() {
        return this.parentsessioneventitemid;
    }

    public List<CategoryItem> getCategories() {
        return this.categories;
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SessionEventItemDao myDao;

    /**
     * Full constructor that sets every stored column; relation lists stay null and load lazily
     * once a session is attached.
     */
    public SessionEventItem(Long id, String title, String subtitle, Integer sortid,
            String image, Integer enabled, Integer checkinrequired, Integer bookable,
            Long begin, Long end, Integer allday, String url, String content,
            Integer invisibleincurrentnavigation, Integer useforgrouping,
            Integer feedbackenabled, Integer feedbackafterend,
            Integer feedbackafterendoffset, String bookingurl, Integer booked,
            String detailsurl, String entryidpath, Long parentsessioneventitemid) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.sortid = sortid;
        this.image = image;
        this.enabled = enabled;
        this.checkinrequired = checkinrequired;
        this.bookable = bookable;
        this.begin = begin;
        this.end = end;
        this.allday = allday;
        this.url = url;
        this.content = content;
        this.invisibleincurrentnavigation = invisibleincurrentnavigation;
        this.useforgrouping = useforgrouping;
        this.feedbackenabled = feedbackenabled;
        this.feedbackafterend = feedbackafterend;
        this.feedbackafterendoffset = feedbackafterendoffset;
        this.bookingurl = bookingurl;
        this.booked = booked;
        this.detailsurl = detailsurl;
        this.entryidpath = entryidpath;
        this.parentsessioneventitemid = parentsessioneventitemid;
    }

    /**
     * Key-only instance; no relation can resolve until a session is attached.
     */
    public SessionEventItem(Long id) {
        this.id = id;
    }

    public SessionEventItem() {
    }

    public HeaderItem getHeader() {
        return header;
    }

    public NavigationItem getFeedbackitem() {
        return feedbackitem;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SessionEventUserAssignment> getUserassignment() {
        // Lazy load, repeated in every to-many getter below. The query runs without holding the
        // lock so a slow database read does not block other synchronized calls on this entity; the
        // second null check inside the lock keeps the first result if another thread finished
        // loading meanwhile, so all callers see the same list instance.
        if (userassignment == null) {
            final DaoSession daoSession = this.daoSession;
            // A detached entity (never loaded through a session, or built with a constructor)
            // cannot resolve relations; once the list is cached, however, it is returned even
            // after detachment.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SessionEventUserAssignmentDao targetDao = daoSession.getSessionEventUserAssignmentDao();
            List<SessionEventUserAssignment> useritemassignmentItemsNew = targetDao
                    ._querySessionEventItem_Userassignment(id);
            synchronized (this) {
                if (userassignment == null) {
                    userassignment = useritemassignmentItemsNew;
                }
            }
        }
        return userassignment;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetUserassignment() {
        userassignment = null;
    }

    public List<UserGroupItem> getUsergroups() {
        return usergroups;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SessionEventUserGroupAssignment> getUsergroupassignment() {
        if (usergroupassignment == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SessionEventUserGroupAssignmentDao targetDao = daoSession.getSessionEventUserGroupAssignmentDao();
            List<SessionEventUserGroupAssignment> itemgroupassignmentItems = targetDao
                    ._querySessionEventItem_Usergroupassignment(id);
            synchronized (this) {
                if (usergroupassignment == null) {
                    usergroupassignment = itemgroupassignmentItems;
                }
            }
        }
        return usergroupassignment;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetUsergroupassignment() {
        usergroupassignment = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SessionEventRoleAssignment> getRoleassignment() {
        if (roleassignment == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SessionEventRoleAssignmentDao targetDao = daoSession.getSessionEventRoleAssignmentDao();
            List<SessionEventRoleAssignment> itemroleassignmentItems = targetDao
                    ._querySessionEventItem_Roleassignment(id);
            synchronized (this) {
                if (roleassignment == null) {
                    roleassignment = itemroleassignmentItems;
                }
            }
        }
        return roleassignment;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetRoleassignment() {
        roleassignment = null;
    }

    public List<RoleItem> getRoles() {
        return roles;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SessionEventOptionAssignment> getNavigationoptionassignment() {
        if (navigationoptionassignment == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SessionEventOptionAssignmentDao targetDao = daoSession.getSessionEventOptionAssignmentDao();
            List<SessionEventOptionAssignment> itemoptionassignment = targetDao
                    ._querySessionEventItem_Navigationoptionassignment(id);
            synchronized (this) {
                if (navigationoptionassignment == null) {
                    navigationoptionassignment = itemoptionassignment;
                }
            }
        }
        return navigationoptionassignment;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetNavigationoptionassignment() {
        navigationoptionassignment = null;
    }

    public List<NavigationItem> getOptionitems() {
        return optionitems;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SessionEventFeedbackAssignment> getNavigationfeedbackassignment() {
        if (navigationfeedbackassignment == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SessionEventFeedbackAssignmentDao targetDao = daoSession.getSessionEventFeedbackAssignmentDao();
            List<SessionEventFeedbackAssignment> itemfeedbackassignmentItems = targetDao
                    ._querySessionEventItem_Navigationfeedbackassignment(id);
            synchronized (this) {
                if (navigationfeedbackassignment == null) {
                    navigationfeedbackassignment = itemfeedbackassignmentItems;
                }
            }
        }
        return navigationfeedbackassignment;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetNavigationfeedbackassignment() {
        navigationfeedbackassignment = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SessionEventItem> getItems() {
        // Child items of the same type; together with parentsessioneventitemid this forms the tree
        // whose depth and expansion state live in the transient fields above.
        if (items == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SessionEventItemDao targetDao = daoSession.getSessionEventItemDao();
            List<SessionEventItem> __items = targetDao
                    ._querySessionEventItem_Items(id);
            synchronized (this) {
                if (items == null) {
                    items = __items;
                }
            }
        }
        return items;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetItems() {
        items = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<TodoContentItem> getTodocontentassignment() {
        if (todocontentassignment == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TodoContentItemDao targetDao = daoSession.getTodoContentItemDao();
            List<TodoContentItem> itemTodoContentItems = targetDao
                    ._querySessionEventItem_Todocontentassignment(id);
            synchronized (this) {
                if (todocontentassignment == null) {
                    todocontentassignment = itemTodoContentItems;
                }
            }
        }
        return todocontentassignment;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetTodocontentassignment() {
        todocontentassignment = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SessionEventCategoryAssignment> getCategoryassignment() {
        if (categoryassignment == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SessionEventCategoryAssignmentDao targetDao = daoSession
                    .getSessionEventCategoryAssignmentDao();
            List<SessionEventCategoryAssignment> itemcategoryassignment = targetDao
                    ._querySessionEventItem_Categoryassignment(id);
            synchronized (this) {
                if (categoryassignment == null) {
                    categoryassignment = itemcategoryassignment;
                }
            }
        }
        return categoryassignment;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetCategoryassignment() {
        categoryassignment = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<NavigationSessionEventAssignment> getNavigationassignment() {
        if (navigationassignment == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NavigationSessionEventAssignmentDao targetDao = daoSession
                    .getNavigationSessionEventAssignmentDao();
            List<NavigationSessionEventAssignment> itemnavigationassignment = targetDao
                    ._querySessionEventItem_Navigationassignment(id);
            synchronized (this) {
                if (navigationassignment == null) {
                    navigationassignment = itemnavigationassignment;
                }
            }
        }
        return navigationassignment;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetNavigationassignment() {
        navigationassignment = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<HeaderItem> getSessioneventheaderitems() {
        if (sessioneventheaderitems == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            HeaderItemDao targetDao = daoSession.getHeaderItemDao();
            List<HeaderItem> navigationitemnavigationassignmentItemsNew = targetDao
                    ._querySessionEventItem_Sessioneventheaderitems(id);
            synchronized (this) {
                if (sessioneventheaderitems == null) {
                    sessioneventheaderitems = navigationitemnavigationassignmentItemsNew;
                }
            }
        }
        return sessioneventheaderitems;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetSessioneventheaderitems() {
        sessioneventheaderitems = null;
    }

    public List<CategoryItem> getAvailablecategories() {
        return availablecategories;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public SessionEventItem getParentsessioneventitem() {
        Long __key = this.parentsessioneventitemid;
        // Reloads whenever the foreign key differs from the key last resolved, so changing
        // parentsessioneventitemid through its setter is picked up on the next call without an
        // explicit reset. A null key is never recorded as resolved here, so a root item queries
        // the DAO on every call.
        if (parentsessioneventitem__resolvedKey == null
                || !parentsessioneventitem__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SessionEventItemDao targetDao = daoSession.getSessionEventItemDao();
            // With a null key the load yields no parent, and the null result is stored; a root
            // item therefore gets null rather than an exception.
            SessionEventItem parentsessioneventitemNew = targetDao.load(__key);
            // The load runs outside the lock and the result is written unconditionally, so two
            // concurrent callers may both query and the later write wins; both values come from
            // the same key, so the outcome is the same.
            synchronized (this) {
                parentsessioneventitem = parentsessioneventitemNew;
                parentsessioneventitem__resolvedKey = __key;
            }
        }
        return parentsessioneventitem;
    }

    /**
     * To-one relationship, returned entity is not refreshed and may carry only the PK property.
     * Passing null clears the relation.
     */
    public void setParentsessioneventitem(SessionEventItem parentsessioneventitem) {
        synchronized (this) {
            this.parentsessioneventitem = parentsessioneventitem;
            // Keeps the foreign key in step with the object: passing null clears the id, and a
            // parent without an id stores a null key.
            parentsessioneventitemid = parentsessioneventitem == null ? null : parentsessioneventitem.getId();
            // Marking the new key as already resolved stops the next getter call from reloading
            // and replacing the object just set.
            parentsessioneventitem__resolvedKey = parentsessioneventitemid;
        }
    }

    private transient Long parentsessioneventitem__resolvedKey;

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // The DAO is derived from the session, so the two are always attached or detached
        // together.
        myDao = daoSession != null ? daoSession.getSessionEventItemDao() : null;
    }

    public List<Long> getIds() {
        return ids;
    }

    /** Orders by begin when both items have one, otherwise by sortid. */
    @Override
    public int compareTo(SessionEventItem obj) {
        // Chronological order wins whenever both items carry a begin time; sortid is consulted
        // only when at least one begin is null. Mixing items with and without begin can therefore
        // give a non-transitive order: A and B compare by begin, B and C by sortid, A and C by
        // begin or sortid again, so sorting a mixed list may throw or produce an unstable order.
        if (obj.begin != null && this.begin != null) {
            if (this.begin > obj.begin) {
                return 1;
            }
            if (this.begin < obj.begin) {
                return -1;
            }

            return 0;
        }

        // When either sortid is also null the method falls through to 0, so such items count as
        // equal to everything and keep whatever relative order the sort algorithm leaves them in.
        if (obj.sortid != null && this.sortid != null) {
            if (this.sortid > obj.sortid) {
                return 1;
            }
            if (this.sortid < obj.sortid) {
                return -1;
            }
        }

        // Reached both for equal sortids and for missing keys; callers cannot tell the two cases
        // apart.
        return 0;
    }

    public boolean isHideByFilter() {
        return hideByFilter;
    }

    public void setHideByFilter(boolean hideByFilter) {
        this.hideByFilter = hideByFilter;
    }

    /**
     * View-only flag like the others above; defaults to false, so items are shown unless a filter
     * sets it.
     */
    private boolean hideByFilter;

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Only entities attached to a session can be written back; a newly constructed object must
        // go through the DAO first.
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
}
