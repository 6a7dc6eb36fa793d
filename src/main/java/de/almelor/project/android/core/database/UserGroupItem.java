package de.almelor.project.android.core.database;

import java.util.List;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER_GROUP_ITEM".
 */
public class UserGroupItem {

    private Long id;
    private String name;
    private Integer sortid;
    private String detailsurl;
    private String image;
    private Integer databasedefault;
    /**
     * Foreign key to the parent row. The cached parent object is valid only while
     * parentusergroupitem__resolvedKey equals this value.
     */
    private Long parentusergroupitemid;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserGroupItemDao myDao;

    private UserGroupItem parentusergroupitem;
    /**
     * Records which key the cached parent was loaded for; transient, so it is never serialized.
     */
    private transient Long parentusergroupitem__resolvedKey;

    /**
     * null means "not loaded yet". The getters query on first access and again after reset.
     */
    private List<UserGroupItem> items;
    private List<OrganizationInfoItem> informations;

    /**
     * None of these three is set by the full constructor; they change only through their setters.
     */
    private Integer gsondefault;
    private HeaderItem header;
    private java.util.List<Long> ids;

    public UserGroupItem() {
    }

    public UserGroupItem(Long id) {
        this.id = id;
    }

    public UserGroupItem(Long id, String name, Integer sortid, String detailsurl, String image, Integer databasedefault, Long parentusergroupitemid) {
        this.id = id;
        this.name = name;
        this.sortid = sortid;
        this.detailsurl = detailsurl;
        this.image = image;
        this.databasedefault = databasedefault;
        this.parentusergroupitemid = parentusergroupitemid;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the active operations and relation getters throw
        // DaoException afterwards.
        myDao = daoSession != null ? daoSession.getUserGroupItemDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSortid() {
        return sortid;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

    public String getDetailsurl() {
        return detailsurl;
    }

    public void setDetailsurl(String detailsurl) {
        this.detailsurl = detailsurl;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getDatabasedefault() {
        return databasedefault;
    }

    public void setDatabasedefault(Integer databasedefault) {
        this.databasedefault = databasedefault;
    }

    public Long getParentusergroupitemid() {
        return parentusergroupitemid;
    }

    public void setParentusergroupitemid(Long parentusergroupitemid) {
        // Does not touch the cached parent. The next getParentusergroupitem() sees the key
        // mismatch and reloads.
        this.parentusergroupitemid = parentusergroupitemid;
    }

    public Integer getGsondefault() {
        return gsondefault;
    }

    public void setGsondefault(Integer gsondefault) {
        this.gsondefault = gsondefault;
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

    /** To-one relationship, resolved on first access. */
    public UserGroupItem getParentusergroupitem() {
        // The key is read once, so the comparison and the load use the same value.
        Long __key = this.parentusergroupitemid;
        // Reloads whenever the key changed since the last resolve. A null key is looked up on
        // every call, because the resolved key then stays null.
        if (parentusergroupitem__resolvedKey == null || !parentusergroupitem__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserGroupItemDao targetDao = daoSession.getUserGroupItemDao();
            // The load runs outside the lock; the lock only publishes parent and key together.
            UserGroupItem parentusergroupitemNew = targetDao.load(__key);
            synchronized (this) {
                parentusergroupitem = parentusergroupitemNew;
            	parentusergroupitem__resolvedKey = __key;
            }
        }
        return parentusergroupitem;
    }

    public void setParentusergroupitem(UserGroupItem parentusergroupitem) {
        synchronized (this) {
            this.parentusergroupitem = parentusergroupitem;
            // Keeps object, id and resolved key in step, so the next get returns this object
            // without a query. A parent without an id, or null, leaves the foreign key null.
            parentusergroupitemid = parentusergroupitem == null ? null : parentusergroupitem.getId();
            parentusergroupitem__resolvedKey = parentusergroupitemid;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<UserGroupItem> getItems() {
        // The query runs outside the lock. The re-check under the lock keeps a list stored by a
        // concurrent call rather than overwriting it.
        if (items == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserGroupItemDao targetDao = daoSession.getUserGroupItemDao();
            // Matches children by this entity's id, which is null before insert.
            List<UserGroupItem> itemsNew = targetDao._queryUserGroupItem_Items(id);
            synchronized (this) {
                if(items == null) {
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

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<OrganizationInfoItem> getInformations() {
        if (informations == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OrganizationInfoItemDao targetDao = daoSession.getOrganizationInfoItemDao();
            // Same lazy pattern as getItems(): query outside the lock, then store only if still
            // unset.
            List<OrganizationInfoItem> informationsNew = targetDao._queryUserGroupItem_Informations(id);
            synchronized (this) {
                if(informations == null) {
                    informations = informationsNew;
                }
            }
        }
        return informations;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetInformations() {
        informations = null;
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

}
