/*
 * Drives app startup: it fetches or reads the FirstCall record, then either requests the app
 * configuration from its URL or, when offline, builds navigation from the configuration already
 * stored. It also parses and stores configuration JSON and shows the update and
 * password-expiration dialogs. State is shared through CoreApplication preferences (selected
 * configuration and instance IDs, stored user, token, dialog timestamp), the greenDAO DaoSession
 * and BaseApplication static setters. Online paths only queue an SO_ConnectionTask and return
 * without calling any callback. Offline paths run AsyncTasks on the thread pool and report through
 * a Callback from onPostExecute on the UI thread.
 */
package de.almelor.project.android.core.p;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;

import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.auth.SO_AuthUserItem;
import de.almelor.project.android.core.database.AppConfiguration;
import de.almelor.project.android.core.database.AppInstance;
import de.almelor.project.android.core.database.DaoSession;
import de.almelor.project.android.core.database.FirstCall;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.database.SO_DatabaseInsertTask;
import de.almelor.project.android.core.database.UserItem;
import de.almelor.project.android.core.database.UserItemDao;
import de.almelor.project.android.core.event.ItemList;
import de.almelor.project.android.core.fcm.FcmUtils;
import de.almelor.project.android.core.fcm.NavigationPath;
import de.almelor.project.android.core.navigation.NavigationItemEntry;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.core.stringresources.StringResolver;
import de.almelor.project.android.helper.CalendarHelper;
import de.almelor.project.android.helper.LinkOpener;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import framework.android.app.core.R;
import de.almelor.project.android.core.CoreApplication;
import app.base.navigation.NavigationItem2;
import app.base.prefs.ServiceCallback.PreferencesEditor;
import app.config.BaseApp;
import app.menu.model.ActivityConfig;
import app.menu.model.DashboardConfig;
import app.menu.model.NavigationNode;
import app.menu.model.ScreenView;
import app.model.ResultHolder;
import app.net.okhttp.DefaultHttpResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Helper class for the application startup.
 * Contains methods to:
 * - check the FirstCallItem
 * - load an AppConfiguration
 * - load the FirstCallItem
 */
public class StartupHelper {

    /**
     * Loads the last AppConfigurationItem
     *
     * @return AppConfigurationItem
     */
    public static AppConfiguration getCurrentConfiguration() {
        // Uses the application-wide session; loadConfiguration returns null when that session is
        // null.
        DaoSession currentDaoSession = BaseApplication.getDaoSession();
        return loadConfiguration(currentDaoSession);
    }

    /**
     * Loads the last AppConfigurationItem from a DaoSession
     *
     * @param daoSession DaoSession
     * @return AppConfigurationItem
     */
    public static AppConfiguration loadConfiguration(final DaoSession daoSession) {
        // Get the last selected AppConfiguration ID
        long lastConfigurationId = CoreApplication.getPrefs().getLong("selectedAppConfiguration", 0);

        // Stays null when the session is null or the configuration table has no rows.
        AppConfiguration currentConfiguration = null;
        if (daoSession != null) {
            // Load the last AppConfiguration from the greenDAO database
            AbstractDao appConfigDao = daoSession.getAppConfigurationDao();
            // A stored ID of 0 means no configuration was ever selected, so the first row is used as
            // the default. If there is no row, the result stays null.
            if (lastConfigurationId == 0) {
                // Select a default AppConfiguration if there was none selected
                currentConfiguration = (AppConfiguration) appConfigDao.queryBuilder().limit(1).unique();
            } else {
                // A lookup by primary key gives null when the stored row is gone. For example, a
                // stored ID of 7 with configuration 7 deleted falls through to the first row
                // below.
                currentConfiguration = (AppConfiguration) appConfigDao.load(lastConfigurationId);
                // Fall back to the default AppConfiguration if the last selected AppConfiguration was not found
                if (currentConfiguration == null) {
                    currentConfiguration = (AppConfiguration) appConfigDao.queryBuilder().limit(1).unique();
                }
            }
        }
        // The caller must handle null; no configuration is created here.
        return currentConfiguration;
    }

    /**
     * Handles the answer after trying to load a AppConfiguration via URL from the FirstCallOperation
     *
     * @param context      Context
     * @param connResItem ResultHolder
     */
    public static void handleConnectionResult(final Context context, final ResultHolder connResItem) {

            // connResItem, its result and its JSON operation are dereferenced without checks, so
            // callers must pass a fully populated holder. A null context makes the whole method a
            // no-op.
            if (context != null) {
                // Type 40 is the FirstCall request queued by loadFirstCall. When it fails, the
                // backup request is queued with type 20, so a failure of the backup lands in the
                // next branch and does not loop.
                if (connResItem.getResult().getJSONOperation().getJSONOperationType() == 40) {
                    // FirstCallOperation failed, loading backup config
                    DefaultHttpResponse httpResponse = new DefaultHttpResponse();
                    // The backup URL comes from the STR_FirstCallBackup resource and is posted
                    // with the device parameters, just like the primary FirstCall request.
                    httpResponse.setJSONOperation(ServiceRequest.postOp20WithDeviceParams(
                            context.getString(R.string.STR_FirstCallBackup), context));
                    BaseApplication.getNetworkService().add(new SO_ConnectionTask(httpResponse, true));
                } else if (connResItem.getResult().getJSONOperation().getJSONOperationType() == 20) {
                    // The backup FirstCall request also failed, so the user only gets a timeout
                    // message and nothing else is retried.
                    Toast.makeText(context, StringResolver.resolve("STR_ConnectionTimeOut",
                            context), Toast.LENGTH_LONG).show();
                } else {
                    // Any other failed operation type gets the same timeout message.
                    Toast.makeText(context, StringResolver.resolve("STR_ConnectionTimeOut",
                            context), Toast.LENGTH_LONG).show();
                }
            }

    }

    /**
     * Checks the loaded FirstCallItem
     * Requests the AppConfiguration or loads the stored one when offline
     *  @param context  Context
     * @param tag      Tag used for logging
     * @param firstCall FirstCallItem
     * @param pendingPaths  navigation path related to FCM push notification
     * @param completion Callback for asynchronous task completion
     */
    public static void checkFirstCall(final Context context, final String tag, final FirstCall firstCall,
                                      List<String> pendingPaths, final Callback<StartResult> completion) {
        // A null context skips the request, the task and the toasts, but the auto-delete task
        // below still runs.
        if (context != null) {
            if (firstCall != null) {
                // The online path needs a non-empty configuration URL and a network. It only
                // queues the request and never calls completion here.
                if (firstCall.getConfigurationurl() != null && !firstCall.getConfigurationurl().isEmpty() &&
                        NetworkUtils.isNetworkAvailable(context)) {
                    // Update the currently stored AppConfiguration from the provided URL
                    if (BaseApp.isConfigured(CoreApplication.getPrefs().
                            getBoolean("stayLoggedIn", true))
                            && CoreApplication.getPrefs().getString("token", null) == null
                            && CoreApplication.getPrefs()
                            .getObject("currentAuthenticatedUser",
                                    SO_AuthUserItem.class) != null) {
                        // Writes a fixed token value only when BaseApp.isConfigured accepts the
                        // stayLoggedIn flag (default true), no token is stored and a user object
                        // is stored. An existing token is never overwritten.
                        PreferencesEditor prefs = CoreApplication.getPrefs().edit();
                        prefs.putString("token", "00000000-0000-0000-0000-000000000000");
                        prefs.apply();
                    }

                    // Queues a type-1 request for the configuration URL; its response is handled
                    // outside this method.
                    DefaultHttpResponse httpResponse = new DefaultHttpResponse();
                    httpResponse.setJSONOperation(ServiceRequest.getOp1(firstCall.getConfigurationurl()));
                    BaseApplication.getNetworkService().add(new SO_ConnectionTask(httpResponse, true));
                } else if (!NetworkUtils.isNetworkAvailable(context)) {
                    // Load the current AppConfiguration and store the AppInstances in the EventBus
                    StartupTask startUp = new StartupTask(context, tag, pendingPaths, completion);
                    // Offline is the only branch that leads to completion being called, via
                    // StartupTask.onPostExecute.
                    startUp.start();
                } else {
                    // Reached when the network is available but the URL is null or empty. Nothing
                    // is started and completion is never called.
                    Log.e(tag, "AppConfigurationURL was not found in FirstCallItem");
                }
            } else {
                // Without a FirstCall no startup task runs, so completion is not called on this
                // path either.
                Log.e(tag, "FirstCallItem not available");
                // The offline toast appears only in the missing-FirstCall case. With a FirstCall,
                // offline leads to StartupTask instead.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    Toast.makeText(context, StringResolver.resolve("STR_Offline", context),
                            Toast.LENGTH_LONG).show();
                }
            }
        }
        // Runs on every call, whichever branch above was taken, including a null context.
        DmsSupport.AutoDeleteTask autoDelete = new DmsSupport.AutoDeleteTask();
        autoDelete.runOnThreadPool();

    }

    /**
     * Loads the FirstCallItem
     *
     * @param context Context
     * @param tag         Tag used for logging on error
     * @param completion  Callback for the asynchronous task completion
     */
    public static void loadFirstCall(final Context context, final String tag,
                                     final Callback<FirstCall> completion) {
        // Online, a type-40 request is queued and completion is not called; a failure is routed
        // through handleConnectionResult. Offline, the stored FirstCall is read in the background
        // and passed to completion, possibly as null.
        if (NetworkUtils.isNetworkAvailable(context)) {
            // FirstCall needs to be loaded anew
            DefaultHttpResponse httpResponse = new DefaultHttpResponse();
            httpResponse.setJSONOperation(ServiceRequest.postOp40WithDeviceParams(context.getString(R.string.STR_FirstCall), context));
            BaseApplication.getNetworkService().add(new SO_ConnectionTask(httpResponse, true));
        } else {
            // Load the current FirstCallItem
            FirstCallLoadTask firstCallLoad = new FirstCallLoadTask(tag, completion);
            // The task posts its result to completion on the UI thread.
            firstCallLoad.start();
        }
    }


    /**
     * Checks if the password expiration dialog should be shown
     *
     * @return true if a password expiration is set and the dialog was not shown today, false otherwise
     */
    public static boolean isPasswordExpirationDue() {
        // only show dialog if a password expiration is set
        SO_AuthUserItem userItem = CoreApplication.getPrefs()
                .getObject("currentAuthenticatedUser",
                        SO_AuthUserItem.class);
        // Expiration applies only to a stored user with a non-null expiration-day count; the
        // count's sign does not matter here.
        boolean isAuthConfigured = (userItem != null) && (userItem.getPasswordexpirationdays() != null);

        // only show dialog once a day (if the user didn't dismiss it)
        boolean isDialogAlreadyShown = CoreApplication.getPrefs().getLong("passwordexpirationdialoglastshowntimestamp", -1) >= 0
                && CalendarHelper.isSameDay(CoreApplication.getPrefs().getLong("passwordexpirationdialoglastshowntimestamp", 0), System.currentTimeMillis());

        // The timestamp default of -1 means the dialog was never shown.
        // showPasswordExpirationDialog writes the timestamp, so a dialog shown earlier today gives
        // false, and one shown yesterday gives true again.
        boolean showError = false;
        if (isAuthConfigured && !isDialogAlreadyShown) {
            showError = true;
        }
        // True only when both conditions hold; the dialog itself is not shown here.
        return showError;
    }

    /**
     * Shows the update dialog for a currently available update depending on the forceupdate setting.
     * The dialog is cancelable if the forceclose setting is set and the forceupdate setting is not.
     *
     * @param context Context
     * @param tag     Tag used for logging
     * @param firstCall FirstCallItem
     * @param pendingPaths  navigation path related to FCM push notification
     * @param completion    Callback for asynchronous task completion
     */
    public static void showUpdateDialog(final Context context, final String tag, final FirstCall
            firstCall, final List<String> pendingPaths, final Callback<StartResult> completion) {
        // A null FirstCall shows nothing, and completion is never reached.
        if (firstCall != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(firstCall.getMessage());
            // The title is set only when an update is available. Otherwise the dialog shows just
            // the message with an OK button.
            if (firstCall.getUpdateavailable() == 1) {
                builder.setTitle(StringResolver.resolve(firstCall.getForceupdate() == 1 ?
                        "STR_ForceUpdate" : "STR_Update", context));
            }
            // The dialog can be dismissed with the back key only when forceclose is 1 and
            // forceupdate is not 1.
            builder.setCancelable(firstCall.getForceclose() == 1 && firstCall.getForceupdate() != 1);
            // The label is "load update" when an update is available and "OK" otherwise; the click
            // handling below is the same either way.
            builder.setPositiveButton((StringResolver.resolve(firstCall.getUpdateavailable() == 1 ?
                    "STR_LoadUpdate" : "STR_OK", context)), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // forceclose = 1 ends the process on any positive tap, before the update URL
                    // is even looked at.
                    if (firstCall.getForceclose() == 1) {
                        System.exit(0);
                    } else {
                        // Load the update provided by the URL inside the FirstCallItem
                        if (LinkOpener.addHttpScheme(firstCall.getUpdateurl()) != null) {
                            // A non-null result from addHttpScheme is taken as a usable URL; null
                            // falls to the branches below.
                            dialog.dismiss();
                            try {
                                // An ACTION_VIEW intent opens the URL in whatever app handles it.
                                // If none exists, the error is logged and the flow continues to
                                // the forced-update exit check.
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                        LinkOpener.addHttpScheme(firstCall.getUpdateurl()))));
                            } catch (ActivityNotFoundException e) {
                                Log.e(tag, "No Activity was found to start " +
                                        firstCall.getUpdateurl());
                            }
                            // Exit the app
                            if (firstCall.getForceupdate() == 1) {
                                // A forced update exits after opening the URL, so the old app
                                // version cannot continue.
                                System.exit(0);
                            }
                        } else if (firstCall.getForceupdate() == 1) {
                            // Invalid URL, app needs to be updated beforehand
                            System.exit(0);
                        } else {
                            // Check the app state on other updates
                            checkFirstCall(context, tag, firstCall, pendingPaths, completion);
                            // With no usable URL and no forced update, startup continues through
                            // checkFirstCall.
                            dialog.dismiss();
                        }
                    }
                }
            });

            // Cancel exists only for optional updates. For example, updateavailable = 1 with
            // forceupdate = 0 lets Cancel continue startup, while forceupdate = 1 leaves only the
            // positive button.
            if (firstCall.getUpdateavailable() == 1 && firstCall.getForceupdate() != 1) {
                builder.setNegativeButton(StringResolver.resolve("STR_Cancel", context),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining the update resumes the normal startup check with the
                                // same arguments.
                                checkFirstCall(context, tag, firstCall, pendingPaths, completion);
                                dialog.dismiss();
                            }
                        });
            }
            // The dialog is created and shown on the calling thread, so context must be one that
            // can host a dialog.
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Shows a dialog if passwordexpirationdays is set
     *
     * @param context Context
     * @param completion  Callback for asynchronous task completion
     */
    public static void showPasswordExpirationDialog(final Context context, final Callback<Integer> completion) {
        // Reads the same stored user that isPasswordExpirationDue checks.
        final SO_AuthUserItem userItem = CoreApplication.getPrefs()
                .getObject("currentAuthenticatedUser",
                        SO_AuthUserItem.class);

        // Without an expiration count nothing is shown, the timestamp is not written and
        // completion is not called.
        if ((userItem != null) && (userItem.getPasswordexpirationdays() != null)) {
            // The timestamp is saved before the dialog is shown. This makes
            // isPasswordExpirationDue false for the rest of the day whichever button is pressed,
            // or if the dialog is dismissed.
            PreferencesEditor preferences = CoreApplication.getPrefs().edit();
            preferences.putLong("passwordexpirationdialoglastshowntimestamp", System.currentTimeMillis());
            preferences.apply();

            // A count of zero or more means the password is about to expire; a negative count
            // means it has already expired. For example, 0 is treated as about to expire and uses
            // the multiple-days text with 0, while -1 shows the expired text.
            final boolean isUserAboutToExpire = userItem.getPasswordexpirationdays() >= 0;

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            String expirationString;
            if (isUserAboutToExpire) {
                int daysUntilExpirationInt = userItem.getPasswordexpirationdays();

                // Exactly 1 day uses the singular string. Any other count, for example 5, is
                // formatted into the multiple-days string.
                expirationString = daysUntilExpirationInt == 1
                        ? context.getString(R.string.STR_PasswordExpirationInformationSingleDay)
                        : String.format(context.getString(R.string.STR_PasswordExpirationInformationMultipleDays), userItem.getPasswordexpirationdays());
            } else {
                expirationString = context.getString(R.string.STR_PasswordExpiredInformation);
            }
            builder.setMessage(expirationString);
            // An expired password produces a dialog that cannot be dismissed with back, so the
            // user must pick Change or Logout.
            builder.setCancelable(isUserAboutToExpire);
            builder.setPositiveButton(R.string.STR_Change, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (completion != null) {
                        // The result codes are: positive gives 2 when about to expire and 1 when
                        // expired; negative gives 3 (later) or 4 (logout). The caller interprets
                        // them.
                        completion.onResult(isUserAboutToExpire ? 2 : 1);
                        dialog.dismiss();
                    }
                }
            });
            builder.setNegativeButton(isUserAboutToExpire ? R.string.STR_Later : R.string.STR_Logout, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (completion != null) {
                        // 3 pairs with the Later label and 4 with the Logout label, matching the
                        // button text chosen above.
                        completion.onResult(isUserAboutToExpire ? 3 : 4);
                        dialog.dismiss();
                    }
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * AsyncTask loading the current FirstCallItem
     */
    public static class FirstCallLoadTask extends AsyncTask<Void, Void, FirstCall> {
        /**
         * Log tag used when the database read fails.
         */
        private String tag;
        /**
         * May be null, in which case the loaded result is discarded.
         */
        private Callback<FirstCall> mCompletion;

        /**
         * Constructor
         */
        public FirstCallLoadTask(final String resourceTag, Callback<FirstCall> completion) {
            tag = resourceTag;
            mCompletion = completion;
        }

        @Override
        protected FirstCall doInBackground(Void... params) {
            // Stays null when the session is null, the table is empty or the query throws.
            FirstCall firstCall = null;
            try {
                DaoSession currentDaoSession = BaseApplication.getDaoSession();
                if (currentDaoSession != null) {
                    QueryBuilder<FirstCall> query = currentDaoSession.getFirstCallDao().
                            queryBuilder();

                    // Only the first row is read, so at most one FirstCall is expected.
                    query.limit(1);
                    firstCall = query.build()
                            .unique();
                }
            } catch (Exception ex) {
                // The exception is only logged, and the callback receives null.
                Log.e(tag, "Loading the FirstCall was not successful");
            }
            return firstCall;
        }

        public void start(Void... p) {
            // The thread-pool executor lets this task run alongside other AsyncTasks instead of
            // waiting in the default serial queue.
            this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, p);
        }

        @Override
        protected void onPostExecute(final FirstCall result) {
            // onPostExecute runs on the UI thread, so the callback may touch views; the result may
            // be null.
            if ( mCompletion != null) {
                mCompletion.onResult(result);
            }
        }
    }

    /**
     * AsyncTask which parses an AppConfigurationItem from JSON and stores it in the database
     */
    public static class ConfigurationLoadTask extends AsyncTask<Void, Void, AppConfiguration> {

        /**
         * Raw configuration JSON to parse.
         */
        private String json;
        /**
         * Passed unchanged to the database insert task.
         */
        private String sourceName;

        /**
         * Constructor
         */
        public ConfigurationLoadTask(String configuration, final String name) {
            json = configuration;
            sourceName = name;
        }

        @Override
        protected AppConfiguration doInBackground(Void... params) {
            AppConfiguration appConfiguration = null;
            try {
                // Every exception is caught and only logged, so a bad payload continues with null
                // and skips the BaseApplication updates below.
                appConfiguration = AppConfiguration.fromJson(json);

            } catch (IllegalStateException e) {
                Log.d("IllegalStateException", "gson.fromJson(jsonResponse, AppConfiguration.class)");
            } catch (JsonSyntaxException e) {
                Log.d("JsonSyntaxException", "gson.fromJson(response, AppConfiguration.class)");
            } catch (Exception ex) {
                Log.d("Exception", "gson.fromJson(response, AppConfiguration.class)");
                ex.printStackTrace();
            }

            // The global settings below are applied on the background thread, before the
            // configuration is written to the database.
            if (appConfiguration != null) {
                // Apply the strings of the configuration
                if (appConfiguration.getStrings() != null) {

                    // A non-empty strings URL sets the language and turns mandatory login off. If
                    // the URL is missing or empty, or there is no strings item at all, mandatory
                    // login is turned on.
                    if (appConfiguration.getStrings().getUrl() != null &&
                            !appConfiguration.getStrings().getUrl().isEmpty()) {
                        BaseApplication.setCurrentLanguage(appConfiguration.getStrings().getUrl());
                        BaseApplication.setMandatoryLogin(false);
                    } else {
                        BaseApplication.setMandatoryLogin(true);
                    }

                    // The strings item is applied whether or not it has a URL.
                    BaseApplication.applyStringsItem(appConfiguration.getStrings());

                } else {
                    BaseApplication.setMandatoryLogin(true);
                }

                // A non-empty prerequisite list is stored and encrypted auth is turned off. A null
                // or empty list turns encrypted auth on and leaves the prerequisites untouched.
                if (appConfiguration.getPrequisites() != null &&
                        appConfiguration.getPrequisites().size() > 0) {
                    BaseApplication.setPrerequisites(appConfiguration.getPrequisites());
                    BaseApplication.setEncryptedAuth(false);
                } else {
                    BaseApplication.setEncryptedAuth(true);
                }
            }
            // May be null; onPostExecute still runs with it.
            return appConfiguration;
        }

        public void start(Void... p) {
            this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, p);
        }

        @Override
        protected void onPostExecute(final AppConfiguration result) {
            // Write config to database
            SO_DatabaseInsertTask databaseUpdate = new SO_DatabaseInsertTask(result,
                    3, sourceName, "");
            // The configuration goes to the insert task on the UI thread before any OTP request is
            // queued.
            databaseUpdate.executeContent();

            // Send the OTP confirmation request if the configuration provides an auth user
            if (result != null && result.getAuth() != null &&
                    result.getAuth().getUser() != null &&
                    result.getAuth().getOtpconfirmurl() != null) {
                // The OTP confirmation is queued only when auth, its user and its OTP confirm URL
                // are all present.
                DefaultHttpResponse httpResponse = new DefaultHttpResponse();
                httpResponse.setJSONOperation(ServiceRequest.postWithOtp(result
                        .getAuth().getOtpconfirmurl()));
                BaseApplication.getNetworkService()
                        .add(new SO_ConnectionTask(httpResponse, true));
            }
        }
    }

    /**
     * AsyncTask which loads the current AppConfigurationItem and sets up the navigation
     * of its selected AppInstance
     */
    public static class StartupTask extends AsyncTask<Void, Void, StartResult> {

        /**
         * Becomes true only in the forced-login early return.
         */
        private boolean loginRequired = false;
        private Context context;
        private String tag;
        private List<String> pendingPaths;
        private Callback<StartResult> callback;

        /**
         * Constructor
         *
         * @param context   Context
         * @param resourceTag      Tag used for logging
         * @param pendingPaths navigation path related to FCM push notification
         * @param completion   Callback for the asynchronous task completion
         */
        public StartupTask(final Context context, final String resourceTag, final List<String>
                pendingPaths, final Callback<StartResult> completion) {
            this.context = context;
            this.tag = resourceTag;
            this.pendingPaths = pendingPaths;
            callback = completion;
        }

        @Override
        protected StartResult doInBackground(Void... params) {

            // Stays false unless menu items are built from a selected AppInstance.
            Boolean configured = false;
            // Get the last selected AppConfiguration ID
            long lastConfigurationId = CoreApplication.getPrefs().getLong("selectedAppConfiguration", 0);

            // Load the last selected AppInstance ID
            long lastAppInstanceId = CoreApplication.getPrefs().getLong("selectedAppInstance", 0);

            // A null session skips everything, and the task reports configured false with no login
            // required.
            DaoSession currentDaoSession = BaseApplication.getDaoSession();

            // Selection here mirrors loadConfiguration: the stored ID first, then the first row.
            AppConfiguration currentConfiguration = null;
            if (currentDaoSession != null) {

                // Load the last AppConfiguration from the greenDAO database
                AbstractDao appConfigDao = currentDaoSession.getAppConfigurationDao();
                if (lastConfigurationId == 0) {
                    // Select a default AppConfiguration if there was none selected
                    currentConfiguration = (AppConfiguration) appConfigDao.queryBuilder().limit(1).unique();
                } else {
                    currentConfiguration = (AppConfiguration) appConfigDao.load(lastConfigurationId);
                    // Fall back to the default AppConfiguration if the last selected AppConfiguration was not found
                    if (currentConfiguration == null) {
                        currentConfiguration = (AppConfiguration) appConfigDao.queryBuilder().limit(1).unique();
                    }
                }

                // Everything below depends on a configuration being found; otherwise the task only
                // logs.
                if (currentConfiguration != null) {

                    if (currentConfiguration.getNavigationtype() != null) {
                        // A non-null navigation type becomes the active tab before it is written
                        // back into the configuration.
                        BaseApplication.setActiveTab(currentConfiguration.getNavigationtype());
                    }

                    // A stored navigation type of null keeps the previously active tab. The
                    // configuration then carries that tab value, and the branches below use it.
                    currentConfiguration.setNavigationtype(BaseApplication.getActiveTab());
                    // Auth counts as configured only when enableauthentication is exactly 1; null
                    // counts as off.
                    BaseApplication.setAuthConfigured(currentConfiguration.getEnableauthentication() != null &&
                            currentConfiguration.getEnableauthentication() == 1);
                    // Copies configuration values into BaseApplication under the names given.
                    // Later steps read two back: getCompanyId controls the change-password entry,
                    // and getApiBaseUrl controls the registration entry.
                    BaseApplication.setServerUrl(currentConfiguration.getAuthenticationurl());
                    BaseApplication.setApiBaseUrl(currentConfiguration.getRegistrationurl());
                    BaseApplication.setCompanyId(currentConfiguration.getChangepasswordurl());
                    BaseApplication.setAuthType(currentConfiguration.getAuthenticationtype());
                    BaseApplication.setPasswordComplexity(currentConfiguration
                            .getPasswordComplexityItem());
                    BaseApplication.setTokenAuth(currentConfiguration.getDisablecredentialchange());
                    BaseApplication.setStartDialog(currentConfiguration.getAppstartdialogitem());
                    CoreApplication.setWifiOnly(currentConfiguration.getDisablemobiledata() == 1);
                    BaseApplication.saveSendAuthEncrypted(currentConfiguration.getSendauthencrypted() == 1);
                    BaseApplication.setNavigationItem(currentConfiguration.getAppStartRequirementNavigationItem());
                    BaseApplication.setDatabaseName(currentConfiguration.getBadgeurl());
                    // A null value leaves the earlier self-registration setting unchanged.
                    if (currentConfiguration.getNewvalidateprovider() != null) {
                        BaseApplication.setAllowSelfRegistration(currentConfiguration.getNewvalidateprovider() == 1);
                    }

                    if(currentConfiguration.getProviderservicestovalidate() != null){
                        // The field holds a JSON string array. For example, ["a","b"] becomes a
                        // two-element list, while an empty array leaves the trusted domains
                        // unchanged.
                        String[] serviceArray = BaseApplication.getGson()
                                .fromJson(currentConfiguration.getProviderservicestovalidate(), String[].class);
                        if(serviceArray != null && serviceArray.length > 0){
                            BaseApplication.setTrustedDomains(Arrays.asList(serviceArray));
                        }
                    }

                    BaseApplication.setDemoUsers(currentConfiguration.getDemologinusers());

                    // Login is forced when auth is configured, forceauthentication is 1 and no
                    // user is stored. The task then returns early, before navigation is built or
                    // the selected instance is saved.
                    if (BaseApplication.isAuthConfigured() && currentConfiguration.getForceauthentication() != null &&
                            currentConfiguration.getForceauthentication() == 1 &&
                            CoreApplication.getPrefs() != null &&
                            !CoreApplication.getPrefs().contains("currentAuthenticatedUser")) {
                        // return immediately, if login is forced and user is not logged in
                        loginRequired = true;
                        return new StartResult(Boolean.FALSE, true);
                    }

                    // Type 2 gives the dashboard, 0 the screen view and any other value the
                    // drawer. The same mapping chooses the layout and loader below.
                    NavigationNode config = null;
                    if (currentConfiguration.getNavigationtype() == 2) {
                        config = new DashboardConfig();
                    } else if (currentConfiguration.getNavigationtype() == 0) {
                        config = new ScreenView();
                    } else {
                        config = new ActivityConfig();
                    }

                    // Later matches in the loop overwrite earlier ones, so the last instance
                    // flagged as default or matched by the push path wins. The stored instance ID
                    // is used only when the loop selects nothing.
                    AppInstance appInstance = null;
                    // Load selected AppInstance
                    for (AppInstance instance : currentConfiguration.getItems()) {
                        // Null entries are skipped, but the list itself must be non-null for the
                        // loop to start.
                        if (instance != null) {

                            // If an AppInstance is set as default, select it
                            if (instance.getDatabasedefault() != null &&
                                    instance.getDatabasedefault() == 1) {
                                appInstance = instance;
                            }

                            // If a push notification navigation path is available, reference it
                            if ((pendingPaths != null) && (pendingPaths.size() > 0)) {
                                // Check if the root navigationItem is the pushinformation (DEPRECATED)
                                if (String.valueOf(instance.getId()).equals(pendingPaths.get(0))) {
                                    // When the first pending ID equals the instance ID, that
                                    // instance is selected directly without resolving a path.
                                    appInstance = instance;
                                } else {
                                    // Retrieve the navigation path as a list of NavigationItems and
                                    // the remaining IDs contained inside the path
                                    NavigationPath navigationPath =
                                            FcmUtils.findNavigationPath(pendingPaths,
                                                    instance.getItems(), null);
                                    // pendingPaths is replaced by the remaining IDs. Later
                                    // instances in the loop are therefore matched against the
                                    // shortened list.
                                    if (navigationPath != null) {
                                        List<NavigationItem> items =
                                                navigationPath.getNavigationItems();
                                        pendingPaths = navigationPath.getRemainingIds();
                                        if (items != null) {
                                            List<NavigationItem2> navigationItemList =
                                                    new ArrayList<NavigationItem2>();
                                            // An event is posted after each item is added. Because
                                            // EventBus keeps only the latest sticky event of each
                                            // type, the retained ItemList holds the full path.
                                            for (NavigationItem item : items) {
                                                navigationItemList.add(NavigationItemEntry.
                                                        fromNavigationItem(item));
                                                CoreApplication.getEventBus().postSticky(new ItemList
                                                        (navigationItemList, pendingPaths));
                                                appInstance = instance;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Push or default selection takes priority over the stored instance ID.
                    if (appInstance == null) {
                        // No stored ID means the first instance is used. For example, with
                        // instances [5, 12], a stored 12 selects 12, while a stored 30 falls back
                        // to 5.
                        if (lastAppInstanceId == 0 && currentConfiguration.getItems() != null && currentConfiguration.getItems().size() > 0) {
                            appInstance = currentConfiguration.getItems().get(0);
                        } else {
                            // Select the last selected AppInstance
                            for (AppInstance instance : currentConfiguration.getItems()) {
                                if (instance.getId() == lastAppInstanceId) {
                                    appInstance = instance;
                                    break;
                                }
                            }

                            // Fall back to a default AppInstance if the last AppInstance was not found
                            if ((appInstance == null) && (currentConfiguration.getItems() != null) &&
                                    (currentConfiguration.getItems().size() > 0)) {
                                appInstance = currentConfiguration.getItems().get(0);
                            }
                        }

                    }

                    if (appInstance != null) {
                        // Saves the chosen ID so the next offline start prefers it when nothing is
                        // flagged default or pushed.
                        PreferencesEditor preferences = CoreApplication.getPrefs().edit();
                        preferences.putLong("selectedAppInstance", appInstance.getId());
                        preferences.apply();

                        // Load all NavigationItems from the selected AppInstance
                        if (appInstance.getItems() != null) {
                            List<NavigationItem> roots = appInstance.getItems();
                            // Sorts the instance's own list in place using NavigationItem's
                            // natural ordering.
                            Collections.sort(roots);

                            ArrayList<NavigationItem2> navigationItems = new ArrayList<NavigationItem2>();

                            for (NavigationItem root : roots) {
                                // Only items without a parent become top-level menu entries.
                                if (root.getParentnavigationitem() == null) {
                                    navigationItems.add(NavigationItemEntry.fromNavigationItem(root));
                                }
                            }
                            // This is the only place that sets configured to true.
                            config.setMenuItems(navigationItems);
                            configured = true;
                        } else {
                            configured = false;
                            Log.e(tag, "Current AppConfiguration contains no AppInstances");
                        }

                    } else {
                        configured = false;
                        Log.e(tag, "No current AppInstance could be found");
                    }

                    // The favorites are built only for configurations with auth turned on, and
                    // they replace any earlier favorites on config.
                    if (BaseApplication.isAuthConfigured()) {

                        ArrayList<NavigationItem2> favorites = new ArrayList<>();

                        NavigationItemEntry account = null;
                        NavigationItemEntry registration = null;

                        NavigationItemEntry profile = null;
                        // Presence of the stored user key decides between the logged-in entries
                        // and the login entries.
                        if (CoreApplication.getPrefs().contains("currentAuthenticatedUser")) {
                            SO_AuthUserItem user = CoreApplication.getPrefs().getObject("currentAuthenticatedUser", SO_AuthUserItem.class);
                            UserItemDao userDao = currentDaoSession.getUserItemDao();
                            UserItem userItem;
                            // A profile entry needs the stored user, its database row loaded deep
                            // and a profile item on that row.
                            if (user != null && (userItem = userDao.loadDeep(user.getId())) != null && userItem.getProfile() != null) {
                                NavigationItem profilePage = userItem.getProfile();
                                NavigationItemEntry profilePageEntry = NavigationItemEntry.fromNavigationItem(profilePage);
                                if (profilePageEntry != null) {
                                    profilePageEntry.setImage(null);
                                    // Built-in entries use fixed negative IDs (-888 login, -889
                                    // logout, -890 register, -891 profile, -892 change password)
                                    // and types 1, 2, 3, 4 and 6 respectively. This keeps them
                                    // apart from configuration items.
                                    profilePageEntry.setNavigationItemId(-891L);
                                    profilePageEntry.setContextId(profilePage.getId());
                                    profilePageEntry.setType(4);
                                }
                                profile = profilePageEntry;
                            }
                            // A logged-in user always gets the logout entry.
                            account = new NavigationItemEntry(
                                    -889L,
                                    StringResolver.resolve("STR_Logout", context),
                                    "default_person",
                                    2,
                                    0,
                                    null);

                            //add change password flow if available
                            if (BaseApplication.getCompanyId() != null && !BaseApplication.getCompanyId().isEmpty()) {
                                // Change password is added first, so a logged-in user with a
                                // profile and a company ID gets [change password, profile,
                                // logout].
                                NavigationItemEntry changePw = new NavigationItemEntry(
                                        -892L,
                                        StringResolver.resolve("STR_ChangePassword", context),
                                        "default_person",
                                        6,
                                        0,
                                        null);
                                favorites.add(changePw);
                            }

                        } else {
                            // Without a stored user the entries are login and, if available,
                            // register, giving for example [login, register].
                            account = new NavigationItemEntry(
                                    -888L,
                                    StringResolver.resolve("STR_Login", context),
                                    "default_person",
                                    1,
                                    0,
                                    null);

                            // Registration is offered only when the API base URL, taken from
                            // registrationurl above, is non-empty.
                            if (BaseApplication.getApiBaseUrl() != null && !BaseApplication.getApiBaseUrl().isEmpty()) {
                                registration = new NavigationItemEntry(
                                        -890L,
                                        StringResolver.resolve("STR_Register", context),
                                        "default_person",
                                        3,
                                        0,
                                        null);
                            }
                        }

                        // The profile entry, when present, goes before the account entry.
                        if (profile != null) {
                            favorites.add(profile);
                        }
                        favorites.add(account);
                        if (registration != null) {
                            favorites.add(registration);
                        }
                        // The account entry is never null here, since both branches create one.
                        config.setFavoriteItems(favorites);
                    }

                    // Each navigation type gets its own layout and is stored in its own loader
                    // slot on BaseApplication.
                    if (currentConfiguration.getNavigationtype() == 2) {
                        config.setDepth(R.layout.activity_sonavigationdashboard);
                        BaseApplication.setPrimaryLoader(config);
                    } else if (currentConfiguration.getNavigationtype() == 0) {
                        config.setDepth(R.layout.activity_sonavigationvoid);
                        BaseApplication.setSecondaryLoader(config);
                    } else {
                        // Set the drawer specific resources
                        config.setDepth(R.layout.activity_sonavigationdrawer);
                        // For these types config was created as an ActivityConfig above, so the
                        // drawer resource IDs are stored in its span and offset fields.
                        if (config instanceof ActivityConfig) {
                            ActivityConfig ac = (ActivityConfig) config;
                            ac.setSpanX(R.id.drawer_container);
                            ac.setSpanY(R.id.navigation_drawer);
                            ac.setOffsetX(R.id.navigation_drawer_content);
                            ac.setOffsetY(R.string.STR_ActionBarDrawerToggle_Open);
                            ac.setColumn(R.string.STR_ActionBarDrawerToggle_Close);
                        }
                        BaseApplication.setTertiaryLoader(config);
                    }
                } else {
                    // No configuration row exists, so the task reports not configured without
                    // requiring login.
                    configured = false;
                    Log.e(tag, "No AppConfiguration could be found");
                }
            }

            // A null session also ends here, with configured false and loginRequired false.
            return new StartResult(configured, loginRequired);

        }

        public void start(Void... p) {
            // Runs on the thread pool, like the other tasks in this class.
            this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, p);
        }

        @Override
        protected void onPostExecute(final StartResult result) {
            // The callback runs on the UI thread; a null callback drops the result.
            if ( callback != null) {
                callback.onResult(result);
            }
        }
    }

    /**
     * Class used to determine if a login is required after the dashboard is loaded
     */
    public static class StartResult {
        /**
         * Boolean state reported by StartupTask.
         */
        Boolean configured;
        /**
         * True only when StartupTask returned early because login is forced.
         */
        boolean loginRequired;

        /**
         * Constructor
         */
        StartResult(final Boolean isConfigured, boolean isLoginRequired) {
            this.configured = isConfigured;
            this.loginRequired = isLoginRequired;
        }

        /**
         * Getter for the configuration state
         */
        public Boolean getConfigured() {
            return configured;
        }

        /**
         * Getter for the required login state
         */
        public boolean getLoginRequired() {
            return loginRequired;
        }
    }
}
