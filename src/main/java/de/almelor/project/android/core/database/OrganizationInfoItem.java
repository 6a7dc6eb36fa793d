/*
 * Holds one row of the ORGANIZATION_INFO_ITEM table as a greenDAO entity, with nine column fields
 * and two relations on that same table: a lazily loaded parent found through
 * parentorganizationinfoitemid, and a lazily loaded list of children whose parent column holds
 * this id. The DAO builds instances and then calls __setDaoSession when it attaches them. Until
 * then the relation getters and delete, refresh and update throw DaoException. The cached parent
 * is tagged with the key it was loaded for, so changing the foreign key makes the next get reload
 * it, while the child list stays cached until resetItems.
 */
package de.almelor.project.android.core.database;

import java.util.List;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "ORGANIZATION_INFO_ITEM".
 */
public class OrganizationInfoItem implements Comparable<OrganizationInfoItem> {

    /**
     * Primary key, mapped to _id. It is null until the entity is inserted, after which the DAO
     * writes the generated row id back here.
     */
    private Long id;
    private String name;
    private String value;
    private Integer type;
    private Integer bitMask;
    private Long organizationitemid;
    private Long useritemid;
    private Long usergroupitemid;
    /**
     * Foreign key into this same table; both the parent relation and the DAO's deep select follow
     * it.
     */
    private Long parentorganizationinfoitemid;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient OrganizationInfoItemDao myDao;

    /**
     * Cached parent object, valid only while the resolved key below equals
     * parentorganizationinfoitemid.
     */
    private OrganizationInfoItem parentorganizationinfoitem;
    /**
     * Key the cached parent was loaded for. Null means not yet resolved, so while the parent id
     * itself is null every get queries again.
     */
    private transient Long parentorganizationinfoitem__resolvedKey;

    /**
     * Children list, null until the first getItems or after resetItems. Edits to it are not saved;
     * a child is moved by changing its own parent id.
     */
    private List<OrganizationInfoItem> items;

    public OrganizationInfoItem() {
    }

    public OrganizationInfoItem(Long id) {
        this.id = id;
    }

    /**
     * Full constructor used by the DAO's readEntity; the argument order follows column order 0 to
     * 8.
     */
    public OrganizationInfoItem(Long id, String name, String value, Integer type, Integer bitMask, Long organizationitemid, Long useritemid, Long usergroupitemid, Long parentorganizationinfoitemid) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.type = type;
        this.bitMask = bitMask;
        this.organizationitemid = organizationitemid;
        this.useritemid = useritemid;
        this.usergroupitemid = usergroupitemid;
        this.parentorganizationinfoitemid = parentorganizationinfoitemid;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity, so delete, refresh and update then throw.
        myDao = daoSession != null ? daoSession.getOrganizationInfoItemDao() : null;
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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getBitMask() {
        return bitMask;
    }

    public void setBitMask(Integer bitMask) {
        this.bitMask = bitMask;
    }

    public Long getOrganizationitemid() {
        return organizationitemid;
    }

    public void setOrganizationitemid(Long organizationitemid) {
        this.organizationitemid = organizationitemid;
    }

    public Long getUseritemid() {
        return useritemid;
    }

    public void setUseritemid(Long useritemid) {
        this.useritemid = useritemid;
    }

    public Long getUsergroupitemid() {
        return usergroupitemid;
    }

    public void setUsergroupitemid(Long usergroupitemid) {
        this.usergroupitemid = usergroupitemid;
    }

    public Long getParentorganizationinfoitemid() {
        return parentorganizationinfoitemid;
    }

    public void setParentorganizationinfoitemid(Long parentorganizationinfoitemid) {
        this.parentorganizationinfoitemid = parentorganizationinfoitemid;
    }

    /** To-one relationship, resolved on first access. */
    public OrganizationInfoItem getParentorganizationinfoitem() {
        // Compares the current foreign key with the one the cache was filled for, so a later
        // setParentorganizationinfoitemid is noticed here. Example: cached for 5, id then set to
        // 7, the next call loads row 7.
        Long __key = this.parentorganizationinfoitemid;
        if (parentorganizationinfoitem__resolvedKey == null || !parentorganizationinfoitem__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OrganizationInfoItemDao targetDao = daoSession.getOrganizationInfoItemDao();
            // The load runs outside the lock; only the parent and its key are written together
            // under it, so the pair changes as one step relative to setParentorganizationinfoitem.
            OrganizationInfoItem parentorganizationinfoitemNew = targetDao.load(__key);
            synchronized (this) {
                parentorganizationinfoitem = parentorganizationinfoitemNew;
            	parentorganizationinfoitem__resolvedKey = __key;
            }
        }
        return parentorganizationinfoitem;
    }

    public void setParentorganizationinfoitem(OrganizationInfoItem parentorganizationinfoitem) {
        synchronized (this) {
            this.parentorganizationinfoitem = parentorganizationinfoitem;
            // Takes the key from the given object, so passing an unsaved parent with a null id
            // clears the foreign key. Marking the key as resolved keeps the next get from
            // querying.
            parentorganizationinfoitemid = parentorganizationinfoitem == null ? null : parentorganizationinfoitem.getId();
            parentorganizationinfoitem__resolvedKey = parentorganizationinfoitemid;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<OrganizationInfoItem> getItems() {
        if (items == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OrganizationInfoItemDao targetDao = daoSession.getOrganizationInfoItemDao();
            // Children are the rows whose parent column equals this entity's own id.
            List<OrganizationInfoItem> itemsNew = targetDao._queryOrganizationInfoItem_Items(id);
            synchronized (this) {
                // Rechecked under the lock so that when two threads load at once, the first stored
                // list is kept and both callers get that one.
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

    /**
     * Unboxes both ids, so a null id on either side throws NullPointerException; only saved
     * entities can be sorted this way.
     */
    @Override
    public int compareTo(OrganizationInfoItem organizationInfoItem) {
        // No sort column: the server's order, i.e. by id.
        return Long.compare(this.id, organizationInfoItem.getId());
    }

}
