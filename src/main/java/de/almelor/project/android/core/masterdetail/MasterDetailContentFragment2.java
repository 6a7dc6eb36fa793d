/*
 * Shows one content item from the local greenDAO database in the inherited web view, along with
 * its bottom action buttons, toolbar menu entries and sub navigation views. In standalone mode,
 * when a URL and a network are available, loadContent first asks the network service for the
 * content. onJSONResponseEvent then stores the reply through SO_DatabaseInsertTask with result
 * code 13, and onDatabaseEvent reloads from the database when a ResultItem with that code arrives.
 * Otherwise the database is read directly. LoadMasterDetailDataTask finds the content item linked
 * to the current navigation item, shows it, and queues three serial tasks that fill the action
 * buttons, the menu items and the option items.
 */
package de.almelor.project.android.core.masterdetail;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.chooser.ChooserViews;
import de.almelor.project.android.core.database.ContentActionAssignmentDao;
import de.almelor.project.android.core.database.ContentItem;
import de.almelor.project.android.core.database.ContentItemDao;
import de.almelor.project.android.core.database.ContentMenuAssignmentDao;
import de.almelor.project.android.core.database.ContentOptionAssignmentDao;
import de.almelor.project.android.core.database.NavigationContentAssignmentDao;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.database.NavigationItemDao;
import de.almelor.project.android.core.database.SO_DatabaseInsertTask;
import de.almelor.project.android.core.event.NavigationRequest;
import de.almelor.project.android.core.event.ResultItem;
import de.almelor.project.android.core.navigation.NavigationItemEntry;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.core.stringresources.StringResolver;
import de.almelor.project.android.core.webview.CoreWebViewFragment;
import de.almelor.project.android.helper.ImageHelper;
import de.almelor.project.android.helper.LinkOpener;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import app.base.BaseApplication;
import app.net.okhttp.DefaultHttpResponse;
import app.res.ids3.LayoutIds;
import app.res.ids3.ViewIds;
import app.ui.model.data.ViewState;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Query;

/**
 * Builds on inherited state of CoreWebViewFragment: webView, navigationItem, navigationItemId,
 * pageId, rootView, contentContainer, bottomToolbarContainer and actionButtonsContainer are all
 * used here but set up by the base class.
 */
public class MasterDetailContentFragment2 extends CoreWebViewFragment {

    /**
     * Found in onCreateView; showSubNavigationItems keeps its first child and replaces the
     * LinearLayout children after it.
     */
    protected LinearLayout subNavigationLayout;

    /**
     * Set by LoadContentMenuItemsTask through setMenuItems. It is read both when the toolbar menu
     * is built and when a menu click is matched back to its item.
     */
    private List<NavigationItem> menuItems;
    /**
     * Comes from the fragment arguments. When false, loadContent does nothing, so no content is
     * requested or read from the database by it.
     */
    private boolean loadStandalone = false;
    /**
     * Used as the request URL when the navigation item has no URL of its own.
     */
    private String fallbackUrl;
    /**
     * Copied from the loaded content item's forcerefresh flag (true only when it equals 1).
     * setupEventBusAndToolbar checks it to reload the content.
     */
    private boolean forceRefresh = false;
    // the content is a URL (not inline HTML); the progress stays until the page has loaded
    private boolean urlContent;
    /**
     * Both flags keep their earlier values when a content item has neither a URL nor non-empty
     * inline content.
     */
    private boolean waitForPageLoad;

    // ==========================================================
    // ACTION BUTTONS (BOTTOM TOOLBAR)
    // ==========================================================

    private void showActionButtons(final List<ActionItem> actionItems) {

        // The bottom toolbar is optional in the inherited layout; without it, neither container is
        // touched.
        if (bottomToolbarContainer == null) {
            return;
        }

        // Becomes true as soon as any button is added. It drives the visibility of both containers
        // and the web view padding below.
        boolean showBottomBar = false;

        // With a null or empty list, showBottomBar stays false, so both containers are hidden.
        if (actionItems != null && actionItems.size() > 0) {

            // Clears buttons from an earlier call so a reload does not duplicate them. Only the
            // action buttons container is cleared here.
            actionButtonsContainer.removeAllViews();

            for (ActionItem actionItem : actionItems) {

                final int type = actionItem.getNavigationMenuItem().getType();

                // The type selects both the layout and the container. LoadContentActionItemsTask
                // inflated type 51 items from the user login layout and all others from the action
                // button layout, so the view IDs looked up below match those layouts.
                switch (type) {

                    // user login item: register and/or login button
                    case 51: {

                        // Records whether at least one of register or login applies. The login
                        // item is only added to the bottom bar in that case.
                        boolean userActionsVisible = false;

                        // ============================
                        // REGISTER BUTTON
                        // ============================

                        if (CoreApplication.getApiBaseUrl() != null &&
                                !CoreApplication.getApiBaseUrl().isEmpty()) {

                            // The register button only applies when an API base URL is configured.
                            Button registerBtn =
                                    actionItem.getActionView().findViewById(
                                            ViewIds.action_userlogin_register);

                            if (registerBtn != null) {

                                registerBtn.setOnClickListener(v -> {

                                    // The entry is built by hand rather than taken from the
                                    // database, then posted as a ViewState with id 0 for whichever
                                    // subscriber opens it.
                                    NavigationItemEntry entry =
                                            new NavigationItemEntry(
                                                    -890L,
                                                    StringResolver.resolve(
                                                            "STR_Register",
                                                            getActivity()),
                                                    "default_person",
                                                    3,
                                                    0,
                                                    null);

                                    BaseApplication.getEventBus()
                                            .post(new ViewState(entry, 0L));
                                });

                                registerBtn.setVisibility(View.VISIBLE);
                            }

                            // Set even if the layout has no register button, as long as the API
                            // URL condition holds.
                            userActionsVisible = true;
                        }

                        // ============================
                        // LOGIN BUTTON
                        // ============================

                        if (CoreApplication.isAuthConfigured() &&
                                CoreApplication.getServerUrl() != null &&
                                !CoreApplication.getServerUrl().isEmpty()) {

                            // Login needs both auth configuration and a non-empty server URL.
                            Button loginBtn =
                                    actionItem.getActionView().findViewById(
                                            ViewIds.action_userlogin_login);

                            if (loginBtn != null) {

                                loginBtn.setOnClickListener(v -> {

                                    // Built in the same way as the register entry, with its own
                                    // fixed id, title string and type.
                                    NavigationItemEntry entry =
                                            new NavigationItemEntry(
                                                    -888L,
                                                    StringResolver.resolve("STR_Login", getActivity()),
                                                    "default_person",
                                                    1,
                                                    0,
                                                    null);

                                    BaseApplication.getEventBus().post(new ViewState(entry, 0L));
                                });

                                loginBtn.setVisibility(View.VISIBLE);
                            }

                            userActionsVisible = true;
                        }

                        if (userActionsVisible) {
                            showBottomBar = true;
                            // The login view goes straight into the bottom toolbar, not into the
                            // action buttons container.
                            bottomToolbarContainer.addView(actionItem.getActionView());
                        }

                        break;
                    }

                    case 300: {

                        Button btn =
                                actionItem.getActionView().findViewById(ViewIds.action_button);

                        if (btn != null) {

                            // Titled from its navigation entry. A click posts a NavigationRequest
                            // for that entry with true as the second argument.
                            btn.setText(actionItem.getNavigationMenuItem().getTitle());

                            btn.setOnClickListener(v -> BaseApplication.getEventBus()
                                    .post(new NavigationRequest(actionItem.getNavigationMenuItem(),
                                            true)));
                        }

                        showBottomBar = true;
                        // Type 300 items always go to the action buttons container.
                        actionButtonsContainer.addView(actionItem.getActionView());
                        break;
                    }

                    default: {

                        Button btn =
                                actionItem.getActionView().findViewById(ViewIds.action_button);

                        if (btn != null) {

                            btn.setText(actionItem.getNavigationMenuItem().getTitle());

                            btn.setOnClickListener(v -> BaseApplication.getEventBus()
                                    .post(new NavigationRequest(actionItem.getNavigationMenuItem(),
                                            true)));
                        }

                        // Marked visible even when the layout lacks the button view, because the
                        // view itself is still added.
                        showBottomBar = true;

                        if (actionItems.isEmpty()) {
                            bottomToolbarContainer.addView(actionItem.getActionView());
                        } else {
                            actionButtonsContainer.addView(actionItem.getActionView());
                        }

                        break;
                    }
                }
            }
        }

        // Both containers share one visibility rule, so they are shown or hidden together.
        bottomToolbarContainer.setVisibility(showBottomBar ? View.VISIBLE : View.GONE);
        actionButtonsContainer.setVisibility(showBottomBar ? View.VISIBLE : View.GONE);

        if (showBottomBar) {
            // The bottom toolbar's height is only known after layout. On each global layout pass,
            // the web view gets that height as extra bottom padding so its content is not hidden
            // behind the bar.
            bottomToolbarContainer.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            if (webView != null) {
                                webView.setAdditionalBottomPadding(bottomToolbarContainer.getHeight());
                            }
                        }
                    });
        }
    }

    // ==========================================================
    // LOAD
    // ==========================================================


    private void loadContent() {

        // Only standalone fragments load their own content here. Otherwise loading is left to
        // other code paths.
        if (!loadStandalone) {
            return;
        }

        // && binds tighter than ||, so this reads as (navigation item has a URL) OR (fallbackUrl
        // is non-empty). Example: navigationItem null and fallbackUrl "a" gives true.
        if (navigationItem != null &&
                navigationItem.getUrl() != null &&
                !navigationItem.getUrl().isEmpty() ||
                fallbackUrl != null &&
                        !fallbackUrl.isEmpty()) {

            // With no network, control falls through to the database load at the end.
            if (NetworkUtils.isNetworkAvailable(getActivity())) {

                // The progress bar stays up until the response has been stored and reloaded from
                // the database.
                showProgressBar();

                // Without a navigation item, no OTP is asked for.
                int otp = navigationItem != null ? navigationItem.getTwofactorrequired() : 0;

                DefaultHttpResponse response = new DefaultHttpResponse();

                // The URL comes from the navigation item when it has one, otherwise from the
                // fallback URL. OTP is requested only when
                // twofactorrequired is above 0.
                response.setJSONOperation(
                        ServiceRequest.getOp9WithOptionalOtp(
                                navigationItem != null && navigationItem.getUrl() != null
                                        && !navigationItem.getUrl().isEmpty()
                                        ? navigationItem.getUrl() : fallbackUrl,
                                otp > 0));
                // The page's uuid lets a subclass tell its own response from another page's.
                response.getJSONOperation().setUuid(pageId);

                // The call returns at once. The reply is handled in onJSONResponseEvent, which
                // accepts only type 9 responses carrying this pageId.
                CoreApplication.getNetworkService()
                        .add(new SO_ConnectionTask(response));

                // Returning here skips the database load. Stored content is shown only after the
                // response has been written and code 13 arrives.
                return;
            }
        }

        // Reached when no URL is known or no network is available, so the locally stored content
        // is shown instead.
        loadFromDatabase2();
    }

    private void openNavigationItem(NavigationItem _menuItem) {
        // Acts only when debug mode is off and the item has an id. Debug mode is switched on
        // before the request is posted, so later calls do nothing while it stays on.
        if (!BaseApplication.isDebugMode() && _menuItem.getId() != null) {
            BaseApplication.setDebugMode(true);
            // The null argument is passed as the header for the new entry.
            NavigationItemEntry entry = NavigationItemEntry.fromNavigationItemWithHeader(_menuItem, null);

            BaseApplication.getEventBus().post(new NavigationRequest(entry));
        }
    }

    // ==========================================================
    // MENU
    // ==========================================================

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Menu items the toolbar added from menuItems are matched back by id; other clicks go to
        // the base class.
        if (menuItems != null && menuItems.size() > 0) {

            for (NavigationItem navItem : menuItems) {

                // Uses the same int narrowing of the id as onToolbarCreated, so the ids compare
                // equal for the items added there.
                if (item.getItemId() == navItem.getId().intValue()) {

                    openNavigationItem(navItem);

                    return true;
                }
            }
        }

        return super.onOptionsItemSelected(item);
    }

    // ==========================================================
    // LIFECYCLE
    // ==========================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Arguments may be absent, in which case standalone stays false and no fallback URL is
        // set.
        Bundle args = getArguments();

        if (args != null) {

            loadStandalone =
                    args.getBoolean("SO_MasterDetailContentFragment_LoadStandalone",
                            false);

            fallbackUrl =
                    args.getString("SO_MasterDetailContentFragment_Url");
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // The base class inflates the layout; the cast assumes its root is a ViewGroup.
        rootView = (ViewGroup) super.onCreateView(
                inflater,
                container,
                savedInstanceState);

        // The container that the sub navigation items fill (subclasses add their own views there).
        subNavigationLayout = rootView.findViewById(ViewIds.sowebview_nestedscrollview_container);

        // contentContainer comes from the base class layout. Loading is started only when that
        // container exists.
        if (contentContainer != null) {

            loadContent();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Called on the main thread by LoadContentOptionItemsTask. itemList must not be null; the
     * caller only passes lists with at least one item.
     */
    protected void showSubNavigationItems
            (List<NavigationItem> itemList) {

        // Without a root view or container the items are dropped silently.
        if (rootView != null) {
            LinearLayout subNavigationItems;
            subNavigationItems = subNavigationLayout;

            if (subNavigationItems != null) {

                // Child 0 is always kept. Walking from the last index down to 1 means each removal
                // does not shift children not yet visited. Example: with 4 children, indexes 3, 2
                // and 1 are checked and only LinearLayout children among them are removed.
                if (subNavigationItems.getChildCount() > 1) {

                    for (int x = subNavigationItems.getChildCount() - 1;
                         x > 0; x--) {

                        if (subNavigationItems.getChildAt(x) != null &&
                                subNavigationItems.getChildAt(x) instanceof LinearLayout) {

                            subNavigationItems.removeView(
                                    subNavigationItems.getChildAt(x));
                        }
                    }
                }

                for (NavigationItem navigationItem : itemList) {



                    // contentContainer is passed as the context parent for inflating; the view is
                    // then added to the sub navigation layout instead.
                    View view = ChooserViews.inflateItem(
                            navigationItem,
                            getActivity(),
                            contentContainer, null);

                    subNavigationItems.addView(view);

                }
            }
        }
    }

    @Override
    protected void onToolbarCreated(Toolbar toolbar) {
        super.onToolbarCreated(toolbar);

        // Runs whenever the base class hands over its toolbar. If menuItems is still empty then,
        // no entries are added at that point.
        if (toolbar != null && toolbar.getMenu() != null) {

            if (menuItems != null && menuItems.size() > 0) {

                for (NavigationItem navItem : menuItems) {

                    // The item's id narrowed to int becomes the menu item id, which
                    // onOptionsItemSelected uses to find the item again.
                    MenuItem item = toolbar.getMenu().add(
                            Menu.NONE,
                            navItem.getId().intValue(),
                            Menu.NONE,
                            navItem.getTitle());

                    item.setIcon(ImageHelper.getDrawableId(getActivity(),
                            navItem.getImage()));
                    // Every entry goes to the overflow menu, even though an icon is set.
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

                }

            }

        }
    }

    /**
     * Runs the lookup on AsyncTask's serial executor. Its onPostExecute shows the item and starts
     * the follow-up loads.
     */
    protected void loadFromDatabase2() {
        Log.d(TAG, "loadFromDatabase() called with " +
                "uuid fragment = [" + pageId + "]");

        ContentItemDao
                contentItemDao = CoreApplication.getDaoSession().getContentItemDao();

        new LoadMasterDetailDataTask
                (contentItemDao, getActivity()).executeSerially();

    }

    protected void setMenuItems(List<NavigationItem> menuItems) {
        // Replaces the whole list. invalidateOptionsMenu makes the activity rebuild its options
        // menu so the new entries can appear.
        this.menuItems = menuItems;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Chooses between URL and inline HTML. A URL wins whenever addHttpScheme returns non-null for
     * the item's URL; otherwise non-empty content is shown as HTML. With neither, html stays true
     * and the earlier flags remain.
     */
    protected void showContentItem(ContentItem contentItem) {
        showProgressBar();
        if (contentItem != null) {
            final String addedSchemaToUrl =
                    LinkOpener.addHttpScheme(contentItem.getUrl());
            boolean html = true;

            if (addedSchemaToUrl != null) {
                urlContent = true;
                waitForPageLoad = true;
                html = false;

            } else if (contentItem.getContent() != null &&
                    !contentItem.getContent().isEmpty()) {
                urlContent = false;
                waitForPageLoad = false;
                html = true;
            }
            if (urlContent) {
                // Only URL content turns on the options menu for this fragment.
                setHasOptionsMenu(true);
            }
            if (!waitForPageLoad) {
                hideProgressBar();
            }

            // The optional header map from the arguments is stored before configureWebView runs.
            if (getArguments() != null && getArguments().getSerializable("SO_WebViewFragmentCustomHeaders") != null) {
                customHeaders = (HashMap<String, String>) getArguments().getSerializable("SO_WebViewFragmentCustomHeaders");
            }

            configureWebView();

            // When a web view exists, the progress bar is hidden before loading, whatever
            // waitForPageLoad says.
            if (webView != null) {
                hideProgressBar();
                if (html) {
                    webView.setHtmlContent(contentItem.getContent());
                } else {
                    // The raw URL is loaded here, not the one with the scheme added.
                    webView.setUrl(contentItem.getUrl());
                }
            }
        }
    }

    @Override
    public void setupEventBusAndToolbar() {
        super.setupEventBusAndToolbar();

        // forceRefresh is only true after a content item with forcerefresh 1 has been loaded, so
        // this reloads on later event bus and toolbar setups.
        if (forceRefresh){
            loadContent();
        }
    }

    // ==========================================================
    // EVENTS
    // ==========================================================

    @Subscribe
    public void onDatabaseEvent(ResultItem item) {

        // Code 13 is the code onJSONResponseEvent passes to SO_DatabaseInsertTask, so stored
        // network content is read back through the normal database path.
        if (item.getCode() == 13) {

            loadFromDatabase2();
        }
    }

    @Subscribe
    public void onJSONResponseEvent(DefaultHttpResponse response) {

        // Only responses to operation type 9, the type requested in loadContent, carrying this
        // page's uuid are handled here. Any other response on the bus is ignored.
        if (!response.isError() &&
                response.getJSONOperation()
                        .getJSONOperationType() == 9 &&
                pageId.equals(response.getJSONOperation().getUuid())) {

            try {

                // Response bytes are decoded as UTF-8 before being parsed as a ContentItem.
                String data =
                        new String(response.getByteArray(), "UTF-8");

                // The stored content is tied to the current navigation item's id, or to
                // navigationItemId when no item object is set. The database query later looks it
                // up with the same choice.
                long itemId =
                        navigationItem != null
                                ? navigationItem.getId()
                                : navigationItemId;

                new SO_DatabaseInsertTask(
                        ContentItem.fromJson(data), 13, itemId, true).executeContent();

            } catch (Exception e) {

                // Any failure while decoding, parsing or starting the insert is only printed. The
                // response is then dropped and the progress bar is left as it is.
                e.printStackTrace();
            }
        }
    }

    // ==========================================================
// INNER CLASSES
// ==========================================================

    private class LoadMasterDetailDataTask extends
            AsyncTask<Void, Void, ContentItem> {

        /**
         * The DAO is held weakly; if it has been collected by the time the task runs, the task
         * returns null and nothing is shown.
         */
        private WeakReference<ContentItemDao> daoRef;
        /**
         * The activity at construction time is passed on to LoadContentActionItemsTask for
         * inflating views.
         */
        private Context context;


        private LoadMasterDetailDataTask
                (ContentItemDao dao, Context context) {

            daoRef = new WeakReference<>(dao);
            this.context = context;
        }

        @Override
        protected ContentItem doInBackground(
                Void... voids) {

            if (daoRef.get() != null) {

                long itemId = navigationItem != null ? navigationItem.getId() : navigationItemId;

                // greenDAO's queryRawCreate appends this text after its SELECT of the content item
                // table aliased T. That is why it starts with a comma, which adds the assignment
                // table to the FROM list and joins on content item id for the current navigation
                // item.
                String rawQuery =
                        ", NAVIGATION_CONTENT_ASSIGNMENT" +
                                " navconass " +
                                "WHERE T." + ContentItemDao.Properties.Id.columnName +
                                " =  navconass." +
                                NavigationContentAssignmentDao.Properties.Contentitemid.columnName +
                                " AND navconass." +
                                NavigationContentAssignmentDao.Properties.Navigationitemid.columnName +
                                " = " +
                                itemId +
                                " ORDER BY " +
                                ContentItemDao.Properties.Sortid.columnName;

                Query<ContentItem> query =
                        daoRef.get().queryRawCreate(rawQuery);

                try {

                    // unique() returns null when no row matches and throws DaoException when more
                    // than one does. In that case the exception is swallowed and null is returned.
                    return query.unique();

                } catch (DaoException e) {

                }
            }

            return null;
        }

        public void executeSerially(Void... params) {
            // Tasks on AsyncTask's serial executor run one at a time in submission order, so the
            // data load and the three follow-up loads do not overlap.
            this.executeOnExecutor(SERIAL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(
                ContentItem contentItem) {

            Log.d(TAG, "onPostExecute(LoadMasterDetailDetailDataTask) " +
                    "called with: contentItem = [" + contentItem + "]");

            Log.d(TAG, "onPostExecute: Finished task LoadContentActionItemsTask");

            if (contentItem != null) {
                // Set before showContentItem and the follow-up tasks, so setupEventBusAndToolbar
                // sees the flag of the latest loaded item.
                forceRefresh = contentItem.getForcerefresh() == 1;
                showContentItem(contentItem);

                // Queued in this order: action buttons, then menu items, then option items. Each
                // result is applied on the main thread in its own onPostExecute.
                LoadContentActionItemsTask task =
                        new LoadContentActionItemsTask(contentItem, context);

                task.executeSerially();

                LoadContentMenuItemsTask menuTask =
                        new LoadContentMenuItemsTask(contentItem);

                menuTask.executeSerially();


                LoadContentOptionItemsTask contentOptionItemsTask =
                        new LoadContentOptionItemsTask(contentItem);

                contentOptionItemsTask.executeSerially();
            }
        }
    }

    public class LoadContentActionItemsTask
            extends AsyncTask<Void, Void, List<ActionItem>> {

        private ContentItem contentItem;
        private Context context;


        public LoadContentActionItemsTask(
                ContentItem contentItem, Context context) {

            this.contentItem = contentItem;
            this.context = context;
        }

        @Override
        protected List<ActionItem> doInBackground(
                Void... voids) {

            // Always returns a list, empty when there is no content item or no assigned navigation
            // items.
            List<ActionItem> itemList =
                    new java.util.ArrayList<>();

            if (contentItem != null) {

                // Joins the navigation item table, aliased T by greenDAO, with the content action
                // assignments for this content item. No ORDER BY is given, so row order is left to
                // the database.
                String rawQuery =
                        ", CONTENT_ACTION_ASSIGNMENT" +
                                " conactass " +
                                " WHERE T." + NavigationItemDao.Properties.Id.columnName +
                                " =  conactass." +
                                ContentActionAssignmentDao
                                        .Properties.Actionnavigationitemid.columnName +
                                " AND conactass." +
                                ContentActionAssignmentDao
                                        .Properties.Actioncontentitemid.columnName +
                                " = " + contentItem.getId();

                List<NavigationItem> navigationItems =
                        CoreApplication.getDaoSession()
                                .getNavigationItemDao()
                                .queryRawCreate(rawQuery)
                                .list();

                if (navigationItems != null) {

                    LayoutInflater inflater =
                            LayoutInflater.from(context);

                    for (NavigationItem navItem : navigationItems) {

                        NavigationItemEntry entry =
                                NavigationItemEntry
                                        .fromNavigationItem(navItem);

                        // Type 51 uses the user login layout and the bottom toolbar as parent,
                        // matching where showActionButtons adds that view. All other types use the
                        // action button layout.
                        if (entry.getType() != 51) {
                            // The parent is passed only for layout parameters (attach false);
                            // showActionButtons adds the view later.
                            View view = inflater.inflate(
                                    LayoutIds.layout_action_button,
                                    actionButtonsContainer,
                                    false);
                            itemList.add(new ActionItem(view, entry));
                        } else {
                            View view = inflater.inflate(
                                    LayoutIds.layout_action_userlogin_button,
                                    bottomToolbarContainer,
                                    false);
                            itemList.add(new ActionItem(view, entry));
                        }
                    }
                }
            }

            return itemList;
        }

        public void executeSerially(Void... params) {
            this.executeOnExecutor(SERIAL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(
                List<ActionItem> result) {

            Log.d(TAG, "onPostExecute() called with: result = [" + result + "]");
            Log.d(TAG, "onPostExecute: Finished task LoadContentActionItemsTask");
            // An empty result leaves the existing buttons and container visibility unchanged.
            if (result != null && result.size() > 0) {

                showActionButtons(result);
            }
        }
    }


    public class LoadContentOptionItemsTask
            extends AsyncTask<Void, Void, List<NavigationItem>> {

        private ContentItem contentItem;


        public LoadContentOptionItemsTask(
                ContentItem contentItem) {

            this.contentItem = contentItem;
        }

        @Override
        protected List<NavigationItem> doInBackground(
                Void... voids) {

            List<NavigationItem> itemList =
                    null;

            if (contentItem != null) {

                // Orders option items with two CASE keys. In SQLite, NULL sorts first in ascending
                // order. Example: D(type 50, sortid 1), A(type 100, sortid 2), B(type 250, sortid
                // 0), C(type 210, sortid null) give first keys null, null, 250, 210 and second
                // keys 1, 2, null, null. The result is D, A (by sortid), then C, B (by type).
                String rawQuery =
                        ", CONTENT_OPTION_ASSIGNMENT" +
                                " conactass " +
                                " WHERE T." + NavigationItemDao.Properties.Id.columnName +
                                " =  conactass." +
                                ContentOptionAssignmentDao
                                        .Properties.Optionnavigationitemid.columnName +
                                " AND conactass." +
                                ContentOptionAssignmentDao
                                        .Properties.Optioncontentitemid.columnName +
                                " = " + contentItem.getId() +
                                " ORDER BY  CASE WHEN T." + NavigationItemDao.Properties.Type.columnName + " >= 200 AND ( T." +
                                NavigationItemDao.Properties.Sortid.columnName + " = 0 OR T." +
                                NavigationItemDao.Properties.Sortid.columnName + " IS NULL ) THEN T." +
                                NavigationItemDao.Properties.Type.columnName + " END, CASE WHEN  T." +
                                NavigationItemDao.Properties.Type.columnName + " < 200 THEN T." +
                                NavigationItemDao.Properties.Sortid.columnName + " END";

                   // Runs only with a content item; otherwise null is returned and onPostExecute
                   // skips the update.
                   itemList = CoreApplication.getDaoSession()
                                .getNavigationItemDao()
                                .queryRawCreate(rawQuery)
                                .list();

            }

            return itemList;
        }

        public void executeSerially(Void... params) {
            this.executeOnExecutor(SERIAL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(List<NavigationItem> result) {
            Log.d(TAG, "onPostExecute: Finished task LoadContentOptionItemsTask");
            // An empty result keeps the existing sub navigation views.
            if (result != null && result.size() > 0) {
                showSubNavigationItems(result);
            }
        }
    }


    public class LoadContentMenuItemsTask
            extends AsyncTask<Void, Void, List<NavigationItem>> {

        private ContentItem contentItem;


        public LoadContentMenuItemsTask(
                ContentItem contentItem) {

            this.contentItem = contentItem;
        }

        @Override
        protected List<NavigationItem> doInBackground(
                Void... voids) {

            List<NavigationItem> itemList =
                    null;

            if (contentItem != null) {

                // Same join pattern as the action query, against the content menu assignments for
                // this content item, with no explicit order.
                String rawQuery =
                        ", CONTENT_MENU_ASSIGNMENT" +
                                " conactass " +
                                " WHERE T." + NavigationItemDao.Properties.Id.columnName +
                                " =  conactass." +
                                ContentMenuAssignmentDao
                                        .Properties.Menunavigationitemid.columnName +
                                " AND conactass." +
                                ContentMenuAssignmentDao
                                        .Properties.Menucontentitemid.columnName +
                                " = " + contentItem.getId();

                itemList = CoreApplication.getDaoSession()
                        .getNavigationItemDao()
                        .queryRawCreate(rawQuery)
                        .list();

                // A null and a non-empty list lead to the same returns as before; an empty list is
                // also returned unchanged here.
                if (itemList != null) {
                    return itemList;
                }
            }

            return null;
        }

        public void executeSerially(Void... params) {
            this.executeOnExecutor(SERIAL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(List<NavigationItem> result) {
            Log.d(TAG, "onPostExecute: Finished task LoadContentMenuItemsTask");
            // An empty result keeps the previous menuItems, so the toolbar menu is not cleared.
            if (result != null && result.size() > 0) {
                setMenuItems(result);
            }
        }
    }

    /**
     * Pairs an inflated view with the navigation entry it came from, so showActionButtons can pick
     * the container by type and wire the click to that entry.
     */
    private class ActionItem {

        private View actionView;
        private NavigationItemEntry navigationMenuItem;

        public ActionItem(
                View actionView,
                NavigationItemEntry navigationMenuItem) {

            this.actionView = actionView;
            this.navigationMenuItem = navigationMenuItem;
        }

        public View getActionView() {
            return actionView;
        }

        public NavigationItemEntry getNavigationMenuItem() {
            return navigationMenuItem;
        }

        @Override
        public String toString() {
            return "ActionItem{" +
                    "actionView=" + actionView +
                    ", navigationMenuItem=" + navigationMenuItem +
                    '}';
        }
    }

}
