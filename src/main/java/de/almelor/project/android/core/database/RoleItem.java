package de.almelor.project.android.core.database;

import java.util.List;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "ROLE_ITEM".
 */
public class RoleItem {

    private Long id;
    private String name;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient RoleItemDao myDao;

    /**
     * Cached result of the to-many query; null means not loaded yet or reset.
     */
    private List<SessionEventRoleAssignment> sessionassignment;

    public RoleItem() {
    }

    public RoleItem(Long id) {
        this.id = id;
    }

    public RoleItem(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session also clears myDao, so delete, refresh and update then throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getRoleItemDao() : null;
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

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<SessionEventRoleAssignment> getSessionassignment() {
        if (sessionassignment == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SessionEventRoleAssignmentDao targetDao = daoSession.getSessionEventRoleAssignmentDao();
            List<SessionEventRoleAssignment> sessionassignmentNew = targetDao._queryRoleItem_Sessionassignment(id);
            // The query runs outside the lock. If two threads load at once, the first result
            // stored is kept and the other is dropped, so both callers get the same list.
            synchronized (this) {
                if(sessionassignment == null) {
                    sessionassignment = sessionassignmentNew;
                }
            }
        }
        return sessionassignment;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSessionassignment() {
        // Only clears the cache; the next getter call queries again and needs an attached session.
        sessionassignment = null;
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
