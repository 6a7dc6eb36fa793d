package de.almelor.project.android.core.database;

import com.google.gson.Gson;
import org.greenrobot.greendao.DaoException;

import app.dashboard.adapter.DashboardSectionItem;

/**
 * Entity mapped to table "DASHBOARD_GROUP"; a dashboard's tab (section), ordered by sortid.
 */
public class DashboardGroup implements Comparable<DashboardGroup>, DashboardSectionItem {

    private Long id;
    private String title;
    private Integer sortid;
    private boolean disabledelete;
    private Long timestamp;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DashboardGroupDao myDao;

    public DashboardGroup() {
    }

    public DashboardGroup(Long id) {
        this.id = id;
    }

    public DashboardGroup(Long id, String title, Integer sortid, boolean disabledelete, Long timestamp) {
        this.id = id;
        this.title = title;
        this.sortid = sortid;
        this.disabledelete = disabledelete;
        this.timestamp = timestamp;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity, so delete, refresh and update throw from then on.
        myDao = daoSession != null ? daoSession.getDashboardGroupDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getSortid() {
        return sortid;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

    public boolean isDisabledelete() {
        return disabledelete;
    }

    public void setDisabledelete(boolean disabledelete) {
        this.disabledelete = disabledelete;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Entities built with the constructors or fromJson have no DAO until the session attaches
        // them, so these calls throw for them.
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

    @Override
    public int compareTo(DashboardGroup group) {
        Integer other = group.getSortid();
        if (sortid == null || other == null) {
            // Same order as CategoryItem: null sortids come last, and two nulls are equal.
            return sortid == null ? (other == null ? 0 : 1) : -1;
        }
        return Integer.compare(sortid, other);
    }

    public static DashboardGroup fromJson(String json) {
        // Gson skips transient fields, so the session and DAO stay null and the group comes back
        // detached. Fields missing from the JSON keep their Java defaults, for example
        // disabledelete is false.
        return new Gson().fromJson(json, DashboardGroup.class);
    }

}
