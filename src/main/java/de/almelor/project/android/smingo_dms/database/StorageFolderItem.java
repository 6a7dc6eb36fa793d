package de.almelor.project.android.smingo_dms.database;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "DMSSTORAGE_FOLDER_ITEM". A server file or folder, or a local document; the uuid is the key.
 */
public class StorageFolderItem {

    private String uuid;
    private String itemId;
    private String parentItemId;
    private String cloudStorageAccountId;
    private String name;
    private String mimeType;
    private String fileExtension;
    private Long filesize;
    private Integer isFile;
    private Integer isProcessed;
    private Integer isUploaded;
    private Integer isDeletedLocally;
    private Long timestamp;
    private Long sentToProviderDate;
    private String uploadResult;
    private String documentType;
    private String dateTimestamp;
    private Integer uploadAuthorized;
    private Long uploadTimestamp;
    private String locationId;
    private Integer backendSynchronized;

    /** Used to resolve relations */
    private transient DmsDaoSession daoSession;

    /** Used for active entity operations. */
    private transient DMSStorageFolderItemDao myDao;

    /** The location as parsed or set; saved apart, and read back through loadLocation. */
    private LocationInfo location;
    private transient String location__resolvedKey;

    public StorageFolderItem() {
    }

    public StorageFolderItem(String uuid) {
        this.uuid = uuid;
    }

    public StorageFolderItem(String uuid, String itemId, String parentItemId, String cloudStorageAccountId, String name, String mimeType, String fileExtension, Long filesize, Integer isFile, Integer isProcessed, Integer isUploaded, Integer isDeletedLocally, Long timestamp, Long sentToProviderDate, String uploadResult, String documentType, String dateTimestamp, Integer uploadAuthorized, Long uploadTimestamp, String locationId, Integer backendSynchronized) {
        this.uuid = uuid;
        this.itemId = itemId;
        this.parentItemId = parentItemId;
        this.cloudStorageAccountId = cloudStorageAccountId;
        this.name = name;
        this.mimeType = mimeType;
        this.fileExtension = fileExtension;
        this.filesize = filesize;
        this.isFile = isFile;
        this.isProcessed = isProcessed;
        this.isUploaded = isUploaded;
        this.isDeletedLocally = isDeletedLocally;
        this.timestamp = timestamp;
        this.sentToProviderDate = sentToProviderDate;
        this.uploadResult = uploadResult;
        this.documentType = documentType;
        this.dateTimestamp = dateTimestamp;
        this.uploadAuthorized = uploadAuthorized;
        this.uploadTimestamp = uploadTimestamp;
        this.locationId = locationId;
        this.backendSynchronized = backendSynchronized;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DmsDaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getFolderItemDao() : null;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getParentItemId() {
        return parentItemId;
    }

    public void setParentItemId(String parentItemId) {
        this.parentItemId = parentItemId;
    }

    public String getCloudStorageAccountId() {
        return cloudStorageAccountId;
    }

    public void setCloudStorageAccountId(String cloudStorageAccountId) {
        this.cloudStorageAccountId = cloudStorageAccountId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public Long getFilesize() {
        return filesize;
    }

    public void setFilesize(Long filesize) {
        this.filesize = filesize;
    }

    public Integer getIsFile() {
        return isFile;
    }

    public void setIsFile(Integer isFile) {
        this.isFile = isFile;
    }

    public Integer getIsProcessed() {
        return isProcessed;
    }

    public void setIsProcessed(Integer isProcessed) {
        this.isProcessed = isProcessed;
    }

    public Integer getIsUploaded() {
        return isUploaded;
    }

    public void setIsUploaded(Integer isUploaded) {
        this.isUploaded = isUploaded;
    }

    public Integer getIsDeletedLocally() {
        return isDeletedLocally;
    }

    public void setIsDeletedLocally(Integer isDeletedLocally) {
        this.isDeletedLocally = isDeletedLocally;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Long getSentToProviderDate() {
        return sentToProviderDate;
    }

    public void setSentToProviderDate(Long sentToProviderDate) {
        this.sentToProviderDate = sentToProviderDate;
    }

    public String getUploadResult() {
        return uploadResult;
    }

    public void setUploadResult(String uploadResult) {
        this.uploadResult = uploadResult;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public String getDateTimestamp() {
        return dateTimestamp;
    }

    public void setDateTimestamp(String dateTimestamp) {
        this.dateTimestamp = dateTimestamp;
    }

    public Integer getUploadAuthorized() {
        return uploadAuthorized;
    }

    public void setUploadAuthorized(Integer uploadAuthorized) {
        this.uploadAuthorized = uploadAuthorized;
    }

    public Long getUploadTimestamp() {
        return uploadTimestamp;
    }

    public void setUploadTimestamp(Long uploadTimestamp) {
        this.uploadTimestamp = uploadTimestamp;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public Integer getBackendSynchronized() {
        return backendSynchronized;
    }

    public void setBackendSynchronized(Integer backendSynchronized) {
        this.backendSynchronized = backendSynchronized;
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

    public LocationInfo getLocation() {
        return location;
    }

    public void setLocation(LocationInfo location) {
        this.location = location;
    }

    /** To-one relationship to the stored location (key locationId), resolved on first access. */
    public LocationInfo loadLocation() {
        String __key = this.locationId;
        if (location__resolvedKey == null || !location__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DMSStorageFileItemLocationDao targetDao = daoSession.getFileLocationDao();
            LocationInfo locationNew = targetDao.load(__key);
            synchronized (this) {
                location = locationNew;
                location__resolvedKey = __key;
            }
        }
        return location;
    }

    /** True once the entity was loaded or stored through its DAO, so update and delete work. */
    public boolean isAttached() {
        return myDao != null;
    }

}
