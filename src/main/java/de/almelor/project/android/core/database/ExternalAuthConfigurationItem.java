package de.almelor.project.android.core.database;

import cloud.storage.login.CloudStorageCredentials;
import de.almelor.project.android.core.gson.SO_LoginSettingsItem;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "EXTERNAL_AUTH_CONFIGURATION_ITEM".
 */
public class ExternalAuthConfigurationItem {

    private Long id;
    private String title;
    private String description;
    private String username;
    private String password;
    private Integer editable;
    private Integer visible;
    private Long appconfigurationitemid;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ExternalAuthConfigurationItemDao myDao;

    private String decryptedUsername;
    private String decryptedPassword;
    private java.util.List<SO_LoginSettingsItem> settingsItems;

    public ExternalAuthConfigurationItem() {
    }

    public ExternalAuthConfigurationItem(Long id) {
        this.id = id;
    }

    public ExternalAuthConfigurationItem(Long id, String title, String description, String username, String password, Integer editable, Integer visible, Long appconfigurationitemid) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.username = username;
        this.password = password;
        this.editable = editable;
        this.visible = visible;
        this.appconfigurationitemid = appconfigurationitemid;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getExternalAuthConfigurationItemDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getEditable() {
        return editable;
    }

    public void setEditable(Integer editable) {
        this.editable = editable;
    }

    public Integer getVisible() {
        return visible;
    }

    public void setVisible(Integer visible) {
        this.visible = visible;
    }

    public Long getAppconfigurationitemid() {
        return appconfigurationitemid;
    }

    public void setAppconfigurationitemid(Long appconfigurationitemid) {
        this.appconfigurationitemid = appconfigurationitemid;
    }

    public String getDecryptedUsername() {
        return decryptedUsername;
    }

    public void setDecryptedUsername(String decryptedUsername) {
        this.decryptedUsername = decryptedUsername;
    }

    public String getDecryptedPassword() {
        return decryptedPassword;
    }

    public void setDecryptedPassword(String decryptedPassword) {
        this.decryptedPassword = decryptedPassword;
    }

    public java.util.List<SO_LoginSettingsItem> getSettingsItems() {
        return settingsItems;
    }

    public void setSettingsItems(java.util.List<SO_LoginSettingsItem> settingsItems) {
        this.settingsItems = settingsItems;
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

    /** The stored credentials as the document store's login takes them. */
    public CloudStorageCredentials getDMSExternalAuthConfigurationItem() {
        return new CloudStorageCredentials(decryptedUsername, decryptedPassword);
    }

}
