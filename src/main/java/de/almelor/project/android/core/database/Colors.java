package de.almelor.project.android.core.database;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "COLORS".
 */
public class Colors {

    /**
     * id stays null until the entity is inserted. The DAO then writes the SQLite row id into it.
     */
    private Long id;
    private String name;
    private String value;
    /**
     * This is the key ColorsDao._queryAppTheme_Colors matches on.
     */
    private Long appthemeid;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ColorsDao myDao;

    public Colors() {
    }

    public Colors(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the column order ColorsDao reads, so readEntity can pass cursor
     * values positionally.
     */
    public Colors(Long id, String name, String value, Long appthemeid) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.appthemeid = appthemeid;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session detaches the entity. myDao becomes null, so delete, refresh and update
        // then throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getColorsDao() : null;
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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Long getAppthemeid() {
        return appthemeid;
    }

    public void setAppthemeid(Long appthemeid) {
        this.appthemeid = appthemeid;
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
