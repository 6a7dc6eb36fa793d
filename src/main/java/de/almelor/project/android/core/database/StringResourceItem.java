package de.almelor.project.android.core.database;

import java.util.List;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "STRING_RESOURCE_ITEM".
 */
public class StringResourceItem {

    /**
     * The key and the other fields are boxed and may be null. A null id means the row has no key
     * yet.
     */
    private Long id;
    private String identifier;
    private Long timestamp;
    private Long appconfigurationitemid;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient StringResourceItemDao myDao;

    /**
     * This is the cached relation. null means not loaded or reset, which is different from an
     * empty list.
     */
    private List<StringContentItem> stringcontents;

    public StringResourceItem() {
    }

    public StringResourceItem(Long id) {
        this.id = id;
    }

    public StringResourceItem(Long id, String identifier, Long timestamp, Long appconfigurationitemid) {
        this.id = id;
        this.identifier = identifier;
        this.timestamp = timestamp;
        this.appconfigurationitemid = appconfigurationitemid;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity. myDao becomes null, and delete, refresh and update
        // then throw DaoException.
        myDao = daoSession != null ? daoSession.getStringResourceItemDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Long getAppconfigurationitemid() {
        return appconfigurationitemid;
    }

    public void setAppconfigurationitemid(Long appconfigurationitemid) {
        this.appconfigurationitemid = appconfigurationitemid;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<StringContentItem> getStringcontents() {
        // Once cached, the list is returned even after the entity is detached.
        if (stringcontents == null) {
            // Without a session the contents cannot be loaded, so the call fails instead of
            // returning an empty list.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            StringContentItemDao targetDao = daoSession.getStringContentItemDao();
            // The current id is used as the query value. With a null id nothing matches, and an
            // empty list is cached until resetStringcontents.
            List<StringContentItem> stringcontentsNew = targetDao._queryStringResourceItem_Stringcontents(id);
            // The query runs outside the lock, so two threads may both load. The second null check
            // keeps the first list and drops the other.
            synchronized (this) {
                if(stringcontents == null) {
                    stringcontents = stringcontentsNew;
                }
            }
        }
        return stringcontents;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetStringcontents() {
        // The next getStringcontents call queries again, so StringContentItem rows changed since
        // the first load become visible.
        stringcontents = null;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // This guard fails with a DaoException instead of a NullPointerException on a detached
        // entity. refresh and update repeat it.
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
