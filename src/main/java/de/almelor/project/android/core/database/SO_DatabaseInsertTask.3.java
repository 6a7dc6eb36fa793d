package de.almelor.project.android.core.database;
import android.os.AsyncTask;

import com.google.gson.Gson;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.auth.SO_AuthUserItem;
import de.almelor.project.android.core.auth.SO_ConfigItem;
import de.almelor.project.android.core.event.MarkerG;
import de.almelor.project.android.helper.CodeConstants;
import app.base.BaseApplication;
import framework.android.app.base.core.prefs.editor.PreferencesEditor;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 *
 *
 * This task is responsible to insert of updates from the given objects into the local database
 *
 *
 */

public class SO_DatabaseInsertTask extends AsyncTask<Void, Void, Object> {

    /**
     * Removes every stored user item whose id is not in userItemIds, then removes that user's
     * group, session event and navigation assignments. An empty userItemIds list removes all user
     * items that have a positive id.
     */
    private void deleteUserItems(List<Long> userItemIds, DaoSession session) {

        AbstractDao<UserItem, Long> userItemDao = session.getUserItemDao();
        List<UserItem> existingItems = userItemDao.queryBuilder().build().list();
        List<Long> deletedItemIds = new ArrayList<>();

        for (UserItem deleteUserItem : existingItems) {
            boolean foundInList = false;

            for (long userItemId : userItemIds) {
                // getId() is unboxed here to compare with the primitive id, so each stored item is
                // matched against every given id by value.
                if (deleteUserItem.getId() == userItemId) {
                    foundInList = true;
                    break;
                }
            }

            if (!foundInList) {
                // Only items with a positive id are deleted and recorded, so the assignment
                // cleanup below only runs for ids that really existed.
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

            // Each of the three queries is built once with the first deleted id. Later ids only
            // replace parameter 0, so the query is not rebuilt for every item.
            for (long deletedItemId : deletedItemIds) {
                if (deletedUserAssignmentsQuery == null) {
                    QueryBuilder<UserUserGroupAssignment> tempQuery = userAssignmentDao.queryBuilder();
                    tempQuery.where(UserUserGroupAssignmentDao.Properties.Useritemid.eq(deletedItemId));
                    deletedUserAssignmentsQuery = tempQuery.build();
                } else {
                    // Parameter 0 is the single Useritemid condition, so this points the same
                    // query at the next deleted user.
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
                    tempQuery.where(NavigationUserAssignmentDao.Properties.Navigationuseritemid.eq(deletedItemId));
                    deletedNavAssignmentsQuery = tempQuery.build();
                } else {
                    // Navigation assignments are matched on Navigationuseritemid, not Useritemid,
                    // so this parameter binds the deleted user id to that column.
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
        // Only items whose Appinstanceitemid is null are selected. Each one is marked with delete
        // flag 1 and written back rather than removed.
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
        // Inserts or updates the addresses of one organization. An existing row with the same
        // sortid and organization keeps its id, so it is updated in place instead of duplicated.
        Query<AddressItem> duplicatedAddressQuery = null;

        AbstractDao<AddressItem, Long> addressDao = db.getAddressItemDao();

        for (AddressItem addressItem : addressItems) {

            // The owner id is set and the duplicate lookup is prepared only when organizationId is
            // positive.
            if (organizationId > 0) {
                addressItem.setOrganizationitemid(organizationId);

                // The query is built once with both conditions. On later iterations only the
                // sortid parameter changes, and the organization stays the one bound on the first
                // pass.
                if (duplicatedAddressQuery == null) {
                    QueryBuilder<AddressItem> duplicateAddressQueryBuilder = addressDao.queryBuilder();
                    duplicateAddressQueryBuilder.where(AddressItemDao.Properties.Sortid.eq(addressItem.getSortid()), AddressItemDao.Properties.Organizationitemid.eq(organizationId));
                    duplicatedAddressQuery = duplicateAddressQueryBuilder.build();
                } else {
                    // Parameter 0 is the Sortid condition, the first argument passed to where
                    // above.
                    duplicatedAddressQuery.setParameter(0, addressItem.getSortid());
                }
            }

            AddressItem duplicatedAddressItem = null;

            // unique() throws DaoException when more than one row matches. In that case every
            // matching row is deleted and the address is inserted as new.
            try {
                duplicatedAddressItem = duplicatedAddressQuery.unique();
            } catch (DaoException ex) {
                for (AddressItem duplicateItem : duplicatedAddressQuery.list()) {
                    addressDao.delete(duplicateItem);
                }
            }

            if (duplicatedAddressItem != null) {
                // Taking over the existing id makes the insertOrReplace further down overwrite
                // that row.
                addressItem.setId(duplicatedAddressItem.getId());
            } else {
                // This first write gives a new address an id before the geo location is stored,
                // because insertGeoLocationItem needs addressItem.getId().
                addressDao.insertOrReplace(addressItem);
            }

            GeoLocationItem geoLocation = addressItem.getGeoLocationItemForInsert();

            // try to load geo location info
            if (geoLocation == null) {
                geoLocation = loadGeoLocationInformation(addressItem);
            }

            if (geoLocation != null) {
                // The geo location is stored with the address id, and its returned id is set on
                // the location before it is attached to the address.
                geoLocation.setId(insertGeoLocationItem(geoLocation, addressItem.getId(), db));
                addressItem.setGeoLocationItem(geoLocation);
            }

            // A second write stores the address again so that the attached geo location is
            // persisted with it.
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
        // Copies the auth and config sections into flat columns and saves related rows and
        // preferences. It then stores the configuration and its app instances. Side rows are
        // written first because the configuration row holds their ids.
        AppConfigurationDao configurationDao = db.getAppConfigurationDao();

        if (appConfiguration.getAuth() != null) {
            // Auth values are copied onto the configuration's own fields so that they are stored
            // with its row.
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

            if (appConfiguration.getAuth().getProviderservicestovalidate() != null) {
                // The provider service list is stored as a JSON string in one column.
                appConfiguration.setProviderservicestovalidate(new Gson().toJson(appConfiguration.getAuth().getProviderservicestovalidate()));
            }

            // When the backend sends no login users, the method is called with true and null
            // instead of the list.
            if (appConfiguration.getAuth().getLoginUserItems() != null && appConfiguration.getAuth().getLoginUserItems().size() > 0) {
                insertDemoLoginUsers(false, appConfiguration.getAuth().getLoginUserItems(), appConfiguration.getId(), db);
            } else {
                insertDemoLoginUsers(true, null, appConfiguration.getId(), db);
            }

            // insert password complexity config item
            if (appConfiguration.getAuth().getPasswordcomplexity() != null) {
                appConfiguration.setPasswordComplexityItemId(insertPasswordComplexityItem(appConfiguration.getAuth().getPasswordcomplexity(), appConfiguration.getId(), db));
            }

            // insert external auth config item
            if (appConfiguration.getAuth().getExternalauthconfigurations() != null) {
                insertExternalAuthConfigurationItems(appConfiguration.getAuth().getExternalauthconfigurations(), appConfiguration.getId(), db);
            }

            if (appConfiguration.getAuth().getUser() != null) {
                // A positive auto logout time enables logout on restart and is passed on
                // multiplied by 1000; for example 30 becomes 30000. A null or non-positive value
                // resets both to off and 0.
                if (appConfiguration.getAuth().getUser().getAutologouttime() != null && appConfiguration.getAuth().getUser().getAutologouttime() > 0) {
                    PreferencesEditor prefsEditor = BaseApplication.getPrefs().edit();
                    prefsEditor.putBoolean("logoutOnRestart", true);
                    prefsEditor.apply();

                    BaseApplication.setPriority(appConfiguration.getAuth().getUser().getAutologouttime() * 1000);
                } else {
                    PreferencesEditor prefsEditor = BaseApplication.getPrefs().edit();
                    prefsEditor.putBoolean("logoutOnRestart", false);
                    prefsEditor.apply();
                    BaseApplication.setPriority(0);
                }

                if (appConfiguration.getAuth().getUser().getRequestpasswordonresume() != null) {
                    // Only the value 1 turns requesting the password on resume on. Any other
                    // number or null turns it off.
                    CoreApplication.saveRequestPasswordOnResume(appConfiguration.getAuth().getUser().getRequestpasswordonresume() == 1);
                } else {
                    CoreApplication.saveRequestPasswordOnResume(false);
                }
            } else {
                // Without a user in the auth block, the logout and resume password settings are
                // reset to their off defaults.
                PreferencesEditor prefsEditor = BaseApplication.getPrefs().edit();
                prefsEditor.putBoolean("logoutOnRestart", false);
                prefsEditor.apply();
                BaseApplication.setPriority(0);
                CoreApplication.saveRequestPasswordOnResume(false);
            }

            if (appConfiguration.getAuth().getCredentials() != null) {
                AbstractDao<NavigationItem, Long> navigationItemDao = db.getNavigationItemDao();

                // delete navigation item if already exists
                AppConfiguration currentAppConfiguration = configurationDao.loadDeep(appConfiguration.getId());

                if (currentAppConfiguration != null && currentAppConfiguration.getCredentialnavigationitem() != null) {
                    navigationItemDao.delete(currentAppConfiguration.getCredentialnavigationitem());
                }

                navigationItemDao.insertOrReplace(appConfiguration.getAuth().getCredentials());

                // The new navigation item's id is stored on the configuration so the configuration
                // row links to it.
                appConfiguration.setCredentialnavigationitemid(appConfiguration.getAuth().getCredentials().getId());
            } else {
                // delete credentials navigation if not given by backend
                AppConfiguration currentAppConfiguration = configurationDao.loadDeep(appConfiguration.getId());

                if (currentAppConfiguration != null && currentAppConfiguration.getCredentialnavigationitem() != null) {
                    AbstractDao<NavigationItem, Long> navigationItemDao = db.getNavigationItemDao();
                    navigationItemDao.delete(currentAppConfiguration.getCredentialnavigationitem());
                    currentAppConfiguration.setCredentialnavigationitem(null);
                    currentAppConfiguration.setCredentialnavigationitemid(null);
                    // The stored row is updated right away so that it no longer points to the
                    // deleted navigation item.
                    currentAppConfiguration.update();
                }
            }
        }

        if (appConfiguration.getConfig() != null) {
            CoreApplication.setConfigItem(new SO_ConfigItem(
                    appConfiguration.getConfig().getPingtimeout(),
                    appConfiguration.getConfig().getPingurl()));

            // update badge url
            appConfiguration.setBadgeurl(appConfiguration.getConfig().getBadgeurl());
        }

        // The start dialog must be written before the configuration, because its id, or null, is
        // set on the configuration.
        Long appStartDialogId = insertAppStartDialog(appConfiguration, db);
        appConfiguration.setAppStartDialogId(appStartDialogId);

        if (appConfiguration.getAppStartRequirement() != null) {
            // -1 is passed as the owner id for the start requirement navigation item, as for
            // action and menu items, so no app instance owner is set.
            long appStartRequirementId = insertNavigationItem(appConfiguration.getAppStartRequirement(), -1, null, db.getNavigationItemDao(), null, db);
            appConfiguration.setAppStartRequirementNavigationItemId(appStartRequirementId);
        }

        // The id returned here, not appConfiguration.getId(), is what is stored in preferences and
        // passed to the app instances.
        long appConfigurationId = configurationDao.insertOrReplace(appConfiguration);

        // store current app configuration id in preferences
        PreferencesEditor prefsEditor = BaseApplication.getPrefs().edit();
        prefsEditor.putLong("selectedAppConfiguration", appConfigurationId);

        // User handling is skipped entirely when the authentication type equals
        // CodeConstants.CODE_TWO.
        if (appConfiguration.getAuth() != null && appConfiguration.getAuth().getAuthenticationtype() != CodeConstants.CODE_TWO) {
            if (appConfiguration.getAuth().getUser() != null && appConfiguration.getAuth().getUser().getId() != null) {
                // check for logged in user
                if (CoreApplication.isRequestPasswordOnResume()) {
                    SO_AuthUserItem comparableUser = (SO_AuthUserItem) BaseApplication.getPrefs().getObject("currentAuthenticatedUser", SO_AuthUserItem.class);

                    if (comparableUser == null || (appConfiguration.getAuth().getUser().getId() != null && appConfiguration.getAuth().getUser().getId().longValue() != comparableUser.getId())) {
                        CoreApplication.setResumeLock(true);
                    }
                }

                SO_AuthUserItem userAuthHolder = new SO_AuthUserItem();
                userAuthHolder.setFirstname(appConfiguration.getAuth().getUser().getFirstname());
                userAuthHolder.setLastname(appConfiguration.getAuth().getUser().getLastname());
                userAuthHolder.setLoginname(appConfiguration.getAuth().getUser().getLoginname());
                userAuthHolder.setImage(appConfiguration.getAuth().getUser().getImage());
                userAuthHolder.setId(appConfiguration.getAuth().getUser().getId());
                userAuthHolder.setPasswordexpirationdays(appConfiguration.getAuth().getUser().getPasswordexpirationdays());
                userAuthHolder.setStaffNumber(appConfiguration.getAuth().getUser().getStaffNumber());
                userAuthHolder.setShortName(appConfiguration.getAuth().getUser().getShortName());

                // The authenticated user is kept as a serialized object in preferences and is also
                // stored as a user row.
                prefsEditor.putSerializable("currentAuthenticatedUser", userAuthHolder);
                insertUserItem(appConfiguration.getAuth().getUser(), db);
            } else {
                // When no user id comes back, a MarkerG event is posted only if a user was saved
                // before. Then all stored credentials and tokens are removed.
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

        // Applies the queued preference changes, from both the user branch and the logout branch.
        prefsEditor.apply();

        if (appConfiguration.getUrlentryiditems() != null) {
            // URL entries are saved in the database under the incoming configuration id and also
            // kept in CoreApplication.
            insertURLEntryIDItems(appConfiguration.getUrlentryiditems(), appConfiguration.getId(), db);
            CoreApplication.setUrlEntries(appConfiguration.getUrlentryiditems());
        }

        if (appConfiguration.getItems() != null && appConfiguration.getItems().size() > 0) {
            insertAppInstances(appConfiguration.getItems(), appConfigurationId, db);
        }

        // dashboard configuration
        if (appConfiguration.getDashboardConfiguration() != null) {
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
        AbstractDao<AppInstance, Long> appInstanceDao = db.getAppInstanceDao();

        for (AppInstance appInstance : appInstances) {
            // Every instance is linked to the configuration id just stored. Its navigation items
            // are then saved under the instance id returned by insertOrReplace.
            appInstance.setAppconfigurationitemid(appConfigurationId);
            // The value deserialized by Gson is copied into the field that is stored in the
            // database.
            appInstance.setDatabasedefault(appInstance.getGsondefault());

            long appInstanceId = appInstanceDao.insertOrReplace(appInstance);

            if (appInstance.getItems() != null && appInstance.getItems().size() > 0) {
                NavigationItemDao navigationItemDao = db.getNavigationItemDao();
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
        // Returns the id of the stored start dialog, or null after deleting any dialog and
        // navigation item already stored for this configuration.
        AppStartDialog appStartDialog = appConfiguration.getAppstartdialog();
        AppConfigurationDao configurationDao = db.getAppConfigurationDao();

        if (appStartDialog != null && appStartDialog.getJsonNavigationItem() != null) {
            AbstractDao<AppStartDialog, Long> appStartDialogDao = db.getAppStartDialogDao();

            AppConfiguration currentAppConfiguration = configurationDao.loadDeep(appConfiguration.getId());

            // set id of new item to that of existing item
            if (currentAppConfiguration != null && currentAppConfiguration.getAppstartdialogitem() != null) {
                // Reusing the id of the stored dialog makes insertOrReplace overwrite it instead
                // of adding a second dialog.
                appStartDialog.setId(currentAppConfiguration.getAppstartdialogitem().getId());
            }

            // The dialog's navigation item is stored with owner id 0 before the dialog itself,
            // because the dialog keeps that item's id.
            long startDialogNavigationItemId = insertNavigationItem(appStartDialog.getJsonNavigationItem(), 0, null, db.getNavigationItemDao(), null, db);
            appStartDialog.setNavigationItemId(startDialogNavigationItemId);

            appStartDialog.setId(appStartDialogDao.insertOrReplace(appStartDialog));

            return appStartDialog.getId();
        } else {
            // delete app start dialog which is assigned to the given app configuration
            AppConfiguration currentAppConfiguration = configurationDao.loadDeep(appConfiguration.getId());

            if (currentAppConfiguration != null && currentAppConfiguration.getAppstartdialogitem() != null) {
                if (currentAppConfiguration.getAppstartdialogitem().getNavigationItem() != null) {
                    // The navigation item is deleted before the dialog that refers to it.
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
        AbstractDao<AppTheme, Long> appThemeDao = db.getAppThemeDao();
        AbstractDao<Colors, Long> colorsDao = db.getColorsDao();

        // Colors are linked to the theme id returned by the insert, so the theme must be written
        // first.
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
        // Stores categories recursively. Only top level categories get a session event assignment;
        // children are passed -1 for sessionEventId, which means no assignment.
        AbstractDao<CategoryItem, Long> categoryItemDao = db.getCategoryItemDao();

        for (CategoryItem categoryItem : categoryItems) {
            if (parentCategoryItem != null) {
                // Both the object and the id of the parent are set, so the link holds whether it
                // is read through the relation or the column.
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
        // Adds the link between action and content only if it is missing. If duplicates exist, all
        // of them are deleted and exactly one is inserted.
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
        // Stores the header media of a content item, updating existing header rows in place.
        // Afterwards it removes headers of this content item that were not handled in this pass.
        AbstractDao<HeaderItem, Long> headerItemDao = db.getHeaderItemDao();
        List<Long> mediaItemIds = new ArrayList<>();
        Query<HeaderItem> duplicateHeaderQuery = null;

        for (MediaItem contentHeaderItem : contentHeaderItems) {
            long mediaId = insertMediaItem(contentHeaderItem, db, false);

            // insertMediaItem returns -1 when nothing was stored, and such media are skipped.
            if (mediaId != -1) {
                if (duplicateHeaderQuery == null) {
                    QueryBuilder<HeaderItem> tempDuplicateQuery = headerItemDao.queryBuilder();
                    tempDuplicateQuery.where(HeaderItemDao.Properties.Contentitemid.eq(contentItemId), HeaderItemDao.Properties.Mediaitemid.eq(mediaId));
                    duplicateHeaderQuery = tempDuplicateQuery.build();
                } else {
                    // Parameter 1 is the Mediaitemid condition. The Contentitemid condition stays
                    // fixed because contentItemId does not change inside this loop.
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

                // The returned header row ids are collected and passed on, so that rows outside
                // this list are deleted afterwards.
                mediaItemIds.add(headerItemDao.insertOrReplace(headerItem));
            }
        }

        deleteHeaderItemsForPropertyNotInList(db, HeaderItemDao.Properties.Contentitemid, contentItemId, mediaItemIds);
    }

    /**
     * Stores a content item, its header images, its link to the navigation item and the navigation
     * items for its actions, menu and options.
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
            // When no header comes in and this flag combination is set, the headers already stored
            // for the navigation item are stored again for this content item. The slideshow values
            // of the last old header are used.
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

        // The link from navigation item to content is written before the action, menu and option
        // items are stored.
        insertNavigationContentAssignment(navigationItem, contentItemId, db);

        // insert content for action intent
        if (contentItem.getContentActionItem() != null) {
            // insert navigation item which is mapped into the action
            NavigationItemDao navigationItemDao = db.getNavigationItemDao();
            long actionNavigationItemId = insertNavigationItem(contentItem.getContentActionItem(), -1, null, navigationItemDao, null, db);

            // Links are created only when both the navigation item and the content item got a
            // positive id.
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

}
