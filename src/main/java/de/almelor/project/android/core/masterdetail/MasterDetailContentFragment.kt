/*
 * Shows the content stored for a navigation entry in a web view, with action buttons in a bottom
 * bar, extra toolbar menu items and nested item views, all read from database assignment tables.
 * Loading starts from setupEventBusAndToolbar and from WebViewLayoutListener once the root view
 * has a size. In standalone mode with a URL and a connection, loadData queues a network request
 * instead. onJSONResponseEvent parses the reply and starts an insert task with the value 13, which
 * is the code onDatabaseEvent reacts to by re-reading the database and rebuilding the views.
 * navigationItems is filled before invalidateOptionsMenu and read back when the toolbar menu is
 * built and when an item is selected.
 */
package de.almelor.project.android.core.masterdetail

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar

import de.almelor.project.android.core.BaseApplication
import de.almelor.project.android.core.chooser.ChooserViews
import de.almelor.project.android.core.database.ContentActionAssignmentDao
import de.almelor.project.android.core.database.ContentItem
import de.almelor.project.android.core.database.ContentItemDao
import de.almelor.project.android.core.database.ContentMenuAssignmentDao
import de.almelor.project.android.core.database.ContentOptionAssignmentDao
import de.almelor.project.android.core.database.DaoSession
import de.almelor.project.android.core.database.NavigationContentAssignmentDao
import de.almelor.project.android.core.database.NavigationItem
import de.almelor.project.android.core.database.NavigationItemDao
import de.almelor.project.android.core.database.SO_DatabaseInsertTask
import de.almelor.project.android.core.event.NavigationRequest
import de.almelor.project.android.core.event.ResultItem
import de.almelor.project.android.core.navigation.NavigationItemEntry
import de.almelor.project.android.core.request.ServiceRequest
import de.almelor.project.android.core.stringresources.StringResolver
import de.almelor.project.android.core.webview.CoreWebViewFragment
import de.almelor.project.android.helper.ImageHelper
import de.almelor.project.android.helper.LinkOpener
import de.almelor.project.android.helper.NetworkUtils
import de.almelor.project.android.network.tape.SO_ConnectionTask

import app.R
import app.ui.model.data.ViewState
import app.net.okhttp.DefaultHttpResponse
import app.net.okhttp.HttpOperation
import app.ui.base.BaseActivity

import java.nio.charset.Charset

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.greendao.DaoException

/**
 * WebView Fragment that can show an action bar at the bottom of the page
 * It also allows to add different OptionsMenu Items at runtime.
 */
class MasterDetailContentFragment : CoreWebViewFragment() {

    /**
     * Cancelling this job's children in onDestroyView stops all coroutines launched through
     * coroutineScope, so a query still running cannot touch views that are already gone.
     */
    private val job = Job()
    /**
     * Coroutines launched here start on the main thread, so they can touch views directly; the
     * query functions they call do not switch dispatcher, so their reads run on that thread as
     * well.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Overflow menu entries for the current content. setOptionsMenuItems replaces the list as a
     * whole, onToolbarCreated turns it into menu items and onOptionsItemSelected maps a selected
     * menu id back to an entry.
     */
    private val navigationItems = mutableListOf<NavigationItem>()

    /**
     * indicates if fragment shall load standalone
     */
    private var loadStandalone: Boolean = false

    /**
     * force refresh flag of the current content item
     */
    private var forceRefresh = false

    /**
     * the content is a URL (not inline HTML); the progress stays until the page has loaded
     */
    private var webViewShown = false
    /**
     * Set together with webViewShown in showContentItem; while true, that method skips its first
     * hideProgressBar call. Both flags keep their old values when a content item has neither URL
     * nor content.
     */
    private var loadingShown = false

    /**
     * url from the fragment arguments
     */
    private lateinit var masterDetailContentUrl: String


    //region Lifecycle Methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, the fragment's onOptionsItemSelected would not be called for the menu
        // items added in onToolbarCreated.
        setHasOptionsMenu(true)

        val args = arguments
        if (args != null) {
            // Keys that are absent fall back to defaults: standalone off and an empty URL, which
            // loadData treats as no URL through isNotEmpty.
            loadStandalone = args.getBoolean("SO_MasterDetailContentFragment_LoadStandalone", false)
            masterDetailContentUrl = args.getString("SO_MasterDetailContentFragment_Url", "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base view is kept in rootView because onResume attaches the layout listener to it
        // and addNestedItemViews searches it for the item container.
        rootView = super.onCreateView(inflater, container, savedInstanceState) as ViewGroup
        return rootView
    }

    override fun onPause() {
        super.onPause()
        // The matching webView.onResume is called from WebViewLayoutListener after layout, not
        // from this fragment's onResume.
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        // A new listener is registered on every resume; it removes itself after the first layout
        // pass in which the view has a size.
        val contentView = rootView

        // load data as soon as the content view has been measured
        contentView.viewTreeObserver.addOnGlobalLayoutListener(WebViewLayoutListener(contentView, this))
    }

    override fun setupEventBusAndToolbar() {
        super.setupEventBusAndToolbar()
        val supportActionBar = (activity as BaseActivity).supportActionBar
        if (supportActionBar != null) {
            // The title is set before loadData, so it shows while content is still being fetched.
            supportActionBar.setTitle(selectedNavigationItemTitle)
        }
        // loadData is also called from WebViewLayoutListener, so it can run more than once for the
        // same view.
        loadData()
    }

    /*
     * called when the fragment is disposed from UI Level
     */
    override fun onDestroyView() {
        // The job's children are cancelled before super.onDestroyView, so no coroutine can still be
        // updating views while they are being torn down.
        job.cancelChildren()
        super.onDestroyView()
    }

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    private fun addUserLoginButtons(navigationItemEntry: NavigationItemEntry) {
        // Register and login buttons are made visible only when an API base URL is configured;
        // otherwise they keep the visibility given by the layout.
        val actionButtonLayout = layoutInflater.inflate(R.layout.layout_action_userlogin_button, null)
        if (!BaseApplication.getApiBaseUrl().isNullOrEmpty()) {
            val registerButton = actionButtonLayout.findViewById<Button>(R.id.action_userlogin_register)
            registerButton.setOnClickListener {
                // A click posts a ViewState wrapping a fixed entry with id -890 and the value 3,
                // along with 0L.
                app.base.BaseApplication.getEventBus().post(ViewState(
                    NavigationItemEntry(
                        -890,
                        StringResolver.resolve("STR_Register", activity),
                        "default_person",
                        3,
                        0,
                        null
                    ),
                    0L
                ))
            }
            registerButton.visibility = View.VISIBLE
        }

        if (!BaseApplication.getApiBaseUrl().isNullOrEmpty()) {
            val loginButton = actionButtonLayout.findViewById<Button>(R.id.action_userlogin_login)
            loginButton.setOnClickListener {
                // Same as the register button, but the fixed entry has id -888 and the value 1.
                app.base.BaseApplication.getEventBus().post(ViewState(
                    NavigationItemEntry(
                        -888,
                        StringResolver.resolve("STR_Login", activity),
                        "default_person",
                        1,
                        0,
                        null
                    ),
                    0L
                ))
            }
            loginButton.visibility = View.VISIBLE
        }

        // add view to container
        actionButtonsContainer.addView(actionButtonLayout)
    }

    private fun addActionButton(navigationItemEntry: NavigationItemEntry) {
        // Each entry gets its own inflated layout; the button shows the entry title, and a click
        // posts a NavigationRequest through NavigationActionClickListener.
        val actionButtonLayout = layoutInflater.inflate(R.layout.layout_action_button, null)
        val actionButton = actionButtonLayout.findViewById<Button>(R.id.action_button)
        actionButton.text = navigationItemEntry.title
        actionButton.setOnClickListener(NavigationActionClickListener(navigationItemEntry))
        actionButtonsContainer.addView(actionButtonLayout)
    }

    private fun addSecondaryActionButton(navigationItemEntry: NavigationItemEntry) {
        // Built the same way as addActionButton and posts the same request; only the listener
        // class differs.
        val actionButtonLayout = layoutInflater.inflate(R.layout.layout_action_button, null)
        val actionButton = actionButtonLayout.findViewById<Button>(R.id.action_button)
        actionButton.text = navigationItemEntry.title
        actionButton.setOnClickListener(NavigationSecondaryClickListener(navigationItemEntry))
        actionButtonsContainer.addView(actionButtonLayout)
    }

    /**
     * Only standalone mode loads data here: with a URL and a connection it queues a request,
     * otherwise it reads the database directly. When the fragment is not standalone, the call only
     * reloads the web view.
     */
    private fun loadData() {

        if (loadStandalone) {

            // Either URL source is enough. For example, with no navigation item, a non-empty
            // argument URL and a connection, the network branch is taken.
            if ((!navigationItem?.url.isNullOrEmpty() || masterDetailContentUrl.isNotEmpty())
                && NetworkUtils.isOnline(activity)) {

                // clear previous values
                stopLoading()

                // Any positive value selects the variant with the flag true, e.g. 2 gives true,
                // while a missing item or null field gives 0 and false.
                val twofactorrequired = navigationItem?.twofactorrequired ?: 0
                // navigationItem has priority; masterDetailContentUrl is used only when
                // there is no current navigation item.
                val url = if (navigationItem != null) navigationItem.url else masterDetailContentUrl
                val jsonOperation = if (twofactorrequired > 0) {
                    ServiceRequest.getOp9WithOptionalOtp(url, true)
                } else {
                    ServiceRequest.getOp9WithOptionalOtp(url, false)
                }

                val httpResponse = DefaultHttpResponse()
                // The response object carries its operation to the network service; the reply
                // comes back as a DefaultHttpResponse event handled by onJSONResponseEvent.
                httpResponse.jsonOperation = jsonOperation

                // push this task to the network service
                BaseApplication.getNetworkService().add(SO_ConnectionTask(httpResponse))
            } else {
                // clear previous values
                stopLoading()

                // Same rebuild sequence as onDatabaseEvent: clear the buttons, load the content
                // item, show it, then fill the bar, the menu and the nested views.
                coroutineScope.launch {
                    // clear actionButtons
                    actionButtonsContainer.removeAllViews()

                    // show data we found in the database
                    val contentItem: ContentItem = queryContentItem() ?: return@launch

                    // Only the value 1 sets the flag; any other value, including null, clears it.
                    forceRefresh = contentItem.forcerefresh == 1

                    // show content item
                    showContentItem(contentItem)

                    // fill action bar option items
                    val actionNavigationItems: MutableList<NavigationItem>? = queryActionNavigationItems(contentItem)
                    // The list is null only when the query threw a DaoException; then buttons are
                    // not added and the bar keeps its previous visibility.
                    if (actionNavigationItems != null) {
                        Log.d("DEBUG", "Items size is ${actionNavigationItems.size}")
                        addNavigationButtons(actionNavigationItems)

                        if (actionNavigationItems.isEmpty()) {
                            bottomToolbarContainer.visibility = View.GONE
                            actionButtonsContainer.visibility = View.GONE
                        } else {
                            bottomToolbarContainer.visibility = View.VISIBLE
                            actionButtonsContainer.visibility = View.VISIBLE
                        }
                    }

                    // fill options menu
                    val optionsMenuNavigationItems: MutableList<NavigationItem>? = queryMenuNavigationItems(contentItem)
                    if (optionsMenuNavigationItems != null) {
                        setOptionsMenuItems(optionsMenuNavigationItems)
                    }

                    // add action to relevant assignments
                    val optionNavigationItems: MutableList<NavigationItem>? = queryOptionNavigationItems(contentItem)
                    if (optionNavigationItems != null) {
                        addNestedItemViews(optionNavigationItems)
                    }

                    // show webview, hide progress bar
                    hideProgressBar()

                    // add layout listener to get view height
                    bottomToolbarContainer.viewTreeObserver.addOnGlobalLayoutListener { // add padding bottom to webview
                        if (webView != null) {
                            webView!!.setAdditionalBottomPadding(bottomToolbarContainer.height)
                        }
                    }
                }
            }
        }

        // Runs on every call, including right after a network request is queued and before its
        // reply arrives.
        webView?.reloadContent()

    }

    /**
     * Replaces the views built from the previous option items while keeping the first child of the
     * container.
     */
    private fun addNestedItemViews(items: MutableList<NavigationItem>) {

        val scrollContainer = rootView
        if (scrollContainer != null) {
            val linearContainer = scrollContainer.findViewById<View>(R.id.sowebview_nestedscrollview_container) as LinearLayout

            // remove all linear layouts from the second element on
            if (linearContainer.childCount > 1) {
                // Goes backwards so removing a child does not shift the indexes still to visit.
                // Only LinearLayout children are removed, e.g. [first, LinearLayout, LinearLayout,
                // TextView] becomes [first, TextView] before the new views are appended.
                for (i in linearContainer.childCount - 1 downTo 1) {
                    if (linearContainer.getChildAt(i) != null && linearContainer.getChildAt(i) is LinearLayout) {
                        linearContainer.removeView(linearContainer.getChildAt(i))
                    }
                }
            }

            // add all (new) views
            for (navigationItem in items) {
                // Each item becomes one view from ChooserViews, appended in the order the query
                // returned.
                val view = ChooserViews.inflateItem(navigationItem, activity, contentContainer, null)
                linearContainer.addView(view)
            }
        }
    }

    /**
     * Sorts entries by type into three kinds of buttons. Type 51 gives the login buttons, type 300
     * a secondary button, and any other type, including null, a plain action button.
     */
    private fun addNavigationButtons(navigationItems: MutableList<NavigationItem>) {

        // add the buttons in reverse order
        for (navigationItem in navigationItems.reversed()) {
            if (navigationItem.type == null || navigationItem.type != 51) {
                if (navigationItem.type == null || navigationItem.type != 300) {
                    val navigationItemEntry = NavigationItemEntry.fromNavigationItem(navigationItem)
                    addActionButton(navigationItemEntry)
                } else {
                    val navigationItemEntry = NavigationItemEntry.fromNavigationItem(navigationItem)
                    addSecondaryActionButton(navigationItemEntry)
                }
            } else {
                val navigationItemEntry = NavigationItemEntry.fromNavigationItem(navigationItem)
                addUserLoginButtons(navigationItemEntry)
            }
        }
    }

    private fun showContentItem(contentItem: ContentItem) {
        // clear previous values
        stopLoading()

        // The URL counts only if addHttpScheme returns something non-empty; a URL takes precedence
        // over inline content for both the flags and what is loaded below.
        val hasUrl = !LinkOpener.addHttpScheme(contentItem.url).isNullOrEmpty()
        val hasContent = !contentItem.content.isNullOrEmpty()

        if (hasUrl) {
            webViewShown = true
            loadingShown = true
        } else if (hasContent) {
            webViewShown = false
            loadingShown = false
        }

        // show webview, hide progress bar if we have url or content
        if (webViewShown)
            webView?.visibility = View.VISIBLE

        if (!loadingShown)
            hideProgressBar()

        // custom headers
        if (arguments != null && requireArguments().getSerializable("SO_WebViewFragmentCustomHeaders") != null) {
            // The arguments value is cast without a check, so anything stored under this key must
            // be a HashMap of strings.
            @Suppress("UNCHECKED_CAST")
            customHeaders = requireArguments().getSerializable("SO_WebViewFragmentCustomHeaders") as HashMap<String, String>
        }

        // clear current content of webView
        configureWebView()

        // look for content to display
        if (webView != null) {
            // show webview, hide progress bar
            hideProgressBar()

            // no url, show the html content
            if (!hasUrl) {
                // With no usable URL, the inline content is loaded even when it is null or empty.
                webView!!.setHtmlContent(contentItem.content)
            } else {
                webView!!.url = contentItem.url
            }
        }
    }

    /**
     * The list is copied in place, so later changes to the caller's list do not affect the menu.
     * invalidateOptionsMenu makes the activity rebuild its menu.
     */
    private fun setOptionsMenuItems(optionnavigationitems: MutableList<NavigationItem>) {
        navigationItems.clear()
        navigationItems.addAll(optionnavigationitems)

        // invalidate option menu
        requireActivity().invalidateOptionsMenu()
    }

    override fun onToolbarCreated(toolbar: Toolbar?) {
        super.onToolbarCreated(toolbar)

        // add to the toolbar
        if (toolbar != null && toolbar.menu != null) {

            if (navigationItems.size > 0) {
                for (item in navigationItems) {
                    // Every item needs a non-null id, which is narrowed to Int as the menu id;
                    // e.g. id 5L becomes menu id 5. Items go to the overflow, with an icon looked
                    // up from the item's image name.
                    toolbar.menu.add(0, item.id!!.toInt(), 0, item.title)
                        .setIcon(ImageHelper.getDrawableId(activity, item.image)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
                }
            }
        }
    }

    /**
     * Acts only while debug mode is off and the item has an id: it switches debug mode on and
     * posts a NavigationRequest, so later clicks do nothing until debug mode is turned off
     * elsewhere.
     */
    private fun handleNavigationItemClick(navigationItem: NavigationItem) {
        if (!app.base.BaseApplication.isDebugMode()) {
            if (navigationItem.id != null) {
                app.base.BaseApplication.setDebugMode(true)
                app.base.BaseApplication.getEventBus().post(NavigationRequest(NavigationItemEntry.fromNavigationItemWithHeader(navigationItem, null)))
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The first entry whose narrowed id equals the menu id handles the click and consumes it;
        // unmatched ids go to the superclass.
        if (navigationItems.size > 0) {
            for (navigationItem in navigationItems) {
                if (item.itemId == navigationItem.id!!.toInt()) {
                    handleNavigationItemClick(navigationItem)
                    return true
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }
    //endregion

    //region Event Bus handling
    /**
     * onDatabaseEvent()
     */
    @Subscribe
    fun onDatabaseEvent(databaseEvent: ResultItem) {
        // Only code 13 is handled; any other result code is ignored.
        when (databaseEvent.code) {
            13 -> {
                // clear webview data first and set url
                stopLoading()

                // This rebuild matches the database branch of loadData, so changes to one sequence
                // should be made in both.
                coroutineScope.launch {
                    // clear actionButtons
                    actionButtonsContainer.removeAllViews()

                    // show data we found in the database
                    val contentItem: ContentItem = queryContentItem() ?: return@launch

                    forceRefresh = contentItem.forcerefresh == 1

                    // show content item
                    showContentItem(contentItem)

                    // fill action bar option items
                    val actionNavigationItems: MutableList<NavigationItem>? = queryActionNavigationItems(contentItem)
                    if (actionNavigationItems != null) {
                        Log.d("DEBUG", "Items size is ${actionNavigationItems.size}")
                        addNavigationButtons(actionNavigationItems)

                        if (actionNavigationItems.isEmpty()) {
                            bottomToolbarContainer.visibility = View.GONE
                            actionButtonsContainer.visibility = View.GONE
                        } else {
                            bottomToolbarContainer.visibility = View.VISIBLE
                            actionButtonsContainer.visibility = View.VISIBLE
                        }
                    }

                    // fill options menu
                    val optionsMenuNavigationItems: MutableList<NavigationItem>? = queryMenuNavigationItems(contentItem)
                    if (optionsMenuNavigationItems != null) {
                        setOptionsMenuItems(optionsMenuNavigationItems)
                    }

                    // look for further option items
                    val optionNavigationItems: MutableList<NavigationItem>? = queryOptionNavigationItems(contentItem)
                    if (optionNavigationItems != null) {
                        addNestedItemViews(optionNavigationItems)
                    }

                    // show webview, hide progress bar
                    hideProgressBar()

                    // add layout listener to get view height
                    bottomToolbarContainer.viewTreeObserver.addOnGlobalLayoutListener { // add padding bottom to webview
                        if (webView != null) {
                            webView!!.setAdditionalBottomPadding(bottomToolbarContainer.height)
                        }
                    }
                }
            }
        }
    }

    /**
     * onJSONResponseEvent
     */
    @Subscribe
    fun onJSONResponseEvent(event: DefaultHttpResponse) {

        // Only successful responses whose operation type is 9 are handled; others are ignored.
        if (!event.isError) {
            val operation: HttpOperation = event.jsonOperation
            if (operation.jsonOperationType == 9) {
                try {
                    // get content object
                    val jsonString = String(event.byteArray, Charset.forName("UTF-8"))
                    val contentItem = ContentItem.fromJson(jsonString)
                    // The key used for saving must match the one queryContentItem reads, so both
                    // prefer navigationItem's id over navigationItemId.
                    val navIdentifier: Long = if (navigationItem != null) navigationItem.id!! else navigationItemId
                    // The value 13 passed here matches the code that onDatabaseEvent handles.
                    val task = SO_DatabaseInsertTask(contentItem, 13, navIdentifier, true)
                    task.executeContent()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
    //endregion

    //region Database Queries
    /**
     * get the content item for corresponding navigation entry
     */
    private suspend fun queryContentItem(): ContentItem? {
        // Throws if no DaoSession is available; the other query functions do the same.
        val daoSession: DaoSession = BaseApplication.getDaoSession()!!

        var contentItem: ContentItem? = null

        val contentItemQueryBuilder = daoSession.contentItemDao

        // look for data in database - fetch contentItem for current navigationItem request
        val navIdentifier: Long = navigationItem?.id ?: navigationItemId
        // greenDAO adds this text after its select on the content item table aliased T; it joins
        // content items linked to the navigation id and orders them by sort id. The id is a Long,
        // so only digits enter the SQL.
        val fetchQuery = contentItemQueryBuilder.queryRawCreate(
            ", NAVIGATION_CONTENT_ASSIGNMENT navconass "
                + "WHERE T." + ContentItemDao.Properties.Id.columnName + " =  navconass."
                + NavigationContentAssignmentDao.Properties.Contentitemid.columnName + " AND navconass."
                + NavigationContentAssignmentDao.Properties.Navigationitemid.columnName + " = "
                + navIdentifier
                + " ORDER BY " + ContentItemDao.Properties.Sortid.columnName
        )

        try {
            // unique() throws a DaoException when more than one row matches; that case is caught
            // and yields null, which makes the callers stop before changing the content.
            contentItem = fetchQuery.unique()
        } catch (e: DaoException) {
            e.printStackTrace()
        }

        return contentItem
    }

    /**
     * queryActionNavigationItems
     * Fetch ActionNavigationItems
     */
    private suspend fun queryActionNavigationItems(contentItem: ContentItem): MutableList<NavigationItem>? {
        val daoSession: DaoSession = BaseApplication.getDaoSession()!!

        var actionNavigationItems: MutableList<NavigationItem>? = null

        // Fetch query
        val navigationItemQueryBuilder = daoSession.navigationItemDao
        // Action items come from the action assignment table for this content id. There is no
        // ORDER BY, so the order is whatever SQLite returns, reversed later by
        // addNavigationButtons.
        val fetchNavigationItemsQuery = navigationItemQueryBuilder.queryRawCreate(
            ", CONTENT_ACTION_ASSIGNMENT conactass  "
                + "WHERE T." + NavigationItemDao.Properties.Id.columnName + " =  conactass."
                + ContentActionAssignmentDao.Properties.Actionnavigationitemid.columnName + " AND conactass."
                + ContentActionAssignmentDao.Properties.Actioncontentitemid.columnName + " = "
                + contentItem.id
        )

        try {
            // list() returns an empty list when nothing matches, which the callers treat as no
            // buttons and hide the bar.
            actionNavigationItems = fetchNavigationItemsQuery.list()
        } catch (e: DaoException) {
            e.printStackTrace()
        }

        return actionNavigationItems
    }

    /**
     * queryMenuNavigationItems
     * Fetch MenuNavigationItems
     */
    private suspend fun queryMenuNavigationItems(contentItem: ContentItem): MutableList<NavigationItem>? {
        val daoSession: DaoSession = BaseApplication.getDaoSession()!!

        var optionsMenuNavigationItems: MutableList<NavigationItem>? = null

        // Fetch query
        val navigationItemQueryBuilder = daoSession.navigationItemDao
        // Same join as the action query but on the menu assignment table; the alias name is
        // reused.
        val fetchOptionNavigationItemsQuery = navigationItemQueryBuilder.queryRawCreate(
            ", CONTENT_MENU_ASSIGNMENT conactass  "
                + "WHERE T." + NavigationItemDao.Properties.Id.columnName + " =  conactass."
                + ContentMenuAssignmentDao.Properties.Menunavigationitemid.columnName + " AND conactass."
                + ContentMenuAssignmentDao.Properties.Menucontentitemid.columnName + " = "
                + contentItem.id
        )

        try {
            optionsMenuNavigationItems = fetchOptionNavigationItemsQuery.list()
        } catch (e: DaoException) {
            e.printStackTrace()
        }

        return optionsMenuNavigationItems
    }

    /**
     * queryOptionNavigationItems
     * Fetch OptionNavigationItems
     */
    private suspend fun queryOptionNavigationItems(contentItem: ContentItem): MutableList<NavigationItem>? {
        val daoSession: DaoSession = BaseApplication.getDaoSession()!!

        var optionsNavigationItems: MutableList<NavigationItem>? = null

        // Take the content as holder and get assigned NavigationItems from DB to this content
        val navigationItemQueryBuilder = daoSession.navigationItemDao
        // Rows with type 200 or above and sort id 0 or NULL are ordered by type, after all other
        // rows; the rest come first. Among those, rows below 200 are ordered by sort id. Since
        // SQLite sorts NULL first, type 300 with sort 5, type 100 with sort 1, type 100 with sort
        // 2, type 210 with NULL sort and type 250 with sort 0 come out in that order.
        val fetchOptionNavigationItemsQuery = navigationItemQueryBuilder.queryRawCreate(
            ", CONTENT_OPTION_ASSIGNMENT conactass  "
                + "WHERE T." + NavigationItemDao.Properties.Id.columnName + " =  conactass."
                + ContentOptionAssignmentDao.Properties.Optionnavigationitemid.columnName + " AND conactass."
                + ContentOptionAssignmentDao.Properties.Optioncontentitemid.columnName + " = "
                + contentItem.id + " "
                + "ORDER BY " +
                " CASE WHEN T." + NavigationItemDao.Properties.Type.columnName + " >= 200 AND ( T." + NavigationItemDao.Properties.Sortid.columnName + " = 0 OR T." + NavigationItemDao.Properties.Sortid.columnName + " IS NULL ) THEN T." +
                NavigationItemDao.Properties.Type.columnName + " END, CASE WHEN  T." + NavigationItemDao.Properties.Type.columnName + " < 200 THEN T." + NavigationItemDao.Properties.Sortid.columnName + " END"
        )

        try {
            optionsNavigationItems = fetchOptionNavigationItemsQuery.list()
        } catch (e: DaoException) {
            e.printStackTrace()
        }

        return optionsNavigationItems
    }
    //endregion

    class NavigationActionClickListener internal
    /**
     * Posts a NavigationRequest for the stored entry with the flag true.
     */
    constructor(internal val navigationItemEntry: NavigationItemEntry) : View.OnClickListener {
        override fun onClick(v: View?) {
            app.base.BaseApplication.getEventBus().post(NavigationRequest(navigationItemEntry, true))
        }
    }

    class NavigationSecondaryClickListener internal
    /**
     * Behaves exactly like NavigationActionClickListener.
     */
    constructor(internal val navigationItemEntry: NavigationItemEntry) : View.OnClickListener {
        override fun onClick(v: View?) {
            app.base.BaseApplication.getEventBus().post(NavigationRequest(navigationItemEntry, true))
        }
    }

    /**
     * Delays loading until the root view has been measured, then runs once.
     */
    class WebViewLayoutListener
    constructor(internal val view: View, internal val fragment: MasterDetailContentFragment) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Layout passes with a zero size are ignored and the listener stays registered for the
            // next pass.
            if (view.measuredWidth <= 0 || view.measuredHeight <= 0) {
                return
            }

            // remove listener
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)

            // call load method
            if (fragment.contentContainer != null) {
                // Loading is skipped while contentContainer is null, but the web view is still
                // resumed below.
                fragment.loadData()
            }

            // set scrollbar visible
            fragment.webView.isVerticalScrollBarEnabled = true

            // resume webview
            fragment.webView.onResume()
        }
    }
}
