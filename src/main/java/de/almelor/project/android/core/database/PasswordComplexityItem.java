/*
 * Holds one row of password complexity settings: seven nullable numeric values plus an error
 * message text, each mirrored one to one in a table column. No method here checks the values
 * against each other or against any password; they are only stored and returned. delete, refresh
 * and update go through the DAO set by __setDaoSession and throw DaoException when none is set.
 */
package de.almelor.project.android.core.database;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "PASSWORD_COMPLEXITY_ITEM".
 */
public class PasswordComplexityItem {

    /**
     * Null until insert, when the DAO copies the SQLite rowid in through setId.
     */
    private Long id;
    /**
     * Like the other counts, this is a nullable Integer: null is stored as SQL NULL and stays
     * distinct from 0.
     */
    private Integer minlength;
    private Integer rulecount;
    private Integer lowercasecount;
    private Integer uppercasecount;
    private Integer numbercount;
    private Integer specialcharcount;
    /**
     * Stored as TEXT; null is written as SQL NULL.
     */
    private String errormessage;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PasswordComplexityItemDao myDao;

    public PasswordComplexityItem() {
    }

    public PasswordComplexityItem(Long id) {
        this.id = id;
    }

    /**
     * Argument order follows the table's column order, which readEntity relies on when it builds
     * an object from a cursor.
     */
    public PasswordComplexityItem(Long id, Integer minlength, Integer rulecount, Integer lowercasecount, Integer uppercasecount, Integer numbercount, Integer specialcharcount, String errormessage) {
        this.id = id;
        this.minlength = minlength;
        this.rulecount = rulecount;
        this.lowercasecount = lowercasecount;
        this.uppercasecount = uppercasecount;
        this.numbercount = numbercount;
        this.specialcharcount = specialcharcount;
        this.errormessage = errormessage;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity again.
        myDao = daoSession != null ? daoSession.getPasswordComplexityItemDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getMinlength() {
        return minlength;
    }

    public void setMinlength(Integer minlength) {
        this.minlength = minlength;
    }

    public Integer getRulecount() {
        return rulecount;
    }

    public void setRulecount(Integer rulecount) {
        this.rulecount = rulecount;
    }

    public Integer getLowercasecount() {
        return lowercasecount;
    }

    public void setLowercasecount(Integer lowercasecount) {
        this.lowercasecount = lowercasecount;
    }

    public Integer getUppercasecount() {
        return uppercasecount;
    }

    public void setUppercasecount(Integer uppercasecount) {
        this.uppercasecount = uppercasecount;
    }

    public Integer getNumbercount() {
        return numbercount;
    }

    public void setNumbercount(Integer numbercount) {
        this.numbercount = numbercount;
    }

    public Integer getSpecialcharcount() {
        return specialcharcount;
    }

    public void setSpecialcharcount(Integer specialcharcount) {
        this.specialcharcount = specialcharcount;
    }

    public String getErrormessage() {
        return errormessage;
    }

    public void setErrormessage(String errormessage) {
        this.errormessage = errormessage;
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
        // Reloads every field from the stored row with this id through the DAO's readEntity
        // overload.
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Writes all eight fields back by id, so a field set to null becomes SQL NULL in the row.
        myDao.update(this);
    }

}
