package de.almelor.project.android.core.database;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "CONTENT_MENU_ASSIGNMENT".
 */
public class ContentMenuAssignment {

    /**
     * Null until the row is inserted. The two menu ids are plain Long values with no relation
     * objects attached.
     */
    private Long id;
    private Long menucontentitemid;
    private Long menunavigationitemid;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ContentMenuAssignmentDao myDao;

    public ContentMenuAssignment() {
    }

    public ContentMenuAssignment(Long id) {
        this.id = id;
    }

    public ContentMenuAssignment(Long id, Long menucontentitemid, Long menunavigationitemid) {
        this.id = id;
        this.menucontentitemid = menucontentitemid;
        this.menunavigationitemid = menunavigationitemid;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity so that delete, refresh and
        // update throw.
        myDao = daoSession != null ? daoSession.getContentMenuAssignmentDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMenucontentitemid() {
        return menucontentitemid;
    }

    public void setMenucontentitemid(Long menucontentitemid) {
        this.menucontentitemid = menucontentitemid;
    }

    public Long getMenunavigationitemid() {
        return menunavigationitemid;
    }

    public void setMenunavigationitemid(Long menunavigationitemid) {
        this.menunavigationitemid = menunavigationitemid;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Only entities loaded or inserted through a DaoSession have a DAO. One built with new
        // stays detached.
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
