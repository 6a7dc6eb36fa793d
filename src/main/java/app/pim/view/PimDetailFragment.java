/*
 * Shows one PIM item's HTML in a web view inside a nested scroll view, with a watchlist toggle and
 * an optional right-hand drawer in the toolbar. onCreateView shows the progress bar, reads the
 * item id from the arguments, finds the scroll and web views, and passes a positive id to the
 * subclass's loadPimItem. setPimItem stores a non-null item and runs loadContent, which rebuilds
 * the menu, sets the HTML, scrolls to the top and hides the progress bar. onToolbarCreated reads
 * pimItemId and pimItem to choose the watchlist icon and the drawer lock mode. Event bus events
 * and menu taps are passed on to the abstract hooks.
 */
package app.pim.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.drawerlayout.widget.DrawerLayout;

import de.almelor.project.android.baseui.view.SO_NestedScrollView;
import de.almelor.project.android.baseui.webview.SO_WebView;

import app.client.android.core.R;
import app.events.PimItemSelectedEvent;
import app.events.PositionEvent;
import app.pim.model.PimItem;
import app.ui.base.BaseFragment;

import org.greenrobot.eventbus.Subscribe;

public abstract class PimDetailFragment extends BaseFragment {

    /**
     * Stays null until setPimItem receives a non-null item; while it is null, loadContent sets no
     * HTML and onToolbarCreated locks the drawer closed.
     */
    protected PimItem pimItem;
    /**
     * Read from the "PIMDetailPIMItemId" argument and 0 when there are no arguments; any value of
     * 0 or below skips loading and disables the watchlist toggle and its icon.
     */
    protected long pimItemId;

    protected SO_NestedScrollView scrollView;
    protected SO_WebView webView;

    protected void loadContent() {

        // The menu is rebuilt first so the toolbar's watchlist icon and drawer menu match the item
        // that was just set.
        reloadMenu();

        // set the HTML content to the WebView
        if (webView != null && pimItem != null && pimItem.getHtmlContent() != null) {
            webView.setHtmlContent(pimItem.getHtmlContent());

            if (scrollView != null) {
                // The top is reset only when new HTML was set, so a new item does not open at the
                // previous item's scroll offset.
                scrollView.scrollTo(0, 0);
            }
        }

        // Runs even when no HTML could be set, so the spinner shown in onCreateView never stays up
        // after a load attempt.
        hideProgressBar();
    }

    protected void setPimItem(PimItem pimItem) {
        // A null item is ignored: the previous item stays and loadContent does not run.
        if (pimItem != null) {
            this.pimItem = pimItem;
            loadContent();
        }
    }

    /**
     * Receives the position from a PositionEvent posted on the event bus.
     */
    protected abstract void onMediaItemAssigned(int position);

    protected abstract void showRelatedPimItem(PimItem pimItem);

    /**
     * Receives the new state; onOptionsItemSelected passes the negation of isWatchlisted, so each
     * tap flips the stored state.
     */
    protected abstract void setWatchlisted(long pimItemId, boolean watchlisted);

    protected abstract boolean isWatchlisted(long pimItemId);

    /**
     * Called from onCreateView only when the id from the arguments is positive.
     */
    protected abstract void loadPimItem(long pimItemId);

    /**
     * Called each time refreshDrawerContent runs, so it must return a new view that has no parent
     * yet.
     */
    protected abstract ScrollView createDrawerView();

    @Override
    protected ViewGroup getScrollableView() {
        return scrollView;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_pimdetail;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle flips the open state of the right drawer; every item, handled here or
        // not, is still passed to super and its result returned.
        if (item.getItemId() == R.id.pimdetail_drawer_toggle) {
            if (drawerLayout != null) {
                if (drawerLayout.isDrawerOpen(rightDrawer)) {
                    drawerLayout.closeDrawer(rightDrawer);
                } else {
                    drawerLayout.openDrawer(rightDrawer);
                }
            }
        } else if (item.getItemId() == R.id.pimdetail_watchlist_toggle) {
            // With no valid id there is nothing to store, so the tap does nothing here.
            if (pimItemId > 0) {
                setWatchlisted(pimItemId, !isWatchlisted(pimItemId));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean dismissDialogIfShowing() {
        // Returns true only when it actually closed an open drawer; otherwise nothing changes and
        // false is returned.
        if (drawerLayout != null && rightDrawer != null && drawerLayout.isDrawerOpen(rightDrawer)) {
            drawerLayout.closeDrawer(rightDrawer);
            return true;
        }

        return false;
    }

    @Override
    protected void onToolbarCreated(androidx.appcompat.widget.Toolbar toolbar) {

        if (toolbar != null && toolbar.getMenu() != null) {

            // set the state of the favourites toggle icon
            if (pimItemId > 0 && toolbar.getMenu().findItem(R.id.pimdetail_watchlist_toggle) != null) {
                MenuItem item = toolbar.getMenu().findItem(R.id.pimdetail_watchlist_toggle);
                if (isWatchlisted(pimItemId)) {
                    item.setTitle(getActivity().getString(R.string.STR_PimWatchlistRemove));
                    item.setIcon(R.drawable.icon_pimwatchlist_remove_menu);
                } else {
                    item.setTitle(getActivity().getString(R.string.STR_PimWatchlistAdd));
                    item.setIcon(R.drawable.icon_pimwatchlist_add_menu);
                }
            }

            // set the state of the drawer
            if (drawerLayout != null) {
                // inflateMenu adds the drawer toggle to the menu already present; with no item or
                // no drawer wanted, the lock mode keeps the drawer from being swiped open.
                if (pimItem != null && pimItem.showSlidingDrawer()) {
                    toolbar.inflateMenu(R.menu.menu_pimdetail_drawer);
                    refreshDrawerContent();
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                } else {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
            }
        }
    }

    @Override
    public void setupEventBusAndToolbar() {
        super.setupEventBusAndToolbar();
    }

    @Subscribe
    public void onAssignedPIMMediaItemSelectedEvent(PositionEvent event) {
        onMediaItemAssigned(event.getPosition());
    }

    @Subscribe
    public void onRelatedPIMItemSelectedEvent(PimItemSelectedEvent event) {
        if (event.getPimItem() != null) {
            showRelatedPimItem(event.getPimItem());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        if (contentContainer != null) {

            // Stays visible until loadContent calls hideProgressBar.
            showProgressBar();

            Bundle bundle = getArguments();
            if (bundle != null) {
                pimItemId = bundle.getLong("PIMDetailPIMItemId", 0);
            } else {
                pimItemId = 0;
            }

            inflater.inflate(R.layout.fragment_pimdetail, contentContainer, true);

            // get a handle to the scroll view
            scrollView = ((SO_NestedScrollView) contentContainer.findViewById(R.id.pimdetail_parallaxscrollview));

            if (scrollView != null) {
                webView = scrollView.findViewById(R.id.pimdetail_webview);
            }

            if (pimItemId > 0) {
                // Runs after both views are found so the loaded content has a web view to go into.
                loadPimItem(pimItemId);
            }
        }

        return rootView;
    }

    protected void closeDrawer() {
        // Does nothing when the drawer is missing or already closed.
        if (drawerLayout != null && rightDrawer != null && drawerLayout.isDrawerOpen(rightDrawer)) {
            drawerLayout.closeDrawer(rightDrawer);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void refreshDrawerContent() {
        if (rightDrawerContent != null) {

            // Existing children are removed first, so repeated toolbar setups leave exactly one
            // drawer view.
            if (rightDrawerContent.getChildCount() > 0) {
                rightDrawerContent.removeAllViews();
            }

            rightDrawerContent.addView(createDrawerView());
        }
    }

}
