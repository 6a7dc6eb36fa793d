/*
 * Base for screens that run either embedded in an activity or as a dialog, assembled from one
 * layout whose optional parts are all looked up by id. onCreate reads the flags and title from the
 * arguments. When the fragment is shown as a dialog, onCreateDialog runs before onCreateView and
 * sets dialogShowing. onCreateView then collects the views and configures toolbar navigation,
 * refresh, title and header, and onViewCreated inflates the toolbar menu and binds scrolling.
 * Search runs as a toolbar ActionMode whose debounced text reaches onSearchTextChanged on the main
 * thread. The application EventBus registration lasts from onCreateView until onDestroy.
 */
package app.ui.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.palette.graphics.Palette;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import de.almelor.project.android.baseui.view.SO_CollapsingToolbarLayout;
import de.almelor.project.android.baseui.view.SO_NestedScrollView;
import de.almelor.project.android.baseui.view.SO_RecyclerView;
import de.almelor.project.android.helper.DisplayUtils;
import de.almelor.project.android.helper.ImageHelper;
import de.almelor.project.android.helper.LayoutHelper;
import de.almelor.project.android.helper.PicassoHelper;

import app.base.BaseApplication;
import app.base.event.BundleProvider;
import app.res.colors.ColorIds;
import app.res.colors.DimenRes;
import app.res.colors.DrawableRes;
import app.res.colors.LayoutRes;
import app.res.colors.MenuIdResources;
import app.res.colors.StringResources;
import app.res.colors.StyleRes;
import app.res.colors.ViewIds;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extending BottomSheetDialogFragment lets one subclass be added as an ordinary fragment or shown
 * as a dialog; with forceDialog a plain Dialog using getDialogTheme replaces the bottom sheet.
 */
public abstract class BaseFragment extends BottomSheetDialogFragment {

    public static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * Stays null until the asynchronous callback in extractPalette fills it; until then
     * getToolbarIconColor falls back to getDefaultIconColor.
     */
    private Palette palette = null;

    // whether a pull-to-refresh is running
    protected boolean refreshing;
    /**
     * These views are looked up by id in onCreateView and stay null when the layout from
     * getLayoutRes lacks that id, which is why every user checks them for null.
     */
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected CoordinatorLayout coordinatorLayout;
    protected ViewGroup rootView;
    protected FloatingActionButton fab;
    protected RelativeLayout overlayContainer;
    protected RelativeLayout bottomSheetContainer;
    protected RelativeLayout bottomToolbarContainer;
    protected LinearLayout actionButtonsContainer;

    // do not destroy navigation or use toolbar as actionbar
    protected boolean keepNavigation = false;

    // set when shown as dialog
    protected boolean dialogShowing = false;

    // show back button instead of navigation
    protected boolean showNavigationIcon = true;

    // use toolbar as action bar
    protected boolean useToolbarAsActionBar = true;

    // show as dialog
    protected boolean forceDialog = false;
    /**
     * Read from the arguments in onCreate and consulted only by getDialogTheme, which is used only
     * for the forced plain dialog.
     */
    protected boolean fullScreenDialog = false;

    // change navigation after create view instead oncreate
    protected boolean changeNavigationPending = false;

    // hide the app bar
    protected boolean hideHeader = false;

    // title for the toolbar or the collapsing toolbar
    protected String selectedNavigationItemTitle;
    /**
     * A fresh random UUID is created on every onCreate, so a recreated fragment gets a different
     * id.
     */
    protected String pageId;
    /**
     * Only assigned when the arguments contain the key; otherwise it stays null.
     */
    protected List<String> pushEntryPathList;

    protected ProgressBar progressBar;
    protected ProgressBar loadingBar;
    protected AppBarLayout appBarLayout;
    protected SO_CollapsingToolbarLayout collapsingToolbar;
    protected ViewGroup contentContainer;
    protected RelativeLayout toolbarContent;
    /**
     * Set by startSearch and released in updateActionModeState(false).
     */
    protected ActionMode actionMode;
    /**
     * True from onCreateActionMode until onDestroyActionMode; passed straight to
     * updateActionModeState.
     */
    protected boolean searchActive;
    /**
     * Query to prefill when the search field opens; updated on the keyboard search action and
     * reset to "" when the action mode ends.
     */
    protected String searchText;
    protected TabLayout tabLayout;
    protected DrawerLayout drawerLayout;
    protected ViewGroup rightDrawer;
    protected ViewGroup rightDrawerContent;
    /**
     * Chooses in loadHeaderImageInto between loading with palette extraction and the sized loading
     * path.
     */
    protected boolean blurHeader;
    /**
     * Holds the subscription to the search text stream created in onCreateActionMode.
     */
    Disposable searchDisposable;

    /**
     * The null and isDisposed checks make repeated calls, or calls before any search, do nothing.
     */
    protected void disposeSearch() {
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
    }

    protected void hideToolbarContent() {
        if (toolbarContent != null) {
            toolbarContent.setVisibility(View.GONE);
        }
    }

    /**
     * The framework recreates fragments through a public no-argument constructor, so subclasses
     * must keep one.
     */
    public BaseFragment() {
    }

    /**
     * Ends a pull-to-refresh started by the listener set in onCreateView; without a refresh
     * layout, neither the flag nor any spinner changes.
     */
    protected void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            refreshing = false;
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Subclasses return false to skip syncing the shadow view in onResume.
     */
    protected boolean hasToolbarShadow() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The shadow copies toolbarContent's visibility, so a GONE toolbar content also hides its
        // shadow. rootView is non-null here because toolbarContent was found inside it.
        if (hasToolbarShadow()) {

            if (toolbarContent != null) {
                RelativeLayout shadow = (RelativeLayout) rootView.findViewById(ViewIds.application_toolbar_background_shadow);

                if (shadow != null) {
                    shadow.setVisibility(toolbarContent.getVisibility());
                }
            }
        }
    }

    /**
     * Nothing is added to the bundle, so values set through setters or during search are not
     * restored after recreation; only the arguments are read again in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the search text stream while stopped; the action mode itself stays open.
        disposeSearch();
    }

    /**
     * Called with true when search starts, hiding toolbarContent and disabling pull-to-refresh so
     * the gesture cannot fire while searching; false reverses both.
     */
    protected void updateActionModeState(boolean enabled) {

        // Only the disabling direction ends an open action mode and drops the reference, so the
        // next startSearch stores a new one.
        if (!enabled) {
            if (actionMode != null) {
                actionMode.finish();
                actionMode = null;
            }
        }

        if (isToolbarEnabled()) {
            if (toolbarContent != null) {
                toolbarContent.setVisibility(enabled ? View.GONE : View.VISIBLE);
            }
        }

        if (isSwipeRefreshEnabled()) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setEnabled(!enabled);
            }
        }
    }

    /**
     * Runs after onCreateView, so the toolbar and the other views are already collected.
     */
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // rootView is null if onCreateView has not inflated it.
        if (rootView != null) {
            rootView.setBackgroundColor(getBackgroundColor());
        }

        if (getToolbar() != null) {
            inflateToolbarMenu(getMenuResId());
        }

        // Only the two custom scroll types are bound to the refresh layout and app bar; any other
        // ViewGroup stays unbound.
        if (this.isSwipeRefreshEnabled()) {
            if (this.getScrollableView() != null) {
                if (this.getScrollableView() instanceof SO_NestedScrollView) {
                    ((SO_NestedScrollView) getScrollableView()).bindRefreshLayout(swipeRefreshLayout, appBarLayout);
                } else if (this.getScrollableView() instanceof SO_RecyclerView) {
                    ((SO_RecyclerView) getScrollableView()).bindRefreshLayout(swipeRefreshLayout, appBarLayout);
                }
            }
        }

    }

    /*
        Views
     */

    public Toolbar getToolbar() {
        // Null before onCreateView and whenever the layout has no toolbar id.
        return (Toolbar) this.toolbar;
    }

    protected Toolbar toolbar;

    // the toolbar, for the hosts that set it as their action bar
    public Toolbar getToolbar2() {
        return getToolbar();
    }


    /**
     * May return null; onViewCreated calls it after the views are collected to bind
     * pull-to-refresh.
     */
    protected abstract ViewGroup getScrollableView();

    /**
     * Uses getActivity() without a null check, so it must only run while attached, as from
     * onViewCreated.
     */
    protected int getBackgroundColor() {

        return getActivity().getResources().getColor(ColorIds.backgroundColor);
    }

    /**
     * Override to use another layout; any id missing from it leaves the matching field null.
     */
    protected int getLayoutRes() {

        return LayoutRes.fragment_base;
    }

    /**
     * By default reflects the hide-header argument; onCreateView hides appBarLayout when this is
     * true.
     */
    protected boolean isHeaderHidden() {

        return hideHeader;
    }

    /**
     * True shows toolbarContent and puts the title on the collapsing toolbar; false hides
     * toolbarContent, applies the toolbar background and sets the title on the action bar and
     * toolbar.
     */
    protected abstract boolean isToolbarEnabled();

    /**
     * When true, onCreateView enables the refresh layout and its listener and onViewCreated binds
     * the scrollable view to it.
     */
    protected abstract boolean isSwipeRefreshEnabled();

    /**
     * Takes the fraction first and passes the arguments on to LayoutHelper.blendColors in its own
     * order.
     */
    protected int blendColor(float fraction, int startValue, int endValue) {

        return LayoutHelper.blendColors(startValue, endValue, fraction);
    }

    /**
     * The view is dropped without notice when the toolbar is disabled or the layout has no
     * toolbarContent.
     */
    protected void addToToolbarContent(View view) {

        if (isToolbarEnabled()) {
            if (toolbarContent != null) {
                toolbarContent.addView(view);
            }
        }
    }

    /**
     * Requires appBarLayout to be non-null. Each offset change blends from toolbarColor toward the
     * default icon color by the collapse fraction; the direct call colors the icons for the
     * unscrolled state before any scroll event arrives.
     */
    protected void bindToolbarColorToScroll(final int toolbarColor) {

        this.appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, verticalOffset) -> {

            float fraction = 1 * calculateCollapseFraction(verticalOffset);
            int computedColor = blendColor(fraction, toolbarColor, getDefaultIconColor());

            colorizeToolbarIcons(computedColor);
        });

        colorizeToolbarIcons(blendColor(0, toolbarColor, getDefaultIconColor()));
    }

    // set color of toolbar icons and menu items
    protected void colorizeToolbarIcons(int color) {

        // Icons are only colored while isAdded() holds and a toolbar exists; otherwise the call does
        // nothing.
        if (isAdded()) {
            if (getToolbar() != null) {
                LayoutHelper.colorizeToolbarIcons(getToolbar(), color);
                LayoutHelper.colorizeMenuIcons(getToolbar().getMenu(), color);
            }
        }
    }

    /**
     * Example: a content height of 200 px and a toolbar height of 56 px leave 144 px of travel, so
     * offset -72 gives 0.5 and offset -200 gives 1.39, which is clamped to 1. When both heights
     * are equal the division yields Infinity, which is clamped to 1, or NaN at offset 0.
     */
    protected float calculateCollapseFraction(int verticalOffset) {

        final int toolbarContentHeight = (int) this.getResources().getDimension(
                DimenRes.default_toolbar_content_height);
        // Needs a toolbar; callers run only through the app bar listener added in
        // bindToolbarColorToScroll.
        final int toolbarHeight = getToolbar().getHeight();
        float fraction = (float) Math.abs(verticalOffset) / (float) (toolbarContentHeight - toolbarHeight);

        if (fraction > 1.0f) {

            return 1.0f;
        }

        return fraction;
    }

    /**
     * Embedded, a BaseActivity host goes back and is told whether to keep navigation by the
     * negated keepNavigation; other hosts use their default back. As a dialog, only the dialog is
     * dismissed.
     */
    protected void handleBackPress() {

        if (!dialogShowing) {
            // Only BaseActivity has the back method that takes a flag, hence the type check.
            if (getActivity() instanceof BaseActivity) {

                ((BaseActivity) getActivity()).onBackPressed(!keepNavigation);

            } else {

                getActivity().onBackPressed();
            }
        } else {
            dismissDialogIfShowing();
        }
    }

    /**
     * Asked by BaseActivity on a back press before it pops a fragment; true when the fragment
     * handled it itself.
     */
    public boolean handleBackPressed() {

        return false;
    }

    public void setKeepNavigation(boolean keepNavigation) {

        this.keepNavigation = keepNavigation;
    }

    /**
     * Returns true only when a visible dialog was actually dismissed; getDialog() is expected to
     * be non-null whenever dialogShowing is set.
     */
    public boolean dismissDialogIfShowing() {

        if (dialogShowing) {
            if (getDialog().isShowing()) {
                getDialog().dismiss();
                return true;
            }
        }

        return false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set whenever a dialog is created. handleBackPress then dismisses instead of going back,
        // and onCreateView shows a close icon instead of a back arrow.
        dialogShowing = true;
        Dialog dialog;

        // A plain Dialog is used instead of the bottom sheet; its back handling goes through
        // dismissDialogIfShowing.
        if (forceDialog) {
            dialog = new Dialog(getContext(), getDialogTheme()) {

                @Override
                public void onBackPressed() {
                    dismissDialogIfShowing();
                }
            };
        } else {
            dialog = super.onCreateDialog(savedInstanceState);
        }

        // Both dialog kinds drop the window title and ignore taps outside, so closing happens only
        // through back or the close icon.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    /**
     * Only consulted when forceDialog builds the plain Dialog.
     */
    protected int getDialogTheme() {

        // A full-screen theme is used only when requested through the arguments; otherwise the
        // theme from getTheme() applies.
        if (fullScreenDialog) {

            return StyleRes.FullScreenBottomDialogTheme;

        }

        return getTheme();
    }

    /**
     * Empty hook for subclasses to reload data; nothing in this class calls it.
     */
    public void onResumeData() {
    }

    // shown in the detail pane of a tablet
    protected boolean detail;
    // opened through a navigation item that asks for the password
    protected boolean navigationItemProtected;
    // replaces the fragment of the same navigation item
    protected boolean replacingSameItem;

    public void setDetail(boolean detail) {
        this.detail = detail;
    }

    public void setNavigationItemProtected(boolean navigationItemProtected) {
        this.navigationItemProtected = navigationItemProtected;
    }

    public void setReplacingSameItem(boolean replacingSameItem) {
        this.replacingSameItem = replacingSameItem;
    }

    // BaseActivity passes every network change to its top fragments
    public void handleNetworkChange(int code, boolean valid) {
    }

    // on a tablet, the master fragment hears when the detail pane was emptied
    public void onDetailStackCleared() {
    }


    /**
     * Repeats the EventBus registration and toolbar styling from onCreateView for hosts that call
     * it later; with the header enabled the toolbar background is cleared, otherwise it is
     * recolored and given the application drawable.
     */
    public void setupEventBusAndToolbar() {

        // Guarded because EventBus throws when the same subscriber registers twice; onCreateView registers
        // the same way.
        if (!BaseApplication.getEventBus().isRegistered(this)) {
            BaseApplication.getEventBus().register(this);
        }

        if (!isToolbarEnabled()) {
            // re-colorize toolbar icons
            colorizeToolbarIcons(getDefaultIconColor());

            // re-render toolbar background
            if (BaseFragment.this.toolbar != null && BaseFragment.this.hasToolbarBackground()) {
                // hasToolbarBackground has already checked that the activity is a BaseActivity
                // with an application and a non-null icon, so this cast and call match that check.
                BaseFragment.this.toolbar.setBackground(((BaseActivity) BaseFragment.this.getActivity()).getBaseApplication().getNotificationIcon());
            }
        } else {
            if (BaseFragment.this.toolbar != null) {
                BaseFragment.this.toolbar.setBackground(null);
            }
        }

    }

    /**
     * true when notification icon is set
     *
     * @return True if has toolbar background
     */
    private boolean hasToolbarBackground() {

        // The && chain short-circuits, so each check guards the cast or call after it.
        return this.getActivity() != null && this.getActivity() instanceof BaseActivity && ((BaseActivity) this.getActivity()).getBaseApplication() != null && ((BaseActivity) this.getActivity()).getBaseApplication().getNotificationIcon() != null;
    }

    /**
     * Falls back to white when detached, so asynchronous callbacks that run after detach still get
     * a color.
     */
    protected int getDefaultIconColor() {

        if (getActivity() != null) {

            return getActivity().getResources().getColor(ColorIds.default_toolbar_icon_color);
        }

        return Color.WHITE;
    }

    /**
     * Takes the palette's vibrant color, which Palette replaces with the passed default resource
     * color when the image has no vibrant swatch.
     */
    protected int getToolbarIconColor() {

        if (this.palette != null && getActivity() != null && getResources() != null) {

            return this.palette.getVibrantColor(getResources().getColor(ColorIds.default_toolbar_icon_color));
        }

        return getDefaultIconColor();
    }

    /**
     * A value of 0 or less means no menu; inflateToolbarMenu then only clears and recolors.
     */
    protected abstract int getMenuResId();

    /**
     * When menuResId is positive, a toolbar is required; onViewCreated and onCreateOptionsMenu
     * check for one first.
     */
    @SuppressLint("ResourceType")
    protected void inflateToolbarMenu(int menuResId) {

        // The menu is cleared first because this runs from onViewCreated, onCreateOptionsMenu and reloadMenu; without
        // clearing, the items would be duplicated.
        if (getToolbar() != null && getToolbar().getMenu() != null) {

            getToolbar().getMenu().clear();
        }

        // The click listener routes toolbar items through onOptionsItemSelected so the search item
        // opens search; onToolbarCreated runs only when a menu was inflated.
        if (menuResId > 0) {

            getToolbar().inflateMenu(menuResId);
            getToolbar().setOnMenuItemClickListener((MenuItem item) -> {
                return onOptionsItemSelected(item);
            });

            onToolbarCreated(getToolbar());
        }

        // Runs after inflation so newly inflated icons also get the default color.
        colorizeToolbarIcons(getDefaultIconColor());
    }

    /**
     * setHasOptionsMenu(true) makes the framework call onCreateOptionsMenu, which inflates the
     * toolbar menu once more.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // get passed through fragment arguments
        pageId = java.util.UUID.randomUUID().toString();
        // Without arguments every flag keeps its field default.
        Bundle bundle = getArguments();
        if (bundle != null) {

            // The title is only replaced by a non-null argument, so a title given through
            // setSelectedNavigationItemTitle before onCreate survives.
            if (bundle.getString("SO_BaseFragment_SelectedNavigationItemTitle", null) != null) {
                selectedNavigationItemTitle = bundle.getString("SO_BaseFragment_SelectedNavigationItemTitle", null);
            }
            if (bundle.containsKey("SO_BaseFragment_PushEntryPathList")) {

                pushEntryPathList = bundle.getStringArrayList("SO_BaseFragment_PushEntryPathList");
            }
            // Key strings must match the sender exactly, spelling included; a missing key yields
            // false.
            forceDialog = bundle.getBoolean("SO_BaseFragment_ForcepDialog", false);
            fullScreenDialog = bundle.getBoolean("SO_BaseFragment_FullScreenDialogTheme", false);
            hideHeader = bundle.getBoolean("SO_BaseFragment_HideHeader", false);
        }

    }

    /**
     * The passed menu is ignored; the fragment's items live on its own toolbar.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // inflate toolbar menu when exists
        if (getToolbar() != null) {
            inflateToolbarMenu(getMenuResId());
        }
    }

    /**
     * Order matters: views are collected first, then toolbar navigation, drawer, refresh, scrim,
     * title and header are set up, each step skipped for views the layout lacks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Registration also happens here, so events can arrive before setupEventBusAndToolbar is
        // called; onDestroy unregisters.
        if (!BaseApplication.getEventBus().isRegistered(this)) {
            BaseApplication.getEventBus().register(this);
        }


        // inflate view and collect views


        this.rootView = (ViewGroup) inflater.inflate(getLayoutRes(), container, false);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(ViewIds.fragment_coordinatorlayout);


        appBarLayout = (AppBarLayout) rootView.findViewById(ViewIds.application_bar_layout);

        collapsingToolbar = (SO_CollapsingToolbarLayout) rootView.findViewById(ViewIds.application_collapsing_toolbar_layout);
        toolbar = (Toolbar) rootView.findViewById(ViewIds.application_toolbar);

        toolbarContent = (RelativeLayout) rootView.findViewById(ViewIds.application_toolbar_content);

        contentContainer = (ViewGroup) rootView.findViewById(ViewIds.fragment_content_container);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(ViewIds.swipe_refresh_layout);
        progressBar = (ProgressBar) rootView.findViewById(ViewIds.progressbar);
        tabLayout = (TabLayout) rootView.findViewById(ViewIds.application_tablayout);
        fab = (FloatingActionButton) rootView.findViewById(ViewIds.fragment_fab);
        overlayContainer = (RelativeLayout) rootView.findViewById(ViewIds.fragment_overlay_container);
        bottomSheetContainer = (RelativeLayout) rootView.findViewById(ViewIds.fragment_bottom_sheet_container);
        bottomToolbarContainer = (RelativeLayout) rootView.findViewById(ViewIds.fragment_bottom_toolbar_container);
        actionButtonsContainer = (LinearLayout) rootView.findViewById(ViewIds.action_buttons_container);
        drawerLayout = (DrawerLayout) rootView.findViewById(ViewIds.fragment_right_drawer_container);
        rightDrawer = (ViewGroup) rootView.findViewById(ViewIds.fragment_right_drawer);
        rightDrawerContent = (ViewGroup) rootView.findViewById(ViewIds.fragment_right_drawer_content);

        // The toolbarContent area shows only when the subclass enables the toolbar.
        if (toolbarContent != null) {

            if (isToolbarEnabled()) {

                toolbarContent.setVisibility(View.VISIBLE);

            } else {

                toolbarContent.setVisibility(View.GONE);
            }
        }

        if (toolbar != null) {

            // Showing the navigation icon takes the place of registering the toolbar as action
            // bar; the two branches exclude each other.
            if (showNavigationIcon) {

                // dialogShowing is already set by onCreateDialog when this runs as a dialog, which chooses the
                // close icon.
                toolbar.setNavigationIcon(getActivity().getResources().getDrawable(!dialogShowing ? DrawableRes.icon_arrow_back : DrawableRes.icon_close));
                this.toolbar.setNavigationOnClickListener((View v) -> {
                    handleBackPress();
                });

            } else {
                // Registration is skipped only when keepNavigation and useToolbarAsActionBar are
                // both true; for example keepNavigation false always registers, whatever the
                // second flag says.
                if (!keepNavigation || !useToolbarAsActionBar) {
                    if (getActivity() instanceof BaseActivity) {
                        // register toolbar as application actionbar
                        ((BaseActivity) getActivity()).setSupportActionBar(this.toolbar);

                        if (((BaseActivity) getActivity()).getSupportActionBar() != null) {

                            ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                        }

                        // change navigation once the toolbar was set
                        if (changeNavigationPending) {
                            ((BaseActivity) getActivity()).changeNavigationItem(true);
                            // Clearing the flag makes changeNavigationItem(true) run once;
                            // changeNavigationItem(false) still runs on every registration.
                            changeNavigationPending = false;
                        }
                        ((BaseActivity) getActivity()).changeNavigationItem(false);

                    }
                }
            }

            // With the header disabled, the toolbar itself carries the application background.
            if (!isToolbarEnabled()) {

                applyToolbarBackground();
            }
        }

        if (drawerLayout != null) {

            // Locked closed, the right drawer cannot be opened by a swipe but can still be opened
            // from code.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        if (swipeRefreshLayout != null) {

            if (this.isSwipeRefreshEnabled()) {

                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setColorSchemeResources(ColorIds.accent_color);
                // The flag is set before onRefresh so subclasses can check it; stopRefreshing
                // clears it.
                swipeRefreshLayout.setOnRefreshListener(() -> {

                    refreshing = true;

                    onRefresh();
                });

            } else {

                swipeRefreshLayout.setEnabled(false);

            }
        }

        // Scrim and title come after the toolbar setup; updateTitle uses the title read from the
        // arguments.
        applyCollapsingScrim();
        updateTitle();

        if (isHeaderHidden()) {
            if (appBarLayout != null) {
                appBarLayout.setVisibility(View.GONE);
            }
        }

        if (collapsingToolbar != null) {
            collapsingToolbar.setCollapsedTitleTextAppearance(StyleRes.collapsedtoolbar);
            collapsingToolbar.setExpandedTitleTextAppearance(StyleRes.expandedtoolbar);
        }


        return rootView;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registrations in onCreateView and setupEventBusAndToolbar; the check
        // avoids unregistering a subscriber that was never registered.
        if (BaseApplication.getEventBus().isRegistered(this)) {
            BaseApplication.getEventBus().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Does nothing unless the host is a BaseActivity whose application returns a non-null icon.
     */
    protected void applyToolbarBackground() {

        if (this.toolbar != null && this.hasToolbarBackground()) {

            this.toolbar.setBackground(((BaseActivity) this.getActivity()).getBaseApplication().getNotificationIcon());
        }
    }

    /**
     * The content scrim is drawn once the collapsing toolbar collapses, so the collapsed bar shows
     * the same drawable.
     */
    protected void applyCollapsingScrim() {

        if (collapsingToolbar != null && this.hasToolbarBackground()) {
            collapsingToolbar.setContentScrim(((BaseActivity) this.getActivity()).getBaseApplication().getNotificationIcon());
        }
    }

    /**
     * Not called by setSelectedNavigationItemTitle, so after changing the title a subclass must
     * call this to show it.
     */
    protected void updateTitle() {

        if (isToolbarEnabled()) {
            if (collapsingToolbar != null) {
                collapsingToolbar.setTitle(selectedNavigationItemTitle);
                collapsingToolbar.setTitleEnabled(true);
            }
        } else {
            if (collapsingToolbar != null) {
                collapsingToolbar.setTitleEnabled(false);
            }

            if (getActivity() != null && getActivity() instanceof BaseActivity) {

                if (((BaseActivity) getActivity()).getSupportActionBar() != null) {

                    ((BaseActivity) getActivity()).getSupportActionBar().setTitle(selectedNavigationItemTitle);
                }
            }
            if (getToolbar() != null) {
                getToolbar().setTitle(selectedNavigationItemTitle);
            }
        }
    }

    protected void loadHeaderImage(String url) {

        this.loadHeaderImageInto(url, toolbarContent);
    }

    public void setSelectedNavigationItemTitle(String selectedItem) {

        selectedNavigationItemTitle = selectedItem;
    }

    /**
     * Each call adds another ImageView to target, so repeated calls stack images. Nothing is added
     * when the toolbar is disabled or target is null.
     */
    protected void loadHeaderImageInto(String url, ViewGroup target) {

        if (!isToolbarEnabled() || target == null) {

            return;
        }

        // create imageview and set as background
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(params);

        // The load callback hands the image to extractPalette, which later ties the icon color to
        // scrolling.
        if (blurHeader) {
            PicassoHelper.loadImage(getActivity(), url, -1, -1, imageView, this.progressBar, -1, -1, false, null, null, (ImageView target1) -> {
                this.extractPalette(target1);
            });

        } else {

            colorizeToolbarIcons(getDefaultIconColor());

            // For this value: on a tablet with a 1280x800 landscape display and a 300 px header,
            // 1280 > 300 and width > height, so width 1280 and height -1 are passed; in portrait
            // 800x1280 the width becomes -1; on phones the header height is passed instead.
            if (url.equals("default_parallax_header")) {
                Point size = DisplayUtils.getDisplaySize(getActivity().getWindowManager());

                if (BaseApplication.isTablet() && size.x > (int) getActivity().getResources().getDimension(DimenRes.default_parallax_header_height)) {
                    // landscape: limit the width to the display width
                    PicassoHelper.loadImageResizedWithProgress(getActivity(), url, imageView, this.loadingBar, size.x > size.y ? size.x : -1, -1);
                } else {
                    PicassoHelper.loadImageResizedWithProgress(getActivity(), url, imageView, this.loadingBar, -1, (int) getActivity().getResources().getDimension(DimenRes.default_parallax_header_height));
                }
            } else {
                PicassoHelper.loadImageWithProgress(getActivity(), url, imageView, this.loadingBar);
            }
        }


        target.addView(imageView);
    }

    protected void addTitleView(String title) {

        addTitleTextView(title, this.toolbarContent);
    }

    /**
     * Centered in target; the text appearance is applied after the white color, so a text color in
     * the style replaces white.
     */
    protected void addTitleTextView(String title, ViewGroup target) {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        TextView tv = new TextView(getActivity());
        tv.setLayoutParams(params);
        tv.setText(title);
        tv.setTextColor(Color.WHITE);

        // The setTextAppearance(int) overload exists only from API 23; older versions use the
        // Context overload with a different style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            tv.setTextAppearance(StyleRes.SO_BaseExpandedToolbarTextStyle);
        } else {

            tv.setTextAppearance(getActivity(), StyleRes.SO_BaseTextShadow);
        }

        target.addView(tv);
    }

    /**
     * The search item opens search with no preset query; the super result, false by default, is
     * still returned so other handlers can see the click.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == ViewIds.fragment_menu_search_id) {

            openSearch(null);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Always opens the keyboard; startSearch is the variant that can suppress it.
     */
    protected void openSearch(String query) {

        startSearch(query, false);
    }

    protected void onToolbarCreated(final Toolbar toolbar) {

        // toolbar available and set... get your menu inflated etc...

    }

    /**
     * EventBus calls this on the main thread for each BundleProvider posted between onCreateView
     * and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIncomingPushEvent(BundleProvider event) {

        if (getActivity() != null) {
            event.getBundle();
        }

    }

    /**
     * Falls back to a lookup by the same id when the field is null; without a root view or a match
     * nothing happens.
     */
    public void showProgressBar() {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.VISIBLE);
        } else {
            if (this.rootView != null) {
                ProgressBar progress = (ProgressBar) this.rootView.findViewById(ViewIds.progressbar);
                if (progress != null) {

                    progress.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void hideProgressBar() {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        } else {
            if (this.rootView != null) {
                ProgressBar progress = (ProgressBar) this.rootView.findViewById(ViewIds.progressbar);
                if (progress != null) {

                    progress.setVisibility(View.GONE);
                }
            }
        }
    }

    // reload menu to enable checking if we have some logged in/out items
    public void reloadMenu() {

        inflateToolbarMenu(this.getMenuResId());
    }

    protected void onContentReady() {

    }

    public void onPermissionsResult(int requestCode, String[] permissions,
                                    int[] grantResults) {

    }

    public void onActivityResultHandled(int requestCode, int resultCode, Intent data) {

    }

    protected void onPageSelected(int position, final boolean select) {

    }

    /**
     * Requires toolbarContent to be non-null; the string is parsed by LayoutHelper.
     */
    protected void setToolbarColor(String toolbarColorString) {

        this.toolbarContent.setBackgroundColor(LayoutHelper.getColorFromString(toolbarColorString));
    }

    public void setUseToolbarAsActionBar(boolean useToolbarAsActionBar) {

        this.useToolbarAsActionBar = useToolbarAsActionBar;
    }

    public void setChangeNavigationPending(boolean changeNavigationPending) {

        this.changeNavigationPending = changeNavigationPending;
    }

    public void setShowNavigationIcon(boolean showNavigationIcon) {

        this.showNavigationIcon = showNavigationIcon;
    }

    /**
     * Scroll plus exit-until-collapsed lets the collapsing toolbar scroll away only down to its
     * minimum height; call after onCreateView, when collapsingToolbar exists.
     */
    protected void setCollapseScrollFlags() {
        if (this.collapsingToolbar != null) {
            AppBarLayout.LayoutParams paramsToolbar = (AppBarLayout.LayoutParams) this.collapsingToolbar.getLayoutParams();
            if (paramsToolbar != null) {
                paramsToolbar.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            }
        }
    }

    /**
     * The toast needs an attached activity; the debug mode reset runs either way.
     */
    protected void showOfflineMessage() {
        if (BaseFragment.this.getActivity() != null) {

            Toast.makeText(BaseFragment.this.getActivity(), StringResources.STR_Offline, Toast.LENGTH_SHORT).show();
        }
        BaseApplication.setDebugMode(false);
    }

    /**
     * Returned GONE for the caller to show; a stringRes of 0 or less leaves it empty, and without
     * overlayContainer it is created but never attached.
     */
    @SuppressLint("ResourceType")
    protected TextView addOverlayText(int stringRes) {
        TextView inhalt = new TextView(getActivity());
        inhalt.setGravity(Gravity.CENTER);
        inhalt.setVisibility(View.GONE);
        inhalt.setPadding((int) getResources().getDimension(DimenRes.default_element_spacing), (int) getResources().getDimension(DimenRes.default_element_spacing), (int) getResources().getDimension(DimenRes.default_element_spacing), (int) getResources().getDimension(DimenRes.default_element_spacing));
        if (stringRes > 0) {
            inhalt.setText(stringRes);
        }
        if (overlayContainer != null) {
            RelativeLayout.LayoutParams paramsSnackBar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramsSnackBar.addRule(RelativeLayout.CENTER_IN_PARENT);
            overlayContainer.addView(inhalt, paramsSnackBar);
        }

        return inhalt;
    }

    public void startIntent(Intent intent, int requestCode) {
    }

    /**
     * Palette generates asynchronously and calls back on the main thread, so the scroll coloring
     * starts only after the bitmap is analysed; nothing happens without a collapsing toolbar or a
     * bitmap.
     */
    protected void extractPalette(final ImageView target) {

        if (collapsingToolbar != null) {
            Bitmap bitmap = ImageHelper.getViewBitmap(target);

            if (bitmap != null) {
                Palette.from(bitmap).generate(generated -> {
                    palette = generated;

                    // call colorize after palette is set
                    bindToolbarColorToScroll(getToolbarIconColor());
                });
            }
        }
    }

    public void onNewIntent(Intent intent) {
    }

    /**
     * Callback lifecycle: onCreateActionMode builds the search field and its subscriptions,
     * onActionItemClicked handles the cancel item, and onDestroyActionMode disposes the
     * subscription and restores the toolbar.
     */
    protected ActionMode.Callback createSearchCallback(final boolean doNotOpenKeyboard) {
        return new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {

                // inflate menu
                mode.getMenuInflater().inflate(MenuIdResources.menu_actionmode_search, menu);
                // Icons take the action mode color while search is open; onDestroyActionMode
                // restores the default.
                colorizeToolbarIcons(BaseFragment.this.getActivity().getResources().getColor(ColorIds.default_toolbar_actionmode_icon_color));

                final MenuItem cancel = menu.findItem(ViewIds.fragment_menu_search_cancel);
                final MenuItem search = menu.findItem(ViewIds.fragment_menu_search_text);

                if (search != null && cancel != null) {
                    if (search.getActionView() != null) {
                        // The cancel item is always shown so search can be left without the
                        // overflow.
                        cancel.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                        final EditText searchText = (EditText) search.getActionView();

                        if (searchText != null) {
                            Observable<String> observable = createSearchObservable(searchText);

                            searchText.setSingleLine();
                            // Fixes the field to 70 percent of the toolbar width, for example 700
                            // px in a 1000 px toolbar, by setting the same min and max.
                            searchText.setMaxWidth((int) (BaseFragment.this.getToolbar().getWidth() * 0.7));
                            searchText.setMinWidth((int) (BaseFragment.this.getToolbar().getWidth() * 0.7));
                            searchText.setTextColor(BaseFragment.this.getActivity().getResources().getColor(ColorIds.default_toolbar_actionmode_icon_color));

                            // startSearch stored the query before creating this callback;
                            // openSearch(null) leaves nothing to prefill.
                            if (BaseFragment.this.searchText != null && !BaseFragment.this.searchText.isEmpty()) {
                                searchText.setText(BaseFragment.this.searchText);
                            }
                            searchText.requestFocus();

                            // open keyboard unless suppressed
                            if (!doNotOpenKeyboard) {
                                LayoutHelper.showKeyboard(getActivity());
                            }

                            // submit search on keyboard search action
                            searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                                @Override
                                public boolean onEditorAction(final TextView target, final int keyCode, final KeyEvent keyEvent) {


                                    // The second parameter carries the editor action id, compared
                                    // with the search action.
                                    if (keyCode == EditorInfo.IME_ACTION_SEARCH) {
                                        if (target != null) {
                                            InputMethodManager imm = (InputMethodManager) BaseFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                                            if (imm != null) {
                                                imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
                                            }

                                            // Empty or missing text is submitted as "", so
                                            // listeners see a cleared search.
                                            if (target.getText() != null && !target.getText().toString().isEmpty()) {
                                                // Hock for Searches
                                                onSearchTextChanged(target.getText().toString());
                                                BaseFragment.this.searchText = target.getText().toString();
                                            } else {
                                                onSearchTextChanged("");

                                                BaseFragment.this.searchText = "";
                                            }

                                            return true;
                                        }
                                    }
                                    return false;
                                }
                            });


                            // The subscription is kept so disposeSearch can end it on onStop and when
                            // the action mode is destroyed.
                            searchDisposable = observable.subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(value -> onSearchTextChanged(value));
                        }
                    }
                }

                // Set even when the search field could not be wired, so the toolbar and refresh
                // state always follow the action mode.
                searchActive = true;

                updateActionModeState(searchActive);

                return true;
            }

            // The emitter goes to SearchTextWatcher; debounce then passes on a value only after
            // 200 ms without a newer one. Disposing removes the watcher through the cancellable.
            protected Observable<String> createSearchObservable(final EditText target) {

                return Observable.<String>create(emitter -> {

                    final TextWatcher textWatcher = new SearchTextWatcher(this, emitter);

                    target.addTextChangedListener(textWatcher);
                    // unregister textwatcher
                    emitter.setCancellable(() -> target.removeTextChangedListener(textWatcher));
                })
                        .filter(value -> value.length() >= 0)
                        .debounce(200, TimeUnit.MILLISECONDS);
            }

            // Returns true so the mode always counts as updated; focus returns to the search field
            // each time the mode is prepared.
            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

                final MenuItem search = menu.findItem(ViewIds.fragment_menu_search_text);

                if (search != null) {

                    if (search.getActionView() != null) {
                        if (search.getActionView() instanceof EditText) {

                            search.getActionView().requestFocus();
                        }
                    }
                }

                return true;
            }

            // Disposal comes first so a pending debounced value cannot arrive after the
            // empty-query reset below.
            @Override
            public void onDestroyActionMode(ActionMode mode) {

                disposeSearch();

                searchActive = false;

                updateActionModeState(searchActive);

                searchText = "";

                // reset search with an empty query
                onSearchTextChanged("");

                LayoutHelper.hideKeyboard(getActivity());

                colorizeToolbarIcons(BaseFragment.this.getActivity().getResources().getColor(ColorIds.default_toolbar_icon_color));
            }

            // First tap on cancel with text clears it; a tap with empty text finishes the mode.
            // Every click returns true, so it counts as handled.
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

                if (item != null) {

                    if (item.getItemId() == ViewIds.fragment_menu_search_cancel && mode != null) {

                        if (mode.getMenu() != null) {

                            MenuItem search = mode.getMenu().findItem(ViewIds.fragment_menu_search_text);

                            if (search != null && search.getActionView() != null) {

                                if (search.getActionView() instanceof EditText) {

                                    if (((EditText) search.getActionView()).getText() != null && !((EditText) search.getActionView()).getText().toString().isEmpty()) {

                                        ((EditText) search.getActionView()).setText("");

                                    } else {

                                        mode.finish();
                                    }
                                }
                            }


                        }
                    }

                }

                return true;
            }
        };
    }

    /**
     * Both debounced typing and the keyboard search action call this, so the same query can arrive
     * twice; "" is sent when search ends.
     */
    protected void onSearchTextChanged(String query) {

        // fired when searching submitted (keyboard action or textchange for automatic search)
    }

    /**
     * Does nothing without a toolbar; the query becomes the text prefilled by onCreateActionMode.
     */
    protected void startSearch(final String query, final boolean doNotOpenKeyboard) {

        if (getToolbar() != null) {
            searchText = query;
            actionMode = getToolbar().startActionMode(this.createSearchCallback(doNotOpenKeyboard));
        }
    }

    /**
     * Called from the refresh listener after refreshing is set; subclasses call stopRefreshing
     * when their work is done.
     */
    protected abstract void onRefresh();

}
