package de.almelor.project.android.core.database;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "CONTENT_ACTION_ASSIGNMENT".
 */
public class ContentActionAssignment {

    /**
     * id stays null until the entity is inserted. The DAO then stores SQLite's row id here.
     */
    private Long id;
    private Long actioncontentitemid;
    /**
     * This is the key the NavigationItem to-many lookup in ContentActionAssignmentDao matches on.
     */
    private Long actionnavigationitemid;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ContentActionAssignmentDao myDao;

    public ContentActionAssignment() {
    }

    public ContentActionAssignment(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the column order the DAO reads, so readEntity passes cursor values
     * positionally.
     */
    public ContentActionAssignment(Long id, Long actioncontentitemid, Long actionnavigationitemid) {
        this.id = id;
        this.actioncontentitemid = actioncontentitemid;
        this.actionnavigationitemid = actionnavigationitemid;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity. delete, refresh and update then throw DaoException.
        myDao = daoSession != null ? daoSession.getContentActionAssignmentDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getActioncontentitemid() {
        return actioncontentitemid;
    }

    public void setActioncontentitemid(Long actioncontentitemid) {
        this.actioncontentitemid = actioncontentitemid;
    }

    public Long getActionnavigationitemid() {
        return actionnavigationitemid;
    }

    public void setActionnavigationitemid(Long actionnavigationitemid) {
        this.actionnavigationitemid = actionnavigationitemid;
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
