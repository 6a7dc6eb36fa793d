package de.almelor.project.android.core.database;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "STRING_CONTENT_ITEM".
 */
public class StringContentItem {

    /**
     * All fields are boxed and may be null. stringresourceid is the column that
     * StringResourceItem's stringcontents relation filters on.
     */
    private Long id;
    private String language;
    private String content;
    private Long stringresourceid;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient StringContentItemDao myDao;

    public StringContentItem() {
    }

    public StringContentItem(Long id) {
        this.id = id;
    }

    public StringContentItem(Long id, String language, String content, Long stringresourceid) {
        this.id = id;
        this.language = language;
        this.content = content;
        this.stringresourceid = stringresourceid;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity. myDao becomes null, and delete, refresh and update
        // then throw DaoException.
        myDao = daoSession != null ? daoSession.getStringContentItemDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getStringresourceid() {
        return stringresourceid;
    }

    public void setStringresourceid(Long stringresourceid) {
        this.stringresourceid = stringresourceid;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // This guard fails with a DaoException instead of a NullPointerException on a detached
        // entity. refresh and update repeat it.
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
