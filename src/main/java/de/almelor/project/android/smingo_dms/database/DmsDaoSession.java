/*
 * Builds the six DAOs of one session from the master's shared configs and maps each entity class
 * to the DAO that stores it. For each DAO the config is looked up by that DAO's class, cloned so
 * that the identity scope created by initIdentityScope belongs to this session alone, and then
 * handed to that DAO's constructor. The getters return those same instances for the life of the
 * session, so entities loaded through any of them are cached in this session's scope.
 */
package de.almelor.project.android.smingo_dms.database;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DmsDaoSession extends AbstractDaoSession {
    /**
     * Field names do not follow the DAO they feed: this config is the one keyed by
     * DMSCloudStorageDao and goes to cloudStorageDao. Likewise cloudStorageConfig feeds
     * cloudStorageAccountDao, folderItemAttributesConfig feeds folderItemDao, and folderItemConfig
     * feeds folderItemAttributesDao.
     */
    private final DaoConfig cloudStorageAccountConfig;
    private final DMSCloudStorageAccountDao cloudStorageAccountDao;
    private final DaoConfig cloudStorageConfig;
    private final DMSCloudStorageDao cloudStorageDao;
    private final DaoConfig fileLocationConfig;
    private final DMSStorageFileItemLocationDao fileLocationDao;
    private final DaoConfig folderItemAttributesConfig;
    private final DMSStorageFolderItemAttributesDao folderItemAttributesDao;
    private final DaoConfig folderItemConfig;
    private final DMSStorageFolderItemDao folderItemDao;
    private final DaoConfig providerAssignmentConfig;
    private final DMSProviderStorageAccountAssignmentDao providerAssignmentDao;

    public DmsDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // get returns null for a DAO class that DmsDaoMaster did not register, and the clone call
        // would then throw; all six classes used here are registered there.
        this.cloudStorageAccountConfig = daoConfigMap.get(DMSCloudStorageDao.class).clone();
        this.cloudStorageAccountConfig.initIdentityScope(type);
        this.cloudStorageConfig = daoConfigMap.get(DMSCloudStorageAccountDao.class).clone();
        this.cloudStorageConfig.initIdentityScope(type);
        this.providerAssignmentConfig = daoConfigMap.get(DMSProviderStorageAccountAssignmentDao.class).clone();
        this.providerAssignmentConfig.initIdentityScope(type);
        this.fileLocationConfig = daoConfigMap.get(DMSStorageFileItemLocationDao.class).clone();
        this.fileLocationConfig.initIdentityScope(type);
        this.folderItemAttributesConfig = daoConfigMap.get(DMSStorageFolderItemDao.class).clone();
        this.folderItemAttributesConfig.initIdentityScope(type);
        this.folderItemConfig = daoConfigMap.get(DMSStorageFolderItemAttributesDao.class).clone();
        this.folderItemConfig.initIdentityScope(type);
        // The configs must be cloned and scoped before this point, because each DAO takes its
        // identity scope from the config it receives.
        this.cloudStorageDao = new DMSCloudStorageDao(this.cloudStorageAccountConfig, this);
        this.cloudStorageAccountDao = new DMSCloudStorageAccountDao(this.cloudStorageConfig, this);
        this.providerAssignmentDao = new DMSProviderStorageAccountAssignmentDao(this.providerAssignmentConfig, this);
        this.fileLocationDao = new DMSStorageFileItemLocationDao(this.fileLocationConfig, this);
        this.folderItemDao = new DMSStorageFolderItemDao(this.folderItemAttributesConfig, this);
        this.folderItemAttributesDao = new DMSStorageFolderItemAttributesDao(this.folderItemConfig, this);
        // registerDao lets the generic session methods such as insert or delete find the DAO from
        // an entity's class; SyncRetryState entities go to cloudStorageDao and CloudCredentials to
        // providerAssignmentDao.
        registerDao(SyncRetryState.class, this.cloudStorageDao);
        registerDao(CloudStorageAccount.class, this.cloudStorageAccountDao);
        registerDao(CloudCredentials.class, this.providerAssignmentDao);
        registerDao(LocationInfo.class, this.fileLocationDao);
        registerDao(StorageFolderItem.class, this.folderItemDao);
        registerDao(FolderItemAttributes.class, this.folderItemAttributesDao);
    }

    public DMSCloudStorageAccountDao getCloudStorageAccountDao() {
        return this.cloudStorageAccountDao;
    }

    public DMSCloudStorageDao getCloudStorageDao() {
        return this.cloudStorageDao;
    }

    public DMSProviderStorageAccountAssignmentDao getProviderAssignmentDao() {
        return this.providerAssignmentDao;
    }

    public DMSStorageFileItemLocationDao getFileLocationDao() {
        return this.fileLocationDao;
    }

    public DMSStorageFolderItemAttributesDao getFolderItemAttributesDao() {
        return this.folderItemAttributesDao;
    }

    public DMSStorageFolderItemDao getFolderItemDao() {
        return this.folderItemDao;
    }
}
