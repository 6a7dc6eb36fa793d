/*
 * Holds one PIMITEM_RELATION_TYPE row plus two lazily loaded links into
 * PIMITEM_RELATION_TYPE_LANGUAGE. The first link is a single current language, found through
 * currentpimitemrelationtypelanguageid; the second is the list of languages whose
 * pimitemrelationtypeid equals this id. Both links, like delete, refresh and update, go through
 * the DaoSession set by __setDaoSession, so they throw DaoException on an instance that was never
 * attached. The to-one link is cached against the key it was loaded for and reloads when that key
 * changes, while the to-many list stays cached until resetLanguages.
 */
package de.almelor.project.android.core.database;

import java.util.List;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "PIMITEM_RELATION_TYPE".
 */
public class PIMItemRelationType {

    private Long id;
    private Integer sortid;
    private Long timestamp;
    /**
     * Foreign key of the current language. Changing it through its setter makes the next
     * getPimitemcurrentrelationtypelanguage call load again.
     */
    private Long currentpimitemrelationtypelanguageid;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PIMItemRelationTypeDao myDao;

    private PIMItemRelationTypeLanguage pimitemcurrentrelationtypelanguage;
    private transient Long pimitemcurrentrelationtypelanguage__resolvedKey;

    private List<PIMItemRelationTypeLanguage> languages;

    /**
     * Neither ids nor items is among the columns the DAO binds or reads, so both live only in
     * memory and are never stored.
     */
    private java.util.List<Long> ids;
    private java.util.List<PIMItemRelationType> items;

    public PIMItemRelationType() {
    }

    public PIMItemRelationType(Long id) {
        this.id = id;
    }

    public PIMItemRelationType(Long id, Integer sortid, Long timestamp, Long currentpimitemrelationtypelanguageid) {
        this.id = id;
        this.sortid = sortid;
        this.timestamp = timestamp;
        this.currentpimitemrelationtypelanguageid = currentpimitemrelationtypelanguageid;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPIMItemRelationTypeDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getSortid() {
        return sortid;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Long getCurrentpimitemrelationtypelanguageid() {
        return currentpimitemrelationtypelanguageid;
    }

    public void setCurrentpimitemrelationtypelanguageid(Long currentpimitemrelationtypelanguageid) {
        this.currentpimitemrelationtypelanguageid = currentpimitemrelationtypelanguageid;
    }

    public java.util.List<Long> getIds() {
        return ids;
    }

    public void setIds(java.util.List<Long> ids) {
        this.ids = ids;
    }

    public java.util.List<PIMItemRelationType> getItems() {
        return items;
    }

    public void setItems(java.util.List<PIMItemRelationType> items) {
        this.items = items;
    }

    /** To-one relationship, resolved on first access. */
    public PIMItemRelationTypeLanguage getPimitemcurrentrelationtypelanguage() {
        Long __key = this.currentpimitemrelationtypelanguageid;
        // Reloads whenever the foreign key differs from the cached one. Example: after a load with
        // key 5, calling setCurrentpimitemrelationtypelanguageid(7) makes the next call load row
        // 7. A null foreign key never matches the cache, so every call does a lookup.
        if (pimitemcurrentrelationtypelanguage__resolvedKey == null || !pimitemcurrentrelationtypelanguage__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PIMItemRelationTypeLanguageDao targetDao = daoSession.getPIMItemRelationTypeLanguageDao();
            // The load runs outside the lock, and only the two cache fields are written under it,
            // so the value and its key always change together.
            PIMItemRelationTypeLanguage pimitemcurrentrelationtypelanguageNew = targetDao.load(__key);
            synchronized (this) {
                pimitemcurrentrelationtypelanguage = pimitemcurrentrelationtypelanguageNew;
            	pimitemcurrentrelationtypelanguage__resolvedKey = __key;
            }
        }
        return pimitemcurrentrelationtypelanguage;
    }

    public void setPimitemcurrentrelationtypelanguage(PIMItemRelationTypeLanguage pimitemcurrentrelationtypelanguage) {
        synchronized (this) {
            this.pimitemcurrentrelationtypelanguage = pimitemcurrentrelationtypelanguage;
            // Both keys are taken from the given object, so the next get returns it without a
            // query; with a null object both keys become null. If the object has no id yet, the
            // next get loads again instead of returning it.
            currentpimitemrelationtypelanguageid = pimitemcurrentrelationtypelanguage == null ? null : pimitemcurrentrelationtypelanguage.getId();
            pimitemcurrentrelationtypelanguage__resolvedKey = currentpimitemrelationtypelanguageid;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PIMItemRelationTypeLanguage> getLanguages() {
        if (languages == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PIMItemRelationTypeLanguageDao targetDao = daoSession.getPIMItemRelationTypeLanguageDao();
            // Queried by this entity's id. The list reflects the database only as of this first
            // call.
            List<PIMItemRelationTypeLanguage> languagesNew = targetDao._queryPIMItemRelationType_Languages(id);
            synchronized (this) {
                // Checked again under the lock, so threads racing on the first call all return the
                // list that was stored first.
                if(languages == null) {
                    languages = languagesNew;
                }
            }
        }
        return languages;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLanguages() {
        // Clears only the cached list. The next getLanguages queries again, and that needs an
        // attached session.
        languages = null;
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
