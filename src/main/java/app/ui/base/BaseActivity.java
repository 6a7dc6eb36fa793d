/*
 * Common base activity that keeps its own stacks of added fragments, a master stack for every
 * device and a detail stack on tablets. It adds fragments to the layout's content and detail
 * containers, and routes back presses, permission results, activity results and network changes to
 * the top fragments. Lifecycle callbacks are forwarded to BaseApplication, which also schedules
 * the network job and receives the event bus posts. The activity is registered on the event bus
 * only between onResume and onPause, so FragmentConfig, logout and network events reach it only
 * while it is resumed. An inactivity timer, restarted on each touch release, calls logout when the
 * application's priority value is positive.
 */
package app.ui.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.transition.TransitionInflater;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.almelor.project.android.helper.ServiceHelper;
import de.almelor.project.android.helper.IntentHelper;
import de.almelor.project.android.helper.PermissionHelper;

import app.base.BaseApplication;
import app.base.cache.CacheCleaner;
import app.base.event.BooleanEvent;
import app.base.event.ConfigurationHolder;
import app.base.event.EmptyEvent;
import app.base.event.FragmentConfig;
import app.base.event.NetworkChangeEvent;
import app.base.event.NoopEvent;
import app.base.event.TimedSample;
import app.base.navigation.NavigationItem2;
import de.almelor.project.android.helper.NetworkUtils;
import app.ui.provider.ActionProvider;
import app.res.colors.LayoutRes;
import app.res.colors.StringResources;
import app.res.colors.TransitionResources;
import app.res.colors.ViewIds;

import java.util.Stack;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {

    public final static String TAG = BaseActivity.class.getSimpleName();

    protected final static int MAIN_CONTENT_FADE_IN_DURATION = 250;
    protected final static int MAIN_CONTENT_FADE_OUT_DURATION = 150;
    /**
     * A non-positive value passed to setContentView selects the shared default layout, so this
     * constant means use the default.
     */
    protected final static int DEFAULT_ACTIVITY_LAYOUT = -1;

    /**
     * Intent extra keys read in onCreate; they are honoured only when the launching intent carries
     * extras.
     */
    public static final String FORCE_DOUBLE_BACK_PRESS_TO_EXIT = "ForceDoubleBackPressToExit";
    public static final String FORCE_HOME_AS_UP_INDICATOR = "ForceHomeAsUpIndicator";

    protected ViewGroup contentView;
    protected View dividerView;
    /**
     * Tops of these stacks are the visible fragments; covered fragments stay attached under them,
     * because new ones are added rather than replaced. detailStack stays null on phones, so every
     * use of it must null-check.
     */
    protected Stack<Fragment> masterStack, detailStack;
    protected ViewGroup detailView;

    protected BaseApplication application;

    /**
     * Single pending auto-logout timer; each restart cancels the previous one before creating a
     * new one.
     */
    protected CountDownTimer countDownTimer = null;

    /**
     * Time of the last exit-warning toast in milliseconds; zero lets the first press always show
     * the warning.
     */
    protected long lastBackPressTimestamp = 0;
    protected boolean forceDoubleBackPressToExit = false;
    protected boolean forceHomeAsUpIndicator = false;
    protected boolean isDetailOnlyShowing = false;
    protected boolean detail = false;
    /**
     * needsRefresh becomes true when the activity pauses without having started another activity.
     * onResume then logs out if auto-logout is on; activityStarted marks pauses caused by our own
     * launches.
     */
    protected boolean needsRefresh = false;
    protected boolean activityStarted = false;
    protected boolean isPasswordCheckPassed = false;

    /**
     * Set by onActivityResult so the following onRestart skips scheduling the network job for a
     * return from a result launch.
     */
    private boolean onResultWasCalled = false;

    /**
     * Random identifier, regenerated on every onCreate, so a recreated activity gets a new value.
     */
    protected String uuid;

    /**
     * Fragment that launched the pending external action; results and new intents go to it, and it
     * is cleared after one delivery if it is a BaseFragment.
     */
    protected Fragment currentActionFragment;


    protected boolean isOnBackPressDisabled = false;
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Subscribers learn of the new configuration through the bus; this only runs when the
        // activity handles the change itself instead of being recreated.
        BaseApplication.getEventBus().post(new ConfigurationHolder(newConfig));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to the launching fragment once, then the reference is dropped so a later
        // result cannot reach it again.
        if (currentActionFragment != null) {
            if (currentActionFragment instanceof BaseFragment) {
                ((BaseFragment) currentActionFragment).onActivityResultHandled(requestCode, resultCode, data);
                currentActionFragment = null;
            }
        }
        // Clearing the flag lets the next lifecycle pass schedule the network job again, since
        // those checks require it to be off.
        IntentHelper.setEnabled(false);
        onResultWasCalled = true;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Marks this pause as caused by our own launch, so onPause does not set needsRefresh and
        // trigger logout on return.
        activityStarted = true;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Only real result requests (code not -1) raise the IntentHelper flag that suppresses
        // network job scheduling until onActivityResult clears it.
        if (requestCode != -1) {
            IntentHelper.setEnabled(true);
        }
        if (currentActionFragment != null) {
            if (currentActionFragment instanceof BaseFragment) {
                ((BaseFragment) currentActionFragment).startIntent(intent, requestCode);
            }
        }
        activityStarted = true;
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (currentActionFragment != null) {
            if (currentActionFragment instanceof BaseFragment) {
                ((BaseFragment) currentActionFragment).onNewIntent(intent);
                currentActionFragment = null;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Showing the permission dialog pauses the activity; clearing the flag here stops that
        // pause from causing a logout in onResume.
        needsRefresh = false;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper holds the pageId of the fragment that asked. The detail top is checked first,
        // then the master top; only a detail-top match clears the stored path.
        if (PermissionHelper.getPath() != null) {
            if (detailStack != null && detailStack.size() > 0 && detailStack.lastElement() instanceof BaseFragment && ((BaseFragment) detailStack.lastElement()).pageId.equals(PermissionHelper.getPath())) {
                ((BaseFragment) detailStack.lastElement()).onPermissionsResult(requestCode, permissions, grantResults);
                PermissionHelper.setPath(null);
            } else if (masterStack != null && masterStack.size() > 0 && masterStack.lastElement() instanceof BaseFragment && ((BaseFragment) masterStack.lastElement()).pageId.equals(PermissionHelper.getPath())) {
                ((BaseFragment) masterStack.lastElement()).onPermissionsResult(requestCode, permissions, grantResults);
            }
        } else {
            Log.i("ASO_BaseActivity", "onRequestPermissionResult UUID was NULL");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev != null) {
            int action = ev.getAction();
            // getAction is compared unmasked, so only the last finger lifting matches, not
            // ACTION_POINTER_UP; each completed touch restarts the inactivity countdown.
            if (action == MotionEvent.ACTION_UP) {
                setAutoLogoutCountDownTimer();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // application stays null if the app object is not a BaseApplication; every later use of it
        // checks for null.
        if (getApplication() instanceof BaseApplication) {
            application = (BaseApplication) getApplication();
        }
        if (application != null) {
            // The job is scheduled only when connected, a job service class is set, that service
            // is not already running and no result launch is pending.
            if (BaseApplication.isConnected() && BaseApplication.getJobServiceClass() != null && !ServiceHelper.isServiceRunning(this, BaseApplication.getJobServiceClass()) && !IntentHelper.isEnabled()) {
                application.scheduleNetworkJob();
            }
        }
        BaseApplication.getEventBus().post(new BooleanEvent(true));
        needsRefresh = false;
        activityStarted = false;
        uuid = UUID.randomUUID().toString();
        if (getIntent() != null && getIntent().getExtras() != null) {
                Bundle arguments = getIntent().getExtras();
                // When extras exist but lack the key, double back press defaults to true; with no
                // extras at all the field keeps false. Example: an intent carrying only an
                // unrelated extra enables the exit warning.
                forceDoubleBackPressToExit = arguments.getBoolean(FORCE_DOUBLE_BACK_PRESS_TO_EXIT, true);
                forceHomeAsUpIndicator = arguments.getBoolean(FORCE_HOME_AS_UP_INDICATOR, false);
        }
        // Fresh stacks on every create, so fragments restored by the framework after recreation
        // are not tracked here.
        masterStack = new Stack<>();
        if (BaseApplication.isTablet()) {
            detailStack = new Stack<>();
        }
        // Sets the flag before measuring, so in this process the screen measurement runs only for
        // the first activity created while the flag is false.
        if (!BaseApplication.isOfflineMode()) {
            BaseApplication.setOfflineMode(true);
            setScreenSizeAndDensity();
        }
        // Starts the inactivity countdown at once, before any touch has happened.
        if (isAutoLogoutEnabled()) {
            setAutoLogoutCountDownTimer();
        }
    }

    protected boolean isAutoLogoutEnabled() {
        // The same priority value is the timer length in milliseconds in
        // setAutoLogoutCountDownTimer; zero or negative disables auto logout.
        return BaseApplication.getPriority() > 0;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (application != null) {
            // Each lifecycle callback here forwards to one BaseApplication method; the pairing is
            // fixed by this code, e.g. onStart calls onSessionEnd.
            application.onSessionEnd();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (application != null) {
            application.onBootComplete();
        }
        // The shared stop work sits in an overridable method so subclasses can change it while
        // onStop still calls super.
        onActivityStop();
    }

    protected void setScreenSizeAndDensity() {
        // get screen height and width in pixel
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        // The longer side always goes to cache depth and the shorter to cache size. Example:
        // 1080x1920 in portrait and 1920x1080 in landscape both give depth 1920 and size 1080.
        if (height > width) { // portrait mode
            BaseApplication.setCacheDepth(height);
            BaseApplication.setCacheSize(metrics.widthPixels);
        } else { // landscape mode
            BaseApplication.setCacheDepth(width);
            BaseApplication.setCacheSize(metrics.heightPixels);
        }
        // density is the display scale factor, e.g. 2.0 on a 320 dpi screen.
        BaseApplication.setScale(metrics.density);
    }

    @Override
    protected void onRestart() {
        if (application != null) {
            // Unlike onCreate, this also skips scheduling when the restart follows an activity
            // result, tracked by onResultWasCalled.
            if (BaseApplication.isConnected() && BaseApplication.getJobServiceClass() != null && !ServiceHelper.isServiceRunning(this, BaseApplication.getJobServiceClass()) && !IntentHelper.isEnabled() && !onResultWasCalled) {
                application.scheduleNetworkJob();
            }
            BaseApplication.getEventBus().post(new BooleanEvent(true));
            application.onShutdown();
        }
        // Reset on every restart so only the restart directly after a result is affected.
        onResultWasCalled = false;
        super.onRestart();
    }

    protected void onActivityStop() {
        if (application != null) {
            // Adds one more condition to the onCreate checks: the job is scheduled on stop only
            // when NetworkUtils reports no activity.
            if (BaseApplication.isConnected() && BaseApplication.getJobServiceClass() != null && !ServiceHelper.isServiceRunning(this, BaseApplication.getJobServiceClass()) && !IntentHelper.isEnabled() && !NetworkUtils.isActive()) {
                application.scheduleNetworkJob();
            }
        }
        // Posts false to pair with the true posted from onCreate and onRestart.
        BaseApplication.getEventBus().post(new BooleanEvent(false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (application != null) {
            application.onSessionStart();
        }
        // Guarded because EventBus throws if the same subscriber is registered twice.
        if (!BaseApplication.getEventBus().isRegistered(this)) {
            BaseApplication.getEventBus().register(this);
        }
        // Logs out after the app was left without one of our own launches and then resumed, but
        // only with auto logout enabled.
        if (needsRefresh && isAutoLogoutEnabled()) {
            logout();
        }
        needsRefresh = false;
    }

    protected void onPause() {
        // Unregistering first means bus events posted while paused, such as FragmentConfig
        // requests, are not delivered to this activity.
        BaseApplication.getEventBus().unregister(this);
        super.onPause();
        if (application != null) {
            application.onStartup();
        }
        // A pause not caused by our own startActivity marks the session for the logout check in
        // onResume; the flag is then reset for the next cycle.
        if (!activityStarted) {
            needsRefresh = true;
        }
        activityStarted = false;
    }

    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending timer from calling logout on a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        CacheCleaner.clean();
    }


    @SuppressLint("ResourceType")
    @Override
    public void setContentView(int layoutResID) {
        // Non-positive ids, such as DEFAULT_ACTIVITY_LAYOUT, load the default layout instead.
        if (layoutResID > 0) {
            super.setContentView(layoutResID);
        } else {
            super.setContentView(LayoutRes.activity_default);
        }
        // Each container field is set only if the layout has that view; otherwise it keeps its
        // earlier value. Transactions below add to these ids directly, so the layout must provide
        // them.
        if (findViewById(ViewIds.content_view) != null) {
            contentView = (ViewGroup) findViewById(ViewIds.content_view);
        }
        if (findViewById(ViewIds.content_divider) != null) {
            dividerView = findViewById(ViewIds.content_divider);
        }
        if (findViewById(ViewIds.content_detail) != null) {
            detailView = (ViewGroup) findViewById(ViewIds.content_detail);
        }
    }

    protected void addFragment(FragmentConfig config) {
        // Uses the config's blocking flag as the protected flag passed on to the protection hook
        // and the fragment.
        addFragment(config, config.isBlocking());
    }

    protected void addFragment(FragmentConfig config, boolean isCallbackNavigationItemProtected) {
        if (config.getFragment() == null) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();

        NavigationItem2 callback = config.getCallback();
        Fragment fragment = config.getFragment();
        Fragment previousFragment = null;
        boolean isDoubleFragmentConfig = false;


        // The fragment compared with is the detail top for a tablet detail request with a
        // non-empty detail stack, otherwise the master top, or null when both are empty.
        if (BaseApplication.isTablet() && config.isRetainInstance() && detailStack != null && !detailStack.isEmpty()) {
            previousFragment = detailStack.lastElement();
        } else if (masterStack != null && !masterStack.isEmpty()) {
            previousFragment = masterStack.lastElement();
        }


        // get previous fragment and check if added fragment in same navigation menu item
        if (previousFragment != null && previousFragment instanceof ActionProvider) {
            ActionProvider previousActionProvider = (ActionProvider) previousFragment;
            // Reference equality: only the same action object counts. A match means the same
            // navigation item is being opened again, so the top fragment is replaced in place
            // rather than stacked.
            if (previousActionProvider.getAction() != null && previousActionProvider.getAction() == callback) {
                isDoubleFragmentConfig = true;
            }
        }

        // The protection fragment is only swapped in while the password check has not passed yet
        // and the item is not being re-added in place. If the hook returns null, the requested
        // fragment is kept.
        if (callback != null && !isDoubleFragmentConfig && callback.getProtectionLevel() > 0 && !isPasswordCheckPassed) {
            Fragment protectionFragment = getNavigationItemProtectionFragment(callback, isCallbackNavigationItemProtected);
            if (protectionFragment != null) {
                fragment = protectionFragment;
            }
        }

        if (fragment != null) {
            if (previousFragment != null) {
                Long selectedNavItemId = 0L;
                Long previousselectedNavItemId = 0L;
                if (fragment.getArguments() != null) {
                    selectedNavItemId = fragment.getArguments().getLong("SO_CoreBaseFragment_SelectedNavigationItemId", 0);
                }
                if (previousFragment.getArguments() != null) {
                    previousselectedNavItemId = previousFragment.getArguments().getLong("SO_CoreBaseFragment_SelectedNavigationItemId", 0);
                }
                // check if selected navigationItem ID is longger than 0 and previous and set fragment the same
                if (previousselectedNavItemId > 0 && selectedNavItemId > 0 && previousselectedNavItemId.equals(selectedNavItemId) && fragment.getArguments().getBoolean("SO_BaseFragment_IsNavigationItem")) {
                    return;
                }
            }
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (BaseApplication.isTablet()) {
                // Clickable configs on tablets show the fragment as a dialog tagged with the next
                // master depth, e.g. "3" when two are stacked; it goes on no stack, and the empty
                // transaction is still committed below.
                if (config.isClickable()) {
                    if (fragment instanceof BaseFragment) {
                        ((BaseFragment) fragment).show(fragmentManager, Integer.toString(masterStack.size() + 1));
                    }
                } else if (config.isRetainInstance()) {
                    // Retained-instance configs go to the detail pane; the fragment is told it is
                    // a detail fragment and whether its item is protected.
                    boolean isBaseFragment = fragment instanceof BaseFragment;
                    if (isBaseFragment) {
                        BaseFragment baseFragment = (BaseFragment) fragment;
                        baseFragment.setDetail(true);
                        baseFragment.setNavigationItemProtected(isCallbackNavigationItemProtected);
                    }

                    // The replaced top is paused directly and removed, so the new fragment takes
                    // its place in the stack.
                    if (isDoubleFragmentConfig && !detailStack.isEmpty()) {
                        detailStack.lastElement().onPause();
                        ft.remove(detailStack.pop());
                    }
                    ft.add(ViewIds.content_detail, fragment);

                    if (!detailStack.isEmpty()) {
                        // Back-stack configs keep the covered fragment and pause it. Otherwise the
                        // whole detail stack is removed, so the new fragment becomes its only
                        // entry and shows no navigation icon when the minimum back-press size is
                        // positive.
                        if (config.isAddToBackStack()) {
                            detailStack.lastElement().onPause();
                        } else {
                            while (!detailStack.isEmpty()) {
                                ft.remove(detailStack.pop());
                            }
                            if (isBaseFragment && getMinimumDetailStackSizeForBackPress() > 0) {
                                ((BaseFragment) fragment).setShowNavigationIcon(false);
                            }
                        }
                    } else {
                        if (isBaseFragment && getMinimumDetailStackSizeForBackPress() > 0) {
                            BaseFragment baseFragment = (BaseFragment) fragment;
                            baseFragment.setShowNavigationIcon(false);
                            // The replacing flag is set only for an unprotected in-place
                            // replacement that leaves the detail stack empty.
                            if (isDoubleFragmentConfig && !isCallbackNavigationItemProtected) {
                                baseFragment.setReplacingSameItem(true);
                            }
                        }
                    }
                    detailStack.push(fragment);
                } else {
                    // Master pane path: same in-place replacement. Example: master holds only A
                    // whose action is the callback; A is removed, B becomes the root with no
                    // navigation icon and the replacing flag set.
                    if (isDoubleFragmentConfig) {
                        masterStack.lastElement().onPause();
                        ft.remove(masterStack.pop());
                    }
                    ft.add(ViewIds.content_view, fragment);
                    // The covered fragment stays attached and gets only a direct onPause call;
                    // onBackPressed later calls onResumeData on it when it is on top again.
                    if (masterStack.size() > 0) {
                        masterStack.lastElement().onPause();
                    } else {
                        if (fragment instanceof BaseFragment) {
                            BaseFragment baseFragment = (BaseFragment) fragment;
                            baseFragment.setShowNavigationIcon(false);
                            if (isDoubleFragmentConfig) {
                                baseFragment.setReplacingSameItem(true);
                            }
                        }
                    }
                    masterStack.push(fragment);
                }
            } else {
                // On phones, fullscreen configs are shown as a dialog and never pushed; every
                // other config follows the master path used on tablets.
                if (config.isFullscreen()) {
                    if (fragment instanceof BaseFragment) {
                        ((BaseFragment) fragment).show(fragmentManager, Integer.toString(masterStack.size() + 1));
                    }
                } else {
                    if (isDoubleFragmentConfig) {
                        masterStack.lastElement().onPause();
                        ft.remove(masterStack.pop());
                    }
                    ft.add(ViewIds.content_view, fragment);
                    if (masterStack.size() > 0) {
                        masterStack.lastElement().onPause();
                    } else {
                        if (fragment instanceof BaseFragment) {
                            BaseFragment baseFragment = (BaseFragment) fragment;
                            baseFragment.setShowNavigationIcon(false);
                            if (isDoubleFragmentConfig) {
                                baseFragment.setReplacingSameItem(true);
                            }
                        }
                    }
                    masterStack.push(fragment);
                }
            }
            // Shared element transitions need API 21. A non-zero flags value is inflated as a
            // transition resource for both transitions; zero falls back to the expand and explode
            // transitions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && config.getView() != null && config.getTitle() != null) {
                ft.addSharedElement(config.getView(), config.getTitle());
                if (config.getFlags() != 0) {
                    fragment.setSharedElementEnterTransition(TransitionInflater.from(this).inflateTransition(config.getFlags()));
                    fragment.setEnterTransition(TransitionInflater.from(this).inflateTransition(config.getFlags()));
                } else {
                    fragment.setSharedElementEnterTransition(TransitionInflater.from(this).inflateTransition(TransitionResources.transition_expand));
                    fragment.setEnterTransition(TransitionInflater.from(this).inflateTransition(android.R.transition.explode));
                }
            }
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commit();
            // Dismissible configs run the transaction at once, so the fragment is attached before
            // this method returns.
            if (config.isDismissible()) {
                fragmentManager.executePendingTransactions();
            }

        }
    }

    public void changeNavigationItem(boolean mainItem) {

    }

    protected Fragment getNavigationItemProtectionFragment(NavigationItem2 callback, boolean interactive) {
        // The default returns null, so protection never swaps in a fragment unless a subclass
        // overrides this hook.
        return null;
    }

    /**
     * Same as addFragment without the protection swap and without the same-item in-place
     * replacement: the top is never removed, and the replacing flag is never set.
     */
    protected void addFragmentWithoutProtection(FragmentConfig config, boolean interactive) {
        if (config.getFragment() == null) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();

        config.getCallback();
        Fragment fragment = config.getFragment();
        Fragment previousFragment = null;

        // Chooses the fragment to compare with in the same way as addFragment: the detail top for
        // a tablet detail request, otherwise the master top.
        if (BaseApplication.isTablet() && config.isRetainInstance() && detailStack != null && !detailStack.isEmpty()) {

            previousFragment = detailStack.lastElement();

        } else {

            if (masterStack != null && !masterStack.isEmpty()) {

                previousFragment = masterStack.lastElement();
            }
        }

        if (fragment != null) {
            if (previousFragment != null) {
                Long selectedNavItemId = 0L;
                Long previousselectedNavItemId = 0L;

                if (fragment.getArguments() != null) {
                    selectedNavItemId = fragment.getArguments().getLong("SO_CoreBaseFragment_SelectedNavigationItemId", 0);
                }

                if (previousFragment.getArguments() != null) {
                    previousselectedNavItemId = previousFragment.getArguments().getLong("SO_CoreBaseFragment_SelectedNavigationItemId", 0);
                }
                // check if selected navigationItem ID is longger than 0 and previous and set fragment the same
                if (previousselectedNavItemId > 0 && selectedNavItemId > 0 && previousselectedNavItemId.equals(selectedNavItemId) && fragment.getArguments().getBoolean("SO_BaseFragment_IsNavigationItem")) {
                    return;
                }
            }

            FragmentTransaction ft = fragmentManager.beginTransaction();

            if (BaseApplication.isTablet()) {

                if (config.isClickable()) {

                    if (fragment instanceof BaseFragment) {
                        ((BaseFragment) fragment).show(fragmentManager, Integer.toString(masterStack.size() + 1));
                    }

                } else {
                    if (config.isRetainInstance()) {

                        boolean isBaseFragment = fragment instanceof BaseFragment;

                        if (isBaseFragment) {
                            BaseFragment baseFragment = (BaseFragment) fragment;
                            baseFragment.setDetail(true);
                            baseFragment.setNavigationItemProtected(interactive);
                        }

                        ft.add(ViewIds.content_detail, fragment);
                        // With a non-empty detail stack, back-stack configs pause the covered
                        // fragment; others clear the stack so the new fragment is the only detail
                        // entry.
                        if (!detailStack.isEmpty()) {
                            if (config.isAddToBackStack()) {
                                detailStack.lastElement().onPause();
                            } else {
                                while (!detailStack.isEmpty()) {
                                    ft.remove(detailStack.pop());
                                }
                                if (isBaseFragment && getMinimumDetailStackSizeForBackPress() > 0) {
                                    ((BaseFragment) fragment).setShowNavigationIcon(false);
                                }
                            }
                        } else {
                            if (isBaseFragment && getMinimumDetailStackSizeForBackPress() > 0) {
                                ((BaseFragment) fragment).setShowNavigationIcon(false);
                            }
                        }
                        detailStack.push(fragment);
                    } else {
                        // Master pane: the first fragment becomes the root without a navigation
                        // icon; later ones cover the paused top.
                        ft.add(ViewIds.content_view, fragment);
                        if (masterStack.size() > 0) {
                            masterStack.lastElement().onPause();
                        } else {
                            if (fragment instanceof BaseFragment) {
                                ((BaseFragment) fragment).setShowNavigationIcon(false);
                            }
                        }
                        masterStack.push(fragment);
                    }
                }
            } else {

                // Phone fullscreen configs are shown as a dialog tagged with the next master depth
                // and are not pushed.
                if (config.isFullscreen()) {

                    if (fragment instanceof BaseFragment) {
                        ((BaseFragment) fragment).show(fragmentManager, Integer.toString(masterStack.size() + 1));
                    }

                } else {

                    ft.add(ViewIds.content_view, fragment);
                    if (masterStack.size() > 0) {
                        masterStack.lastElement().onPause();
                    } else {
                        if (fragment instanceof BaseFragment) {
                            ((BaseFragment) fragment).setShowNavigationIcon(false);
                        }
                    }
                    masterStack.push(fragment);
                }
            }

            // Shared element transitions need API 21
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && config.getView() != null && config.getTitle() != null) {

                ft.addSharedElement(config.getView(), config.getTitle());

                if (config.getFlags() != 0) {

                    fragment.setSharedElementEnterTransition(TransitionInflater.from(this).inflateTransition(config.getFlags()));
                    fragment.setEnterTransition(TransitionInflater.from(this).inflateTransition(config.getFlags()));

                } else {

                    fragment.setSharedElementEnterTransition(TransitionInflater.from(this).inflateTransition(TransitionResources.transition_expand));
                    fragment.setEnterTransition(TransitionInflater.from(this).inflateTransition(android.R.transition.explode));
                }
            }

            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commit();

            // Dismissible configs run pending transactions at once, so the add completes before
            // return.
            if (config.isDismissible()) {
                fragmentManager.executePendingTransactions();
            }
        }
    }

    /**
     * Lets any code post a FragmentConfig on the bus to add a fragment; delivered on the main
     * thread, and only while this activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFragmentEvent(FragmentConfig config) {
        addFragment(config);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityEvent(TimedSample timeSample) {

        // Forwards to an overridable hook whose default does nothing.
        onActivityEventReceived(timeSample);
    }

    //Override this method to handle the received event
    protected void onActivityEventReceived(TimedSample timeSample) {

    }

    public void setPasswordCheckPassed(boolean isPasswordCheckPassed) {
        this.isPasswordCheckPassed = isPasswordCheckPassed;
    }

    public boolean isPasswordCheckPassed() {
        return isPasswordCheckPassed;
    }

    public boolean isDetailStackEmpty() {
        // True on phones, where detailStack is null; the size check adds nothing beyond isEmpty.
        return detailStack == null || detailStack.isEmpty() || detailStack.size() < 1;
    }

    public BaseApplication getBaseApplication() {
        return application;
    }


    public void onBackPressed() {
        onBackPressed(false);
    }

    /**
     * isDialogBackPress skips popping the detail pane, so the press goes to the master stack or
     * the exit logic.
     */
    protected void onBackPressed(boolean isDialogBackPress) {
        BaseApplication.getEventBus().post(new EmptyEvent());

        BaseApplication.setDebugMode(false);

        boolean superBackPress = false;

        boolean fragmentDelegeted = false;

        // The detail top gets the first chance to consume the press, then the master top; either
        // returning true stops all further handling.
        if (detailStack != null && !detailStack.isEmpty() && detailStack.lastElement() instanceof BaseFragment) {

            fragmentDelegeted = ((BaseFragment)detailStack.lastElement()).handleBackPressed();
        }
        if (!fragmentDelegeted && masterStack != null && !masterStack.isEmpty()) {

                if (masterStack.lastElement() instanceof BaseFragment) {

                    fragmentDelegeted = ((BaseFragment)masterStack.lastElement()).handleBackPressed();
                }
        }


        if (!fragmentDelegeted) {

            FragmentManager fragmentManager = getSupportFragmentManager();


            // With the default minimum of 1, the last detail fragment is never popped here.
            // Example: a detail stack of 3 drops to 2, and the new top gets onResumeData.
            if (!isDialogBackPress && detailStack != null && detailStack.size() > getMinimumDetailStackSizeForBackPress()) {

                FragmentTransaction ft = fragmentManager.beginTransaction();

                Fragment viewedFragment = detailStack.lastElement();
                viewedFragment.onPause();
                ft.remove(detailStack.pop());

                if (!detailStack.isEmpty()) {

                    viewedFragment = detailStack.lastElement();

                    if (viewedFragment instanceof BaseFragment) {
                        ((BaseFragment) viewedFragment).onResumeData();
                    }
                }
                ft.commit();
                // Only reachable when a subclass lowers the minimum to 0; the master top is then
                // told the detail pane is empty.
                if (detailStack.isEmpty() && !masterStack.isEmpty()) {

                    viewedFragment = masterStack.lastElement();
                    if (viewedFragment instanceof BaseFragment) {
                        ((BaseFragment) viewedFragment).onDetailStackCleared();
                    }
                }
            } else if (masterStack.size() > 1) {

                FragmentTransaction ft = fragmentManager.beginTransaction();
                Fragment viewedFragment = masterStack.lastElement();
                viewedFragment.onPause();
                ft.remove(masterStack.pop());
                viewedFragment = masterStack.lastElement();
                if (viewedFragment instanceof BaseFragment) {
                    ((BaseFragment) viewedFragment).onResumeData();
                }
                ft.commit();

            } else {
                superBackPress = true;
            }

            if (superBackPress) {
                doSuperBackPress();
            }
        }
    }


    protected int getMinimumDetailStackSizeForBackPress() {
        return 1;
    }

    protected void doSuperBackPress() {
        // Exit needs a second press within 4000 ms of the warning. Example: press at 10000 with
        // timestamp 0 shows the toast; press at 12000 finishes; press at 15000 instead shows the
        // toast again.
        if (forceDoubleBackPressToExit && lastBackPressTimestamp < System.currentTimeMillis() - 4000) {
            Toast.makeText(this, "" + getString(StringResources.STR_AskExit), Toast.LENGTH_LONG).show();
            lastBackPressTimestamp = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    /**
     * Subclasses return true to have the activity finish when the system reports
     * TRIM_MEMORY_COMPLETE.
     */
    protected boolean shouldFinishActivityOnTrimMemoryComplete() {
        return false;
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (shouldFinishActivityOnTrimMemoryComplete()) {
            if (level == TRIM_MEMORY_COMPLETE) {
                Log.i(TAG, "Activity finished cause trim memory complete");
                finish();
            }
        }
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread, and logout runs
     * there.
     */
    @Subscribe
    public void onLogoutEvent(NoopEvent event) {
        logout();
    }

    /**
     * Set this before launching an external action so the result or new intent reaches that
     * fragment.
     */
    public void setCurrentActionFragment(Fragment currentActionFragment) {
        this.currentActionFragment = currentActionFragment;

    }

    @Subscribe
    public void onNetworkChangeEvent(NetworkChangeEvent event) {
        // Also delivered on the posting thread; the code and valid flag are passed on unchanged.
        onNetworkChange(event.getCode(), event.isValid());
    }

    protected void onNetworkChange(int code, boolean valid) {
        // The master top and detail top are each told, each only if it is a BaseFragment.
        if (masterStack != null && masterStack.size() > 0 && masterStack.lastElement() instanceof BaseFragment) {
            ((BaseFragment) masterStack.lastElement()).handleNetworkChange(code, valid);
        }
        if (detailStack != null && detailStack.size() > 0 && detailStack.lastElement() instanceof BaseFragment) {
            ((BaseFragment) detailStack.lastElement()).handleNetworkChange(code, valid);
        }
    }

    public void setAutoLogoutCountDownTimer() {
        // Cancelling first keeps a single pending countdown; when auto logout is off, the old
        // timer is still cancelled and no new one starts.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (isAutoLogoutEnabled()) {
            // Length and tick interval are both the priority value in milliseconds, so ticks do no
            // work and only onFinish matters. Example: 300000 logs out after five idle minutes.
            countDownTimer = new CountDownTimer(BaseApplication.getPriority(), BaseApplication.getPriority()) {
                @Override
                public void onTick(long millisUntilFinished) {}
                @Override
                public void onFinish() {
                    logout();
                }
            };
            countDownTimer.start();
        }
    }

    protected void logout()  {
        // The base logout only removes WebView cookies; subclasses can override to add more.
        clearCookies();
    }

    protected void restartApp() {
        Intent intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
        if (intent != null) {
            // NEW_TASK with CLEAR_TASK removes the current task before the launcher activity
            // starts. A null intent, when the package has no launch activity, does nothing.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    public void clearCookies() {
        // API 21 and later remove cookies asynchronously with no callback, then flush them to
        // storage; older versions clear them through CookieSyncManager.
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(this);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

}
