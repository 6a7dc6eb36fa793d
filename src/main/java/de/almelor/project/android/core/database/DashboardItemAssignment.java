package de.almelor.project.android.core.database;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "DASHBOARD_ITEM_ASSIGNMENT".
 */
public class DashboardItemAssignment {

    /**
     * Every column is a boxed type so that SQL NULL maps to null; id stays null until the entity
     * is inserted and the DAO writes the new row id back.
     */
    private Long id;
    private Long dashboardgroupitemid;
    private Long dashboardcontentitemitemid;
    private Integer sortid;
    private Integer disabledelete;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DashboardItemAssignmentDao myDao;

    public DashboardItemAssignment() {
    }

    public DashboardItemAssignment(Long id) {
        this.id = id;
    }

    public DashboardItemAssignment(Long id, Long dashboardgroupitemid, Long dashboardcontentitemitemid, Integer sortid, Integer disabledelete) {
        this.id = id;
        this.dashboardgroupitemid = dashboardgroupitemid;
        this.dashboardcontentitemitemid = dashboardcontentitemitemid;
        this.sortid = sortid;
        this.disabledelete = disabledelete;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session detaches the entity: myDao becomes null, and delete, refresh and update
        // then throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getDashboardItemAssignmentDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDashboardgroupitemid() {
        return dashboardgroupitemid;
    }

    public void setDashboardgroupitemid(Long dashboardgroupitemid) {
        this.dashboardgroupitemid = dashboardgroupitemid;
    }

    public Long getDashboardcontentitemitemid() {
        return dashboardcontentitemitemid;
    }

    public void setDashboardcontentitemitemid(Long dashboardcontentitemitemid) {
        this.dashboardcontentitemitemid = dashboardcontentitemitemid;
    }

    public Integer getSortid() {
        return sortid;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

    public Integer getDisabledelete() {
        return disabledelete;
    }

    public void setDisabledelete(Integer disabledelete) {
        this.disabledelete = disabledelete;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // An entity built with a constructor has no session until the DAO attaches it on insert or
        // load, so this check fails for it before then.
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
