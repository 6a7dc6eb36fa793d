/*
 * Parses a server JSON response with Gson, or takes an already parsed object, and writes it into
 * the local greenDAO database on a background thread; onPostExecute then posts the returned result
 * object on the event bus. doInBackground picks its branch by the runtime class of the parsed
 * object, and insertTaskType only refines some branches. Most branches first prune stored rows
 * whose ids are missing from the response's ids list, then upsert the response items through
 * helpers that recurse into children, headers, media, addresses and assignment tables. The helpers
 * share one DaoSession from BaseApplication and read the task fields navigationItemId,
 * idForContext, isSingle and insertTaskType to choose owners and variants. Many upserts load the
 * stored row first, keep its key and the stored values the response leaves null, and delete every
 * match when unique() throws for several rows before they write one fresh row.
 */
package de.almelor.project.android.core.database;

import android.content.Context;
import android.os.AsyncTask;
import de.almelor.project.android.helper.FileHelper;
import de.almelor.project.android.helper.TextValidator;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.Query;
import java.util.Iterator;
import com.google.gson.Gson;
import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.auth.SO_AuthUserItem;
import de.almelor.project.android.core.auth.SO_ConfigItem;
import de.almelor.project.android.core.event.MarkerG;
import de.almelor.project.android.helper.CodeConstants;
import app.base.prefs.ServiceCallback;
import android.database.sqlite.SQLiteException;
import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.gson.SO_DashboardItem;
import de.almelor.project.android.core.gson.SO_ExternalAuthConfigItem;
import de.almelor.project.android.core.gson.SO_LoginSettingsItem;
import de.almelor.project.android.core.crypto.CryptoAuth;
import de.almelor.project.android.core.event.CallPageInfo;
import de.almelor.project.android.helper.CryptHelper;
import app.dashboard.adapter.DashboardElement;
import java.util.UUID;
import app.pim.model.PimMediaItemType;
import de.almelor.project.android.core.auth.SO_PasswordComplexityItem;
import de.almelor.project.android.core.gson.SO_PermissionItem;
import java.util.Locale;
import de.almelor.project.android.helper.UrlHelper;
import android.location.Address;
import android.location.Geocoder;
import app.media.thumbnail.MediaFileCleaner;
import de.almelor.project.android.core.gson.SO_MediaListResponseItem;
import de.almelor.project.android.smingo_media.gson.SO_MediaItem;
import android.util.Log;
import com.google.gson.JsonSyntaxException;
import de.almelor.project.android.core.event.FormContentInsertResult;
import de.almelor.project.android.core.event.ResultItem;
import de.almelor.project.android.core.gson.SO_TodoContentItems;
import de.almelor.project.android.core.informationdetail.SO_InformationDetailItem;
import de.almelor.project.android.core.location.SO_OrganizationItems;
import de.almelor.project.android.core.navigation.NavigationItemEntry;
import de.almelor.project.android.core.stringresources.SO_StringsItem;
import de.almelor.project.android.core.usergrouplist.SO_UserGroupListItem;

/**
 * Runs one database insert or cleanup off the main thread; insertTaskType picks which kind
 * (doInBackground dispatches on it), and onPostExecute posts the result on the event bus.
 */
public class SO_DatabaseInsertTask extends AsyncTask<Void, Void, Object> {

    /**
     * Values callers pass as insertTaskType. doInBackground does not switch on them directly; they
     * refine branches chosen by object class. 2 stores users as prerequisites. 9, 10 and 11 choose
     * whether information items belong to an organization, a user or a user group. 16 and 19 store
     * a server form content item, 18, 20 and 41 store a local one, 27 stores one and removes its
     * media files, and 17 writes nothing and posts nothing. 33 is matched by
     * insertTaskInsertPimItems in insertPimItem.
     */
    public static final int INSERT_TASK_TYPE_STRING_RESOURCES = 1;
    public static final int INSERT_TASK_TYPE_PREQUISITES_USERS = 2;
    public static final int INSERT_TASK_TYPE_APP_CONFIGURATION = 3;
    public static final int INSERT_TASK_TYPE_PREQUISITES_SESSION_EVENTS = 4;
    public static final int INSERT_TASK_TYPE_LOCATION_LIST = 5;
    public static final int INSERT_TASK_TYPE_LOCATION_MAP_LIST = 6;
    public static final int INSERT_TASK_TYPE_USER_GROUP_LIST = 7;
    public static final int INSERT_TASK_TYPE_EVENT_LIST = 8;
    public static final int INSERT_TASK_TYPE_ORGANIZATION_INFORMATION_DETAIL = 9;
    public static final int INSERT_TASK_TYPE_USER_INFORMATION_DETAIL = 10;
    public static final int INSERT_TASK_TYPE_USER_GROUP_INFORMATION_DETAIL = 11;
    public static final int INSERT_TASK_TYPE_FIRSTCALL = 12;
    public static final int INSERT_TASK_TYPE_CONTENT_ITEMS = 13;
    public static final int INSERT_TASK_TYPE_FORM_ITEM = 14;
    public static final int INSERT_TASK_TYPE_FORM_CONTENT_ITEM = 15;
    public static final int INSERT_TASK_TYPE_FORM_CONTENT_ITEM_DETAIL = 16;
    public static final int INSERT_TASK_TYPE_DELETE_FORM_CONTENT_ITEM = 17;
    public static final int INSERT_TASK_TYPE_FORM_CONTENT_ITEM_DETAIL_LOCAL = 18;
    public static final int INSERT_TASK_TYPE_FORM_CONTENT_ITEM_DETAIL_RELOAD = 19;
    public static final int INSERT_TASK_TYPE_FORM_CONTENT_ITEM_DETAIL_LOCAL_WITH_ACTION = 20;
    public static final int INSERT_TASK_TYPE_EVENT_AGENDA = 21;
    public static final int INSERT_TASK_TYPE_LOCATION_DETAILS = 22;
    public static final int INSERT_TASK_TYPE_MEDIA_LIST = 23;
    public static final int INSERT_TASK_TYPE_TODO_ITEM = 24;
    public static final int INSERT_TASK_TYPE_TODO_CONTENT_ITEM = 25;
    public static final int INSERT_TASK_TYPE_SESSION_EVENT_DETAIL_INFORMATION = 26;
    public static final int INSERT_TASK_TYPE_SINGLE_CONTENT_ITEM = 27;
    public static final int INSERT_TASK_TYPE_PREQUISITES_USER_GROUP = 29;
    public static final int INSERT_TASK_TYPE_PERMISSION_ITEM = 30;
    public static final int INSERT_TASK_TYPE_DMS_CONFIGURATION = 31;
    public static final int INSERT_TASK_TYPE_PIM_ITEM = 32;
    public static final int INSERT_TASK_TYPE_PIM_DETAIL_ITEM = 33;
    public static final int INSERT_TASK_TYPE_PIM_ITEM_RELATION_TYPE = 34;
    public static final int INSERT_TASK_TYPE_DASHBOARD_ITEM = 35;
    public static final int INSERT_TASK_TYPE_FORM_CONTENT_ITEM_DETAIL_BACKGROUND = 41;

    /**
     * Raw response text that doInBackground parses when isAlreadyObject is false. A null or empty
     * string makes doInBackground return null, so onPostExecute posts nothing.
     */
    private String jsonResponse;

    /**
     * Gson target class for jsonResponse. The class of the parsed object then chooses the
     * doInBackground branch, so it must be one of the classes tested there, or nothing is written
     * and nothing is posted.
     */
    private Class aClass;

    /**
     * Held weakly so a running task does not keep a Context alive. get() can return null, either
     * because the constructor received no context or because the context was collected, and the
     * file, media-cleaning and geocoding helpers receive whatever get() returns.
     */
    private WeakReference<Context> contextWeakReference;

    /**
     * Payload that has already been parsed. doInBackground uses it in place of jsonResponse when
     * isAlreadyObject is true.
     */
    private Object object;

    /**
     * Every constructor sets this; doInBackground dispatches on it (the INSERT_TASK_TYPE_* values).
     */
    private int insertTaskType;

    private long navigationItemId;

    private long idForContext;

    /**
     * Object handed back inside the ResultItem by the local form content branch (task types 18, 20
     * and 41), so the listener receives what it sent along.
     */
    private Object innerEvent;

    /**
     * When non-null, replaces the url of an incoming AppConfiguration before that configuration is
     * stored.
     */
    private String eventUrl;

    /**
     * Caller token copied into the ResultItem or FormContentInsertResult of several branches, so a
     * listener can match the posted event to its request. It is null in the constructors that take
     * no uuid.
     */
    private String uuid;

    /**
     * True when the payload is one item rather than a wrapper holding items and ids lists. The
     * session event, organization, form content and PIM branches read it; the object constructors
     * without this argument set it themselves.
     */
    private boolean isSingle = false;

    /**
     * Set only by the constructors that take an Object. doInBackground then skips JSON parsing and
     * works on object.
     */
    private boolean isAlreadyObject = false;




    /**
     * Constructor.
     * */
    public SO_DatabaseInsertTask(String jsonResponse, Class aClass, int insertTaskType) {
        // Set parameters.
        this.jsonResponse = jsonResponse;
        this.aClass = aClass;
        this.insertTaskType = insertTaskType;
        this.eventUrl = null;
        // No context is kept, so the file and geocoding helpers receive null from get() when a
        // task built this way reaches them.
        this.contextWeakReference = new WeakReference<>(null);
        // -1 marks both ids as not given; each branch then applies its own check before using
        // them.
        this.navigationItemId = -1L;
        this.idForContext = -1L;
        this.isSingle = false;
        this.uuid = null;
    }

    /**
     * Empties every table that an app configuration fills, so doInBackground calls it before
     * insertAppConfigurationItem writes the new one. Order matters: the credential navigation item
     * is found through the stored configuration rows, so it is removed before they are. Navigation
     * items without an app instance are marked with delete = 1, header rows whose navigation item
     * has an app instance are removed while navigation items can still be loaded, and only then
     * are all navigation items and the remaining header rows deleted.
     */
    private void cleanAppConfiguration(DaoSession daoSession) {
        // Delete the credential navigation item if there is one.
        deleteCredentialNavigationItem(daoSession);

        // Delete all former app configurations and
        // all former theme items, colors items,
        // string content items, string resource items,
        // app instance items and app start dialog items.
        daoSession.getAppConfigurationDao().deleteAll();
        daoSession.getAppThemeDao().deleteAll();
        daoSession.getColorsDao().deleteAll();
        daoSession.getStringContentItemDao().deleteAll();
        daoSession.getStringResourceItemDao().deleteAll();
        daoSession.getAppInstanceDao().deleteAll();
        daoSession.getAppStartDialogDao().deleteAll();

        // Flag the navigation items that have an app instance id.
        flagDeletedNavigationItemsWithAppInstance(daoSession);

        // Delete all header items referring a navigation item that has an app instance id.
        deleteHeaderItemsWithNavigationItemId(daoSession);

        // Delete all former navigation items.
        daoSession.getNavigationItemDao().deleteAll();

        // Delete all remaining header items.
        daoSession.getHeaderItemDao().deleteAll();

        // Delete all former dashboard configurations
        daoSession.getDashboardConfigurationDao().deleteAll();
    }

    /**
     * Removes the links between navigationId and the content items whose id is not in
     * itemIdsToKeep, then clears the option, action and menu assignments and the rows of those
     * content items. A null or empty keep list removes every link of the navigation item. Example:
     * links to content ids 4, 5 and 6 with keep list [5] remove the links to 4 and 6 and leave 5
     * untouched.
     */
    private void deleteContentItems(List<Long> itemIdsToKeep, DaoSession daoSession, long navigationId) {
        AbstractDao navigationContentAssignmentDao = daoSession.getNavigationContentAssignmentDao();
        AbstractDao contentItemDao = daoSession.getContentItemDao();

        QueryBuilder queryBuilder = navigationContentAssignmentDao.queryBuilder();

        queryBuilder.where(
                NavigationContentAssignmentDao.Properties.Navigationitemid.eq(navigationId));

        List<NavigationContentAssignment> navigationContentAssignments = queryBuilder.build().list();

        // Get the content item ids to delete.
        List<Long> contentItemIds = new ArrayList<>();

        for (NavigationContentAssignment navigationContentAssignment:
                navigationContentAssignments) {
            boolean isItemToKeep = false;

            // Check, if that item is to be kept.
            if (itemIdsToKeep != null && !itemIdsToKeep.isEmpty()) {
                for (long itemIdToKeep : itemIdsToKeep) {
                    if (navigationContentAssignment.getContentitemid() == itemIdToKeep) {
                        isItemToKeep = true;

                        break;
                    }
                }

                if (!isItemToKeep) {
                    contentItemIds.add(navigationContentAssignment.getContentitemid());

                    navigationContentAssignmentDao.delete(navigationContentAssignment);
                }
            } else {
                contentItemIds.add(navigationContentAssignment.getContentitemid());

                navigationContentAssignmentDao.delete(navigationContentAssignment);
            }
        }

        // Delete all option assignments to the content item ids.
        AbstractDao contentOptionAssignmentDao = daoSession.getContentOptionAssignmentDao();
        AbstractDao contentActionAssignmentDao = daoSession.getContentActionAssignmentDao();
        AbstractDao contentMenuAssignmentDao = daoSession.getContentMenuAssignmentDao();

        // Each removed content id gets a new query builder. The action and menu assignment lookups
        // and the content row deletion sit inside the loop over that id's option assignments, so
        // they run once per option assignment found.
        for (long contentItemId:
             contentItemIds) {
            queryBuilder = contentOptionAssignmentDao.queryBuilder();

            queryBuilder.where(
                    ContentOptionAssignmentDao.Properties.
                            Optioncontentitemid.
                            eq(contentItemId)
            );

            List<ContentOptionAssignment> contentOptionAssignments =
                    queryBuilder.build().list();

            if (contentOptionAssignments != null && contentOptionAssignments.size() > 0) {
                for (ContentOptionAssignment contentOptionAssignment:
                        contentOptionAssignments) {
                    if (contentOptionAssignment != null) {
                        contentOptionAssignmentDao.delete(contentOptionAssignment);
                    }

                    queryBuilder = contentActionAssignmentDao.queryBuilder();

                    queryBuilder.where(
                            ContentActionAssignmentDao.Properties.
                                    Actioncontentitemid.
                                    eq(contentItemId)
                    );

                    // unique() returns null when no action assignment matches this content item.
                    ContentActionAssignment contentActionAssignment =
                            (ContentActionAssignment) queryBuilder.build().unique();

                    if (contentActionAssignment != null) {
                        contentActionAssignmentDao.delete(contentActionAssignment);
                    }

                    queryBuilder = contentMenuAssignmentDao.queryBuilder();

                    queryBuilder.where(
                            ContentMenuAssignmentDao.Properties.
                                    Menucontentitemid.
                                    eq(contentItemId)
                    );

                    ContentMenuAssignment contentMenuAssignment =
                            (ContentMenuAssignment) queryBuilder.build().unique();

                    if (contentMenuAssignment != null) {
                        // Delete the item.
                        contentMenuAssignmentDao.delete(contentMenuAssignment);
                    }

                    // Deleting by a key that is already gone deletes nothing, so repeating this
                    // for several option assignments of one content id removes the row only once.
                    contentItemDao.deleteByKey(contentItemId);
                }
            }
        }
    }

    /**
     * Deletes the credential navigation item each stored app configuration points to. The link
     * lives on the configuration row, which is why cleanAppConfiguration calls this before it
     * deletes the configurations.
     */
    private void deleteCredentialNavigationItem(DaoSession daoSession) {
        // Get all app configurations to delete the credential navigation items if there are any.
        List<AppConfiguration> appConfigurations = daoSession.
                getAppConfigurationDao().loadAll();

        // Delete the credential navigation items of all app configurations.
        if (appConfigurations != null && appConfigurations.size() > 0) {
            AbstractDao navigationItemDao = daoSession.getNavigationItemDao();

            for (AppConfiguration appConfiguration:
                 appConfigurations) {
                if (appConfiguration.getCredentialnavigationitem() != null) {
                    navigationItemDao.delete(appConfiguration.getCredentialnavigationitem());
                }
            }
        }
    }

    /**
     * Prunes dashboard groups and dashboard content items whose ids are missing from
     * itemIdsToKeep, with one list serving both tables, then removes every assignment row that
     * names a pruned group or a pruned content item. Example: keep list [1, 7], groups 1 and 2,
     * content items 7 and 9 delete group 2, content item 9 and all assignments that point at
     * either. doInBackground calls this only when getIds() is non-null, and the loops need a
     * non-null list.
     */
    private void deleteDashboardItems(List<Long> itemIdsToKeep, DaoSession daoSession) {
        // Delete the dashboard groups.
        AbstractDao dashboardGroupDao = daoSession.getDashboardGroupDao();

        List<DashboardGroup> dashboardGroups = dashboardGroupDao.loadAll();

        ArrayList<Long> dashboardGroupItemToDeleteIds = new ArrayList<>();

        for (DashboardGroup dashboardGroup:
             dashboardGroups) {
            boolean isItemToKeep = false;

            // Get the ids of the group items to delete.
            for (long itemIdToKeep : itemIdsToKeep) {
                if (dashboardGroup.getId() == itemIdToKeep) {
                    isItemToKeep = true;

                    break;
                }
            }

            if (!isItemToKeep) {
                dashboardGroupItemToDeleteIds.add(dashboardGroup.getId());

                dashboardGroupDao.delete(dashboardGroup);
            }
        }


        // Delete all dashboard content items and the assignments.
        AbstractDao dashboardContentItemDao = daoSession.getDashboardContentItemDao();

        List<DashboardContentItem> dashboardContentItems = dashboardContentItemDao.loadAll();

        ArrayList<Long> dashboardContentItemToDeleteIds = new ArrayList<>();

        for (DashboardContentItem dashboardContentItem:
             dashboardContentItems) {
            boolean isItemToKeep = false;

            // Get the ids of the content items to delete.
            for (long itemIdToKeep : itemIdsToKeep) {
                if (dashboardContentItem.getId() == itemIdToKeep) {
                    isItemToKeep = true;

                    break;
                }
            }

            if (!isItemToKeep) {
                dashboardContentItemToDeleteIds.add(dashboardContentItem.getId());

                dashboardContentItemDao.delete(dashboardContentItem);
            }
        }

        // Assignments are only queried when at least one group or content item was pruned.
        if (dashboardGroupItemToDeleteIds.size() > 0 ||
                dashboardContentItemToDeleteIds.size() > 0) {
            AbstractDao dashboardItemAssignmentDao = daoSession.getDashboardItemAssignmentDao();

            // One compiled query serves every id: it is built on the first id and afterwards only
            // its single parameter, index 0, is rebound.
            Query query = null;

            if (dashboardGroupItemToDeleteIds.size() > 0) {
                for (long dashboardGroupId : dashboardGroupItemToDeleteIds) {
                    // Build the query and delete all assignments for the
                    // dashboard item group id.
                    if (query == null) {
                        QueryBuilder queryBuilder = dashboardItemAssignmentDao.queryBuilder();

                        queryBuilder.where(
                                DashboardItemAssignmentDao.Properties.
                                        Dashboardgroupitemid.
                                        eq(dashboardGroupId)
                        );

                        query = queryBuilder.build();
                    } else {
                        // Index 0 is the group id, the only condition of this query.
                        query.setParameter(0, dashboardGroupId);
                    }

                    List<DashboardItemAssignment> dashboardItemAssignments = query.list();

                    if (dashboardItemAssignments != null && dashboardItemAssignments.size() > 0) {
                        for (DashboardItemAssignment dashboardItemAssignment :
                                dashboardItemAssignments) {
                            dashboardItemAssignmentDao.delete(dashboardItemAssignment);
                        }
                    }
                }
            }

            // The group query filters another column, so the content item ids need their own query.
            query = null;

            if (dashboardContentItemToDeleteIds.size() > 0) {
                for (long contentItemId : dashboardContentItemToDeleteIds) {
                    // Build the query and delete all assignments for the
                    // dashboard content item id.
                    if (query == null) {
                        QueryBuilder queryBuilder = dashboardItemAssignmentDao.queryBuilder();

                        queryBuilder.where(
                                DashboardItemAssignmentDao.Properties.
                                        Dashboardcontentitemitemid.
                                        eq(contentItemId)
                        );

                        query = queryBuilder.build();
                    } else {
                        // Index 0 is the content item id, the only condition of this second query.
                        query.setParameter(0, contentItemId);
                    }

                    List<DashboardItemAssignment> dashboardItemAssignments = query.list();

                    if (dashboardItemAssignments != null && dashboardItemAssignments.size() > 0) {
                        for (DashboardItemAssignment dashboardItemAssignment :
                                dashboardItemAssignments) {
                            dashboardItemAssignmentDao.delete(dashboardItemAssignment);
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the form's content items whose server id is missing from itemIdsToKeep, then their
     * media rows and the files named by those media rows. Rows whose id is null or not above 0 are
     * kept whatever the list says. Example: items with ids 3, 4 and 0 and keep list [3] delete
     * only item 4. doInBackground calls this only when getIds() is non-null.
     */
    private void deleteFormContentItems(List<Long> itemIdsToKeep, DaoSession daoSession, long
            formItemId) {
        AbstractDao formContentItemDao = daoSession.getFormContentItemDao();
        AbstractDao mediaItemDao =  daoSession.getMediaItemDao();

        QueryBuilder queryBuilder = formContentItemDao.queryBuilder();

        queryBuilder.where(FormContentItemDao.Properties.Formitemid.eq(formItemId));

        List<FormContentItem> formContentItems = queryBuilder.build().list();

        // Get the content item ids to delete.
        List<Long> formContentItemIds = new ArrayList<>();

        for (FormContentItem formContentItem : formContentItems) {
            boolean isItemToKeep = false;

            // Check, if that item is to be kept.
            for (long itemIdToKeep : itemIdsToKeep) {
                if (formContentItem.getId() == itemIdToKeep) {
                    isItemToKeep = true;

                    break;
                }
            }

            if (!isItemToKeep && formContentItem.getId() != null && formContentItem.getId() > 0) {
                // The local key _id is collected rather than the server id, because media rows
                // refer to a form content item through the row key that insertFormContentItem and
                // insertFormContentItemLocal write into them.
                formContentItemIds.add(formContentItem.get_id());

                formContentItemDao.delete(formContentItem);
            }
        }

        // Get all media items of the form content items ids and delete
        // the media items and the files.
        for (long formContentItemId : formContentItemIds) {
            queryBuilder = mediaItemDao.queryBuilder();

            queryBuilder.where(
                    MediaItemDao.Properties.
                            Formcontentitemid.
                            eq(formContentItemId)
            );

            List<MediaItem> mediaItems = queryBuilder.build().list();

            // Each media file is deleted from the app's files directory by the media name before
            // its row goes; the helper receives whatever the weak context reference holds.
            for (MediaItem mediaItem : mediaItems) {
                // Delete the file in the files folder.
                FileHelper.
                        deleteFileInFilesDir(
                                this.contextWeakReference.get(),
                                mediaItem.getName()
                        );

                // Finally remove the media item.
                mediaItemDao.delete(mediaItem);
            }
        }
    }

    /**
     * Prunes the header rows of one owner, selected by property (the content item, navigation
     * item, organization, session event, user, user group or dashboard configuration column) equal
     * to propertyId, keeping only the header row ids listed in headerItemIds. Callers pass the ids
     * they just wrote, so stale headers disappear. An empty list removes every header row of that
     * owner. Example: owner 12 has header rows 40, 41 and 42 and the caller wrote 40 and 42, so 41
     * is deleted.
     */
    private void deleteHeaderItemsForPropertyNotInList(DaoSession daoSession, Property property,
                                                       long propertyId, List<Long> headerItemIds) {
        // Check, if the property is not null.
        if (property != null) {
            // Check, if there is a header item dao.
            AbstractDao headerItemDao =  daoSession.getHeaderItemDao();

            if (headerItemDao != null) {
                QueryBuilder queryBuilder = headerItemDao.queryBuilder();

                // Only rows of this one owner are read; header rows of other owners are never
                // touched.
                queryBuilder.where(property.eq(propertyId));

                List<HeaderItem> headerItems = queryBuilder.build().list();

                if (headerItems != null && headerItems.size() > 0) {
                    for (HeaderItem headerItem : headerItems) {
                        boolean isInList = false;

                        // Check, if the header item is in the list.
                        if (headerItemIds.size() > 0) {
                            for (long headerItemId : headerItemIds) {
                                if (headerItem.getId() == headerItemId) {
                                    isInList = true;

                                    break;
                                }
                            }
                        }

                        if (!isInList) {
                            headerItemDao.delete(headerItem);
                        }
                    }
                }
            }
        }
    }

    /**
     * Deletes header rows whose navigation item belongs to an app instance. Rows whose navigation
     * item is missing or has no app instance stay here and are removed by the later deleteAll in
     * cleanAppConfiguration.
     */
    private void deleteHeaderItemsWithNavigationItemId(DaoSession daoSession) {
        AbstractDao headerItemDao = daoSession.getHeaderItemDao();
        AbstractDao navigationItemDao = daoSession.getNavigationItemDao();

        QueryBuilder queryBuilder = headerItemDao.queryBuilder();

        queryBuilder.where(HeaderItemDao.Properties.Navigationitemid.isNotNull());

        List<HeaderItem> headerItems = queryBuilder.build().list();

        for (HeaderItem headerItem:
             headerItems) {
            // One load per header row; the navigation items still exist at this point because
            // cleanAppConfiguration deletes them afterwards.
            NavigationItem navigationItem =
                    (NavigationItem) navigationItemDao.load(headerItem.getNavigationitemid());

            if (navigationItem != null &&
                    navigationItem.getAppinstanceitemid() != null) {
                headerItemDao.delete(headerItem);
            }
        }
    }

    /**
     * Deletes all media rows of one form content item. When deleteFiles is true and the row has a
     * url, the files named by the cleaned url and by the cleaned name are removed from the files
     * directory too. A row without a url keeps its files even when deleteFiles is set, because the
     * url check guards both deletions.
     */
    private void deleteMediaItems(long formContentItemId, DaoSession daoSession, boolean
            deleteFiles) {
        AbstractDao mediaItemDao =  daoSession.getMediaItemDao();

        QueryBuilder queryBuilder = mediaItemDao.queryBuilder();

        queryBuilder.where(
                MediaItemDao.Properties.Formcontentitemid.eq(formContentItemId)
        );

        List<MediaItem> mediaItems = queryBuilder.build().list();

        if (mediaItems != null && mediaItems.size() > 0) {
            for (MediaItem mediaItem : mediaItems) {
                if (deleteFiles && mediaItem.getUrl() != null) {
                    // Delete the file url in the files folder.
                    if (mediaItem.getUrl() != null) {
                        String fileUrl = mediaItem.getUrl();

                        // Characters TextValidator rejects are stripped before the url is used as
                        // a file name, the same cleaning insertUserItem applies to image names.
                        if (TextValidator.containsInvalidChars(fileUrl)) {
                            fileUrl = TextValidator.removeInvalidChars(fileUrl);
                        }

                        FileHelper.
                                deleteFileInFilesDir(
                                        this.contextWeakReference.get(),
                                        fileUrl
                                );
                    }

                    if (mediaItem.getName() != null) {
                        String fileName = mediaItem.getName();

                        if (TextValidator.containsInvalidChars(fileName)) {
                            fileName = TextValidator.removeInvalidChars(fileName);
                        }

                        FileHelper.
                                deleteFileInFilesDir(
                                        this.contextWeakReference.get(),
                                        fileName
                                );
                    }
                }

                // Delete the item.
                mediaItemDao.delete(mediaItem);
            }
        }
    }

    /**
     * Keeps the form content item's media rows whose name appears in mediaItems and deletes the
     * rest together with the file of that name in the files directory. A null or empty list
     * deletes them all. Example: stored a.jpg and b.jpg with list [b.jpg] delete the a.jpg row and
     * the a.jpg file. Used for local items with status 1, whose media are then inserted again by
     * name.
     */
    private void deleteMediaItemsNotInList(List<MediaItem> mediaItems, long formContentItemId,
                                           DaoSession daoSession) {
        AbstractDao mediaItemDao =  daoSession.getMediaItemDao();

        QueryBuilder queryBuilder = mediaItemDao.queryBuilder();

        queryBuilder.where(
                MediaItemDao.Properties.Formcontentitemid.eq(formContentItemId)
        );

        List<MediaItem> currentMediaItems = queryBuilder.build().list();

        if (currentMediaItems != null && currentMediaItems.size() > 0) {
            for (MediaItem currentMediaItem : currentMediaItems) {
                boolean isInList = false;

                // Check, if the media item is in the list.
                if (mediaItems != null && mediaItems.size() > 0) {
                    for (MediaItem mediaItem : mediaItems) {
                        // Matching is by name only, the same key insertMediaItem uses when onName
                        // is true.
                        if (mediaItem.getName().equals(currentMediaItem.getName())) {
                            isInList = true;

                            break;
                        }
                    }
                }

                if (!isInList) {
                    // Delete the media item file with the name.
                    File mediaItemFile = new File(
                            this.contextWeakReference.get().getFilesDir(),
                            currentMediaItem.getName()
                    );

                    // The file is only deleted when it exists, so a media row without a local copy
                    // is still removed.
                    if (mediaItemFile.exists()) {
                        mediaItemFile.delete();
                    }

                    mediaItemDao.delete(currentMediaItem);
                }
            }
        }
    }

    /**
     * Deletes navigation items that have an app instance id and delete flag 1. It runs at the end
     * of the AppConfiguration branch, after the new configuration and its navigation trees are
     * written.
     */
    private void deleteNavigationItemsWithAppInstanceAndDeleteFlag(DaoSession daoSession) {
        // Delete all navigation items that have an app instance id
        // and a delete flag.
        AbstractDao navigationItemDao =  daoSession.getNavigationItemDao();

        QueryBuilder queryBuilder = navigationItemDao.queryBuilder();

        queryBuilder.where(
                NavigationItemDao.Properties.Appinstanceitemid.isNotNull(),
                NavigationItemDao.Properties.Delete.eq(1)
        );

        List<NavigationItem> navigationItems = queryBuilder.build().list();

        for (NavigationItem navigationItem:
                navigationItems) {
            navigationItemDao.delete(navigationItem);
        }
    }

    /**
     * Removes the link between one navigation item and one organization. When several links match,
     * unique() throws, the catch deletes all of them and the variable stays null, so the final
     * delete is skipped; with one match the final delete removes it.
     */
    private void deleteNavigationOrganizationAssignment(long navigationId, long
            organizationId, DaoSession daoSession) {
        AbstractDao navigationOrganizationAssignmentDao = daoSession.
                getNavigationOrganizationAssignmentDao();

        QueryBuilder queryBuilder = navigationOrganizationAssignmentDao.queryBuilder();

        queryBuilder.where(
                NavigationOrganizationAssignmentDao.Properties.
                        Navigationitemid.
                        eq(navigationId),
                NavigationOrganizationAssignmentDao.Properties.
                        Organizationitemid.
                        eq(organizationId)
        );

        Query query = queryBuilder.build();

        NavigationOrganizationAssignment navigationOrganizationAssignment = null;

        try {
            navigationOrganizationAssignment =
                    (NavigationOrganizationAssignment) query.unique();
        } catch (DaoException e) {
            // If more than one item was found, delete all items of the selection.
            List<NavigationOrganizationAssignment> navigationOrganizationAssignments =
                    query.list();

            for (NavigationOrganizationAssignment assignment:
                    navigationOrganizationAssignments) {
                navigationOrganizationAssignmentDao.delete(assignment);
            }
        }

        if (navigationOrganizationAssignment != null) {
            navigationOrganizationAssignmentDao.delete(navigationOrganizationAssignment);
        }
    }

    /**
     * Removes the link between one navigation item and one session event, deleting every duplicate
     * when unique() throws and the single row otherwise.
     */
    private void deleteNavigationSessionEventAssignment(long navigationId, long
            sessionEventId, DaoSession daoSession) {
        AbstractDao navigationSessionEventAssignmentDao = daoSession.
                getNavigationSessionEventAssignmentDao();

        QueryBuilder queryBuilder = navigationSessionEventAssignmentDao.queryBuilder();

        queryBuilder.where(
                NavigationSessionEventAssignmentDao.Properties.
                        Navigationitemid.
                        eq(navigationId),
                NavigationSessionEventAssignmentDao.Properties.
                        Sessioneventitemid.
                        eq(sessionEventId)
        );

        Query query = queryBuilder.build();

        NavigationSessionEventAssignment navigationSessionEventAssignment = null;

        try {
            navigationSessionEventAssignment = (NavigationSessionEventAssignment)
                    query.unique();
        } catch (DaoException e) {
            // If more than one item was found, delete all items of the selection.
            List<NavigationSessionEventAssignment> navigationSessionEventAssignments =
                    query.list();

            for (NavigationSessionEventAssignment assignment :
                    navigationSessionEventAssignments) {
                navigationSessionEventAssignmentDao.delete(assignment);
            }
        }

        if (navigationSessionEventAssignment != null) {
            navigationSessionEventAssignmentDao.delete(navigationSessionEventAssignment);
        }
    }

    /**
     * Removes the action assignment between an organization and a navigation item.
     * insertOrganizationItems passes the list's navigation item id here when an organization
     * arrives without an action entry.
     */
    private void deleteOrganizationActionAssignment(long navigationId, long
            organizationId, DaoSession daoSession) {
        AbstractDao organizationActionAssignmentDao = daoSession.
                getOrganizationActionAssignmentDao();

        QueryBuilder queryBuilder = organizationActionAssignmentDao.queryBuilder();

        queryBuilder.where(
                OrganizationActionAssignmentDao.Properties.
                        Actionorganizationitemid.
                        eq(organizationId),
                OrganizationActionAssignmentDao.Properties.
                        Actionnavigationitemid.
                        eq(navigationId)
        );

        Query query = queryBuilder.build();

        OrganizationActionAssignment organizationActionAssignment = null;

        try {
            organizationActionAssignment = (OrganizationActionAssignment)
                    query.unique();
        } catch (DaoException e) {
            // If more than one item was found, delete all items of the selection.
            List<OrganizationActionAssignment> organizationActionAssignments = query.list();

            for (OrganizationActionAssignment assignment :
                    organizationActionAssignments) {
                organizationActionAssignmentDao.delete(assignment);
            }
        }

        if (organizationActionAssignment != null) {
            organizationActionAssignmentDao.delete(organizationActionAssignment);
        }
    }

    /**
     * Unlinks organizations from navigationId when their id is not in itemIdsToKeep, then deletes
     * each unlinked organization together with its addresses, the addresses' geo locations and its
     * information items, the organization row last. The organization row is deleted by key without
     * checking links from other navigation items. doInBackground calls this only when getIds() is
     * non-null.
     */
    private void deleteOrganizationItems(List<Long> itemIdsToKeep, DaoSession daoSession,
            OrganizationItemDao organizationItemDao, OrganizationInfoItemDao
            organizationInfoItemDao, long navigationId) {
        AbstractDao navigationOrganizationAssignmentDao = daoSession.
                getNavigationOrganizationAssignmentDao();
        AbstractDao addressItemDao = daoSession.getAddressItemDao();
        AbstractDao geoLocationItemDao = daoSession.getGeoLocationItemDao();

        QueryBuilder queryBuilder = navigationOrganizationAssignmentDao.queryBuilder();

        queryBuilder.where(
                NavigationOrganizationAssignmentDao.Properties.Navigationitemid.eq(navigationId)
        );

        List<NavigationOrganizationAssignment> navigationOrganizationAssignments =
                queryBuilder.build().list();

        // Get the organizationItem ids to delete.
        List<Long> organizationItemIds = new ArrayList<>();

        for (NavigationOrganizationAssignment navigationOrganizationAssignment:
                navigationOrganizationAssignments) {
            boolean isItemToKeep = false;

            // Check, if that item is to be kept.
            for (long itemIdToKeep : itemIdsToKeep) {
                if (navigationOrganizationAssignment.getOrganizationitemid() == itemIdToKeep) {
                    isItemToKeep = true;

                    break;
                }
            }

            if (!isItemToKeep) {
                organizationItemIds.add(navigationOrganizationAssignment.getOrganizationitemid());

                navigationOrganizationAssignmentDao.delete(navigationOrganizationAssignment);
            }
        }

        for (long organizationItemId:
                organizationItemIds) {
            queryBuilder = addressItemDao.queryBuilder();

            queryBuilder.where(
                    AddressItemDao.Properties.
                            Organizationitemid.
                            eq(organizationItemId)
            );

            List<AddressItem> addressItems = queryBuilder.build().list();

            for (AddressItem addressItem:
                    addressItems) {
                // The geo location is deleted before the address because it is reached through the
                // address row.
                if (addressItem.getGeoLocationItem() != null) {
                    // Delete the associated geo location item.
                    geoLocationItemDao.delete(addressItem.getGeoLocationItem());
                }

                // Delete the item.
                addressItemDao.delete(addressItem);
            }

            queryBuilder = organizationInfoItemDao.queryBuilder();

            queryBuilder.where(
                    OrganizationInfoItemDao.Properties.
                            Organizationitemid.
                            eq(organizationItemId)
            );

            List<OrganizationInfoItem> organizationInfoItems = queryBuilder.build().list();

            for (OrganizationInfoItem organizationInfoItem:
                    organizationInfoItems) {
                // Delete the item.
                organizationInfoItemDao.delete(organizationInfoItem);
            }

            // Delete the item.
            organizationItemDao.deleteByKey(organizationItemId);
        }
    }

    /**
     * Removes the menu assignment between an organization and a navigation item; duplicates found
     * by unique() are all deleted, a single match is deleted afterwards.
     */
    private void deleteOrganizationMenuAssignment(long menuNavigationItemId, long menuOrganizationItemId, DaoSession daoSession){
        AbstractDao assignmentDao = daoSession.getOrganizationMenuAssignmentDao();
        QueryBuilder assignmentQueryBuilder = assignmentDao.queryBuilder();
        assignmentQueryBuilder.where(
                OrganizationMenuAssignmentDao.Properties.Menuorganizationitemid.eq(menuOrganizationItemId),
                OrganizationMenuAssignmentDao.Properties.Menunavigationitemid.eq(menuNavigationItemId));
        Query assignmentQuery = assignmentQueryBuilder.build();
        OrganizationMenuAssignment toDeleteAssignment = null;
        try {
            toDeleteAssignment = (OrganizationMenuAssignment) assignmentQuery.unique();
        } catch (DaoException e){
            // more than one match: delete all of them
            for(OrganizationMenuAssignment _tempAssignment : (List<OrganizationMenuAssignment>) assignmentQuery.list()){
                assignmentDao.delete(_tempAssignment);
            }
        }
        if(toDeleteAssignment != null){
            assignmentDao.delete(toDeleteAssignment);
        }
    }

    /**
     * Removes the option assignment between an organization and a navigation item, with the same
     * handling of duplicates as the menu variant above.
     */
    private void deleteOrganizationOptionAssignment(long optionNavigationItemId, long optionOrganizationItemId, DaoSession daoSession){
        AbstractDao assignmentDao = daoSession.getOrganizationOptionAssignmentDao();
        QueryBuilder assignmentQueryBuilder = assignmentDao.queryBuilder();
        assignmentQueryBuilder.where(
                OrganizationOptionAssignmentDao.Properties.Optionorganizationitemid.eq(optionOrganizationItemId),
                OrganizationOptionAssignmentDao.Properties.Optionnavigationitemid.eq(optionNavigationItemId));
        Query assignmentQuery = assignmentQueryBuilder.build();
        OrganizationOptionAssignment toDeleteAssignment = null;
        try {
            toDeleteAssignment = (OrganizationOptionAssignment) assignmentQuery.unique();
        } catch (DaoException e){
            // more than one match: delete all of them
            for(OrganizationOptionAssignment _tempAssignment : (List<OrganizationOptionAssignment>) assignmentQuery.list()){
                assignmentDao.delete(_tempAssignment);
            }
        }
        if(toDeleteAssignment != null){
            assignmentDao.delete(toDeleteAssignment);
        }
    }
    
    /**
     * Removes the navigation-user assignments of menuItemId whose user id is not in
     * permissionItemIds; the user rows themselves stay. doInBackground calls this only with a
     * non-empty list and a navigation id above 0. Example: assignments to users 1, 2 and 3 with
     * list [2] delete the links to 1 and 3.
     */
    private void deletePermissionItems(List<Long> permissionItemIds, DaoSession daoSession, long menuItemId){
        AbstractDao assignmentDao = daoSession.getNavigationUserAssignmentDao();
        QueryBuilder assignmentQueryBuilder = assignmentDao.queryBuilder();
        assignmentQueryBuilder.where(NavigationUserAssignmentDao.Properties.Navigationitemid.eq(menuItemId));
        Query assignmentQuery = assignmentQueryBuilder.build();
        List<NavigationUserAssignment> assignmentList = assignmentQuery.list();
        for(NavigationUserAssignment assignment : assignmentList){
            // is  permission item no longer in list
            boolean doesExist = false;
            for(long permissionItemId : permissionItemIds){
                if(assignment.getNavigationuseritemid() == permissionItemId){
                    doesExist = true;
                    break;
                }
            }
            if(!doesExist){
                // delete permission item
                assignmentDao.delete(assignment);
            }
        }
    }
    
    /**
     * Deletes every stored relation type whose id is not in pimItemRelationTypeIds, across the
     * whole table, then the language rows and the PIM item relations of each deleted type. Both
     * queries are compiled on the first deleted id and rebound at index 0 for the next ones.
     */
    private void deletePimItemRelationTypes(List<Long> pimItemRelationTypeIds, DaoSession daoSession){
        AbstractDao pimItemRelationTypeDao = daoSession.getPIMItemRelationTypeDao();
        
        List<PIMItemRelationType> allPimItemRelationTypeList = pimItemRelationTypeDao.loadAll();
        ArrayList<Long> pimItemRelationTypeIdDeletionList = new ArrayList<>();
        for(PIMItemRelationType pimItemRelationType : allPimItemRelationTypeList){
            // is pim item relation type no longer in list
            boolean doesExist = false;
            for(long pimItemRelationTypeId : pimItemRelationTypeIds){
                if(pimItemRelationType.getId() == pimItemRelationTypeId){
                    doesExist = true;
                    break;
                }
            }
            if(!doesExist){
                // delete pim item relation type
                pimItemRelationTypeIdDeletionList.add(pimItemRelationType.getId());
                pimItemRelationTypeDao.delete(pimItemRelationType);
            }
        }
        
        if(pimItemRelationTypeIdDeletionList.size() > 0){
            // delete corresponding data
            AbstractDao pimItemRelationTypeLanguageDao = daoSession.getPIMItemRelationTypeLanguageDao();
            AbstractDao pimItemRelationDao = daoSession.getPIMItemRelationDao();
            
            Query pimItemRelationTypeLanguageQuery = null;
            Query pimItemRelationQuery = null;
            for(Long pimItemRelationTypeId : pimItemRelationTypeIdDeletionList){
                if(pimItemRelationTypeLanguageQuery == null){
                    QueryBuilder assignmentQueryBuilder = pimItemRelationTypeLanguageDao.queryBuilder();
                    assignmentQueryBuilder.where(PIMItemRelationTypeLanguageDao.Properties.Pimitemrelationtypeid.eq(pimItemRelationTypeId));
                    pimItemRelationTypeLanguageQuery = assignmentQueryBuilder.build();
                } else {
                    pimItemRelationTypeLanguageQuery.setParameter(0, pimItemRelationTypeId);
                }
                List<PIMItemRelationTypeLanguage> pimItemRelationTypeLanguageList = pimItemRelationTypeLanguageQuery.list();
                if(pimItemRelationTypeLanguageList != null && pimItemRelationTypeLanguageList.size() > 0){
                    for(PIMItemRelationTypeLanguage pimItemRelationTypeLanguage : pimItemRelationTypeLanguageList){
                        pimItemRelationTypeLanguageDao.delete(pimItemRelationTypeLanguage);
                    }
                }
                if(pimItemRelationQuery == null){
                    QueryBuilder assignmentQueryBuilder = pimItemRelationDao.queryBuilder();
                    assignmentQueryBuilder.where(PIMItemRelationDao.Properties.Relationtypeid.eq(pimItemRelationTypeId));
                    pimItemRelationQuery = assignmentQueryBuilder.build();
                } else {
                    pimItemRelationQuery.setParameter(0, pimItemRelationTypeId);
                }
                List<PIMItemRelation> pimItemRelationList = pimItemRelationQuery.list();
                if(pimItemRelationList != null && pimItemRelationList.size() > 0){
                    for(PIMItemRelation pimItemRelation : pimItemRelationList){
                        pimItemRelationDao.delete(pimItemRelation);
                    }
                }
            }
        }
    }
    
    /**
     * Deletes every stored PIM item whose id is missing from pimItemIds, across the whole table,
     * then for each deleted item its watchlist rows, the relations where it is either side, the
     * assignments where it is child or parent, and its language items with their media and content
     * image assignments.
     */
    private void deletePimItems(List<Long> pimItemIds, DaoSession daoSession){
        AbstractDao pimItemDao = daoSession.getPIMItemDao();

        List<PIMItem> allPimItemList = pimItemDao.loadAll();
        ArrayList<Long> pimItemIdDeletionList = new ArrayList<>();
        for(PIMItem pimItem : allPimItemList){
            // is pim item no longer in list
            boolean doesExist = false;
            for(long pimItemId : pimItemIds){
                if(pimItem.getId() == pimItemId){
                    doesExist = true;
                    break;
                }
            }
            if(!doesExist){
                // delete pim item
                pimItemIdDeletionList.add(pimItem.getId());
                pimItemDao.delete(pimItem);
            }
        }
        
        if(pimItemIdDeletionList.size() > 0){
            // delete corresponding data
            AbstractDao pimWatchlistItemDao = daoSession.getPIMWatchlistItemDao();
            AbstractDao pimItemRelationDao = daoSession.getPIMItemRelationDao();
            AbstractDao pimItemAssignmentDao = daoSession.getPIMItemAssignmentDao();
            AbstractDao pimLanguageItemDao = daoSession.getPIMLanguageItemDao();
            
            Query pimWatchlistItemQuery = null;
            Query pimItemRelationQuery = null;
            Query pimItemAssignmentQuery = null;
            Query pimLanguageItemQuery = null;
            for(Long pimItemId : pimItemIdDeletionList){
                if(pimWatchlistItemQuery == null){
                    QueryBuilder assignmentQueryBuilder = pimWatchlistItemDao.queryBuilder();
                    assignmentQueryBuilder.where(PIMWatchlistItemDao.Properties.Pimitemid.eq(pimItemId));
                    pimWatchlistItemQuery = assignmentQueryBuilder.build();
                } else {
                    pimWatchlistItemQuery.setParameter(0, pimItemId);
                }
                List<PIMWatchlistItem> pimWatchlistItemList = pimWatchlistItemQuery.list();
                if(pimWatchlistItemList != null && pimWatchlistItemList.size() > 0){
                    for(PIMWatchlistItem pimWatchlistItem : pimWatchlistItemList){
                        pimWatchlistItemDao.delete(pimWatchlistItem);
                    }
                }
                if(pimItemRelationQuery == null){
                    QueryBuilder assignmentQueryBuilder = pimItemRelationDao.queryBuilder();
                    // whereOr holds two conditions with one parameter each, so reuse rebinds index
                    // 0 and index 1 to the same id; a relation goes whether the deleted item is
                    // its source or its target.
                    assignmentQueryBuilder.whereOr(PIMItemRelationDao.Properties.Pimitemid.eq(pimItemId),
                            PIMItemRelationDao.Properties.Relatedpimitemid.eq(pimItemId));
                    pimItemRelationQuery = assignmentQueryBuilder.build();
                } else {
                    pimItemRelationQuery.setParameter(0, pimItemId);
                    pimItemRelationQuery.setParameter(1, pimItemId);
                }
                List<PIMItemRelation> pimItemRelationList = pimItemRelationQuery.list();
                if(pimItemRelationList != null && pimItemRelationList.size() > 0){
                    for(PIMItemRelation pimItemRelation : pimItemRelationList){
                        pimItemRelationDao.delete(pimItemRelation);
                    }
                }
                if(pimItemAssignmentQuery == null){
                    QueryBuilder assignmentQueryBuilder = pimItemAssignmentDao.queryBuilder();
                    // Same two-sided match for assignments: the item is removed as a child and as
                    // a parent.
                    assignmentQueryBuilder.whereOr(PIMItemAssignmentDao.Properties.Pimitemid.eq(pimItemId),
                            PIMItemAssignmentDao.Properties.Parentpimitemid.eq(pimItemId));
                    pimItemAssignmentQuery = assignmentQueryBuilder.build();
                } else {
                    pimItemAssignmentQuery.setParameter(0, pimItemId);
                    pimItemAssignmentQuery.setParameter(1, pimItemId);
                }
                List<PIMItemAssignment> pimItemAssignmentList = pimItemAssignmentQuery.list();
                if(pimItemAssignmentList != null && pimItemAssignmentList.size() > 0){
                    for(PIMItemAssignment pimItemAssignment : pimItemAssignmentList){
                        pimItemAssignmentDao.delete(pimItemAssignment);
                    }
                }
                if(pimLanguageItemQuery == null){
                    QueryBuilder assignmentQueryBuilder = pimLanguageItemDao.queryBuilder();
                    assignmentQueryBuilder.where(PIMLanguageItemDao.Properties.Pimitemid.eq(pimItemId));
                    pimLanguageItemQuery = assignmentQueryBuilder.build();
                } else {
                    pimLanguageItemQuery.setParameter(0, pimItemId);
                }
                List<PIMLanguageItem> pimLanguageItemList = pimLanguageItemQuery.list();
                if(pimLanguageItemList != null && pimLanguageItemList.size() > 0){
                    // These DAOs and queries are created for each PIM item that has language rows
                    // and reused across that item's languages by rebinding index 0 to the language
                    // row id.
                    AbstractDao pimLanguageItemMediaItemAssignmentDao = daoSession.getPIMLanguageItemMediaItemAssignmentDao();
                    AbstractDao pimLanguageItemContentImageItemAssignmentDao = daoSession.getPIMLanguageItemContentImageItemAssignmentDao();
                    Query pimLanguageItemMediaItemAssignmentQuery = null;
                    Query pimLanguageItemContentImageItemAssignmentQuery = null;
                    for(PIMLanguageItem pimLanguageItem : pimLanguageItemList){
                        // delete assignments
                        if(pimLanguageItemMediaItemAssignmentQuery == null){
                            QueryBuilder assignmentQueryBuilder = pimLanguageItemMediaItemAssignmentDao.queryBuilder();
                            assignmentQueryBuilder.where(PIMLanguageItemMediaItemAssignmentDao.Properties.Pimlanguageitemid.eq(pimLanguageItem.getId()));
                            pimLanguageItemMediaItemAssignmentQuery = assignmentQueryBuilder.build();
                        } else {
                            pimLanguageItemMediaItemAssignmentQuery.setParameter(0, pimLanguageItem.getId());
                        }
                        List<PIMLanguageItemMediaItemAssignment> pimLanguageItemMediaItemAssignmentList = pimLanguageItemMediaItemAssignmentQuery.list();
                        if(pimLanguageItemMediaItemAssignmentList != null && pimLanguageItemMediaItemAssignmentList.size() > 0){
                            for(PIMLanguageItemMediaItemAssignment pimLanguageItemMediaItemAssignment : pimLanguageItemMediaItemAssignmentList){
                                pimLanguageItemMediaItemAssignmentDao.delete(pimLanguageItemMediaItemAssignment);
                            }
                        }
                        
                        if(pimLanguageItemContentImageItemAssignmentQuery == null){
                            QueryBuilder assignmentQueryBuilder = pimLanguageItemContentImageItemAssignmentDao.queryBuilder();
                            assignmentQueryBuilder.where(PIMLanguageItemContentImageItemAssignmentDao.Properties.Pimlanguageitemid.eq(pimLanguageItem.getId()));
                            pimLanguageItemContentImageItemAssignmentQuery = assignmentQueryBuilder.build();
                        } else {
                            pimLanguageItemContentImageItemAssignmentQuery.setParameter(0, pimLanguageItem.getId());
                        }
                        List<PIMLanguageItemContentImageItemAssignment> pimLanguageItemContentImageItemAssignmentList = pimLanguageItemContentImageItemAssignmentQuery.list();
                        if(pimLanguageItemContentImageItemAssignmentList != null && pimLanguageItemContentImageItemAssignmentList.size() > 0){
                            for(PIMLanguageItemContentImageItemAssignment pimLanguageItemContentImageItemAssignment : pimLanguageItemContentImageItemAssignmentList){
                                pimLanguageItemContentImageItemAssignmentDao.delete(pimLanguageItemContentImageItemAssignment);
                            }
                        }
                        // delete item
                        pimLanguageItemDao.delete(pimLanguageItem);
                    }
                }
            }
            
        }
    }
    
    /**
     * Unlinks session events from the navigation item when their id is not in sessionEventItemIds,
     * then for each unlinked event deletes its user, user group, role and category assignments,
     * its header rows, its option and feedback assignments with their navigation items, and
     * finally the event row. The event row is deleted without checking links from other navigation
     * items. Queries are built anew for each event id.
     */
    private void deleteSessionEventItems(List<Long> sessionEventItemIds, DaoSession daoSession, long menuSessionEventItemId){
        AbstractDao assignmentDao = daoSession.getNavigationSessionEventAssignmentDao();
        AbstractDao sessionEventItemDao = daoSession.getSessionEventItemDao();
        
        QueryBuilder assignmentQueryBuilder = assignmentDao.queryBuilder();
        assignmentQueryBuilder.where(NavigationSessionEventAssignmentDao.Properties.Navigationitemid.eq(menuSessionEventItemId));
        Query assignmentQuery = assignmentQueryBuilder.build();
        List<NavigationSessionEventAssignment> assignmentList = assignmentQuery.list();

        ArrayList<Long> sessionEventItemIdDeletionList = new ArrayList<>();
        for(NavigationSessionEventAssignment assignment : assignmentList){
            // is  session event item no longer in list
            boolean doesExist = false;
            for(long sessionEventItemId : sessionEventItemIds){
                if(assignment.getSessioneventitemid() == sessionEventItemId){
                    doesExist = true;
                    break;
                }
            }
            if(!doesExist){
                // delete session event item
                sessionEventItemIdDeletionList.add(assignment.getSessioneventitemid());
                assignmentDao.delete(assignment);
            }
        }
        for(long sessionEventItemId : sessionEventItemIdDeletionList){
            // delete related data
            // user assignment
            AbstractDao sessionEventUserAssignmentDao = daoSession.getSessionEventUserAssignmentDao();
            QueryBuilder assignmentQueryBuilder2 = sessionEventUserAssignmentDao.queryBuilder();
            assignmentQueryBuilder2.where(SessionEventUserAssignmentDao.Properties.Sessioneventitemid.eq(sessionEventItemId));
            Query assignmentQuery2 = assignmentQueryBuilder2.build();
            List<SessionEventUserAssignment> assignmentList2 = assignmentQuery2.list();
            for(SessionEventUserAssignment assignment : assignmentList2){
                sessionEventUserAssignmentDao.delete(assignment);
            }

            // user group assignment
            AbstractDao sessionEventUserGroupAssignmentDao = daoSession.getSessionEventUserGroupAssignmentDao();
            QueryBuilder assignmentQueryBuilder6 = sessionEventUserGroupAssignmentDao.queryBuilder();
            assignmentQueryBuilder6.where(SessionEventUserGroupAssignmentDao.Properties.Sessioneventitemid.eq(sessionEventItemId));
            Query assignmentQuery6 = assignmentQueryBuilder6.build();
            List<SessionEventUserGroupAssignment> assignmentList6 = assignmentQuery6.list();
            for(SessionEventUserGroupAssignment assignment : assignmentList6){
                sessionEventUserGroupAssignmentDao.delete(assignment);
            }
            
            // role assignment
            AbstractDao sessionEventRoleAssignmentDao = daoSession.getSessionEventRoleAssignmentDao();
            QueryBuilder assignmentQueryBuilder3 = sessionEventRoleAssignmentDao.queryBuilder();
            assignmentQueryBuilder3.where(SessionEventRoleAssignmentDao.Properties.Sessioneventitemid.eq(sessionEventItemId));
            Query assignmentQuery3 = assignmentQueryBuilder3.build();
            List<SessionEventRoleAssignment> assignmentList3 = assignmentQuery3.list();
            for(SessionEventRoleAssignment assignment : assignmentList3){
                sessionEventRoleAssignmentDao.delete(assignment);
            }
            
            // category assignment
            AbstractDao sessionEventCategoryAssignmentDao = daoSession.getSessionEventCategoryAssignmentDao();
            QueryBuilder assignmentQueryBuilder4 = sessionEventCategoryAssignmentDao.queryBuilder();
            assignmentQueryBuilder4.where(SessionEventCategoryAssignmentDao.Properties.Sessioneventitemid.eq(sessionEventItemId));
            Query assignmentQuery4 = assignmentQueryBuilder4.build();
            List<SessionEventCategoryAssignment> assignmentList4 = assignmentQuery4.list();
            for(SessionEventCategoryAssignment assignment : assignmentList4){
                sessionEventCategoryAssignmentDao.delete(assignment);
            }
            
            // header item
            AbstractDao headerItemDao = daoSession.getHeaderItemDao();
            QueryBuilder assignmentQueryBuilder5 = headerItemDao.queryBuilder();
            assignmentQueryBuilder5.where(HeaderItemDao.Properties.Sessioneventitemid.eq(sessionEventItemId));
            Query assignmentQuery5 = assignmentQueryBuilder5.build();
            List<HeaderItem> assignmentList5 = assignmentQuery5.list();
            for(HeaderItem headerItem : assignmentList5){
                headerItemDao.delete(headerItem);
            }

            // session event option
            AbstractDao sessionEventOptionAssignmentDao = daoSession.getSessionEventOptionAssignmentDao();
            QueryBuilder assignmentQueryBuilder7 = sessionEventOptionAssignmentDao.queryBuilder();
            assignmentQueryBuilder7.where(SessionEventOptionAssignmentDao.Properties.Sessioneventitemid.eq(sessionEventItemId));
            Query assignmentQuery7 = assignmentQueryBuilder7.build();
            List<SessionEventOptionAssignment> assignmentList7 = assignmentQuery7.list();
            for(SessionEventOptionAssignment navigationAssignment : assignmentList7){
                // Option and feedback assignments point at navigation items that
                // insertSessionEventItem stored for this event, so those navigation items are
                // deleted by key before their assignment rows.
                daoSession.getNavigationItemDao().deleteByKey(navigationAssignment.getNavigationitemid());
                sessionEventOptionAssignmentDao.delete(navigationAssignment);
            }

            // session event feedback
            AbstractDao sessionEventFeedbackAssignmentDao = daoSession.getSessionEventFeedbackAssignmentDao();
            QueryBuilder assignmentQueryBuilder8 = sessionEventFeedbackAssignmentDao.queryBuilder();
            assignmentQueryBuilder8.where(SessionEventFeedbackAssignmentDao.Properties.Sessioneventitemid.eq(sessionEventItemId));
            Query assignmentQuery8 = assignmentQueryBuilder8.build();
            List<SessionEventFeedbackAssignment> assignmentList8 = assignmentQuery8.list();
            for(SessionEventFeedbackAssignment navigationAssignment : assignmentList8){
                daoSession.getNavigationItemDao().deleteByKey(navigationAssignment.getNavigationitemid());
                sessionEventFeedbackAssignmentDao.delete(navigationAssignment);
            }
            
            sessionEventItemDao.deleteByKey(sessionEventItemId);
        }
    }
    
    /**
     * Removes the booking link between one user and one session event. When several rows match,
     * unique() throws and the exception is ignored, so nothing is deleted in that case.
     */
    private void deleteSessionEventUserAssignment(long sessionEventItemId, long userItemId, DaoSession daoSession){
        AbstractDao assignmentDao = daoSession.getSessionEventUserAssignmentDao();
        QueryBuilder assignmentQueryBuilder = assignmentDao.queryBuilder();
        assignmentQueryBuilder.where(SessionEventUserAssignmentDao.Properties.Sessioneventitemid.eq(sessionEventItemId),
                SessionEventUserAssignmentDao.Properties.Useritemid.eq(userItemId));
        Query assignmentQuery = assignmentQueryBuilder.build();
        SessionEventUserAssignment toDeleteAssignment = null;
        try {
            toDeleteAssignment = (SessionEventUserAssignment) assignmentQuery.unique();
        } catch (DaoException e){
            // ignore
        }
        if(toDeleteAssignment != null){
            assignmentDao.delete(toDeleteAssignment);
        }
    }
    
    /**
     * Deletes all stored string resources whose id is not in stringResourceItemIds, then the
     * string content rows of each deleted resource by resource id. The first query has no
     * condition, so it reads the whole table.
     */
    private void deleteStringResourceItems(List<Long> stringResourceItemIds, DaoSession daoSession){
        AbstractDao stringResourceItemDao = daoSession.getStringResourceItemDao();
        AbstractDao stringContentItemDao = daoSession.getStringContentItemDao();
        
        QueryBuilder stringResourceItemQueryBuilder = stringResourceItemDao.queryBuilder();
        Query stringResourceItemQuery = stringResourceItemQueryBuilder.build();
        List<StringResourceItem> stringResourceItemList = stringResourceItemQuery.list();
        ArrayList<Long> stringResourceItemIdDeletionList = new ArrayList<>();
        for(StringResourceItem stringResourceItem : stringResourceItemList){
            // is  string resource item no longer in list
            boolean doesExist = false;
            for(long stringResourceItemId : stringResourceItemIds){
                if(stringResourceItem.getId() == stringResourceItemId){
                    doesExist = true;
                    break;
                }
            }
            if(!doesExist){
                // delete string resource item
                stringResourceItemIdDeletionList.add(stringResourceItem.getId());
                stringResourceItemDao.delete(stringResourceItem);
            }
        }
        for(long stringResourceItemId : stringResourceItemIdDeletionList){
            // delete related data
            QueryBuilder stringContentItemQueryBuilder = stringContentItemDao.queryBuilder();
            stringContentItemQueryBuilder.where(StringContentItemDao.Properties.Stringresourceid.eq(stringResourceItemId));
            Query stringContentItemQuery = stringContentItemQueryBuilder.build();
            List<StringContentItem> stringContentItemList = stringContentItemQuery.list();
            for(StringContentItem stringContentItem: stringContentItemList){
                stringContentItemDao.delete(stringContentItem);
            }
        }
    }
    
    private void deleteTodoContentItems(List<Long> todoContentItemIds, DaoSession daoSession, long todoItemId){
        AbstractDao assignmentDao = daoSession.getTodoContentItemDao();
        QueryBuilder assignmentQueryBuilder = assignmentDao.queryBuilder();
        assignmentQueryBuilder.where(TodoContentItemDao.Properties.Todoitemid.eq(todoItemId));
        Query assignmentQuery = assignmentQueryBuilder.build();
        List<TodoContentItem> assignmentList = assignmentQuery.list();
        
        ArrayList<Long> todoContentItemIdDeletionList = new ArrayList<>();
        for(TodoContentItem todoContentItem : assignmentList){
            // is  todo content item no longer in list
            boolean doesExist = false;
            for(long todoContentItemId : todoContentItemIds){
                if(todoContentItem.getId() == todoContentItemId){
                    doesExist = true;
                    break;
                }
            }
            if(!doesExist && todoContentItem.getId() != null && todoContentItem.getId() > 0){
                // delete todo content item
                todoContentItemIdDeletionList.add(todoContentItem.getId());
                assignmentDao.delete(todoContentItem);
            }
        }
    }
    
    /**
     * Deletes every stored user group whose id is missing from userGroupItemIds and is above 0,
     * across the whole table, then its user, session event and navigation assignments through
     * three compiled queries rebound at index 0 for each deleted group id.
     */
    private void deleteUserGroupItems(List<Long> userGroupItemIds, UserGroupItemDao userGroupItemDao, DaoSession daoSession){
        List<UserGroupItem> allUserGroupItemList = userGroupItemDao.queryBuilder().build().list();
        ArrayList<Long> userGroupItemIdDeletionList = new ArrayList<>();
        for(UserGroupItem userGroupItem : allUserGroupItemList){
            // is  user group item no longer in list
            boolean doesExist = false;
            for(long userGroupItemId : userGroupItemIds){
                if(userGroupItem.getId() == userGroupItemId){
                    doesExist = true;
                    break;
                }
            }
            if(!doesExist && userGroupItem.getId() != null && userGroupItem.getId() > 0){
                // delete user group item
                userGroupItemIdDeletionList.add(userGroupItem.getId());
                userGroupItemDao.delete(userGroupItem);
            }
        }
        if(userGroupItemIdDeletionList.size() > 0){
            AbstractDao userUserGroupAssignmentDao = daoSession.getUserUserGroupAssignmentDao();
            AbstractDao sessionEventUserGroupAssignmentDao = daoSession.getSessionEventUserGroupAssignmentDao();
            AbstractDao navigationUserGroupAssignmentItemDao = daoSession.getNavigationUserGroupAssignmentDao();
            
            Query userUserGroupAssignmentQuery = null;
            Query sessionEventUserGroupAssignmentQuery = null;
            Query navigationUserGroupAssignmentItemQuery = null;
            // delete corresponding data
            for(Long userGroupItemId : userGroupItemIdDeletionList){
                if(userUserGroupAssignmentQuery == null){
                    QueryBuilder assignmentQueryBuilder = userUserGroupAssignmentDao.queryBuilder();
                    assignmentQueryBuilder.where(UserUserGroupAssignmentDao.Properties.Usergroupitemid.eq(userGroupItemId));
                    userUserGroupAssignmentQuery = assignmentQueryBuilder.build();
                } else {
                    userUserGroupAssignmentQuery.setParameter(0, userGroupItemId);
                }
                List<UserUserGroupAssignment> userUserGroupAssignmentList = userUserGroupAssignmentQuery.list();
                for(UserUserGroupAssignment assignment : userUserGroupAssignmentList){
                    userUserGroupAssignmentDao.delete(assignment);
                }
                
                if(sessionEventUserGroupAssignmentQuery == null){
                    QueryBuilder assignmentQueryBuilder = sessionEventUserGroupAssignmentDao.queryBuilder();
                    assignmentQueryBuilder.where(SessionEventUserGroupAssignmentDao.Properties.Usergroupitemid.eq(userGroupItemId));
                    sessionEventUserGroupAssignmentQuery = assignmentQueryBuilder.build();
                } else {
                    sessionEventUserGroupAssignmentQuery.setParameter(0, userGroupItemId);
                }
                List<SessionEventUserGroupAssignment> sessionEventUserGroupAssignmentList = sessionEventUserGroupAssignmentQuery.list();
                for(SessionEventUserGroupAssignment assignment : sessionEventUserGroupAssignmentList){
                    sessionEventUserGroupAssignmentDao.delete(assignment);
                }
                
                if(navigationUserGroupAssignmentItemQuery == null){
                    QueryBuilder assignmentQueryBuilder2 = navigationUserGroupAssignmentItemDao.queryBuilder();
                    assignmentQueryBuilder2.where(NavigationUserGroupAssignmentDao.Properties.Usergroupitemid.eq(userGroupItemId));
                    navigationUserGroupAssignmentItemQuery = assignmentQueryBuilder2.build();
                } else {
                    navigationUserGroupAssignmentItemQuery.setParameter(0, userGroupItemId);
                }
                List<NavigationUserGroupAssignment> navigationUserGroupAssignmentList = navigationUserGroupAssignmentItemQuery.list();
                for(NavigationUserGroupAssignment assignment : navigationUserGroupAssignmentList){
                    navigationUserGroupAssignmentItemDao.delete(assignment);
                }
            }
        }
    }

    /*
     * This task is responsible to insert of updates from the given objects into the local database
     */

    private void deleteUserItems(List<Long> userItemIds, DaoSession session) {

        // Each stored user with an id above 0 that is missing from userItemIds is deleted, then
        // its user group, session event and navigation assignments. Example: stored users 1, 2 and
        // 3 with list [1, 3] delete user 2 and every assignment row that names user 2.
        // doInBackground calls this only when getIds() is non-null.
        AbstractDao<UserItem, Long> userItemDao = session.getUserItemDao();
        List<UserItem> existingItems = userItemDao.queryBuilder().build().list();
        List<Long> deletedItemIds = new ArrayList<>();

        for (UserItem deleteUserItem : existingItems) {
            boolean foundInList = false;

            for (long userItemId : userItemIds) {
                if (deleteUserItem.getId() == userItemId) {
                    foundInList = true;
                    break;
                }
            }

            if (!foundInList) {
                if (deleteUserItem.getId() != null && deleteUserItem.getId() > 0) {
                    deletedItemIds.add(deleteUserItem.getId());
                    userItemDao.delete(deleteUserItem);
                }
            }
        }

        // delete assignments after deletion of a user item
        if (deletedItemIds.size() > 0) {
            AbstractDao<UserUserGroupAssignment, Long> userAssignmentDao = session.getUserUserGroupAssignmentDao();
            AbstractDao<SessionEventUserAssignment, Long> eventAssignmentDao = session.getSessionEventUserAssignmentDao();
            AbstractDao<NavigationUserAssignment, Long> navAssignmentDao = session.getNavigationUserAssignmentDao();

            Query<UserUserGroupAssignment> deletedUserAssignmentsQuery = null;
            Query<SessionEventUserAssignment> deletedEventAssignmentsQuery = null;
            Query<NavigationUserAssignment> deletedNavAssignmentsQuery = null;

            for (long deletedItemId : deletedItemIds) {
                // The three queries are compiled on the first deleted id and rebound at index 0
                // for the next ones.
                if (deletedUserAssignmentsQuery == null) {
                    QueryBuilder<UserUserGroupAssignment> tempQuery = userAssignmentDao.queryBuilder();
                    tempQuery.where(UserUserGroupAssignmentDao.Properties.Useritemid.eq(deletedItemId));
                    deletedUserAssignmentsQuery = tempQuery.build();
                } else {
                    deletedUserAssignmentsQuery.setParameter(0, deletedItemId);
                }

                List<UserUserGroupAssignment> deletedUserAssignments = deletedUserAssignmentsQuery.list();

                for (UserUserGroupAssignment oldUserAssignment : deletedUserAssignments) {
                    userAssignmentDao.delete(oldUserAssignment);
                }

                if (deletedEventAssignmentsQuery == null) {
                    QueryBuilder<SessionEventUserAssignment> tempQuery = eventAssignmentDao.queryBuilder();
                    tempQuery.where(SessionEventUserAssignmentDao.Properties.Useritemid.eq(deletedItemId));
                    deletedEventAssignmentsQuery = tempQuery.build();
                } else {
                    deletedEventAssignmentsQuery.setParameter(0, deletedItemId);
                }

                List<SessionEventUserAssignment> deletedEventAssignments = deletedEventAssignmentsQuery.list();

                for (SessionEventUserAssignment oldSessionAssignment : deletedEventAssignments) {
                    eventAssignmentDao.delete(oldSessionAssignment);
                }

                if (deletedNavAssignmentsQuery == null) {
                    QueryBuilder<NavigationUserAssignment> tempQuery = navAssignmentDao.queryBuilder();
                    // Navigation assignments name the user in navigationuseritemid, the column
                    // insertPermissionItem writes.
                    tempQuery.where(NavigationUserAssignmentDao.Properties.Navigationuseritemid.eq(deletedItemId));
                    deletedNavAssignmentsQuery = tempQuery.build();
                } else {
                    deletedNavAssignmentsQuery.setParameter(0, deletedItemId);
                }

                List<NavigationUserAssignment> deletedNavAssignments = deletedNavAssignmentsQuery.list();

                for (NavigationUserAssignment oldNavAssignment : deletedNavAssignments) {
                    navAssignmentDao.delete(oldNavAssignment);
                }
            }
        }
    }

    /**
     * Flags all navigation items without appinstance
     *
     * @param session
     */
    private void flagDeletedNavigationItemsWithAppInstance(DaoSession session) {
        // Only rows whose app instance id is null are selected; each is marked with delete = 1 and
        // written back at once through the entity's own update(). Called from
        // cleanAppConfiguration.
        AbstractDao<NavigationItem, Long> navigationItemDao = session.getNavigationItemDao();
        QueryBuilder<NavigationItem> navigationItemQueryBuilder = navigationItemDao.queryBuilder();
        navigationItemQueryBuilder.where(NavigationItemDao.Properties.Appinstanceitemid.isNull());
        List<NavigationItem> navigationItems = navigationItemQueryBuilder.build().list();

        for (NavigationItem navigationItem : navigationItems) {
            if (navigationItem != null) {
                navigationItem.setDelete(1);
                navigationItem.update();
            }
        }
    }

    /**
     * Inserts or updates addresses into database
     *
     * @param db
     * @param addressItems
     * @param organizationId
     */
    private void insertAddressItem(List<AddressItem> addressItems, long organizationId, long id, DaoSession db) {
        // One compiled query finds an address the organization already has at the same sort id,
        // with the sort id at index 0 and the organization at index 1. organizationId does not
        // change during the call, so later addresses only rebind index 0.
        Query<AddressItem> duplicatedAddressQuery = null;

        AbstractDao<AddressItem, Long> addressDao = db.getAddressItemDao();

        for (AddressItem addressItem : addressItems) {

            // The duplicate lookup is only built when organizationId is above 0;
            // insertOrganizationItems always passes the stored organization id.
            if (organizationId > 0) {
                addressItem.setOrganizationitemid(organizationId);

                if (duplicatedAddressQuery == null) {
                    QueryBuilder<AddressItem> duplicateAddressQueryBuilder = addressDao.queryBuilder();
                    duplicateAddressQueryBuilder.where(AddressItemDao.Properties.Sortid.eq(addressItem.getSortid()), AddressItemDao.Properties.Organizationitemid.eq(organizationId));
                    duplicatedAddressQuery = duplicateAddressQueryBuilder.build();
                } else {
                    duplicatedAddressQuery.setParameter(0, addressItem.getSortid());
                }
            }

            AddressItem duplicatedAddressItem = null;

            try {
                duplicatedAddressItem = duplicatedAddressQuery.unique();
            } catch (DaoException ex) {
                for (AddressItem duplicateItem : duplicatedAddressQuery.list()) {
                    addressDao.delete(duplicateItem);
                }
            }

            // A match lends its row id to the incoming address, and the final insertOrReplace
            // overwrites that row. Without a match the address is inserted first, because the geo
            // location below needs the address id.
            if (duplicatedAddressItem != null) {
                addressItem.setId(duplicatedAddressItem.getId());
            } else {
                addressDao.insertOrReplace(addressItem);
            }

            // A geo location sent with the address is used as is; otherwise
            // loadGeoLocationInformation asks the platform Geocoder, which may return null.
            GeoLocationItem geoLocation = addressItem.getGeoLocationItemForInsert();

            // try to load geo location info
            if (geoLocation == null) {
                geoLocation = loadGeoLocationInformation(addressItem);
            }

            if (geoLocation != null) {
                // The geo location row is keyed by the address id, so the address must already be
                // stored. insertGeoLocationItem returns the id of the stored or reused row.
                geoLocation.setId(insertGeoLocationItem(geoLocation, addressItem.getId(), db));
                addressItem.setGeoLocationItem(geoLocation);
            }

            // Written again to store the geo location link; on the matched path this is the first
            // write of the incoming address.
            addressDao.insertOrReplace(addressItem);
        }
    }

    /**
     * Inserts app configuration into database
     *
     * @param appConfiguration
     * @param db
     */
    private void insertAppConfigurationItem(AppConfiguration appConfiguration, DaoSession db) {
        AppConfigurationDao configurationDao = db.getAppConfigurationDao();

        // Authentication settings arrive nested in auth and are copied onto flat columns of the
        // configuration row, which is written once at the end by insertOrReplace.
        if (appConfiguration.getAuth() != null) {
            appConfiguration.setEnableauthentication(appConfiguration.getAuth().getEnableauthentication());
            appConfiguration.setAuthenticationtype(appConfiguration.getAuth().getAuthenticationtype());

            appConfiguration.setAuthenticationurl(appConfiguration.getAuth().getAuthenticationurl());
            appConfiguration.setForceauthentication(appConfiguration.getAuth().getForceauthentication());
            appConfiguration.setRegistrationurl(appConfiguration.getAuth().getRegistrationurl());
            appConfiguration.setChangepasswordurl(appConfiguration.getAuth().getChangepasswordurl());
            appConfiguration.setDisablecredentialchange(appConfiguration.getAuth().getDisableLoginCredentialsChange());
            appConfiguration.setDisablemobiledata(appConfiguration.getAuth().getDisableMobileData());
            appConfiguration.setSendauthencrypted(appConfiguration.getAuth().getSendAuthEncrypted());
            appConfiguration.setNewvalidateprovider(appConfiguration.getAuth().getNewValidateProvider());
            appConfiguration.setTwoFactorEnabled(appConfiguration.getAuth().getTwoFactorAuth());

            // The list of provider services to validate is stored as a JSON string.
            if (appConfiguration.getAuth().getProviderservicestovalidate() != null) {
                appConfiguration.setProviderservicestovalidate(new Gson().toJson(appConfiguration.getAuth().getProviderservicestovalidate()));
            }

            // Demo login users are stored only when the response lists some; otherwise
            // insertDemoLoginUsers runs in demo mode, which leaves the table empty because it
            // deletes all rows first.
            if (appConfiguration.getAuth().getLoginUserItems() != null && appConfiguration.getAuth().getLoginUserItems().size() > 0) {
                insertDemoLoginUsers(false, appConfiguration.getAuth().getLoginUserItems(), appConfiguration.getId(), db);
            } else {
                insertDemoLoginUsers(true, null, appConfiguration.getId(), db);
            }

            // insert password complexity config item
            if (appConfiguration.getAuth().getPasswordcomplexity() != null) {
                // The id of the one stored complexity row is kept on the configuration;
                // insertPasswordComplexityItem replaces any previous row.
                appConfiguration.setPasswordComplexityItemId(insertPasswordComplexityItem(appConfiguration.getAuth().getPasswordcomplexity(), appConfiguration.getId(), db));
            }

            // insert external auth config item
            if (appConfiguration.getAuth().getExternalauthconfigurations() != null) {
                // External auth configurations are linked to the incoming configuration id.
                insertExternalAuthConfigurationItems(appConfiguration.getAuth().getExternalauthconfigurations(), appConfiguration.getId(), db);
            }

            if (appConfiguration.getAuth().getUser() != null) {
                // The auto logout time arrives in seconds and is handed to setPriority in
                // milliseconds, for example 300 becomes 300000; with a time of 0 or none,
                // logoutOnRestart is stored as false and the priority as 0.
                if (appConfiguration.getAuth().getUser().getAutologouttime() != null && appConfiguration.getAuth().getUser().getAutologouttime() > 0) {
                    ServiceCallback.PreferencesEditor prefsEditor = BaseApplication.getPrefs().edit();
                    prefsEditor.putBoolean("logoutOnRestart", true);
                    prefsEditor.apply();

                    BaseApplication.setPriority(appConfiguration.getAuth().getUser().getAutologouttime() * 1000);
                } else {
                    ServiceCallback.PreferencesEditor prefsEditor = BaseApplication.getPrefs().edit();
                    prefsEditor.putBoolean("logoutOnRestart", false);
                    prefsEditor.apply();
                    BaseApplication.setPriority(0);
                }

                // Only the value 1 turns on the password request on resume; null or any other
                // value stores false.
                if (appConfiguration.getAuth().getUser().getRequestpasswordonresume() != null) {
                    CoreApplication.saveRequestPasswordOnResume(appConfiguration.getAuth().getUser().getRequestpasswordonresume() == 1);
                } else {
                    CoreApplication.saveRequestPasswordOnResume(false);
                }
            } else {
                ServiceCallback.PreferencesEditor prefsEditor = BaseApplication.getPrefs().edit();
                prefsEditor.putBoolean("logoutOnRestart", false);
                prefsEditor.apply();
                BaseApplication.setPriority(0);
                CoreApplication.saveRequestPasswordOnResume(false);
            }

            // A credentials navigation item replaces the one the stored configuration points to.
            // The old item is deleted first, because the new one may carry another id and would
            // otherwise leave the old row behind.
            if (appConfiguration.getAuth().getCredentials() != null) {
                AbstractDao<NavigationItem, Long> navigationItemDao = db.getNavigationItemDao();

                // delete navigation item if already exists
                AppConfiguration currentAppConfiguration = configurationDao.loadDeep(appConfiguration.getId());

                if (currentAppConfiguration != null && currentAppConfiguration.getCredentialnavigationitem() != null) {
                    navigationItemDao.delete(currentAppConfiguration.getCredentialnavigationitem());
                }

                navigationItemDao.insertOrReplace(appConfiguration.getAuth().getCredentials());

                // The configuration row keeps the id of the newly stored credentials item.
                appConfiguration.setCredentialnavigationitemid(appConfiguration.getAuth().getCredentials().getId());
            } else {
                // delete credentials navigation if not given by backend
                AppConfiguration currentAppConfiguration = configurationDao.loadDeep(appConfiguration.getId());

                // Without credentials in the response the stored link is cleared, its navigation
                // item deleted and the stored configuration updated at once.
                if (currentAppConfiguration != null && currentAppConfiguration.getCredentialnavigationitem() != null) {
                    AbstractDao<NavigationItem, Long> navigationItemDao = db.getNavigationItemDao();
                    navigationItemDao.delete(currentAppConfiguration.getCredentialnavigationitem());
                    currentAppConfiguration.setCredentialnavigationitem(null);
                    currentAppConfiguration.setCredentialnavigationitemid(null);
                    currentAppConfiguration.update();
                }
            }
        }

        if (appConfiguration.getConfig() != null) {
            // The ping timeout and ping url go straight into CoreApplication, independent of the
            // database row.
            CoreApplication.setConfigItem(new SO_ConfigItem(
                    appConfiguration.getConfig().getPingtimeout(),
                    appConfiguration.getConfig().getPingurl()));

            // update badge url
            appConfiguration.setBadgeurl(appConfiguration.getConfig().getBadgeurl());
        }

        // Always called; it returns null and removes any stored dialog when the configuration
        // brings none, so the configuration's dialog link is cleared too.
        Long appStartDialogId = insertAppStartDialog(appConfiguration, db);
        appConfiguration.setAppStartDialogId(appStartDialogId);

        if (appConfiguration.getAppStartRequirement() != null) {
            // -1 as app instance id leaves the requirement item without an app instance.
            long appStartRequirementId = insertNavigationItem(appConfiguration.getAppStartRequirement(), -1, null, db.getNavigationItemDao(), null, db);
            appConfiguration.setAppStartRequirementNavigationItemId(appStartRequirementId);
        }

        // insertOrReplace returns the row id, which serves below as the configuration id for
        // preferences, string resources read later and app instances.
        long appConfigurationId = configurationDao.insertOrReplace(appConfiguration);

        // store current app configuration id in preferences
        ServiceCallback.PreferencesEditor prefsEditor = BaseApplication.getPrefs().edit();
        // This editor is applied once at the end, so the configuration id, the current user and
        // the key removals below are written together.
        prefsEditor.putLong("selectedAppConfiguration", appConfigurationId);

        // The current user is only updated or reset when the authentication type is not
        // CodeConstants.CODE_TWO.
        if (appConfiguration.getAuth() != null && appConfiguration.getAuth().getAuthenticationtype() != CodeConstants.CODE_TWO) {
            if (appConfiguration.getAuth().getUser() != null && appConfiguration.getAuth().getUser().getId() != null) {
                // check for logged in user
                if (CoreApplication.isRequestPasswordOnResume()) {
                    // When the password is requested on resume, the resume lock is set if no user
                    // was stored before or the stored user id differs from the incoming one.
                    SO_AuthUserItem comparableUser = (SO_AuthUserItem) BaseApplication.getPrefs().getObject("currentAuthenticatedUser", SO_AuthUserItem.class);

                    if (comparableUser == null || (appConfiguration.getAuth().getUser().getId() != null && appConfiguration.getAuth().getUser().getId().longValue() != comparableUser.getId())) {
                        CoreApplication.setResumeLock(true);
                    }
                }

                // A reduced copy of the user goes into preferences as currentAuthenticatedUser,
                // and the full user goes into the database through insertUserItem.
                SO_AuthUserItem userAuthHolder = new SO_AuthUserItem();
                userAuthHolder.setFirstname(appConfiguration.getAuth().getUser().getFirstname());
                userAuthHolder.setLastname(appConfiguration.getAuth().getUser().getLastname());
                userAuthHolder.setLoginname(appConfiguration.getAuth().getUser().getLoginname());
                userAuthHolder.setImage(appConfiguration.getAuth().getUser().getImage());
                userAuthHolder.setId(appConfiguration.getAuth().getUser().getId());
                userAuthHolder.setPasswordexpirationdays(appConfiguration.getAuth().getUser().getPasswordexpirationdays());
                userAuthHolder.setStaffNumber(appConfiguration.getAuth().getUser().getStaffNumber());
                userAuthHolder.setShortName(appConfiguration.getAuth().getUser().getShortName());

                prefsEditor.putSerializable("currentAuthenticatedUser", userAuthHolder);
                insertUserItem(appConfiguration.getAuth().getUser(), db);
            } else {
                // Without a user id, a previously stored user triggers a MarkerG event, and the
                // user, username, password, token and token_ttl keys are removed.
                SO_AuthUserItem userAuthHolder = (SO_AuthUserItem) BaseApplication.getPrefs().getObject("currentAuthenticatedUser", SO_AuthUserItem.class);
                if (userAuthHolder != null) {
                    BaseApplication.getEventBus().post(new MarkerG());
                }

                // reset auth prefs
                prefsEditor.remove("currentAuthenticatedUser");
                prefsEditor.remove("username");
                prefsEditor.remove("password");
                prefsEditor.remove("token");
                prefsEditor.remove("token_ttl");
            }
        }

        prefsEditor.apply();

        if (appConfiguration.getUrlentryiditems() != null) {
            // URL entries are saved in the database under the incoming configuration id and also
            // kept in BaseApplication.
            insertURLEntryIDItems(appConfiguration.getUrlentryiditems(), appConfiguration.getId(), db);
            // The URL entries are handed to CoreApplication as well as stored.
            CoreApplication.setUrlEntries(appConfiguration.getUrlentryiditems());
        }

        if (appConfiguration.getItems() != null && appConfiguration.getItems().size() > 0) {
            // App instances are linked to the row id returned by insertOrReplace above.
            insertAppInstances(appConfiguration.getItems(), appConfigurationId, db);
        }

        // dashboard configuration
        if (appConfiguration.getDashboardConfiguration() != null) {
            // insertDashboardConfiguration replaces any stored dashboard configuration.
            insertDashboardConfiguration(db, appConfiguration.getDashboardConfiguration());
        }
    }

    /**
     * Inserts all app instances into database
     *
     * @param appInstances
     * @param appConfigurationId
     * @param db
     */
    private void insertAppInstances(List<AppInstance> appInstances, long appConfigurationId, DaoSession db) {
        // Stores each app instance under the configuration, copying its gson default into the
        // database column, then stores its navigation tree with the returned instance id, so every
        // item of that tree gets the app instance id.
        AbstractDao<AppInstance, Long> appInstanceDao = db.getAppInstanceDao();

        for (AppInstance appInstance : appInstances) {
            appInstance.setAppconfigurationitemid(appConfigurationId);
            appInstance.setDatabasedefault(appInstance.getGsondefault());

            long appInstanceId = appInstanceDao.insertOrReplace(appInstance);

            if (appInstance.getItems() != null && appInstance.getItems().size() > 0) {
                NavigationItemDao navigationItemDao = db.getNavigationItemDao();
                // A null parent and header start the recursion at the top level of the instance's
                // navigation tree.
                insertNavigationItems(appInstance.getItems(), appInstanceId, null, navigationItemDao, null, db);
            }
        }
    }

    /**
     * Inserts app start dialog into database
     *
     * @param appConfiguration
     * @param db
     */
    private Long insertAppStartDialog(AppConfiguration appConfiguration, DaoSession db) {
        // Stores the configuration's start dialog with its navigation item and returns the dialog
        // id, or deletes the stored dialog and returns null when the configuration has no dialog
        // or the dialog has no navigation item.
        AppStartDialog appStartDialog = appConfiguration.getAppstartdialog();
        AppConfigurationDao configurationDao = db.getAppConfigurationDao();

        if (appStartDialog != null && appStartDialog.getJsonNavigationItem() != null) {
            AbstractDao<AppStartDialog, Long> appStartDialogDao = db.getAppStartDialogDao();

            // Reusing the id of the stored dialog makes insertOrReplace overwrite that row instead
            // of adding a second dialog.
            AppConfiguration currentAppConfiguration = configurationDao.loadDeep(appConfiguration.getId());

            // set id of new item to that of existing item
            if (currentAppConfiguration != null && currentAppConfiguration.getAppstartdialogitem() != null) {
                appStartDialog.setId(currentAppConfiguration.getAppstartdialogitem().getId());
            }

            // 0 is not above 0, so the dialog's navigation item is stored without an app instance.
            long startDialogNavigationItemId = insertNavigationItem(appStartDialog.getJsonNavigationItem(), 0, null, db.getNavigationItemDao(), null, db);
            appStartDialog.setNavigationItemId(startDialogNavigationItemId);

            appStartDialog.setId(appStartDialogDao.insertOrReplace(appStartDialog));

            return appStartDialog.getId();
        } else {
            // delete app start dialog which is assigned to the given app configuration
            AppConfiguration currentAppConfiguration = configurationDao.loadDeep(appConfiguration.getId());

            if (currentAppConfiguration != null && currentAppConfiguration.getAppstartdialogitem() != null) {
                if (currentAppConfiguration.getAppstartdialogitem().getNavigationItem() != null) {
                    // The navigation item is deleted before the dialog because it is reached
                    // through the dialog.
                    currentAppConfiguration.getAppstartdialogitem().getNavigationItem().delete();
                }

                currentAppConfiguration.getAppstartdialogitem().delete();
                currentAppConfiguration.setAppstartdialogitem(null);
                currentAppConfiguration.update();
            }

            return null;
        }
    }

    /**
     * Inserts app theme into database
     *
     * @param appTheme
     * @param db
     */
    private long insertAppTheme(AppTheme appTheme, DaoSession db) {
        // Stores the theme and links each color row to the returned theme id; getColors() must
        // return a list.
        AbstractDao<AppTheme, Long> appThemeDao = db.getAppThemeDao();
        AbstractDao<Colors, Long> colorsDao = db.getColorsDao();

        long themeId = appThemeDao.insertOrReplace(appTheme);

        for (Colors colorItem : appTheme.getColors()) {
            colorItem.setAppthemeid(themeId);
            colorsDao.insertOrReplace(colorItem);
        }

        return themeId;
    }

    /**
     * Inserts categories from given list into database
     *
     * @param categoryItems
     * @param parentCategoryItem
     * @param db
     * @param sessionEventId
     */
    private void insertCategoryItems(List<CategoryItem> categoryItems, CategoryItem parentCategoryItem, DaoSession db, long sessionEventId) {
        // Stores a category tree. Only the top level is assigned to the session event, because the
        // recursion passes -1. Example: category 1 with children 2 and 3 under event 8 gives one
        // assignment, event 8 to category 1, and three category rows.
        AbstractDao<CategoryItem, Long> categoryItemDao = db.getCategoryItemDao();

        for (CategoryItem categoryItem : categoryItems) {
            if (parentCategoryItem != null) {
                // Children get both the parent object and its id.
                categoryItem.setParentcategoryitem(parentCategoryItem);
                categoryItem.setParentcategoryitemid(parentCategoryItem.getId());
            }

            long categoryItemId = categoryItemDao.insertOrReplace(categoryItem);

            if (sessionEventId != -1) {
                insertSessionEventCategoryAssignment(sessionEventId, categoryItemId, db);
            }

            if (categoryItem.getItems() != null && categoryItem.getItems().size() > 0) {
                insertCategoryItems(categoryItem.getItems(), categoryItem, db, -1);
            }
        }
    }

    /**
     * Assigns a content item to an action
     *
     * @param actionNavigationItemId
     * @param actionContentItemId
     * @param db
     */
    private void insertContentActionAssignment(long actionNavigationItemId, long actionContentItemId, DaoSession db) {
        // Keeps exactly one link from an action navigation item to a content item: a single stored
        // row is left, several are all deleted and replaced by a new row, and none leads to a new
        // row.
        AbstractDao<ContentActionAssignment, Long> contentActionAssignmentDao = db.getContentActionAssignmentDao();

        QueryBuilder<ContentActionAssignment> duplicateActionAssignmentQueryBuilder = contentActionAssignmentDao.queryBuilder();

        duplicateActionAssignmentQueryBuilder.where(
                ContentActionAssignmentDao.Properties.Actioncontentitemid.eq(actionContentItemId),
                ContentActionAssignmentDao.Properties.Actionnavigationitemid.eq(actionNavigationItemId));

        Query<ContentActionAssignment> duplicateActionAssignmentQuery = duplicateActionAssignmentQueryBuilder.build();
        ContentActionAssignment duplicateActionAssignment = null;

        try {
            duplicateActionAssignment = duplicateActionAssignmentQuery.unique();
        } catch (DaoException ex) {
            for (ContentActionAssignment duplicateItem : duplicateActionAssignmentQuery.list()) {
                contentActionAssignmentDao.delete(duplicateItem);
            }
        }

        if (duplicateActionAssignment == null) {
            ContentActionAssignment contentActionAssignment = new ContentActionAssignment();
            contentActionAssignment.setActioncontentitemid(actionContentItemId);
            contentActionAssignment.setActionnavigationitemid(actionNavigationItemId);
            contentActionAssignmentDao.insert(contentActionAssignment);
        }
    }

    /**
     * Inserts content header items into database and assigns these items to the given content item
     *
     * @param contentItemId
     * @param contentHeaderItems
     * @param db
     * @param newSlideshowEnabled
     * @param newSlideshowTime
     */
    private void insertContentHeaderItems(long contentItemId, List<MediaItem> contentHeaderItems, DaoSession db, int newSlideshowEnabled, int newSlideshowTime) {
        // Turns each image into a media row and a header row for the content item, reusing the
        // header row id when one exists for the same content item and media item, then prunes the
        // content item's header rows not written in this call. Images whose media insert returns
        // -1 are skipped.
        AbstractDao<HeaderItem, Long> headerItemDao = db.getHeaderItemDao();
        List<Long> mediaItemIds = new ArrayList<>();
        Query<HeaderItem> duplicateHeaderQuery = null;

        for (MediaItem contentHeaderItem : contentHeaderItems) {
            long mediaId = insertMediaItem(contentHeaderItem, db, false);

            if (mediaId != -1) {
                if (duplicateHeaderQuery == null) {
                    QueryBuilder<HeaderItem> tempDuplicateQuery = headerItemDao.queryBuilder();
                    tempDuplicateQuery.where(HeaderItemDao.Properties.Contentitemid.eq(contentItemId), HeaderItemDao.Properties.Mediaitemid.eq(mediaId));
                    duplicateHeaderQuery = tempDuplicateQuery.build();
                } else {
                    // Index 1 is the media item id; index 0, the content item, stays bound for the
                    // whole call.
                    duplicateHeaderQuery.setParameter(1, mediaId);
                }

                HeaderItem headerItem = new HeaderItem();
                headerItem.setContentitemid(contentItemId);
                headerItem.setMediaitemid(mediaId);
                headerItem.setSlideshowenabled(newSlideshowEnabled);
                headerItem.setSlideshowtime(newSlideshowTime);

                HeaderItem duplicateHeaderItem = null;

                try {
                    duplicateHeaderItem = duplicateHeaderQuery.unique();
                } catch (DaoException ex) {
                    for (HeaderItem duplicateItem : duplicateHeaderQuery.list()) {
                        headerItemDao.delete(duplicateItem);
                    }
                }

                if (duplicateHeaderItem != null) {
                    headerItem.setId(duplicateHeaderItem.getId());
                }

                // The list holds header row ids, despite its name, because the prune below
                // compares header row ids.
                mediaItemIds.add(headerItemDao.insertOrReplace(headerItem));
            }
        }

        deleteHeaderItemsForPropertyNotInList(db, HeaderItemDao.Properties.Contentitemid, contentItemId, mediaItemIds);
    }

    /**
     * Upserts one content item with its header images, links it to navigationItem, and stores the
     * navigation items behind its action, menu and option entries with their assignments. Missing
     * slideshow values become 0 here, while the navigation and dashboard headers use -1.
     */
    private void insertContentItem(ContentItem contentItem, DaoSession db, long navigationItem) {
        AbstractDao<ContentItem, Long> contentItemDao = db.getContentItemDao();
        long contentItemId = contentItemDao.insertOrReplace(contentItem);

        if (contentItem.getHeader() != null && contentItem.getHeader().getImages() != null) {
            // insert header items into database and assign them to the given content item
            insertContentHeaderItems(
                    contentItemId,
                    contentItem.getHeader().getImages(),
                    db,
                    contentItem.getHeader().getSlideshowenabled() != null ? contentItem.getHeader().getSlideshowenabled() : 0,
                    contentItem.getHeader().getSlideshowtime() != null ? contentItem.getHeader().getSlideshowtime() : 0);
        } else {
            // When the response brings no header images, and only while logging is enabled and
            // caching is off, the header images stored for the navigation item are copied onto
            // this content item. The slideshow values come from the last header row read.
            if (BaseApplication.isLoggingEnabled() && !BaseApplication.isCacheEnabled()) {
                // load old header items from database and insert them

                QueryBuilder<HeaderItem> oldContentHeaderQueryBuilder = db.getHeaderItemDao().queryBuilder();
                oldContentHeaderQueryBuilder.where(HeaderItemDao.Properties.Navigationitemid.eq(navigationItem));
                List<HeaderItem> oldContentHeaders = oldContentHeaderQueryBuilder.build().list();

                List<MediaItem> oldMediaHeaders = new ArrayList<>();
                int slideshowenabled = 0;
                int slideshowtime = 0;

                for (HeaderItem oldContentHeader : oldContentHeaders) {
                    slideshowenabled = oldContentHeader.getSlideshowenabled();
                    slideshowtime = oldContentHeader.getSlideshowtime();

                    QueryBuilder<MediaItem> oldMediaQueryBuilder = db.getMediaItemDao().queryBuilder();
                    oldMediaQueryBuilder.where(MediaItemDao.Properties.Id.eq(oldContentHeader.getMediaitemid()));
                    oldMediaHeaders.addAll(oldMediaQueryBuilder.build().list());
                }

                insertContentHeaderItems(
                        contentItemId,
                        oldMediaHeaders,
                        db,
                        slideshowenabled,
                        slideshowtime);
            }
        }

        // Every stored content item is linked to the navigation item, even when it was stored
        // before.
        insertNavigationContentAssignment(navigationItem, contentItemId, db);

        // insert content for action intent
        if (contentItem.getContentActionItem() != null) {
            // insert navigation item which is mapped into the action
            NavigationItemDao navigationItemDao = db.getNavigationItemDao();
            // -1 stores the action item without an app instance.
            long actionNavigationItemId = insertNavigationItem(contentItem.getContentActionItem(), -1, null, navigationItemDao, null, db);

            // Assignments are only written when both ids are positive.
            if (actionNavigationItemId > 0) {
                if (contentItemId > 0) {
                    // insert content item which is assigned to the action
                    insertContentActionAssignment(actionNavigationItemId, contentItemId, db);
                }
            }
        }

        // insert multiple content items for action intent
        if (contentItem.getContentActionItems() != null) {
            for (NavigationItem contentActionItem : contentItem.getContentActionItems()) {
                // insert navigation item which is mapped into the action
                NavigationItemDao navigationItemDao = db.getNavigationItemDao();
                long actionNavigationItemId = insertNavigationItem(contentActionItem, -1, null, navigationItemDao, null, db);

                if (actionNavigationItemId > 0) {
                    if (contentItemId > 0) {
                        // insert content item which is assigned to the action
                        insertContentActionAssignment(actionNavigationItemId, contentItemId, db);
                    }
                }
            }
        }

        // insert content for menu intent
        if (contentItem.getContentMenuItem() != null) {
            // insert navigation item which is mapped into the menu
            NavigationItemDao navigationItemDao = db.getNavigationItemDao();
            // The menu entry is stored as a navigation item and linked through the menu assignment
            // table.
            long menuNavigationItemId = insertNavigationItem(contentItem.getContentMenuItem(), -1, null, navigationItemDao, null, db);

            if (menuNavigationItemId > 0) {
                if (contentItemId > 0) {
                    // assign the content item to the menu
                    insertContentMenuAssignment(menuNavigationItemId, contentItemId, db);
                }
            }
        }

        // insert content for option intent
        if (contentItem.getContentOptionItem() != null) {
            // insert navigation item which is mapped into the option
            NavigationItemDao navigationItemDao = db.getNavigationItemDao();
            long optionNavigationItemId = insertNavigationItem(contentItem.getContentOptionItem(), -1, null, navigationItemDao, null, db);

            if (optionNavigationItemId > 0) {
                if (contentItemId > 0) {
                    // assign the content item to the option
                    insertContentOptionAssignment(optionNavigationItemId, contentItemId, db);
                }
            }
        }

        // insert multiple content items for option intent
        if (contentItem.getContentOptionItems() != null && !contentItem.getContentOptionItems().isEmpty()) {
            // insert navigation items which are mapped into the options
            for (NavigationItem optionItem : contentItem.getContentOptionItems()) {
                NavigationItemDao navigationItemDao = db.getNavigationItemDao();
                // Each option entry is stored and linked like the single option entry above.
                long optionNavigationItemId = insertNavigationItem(optionItem, -1, null, navigationItemDao, null, db);

                if (optionNavigationItemId > 0) {
                    if (contentItemId > 0) {
                        // assign the content item to the option
                        insertContentOptionAssignment(optionNavigationItemId, contentItemId, db);
                    }
                }
            }
        }
    }

  /**
   * All content items of a list response are linked to the same navigation item.
   */
  private void insertContentItems(List<ContentItem> contentItems, DaoSession daoSession, long submenuitemid) {
    for (ContentItem contentItem : contentItems) {
      insertContentItem(contentItem, daoSession, submenuitemid);
    }
  }

  /**
   * submenuitemid holds the content item id; the pair of content item and menu navigation item is
   * kept as exactly one row.
   */
  private void insertContentMenuAssignment(long menuitemid, long submenuitemid, DaoSession daoSession) {
    AbstractDao<ContentMenuAssignment, ?> contentMenuAssignmentDao = daoSession.getContentMenuAssignmentDao();
    QueryBuilder<ContentMenuAssignment> existInsertQueryBuilder = contentMenuAssignmentDao.queryBuilder();
    existInsertQueryBuilder.where(ContentMenuAssignmentDao.Properties.Menucontentitemid.eq(submenuitemid),
        ContentMenuAssignmentDao.Properties.Menunavigationitemid.eq(menuitemid));
    Query<ContentMenuAssignment> existInsertquery = existInsertQueryBuilder.build();
    ContentMenuAssignment currentContentMenuAssignment = null;
    try {
      currentContentMenuAssignment = existInsertquery.unique();
    } catch (DaoException daoException) {
      currentContentMenuAssignment = null;
      List<ContentMenuAssignment> currentContentMenuAssignmentList = existInsertquery.list();
      for (ContentMenuAssignment contentMenuAssignment : currentContentMenuAssignmentList) {
        contentMenuAssignmentDao.delete(contentMenuAssignment);
      }
    }
    if (currentContentMenuAssignment == null) {
      ContentMenuAssignment contentMenuAssignment = new ContentMenuAssignment();
      contentMenuAssignment.setMenucontentitemid(submenuitemid);
      contentMenuAssignment.setMenunavigationitemid(menuitemid);
      contentMenuAssignmentDao.insert(contentMenuAssignment);
    }
  }

  /**
   * Keeps exactly one row per pair of option navigation item and content item, replacing
   * duplicates with one new row.
   */
  private void insertContentOptionAssignment(long optionsnavigationitemid, long optioncontentitemid, DaoSession daoSession) {
    AbstractDao<ContentOptionAssignment, ?> contentOptionAssignmentDao = daoSession.getContentOptionAssignmentDao();
    QueryBuilder<ContentOptionAssignment> existInsertQueryBuilder = contentOptionAssignmentDao.queryBuilder();
    existInsertQueryBuilder.where(ContentOptionAssignmentDao.Properties.Optioncontentitemid.eq(optioncontentitemid),
        ContentOptionAssignmentDao.Properties.Optionnavigationitemid.eq(optionsnavigationitemid));
    Query<ContentOptionAssignment> existInsertquery = existInsertQueryBuilder.build();
    ContentOptionAssignment currentContentOptionAssignment = null;
    try {
      currentContentOptionAssignment = existInsertquery.unique();
    } catch (DaoException daoException) {
      currentContentOptionAssignment = null;
      List<ContentOptionAssignment> currentContentOptionAssignmentList = existInsertquery.list();
      for (ContentOptionAssignment contentOptionAssignment : currentContentOptionAssignmentList) {
        contentOptionAssignmentDao.delete(contentOptionAssignment);
      }
    }
    if (currentContentOptionAssignment == null) {
      ContentOptionAssignment contentOptionAssignment = new ContentOptionAssignment();
      contentOptionAssignment.setOptioncontentitemid(optioncontentitemid);
      contentOptionAssignment.setOptionnavigationitemid(optionsnavigationitemid);
      contentOptionAssignmentDao.insert(contentOptionAssignment);
    }

  }

  /**
   * insertOrReplace replaces the stored row with the same key.
   */
  private void insertDMSConfigurationItem(DMSConfiguration dmsConfiguration, DaoSession daoSession) {
    daoSession.getDMSConfigurationDao().insertOrReplace(dmsConfiguration);
  }

  /**
   * After this call only one dashboard configuration row exists, because all rows are deleted
   * before the insert. The header is written when it has images, a non-empty color or a non-empty
   * title; a missing slideshow flag or time is stored as -1.
   */
  private void insertDashboardConfiguration(DaoSession daoSession, DashboardConfiguration dashboardConfiguration) {
    AbstractDao<DashboardConfiguration, ?> dashboardConfigurationADao = daoSession.getDashboardConfigurationDao();
    dashboardConfigurationADao.deleteAll();
    long insertedId = dashboardConfigurationADao.insert(dashboardConfiguration);
    if (dashboardConfiguration.getHeader() != null && (dashboardConfiguration.getHeader().getImages() != null
        || (dashboardConfiguration.getHeader().getColor() != null && !dashboardConfiguration.getHeader().getColor().isEmpty())
        ||(dashboardConfiguration.getHeader().getTitle() != null && !dashboardConfiguration.getHeader().getTitle().isEmpty()))) {

      insertDashboardHeaderItems(insertedId, dashboardConfiguration.getHeader().getImages(), daoSession,
          dashboardConfiguration.getHeader().getSlideshowenabled() == null ? -1 : dashboardConfiguration.getHeader().getSlideshowenabled(),
          dashboardConfiguration.getHeader().getSlideshowtime() == null ? -1 : dashboardConfiguration.getHeader().getSlideshowtime(),
          dashboardConfiguration.getHeader().getColor(),
          dashboardConfiguration.getHeader().getTitle());
    }
  }

  /**
   * With images, each image becomes a media row and a header row for the configuration, keeping
   * the header row id when one exists for the same media item. Without images, the configuration's
   * header rows are replaced by a single row with media id -1 carrying color and title. The final
   * prune removes the configuration's header rows not written in this call.
   */
  private void insertDashboardHeaderItems(long configurationid, List<MediaItem> images, DaoSession daoSession, int slideshowenabled,
      int slideshowtime, String color, String title) {
    AbstractDao<HeaderItem, ?> headerItemDao = daoSession.getHeaderItemDao();
    List<Long> insertedHeaderItems = new ArrayList<>();

    if (images != null && !images.isEmpty()) {
      Query<HeaderItem> currentHeaderItemQuery = null;
      for (MediaItem mediaItem : images) {
        long currentMediaItemId = insertMediaItem(mediaItem, daoSession, false);
        if (currentMediaItemId != -1) {

          if (currentHeaderItemQuery == null) {
            QueryBuilder<HeaderItem> headerItemQueryBuilder = headerItemDao.queryBuilder();
            headerItemQueryBuilder.where(HeaderItemDao.Properties.Dashboardconfigurationid.eq(configurationid), HeaderItemDao.Properties.Mediaitemid.eq(currentMediaItemId));
            currentHeaderItemQuery = headerItemQueryBuilder.build();
          } else {
            // Index 1 is the media item id; the configuration id at index 0 stays bound.
            currentHeaderItemQuery.setParameter(1, currentMediaItemId);
          }
          HeaderItem headerItem = new HeaderItem();
          headerItem.setDashboardconfigurationid(configurationid);
          headerItem.setMediaitemid(currentMediaItemId);
          headerItem.setSlideshowenabled(slideshowenabled);
          headerItem.setSlideshowtime(slideshowtime);
          headerItem.setColor(color);
          headerItem.setTitle(title);
          HeaderItem currentHeaderItem = null;

          try {
            currentHeaderItem = currentHeaderItemQuery.unique();
          } catch (DaoException daoException) {
            currentHeaderItem = null;
            List<HeaderItem> currentHeaderItemList = currentHeaderItemQuery.list();
            for (HeaderItem contentMenuAssignment : currentHeaderItemList) {
              headerItemDao.delete(contentMenuAssignment);
            }
          }
          if (currentHeaderItem != null) {
            headerItem.setId(currentHeaderItem.getId());
          }

          long currentHeaderId = headerItemDao.insertOrReplace(headerItem);
          insertedHeaderItems.add(currentHeaderId);
        }
      }
    } else {
      QueryBuilder<HeaderItem> headerItemQueryBuilder = headerItemDao.queryBuilder();
      headerItemQueryBuilder.where(HeaderItemDao.Properties.Dashboardconfigurationid.eq(configurationid));
      Query<HeaderItem> currentHeaderItemQuery = headerItemQueryBuilder.build();
      List<HeaderItem> currentHeaderItemList = currentHeaderItemQuery.list();
      if (currentHeaderItemList != null && !currentHeaderItemList.isEmpty()) {
        for (HeaderItem headerItem : currentHeaderItemList) {
          headerItemDao.delete(headerItem);
        }
      }
      HeaderItem headerItem = new HeaderItem();
      headerItem.setDashboardconfigurationid(configurationid);
      headerItem.setMediaitemid(-1L);
      headerItem.setSlideshowenabled(slideshowenabled);
      headerItem.setSlideshowtime(slideshowtime);
      headerItem.setColor(color);
      headerItem.setTitle(title);
      long currentHeaderId = headerItemDao.insertOrReplace(headerItem);
      insertedHeaderItems.add(currentHeaderId);
    }

    deleteHeaderItemsForPropertyNotInList(daoSession, HeaderItemDao.Properties.Dashboardconfigurationid, configurationid,
        insertedHeaderItems);
  }

  /**
   * Upserts dashboard groups and dashboard content items and rebuilds each content item's group
   * assignments from the groups listed in it.
   */
  private void insertDashboardItems(SO_DashboardItem dashboardItem, DaoSession daoSession) {

    /******************
     * INSERT DASHBOARD GROUPS
     ******************/
    if (dashboardItem.getDashboardGroups() != null && dashboardItem.getDashboardGroups().size() > 0) {
      AbstractDao<DashboardGroup, ?> dashboardGroupDao = daoSession.getDashboardGroupDao();
      for (DashboardGroup dashboardGroup : dashboardItem.getDashboardGroups()) {
        dashboardGroupDao.insertOrReplace(dashboardGroup);
      }
    }

    /******************
     * INSERT DASHBOARD CONTENT ITEMS
     ******************/
    if (dashboardItem.getDashboardContentItems() != null && dashboardItem.getDashboardContentItems().size() > 0) {
      AbstractDao<DashboardContentItem, ?> dashboardContentItemDao = daoSession.getDashboardContentItemDao();
      NavigationItemDao navigationItemDao = daoSession.getNavigationItemDao();
      Query<DashboardItemAssignment> currentDashboardAssignmentQuery = null;

      for (DashboardContentItem dashBoardContentItem : dashboardItem.getDashboardContentItems()) {
        if (dashBoardContentItem.getType() != null) {
          // The stored type is compared with the ordinal of DashboardElement.ItemType, so changing
          // that enum's order changes which stored numbers match.
          if (dashBoardContentItem.getType() == DashboardElement.ItemType.DASHBOARD_ACTION_ITEM_TYPES_MEDIA.ordinal() &&
              dashBoardContentItem.getMediaItem() != null) {
            long mediaitemid = insertMediaItem(dashBoardContentItem.getMediaItem(), daoSession, false);
            dashBoardContentItem.setMediaitemid(mediaitemid);
            dashBoardContentItem.setMediaitem(dashBoardContentItem.getMediaItem());
          } else if (dashBoardContentItem.getType() == DashboardElement.ItemType.DASHBOARD_ACTION_ITEM_TYPES_NAVIGATION.ordinal() &&
              dashBoardContentItem.getNavigationItem() != null) {
            // If item is ID only
            if (dashBoardContentItem.getNavigationItem().isIdOnly()) {
              // An id-only navigation item is linked to the stored item of that id when one
              // exists; otherwise the partial item is stored as given.
              if (dashBoardContentItem.getNavigationItem() != null && dashBoardContentItem.getNavigationItem().getId() != null) {
                NavigationItem currentNavigationItem = navigationItemDao.load(dashBoardContentItem.getNavigationItem().getId());
                if (currentNavigationItem != null) {
                  dashBoardContentItem.setNavigationitemid(dashBoardContentItem.getNavigationItem().getId());
                  dashBoardContentItem.setNavigationitem(currentNavigationItem);
                } else {
                  long navigationItemid = insertNavigationItem(dashBoardContentItem.getNavigationItem(), -1l, null, navigationItemDao, null, daoSession);
                  dashBoardContentItem.setNavigationitemid(navigationItemid);
                  dashBoardContentItem.setNavigationitem(dashBoardContentItem.getNavigationItem());
                }
              }
            } else {
              // A full navigation item is stored or replaced before the content item points at it.
              long navigationItemid = insertNavigationItem(dashBoardContentItem.getNavigationItem(), -1l, null, navigationItemDao, null, daoSession);
              dashBoardContentItem.setNavigationitemid(navigationItemid);
              dashBoardContentItem.setNavigationitem(dashBoardContentItem.getNavigationItem());
            }
          }
          dashboardContentItemDao.insertOrReplace(dashBoardContentItem);

          /************
           * INSERT DASHBOARD ITEM ASSIGNMENTS
           ************/
          AbstractDao<DashboardItemAssignment, ?> dashboardItemAssignmentDao = daoSession.getDashboardItemAssignmentDao();

          // The assignment query is compiled on the first content item and rebound at index 0 for
          // the next ones; all old assignments of the content item are deleted before the new ones
          // are written.
          if (currentDashboardAssignmentQuery == null) {
            QueryBuilder<DashboardItemAssignment> dashboardAssignmentQueryBuilder = dashboardItemAssignmentDao.queryBuilder();
            dashboardAssignmentQueryBuilder.where(DashboardItemAssignmentDao.Properties.Dashboardcontentitemitemid.eq(dashBoardContentItem.getId()));
            currentDashboardAssignmentQuery = dashboardAssignmentQueryBuilder.build();
          } else {
            currentDashboardAssignmentQuery.setParameter(0, dashBoardContentItem.getId());
          }

          List<DashboardItemAssignment> currentDashboardItems = currentDashboardAssignmentQuery.list();
          for (DashboardItemAssignment dashboardItemAssignment : currentDashboardItems) {
            dashboardItemAssignmentDao.delete(dashboardItemAssignment);
          }

          if (dashBoardContentItem.getDashboardGroups() != null && dashBoardContentItem.getDashboardGroups().size() > 0) {

            for (DashboardGroup dashboardGroup : dashBoardContentItem.getDashboardGroups()) {
              DashboardItemAssignment dashboardItemAssignment = new DashboardItemAssignment();
              // Sort id and disabledelete come from the group object nested in the content item,
              // with disabledelete turned into 1 or 0.
              dashboardItemAssignment.setSortid(dashboardGroup.getSortid());
              dashboardItemAssignment.setDisabledelete(dashboardGroup.isDisabledelete() ? 1 : 0);
              dashboardItemAssignment.setDashboardcontentitemitemid(dashBoardContentItem.getId());
              dashboardItemAssignment.setDashboardgroupitemid(dashboardGroup.getId());

              dashboardItemAssignmentDao.insertOrReplace(dashboardItemAssignment);
            }
          }

        }
      }
    }
  }

  /**
   * Clears all demo login users, then, when not in demo mode, stores each given user under the app
   * configuration with its password encrypted by CryptHelper using the CryptoAuth salt and
   * secondary key. In demo mode the table stays empty.
   */
  private void insertDemoLoginUsers(boolean usedemomode, List<DemoLoginUser> demoLoginUsers, long appconfigurationitemid, DaoSession daoSession) {
    AbstractDao<DemoLoginUser, ?> demoLoginUserADao = daoSession.getDemoLoginUserDao();
    demoLoginUserADao.deleteAll();
    if (!usedemomode) {
      for (DemoLoginUser demoLoginUser : demoLoginUsers) {
        demoLoginUser.setAppconfigurationitemid(appconfigurationitemid);
        demoLoginUser.setPassword(CryptHelper.encryptString(CryptoAuth.getSalt(), CryptoAuth.getSecondaryKey(), demoLoginUser.getPassword()));
        demoLoginUserADao.insertOrReplace(demoLoginUser);
      }
    }

  }

  /**
   * For each external auth configuration, stored username and password are kept when non-empty,
   * otherwise the decrypted values from the response are used; the token always comes from the
   * response. Settings that are editable, visible and empty in the response take the stored value
   * of the same key. The result replaces the stored row with the same id, linked to
   * configurationid.
   */
  private void insertExternalAuthConfigurationItems(List<SO_ExternalAuthConfigItem> externalAuthConfigItems, long configurationid,
      DaoSession daoSession) {
    AbstractDao<ExternalAuthConfigurationItem, ?> externalAuthConfigurationItemDao = daoSession.getExternalAuthConfigurationItemDao();
    for (SO_ExternalAuthConfigItem externalAuthConfigItem : externalAuthConfigItems) {
      if (externalAuthConfigItem != null) {

        QueryBuilder<ExternalAuthConfigurationItem> existingQueryBuilder = externalAuthConfigurationItemDao.queryBuilder();
        existingQueryBuilder.where(ExternalAuthConfigurationItemDao.Properties.Id.eq(externalAuthConfigItem.getId()));
        Query<ExternalAuthConfigurationItem> existing_query = existingQueryBuilder.build();
        ExternalAuthConfigurationItem existingExternAuthMenuItem = null;

        try {
          // More than one stored match is treated as no stored row.
          existingExternAuthMenuItem = existing_query.unique();
        } catch (DaoException daoException) {
          existingExternAuthMenuItem = null;
        }

        String usernamedecrypted = null;
        String passworddecrypted = null;

        if (existingExternAuthMenuItem != null) {
          usernamedecrypted = existingExternAuthMenuItem.getUsername();
          passworddecrypted = existingExternAuthMenuItem.getPassword();
        }

        String logintokendecrypted = null;

        if (externalAuthConfigItem.getLogin() != null) {
          if (usernamedecrypted == null || usernamedecrypted.isEmpty()) {
            usernamedecrypted = CryptoAuth.decrypt(externalAuthConfigItem.getLogin().getUsername());
          }
          if (passworddecrypted == null || passworddecrypted.isEmpty()) {
            passworddecrypted = CryptoAuth.decrypt(externalAuthConfigItem.getLogin().getPassword());
          }
          logintokendecrypted = CryptoAuth.decrypt(externalAuthConfigItem.getLogin().getToken());
        }
        String settingsObjectString = null;

        if (externalAuthConfigItem.getSettings() != null) {

          // Keep stored values for editable, visible settings that arrive without a value
          if (existingExternAuthMenuItem != null && existingExternAuthMenuItem.getSettingsItems() != null &&
              existingExternAuthMenuItem.getSettingsItems().size() > 0) {

            for (SO_LoginSettingsItem loginSettingsItem : externalAuthConfigItem.getSettings()) {
              if (loginSettingsItem != null && loginSettingsItem.getKey() != null && loginSettingsItem.getEditable() == 1 &&
                  loginSettingsItem.getVisible() == 1 && (loginSettingsItem.getValue() == null || loginSettingsItem.getValue().isEmpty())) {
                for (SO_LoginSettingsItem loginSettingsItemDb : existingExternAuthMenuItem.getSettingsItems()) {
                  if (loginSettingsItemDb != null && loginSettingsItemDb.getKey() != null &&
                      loginSettingsItemDb.getKey().equals(loginSettingsItem.getKey())) {
                    // Example: setting key host arrives editable, visible and empty while the
                    // stored list has host with a value, so the stored value is kept; a stored
                    // empty value is not copied.
                    if (loginSettingsItemDb.getValue() != null && !loginSettingsItemDb.getValue().isEmpty()) {
                      loginSettingsItem.setValue(loginSettingsItemDb.getValue());
                    }
                    break;
                  }
                }
              }
            }

          }
          Gson settingsObjectGson = new Gson();
          // The settings are serialized as a JSON array of SO_LoginSettingsItem before being
          // stored as a string column.
          SO_LoginSettingsItem[] settingsObject = externalAuthConfigItem.getSettings()
              .toArray(new SO_LoginSettingsItem[externalAuthConfigItem.getSettings().size()]);
          settingsObjectString = settingsObjectGson.toJson(settingsObject, SO_LoginSettingsItem[].class);
        }

        settingsObjectString = CryptoAuth.decrypt(settingsObjectString);

        // Argument order follows the ExternalAuthConfigurationItem constructor.
        ExternalAuthConfigurationItem currentExternAuthConfigurationItem = new ExternalAuthConfigurationItem(externalAuthConfigItem.getId(),
            externalAuthConfigItem.getEditable(), externalAuthConfigItem.getEnableregistration(), usernamedecrypted, passworddecrypted,
            externalAuthConfigItem.getDescription(), settingsObjectString, externalAuthConfigItem.getTitle(), logintokendecrypted,
            externalAuthConfigItem.getType(), externalAuthConfigItem.getVisible(), configurationid);
        externalAuthConfigurationItemDao.insertOrReplace(currentExternAuthConfigurationItem);
      }
    }
  }

  private boolean insertFirstCall(FirstCall firstCall, DaoSession daoSession) {
    int lastDbVersion = 0;
    if (firstCall != null) {
      AbstractDao<FirstCall, ?> firstCallDao = daoSession.getFirstCallDao();
      try {
        // The version of the first stored row is read before the table is cleared, so the
        // comparison below sees the previous value; no stored row counts as version 0.
        if (firstCallDao.loadAll() != null && firstCallDao.loadAll().size() > 0 &&
            firstCallDao.loadAll().get(0).getDbversion() != null) {
          lastDbVersion = firstCallDao.loadAll().get(0).getDbversion();
        } else {
          lastDbVersion = 0;
        }
        // Only the newest first-call row is kept.
        firstCallDao.deleteAll();
        firstCallDao.insert(firstCall);

        if (firstCall.getTrustedhosts() != null && firstCall.getTrustedhosts().size() > 0) {
          // Trusted hosts are saved only when the list is non-empty.
          BaseApplication.saveTrustedDomains(firstCall.getTrustedhosts());
        }

        // A higher version posts a CallPageInfo with the old version, the new version and the
        // first call, and returns true, which keeps doInBackground from posting a ResultItem.
        // Example: stored 3 and incoming 5 post (3, 5); stored 5 and incoming 5 return false.
        if (firstCall.getDbversion() != null && lastDbVersion < firstCall.getDbversion()) {
          CallPageInfo pageInfoResult = new CallPageInfo(lastDbVersion, firstCall.getDbversion(), firstCall);
          CoreApplication.getEventBus().post(pageInfoResult);
          return true;

        }
      } catch (SQLiteException exSQLITE) {
        // A database error also posts CallPageInfo and returns true, with the version read so far,
        // which is 0 when the read itself failed.
        CallPageInfo pageInfoResult = new CallPageInfo(lastDbVersion, firstCall.getDbversion(), firstCall);
        CoreApplication.getEventBus().post(pageInfoResult);
        return true;
      }

    }
    return false;
  }

  private void insertFormContentItem(FormContentItem currentContentItem, DaoSession daoSession, long formItemId, Gson gsonConverter,
      boolean ignoreDate, boolean forceDeleteOptions) {
    // Disabled keys are joined with commas, so [a, b, c] becomes a,b,c; an empty list leaves the
    // column as it arrived.
    if (currentContentItem.getDisabledkeys() != null && currentContentItem.getDisabledkeys().size() > 0) {
      StringBuilder stringBuilderDisabledContentKeys = new StringBuilder();
      for (String mDisabledKey : currentContentItem.getDisabledkeys()) {
        if (stringBuilderDisabledContentKeys.length() > 0) {
          stringBuilderDisabledContentKeys.append(",");
          stringBuilderDisabledContentKeys.append(mDisabledKey);
        } else {
          stringBuilderDisabledContentKeys.append(mDisabledKey);
        }
      }
      if (stringBuilderDisabledContentKeys.length() > 0) {
        currentContentItem.setDisabledcontentkeys(stringBuilderDisabledContentKeys.toString());
      }
    }

    AbstractDao<FormContentItem, ?> formContentItemDao = daoSession.getFormContentItemDao();

    FormContentItem currentContentItemExisting_DeletedCheck = null;

    // Without an identifier, the stored row with the same server id and form item lends its
    // identifier; when there is none a random UUID is assigned, so the lookups below always have
    // an identifier.
    if (currentContentItem.getIdentifier() == null) {
      Query<FormContentItem> currentContentItemExisting_QueryDeleted = null;
      QueryBuilder<FormContentItem> formContentItemExisting_QueryBuilderDeleted = formContentItemDao.queryBuilder();
      formContentItemExisting_QueryBuilderDeleted.where(FormContentItemDao.Properties.Id.eq(currentContentItem.getId()),
          FormContentItemDao.Properties.Formitemid.eq(formItemId));

      currentContentItemExisting_QueryDeleted = formContentItemExisting_QueryBuilderDeleted.build();

      try {
        currentContentItemExisting_DeletedCheck = currentContentItemExisting_QueryDeleted.unique();
        if (currentContentItemExisting_DeletedCheck != null && currentContentItemExisting_DeletedCheck.getIdentifier() != null) {
          currentContentItem.setIdentifier(currentContentItemExisting_DeletedCheck.getIdentifier());
        }
      } catch (DaoException ex) {
        if (currentContentItemExisting_QueryDeleted != null) {
          List<FormContentItem> list = currentContentItemExisting_QueryDeleted.list();
          for (FormContentItem formContentItem : list) {
            formContentItemDao.delete(formContentItem);
          }
        }
      }

      if (currentContentItem.getIdentifier() == null) {
        currentContentItem.setIdentifier(UUID.randomUUID().toString());
      }

    }

    Query<FormContentItem> currentContentItemExisting_Query = null;
    QueryBuilder<FormContentItem> formContentItemExisting_QueryBuilder = formContentItemDao.queryBuilder();
    // First match on server id, identifier and form item; when that finds nothing, match on
    // identifier and form item alone.
    formContentItemExisting_QueryBuilder.where(FormContentItemDao.Properties.Id.eq(currentContentItem.getId()),
        FormContentItemDao.Properties.Identifier.eq(currentContentItem.getIdentifier()),
        FormContentItemDao.Properties.Formitemid.eq(formItemId));

    currentContentItemExisting_Query = formContentItemExisting_QueryBuilder.build();

    FormContentItem currentContentItemExisting_Check = null;
    currentContentItem.setFormitemid(formItemId);
    try {
      currentContentItemExisting_Check = currentContentItemExisting_Query.unique();

      if (currentContentItemExisting_Check == null) {
        // Fall back to a lookup by identifier and form item only
        QueryBuilder<FormContentItem> formContentItemIdentifier_QueryBuilder = formContentItemDao.queryBuilder();
        formContentItemIdentifier_QueryBuilder.where(FormContentItemDao.Properties.Identifier.eq(currentContentItem.getIdentifier()),
            FormContentItemDao.Properties.Formitemid.eq(formItemId));

        currentContentItemExisting_Check = formContentItemIdentifier_QueryBuilder.build().unique();
      }

    } catch (DaoException ex) {
      if (currentContentItemExisting_Query != null) {
        List<FormContentItem> list = currentContentItemExisting_Query.list();
        for (FormContentItem formContentItem : list) {
          formContentItemDao.delete(formContentItem);
        }
      }
    }

    long formcontentitemid = -1;
    // Update path: attributes are written to the file <identifier>_attrs.acc, the local _id and
    // url are kept, status becomes 3, the parent link and a missing creation time are carried
    // over, and with ignoreDate the stored timestamp is kept.
    if (currentContentItemExisting_Check != null) {
      if (currentContentItem.getAttributes() != null) {
        String formcontentitemattrsobject_json = gsonConverter.toJson(currentContentItem.getAttributes());
        String filename_attrs = String.format("%s_attrs.acc", currentContentItem.getIdentifier());
        FileHelper.writeInternalFile(formcontentitemattrsobject_json, filename_attrs, this.contextWeakReference.get());
      }
      currentContentItem.set_id(currentContentItemExisting_Check.get_id());
      currentContentItem.setStatus(3);
      currentContentItem.setUrl(currentContentItemExisting_Check.getUrl());

      // ignoreDate is true for task type 19, so a reload keeps the stored timestamp.
      if (ignoreDate) {
        currentContentItem.setTimestamp(currentContentItemExisting_Check.getTimestamp());
      }

      if (currentContentItemExisting_Check.getParentformcontentitem() != null) {
        currentContentItem.setParentformcontentitem(currentContentItemExisting_Check.getParentformcontentitem());
      }

      if (currentContentItemExisting_Check.getParentid() != null) {
        currentContentItem.setParentid(currentContentItemExisting_Check.getParentid());
      }

      if (currentContentItem.getCreationtime() == null && currentContentItemExisting_Check.getCreationtime() != null) {
        currentContentItem.setCreationtime(currentContentItemExisting_Check.getCreationtime());
      }

      formcontentitemid = formContentItemDao.insertOrReplace(currentContentItem);
    } else {
      // New row: status 3 when attributes were written to a file, otherwise 2.
      if (currentContentItem.getAttributes() != null) {
        String formcontentitemattrsobject_json = gsonConverter.toJson(currentContentItem.getAttributes());
        String filename_attrs = String.format("%s_attrs.acc", currentContentItem.getIdentifier());
        FileHelper.writeInternalFile(formcontentitemattrsobject_json, filename_attrs, this.contextWeakReference.get());
        currentContentItem.setStatus(3);
      } else {
        currentContentItem.setStatus(2);
      }
      formcontentitemid = formContentItemDao.insert(currentContentItem);
    }

    /*******
     * DELETE EXISTING MEDIA ITEMS
     ******/

    deleteMediaItems(formcontentitemid, daoSession, forceDeleteOptions);

    // The media rows of the item were cleared just above, with their files only when
    // forceDeleteOptions is set, as for task type 27; the incoming media are then linked by the
    // row key and matched by name in insertMediaItem.
    if (currentContentItem.getMediaattributes() != null && currentContentItem.getMediaattributes().size() > 0 && formcontentitemid != -1) {
      for (MediaItem mediaItem : currentContentItem.getMediaattributes()) {
        mediaItem.setFormcontentitemid(formcontentitemid);
        insertMediaItem(mediaItem, daoSession, true);
      }
    }
  }

  private void insertFormContentItemLocal(FormContentItem currentContentItem, DaoSession daoSession, Gson gsonConverter) {

    AbstractDao<FormContentItem, ?> formContentItemDao = daoSession.getFormContentItemDao();

    // Attributes arrive as a ready JSON string and are written unchanged to
    // <identifier>_attrs.acc.
    if (currentContentItem.getAttributesString() != null && !currentContentItem.getAttributesString().isEmpty()) {
      String formcontentitemattrsobject_json = currentContentItem.getAttributesString();
      String filename_attrs = String.format("%s_attrs.acc", currentContentItem.getIdentifier());
      FileHelper.writeInternalFile(formcontentitemattrsobject_json, filename_attrs, this.contextWeakReference.get());
    }

    Query<FormContentItem> currentContentItemExisting_Query = null;
    QueryBuilder<FormContentItem> formContentItemExisting_QueryBuilder = formContentItemDao.queryBuilder();
    // Local items are matched by identifier and form item only; the server id is not part of the
    // match.
    formContentItemExisting_QueryBuilder.where(FormContentItemDao.Properties.Identifier.eq(currentContentItem.getIdentifier()),
        FormContentItemDao.Properties.Formitemid.eq(currentContentItem.getFormitemid()));
    currentContentItemExisting_Query = formContentItemExisting_QueryBuilder.build();

    FormContentItem currentContentItemExisting_Check = null;
    try {
      currentContentItemExisting_Check = currentContentItemExisting_Query.unique();
    } catch (DaoException ex) {
      if (currentContentItemExisting_Query != null) {
        List<FormContentItem> list = currentContentItemExisting_Query.list();
        for (FormContentItem formContentItem : list) {
          formContentItemDao.delete(formContentItem);
        }
      }
    }
    // A stored match keeps its local key and parent link, so insertOrReplace below overwrites that
    // row.
    if (currentContentItemExisting_Check != null) {
      currentContentItem.set_id(currentContentItemExisting_Check.get_id());
      if (currentContentItemExisting_Check.getParentformcontentitem() != null) {
        currentContentItem.setParentformcontentitem(currentContentItemExisting_Check.getParentformcontentitem());
      }
      if (currentContentItemExisting_Check.getParentid() != null) {
        currentContentItem.setParentid(currentContentItemExisting_Check.getParentid());
      }
    } else {
      // A new item whose parent is not stored yet gets a placeholder parent row with that id and
      // timestamp 0, read back so the link can be set; a failed lookup leaves the item without a
      // parent object.
      if (currentContentItem.getParentid() != null) {
        try {
          Query<FormContentItem> currentContentItemParent_Query = null;
          QueryBuilder<FormContentItem> formContentItemParent_QueryBuilder = formContentItemDao.queryBuilder();
          formContentItemParent_QueryBuilder.where(FormContentItemDao.Properties.Id.eq(currentContentItem.getParentid()));
          currentContentItemParent_Query = formContentItemParent_QueryBuilder.build();
          FormContentItem currentContentItemExistingParent_Check = currentContentItemParent_Query.unique();
          if (currentContentItemExistingParent_Check != null) {
            // Parent exists
            currentContentItem.setParentformcontentitem(currentContentItemExistingParent_Check);
          } else {
            // Parent does not exist yet in the database. Create it
            FormContentItem tempContentItem = new FormContentItem();
            tempContentItem.setId(currentContentItem.getParentid());
            tempContentItem.setTimestamp(0L);
            formContentItemDao.insert(tempContentItem);

            currentContentItemExistingParent_Check = currentContentItemParent_Query.unique();
            if (currentContentItemExistingParent_Check != null) {
              // Parent exists
              currentContentItem.setParentformcontentitem(currentContentItemExistingParent_Check);
            }
          }
        } catch (NumberFormatException ex) {} catch (DaoException ex) {}
      }
    }
    // Writes the item, replacing the matched row or creating a new one, and returns the row key
    // used for its media.
    long formcontentitemid = formContentItemDao.insertOrReplace(currentContentItem);

    /*******
     * DELETE EXISTING MEDIA ITEMS
     ******/
    if (currentContentItem.getStatus() != 1) {
      // Status 1 keeps the media still listed and deletes only the others with their files; any
      // other status drops all media rows of the item without touching files.
      deleteMediaItems(formcontentitemid, daoSession, false);
    } else {
      deleteMediaItemsNotInList(currentContentItem.getMediaattributes(), formcontentitemid, daoSession);
    }

    // The incoming media are stored matched by name and linked to the row key.
    if (currentContentItem.getMediaattributes() != null && currentContentItem.getMediaattributes().size() > 0 && formcontentitemid != -1) {
      for (MediaItem mediaItem : currentContentItem.getMediaattributes()) {
        mediaItem.setFormcontentitemid(formcontentitemid);
        insertMediaItem(mediaItem, daoSession, true);
      }
    }
  }

    /**
     * Keeps exactly one row per pair of action navigation item and organization.
     */
    private void insertOrganizationActionAssignment(long actionNavigationItemId, long actionOrganizationItemId, DaoSession daoSession) {
        AbstractDao< OrganizationActionAssignment, Long > organizationActionAssignmentDao = daoSession.getOrganizationActionAssignmentDao();
        QueryBuilder< OrganizationActionAssignment > organizationActionAssignmentQueryBuilder = organizationActionAssignmentDao.queryBuilder();
        organizationActionAssignmentQueryBuilder.where(OrganizationActionAssignmentDao.Properties.Actionnavigationitemid.eq(actionNavigationItemId), OrganizationActionAssignmentDao.Properties.Actionorganizationitemid.eq(actionOrganizationItemId));
        Query<OrganizationActionAssignment> organizationActionAssignmentQuery = organizationActionAssignmentQueryBuilder.build();
        OrganizationActionAssignment organizationActionAssignment = null;
        try {
            organizationActionAssignment = organizationActionAssignmentQuery.unique();
        } catch (DaoException e) {
            for(OrganizationActionAssignment oama : organizationActionAssignmentQuery.list()) {
                organizationActionAssignmentDao.delete(oama);
            }
        }
        if(organizationActionAssignment == null) {
            organizationActionAssignment = new OrganizationActionAssignment();
            organizationActionAssignment.setActionnavigationitemid(actionNavigationItemId);
            organizationActionAssignment.setActionorganizationitemid(actionOrganizationItemId);
            organizationActionAssignmentDao.insert(organizationActionAssignment);
        }
    }

    /**
     * Keeps one geo location row per address. A stored row lends its id to the incoming object and
     * is returned without being rewritten, so its coordinates stay as they were; otherwise the
     * object is inserted under a new key.
     */
    private Long insertGeoLocationItem(GeoLocationItem geoLocationItem, long addressItemId, DaoSession daoSession) {
        AbstractDao< GeoLocationItem, Long > geoLocationItemDao = daoSession.getGeoLocationItemDao();
        QueryBuilder< GeoLocationItem > geoLocationItemQueryBuilder = geoLocationItemDao.queryBuilder();
        geoLocationItemQueryBuilder.where(GeoLocationItemDao.Properties.Addressitemid.eq(addressItemId));
        Query< GeoLocationItem > geoLocationItemQuery = geoLocationItemQueryBuilder.build();
        GeoLocationItem geoLocationItem_ = null;
        try {
            geoLocationItem_ = geoLocationItemQuery.unique();
        } catch (DaoException e) {
            for(GeoLocationItem gli : geoLocationItemQuery.list()) {
                geoLocationItemDao.delete(gli);
            }
        }
        if(geoLocationItem_ == null) {
			// The id is cleared so insert assigns a new key instead of using one sent with the
			// address.
			geoLocationItem.setId(null);
			geoLocationItem.setAddressitemid(addressItemId);
			return geoLocationItemDao.insert(geoLocationItem);
        } else {
			geoLocationItem.setId(geoLocationItem_.getId());
            return geoLocationItem_.getId();
        }
    }

    /**
     * Upserts a media row matched by url and mime type, or by name when onName is true, and
     * returns its row id. A match lends its id and localonly flag; several matches are all deleted
     * and the item is stored anew. Callers check the result against -1 before linking it.
     */
    private long insertMediaItem(MediaItem mediaItem, DaoSession daoSession, boolean onName) {

        AbstractDao< MediaItem, Long > mediaItemLongAbstractDao = daoSession.getMediaItemDao();

        Query<MediaItem>  mediaItemQuery;

        if(!onName) {
            QueryBuilder<MediaItem> mediaItemQueryBuilder = mediaItemLongAbstractDao.queryBuilder();
            mediaItemQueryBuilder.where(MediaItemDao.Properties.Url.eq(mediaItem.getUrl()), MediaItemDao.Properties.Mimetype.eq(mediaItem.getMimetype()));
            mediaItemQuery = mediaItemQueryBuilder.build();
        } else {
            QueryBuilder< MediaItem > mediaItemQueryBuilder = mediaItemLongAbstractDao.queryBuilder();
            mediaItemQueryBuilder.where(MediaItemDao.Properties.Name.eq(mediaItem.getName()));
            mediaItemQuery = mediaItemQueryBuilder.build();
        }

        MediaItem mediaItem_ = null;

        try {
            mediaItem_ = mediaItemQuery.unique();
        } catch (DaoException e) {
            for(MediaItem mi : mediaItemQuery.list()) {
                mediaItemLongAbstractDao.delete(mi);
            }
        }

        if(mediaItem_ != null) {
            mediaItem.setId(mediaItem_.getId());
            mediaItem.setLocalonly(mediaItem_.getLocalonly());
        }

        // insertOrReplace returns the row id, which callers use as the media id in header and form
        // links.
        return mediaItemLongAbstractDao.insertOrReplace(mediaItem);

    }

    private long insertNavigationItem(NavigationItem item, long appInstanceId, NavigationItem rel, NavigationItemDao navigationItemDao, HeaderItem header, DaoSession daoSession) {

        // Only positive app instance ids are set; callers pass -1 or 0 for items outside an app
        // instance.
        if(appInstanceId > 0) {
            item.setAppinstanceitemid(appInstanceId);
        }

        if(rel != null) {
            item.setParentnavigationitem(rel);
            item.setParentnavigationitemid(rel.getId());
        }

        // Values the response leaves empty are taken from the stored row: app instance, parent id,
        // and sort id when null or 0, so a partial item keeps its place in its tree.
        NavigationItem existingItem = navigationItemDao.load(item.getId());
        if(existingItem != null) {
            if(item.getAppinstanceitemid() == null && existingItem.getAppinstanceitemid() != null) {
                item.setAppinstanceitemid(existingItem.getAppinstanceitemid());
            }
            if(item.getParentnavigationitemid() == null && existingItem.getParentnavigationitemid() != null) {
                item.setParentnavigationitemid(existingItem.getParentnavigationitemid());
            }
            if((item.getSortid() == null || item.getSortid() == 0) && existingItem.getSortid() != null) {
                item.setSortid(existingItem.getSortid());
            }
        }

        long itemId = navigationItemDao.insertOrReplace(item);

        // The item's own header is written when it has images, a color or a title. Otherwise a
        // header inherited from an ancestor is applied, but only while network monitoring is on
        // and the inherited header has images.
        if(item.getHeader() != null &&
                (item.getHeader().getImages() != null ||
                        (item.getHeader().getColor() != null && !item.getHeader().getColor().isEmpty()) ||
                        (item.getHeader().getTitle() != null && !item.getHeader().getTitle().isEmpty()))) {
            insertNavigationHeaderItems(itemId, item.getHeader().getImages(), daoSession,
                    item.getHeader().getSlideshowenabled() == null ? -1 : item.getHeader().getSlideshowenabled(),
                    item.getHeader().getSlideshowtime() == null ? -1 : item.getHeader().getSlideshowtime(),
                    item.getHeader().getColor(),
                    item.getHeader().getTitle());
        } else if(header != null && header.getImages() != null && BaseApplication.isNetworkMonitored()) {
            // For navigation types 38, 22, 23, 39 and 53 the inherited header also requires
            // caching to be off; other types only need network monitoring.
            if(
                    (item.getType() != null && item.getType() == 38) ||
                            (item.getType() != null && item.getType() == 22) ||
                            (item.getType() != null && item.getType() == 23) ||
                            (item.getType() != null && item.getType() == 39) ||
                            (item.getType() != null && item.getType() == 53)
                    ) {
                if(BaseApplication.isNetworkMonitored() && !BaseApplication.isCacheEnabled()) {
                    insertNavigationHeaderItems(itemId, header.getImages(), daoSession,
                            header.getSlideshowenabled() == null ? -1 : header.getSlideshowenabled(),
                            header.getSlideshowtime() == null ? -1 : header.getSlideshowtime(),
                            header.getColor(),
                            header.getTitle());
                }
            } else if(BaseApplication.isNetworkMonitored()) {
                insertNavigationHeaderItems(itemId, header.getImages(), daoSession,
                        header.getSlideshowenabled() == null ? -1 : header.getSlideshowenabled(),
                        header.getSlideshowtime() == null ? -1 : header.getSlideshowtime(),
                        header.getColor(),
                        header.getTitle());
            }
        }

        if(item.getType() != null && item.getType() == 50) {
            // For type 50 the stored navigation id is set on the currentAuthenticatedUser object
            // returned from preferences; no preferences write follows here.
            SO_AuthUserItem authUserItem = BaseApplication.getPrefs().getObject("currentAuthenticatedUser", SO_AuthUserItem.class);
            if(authUserItem != null) {
                authUserItem.setUserProfileNavigationItemId(itemId);
            }
        }

        if(item.getItems() != null && item.getItems().size() > 0) {
            // Children get this item as parent, the same app instance id, and this item's header
            // when it has one, else the header passed down.
            insertNavigationItems(item.getItems(), appInstanceId, item, navigationItemDao, item.getHeader() != null ? item.getHeader() : header, daoSession);
        }

        return itemId;

    }

    /**
     * Stores each item of a list under the same parent, app instance and inherited header.
     */
    private void insertNavigationItems(List<NavigationItem> subItems, long containerId, NavigationItem rel, NavigationItemDao navigationItemDao, HeaderItem header, DaoSession daoSession) {

        for(NavigationItem subItem : subItems) {

            insertNavigationItem(subItem, containerId, rel, navigationItemDao, header, daoSession);

        }

    }

    /**
     * Writes the header rows of one navigation item: one per image, keyed by navigation item and
     * media item, with slideshow, color and title repeated on every row. Rows of the item not
     * written in this call are pruned at the end.
     */
    private void insertNavigationHeaderItems(long navigationItemId, List<MediaItem> images, DaoSession daoSession, int slideshowenabled, int slideshowtime, String color, String title) {

        AbstractDao< HeaderItem, Long > headerItemDao = daoSession.getHeaderItemDao();
        List<Long> ids = new ArrayList<>();

        if(images != null && !images.isEmpty()) {

            Query< HeaderItem > headerItemQuery = null;

            for(MediaItem mi : images) {

                long headerMediaItemId = insertMediaItem(mi, daoSession, false);

                if(headerMediaItemId != -1) {

                    if(headerItemQuery == null) {
                        QueryBuilder< HeaderItem > headerItemQueryBuilder = headerItemDao.queryBuilder();
                        headerItemQueryBuilder.where(HeaderItemDao.Properties.Navigationitemid.eq(navigationItemId), HeaderItemDao.Properties.Mediaitemid.eq(headerMediaItemId));
                        headerItemQuery = headerItemQueryBuilder.build();
                    } else {
                        // Index 1 is the media id; the navigation item at index 0 stays bound.
                        headerItemQuery.setParameter(1, headerMediaItemId);
                    }

                    HeaderItem headerItem = new HeaderItem();
                    headerItem.setNavigationitemid(navigationItemId);
                    headerItem.setMediaitemid(headerMediaItemId);
                    headerItem.setSlideshowenabled(slideshowenabled);
                    headerItem.setSlideshowtime(slideshowtime);
                    headerItem.setColor(color);
                    headerItem.setTitle(title);

                    HeaderItem existingHeaderItem = null;

                    try {
                        existingHeaderItem = headerItemQuery.unique();
                    } catch (DaoException e) {
                        for(HeaderItem hi : headerItemQuery.list()) {
                            headerItemDao.delete(hi);
                        }
                    }

                    if(existingHeaderItem != null) {
                        headerItem.setId(existingHeaderItem.getId());
                    }

                    ids.add(headerItemDao.insertOrReplace(headerItem));
                }
            }
        } else {

            // Without images the navigation item keeps a single header item that has no media
            QueryBuilder< HeaderItem > headerItemQueryBuilder = headerItemDao.queryBuilder();
            headerItemQueryBuilder.where(HeaderItemDao.Properties.Navigationitemid.eq(navigationItemId));
            List<HeaderItem> existingHeaderItems = headerItemQueryBuilder.build().list();
            if(existingHeaderItems != null && !existingHeaderItems.isEmpty()) {
                for(HeaderItem hi : existingHeaderItems) {
                    headerItemDao.delete(hi);
                }
            }

            HeaderItem headerItem = new HeaderItem();
            headerItem.setNavigationitemid(navigationItemId);
            headerItem.setMediaitemid(-1L);
            headerItem.setSlideshowenabled(slideshowenabled);
            headerItem.setSlideshowtime(slideshowtime);
            headerItem.setColor(color);
            headerItem.setTitle(title);
            // Media id -1 marks this as the header row without an image.
            ids.add(headerItemDao.insertOrReplace(headerItem));
        }

        deleteHeaderItemsForPropertyNotInList(daoSession, HeaderItemDao.Properties.Navigationitemid, navigationItemId, ids);
    }

    /**
     * Keeps exactly one row per pair of navigation item and content item; insertContentItem calls
     * it for every content item it stores.
     */
    private void insertNavigationContentAssignment(long navigationItemId, long contentItemId, DaoSession daoSession) {

        AbstractDao< NavigationContentAssignment, Long > navigationContentAssignmentDao = daoSession.getNavigationContentAssignmentDao();
        QueryBuilder< NavigationContentAssignment > navigationContentAssignmentQueryBuilder = navigationContentAssignmentDao.queryBuilder();
        navigationContentAssignmentQueryBuilder.where(NavigationContentAssignmentDao.Properties.Navigationitemid.eq(navigationItemId), NavigationContentAssignmentDao.Properties.Contentitemid.eq(contentItemId));
        Query<NavigationContentAssignment> navigationContentAssignmentQuery = navigationContentAssignmentQueryBuilder.build();
        NavigationContentAssignment navigationContentAssignment = null;
        try {
            navigationContentAssignment = navigationContentAssignmentQuery.unique();
        } catch (DaoException e) {
            for(NavigationContentAssignment nca : navigationContentAssignmentQuery.list()) {
                navigationContentAssignmentDao.delete(nca);
            }
        }
        if(navigationContentAssignment == null) {
            navigationContentAssignment = new NavigationContentAssignment();
            navigationContentAssignment.setNavigationitemid(navigationItemId);
            navigationContentAssignment.setContentitemid(contentItemId);
            navigationContentAssignmentDao.insert(navigationContentAssignment);
        }

    }

    /**
     * Keeps exactly one row per pair of navigation item and organization, used for organizations
     * visible in the current navigation.
     */
    private void insertNavigationOrganizationAssignment(long navigationItemId, long organizationItemId, DaoSession daoSession) {

        AbstractDao< NavigationOrganizationAssignment, Long > navigationOrganizationAssignmentDao = daoSession.getNavigationOrganizationAssignmentDao();
        QueryBuilder< NavigationOrganizationAssignment > navigationOrganizationAssignmentQueryBuilder = navigationOrganizationAssignmentDao.queryBuilder();
        navigationOrganizationAssignmentQueryBuilder.where(NavigationOrganizationAssignmentDao.Properties.Navigationitemid.eq(navigationItemId), NavigationOrganizationAssignmentDao.Properties.Organizationitemid.eq(organizationItemId));
        Query<NavigationOrganizationAssignment> navigationOrganizationAssignmentQuery = navigationOrganizationAssignmentQueryBuilder.build();
        NavigationOrganizationAssignment navigationOrganizationAssignment = null;
        try {
            navigationOrganizationAssignment = navigationOrganizationAssignmentQuery.unique();
        } catch (DaoException e) {
            for(NavigationOrganizationAssignment noa : navigationOrganizationAssignmentQuery.list()) {
                navigationOrganizationAssignmentDao.delete(noa);
            }
        }
        if(navigationOrganizationAssignment == null) {
            navigationOrganizationAssignment = new NavigationOrganizationAssignment();
            navigationOrganizationAssignment.setNavigationitemid(navigationItemId);
            navigationOrganizationAssignment.setOrganizationitemid(organizationItemId);
            navigationOrganizationAssignmentDao.insert(navigationOrganizationAssignment);
        }

    }

    /**
     * Keeps exactly one row per pair of navigation item and session event.
     */
    private void insertNavigationSessionEventAssignment(long navigationItemId, long sessionEventItemId, DaoSession daoSession) {

        AbstractDao< NavigationSessionEventAssignment, Long > navigationSessionEventAssignmentDao = daoSession.getNavigationSessionEventAssignmentDao();
        QueryBuilder< NavigationSessionEventAssignment > navigationSessionEventAssignmentQueryBuilder = navigationSessionEventAssignmentDao.queryBuilder();
        navigationSessionEventAssignmentQueryBuilder.where(NavigationSessionEventAssignmentDao.Properties.Navigationitemid.eq(navigationItemId), NavigationSessionEventAssignmentDao.Properties.Sessioneventitemid.eq(sessionEventItemId));
        Query<NavigationSessionEventAssignment> navigationSessionEventAssignmentQuery = navigationSessionEventAssignmentQueryBuilder.build();
        NavigationSessionEventAssignment navigationSessionEventAssignment = null;
        try {
            navigationSessionEventAssignment = navigationSessionEventAssignmentQuery.unique();
        } catch (DaoException e) {
            for(NavigationSessionEventAssignment nsea : navigationSessionEventAssignmentQuery.list()) {
                navigationSessionEventAssignmentDao.delete(nsea);
            }
        }
        if(navigationSessionEventAssignment == null) {
            navigationSessionEventAssignment = new NavigationSessionEventAssignment();
            navigationSessionEventAssignment.setNavigationitemid(navigationItemId);
            navigationSessionEventAssignment.setSessioneventitemid(sessionEventItemId);
            navigationSessionEventAssignmentDao.insert(navigationSessionEventAssignment);
        }

    }

    /**
     * Keeps exactly one row per pair of navigation item and user group; note that the user group
     * id comes first in the parameters.
     */
    private void insertNavigationUserGroupAssignmentItem(long userGroupItemId, long navigationItemId, DaoSession daoSession) {

        AbstractDao< NavigationUserGroupAssignment, Long > navigationUserGroupAssignmentDao = daoSession.getNavigationUserGroupAssignmentDao();
        QueryBuilder< NavigationUserGroupAssignment > navigationUserGroupAssignmentQueryBuilder = navigationUserGroupAssignmentDao.queryBuilder();
        navigationUserGroupAssignmentQueryBuilder.where(NavigationUserGroupAssignmentDao.Properties.Navigationitemid.eq(navigationItemId), NavigationUserGroupAssignmentDao.Properties.Usergroupitemid.eq(userGroupItemId));
        Query<NavigationUserGroupAssignment> navigationUserGroupAssignmentQuery = navigationUserGroupAssignmentQueryBuilder.build();
        NavigationUserGroupAssignment navigationUserGroupAssignment = null;
        try {
            navigationUserGroupAssignment = navigationUserGroupAssignmentQuery.unique();
        } catch (DaoException e) {
            for(NavigationUserGroupAssignment nga : navigationUserGroupAssignmentQuery.list()) {
                navigationUserGroupAssignmentDao.delete(nga);
            }
        }
        if(navigationUserGroupAssignment == null) {
            navigationUserGroupAssignment = new NavigationUserGroupAssignment();
            navigationUserGroupAssignment.setNavigationitemid(navigationItemId);
            navigationUserGroupAssignment.setUsergroupitemid(userGroupItemId);
            navigationUserGroupAssignmentDao.insert(navigationUserGroupAssignment);
        }

    }

    private void insertNavigationTodoAssignment(long navigationItemId, long todoItemId, DaoSession daoSession) {

        AbstractDao< NavigationTodoAssignment, Long > navigationTodoAssignmentDao = daoSession.getNavigationTodoAssignmentDao();
        QueryBuilder< NavigationTodoAssignment > navigationTodoAssignmentQueryBuilder = navigationTodoAssignmentDao.queryBuilder();
        navigationTodoAssignmentQueryBuilder.where(NavigationTodoAssignmentDao.Properties.Navigationitemid.eq(navigationItemId), NavigationTodoAssignmentDao.Properties.Todoitemid.eq(todoItemId));
        Query< NavigationTodoAssignment > navigationTodoAssignmentQuery = navigationTodoAssignmentQueryBuilder.build();
        NavigationTodoAssignment navigationTodoAssignment_ = null;
        try {
            navigationTodoAssignment_ = navigationTodoAssignmentQuery.unique();
        } catch (DaoException e) {
            for(NavigationTodoAssignment nta : navigationTodoAssignmentQuery.list()) {
                navigationTodoAssignmentDao.delete(nta);
            }
        }
        if(navigationTodoAssignment_ == null) {
            navigationTodoAssignment_ = new NavigationTodoAssignment();
            navigationTodoAssignment_.setNavigationitemid(navigationItemId);
            navigationTodoAssignment_.setTodoitemid(todoItemId);
            navigationTodoAssignmentDao.insert(navigationTodoAssignment_);
        }

    }

    /**
     * Keeps exactly one row per pair of navigation item and form item.
     */
    private void insertNavigationFormAssignment(long navigationItemId, long formItemId, DaoSession daoSession) {

        AbstractDao< NavigationFormAssignment, Long > navigationFormAssignmentDao = daoSession.getNavigationFormAssignmentDao();
        QueryBuilder< NavigationFormAssignment > navigationFormAssignmentQueryBuilder = navigationFormAssignmentDao.queryBuilder();
        navigationFormAssignmentQueryBuilder.where(NavigationFormAssignmentDao.Properties.Navigationitemid.eq(navigationItemId), NavigationFormAssignmentDao.Properties.Formitemid.eq(formItemId));
        Query< NavigationFormAssignment > navigationFormAssignmentQuery = navigationFormAssignmentQueryBuilder.build();
        NavigationFormAssignment navigationFormAssignment = null;
        try {
            navigationFormAssignment = navigationFormAssignmentQuery.unique();
        } catch (DaoException e) {
            for(NavigationFormAssignment nfa : navigationFormAssignmentQuery.list()) {
                navigationFormAssignmentDao.delete(nfa);
            }
        }

        if(navigationFormAssignment == null) {
            navigationFormAssignment = new NavigationFormAssignment();
            navigationFormAssignment.setNavigationitemid(navigationItemId);
            navigationFormAssignment.setFormitemid(formItemId);
            navigationFormAssignmentDao.insert(navigationFormAssignment);
        }

    }

    /**
     * Upserts the form and links it to the navigation item; its content items are stored by
     * separate tasks.
     */
    private void insertFormItem(FormItem item, DaoSession session, long navigationItemId) {
        AbstractDao< FormItem, Long > formItemDao = session.getFormItemDao();
        long formItemId = formItemDao.insertOrReplace(item);

        // Assign forms to navigation items
        insertNavigationFormAssignment(navigationItemId, formItemId, session);
    }

    /**
     * Upserts a list of form content items for one form. Each item is linked to its parent,
     * creating a placeholder parent when needed, is matched against the stored row by server id
     * and identifier or by identifier alone, and gets status 2 or 3 from timestamps and the
     * presence of its attributes file.
     */
    private void insertFormContentItems(List<FormContentItem> items, DaoSession session, long formItemId) {
        AbstractDao< FormContentItem, Long > formContentItemDao = session.getFormContentItemDao();
        Query< FormContentItem > parentFormContentItemQuery = null;
        Query< FormContentItem > formContentItemQuery = null;
        Query< FormContentItem > existingFormContentItemQuery = null;
        for(FormContentItem item : items) {
            item.setFormitemid(formItemId);
            FormContentItem existingFormContentItem = null;
            // A parent that is not stored yet is created as a placeholder with timestamp 0 and
            // read back so the link can be set; parse or lookup failures leave the item without a
            // parent object.
            if(item.getParentid() != null) {
                try {
                    if(parentFormContentItemQuery == null) {
                        QueryBuilder< FormContentItem > parentFormContentItemQueryBuilder = formContentItemDao.queryBuilder();
                        parentFormContentItemQueryBuilder.where(FormContentItemDao.Properties.Id.eq(item.getParentid()));
                        parentFormContentItemQuery = parentFormContentItemQueryBuilder.build();
                    } else {
                        parentFormContentItemQuery.setParameter(0, item.getParentid());
                    }
                    FormContentItem formContentItem = parentFormContentItemQuery.unique();
                    if(formContentItem != null) {
                        item.setParentformcontentitem(formContentItem);
                    } else {
                        FormContentItem fci = new FormContentItem();
                        fci.setId(item.getParentid());
                        fci.setTimestamp(0L);
                        formContentItemDao.insert(fci);
                        formContentItem = parentFormContentItemQuery.unique();
                        if(formContentItem != null) {
                            item.setParentformcontentitem(formContentItem);
                        }
                    }
                } catch (NumberFormatException | DaoException e) {}
            }
            try {
                // Parameters are server id at index 0, identifier at 1 and form item at 2; the
                // form item stays fixed for the whole list.
                if(formContentItemQuery == null) {
                    QueryBuilder< FormContentItem > formContentItemQueryBuilder = formContentItemDao.queryBuilder();
                    formContentItemQueryBuilder.where(FormContentItemDao.Properties.Id.eq(item.getId()), FormContentItemDao.Properties.Identifier.eq(item.getIdentifier()), FormContentItemDao.Properties.Formitemid.eq(formItemId));
                    formContentItemQuery = formContentItemQueryBuilder.build();
                } else {
                    formContentItemQuery.setParameter(0, item.getId());
                    formContentItemQuery.setParameter(1, item.getIdentifier());
                }
                existingFormContentItem = formContentItemQuery.unique();

                // Fall back to a lookup by identifier only
                if(existingFormContentItem == null) {
                    // The fallback query holds identifier at index 0 and the fixed form item at
                    // index 1.
                    if(existingFormContentItemQuery == null) {
                        QueryBuilder< FormContentItem > existingFormContentItemQueryBuilder = formContentItemDao.queryBuilder();
                        existingFormContentItemQueryBuilder.where(FormContentItemDao.Properties.Identifier.eq(item.getIdentifier()), FormContentItemDao.Properties.Formitemid.eq(formItemId));
                        existingFormContentItemQuery = existingFormContentItemQueryBuilder.build();
                    } else {
                        existingFormContentItemQuery.setParameter(0, item.getIdentifier());
                    }
                    existingFormContentItem = existingFormContentItemQuery.unique();
                }
            } catch (DaoException e) {
                if(formContentItemQuery != null) {
                    existingFormContentItem = null;
                    for(FormContentItem mi : formContentItemQuery.list()) {
                        formContentItemDao.delete(mi);
                    }
                }
            }

            // New items get status 2.
            if(existingFormContentItem == null) {
                item.setStatus(2);
                formContentItemDao.insert(item);
            } else {
                // Example: stored timestamp 100 and incoming 200 give status 2; an equal or older
                // incoming timestamp gives 3 when <identifier>_attrs.acc exists in the files
                // directory and 2 when it does not.
                if(existingFormContentItem.getTimestamp() < item.getTimestamp()) {
                    item.setStatus(2);
                } else {
                    String filename = String.format("%s_attrs.acc", item.getIdentifier());
                    boolean fileExists = FileHelper.existsInFilesDir(contextWeakReference.get(), filename);
                    if(fileExists) {
                        item.setStatus(3);
                    } else {
                        item.setStatus(2);
                    }
                }
                // The stored local key, OCR flag, disabled keys and parent link survive the
                // update.
                item.set_id(existingFormContentItem.get_id());
                item.setOcrdone(existingFormContentItem.getOcrdone());
                item.setDisabledcontentkeys(existingFormContentItem.getDisabledcontentkeys());
                if(existingFormContentItem.getParentformcontentitem() != null) {
                    item.setParentformcontentitem(existingFormContentItem.getParentformcontentitem());
                }
                if(existingFormContentItem.getParentid() != null) {
                    item.setParentid(existingFormContentItem.getParentid());
                }
                formContentItemDao.insertOrReplace(item);
            }
        }
    }

    /**
     * Turns each image into a media row and a header row for the organization, keeping the header
     * row id when one exists for the same media item, then prunes the organization's header rows
     * not written in this call.
     */
    private void insertOrganizationHeaderItems(long organizationItemId, List<MediaItem> images, DaoSession daoSession, int slideshowenabled, int slideshowtime) {

        HeaderItem existingHeaderItem;
        Query< HeaderItem > headerItemQuery = null;

        AbstractDao< HeaderItem, Long > headerItemDao = daoSession.getHeaderItemDao();
        List<Long> ids = new ArrayList<>();

        for(MediaItem mi : images) {

            long headerMediaItemId = insertMediaItem(mi, daoSession, false);

            if(headerMediaItemId != -1) {

                if (headerItemQuery == null) {
                    QueryBuilder< HeaderItem > headerItemQueryBuilder = headerItemDao.queryBuilder();
                    headerItemQueryBuilder.where(HeaderItemDao.Properties.Organizationitemid.eq(organizationItemId), HeaderItemDao.Properties.Mediaitemid.eq(headerMediaItemId));
                    headerItemQuery = headerItemQueryBuilder.build();
                } else {
                    // Index 1 is the media id; the organization at index 0 stays bound.
                    headerItemQuery.setParameter(1, headerMediaItemId);
                }

                HeaderItem headerItem = new HeaderItem();
                headerItem.setOrganizationitemid(organizationItemId);
                headerItem.setMediaitemid(headerMediaItemId);
                headerItem.setSlideshowenabled(slideshowenabled);
                headerItem.setSlideshowtime(slideshowtime);

                existingHeaderItem = null;

                try {
                    existingHeaderItem = headerItemQuery.unique();
                } catch (DaoException e) {
                    for(HeaderItem hi : headerItemQuery.list()) {
                        headerItemDao.delete(hi);
                    }
                }

                if(existingHeaderItem != null) {
                    headerItem.setId(existingHeaderItem.getId());
                }

                long headerItemId = headerItemDao.insertOrReplace(headerItem);

                ids.add(headerItemId);
            }
        }

        deleteHeaderItemsForPropertyNotInList(daoSession, HeaderItemDao.Properties.Organizationitemid, organizationItemId, ids);
    }

    // Runs database insert tasks. This section covers inserting organization trees with their
    // headers, addresses, info items and menu, option and action assignments, plus permission,
    // password complexity and PIM item persistence.
    private final static int insertTaskInsertPimItems = 33;


    /**
     * Upserts an organization tree for one navigation item. Each node gets a header, a navigation
     * link unless it is marked invisible, addresses, information items, children, and its action,
     * menu and option entries with their assignments. A node without an action, menu or option
     * entry loses the matching assignment looked up with navigationItemId.
     */
    private void insertOrganizationItems(List<OrganizationItem> organizationItems, OrganizationItem parentOrganizationItem, DaoSession daoSession, OrganizationItemDao organizationItemDao, OrganizationInfoItemDao organizationInfoItemDao, long navigationItemId, List<AddressItem> inheritedAddresses, HeaderItem inheritedHeader) {
        for (OrganizationItem organizationItemsItem : organizationItems) {
            if (parentOrganizationItem != null) {
                organizationItemsItem.setParentorganizationitem(parentOrganizationItem);
                organizationItemsItem.setParentorganizationitemid(parentOrganizationItem.getId());
            }
            long orgId = organizationItemDao.insertOrReplace(organizationItemsItem);
            // Header choice: the node's own images, then the inherited header's images, then, with
            // a positive navigation id and logging enabled, the images stored in the navigation
            // item's header rows.
            if (organizationItemsItem.getHeader() != null && organizationItemsItem.getHeader().getImages() != null)
                insertOrganizationHeaderItems(orgId, organizationItemsItem.getHeader().getImages(), daoSession, (organizationItemsItem.getHeader().getSlideshowenabled()==null)?-1:organizationItemsItem.getHeader().getSlideshowenabled(), (organizationItemsItem.getHeader().getSlideshowtime()==null)?-1:organizationItemsItem.getHeader().getSlideshowtime());
            else if (inheritedHeader != null && inheritedHeader.getImages() != null)
                insertOrganizationHeaderItems(orgId, inheritedHeader.getImages(), daoSession, (inheritedHeader.getSlideshowenabled()==null)?-1:inheritedHeader.getSlideshowenabled(), (inheritedHeader.getSlideshowtime()==null)?-1:inheritedHeader.getSlideshowtime());
            else if (navigationItemId > 0 && BaseApplication.isLoggingEnabled()) {
                // Fall back to the header images stored for the navigation item
                QueryBuilder<HeaderItem> headerItemQueryBuilder = daoSession.getHeaderItemDao().queryBuilder();
                headerItemQueryBuilder.where(HeaderItemDao.Properties.Navigationitemid.eq(navigationItemId));
                Query<HeaderItem> headerItemQuery = headerItemQueryBuilder.build();
                List<HeaderItem> headerItems = headerItemQuery.list();
                if (headerItems != null && headerItems.size() > 0) {
                    Query<MediaItem> mediaQuery = null;
                    AbstractDao mediaItemDao = daoSession.getMediaItemDao();
                    for (HeaderItem headerItem : headerItems) {
                        if (mediaQuery == null) {
                            QueryBuilder<MediaItem> mediaQueryBuilder = mediaItemDao.queryBuilder();
                            mediaQueryBuilder.where(MediaItemDao.Properties.Id.eq(headerItem.getMediaitemid()));
                            mediaQuery = mediaQueryBuilder.build();
                        }
                        else {
                            mediaQuery.setParameter(0, headerItem.getMediaitemid());
                        }
                        List<MediaItem> mediaItems = mediaQuery.list();
                        if (mediaItems != null && mediaItems.size() > 0)
                            insertOrganizationHeaderItems(orgId, mediaItems, daoSession, headerItem.getSlideshowenabled(), headerItem.getSlideshowtime());
                    }
                }
            }
            // The value 1 removes the node's link to this navigation item instead of writing it.
            if (organizationItemsItem.getInvisibleincurrentnavigation() != 1)
                insertNavigationOrganizationAssignment(navigationItemId, orgId, daoSession);
            else
                deleteNavigationOrganizationAssignment(navigationItemId, orgId, daoSession);
            // Own addresses are stored under the organization; otherwise inherited addresses are
            // stored as copies of its own.
            if (organizationItemsItem.getAddresses() != null && organizationItemsItem.getAddresses().size() > 0)
                insertAddressItem(organizationItemsItem.getAddresses(), orgId, -1, daoSession);
            else if (inheritedAddresses != null && inheritedAddresses.size() > 0) {
                // the parent's rows stay its own: the child stores the inherited addresses as rows of its own,
                // under ids below every stored one, which no served address carries
                long copyId = Math.min(0, daoSession.getAddressItemDao().queryBuilder().orderAsc(AddressItemDao.Properties.Id).limit(1).unique().getId());
                // Example: lowest stored address id 5 gives copyId 0, so two inherited addresses
                // become rows -1 and -2; lowest -2 gives -3 and -4. The same address objects are
                // renumbered again for every child that inherits them.
                for (AddressItem inheritedAddress : inheritedAddresses)
                    inheritedAddress.setId(--copyId);
                insertAddressItem(inheritedAddresses, orgId, -1, daoSession);
            }
            // Information items are stored with this organization's id at the top level.
            if (organizationItemsItem.getInformations() != null && organizationItemsItem.getInformations().size() > 0)
                insertOrganizationOrganizationInfoItem(organizationItemsItem.getInformations(), orgId, organizationInfoItemDao, null);
            if (organizationItemsItem.getItems() != null && organizationItemsItem.getItems().size() > 0) {
                // Children inherit this node's addresses, or the ones it inherited when it has
                // none; they inherit this node's own header, which may be null.
                if ((organizationItemsItem.getAddresses() == null || organizationItemsItem.getAddresses().size() == 0) && inheritedAddresses != null && inheritedAddresses.size() > 0)
                    insertOrganizationItems(organizationItemsItem.getItems(), organizationItemsItem, daoSession, organizationItemDao, organizationInfoItemDao, navigationItemId, inheritedAddresses, organizationItemsItem.getHeader());
                else
                    insertOrganizationItems(organizationItemsItem.getItems(), organizationItemsItem, daoSession, organizationItemDao, organizationInfoItemDao, navigationItemId, organizationItemsItem.getAddresses(), organizationItemsItem.getHeader());
            }
            if (organizationItemsItem.getOrganizationActionItem() != null) {
                if (organizationItemsItem.getOrganizationActionItem() instanceof NavigationItem) {
                    NavigationItemDao navigationItemDao = daoSession.getNavigationItemDao();
                    // The action entry is stored without an app instance and then linked to this
                    // organization.
                    long actionItemId = insertNavigationItem(organizationItemsItem.getOrganizationActionItem(), -1, null, navigationItemDao, null, daoSession);
                    if (actionItemId > 0)
                        insertOrganizationActionAssignment(actionItemId, orgId, daoSession);
                }
            }
            else
                deleteOrganizationActionAssignment(navigationItemId, orgId, daoSession);
            if (organizationItemsItem.getOrganizationMenuItems() != null && organizationItemsItem.getOrganizationMenuItems().size() > 0) {
                NavigationItemDao navigationItemDao = daoSession.getNavigationItemDao();
                for (NavigationItem menuItem : organizationItemsItem.getOrganizationMenuItems()) {
                    // Each menu entry is stored without an app instance and linked to the
                    // organization when its id is positive.
                    long menuItemId = insertNavigationItem(menuItem, -1, null, navigationItemDao, null, daoSession);
                    if (menuItemId > 0)
                        insertOrganizationMenuAssignment(menuItemId, orgId, daoSession);
                }
            }
            else
                deleteOrganizationMenuAssignment(navigationItemId, orgId, daoSession);
            if (organizationItemsItem.getOrganizationOptionItems() != null && organizationItemsItem.getOrganizationOptionItems().size() > 0) {
                NavigationItemDao navigationItemDao = daoSession.getNavigationItemDao();
                for (NavigationItem optionItem : organizationItemsItem.getOrganizationOptionItems()) {
                    // Each option entry is stored and linked the same way as the menu entries.
                    long optionItemId = insertNavigationItem(optionItem, -1, null, navigationItemDao, null, daoSession);
                    if (optionItemId > 0)
                        insertOrganizationOptionAssignment(optionItemId, orgId, daoSession);
                }
            }
            else
                deleteOrganizationOptionAssignment(navigationItemId, orgId, daoSession);
        }
    }

    /**
     * Keeps exactly one menu assignment per pair of navigation item and organization.
     */
    private void insertOrganizationMenuAssignment(long menuItemId, long organizationItemId, DaoSession daoSession) {
        Query<OrganizationMenuAssignment> assignmentQuery = null;
        OrganizationMenuAssignmentDao assignmentItemDao = daoSession.getOrganizationMenuAssignmentDao();
        QueryBuilder<OrganizationMenuAssignment> assignmentItemQueryBuilder = assignmentItemDao.queryBuilder();
        assignmentItemQueryBuilder.where(OrganizationMenuAssignmentDao.Properties.Menunavigationitemid.eq(menuItemId), OrganizationMenuAssignmentDao.Properties.Menuorganizationitemid.eq(organizationItemId));
        assignmentQuery = assignmentItemQueryBuilder.build();
        OrganizationMenuAssignment cachedAssignment = null;
        try {
            cachedAssignment = assignmentQuery.unique();
        }
        catch (DaoException ex) {
            List<OrganizationMenuAssignment> assignmentItems = assignmentQuery.list();
            for (OrganizationMenuAssignment assignmentItem : assignmentItems)
                assignmentItemDao.delete(assignmentItem);
        }
        if (cachedAssignment == null) {
            cachedAssignment = new OrganizationMenuAssignment();
            cachedAssignment.setMenunavigationitemid(menuItemId);
            cachedAssignment.setMenuorganizationitemid(organizationItemId);
            assignmentItemDao.insert(cachedAssignment);
        }
    }

    /**
     * Keeps exactly one option assignment per pair of navigation item and organization.
     */
    private void insertOrganizationOptionAssignment(long optionItemId, long organizationItemId, DaoSession daoSession) {
        Query<OrganizationOptionAssignment> assignmentQuery = null;
        OrganizationOptionAssignmentDao assignmentItemDao = daoSession.getOrganizationOptionAssignmentDao();
        QueryBuilder<OrganizationOptionAssignment> assignmentItemQueryBuilder = assignmentItemDao.queryBuilder();
        assignmentItemQueryBuilder.where(OrganizationOptionAssignmentDao.Properties.Optionnavigationitemid.eq(optionItemId), OrganizationOptionAssignmentDao.Properties.Optionorganizationitemid.eq(organizationItemId));
        assignmentQuery = assignmentItemQueryBuilder.build();
        OrganizationOptionAssignment cachedAssignment = null;
        try {
            cachedAssignment = assignmentQuery.unique();
        }
        catch (DaoException ex) {
            List<OrganizationOptionAssignment> assignmentItems = assignmentQuery.list();
            for (OrganizationOptionAssignment assignmentItem : assignmentItems)
                assignmentItemDao.delete(assignmentItem);
        }
        if (cachedAssignment == null) {
            cachedAssignment = new OrganizationOptionAssignment();
            cachedAssignment.setOptionnavigationitemid(optionItemId);
            cachedAssignment.setOptionorganizationitemid(organizationItemId);
            assignmentItemDao.insert(cachedAssignment);
        }
    }

    /**
     * Stores information items recursively. Only the top level receives the organization id;
     * nested items are called with -1, which leaves their organization column as sent, and are
     * linked through their parent object.
     */
    private void insertOrganizationOrganizationInfoItem(List<OrganizationInfoItem> organizationInfoItems, long organizationId, OrganizationInfoItemDao organizationInfoItemDao, OrganizationInfoItem parentOrganizationInfoItem) {
        for (OrganizationInfoItem organizationInfoItem : organizationInfoItems) {
            if (parentOrganizationInfoItem != null)
                organizationInfoItem.setParentorganizationinfoitem(parentOrganizationInfoItem);
            if (organizationId != -1)
                organizationInfoItem.setOrganizationitemid(organizationId);
            organizationInfoItemDao.insertOrReplace(organizationInfoItem);
            if (organizationInfoItem.getItems() != null && organizationInfoItem.getItems().size() > 0)
                insertOrganizationOrganizationInfoItem(organizationInfoItem.getItems(), -1, organizationInfoItemDao, organizationInfoItem);
        }
    }

    /**
     * Clears the table and stores one complexity row from the response, returning its id, or null
     * when no complexity item is given. insertAppConfigurationItem passes the app configuration id
     * in the userItemId parameter.
     */
    private Long insertPasswordComplexityItem(SO_PasswordComplexityItem passwordComplexityItem, Long userItemId, DaoSession daoSession) {
        Long insertResult = null;
        PasswordComplexityItemDao passwordComplexityItemItemDao = daoSession.getPasswordComplexityItemDao();
        passwordComplexityItemItemDao.deleteAll();
        if (passwordComplexityItem != null) {
            PasswordComplexityItem cachedPasswordComplexityItem = new PasswordComplexityItem();
            cachedPasswordComplexityItem.setLowercasecount(passwordComplexityItem.getLowerCaseCount());
            cachedPasswordComplexityItem.setUppercasecount(passwordComplexityItem.getUpperCaseCount());
            cachedPasswordComplexityItem.setNumbercount(passwordComplexityItem.getNumberCount());
            cachedPasswordComplexityItem.setSpecialcharcount(passwordComplexityItem.getSpecialCharCount());
            cachedPasswordComplexityItem.setRulecount(passwordComplexityItem.getRulecount());
            cachedPasswordComplexityItem.setMinlength(passwordComplexityItem.getMinlength());
            cachedPasswordComplexityItem.setErrormessage(passwordComplexityItem.getErrorMessage());
            insertResult = passwordComplexityItemItemDao.insert(cachedPasswordComplexityItem);
        }
        return insertResult;
    }

    /**
     * Makes sure a user row with the permission's id exists, creating a bare one through
     * insertUserItem when missing, then upserts the navigation-user assignment and refreshes its
     * timestamp, info and disabledetails.
     */
    private void insertPermissionItem(SO_PermissionItem permissionItem, DaoSession daoSession, NavigationUserAssignmentDao navigationUserAssignmentDao, long navigationItemId) {
        Query<UserItem> userItemQuery = null;
        Query<NavigationUserAssignment> navigationUserAssignmentQuery = null;
        UserItemDao userItemDao = daoSession.getUserItemDao();
        QueryBuilder<UserItem> userItemQueryBuilder = userItemDao.queryBuilder();
        userItemQueryBuilder.where(UserItemDao.Properties.Id.eq(permissionItem.getId()));
        userItemQuery = userItemQueryBuilder.build();
        UserItem cachedUserItem = null;
        try {
            cachedUserItem = userItemQuery.unique();
        }
        catch (DaoException ex) {
            List<UserItem> userItems = userItemQuery.list();
            for (UserItem tmpUserItem : userItems)
                userItemDao.delete(tmpUserItem);
        }
        // The bare UserItem carries only the id; insertUserItem still runs its full path on it.
        if (cachedUserItem == null) {
            cachedUserItem = new UserItem();
            cachedUserItem.setId(permissionItem.getId());
            insertUserItem(cachedUserItem, daoSession);
        }
        QueryBuilder<NavigationUserAssignment> navigationUserAssignmentQueryBuilder = navigationUserAssignmentDao.queryBuilder();
        navigationUserAssignmentQueryBuilder.where(NavigationUserAssignmentDao.Properties.Navigationitemid.eq(navigationItemId), NavigationUserAssignmentDao.Properties.Navigationuseritemid.eq(permissionItem.getId()));
        navigationUserAssignmentQuery = navigationUserAssignmentQueryBuilder.build();
        NavigationUserAssignment cachedNavigationUserAssignment = null;
        try {
            cachedNavigationUserAssignment = navigationUserAssignmentQuery.unique();
        }
        catch (DaoException ex) {
            List<NavigationUserAssignment> navigationUserAssignments = navigationUserAssignmentQuery.list();
            for (NavigationUserAssignment tmpNavigationUserAssignment : navigationUserAssignments)
                navigationUserAssignmentDao.delete(tmpNavigationUserAssignment);
        }
        // A stored assignment keeps its key, so insertOrReplace below updates it in place.
        if (cachedNavigationUserAssignment == null) {
            cachedNavigationUserAssignment = new NavigationUserAssignment();
            cachedNavigationUserAssignment.setNavigationitemid(navigationItemId);
            cachedNavigationUserAssignment.setNavigationuseritemid(permissionItem.getId());
        }
        cachedNavigationUserAssignment.setTimestamp(permissionItem.getTimestamp());
        cachedNavigationUserAssignment.setNavigationuserinfo(permissionItem.getInfo());
        cachedNavigationUserAssignment.setDisabledetails(permissionItem.getDisabledetails());
        navigationUserAssignmentDao.insertOrReplace(cachedNavigationUserAssignment);
    }

    /**
     * Does nothing unless the list is non-empty and the navigation id is above 0.
     */
    private void insertPermissionItems(List<SO_PermissionItem> orderedItems, DaoSession daoSession, long navigationItemId) {
        if (orderedItems != null && orderedItems.size() > 0) {
            if (navigationItemId > 0) {
                NavigationUserAssignmentDao navigationUserAssignmentDao = daoSession.getNavigationUserAssignmentDao();
                for (SO_PermissionItem permissionItem : orderedItems)
                    insertPermissionItem(permissionItem, daoSession, navigationUserAssignmentDao, navigationItemId);
            }
        }
    }

    /**
     * Upserts one PIM item and its language rows. Outside task type 33 its parent assignments are
     * rebuilt; in task type 33 the language media assignments and the item's relations are rebuilt
     * instead.
     */
    private void insertPimItem(PIMItem pimItem, DaoSession daoSession, PIMItemDao pimItemDao) {
        Query<PIMItem> pimItemQuery = null;
        QueryBuilder<PIMItem> pimItemQueryBuilder = pimItemDao.queryBuilder();
        pimItemQueryBuilder.where(PIMItemDao.Properties.Id.eq(pimItem.getId()));
        pimItemQuery = pimItemQueryBuilder.build();
        PIMItem cachedPimItem = null;
        try {
            cachedPimItem = pimItemQuery.unique();
        }
        catch (DaoException ex) {
            List<PIMItem> pimItems = pimItemQuery.list();
            for (PIMItem tmpPimItem : pimItems)
                pimItemDao.delete(tmpPimItem);
        }
        // A new item is inserted; a stored one supplies article number, url, image source, sort
        // id, timestamp and current language id when the response leaves them null.
        if (cachedPimItem == null)
            pimItemDao.insert(pimItem);
        else {
            if (pimItem.getArticlenumber() == null && cachedPimItem.getArticlenumber() != null)
                pimItem.setArticlenumber(cachedPimItem.getArticlenumber());
            if (pimItem.getUrl() == null && cachedPimItem.getUrl() != null)
                pimItem.setUrl(cachedPimItem.getUrl());
            if (pimItem.getImagesource() == null && cachedPimItem.getImagesource() != null)
                pimItem.setImagesource(cachedPimItem.getImagesource());
            if (pimItem.getSortid() == null && cachedPimItem.getSortid() != null)
                pimItem.setSortid(cachedPimItem.getSortid());
            if (pimItem.getTimestamp() == null && cachedPimItem.getTimestamp() != null)
                pimItem.setTimestamp(cachedPimItem.getTimestamp());
            if (pimItem.getCurrentlanguageitemid() == null && cachedPimItem.getCurrentlanguageitemid() != null)
                pimItem.setCurrentlanguageitemid(cachedPimItem.getCurrentlanguageitemid());
            pimItemDao.update(pimItem);
        }
        // Parent assignments are rebuilt from getParentids(): every old row of this item is
        // deleted and one row is inserted per parent id.
        if (insertTaskType != insertTaskInsertPimItems) {
            AbstractDao pimItemAssignmentDao = daoSession.getPIMItemAssignmentDao();
            QueryBuilder<PIMItemAssignment> pimItemAssignmentQueryBuilder = pimItemAssignmentDao.queryBuilder();
            pimItemAssignmentQueryBuilder.where(PIMItemAssignmentDao.Properties.Pimitemid.eq(pimItem.getId()));
            List<PIMItemAssignment> existingAssignmentItems = pimItemAssignmentQueryBuilder.build().list();
            if (existingAssignmentItems != null && existingAssignmentItems.size() > 0)
                for (PIMItemAssignment existingAssignmentItem : existingAssignmentItems)
                    pimItemAssignmentDao.delete(existingAssignmentItem);
            if (pimItem.getParentids() != null && pimItem.getParentids().size() > 0) {
                for (Long id : pimItem.getParentids()) {
                    PIMItemAssignment pimItemAssignment = new PIMItemAssignment();
                    pimItemAssignment.setPimitemid(pimItem.getId());
                    pimItemAssignment.setParentpimitemid(id);
                    pimItemAssignmentDao.insert(pimItemAssignment);
                }
            }
        }
        if (pimItem.getLanguages() != null && pimItem.getLanguages().size() > 0) {
            AbstractDao pimLanguageItemDao = daoSession.getPIMLanguageItemDao();
            Query<PIMLanguageItem> pimLanguageItemQuery = null;
            PIMLanguageItem cachedPimLanguageItem = null;
            Query<PIMLanguageItemContentImageItemAssignment> detailLanguageContentImageQuery = null;
            Query<PIMLanguageItemMediaItemAssignment> detailLanguageMediaItemQuery = null;
            for (PIMLanguageItem detailLanguageItem : pimItem.getLanguages()) {
                if (detailLanguageItem.getLang() != null) {
                    // Language rows are matched on PIM item and language code; index 0 stays bound
                    // to this item and index 1 is rebound per language.
                    if (pimLanguageItemQuery == null) {
                        QueryBuilder<PIMLanguageItem> pimLanguageItemQueryBuilder = pimLanguageItemDao.queryBuilder();
                        pimLanguageItemQueryBuilder.where(PIMLanguageItemDao.Properties.Pimitemid.eq(pimItem.getId()), PIMLanguageItemDao.Properties.Lang.eq(detailLanguageItem.getLang()));
                        pimLanguageItemQuery = pimLanguageItemQueryBuilder.build();
                    }
                    else {
                        pimLanguageItemQuery.setParameter(1, detailLanguageItem.getLang());
                    }
                    try {
                        cachedPimLanguageItem = pimLanguageItemQuery.unique();
                    }
                    catch (DaoException ex) {
                        List<PIMLanguageItem> pimLanguageItems = pimLanguageItemQuery.list();
                        for (PIMLanguageItem tmpPimLanguageItem : pimLanguageItems)
                            pimLanguageItemDao.delete(tmpPimLanguageItem);
                        cachedPimLanguageItem = null;
                    }
                    // A new language row is inserted under this item; a stored one keeps its id
                    // and supplies content, image url, keywords, subtitle and title when the
                    // response leaves them null.
                    if (cachedPimLanguageItem == null) {
                        detailLanguageItem.setPimitemid(pimItem.getId());
                        long newPimLanguageItemId = pimLanguageItemDao.insert(detailLanguageItem);
                        detailLanguageItem.setId(newPimLanguageItemId);
                    }
                    else {
                        detailLanguageItem.setId(cachedPimLanguageItem.getId());
                        if (detailLanguageItem.getContent() == null && cachedPimLanguageItem.getContent() != null)
                            detailLanguageItem.setContent(cachedPimLanguageItem.getContent());
                        if (detailLanguageItem.getImageurl() == null && cachedPimLanguageItem.getImageurl() != null)
                            detailLanguageItem.setImageurl(cachedPimLanguageItem.getImageurl());
                        if (detailLanguageItem.getKeywords() == null && cachedPimLanguageItem.getKeywords() != null)
                            detailLanguageItem.setKeywords(cachedPimLanguageItem.getKeywords());
                        if (detailLanguageItem.getSubtitle() == null && cachedPimLanguageItem.getSubtitle() != null)
                            detailLanguageItem.setSubtitle(cachedPimLanguageItem.getSubtitle());
                        if (detailLanguageItem.getTitle() == null && cachedPimLanguageItem.getTitle() != null)
                            detailLanguageItem.setTitle(cachedPimLanguageItem.getTitle());
                        detailLanguageItem.setPimitemid(pimItem.getId());
                        pimLanguageItemDao.update(detailLanguageItem);
                    }
                    // Only task type 33 rebuilds the content image and media assignments of each
                    // language: the old ones are deleted, then images, documents and videos are
                    // stored and linked again.
                    if (insertTaskType == insertTaskInsertPimItems) {
                        PIMLanguageItemContentImageItemAssignmentDao pimLanguageItemContentImageItemAssignmentDao = daoSession.getPIMLanguageItemContentImageItemAssignmentDao();
                        PIMLanguageItemMediaItemAssignmentDao pimLanguageItemMediaItemAssignmentDao = daoSession.getPIMLanguageItemMediaItemAssignmentDao();
                        if (detailLanguageContentImageQuery == null) {
                            QueryBuilder<PIMLanguageItemContentImageItemAssignment> pimLanguageItemContentImageItemAssignmentQueryBuilder = pimLanguageItemContentImageItemAssignmentDao.queryBuilder();
                            pimLanguageItemContentImageItemAssignmentQueryBuilder.where(PIMLanguageItemContentImageItemAssignmentDao.Properties.Pimlanguageitemid.eq(detailLanguageItem.getId()));
                            detailLanguageContentImageQuery = pimLanguageItemContentImageItemAssignmentQueryBuilder.build();
                        }
                        else {
                            detailLanguageContentImageQuery.setParameter(0, detailLanguageItem.getId());
                        }
                        List<PIMLanguageItemContentImageItemAssignment> existingPIMLanguageItemContentImageItemAssignments = detailLanguageContentImageQuery.list();
                        if (existingPIMLanguageItemContentImageItemAssignments != null && existingPIMLanguageItemContentImageItemAssignments.size() > 0)
                            for (PIMLanguageItemContentImageItemAssignment existingPIMLanguageItemContentImageItemAssignment : existingPIMLanguageItemContentImageItemAssignments)
                                pimLanguageItemContentImageItemAssignmentDao.delete(existingPIMLanguageItemContentImageItemAssignment);
                        if (detailLanguageMediaItemQuery == null) {
                            QueryBuilder<PIMLanguageItemMediaItemAssignment> pimLanguageItemMediaItemAssignmentQueryBuilder = pimLanguageItemMediaItemAssignmentDao.queryBuilder();
                            pimLanguageItemMediaItemAssignmentQueryBuilder.where(PIMLanguageItemMediaItemAssignmentDao.Properties.Pimlanguageitemid.eq(detailLanguageItem.getId()));
                            detailLanguageMediaItemQuery = pimLanguageItemMediaItemAssignmentQueryBuilder.build();
                        }
                        else {
                            detailLanguageMediaItemQuery.setParameter(0, detailLanguageItem.getId());
                        }
                        List<PIMLanguageItemMediaItemAssignment> existingPIMLanguageItemMediaItemAssignments = detailLanguageMediaItemQuery.list();
                        if (existingPIMLanguageItemMediaItemAssignments != null && existingPIMLanguageItemMediaItemAssignments.size() > 0)
                            for (PIMLanguageItemMediaItemAssignment existingPIMLanguageItemMediaItemAssignment : existingPIMLanguageItemMediaItemAssignments)
                                pimLanguageItemMediaItemAssignmentDao.delete(existingPIMLanguageItemMediaItemAssignment);
                        if ((detailLanguageItem.getContentimages() != null && detailLanguageItem.getContentimages().size() > 0) || detailLanguageItem.getMediaitems() != null) {
                            MediaItemDao mediaItemDao = daoSession.getMediaItemDao();
                            if (detailLanguageItem.getContentimages() != null && detailLanguageItem.getContentimages().size() > 0)
                                insertPimLanguageMediaItemAssignment(detailLanguageItem.getContentimages(), mediaItemDao, null, pimLanguageItemContentImageItemAssignmentDao, PimMediaItemType.CONTENTIMAGES, detailLanguageItem.getId(), null);
                            if (detailLanguageItem.getMediaitems() != null) {
                                if (detailLanguageItem.getMediaitems().getImages() != null  && detailLanguageItem.getMediaitems().getImages().size() > 0)
                                    insertPimLanguageMediaItemAssignment(detailLanguageItem.getMediaitems().getImages(), mediaItemDao, pimLanguageItemMediaItemAssignmentDao, null, PimMediaItemType.IMAGES, detailLanguageItem.getId(), null);
                                if (detailLanguageItem.getMediaitems().getDocuments() != null  && detailLanguageItem.getMediaitems().getDocuments().size() > 0)
                                    insertPimLanguageMediaItemAssignment(detailLanguageItem.getMediaitems().getDocuments(), mediaItemDao, pimLanguageItemMediaItemAssignmentDao, null, PimMediaItemType.DOCUMENTS, detailLanguageItem.getId(), null);
                                if (detailLanguageItem.getMediaitems().getVideos() != null  && detailLanguageItem.getMediaitems().getVideos().size() > 0)
                                    insertPimLanguageMediaItemAssignment(detailLanguageItem.getMediaitems().getVideos(), mediaItemDao, pimLanguageItemMediaItemAssignmentDao, null, PimMediaItemType.VIDEOS, detailLanguageItem.getId(), null);
                            }
                        }
                    }
                    // The language equal to the device language, compared without case, becomes
                    // the item's current language; for example lang DE matches device language de.
                    if (detailLanguageItem.getLang().equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                        pimItem.setCurrentlanguageitemid(detailLanguageItem.getId());
                        pimItem.setPimitemcurrentlanguageitem(detailLanguageItem);
                        pimItemDao.update(pimItem);
                    }
                }
            }
        }
        // Relations are rebuilt from the response. Example: related [{catid 4, items [10, 11]}]
        // gives two rows, this item to 10 and to 11, both with relation type 4.
        if (insertTaskType == insertTaskInsertPimItems) {
            AbstractDao pimItemRelationDao = daoSession.getPIMItemRelationDao();
            QueryBuilder<PIMItemRelation> pimItemRelationQueryBuilder = pimItemRelationDao.queryBuilder();
            pimItemRelationQueryBuilder.where(PIMItemRelationDao.Properties.Pimitemid.eq(pimItem.getId()));
            List<PIMItemRelation> existingRelationItems = pimItemRelationQueryBuilder.build().list();
            if (existingRelationItems != null && existingRelationItems.size() > 0)
                for (PIMItemRelation existingRelationItem : existingRelationItems)
                    pimItemRelationDao.delete(existingRelationItem);
            if (pimItem.getRelated() != null && pimItem.getRelated().size() > 0) {
                for (PIMItemRelation relationItem : pimItem.getRelated()) {
                    if (relationItem.getItems() != null && relationItem.getItems().size() > 0) {
                        for (Long id : relationItem.getItems()) {
                            PIMItemRelation pimItemRelation = new PIMItemRelation();
                            pimItemRelation.setPimitemid(pimItem.getId());
                            pimItemRelation.setRelationtypeid(relationItem.getCatid());
                            pimItemRelation.setRelatedpimitemid(id);
                            pimItemRelationDao.insert(pimItemRelation);
                        }
                    }
                }
            }
        }
    }

    /**
     * Upserts one relation type and its language rows, copying stored sort id, timestamp and
     * current language id when the response leaves them null, then marks the language equal to the
     * device language as current.
     */
    private void insertPimItemRelationType(PIMItemRelationType relationType, DaoSession daoSession, PIMItemRelationTypeDao pimItemRelationTypeDao) {
        QueryBuilder<PIMItemRelationType> queryBuilder = pimItemRelationTypeDao.queryBuilder();
        queryBuilder.where(PIMItemRelationTypeDao.Properties.Id.eq(relationType.getId()));
        Query<PIMItemRelationType> selectDistinct = queryBuilder.build();
        PIMItemRelationType pimItemRelationType = null;
        try {
            pimItemRelationType = (PIMItemRelationType) selectDistinct.unique();
        } catch (DaoException ignored) {
            pimItemRelationType = null;
            List<PIMItemRelationType> items = selectDistinct.list();
            for (PIMItemRelationType i : items) {
                pimItemRelationTypeDao.delete(i);
            }
        }
        if (pimItemRelationType == null) {
            pimItemRelationTypeDao.insert(relationType);
        } else {
            if (relationType.getSortid() == null && pimItemRelationType.getSortid() != null) {
                relationType.setSortid(pimItemRelationType.getSortid());
            }

            if (relationType.getTimestamp() == null && pimItemRelationType.getTimestamp() != null) {
                relationType.setTimestamp(pimItemRelationType.getTimestamp());
            }

            if (relationType.getCurrentpimitemrelationtypelanguageid() == null && pimItemRelationType.getCurrentpimitemrelationtypelanguageid() != null) {
                relationType.setCurrentpimitemrelationtypelanguageid(pimItemRelationType.getCurrentpimitemrelationtypelanguageid());
            }
            pimItemRelationTypeDao.update(relationType);
        }
        if (relationType.getLanguages() != null && relationType.getLanguages().size() > 0) {
            AbstractDao pimItemRelationTypeLanguageDao = daoSession.getPIMItemRelationTypeLanguageDao();
            Query pimItemRelationTypeLanguageSelectDistinct = null;
            for (PIMItemRelationTypeLanguage language :
                    relationType.getLanguages()) {
                if (language.getLang() != null) {
                    long languageId = -1;
                    if (pimItemRelationTypeLanguageSelectDistinct == null) {
                        QueryBuilder pimItemRelationTypeLanguageQueryBuilder = pimItemRelationTypeLanguageDao.queryBuilder();
                        // Parameters are relation type at index 0, fixed for the call, and
                        // language code at index 1, rebound per language.
                        pimItemRelationTypeLanguageQueryBuilder.where(PIMItemRelationTypeLanguageDao.Properties.Pimitemrelationtypeid.eq(relationType.getId()), PIMItemRelationTypeLanguageDao.Properties.Lang.eq(language.getLang()));
                        pimItemRelationTypeLanguageSelectDistinct = pimItemRelationTypeLanguageQueryBuilder.build();
                    } else {
                        pimItemRelationTypeLanguageSelectDistinct.setParameter(1, language.getLang());
                    }

                    PIMItemRelationTypeLanguage pimItemRelationTypeLanguage = null;
                    try {
                        pimItemRelationTypeLanguage = (PIMItemRelationTypeLanguage) pimItemRelationTypeLanguageSelectDistinct.unique();
                    } catch (DaoException ignored) {
                        List<PIMItemRelationTypeLanguage> items = pimItemRelationTypeLanguageSelectDistinct.list();
                        for (PIMItemRelationTypeLanguage i : items) {
                            pimItemRelationTypeLanguageDao.delete(i);
                        }
                        pimItemRelationTypeLanguage = null;
                    }
                    if (pimItemRelationTypeLanguage == null) {
                        language.setPimitemrelationtypeid(relationType.getId());
                        languageId = pimItemRelationTypeLanguageDao.insert(language);
                    } else {
                        language.setId(pimItemRelationTypeLanguage.getId());
                        if (language.getImageurl() == null && pimItemRelationTypeLanguage.getImageurl() != null) {
                            language.setImageurl(pimItemRelationTypeLanguage.getImageurl());
                        }

                        if (language.getDisplayname() == null && pimItemRelationTypeLanguage.getDisplayname() != null) {
                            language.setDisplayname(pimItemRelationTypeLanguage.getDisplayname());
                        }

                        language.setPimitemrelationtypeid(relationType.getId());
                        languageId = language.getId();
                        pimItemRelationTypeLanguageDao.update(language);
                    }

                    // The device language match updates the relation type row again with its
                    // current language id.
                    if (language.getLang().equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                        language.setId(languageId);
                        relationType.setCurrentpimitemrelationtypelanguageid(languageId);
                        relationType.setPimitemcurrentrelationtypelanguage(language);
                        pimItemRelationTypeDao.update(relationType);
                    }
                }
            }
        }
    }

    /**
     * Does nothing for a null or empty list.
     */
    private void insertPimItemRelationTypes(List<PIMItemRelationType> relationTypes, DaoSession daoSession) {
        if (relationTypes != null && relationTypes.size() > 0) {
            PIMItemRelationTypeDao pimItemRelationTypeDao = daoSession.getPIMItemRelationTypeDao();
            for (PIMItemRelationType relationType :
                    relationTypes) {
                insertPimItemRelationType(relationType, daoSession, pimItemRelationTypeDao);
            }
        }
    }

    /**
     * Does nothing for a null or empty list.
     */
    private void insertPimItems(List<PIMItem> items, DaoSession daoSession) {
        if (items != null && items.size() > 0) {
            PIMItemDao pimItemDao = daoSession.getPIMItemDao();
            for (PIMItem pimItem :
                    items) {
                insertPimItem(pimItem, daoSession, pimItemDao);
            }
        }

    }

    /**
     * Upserts each media item by url and mime type and links it to the language row, into the
     * content image table for CONTENTIMAGES and into the media table with its type value
     * otherwise. selectDistinct arrives as null, is compiled on the first item, and is rebound at
     * index 0 and 1 for the rest.
     */
    private void insertPimLanguageMediaItemAssignment(List<MediaItem> mediaItems, MediaItemDao mediaItemDao, PIMLanguageItemMediaItemAssignmentDao pimLanguageItemMediaItemAssignmentDao, PIMLanguageItemContentImageItemAssignmentDao pimLanguageItemContentImageItemAssignmentDao, PimMediaItemType type, long pimlanguageitemid, Query<MediaItem> selectDistinct) {
        for (MediaItem mediaItem :
                mediaItems) {
            if (selectDistinct == null) {
                QueryBuilder<MediaItem> mediaItemQueryBuilder = mediaItemDao.queryBuilder();
                mediaItemQueryBuilder.where(MediaItemDao.Properties.Url.eq(mediaItem.getUrl()), MediaItemDao.Properties.Mimetype.eq(mediaItem.getMimetype()));
                selectDistinct = mediaItemQueryBuilder.build();
            } else {
                selectDistinct.setParameter(0, mediaItem.getUrl());
                selectDistinct.setParameter(1, mediaItem.getMimetype());
            }
            MediaItem mediaItem2 = null;
            try {
                mediaItem2 = (MediaItem) selectDistinct.unique();
            } catch (DaoException ignored) {
                mediaItem2 = null;
                List<MediaItem> items = selectDistinct.list();
                for (MediaItem i : items) {
                    mediaItemDao.delete(i);
                }
            }
            if (mediaItem2 == null) {
                mediaItem.setId(mediaItemDao.insert(mediaItem));
            } else {
                // A stored match supplies url, mime type, image url and title when the response
                // leaves them null.
                if (mediaItem.getUrl() == null && mediaItem2.getUrl() != null) {
                    mediaItem.setUrl(mediaItem2.getUrl());
                }
                if (mediaItem.getMimetype() == null && mediaItem2.getMimetype() != null) {
                    mediaItem.setMimetype(mediaItem2.getMimetype());
                }

                if (mediaItem.getImageurl() == null && mediaItem2.getImageurl() != null) {
                    mediaItem.setImageurl(mediaItem2.getImageurl());
                }

                if (mediaItem.getTitle() == null && mediaItem2.getTitle() != null) {
                    mediaItem.setTitle(mediaItem2.getTitle());
                }

                if (mediaItem.getFilesize() == null) {
                    if (mediaItem2.getFilesize() != null) {
                        mediaItem.setFilesize(mediaItem2.getFilesize());
                    }
                } else {
                    // the stored file no longer matches the new size
                    if (mediaItem2.getFilesize() == null || mediaItem2.getFilesize().longValue() != mediaItem.getFilesize().longValue()) {
                        String targetFilename = mediaItem.getUrl();
                        if (UrlHelper.needsConversion(targetFilename)) {
                            targetFilename = UrlHelper.toFileName(targetFilename);
                        }
                        FileHelper.removeCachedFile(this.contextWeakReference.get(), targetFilename);
                    }
                }
                mediaItem.setId(mediaItem2.getId());
                mediaItemDao.update(mediaItem);
            }
            long mediaItemId2 = mediaItem.getId();
            // Links are only written for positive ids and are inserted without a duplicate check,
            // so insertPimItem deletes the old links before calling this.
            if (mediaItemId2 > 0 && pimlanguageitemid > 0) {
                if (type.getValue() == PimMediaItemType.CONTENTIMAGES.getValue()) {
                    if (pimLanguageItemContentImageItemAssignmentDao != null) {
                        PIMLanguageItemContentImageItemAssignment assignment = new PIMLanguageItemContentImageItemAssignment();
                        assignment.setPimlanguageitemid(pimlanguageitemid);
                        assignment.setMediaitemid(mediaItemId2);
                        assignment.setContentmediaitem(mediaItem);
                        pimLanguageItemContentImageItemAssignmentDao.insert(assignment);
                    }
                } else {
                    if (pimLanguageItemMediaItemAssignmentDao != null) {
                        PIMLanguageItemMediaItemAssignment assignment = new PIMLanguageItemMediaItemAssignment();
                        assignment.setPimlanguageitemid(pimlanguageitemid);
                        assignment.setMediaitemid(mediaItemId2);
                        assignment.setMediaitem(mediaItem);
                        assignment.setMediaitemtype(type.getValue());
                        pimLanguageItemMediaItemAssignmentDao.insert(assignment);
                    }
                }
            }
        }
    }

    /**
     * Stores or replaces each role row by key.
     */
    private void insertRoleItems(List<RoleItem> roleItems, DaoSession daoSession) {
        AbstractDao roleItemDao = daoSession.getRoleItemDao();

        for (RoleItem item :
                roleItems) {
            roleItemDao.insertOrReplace(item);
        }
    }

    /**
     * Keeps exactly one assignment per pair of session event and category.
     */
    private void insertSessionEventCategoryAssignment(long sessioneventItemId, long categoryItemId, DaoSession daoSession) {
        AbstractDao eventCategoryAssignmentDao = daoSession.getSessionEventCategoryAssignmentDao();
        QueryBuilder sessionEventCategoryAssignmentQueryBuilder = eventCategoryAssignmentDao.queryBuilder();
        sessionEventCategoryAssignmentQueryBuilder.where(SessionEventCategoryAssignmentDao.Properties.Categoryitemid.eq(categoryItemId), SessionEventCategoryAssignmentDao.Properties.Sessioneventitemid.eq(sessioneventItemId));
        Query selectDistinct = sessionEventCategoryAssignmentQueryBuilder.build();
        SessionEventCategoryAssignment eventCategoryAssignment = null;
        try {
            eventCategoryAssignment = (SessionEventCategoryAssignment) selectDistinct.unique();
        } catch (DaoException ignored) {
            eventCategoryAssignment = null;
            List<SessionEventCategoryAssignment> items = selectDistinct.list();
            for (SessionEventCategoryAssignment i : items) {
                eventCategoryAssignmentDao.delete(i);
            }
        }
        if (eventCategoryAssignment == null) {
            eventCategoryAssignment = new SessionEventCategoryAssignment();
            eventCategoryAssignment.setCategoryitemid(categoryItemId);
            eventCategoryAssignment.setSessioneventitemid(sessioneventItemId);
            eventCategoryAssignmentDao.insert(eventCategoryAssignment);
        }
    }

    /**
     * Keeps exactly one feedback assignment per pair of session event and navigation item.
     */
    private void insertSessionEventFeedbackAssignment(long sessioneventItemId, long navigationItemId, DaoSession daoSession) {
        AbstractDao eventFeedbackAssignmentDao = daoSession.getSessionEventFeedbackAssignmentDao();
        QueryBuilder sessionEventFeedbackAssignmentQueryBuilder = eventFeedbackAssignmentDao.queryBuilder();
        sessionEventFeedbackAssignmentQueryBuilder.where(SessionEventFeedbackAssignmentDao.Properties.Navigationitemid.eq(navigationItemId), SessionEventFeedbackAssignmentDao.Properties.Sessioneventitemid.eq(sessioneventItemId));
        Query selectDistinct = sessionEventFeedbackAssignmentQueryBuilder.build();
        SessionEventFeedbackAssignment feedbackAssignment = null;
        try {
            feedbackAssignment = (SessionEventFeedbackAssignment) selectDistinct.unique();
        } catch (DaoException ignored) {
            feedbackAssignment = null;
            List<SessionEventFeedbackAssignment> items = selectDistinct.list();
            for (SessionEventFeedbackAssignment i : items) {
                eventFeedbackAssignmentDao.delete(i);
            }
        }
        if (feedbackAssignment == null) {
            feedbackAssignment = new SessionEventFeedbackAssignment();
            feedbackAssignment.setNavigationitemid(navigationItemId);
            feedbackAssignment.setSessioneventitemid(sessioneventItemId);
            eventFeedbackAssignmentDao.insert(feedbackAssignment);
        }
    }

    /**
     * Turns each image into a media row and a header row for the session event, keeping the header
     * row id when one exists for the same media item, then prunes the event's header rows not
     * written in this call.
     */
    private void insertSessionEventHeaderItems(long sessionEventItemId, List<MediaItem> images, DaoSession daoSession, int slideshowEnabled, int slideshowTime) {
        AbstractDao headerItemDao = daoSession.getHeaderItemDao();
        Query selectDistinct = null;
        List<Long> headerItemIds = new ArrayList<>();
        for (MediaItem image :
                images) {
            long mediaItemId = insertMediaItem(image, daoSession, false);
            if (mediaItemId != -1) {

                if (selectDistinct == null) {
                    QueryBuilder<HeaderItem> headerItemQueryBuilder = headerItemDao.queryBuilder();
                    headerItemQueryBuilder.where(HeaderItemDao.Properties.Sessioneventitemid.eq(sessionEventItemId), HeaderItemDao.Properties.Mediaitemid.eq(mediaItemId));
                    selectDistinct = headerItemQueryBuilder.build();
                } else {
                    // Index 1 is the media id; the session event at index 0 stays bound.
                    selectDistinct.setParameter(1, mediaItemId);
                }

                HeaderItem headerItem = new HeaderItem();
                headerItem.setSessioneventitemid(sessionEventItemId);
                headerItem.setMediaitemid(mediaItemId);
                headerItem.setSlideshowenabled(slideshowEnabled);
                headerItem.setSlideshowtime(slideshowTime);

                HeaderItem headerItem2 = null;
                try {
                    headerItem2 = (HeaderItem) selectDistinct.unique();
                } catch (DaoException ignored) {
                    headerItem2 = null;
                    List<HeaderItem> items = selectDistinct.list();
                    for (HeaderItem i : items) {
                        headerItemDao.delete(i);
                    }
                }
                if (headerItem2 != null) {
                    headerItem.setId(headerItem2.getId());
                }
                headerItemIds.add(headerItemDao.insertOrReplace(headerItem));
            }
        }
        deleteHeaderItemsForPropertyNotInList(daoSession, HeaderItemDao.Properties.Sessioneventitemid, sessionEventItemId, headerItemIds);
    }

    /**
     * Upserts one session event and returns its row id. Fields the response leaves null come from
     * the stored row; then headers, roles, user groups, categories, option and feedback navigation
     * items, the booking of user idForContext and the navigation link are written, and children
     * are stored recursively.
     */
    private long insertSessionEventItem(SessionEventItem eventItem, SessionEventItem parentSessionEventItem, DaoSession daoSession, SessionEventItemDao sessionEventItemDao, long navigationItemId, HeaderItem parentHeaderItem) {
        if (parentSessionEventItem != null) {
            eventItem.setParentsessioneventitem(parentSessionEventItem);
            eventItem.setParentsessioneventitemid(parentSessionEventItem.getId());
        }

        // keep the stored values for fields the incoming item leaves empty
        if (eventItem.getId() != null) {
            // A stored event with the same id fills every field the response leaves null, the
            // parent link included.
            SessionEventItem dbEvent = sessionEventItemDao.load(eventItem.getId());
            if (dbEvent != null) {
                if (eventItem.getTitle() == null && dbEvent.getTitle() != null) {
                    eventItem.setTitle(dbEvent.getTitle());
                }

                if (eventItem.getSubtitle() == null && dbEvent.getSubtitle() != null) {
                    eventItem.setSubtitle(dbEvent.getSubtitle());
                }

                if (eventItem.getSortid() == null && dbEvent.getSortid() != null) {
                    eventItem.setSortid(dbEvent.getSortid());
                }

                if (eventItem.getImage() == null && dbEvent.getImage() != null) {
                    eventItem.setImage(dbEvent.getImage());
                }

                if (eventItem.getEnabled() == null && dbEvent.getEnabled() != null) {
                    eventItem.setEnabled(dbEvent.getEnabled());
                }

                if (eventItem.getCheckinrequired() == null && dbEvent.getCheckinrequired() != null) {
                    eventItem.setCheckinrequired(dbEvent.getCheckinrequired());
                }

                if (eventItem.getBookable() == null && dbEvent.getBookable() != null) {
                    eventItem.setBookable(dbEvent.getBookable());
                }

                if (eventItem.getBegin() == null && dbEvent.getBegin() != null) {
                    eventItem.setBegin(dbEvent.getBegin());
                }

                if (eventItem.getEnd() == null && dbEvent.getEnd() != null) {
                    eventItem.setEnd(dbEvent.getEnd());
                }

                if (eventItem.getAllday() == null && dbEvent.getAllday() != null) {
                    eventItem.setAllday(dbEvent.getAllday());
                }

                if (eventItem.getUrl() == null && dbEvent.getUrl() != null) {
                    eventItem.setUrl(dbEvent.getUrl());
                }

                if (eventItem.getContent() == null && dbEvent.getContent() != null) {
                    eventItem.setContent(dbEvent.getContent());
                }

                if (eventItem.getInvisibleincurrentnavigation() == null && dbEvent.getInvisibleincurrentnavigation() != null) {
                    eventItem.setInvisibleincurrentnavigation(dbEvent.getInvisibleincurrentnavigation());
                }

                if (eventItem.getUseforgrouping() == null && dbEvent.getUseforgrouping() != null) {
                    eventItem.setUseforgrouping(dbEvent.getUseforgrouping());
                }

                if (eventItem.getFeedbackenabled() == null && dbEvent.getFeedbackenabled() != null) {
                    eventItem.setFeedbackenabled(dbEvent.getFeedbackenabled());
                }

                if (eventItem.getFeedbackafterend() == null && dbEvent.getFeedbackafterend() != null) {
                    eventItem.setFeedbackafterend(dbEvent.getFeedbackafterend());
                }

                if (eventItem.getFeedbackafterendoffset() == null && dbEvent.getFeedbackafterendoffset() != null) {
                    eventItem.setFeedbackafterendoffset(dbEvent.getFeedbackafterendoffset());
                }

                if (eventItem.getBookingurl() == null && dbEvent.getBookingurl() != null) {
                    eventItem.setBookingurl(dbEvent.getBookingurl());
                }

                if (eventItem.getBooked() == null && dbEvent.getBooked() != null) {
                    eventItem.setBooked(dbEvent.getBooked());
                }

                if (eventItem.getDetailsurl() == null && dbEvent.getDetailsurl() != null) {
                    eventItem.setDetailsurl(dbEvent.getDetailsurl());
                }

                if (eventItem.getEntryidpath() == null && dbEvent.getEntryidpath() != null) {
                    eventItem.setEntryidpath(dbEvent.getEntryidpath());
                }

                if (eventItem.getParentsessioneventitemid() == null && dbEvent.getParentsessioneventitemid() != null) {
                    eventItem.setParentsessioneventitemid(dbEvent.getParentsessioneventitemid());
                    eventItem.setParentsessioneventitem(dbEvent.getParentsessioneventitem());
                }
            }
        }

        long eventId = sessionEventItemDao.insertOrReplace(eventItem);
        // Own header images come first; otherwise the parent's header images are applied.
        if (eventItem.getHeader() != null && eventItem.getHeader().getImages() != null) {
            insertSessionEventHeaderItems(eventId, eventItem.getHeader().getImages(), daoSession, eventItem.getHeader().getSlideshowenabled() == null ? -1 : eventItem.getHeader().getSlideshowenabled(), eventItem.getHeader().getSlideshowtime() == null ? -1 : eventItem.getHeader().getSlideshowtime());
        } else if (parentHeaderItem != null && parentHeaderItem.getImages() != null) {
            insertSessionEventHeaderItems(eventId, parentHeaderItem.getImages(), daoSession, parentHeaderItem.getSlideshowenabled() == null ? -1 : parentHeaderItem.getSlideshowenabled(), parentHeaderItem.getSlideshowtime() == null ? -1 : parentHeaderItem.getSlideshowtime());
        }

        if (eventItem.getRoles() != null && eventItem.getRoles().size() > 0) {
            insertRoleItems(eventItem.getRoles(), daoSession);
            // Roles are stored first so the assignments refer to existing role rows.
            insertSessionEventRoleAssignments(eventItem.getRoles(), eventItem.getId(), daoSession);
        }

        if (eventItem.getUsergroups() != null && eventItem.getUsergroups().size() > 0) {
            UserGroupItemDao userGroupItemDao = daoSession.getUserGroupItemDao();
            // User groups are stored with navigationItemId, so they are also linked to that
            // navigation item when it is not -1; then they are linked to this event, nested groups
            // included.
            insertUserGroupItems(eventItem.getUsergroups(), null, userGroupItemDao, daoSession, navigationItemId, null);
            SessionEventUserGroupAssignmentDao sessionEventUserGroupAssignmentDao = daoSession.getSessionEventUserGroupAssignmentDao();
            insertSessionEventUserGroupAssignments(eventItem.getUsergroups(), eventItem.getId(), sessionEventUserGroupAssignmentDao);
        }

        if (eventItem.getAvailablecategories() != null && eventItem.getAvailablecategories().size() > 0) {
            // Available categories are stored as a tree, with only the top level assigned to this
            // event.
            insertCategoryItems(eventItem.getAvailablecategories(), null, daoSession, eventId);
        }

        if (eventItem.getCategories() != null && eventItem.getCategories().size() > 0) {
            for (CategoryItem categoryItem :
                    eventItem.getCategories()) {
                // Chosen categories are only assigned; their rows are not written here.
                insertSessionEventCategoryAssignment(eventId, categoryItem.getId(), daoSession);
            }
        }

        if (eventItem.getOptionitems() != null && eventItem.getOptionitems().size() > 0) {
            NavigationItemDao navigationItemDao = daoSession.getNavigationItemDao();
            for (NavigationItem navigationItem :
                    eventItem.getOptionitems()) {
                // Each option entry is stored without an app instance and linked to the event when
                // its id is positive.
                long navigationItemIdTmp = insertNavigationItem(navigationItem, -1, null, navigationItemDao, null, daoSession);

                if (navigationItemIdTmp > 0)
                    insertSessionEventOptionAssignment(eventId, navigationItemIdTmp, daoSession);
            }
        }

        if (eventItem.getFeedbackitem() != null) {
            long navigationItemIdTmp;
            NavigationItemDao navigationItemDao = daoSession.getNavigationItemDao();
            navigationItemIdTmp = insertNavigationItem(eventItem.getFeedbackitem(), -1, null, navigationItemDao, null, daoSession);

            if (navigationItemIdTmp > 0)
                insertSessionEventFeedbackAssignment(eventId, navigationItemIdTmp, daoSession);
        }

        if (eventItem.getBooked() != null) {
            // add or remove the assignment to the current user
            if (eventItem.getBooked() == 1)
                insertSessionEventUserAssignment(eventId, this.idForContext, daoSession);
            else
                deleteSessionEventUserAssignment(eventId, this.idForContext, daoSession);
        }

        if (navigationItemId != -1) {
            // assign to the navigation item
            insertNavigationSessionEventAssignment(navigationItemId, eventId, daoSession);
        }

        if (eventItem.getItems() != null && eventItem.getItems().size() > 0) {
            // Children get this event as parent, the same navigation item and this event's header,
            // which may be null.
            insertSessionEventItems(eventItem.getItems(), eventItem, daoSession, sessionEventItemDao, navigationItemId, eventItem.getHeader());
        }
        return eventId;
    }

    /**
     * Stores events with no navigation link and no inherited header.
     */
    private void insertSessionEventItems(List<SessionEventItem> eventItems, SessionEventItem parentEventItem, DaoSession daoSession, SessionEventItemDao sessionEventItemDao) {
        insertSessionEventItems(eventItems, parentEventItem, daoSession, sessionEventItemDao, -1, null);
    }

    /**
     * Keeps exactly one option assignment per pair of session event and navigation item.
     */
    private void insertSessionEventOptionAssignment(long sessioneventItemId, long navigationItemId, DaoSession daoSession) {
        AbstractDao eventOptionAssignmentDao = daoSession.getSessionEventOptionAssignmentDao();
        QueryBuilder sessionEventOptionAssignmentQueryBuilder = eventOptionAssignmentDao.queryBuilder();
        sessionEventOptionAssignmentQueryBuilder.where(SessionEventOptionAssignmentDao.Properties.Navigationitemid.eq(navigationItemId), SessionEventOptionAssignmentDao.Properties.Sessioneventitemid.eq(sessioneventItemId));
        Query selectDistinct = sessionEventOptionAssignmentQueryBuilder.build();
        SessionEventOptionAssignment optionAssignment = null;
        try {
            optionAssignment = (SessionEventOptionAssignment) selectDistinct.unique();
        } catch (DaoException ignored) {
            optionAssignment = null;
            List<SessionEventOptionAssignment> items = selectDistinct.list();
            for (SessionEventOptionAssignment i : items) {
                eventOptionAssignmentDao.delete(i);
            }
        }
        if (optionAssignment == null) {
            optionAssignment = new SessionEventOptionAssignment();
            optionAssignment.setNavigationitemid(navigationItemId);
            optionAssignment.setSessioneventitemid(sessioneventItemId);
            eventOptionAssignmentDao.insert(optionAssignment);
        }
    }

    /**
     * Keeps exactly one role assignment per role of the event; the query holds the event at index
     * 0 and rebinds the role id at index 1.
     */
    private void insertSessionEventRoleAssignments(List<RoleItem> roleItems, long sessioneventitemid, DaoSession daoSession) {
        AbstractDao eventRoleAssignmentDao = daoSession.getSessionEventRoleAssignmentDao();
        Query selectDistinct = null;

        for (RoleItem item :
                roleItems) {
            if (selectDistinct == null) {
                QueryBuilder<SessionEventRoleAssignment> sessionEventRoleAssignmentQueryBuilder = eventRoleAssignmentDao.queryBuilder();
                sessionEventRoleAssignmentQueryBuilder.where(SessionEventRoleAssignmentDao.Properties.Sessioneventitemid.eq(sessioneventitemid), SessionEventRoleAssignmentDao.Properties.Roleitemid.eq(item.getId()));
                selectDistinct = sessionEventRoleAssignmentQueryBuilder.build();
            } else {
                selectDistinct.setParameter(1, item.getId());
            }

            SessionEventRoleAssignment eventRoleAssignment = null;
            try {
                eventRoleAssignment = (SessionEventRoleAssignment) selectDistinct.unique();
            } catch (DaoException ignored) {
                eventRoleAssignment = null;
                List<SessionEventRoleAssignment> items = selectDistinct.list();
                for (SessionEventRoleAssignment i : items) {
                    eventRoleAssignmentDao.delete(i);
                }
            }
            if (eventRoleAssignment == null) {
                eventRoleAssignment = new SessionEventRoleAssignment();
                eventRoleAssignment.setRoleitemid(item.getId());
                eventRoleAssignment.setSessioneventitemid(sessioneventitemid);
                eventRoleAssignmentDao.insert(eventRoleAssignment);
            }
        }
    }

    /**
     * Stores each event of a list under the same parent, navigation item and inherited header.
     */
    private void insertSessionEventItems(List<SessionEventItem> items, SessionEventItem parent, DaoSession daoSession, SessionEventItemDao sessionEventItemDao, long navigationItemId, HeaderItem headerItem){
        for(SessionEventItem eventItem: items){
            insertSessionEventItem(eventItem, parent, daoSession, sessionEventItemDao, navigationItemId, headerItem);
        }
    }

    /**
     * Adds a booking link between a session event and a user when unique() finds none.
     */
    private void insertSessionEventUserAssignment(long sessionItemId, long userItemId, DaoSession daoSession){
        SessionEventUserAssignmentDao sessionEventUserAssignmentDao = daoSession.getSessionEventUserAssignmentDao();
        QueryBuilder<SessionEventUserAssignment> queryBuilder = sessionEventUserAssignmentDao.queryBuilder();
        queryBuilder.where(SessionEventUserAssignmentDao.Properties.Sessioneventitemid.eq(sessionItemId),SessionEventUserAssignmentDao.Properties.Useritemid.eq(userItemId));
        Query<SessionEventUserAssignment> assignmentQuery = queryBuilder.build();
        SessionEventUserAssignment sessionEventUserAssignment = null;
        try {

            sessionEventUserAssignment = assignmentQuery.unique();

        }catch (DaoException ex){

        }
        if(sessionEventUserAssignment == null) {
            sessionEventUserAssignment = new SessionEventUserAssignment();
            sessionEventUserAssignment.setSessioneventitemid(sessionItemId);
            sessionEventUserAssignment.setUseritemid(userItemId);
            sessionEventUserAssignmentDao.insert(sessionEventUserAssignment);
        }
    }

    /**
     * Links a user to each session event in the list; the parameter named daoSession is the
     * assignment DAO itself. The compiled query keeps the user at index 0 and rebinds the event id
     * at index 1.
     */
    private void insertSessionEventUserAssignments(List<SessionEventItem> items, long userItemId, SessionEventUserAssignmentDao daoSession){
        Query<SessionEventUserAssignment> q = null;
        for(SessionEventItem sessionEventItem: items){
            if(q == null){
                QueryBuilder<SessionEventUserAssignment> queryBuilder = daoSession.queryBuilder();
                queryBuilder.where(SessionEventUserAssignmentDao.Properties.Useritemid.eq(userItemId),SessionEventUserAssignmentDao.Properties.Sessioneventitemid.eq(sessionEventItem.getId()));
                q = queryBuilder.build();
            } else {
                // reuse the built query, only the session event id changes
                q.setParameter(1, sessionEventItem.getId());
            }
            SessionEventUserAssignment assignment = null;
            try{
                assignment = q.unique();
            } catch (DaoException daoEx){
                // more than one match: drop the duplicates so a single fresh row is inserted
                List<SessionEventUserAssignment> assignmentList = q.list();
                for(SessionEventUserAssignment assignment1: assignmentList){

                    daoSession.delete(assignment1);
                }
            }
            if(assignment == null) {
                assignment = new SessionEventUserAssignment();
                assignment.setSessioneventitemid(sessionEventItem.getId());
                assignment.setUseritemid(userItemId);
                daoSession.insert(assignment);
            }

        }
    }

    /**
     * Links one session event to each user group of the list and, recursively, to every nested
     * group. Each recursive call compiles its own query, since q starts as null in every call.
     */
    private void insertSessionEventUserGroupAssignments(List<UserGroupItem> items, long sessionItemId, SessionEventUserGroupAssignmentDao daoSession){

        Query<SessionEventUserGroupAssignment> q = null;
        for(UserGroupItem userGroupItem: items){
            if(q == null){
                QueryBuilder<SessionEventUserGroupAssignment> queryBuilder = daoSession.queryBuilder();
                queryBuilder.where(SessionEventUserGroupAssignmentDao.Properties.Sessioneventitemid.eq(sessionItemId), SessionEventUserGroupAssignmentDao.Properties.Usergroupitemid.eq(userGroupItem.getId()));
                q = queryBuilder.build();
            } else {
                q.setParameter(1, userGroupItem.getId());
            }
            SessionEventUserGroupAssignment assignment = null;
            try{
                assignment = q.unique();
            } catch (DaoException daoEx){

                List<SessionEventUserGroupAssignment> assignmentList = q.list();
                for(SessionEventUserGroupAssignment assignment1: assignmentList){

                    daoSession.delete(assignment1);
                }
            }
            if(assignment == null) {
                assignment = new SessionEventUserGroupAssignment();
                assignment.setSessioneventitemid(sessionItemId);
                assignment.setUsergroupitemid(userGroupItem.getId());
                daoSession.insert(assignment);
            }
            if(userGroupItem.getItems() != null && userGroupItem.getItems().size() > 0){
                insertSessionEventUserGroupAssignments(userGroupItem.getItems(), sessionItemId, daoSession);
            }

        }
    }

    /**
     * Stores string resources under the app configuration id saved in preferences by
     * insertAppConfigurationItem, or 1 when none is saved, and their content rows under the
     * returned resource id.
     */
    private void insertStringResourceItems(List<StringResourceItem> stringResourceItems, DaoSession daoSession){
        StringResourceItemDao stringResourceItemDao = daoSession.getStringResourceItemDao();
        StringContentItemDao stringContentItemDao = daoSession.getStringContentItemDao();
        long appconfigurationItemId = BaseApplication.getPrefs().getLong("selectedAppConfiguration", 1);
        for(StringResourceItem item: stringResourceItems){
            item.setAppconfigurationitemid(appconfigurationItemId);
            long stringResourceItemId  = stringResourceItemDao.insertOrReplace(item);

            for(StringContentItem contentItem: item.getStringcontents()){
                contentItem.setStringresourceid(stringResourceItemId);
                stringContentItemDao.insertOrReplace(contentItem);
            }
        }
    }

    private void insertTodoContentItems(List<TodoContentItem> todoContentItems, DaoSession daoSession, long todoItemId){
        TodoContentItemDao todoContentItemDao = daoSession.getTodoContentItemDao();
        Query<TodoContentItem> queryBuilder = null;
        for(TodoContentItem todoContentItem: todoContentItems){
            todoContentItem.setTodoitemid(todoItemId);
            if(todoContentItem.getAssigneditem() != null){
                todoContentItem.setEntryidpath(todoContentItem.getAssigneditem().getEntryidpath());
                if(todoContentItem.getAssigneditem().getSessioneventitem() != null){
                    todoContentItem.setSessioneventitemid(todoContentItem.getAssigneditem().getSessioneventitem().getId());
                    // The session event is stored with the task's navigationItemId field, so it is
                    // also linked to that navigation item when the field is not -1.
                    insertSessionEventItem(todoContentItem.getAssigneditem().getSessioneventitem(), null, daoSession, daoSession.getSessionEventItemDao(), navigationItemId, null);
                } else if(todoContentItem.getAssigneditem().getNavigationitem() != null){
                    todoContentItem.setNavigationitemid(todoContentItem.getAssigneditem().getNavigationitem().getId());
                    insertNavigationItem(todoContentItem.getAssigneditem().getNavigationitem(), -1, null, daoSession.getNavigationItemDao(), null, daoSession);
                }
            }

            TodoContentItem result = null;
            try{
                // Compiled on the first item and rebound at index 0 for the next ones.
                if(queryBuilder == null) {
                    QueryBuilder<TodoContentItem> _queryBuilder = todoContentItemDao.queryBuilder();
                    _queryBuilder.where(TodoContentItemDao.Properties.Id.eq(todoContentItem.getId()));
                    queryBuilder = _queryBuilder.build();
                } else {
                    queryBuilder.setParameter(0, todoContentItem.getId());
                }
                result = queryBuilder.unique();
            } catch (DaoException ex){
                if(queryBuilder != null){
                    List<TodoContentItem> assignmentList = queryBuilder.list();
                    for(TodoContentItem assignment1: assignmentList){
                        todoContentItemDao.delete(assignment1);
                    }
                }
            }
            // A stored row is updated, a new one inserted; duplicates were deleted in the catch
            // above, which leads to an insert.
            if(result == null){
                todoContentItemDao.insert(todoContentItem);
            }else {
                todoContentItemDao.update(todoContentItem);
            }
        }
    }

    private void insertTodoItem(TodoItem todoItem, DaoSession daoSession, long navigationItemId){

        TodoItemDao todoItemDao = daoSession.getTodoItemDao();
        long todoItemId = todoItemDao.insertOrReplace(todoItem);
        insertNavigationTodoAssignment(navigationItemId, todoItemId, daoSession);
    }

    /**
     * Stores or replaces each URL entry under the given app configuration id.
     */
    private void insertURLEntryIDItems(List<URLEntryIDItem> urlEntryIDItems, long appconfigurationItemId, DaoSession daoSession){

        URLEntryIDItemDao dao = daoSession.getURLEntryIDItemDao();
        for(URLEntryIDItem urlEntryIDItem: urlEntryIDItems){
            urlEntryIDItem.setAppconfigurationitemid(appconfigurationItemId);
            dao.insertOrReplace(urlEntryIDItem);
        }
    }

    /**
     * Turns each image into a media row and a header row for the user group, keeping the header
     * row id when one exists for the same media item, then prunes the group's header rows not
     * written in this call.
     */
    private void insertUserGroupHeaderItems(long usergroupItemId, List<MediaItem> mediaListResponseItems, DaoSession daoSession, int slideshowenabled, int slideshowtime){
        HeaderItemDao headerItemDao = daoSession.getHeaderItemDao();
        List<Long> headerItemIds = new ArrayList<>();
        Query<HeaderItem> q = null;
        for(MediaItem mediaItem: mediaListResponseItems){
            long mediaItemId = insertMediaItem(mediaItem, daoSession, false);
            if(mediaItemId != -1){

                if(q == null){
                    QueryBuilder<HeaderItem> queryBuilder = headerItemDao.queryBuilder();
                    queryBuilder.where(HeaderItemDao.Properties.Usergroupitemid.eq(usergroupItemId), HeaderItemDao.Properties.Mediaitemid.eq(mediaItemId));
                    q = queryBuilder.build();
                } else {
                    // Index 1 is the media id; the user group at index 0 stays bound.
                    q.setParameter(1, mediaItemId);
                }

                HeaderItem headerItem = new HeaderItem();
                headerItem.setUsergroupitemid(usergroupItemId);
                headerItem.setMediaitemid(mediaItemId);
                headerItem.setSlideshowenabled(slideshowenabled);
                headerItem.setSlideshowtime(slideshowtime);
                HeaderItem result = null;
                try{
                    result = q.unique();
                } catch (DaoException ex){

                    List<HeaderItem> assignmentList = q.list();
                    for(HeaderItem assignment1: assignmentList){

                        headerItemDao.delete(assignment1);
                    }
                }
                if(result != null){
                    headerItem.setId(result.getId());
                }
                long headerItemId = headerItemDao.insertOrReplace(headerItem);
                headerItemIds.add(headerItemId);
            }
        }

        deleteHeaderItemsForPropertyNotInList(daoSession, HeaderItemDao.Properties.Usergroupitemid, usergroupItemId, headerItemIds);
    }

    /**
     * Stores a user group tree with no navigation link and no inherited header.
     */
    private void insertUserGroupItems(List<UserGroupItem> userGroupItems, UserGroupItem parentItem, UserGroupItemDao daoSession, DaoSession session){
        insertUserGroupItems(userGroupItems, parentItem, daoSession, session, -1, null);
    }

    /**
     * Top-level items get the user group id; nested items go through
     * insertOrganizationOrganizationInfoItem with -1, so from here they only carry the parent
     * link.
     */
    private void insertUserGroupOrganizationInfoItem(List<OrganizationInfoItem> items, long userGroupId, OrganizationInfoItemDao daoSession, OrganizationInfoItem parent){

        for(OrganizationInfoItem organizationInfoItem: items){
            if(parent != null){
                organizationInfoItem.setParentorganizationinfoitem(parent);
            }
            if(userGroupId != -1){
                organizationInfoItem.setUsergroupitemid(userGroupId);
            }
            daoSession.insertOrReplace(organizationInfoItem);
            if(organizationInfoItem.getItems() != null && organizationInfoItem.getItems().size() > 0){
                insertOrganizationOrganizationInfoItem(organizationInfoItem.getItems(), -1, daoSession, organizationInfoItem);
            }
        }
    }

    /**
     * Turns each image into a media row and a header row for the user, keeping the header row id
     * when one exists for the same media item, then prunes the user's header rows not written in
     * this call.
     */
    private void insertUserHeaderItems(long userItemId, List<MediaItem> mediaItems, DaoSession daoSession, int slideshowenabled, int slideshowtime){
        HeaderItemDao headerItemDao = daoSession.getHeaderItemDao();
        List<Long> headerItemIds = new ArrayList<>();
        Query<HeaderItem> q = null;
        for(MediaItem mediaItem: mediaItems){
            long mediaItemId = insertMediaItem(mediaItem, daoSession, false);
            if(mediaItemId != -1){

                if(q == null){
                    QueryBuilder<HeaderItem> queryBuilder = headerItemDao.queryBuilder();
                    queryBuilder.where(HeaderItemDao.Properties.Useritemid.eq(userItemId), HeaderItemDao.Properties.Mediaitemid.eq(mediaItemId));
                    q = queryBuilder.build();
                } else {
                    // Index 1 is the media id; the user at index 0 stays bound.
                    q.setParameter(1, mediaItemId);
                }

                HeaderItem headerItem = new HeaderItem();
                headerItem.setUseritemid(userItemId);
                headerItem.setMediaitemid(mediaItemId);
                headerItem.setSlideshowenabled(slideshowenabled);
                headerItem.setSlideshowtime(slideshowtime);
                HeaderItem result = null;
                try{
                    result = q.unique();
                } catch (DaoException ex){

                    List<HeaderItem> assignmentList = q.list();
                    for(HeaderItem assignment1: assignmentList){

                        headerItemDao.delete(assignment1);
                    }
                }
                if(result != null){
                    headerItem.setId(result.getId());
                }
                long headerItemId = headerItemDao.insertOrReplace(headerItem);
                headerItemIds.add(headerItemId);
            }
        }

        deleteHeaderItemsForPropertyNotInList(daoSession, HeaderItemDao.Properties.Useritemid, userItemId, headerItemIds);
    }


    /**
     * Upserts one user with its default group, profile navigation item, header images, session
     * events, information items and user groups. Stored profile id and prerequisite flag survive
     * an update, and a newer timestamp deletes the cached image file.
     */
    private void insertUserItem(UserItem userItem, DaoSession session){

        UserItemDao userItemDao = session.getUserItemDao();
        if(userItem.getUserGroupsForInsert() != null){
            for(UserGroupItem userGroupItem: userItem.getUserGroupsForInsert()){
                // The last group whose gson or database default is 1 becomes the user's default
                // group.
                if((userGroupItem.getGsondefault() != null && userGroupItem.getGsondefault() == 1) || (userGroupItem.getDatabasedefault() != null && userGroupItem.getDatabasedefault() == 1)){
                    userItem.setDefaultusergroupitemid(userGroupItem.getId());
                }
            }
        }

        UserItem existingItem = userItemDao.load(userItem.getId());
        if(existingItem != null){
            if(userItem.getProfileid() == null && existingItem.getProfileid() != null){
                userItem.setProfileid(existingItem.getProfileid());
            }
            boolean deleteExistingFile = false;
            // Example: stored timestamp 100 and incoming 150 delete the cached image file; a
            // stored row without a timestamp but with an image also loses its file when the
            // incoming user has a timestamp.
            if(userItem.getTimestamp() != null && existingItem.getTimestamp() != null && (userItem.getTimestamp() > existingItem.getTimestamp())){
                deleteExistingFile = true;
            } else if(userItem.getTimestamp() != null && existingItem.getTimestamp()==null && existingItem.getImage() != null){
                deleteExistingFile = true;
            }
            if(deleteExistingFile) {
                String imageUrl = existingItem.getImage();
                if(TextValidator.containsInvalidChars(imageUrl)){
                    imageUrl = TextValidator.removeInvalidChars(imageUrl);
                }
                FileHelper.deleteFileInFilesDir(contextWeakReference.get(),imageUrl);
            }
            // Once a user is stored as prerequisite (1), a later response with 0 or null keeps it
            // at 1.
            if(existingItem.getIsprequisite() != null && existingItem.getIsprequisite().intValue() == 1) {
                if(userItem.getIsprequisite() == null || userItem.getIsprequisite().intValue() == 0){
                    userItem.setIsprequisite(1);
                }
            }
        }
        // The profile navigation item is stored first so its id can be saved on the user row.
        if(userItem.getProfileForInsertTask() != null){
            NavigationItemDao navigationItemDao = session.getNavigationItemDao();
            insertNavigationItem(userItem.getProfileForInsertTask(), -1, null, navigationItemDao, null, session);
            userItem.setProfileid(userItem.getProfileForInsertTask().getId());
        }

        long userItemId = userItemDao.insertOrReplace(userItem);
        if(userItem.getHeader() != null && userItem.getHeader().getImages() != null){

            insertUserHeaderItems(userItemId , userItem.getHeader().getImages(), session, userItem.getHeader().getSlideshowenabled() == null ? -1 : userItem.getHeader().getSlideshowenabled(), userItem.getHeader().getSlideshowtime() == null ? -1: userItem.getHeader().getSlideshowtime());
        }

        if(userItem.getSessionevents() != null && userItem.getSessionevents().size() > 0){
            SessionEventItemDao sessionEventItemDao = session.getSessionEventItemDao();
            // Session events are stored without a navigation link, then each is linked to this
            // user.
            insertSessionEventItems(userItem.getSessionevents(), null, session, sessionEventItemDao);


            SessionEventUserAssignmentDao sessionEventUserAssignmentDao = session.getSessionEventUserAssignmentDao();
            insertSessionEventUserAssignments(userItem.getSessionevents(), userItem.getId(), sessionEventUserAssignmentDao);
        }
        if(userItem.getInformations() != null && userItem.getInformations().size() > 0){

            OrganizationInfoItemDao organizationInfoItemDao = session.getOrganizationInfoItemDao();
            // Information items are stored with this user's id at the top level.
            insertUserOrganizationInfoItem(userItem.getInformations(), userItem.getId(), organizationInfoItemDao, null);
        }
        if(userItem.getUserGroupsForInsert() != null && userItem.getUserGroupsForInsert().size() > 0){
            UserGroupItemDao userGroupItemDao = session.getUserGroupItemDao();
            // User groups are stored with no navigation link, then each is linked to this user.
            insertUserGroupItems(userItem.getUserGroupsForInsert(), null, userGroupItemDao, session);
            UserUserGroupAssignmentDao userGroupTodoAssignmentDao = session.getUserUserGroupAssignmentDao();
            insertUserUserGroupAssignmentItem(userItem.getId(),userItem.getUserGroupsForInsert(), userGroupTodoAssignmentDao);
        }
    }


    /**
     * Stores each user of the list through insertUserItem.
     */
    private void insertUserItems(List<UserItem> userItems, DaoSession session){

        for(UserItem userItem: userItems){


            insertUserItem(userItem, session);
        }
    }

    /**
     * Used for task type 2: every user is marked as prerequisite before it is stored.
     */
    private void insertUserItemsPrequisite(List<UserItem> userItems, DaoSession session){

        for(UserItem userItem: userItems){

            userItem.setIsprequisite(1);
            insertUserItem(userItem, session);
        }
    }

    /**
     * Top-level items get the user id; nested items go through
     * insertOrganizationOrganizationInfoItem with -1 and only carry the parent link.
     */
    private void insertUserOrganizationInfoItem(List<OrganizationInfoItem> items, long userItemId, OrganizationInfoItemDao daoSession, OrganizationInfoItem parent){

        for(OrganizationInfoItem organizationInfoItem: items){
            if(parent != null){
                organizationInfoItem.setParentorganizationinfoitem(parent);
            }
            if(userItemId != -1){
                organizationInfoItem.setUseritemid(userItemId);
            }
            daoSession.insertOrReplace(organizationInfoItem);
            if(organizationInfoItem.getItems() != null && organizationInfoItem.getItems().size() > 0){
                insertOrganizationOrganizationInfoItem(organizationInfoItem.getItems(), -1, daoSession, organizationInfoItem);
            }
        }
    }

    /**
     * Keeps exactly one link per pair of user and user group; the query holds the user at index 0
     * and rebinds the group id at index 1.
     */
    private void insertUserUserGroupAssignmentItem(long userItemId, List<UserGroupItem> userGroupItems, UserUserGroupAssignmentDao userUserGroupAssignmentDao){

        Query<UserUserGroupAssignment> q = null;
        for(UserGroupItem userGroupItem: userGroupItems){
            if(q == null){
                QueryBuilder<UserUserGroupAssignment> queryBuilder = userUserGroupAssignmentDao.queryBuilder();
                queryBuilder.where(UserUserGroupAssignmentDao.Properties.Useritemid.eq(userItemId), UserUserGroupAssignmentDao.Properties.Usergroupitemid.eq(userGroupItem.getId()));
                q = queryBuilder.build();
            } else {
                q.setParameter(1, userGroupItem.getId());
            }
            UserUserGroupAssignment result = null;
            try{
                result = q.unique();
            } catch (DaoException ex){

                List<UserUserGroupAssignment> assignmentList = q.list();
                for(UserUserGroupAssignment assignment1: assignmentList){

                    userUserGroupAssignmentDao.delete(assignment1);
                }
            }
            if(result == null){
                UserUserGroupAssignment userUserGroupAssignment = new UserUserGroupAssignment();
                userUserGroupAssignment.setUsergroupitemid(userGroupItem.getId());
                userUserGroupAssignment.setUseritemid(userItemId);
                userUserGroupAssignmentDao.insert(userUserGroupAssignment);
            }
        }
    }

    /**
     * Asks the platform Geocoder for one match, trying zip, city and street, then the same with
     * every space removed from the street, then zip and city alone, each joined with commas. It
     * returns null without a context or without a match; an exception leaves null, or an item
     * without coordinates when reading them fails.
     */
    private GeoLocationItem loadGeoLocationInformation(AddressItem addressItem){
        if(contextWeakReference.get() == null){
            return null;
        }
        GeoLocationItem addressPosition = null;
        Geocoder geocoder = new Geocoder(contextWeakReference.get());
        try {

            List<Address> addressPositions = geocoder.getFromLocationName(addressItem.getZip() + "," + addressItem.getCity() + "," +addressItem.getStreet(), 1);

            if(addressPositions.size() == 0){
                addressPositions = geocoder.getFromLocationName(addressItem.getZip() + "," + addressItem.getCity() + "," +addressItem.getStreet().replaceAll(" ", ""), 1);
            }
            if(addressPositions.size() == 0){
                addressPositions = geocoder.getFromLocationName(addressItem.getZip() + "," + addressItem.getCity(), 1);
            }
            if(addressPositions.size() <= 0){
                return addressPosition;
            }
            addressPosition = new GeoLocationItem();
            try {
                addressPosition.setLongitude( addressPositions.get(0).getLongitude());
                addressPosition.setLatitude( addressPositions.get(0).getLatitude());
            }catch (Exception exaddress){

            }
        } catch (Exception e) {

        }
        return addressPosition;
    }

    /**
     * Deletes the navigation item's media rows whose id is not in items, with their files through
     * MediaFileCleaner when a context is available; a null or empty list removes them all. Rows
     * with a null isfolder are skipped and kept. Example: rows 1, 2 and 3 with list [2] delete
     * rows 1 and 3.
     */
    public void deleteMediaListItem(List<Long> items, MediaItemDao mediaItemDao, Long navigationId){
        if(mediaItemDao == null) return;
        QueryBuilder<MediaItem> queryBuilder = mediaItemDao.queryBuilder();
        queryBuilder.where(MediaItemDao.Properties.Navigationitemid.eq(navigationId));
        List<MediaItem> mediaItems = queryBuilder.build().list();
        for(MediaItem mediaItem: mediaItems){
            if(mediaItem == null){continue;}
            if(mediaItem.getIsfolder() == null ) continue;
            if(items == null || items.size() == 0 || !items.contains(mediaItem.getId())) {
                if(contextWeakReference != null && contextWeakReference.get() != null){
                    MediaFileCleaner.deleteMediaFiles(contextWeakReference.get(), mediaItem.toSOItem());
                }
                mediaItemDao.delete(mediaItem);
            }
        }


    }


    /**
     * Runs the task on AsyncTask's shared thread pool, so several insert tasks can run at once
     * instead of one after another on the default serial executor.
     */
    public void executeContent(Void... params){
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }



    /**
     * Converts each SO_MediaItem of the response into a MediaItem for the response's navigation
     * item and stores or replaces it by id; null entries are skipped.
     */
    public void insertMediaListItems(SO_MediaListResponseItem mediaListResponseItem, DaoSession daoSession, MediaItemDao mediaItemDao){

        if(mediaListResponseItem == null) return;

        if(mediaItemDao == null) return;


        for(SO_MediaItem elem: mediaListResponseItem.getItems()){

            if(elem == null) continue;


            MediaItem mediaItem = null;
            // Without a mime type the shorter constructor is used, which sets no url, size or
            // hash.
            if(elem.getMimetype() == null){

                mediaItem = new MediaItem(elem.getId(), elem.getTitle(), elem.getSubtitle(), elem.getTimestamp(), elem.getSortid(), elem.getImageurl(), elem.getParentid(), mediaListResponseItem.getNavigationItemID(), elem.getKeywords());

            } else {

                mediaItem = new MediaItem(elem.getId(), elem.getTitle(), elem.getSubtitle(), elem.getTimestamp(), elem.getSortid(), elem.getImageurl(), elem.getUrl(), elem.getMimetype(),elem.getFilesize(),elem.getFilehash(), elem.getAutoplay(), elem.getLogurl(), elem.getDetailsurl(),elem.getActiontimestamp(), elem.getReadtimestamp(), elem.getParentid(), elem.getKeywords(), mediaListResponseItem.getNavigationItemID());
            }
            MediaItem existMediaItem = mediaItemDao.loadDeep(elem.getId());
            // When both hashes are known and differ, ignoring case, the cached files of the stored
            // item are removed before the row is replaced; for example ab12 and AB12 count as
            // equal.
            if(existMediaItem != null && existMediaItem.getFilehash() != null && elem.getFilehash() != null && !existMediaItem.getFilehash().equalsIgnoreCase(elem.getFilehash())){
                if(contextWeakReference != null && contextWeakReference.get() != null){
                    MediaFileCleaner.deleteMediaFiles(contextWeakReference.get(), existMediaItem.toSOItem());
                }
            }
            mediaItemDao.insertOrReplace(mediaItem);
        }
    }

    /**
     * Runs on the main thread after doInBackground. A null result posts nothing; that happens
     * after parse failures, caught database errors, task type 17, the relation type branch and a
     * first call that already posted CallPageInfo.
     */
    @Override
    protected void onPostExecute(Object entityClass) {
        if (entityClass != null) {
            BaseApplication.getEventBus().post(entityClass);
        }
    }

    // AsyncTask that parses a server response and writes its contents to the database.
	private void insertUserGroupItems(List<UserGroupItem> items, UserGroupItem parentUserGroupItem, UserGroupItemDao userGroupItemDao, DaoSession session, long navigationId, HeaderItem parentHeader) {

		// Upserts a user group tree. Fields the response leaves null come from the stored row;
		// then headers, the navigation link when navigationId is not -1, and information items are
		// written, and children are stored recursively.
		for(UserGroupItem tempUserGroupItem : items) {
			if(parentUserGroupItem != null) {
				tempUserGroupItem.setParentusergroupitem(parentUserGroupItem);
				tempUserGroupItem.setParentusergroupitemid(parentUserGroupItem.getId());
			}
			
			// A stored group with the same id supplies name, sort id, details url, image and
			// parent link when the response leaves them null.
			UserGroupItem existingItem = userGroupItemDao.load(tempUserGroupItem.getId());
			if(existingItem != null) {
				if(tempUserGroupItem.getName() == null && existingItem.getName() != null) {
					tempUserGroupItem.setName(existingItem.getName());
				}
				if(tempUserGroupItem.getSortid() == null && existingItem.getSortid() != null) {
					tempUserGroupItem.setSortid(existingItem.getSortid());
				}
				if(tempUserGroupItem.getDetailsurl() == null && existingItem.getDetailsurl() != null) {
					tempUserGroupItem.setDetailsurl(existingItem.getDetailsurl());
				}
				if(tempUserGroupItem.getImage() == null && existingItem.getImage() != null) {
					tempUserGroupItem.setImage(existingItem.getImage());
				}
				if(tempUserGroupItem.getParentusergroupitemid() == null && existingItem.getParentusergroupitemid() != null) {
					tempUserGroupItem.setParentusergroupitemid(existingItem.getParentusergroupitemid());
					tempUserGroupItem.setParentusergroupitem(existingItem.getParentusergroupitem());
				}
			}
			
			// The gson default is copied into the database column, the value insertUserItem also
			// reads to choose a default group.
			tempUserGroupItem.setDatabasedefault(tempUserGroupItem.getGsondefault());

			long id = userGroupItemDao.insertOrReplace(tempUserGroupItem);

			// use the item's own header images, otherwise fall back to the header passed in by the parent
			if (tempUserGroupItem.getHeader() != null && tempUserGroupItem.getHeader().getImages() != null) {
				insertUserGroupHeaderItems(
						id,
						tempUserGroupItem.getHeader().getImages(),
						session,
						tempUserGroupItem.getHeader().getSlideshowenabled() == null ? -1 : tempUserGroupItem.getHeader().getSlideshowenabled().intValue(),
						tempUserGroupItem.getHeader().getSlideshowtime() == null ? -1 : tempUserGroupItem.getHeader().getSlideshowtime().intValue()
				);
			} else if (parentHeader != null && parentHeader.getImages() != null) {
				insertUserGroupHeaderItems(
						id,
						parentHeader.getImages(),
						session,
						parentHeader.getSlideshowenabled() == null ? -1 : parentHeader.getSlideshowenabled().intValue(),
						parentHeader.getSlideshowtime() == null ? -1 : parentHeader.getSlideshowtime().intValue()
				);
			}

			if(navigationId != -1L) {
				// Links the group to the navigation item; the nested groups get the same link
				// through the recursion.
				insertNavigationUserGroupAssignmentItem(tempUserGroupItem.getId(), navigationId, session);
			}
						
			if(tempUserGroupItem.getInformations() != null && tempUserGroupItem.getInformations().size() > 0) {
				OrganizationInfoItemDao organizationInfoItemDao = session.getOrganizationInfoItemDao();
				insertUserGroupOrganizationInfoItem(tempUserGroupItem.getInformations(), tempUserGroupItem.getId(), organizationInfoItemDao, null);
			}
			
			if(tempUserGroupItem.getItems() != null && tempUserGroupItem.getItems().size() > 0) {
				// Children get this group as parent, the same navigation id and this group's
				// header, which may be null.
				insertUserGroupItems(tempUserGroupItem.getItems(), tempUserGroupItem, userGroupItemDao, session, navigationId, tempUserGroupItem.getHeader());
			}
		}
	}

	@Override
	protected Object doInBackground (Void... params) {
		Object object = null;
		
		// JSON is parsed only when no ready object was given.
		if( !isAlreadyObject) {
			
			if (this.jsonResponse == null) {
				return null;
			} else if (this.jsonResponse.isEmpty() == true) {
				return null;
			}
			// Every parse failure is logged and leaves object null, so nothing is written and null
			// is returned.
			try {
				object = BaseApplication.getGson().fromJson(this.jsonResponse, this.aClass);
			} catch (IllegalStateException ise) {
				Log.d("IllegalStateException", "gson.fromJson(jsonResponse, " + this.aClass.getSimpleName() + ")");
				object = null;
				ise.printStackTrace();
			} catch (JsonSyntaxException jse) {
				Log.d("JsonSyntaxException", "gson.fromJson(response, " + this.aClass.getSimpleName() + ")");
				object = null;
				jse.printStackTrace();
			} catch (Exception e) {
				Log.d("Exception", "gson.fromJson(response, " + this.aClass.getSimpleName() + ")");
				object = null;
				e.printStackTrace();
			}
		} else {
			if(this.object != null) {
				object = this.object;
			} else {
				object = null;
			}
		}
		
		
		// Without an object or a DaoSession nothing is written and null is returned.
		DaoSession session = BaseApplication.getDaoSession();
		Object result = null;
		
		if(object != null && session != null) {
			try {
				
				// Dashboard: prune when ids are sent, insert when groups or content items are
				// sent; the result carries the uuid.
				if(object instanceof SO_DashboardItem) {
					if(((SO_DashboardItem) object).getIds() != null ) {
						deleteDashboardItems(((SO_DashboardItem) object).getIds(), session);
					}
					
					if(((SO_DashboardItem) object).getDashboardContentItems() != null && ((SO_DashboardItem) object).getDashboardContentItems().size() > 0 ||
							((SO_DashboardItem) object).getDashboardGroups() != null && ((SO_DashboardItem) object).getDashboardGroups().size() > 0){
						insertDashboardItems((SO_DashboardItem) object, session);
					}
					result = new ResultItem(this.insertTaskType, false, null, uuid);
				} else if(object instanceof SO_StringsItem) {
					// String resources: prune by ids, then insert the strings.
					if(((SO_StringsItem) object).getIds() != null ) {
						deleteStringResourceItems(((SO_StringsItem) object).getIds(), session);
					}
					if(((SO_StringsItem) object).getStrings() != null && ((SO_StringsItem) object).getStrings().size() > 0) {
						insertStringResourceItems(((SO_StringsItem) object).getStrings(), session);
					}
					result = new ResultItem(this.insertTaskType, false);
				} else if(object instanceof AppConfiguration) {
					
					// cleanAppConfiguration runs first, so the new configuration is written into
					// emptied tables.
					cleanAppConfiguration(session);
 
					AppConfiguration appConfigurationItem = (AppConfiguration) object;
					
					if(eventUrl != null) {
						appConfigurationItem.setUrl(eventUrl);
					}
					
					if(appConfigurationItem.getAppThemeForInsert() != null) {
						// The theme is stored first so the configuration row can point at its id.
						long themeID = insertAppTheme(appConfigurationItem.getAppThemeForInsert(), session);
						appConfigurationItem.setAppthemeid(themeID);
					}
					
					// The user profile navigation item is attached to the session and offered as
					// navigation provider; without one the provider is reset to null.
					if(appConfigurationItem.getAuth() != null && appConfigurationItem.getAuth().getUser() != null && appConfigurationItem.getAuth().getUser().getUserProfile() != null ) {
						NavigationItem navigationItem = appConfigurationItem.getAuth().getUser().getUserProfile();
						session.getNavigationItemDao().attachEntity(navigationItem);
						BaseApplication.setNavigationProvider(NavigationItemEntry.fromNavigationItem(navigationItem));
					} else {
						BaseApplication.setNavigationProvider(null);
					}
					
					insertAppConfigurationItem(appConfigurationItem, session);
					
					// Runs after the new configuration and its navigation trees are written.
					deleteNavigationItemsWithAppInstanceAndDeleteFlag(session);
					
					result = new ResultItem(this.insertTaskType, false);
				} else if(object instanceof UserItem) {
					if(((UserItem) object).getIds() != null) {
						deleteUserItems(((UserItem) object).getIds(), session);
					}
					
					if(((UserItem) object).getItems() != null && ((UserItem) object).getItems().size() > 0) {
						// Task type 2 stores the users as prerequisites.
						if(insertTaskType == 2) {
							insertUserItemsPrequisite(((UserItem) object).getItems(), session);
						} else {
							insertUserItems(((UserItem) object).getItems(), session);
						}
					}
					
					result = new ResultItem(this.insertTaskType, false);
				} else if(object instanceof SessionEventItem) {
					
					// A single event returns its row id in the ResultItem.
					if(isSingle) {
						SessionEventItemDao sessionEventItemDao = session.getSessionEventItemDao();
						long sessionEventID = insertSessionEventItem((SessionEventItem) object, null, session, sessionEventItemDao, navigationItemId, null);
						result = new ResultItem(this.insertTaskType, sessionEventID);
					} else {
						// A list response prunes the navigation item's events by ids, then stores
						// the items under that navigation item.
						if(((SessionEventItem) object).getIds() != null && ((SessionEventItem) object).getIds().size() > 0) {
							deleteSessionEventItems(((SessionEventItem) object).getIds(), session, navigationItemId);
						}
						if(((SessionEventItem) object).getItems() != null && ((SessionEventItem) object).getItems().size() > 0) {
							SessionEventItemDao sessionEventItemDao = session.getSessionEventItemDao();
							insertSessionEventItems(((SessionEventItem) object).getItems(), null, session, sessionEventItemDao, navigationItemId, null);
						}
						result = new ResultItem(this.insertTaskType, false);
					}
				} else if(object instanceof OrganizationItem) {
					
					
					// A single organization is wrapped in a one-element list and stored under
					// navigationItemId.
					if(isSingle == true) {
						OrganizationItem organizationItem = (OrganizationItem) object;
						List<OrganizationItem> result1 = new ArrayList<>();
						result1.add(organizationItem);
						insertOrganizationItems(result1,
								null,
								session,
								session.getOrganizationItemDao(),
								session.getOrganizationInfoItemDao(),
								navigationItemId,
								null,
								null
								);
					} else {
						if(((OrganizationItem) object).getItems() != null && ((OrganizationItem) object).getItems().size() > 0) {
							OrganizationItemDao organizationItemDao = session.getOrganizationItemDao();
							OrganizationInfoItemDao organizationInfoItemDao = session.getOrganizationInfoItemDao();
							insertOrganizationItems(((OrganizationItem) object).getItems(), null, session, organizationItemDao, organizationInfoItemDao, navigationItemId, null, null);
						}
					}
					
					result = new ResultItem(this.insertTaskType, false);

				} else if(object instanceof SO_OrganizationItems) {
					OrganizationItemDao organizationItemDao = session.getOrganizationItemDao();
					OrganizationInfoItemDao organizationInfoItemDao = session.getOrganizationInfoItemDao();
				
					// The list response prunes organizations only when ids are sent.
					if(((SO_OrganizationItems) object).getIds() != null) {
						deleteOrganizationItems(((SO_OrganizationItems) object).getIds(), session, organizationItemDao, organizationInfoItemDao, navigationItemId);
					}
					if(((SO_OrganizationItems) object).getItems() != null && ((SO_OrganizationItems) object).getItems().size() > 0) {
						insertOrganizationItems(((SO_OrganizationItems) object).getItems(), null, session, organizationItemDao, organizationInfoItemDao, navigationItemId, null, null);
					}
					
					result = new ResultItem(this.insertTaskType, false);
				} else if(object instanceof SO_UserGroupListItem) {
					// The user group list response carries session events, which are stored under
					// the navigation item.
					if( ((SO_UserGroupListItem) object).getItems() != null && ((SO_UserGroupListItem) object).getItems().size() > 0) {
						SessionEventItemDao sessionEventItemDao = session.getSessionEventItemDao();
						insertSessionEventItems(((SO_UserGroupListItem) object).getItems(), null, session, sessionEventItemDao, navigationItemId, null);
					}
					result = new ResultItem(this.insertTaskType, false);
				} else if(object instanceof SO_InformationDetailItem) {
					if( ((SO_InformationDetailItem) object).getInformations() != null && ((SO_InformationDetailItem) object).getInformations().size() > 0) {
						OrganizationInfoItemDao organizationInfoItemDao = session.getOrganizationInfoItemDao();
						
						// The task type decides who owns the information items: 9 an organization,
						// 10 a user, 11 a user group, each identified by idForContext; other types
						// store nothing.
						switch (this.insertTaskType) {
							case 9:
								insertOrganizationOrganizationInfoItem(((SO_InformationDetailItem) object).getInformations(), this.idForContext, organizationInfoItemDao, null);
								break;
							case 10:
								insertUserOrganizationInfoItem(((SO_InformationDetailItem) object).getInformations(), this.idForContext, organizationInfoItemDao, null);
								break;
							case 11:
								insertUserGroupOrganizationInfoItem(((SO_InformationDetailItem) object).getInformations(), this.idForContext, organizationInfoItemDao, null);
								break;
							default:
								break;
						}
					}
					result = new ResultItem(this.insertTaskType, false);
				} else if(object instanceof FirstCall) {
					// A first call with a higher version has already posted CallPageInfo, so no
					// ResultItem is created then.
					if(insertFirstCall((FirstCall) object, session) == false) {
						result = new ResultItem(this.insertTaskType, false, session);
					}
				} else if(object instanceof ContentItem) {

					// Called even when getIds() is null, which removes every content link of the
					// navigation item.
					deleteContentItems(((ContentItem) object).getIds(), session, navigationItemId);
					
					// A list response stores its items; otherwise the object itself is stored when
					// its id is above 0.
					if(((ContentItem) object).getItems() != null && ((ContentItem) object).getItems().size() > 0) {
						insertContentItems(((ContentItem) object).getItems(), session, navigationItemId);
					} else if(((ContentItem) object).getId() != null && ((ContentItem) object).getId() > 0) {
						insertContentItem(((ContentItem) object), session, navigationItemId);
					}
					result = new ResultItem(this.insertTaskType, false);
				} else if(object instanceof FormItem) {
					// The result carries the uuid.
					insertFormItem((FormItem) object, session, navigationItemId);
					result = new ResultItem(this.insertTaskType, false, null, uuid);
				} else if(object instanceof FormContentItem) {

					if(isSingle == true) {
						// Task type 17 falls through every branch below, so no result is set.
						if(insertTaskType != 17) {

							// Types 16 and 19 store a server item under form idForContext and
							// answer with a FormContentInsertResult; 19 keeps the stored
							// timestamp.
							if(insertTaskType == 16 ||
									insertTaskType == 19) {
								insertFormContentItem((FormContentItem) object, session, idForContext, BaseApplication.getGson(), insertTaskType == 19, false);
								result = new FormContentInsertResult(this.insertTaskType, ((FormContentItem) object).getId(), ((FormContentItem) object).getDisabledcontentkeys(), ((FormContentItem) object).getReadonly(), ((FormContentItem) object).getIdentifier(), uuid);
							} else if(insertTaskType == 18 ||
									insertTaskType == 20 ||
									insertTaskType == 41) {
								// Types 18, 20 and 41 store a local item; only 20 sets the
								// ResultItem flag, and innerEvent is returned with the result.
								insertFormContentItemLocal((FormContentItem) object, session, BaseApplication.getGson());
								result = new ResultItem(this.insertTaskType, insertTaskType == 20, this.innerEvent, uuid);
							} else if(insertTaskType == 27) {
								// Type 27 stores a server item and deletes the files of its old
								// media.
								insertFormContentItem(
										(FormContentItem) object,
										session,
										this.idForContext,
										BaseApplication.getGson(),
										false,
										true
								);
								result = new ResultItem(this.insertTaskType, false, null, uuid);
							}
						}
					} else {
						// A list response prunes the form's items only when ids are sent, then
						// stores the items for form idForContext.
						if(((FormContentItem) object).getIds() != null) {
							deleteFormContentItems(((FormContentItem) object).getIds(), session, this.idForContext);
						}
						if(((FormContentItem) object).getItems() != null && ((FormContentItem) object).getItems().size() > 0) {
							insertFormContentItems(((FormContentItem) object).getItems(), session, this.idForContext);
						}
						result = new ResultItem(this.insertTaskType, false, null, uuid);
					}
				} else if(object instanceof SO_MediaListResponseItem){
					MediaItemDao mediaItemDao = session.getMediaItemDao();
					// Pruning runs even without ids, which removes every media row of the
					// navigation item that has an isfolder value.
					deleteMediaListItem(((SO_MediaListResponseItem) object).getIds(), mediaItemDao, ((SO_MediaListResponseItem) object).getNavigationItemID());

					if(((SO_MediaListResponseItem) object).getItems() != null && ((SO_MediaListResponseItem) object).getItems().size() > 0) {
						insertMediaListItems((SO_MediaListResponseItem) object, session, mediaItemDao);
					}

					result = new ResultItem(this.insertTaskType, false);
				} else if(object instanceof TodoItem) {
					insertTodoItem((TodoItem) object, session, navigationItemId);
					result = new ResultItem(this.insertTaskType, false);
				} else if(object instanceof SO_TodoContentItems) {
					
					if(((SO_TodoContentItems) object).getIds() != null) {
						deleteTodoContentItems(((SO_TodoContentItems) object).getIds(), session, idForContext);
					}
					if(((SO_TodoContentItems) object).getItems() != null && ((SO_TodoContentItems) object).getItems().size() > 0) {
						insertTodoContentItems(((SO_TodoContentItems) object).getItems(), session, idForContext);
					}
					result = new ResultItem(this.insertTaskType, false);
				} else if(object instanceof UserGroupItem) {
					UserGroupItemDao userGroupItemDao = session.getUserGroupItemDao();
					if(((UserGroupItem) object).getIds() != null) {
						deleteUserGroupItems(((UserGroupItem) object).getIds(), userGroupItemDao, session);
					}
					if(((UserGroupItem) object).getItems() != null && ((UserGroupItem) object).getItems().size() > 0) {
						insertUserGroupItems(((UserGroupItem) object).getItems(), null, userGroupItemDao, session);
					}
					result = new ResultItem(this.insertTaskType, false);
				} else if(object instanceof SO_PermissionItem) {
					// Permission changes need a navigation id above 0.
					if(((SO_PermissionItem) object).getIds() != null && ((SO_PermissionItem) object).getIds().size() > 0 && navigationItemId > 0) {
						deletePermissionItems(((SO_PermissionItem) object).getIds(), session, navigationItemId);
					}
					if(((SO_PermissionItem) object).getItems() != null && ((SO_PermissionItem) object).getItems().size() > 0 && navigationItemId > 0) {
						insertPermissionItems(((SO_PermissionItem) object).getItems(), session, navigationItemId);
					}
					result = new ResultItem(this.insertTaskType, false, null, uuid);
				} else if(object instanceof DMSConfiguration) {
					insertDMSConfigurationItem((DMSConfiguration) object, session);
					result = new ResultItem(this.insertTaskType, false);
				} else if(object instanceof PIMItem) {
					// PIM deletions run before the inserts in both single and list mode.
					if(((PIMItem) object).getIds() != null && ((PIMItem) object).getIds().size() > 0) {
						deletePimItems(((PIMItem) object).getIds(), session);
					}
					if(isSingle) {
						PIMItemDao pimItemDao = session.getPIMItemDao();
						insertPimItem((PIMItem) object, session, pimItemDao);
					} else {
						if(((PIMItem) object).getItems() != null && ((PIMItem) object).getItems().size() > 0) {
							insertPimItems(((PIMItem) object).getItems(), session);
						}
					}
					result = new ResultItem(this.insertTaskType, false, null, uuid);
				} else if(object instanceof PIMItemRelationType) {
					// This branch sets no result, so nothing is posted.
					if(((PIMItemRelationType) object).getIds() != null && ((PIMItemRelationType) object).getIds().size() > 0) {
						deletePimItemRelationTypes(((PIMItemRelationType) object).getIds(), session);
					}
					if(((PIMItemRelationType) object).getItems() != null && ((PIMItemRelationType) object).getItems().size() > 0) {
						insertPimItemRelationTypes(((PIMItemRelationType) object).getItems(), session);
					}
				}
			} catch(SQLiteException sqle) {
				// A caught database or state error ends the branch; any result already set is
				// still returned.
				sqle.printStackTrace();
			} catch(IllegalStateException ise) {
				ise.printStackTrace();
			}
		}		
		return result;
		
	}
	
	/**
	 * Constructor for JSON responses in list or single mode with a caller uuid; no context,
	 * navigation id or context id.
	 */
	public SO_DatabaseInsertTask(String jsonResponse, Class aClass, int taskType,  boolean isSingle, String uuid) {
		this.jsonResponse = jsonResponse;
		this.aClass = aClass;
		this.insertTaskType = taskType;
		this.eventUrl = null;
		this.contextWeakReference = new WeakReference<>(null);
		this.navigationItemId = -1;
		this.idForContext = -1;
		this.isSingle = isSingle;
		this.uuid = uuid;
	}
	
	/**
	 * Same as the previous constructor, plus a context for file and geocoding work.
	 */
	public SO_DatabaseInsertTask(String jsonResponse, Class aClass, int taskType,  boolean isSingle, String uuid, Context context) {
		this.jsonResponse = jsonResponse;
		this.aClass = aClass;
		this.insertTaskType = taskType;
		this.eventUrl = null;
		this.contextWeakReference = new WeakReference<>(context);
		this.navigationItemId = -1;
		this.idForContext = -1;
		this.isSingle = isSingle;
		this.uuid = uuid;
	}
		
	/**
	 * Constructor for JSON list responses with a context and no uuid.
	 */
	public SO_DatabaseInsertTask(String jsonResponse, Class aClass, int taskType, Context context) {
		this.jsonResponse = jsonResponse;
		this.aClass = aClass;
		this.insertTaskType = taskType;
		this.eventUrl = null;
		this.contextWeakReference = new WeakReference<>(context);
		this.navigationItemId = -1;
		this.idForContext = -1;
		this.isSingle = false;
		this.uuid = null;
	}
	
	public SO_DatabaseInsertTask(String jsonResponse, Class aClass, int taskType,  boolean isSingle, Context context, long idForContext) {
		this.jsonResponse = jsonResponse;
		this.aClass = aClass;
		this.insertTaskType = taskType;
		this.eventUrl = null;
		this.contextWeakReference = new WeakReference<>(context);
		this.navigationItemId = -1;
		this.idForContext = idForContext;
		this.isSingle = isSingle;
		this.uuid = null;
	}
	
	/**
	 * Same as the previous constructor, plus a caller uuid.
	 */
	public SO_DatabaseInsertTask(String jsonResponse, Class aClass, int taskType,  boolean isSingle, Context context, long idForContext, String uuid) {
		this.jsonResponse = jsonResponse;
		this.aClass = aClass;
		this.insertTaskType = taskType;
		this.eventUrl = null;
		this.contextWeakReference = new WeakReference<>(context);
		this.navigationItemId = -1;
		this.idForContext = idForContext;
		this.isSingle = isSingle;
		this.uuid = uuid;
	}
	
	/**
	 * Constructor for JSON responses stored under a navigation item in list or single mode.
	 */
	public SO_DatabaseInsertTask(String jsonResponse, Class aClass, int taskType, long navigationItemId, boolean isSingle) {
		this.jsonResponse = jsonResponse;
		this.aClass = aClass;
		this.insertTaskType = taskType;
		this.eventUrl = null;
		this.contextWeakReference = new WeakReference<>(null);
		this.navigationItemId = navigationItemId;
		this.idForContext = -1;
		this.isSingle = isSingle;
		this.uuid = null;
	}

    // Database insert task for a JSON response or an already parsed object,
    // handled either as a list or as a single item (isSingle)
    public SO_DatabaseInsertTask(final Object object, final int insertTaskType, final String uuid) {
        // Ready single object with a uuid; navigationItemId is never assigned here, so it keeps
        // the Java default 0 rather than -1.
        this.object = object;
        this.isAlreadyObject = true;
        this.insertTaskType = insertTaskType;
        this.idForContext = -1;
        this.eventUrl = null;
        this.isSingle = true;
        this.contextWeakReference = new WeakReference<>(null);
        this.uuid = uuid;
    }

    /**
     * Ready list object stored under a navigation item, with a uuid.
     */
    public SO_DatabaseInsertTask(final Object object, final int insertTaskType, final long navigationItemId, final String uuid) {
        this.isAlreadyObject = true;
        this.object = object;
        this.insertTaskType = insertTaskType;
        this.navigationItemId = navigationItemId;
        this.contextWeakReference = new WeakReference<>(null);
        this.idForContext = -1;
        this.eventUrl = null;
        this.isSingle = false;
        this.uuid = uuid;
    }

    /**
     * Ready object stored under a navigation item in list or single mode, without a uuid.
     */
    public SO_DatabaseInsertTask(final Object object, final int insertTaskType, final long navigationItemId, final boolean isSingle) {
        this.object = object;
        this.isAlreadyObject = true;
        this.insertTaskType = insertTaskType;
        this.navigationItemId = navigationItemId;
        this.contextWeakReference = new WeakReference<>(null);
        this.idForContext = -1;
        this.eventUrl = null;
        this.isSingle = isSingle;
        this.uuid = null;
    }

    /**
     * Ready object, typically an AppConfiguration, whose url is replaced by eventUrl; list mode.
     */
    public SO_DatabaseInsertTask(final Object object, final int insertTaskType, final String eventUrl, final String uuid) {
        this.isAlreadyObject = true;
        this.object = object;
        this.insertTaskType = insertTaskType;
        this.navigationItemId = -1;
        this.contextWeakReference = new WeakReference<>(null);
        this.idForContext = -1;
        this.eventUrl = eventUrl;
        this.isSingle = false;
        this.uuid = uuid;
    }

    /**
     * Ready single object with innerEvent, context and uuid, as the local form content types need
     * to write attribute files; navigationItemId keeps the Java default 0.
     */
    public SO_DatabaseInsertTask(final Object object, final int insertTaskType, final Object innerEvent, final Context context, final String uuid) {
        this.object = object;
        this.isAlreadyObject = true;
        this.insertTaskType = insertTaskType;
        this.idForContext = -1;
        this.eventUrl = null;
        this.innerEvent = innerEvent;
        this.isSingle = true;
        this.contextWeakReference = new WeakReference<>(context);
        this.uuid = uuid;
    }

    /**
     * Same as the previous constructor without a uuid; navigationItemId keeps the Java default 0.
     */
    public SO_DatabaseInsertTask(final Object object, final int insertTaskType, final Object innerEvent, final Context context) {
        this.object = object;
        this.isAlreadyObject = true;
        this.insertTaskType = insertTaskType;
        this.idForContext = -1;
        this.eventUrl = null;
        this.isSingle = true;
        this.innerEvent = innerEvent;
        this.contextWeakReference = new WeakReference<>(context);
        this.uuid = null;
    }

    /**
     * Ready single object with innerEvent and uuid but no context, so file helpers receive null;
     * navigationItemId keeps the Java default 0.
     */
    public SO_DatabaseInsertTask(final Object object, final int insertTaskType, final Object innerEvent, final String uuid) {
        this.object = object;
        this.isAlreadyObject = true;
        this.insertTaskType = insertTaskType;
        this.idForContext = -1;
        this.eventUrl = null;
        this.isSingle = true;
        this.innerEvent = innerEvent;
        this.contextWeakReference = new WeakReference<>(null);
        this.uuid = uuid;
    }

    /**
     * JSON list response stored under a navigation item, without context or uuid.
     */
    public SO_DatabaseInsertTask(final String jsonResponse, final Class modelClass, final int insertTaskType, final long navigationItemId) {
        this.jsonResponse = jsonResponse;
        this.aClass = modelClass;
        this.insertTaskType = insertTaskType;
        this.navigationItemId = navigationItemId;
        this.contextWeakReference = new WeakReference<>(null);
        this.idForContext = -1;
        this.eventUrl = null;
        this.isSingle = false;
        this.uuid = null;
    }

    /**
     * Same as the previous constructor, plus a caller uuid.
     */
    public SO_DatabaseInsertTask(final String jsonResponse, final Class modelClass, final int insertTaskType, final long navigationItemId, final String uuid) {
        this.jsonResponse = jsonResponse;
        this.aClass = modelClass;
        this.insertTaskType = insertTaskType;
        this.navigationItemId = navigationItemId;
        this.contextWeakReference = new WeakReference<>(null);
        this.idForContext = -1;
        this.eventUrl = null;
        this.isSingle = false;
        this.uuid = uuid;
    }

    /**
     * JSON response with idForContext and a context, in list or single mode; no navigation id.
     */
    public SO_DatabaseInsertTask(final long idForContext, final String jsonResponse, final Class modelClass, final int insertTaskType, final boolean isSingle, final Context context){
        this.jsonResponse = jsonResponse;
        this.aClass = modelClass;
        this.insertTaskType = insertTaskType;
        this.navigationItemId = -1;
        this.contextWeakReference = new WeakReference<>(context);
        this.idForContext = idForContext;
        this.eventUrl = null;
        this.isSingle = isSingle;
        this.uuid = null;
    }

    /**
     * Same as the previous constructor, plus a caller uuid.
     */
    public SO_DatabaseInsertTask(final long idForContext, final String jsonResponse, final Class modelClass, final int insertTaskType, final boolean isSingle, final Context context, final String uuid){
        this.jsonResponse = jsonResponse;
        this.aClass = modelClass;
        this.insertTaskType = insertTaskType;
        this.navigationItemId = -1;
        this.contextWeakReference = new WeakReference<>(context);
        this.idForContext = idForContext;
        this.eventUrl = null;
        this.isSingle = isSingle;
        this.uuid = uuid;
    }

    /**
     * JSON list response with idForContext and a context.
     */
    public SO_DatabaseInsertTask(final long idForContext, final String jsonResponse, final Class modelClass, final int insertTaskType, final Context context){
        this.jsonResponse = jsonResponse;
        this.aClass = modelClass;
        this.insertTaskType = insertTaskType;
        this.navigationItemId = -1;
        this.contextWeakReference = new WeakReference<>(context);
        this.idForContext = idForContext;
        this.eventUrl = null;
        this.isSingle = false;
        this.uuid = null;
    }

    /**
     * JSON list response that needs both a navigation id and idForContext.
     */
    public SO_DatabaseInsertTask(final String jsonResponse, final Class modelClass, final int insertTaskType, final long navigationItemId, final long idForContext) {
        this.jsonResponse = jsonResponse;
        this.aClass = modelClass;
        this.insertTaskType = insertTaskType;
        this.navigationItemId = navigationItemId;
        this.contextWeakReference = new WeakReference<>(null);
        this.idForContext = idForContext;
        this.eventUrl = null;
        this.isSingle = false;
        this.uuid = null;
    }

    /**
     * JSON response, typically an AppConfiguration, whose url is replaced by eventUrl.
     */
    public SO_DatabaseInsertTask(final String jsonResponse, final Class modelClass, final int insertTaskType, final String eventUrl) {
        this.jsonResponse = jsonResponse;
        this.aClass = modelClass;
        this.insertTaskType = insertTaskType;
        this.navigationItemId = -1;
        this.contextWeakReference = new WeakReference<>(null);
        this.idForContext = -1;
        this.eventUrl = eventUrl;
        this.isSingle = false;
        this.uuid = null;
    }

    /**
     * JSON list response with idForContext but no context, so file helpers receive null.
     */
    public SO_DatabaseInsertTask(final long idForContext, final String jsonResponse, final Class modelClass, final int insertTaskType) {
        this.jsonResponse = jsonResponse;
        this.aClass = modelClass;
        this.insertTaskType = insertTaskType;
        this.navigationItemId = -1;
        this.contextWeakReference = new WeakReference<>(null);
        this.idForContext = idForContext;
        this.eventUrl = null;
        this.isSingle = false;
        this.uuid = null;
    }

    /**
     * JSON list response stored under a navigation item, with a context for file work.
     */
    public SO_DatabaseInsertTask(final String jsonResponse, final Class modelClass, final int insertTaskType, final Context context, final long navigationItemId) {
        this.jsonResponse = jsonResponse;
        this.aClass = modelClass;
        this.insertTaskType = insertTaskType;
        this.navigationItemId = navigationItemId;
        this.contextWeakReference = new WeakReference<>(context);
        this.idForContext = -1;
        this.eventUrl = null;
        this.isSingle = false;
        this.uuid = null;
    }

}
