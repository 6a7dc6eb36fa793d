package de.almelor.project.android.core.database;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "PIMWATCHLIST_ITEM".
 */
public class PIMWatchlistItem {

    /**
     * All columns are nullable, so every field can be null after a load.
     */
    private Long id;
    private Long pimitemid;
    private Long adddate;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PIMWatchlistItemDao myDao;

    /**
     * This is a cache of the PIMItem for pimitemid. It is valid only while pimitem__resolvedKey
     * equals pimitemid.
     */
    private PIMItem pimitem;
    private transient Long pimitem__resolvedKey;

    public PIMWatchlistItem() {
    }

    public PIMWatchlistItem(Long id) {
        this.id = id;
    }

    public PIMWatchlistItem(Long id, Long pimitemid, Long adddate) {
        this.id = id;
        this.pimitemid = pimitemid;
        this.adddate = adddate;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity. Relation loading and delete, refresh and update then
        // throw DaoException.
        myDao = daoSession != null ? daoSession.getPIMWatchlistItemDao() : null;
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

    public Long getAdddate() {
        return adddate;
    }

    public void setAdddate(Long adddate) {
        this.adddate = adddate;
    }

    /** To-one relationship, resolved on first access. */
    public PIMItem getPimitem() {
        Long __key = this.pimitemid;
        // Changing pimitemid through setPimitemid makes the keys differ and forces a reload. A
        // detached entity throws only when a reload is needed.
        if (pimitem__resolvedKey == null || !pimitem__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PIMItemDao targetDao = daoSession.getPIMItemDao();
            PIMItem pimitemNew = targetDao.load(__key);
            // The load runs outside the lock. Only the item and its key are swapped together, so
            // readers never see a mismatched pair.
            synchronized (this) {
                pimitem = pimitemNew;
            	pimitem__resolvedKey = __key;
            }
        }
        return pimitem;
    }

    public void setPimitem(PIMItem pimitem) {
        synchronized (this) {
            this.pimitem = pimitem;
            // The foreign key is taken from the object. An item with a null id clears pimitemid.
            pimitemid = pimitem == null ? null : pimitem.getId();
            pimitem__resolvedKey = pimitemid;
        }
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
