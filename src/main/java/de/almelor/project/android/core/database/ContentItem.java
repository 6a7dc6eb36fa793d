/*
 * Holds one CONTENT_ITEM row plus data that exists only in memory. ContentItemDao reads and writes
 * the ten column fields. header, ids, items and the navigation item fields have no column and are
 * filled only through setters or by fromJson. Once ContentItemDao attaches the object it gets a
 * session, which delete, refresh, update and the two lazy to-many getters need; those getters
 * query assignments by this item's id and cache the list until reset. An object built by fromJson
 * or a constructor has no session, so those calls throw DaoException unless the list is already
 * set.
 */
package de.almelor.project.android.core.database;

import com.google.gson.Gson;
import java.util.List;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "CONTENT_ITEM".
 */
public class ContentItem {

    /**
     * The key, stored in the "_id" column; the lazy getters query assignments with it.
     */
    private Long id;
    private String title;
    private String subtitle;
    private String image;
    private String url;
    private String content;
    /**
     * Integer rather than int, so a NULL column can stay null; ContentItemDao reads it with
     * getInt.
     */
    private Integer external;
    private Integer forcerefresh;
    private Integer sortid;
    /**
     * Read and written with getLong and bindLong, so it keeps the full 64-bit value.
     */
    private Long timestamp;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ContentItemDao myDao;

    /**
     * Cache for the to-many relation, where null means not yet loaded. It is not transient, so
     * Gson can fill it from JSON, and the getter then returns that list without querying.
     */
    private List<ContentMenuAssignment> contentmenuassignment;
    private List<ContentOptionAssignment> contentoptionassignment;

    /**
     * None of these fields has a column in ContentItemDao, so saving and reloading the row does
     * not keep them.
     */
    private HeaderItem header;
    private java.util.List<Long> ids;
    private java.util.List<ContentItem> items;
    private NavigationItem contentMenuItem;
    private NavigationItem contentOptionItem;
    private NavigationItem contentActionItem;
    private java.util.List<NavigationItem> contentOptionItems;
    private java.util.List<NavigationItem> contentActionItems;

    public ContentItem() {
    }

    public ContentItem(Long id) {
        this.id = id;
    }

    /**
     * Argument order follows the column order, which ContentItemDao.readEntity relies on.
     */
    public ContentItem(Long id, String title, String subtitle, String image, String url, String content, Integer external, Integer forcerefresh, Integer sortid, Long timestamp) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.image = image;
        this.url = url;
        this.content = content;
        this.external = external;
        this.forcerefresh = forcerefresh;
        this.sortid = sortid;
        this.timestamp = timestamp;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // myDao is derived from the session, so a null session also clears myDao and makes delete,
        // refresh and update throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getContentItemDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getExternal() {
        return external;
    }

    public void setExternal(Integer external) {
        this.external = external;
    }

    public Integer getForcerefresh() {
        return forcerefresh;
    }

    public void setForcerefresh(Integer forcerefresh) {
        this.forcerefresh = forcerefresh;
    }

    public Integer getSortid() {
        return sortid;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public HeaderItem getHeader() {
        return header;
    }

    public void setHeader(HeaderItem header) {
        this.header = header;
    }

    public java.util.List<Long> getIds() {
        return ids;
    }

    public void setIds(java.util.List<Long> ids) {
        this.ids = ids;
    }

    public java.util.List<ContentItem> getItems() {
        return items;
    }

    public void setItems(java.util.List<ContentItem> items) {
        this.items = items;
    }

    public NavigationItem getContentMenuItem() {
        return contentMenuItem;
    }

    public void setContentMenuItem(NavigationItem contentMenuItem) {
        this.contentMenuItem = contentMenuItem;
    }

    public NavigationItem getContentOptionItem() {
        return contentOptionItem;
    }

    public void setContentOptionItem(NavigationItem contentOptionItem) {
        this.contentOptionItem = contentOptionItem;
    }

    public NavigationItem getContentActionItem() {
        return contentActionItem;
    }

    public void setContentActionItem(NavigationItem contentActionItem) {
        this.contentActionItem = contentActionItem;
    }

    public java.util.List<NavigationItem> getContentOptionItems() {
        return contentOptionItems;
    }

    public void setContentOptionItems(java.util.List<NavigationItem> contentOptionItems) {
        this.contentOptionItems = contentOptionItems;
    }

    public java.util.List<NavigationItem> getContentActionItems() {
        return contentActionItems;
    }

    public void setContentActionItems(java.util.List<NavigationItem> contentActionItems) {
        this.contentActionItems = contentActionItems;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ContentMenuAssignment> getContentmenuassignment() {
        // Loads the list at most once until reset; a detached entity throws here only when nothing
        // is cached yet.
        if (contentmenuassignment == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContentMenuAssignmentDao targetDao = daoSession.getContentMenuAssignmentDao();
            // The query runs outside the lock, so two threads may both query; the second to reach
            // the check below keeps the first list and discards its own.
            List<ContentMenuAssignment> contentmenuassignmentNew = targetDao._queryContentItem_Contentmenuassignment(id);
            synchronized (this) {
                if(contentmenuassignment == null) {
                    contentmenuassignment = contentmenuassignmentNew;
                }
            }
        }
        return contentmenuassignment;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetContentmenuassignment() {
        // The next getContentmenuassignment call queries again, picking up rows changed since the
        // first load.
        contentmenuassignment = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ContentOptionAssignment> getContentoptionassignment() {
        if (contentoptionassignment == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContentOptionAssignmentDao targetDao = daoSession.getContentOptionAssignmentDao();
            // Same double-checked loading as getContentmenuassignment, run through
            // ContentOptionAssignmentDao.
            List<ContentOptionAssignment> contentoptionassignmentNew = targetDao._queryContentItem_Contentoptionassignment(id);
            synchronized (this) {
                if(contentoptionassignment == null) {
                    contentoptionassignment = contentoptionassignmentNew;
                }
            }
        }
        return contentoptionassignment;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetContentoptionassignment() {
        contentoptionassignment = null;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession with a non-null session.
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
        // Refresh goes through ContentItemDao.readEntity, which sets only the ten column fields,
        // so header, items and the other in-memory fields keep their values.
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    public static ContentItem fromJson(String json) {
        // Gson fills fields by matching JSON names to field names and skips transient ones, so
        // daoSession and myDao stay null and the result is detached.
        return new Gson().fromJson(json, ContentItem.class);
    }

}
