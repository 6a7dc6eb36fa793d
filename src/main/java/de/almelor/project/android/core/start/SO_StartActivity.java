/*
 * Start screen activity that decides where the app goes after launch. onCreate reads an entry path
 * from the intent extras or a deep-link URI. onResume loads the first-call record, and
 * firstCallCallback either continues straight to StartupHelper.checkFirstCall or shows an update
 * dialog first. StartupHelper then reports a StartResult to authResultCallback, which opens the
 * first navigation item for the active tab or the login screen. Event-bus subscribers handle
 * database results, first-call, configuration and login HTTP responses, and database resets, and
 * they feed back into the same callbacks. The fields set in onCreate travel onward as intent
 * extras or as StartupHelper arguments.
 */
package de.almelor.project.android.core.start;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.auth.SO_AuthItem;
import de.almelor.project.android.core.auth.SO_AuthUserItem;
import de.almelor.project.android.core.auth.SO_AuthenticationActivity;
import de.almelor.project.android.core.database.AppConfiguration;
import de.almelor.project.android.core.database.DaoSession;
import de.almelor.project.android.core.database.FirstCall;
import de.almelor.project.android.core.database.SO_DatabaseInsertTask;
import de.almelor.project.android.core.database.URLEntryIDItem;
import de.almelor.project.android.core.event.CallPageInfo;
import de.almelor.project.android.core.event.LoginCompletedEvent;
import de.almelor.project.android.core.event.ResultItem;
import de.almelor.project.android.core.p.Callback;
import de.almelor.project.android.core.p.StartupHelper;
import de.almelor.project.android.core.stringresources.StringResolver;
import de.almelor.project.android.helper.DisplayUtils;
import de.almelor.project.android.helper.PicassoHelper;
import de.almelor.project.android.network.tape.ConnectionTaskQueue;
import de.almelor.project.android.network.tape.SO_ConnectionTask;
import de.almelor.project.android.network.tape.SO_ConnectionTaskService;

import framework.android.app.base.R;
import app.base.BaseApplication;
import app.base.navigation.NavigationItem2;
import app.base.prefs.ServiceCallback.PreferencesEditor;
import app.model.ResultHolder;
import app.net.okhttp.DefaultHttpResponse;
import app.net.okhttp.NameValuePair;
import app.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.AbstractDao;

/**
 * Overrides the base class hooks for no network, failed auth, clearing auth, invalid configuration
 * and logout. The first four end in StartupHelper calls or preference edits, and logout also stops
 * the connection task service.
 */
public class SO_StartActivity extends AuthenticationStartActivity {

    /**
     * Set to true only by a "/login" or "/resumeregistration" deep link. It is forwarded to the
     * first navigation screen as the "StartAuthenticationActivity" extra.
     */
    private boolean startAuthenticationActivity = false;
    /**
     * Taken from the login link's "username" query parameter when there is one. Otherwise it falls
     * back to a stored preference at the end of onCreate.
     */
    private String username;
    /**
     * Taken from the resume-registration link. When the "id" parameter is absent it is set to ""
     * rather than null, so the extra is still a string.
     */
    private String userId;
    /**
     * The most recent first-call result. It stays null while the first call has not loaded or the
     * device is offline, and it is passed to StartupHelper.checkFirstCall in that state.
     */
    private FirstCall firstCall;
    /**
     * Null unless an entry path was given or resolved. The path is split on "/", so "12/34/56"
     * becomes the list ["12", "34", "56"].
     */
    private List<String> entryIdPathSegments;
    /**
     * A deep-link URI that is neither a login link nor a resume-registration link.
     * resolveEntryIdPath turns it into entryIdPathSegments and then sets it back to null.
     */
    protected Uri pendingUri;

    /**
     * Routes by active tab: 2 uses the primary loader, 0 the secondary loader, and any other value
     * the tertiary loader. When the tab is 2 or 0 but the result is unconfigured or has no menu
     * items, nothing happens. The login branch is reached only for other tab values whose tertiary
     * check fails.
     */
    Callback<StartupHelper.StartResult> authResultCallback = new Callback<StartupHelper.StartResult>() {
        @Override
        public void onResult(StartupHelper.StartResult result) {
            if (CoreApplication.getActiveTab() == 2) {
                if (result.getConfigured() == true) {
                    if ((CoreApplication.getPrimaryLoader().getMenuItems() != null) &&
                            (CoreApplication.getPrimaryLoader().getMenuItems().size() > 0)) {
                        // The first menu item is cast to NavigationItem2 to build the intent. The
                        // clear-task flags leave this start screen out of the back stack.
                        Intent intent = ((NavigationItem2) CoreApplication.getPrimaryLoader().getMenuItems().get(0)).createIntent(SO_StartActivity.this);
                        intent.putExtra("username", username);
                        intent.putExtra("id", userId);
                        intent.putExtra("StartAuthenticationActivity", startAuthenticationActivity);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                }
            } else if (CoreApplication.getActiveTab() == 0) {
                if (result.getConfigured() == true) {
                    if ((CoreApplication.getSecondaryLoader().getMenuItems() != null) &&
                            (CoreApplication.getSecondaryLoader().getMenuItems().size() > 0)) {
                        Intent intent = ((NavigationItem2) CoreApplication.getSecondaryLoader().getMenuItems().get(0)).createIntent(SO_StartActivity.this);
                        intent.putExtra("username", username);
                        intent.putExtra("id", userId);
                        intent.putExtra("StartAuthenticationActivity", startAuthenticationActivity);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                }
            } else if ((result.getConfigured() == true) &&
                    (CoreApplication.getTertiaryLoader().getMenuItems() != null) &&
                    (CoreApplication.getTertiaryLoader().getMenuItems().size() > 0)) {
                Intent intent = ((NavigationItem2) CoreApplication.getTertiaryLoader().getMenuItems().get(0)).createIntent(SO_StartActivity.this);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("SO_NavigationDrawerActivity_StartedFromStartActivity", true);
                intent.putExtra("username", username);
                intent.putExtra("id", userId);
                intent.putExtra("StartAuthenticationActivity", startAuthenticationActivity);
                startActivity(intent);
                finish();
            } else if (result.getLoginRequired()) {
                Intent intent = new Intent(SO_StartActivity.this, SO_AuthenticationActivity.class);
                Bundle extra = new Bundle();
                SO_AuthenticationActivity.AuthActivityAction action = SO_AuthenticationActivity.AuthActivityAction.AUTH_ACTIVITY_SHOW_LOGIN;
                extra.putSerializable("AuthenticationActivitySelectedAction", action);
                extra.putBoolean("ForceDoubleBackPressToExit", true);
                intent.putExtras(extra);
                startActivity(intent);
                finish();
            } else {
                Log.e("SO_StartActivity", "Starting the first Activity was not possible. Check for AppConfiguration or NavigationItems in Logcat.");
            }
        }
    };

    /**
     * Stores the result first so later onAuthFailed calls see it. A null result means the first
     * call could not load: an offline toast is shown and no navigation happens. With no force
     * close, force update, update available or message, the flow skips the dialog. If, for
     * example, forceupdate is 1, the update dialog handles the next step instead.
     */
    Callback<FirstCall> firstCallCallback = new Callback<FirstCall>() {
        @Override
        public void onResult(FirstCall result) {
            firstCall = result;
            if (firstCall != null) {
                if ((firstCall.getForceclose() != 1) &&
                        (firstCall.getForceupdate() != 1) &&
                        (firstCall.getUpdateavailable() != 1) &&
                        ((firstCall.getMessage() == null) || (firstCall.getMessage().isEmpty()))) {
                    onAuthFailed();
                } else {
                    StartupHelper.showUpdateDialog(SO_StartActivity.this, "SO_StartActivity",
                            firstCall, entryIdPathSegments, authResultCallback);
                }
            } else {
                Toast.makeText(SO_StartActivity.this,
                        StringResolver.resolve("STR_Offline", SO_StartActivity.this),
                        Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Handles the outcome code of the password-expiration dialog. Code 1 opens change-password
     * with a forced double back press. Code 2 opens change-password where back returns to the app.
     * Code 3 continues as with no network. Code 4 clears credentials and reloads the first call.
     * Any other value does nothing.
     */
    Callback<Integer> passwordExpiryCallback = integer -> {
        if (integer == 1) {
            Intent intent = new Intent(SO_StartActivity.this, SO_AuthenticationActivity.class);
            Bundle extra = new Bundle();
            SO_AuthenticationActivity.AuthActivityAction action;
            action = SO_AuthenticationActivity.AuthActivityAction.AUTH_ACTIVITY_CHANGE_PASSWORD;
            extra.putSerializable("AuthenticationActivitySelectedAction", action);
            extra.putBoolean("ForceDoubleBackPressToExit", true);
            extra.putBoolean("AuthActivityChangePasswordShowAppCOnSuccess", true);
            intent.putExtras(extra);
            SO_StartActivity.this.startActivity(intent);
            SO_StartActivity.this.finish();
        }
        else if (integer == 2) {
            Intent intent = new Intent(SO_StartActivity.this, SO_AuthenticationActivity.class);
            Bundle extra = new Bundle();
            SO_AuthenticationActivity.AuthActivityAction action;
            action = SO_AuthenticationActivity.AuthActivityAction.AUTH_ACTIVITY_CHANGE_PASSWORD;
            extra.putSerializable("AuthenticationActivitySelectedAction", action);
            extra.putBoolean("ForceDoubleBackPressToExit", false);
            extra.putBoolean("AuthActivityChangePasswordShowAppOnBackpressed", true);
            extra.putBoolean("AuthActivityChangePasswordShowAppCOnSuccess", true);
            intent.putExtras(extra);
            SO_StartActivity.this.startActivity(intent);
            SO_StartActivity.this.finish();
        }
        else if (integer == 3) {
            onNoNetwork();
        }
        else if (integer == 4) {
            clearAuthState();
            StartupHelper.loadFirstCall(SO_StartActivity.this, "SO_StartActivity", firstCallCallback);
        }
    };

    @Override
    protected void onNoNetwork() {
        // The pending deep link must become entry path segments before the startup task reads
        // entryIdPathSegments.
        resolveEntryIdPath();
        new StartupHelper.StartupTask(SO_StartActivity.this,
                "SO_StartActivity", entryIdPathSegments, authResultCallback).start();
    }

    @Override
    protected void onAuthFailed() {
        // Passes the current firstCall, which may still be null, together with any entry path.
        StartupHelper.checkFirstCall(SO_StartActivity.this,
                "SO_StartActivity", firstCall, entryIdPathSegments, authResultCallback);
    }

    @Override
    protected void clearAuthState() {
        // Removes the stored credentials, token, token lifetime and cached user before the base
        // class clears its own state.
        PreferencesEditor e = BaseApplication.getPrefs().edit();
        e.remove("username");
        e.remove("password");
        e.remove("token");
        e.remove("token_ttl");
        e.remove("currentAuthenticatedUser");
        e.apply();
        super.clearAuthState();
    }

    @Override
    protected void onInvalidConfiguration(String result, String url) {
        // Reloads the configuration from the given response text and its source URL.
        new StartupHelper.ConfigurationLoadTask(result, url).start();
    }

    @Override
    protected void logout() {
        super.logout();
        // Stops the connection task service after the base logout has run.
        SO_ConnectionTaskService.setStopRequested(true);
    }



    /**
     * Hands connection results, including time-outs, to StartupHelper in this activity's context.
     */
    @Subscribe
    public void onConnectionTimeOutEvent(ResultHolder event) {
        StartupHelper.handleConnectionResult(SO_StartActivity.this, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set, so on demo builds a language change clears cached images
        // before any image loads.
        checkLanguageChange();
        setContentView(R.layout.activity_start);

        // In this environment, tablets load the launch image scaled to the full screen size, with
        // the bundled launch_screen drawable as placeholder and error image.
        if (BaseApplication.getEnvironment().equals("bkkdaimler")) {
            if (BaseApplication.isTablet()) {
                ImageView iv = (ImageView) findViewById(R.id.activity_start_image);
                if (iv != null) {
                    Point size = DisplayUtils.getScreenSize(getWindowManager());
                    PicassoHelper.loadImage(this,
                            "launch_screen_blank",
                            R.drawable.launch_screen,
                            R.drawable.launch_screen,
                            iv,
                            null,
                            size.x,
                            size.y,
                            false,
                            null,
                            null,
                            null);
                }
            }
        }

        // In this environment, the cancel button appears only when an app configuration row
        // exists.
        if (BaseApplication.getEnvironment().equals("kreisborken")) {
            final Button cancelButton = (Button) findViewById(R.id.activity_start_cancel);
            // A value of 0 means no configuration is selected, and the first row is loaded instead.
            // If the saved id no longer exists, it also falls back to the first row.
            final long selectedAppConfiguration = BaseApplication.getPrefs().getLong("selectedAppConfiguration", 0);
            DaoSession daoSession = CoreApplication.getDaoSession();
            if (daoSession != null) {
                AppConfiguration config = null;
                AbstractDao appConfigurationDao = daoSession.getAppConfigurationDao();
                if (selectedAppConfiguration == 0) {
                    // limit(1).unique() returns the first row, or null when the table is empty,
                    // which leaves the cancel button hidden.
                    config = (AppConfiguration) appConfigurationDao.queryBuilder().limit(1).unique();
                } else {
                    config = (AppConfiguration) appConfigurationDao.load(selectedAppConfiguration);
                    if (config == null) {
                        config = (AppConfiguration) appConfigurationDao.queryBuilder().limit(1).unique();
                    }
                }

                if (config != null && cancelButton != null) {
                    // The cancel button becomes visible 5 seconds later, on the main thread as
                    // view changes require.
                    Completable.timer(5, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(() -> cancelButton.setVisibility(View.VISIBLE));
                    // Tapping cancel starts the startup task right away with whatever entry path
                    // is known at that moment.
                    cancelButton.setOnClickListener(v -> new StartupHelper.StartupTask(SO_StartActivity.this,
                            "SO_StartActivity", entryIdPathSegments, authResultCallback).start());
                }
            }
        }

        // The stored network task queue is deleted on every creation of this screen.
        ConnectionTaskQueue.deleteStoredQueue(this);
        Intent intent = getIntent();
        if (intent != null && (intent.getExtras() != null || intent.getData() != null)) {
            String entryidpath = null;
            if (intent.getExtras() != null) {
                // The "SO_StartActivity_EntryIdPath" extra takes priority, and "entryidpath" is
                // checked only when it is missing.
                entryidpath = intent.getExtras().getString("SO_StartActivity_EntryIdPath");
                if (entryidpath == null) {
                    entryidpath = intent.getExtras().getString("entryidpath");
                }
            }
            // An explicit entry path wins, and any URI data is then ignored.
            if (entryidpath != null) {
                String[] entryIdSegments = entryidpath.split("/");
                entryIdPathSegments = new ArrayList<String>();
                Collections.addAll(entryIdPathSegments, entryIdSegments);
            } else if (intent.getData() != null) {
                Uri uri = intent.getData();
                if ((uri.getHost() != null) && (uri.getPath() != null)) {
                    // A login link must start with "/login", while a resume-registration link only
                    // needs to contain "/resumeregistration" anywhere in its path.
                    if (uri.getPath().startsWith("/login")) {
                        startAuthenticationActivity = true;
                        username = uri.getQueryParameter("username");
                    } else if (uri.getPath().contains("/resumeregistration")) {
                        startAuthenticationActivity = true;
                        userId = uri.getQueryParameter("id");
                        if (userId == null) {
                            userId = "";
                        }
                    } else {
                        // Only URIs with a non-null host and path reach this line, which
                        // resolveEntryIdPath relies on when it reads the path.
                        pendingUri = uri;
                    }
                }
            }
        }

        // The stored predefinedUsernaem preference is used only when no login link supplied a
        // username.
        if (username == null) {
            username = BaseApplication.getPrefs().getString("predefinedUsernaem", null);
        }
    }

    @Subscribe
    public void onDatabaseEvent(ResultItem item) {
        switch (item.getCode()) {
            case 3:
                SO_AuthUserItem authUserItem = BaseApplication.getPrefs()
                        .getObject("currentAuthenticatedUser", SO_AuthUserItem.class);
                if ((authUserItem != null) && (authUserItem.getPasswordexpirationdays() != null)) {
                    StartupHelper.showPasswordExpirationDialog(SO_StartActivity.this,
                            passwordExpiryCallback);
                } else {
                    onNoNetwork();
                }
                break;

            case 12:
                if (item.getFlag() == false) {
                    new StartupHelper.FirstCallLoadTask("SO_StartActivity", firstCallCallback).start();
                }
                break;

            default:
                break;
        }
    }

    @Subscribe
    public void onJSONResponseEvent(DefaultHttpResponse item) {
        if (item.isError() == false) {
            if ((item.getJSONOperation().getJSONOperationType() == 40) ||
                    (item.getJSONOperation().getJSONOperationType() == 20)) {
                // first call
                try {
                    // Any decoding or task exception is printed and swallowed, so a bad first-call
                    // body leaves the flow waiting for another event.
                    String body = new String(item.getByteArray(), "UTF-8");
                    SO_DatabaseInsertTask databaseInsertTask = new SO_DatabaseInsertTask(
                            body, FirstCall.class, 12);
                    databaseInsertTask.executeContent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (item.getJSONOperation().getJSONOperationType() == 1) {
                // configuration
                try {
                    String body = new String(item.getByteArray(), "UTF-8");
                    new StartupHelper.ConfigurationLoadTask(body, item.getJSONOperation().getURLString()).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (item.getJSONOperation().getJSONOperationType() == 7) {
                // Login
                // parse the result in a SO_AuthItem
                try {
                    String body = new String(item.getByteArray(), "UTF-8");
                    SO_AuthItem result = null;
                    // Every parse failure only logs and leaves result null. Then no token is
                    // stored and no LoginCompletedEvent is posted.
                    try {
                        result = CoreApplication.getGson().fromJson(body, SO_AuthItem.class);
                    } catch (IllegalStateException e) {
                        Log.d("IllegalStateException", "gson.fromJson(response, SO_AuthItem.class)");
                    } catch (JsonSyntaxException e) {
                        Log.d("JsonSyntaxException", "gson.fromJson(response, SO_AuthItem.class)");
                    } catch (Exception e) {
                        Log.d("Exception", "gson.fromJson(response, SO_AuthItem.class)");
                    }
                    if (result != null) {
                        // the login was successful, store the token
                        if (result.getLoginok() == 1) {
                            // On a successful login the new token and its lifetime are saved
                            // before the held request is replayed.
                            PreferencesEditor e = BaseApplication.getPrefs().edit();
                            e.putString("token", result.getToken());
                            e.putLong("token_ttl", result.getTtl());
                            e.apply();

                            // search the header for the token and apply the new token
                            if ((pendingRequest != null) && (pendingRequest.getJSONOperation() != null)
                                    && (pendingRequest.getJSONOperation().getHeader() != null)) {
                                boolean tokenHeaderFound = false;
                                for (NameValuePair pair : pendingRequest.getJSONOperation().getHeader()) {
                                    if ((pair != null) && (pair.getName() != null) &&
                                            pair.getName().equals("X-SMINGO-Token")) {
                                        pair.setValue(result.getToken());
                                        tokenHeaderFound = true;
                                        break;
                                    }
                                }
                                if (tokenHeaderFound == false) {
                                    pendingRequest.getJSONOperation().getHeader().add(
                                            new NameValuePair(
                                                    "X-SMINGO-Token",
                                                    result.getToken()));
                                }
                                SO_ConnectionTask task = new SO_ConnectionTask(pendingRequest, true);
                                CoreApplication.getNetworkService().add(task);
                                // Cleared after queuing, so the same request is not replayed by a
                                // later login response.
                                pendingRequest = null;
                            }

                        } else {
                            // On a failed login, stored credentials are cleared and an existing
                            // token header is blanked. Unlike the success path, no header is added
                            // when it is absent, and the request is still replayed.
                            clearAuthState();
                            // the login was not successful, reset the token
                            if (pendingRequest != null) {
                                if ((pendingRequest.getJSONOperation() != null) && (pendingRequest.getJSONOperation().getHeader() != null)) {
                                    for (NameValuePair pair : pendingRequest.getJSONOperation().getHeader()) {
                                        if ((pair != null) && (pair.getName() != null) &&
                                                pair.getName().equals("X-SMINGO-Token")) {
                                            pair.setValue("");
                                            break;
                                        }
                                    }
                                }
                                SO_ConnectionTask task = new SO_ConnectionTask(pendingRequest, true);
                                CoreApplication.getNetworkService().add(task);
                                pendingRequest = null;
                            }
                        }
                        // Posted for any parsed login result, successful or not.
                        BaseApplication.getEventBus().post(new LoginCompletedEvent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Subscribe
    public void onResetDatabaseEvent(CallPageInfo info) {
        if ((application != null) && (application instanceof CoreApplication)) {
            if (((CoreApplication) application).resetDatabase(info.getSize(),
                    info.getIndex(), this) == true) {
                DaoSession daoSession = CoreApplication.getDaoSession();
                if (daoSession != null) {
                    daoSession.getFirstCallDao().insert(info.getCall());
                    StartupHelper.loadFirstCall(this, "SO_StartActivity", firstCallCallback);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the cleanup so the logout runs on only one restart. The
        // cleanup deletes user tables, resets the mandatory-login and encrypted-auth flags, and
        // clears credentials.
        if (BaseApplication.getPrefs().getBoolean("logoutOnRestart", false)) {
            PreferencesEditor e = BaseApplication.getPrefs().edit();
            e.putBoolean("logoutOnRestart", false);
            e.apply();
            // delete Tables if necessary
            if (CoreApplication.isDemoBuild()) {
                // on demo-builds clear all images
                ImageLoader.clearDirectory(getFilesDir().getPath());
            }
            CoreApplication.getDatabaseHelper().deleteTablesForUserChange(true);
            CoreApplication.setMandatoryLogin(false);
            CoreApplication.setEncryptedAuth(false);
            clearAuthState();
        }
        // Every resume reloads the first call, which restarts the whole routing flow through
        // firstCallCallback.
        StartupHelper.loadFirstCall(this, "SO_StartActivity", firstCallCallback);
    }

    /**
     * The stored language defaults to the current one, so a first launch never counts as a change.
     * The current language is stored again on each call.
     */
    protected void checkLanguageChange() {
        boolean languageChanged = false;
        // check if language changed
        String lastKnownLanguage = BaseApplication.getPrefs().getString("Application_LastKnownLanguage", Locale.getDefault().getLanguage());
        if (lastKnownLanguage.equalsIgnoreCase(Locale.getDefault().getLanguage()) == false) {
            languageChanged = true;
        }
        // store current language
        PreferencesEditor e = BaseApplication.getPrefs().edit();
        e.putString("Application_LastKnownLanguage", Locale.getDefault().getLanguage());
        e.apply();
        e.commit();

        if (languageChanged) {
            // clear all images if running on demo-builds
            if (CoreApplication.isDemoBuild()) {
                ImageLoader.clearDirectory(getFilesDir().getPath());
            }
        }
    }

    /**
     * Picks the entry path for pendingUri. Entries must match the host case-insensitively and be a
     * case-insensitive prefix of the path. If none match, host-less entries are tried by prefix
     * alone. The longest urlpath wins: for the path "/news/local/7", "/news/local" beats "/news".
     */
    protected void resolveEntryIdPath() {
        // process the pendingUri if it is not null
        if (pendingUri != null) {
            List<URLEntryIDItem> urlEntries = CoreApplication.getUrlEntries();
            if (urlEntries != null && urlEntries.size() > 0) {
                String host = pendingUri.getHost();
                String path = pendingUri.getPath();
                // first try to match host and urlpath
                List<URLEntryIDItem> matches = new ArrayList<URLEntryIDItem>(urlEntries);
                Iterator<URLEntryIDItem> itr = matches.iterator();
                while (itr.hasNext()) {
                    URLEntryIDItem itm = itr.next();
                    if ((itm.getHost() == null) || (itm.getHost().equalsIgnoreCase(host) == false) ||
                            (itm.getUrlpath() == null) || (path.toLowerCase().startsWith(itm.getUrlpath().toLowerCase()) == false)) {
                        itr.remove();
                    }
                }
                if (matches.size() == 0) {
                    // then try urlpath only
                    matches = new ArrayList<URLEntryIDItem>(urlEntries);
                    itr = matches.iterator();
                    while (itr.hasNext()) {
                        URLEntryIDItem itm = itr.next();
                        // The fallback pass keeps only entries without a host, so an entry for
                        // another host never matches.
                        if ((itm.getHost() != null) ||
                                (itm.getUrlpath() == null) || (path.toLowerCase().startsWith(itm.getUrlpath().toLowerCase()) == false)) {
                            itr.remove();
                        }
                    }
                }
                String entryIDpath = null;
                if (matches.size() > 0) {
                    // Sorts by urlpath length, longest first. Collections.sort is stable, so
                    // entries of equal length keep their list order and the earlier one wins.
                    Collections.sort(matches, new Comparator<URLEntryIDItem>() {
                        @Override
                        public int compare(URLEntryIDItem lhs, URLEntryIDItem rhs) {
                            if (lhs.getUrlpath().length() > rhs.getUrlpath().length()) {
                                return -1;
                            }
                            if (lhs.getUrlpath().length() < rhs.getUrlpath().length()) {
                                return 1;
                            }
                            return 0;
                        }
                    });
                    URLEntryIDItem match = matches.get(0);
                    entryIDpath = match.getEntryidpath();
                }
                // A null or empty entry path leaves any existing segments unchanged.
                if (entryIDpath != null && entryIDpath.length() > 0) {
                    String[] entryIdSegments = entryIDpath.split("/");
                    entryIdPathSegments = new ArrayList<String>();
                    Collections.addAll(entryIdPathSegments, entryIdSegments);
                }
            }
            // Cleared even when no entries exist or nothing matched, so the URI is resolved at
            // most once.
            pendingUri = null;
        }
    }

}
