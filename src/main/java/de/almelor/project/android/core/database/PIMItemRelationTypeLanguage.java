package de.almelor.project.android.core.database;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "PIMITEM_RELATION_TYPE_LANGUAGE".
 */
public class PIMItemRelationTypeLanguage {

    private Long id;
    private String lang;
    private String displayname;
    private String imageurl;
    /**
     * PIMItemRelationType.getLanguages selects rows whose value here equals the type's id. A
     * changed value shows in that list only after resetLanguages.
     */
    private Long pimitemrelationtypeid;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PIMItemRelationTypeLanguageDao myDao;

    public PIMItemRelationTypeLanguage() {
    }

    public PIMItemRelationTypeLanguage(Long id) {
        this.id = id;
    }

    public PIMItemRelationTypeLanguage(Long id, String lang, String displayname, String imageurl, Long pimitemrelationtypeid) {
        this.id = id;
        this.lang = lang;
        this.displayname = displayname;
        this.imageurl = imageurl;
        this.pimitemrelationtypeid = pimitemrelationtypeid;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, refresh and update then throw DaoException.
        myDao = daoSession != null ? daoSession.getPIMItemRelationTypeLanguageDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public Long getPimitemrelationtypeid() {
        return pimitemrelationtypeid;
    }

    public void setPimitemrelationtypeid(Long pimitemrelationtypeid) {
        this.pimitemrelationtypeid = pimitemrelationtypeid;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only through attachEntity in the DAO, so a never-attached entity fails
        // here.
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
