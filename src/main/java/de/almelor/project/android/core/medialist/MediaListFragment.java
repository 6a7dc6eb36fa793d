/*
 * Lists the media items stored locally for one navigation item, opens folders, detail pages or
 * stored files on selection, and refreshes the rows from the network. onCreateView loads the
 * navigation item and then the header, reads the URL, title and auto-load flag, and calls
 * loadContent. loadContent either queues a timestamped request or reloads from the database at
 * once. A type 38 response is parsed in onJSONResponseEvent and handed to SO_DatabaseInsertTask
 * with code 23, and onDatabaseEvent then reloads the list. navigationItem must be loaded before
 * queryItems or getLatestTimestamp run, because both read its id.
 */
package de.almelor.project.android.core.medialist;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import de.almelor.project.android.baseui.recyclerlistview.CursorAdapter;
import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.database.HeaderItem;
import de.almelor.project.android.core.database.HeaderItemDao;
import de.almelor.project.android.core.database.MediaItem;
import de.almelor.project.android.core.database.MediaItemDao;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.database.SO_DatabaseInsertTask;
import de.almelor.project.android.core.event.ResultItem;
import de.almelor.project.android.core.gson.SO_MediaListResponseItem;
import de.almelor.project.android.core.mediadetail.InboxMediaDetailFragment;
import de.almelor.project.android.core.mediadetail.NavigationMediaDetailFragment;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.core.stringresources.StringResolver;
import de.almelor.project.android.helper.FileHelper;
import de.almelor.project.android.helper.IntentHelper;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.helper.PermissionHelper;
import de.almelor.project.android.helper.TextValidator;
import de.almelor.project.android.network.tape.ConnectionTaskQueue;
import de.almelor.project.android.network.tape.SO_ConnectionTask;
import de.almelor.project.android.smingo_media.gson.SO_MediaFolderItem;
import de.almelor.project.android.smingo_media.gson.SO_MediaItem;

import app.media.list.MediaListAdapter;
import app.media.layout.MediaLayoutMode;
import app.media.model.DefaultApiResponse;
import app.media.pdfpager.MediaItem2;
import app.net.okhttp.DefaultHttpResponse;
import app.net.okhttp.HttpOperation;
import app.base.event.FragmentConfig;
import app.res.ids3.LayoutIds;
import app.res.ids3.ResourceIds;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This Fragment displays a list of MediaItems.
 */

public class MediaListFragment
        extends app.media.list2.MediaListFragment
{
    /**
     * The selected navigation item.
     */
    protected NavigationItem navigationItem;
    /**
     * The header image property (navigation item id, session event id etc.).
     */
    protected Property headerProperty;
    /**
     * The id of the navigation item or parent element, like a content or user group.
     */
    protected long headerPropertyId;
    /**
     * The URL the media list is loaded from.
     */
    protected String mediaItemUrl;
    /**
     * True if unread items are marked in the list.
     */
    protected boolean showUnreadIndicator = false;

    /**
     * Resolves a tapped row by id. A folder pushes a new MediaListFragment scoped to that folder.
     * A file rebuilds the list of its siblings with queryItems so the detail pager can page
     * through them. That list then either plays the file directly or opens the detail view.
     */
    private void openMediaItem(long mediaItemId, List<String> parentTagList)
    {
        AbstractDao<MediaItem, Long> mediaItemDao = BaseApplication.getDaoSession().getMediaItemDao();

        if (mediaItemDao != null)
        {
            MediaItem mediaItem = (MediaItem) mediaItemDao.load(mediaItemId);

            if (mediaItem != null)
            {
                // Only the value 1 marks a folder; any other value takes the file branch.
                if (mediaItem.getIsfolder() == 1)
                {
                    // Builds a folder record from the stored row; the child fragment's folderItem
                    // is what its own search queries use as parent id.
                    SO_MediaFolderItem folderItem = new SO_MediaFolderItem(
                                                    mediaItem.getId(),
                                                    mediaItem.getTimestamp(),
                                                    mediaItem.getTitle(),
                                                    mediaItem.getSubtitle(),
                                                    mediaItem.getImageurl(),
                                                    mediaItem.getSortid(),
                                                    null,
                                                    mediaItem.getParentmediaitemid(),
                                                    null,
                                                    mediaItem.getKeywords());

                    MediaListFragment mediaListFragment = new MediaListFragment();
                    mediaListFragment.setFolderItem(folderItem);

                    Bundle args = new Bundle();
                    // The child re-reads this key in onCreateView, so it loads the same navigation
                    // item and filters its rows by the same id.
                    args.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItem.getId());
                    args.putBoolean("ASO_MediaListFragment AutoLoadImages", autoLoadImages);
                    // The cast succeeds for null, as passed by onItemAction, or for an ArrayList;
                    // any other List implementation would throw ClassCastException.
                    args.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) parentTagList);

                    mediaListFragment.setArguments(args);

                    // The fragment is handed over by posting a FragmentConfig on the application
                    // event bus; no fragment transaction happens here.
                    app.base.BaseApplication.getEventBus().post(new FragmentConfig(mediaListFragment));
                }
                else
                {
                    List<MediaItem2> mediaItemList = new ArrayList<>();
                    Cursor mediaItemCursor;

                    // With an active search text, the siblings are queried with the same search
                    // under the current folder, or under no parent when folderItem is null, so the
                    // pager shows the search results. Without a search, the siblings are the rows
                    // under the tapped item's parent.
                    if (subtitle != null && !subtitle.isEmpty())
                    {
                        mediaItemCursor = queryItems(folderItem != null ? folderItem.getId() : null, subtitle, false);
                    }
                    else
                    {
                        mediaItemCursor = queryItems(mediaItem.getParentmediaitemid(), subtitle, false);
                    }

                    // Stays 0 if the tapped id is not in the result, so the first sibling is
                    // selected then.
                    int configuredItemPosition = 0;

                    if (mediaItemCursor != null && mediaItemCursor.moveToFirst())
                    {
                        while (!mediaItemCursor.isAfterLast())
                        {
                            // The column indexes follow the SELECT order in queryItems: 0 id, 1
                            // title, 2 subtitle, 3 imageurl, 5 url, 6 filehash, 7 filesize, 8
                            // timestamp, 9 sortid, 10 parentID, 11 mimetype, 12 keywords, 14
                            // autoplay, 15 logurl, 16 readtimestamp, 17 detailsurl, 18
                            // actiontimestamp.
                            SO_MediaItem listItem = new SO_MediaItem(
                                                    mediaItemCursor.getLong(0),
                                                    mediaItemCursor.getLong(8),
                                                    mediaItemCursor.getString(1),
                                                    mediaItemCursor.getString(2),
                                                    mediaItemCursor.getString(3),
                                                    mediaItemCursor.getInt(9),
                                                    null,
                                                    mediaItemCursor.getLong(10),
                                                    null,
                                                    mediaItemCursor.getString(12),
                                                    mediaItemCursor.getString(5),
                                                    mediaItemCursor.getString(11),
                                                    mediaItemCursor.getString(6),
                                                    mediaItemCursor.getLong(7),
                                                    mediaItemCursor.getInt(14),
                                                    mediaItemCursor.getString(15),
                                                    mediaItemCursor.getString(17), // Detailsurl
                                                    mediaItemCursor.getLong(16), // Readtimestamp
                                                    mediaItemCursor.getLong(18)); // Actiontimestamp

                            // The cursor position equals the list index, because rows are appended
                            // in cursor order starting from the first.
                            if (listItem.getId() == mediaItemId)
                            {
                                configuredItemPosition = mediaItemCursor.getPosition();
                            }

                            mediaItemList.add(listItem);
                            mediaItemCursor.moveToNext();
                        }

                        mediaItemCursor.close();
                    }

                    // Plays directly only when the mime type contains "video" (for example
                    // "video/mp4"), the autoplay column is 1 and a stored file exists for the
                    // item's URL. Every other item goes to openMediaDetail.
                    if (mediaItemList.get(configuredItemPosition) != null &&
                            mediaItemList.get(configuredItemPosition).getMimetype().contains("video") &&
                            mediaItemList.get(configuredItemPosition) instanceof SO_MediaItem &&
                            ((SO_MediaItem) mediaItemList.get(configuredItemPosition)).getAutoplay() == 1 &&
                            FileHelper.fileExistsForKey(getActivity(), mediaItemList.get(configuredItemPosition).getUrl()))
                    {
                        // With storage permission the file opens now. Otherwise the item is parked
                        // in PermissionHelper so onPermissionsResult can open it once a grant
                        // arrives.
                        if (PermissionHelper.checkStoragePermission(getActivity()))
                        {
                            // Write Permission door is open.
                            PermissionHelper.setTag(null);
                            openMediaFile(mediaItemList.get(configuredItemPosition));
                        }
                        else
                        {
                            PermissionHelper.setTag(mediaItemList.get(configuredItemPosition));
                            PermissionHelper.setPath(pageId);
                        }
                    }
                    else
                    {
                        openMediaDetail((ArrayList<String>) parentTagList, mediaItemList, configuredItemPosition);
                    }
                }
            }
        }
    }

    /**
     * itemId is stored even when it is not positive. For such ids navigationItem is left as it
     * was, which is null on a fresh fragment.
     */
    private void loadNavigationItem(long navigationItemId)
    {
        // Load current NavigationItem
        itemId = navigationItemId;

        if (itemId > 0)
        {
            navigationItem = BaseApplication.getDaoSession().getNavigationItemDao().loadDeep(itemId);
        }
    }

    @Override
    protected CursorAdapter createAdapter(Cursor cursor)
    {
        // The searchable flag passed to the adapter comes from isSearchable(), which returns
        // showUnreadIndicator. The action-time label is resolved by its string key.
        return new MediaListAdapter(getActivity(), LayoutIds.row_medialist, cursor, this, MediaLayoutMode.LIST, false, isSearchable(), StringResolver.resolve("STR_MediaItemActionTimeTitle", getActivity()));
    }

    @Override
    protected boolean isSearchable()
    {
        // Searchability is tied to the "ShowUnreadIndicator" argument read in onCreate.
        return showUnreadIndicator;
    }

    /**
     * Get the navigation item image to form the header image.
     *
     * @return The header image or the default image.
     */
    protected String getHeaderImageUrl()
    {
        // -1 is the default loadNavigationItem receives when the argument lacks an id. Only the
        // first header row for the navigation item is used. The named default header is returned
        // when there is no row, no linked media item or an empty URL.
        if (itemId != -1)
        {
            String selectedNavigationItemImage = null;
            AbstractDao<HeaderItem, Long> headerPropertyDao = BaseApplication.getDaoSession().getHeaderItemDao();
            QueryBuilder<HeaderItem> query = headerPropertyDao.queryBuilder();
            query.where(HeaderItemDao.Properties.Navigationitemid.eq(itemId));

            List<HeaderItem> headerPropertyList = query.list();

            if (headerPropertyList.size() > 0)
            {
                HeaderItem property = headerPropertyList.get(0);
                AbstractDao<MediaItem, Long> mediaItemDao = BaseApplication.getDaoSession().getMediaItemDao();
                MediaItem mediaItem = (MediaItem) mediaItemDao.load(property.getMediaitemid());

                if (mediaItem != null && mediaItem.getUrl() != null && !mediaItem.getUrl().isEmpty())
                {
                    selectedNavigationItemImage = mediaItem.getUrl();
                }
            }
            return (selectedNavigationItemImage != null ? selectedNavigationItemImage : "default_parallax_header");
        }
        else
        {
            return "default_parallax_header";
        }
    }

    /**
     * Returns the newest stored timestamp among rows of the current navigation item, which
     * loadContent sends with the request. It stays 0L when the cursor yields no row.
     * navigationItem must be non-null.
     */
    public Long getLatestTimestamp()
    {
        Long timestamp = 0L;
        String sqlMaxTimestamp = "SELECT MAX( " + MediaItemDao.Properties.Timestamp.columnName + " ) FROM MEDIA_ITEM WHERE " + MediaItemDao.Properties.Navigationitemid.columnName + " = " + navigationItem.getId();
        String sqlParams[] = {};

        Cursor maxTimestampCursor = BaseApplication.getDaoSession().getDatabase().rawQuery(sqlMaxTimestamp, sqlParams);

        if (maxTimestampCursor != null && maxTimestampCursor.moveToFirst())
        {
            timestamp = maxTimestampCursor.getLong(0);
            maxTimestampCursor.close();
        }

        return timestamp;
    }

    /**
     * Online with a URL, a request is queued and the refresh indicator is stopped later by
     * onDatabaseEvent. Offline, or without a URL, the stored rows are shown again and the
     * indicator stops at once.
     */
    public void loadContent()
    {
        if (NetworkUtils.isOnline(getActivity()) && mediaItemUrl != null)
        {
            DefaultHttpResponse temp = new DefaultHttpResponse();
            // The request carries the latest local timestamp alongside the list URL.
            temp.setJSONOperation(ServiceRequest.getOp38Timestamped(mediaItemUrl, getLatestTimestamp()));

            BaseApplication.getNetworkService().add(new SO_ConnectionTask(temp, true));
        }
        else
        {
            reloadAfterSelection();
            stopRefreshing();
        }
    }

    /**
     * Show the navigation item's header image or the default one.
     */
    protected void showDefaultHeader()
    {
        loadHeaderImage(getHeaderImageUrl());
    }

    /**
     * Update the header image with the MediaItem relating to the property.
     */
    protected void updateHeader()
    {
        // Picks the header in this precedence: the linked media item's image URL, then the header
        // row's color for the toolbar, then the default header. A non-empty title is added
        // independently of that choice. Only the first matching header row counts, and a missing
        // property or a non-positive id falls back to the default.
        if (headerProperty != null && headerPropertyId > 0)
        {
            AbstractDao<HeaderItem, Long> headerPropertyDao = BaseApplication.getDaoSession().getHeaderItemDao();
            QueryBuilder<HeaderItem> query = headerPropertyDao.queryBuilder();
            query.where(headerProperty.eq(headerPropertyId));

            List<HeaderItem> headerPropertyList = query.list();

            if (headerPropertyList.size() > 0)
            {
                HeaderItem property = headerPropertyList.get(0);
                AbstractDao<MediaItem, Long> mediaItemDao = BaseApplication.getDaoSession().getMediaItemDao();
                MediaItem mediaItem = (MediaItem) mediaItemDao.load(property.getMediaitemid());

                if (mediaItem != null && mediaItem.getUrl() != null && !mediaItem.getUrl().isEmpty())
                {
                    loadHeaderImage(mediaItem.getUrl());
                }
                else if (property.getColor() != null && !property.getColor().isEmpty())
                {
                    setToolbarColor(property.getColor());
                }
                else
                {
                    showDefaultHeader();
                }

                if (property.getTitle() != null && !property.getTitle().isEmpty())
                {
                    addTitleView(property.getTitle());
                }
            }
            else
            {
                showDefaultHeader();
            }
        }
        else
        {
            showDefaultHeader();
        }
    }

    /**
     * Open the selected MediaItem: its details URL if it has one, otherwise the media pager.
     */
    protected void openMediaDetail(ArrayList<String> parentTagList, List<MediaItem2> mediaItem, int configuredItemPosition)
    {
        // A non-empty details URL opens a standalone detail fragment for the stored MediaItem
        // loaded by id. Otherwise a pager over the whole list starts at the selected position.
        MediaItem2 selectedMediaItem = mediaItem.get(configuredItemPosition);

        if (selectedMediaItem.getDetailsurl() != null && !selectedMediaItem.getDetailsurl().isEmpty())
        {
            InboxMediaDetailFragment mediaDetailFragment = new InboxMediaDetailFragment();

            AbstractDao<MediaItem, Long> mediaItemDao = BaseApplication.getDaoSession().getMediaItemDao();
            MediaItem mediaItem2 = (MediaItem) mediaItemDao.load(selectedMediaItem.getId());

            mediaDetailFragment.setMediaItem(mediaItem2);
            // The auto-load flag of this list is passed on as the detail fragment's inbox flag.
            mediaDetailFragment.setFromInbox(autoLoadImages);

            Bundle args = new Bundle();
            args.putInt("SO_CoreBaseFragment_SelectedPropertyType", 1);
            args.putString("SO_BaseFragment_SelectedNavigationItemTitle", selectedMediaItem.getTitle());
            args.putBoolean("SO_MasterDetailContentFragment_LoadStandalone", true);
            args.putString("SO_MasterDetailContentFragment_Url", selectedMediaItem.getDetailsurl());

            mediaDetailFragment.setArguments(args);

            app.base.BaseApplication.getEventBus().post(new FragmentConfig(useToolbarAsActionBar, mediaDetailFragment, keepNavigation, true));
        }
        else
        {
            NavigationMediaDetailFragment mediaDetailFragment = new NavigationMediaDetailFragment();
            // The pager receives every sibling so the user can swipe between them; the start
            // position selects the tapped one.
            mediaDetailFragment.setItemsFromArray(mediaItem.toArray(new MediaItem2[mediaItem.size()]));
            mediaDetailFragment.setAutoPlayEnabled(autoLoadImages);
            mediaDetailFragment.setStartPosition(configuredItemPosition);

            Bundle args = new Bundle();
            args.putStringArrayList("SO_BaseFragment_PushEntryPathList", parentTagList);

            mediaDetailFragment.setArguments(args);

            app.base.BaseApplication.getEventBus().post(new FragmentConfig(useToolbarAsActionBar, mediaDetailFragment, keepNavigation, true));
        }
    }

    /**
     * Open the stored file of a MediaItem and log the playback if it has a log URL.
     *
     * @param mediaItem The MediaItem with the file url.
     */
    protected void openMediaFile(MediaItem2 mediaItem)
    {
        // The item URL is used as a file name under the app's files directory, with invalid
        // characters removed first.
        String openFile = mediaItem.getUrl();

        if (TextValidator.containsInvalidChars(openFile))
        {
            openFile = TextValidator.removeInvalidChars(openFile);
        }

        if (mediaItem.getLogurl() != null && !mediaItem.getLogurl().isEmpty())
        {
            DefaultApiResponse tmpResponse = new DefaultApiResponse();
            tmpResponse.setRetryCount(986);

            HttpOperation tmpOperation = new ServiceRequest(true);

            String logUrl = mediaItem.getLogurl();

            // Appends the play marker with the correct separator. For example ".../log?id=5"
            // becomes ".../log?id=5&t=play" and ".../log" becomes ".../log?t=play".
            if (logUrl.contains("?"))
            {
                tmpOperation.setURLString(logUrl + "&t=play");
            }
            else
            {
                tmpOperation.setURLString(logUrl + "?t=play");
            }

            tmpOperation.setHttpMode(0);
            tmpOperation.setUuid(pageId);
            tmpResponse.setOperation(tmpOperation);

            // The log request is queued before the file existence check below, so it is queued
            // whether or not the file is found.
            app.base.BaseApplication.getExtra(ConnectionTaskQueue.class).add(new SO_ConnectionTask(tmpResponse));
        }

        final File pdf = new File(getActivity().getFilesDir(), openFile);
        // When the file is absent nothing is opened and no message is shown.
        if (pdf.exists())
        {
            String filename = mediaItem.getTitle();

            // The title, adjusted by ensureFileExtension using the mime type, is the display name
            // handed to the viewer intent.
            filename = FileHelper.ensureFileExtension(filename, null, mediaItem.getMimetype());

            IntentHelper.viewFile(getActivity(), pdf, mediaItem.getMimetype(), filename);
        }
    }

    /**
     * Maps type 0 to 5 onto a HeaderItem column, then refreshes the header. For example, type 3
     * with id 42 selects header rows whose Contentitemid is 42. The id is stored for any type. An
     * unknown type leaves headerProperty unchanged, null on a fresh fragment, so updateHeader
     * falls back to the default header.
     */
    protected void setHeaderProperty(long id, int type)
    {
        headerPropertyId = id;

        switch (type)
        {
            case 0:
            {
                headerProperty = HeaderItemDao.Properties.Navigationitemid;
                break;
            }
            case 1:
            {
                headerProperty = HeaderItemDao.Properties.Sessioneventitemid;
                break;
            }
            case 2:
            {
                headerProperty = HeaderItemDao.Properties.Organizationitemid;
                break;
            }
            case 3:
            {
                headerProperty = HeaderItemDao.Properties.Contentitemid;
                break;
            }
            case 4:
            {
                headerProperty = HeaderItemDao.Properties.Useritemid;
                break;
            }
            case 5:
            {
                headerProperty = HeaderItemDao.Properties.Usergroupitemid;
                break;
            }
            default:
            {
                break;
            }
        }

        updateHeader();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Turns the base application's debug mode off each time this view is created.
        app.base.BaseApplication.setDebugMode(false);
    }

    @Override
    public void onPermissionsResult(int requestCode, String[] permissions, int[] results)
    {
        super.onPermissionsResult(requestCode, permissions, results);

        // Only the first result is checked. A grant opens the item parked by openMediaItem, and
        // only when that tag is a MediaItem2. A denial or an empty result array shows the storage
        // permission toast.
        if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED)
        {
            if (PermissionHelper.getTag() != null && PermissionHelper.getTag() instanceof MediaItem2)
            {
                MediaItem2 mediaItem = (MediaItem2) PermissionHelper.getTag();
                openMediaFile(mediaItem);
            }
        }
        else
        {
            Toast toast = Toast.makeText(getActivity(), ResourceIds.STR_ExternalStoragePermissionNeeded, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    @Override
    public void setupEventBusAndToolbar()
    {
        super.setupEventBusAndToolbar();

        // When the unread indicator is enabled, the list is reloaded from the database after the
        // event bus and toolbar are set up.
        if (isSearchable())
        {
            reloadAfterSelection();
        }
    }

    @Override
    protected void onRefresh()
    {
        // Pull-to-refresh takes the same path as the initial load.
        loadContent();
    }

    @Subscribe
    public void onDatabaseEvent(ResultItem event)
    {
        // Code 23 is the code given to SO_DatabaseInsertTask in onJSONResponseEvent, so finishing
        // an insert reloads the list and stops the refresh indicator. All other codes are ignored.
        switch (event.getCode())
        {
            case 23:
            {
                // Update view after the data is inserted in database.
                reloadAfterSelection();
                stopRefreshing();

                break;
            }
            default:
            {
                break;
            }
        }
    }

    @Subscribe
    public void onJSONResponseEvent(DefaultHttpResponse response)
    {
        // Only successful responses of operation type 38, the type built in loadContent, are
        // handled. The body is decoded as UTF-8 and parsed with Gson; any exception is printed and
        // the response dropped.
        if (!response.isError())
        {
            if (response.getJSONOperation() != null)
            {
                if (response.getJSONOperation().getJSONOperationType() == 38)
                {
                    try
                    {
                        String jsonString = new String(response.getByteArray(), "UTF-8");
                        SO_MediaListResponseItem mediaItemListResponse = BaseApplication.getGson().fromJson(jsonString, SO_MediaListResponseItem.class);

                        if (mediaItemListResponse != null)
                        {
                            // The response is tagged with the current navigation item id before
                            // insertion; queryItems and getLatestTimestamp filter rows by that id.
                            mediaItemListResponse.setNavigationItemID(navigationItem.getId());
                            new SO_DatabaseInsertTask(mediaItemListResponse, 23, null, getActivity().getApplicationContext()).executeContent();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null)
        {
            // The flag defaults to false when the fragment has no arguments or lacks the key.
            showUnreadIndicator = args.getBoolean("SO_CoreMediaListFragment_ShowUnreadIndicator", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        Bundle args = getArguments();
        if (args != null)
        {
            // The navigation item is loaded first, because setHeaderProperty(itemId, 0) and
            // loadContent below depend on itemId and navigationItem.
            if (args.containsKey("SO_CoreBaseFragment_SelectedNavigationItemId"))
            {
                // Load current NavigationItem
                loadNavigationItem(args.getLong("SO_CoreBaseFragment_SelectedNavigationItemId", -1L));
            }

            if (isToolbarEnabled())
            {
                // Both the property id and the property type are needed; otherwise the header is
                // keyed by the navigation item id with type 0.
                if (args.containsKey("SO_CoreBaseFragment_SelectedPropertyId") && args.containsKey("SO_CoreBaseFragment_SelectedPropertyType"))
                {
                    setHeaderProperty(args.getLong("SO_CoreBaseFragment_SelectedPropertyId", 0L), args.getInt("SO_CoreBaseFragment_SelectedPropertyType", 0));
                }
                else
                {
                    setHeaderProperty(itemId, 0);
                }
            }

            // These must be read before loadContent, which needs mediaItemUrl. Auto-loading
            // defaults to true when the key is absent.
            mediaItemUrl = args.getString("ASO_MediaListFragment MediaItemUrl", null);
            title = args.getString("SO_BaseFragment_SelectedNavigationItemTitle", null);
            autoLoadImages = args.getBoolean("ASO_MediaListFragment AutoLoadImages", true);
        }

        // Runs on every view creation; without arguments mediaItemUrl stays null, so only the
        // stored rows are reloaded.
        loadContent();

        return rootView;
    }

    /**
     * Builds the list query. It also stores subtitle in the field, so openMediaItem reuses the
     * last search text. With isFolderOnly true, folders and files are both returned; with false,
     * only files. The parent filter depends on the inputs: a null parent without search gives root
     * rows, a null parent with search searches across all folders, and a given id limits rows to
     * that folder.
     */
    @Override
    protected Cursor queryItems(Long parentMediaItemID, String subtitle, boolean isFolderOnly)
    {
        StringBuilder sql = new StringBuilder();
        List<String> sqlArgs = new ArrayList<>();
        this.subtitle = subtitle;

        // The column order here fixes the cursor indexes read in openMediaItem, and the aliases
        // are what the WHERE and ORDER BY clauses refer to.
        sql.append(
                "SELECT " +
                        MediaItemDao.Properties.Id.columnName + ", " +
                        MediaItemDao.Properties.Title.columnName + " AS title, " +
                        MediaItemDao.Properties.Subtitle.columnName + " AS subtitle, " +
                        MediaItemDao.Properties.Imageurl.columnName + ", " +
                        MediaItemDao.Properties.Isfolder.columnName + " AS isFolder, " +
                        MediaItemDao.Properties.Url.columnName + ", " +
                        MediaItemDao.Properties.Filehash.columnName + ", " +
                        MediaItemDao.Properties.Filesize.columnName + ", " +
                        MediaItemDao.Properties.Timestamp.columnName + ", " +
                        MediaItemDao.Properties.Sortid.columnName + " AS sortid, " +
                        MediaItemDao.Properties.Parentmediaitemid.columnName + " AS parentID, " +
                        MediaItemDao.Properties.Mimetype.columnName + ", " +
                        MediaItemDao.Properties.Keywords.columnName + " AS keywords, " +
                        MediaItemDao.Properties.Navigationitemid.columnName + " AS navigationItemID, " +
                        MediaItemDao.Properties.Autoplay.columnName + ", " +
                        MediaItemDao.Properties.Logurl.columnName + ", " +
                        MediaItemDao.Properties.Readtimestamp.columnName + ", " +
                        MediaItemDao.Properties.Detailsurl.columnName + ", " +
                        MediaItemDao.Properties.Actiontimestamp.columnName + " " +
                        "FROM MEDIA_ITEM ");

        if (isFolderOnly)
        {
            sql.append("WHERE ( isFolder = 0 OR isFolder = 1 ) ");
        }
        else
        {
            sql.append("WHERE isFolder = 0 ");
        }

        if (parentMediaItemID == null)
        {
            if (subtitle == null || subtitle.isEmpty())
            {
                sql.append("AND parentID is null ");
            }
        }
        else
        {
            sql.append("AND parentID = ").append(parentMediaItemID).append(" ");
        }

        // For example, queryItems(7L, "pdf", false) yields "WHERE isFolder = 0 AND parentID = 7
        // AND (title LIKE ? OR subtitle LIKE ? OR keywords LIKE ?)" with "%pdf%" bound three
        // times.
        if (subtitle != null && !subtitle.isEmpty())
        {
            // The search text is bound as a query parameter.
            String searchPattern = "%" + subtitle + "%";
            sql.append("AND (title LIKE ? ").append("OR subtitle LIKE ? ").append("OR keywords LIKE ?) ");
            sqlArgs.add(searchPattern);
            sqlArgs.add(searchPattern);
            sqlArgs.add(searchPattern);
        }

        // Rows are ordered by sortid, and within equal sortid folders come before files.
        // navigationItem must be non-null here.
        sql.append("AND navigationItemID = ").append(navigationItem.getId()).append(" ").append("ORDER BY sortid, isFolder DESC ");

        String sqlParams[] = sqlArgs.toArray(new String[0]);

        return BaseApplication.getDaoSession().getDatabase().rawQuery(sql.toString(), sqlParams);
    }

    @Override
    protected void onItemAction(int position, long id)
    {
        // A plain tap opens the item without a tag list.
        openMediaItem(id, null);
    }

    @Override
    protected void updateItemTags(long mediaItemId, List<String> tagList)
    {
        // The tag list is forwarded to the opened folder list or media pager as its push entry
        // path list.
        openMediaItem(mediaItemId, tagList);
    }

    /**
     * Because this always returns true, onCreateView always runs the header setup when arguments
     * are present.
     */
    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    protected boolean isSwipeRefreshEnabled()
    {
        return true;
    }

    @Override
    protected boolean isMenuEnabled()
    {
        return true;
    }
}
