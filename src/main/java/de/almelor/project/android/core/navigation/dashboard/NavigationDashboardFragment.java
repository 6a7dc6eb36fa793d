/*
 * Shows a dashboard of content items in tabs, backed by greenDAO tables, with a configurable
 * header, a user entry, news items from an RSS feed, and handling for when an item is tapped. On
 * creation, if an items URL is configured, FetchContentTask queues an operation-48 request tagged
 * with pageId. onJSONResponseEvent picks up the matching response, ParseDashboardTask parses it,
 * and SO_DatabaseInsertTask stores it with code 35, which onDatabaseEvent answers by redrawing the
 * tabs. Adding, removing or moving items changes the assignment rows, and SaveContentTask then
 * uploads the whole content item table to the save URL. The inherited detailMode flag switches
 * every data source from dashboard groups and assignments to app instances and their top-level
 * navigation items.
 */
package de.almelor.project.android.core.navigation.dashboard;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.baseui.viewpager.slideshow.SlideShowFactory;
import de.almelor.project.android.baseui.webview.BaseWebViewFragment;
import de.almelor.project.android.core.auth.SO_AuthUserItem;
import de.almelor.project.android.core.chooser.ChooserViews;
import de.almelor.project.android.core.rss.FeedItem;
import de.almelor.project.android.core.rss.FeedLoader;
import de.almelor.project.android.core.rss.FeedResponse;
import de.almelor.project.android.core.rss.NewsDetailFragment;
import de.almelor.project.android.core.database.DaoSession;
import de.almelor.project.android.core.database.DashboardConfiguration;
import de.almelor.project.android.core.database.DashboardContentItem;
import de.almelor.project.android.core.database.DashboardContentItemDao;
import de.almelor.project.android.core.database.DashboardGroupDao;
import de.almelor.project.android.core.database.DashboardItemAssignment;
import de.almelor.project.android.core.database.DashboardItemAssignmentDao;
import de.almelor.project.android.core.database.HeaderItem;
import de.almelor.project.android.core.database.MediaItem;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.database.NavigationItemDao;
import de.almelor.project.android.core.database.SO_DatabaseInsertTask;
import de.almelor.project.android.core.database.UserItem;
import de.almelor.project.android.core.database.UserItemDao;
import de.almelor.project.android.core.event.AppConfigurationLoadedEvent;
import de.almelor.project.android.core.event.ResultItem;
import de.almelor.project.android.core.gson.SO_DashboardItem;
import de.almelor.project.android.core.navigation.DrawerHeaderItem;
import de.almelor.project.android.core.navigation.NavigationItemEntry;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.core.stringresources.StringResolver;
import de.almelor.project.android.helper.IntentHelper;
import de.almelor.project.android.helper.LayoutHelper;
import de.almelor.project.android.helper.MessageHelper;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.network.tape.ConnectionTaskQueue;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import app.base.BaseApplication;
import app.base.event.FragmentConfig;
import app.base.navigation.NavigationItem2;
import app.media.pdfpager.MediaDetailFragment;
import app.media.pdfpager.MediaItem2;
import app.media.model.EnabledHolder;
import app.net.okhttp.DefaultHttpResponse;
import app.net.okhttp.HttpOperation;
import net.jalvovia.multipart.MultipartPart;
import net.jalvovia.multipart.MultipartUploadTask;
import app.res.ids3.LayoutIds;
import app.res.ids3.ResourceIds;
import app.res.ids3.ViewIds;
import app.ui.base.BaseActivity;
import app.ui.base.BaseFragment;
import app.ui.model.ListEntry;
import app.dashboard.adapter.AddItemAdapter;
import app.dashboard.adapter.BaseDashboardFragment;
import app.dashboard.adapter.DashboardElement;
import app.dashboard.adapter.DashboardItem;
import app.dashboard.adapter.DashboardSectionItem;
import app.dashboard.adapter.DashboardSettings;
import app.ui.model.data.Label;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fills the BaseDashboardFragment hooks. It relies on inherited state: selectedId is the current
 * tab (a group id, or an app instance id in detail mode), pageId tags this fragment's requests and
 * events, and config holds the settings returned by createConfig.
 */
public class NavigationDashboardFragment extends BaseDashboardFragment {
    /**
     * Cached feed items built by onRSSResponseEvent. While null, getItems starts a feed download.
     * Once set, getItems adds these to the adapter instead of downloading again, for as long as
     * this fragment instance lives.
     */
    private List<DashboardItem> newsItems;

    /**
     * Parses the dashboard JSON off the main thread, then starts the database insert from
     * onPostExecute on the main thread.
     */
    private class ParseDashboardTask extends AsyncTask<Void, Void, SO_DashboardItem> {

        private String json;
        private String operationUuid;

        ParseDashboardTask(String json, String operationUuid) {
            super();
            this.json = json;
            this.operationUuid = operationUuid;
        }

        @Override
        protected SO_DashboardItem doInBackground(Void... params) {
            return SO_DashboardItem.fromJson(json);
        }

        /**
         * executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run in parallel with others,
         * instead of queuing behind them on the serial executor that plain execute() uses. The
         * other tasks here use the same helper.
         */
        public void executeOnPool(Void... params) {
            executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(SO_DashboardItem dashboardItem) {
            // Code 35 and the operation uuid (the fragment's pageId) are the values
            // onDatabaseEvent compares, so only this fragment redraws its tabs after the insert.
            SO_DatabaseInsertTask dbTask = new SO_DatabaseInsertTask(dashboardItem, 35, this.operationUuid);
            dbTask.executeContent();
        }
    }

    /**
     * Builds and queues the remote items request. It takes the newest timestamp found in the
     * content item and group tables and sends it with the request. The reply is not returned here;
     * it comes back as a DefaultHttpResponse event to onJSONResponseEvent.
     */
    private class FetchContentTask extends AsyncTask<Void, Void, Void> {

        private String url;
        private String operationUuid;
        private ConnectionTaskQueue connectionQueue;

        FetchContentTask(String url, String operationUuid, ConnectionTaskQueue connectionQueue) {
            super();
            this.url = url;
            this.operationUuid = operationUuid;
            this.connectionQueue = connectionQueue;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Stays 0 when neither query yields a row, so the request then carries timestamp 0.
            Long lastTimestamp = 0L;

            // CALL OP 48
            String sql = "SELECT MAX( " + DashboardContentItemDao.Properties.Timestamp.columnName + " ) FROM " + DashboardContentItemDao.TABLENAME;
            Cursor c = CoreApplication.getDaoSession().getDatabase().rawQuery(sql, null);
            // MAX over a whole table yields at most one row, so only the first row is read.
            if(c != null) {
                if (c.moveToFirst()) {
                    lastTimestamp = c.getLong(0);
                    c.close();
                }
            }
            // The group table's maximum replaces the value only if it is larger. For example,
            // content max 1000 and group max 1500 send 1500; content max 2000 and group max 1500
            // send 2000.
            sql = "SELECT MAX( " + DashboardGroupDao.Properties.Timestamp.columnName + " ) FROM " + DashboardGroupDao.TABLENAME;
            c = CoreApplication.getDaoSession().getDatabase().rawQuery(sql, null);
            if(c != null) {
                if (c.moveToFirst()) {
                    if(c.getLong(0) > lastTimestamp) {
                        lastTimestamp = c.getLong(0);
                    }
                    c.close();
                }
            }

            // The uuid is the pageId. onJSONResponseEvent drops responses whose uuid differs,
            // which keeps several dashboard fragments apart.
            HttpOperation op48 = ServiceRequest.postOp48TimestampedWithUuid(this.url, lastTimestamp, this.operationUuid);
            DefaultHttpResponse jsonResponse = new DefaultHttpResponse();
            jsonResponse.setJSONOperation(op48);
            // The request is only added to the shared connection queue here; the queue runs it,
            // not this background task.
            SO_ConnectionTask task = new SO_ConnectionTask(jsonResponse, true);
            connectionQueue.add(task);

            return null;
        }

        public void executeOnPool(Void... params) {
            this.executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        }

    }

    /**
     * Uploads the content item table. Every row is loaded, not just the current group's, and the
     * rows are sent as one multipart string part named "items".
     */
    private class SaveContentTask extends AsyncTask<Void, Void, List<MultipartPart>> {

        @Override
        protected List<MultipartPart> doInBackground(Void... params) {
            List<MultipartPart> parts = new ArrayList<>();

            // The rows are wrapped in a carrier item through setSaveList, so serializeForSave
            // turns the whole list into a single JSON string.
            List<DashboardContentItem> items = CoreApplication.getDaoSession().getDashboardContentItemDao().loadAll();
            DashboardContentItem dci = new DashboardContentItem();
            dci.setSaveList(items);
            String dashboardJSONString = DashboardContentItem.serializeForSave(dci);
            MultipartPart part = MultipartPart.createStringPart("items", dashboardJSONString);
            parts.add(part);

            return parts;
        }

        public void executeOnPool(Void... params) {
            this.executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(List<MultipartPart> multipartParts) {
            // The list always holds exactly one part. The upload is actually gated by the save URL
            // check, so nothing is sent when config has no save URL.
            if(multipartParts.size() > 0) {
                if(config.getSaveUrl() != null && !config.getSaveUrl().isEmpty()) {
                    // The parts go out together with the operation data from
                    // ServiceRequest.createOp49. This task is started with plain execute(), not
                    // the pool helper.
                    MultipartUploadTask uploadTask = new MultipartUploadTask(config.getSaveUrl(), multipartParts, ServiceRequest.createOp49(), null, null, true, true);
                    uploadTask.execute();
                }
            }
        }
    }

    /**
     * Appends a content item to the end of a group by inserting an assignment row. It then reloads
     * the rows and uploads the changed table.
     */
    private class AddAssignmentTask extends AsyncTask<Void, Void, Void> {

        private long groupId;
        private long contentItemId;

        AddAssignmentTask(long groupId, long contentItemId) {
            super();
            this.groupId = groupId;
            this.contentItemId = contentItemId;
        }

        @Override
        protected Void doInBackground(Void... params) {
            AbstractDao dao = CoreApplication.getDaoSession().getDashboardItemAssignmentDao();

            if(dao != null) {
                // If the cursor yields no row, sortId stays 0 and the new assignment gets sort id
                // 1.
                int sortId = 0;
                String sql = "SELECT  MAX( " + DashboardItemAssignmentDao.Properties.Sortid.columnName + " )  FROM " + DashboardItemAssignmentDao.TABLENAME + " WHERE " +DashboardItemAssignmentDao.Properties.Dashboardgroupitemid.columnName + " = " + groupId;
                Cursor cursor = CoreApplication.getDaoSession().getDatabase().rawQuery(sql, null);
                if(cursor != null) {
                    if (cursor.moveToFirst()) {
                        sortId = cursor.getInt(0);
                        cursor.close();
                    }
                }

                DashboardItemAssignment assignment = new DashboardItemAssignment();
                // The pre-increment gives max + 1, so the new item sorts last in getItems. For
                // example, existing sort ids 1, 2 and 5 give the new item 6.
                assignment.setSortid(++sortId);
                // A value of 0 makes isDeletable report true, so items the user adds can be
                // removed again.
                assignment.setDisabledelete(0);
                assignment.setDashboardgroupitemid(groupId);
                assignment.setDashboardcontentitemitemid(contentItemId);

                dao.insert(assignment);
            }


            return null;
        }

        public void executeOnPool(Void... params) {
            this.executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        }

        /**
         * Runs on the main thread after the insert has finished, so reloadContent already sees the
         * new row before the save starts.
         */
        @Override
        protected void onPostExecute(Void param) {
            // RE-Trigger loading of rows
            reloadContent();

            // Add save content task here
            SaveContentTask saveContentTask = new SaveContentTask();
            saveContentTask.executeOnPool();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Picks the header look. With one header item it shows an image, then falls back to a color,
     * then to the default image name. With several items it collects their images, a fallback
     * color, a title and a slideshow time.
     */
    @Override
    protected void createHeader(ViewGroup parent) {
        DashboardConfiguration config = (DashboardConfiguration)createConfig();
        // With no configuration or no header items, the final else loads the image named
        // "default_parallax_header".
        if(config != null && config.getDashboardheaderitems() != null && !config.getDashboardheaderitems().isEmpty()) {
            List<HeaderItem> headerItems = config.getDashboardheaderitems();
            if(headerItems.size() <= 0) {
                loadHeaderImageInto("default_parallax_header", parent);
            } else {
                DaoSession daoSession = CoreApplication.getDaoSession();
                AbstractDao dao = daoSession.getMediaItemDao();

                // Single-item case. The title is added on top of whichever background was chosen,
                // independently of that choice.
                if(headerItems.size() == 1) {
                    HeaderItem headerItem = headerItems.get(0); // We always have only one.
                    // load returns null when no media row has this id, which leads to the color
                    // fallback.
                    MediaItem firstHeaderImage = (MediaItem)dao.load(headerItem.getMediaitemid());

                    if(firstHeaderImage != null && firstHeaderImage.getUrl() != null && !firstHeaderImage.getUrl().isEmpty()) {
                        loadHeaderImageInto(firstHeaderImage.getUrl(), parent);
                    } else if(headerItem.getColor() != null && !headerItem.getColor().isEmpty()) {
                        // We set the Color if the image got missed
                        parent.setBackgroundColor(LayoutHelper.getColorFromString(headerItem.getColor()));
                    } else {
                        loadHeaderImageInto("default_parallax_header", parent);
                    }

                    if(headerItem.getTitle() != null && !headerItem.getTitle().isEmpty()) {
                        // we display a title text because we have one
                        addTitleTextView(headerItem.getTitle(), parent);
                    }
                } else {
                    // Multi-item case. Only items whose media has a non-empty URL become slides,
                    // and the first non-empty title found is used.
                    List<MediaItem> mediaList = new ArrayList<>();
                    // 5 is kept unless an item has a positive slideshow time. Every later positive
                    // value overwrites it, so the last one wins; for example, times null, 3 and 7
                    // give 7.
                    int slideShowTime = 5;
                    String color = null;
                    String title = null;
                    for (HeaderItem headerItem : headerItems) {
                        if(headerItem.getSlideshowtime() != null && headerItem.getSlideshowtime() > 0) {
                            if(headerItem.getSlideshowtime() != slideShowTime) {
                                slideShowTime = headerItem.getSlideshowtime();
                            }
                        }

                        MediaItem mi = (MediaItem) dao.load(headerItem.getMediaitemid());

                        if (mi != null && mi.getUrl() != null && !mi.getUrl().isEmpty()) {
                            mediaList.add(mi);
                        } else {
                            // The color comes only from items without a usable image, and only the
                            // first such color is kept. Once a color is set, further image-less
                            // items just log a warning.
                            if(color == null && headerItem.getColor() != null && !headerItem.getColor().isEmpty()) {
                                color = headerItem.getColor();
                            } else {
                                Log.w(BaseFragment.TAG, "There was a mediaItem without an imageUrl, so we ignored it.");
                            }
                        }

                        if(title == null && headerItem.getTitle() != null && !headerItem.getTitle().isEmpty()) {
                            title = headerItem.getTitle();
                        }
                    }

                    // One usable image is shown as a static header; two or more become a
                    // slideshow.
                    if (!mediaList.isEmpty()) {
                        if (mediaList.size() == 1) {
                            loadHeaderImageInto(mediaList.get(0).getUrl(), parent);
                        } else {
                            // The enabled flag is read from the first header item only. A null
                            // value counts as enabled, and any value other than 1 disables the
                            // slideshow.
                            parent.addView(SlideShowFactory.createSlideShow(getActivity(), mediaList, headerItems.get(0).getSlideshowenabled() != null ? headerItems.get(0).getSlideshowenabled() == 1 : true, slideShowTime));
                        }
                    } else {
                        // We set the Color if the image got missed
                        if(color != null && !color.isEmpty()) {
                            parent.setBackgroundColor(LayoutHelper.getColorFromString(color));
                        } else {
                            loadHeaderImageInto("default_parallax_header", parent);
                        }
                    }

                    if(title != null && !title.isEmpty()) {
                        // we display a title text because we have one
                        addTitleTextView(title, parent);
                    }
                }
            }

        } else {
            loadHeaderImageInto("default_parallax_header", parent);
        }
    }

    /**
     * Builds the drawer's user entry from the authenticated user stored in preferences. The
     * entry's enabled state reflects whether authentication is configured, whether or not a user
     * is logged in.
     */
    @Override
    protected ListEntry getUserInfo() {
        DrawerHeaderItem userItem = new DrawerHeaderItem();
        userItem.setEnabled(CoreApplication.isAuthConfigured());

        SO_AuthUserItem user = (SO_AuthUserItem) BaseApplication.getPrefs().getObject("currentAuthenticatedUser", SO_AuthUserItem.class);
        if(user != null) {
            userItem.setImage(user.getImage());

            // Joins the names with one space. For example, "Ada" and "Lovelace" give "Ada
            // Lovelace", and only "Lovelace" gives "Lovelace". If both names are missing, the
            // title is an empty string.
            String title = "";
            if(user.getFirstname() != null && !user.getFirstname().isEmpty()) {
                title += user.getFirstname();
            }
            if(user.getLastname() != null && !user.getLastname().isEmpty()) {

                if(!title.isEmpty()) {
                    title += " " + user.getLastname();
                } else {
                    title = user.getLastname();
                }
            }

            userItem.setTitle(title);

            UserItemDao dao = CoreApplication.getDaoSession().getUserItemDao();
            // loadDeep also loads related entities, so the default user group is available. Its
            // name becomes the subtitle; with no matching user row, no subtitle is set.
            UserItem daoUser = dao.loadDeep(user.getId());
            if(daoUser != null && daoUser.getDefaultusergroupitem() != null) {
                String subtitle = daoUser.getDefaultusergroupitem().getName();

                if(subtitle != null) {
                    userItem.setSubtitle(subtitle);
                }
            }
        }else {
            userItem.setTitle(StringResolver.resolve("STR_NotLoggedInPlaceholder", getActivity()));
        }
        return userItem;
    }

    /**
     * The resolved title string may contain HTML. From API 24 (N) on, the overload with a mode
     * flag is used, because the single-argument form is deprecated there.
     */
    private Spanned buildTitle() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Html.fromHtml(StringResolver.resolve("STR_DashboardTitle", getActivity()));
        } else {
            return Html.fromHtml(StringResolver.resolve("STR_DashboardTitle", getActivity()), Html.FROM_HTML_MODE_LEGACY);
        }
    }

    @Override
    protected AddItemAdapter createAddAdapter(List<? extends DashboardItem> items) {
        // The adapter for the add list uses the add-row layout and is tied to this fragment's
        // pageId.
        return new DashboardAdapter(getActivity(), items, LayoutIds.row_navigationdashboard_add, pageId);
    }

    /**
     * The insert runs off the main thread; the list refresh and the upload follow in the task's
     * onPostExecute.
     */
    @Override
    protected void addItem(long groupId, long contentItemId) {
        AddAssignmentTask addAssignmentTask = new AddAssignmentTask(groupId, contentItemId);
        addAssignmentTask.executeOnPool();
    }

    /**
     * Returns the content items not yet assigned to groupId, sorted by title with Android's
     * LOCALIZED collation. The text is appended to greenDAO's SELECT on the content table, whose
     * alias is T. For example, items A, B and C with only B in the group give A and C. The result
     * is null if the dao is missing.
     */
    @Override
    protected List<? extends DashboardItem> loadAddItems(long groupId) {
        List<? extends DashboardItem> items = null;
        AbstractDao dao = CoreApplication.getDaoSession().getDashboardContentItemDao();
        if(dao != null) {
            StringBuilder aSb = new StringBuilder();
            aSb.append(" WHERE T.");
            aSb.append(DashboardContentItemDao.Properties.Id.columnName);
            aSb.append(" NOT IN ( ");
            aSb.append(" SELECT dashboardcontentitem." + DashboardContentItemDao.Properties.Id.columnName + " FROM ").append(DashboardContentItemDao.TABLENAME).append(" dashboardcontentitem,").append(" ").append(DashboardItemAssignmentDao.TABLENAME).append(" dashassign");
            aSb.append(" WHERE dashboardcontentitem." + DashboardContentItemDao.Properties.Id.columnName + " = ");
            aSb.append(" dashassign." + DashboardItemAssignmentDao.Properties.Dashboardcontentitemitemid.columnName);
            aSb.append(" AND");
            aSb.append(" dashassign." + DashboardItemAssignmentDao.Properties.Dashboardgroupitemid.columnName + " = ");
            aSb.append(groupId);
            aSb.append(") ");
            aSb.append(" ORDER BY T." + DashboardContentItemDao.Properties.Title.columnName + " COLLATE LOCALIZED");

            items = dao.queryRawCreate(aSb.toString()).list();
         }

        return items;
    }



    /**
     * In normal mode, returns the items assigned to the selected group, in assignment sort order,
     * and then handles the news feed. In detail mode, wraps the selected app instance's top-level
     * navigation items as content items that are never stored.
     */
    @Override
    protected List<? extends DashboardItem> getItems() {
        AbstractDao dao = CoreApplication.getDaoSession().getDashboardContentItemDao();
        List<? extends DashboardItem> items = null;
        if(!detailMode) {
            if (dao != null) {
                StringBuilder aSb = new StringBuilder();
                // queryRawCreate puts this text right after "FROM <table> T". The leading comma
                // therefore adds the assignment table as a second source, and the WHERE clause
                // below joins the two tables.
                aSb.append(", ").append(DashboardItemAssignmentDao.TABLENAME).append(" dashassign");

                // Params
                aSb.append(" WHERE T.");
                aSb.append(DashboardContentItemDao.Properties.Id.columnName);
                aSb.append(" =  ");
                aSb.append("dashassign." + DashboardItemAssignmentDao.Properties.Dashboardcontentitemitemid.columnName);
                aSb.append(" AND ");
                aSb.append("dashassign." + DashboardItemAssignmentDao.Properties.Dashboardgroupitemid.columnName).append(" = ").append(selectedId);
                // The order follows the sort ids that AddAssignmentTask assigns, so newly added
                // items appear last.
                aSb.append(" ORDER BY ").append(DashboardItemAssignmentDao.Properties.Sortid.columnName);

                items = dao.queryRawCreate(aSb.toString()).list();
            }


            // Here we add the news items
            if (config.getNewsUrl() != null && !config.getNewsUrl().isEmpty()) {

                if (newsItems == null) {
                    // We dont have any items yet
                    if (NetworkUtils.isOnline(getActivity())) {
                        HttpOperation getRequest = null;

                        List<String> trustedDomains = CoreApplication.loadTrustedDomains();
                        // Uses ServiceRequest only when the news URL's host is a trusted domain
                        // or a subdomain of one. Otherwise it uses a plain HttpOperation.
                        String newsHost = Uri.parse(config.getNewsUrl()).getHost();
                        // A host matches a domain exactly (ignoring case), or as a subdomain. For
                        // "example.org", "news.example.org" matches but "myexample.org" does not,
                        // because a dot is put before a domain that lacks one. A URL without a
                        // host never matches.
                        for(String domain : trustedDomains) {
                            if(newsHost != null && (newsHost.equalsIgnoreCase(domain) || newsHost.toLowerCase().endsWith((domain.startsWith(".") ? "" : ".") + domain.toLowerCase()))) {
                                getRequest = new ServiceRequest(true);
                                break;
                            }
                        }

                        if(getRequest == null) {
                            getRequest = new HttpOperation();
                        }

                        getRequest.setURLString(config.getNewsUrl());
                        FeedLoader.loadFeed(getActivity(), getRequest, BaseApplication.getEventBus());
                    } else {
                        showOfflineMessage();
                    }
                } else {
                    adapter.addItems(newsItems);
                }
            }
        } else {
            // Details mode so we take the items from appinstanceitem
            AbstractDao navigationDao = CoreApplication.getDaoSession().getNavigationItemDao();
            if(navigationDao != null) {
                QueryBuilder<NavigationItem> nb = navigationDao.queryBuilder();
                nb.where(NavigationItemDao.Properties.Parentnavigationitemid.isNull(),
                        NavigationItemDao.Properties.Appinstanceitemid.eq(selectedId));
                nb.orderAsc(NavigationItemDao.Properties.Sortid);
                List<NavigationItem> navigationItems = (List<NavigationItem>) nb.build().list();
                if(navigationItems != null && !navigationItems.isEmpty()) {
                    items = new ArrayList<>();
                    for(NavigationItem ni : navigationItems) {
                        // Each wrapper reuses the navigation id as its own id and is typed
                        // NAVIGATION, so selectItem looks the navigation item up again.
                        // __setDaoSession attaches the session so the wrapper's relation getters
                        // work even though it is never inserted.
                        DashboardContentItem dci = new DashboardContentItem();
                        dci.setId(ni.getId());
                        dci.setTitle(ni.getTitle());
                        dci.setNavigationitem(ni);
                        dci.setNavigationitemid(ni.getId());
                        dci.setType(DashboardElement.ItemType.DASHBOARD_ACTION_ITEM_TYPES_NAVIGATION.ordinal());
                        dci.__setDaoSession(CoreApplication.getDaoSession());
                        ((List<DashboardContentItem>)items).add(dci);
                    }
                }
            }
        }

        return items;
    }

    /**
     * Returns every group row, or every app instance row in detail mode, sorted by the rows'
     * natural ordering. The result is null when the dao is missing.
     */
    @Override
    protected List<? extends DashboardSectionItem> getTabItems() {
        List tabItems = null;

        if (!detailMode) {
            AbstractDao dao = CoreApplication.getDaoSession().getDashboardGroupDao();
            if(dao != null) {
                tabItems = new ArrayList<>(dao.loadAll());

                Collections.sort(tabItems);

            }
        } else {
            AbstractDao dao = CoreApplication.getDaoSession().getAppInstanceDao();

            if(dao != null) {
                tabItems = new ArrayList<>(dao.loadAll());

                Collections.sort(tabItems);

            }
        }

        return tabItems;
    }

    /**
     * In normal mode, uses the first row of the configuration table, or null when the table is
     * empty. Detail mode builds a configuration in memory with id 0, no save or items URL, and
     * editing disabled, which keeps SaveContentTask and loadItemsFromUrl from doing anything
     * there.
     */
    @Override
    protected DashboardSettings createConfig() {
        DashboardSettings config = null;

        if(!detailMode) {
            AbstractDao abstractDao = CoreApplication.getDaoSession().getDashboardConfigurationDao();

            if(abstractDao != null && abstractDao.loadAll() != null && abstractDao.loadAll().size() > 0) {
                config = (DashboardConfiguration) abstractDao.loadAll().get(0);
            }
        } else {
            // Build a new config so the header get loaded
            config = new DashboardConfiguration(0L);
            ((DashboardConfiguration)config).setSaveurl(null);
            ((DashboardConfiguration)config).setItemsurl(null);
            ((DashboardConfiguration)config).setDisableedit(1);
            ((DashboardConfiguration)config).__setDaoSession(CoreApplication.getDaoSession());
        }

        return config;
    }

    /**
     * An item is deletable unless the first assignment linking it to the current group has
     * disabledelete set to 1. A null item, a missing dao, no assignment or a null flag all give
     * true.
     */
    @Override
    protected boolean isDeletable(DashboardElement dashboardItem) {
        boolean deleteable = true;

        if(dashboardItem != null){
            AbstractDao dao = CoreApplication.getDaoSession().getDashboardItemAssignmentDao();
            if(dao != null) {
                QueryBuilder<DashboardItemAssignment> nb = dao.queryBuilder();
                nb.where(DashboardItemAssignmentDao.Properties.Dashboardgroupitemid.eq(selectedId),
                        DashboardItemAssignmentDao.Properties.Dashboardcontentitemitemid.eq(dashboardItem.getId()));
                List<DashboardItemAssignment> dashItemAssignments = (List<DashboardItemAssignment>)nb.build().list();
                if(dashItemAssignments != null && !dashItemAssignments.isEmpty() && dashItemAssignments.get(0) != null &&
                        dashItemAssignments.get(0).getDisabledelete() != null && dashItemAssignments.get(0).getDisabledelete() == 1) {
                    deleteable = false;
                }
            }
        }

        return deleteable;
    }

    /**
     * Deletes only the assignment rows linking the item to the current group; the content item row
     * stays, so loadAddItems offers it again. The delete runs directly in SQL, so entities already
     * loaded in the session are not detached. The list is then reloaded and the table uploaded.
     */
    @Override
    protected void removeItem(DashboardElement dashboardItem) {
        CoreApplication.getDaoSession().getDashboardItemAssignmentDao().queryBuilder().where(DashboardItemAssignmentDao.Properties.Dashboardgroupitemid.eq(selectedId),
                DashboardItemAssignmentDao.Properties.Dashboardcontentitemitemid.eq(dashboardItem.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
        reloadContent();

        SaveContentTask saveContentTask = new SaveContentTask();
        saveContentTask.executeOnPool();
    }

    /**
     * Only starts the upload of the content item table.
     */
    @Override
    protected void onItemsMoved() {
        SaveContentTask saveContentTask = new SaveContentTask();
        saveContentTask.executeOnPool();
    }

    /**
     * With the toolbar enabled, the title goes on the collapsing toolbar and the action bar.
     * Otherwise the collapsing toolbar's title is turned off, and the title goes on the action bar
     * and the second toolbar.
     */
    @Override
    protected void updateTitle() {
        Spanned title = buildTitle();
        if(isToolbarEnabled()) {
            if(collapsingToolbar != null) {
                collapsingToolbar.setTitle(title);
            }

            if(getActivity() != null && getActivity() instanceof BaseActivity) {
                // We set the title in the action bar to
                if(((BaseActivity)getActivity()).getSupportActionBar() != null) {
                    ((BaseActivity)getActivity()).getSupportActionBar().setTitle(title);
                }
            }
        } else {
            if(collapsingToolbar != null) {
                collapsingToolbar.setTitleEnabled(false);
            }

            if(getActivity() != null && getActivity() instanceof BaseActivity) {
                // We set the title in the action bar to
                if (((BaseActivity) getActivity()).getSupportActionBar() != null) {
                    ((BaseActivity) getActivity()).getSupportActionBar().setTitle(title);
                }
            }
            if(getToolbar2() != null) {
                getToolbar2().setTitle(title);
            }
        }
    }

    /**
     * Uses the first loader whose favorites list is non-empty, checked in the order primary,
     * tertiary, secondary. If none has favorites, it returns null.
     */
    @Override
    protected ArrayList<NavigationItem2> getHeaderButtons() {
        if(CoreApplication.getPrimaryLoader() != null && CoreApplication.getPrimaryLoader().getFavoriteItems() != null && CoreApplication.getPrimaryLoader().getFavoriteItems().size() > 0) {
            return CoreApplication.getPrimaryLoader().getFavoriteItems();
        } else if(CoreApplication.getTertiaryLoader() != null && CoreApplication.getTertiaryLoader().getFavoriteItems() != null && CoreApplication.getTertiaryLoader().getFavoriteItems().size() > 0) {
            return CoreApplication.getTertiaryLoader().getFavoriteItems();
        } else if(CoreApplication.getSecondaryLoader() != null && CoreApplication.getSecondaryLoader().getFavoriteItems() != null && CoreApplication.getSecondaryLoader().getFavoriteItems().size() > 0) {
            return CoreApplication.getSecondaryLoader().getFavoriteItems();
        } else {
            return null;
        }
    }

    /**
     * super runs first, then the title is updated. When the user header is disabled, the action
     * bar also gets the title and the application's notification icon as its home indicator.
     */
    @Override
    public void setupEventBusAndToolbar() {
        super.setupEventBusAndToolbar();

        updateTitle();

        if(config != null && config.disableUserHeader() && getActivity() != null && getActivity() instanceof BaseActivity){
            if(((BaseActivity)getActivity()).getSupportActionBar() != null) {
                ((BaseActivity) getActivity()).getSupportActionBar().setTitle(buildTitle());
                if(((BaseActivity) getActivity()).getBaseApplication() != null && ((BaseActivity) getActivity()).getBaseApplication().getNotificationIcon() != null) {
                    ((BaseActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(((BaseActivity) getActivity()).getBaseApplication().getNotificationIcon());
                }

            }
        }
    }

    /**
     * The cast holds because both branches of createConfig produce a DashboardConfiguration;
     * config must not be null when this is called.
     */
    @Override
    protected app.dashboard.adapter.DashboardAdapter createAdapter(List<? extends DashboardItem> items, boolean hasEditAccess, int size) {
        return new EditableDashboardAdapter(getActivity(), items, selectedId, LayoutIds.row_navigationdashboard_layout,
                pageId, ((DashboardConfiguration)config).getTextbackgroundcolor(), hasEditAccess, size);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // String.valueOf turns the Spanned into plain text, dropping the HTML styling.
        this.selectedNavigationItemTitle = String.valueOf(buildTitle());
    }

    /**
     * updateTabs is called right away from local data. With a remote items URL, the tabs are drawn
     * again once the insert reports code 35; otherwise updateTabs runs a second time here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        showProgressBar();
        updateTabs();

        if(!detailMode && config != null && config.getItemsUrl() != null && !config.getItemsUrl().isEmpty()) {
            loadItemsFromUrl();
        } else {
            // We still redraw the tabs, so we use the switcher when we have only one tab
            updateTabs();
        }

        if(config != null && config.disableUserHeader() && getActivity() != null && getActivity() instanceof BaseActivity){
            if(((BaseActivity)getActivity()).getSupportActionBar() != null) {
                ((BaseActivity) getActivity()).getSupportActionBar().setTitle(buildTitle());
                if(((BaseActivity) getActivity()).getBaseApplication() != null && ((BaseActivity) getActivity()).getBaseApplication().getNotificationIcon() != null) {
                    ((BaseActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(((BaseActivity) getActivity()).getBaseApplication().getNotificationIcon());
                }

            }
        }

        return rootView;
    }

    /**
     * When offline, nothing is requested and only the locally stored tabs are redrawn.
     */
    private void loadItemsFromUrl() {
        if(NetworkUtils.isOnline(getActivity())) {
            FetchContentTask fetchContentTask = new FetchContentTask(config.getItemsUrl(), pageId, CoreApplication.getNetworkService());
            fetchContentTask.executeOnPool();
        } else {
            // We still redraw the tabs, so we use the switcher when we have only one tab
            updateTabs();
        }
    }

    /**
     * An event tagged with this fragment's pageId redraws the tabs only for code 35. Code 1
     * refreshes the titles only when the tag differs from pageId; an own-tag event with code 1
     * does nothing.
     */
    @Subscribe
    public void onDatabaseEvent(ResultItem item) {
        if(item.getTag() != null && item.getTag().equalsIgnoreCase(pageId)) {
            if (item.getCode() == 35) {
                // We switch to Tabs at least even if there are no tabs and one is enough
                updateTabs();
            }
        }else if (item.getCode() == 1 && getActivity() instanceof BaseActivity) {
            if(getActivity() != null && ((BaseActivity)getActivity()).getSupportActionBar() != null) {
                // We set the title in the action bar to
                this.selectedNavigationItemTitle = String.valueOf(buildTitle());
                ((BaseActivity) getActivity()).getSupportActionBar().setTitle(buildTitle());

                updateTitle();
            }
        }
    }

    /**
     * Accepts only non-error responses to this fragment's own operation-48 request. The body is
     * decoded as UTF-8 and parsed on the pool. Any exception here is printed and the response is
     * dropped.
     */
    @Subscribe
    public void onJSONResponseEvent(DefaultHttpResponse response) {
        if(response.getJSONOperation() != null && response.getJSONOperation().getUuid() != null) {
            if(response.getJSONOperation().getUuid().equalsIgnoreCase(pageId)) {
                if (!response.isError() && response.getJSONOperation().getJSONOperationType() == 48) {
                    try {
                        String responseString = new String(response.getByteArray(), "UTF-8");
                        ParseDashboardTask pdt = new ParseDashboardTask(responseString, this.pageId);
                        pdt.executeOnPool();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * The label's text names the target fragment by pageId. The action mode is finished only while
     * this fragment is in edit mode.
     */
    @Subscribe
    public void onCancelActionModeEvent(Label model) {
        if (model.getText() != null) {
            if (model.getText().equalsIgnoreCase(pageId) && editMode) {
                if (actionMode2 != null) {
                    actionMode2.finish();
                }
            }
        }
    }

    /**
     * After the app configuration loads, the header background container is cleared and set up
     * again, so the old header views are not kept alongside the new ones.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onAppConfigurationLoadingFinished(AppConfigurationLoadedEvent event) {
        if(toolbarContent != null) {
            RelativeLayout header = (RelativeLayout) toolbarContent.findViewById(ViewIds.navigation_dashboard_header_container);
            if(header != null) {
                RelativeLayout bgContainer = (RelativeLayout)header.findViewById(ViewIds.navigation_dashboard_header_background_container);
                if(bgContainer != null) {
                    bgContainer.removeAllViews();
                    setupHeaderBackground(bgContainer);
                }
            }
        }
    }

    /**
     * A failed feed shows an error snackbar. A successful one replaces the cache with new content
     * items typed NEWS_DETAIL and appends them to the adapter. If the item list is null, the cache
     * is left as it was.
     */
    @Subscribe
    public void onRSSResponseEvent(FeedResponse response) {
        if(!response.isSuccess()) {
            MessageHelper.showSnackbar(coordinatorLayout, ResourceIds.STR_Error);
        } else {
            if(response.getItems() != null) {
                newsItems = new ArrayList<>();
                for(FeedItem item : response.getItems()) {
                    DashboardContentItem t = new DashboardContentItem();

                    if(item.getPubDate() != null) {
                        // The publish date is stored as epoch milliseconds.
                        t.setTimestamp(item.getPubDate().getTime());
                    }
                    t.setType(DashboardElement.ItemType.DASHBOARD_ACTION_ITEM_TYPES_NEWS_DETAIL.ordinal());
                    t.setTitle(item.getTitle());
                    // Encoded content is preferred; the description is used only when the encoded
                    // content is null or empty.
                    t.setHtmlContent(TextUtils.isEmpty(item.getEncodedContent()) ? item.getDescription() : item.getEncodedContent());
                    t.setUrl(item.getLink());

                    if(item.getImageUrl() != null && !item.getImageUrl().isEmpty()) {
                        t.setImage(item.getImageUrl());
                    } else {
                        t.setImage("default_parallax_header");
                    }
                    newsItems.add(t);
                }

                adapter.addItems(newsItems);
            }
        }
    }

    /**
     * Opens the tapped item according to its type. Navigation items are resolved through their
     * database row, media items open in a media detail view, web items open in an in-app web view
     * or outside the app, and news items open a news detail fragment.
     */
    @Override
    protected void selectItem(DashboardItem item) {
        DaoSession daoSession = CoreApplication.getDaoSession();

        if(daoSession != null) {
            if (item.getType() == DashboardElement.ItemType.DASHBOARD_ACTION_ITEM_TYPES_NAVIGATION.ordinal()) {
                // Navigation Item
                AbstractDao dao = daoSession.getNavigationItemDao();

                QueryBuilder<NavigationItem> builder = dao.queryBuilder();
                builder.where(NavigationItemDao.Properties.Id.eq(item.getNavigationitemid()));
                // unique() gives the single row with this id, or null if there is none.
                NavigationItem navigationItem = builder.build().unique();

                // && binds tighter than ||, so the URL check is its own alternative: the item
                // needs a type, a tablet type or a non-empty URL. It must also not have enabled
                // explicitly set to 0; null counts as enabled.
                if ((navigationItem.getType() != null || navigationItem.getTablettype() != null  ||
                        navigationItem.getUrl() != null && !navigationItem.getUrl().isEmpty())
                        && (navigationItem.getEnabled() == null || navigationItem.getEnabled() != 0)) {
                    NavigationItemEntry entry = NavigationItemEntry.fromNavigationItem(navigationItem);

                    boolean isTabletMode = false;
                    // These entry types are opened as an intent instead of a fragment. Afterwards,
                    // debug mode is switched off and the chooser's last clicked id is reset.
                    if(entry.getType() == 28 || entry.getType() == 27
                            || (entry.getType() == 38 && entry.getOpenExternalMode() > 0)) {
                        Intent intent = entry.createIntent(getActivity());

                        if(intent != null) {
                            getActivity().startActivity(intent);
                        }

                        BaseApplication.setDebugMode(false);
                        ChooserViews.resetLastClickedId();
                    } else {
                        // On a tablet, tablet types 0 and 3 open the entry in tablet mode.
                        if (BaseApplication.isTablet()) {
                            if (entry.getTabletType() == 0 || entry.getTabletType() == 3) {
                                isTabletMode = true;
                            }
                        }

                        if (BaseApplication.isTablet() && isTabletMode) {
                            // Always at first
                            BaseApplication.getEventBus().post(new EnabledHolder(false));
                        }
                        BaseApplication.getEventBus().post(new FragmentConfig(entry.createFragment(getActivity()), isTabletMode, true, entry));
                    }
                }
            } else if (item.getType() == DashboardElement.ItemType.DASHBOARD_ACTION_ITEM_TYPES_MEDIA.ordinal()) {
                // Media item: show it in the media detail view
                MediaItem mediaItem = (MediaItem) ((DashboardContentItem) item).getDashboardActionItem();
                MediaDetailFragment mediaDetailFragment = new MediaDetailFragment();
                List<MediaItem2> items = new ArrayList<>();
                items.add(mediaItem.toSOItem());

                mediaDetailFragment.setItems(items);
                BaseApplication.getEventBus().post(new FragmentConfig(mediaDetailFragment));
            } else if (item.getType() == DashboardElement.ItemType.DASHBOARD_ACTION_ITEM_TYPES_WEB.ordinal()) {
                // Open-external value 0 shows the URL in an in-app web view under the argument key
                // shown; any other value hands it to another app through ACTION_VIEW.
                if(item.getOpenexternal() == 0) {
                    BaseWebViewFragment baseWebViewFragment = new BaseWebViewFragment();
                    Bundle args = new Bundle();
                    args.putString("SO_WebViewFragmentWebViewUrl", item.getUrl());
                    baseWebViewFragment.setArguments(args);
                    BaseApplication.getEventBus().post(new FragmentConfig(baseWebViewFragment));
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String url = item.getUrl();

                    // Check if there is http, https or market inside the Url
                    if (!url.toLowerCase().contains("http://") && !url.toLowerCase().contains("https://") && !url.toLowerCase().contains("market://")) {
                        url = "http://" + url;
                    }

                    intent.setData(Uri.parse(url));

                    IntentHelper.startActivitySafely(getActivity(), intent);
                }
            } else if (item.getType() == DashboardElement.ItemType.DASHBOARD_ACTION_ITEM_TYPES_NEWS_DETAIL.ordinal()) {
                // Rebuilds a feed item from the fields onRSSResponseEvent stored (image, HTML
                // content, link and title). The title is also used as the detail screen's
                // navigation title.
                FeedItem feedItem = new FeedItem();
                feedItem.setImageUrl(item.getImage());
                feedItem.setEncodedContent(item.getHtmlContent());
                feedItem.setLink(item.getUrl());
                feedItem.setTitle(item.getTitle());

                NewsDetailFragment instance = (NewsDetailFragment) NewsDetailFragment.newInstance();
                instance.setNewsItem(feedItem);
                instance.setSelectedNavigationItemTitle(feedItem.getTitle());
                // Parallax is on exactly when analytics is off.
                instance.setParallaxEnabled(!BaseApplication.isAnalyticsEnabled());

                BaseApplication.getEventBus().post(new FragmentConfig(instance));
            }
        }
    }
}
