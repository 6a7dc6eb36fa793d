/*
 * Abstract dashboard fragment that shows tiles in a grid RecyclerView. It can also show tabs that
 * pick which dashboard is active, a header with user info and buttons, a bottom-sheet menu, and an
 * edit action mode in which tapping a tile removes it. Subclasses supply the data, adapters and
 * settings through the abstract hooks. onCreateView builds the config, layout and header.
 * updateTabs fills the tabs and sets selectedId, and tab changes and refreshes go through
 * reloadContent. Event-bus subscribers react only to events whose label matches pageId, and they
 * share the editMode, actionMode2, bottomSheet and selectedId state with the click listeners and
 * the add task.
 */
package app.dashboard.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.Subscribe;

import de.almelor.project.android.baseui.view.SO_RecyclerView;
import de.almelor.project.android.helper.LayoutHelper;
import de.almelor.project.android.helper.MessageHelper;
import de.almelor.project.android.helper.PicassoHelper;

import app.base.BaseApplication;
import app.base.event.TimedSample;
import app.base.navigation.NavigationItem2;
import app.resource.ids.DrawableRes;
import app.resource.ids.LayoutRes;
import app.resource.ids.MenuIds;
import app.resource.ids.StringResources;
import app.resource.ids.ViewIds;
import app.ui.base.BaseActivity;
import app.ui.base.BaseFragment;
import app.ui.model.ListEntry;
import app.ui.model.data.ItemGroup;
import app.ui.model.data.ItemRef;
import app.ui.model.data.NameHolder;
import app.ui.model.data.Placeholder;
import app.ui.model.data.TimedMessage;
import app.ui.model.data.TitleHolder;
import app.ui.model.data.ToggleState;
import app.ui.model.data.ViewState;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses decide what a dashboard holds. This class wires those hooks to tabs, the grid, the
 * header, the bottom sheets and the bus events.
 */
public abstract class BaseDashboardFragment extends BaseFragment {
    protected SO_RecyclerView recyclerView;
    protected DashboardAdapter adapter;
    protected DashboardSettings config;
    protected TabLayout tabLayout2;
    /**
     * Cached tab entries. A null or empty list makes updateTabs build the tabs from scratch;
     * otherwise the existing tabs are reused by position.
     */
    protected List<DashboardSectionItem> items;
    protected ActionMode actionMode2;
    /**
     * The one dialog currently in use, either the user menu or the add sheet. Each dismiss
     * listener sets it back to null so later code does not act on a closed dialog.
     */
    protected BottomSheetDialog bottomSheet;
    protected boolean detailMode = false;
    protected boolean editMode = false;
    /**
     * The dashboard id in use; it stays -1 until a tab is chosen or a single tab entry is
     * auto-selected. It is passed to addItem, to the add task and to the adapter.
     */
    protected long selectedId = -1;
    /**
     * Grid span count, recomputed by updateColumnCount and handed to the adapter when it is
     * created.
     */
    protected int columnCount=1;

    /**
     * Only tabs whose tag is a Long dashboard id switch content, so a null tab or an untagged tab
     * is ignored.
     */
    TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tab!=null && tab.getTag()!=null && tab.getTag() instanceof Long){
                if (editMode && actionMode2!=null) {
                    // Finishing the action mode runs onDestroyActionMode, which clears editMode
                    // and calls onItemsMoved for the old dashboard before selectedId changes.
                    actionMode2.finish();
                }
                selectedId = (long)tab.getTag();
                reloadContent();
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };
    /**
     * Hooks each subclass implements; the base class only decides when they run.
     */
    protected abstract void selectItem(DashboardItem item);
    protected abstract void addItem(long dashboardId, long time);
    protected abstract boolean isDeletable(DashboardElement entry);
    protected abstract void removeItem(DashboardElement entry);
    protected abstract List<? extends DashboardItem> getItems();
    protected abstract void onItemsMoved();
    protected abstract void createHeader(ViewGroup layout);
    /**
     * disableEditing is true only when a config exists and asks for it; columns is the current
     * columnCount.
     */
    protected abstract DashboardAdapter createAdapter(List<? extends DashboardItem> content, boolean disableEditing, int columns);
    protected abstract AddItemAdapter createAddAdapter(List<? extends DashboardItem> items);
    protected abstract DashboardSettings createConfig();
    protected abstract ArrayList<NavigationItem2> getHeaderButtons();
    protected abstract ListEntry getUserInfo();
    /**
     * Runs on a worker thread from DashboardAddTask.doInBackground, so it must not touch views.
     */
    protected abstract List<? extends DashboardItem> loadAddItems(long dashboardId);
    /**
     * The result is copied into a new ArrayList by updateTabs, so it has to be non-null.
     */
    protected abstract List<? extends DashboardSectionItem> getTabItems();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the user-menu button opens the bottom sheet; every item still goes to the
        // superclass handler.
        if (item.getItemId() == ViewIds.usermenu_button) {
            if (getActivity() instanceof AppCompatActivity) {
                showBottomSheet();
            }
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Rebuilds the tile list for the current selectedId. The adapter and its drag/swipe helper are
     * created once and only get new items afterwards. onContentLoaded, stopRefreshing and the
     * hiding of the loading spinner run even when the view or items are null.
     */
    protected void reloadContent() {
        // clear edit mode
        if (editMode && actionMode2!=null) {
            actionMode2.finish();
        }
        // close add dashboard item dialog
        if (bottomSheet!=null && bottomSheet.isShowing()) {
            bottomSheet.dismiss();
        }
        if (recyclerView != null) {
            List<? extends DashboardItem> tiles = getItems();
            if (tiles != null) {
                if (adapter == null) {
                    // With a null config, editing is not disabled in the adapter, yet no drag
                    // helper is attached either, because the check below also requires a config.
                    adapter = createAdapter(tiles, (config != null && config.disableEdit()), columnCount);
                    // don't add drag-swipe to adapter if edit options are disabled
                    if (config != null && !config.disableEdit()) {
                        // initialize drag&drop for tiles using touch callback
                        SwipeTouchCallback mCallback = new SwipeTouchCallback(adapter);
                        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mCallback);
                        mItemTouchHelper.attachToRecyclerView(recyclerView);
                    }
                    recyclerView.setAdapter(adapter);
                } else {
                    // Re-enables layout and scroll updates of the RecyclerView before the new
                    // items are bound.
                    recyclerView.setLayoutFrozen(false); //unfreeze RecyclerView
                    adapter.setItems(tiles);
                    // The dashboard id is pushed to the adapter only on this update path, not when
                    // the adapter is first created.
                    adapter.setDashboardId(selectedId);
                }
            }
        }
        onContentReady();
        stopRefreshing();
        hideProgressBar();
    }
    protected void invalidateActionMode() {
        if (actionMode2!=null) {
            actionMode2.invalidate();
        }
    }
    /**
     * On the first call the tabs are built from getTabItems. On later calls the existing tabs are
     * updated in place. Zero entries hide the bar and load nothing, and a single entry hides the
     * bar and selects that entry directly.
     */
    protected void updateTabs(){
        if (tabLayout2!=null) {
            if (items == null || items.isEmpty()) {
                items = new ArrayList<>(getTabItems());
                if (items.size() > 1) {
                    tabLayout2.setVisibility(View.VISIBLE);
                    // In TabLayout, adding the first tab selects it, so with the listener attached
                    // here the first dashboard loads as the tabs are added.
                    tabLayout2.setOnTabSelectedListener(tabSelectedListener);
                    tabLayout2.setTabGravity(0);
                    tabLayout2.setTabMode(1);
                    AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) tabLayout2.getLayoutParams();
                    // No scroll flags, so the tab bar stays in place instead of scrolling away
                    // with the app bar.
                    params.setScrollFlags(0);
                    tabLayout2.setLayoutParams(params);
                    for (DashboardElement button : items) {
                        TabLayout.Tab tab = tabLayout2.newTab();
                        tab.setText(button.getTitle());
                        tab.setTag(button.getId());
                        tabLayout2.addTab(tab);
                    }
                } else {
                    tabLayout2.setVisibility(View.GONE);
                    if (items.size() == 1) {
                        selectedId = items.get(0).getId();
                        reloadContent();
                    }
                }
            } else {
                // The listener is detached so that renaming, re-tagging or removing tabs does not
                // trigger a reload for each change.
                tabLayout2.setOnTabSelectedListener(null);
                items = new ArrayList<>(getTabItems());
                if (items.size() > 1) {
                    tabLayout2.setVisibility(View.VISIBLE);
                    for (int i = 0; i < items.size(); i++) {
                        // Positions with no tab or an untagged tab get a new tab; the others are
                        // renamed and re-tagged in place.
                        if (tabLayout2.getTabAt(i) == null || tabLayout2.getTabAt(i).getTag() == null) {
                            TabLayout.Tab tab = tabLayout2.newTab();
                            tab.setText(items.get(i).getTitle());
                            tab.setTag(items.get(i).getId());
                            tabLayout2.addTab(tab);
                        } else {
                            tabLayout2.getTabAt(i).setText(items.get(i).getTitle());
                            if (tabLayout2.getTabAt(i).getTag() instanceof Long && (long) tabLayout2.getTabAt(i).getTag() != items.get(i).getId())
                                tabLayout2.getTabAt(i).setTag(items.get(i).getId());
                        }
                    }
                    // Trims the surplus tabs from the end. For example, three tabs and two entries
                    // update tabs 0 and 1 and then remove tab 2.
                    while (tabLayout2.getTabCount() > items.size()) {
                        tabLayout2.removeTabAt(tabLayout2.getTabCount() - 1);
                    }
                    tabLayout2.setOnTabSelectedListener(tabSelectedListener);
                    // Reloads once for the current tab. With no selection, the position is -1,
                    // getTabAt returns null and the listener ignores it.
                    tabSelectedListener.onTabSelected(tabLayout2.getTabAt(tabLayout2.getSelectedTabPosition()));
                } else {
                    tabLayout2.setVisibility(View.GONE);
                    if (items.size() == 1) {
                        selectedId = items.get(0).getId();
                        reloadContent();
                    }
                }
            }
        }
    }
    /**
     * On tablets, when this fragment is not a detail pane and the activity shows no detail
     * fragment, a ToggleState(true) is posted.
     */
    @Override
    public void onResume() {
        super.onResume();
        // set toggle state when no detail fragment is open yet
        if (BaseApplication.isTablet() && !detailMode && getActivity()!=null && getActivity() instanceof BaseActivity &&
                ((BaseActivity)getActivity()).isDetailStackEmpty())
            BaseApplication.getEventBus().post(new ToggleState(true));
    }
    public void setDetailMode(boolean detailMode) {
        this.detailMode = detailMode;
    }

    /**
     * Expects a non-null config. It is reached only through bindHeader, which onCreateView calls
     * only after config was created.
     */
    protected void setupHeaderBackground(RelativeLayout backgroundContainer) {
        if (!config.canCreateHeaderFromHeaderItem()) {
            backgroundContainer.setVisibility(View.GONE);
        } else {
            createHeader(backgroundContainer);
        }
    }

    /**
     * Fills toolbarContent with the header layout. The whole toolbar content is hidden when both
     * the user header and the login controls are turned off.
     */
    public void bindHeader(LayoutInflater inflater, ListEntry user) {
        if (toolbarContent != null) {
            if (config.disableUserHeader() && config.disableLoginControls()) {
                toolbarContent.setVisibility(View.GONE);
            } else {
                inflater.inflate(LayoutRes.layout_sonavigationdashboard_header, toolbarContent, true);
                RelativeLayout header = (RelativeLayout) toolbarContent.findViewById(ViewIds.navigation_dashboard_header_container);
                RelativeLayout userContainer = header.findViewById(ViewIds.navigation_dashboard_header_user_container);
                RelativeLayout actionContainer = header.findViewById(ViewIds.navigation_dashboard_header_action_container);
                RelativeLayout imageContainer = header.findViewById(ViewIds.navigation_dashboard_header_background_container);

                boolean subtitleFilled = false;
                setupHeaderBackground(imageContainer);
                // don't add user info to toolbar if it is disabled in config object
                if (!config.disableUserHeader()) {
                    ImageView userimage = header.findViewById(ViewIds.navigation_dashboard_header_image);
                    if (userimage != null) {
                        if (user != null && user.getIcon() != null) {
                            userimage.setImageDrawable(user.getIcon());
                        } else {
                            // Loads the user's image, or falls back to the contact icon when there
                            // is no user or no image.
                            PicassoHelper.loadImageWithError(getActivity(), user != null ? user.getImage() : null, DrawableRes.icon_contact, userimage);
                        }
                        userimage.setOnClickListener(headerClickListener);
                    }
                    TextView title = header.findViewById(ViewIds.navigation_dashboard_header_title);
                    if (title != null) {
                        if (user != null && user.getTitle() != null) {
                            title.setText(user.getTitle());
                        } else {
                            title.setText(StringResources.STR_Default_NavigationDrawerScrollViewTitle);
                        }
                    }
                    TextView subtitle = header.findViewById(ViewIds.navigation_dashboard_header_subtitle);
                    if (subtitle != null) {
                        if (user != null && user.getSubtitle() != null) {
                            subtitle.setText(user.getSubtitle());
                            subtitle.setVisibility(View.VISIBLE);
                            // A visible subtitle makes the header buttons use a larger text size
                            // (16 instead of 14).
                            subtitleFilled = true;
                        } else {
                            subtitle.setVisibility(View.GONE);
                        }
                    }
                } else {
                    userContainer.setVisibility(View.GONE);
                }
                if (!config.disableLoginControls()) {
                    // getHeaderButtons is called again each time it is used here, so it should
                    // return the same list on every call.
                    if (getHeaderButtons() != null && !getHeaderButtons().isEmpty()) {
                        final LinearLayout buttoncontainer = header.findViewById(ViewIds.navigation_dashboard_header_button_container);
                        if (buttoncontainer != null) {
                            buttoncontainer.setVisibility(View.VISIBLE);
                            // inflate buttons in reverse order
                            for (int i = getHeaderButtons().size() - 1; i >= 0; i--) {
                                NavigationItem2 button = getHeaderButtons().get(i);
                                if (button != null) {
                                    addHeaderButton(inflater, buttoncontainer, button, subtitleFilled);
                                }
                            }
                        }
                    }
                } else {
                    // remove the margins of the user container
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) userContainer.getLayoutParams();
                    // With the login controls gone, the user container loses its margins and the
                    // action container is hidden.
                    params.setMargins(0, 0, 0, 0);
                    userContainer.setLayoutParams(params);
                    actionContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Stores the item under the navigation_item_selected_event tag key, which is how
     * itemClickListener finds it and posts a ViewState.
     */
    protected void addHeaderButton(LayoutInflater inflater, ViewGroup container, NavigationItem2 item, boolean subtitleFilled) {
        Button button = (Button) inflater.inflate(LayoutRes.layout_navigationdashboard_button, container, false);
        button.setText(item.getTitle());
        button.setTextSize(subtitleFilled ? 16 : 14);
        if (itemClickListener != null) {
            button.setOnClickListener(itemClickListener);
        }
        button.setTag(ViewIds.navigation_item_selected_event, item);
        container.addView(button);
    }
    /**
     * Builds a new dialog on every call and replaces bottomSheet. It is shown only when its root
     * layout is found.
     */
    protected void showBottomSheet() {
        bottomSheet = new BottomSheetDialog(getActivity());
        bottomSheet.setContentView(LayoutRes.layout_navigationdashboard_bottomsheetdialog_action);
        LinearLayout dialogRoot = bottomSheet.findViewById(ViewIds.bottom_sheet_dialog_root);
        if (dialogRoot != null) {
            //add header buttons
            if (getHeaderButtons() != null && getHeaderButtons().size() > 0) {
                for (Object node : getHeaderButtons()) {
                    if (node != null && node instanceof NavigationItem2) {
                        LayoutHelper.addItemToBottomSheet(getActivity(), dialogRoot, LayoutRes.layout_bottomsheet_item, ViewIds.bottom_sheet_linearlayout_container, ((NavigationItem2) node).getImage(), ((NavigationItem2) node).getTitle(), null, itemClickListener, node, ViewIds.navigation_item_selected_event);
                    }
                }
            }
            //add edit menu item
            if (config!= null && !config.disableEdit()) {
                String image;
                String title;
                image = "icon_dashboard_edit";
                title = getActivity().getString(StringResources.STR_NavigationDashboardEdit);
                LayoutHelper.addItemToBottomSheet(getActivity(), dialogRoot, LayoutRes.layout_bottomsheet_item, ViewIds.bottom_sheet_linearlayout_container, image, title, null, itemClickListener, null, ViewIds.dashboard_edit_action);
            }
            bottomSheet.show();
            // Clearing the field on dismiss keeps reloadContent and the click handlers from
            // dismissing a dialog that is already closed.
            bottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // clear bottom sheet so we don't use a dialog that's not shown anymore
                    bottomSheet = null;
                }
            });
        }
    }
    /**
     * open new navigator item
     */
    protected View.OnClickListener itemClickListener = new View.OnClickListener() {

        // Handles two kinds of views. A view tagged with a NavigationItem2 posts a ViewState and
        // closes the sheet. A view whose plain tag equals dashboard_edit_action closes the sheet
        // and starts edit mode, unless edit mode is already on.
        @Override
        public void onClick(View v) {
            if (v.getTag(ViewIds.navigation_item_selected_event)!=null && v.getTag(ViewIds.navigation_item_selected_event) instanceof NavigationItem2) {
                NavigationItem2 item = (NavigationItem2) v.getTag(ViewIds.navigation_item_selected_event);
                BaseApplication.getEventBus().post(new ViewState(item));
                if (bottomSheet!=null && bottomSheet.isShowing()) {
                    bottomSheet.dismiss();
                }
            } else if (v.getTag()!=null && v.getTag() instanceof Integer && (int) v.getTag()==ViewIds.dashboard_edit_action){
                if (!editMode && getToolbar2()!=null){
                    if (bottomSheet!=null && bottomSheet.isShowing()) {
                        //close dialog
                        bottomSheet.dismiss();
                    }
                    // The returned mode is kept so that tab changes, reloads and tile clicks can
                    // finish it later.
                    actionMode2 = getToolbar2().startActionMode(editModeCallback);
                }
            }
        }
    };
    /**
     * Edit mode, on while its action mode is shown: a tapped tile is removed, and leaving it saves
     * the dashboard.
     */
    protected ActionMode.Callback editModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // editMode is true only between creation and destruction of this action mode, and tile
            // clicks rely on it to decide whether to remove or open a tile.
            editMode = true;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework that the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Every way of leaving edit mode ends here, including finish calls from tab changes
            // and reloads, so the dashboard is saved through onItemsMoved.
            editMode = false;
            onItemsMoved();
        }
    };
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * click on the header image
     */
    protected View.OnClickListener headerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Tapping the header image only posts a Placeholder event; it does nothing else here.
            BaseApplication.getEventBus().post(new Placeholder());
        }
    };
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
    /**
     * The order matters. Super creates rootView and the containers, and the config must exist
     * before the layout and the header read it. The grid starts with one span until
     * updateColumnCount sets the real count. Without a content container or a config, no dashboard
     * layout, recyclerView or header is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        // get instance of config object

        config = createConfig();

        // inflate dashboard layout
        if (contentContainer!=null && config!=null) {
            inflater.inflate(LayoutRes.fragment_sonavigationdashboard, contentContainer, true);
            recyclerView = contentContainer.findViewById(ViewIds.dashboard_recyclerview);
            if (recyclerView != null) {
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                updateColumnCount();
            }
            bindHeader(inflater, getUserInfo());
        }
        tabLayout2 = rootView.findViewById(ViewIds.application_tablayout);
        collapsingToolbar.setTitleEnabled(false);
        getToolbar2().setNavigationIcon(null);
        return rootView;
    }
    @Override
    protected boolean isSwipeRefreshEnabled() {
        return false;
    }
    @Override
    protected ViewGroup getScrollableView() {
        // The grid is reported as the scrollable view; it stays null if the dashboard layout was
        // never inflated.
        return recyclerView;
    }
    @Override
    protected void onContentReady() {
        // Only tablet fragments outside detail mode set up the event bus and toolbar again after
        // content loads.
        if (BaseApplication.isTablet() && !detailMode) {
            setupEventBusAndToolbar();
        }
    }

    @Subscribe
    public void onNavigationDashboardAddItemSelectedEvent(TimedMessage event) {
        // All dashboard fragments share one bus, so only events whose text equals this pageId add
        // an item to the current dashboard.
        if (event.getText()!=null && event.getText().equals(pageId)) {
            addItem(selectedId, event.getTimestamp());
        }
    }
    @Override
    protected int getMenuResId() {
        return MenuIds.menu_navigationdashboard_usermenu;
    }
    @Override
    protected void onToolbarCreated(Toolbar toolbar) {
        // The user-menu button is shown only when there are header buttons to list in the bottom
        // sheet.
        if (toolbar!=null && toolbar.getMenu()!=null) {
            MenuItem item = toolbar.getMenu().findItem(ViewIds.usermenu_button);
            if (item != null) {
                if (getHeaderButtons() != null && getHeaderButtons().size() > 0) {
                    item.setVisible(true);
                } else {
                    item.setVisible(false);
                }
            }
        }
    }
    @Override
    public void setupEventBusAndToolbar() {
        super.setupEventBusAndToolbar();
        // set toggle state on tablets outside of detail mode
        if (BaseApplication.isTablet() && !detailMode)
            BaseApplication.getEventBus().post(new ToggleState(true));
    }
    @Override
    protected void onRefresh() {
        // A manual refresh rebuilds the grid, ending edit mode and closing any open sheet first.
        reloadContent();
    }

    @Subscribe
    public void onDashboardAddButtonClickEvent(NameHolder event) {
        // Starts loading addable items for the current dashboard in the background, but only when
        // editing is allowed and the event's name matches pageId.
        if (config != null && !config.disableEdit() && event.getName()!=null && event.getName().equals(pageId)) {
            new DashboardAddTask(selectedId, getActivity()).start();
        }
    }

    @Subscribe
    public void onNavigationDashboardItemMoveFinishedEvent(TitleHolder event) {
        // A finished drag on this page saves the new order.
        if (event.getTitle()!=null && event.getTitle().equals(pageId)) {
            onItemsMoved();
        }
    }

    @Subscribe
    public void onNavigationDashboardItemSelectedEvent(ItemGroup event) {
        if (event.getLabel()!=null && event.getLabel().equals(pageId)) {
            // In a tablet detail pane, the tap is forwarded as a TimedSample with the group id
            // instead of being handled here.
            if (detailMode && BaseApplication.isTablet()) {
                BaseApplication.getEventBus().post(new TimedSample(event.getGroup().getId(), 1));
            } else {
                if (editMode) {
                    // In edit mode a tap removes a deletable tile and then ends edit mode, which
                    // also runs onItemsMoved through the callback. A tile that cannot be deleted
                    // only shows a snackbar.
                    if (isDeletable(event.getGroup())) {
                        removeItem(event.getGroup());
                        invalidateActionMode();
                        actionMode2.finish();
                    } else {
                        MessageHelper.showSnackbar(coordinatorLayout, StringResources.STR_SelectedEntryNotDeletable);
                    }
                } else {
                    selectItem(event.getGroup());
                }
            }
        }
    }

    /**
     * A long press on a deletable tile toggles edit mode: it starts the action mode when off and
     * finishes it when on. The press is ignored when editing is disabled or the label is not this
     * pageId.
     */
    @Subscribe
    public void onNavigationTilesDashboardItemLongClickEvent(ItemRef event) {
        if (config != null && !config.disableEdit() && event.getLabel()!=null && event.getLabel().equals(pageId)) {
            if (isDeletable(event.getItem())) {
                if (!editMode) {
                    if (getToolbar2()!=null) {
                        actionMode2 = getToolbar2().startActionMode(editModeCallback);
                        // startActionMode calls onCreateActionMode before it returns, so editMode
                        // is already true here when the mode started.
                        if (editMode && actionMode2!=null){
                            // refresh action mode
                            invalidateActionMode();
                        }
                    }
                } else {
                    if (actionMode2!=null) {
                        // finish action mode
                        actionMode2.finish();
                    } else {
                        // refresh action mode
                        invalidateActionMode();
                    }
                }
            }
        }
    }

    @Override
    protected void colorizeToolbarIcons(int color) {
        super.colorizeToolbarIcons(color);
        // Also colours the toolbar title so it matches the icons.
        getToolbar2().setTitleTextColor(color);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation can change the window's orientation and with it the number of columns.
        updateColumnCount();
    }

    /**
     * Recomputes the span from the application mode and doubles it on a tablet in landscape. For
     * example, mode 2 on a 1600x900 tablet gives 4 columns, while 900x1600 gives 2. It
     * dereferences recyclerView, so it must run only after the grid exists.
     */
    public void updateColumnCount() {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            //update grid column count depending on the mode of the application (tablet)
            columnCount = BaseApplication.getMode();
            if (BaseApplication.isTablet()) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                if (displayMetrics.widthPixels > displayMetrics.heightPixels)
                    columnCount = BaseApplication.getMode() * 2;
            }
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(columnCount);
            if (adapter != null) {
                adapter.setColumnCount(columnCount);
                // The adapter is told the new count and fully rebound so the tiles lay out for the
                // new width.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Loads the addable items off the main thread, then shows them in a bottom sheet on the main
     * thread, replacing whatever bottomSheet held.
     */
    private class DashboardAddTask extends AsyncTask<Void, Void, List<? extends DashboardItem>> {

        private long dashboardId;
        /**
         * The activity captured when the task started; it is used to build the dialog after
         * loading finishes.
         */
        private Context context;
        public DashboardAddTask(long id, Context context) {
            super();
            this.dashboardId= id;
            this.context = context;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<? extends DashboardItem> doInBackground(Void... params) {
            return loadAddItems(dashboardId);
        }

        public void start(Void... params) {
            // Runs on the shared thread pool, so several tasks can load at the same time.
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(List<? extends DashboardItem> items) {
            // Overwrites bottomSheet without dismissing an earlier dialog. The new sheet is shown
            // only when its list view is found.
            bottomSheet = new BottomSheetDialog(context);
            bottomSheet.setContentView(LayoutRes.layout_navigationdashboard_bottomsheetdialog_add);
            SO_RecyclerView recyclerView = (SO_RecyclerView) bottomSheet.findViewById(ViewIds.dashboard_add_parallaxlist);
            if (recyclerView != null) {
                // Create an adapter for the RecyclerView
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                // The subclass builds the add adapter from the loaded items.
                recyclerView.setAdapter(createAddAdapter(items));
                bottomSheet.show();
                bottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // clear bottom sheet so we don't use a dialog that's not shown anymore
                        bottomSheet = null;
                    }
                });
            }
        }
    }
}
