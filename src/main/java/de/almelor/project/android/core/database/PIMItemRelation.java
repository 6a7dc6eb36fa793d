package de.almelor.project.android.core.database;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "PIMITEM_RELATION".
 */
public class PIMItemRelation {

    private Long id;
    private Long pimitemid;
    private Long relatedpimitemid;
    private Long relationtypeid;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PIMItemRelationDao myDao;

    /**
     * catid and items have no Property and no column, so bindValues and readEntity never touch
     * them. They live only in this object and are empty again after a reload.
     */
    private Long catid;
    private java.util.List<Long> items;

    public PIMItemRelation() {
    }

    public PIMItemRelation(Long id) {
        this.id = id;
    }

    public PIMItemRelation(Long id, Long pimitemid, Long relatedpimitemid, Long relationtypeid) {
        this.id = id;
        this.pimitemid = pimitemid;
        this.relatedpimitemid = relatedpimitemid;
        this.relationtypeid = relationtypeid;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which makes delete, refresh and update throw
        // DaoException instead of touching the database.
        myDao = daoSession != null ? daoSession.getPIMItemRelationDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPimitemid() {
        return pimitemid;
    }

    public void setPimitemid(Long pimitemid) {
        this.pimitemid = pimitemid;
    }

    public Long getRelatedpimitemid() {
        return relatedpimitemid;
    }

    public void setRelatedpimitemid(Long relatedpimitemid) {
        this.relatedpimitemid = relatedpimitemid;
    }

    public Long getRelationtypeid() {
        return relationtypeid;
    }

    public void setRelationtypeid(Long relationtypeid) {
        this.relationtypeid = relationtypeid;
    }

    public Long getCatid() {
        return catid;
    }

    public void setCatid(Long catid) {
        this.catid = catid;
    }

    public java.util.List<Long> getItems() {
        return items;
    }

    public void setItems(java.util.List<Long> items) {
        this.items = items;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Only attachEntity in the DAO sets myDao, so an entity made with new and never inserted
        // or loaded fails here.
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
