package de.almelor.project.android.core.database;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "SESSION_EVENT_CATEGORY_ASSIGNMENT".
 */
public class SessionEventCategoryAssignment {

    /**
     * The key and both link fields are boxed Longs, so each can hold null instead of a default
     * zero.
     */
    private Long id;
    private Long sessioneventitemid;
    private Long categoryitemid;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SessionEventCategoryAssignmentDao myDao;

    public SessionEventCategoryAssignment() {
    }

    public SessionEventCategoryAssignment(Long id) {
        this.id = id;
    }

    public SessionEventCategoryAssignment(Long id, Long sessioneventitemid, Long categoryitemid) {
        this.id = id;
        this.sessioneventitemid = sessioneventitemid;
        this.categoryitemid = categoryitemid;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity. myDao becomes null, and delete, refresh and update
        // then throw DaoException.
        myDao = daoSession != null ? daoSession.getSessionEventCategoryAssignmentDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSessioneventitemid() {
        return sessioneventitemid;
    }

    public void setSessioneventitemid(Long sessioneventitemid) {
        this.sessioneventitemid = sessioneventitemid;
    }

    public Long getCategoryitemid() {
        return categoryitemid;
    }

    public void setCategoryitemid(Long categoryitemid) {
        this.categoryitemid = categoryitemid;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // This guard fails with a DaoException instead of a NullPointerException on a detached
        // entity. refresh and update use the same guard.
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
