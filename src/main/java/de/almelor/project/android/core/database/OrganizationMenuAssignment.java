package de.almelor.project.android.core.database;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "ORGANIZATION_MENU_ASSIGNMENT".
 */
public class OrganizationMenuAssignment {

    /**
     * Null until the row is inserted; the DAO then writes the SQLite row id back here.
     */
    private Long id;
    /**
     * Nullable: a null value is not bound on write, so the column is stored as NULL.
     */
    private Long menunavigationitemid;
    private Long menuorganizationitemid;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient OrganizationMenuAssignmentDao myDao;

    public OrganizationMenuAssignment() {
    }

    public OrganizationMenuAssignment(Long id) {
        this.id = id;
    }

    public OrganizationMenuAssignment(Long id, Long menunavigationitemid, Long menuorganizationitemid) {
        this.id = id;
        this.menunavigationitemid = menunavigationitemid;
        this.menuorganizationitemid = menuorganizationitemid;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, and delete, refresh and update
        // then throw DaoException.
        myDao = daoSession != null ? daoSession.getOrganizationMenuAssignmentDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMenunavigationitemid() {
        return menunavigationitemid;
    }

    public void setMenunavigationitemid(Long menunavigationitemid) {
        this.menunavigationitemid = menunavigationitemid;
    }

    public Long getMenuorganizationitemid() {
        return menuorganizationitemid;
    }

    public void setMenuorganizationitemid(Long menuorganizationitemid) {
        this.menuorganizationitemid = menuorganizationitemid;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Only myDao is checked here, so an entity built with a constructor and never loaded or
        // inserted always fails this check.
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
