/*
 * Base Android Application class that keeps process-wide configuration and state in static fields.
 * Most fields are read and written through plain static getters and setters, and some values are
 * persisted in the shared preferences store from app.base.BaseApplication.getPrefs(). onCreate
 * sets up the shared state in order: it configures the HTTP client, deletes legacy files, and
 * loads the subclass-supplied values through initConfigValues. It then derives the device id,
 * opens the version-named database, requests the push token and clears WebView cookies.
 * getDaoSession returns null until initDatabase has created daoMaster, and resetDatabase later
 * replaces the helper, database and daoMaster together.
 */
package de.almelor.project.android.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.fragment.app.Fragment;

import com.firebase.jobdispatcher.JobService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.androidnetworking.AndroidNetworking;

import de.almelor.project.android.core.auth.SO_AuthUserItem;
import de.almelor.project.android.core.auth.SO_ConfigItem;
import de.almelor.project.android.core.crypto.CryptoAuth;
import de.almelor.project.android.core.database.AppConfiguration;
import de.almelor.project.android.core.database.AppStartDialog;
import de.almelor.project.android.core.database.DaoMaster;
import de.almelor.project.android.core.database.DaoSession;
import de.almelor.project.android.core.database.DemoLoginUser;
import de.almelor.project.android.core.database.ExternalAuthConfigurationItem;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.database.PasswordComplexityItem;
import de.almelor.project.android.core.database.SO_SQLiteOpenHelper;
import de.almelor.project.android.core.database.URLEntryIDItem;
import de.almelor.project.android.core.fcm.FcmUtils;
import de.almelor.project.android.core.formsync.DMSSyncService;
import de.almelor.project.android.core.navigation.NavigationItemEntry;
import de.almelor.project.android.core.prequisites.SO_PrequisiteItem;
import de.almelor.project.android.core.p.StartupHelper;
import de.almelor.project.android.core.stringresources.SO_StringsItem;
import de.almelor.project.android.core.tan.OtpGenerator;
import de.almelor.project.android.helper.CodeConstants;
import de.almelor.project.android.helper.CryptHelper;
import de.almelor.project.android.helper.SO_OTPHelper;
import de.almelor.project.android.network.tape.ConnectionTaskQueue;

import app.base.event.RequestParams;
import app.base.prefs.ServiceCallback;
import app.menu.model.NavigationNode;
import app.net.okhttp.OkHttpHelper;
import app.network.volley.RequestQueueManager;
import app.res.ids3.BoolResources;

import okhttp3.OkHttpClient;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.database.Database;

/**
 * Every field is static, so all values are shared by the whole process rather than tied to one
 * instance. Subclasses fill the name, id, secret, key and login flags through the abstract load
 * methods, which onCreate calls once via initConfigValues.
 */
public abstract class BaseApplication extends AppBase {
    protected static boolean encryptedAuth;
    /**
     * Set only through setTokenAuth, which maps an Integer to true only when it equals 1.
     */
    private static boolean tokenAuth;
    /**
     * Starts as true and is replaced whenever applyStringsItem runs.
     */
    private static boolean forceStrings = true;
    private static boolean authConfigured;
    private static boolean allowSelfRegistration;
    private static boolean twoFactorAuthFlag;
    private static boolean allowGuestLogin;

    /**
     * These four flags have getter and setter pairs only, and no method in this class reads them,
     * so their effect is decided entirely by callers.
     */
    private static boolean resumeLock;
    private static boolean selectionLocked;
    private static boolean navigationPending;
    private static boolean navigationInProgress;
    public static boolean loginOverride;
    protected static boolean headerEnabled = true;
    protected static boolean drawerHeaderEnabled = true;

    public static boolean sharedFlag;
    protected static boolean mandatoryLogin;
    protected static boolean offlineMode;
    /**
     * Both timeouts are kept as Strings, have no setters here and can only be reassigned by
     * subclasses because they are protected.
     */
    protected static String requestTimeout = "100000";
    protected static String fallbackTimeout = "100000";
    /**
     * The active tab starts at 1 and changes only through setActiveTab.
     */
    protected static int activeTab = 1;
    private static String currentLanguage;
    private static String serverUrl;
    private static String databaseName;
    private static String apiBaseUrl, companyId;
    private static String appName, appId, appSecret, clientKey;
    /**
     * Computed once in onCreate from the stored UUID, the Android id or a fresh UUID, and never
     * reassigned afterwards.
     */
    private static String deviceId;
    private static String brandName;

    private static SO_ConfigItem configItem;
    /**
     * Replaced by initDatabase and resetDatabase, and closed in onTerminate and at the start of
     * resetDatabase.
     */
    private static Database writableDatabase;
    private static SO_SQLiteOpenHelper databaseHelper;
    /**
     * Remains null until a writable database has been opened, and while it is null getDaoSession
     * returns null.
     */
    private static DaoMaster daoMaster;
    private static NavigationNode primaryLoader, secondaryLoader, tertiaryLoader;
    private static NavigationItemEntry navigationProvider;
    private static NavigationItem navigationItem;
    private static AppStartDialog startDialog;
    /**
     * Set in onCreate to a one-element immutable list, and used by loadTrustedDomains when no
     * domains are stored.
     */
    protected static List<String> defaultDomains;
    protected static List<String> trustedDomains;
    protected static List<SO_PrequisiteItem> prerequisites;
    protected static List<DemoLoginUser> demoUsers;
    protected static List<URLEntryIDItem> urlEntries;
    protected static PasswordComplexityItem passwordComplexity;
    protected static List<ExternalAuthConfigurationItem> externalAuthItems;
    /**
     * Built lazily by getGson. Because the field is protected, a subclass that assigns it first
     * replaces the instance that getGson would otherwise build.
     */
    protected static Gson gson;

    /**
     * The selected configuration id 0 means none is chosen, and then the first row is
     * loaded. An unknown id falls back to that same row. If no session or no row exists, the
     * previously cached externalAuthItems are returned, which may be null.
     */
    public static List<ExternalAuthConfigurationItem> loadExternalAuthItems() {
        // A stored id of 0 means that no configuration has been chosen, which is also the default
        // when the key is absent.
        long id = app.base.BaseApplication.getPrefs().getLong("selectedAppConfiguration", 0);
        // Returns null before initDatabase has run, and in that case the cached list is returned
        // unchanged.
        DaoSession daoSession = getDaoSession();
        if (daoSession != null) {
            org.greenrobot.greendao.AbstractDao<AppConfiguration, Long> appConfigDao = daoSession.getAppConfigurationDao();
            AppConfiguration appConfig = null;
            if (id == 0) {
                // limit(1).unique() yields the first row, or null when the table is empty.
                appConfig = appConfigDao.queryBuilder().limit(1).unique();
            } else {
                appConfig = appConfigDao.load(id);
                if (appConfig == null) appConfig = appConfigDao.queryBuilder().limit(1).unique();
            }
            if (appConfig != null) {
                // The cache is overwritten only when a row was found, and a row whose list is null
                // sets the cache to null.
                externalAuthItems = appConfig.getExternalauthconfigurationitems();
            }
        }
        return externalAuthItems;
    }

    public abstract boolean supportsPasswordLogin();

    public abstract boolean supportsSocialLogin();

    /**
     * Because this method is static, a subclass can only hide it and cannot override it, so calls
     * through BaseApplication always get false.
     */
    public static boolean isDemoBuild() {
        return false;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static void setServerUrl(String serverUrl) {
        BaseApplication.serverUrl = serverUrl;
    }

    public static Gson getGson() {
        if (gson == null) {
            // Registers the custom NavigationItem deserializer, so every parse of that type
            // through this shared instance goes through it.
            gson = new GsonBuilder().registerTypeAdapter(NavigationItem.class, new NavigationItem.CustomDeserializer()).create();
        }
        return gson;
    }

    public static boolean isHeaderEnabled() {
        return headerEnabled;
    }

    public static boolean isDrawerHeaderEnabled() {
        return drawerHeaderEnabled;
    }

    public static boolean isSelectionLocked() {
        return selectionLocked;
    }

    public static void setSelectionLocked(boolean selectionLocked) {
        BaseApplication.selectionLocked = selectionLocked;
    }

    public static boolean isNavigationPending() {
        return navigationPending;
    }

    public static void setNavigationPending(boolean navigationPending) {
        BaseApplication.navigationPending = navigationPending;
    }

    public static boolean isNavigationInProgress() {
        return navigationInProgress;
    }

    public static void setNavigationInProgress(boolean navigationInProgress) {
        BaseApplication.navigationInProgress = navigationInProgress;
    }

    /**
     * The versionName sent with the first call; "" when the package is not found.
     */
    public static String getAppVersion() {
        try {
            return getAppContext().getPackageManager().getPackageInfo(getAppContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * A debuggable build; isDebugMode() is the screens' click lock, not this.
     */
    protected boolean isDebug() {
        // Tests the debuggable bit in the application flags, and onCreate uses the result to
        // decide whether the HTTP inspection interceptor is added.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isResumeLock() {
        return resumeLock;
    }

    public static void setResumeLock(boolean resumeLock) {
        BaseApplication.resumeLock = resumeLock;
    }

    public static SO_ConfigItem getConfigItem() {
        return configItem;
    }

    public static String getDatabaseName() {
        return databaseName;
    }

    public static void setDatabaseName(String databaseName) {
        BaseApplication.databaseName = databaseName;
    }

    public static String getCompanyId() {
        return companyId;
    }

    public static void setCompanyId(String company_id) {
        companyId = company_id;
    }

    public static void setConfigItem(SO_ConfigItem configItem) {
        BaseApplication.configItem = configItem;
    }

    public static void setActiveTab(int activeTab) {
        BaseApplication.activeTab = activeTab;
    }

    public static int getActiveTab() {
        return activeTab;
    }

    /**
     * Opens a separate helper for the given file name and returns a new session over it, or null
     * when no writable database is available. switchDatabase uses it to reach the previous
     * database before that file is deleted.
     */
    private DaoSession openSession(String dbName) {
        SO_SQLiteOpenHelper helper = new SO_SQLiteOpenHelper(this, dbName);
        Database db = helper.getWritableDb();
        if (db != null) {
            DaoMaster mDbMaster = new DaoMaster(db);
            return mDbMaster.newSession();
        }
        return null;
    }

    public static List<DemoLoginUser> getDemoUsers() {
        return demoUsers;
    }

    public static void setDemoUsers(List<DemoLoginUser> demoUsers) {
        // Each password is decrypted in place on the given objects, so the list must still hold
        // encrypted values. Null users and null passwords are skipped, and a null list is stored
        // as null.
        if (demoUsers != null) {
            for (DemoLoginUser user : demoUsers) {
                if (user != null && user.getPassword() != null)
                    user.setPassword(CryptHelper.decryptString(CryptoAuth.getSalt(), CryptoAuth.getSecondaryKey(),
                            user.getPassword()));
            }
        }
        BaseApplication.demoUsers = demoUsers;
    }

    public static void setTokenAuth(Integer tokenAuth) {
        // The null check comes before unboxing, so null maps to false and only the value 1 maps to
        // true; for example, 2 maps to false.
        BaseApplication.tokenAuth = (tokenAuth != null && tokenAuth == 1);
    }

    public static void setAuthConfigured(boolean authConfigured) {
        BaseApplication.authConfigured = authConfigured;
    }

    public static NavigationNode getPrimaryLoader() {
        return primaryLoader;
    }

    public static void setForceStrings(boolean forceStrings) {
        BaseApplication.forceStrings = forceStrings;
    }

    public static NavigationNode getTertiaryLoader() {
        return tertiaryLoader;
    }

    public static void setTertiaryLoader(NavigationNode tertiaryLoader) {
        BaseApplication.tertiaryLoader = tertiaryLoader;
    }

    public static void setEncryptedAuth(boolean encryptedAuth) {
        BaseApplication.encryptedAuth = encryptedAuth;
    }

    public static NavigationNode getSecondaryLoader() {
        return secondaryLoader;
    }

    public static void setSecondaryLoader(NavigationNode secondaryLoader) {
        BaseApplication.secondaryLoader = secondaryLoader;
    }

    public static void setMandatoryLogin(boolean mandatoryLogin) {
        BaseApplication.mandatoryLogin = mandatoryLogin;
    }

    public static void setPrimaryLoader(NavigationNode primaryLoader) {
        BaseApplication.primaryLoader = primaryLoader;
    }

    public static List<SO_PrequisiteItem> getPrerequisites() {
        return prerequisites;
    }

    public static void setPrerequisites(List<SO_PrequisiteItem> prerequisites) {
        BaseApplication.prerequisites = prerequisites;
    }

    public static NavigationItemEntry getNavigationProvider() {
        return navigationProvider;
    }

    public static void setNavigationProvider(NavigationItemEntry navigationProvider) {
        BaseApplication.navigationProvider = navigationProvider;
    }

    public abstract Bundle buildNavigationBundle(NavigationItemEntry entry, Bundle parent);

    public abstract Fragment createNavigationFragment(NavigationItemEntry nd);

    public static void setTrustedDomains(List<String> trustedDomains) {
        BaseApplication.trustedDomains = trustedDomains;
    }

    public static List<String> getTrustedDomains() {
        return trustedDomains;
    }

    public static void saveTrustedDomains(List<String> domains) {
        // The domains are stored as a String[] under the key that loadTrustedDomains reads back.
        // The static trustedDomains field is not updated here, and a null list fails at size().
        ServiceCallback.PreferencesEditor editor = app.base.BaseApplication.getPrefs().edit();
        String[] data = new String[domains.size()];
        editor.putObject("trustedSmingoDomains", domains.toArray(data));
        editor.apply();
    }

    public static String getApiBaseUrl() {
        return apiBaseUrl;
    }

    public static void setApiBaseUrl(String apiBaseUrl) {
        BaseApplication.apiBaseUrl = apiBaseUrl;
    }

    public static void applyStringsItem(SO_StringsItem stringsItem) {
        // Forces strings only when the item's value is exactly 1, and the stringsItem argument
        // must not be null.
        setForceStrings((stringsItem.getForcestrings() == 1));
        // A null or empty default language leaves the previously stored preference untouched.
        if (stringsItem.getDefaultlanguage() != null && !stringsItem.getDefaultlanguage().isEmpty()) {
            ServiceCallback.PreferencesEditor editor = app.base.BaseApplication.getPrefs().edit();
            editor.putString("AppConfigurationDefaultLanguage", stringsItem.getDefaultlanguage());
            editor.apply();
        }
    }

    public static String getCurrentLanguage() {
        return currentLanguage;
    }

    public static void setCurrentLanguage(String currentLanguage) {
        BaseApplication.currentLanguage = currentLanguage;
    }

    public static SO_SQLiteOpenHelper getDatabaseHelper() {
        return databaseHelper;
    }

    public static List<URLEntryIDItem> getUrlEntries() {
        return urlEntries;
    }

    public static void setUrlEntries(List<URLEntryIDItem> urlEntries) {
        BaseApplication.urlEntries = urlEntries;
    }

    public static PasswordComplexityItem getPasswordComplexity() {
        return passwordComplexity;
    }

    public static void setPasswordComplexity(PasswordComplexityItem passwordComplexity) {
        BaseApplication.passwordComplexity = passwordComplexity;
    }

    public static List<String> loadTrustedDomains() {
        String[] domains = app.base.BaseApplication.getPrefs().getObject("trustedSmingoDomains", String[].class);
        // When no array is stored, or the stored array is empty, defaultDomains is returned, which
        // is still null until onCreate has assigned it.
        if (domains == null || domains.length == 0)
            return defaultDomains;
        // Arrays.asList returns a fixed-size list backed by the array, so callers cannot add or
        // remove elements.
        return Arrays.asList(domains);
    }

    public static void setAllowSelfRegistration(boolean allowSelfRegistration) {
        BaseApplication.allowSelfRegistration = allowSelfRegistration;
    }

    public static String getFallbackTimeout() {
        return fallbackTimeout;
    }

    public static boolean isAllowSelfRegistration() {
        return allowSelfRegistration;
    }

    public static String getAppName() {
        return appName;
    }

    public static String getAppIdentifier() {
        return appId;
    }

    protected abstract String loadAppId();

    public static String getAppSecret() {
        return appSecret;
    }

    protected abstract String loadAppSecret();

    public static String getClientKey() {
        return clientKey;
    }

    public abstract String loadBrandName();

    protected abstract String loadAppName();

    protected abstract String loadClientKey();

    protected abstract boolean loadTwoFactorAuthFlag();

    public abstract boolean loadAllowGuestLogin();

    /**
     * Reads the current user id and a JSON map from user id to that user's OTP URI, then parses
     * the URI and generates a TOTP code from it. A missing preference, a missing entry for the
     * user or a parse result that is not Success all return "".
     */
    public static String generateOtpCode() {
        String code = "";
        try {
            String userID = app.base.BaseApplication.getPrefs().getString("currentUserId", "");
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            String otpStr = app.base.BaseApplication.getPrefs().getString("otpauthurl", "");
            // This uses getGson(), so the shared instance is created on first use if nothing has
            // set it yet.
            String otpauthurl = !otpStr.isEmpty() ? ((Map<String, String>) getGson().fromJson(otpStr, type)).get(userID) : null;
            if (otpauthurl == null)
                return "";

            SO_OTPHelper.Result res = SO_OTPHelper.parse(otpauthurl);
            if (res instanceof SO_OTPHelper.Result.Success) {
                SO_OTPHelper.OTPResult result = ((SO_OTPHelper.Result.Success) res).getResult();
                OtpGenerator otpGen = new OtpGenerator();
                // Digits and period arrive as strings and are parsed here, and the algorithm name
                // is prefixed with "HMAC", so "SHA1" becomes "HMACSHA1". A non-numeric digits or
                // period value throws NumberFormatException, which is not caught here and reaches
                // the caller.
                code = otpGen.generateTotp(result.getSecret(), Integer.parseInt(result.getDigits()),
                        Long.parseLong(result.getPeriod()), "HMAC" + result.getAlgorithm());
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return code;
    }

    public static boolean isTwoFactorAuthFlag() {
        return twoFactorAuthFlag;
    }

    public static boolean isAllowGuestLogin() {
        return allowGuestLogin;
    }

    public static String getBrandName() {
        return brandName;
    }

    public static boolean isTwoFactorEnabled() {
        try {
            // Any non-zero value counts as enabled. A missing configuration or a null flag raises
            // a NullPointerException, which is caught and turned into false.
            return StartupHelper.getCurrentConfiguration().getTwoFactorEnabled().intValue() != 0;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same result as getTaskQueue; this method only delegates to it.
     */
    public static ConnectionTaskQueue getNetworkService() {
        return getTaskQueue();
    }

    public static ConnectionTaskQueue getTaskQueue() {
        // Looks up the queue by its class in the registry that initNetwork fills.
        return app.base.BaseApplication.getNetworkService(ConnectionTaskQueue.class);
    }

    /**
     * Each call builds a new session from the shared DaoMaster, so entities cached by one caller's
     * session are not shared with another's.
     */
    public static DaoSession getDaoSession() {
        // Copying the field into a local means the null check and the newSession call use the same
        // master, even if resetDatabase replaces the field in between.
        DaoMaster master = daoMaster;
        if (master != null) {
            return master.newSession();
        }
        return null;
    }

    @Override
    protected void initNetwork(Context ctx) {
        // Creates the task queue on the shared event bus and stores it as the network service that
        // getTaskQueue later returns.
        app.base.BaseApplication.networkService = ConnectionTaskQueue.createDefault(ctx, app.base.BaseApplication.getEventBus());
    }

    @Override
    protected void initAnalytics(Context ctx) {
        // Only creates or obtains the RequestQueueManager singleton for this context.
        RequestQueueManager.getInstance(ctx);
    }

    private void initDatabase() {
        // The name includes the versionCode, so each app version opens its own file, and
        // switchDatabase then removes the previous one.
        String dbName = buildDatabaseName();
        databaseHelper = new SO_SQLiteOpenHelper(getApplicationContext(), dbName);
        writableDatabase = databaseHelper.getWritableDb();
        // When no writable database is available, daoMaster stays null and switchDatabase is
        // skipped, so the stored database name keeps its old value.
        if (writableDatabase != null) {
            // Clear cached tables when the language changed since the last start
            String lastLocale = app.base.BaseApplication.getPrefs().getString("Application_LastKnownLanguage", Locale.getDefault().getLanguage());
            // Tables are wiped only for one named environment and only when the stored language
            // differs from the current default. With no stored value, the default language is
            // compared with itself and nothing is wiped.
            if (!lastLocale.equalsIgnoreCase(Locale.getDefault().getLanguage())
                    && app.base.BaseApplication.getEnvironment().equals("success4YOU")) {
                databaseHelper.cleanAllTables(writableDatabase);
            }

            // daoMaster must exist before switchDatabase runs, so that a replaceSession override
            // can already use getDaoSession for the new database.
            daoMaster = new DaoMaster(writableDatabase);
            switchDatabase(getApplicationContext(), dbName);
        }
    }

    /**
     * Formats the versionCode into the file-name pattern, so versionCode 57 gives a name ending in
     * _57.db. A failed package lookup falls back to one fixed name.
     */
    private String buildDatabaseName() {
        String db = "";
        try {
            String appVersion = Integer.toString(getApplicationContext().getPackageManager()
                    .getPackageInfo(getApplicationContext().getPackageName(), 0).versionCode);
            db = String.format("smingo_%s.db", appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("SO_Application", "appVersion couldn't be added to the post params because the name was not found");
            db = "smingo2.db";
        }
        return db;
    }

    private void switchDatabase(Context ctx, String databaseName) {
        // The comparison ignores case, and when nothing is stored a fixed default name is used as
        // the previous database.
        String lastDB = app.base.BaseApplication.getPrefs().getString("Application_CurrentDatabase", "smingo.db");
        if (!lastDB.equalsIgnoreCase(databaseName)) {
            File file = ctx.getDatabasePath(lastDB);
            if (file.exists()) {
                try {
                    // replaceSession must read everything it needs before returning, because the
                    // old file is deleted right after. Any exception is caught and printed so that
                    // the deletion still happens.
                    replaceSession(openSession(lastDB));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                file.delete();
            }
            // The rollback journal beside the database file is removed as well, and this check
            // runs even when the main file was already gone.
            file = new File(file.getAbsolutePath() + "-journal");
            if (file.exists()) file.delete();
        }
        //Save database replacement to Preferences
        ServiceCallback.PreferencesEditor editor = app.base.BaseApplication.getPrefs().edit();
        // The new name is stored on every call, so the next start finds a match and skips the
        // deletion.
        editor.putString("Application_CurrentDatabase", databaseName);
        editor.apply();
    }

    /**
     * Hook that receives a session on the previous database, or null when it could not be opened.
     * The default implementation does nothing with it.
     */
    protected void replaceSession(DaoSession daoSession) {
    }

    public static String getRequestTimeout() {
        return requestTimeout;
    }

    /**
     * Must run before any of the static getters for these values are used. During a fresh onCreate
     * the database is not open yet, so these loaders cannot rely on getDaoSession.
     */
    protected void initConfigValues() {
        appName = loadAppName();
        appId = loadAppId();
        appSecret = loadAppSecret();
        clientKey = loadClientKey();
        twoFactorAuthFlag = loadTwoFactorAuthFlag();
        allowGuestLogin = loadAllowGuestLogin();
        brandName = loadBrandName();
    }

    public static NavigationItem getNavigationItem() {
        return navigationItem;
    }

    public static void setNavigationItem(NavigationItem navigationItem) {
        BaseApplication.navigationItem = navigationItem;
    }

    public static boolean isAuthConfigured() {
        return authConfigured;
    }

    public static boolean isTokenAuth() {
        return tokenAuth;
    }

    public static boolean isForceStrings() {
        return forceStrings;
    }

    public static boolean isEncryptedAuth() {
        return encryptedAuth;
    }

    public static boolean isMandatoryLogin() {
        return mandatoryLogin;
    }

    public static boolean isOfflineMode() {
        return offlineMode;
    }

    public static AppStartDialog getStartDialog() {
        return startDialog;
    }

    public static void setStartDialog(AppStartDialog startDialog) {
        BaseApplication.startDialog = startDialog;
    }

    public static String getDeviceIdentifier() {
        return deviceId;
    }

    public static void setAuthType(Integer type) {
        ServiceCallback.PreferencesEditor editor = app.base.BaseApplication.getPrefs().edit();
        // The Integer is unboxed here, so passing null throws a NullPointerException.
        editor.putInt("AuthType", type);
        editor.apply();
    }

    public static int getAuthType() {
        // A stored AuthType always takes precedence. Otherwise the legacy tokenAuth preference
        // decides the default: with no AuthType and tokenAuth 1 the result is AUTH_TYPE_TOKEN, and
        // any other value gives AUTH_TYPE_DEFAULT.
        int defaultAuth = (app.base.BaseApplication.getPrefs().getInt("tokenAuth", -1) == 1) ?
                CodeConstants.AUTH_TYPE_TOKEN : CodeConstants.AUTH_TYPE_DEFAULT;
        return app.base.BaseApplication.getPrefs().getInt("AuthType", defaultAuth);
    }

    public static void saveRequestPasswordOnResume(boolean requestPassword) {
        ServiceCallback.PreferencesEditor editor = app.base.BaseApplication.getPrefs().edit();
        editor.putBoolean("RequestPasswordOnResume", requestPassword);
        editor.apply();
    }

    public static void saveSendAuthEncrypted(boolean send) {
        ServiceCallback.PreferencesEditor editor = app.base.BaseApplication.getPrefs().edit();
        editor.putBoolean("SendAuthEncrypted", send);
        editor.apply();
    }

    public static boolean isRequestPasswordOnResume() {
        return app.base.BaseApplication.getPrefs().getBoolean("RequestPasswordOnResume", false);
    }

    public static boolean isSendAuthEncrypted() {
        return app.base.BaseApplication.getPrefs().getBoolean("SendAuthEncrypted", false);
    }

    public static boolean hasAuthenticatedUser() {
        // True as soon as an object stored under the key deserializes to a non-null user.
        return app.base.BaseApplication.getPrefs().getObject("currentAuthenticatedUser", SO_AuthUserItem.class) != null;
    }

    private void deleteLegacyFiles() {
        // Delete old DB if it exists
        String oldDBPath = String.format("data/data/%s/databases/", getPackageName()) + "companyinfo.db";
        File file = null;
        // Each file is removed in its own try block, so a failure on one file does not stop the
        // other deletions.
        try {
            file = new File(oldDBPath);
            if (file.exists())
                file.delete();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Delete old Prefs if it exists
        oldDBPath = String.format("data/data/%s/shared_prefs/", getPackageName()) + "ApplicationPreferences.xml";
        file = null;
        try {
            file = new File(oldDBPath);
            if (file.exists())
                file.delete();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Delete old Config item if it exists
        oldDBPath = String.format("data/data/%s/files/", getPackageName()) + "CompanyInfoConfiguration";
        file = null;
        try {
            file = new File(oldDBPath);
            if (file.exists())
                file.delete();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void clearCookies() {
        // From Lollipop on, only session cookies are removed, with no completion callback. The
        // older branch removes all cookies through CookieSyncManager and then syncs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            CookieManager.getInstance().removeSessionCookies(null);
        else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(this);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    @Override
    protected Class<? extends JobService> resolveJobServiceClass() {
        // Background sync jobs are scheduled against DMSSyncService.
        return DMSSyncService.class;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Quit the process when the language differs from the last known one
        String lastLocale = app.base.BaseApplication.getPrefs().getString("Application_LastKnownLanguage", newConfig.locale.getLanguage());
        if (!lastLocale.equalsIgnoreCase(newConfig.locale.getLanguage())) {
            // Exits before super.onConfigurationChanged runs, so the new configuration is never
            // passed on.
            System.exit(0);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Subscribe
    public void onLogEvent(RequestParams event) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The check prevents a second registration, which EventBus would reject with an exception.
        if (!app.base.BaseApplication.getEventBus().isRegistered(this)) {
            app.base.BaseApplication.getEventBus().register(this);
        }

        OkHttpClient.Builder httpBuilder = new OkHttpClient().newBuilder();
        // Both connect and read timeouts are 30000 ms for the client that AndroidNetworking uses.
        httpBuilder.connectTimeout(30000L, TimeUnit.MILLISECONDS);
        httpBuilder.readTimeout(30000L, TimeUnit.MILLISECONDS);

        if (isDebug()) {
            httpBuilder.addInterceptor(new ChuckInterceptor(getApplicationContext()));
        }

        // The TLS setting is applied before build(), because the built client is the one handed to
        // AndroidNetworking.
        OkHttpHelper.enableTls12(httpBuilder);
        AndroidNetworking.initialize(getApplicationContext(), httpBuilder.build());

        // Runs before any preferences or database are read, so old files cannot be picked up.
        deleteLegacyFiles();

        initConfigValues();
        defaultDomains = Collections.singletonList("portal.example");

        app.base.BaseApplication.isTablet = getResources().getBoolean(BoolResources.isTablet);
        Log.d("DEBUG", "onCreate() called");

        ServiceCallback pref = app.base.BaseApplication.getPrefs();
        String org_Id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String userId = pref.getString("currentUserId", "");
        String androidId = pref.getString("DEVICE_UUID", "");
        String otpStr = pref.getString("otpauthurl", "");
        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        String otpauthurl = null;
        try {
            // A malformed stored JSON is only logged, and the device id is then derived as if no
            // OTP URI existed.
            otpauthurl = !otpStr.isEmpty() ? gson.<Map<String, String>>fromJson(otpStr, type).get(userId) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Derive the device id from the stored UUID, the Android id or a newly generated UUID
        if (!androidId.isEmpty()) {
            if (otpauthurl == null || otpauthurl.isEmpty()) {
                deviceId = CryptHelper.sha256(androidId, getPackageName());
            } else {
                if (org_Id.equalsIgnoreCase(androidId)) {
                    deviceId = CryptHelper.sha256(org_Id, getPackageName());
                } else {
                    deviceId = CryptHelper.sha256(androidId, getPackageName());
                }
            }
        } else {
            if (otpauthurl != null && !otpauthurl.isEmpty()) {
                deviceId = CryptHelper.sha256(org_Id, getPackageName());
            } else {
                String id = UUID.randomUUID().toString();
                deviceId = CryptHelper.sha256(id, getPackageName());
                ServiceCallback.PreferencesEditor editor = pref.edit();
                editor.putString("DEVICE_UUID", id);
                // commit writes the preference synchronously, so the new UUID is saved before
                // startup continues, and later starts take the stored-UUID branch and produce the
                // same id.
                editor.commit();
            }
        }

        // The ready flag is set before initDatabase, so at that moment getDaoSession can still
        // return null.
        app.base.BaseApplication.isReady = true;

        initDatabase();

        // The token is fetched asynchronously. A failed task is only logged and nothing is stored,
        // and a null result that causes a NullPointerException is caught and logged.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.w(BaseApplication.class.getSimpleName(), "getInstanceId failed", task.getException());
                        return;
                    }
                    try {
                        String token = task.getResult();
                        FcmUtils.storeRegistrationId(app.base.BaseApplication.getAppContext(), token);
                    } catch (NullPointerException e) {
                        Log.w(BaseApplication.class.getSimpleName(), "getInstanceId failed", e);
                    }
                });

        // WebView cookies are cleared on every start on API 19 and higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            clearCookies();
        }
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, so this cleanup does
        // not run on production devices.
        if (writableDatabase != null)
            writableDatabase.close();
        if (databaseHelper != null)
            databaseHelper.close();
        app.base.BaseApplication.getEventBus().unregister(this);
        super.onTerminate();
    }

    public boolean resetDatabase(int oldVersion, int newVersion, Context baseContext) {
        String dbName = buildDatabaseName();

        // The helper resets the schema only when both the database and the helper exist, and after
        // that both are closed.
        if (writableDatabase != null && databaseHelper != null)
            databaseHelper.resetDatabase(writableDatabase, oldVersion, newVersion);
        if (writableDatabase != null)
            writableDatabase.close();
        if (databaseHelper != null)
            databaseHelper.close();

        // Reopens under the same versioned name, using the given context for the helper, and
        // sessions obtained earlier keep pointing at the closed database.
        databaseHelper = new SO_SQLiteOpenHelper(baseContext, dbName);
        writableDatabase = databaseHelper.getWritableDb();

        if (writableDatabase != null) {
            daoMaster = new DaoMaster(writableDatabase);
            switchDatabase(getApplicationContext(), dbName);
        }

        // Returns true on every path, including when reopening produced no writable database.
        return true;
    }
}
