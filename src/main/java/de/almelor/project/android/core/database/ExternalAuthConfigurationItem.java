/*
 * Holds one EXTERNAL_AUTH_CONFIGURATION_ITEM row. Besides the plain column accessors that the DAO
 * uses, it offers derived views of three columns. The user name and password are passed through
 * CryptoAuth and cached in separate fields. The settings column is turned, via CryptoAuth and
 * Gson, into a list of SO_LoginSettingsItem. Each derived setter also rewrites its column, so a
 * later DAO update stores the change. getDMSExternalAuthConfigurationItem hands the name and
 * password to a CloudStorageCredentials object whose change callback writes new values back and
 * calls update, which only works while the item is attached to a DaoSession.
 */
package de.almelor.project.android.core.database;

import cloud.storage.login.CloudStorageCredentials;
import com.google.gson.Gson;
import de.almelor.project.android.core.crypto.CryptoAuth;
import de.almelor.project.android.core.gson.SO_LoginSettingsItem;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "EXTERNAL_AUTH_CONFIGURATION_ITEM".
 */
public class ExternalAuthConfigurationItem {

    private Long id;
    /**
     * This and the other columns use wrapper types, so a NULL in the row stays null in Java.
     */
    private Integer editable;
    private Integer enableregistration;
    private String username;
    private String password;
    private String description;
    private String settings;
    private String title;
    private String logintoken;
    private Integer type;
    private Integer visible;
    private Long appconfigurationitemid;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ExternalAuthConfigurationItemDao myDao;

    /**
     * The cache read by getDecryptedUsername. It is filled on first use, and setDecryptedUsername
     * sets it directly.
     */
    private String decryptedUsername;
    /**
     * The cache for getDecryptedPassword, with the same life cycle as decryptedUsername.
     */
    private String decryptedPassword;
    /**
     * The parsed settings, kept after the first getSettingsItems call. Being transient, it is
     * skipped by Java serialization.
     */
    private transient List<SO_LoginSettingsItem> settingsItems;

    public ExternalAuthConfigurationItem() {
    }

    public ExternalAuthConfigurationItem(Long id) {
        this.id = id;
    }

    public ExternalAuthConfigurationItem(Long id, Integer editable, Integer enableregistration, String username, String password, String description, String settings, String title, String logintoken, Integer type, Integer visible, Long appconfigurationitemid) {
        this.id = id;
        this.editable = editable;
        this.enableregistration = enableregistration;
        this.username = username;
        this.password = password;
        this.description = description;
        this.settings = settings;
        this.title = title;
        this.logintoken = logintoken;
        this.type = type;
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

    public Integer getEditable() {
        return editable;
    }

    public void setEditable(Integer editable) {
        this.editable = editable;
    }

    public Integer getEnableregistration() {
        return enableregistration;
    }

    public void setEnableregistration(Integer enableregistration) {
        this.enableregistration = enableregistration;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSettings() {
        return settings;
    }

    public void setSettings(String settings) {
        this.settings = settings;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogintoken() {
        return logintoken;
    }

    public void setLogintoken(String logintoken) {
        this.logintoken = logintoken;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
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

    /** The user name in plain text; the username column keeps it encrypted (CryptoAuth), as the insert task stores it. */
    public String getDecryptedUsername() {
        // The CryptoAuth result is computed from the username column only when nothing is cached.
        // Later calls return the cached string.
        if (decryptedUsername == null) {
            decryptedUsername = CryptoAuth.encrypt(username);
        }
        return decryptedUsername;
    }

    public void setDecryptedUsername(String decryptedUsername) {
        this.decryptedUsername = decryptedUsername;
        // The column is rewritten in the same call, so the next insert or update binds the new
        // value.
        username = CryptoAuth.decrypt(decryptedUsername);
    }

    public String getDecryptedPassword() {
        // The value is computed from the password column only on the first call and cached
        // afterwards.
        if (decryptedPassword == null) {
            decryptedPassword = CryptoAuth.encrypt(password);
        }
        return decryptedPassword;
    }

    public void setDecryptedPassword(String decryptedPassword) {
        this.decryptedPassword = decryptedPassword;
        // This keeps the password column in step with the cached value, ready for the next DAO
        // write.
        password = CryptoAuth.decrypt(decryptedPassword);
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

    /**
     * The login settings, kept in the settings column as an encrypted JSON array (CryptoAuth); read
     * once, so that callers match the same setting objects.
     */
    public List<SO_LoginSettingsItem> getSettingsItems() {
        // The settings are parsed only when nothing is cached and the column is set. With a null
        // column and nothing cached, the method returns null rather than an empty list.
        if (settingsItems == null && settings != null) {
            // The array is copied into an ArrayList because Arrays.asList is fixed-size, so
            // callers can add to or remove from the returned list. Such changes reach the settings
            // column only when setSettingsItems is called.
            settingsItems = new ArrayList<>(Arrays.asList(new Gson().fromJson(CryptoAuth.encrypt(settings), SO_LoginSettingsItem[].class)));
        }
        return settingsItems;
    }

    public void setSettingsItems(List<SO_LoginSettingsItem> settingsItems) {
        this.settingsItems = settingsItems;
        // A null list clears the column. Otherwise Gson serializes the list as a JSON array, and
        // the result of CryptoAuth.decrypt is stored. getSettingsItems reads that form back
        // through CryptoAuth.encrypt.
        settings = settingsItems == null ? null : CryptoAuth.decrypt(new Gson().toJson(settingsItems.toArray(new SO_LoginSettingsItem[0]), SO_LoginSettingsItem[].class));
    }

    /** The stored login as the document store takes it; a changed login is stored back on this item. */
    public CloudStorageCredentials getDMSExternalAuthConfigurationItem() {
        // Every call builds new credentials from the current id and the cached name and password.
        return new CloudStorageCredentials(id, getDecryptedUsername(), getDecryptedPassword(), new CloudStorageCredentials.CredentialsChangeListener() {
            @Override
            public void onCredentialsChanged(long cloudStorageAccountId, String newUsername, String newPassword) {
                // Both setters rewrite their columns before update persists them. update throws
                // DaoException when the item is detached, and the callback changes this item
                // whatever account id it is given.
                setDecryptedUsername(newUsername);
                setDecryptedPassword(newPassword);
                update();
            }
        });
    }

}
