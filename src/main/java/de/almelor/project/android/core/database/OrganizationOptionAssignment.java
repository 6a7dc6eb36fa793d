package de.almelor.project.android.core.database;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "ORGANIZATION_OPTION_ASSIGNMENT".
 */
public class OrganizationOptionAssignment {

    /**
     * Null until insert, when the DAO sets it to the SQLite row id.
     */
    private Long id;
    /**
     * Nullable; a null reference is not bound, so the column stays NULL.
     */
    private Long optionnavigationitemid;
    private Long optionorganizationitemid;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient OrganizationOptionAssignmentDao myDao;

    public OrganizationOptionAssignment() {
    }

    public OrganizationOptionAssignment(Long id) {
        this.id = id;
    }

    public OrganizationOptionAssignment(Long id, Long optionnavigationitemid, Long optionorganizationitemid) {
        this.id = id;
        this.optionnavigationitemid = optionnavigationitemid;
        this.optionorganizationitemid = optionorganizationitemid;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, after which delete, refresh and update throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getOrganizationOptionAssignmentDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOptionnavigationitemid() {
        return optionnavigationitemid;
    }

    public void setOptionnavigationitemid(Long optionnavigationitemid) {
        this.optionnavigationitemid = optionnavigationitemid;
    }

    public Long getOptionorganizationitemid() {
        return optionorganizationitemid;
    }

    public void setOptionorganizationitemid(Long optionorganizationitemid) {
        this.optionorganizationitemid = optionorganizationitemid;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // An instance created with a constructor has no DAO until it is loaded or inserted, so it
        // throws here.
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
