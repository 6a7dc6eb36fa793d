package de.almelor.project.android.core.database;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "NAVIGATION_ORGANIZATION_ASSIGNMENT".
 */
public class NavigationOrganizationAssignment {

    /**
     * A null id means the row has not been inserted yet. The other two ids are stored as plain
     * values, and no related entity is loaded from them here.
     */
    private Long id;
    private Long navigationitemid;
    private Long organizationitemid;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient NavigationOrganizationAssignmentDao myDao;

    public NavigationOrganizationAssignment() {
    }

    public NavigationOrganizationAssignment(Long id) {
        this.id = id;
    }

    public NavigationOrganizationAssignment(Long id, Long navigationitemid, Long organizationitemid) {
        this.id = id;
        this.navigationitemid = navigationitemid;
        this.organizationitemid = organizationitemid;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, refresh and update throw DaoException until
        // the entity is attached again.
        myDao = daoSession != null ? daoSession.getNavigationOrganizationAssignmentDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getNavigationitemid() {
        return navigationitemid;
    }

    public void setNavigationitemid(Long navigationitemid) {
        this.navigationitemid = navigationitemid;
    }

    public Long getOrganizationitemid() {
        return organizationitemid;
    }

    public void setOrganizationitemid(Long organizationitemid) {
        this.organizationitemid = organizationitemid;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Each active call checks this first, so a detached entity fails with a DaoException
        // rather than a null dereference.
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
