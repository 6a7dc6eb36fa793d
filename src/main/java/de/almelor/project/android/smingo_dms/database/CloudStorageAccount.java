package de.almelor.project.android.smingo_dms.database;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "DMSCLOUD_STORAGE_ACCOUNT". The provider type column holds the account's settings as a JSON object string.
 */
public class CloudStorageAccount {

    private String accountId;
    private String username;
    private String providerType;
    private Integer cloudStorageIdentifier;

    /** Used to resolve relations */
    private transient DmsDaoSession daoSession;

    /** Used for active entity operations. */
    private transient DMSCloudStorageAccountDao myDao;

    public CloudStorageAccount() {
    }

    public CloudStorageAccount(String accountId) {
        this.accountId = accountId;
    }

    /**
     * cloudStorageIdentifier is an Integer, so the column can be null and callers must not unbox
     * it unchecked.
     */
    public CloudStorageAccount(String accountId, String username, String providerType, Integer cloudStorageIdentifier) {
        this.accountId = accountId;
        this.username = username;
        this.providerType = providerType;
        this.cloudStorageIdentifier = cloudStorageIdentifier;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DmsDaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao. That detaches the entity, and delete, refresh and
        // update then throw DaoException.
        myDao = daoSession != null ? daoSession.getCloudStorageAccountDao() : null;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getProviderType() {
        return providerType;
    }

    public void setProviderType(String providerType) {
        this.providerType = providerType;
    }

    public Integer getCloudStorageIdentifier() {
        return cloudStorageIdentifier;
    }

    public void setCloudStorageIdentifier(Integer cloudStorageIdentifier) {
        this.cloudStorageIdentifier = cloudStorageIdentifier;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // An entity made with a constructor has no DAO until __setDaoSession gives it a session.
        // Until then, these calls throw.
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
        // Overwrites the fields here with the stored row, so unsaved changes are lost.
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Writes the current field values back to the stored row.
        myDao.update(this);
    }

}
