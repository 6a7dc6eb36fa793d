package de.almelor.project.android.core.database;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "SAVED_PIMWATCHLIST_ITEM".
 */
public class SavedPIMWatchlistItem {

    private Long id;
    /**
     * This is the value the watchlist's to-many query matches on. Changing it moves the item to
     * another list once that list's cache is reset.
     */
    private Long savedpimwatchlistid;
    private Long pimitemid;
    private Long adddate;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SavedPIMWatchlistItemDao myDao;

    public SavedPIMWatchlistItem() {
    }

    public SavedPIMWatchlistItem(Long id) {
        this.id = id;
    }

    public SavedPIMWatchlistItem(Long id, Long savedpimwatchlistid, Long pimitemid, Long adddate) {
        this.id = id;
        this.savedpimwatchlistid = savedpimwatchlistid;
        this.pimitemid = pimitemid;
        this.adddate = adddate;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, refresh and update then throw.
        myDao = daoSession != null ? daoSession.getSavedPIMWatchlistItemDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSavedpimwatchlistid() {
        return savedpimwatchlistid;
    }

    public void setSavedpimwatchlistid(Long savedpimwatchlistid) {
        this.savedpimwatchlistid = savedpimwatchlistid;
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

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Throws for an entity that was neither loaded nor stored through a session.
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
