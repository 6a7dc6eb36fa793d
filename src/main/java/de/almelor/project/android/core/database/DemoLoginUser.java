/*
 * Holds one DEMO_LOGIN_USER row in plain fields that DemoLoginUserDao reads and writes column by
 * column. Wrapper types are used throughout so that a SQL NULL in any column stays null. When the
 * DAO attaches the entity, __setDaoSession stores the session and the DemoLoginUserDao taken from
 * it, and delete, refresh and update all use that DAO. An instance that was never attached, or was
 * given a null session, throws DaoException from each of those three methods.
 */
package de.almelor.project.android.core.database;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "DEMO_LOGIN_USER".
 */
public class DemoLoginUser {

    /**
     * The primary key. It is null before the first insert, and afterwards the DAO writes the new
     * row id here.
     */
    private Long id;
    private String firstname;
    private String lastname;
    private String loginname;
    /**
     * This is held and bound to the PASSWORD column exactly as given; nothing in this class
     * converts it.
     */
    private String password;
    private String image;
    private String info;
    private String infourl;
    /**
     * DemoLoginUserDao's relationship query sorts its results by this column in ascending order.
     */
    private Integer sortid;
    /**
     * DemoLoginUserDao._queryAppConfiguration_Demologinusers returns the rows whose value in this
     * column equals the id it is passed.
     */
    private Long appconfigurationitemid;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DemoLoginUserDao myDao;

    public DemoLoginUser() {
    }

    public DemoLoginUser(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches the column order, and DemoLoginUserDao.readEntity relies on that
     * when it passes cursor values positionally.
     */
    public DemoLoginUser(Long id, String firstname, String lastname, String loginname, String password, String image, String info, String infourl, Integer sortid, Long appconfigurationitemid) {
        this.id = id;
        this.firstname = firstname;
        this.lastname = lastname;
        this.loginname = loginname;
        this.password = password;
        this.image = image;
        this.info = info;
        this.infourl = infourl;
        this.sortid = sortid;
        this.appconfigurationitemid = appconfigurationitemid;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao as well, which detaches the entity for delete, refresh and
        // update.
        myDao = daoSession != null ? daoSession.getDemoLoginUserDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfourl() {
        return infourl;
    }

    public void setInfourl(String infourl) {
        this.infourl = infourl;
    }

    public Integer getSortid() {
        return sortid;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

    public Long getAppconfigurationitemid() {
        return appconfigurationitemid;
    }

    public void setAppconfigurationitemid(Long appconfigurationitemid) {
        this.appconfigurationitemid = appconfigurationitemid;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is non-null only after __setDaoSession has received a non-null session.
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
        // The DAO reloads this object's fields from its row, matched by id.
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // This writes the current field values to the row that has this id, through the attached
        // DAO.
        myDao.update(this);
    }

}
