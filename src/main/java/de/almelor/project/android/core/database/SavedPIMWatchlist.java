package de.almelor.project.android.core.database;

import java.util.List;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "SAVED_PIMWATCHLIST".
 */
public class SavedPIMWatchlist {

    private Long id;
    private String name;
    /**
     * Stored as given in an INTEGER column; no unit or conversion is applied here.
     */
    private Long creationdate;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SavedPIMWatchlistDao myDao;

    /**
     * Cached items whose savedpimwatchlistid equals this id; null means not loaded yet or reset.
     */
    private List<SavedPIMWatchlistItem> savedpimwatchlistitemassignments;

    public SavedPIMWatchlist() {
    }

    public SavedPIMWatchlist(Long id) {
        this.id = id;
    }

    public SavedPIMWatchlist(Long id, String name, Long creationdate) {
        this.id = id;
        this.name = name;
        this.creationdate = creationdate;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, refresh and update then throw.
        myDao = daoSession != null ? daoSession.getSavedPIMWatchlistDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getCreationdate() {
        return creationdate;
    }

    public void setCreationdate(Long creationdate) {
        this.creationdate = creationdate;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<SavedPIMWatchlistItem> getSavedpimwatchlistitemassignments() {
        if (savedpimwatchlistitemassignments == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SavedPIMWatchlistItemDao targetDao = daoSession.getSavedPIMWatchlistItemDao();
            List<SavedPIMWatchlistItem> savedpimwatchlistitemassignmentsNew = targetDao._querySavedPIMWatchlist_Savedpimwatchlistitemassignments(id);
            // The query ran outside the lock. If two threads load at once, the first stored list
            // is kept and the other result is dropped.
            synchronized (this) {
                if(savedpimwatchlistitemassignments == null) {
                    // Later changes to this list are not written to the database; items have to be
                    // inserted or updated through their own DAO.
                    savedpimwatchlistitemassignments = savedpimwatchlistitemassignmentsNew;
                }
            }
        }
        return savedpimwatchlistitemassignments;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSavedpimwatchlistitemassignments() {
        // Only clears the cache; the next getter call queries again with the current id.
        savedpimwatchlistitemassignments = null;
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
