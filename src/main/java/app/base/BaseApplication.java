/*
 * Abstract Application base that keeps app-wide state in static fields, so any code can read it
 * through static getters without holding the instance. onCreate registers an activity lifecycle
 * handler and records the instance and application context. It may initialize ContextHelper, then
 * creates the ServiceCallback preferences and calls the subclass hooks for network, analytics and
 * crash reporting. It then resolves the job service class and sets the ready, tablet and session
 * fields, and on Android N and later registers a connectivity receiver. getInstance,
 * getAppContext, getPrefs and getJobServiceClass return null until onCreate has run, and
 * scheduleNetworkJob and cancelNetworkJob depend on the job service class it resolves.
 */
package app.base;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.JobService;

import app.R;
import app.base.job.NetworkJobService;
import app.base.lifecycle.ActivityLifecycleHandler;
import app.base.prefs.ServiceCallback;
import de.almelor.project.android.base.broadcastreceiver.SO_NetworkChangeReceiver;
import de.almelor.project.android.helper.ContextHelper;

import java.util.UUID;

public abstract class BaseApplication extends androidx.multidex.MultiDexApplication {

    protected static boolean isReady = true;
    protected static boolean isTablet;
    protected static boolean isAnalyticsEnabled;
    protected static boolean isNetworkMonitored = true;
    protected static boolean isLoggingEnabled = true;
    protected static boolean isCacheEnabled = true;
    protected static boolean isOfflineMode;
    protected static boolean isCrashReportingEnabled;
    /**
     * onCreate sets this from the subclass's hasNetworkPermission result.
     */
    protected static boolean isConnected;
    protected static boolean wifiOnly;
    protected static boolean isServiceRunning;
    protected static boolean isDebugMode;
    protected static boolean isResizeToMaxHeightEnabled;
    protected static String environment = "staging";
    protected static float scale;
    protected static int cacheDepth;
    protected static int cacheLimit;
    protected static int cacheSize;
    protected static int maxCacheSize;
    protected static int priority;
    protected static int mode = 1;
    /**
     * A fresh random UUID string made in onCreate, so each process start gets a new value.
     */
    protected static String sessionId;
    protected static Context appContext;
    // the app's network service (the ConnectionTaskQueue), set by initNetwork
    protected static Object networkService;
    /**
     * Filled lazily by getEventBus; read it through that getter, not directly.
     */
    private static org.greenrobot.eventbus.EventBus eventBus;
    /**
     * Set in onCreate; getInstance, and so isAllowedOnline, need onCreate to have run first.
     */
    private static BaseApplication instance;
    /**
     * Created in onCreate; NetworkJobService checks it for null before use.
     */
    private static ServiceCallback prefs;

    /**
     * Resolved in onCreate by the subclass; its simple name is the job tag used both to schedule
     * and to cancel.
     */
    protected static Class<? extends JobService> jobServiceClass;
    /**
     * Null until scheduleNetworkJob runs, which cancelNetworkJob checks, so cancelling before any
     * scheduling does nothing.
     */
    private FirebaseJobDispatcher jobDispatcher;

    public static boolean isLoggingEnabled() {
        return isLoggingEnabled;
    }

    public static boolean isDebugMode() {
        return isDebugMode;
    }

    public static boolean isOfflineMode() {
        return isOfflineMode;
    }

    public static boolean isCrashReportingEnabled() {
        return isCrashReportingEnabled;
    }

    // whether web views grow to the full height of their content
    public static boolean isResizeToMaxHeightEnabled() {
        return isResizeToMaxHeightEnabled;
    }

    public static boolean isTablet() {
        return isTablet;
    }

    public static boolean isServiceRunning() {
        return isServiceRunning;
    }

    /**
     * The subclass decides whether onCreate initializes ContextHelper with the application
     * context.
     */
    protected abstract boolean shouldInitHelper();

    private void registerNetworkReceiver() {
        // The connectivity receiver is registered only on API 24 (N) and later; on earlier
        // versions this method registers nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            SO_NetworkChangeReceiver receiver = new SO_NetworkChangeReceiver();
            registerReceiver(receiver, intentFilter);
        }
    }

    public static void setPriority(int priority) {
        BaseApplication.priority = priority;
    }

    public static void setWifiOnly(boolean wifiOnly) {
        BaseApplication.wifiOnly = wifiOnly;
    }

    public static void setDebugMode(boolean debugMode) {
        BaseApplication.isDebugMode = debugMode;
    }

    public static void setScale(float scale) {
        BaseApplication.scale = scale;
    }

    /**
     * Sets maxCacheSize to the same value, so getMaxCacheSize always follows the last
     * setCacheDepth call.
     */
    public static void setCacheDepth(int cacheDepth) {
        BaseApplication.cacheDepth = cacheDepth;
        BaseApplication.maxCacheSize = cacheDepth;
    }

    /**
     * Sets cacheLimit to the same value, so getCacheLimit and getCacheSize agree after each call.
     */
    public static void setCacheSize(int size) {
        BaseApplication.cacheSize = size;
        BaseApplication.cacheLimit = size;
    }

    public static void setOfflineMode(boolean value) {
        BaseApplication.isOfflineMode = value;
    }

    public static boolean isConnected() {
        return isConnected;
    }

    public static boolean isReady() {
        return isReady;
    }

    /**
     * Passes the current wifiOnly flag as the IsWifiOnly extra, which NetworkJobService.onStartJob
     * reads back. Needs onCreate to have resolved the job service class, since buildJob calls
     * getSimpleName on it.
     */
    public void scheduleNetworkJob() {
        final Bundle data = new Bundle();
        data.putBoolean("IsWifiOnly", BaseApplication.isWifiOnly());
        // A new dispatcher is made on each call and replaces the previous one in the field;
        // mustSchedule raises an exception instead of returning a failure code.
        jobDispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        jobDispatcher.mustSchedule(NetworkJobService.buildJob(jobDispatcher, data, getJobServiceClass()));
    }

    public void cancelNetworkJob() {
        if (jobDispatcher != null) {
            // Cancels by the same tag buildJob assigns, the job service class's simple name, so it
            // removes the job scheduleNetworkJob placed.
            final String name = getJobServiceClass().getSimpleName();
            jobDispatcher.cancel(name);
        }
    }

    @Override
    public void onCreate() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleHandler());
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        if (shouldInitHelper()) {
            ContextHelper.initialize(appContext);
        }
        // Preferences are created before the init hooks below, so those hooks may call getPrefs,
        // getAppContext and getInstance.
        prefs = new ServiceCallback(appContext);
        initNetwork(appContext);
        initAnalytics(appContext);
        initCrashReporting(appContext);
        isConnected = hasNetworkPermission();
        // Resolved only after the init hooks, so getJobServiceClass is still null while they run
        // and scheduleNetworkJob must not be called from them.
        jobServiceClass = resolveJobServiceClass();
        isReady = true;
        // Read from a boolean resource, so the value follows whichever resource qualifier matches
        // the device.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        sessionId = UUID.randomUUID().toString();
        registerNetworkReceiver();
    }

    public boolean shouldSkipInit() {
        return false;
    }

    public abstract void onStartup();

    public abstract void onShutdown();

    public abstract void onSessionStart();

    public abstract void onSessionEnd();

    public abstract void onBootComplete();

    protected abstract boolean hasNetworkPermission();

    protected abstract void initNetwork(Context context);

    protected abstract void initAnalytics(Context context);

    protected abstract void initCrashReporting(Context context);

    public abstract Drawable getNotificationIcon();

    // background of the action bar where no header lies behind it: the app's primary colour
    public Drawable getActionBarBackground() {
        return new ColorDrawable(getResources().getColor(R.color.primary_color));
    }

    protected abstract boolean isMobileAllowed();

    protected abstract Class<? extends JobService> resolveJobServiceClass();

    public static Context getAppContext() {
        return appContext;
    }

    public static int getPriority() {
        return priority;
    }

    public static Class<? extends JobService> getJobServiceClass() {
        return jobServiceClass;
    }

    /**
     * Not synchronized, but EventBus.getDefault returns one process-wide instance, so a race only
     * assigns the same object twice.
     */
    public static org.greenrobot.eventbus.EventBus getEventBus() {
        if (eventBus == null) {
            eventBus = org.greenrobot.eventbus.EventBus.getDefault();
        }
        return eventBus;
    }

    /**
     * The network service; throws ClassCastException if it is not of the given type, and returns
     * null before initNetwork has set it.
     */
    public static <T> T getExtra(Class<T> type) {
        return type.cast(networkService);
    }

    public static int getMode() {
        return mode;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static int getCacheLimit() {
        return cacheLimit;
    }

    public static int getMaxCacheSize() {
        return maxCacheSize;
    }

    public static int getCacheDepth() {
        return cacheDepth;
    }

    public static int getCacheSize() {
        return cacheSize;
    }

    public static String getEnvironment() {
        return environment;
    }

    public static float getScale() {
        return scale;
    }

    /**
     * Throws ClassCastException if the network service is not of the given type.
     */
    public static <T> T getNetworkService(Class<T> type) {
        // Performs the same cast as getExtra, so it too returns null before initNetwork sets the
        // service.
        return type.cast(networkService);
    }

    public static ServiceCallback getPrefs() {
        return prefs;
    }

    /**
     * Calls through getInstance, so it throws NullPointerException if used before onCreate records
     * the instance.
     */
    public static boolean isAllowedOnline() {
        return getInstance().isMobileAllowed();
    }

    public static boolean isWifiOnly() {
        return wifiOnly;
    }

    public static boolean isCacheEnabled() {
        return isCacheEnabled;
    }

    public static boolean isAnalyticsEnabled() {
        return isAnalyticsEnabled;
    }

    public static boolean isNetworkMonitored() {
        return isNetworkMonitored;
    }
}
