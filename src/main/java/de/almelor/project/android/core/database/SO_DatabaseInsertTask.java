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

/**
 * Runs one database insert or cleanup off the main thread; insertTaskType picks which kind, and
 * only the delete helpers for the stored greenDAO entities are part of this class body.
 */
public class SO_DatabaseInsertTask extends AsyncTask<Void, Void, Object> {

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

    private String jsonResponse;

    private Class aClass;

    private WeakReference<Context> contextWeakReference;

    private Object object;

    private int insertTaskType;

    private long navigationItemId;

    private long idForContext;

    private Object innerEvent;

    private String eventUrl;

    private String uuid;

    private boolean isSingle = false;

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
        // The context starts out empty, so any helper that reads contextWeakReference.get()
        // receives null until a context is set; deleteMediaItemsNotInList calls getFilesDir() on
        // it and would throw.
        this.contextWeakReference = new WeakReference<>(null);
        // -1 marks the navigation item id and the context id as not given, since a long field
        // cannot be null.
        this.navigationItemId = -1L;
        this.idForContext = -1L;
        this.isSingle = false;
        this.uuid = null;
    }

    /**
     * Order matters here: credential navigation items are read from the app configurations, so
     * they must be deleted before the configurations are wiped.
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
     * Removes the content assignments of one navigation item, together with the content items and
     * their option, action and menu assignments, except for the ids in itemIdsToKeep; a null or
     * empty keep list removes all of them.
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

        // Each assignment is deleted while the loop runs over a list that was already loaded, so
        // the loop sees no change.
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

        // Action and menu assignments and the content item itself are only removed inside the
        // option assignment loop, so a content item with no option assignment keeps its row and
        // its action and menu assignments; only its navigation assignment is gone.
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

                    // unique() throws a DaoException if more than one action assignment matches
                    // this content item id, and no catch is in place here.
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

                    // When a content item has several option assignments this runs once for each
                    // of them; only the first pass finds the key still present.
                    contentItemDao.deleteByKey(contentItemId);
                }
            }
        }
    }

    /**
     * Must run before the app configurations are deleted, since the credential navigation item is
     * reached through them.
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
     * Deletes every dashboard group and dashboard content item whose id is not in itemIdsToKeep,
     * then their item assignments; both kinds are matched against the same id list. A null keep
     * list throws in the loops.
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
                // getId() is compared with ==; if it returns a Long, the value is unboxed, and a
                // null id would throw.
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

        if (dashboardGroupItemToDeleteIds.size() > 0 ||
                dashboardContentItemToDeleteIds.size() > 0) {
            AbstractDao dashboardItemAssignmentDao = daoSession.getDashboardItemAssignmentDao();

            // One prepared query is built for the first id and then reused, with only its single
            // parameter (index 0) changed for each later id, which saves building the query again.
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
                        // Parameter 0 is the only condition in this query, the group item id.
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
                        // Same reuse as above; parameter 0 here is the content item id.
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
     * Deletes the form content items of one form item whose id is not in itemIdsToKeep, then their
     * media rows and files. A null keep list throws.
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

            // Items whose id is null or not above 0 are never deleted here; only rows that carry a
            // positive id can be removed.
            if (!isItemToKeep && formContentItem.getId() != null && formContentItem.getId() > 0) {
                // Media items are matched later through get_id(), the local key, not through the
                // getId() value used for the keep check.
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
     * Deletes the header items whose given property equals propertyId, except those whose ids are
     * listed in headerItemIds. A null property does nothing; a null headerItemIds throws once a
     * header item is found.
     */
    private void deleteHeaderItemsForPropertyNotInList(DaoSession daoSession, Property property,
                                                       long propertyId, List<Long> headerItemIds) {
        // Check, if the property is not null.
        if (property != null) {
            // Check, if there is a header item dao.
            AbstractDao headerItemDao =  daoSession.getHeaderItemDao();

            if (headerItemDao != null) {
                QueryBuilder queryBuilder = headerItemDao.queryBuilder();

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
     * Deletes only the header items whose navigation item still exists and has an app instance id;
     * header items pointing to a missing navigation item are left for the general deleteAll.
     */
    private void deleteHeaderItemsWithNavigationItemId(DaoSession daoSession) {
        AbstractDao headerItemDao = daoSession.getHeaderItemDao();
        AbstractDao navigationItemDao = daoSession.getNavigationItemDao();

        QueryBuilder queryBuilder = headerItemDao.queryBuilder();

        queryBuilder.where(HeaderItemDao.Properties.Navigationitemid.isNotNull());

        List<HeaderItem> headerItems = queryBuilder.build().list();

        for (HeaderItem headerItem:
             headerItems) {
            NavigationItem navigationItem =
                    (NavigationItem) navigationItemDao.load(headerItem.getNavigationitemid());

            if (navigationItem != null &&
                    navigationItem.getAppinstanceitemid() != null) {
                headerItemDao.delete(headerItem);
            }
        }
    }

    /**
     * Deletes all media rows of one form content item; files are deleted only if deleteFiles is
     * set and the media item has a url.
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
                // Because of the url check, a media item with a name but no url keeps its file
                // even when deleteFiles is true.
                if (deleteFiles && mediaItem.getUrl() != null) {
                    // Delete the file url in the files folder.
                    if (mediaItem.getUrl() != null) {
                        String fileUrl = mediaItem.getUrl();

                        // The stored url and name are cleaned of invalid characters first, so the
                        // path matches the name the file was saved under.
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
     * Keeps the media rows and files of a form content item whose names appear in mediaItems and
     * deletes all others; a null or empty list deletes all of them.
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
                        // Names are compared with equals on the incoming item, so an incoming
                        // media item with a null name throws.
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

                    if (mediaItemFile.exists()) {
                        mediaItemFile.delete();
                    }

                    mediaItemDao.delete(currentMediaItem);
                }
            }
        }
    }

    /**
     * Second step after flagDeletedNavigationItemsWithAppInstance: only flagged items with an app
     * instance id are removed, and the condition is matched as Delete equal to 1.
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
     * Deletes the assignment between one navigation item and one organization; no match does
     * nothing.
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

        // unique() returns null on no match and throws a DaoException on more than one, so
        // duplicates are all removed in the catch.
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
     * Same pattern as deleteNavigationOrganizationAssignment, for session event assignments.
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

        // A DaoException from more than one match leads to deleting every match.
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
     * Same pattern for organization action assignments; note the organization id comes first in
     * the condition.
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

        // If several rows match, all of them are deleted in the catch.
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
     * Removes the organization assignments of one navigation item, except for organizations in
     * itemIdsToKeep, then deletes each removed organization with its addresses, geo locations and
     * info items. A null keep list throws.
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
                // getOrganizationitemid() is compared with ==; if it returns a Long, a null id
                // would throw on unboxing.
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

        // Only organizations whose assignment to this navigation item was removed are deleted;
        // assignments to other navigation items are not checked.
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
                // The geo location goes first because it is reached through the address item.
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

}
