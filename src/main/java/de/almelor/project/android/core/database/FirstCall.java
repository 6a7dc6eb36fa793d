/*
 * Holds one row of the FIRST_CALL table as plain nullable fields with getters and setters. Its DAO
 * links the object to a session through __setDaoSession. Once linked, delete, refresh and update
 * pass the object to that DAO. Before linking, or after linking with a null session, those three
 * calls throw a DaoException instead of touching the database.
 */
package de.almelor.project.android.core.database;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "FIRST_CALL".
 */
public class FirstCall {

    private Long id;
    private String configurationurl;
    private String shortname;
    private Integer forceclose;
    private Integer forceupdate;
    private Integer updateavailable;
    private String updateurl;
    private String message;
    private Integer dbversion;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient FirstCallDao myDao;

    /**
     * The full constructor does not set this list, so it stays null until setTrustedhosts is
     * called.
     */
    private java.util.List<String> trustedhosts;

    /**
     * Leaves every field null, including the session fields, so the entity starts detached.
     */
    public FirstCall() {
    }

    public FirstCall(Long id) {
        this.id = id;
    }

    /**
     * Sets every persisted value except trustedhosts. The session fields stay null, so delete,
     * refresh and update throw until __setDaoSession runs.
     */
    public FirstCall(Long id, String configurationurl, String shortname, Integer forceclose, Integer forceupdate, Integer updateavailable, String updateurl, String message, Integer dbversion) {
        this.id = id;
        this.configurationurl = configurationurl;
        this.shortname = shortname;
        this.forceclose = forceclose;
        this.forceupdate = forceupdate;
        this.updateavailable = updateavailable;
        this.updateurl = updateurl;
        this.message = message;
        this.dbversion = dbversion;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity, so the three active
        // operations below throw again.
        myDao = daoSession != null ? daoSession.getFirstCallDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getConfigurationurl() {
        return configurationurl;
    }

    public void setConfigurationurl(String configurationurl) {
        this.configurationurl = configurationurl;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public Integer getForceclose() {
        return forceclose;
    }

    public void setForceclose(Integer forceclose) {
        this.forceclose = forceclose;
    }

    public Integer getForceupdate() {
        return forceupdate;
    }

    public void setForceupdate(Integer forceupdate) {
        this.forceupdate = forceupdate;
    }

    public Integer getUpdateavailable() {
        return updateavailable;
    }

    public void setUpdateavailable(Integer updateavailable) {
        this.updateavailable = updateavailable;
    }

    public String getUpdateurl() {
        return updateurl;
    }

    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getDbversion() {
        return dbversion;
    }

    public void setDbversion(Integer dbversion) {
        this.dbversion = dbversion;
    }

    public java.util.List<String> getTrustedhosts() {
        return trustedhosts;
    }

    public void setTrustedhosts(java.util.List<String> trustedhosts) {
        this.trustedhosts = trustedhosts;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // The check runs before any database work, so a detached entity fails with DaoException,
        // which is unchecked, rather than a NullPointerException.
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
        // Overwrites this object's fields with the values currently stored under its key.
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Writes the current field values back to the row that has the same _id.
        myDao.update(this);
    }

}
