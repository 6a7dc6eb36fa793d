/*
 * Holds one app configuration record whose columns map to database fields and whose related
 * records load through a greenDAO DaoSession. To-one relations are reached through a foreign-key
 * id field, and each getter reloads the target when that id no longer matches the key it last
 * resolved. To-many lists are queried by this record's id on first access and cached until the
 * matching reset method clears them. A second group of fields is filled only by fromJson, which
 * uses Gson with custom deserializers for nested types. __setDaoSession must run before any
 * relation getter or delete/update/refresh is called, or those calls throw DaoException.
 */
package de.almelor.project.android.core.database;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.almelor.project.android.core.auth.SO_AuthConfigurationItem;
import de.almelor.project.android.core.auth.SO_ConfigItem;
import de.almelor.project.android.core.prequisites.SO_PrequisiteItem;
import de.almelor.project.android.core.stringresources.SO_StringsItem;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class AppConfiguration{


    /**
     * Primary key, also passed as the parent key to every to-many query below; while it is null
     * those queries run with a null key.
     */
    private Long id;
    private String name;
    private Integer navigationtype;
    private String url;
    private Integer enableauthentication;
    private Integer authenticationtype;
    private String authenticationurl;
    private Integer forceauthentication;
    private String registrationurl;
    private String providerservicestovalidate;
    private Integer disablecredentialchange;
    private Integer disablemobiledata;
    private Integer sendauthencrypted;
    private String changepasswordurl;
    private String badgeurl;
    /**
     * Foreign key that getTheme resolves; changing it through setAppthemeid or setTheme decides
     * what the next getTheme call returns.
     */
    private Long appthemeid;
    private Long credentialnavigationitemid;
    private Long passwordComplexityItemId;
    private Long appStartDialogId;
    private Long appStartRequirementNavigationItemId;

    /**
     * No constructor or setter here assigns this field; fromJson fills it by reflection through
     * the registered DashboardConfiguration deserializer, so it stays null on records loaded from
     * the database.
     */
    private DashboardConfiguration dashboard;


    /**
     * Like dashboard, auth, prequisites, strings and config are set only when Gson parses JSON,
     * with auth going through its registered AuthConfigDeserializer and the others through Gson's
     * reflection defaults.
     */
    private SO_AuthConfigurationItem auth;

    private List<SO_PrequisiteItem> prequisites;

    private SO_StringsItem strings;

    private SO_ConfigItem config;

    /**
     * A null value means "not loaded yet" to getItems. If fromJson finds an "items" array, the
     * list is set here directly and getItems returns it without touching the database.
     */
    private List<AppInstance> items;

    private List<ExternalAuthConfigurationItem> externalauthconfigurationitems;

    private List<DemoLoginUser> demologinusers;


    private List<URLEntryIDItem> urlentryiditems;

    /**
     * These two fields hold JSON-parsed values and stay apart from the DB-resolved
     * appstartdialogitem and appStartRequirementNavigationItem below, which follow
     * appStartDialogId and appStartRequirementNavigationItemId instead.
     */
    private AppStartDialog appstartdialog;
    private NavigationItem appstartrequirement;

    private List<StringResourceItem> stringresourceitems;
    private Integer newvalidateprovider;

    private Integer twofactorenabled;

    /** Used for active entity operations. */
    private transient AppConfigurationDao myDao;
    /**
     * Cached target of appthemeid. Gson can also fill it from a "theme" key, but getTheme replaces
     * that value with a database load because the transient resolved key starts out null.
     */
    private AppTheme theme;

    /**
     * Records which appthemeid value the cached theme was loaded for. Gson skips transient fields,
     * so it is null after fromJson and the first getTheme call always loads.
     */
    private transient Long theme__resolvedKey;

    private NavigationItem credentialnavigationitem;

    private transient Long credentialnavigationitem__resolvedKey;

    private NavigationItem appStartRequirementNavigationItem;

    private transient Long appStartRequirementNavigationItem__resolvedKey;
    private AppStartDialog appstartdialogitem;

    private transient Long appstartdialogitem__resolvedKey;

    private PasswordComplexityItem passwordComplexityItem;

    private transient Long passwordComplexityItem__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Gson uses this no-argument constructor when it builds instances in fromJson.
     */
    public AppConfiguration(){

    }


    public AppConfiguration(Long id) {
        this.id = id;
    }

    /**
     * Sets only the column fields. Relation caches, resolved keys and the JSON-only fields stay
     * null, so each relation loads on first access.
     */
    public AppConfiguration(Long id, String name, Integer navigationtype, String url, Integer enableauthentication, Integer authenticationtype, String authenticationurl, Integer forceauthentication, String registrationurl, String providerservicestovalidate, Integer disablecredentialchange, Integer disablemobiledata, Integer sendauthencrypted, String changepasswordurl, String badgeurl, Long appthemeid, Long credentialnavigationitemid, Long passwordComplexityItemId, Long appStartDialogId, Long appStartRequirementNavigationItemId, Integer newvalidateprovider, Integer twofactorenabled) {
        this.id = id;
        this.name = name;
        this.navigationtype = navigationtype;
        this.url = url;
        this.enableauthentication = enableauthentication;
        this.authenticationtype = authenticationtype;
        this.authenticationurl = authenticationurl;
        this.forceauthentication = forceauthentication;
        this.registrationurl = registrationurl;
        this.providerservicestovalidate = providerservicestovalidate;
        this.disablecredentialchange = disablecredentialchange;
        this.disablemobiledata = disablemobiledata;
        this.sendauthencrypted = sendauthencrypted;
        this.changepasswordurl = changepasswordurl;
        this.badgeurl = badgeurl;
        this.appthemeid = appthemeid;
        this.credentialnavigationitemid = credentialnavigationitemid;
        this.passwordComplexityItemId = passwordComplexityItemId;
        this.appStartDialogId = appStartDialogId;
        this.appStartRequirementNavigationItemId = appStartRequirementNavigationItemId;
        this.newvalidateprovider = newvalidateprovider;
        this.twofactorenabled = twofactorenabled;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, detaching the record so delete, update and refresh
        // throw.
        myDao = daoSession != null ? daoSession.getAppConfigurationDao() : null;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getNavigationtype() {
        return this.navigationtype;
    }

    public void setNavigationtype(Integer navigationtype) {
        this.navigationtype = navigationtype;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getEnableauthentication() {
        return this.enableauthentication;
    }

    public void setEnableauthentication(Integer enableauthentication) {
        this.enableauthentication = enableauthentication;
    }

    public Integer getAuthenticationtype() {
        return this.authenticationtype;
    }

    public void setAuthenticationtype(Integer authenticationtype) {
        this.authenticationtype = authenticationtype;
    }

    public String getAuthenticationurl() {
        return this.authenticationurl;
    }

    public void setAuthenticationurl(String authenticationurl) {
        this.authenticationurl = authenticationurl;
    }

    public Integer getForceauthentication() {
        return this.forceauthentication;
    }

    public void setForceauthentication(Integer forceauthentication) {
        this.forceauthentication = forceauthentication;
    }

    public String getRegistrationurl() {
        return this.registrationurl;
    }

    public void setRegistrationurl(String registrationurl) {
        this.registrationurl = registrationurl;
    }

    public String getProviderservicestovalidate() {
        return this.providerservicestovalidate;
    }

    public void setProviderservicestovalidate(String providerservicestovalidate) {
        this.providerservicestovalidate = providerservicestovalidate;
    }

    public Integer getDisablecredentialchange() {
        return this.disablecredentialchange;
    }

    public void setDisablecredentialchange(Integer disablecredentialchange) {
        this.disablecredentialchange = disablecredentialchange;
    }

    public Integer getDisablemobiledata() {
        return this.disablemobiledata;
    }

    public void setDisablemobiledata(Integer disablemobiledata) {
        this.disablemobiledata = disablemobiledata;
    }

    public Integer getSendauthencrypted() {
        return this.sendauthencrypted;
    }

    public void setSendauthencrypted(Integer sendauthencrypted) {
        this.sendauthencrypted = sendauthencrypted;
    }

    public String getChangepasswordurl() {
        return this.changepasswordurl;
    }

    public void setChangepasswordurl(String changepasswordurl) {
        this.changepasswordurl = changepasswordurl;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBadgeurl(String mBadgeUrl) {
        this.badgeurl = mBadgeUrl;
    }

    /**
     * Returns the JSON-parsed dashboard only; there is no database-backed counterpart here.
     */
    public DashboardConfiguration getDashboardConfiguration() {
        return dashboard;
    }

    public AppTheme getTheme() {
        // The id is read once into a local, so the load and the key stored with it match even if
        // appthemeid changes during the call. For example, if the theme was resolved for key 3 and
        // setAppthemeid(5) is called, 3 does not equal 5 and theme 5 is loaded. While appthemeid
        // is null the resolved key is stored as null, so every call goes to the DAO again.
        Long __key = this.appthemeid;
        if (theme__resolvedKey == null || !theme__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AppThemeDao targetDao = daoSession.getAppThemeDao();
            AppTheme themeNew = targetDao.load(__key);
            // The load runs outside the lock, so two threads may both query. The lock only makes
            // the theme and its key change together, and the last writer wins.
            synchronized (this) {
                theme = themeNew;
            	theme__resolvedKey = __key;
            }
        }
        return theme;
    }

    /** Returns the theme without resolving it from the database. */
    public AppTheme getAppThemeForInsert() {
        return theme;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setTheme(AppTheme theme) {
        // Updates the object, the foreign key and the resolved key together, so the next getTheme
        // returns this exact object without a query. Passing null clears appthemeid as well.
        synchronized (this) {
            this.theme = theme;
            appthemeid = theme == null ? null : theme.getId();
            theme__resolvedKey = appthemeid;
        }
    }

    /**
     * Returns the Gson-filled value; null unless the record came from fromJson with that key
     * present.
     */
    public SO_AuthConfigurationItem getAuth() {
        return auth;
    }

    public List<SO_PrequisiteItem> getPrequisites() {
        return prequisites;
    }

    public void setTwofactorenabled(Integer two_factor_enabled) {
        this.twofactorenabled = two_factor_enabled;
    }

    public Integer getNewvalidateprovider() {
        return this.newvalidateprovider;
    }

    public void setNewvalidateprovider(Integer newvalidateprovider) {
        this.newvalidateprovider = newvalidateprovider;
    }

    /**
     * getTwofactorenabled and getTwoFactorEnabled read the same field, and both setter spellings
     * write it.
     */
    public Integer getTwofactorenabled() {
        return this.twofactorenabled;
    }

    public SO_StringsItem getStrings() {
        return strings;
    }

    public SO_ConfigItem getConfig() {
        return config;
    }

    public static AppConfiguration fromJson(String json) {
        // A new Gson instance is built on every call. No field-naming policy is set, so JSON keys
        // must equal the Java field names exactly, such as "urlentryiditems" or
        // "appStartDialogId". Types without a registered adapter use Gson's reflective defaults.
        Gson gson = new GsonBuilder().registerTypeAdapter(AppInstance.class, new AppInstance.CustomDeserializer())
                .registerTypeAdapter(NavigationItem.class, new NavigationItem.CustomDeserializer())
                .registerTypeAdapter(SO_AuthConfigurationItem.class,new SO_AuthConfigurationItem.AuthConfigDeserializer())
                .registerTypeAdapter(DashboardConfiguration.class,new DashboardConfiguration.CustomDeserializer())
                .registerTypeAdapter(AppStartDialog.class,new AppStartDialog.CustomDeserializer())
                .registerTypeAdapter(URLEntryIDItem.class, new URLEntryIDItem.CustomDeserializer())
                .create();
        // The returned record has no DaoSession; attach one before calling any relation getter or
        // persistence method.
        return gson.fromJson(json, AppConfiguration.class);
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<AppInstance> getItems() {
        // Double-checked loading: the query runs outside the lock, and inside it the result is
        // stored only if no other thread stored one first, so the first completed result is kept.
        // The list stays cached until resetItems sets it to null again.
        if (items == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AppInstanceDao targetDao = daoSession.getAppInstanceDao();
            List<AppInstance> itemsNew = targetDao._queryAppConfiguration_Items(id);
            synchronized (this) {
                if (items == null) {
                    items = itemsNew;
                }
            }
        }
        return items;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetItems() {
        // Synchronized so that clearing the list cannot interleave with the guarded assignment in
        // getItems.
        items = null;
    }

    public NavigationItem getCredentialnavigationitem() {
        // Same resolve-on-key-change pattern as getTheme, keyed by credentialnavigationitemid and
        // loaded through the NavigationItem DAO.
        Long __key = this.credentialnavigationitemid;
        if (credentialnavigationitem__resolvedKey == null || !credentialnavigationitem__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NavigationItemDao targetDao = daoSession.getNavigationItemDao();
            NavigationItem credentialnavigationitemNew = targetDao.load(__key);
            synchronized (this) {
                credentialnavigationitem = credentialnavigationitemNew;
            	credentialnavigationitem__resolvedKey = __key;
            }
        }
        return credentialnavigationitem;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setCredentialnavigationitem(NavigationItem credentialnavigationitem) {
        synchronized (this) {
            this.credentialnavigationitem = credentialnavigationitem;
            // Keeps the id and resolved key in step with the object, so a following
            // getCredentialnavigationitem returns it without a database load.
            credentialnavigationitemid = credentialnavigationitem == null ? null : credentialnavigationitem.getId();
            credentialnavigationitem__resolvedKey = credentialnavigationitemid;
        }
    }

    public Long getCredentialnavigationitemid() {
        return this.credentialnavigationitemid;
    }

    public void setCredentialnavigationitemid(Long credentialnavigationitemid) {
        // Changes only the id; the resolved key then no longer matches, so the next
        // getCredentialnavigationitem loads the new target.
        this.credentialnavigationitemid = credentialnavigationitemid;
    }

    public NavigationItem getAppStartRequirementNavigationItem() {
        // Resolved from appStartRequirementNavigationItemId through the same NavigationItem DAO as
        // the credential item, with a separate cache and key.
        Long __key = this.appStartRequirementNavigationItemId;
        if (appStartRequirementNavigationItem__resolvedKey == null || !appStartRequirementNavigationItem__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NavigationItemDao targetDao = daoSession.getNavigationItemDao();
            NavigationItem appStartRequirementNavigationItemNew = targetDao.load(__key);
            synchronized (this) {
                appStartRequirementNavigationItem = appStartRequirementNavigationItemNew;
            	appStartRequirementNavigationItem__resolvedKey = __key;
            }
        }
        return appStartRequirementNavigationItem;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setAppStartRequirementNavigationItem(NavigationItem appStartRequirementNavigationItem) {
        synchronized (this) {
            this.appStartRequirementNavigationItem = appStartRequirementNavigationItem;
            appStartRequirementNavigationItemId = appStartRequirementNavigationItem == null ? null : appStartRequirementNavigationItem.getId();
            appStartRequirementNavigationItem__resolvedKey = appStartRequirementNavigationItemId;
        }
    }

    public Long getAppStartRequirementNavigationItemId() {
        return this.appStartRequirementNavigationItemId;
    }

    public void setAppStartRequirementNavigationItemId(Long appStartRequirementNavigationItemId) {
        this.appStartRequirementNavigationItemId = appStartRequirementNavigationItemId;
    }

    /**
     * Returns the JSON-parsed appstartrequirement field, not the DB-resolved
     * getAppStartRequirementNavigationItem.
     */
    public NavigationItem getAppStartRequirement() {
        return appstartrequirement;
    }

    /**
     * Returns the JSON-parsed dialog; getAppstartdialogitem is the database-backed one.
     */
    public AppStartDialog getAppstartdialog() {
        return appstartdialog;
    }

    public AppStartDialog getAppstartdialogitem() {
        // Keyed by appStartDialogId; the appstartdialog field filled from JSON plays no part in
        // this lookup.
        Long __key = this.appStartDialogId;
        if (appstartdialogitem__resolvedKey == null || !appstartdialogitem__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AppStartDialogDao targetDao = daoSession.getAppStartDialogDao();
            AppStartDialog appstartdialogitemNew = targetDao.load(__key);
            synchronized (this) {
                appstartdialogitem = appstartdialogitemNew;
            	appstartdialogitem__resolvedKey = __key;
            }
        }
        return appstartdialogitem;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setAppstartdialogitem(AppStartDialog appstartdialogitem) {
        synchronized (this) {
            this.appstartdialogitem = appstartdialogitem;
            appStartDialogId = appstartdialogitem == null ? null : appstartdialogitem.getId();
            appstartdialogitem__resolvedKey = appStartDialogId;
        }
    }

    public Long getAppthemeid() {
        return this.appthemeid;
    }

    /**
     * Leaves theme__resolvedKey untouched, so a different value makes the next getTheme reload.
     */
    public void setAppthemeid(Long appthemeid) {
        this.appthemeid = appthemeid;
    }

    public Long getAppStartDialogId() {
        return this.appStartDialogId;
    }

    public void setAppStartDialogId(Long appStartDialogId) {
        this.appStartDialogId = appStartDialogId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ExternalAuthConfigurationItem> getExternalauthconfigurationitems() {
        // Follows the same double-checked, cache-until-reset pattern as getItems, queried by this
        // record's id.
        if (externalauthconfigurationitems == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ExternalAuthConfigurationItemDao targetDao = daoSession.getExternalAuthConfigurationItemDao();
            List<ExternalAuthConfigurationItem> externalauthconfigurationitemsNew = targetDao._queryAppConfiguration_Externalauthconfigurationitems(id);
            synchronized (this) {
                if (externalauthconfigurationitems == null) {
                    externalauthconfigurationitems = externalauthconfigurationitemsNew;
                }
            }
        }
        return externalauthconfigurationitems;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetExternalauthconfigurationitems() {
        externalauthconfigurationitems = null;
    }

    public List<DemoLoginUser> getDemologinusers() {
        // Same lazy pattern: queried once by id, then cached until resetDemologinusers.
        if (demologinusers == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DemoLoginUserDao targetDao = daoSession.getDemoLoginUserDao();
            List<DemoLoginUser> demologinusersNew = targetDao._queryAppConfiguration_Demologinusers(id);
            synchronized (this) {
                if (demologinusers == null) {
                    demologinusers = demologinusersNew;
                }
            }
        }
        return demologinusers;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDemologinusers() {
        demologinusers = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<URLEntryIDItem> getUrlentryiditems() {
        // If fromJson filled this list through the URLEntryIDItem deserializer, it is returned
        // as-is and no query runs.
        if (urlentryiditems == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            URLEntryIDItemDao targetDao = daoSession.getURLEntryIDItemDao();
            List<URLEntryIDItem> urlentryiditemsNew = targetDao._queryAppConfiguration_Urlentryiditems(id);
            synchronized (this) {
                if (urlentryiditems == null) {
                    urlentryiditems = urlentryiditemsNew;
                }
            }
        }
        return urlentryiditems;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetUrlentryiditems() {
        urlentryiditems = null;
    }

    public PasswordComplexityItem getPasswordComplexityItem() {
        Long __key = this.passwordComplexityItemId;
        // Resolved from passwordComplexityItemId, which only the full constructor,
        // setPasswordComplexityItemId or setPasswordComplexityItem assign.
        if (passwordComplexityItem__resolvedKey == null || !passwordComplexityItem__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PasswordComplexityItemDao targetDao = daoSession.getPasswordComplexityItemDao();
            PasswordComplexityItem passwordComplexityItemNew = targetDao.load(__key);
            synchronized (this) {
                passwordComplexityItem = passwordComplexityItemNew;
            	passwordComplexityItem__resolvedKey = __key;
            }
        }
        return passwordComplexityItem;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setPasswordComplexityItem(PasswordComplexityItem passwordComplexityItem) {
        synchronized (this) {
            this.passwordComplexityItem = passwordComplexityItem;
            // A null argument clears the foreign key as well as the cached object.
            passwordComplexityItemId = passwordComplexityItem == null ? null : passwordComplexityItem.getId();
            passwordComplexityItem__resolvedKey = passwordComplexityItemId;
        }
    }

    public Long getPasswordComplexityItemId() {
        return this.passwordComplexityItemId;
    }

    public void setPasswordComplexityItemId(Long passwordComplexityItemId) {
        this.passwordComplexityItemId = passwordComplexityItemId;
    }

    public Integer getTwoFactorEnabled() {
        return this.twofactorenabled;
    }

    public void setTwoFactorEnabled(Integer two_factor_enabled) {
        this.twofactorenabled = two_factor_enabled;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<StringResourceItem> getStringresourceitems() {
        // Queried by id through the StringResourceItem DAO and cached until
        // resetStringresourceitems; it is separate from the Gson-only strings field.
        if (stringresourceitems == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            StringResourceItemDao targetDao = daoSession.getStringResourceItemDao();
            List<StringResourceItem> stringresourceitemsNew = targetDao._queryAppConfiguration_Stringresourceitems(id);
            synchronized (this) {
                if (stringresourceitems == null) {
                    stringresourceitems = stringresourceitemsNew;
                }
            }
        }
        return stringresourceitems;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetStringresourceitems() {
        stringresourceitems = null;
    }

    public String getBadgeurl() {
        return badgeurl;
    }



    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Guarded by myDao rather than daoSession; both are set together by __setDaoSession.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current column values, including any foreign-key ids changed through the
        // setters above.
        myDao.update(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads the column values from the database into this object.
        myDao.refresh(this);
    }

}
