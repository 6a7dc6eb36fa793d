/*
 * Runs the dashboard screen of a token-session navigation activity and routes most app-wide
 * traffic through event-bus subscribers. On creation it queues downloads for string resources and
 * prerequisites, takes any sticky ItemList left by a push message, and adds the dashboard
 * fragment; onPostCreate then launches that saved list. JSON responses are saved through
 * SO_DatabaseInsertTask, and the matching ResultItem codes come back to onDatabaseEvent, which can
 * start more fetches. Token renewal responses re-queue the pending session request. The private
 * AsyncTasks read the newest local timestamps off the main thread before a timestamped request is
 * queued on the shared connection queue.
 */
package de.almelor.project.android.core.navigation.dashboard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.JsonSyntaxException;

import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.auth.LoginFragment;
import de.almelor.project.android.core.auth.SO_AuthItem;
import de.almelor.project.android.core.auth.SO_AuthUserItem;
import de.almelor.project.android.core.auth.SO_AuthenticationActivity;
import de.almelor.project.android.core.chooser.ChooserViews;
import de.almelor.project.android.core.database.AppInstance;
import de.almelor.project.android.core.database.DemoLoginUserDao;
import de.almelor.project.android.core.database.ExternalAuthConfigurationItem;
import de.almelor.project.android.core.database.FirstCall;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.database.NavigationItemDao;
import de.almelor.project.android.core.database.SO_DatabaseInsertTask;
import de.almelor.project.android.core.database.SessionEventItem;
import de.almelor.project.android.core.database.StringResourceItemDao;
import de.almelor.project.android.core.database.UserGroupItem;
import de.almelor.project.android.core.database.UserItem;
import de.almelor.project.android.core.database.UserItemDao;
import de.almelor.project.android.core.event.AuthenticationEvent;
import de.almelor.project.android.core.event.ItemList;
import de.almelor.project.android.core.event.NavigationRequest;
import de.almelor.project.android.core.event.RefreshEvent;
import de.almelor.project.android.core.event.ResultItem;
import de.almelor.project.android.core.event.SessionClearedEvent;
import de.almelor.project.android.core.fcm.FcmUtils;
import de.almelor.project.android.core.fcm.NavigationPath;
import de.almelor.project.android.core.navigation.NavigationItemEntry;
import de.almelor.project.android.core.navigation.SO_NavigationVoidActivity;
import de.almelor.project.android.core.navigation.TokenSessionNavigationActivity;
import de.almelor.project.android.core.navigation.drawer.SO_NavigationDrawerActivity;
import de.almelor.project.android.core.prequisites.SO_PrequisiteItem;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.core.p.ActionHandler;
import de.almelor.project.android.core.p.Callback;
import de.almelor.project.android.core.p.StartupHelper;
import de.almelor.project.android.core.stringresources.SO_StringsItem;
import de.almelor.project.android.core.stringresources.StringResolver;
import de.almelor.project.android.helper.CodeConstants;
import de.almelor.project.android.helper.FileHelper;
import de.almelor.project.android.helper.IntentHelper;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.helper.model.StatusResult;
import de.almelor.project.android.network.tape.ConnectionTaskQueue;
import de.almelor.project.android.network.tape.SO_ConnectionTask;
import de.almelor.project.android.network.tape.SO_ConnectionTaskService;

import framework.android.mobile.app.R;
import de.almelor.project.android.core.CoreApplication;
import app.base.event.ActivityResult;
import app.base.event.EmptyEvent;
import app.base.event.FragmentConfig;
import app.base.event.StringListEvent;
import app.base.event.TimedSample;
import app.base.navigation.NavigationItem2;
import app.base.prefs.ServiceCallback;
import app.ui.base.BaseFragment;
import app.net.okhttp.DefaultHttpResponse;
import app.net.okhttp.NameValuePair;
import app.imageloader.ImageLoader;
import app.model.ModelMarker;
import app.dashboard.adapter.BaseDashboardFragment;
import app.menu.model.DashboardConfig;
import app.menu.model.NavigationNode;
import app.menu.model.ScreenView;
import app.ui.model.data.Placeholder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Navigation activity showing the dashboard.
 */
public class SO_NavigationDashboardActivity extends TokenSessionNavigationActivity {
    /**
     * Tag passed to StartupHelper for first-call loading and its dialogs.
     */
    private final String logTag = SO_NavigationDashboardActivity.class.getSimpleName();
    /**
     * Sticky navigation list captured in onCreate before super.onCreate runs, consumed in
     * onPostCreate and then set back to null so it is launched only once.
     */
    private ItemList pendingNavigationEvent;

    /**
     * Cache for the user stored under "currentAuthenticatedUser" in the preferences; read it
     * through getAuthenticatedUser so it follows removals from the preferences.
     */
    protected SO_AuthUserItem authenticatedUser;


    /**
     * Dialog button callback for the logout dialog. Cancel dismisses the dialog, logout starts the logout procedure and change user opens the
     * login fragment.
     */
    private DialogInterface.OnClickListener logoutDialogListener = new DialogInterface.OnClickListener() {


        @Override
        public void onClick(DialogInterface dialog, final int which) {
            // The three dialog buttons share this one listener, so the button constant in "which"
            // is the only way to tell which action was chosen.
            if (which == DialogInterface.BUTTON_NEGATIVE) // This is the cancel button
                dialog.dismiss();
            else if (which == DialogInterface.BUTTON_POSITIVE) {
                dialog.dismiss();
                logout();
            } else if (which == DialogInterface.BUTTON_NEUTRAL) {
                // Posting with a zero delay runs the fragment change on a later pass of the
                // message loop, after the dialog's click handling has returned, instead of inside
                // it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Fragment fragment = new LoginFragment();
                        Bundle args = new Bundle();
                        // The login fragment gets a localized title under the base fragment's
                        // title key, and a flag under "SO_BaseFragment_ForcepDialog".
                        args.putString("SO_BaseFragment_SelectedNavigationItemTitle", StringResolver.resolve("STR_Login", SO_NavigationDashboardActivity.this));
                        args.putBoolean("SO_BaseFragment_ForcepDialog", true);
                        fragment.setArguments(args);
                        addFragment(new FragmentConfig(fragment, true, true, true, true));
                    }
                }, 0);
            }
        }
    };

    /**
     * Creates and shows the alert dialog for logout with logout and cancel buttons, plus a change user button if a demo login user exists.
     */
    private void showLogoutDialog() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setPositiveButton(StringResolver.resolve("STR_Logout", this), logoutDialogListener);
        builder.setNegativeButton(StringResolver.resolve("STR_Cancel", this), logoutDialogListener);
        // The change-user button is offered only when a stored authenticated user exists, a DAO
        // session is available, and the demo login table has a row whose login name equals that
        // user's login name.
        if ((CoreApplication.getPrefs().contains("currentAuthenticatedUser")) && (BaseApplication.getDaoSession() != null)) {
            AbstractDao demoLoginUserDao = BaseApplication.getDaoSession().getDemoLoginUserDao();
            if (demoLoginUserDao != null) {
                QueryBuilder queryBuilder = demoLoginUserDao.queryBuilder();
                queryBuilder.where(DemoLoginUserDao.Properties.Loginname.eq(getAuthenticatedUser().getLoginname()));
                Query query = queryBuilder.build();
                // Any non-empty match adds the neutral button; without it the dialog has only
                // logout and cancel.
                if ((query.list() != null) && query.list().size() > 0)
                    builder.setNeutralButton(StringResolver.resolve("STR_ChangeUser", this), logoutDialogListener);
            }
        }
        builder.setTitle(StringResolver.resolve("STR_Logout", this));
        builder.setMessage(StringResolver.resolve("STR_LogoutQuestion", this));
        builder.show();
    }

    @Override
    public NavigationNode getMenu() {
        // Returns the primary loader only when it is a DashboardConfig; any other loader type
        // yields null.
        if (BaseApplication.getPrimaryLoader() instanceof DashboardConfig) {
            return BaseApplication.getPrimaryLoader();
        }
        return null;
    }

    @Override
    protected void launchItem(NavigationItem2 entry, boolean isBack) {
        /**
         * Intercepting logout here.
         */
        if ((entry != null) && (entry.getType() == 2)) {
            // Entries of type 2 never navigate; they open the logout confirmation instead. A null
            // entry falls through to the parent's launchItem.
            showLogoutDialog();
        } else
            /**
             * Default action for all other buttons
             */
            super.launchItem(entry, isBack);
    }

    @Override
    protected void logout() {
        super.logout();
        // After the parent's logout, the connection task service is flagged to stop so queued
        // requests are not sent for the ended session.
        SO_ConnectionTaskService.setStopRequested(true);
    }

    /**
     * Gets Prequisite Items and calls downloadPrerequisite.
     */
    protected void processPrerequisites() {
        // The encrypted-auth flag acts as a run-once guard: prerequisites are requested only while
        // it is false, and it is set true after a non-empty list is processed. Items that are null
        // or have entity 0 are skipped. For example, the entities [2, 0, 4] lead to two downloads.
        // onCancelConnectionQueueTaskEvent sets the flag back to false.
        if ((!BaseApplication.isEncryptedAuth()) && ((BaseApplication.getPrerequisites() != null) && (BaseApplication.getPrerequisites().size() > 0))) {
            for (SO_PrequisiteItem item : BaseApplication.getPrerequisites()) {
                if (item != null)
                    if (item.getEntity() != 0)
                        downloadPrerequisite(item);
            }
            BaseApplication.setEncryptedAuth(true);
        }
    }

    @Subscribe
    public void onActionEvent(StatusResult event) {
        // Status results are passed unchanged to ActionHandler together with this activity.
        ActionHandler.handleAction(this, event);
    }

    @Override
    protected void onActivityEventReceived(TimedSample event) {
        // Only a sample whose count is 1 and whose timestamp is positive starts a load. The
        // timestamp value itself is passed to NavigationLoadTask as the navigation item id to
        // query.
        if (event.getCount() == 1)
            if (event.getTimestamp() > 0) {
                new NavigationLoadTask(event.getTimestamp(), this).runOnThreadPool();
            }
    }

    /**
     * @param requestCode The integer request code originally supplied to startActivityForResult(), allowing you to identify who this result came from.
     * @param resultCode  The integer result code returned by the child activity through its setResult().
     * @param data        An Intent, which can return result data to the caller (various data can be attached to Intent "extras").
     * @see Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent handles the result first; events are then posted only for RESULT_OK, and
        // other result codes are dropped here.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            // A null intent posts just the request code. Request code 27 forwards the intent as
            // is. All other codes first try to pull shared file infos from the intent, and post
            // the raw intent only when none are found.
            if (data == null)
                CoreApplication.getEventBus().post(new ActivityResult(requestCode));
            else if (requestCode == 27)
                CoreApplication.getEventBus().post(new ActivityResult(requestCode, data));
            else {
                List<IntentHelper.FileInfo> fileInfoList = IntentHelper.getSharedFileInfos(this, data);
                if ((fileInfoList != null) && (fileInfoList.size() > 0))
                    CoreApplication.getEventBus().post(new ActivityResult(fileInfoList, requestCode, data));
                else
                    CoreApplication.getEventBus().post(new ActivityResult(requestCode, data));
            }
        }

    }

    /**
     * Event to be used by those components who want to open a new fragment or start the activity of a navigation target.
     */
    @Subscribe
    public void onBaseNavigationEvent(NavigationRequest event) {
        // Targets of type 27 or 28, and type 38 with an external open mode above 0, are started as
        // activities. Afterwards the pending-navigation flag and the last clicked chooser id are
        // cleared. All other targets become fragments, whose second config flag is true only on
        // tablets whose target tablet type is 3 or 0.
        if ((event.getNavigationTarget().getType() == 28) || (event.getNavigationTarget().getType() == 27)
                || ((event.getNavigationTarget().getType() == 38) && (event.getNavigationTarget().getOpenExternalMode() > 0))) {
            Intent intent = event.getNavigationTarget().createIntent(this);
            if (intent != null)
                startActivity(intent);
            CoreApplication.setNavigationPending(false);
            ChooserViews.resetLastClickedId();
        } else
            addFragment(new FragmentConfig(event.getNavigationTarget().createFragment(this),
                    (CoreApplication.isTablet() && ((event.getNavigationTarget().getTabletType() == 3)
                            || (event.getNavigationTarget().getTabletType() == 0)))));
    }

    /**
     * Cancels the connection queue, clears the user data and restarts the app.
     */
    @Override
    @Subscribe
    public void onCancelConnectionQueueTaskEvent(ModelMarker event) {
        // The order matters: the parent cancels the queue, this activity finishes, and subscribers
        // get SessionClearedEvent before user tables and stored credentials are removed.
        super.onCancelConnectionQueueTaskEvent(event);

        finish();

        CoreApplication.getEventBus().post(new SessionClearedEvent());

        // Only demo builds delete the image files under the app's files directory.
        if (BaseApplication.isDemoBuild())
            ImageLoader.clearDirectory(getFilesDir().getPath());

        BaseApplication.getDatabaseHelper().deleteTablesForUserChange(true);
        // Resetting both flags lets fetchStringResources and processPrerequisites run again when
        // the next session starts.
        BaseApplication.setMandatoryLogin(false);
        BaseApplication.setEncryptedAuth(false);

        ServiceCallback.PreferencesEditor editor = CoreApplication.getPrefs().edit();
        editor.remove("currentAuthenticatedUser");
        editor.remove("selectedAppInstance");
        editor.remove("selectedAppConfiguration");
        editor.remove("username");
        editor.remove("password");
        editor.remove("AuthType");
        editor.remove("token");
        editor.remove("token_ttl");
        editor.remove("stayLoggedIn");
        // commit writes synchronously, so the removed keys are gone before the app relaunches
        // below.
        editor.commit();

        final Intent intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
        // The package's launch intent is started with new-task and clear-task flags, so the app
        // restarts in a fresh task with no old activities.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both fetches are queued before super.onCreate. Each is skipped when its guard flag
        // (mandatory login or encrypted auth) is already set.
        fetchStringResources();
        processPrerequisites();

        // keep pendingNavigationEvent to launch it in onPostCreate
        pendingNavigationEvent = CoreApplication.getEventBus().getStickyEvent(ItemList.class);
        if (pendingNavigationEvent != null) {
            if (!CoreApplication.getEventBus().isRegistered(this))
                CoreApplication.getEventBus().register(this);
            CoreApplication.getEventBus().removeStickyEvent(ItemList.class);
        }

        super.onCreate(savedInstanceState);

        ChooserViews.resetLastClickedId();

        // A new random uuid per creation. onJSONResponseEvent handles the login branch only for
        // operations tagged with this value; all others are treated as resource or prerequisite
        // downloads.
        uuid = UUID.randomUUID().toString();

        // The dashboard fragment is always the first fragment added and runs in detail mode.
        BaseDashboardFragment fragment = new NavigationDashboardFragment();
        fragment.setDetailMode(true);
        addFragment(new FragmentConfig(fragment, false));

    }

    /**
     * Database event general callback.
     */
    @Subscribe
    public void onDatabaseEvent(ResultItem event) {
        // The codes match the last constructor argument given to SO_DatabaseInsertTask in
        // onJSONResponseEvent: 1 strings, 2 users, 4 session events, 29 user groups. Codes 3 and
        // 12 come from insert tasks not started in this class.
        switch (event.getCode()) {
            case 1:
                Log.i("StringResources", "String resources saved to database");
                break;
            case 3:
                Log.i("AppConfiguration", "AppConfiguration saved to database");
                // After a saved app configuration, subscribers refresh and a due password-expiry
                // dialog is shown. Strings and prerequisites are then requested again, each still
                // limited by its guard flag.
                CoreApplication.getEventBus().post(new RefreshEvent());
                if (StartupHelper.isPasswordExpirationDue())
                    StartupHelper.showPasswordExpirationDialog(SO_NavigationDashboardActivity.this, passwordExpiryCallback);

                fetchStringResources();
                processPrerequisites();
                break;
            case 12:
                Log.i("FirstCall", "Firstcall saved to database");
                // A false flag on the first-call result starts a background load of the first
                // call, whose result reaches firstCallCallback.
                if (!event.getFlag())
                    new StartupHelper.FirstCallLoadTask(logTag, firstCallCallback).start();
                break;
            case 2:
                Log.i("Prequisite Users", "Prequisite Users saved to database");
                break;
            case 4:
                Log.i("Prequisite SessionEvent", "Prequisite SessionEvents resources saved to database");
                break;

            case 29:
                Log.i("Prequisite UserGroups", "Prequisite UserGroups resources saved to database");
                break;
            default:
                break;
        }
    }

    /**
     * Event to be used by those components who want to open the user profile. Opens the profile of the currently authenticated user, or the
     * profile of an external provider if none was loaded.
     */
    @Subscribe
    public void onEditProfileEvent(Placeholder event) {
        // navigate to the currently authenticated user profile
        UserItemDao dao = BaseApplication.getDaoSession().getUserItemDao();
        // userProfileLoaded decides at the end whether the external-provider fallback runs. It
        // stays false when no user is stored.
        SO_AuthUserItem currentAuthenticatedUser = getAuthenticatedUser();
        boolean userProfileLoaded = false;
        if (currentAuthenticatedUser != null) {
            // check local user
            if (BaseApplication.getAuthType() == CodeConstants.CODE_TWO) {
                NavigationItem navItem = null;
                if (getAuthenticatedUser().getUserProfileNavigationItemId() > 0)
                    navItem = BaseApplication.getDaoSession().getNavigationItemDao().load(getAuthenticatedUser().getUserProfileNavigationItemId());
                NavigationItemEntry navigationItem = null;
                if (navItem != null)
                    navigationItem = NavigationItemEntry.fromNavigationItem(navItem);
                // When the user's own profile item resolves, it is launched. In that case, or when
                // no application profile item is set, the method returns here. The
                // external-provider fallback below is then never reached.
                if (navigationItem != null)
                    launchItem(navigationItem, false);
                if ((navigationItem != null) || (BaseApplication.getNavigationProvider() == null))
                    return;
                // The provider's fragment is created once to test its type and again for posting,
                // so createFragment must give a fresh fragment on each call.
                navigationItem = BaseApplication.getNavigationProvider();
                if (navigationItem.createFragment(SO_NavigationDashboardActivity.this) instanceof BaseFragment) {
                    CoreApplication.getEventBus().post(new FragmentConfig(navigationItem.createFragment(SO_NavigationDashboardActivity.this),
                            navigationItem.getTabletType() == 3, true));
                    userProfileLoaded = true;
                }
            } else {
                // In the other auth mode, the user row is loaded deeply so its profile navigation
                // item is available. A user without a row or without a profile falls through to
                // the fallback below.
                final UserItem userItem = dao.loadDeep(getAuthenticatedUser().getId());
                if ((userItem != null) && (userItem.getProfile() != null)) {
                    userProfileLoaded = true;
                    NavigationItem profile = userItem.getProfile();
                    NavigationItemEntry navigationItem = NavigationItemEntry.fromNavigationItem(profile);
                    if (navigationItem != null) {
                        // The launched entry is rewritten: no image, fixed id -891, the profile
                        // row id as context, and type 4.
                        navigationItem.setImage(null);
                        navigationItem.setNavigationItemId(-891L);
                        navigationItem.setContextId(profile.getId());
                        navigationItem.setType(4);
                    }
                    launchItem(navigationItem, false);
                }
            }
        }

        final List<ExternalAuthConfigurationItem> extItems = BaseApplication.loadExternalAuthItems();
        // The fallback opens a user profile entry of type 5 with id -891 when nothing was loaded
        // above and at least one external auth configuration exists.
        if ((!userProfileLoaded) && (extItems != null) && (extItems.size() > 0)) {
            // call external provider
            NavigationItemEntry navigationItem = new NavigationItemEntry(-891L, StringResolver.resolve("STR_UserProfile", this), null, 5, 0, null);
            CoreApplication.getEventBus().post(new FragmentConfig(navigationItem.createFragment(this),
                    (navigationItem.getTabletType() == 3), true));
        }
    }

    /**
     * JSON response callback.
     */
    @Subscribe
    public void onJSONResponseEvent(DefaultHttpResponse event) {
        // Responses without an operation, and error responses, are ignored.
        if (event.getJSONOperation() == null)
            return;

        if (event.isError())
            return;

        String response = null;
        // Responses not tagged with this activity's uuid (null or different) are decoded as UTF-8
        // and stored by operation type: 2 strings, 5 session events, 6 users, 41 user groups, and
        // 44 the stylesheet file. The method returns after this branch, so the login handling
        // below only ever sees this instance's operations.
        if ((event.getJSONOperation().getUuid() == null) || (!event.getJSONOperation().getUuid().equals(uuid))) {
            if (event.getJSONOperation().getJSONOperationType() == 2) {
                try {
                    response = new String(event.getByteArray(), "UTF-8");
                    new SO_DatabaseInsertTask(response, SO_StringsItem.class, 1).executeContent();
                } catch (Exception e) {
                    // A failed decode or insert is only printed; no event is posted, so
                    // onDatabaseEvent gets nothing for that response.
                    e.printStackTrace();
                }
            } else if (
                    (event.getJSONOperation().getJSONOperationType() == 5)
                            || (event.getJSONOperation().getJSONOperationType() == 6)
                            || (event.getJSONOperation().getJSONOperationType() == 41)
                            || (event.getJSONOperation().getJSONOperationType() == 44)
                    ) {
                try {
                    response = new String(event.getByteArray(), "UTF-8");
                    switch (event.getJSONOperation().getJSONOperationType()) {
                        case 5:
                            new SO_DatabaseInsertTask(response, SessionEventItem.class, 4).executeContent();
                            break;
                        case 6:
                            new SO_DatabaseInsertTask(response, UserItem.class, 2, this).executeContent();
                            break;
                        case 41:
                            new SO_DatabaseInsertTask(response, UserGroupItem.class, 29).executeContent();
                            break;
                        case 44:
                            writeStyleSheet(response);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }

        // Type 7 is the token response. Any parse failure leaves the credentials null, and then
        // neither preferences nor the authentication event change.
        if (event.getJSONOperation().getJSONOperationType() == 7) {
            try {
                response = new String(event.getByteArray(), "UTF-8");
                SO_AuthItem credentials = null;
                try {
                    credentials = BaseApplication.getGson().fromJson(response, SO_AuthItem.class);
                } catch (IllegalStateException ie) {
                    Log.d("IllegalStateException", "gson.fromJson(response, SO_AuthItem.class)");
                    credentials = null;
                } catch (JsonSyntaxException se) {
                    Log.d("JsonSyntaxException", "gson.fromJson(response, SO_AuthItem.class)");
                    credentials = null;
                } catch (Exception e) {
                    Log.d("Exception", "gson.fromJson(response, SO_AuthItem.class)");
                    credentials = null;
                }
                if (credentials != null) {
                    if (credentials.getLoginok() == 1) {
                        // The token and its ttl are stored only on success with an empty or null
                        // message. A success that carries a message stores nothing, but still
                        // posts AuthenticationSuccessful below.
                        if ((credentials.getMessage() == null) || credentials.getMessage().isEmpty()) {
                            ServiceCallback.PreferencesEditor editor = CoreApplication.getPrefs().edit();
                            editor.putString("token", credentials.getToken());
                            editor.putLong("token_ttl", credentials.getTtl());
                            editor.commit();

                            // retry the pending operation with the new token
                            if (pendingSession != null) {
                                // Only the first header named "X-SMINGO-Token" gets the new token.
                                // The pending request is queued again and cleared even when it has
                                // no such header.
                                if ((pendingSession.getJSONOperation() != null && (pendingSession.getJSONOperation().getHeader() != null))) {
                                    for (NameValuePair nameValue : pendingSession.getJSONOperation().getHeader())
                                        if ((nameValue != null) && (nameValue.getName() != null) && nameValue.getName()
                                                .equals("X-SMINGO-Token")) {
                                            nameValue.setValue(credentials.getToken());
                                            break;
                                        }
                                }
                                BaseApplication.getNetworkService().add(new SO_ConnectionTask(pendingSession, true));
                                pendingSession = null;
                            }
                        }
                    } else { // login failed, clear the stored credentials
                        // A failed login removes the username, password and token; other stored
                        // keys such as the authenticated user stay.
                        ServiceCallback.PreferencesEditor editor = CoreApplication.getPrefs().edit();
                        editor.remove("username");
                        editor.remove("password");
                        editor.remove("token");
                        editor.remove("token_ttl");
                        editor.commit();
                    }
                    CoreApplication.getEventBus().post(new AuthenticationEvent(credentials.getLoginok() == 1 ? AuthenticationEvent.AuthenticationResult.AuthenticationSuccessful : AuthenticationEvent.AuthenticationResult.AuthenticationFailed));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Each item is processed in list order. Only the last item gets the names list as its push
        // path. Types 27, 28, 1 and 4, and type 38 with an external open mode, start activities.
        // Other items become fragments, except index 0, which is never added as a fragment. For
        // example, [A type 3, B type 27, C type 5] skips A, starts B, and adds C, which also holds
        // the names.
        if (pendingNavigationEvent != null) {
            for (int i = 0; i < pendingNavigationEvent.getItems().size(); i++)
                if (pendingNavigationEvent.getItems().get(i) != null) {
                    if ((pendingNavigationEvent.getNames() != null) && (i == pendingNavigationEvent.getItems().size() - 1)) {
                        pendingNavigationEvent.getItems().get(i).setPushEntryPathList(pendingNavigationEvent.getNames());
                    }

                    boolean isExternal = ((pendingNavigationEvent.getItems().get(i) instanceof NavigationItemEntry)
                            && (((NavigationItemEntry) pendingNavigationEvent.getItems().get(i)).getOpenExternalMode() > 0));

                    if ((pendingNavigationEvent.getItems().get(i).getType() == 27)
                            || (pendingNavigationEvent.getItems().get(i).getType() == 28)
                            || pendingNavigationEvent.getItems().get(i).getType() == 1
                            || pendingNavigationEvent.getItems().get(i).getType() == 4
                            || ((pendingNavigationEvent.getItems().get(i).getType() == 38) && isExternal)
                    ) {
                        Intent intent = pendingNavigationEvent.getItems().get(i).createIntent(this);
                        if (intent != null)
                            startActivity(intent);
                    } else if (i != 0)
                        addFragment(new FragmentConfig(pendingNavigationEvent.getItems().get(i).createFragment(this), (((NavigationItemEntry) pendingNavigationEvent.getItems().get(i))
                                .getTabletType() == 0)
                                || (((NavigationItemEntry) pendingNavigationEvent.getItems().get(i)).getTabletType() == 3)));
                }
            // Cleared so a later onPostCreate on the same instance does not replay the list.
            pendingNavigationEvent = null;
        }
    }

    /**
     * Event to add a new list, typically received from a push message
     */
    @Subscribe
    public void onPushNavigationEvent(StringListEvent event) {
        // The first id is compared with each app instance id, and path lookup runs only on
        // instances whose id differs from it. The loop keeps going after a match, and later
        // instances are searched with the remaining ids from that match.
        List<String> navigationIds = event.getNames();
        NavigationPath path;
        if (navigationIds != null) {
            for (AppInstance appInstance : BaseApplication.getDaoSession().getAppInstanceDao().loadAll())
                if ((navigationIds != null) && (navigationIds.size() > 0) && (appInstance != null) && !String.valueOf(appInstance.getId()).equals(navigationIds.get(0)))
                    if ((path = FcmUtils.findNavigationPath(navigationIds, appInstance.getItems(), null)) != null) {
                        List<NavigationItem> optList = path.getNavigationItems();
                        navigationIds = path.getRemainingIds();
                        if (optList != null) {
                            // create a new menu using the navigation items

                            List<NavigationItem2> optionMenu = new ArrayList<>();
                            for (NavigationItem option : optList)
                                optionMenu.add(NavigationItemEntry.fromNavigationItem(option));
                            // Posted as sticky so a newly created activity can read it; this class
                            // reads ItemList in onCreate. The remaining ids travel with it as the
                            // names list.
                            CoreApplication.getEventBus().postSticky(new ItemList(optionMenu, navigationIds));

                            // delete nested fragments stacks
                            if (detailStack != null && detailStack.size() > 0) {
                                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                while (detailStack.size() > 0) {
                                    transaction.remove(detailStack.pop());
                                }
                                transaction.commit();
                            }
                            if (masterStack != null && masterStack.size() > 0) {
                                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                while (masterStack.size() > 0) {
                                    transaction.remove(masterStack.pop());
                                }
                                transaction.commit();
                            }

                            // update app instance at recreated activity
                            ServiceCallback.PreferencesEditor editor = CoreApplication.getPrefs().edit();
                            // The matched instance becomes the selected one. apply writes
                            // asynchronously, unlike the commits used elsewhere.
                            editor.putLong("selectedAppInstance", appInstance.getId());
                            editor.apply();

                            if (appInstance.getItems() != null) {
                                // set the navigation items
                                List<NavigationItem> menuOptions = appInstance.getItems();
                                // The instance's list is sorted in place. Only items without a
                                // parent become top-level menu entries.
                                Collections.sort(menuOptions);
                                // menu option entities construction
                                List<NavigationItem2> menuEntries = new ArrayList<>();

                                for (NavigationItem menuOption : menuOptions) {
                                    if (menuOption.getParentnavigationitem() == null) // top level items only
                                        menuEntries.add(NavigationItemEntry.fromNavigationItem(menuOption));
                                }
                                getMenu().setMenuItems(menuEntries);
                            }
                            // compatibility
                            BaseApplication.setPrimaryLoader(getMenu());

                            {
                                // The drawer activity starts with clear-top, new-task and
                                // clear-task flags, which replaces the current task.
                                Intent notifyIntent = new Intent(this, SO_NavigationDrawerActivity.class);
                                notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(notifyIntent);
                            }

                        }
                    }
        }
    }

    @Subscribe
    public void onResetLastButtonEvent(EmptyEvent event) {
        // Clears the chooser's last clicked id.
        ChooserViews.resetLastClickedId();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset before loading, so one resume triggers only one first-call load.
        if (needsRefresh) {
            needsRefresh = false;
            StartupHelper.loadFirstCall(this, logTag, firstCallCallback);
        }
    }

    /**
     * Runs the navigation item query in the background and, when rows exist, opens
     * SO_NavigationVoidActivity with a ScreenView built from them.
     */
    private class NavigationLoadTask extends AsyncTask<Void, Void, ScreenView> {

        private long navigationId;
        private android.content.Context context;

        public NavigationLoadTask(long navigationId, android.content.Context context) {
            this.navigationId = navigationId;
            this.context = context;
        }

        @Override
        protected ScreenView doInBackground(Void... params) {
            if (navigationId > 0) {
                AbstractDao dao = BaseApplication.getDaoSession().getNavigationItemDao();
                if (dao != null) {
                    QueryBuilder queryBuilder = dao.queryBuilder();
                    // The query filters on the Id column equal to navigationId and sorts by
                    // Sortid. A null, empty or missing result returns null, and then nothing is
                    // started.
                    queryBuilder.where(NavigationItemDao.Properties.Id.eq(navigationId));
                    queryBuilder.orderAsc(NavigationItemDao.Properties.Sortid);
                    Query query = queryBuilder.build();

                    List<NavigationItem> childItems = query.list();

                    if ((childItems != null) && !childItems.isEmpty()) {
                        List<NavigationItem2> menuItems = new ArrayList<NavigationItem2>();
                        for (NavigationItem item : childItems)
                            menuItems.add(NavigationItemEntry.fromNavigationItem(item));

                        ScreenView menu = new ScreenView();
                        menu.setMenuItems(menuItems);
                        // The layout resource id is stored as the screen's depth.
                        menu.setDepth(R.layout.activity_sonavigationvoid);

                        return menu;
                    }
                }
            }
            return null;
        }

        public void runOnThreadPool(Void... args) {
            // Uses the thread-pool executor so this task can run in parallel with other AsyncTasks
            // instead of waiting on the default serial executor.
            this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
        }

        @Override
        protected void onPostExecute(ScreenView result) {
            if (result != null) {
                // The screen must be stored as the secondary loader before the activity is
                // started; the started activity is not given it through the intent.
                BaseApplication.setSecondaryLoader(result);
                Intent intent = new Intent(context, SO_NavigationVoidActivity.class);
                Bundle extras = new Bundle();
                extras.putBoolean("ForceDoubleBackPressToExit", false);
                intent.putExtras(extras);
                startActivity(intent);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


    }

    /**
     * Looks up the newest timestamp among prerequisite users and queues the user-list prerequisite
     * request with it.
     */
    private class UserTimestampTask extends AsyncTask<Void, Void, Long> {

        private de.almelor.project.android.core.prequisites.SO_PrequisiteItem prequisite;
        private de.almelor.project.android.network.tape.ConnectionTaskQueue connectionQueue;

        private UserTimestampTask(de.almelor.project.android.core.prequisites.SO_PrequisiteItem prequisite, de.almelor.project.android.network.tape.ConnectionTaskQueue connectionQueue) {

            this.prequisite = prequisite;
            this.connectionQueue = connectionQueue;
        }

        @Override
        protected Long doInBackground(Void... params) {
            long result = 0;
            String SQLUserItemTimestamp = "";
            // Only entity 2 builds the query. For other entities the SQL string stays empty, no
            // query runs, and the result is 0.
            if (prequisite.getEntity() == 2) { // user list
                SQLUserItemTimestamp = "SELECT MAX( "
                        + "USER_ITEM"
                        + "."
                        + UserItemDao.Properties.Timestamp.columnName
                        + ")"
                        + " FROM "
                        + "USER_ITEM"
                        + " WHERE " + "USER_ITEM"
                        + "." + UserItemDao.Properties.Isprequisite.columnName + " = 1";
            }
            if (SQLUserItemTimestamp.length() > 0) {
                Cursor c = BaseApplication.getDaoSession().getDatabase().rawQuery(SQLUserItemTimestamp, null);

                if (c != null) {
                    // The result stays 0 when the cursor has no rows; the cursor is closed in both
                    // cases.
                    if ((c.getCount() > 0) && c.moveToFirst())
                        result = c.getLong(0);
                    c.close();
                }
            }
            return result;
        }

        public void runOnThreadPool(Void... args) {
            this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
        }

        @Override
        protected void onPostExecute(Long result) {
            // The request goes onto the queue given to the constructor, which downloadPrerequisite
            // passes as the app's network service.
            if (prequisite.getEntity() == 2) {
                DefaultHttpResponse response = new DefaultHttpResponse();
                response.setJSONOperation(ServiceRequest.createForPrerequisite(prequisite, result));
                connectionQueue.add(new SO_ConnectionTask(response, true));
            }

        }

    }

    /**
     * Finds the newest string resource timestamp and, when online, queues a string request for the
     * locale with that timestamp.
     */
    private class StringResourceTimestampTask extends AsyncTask<Void, Void, Long> {

        private String localeCode;
        private android.content.Context context;
        private de.almelor.project.android.network.tape.ConnectionTaskQueue connectionQueue;

        private StringResourceTimestampTask(String localeCode, android.content.Context context,
                                            de.almelor.project.android.network.tape.ConnectionTaskQueue connectionQueue) {
            this.localeCode = localeCode;
            this.context = context;
            this.connectionQueue = connectionQueue;
        }

        @Override
        protected Long doInBackground(Void... params) {
            // The maximum covers all string resource rows, whatever their locale.
            String SQLStringResourceTimestamp = "SELECT MAX( "
                    + "STRING_RESOURCE_ITEM"
                    + "."
                    + StringResourceItemDao.Properties.Timestamp.columnName
                    + ")"
                    + " FROM " + "STRING_RESOURCE_ITEM";
            Cursor c = BaseApplication.getDaoSession().getDatabase().rawQuery(SQLStringResourceTimestamp, null);
            long result = 0;
            if (c != null) {
                if ((c.getCount() > 0) && c.moveToFirst())
                    result = c.getLong(0);
                c.close();
            }
            return result;
        }

        public void runOnThreadPool(Void... args) {
            this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
        }

        @Override
        protected void onPostExecute(Long result) {
            // When offline nothing is queued and the mandatory-login flag stays unchanged, so a
            // later fetchStringResources can try again.
            if (NetworkUtils.isOnline(context)) {
                DefaultHttpResponse response = new DefaultHttpResponse();
                response.setJSONOperation(ServiceRequest.postOp2Timestamped(localeCode, result));

                connectionQueue.add(new SO_ConnectionTask(response, true));
                // Setting mandatory login makes fetchStringResources skip further requests until
                // onCancelConnectionQueueTaskEvent resets the flag.
                BaseApplication.setMandatoryLogin(true);
            }
        }

    }

    public SO_AuthUserItem getAuthenticatedUser() {
        // The cache is filled from the preferences when empty. When the preferences no longer hold
        // a user, the cache is cleared and null is returned. Otherwise the cached object is kept
        // even if the stored user has changed.
        if (authenticatedUser == null) // was not available
            authenticatedUser = (SO_AuthUserItem) CoreApplication.getPrefs().getObject("currentAuthenticatedUser", SO_AuthUserItem.class);
        else if (CoreApplication.getPrefs().getObject("currentAuthenticatedUser", SO_AuthUserItem.class) == null)
            authenticatedUser = null;

        return authenticatedUser;
    }

    protected void downloadPrerequisite(de.almelor.project.android.core.prequisites.SO_PrequisiteItem prequisite) {
        // Prerequisites without a URL are ignored. Entity 2 first needs the user timestamp, entity
        // 4 is the stylesheet, and all others are requested with timestamp 0.
        if ((prequisite.getUrl() != null) && !prequisite.getUrl().isEmpty())
            if (prequisite.getEntity() == 2) // user list
                new UserTimestampTask(prequisite, BaseApplication.getNetworkService()).runOnThreadPool();
            else if (prequisite.getEntity() == 4) {
                File styleSheet = new File(getFilesDir(), "smingo_style.css");

                // The stylesheet is fetched when the file is missing or its modification time in
                // whole seconds is not newer than the prerequisite timestamp. For example, 5,000
                // ms gives 5 s: a timestamp of 5 downloads again, and a timestamp of 4 skips the
                // download.
                if (!styleSheet.exists() || ((styleSheet.exists()) && ((styleSheet.lastModified() / 1000) <= prequisite.getTimestamp()))) {
                    DefaultHttpResponse response = new DefaultHttpResponse();
                    response.setJSONOperation(ServiceRequest.createForPrerequisite(prequisite, 0));
                    BaseApplication.getNetworkService().add(new SO_ConnectionTask(response, true));
                }
            } else {
                DefaultHttpResponse response = new DefaultHttpResponse();
                response.setJSONOperation(ServiceRequest.createForPrerequisite(prequisite, 0));
                BaseApplication.getNetworkService().add(new SO_ConnectionTask(response, true));
            }

    }

    protected void fetchStringResources() {
        // Needs mandatory login to be false and a current language that is not empty.
        if (!BaseApplication.isMandatoryLogin() && (BaseApplication.getCurrentLanguage() != null) && !BaseApplication.getCurrentLanguage().isEmpty())
            new StringResourceTimestampTask(BaseApplication.getCurrentLanguage(), this, BaseApplication.getNetworkService()).runOnThreadPool();
    }


    protected void writeStyleSheet(String styleSheet) {
        // Writes the same file whose age downloadPrerequisite checks.
        FileHelper.writeStringToFile(styleSheet, new File(getFilesDir(), "smingo_style.css"));
    }

    /**
     * Checks the first call result and shows the update dialog if needed.
     */
    Callback<FirstCall> firstCallCallback = new Callback<FirstCall>() {
        // A null first call shows the offline toast. Force close, force update, an available
        // update, or a non-empty message shows the update dialog; otherwise checkFirstCall runs.
        // Both paths pass refreshCallback.
        @Override
        public void onResult(FirstCall item) {
            if (item != null) {
                if ((item.getForceclose() == 1) || (item.getForceupdate() == 1) || (item.getUpdateavailable() == 1) ||
                        ((item.getMessage() != null) && (!item.getMessage().isEmpty()))) {
                    StartupHelper.showUpdateDialog(SO_NavigationDashboardActivity.this, logTag, item, null, refreshCallback);
                } else {
                    StartupHelper.checkFirstCall(SO_NavigationDashboardActivity.this, logTag, item, null, refreshCallback);
                }
            } else {
                Toast.makeText(SO_NavigationDashboardActivity.this, StringResolver.resolve("STR_Offline", SO_NavigationDashboardActivity.this), Toast.LENGTH_LONG).show();
            }
        }
    };

    Callback<StartupHelper.StartResult> refreshCallback = new Callback<StartupHelper.StartResult>() {
        @Override
        public void onResult(StartupHelper.StartResult item) {
            // A RefreshEvent is posted whatever start result arrives.
            CoreApplication.getEventBus().post(new RefreshEvent());
        }
    };

    Callback<Integer> passwordExpiryCallback = new Callback<Integer>() {
        @Override
        public void onResult(Integer item) {
            // Results 1 and 2 open the password change screen, and result 4 logs out; other values
            // do nothing. With no stored user, or with negative expiration days, the change screen
            // forces double back-press to exit and this activity finishes.
            if ((item == 2) || (item == 1)) {
                Intent intent = new Intent(SO_NavigationDashboardActivity.this, SO_AuthenticationActivity.class);
                Bundle extras = new Bundle();
                extras.putSerializable("AuthenticationActivitySelectedAction", SO_AuthenticationActivity.AuthActivityAction.AUTH_ACTIVITY_CHANGE_PASSWORD);
                extras.putBoolean("ForceDoubleBackPressToExit",
                        (getAuthenticatedUser() == null) || ((getAuthenticatedUser().getPasswordexpirationdays() != null) && (getAuthenticatedUser().getPasswordexpirationdays() < 0)));
                intent.putExtras(extras);
                startActivity(intent);
                if ((getAuthenticatedUser() == null) || ((getAuthenticatedUser().getPasswordexpirationdays() != null) && (getAuthenticatedUser().getPasswordexpirationdays() < 0)))
                    finish();
            } else if (item == 4) {
                logout();
            }
        }
    };
}
