/*
 * Hosts a navigation drawer around an activity's content and routes drawer selections to other
 * activities. onCreate checks the config from getActivityConfig(), then looks up the drawer
 * layout, drawer view and content container by the ids that config returns, builds the action-bar
 * toggle and adds the subclass's navigation view. The toggle hides the options menu while the
 * drawer is open and restores it when the drawer closes, posting an open or closed event on the
 * application event bus each time. Subscribed bus events close or lock the drawer, start a
 * selected item's activity after a delay, or resize the content view.
 */
package app.ui.drawer;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import de.almelor.project.android.helper.LayoutHelper;

import org.greenrobot.eventbus.Subscribe;

import app.base.BaseApplication;
import app.base.navigation.NavigationItem2;
import app.dashboard.adapter.BaseDashboardFragment;
import app.menu.model.ActivityConfig;
import app.menu.model.NavigationNode;
import app.resource.ids.ColorIds;
import app.resource.ids.DimenRes;
import app.resource.ids.LayoutRes;
import app.resource.ids.StringResources;
import app.resource.ids.ViewIds;
import app.ui.base.BaseActivity;
import app.ui.model.data.Counter;
import app.ui.model.data.DrawerEventHolder;
import app.ui.model.data.ToggleState;
import app.ui.model.data.ViewState;

public abstract class NavigationDrawerActivity extends BaseActivity {

    protected ActionBarDrawerToggle drawerToggle;
    protected DrawerLayout drawerLayout;
    protected ViewGroup navigationDrawerView;
    protected ViewGroup contentContainer;
    /**
     * Set only after onCreate's check passes; its numeric getters supply the view ids and the
     * toggle's open and close string ids used during setup.
     */
    protected ActivityConfig drawerConfig;

    private Menu menu;
    /**
     * Visibility snapshot of the options menu, keyed by item index, taken when the drawer opens
     * and read back when it closes.
     */
    private SparseBooleanArray menuItemVisibility;

    /**
     * Created in onCreate and used by navigateToItemDelayed to post the delayed activity start.
     */
    protected Handler handler;

    /**
     * Decides whether updateVersionLabel fills and shows the label or sets it to GONE.
     */
    private boolean versionVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any failed check restarts the app instead of building a drawer whose ids would come from
        // a null config.
        if (getActivityConfig() != null && getActivityConfig().getMenuItems() != null && getActivityConfig() instanceof ActivityConfig) {
            drawerConfig = (ActivityConfig) getActivityConfig();
        } else {
            restartApp();
            // Returning here skips setContentView and all drawer setup, so drawerConfig stays null
            // for this instance.
            return;
        }

        setContentView(LayoutRes.activity_sonavigationdrawer);

        handler = new Handler();

        // look up the drawer layout
        if (findViewById(drawerConfig.getSpanX()) != null) {
            // If no view has this id, drawerLayout stays null; setupDrawerToggle then logs and
            // returns, and every drawer call in this class is skipped.
            drawerLayout = findViewById(drawerConfig.getSpanX());
        }

        // setup the navigation drawer
        setupNavigationDrawer();

        // display the app version number
        updateVersionLabel();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // navigateToItemDelayed fades the content to alpha 0 on leaving, so returning to this
        // activity resets it to fully visible.
        if (contentView != null) {
            contentView.setAlpha(1.0f);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        if (contentView != null) {
            // Starts from transparent and fades in over 250 ms when the activity comes back from
            // being stopped.
            contentView.setAlpha(0.0f);
            contentView.animate().alpha(1.0f).setDuration(250);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (contentView != null) {
            contentView.setAlpha(0);
            contentView.animate().alpha(1.0f).setDuration(250);
        }

        // synchronize the state of the drawer toggle
        if (drawerToggle != null) {
            // Brings the toggle's indicator in line with whether the drawer is currently open, for
            // example after a restore.
            drawerToggle.syncState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Pass any configuration change to the drawer toggle
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns true, then it has handled the app icon touch event.
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            // Goes through onBackPressed(boolean), which closes an open drawer before any back
            // navigation.
            onBackPressed(true);
            return true;
        }

        // Handle your other action bar items...
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Kept so setMenuItemsVisible can reach the menu; until the menu is prepared it is null
        // and that method does nothing.
        this.menu = menu;

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void changeNavigationItem(boolean topLevel) {
        if (drawerToggle != null) {
            // Example: forceHomeAsUpIndicator false and topLevel false gives true, so the drawer
            // indicator shows; either flag true disables it.
            drawerToggle.setDrawerIndicatorEnabled(!forceHomeAsUpIndicator && !topLevel);
        }
    }

    /**
     * Must return an ActivityConfig with non-null menu items, or onCreate restarts the app.
     */
    protected abstract NavigationNode getActivityConfig();

    /**
     * Called once during setupNavigationDrawer, and only if the drawer view and content container
     * ids are both found; the result is added to contentContainer.
     */
    protected abstract View createNavigationView();

    @Override
    protected void onBackPressed(boolean hardwareBackButton) {
        // If the navigation drawer is open, back button should only close it
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed(hardwareBackButton);
        }
    }

    protected void setDrawerOpen(boolean bFlag) {

        if (drawerLayout != null) {
            // Opens or closes only when the drawer is not already in the requested state.
            if (bFlag && !drawerLayout.isDrawerOpen(navigationDrawerView)) {
                drawerLayout.openDrawer(navigationDrawerView);
            } else if (!bFlag && drawerLayout.isDrawerOpen(navigationDrawerView)) {
                drawerLayout.closeDrawer(navigationDrawerView);
            }
        }
    }

    @Override
    protected int getMinimumDetailStackSizeForBackPress() {
        // Returns 0 when the top of masterStack is a dashboard fragment, otherwise 1, including
        // when masterStack is null or empty.
        if (masterStack != null && !masterStack.isEmpty() && masterStack.lastElement() instanceof BaseDashboardFragment) {
            return 0;
        }

        return 1;
    }

    void updateVersionLabel() {
        // The label is filled only when the view with this id exists and is a TextView.
        if (findViewById(ViewIds.navigation_drawer_version_container) != null && findViewById(ViewIds.navigation_drawer_version_container) instanceof TextView) {
            TextView t = (TextView) findViewById(ViewIds.navigation_drawer_version_container);

            if (t != null) {
                if (versionVisible) {

                    // Stays empty if the package lookup throws, so the label is formatted with an
                    // empty version.
                    String version = "";
                    final PackageManager pm = getPackageManager();
                    PackageInfo packageInfo;
                    try {
                        packageInfo = pm.getPackageInfo(getPackageName(), 0);
                        version = packageInfo.versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    if (((BaseApplication) getApplication()).shouldSkipInit()) {
                        // The version goes into the resource format first, and the result gets a "
                        // (Staging)" suffix when shouldSkipInit() is true.
                        t.setText(String.format("%s (Staging)", String.format(getResources().getString(StringResources.STR_NavigationMenuVersionNumber), version)));
                    } else {
                        t.setText(String.format(getResources().getString(StringResources.STR_NavigationMenuVersionNumber), version));
                    }

                    t.setTextColor(getResources().getColor(ColorIds.navigation_drawer_default_text_color));

                    t.setVisibility(View.VISIBLE);
                } else {
                    t.setVisibility(View.GONE);
                }
            }
        }
    }

    void setMenuItemsVisible(boolean state) {
        if (menu != null) {
            if (!state) {
                // hide all menu items and remember their visibility
                menuItemVisibility = new SparseBooleanArray();
                for (int i = 0; i < menu.size(); i++) {
                    menuItemVisibility.append(i, menu.getItem(i).isVisible());
                    menu.getItem(i).setVisible(false);
                }
            } else {
                // restore the previous icon set
                for (int i = 0; i < menu.size(); i++) {
                    // restore to the previous set when menuItemVisibility is correctly initialized
                    if (menuItemVisibility != null) {
                        // Indexes with no recorded entry default to visible, for example an item
                        // added to the menu after the snapshot was taken.
                        menu.getItem(i).setVisible(menuItemVisibility.get(i, true));
                    }

                    // otherwise just make everything visible
                    else {
                        // With no snapshot taken yet, every item is simply made visible.
                        menu.getItem(i).setVisible(true);
                    }
                }
            }
        }
    }

    /**
     * Depends on drawerLayout, so onCreate must look it up before setupNavigationDrawer runs;
     * otherwise no toggle exists and every toggle call in this class is skipped.
     */
    void setupDrawerToggle(int drawerOpen, int drawerClose) {
        if (drawerLayout == null) {
            Log.e("DrawerActivity", "The drawerLayout must be set before calling this method");
            return;
        }

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, drawerOpen, drawerClose) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                // Hides the action-bar items while the drawer covers the content; onDrawerClosed
                // restores them.
                setMenuItemsVisible(false);

                LayoutHelper.hideKeyboard(NavigationDrawerActivity.this);

                // mark that the NavigationDrawer is fully open
                BaseApplication.getEventBus().post(new DrawerEventHolder(DrawerEventHolder.DrawerEvent.NavigationDrawerMotionEvent_Opened));
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

                setMenuItemsVisible(true);

                // mark that the NavigationDrawer was fully closed
                BaseApplication.getEventBus().post(new DrawerEventHolder(DrawerEventHolder.DrawerEvent.NavigationDrawerMotionEvent_Closed));
            }
        };

        // The indicator starts disabled; changeNavigationItem enables it later.
        drawerToggle.setDrawerIndicatorEnabled(false);

        // Register the drawer toggle as listener of the drawer layout
        drawerLayout.addDrawerListener(drawerToggle);
    }

    void setupNavigationDrawer() {
        // The drawer view id comes from getSpanY(); the toggle is built and the container looked
        // up only when that view exists.
        if (findViewById(drawerConfig.getSpanY()) != null) {
            navigationDrawerView = (ViewGroup) findViewById(drawerConfig.getSpanY());
            setupDrawerToggle(drawerConfig.getOffsetY(), drawerConfig.getColumn());

            if (findViewById(drawerConfig.getOffsetX()) != null) {
                contentContainer = (ViewGroup) findViewById(drawerConfig.getOffsetX());

                if (contentContainer != null) {
                    // The subclass's navigation view becomes the container's child.
                    contentContainer.addView(createNavigationView());
                }
            }
        }
    }

    protected void navigateToItem(NavigationItem2 item, boolean keepOpen) {
        // Uses a fixed delay of 250 ms.
        navigateToItemDelayed(item, keepOpen, 250);
    }

    protected void navigateToItemDelayed(final NavigationItem2 item, final boolean keepOpen, long duration) {
        if (item != null) {

            // start the item's activity after a short delay
            if (!keepOpen) {
                // With keepOpen true, no activity is started and the content is not faded; only
                // the drawer-closing step below runs.
                handler.postDelayed(() -> {
                    if (item.createIntent(NavigationDrawerActivity.this) != null) {
                        Intent intent = item.createIntent(NavigationDrawerActivity.this);

                        // A positive id stores the item's position under this extra key; otherwise
                        // the id itself, cast to int, is stored.
                        if (item.getId() > 0) {
                            intent.putExtra("ASO_NavigationDrawerActivity_SelectedNavigationDrawerPosition", item.getPosition());
                        } else {
                            try {
                                intent.putExtra("ASO_NavigationDrawerActivity_SelectedNavigationDrawerPosition", (int) item.getId());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                        startActivity(intent);

                        //It's important we call this method after startActivity
                        overridePendingTransition(0, 0);

                        // finish current activity when activity is not marked to be kept open
                        if (!item.keepsActivityOpen()) {
                            // The current activity stays alive only when the item asks to keep it
                            // open.
                            finish();
                        }
                    }
                }, duration);

                // fade out the content view to get a smooth transition
                if (contentView != null) {
                    // With the default 250 ms delay, this 150 ms fade finishes before the next
                    // activity starts; onResume resets the alpha if the user comes back.
                    contentView.animate().alpha(0.0f).setDuration(150);
                }
            }

            // close the navigation drawer unless the item keeps it open
            if (drawerLayout != null && !item.keepsDrawerOpen()) {
                drawerLayout.closeDrawer(navigationDrawerView);
            }
        } else {
            // A null item starts nothing and only closes the drawer.
            if (drawerLayout != null && navigationDrawerView != null) {
                drawerLayout.closeDrawer(navigationDrawerView);
            }
        }
    }

    @Subscribe
    public void onChangeNavigationDrawerLockModeEvent(Counter notification) {
        // close navigation drawer whenever lock mode has been triggered
        if (drawerLayout != null) {
            // Closes the drawer first, then applies the counter's value as the new lock mode.
            setDrawerOpen(false);
            drawerLayout.setDrawerLockMode(notification.getValue());
        }
    }

    @Subscribe
    public void onNavigationItemSelectedEvent(ViewState viewState) {
        // The position field is used as the delay in milliseconds. For example, 0 posts the start
        // with no delay, and -1 falls back to the 250 ms default.
        if (viewState.getPosition() >= 0) {
            // isVisible() is passed as keepOpen, so a visible state keeps this activity and starts
            // nothing.
            navigateToItemDelayed(viewState.getSource(), viewState.isVisible(), viewState.getPosition());
        } else {
            navigateToItem(viewState.getSource(), viewState.isVisible());
        }
    }

    @Subscribe
    public void onToggleMasterFullscreenEvent(ToggleState change) {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);

            // Enabled stretches the content to full width; disabled sets it to the default drawer
            // width and shows the divider.
            if (change.getEnabled()) {
                contentView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                contentView.getLayoutParams().width = (int) getResources().getDimension(DimenRes.default_navigation_drawer_width);

                if (dividerView != null) {
                    dividerView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
