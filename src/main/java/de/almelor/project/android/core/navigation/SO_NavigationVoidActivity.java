/*
 * Builds a master/detail navigation screen from the menu items of the secondary loader, and only
 * when that loader is a ScreenView. onCreate creates the first menu item's fragment and uses
 * tablet mode and the item's tablet type to decide whether the master pane is shown. Event bus
 * subscribers then toggle that pane, reset the chooser's last clicked id, hand status results to
 * ActionHandler and route navigation requests. Targets of some types open as a new activity; all
 * others are added as fragments, placed by the same tablet-type rule as the first item.
 */
package de.almelor.project.android.core.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.p.ActionHandler;
import de.almelor.project.android.core.chooser.ChooserViews;
import de.almelor.project.android.core.event.NavigationRequest;
import de.almelor.project.android.helper.model.StatusResult;
import de.almelor.project.android.network.tape.SO_ConnectionTaskService;

import app.menu.model.NavigationNode;
import app.menu.model.ScreenView;
import de.almelor.project.android.core.CoreApplication;
import app.base.navigation.NavigationItem2;
import app.base.event.EmptyEvent;
import app.base.event.FragmentConfig;
import app.ui.base.BaseFragment;
import app.media.model.EnabledHolder;

import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;

public class SO_NavigationVoidActivity extends BaseNavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears any click id held by ChooserViews; the same reset runs on EmptyEvent and after an
        // activity is started from a navigation request.
        ChooserViews.resetLastClickedId();
        // A new random uuid is assigned on every creation, so a recreated activity gets a
        // different one.
        uuid = UUID.randomUUID().toString();
        if(getScreenHost() != null && getScreenHost().getMenuItems() != null) {
            final ArrayList<NavigationItem2> entries = getScreenHost().getMenuItems();
            if(!entries.isEmpty() && entries.get(0) != null) {
                // Only a first item of type 11 on a tablet reveals detailView, and only if that
                // view exists; nothing in this class hides it again.
                if (getScreenHost().getMenuItems().get(0).getType() == 11
                        && CoreApplication.isTablet() && detailView != null) {
                    detailView.setVisibility(View.VISIBLE);
                }
                // The first entry must be a NavigationItemEntry or this cast throws
                // ClassCastException; if it creates a null fragment, all pane setup is skipped.
                final NavigationItemEntry entry = (NavigationItemEntry) getScreenHost().getMenuItems().get(0);
                final Fragment fragment = entry.createFragment(this);
                if(fragment != null) {
                    // init master view....
                    onToggleMasterVisibilityEvent(new EnabledHolder(!CoreApplication.isTablet() ||
                            (entry.getTabletType() != 0 &&
                                    entry.getTabletType() != 3)));
                    // Tablet types 0 and 3 drive both arguments. On a tablet with type 3, the
                    // master pane is hidden and the config flag is true. On a phone, or on a
                    // tablet with type 1, the master is shown, the flag is false and the trailing
                    // argument is true.
                    addFragment(new FragmentConfig(
                            fragment, CoreApplication.isTablet()
                            && (entry.getTabletType() == 0
                            || entry.getTabletType() == 3)),
                            !CoreApplication.isTablet() || (entry.getTabletType() != 0 &&
                                    entry.getTabletType() != 3));
                }
            }
        }
    }

    @Override
    protected void logout() {
        super.logout();
        // Raises the stop request flag of SO_ConnectionTaskService after the base logout has run.
        SO_ConnectionTaskService.setStopRequested(true);
    }

    @Override
    protected NavigationNode getScreenHost() {
        // Any other loader type yields null, and onCreate then builds no fragment.
        if(BaseApplication.getSecondaryLoader() instanceof ScreenView) {
            return BaseApplication.getSecondaryLoader();
        }
        return null;
    }

    @Subscribe
    public void onToggleMasterVisibilityEvent(final EnabledHolder isVisible) {
        // Also called directly from onCreate, and does nothing without a contentView. True shows
        // the divider and content pane and takes the toolbar from the top of the master stack.
        // False hides both and takes it from the top of the detail stack. isDetailOnlyShowing
        // records which state is active.
        if(contentView != null) {
            if(isVisible.isEnabled()) {
                isDetailOnlyShowing = false;
                if(dividerView != null) { dividerView.setVisibility(View.VISIBLE); }
                contentView.setVisibility(View.VISIBLE);
                if(masterStack != null && masterStack.size() > 0) {
                    if(masterStack.lastElement() instanceof BaseFragment) {
                        // Only a BaseFragment on top supplies a toolbar; any other fragment, or an
                        // empty stack, leaves the current action bar as it is.
                        setSupportActionBar(((BaseFragment) masterStack.lastElement()).getToolbar2());
                        if(getSupportActionBar() != null) {
                            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                        }
                    }
                }
            } else {
                isDetailOnlyShowing = true;
                if(dividerView != null) { dividerView.setVisibility(View.GONE); }
                contentView.setVisibility(View.GONE);
                if(detailStack != null && detailStack.size() > 0) {
                    if(detailStack.lastElement() instanceof BaseFragment) {
                        setSupportActionBar(((BaseFragment) detailStack.lastElement()).getToolbar2());
                        if(getSupportActionBar() != null) {
                            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                        }
                    }
                }
            }
        }
    }

    @Subscribe
    public void onResetLastButtonEvent(final EmptyEvent event) {
        ChooserViews.resetLastClickedId();
    }

    @Subscribe
    public void onActionEvent(final StatusResult result) {
        ActionHandler.handleAction(this, result);
    }

    @Subscribe
    public void onBaseNavigationEvent(final NavigationRequest navigationRequest) {
        // these item types are started as an activity instead of a fragment
        if (navigationRequest.getNavigationTarget().getType() == 28 ||
                navigationRequest.getNavigationTarget().getType() == 27 ||
                (navigationRequest.getNavigationTarget().getType() == 38
                        && navigationRequest.getNavigationTarget().getOpenExternalMode() > 0)) {
            // createIntent may return null, in which case no activity starts, yet debug mode is
            // still switched off and the click id cleared.
            final Intent i = navigationRequest.getNavigationTarget().createIntent(this);
            if(i != null) { startActivity(i); }
            CoreApplication.setDebugMode(false);
            ChooserViews.resetLastClickedId();
        } else {
            // Fragment targets get the same tablet-type 0 or 3 flag as in onCreate, but here the
            // master pane visibility is left unchanged.
            addFragment(new FragmentConfig(navigationRequest.getNavigationTarget().createFragment(this),
                    CoreApplication.isTablet() && (navigationRequest.getNavigationTarget().getTabletType()
                            == 3
                            || navigationRequest.getNavigationTarget().getTabletType()
                            == 0)));
        }
    }
}
