package de.almelor.project.android.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;

import com.google.gson.Gson;
import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.gson.SO_DashboardItem;
import de.almelor.project.android.core.gson.SO_ExternalAuthConfigItem;
import de.almelor.project.android.core.gson.SO_LoginSettingsItem;
import de.almelor.project.android.core.crypto.CryptoAuth;
import de.almelor.project.android.core.event.CallPageInfo;
import de.almelor.project.android.helper.CryptHelper;
import de.almelor.project.android.helper.FileHelper;

import de.almelor.project.android.core.CoreApplication;
import app.dashboard.adapter.DashboardElement;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class SO_DatabaseInsertTask extends AsyncTask<Void, Void, Object> {
  private WeakReference<Context> contextWeakReference;

  /**
   * Each content item is inserted in list order under the same submenu item id; an empty list
   * inserts nothing.
   */
  private void insertContentItems(List<ContentItem> contentItems, DaoSession daoSession, long submenuitemid) {
    for (ContentItem contentItem : contentItems) {
      insertContentItem(contentItem, daoSession, submenuitemid);
    }
  }

  /**
   * Keeps at most one assignment row per pair of menu navigation item and menu content item, and
   * inserts it only when none is found.
   */
  private void insertContentMenuAssignment(long menuitemid, long submenuitemid, DaoSession daoSession) {
    AbstractDao<ContentMenuAssignment, ?> contentMenuAssignmentDao = daoSession.getContentMenuAssignmentDao();
    QueryBuilder<ContentMenuAssignment> existInsertQueryBuilder = contentMenuAssignmentDao.queryBuilder();
    existInsertQueryBuilder.where(ContentMenuAssignmentDao.Properties.Menucontentitemid.a(submenuitemid),
        ContentMenuAssignmentDao.Properties.Menunavigationitemid.a(menuitemid));
    Query<ContentMenuAssignment> existInsertquery = existInsertQueryBuilder.build();
    ContentMenuAssignment currentContentMenuAssignment = null;
    // A DaoException from this lookup leads to deleting every row the query returns. The
    // assignment is then inserted fresh, because the variable stays null.
    try {
      currentContentMenuAssignment = existInsertquery.l();
    } catch (DaoException daoException) {
      currentContentMenuAssignment = null;
      List<ContentMenuAssignment> currentContentMenuAssignmentList = existInsertquery.h();
      for (ContentMenuAssignment contentMenuAssignment : currentContentMenuAssignmentList) {
        contentMenuAssignmentDao.delete(contentMenuAssignment);
      }
    }
    // Reached with null both when no row matched and when the duplicate cleanup above ran, so
    // either way exactly one new row is written.
    if (currentContentMenuAssignment == null) {
      ContentMenuAssignment contentMenuAssignment = new ContentMenuAssignment();
      contentMenuAssignment.setMenucontentitemid(submenuitemid);
      contentMenuAssignment.setMenunavigationitemid(menuitemid);
      contentMenuAssignmentDao.insert(contentMenuAssignment);
    }
  }

  /**
   * Same pattern as the menu assignment: at most one row per pair of option navigation item and
   * option content item.
   */
  private void insertContentOptionAssignment(long optionsnavigationitemid, long optioncontentitemid, DaoSession daoSession) {
    AbstractDao<ContentOptionAssignment, ?> contentOptionAssignmentDao = daoSession.getContentOptionAssignmentDao();
    QueryBuilder<ContentOptionAssignment> existInsertQueryBuilder = contentOptionAssignmentDao.queryBuilder();
    existInsertQueryBuilder.where(ContentOptionAssignmentDao.Properties.Optioncontentitemid.a(optioncontentitemid),
        ContentOptionAssignmentDao.Properties.Optionnavigationitemid.a(optionsnavigationitemid));
    Query<ContentOptionAssignment> existInsertquery = existInsertQueryBuilder.build();
    ContentOptionAssignment currentContentOptionAssignment = null;
    // On DaoException all rows matching the pair are deleted and one new row is inserted below.
    try {
      currentContentOptionAssignment = existInsertquery.l();
    } catch (DaoException daoException) {
      currentContentOptionAssignment = null;
      List<ContentOptionAssignment> currentContentOptionAssignmentList = existInsertquery.h();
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

  private void insertDMSConfigurationItem(DMSConfiguration dmsConfiguration, DaoSession daoSession) {
    // insertOrReplace writes over any stored configuration that has the same key.
    daoSession.getDMSConfigurationDao().insertOrReplace(dmsConfiguration);
  }

  /**
   * Replaces the whole dashboard configuration table. The new row's id becomes the owner of the
   * header items.
   */
  private void insertDashboardConfiguration(DaoSession daoSession, DashboardConfiguration dashboardConfiguration) {
    AbstractDao<DashboardConfiguration, ?> dashboardConfigurationADao = daoSession.getDashboardConfigurationDao();
    dashboardConfigurationADao.deleteAll();
    long insertedId = dashboardConfigurationADao.insert(dashboardConfiguration);
    // Header rows are written only when the header has images, a non-empty color or a non-empty
    // title. A header with only slideshow settings writes nothing.
    if (dashboardConfiguration.getHeader() != null && (dashboardConfiguration.getHeader().getImages() != null
        || (dashboardConfiguration.getHeader().getColor() != null && !dashboardConfiguration.getHeader().getColor().isEmpty())
        ||(dashboardConfiguration.getHeader().getTitle() != null && !dashboardConfiguration.getHeader().getTitle().isEmpty()))) {

      // A null slideshow flag or time is stored as -1.
      insertDashboardHeaderItems(insertedId, dashboardConfiguration.getHeader().getImages(), daoSession,
          dashboardConfiguration.getHeader().getSlideshowenabled() == null ? -1 : dashboardConfiguration.getHeader().getSlideshowenabled(),
          dashboardConfiguration.getHeader().getSlideshowtime() == null ? -1 : dashboardConfiguration.getHeader().getSlideshowtime(),
          dashboardConfiguration.getHeader().getColor(),
          dashboardConfiguration.getHeader().getTitle());
    }
  }

  /**
   * Writes one header row per stored image, or a single imageless row when there are no images.
   * Afterwards, rows of this configuration that were not written here are removed.
   */
  private void insertDashboardHeaderItems(long configurationid, List<MediaItem> images, DaoSession daoSession, int slideshowenabled,
      int slideshowtime, String color, String title) {
    AbstractDao<HeaderItem, ?> headerItemDao = daoSession.getHeaderItemDao();
    List<Long> insertedHeaderItems = new ArrayList<>();

    if (images != null && !images.isEmpty()) {
      Query<HeaderItem> currentHeaderItemQuery = null;
      for (MediaItem mediaItem : images) {
        long currentMediaItemId = insertMediaItem(mediaItem, daoSession, false);
        // A media id of -1 is skipped, so that image gets no header row.
        if (currentMediaItemId != -1) {

          // The query is built once and reused. Only parameter 1, the media item id, changes on
          // each pass, while the configuration id stays fixed.
          if (currentHeaderItemQuery == null) {
            QueryBuilder<HeaderItem> headerItemQueryBuilder = headerItemDao.queryBuilder();
            headerItemQueryBuilder.where(HeaderItemDao.Properties.Dashboardconfigurationid.a(configurationid), HeaderItemDao.Properties.Mediaitemid.a(currentMediaItemId));
            currentHeaderItemQuery = headerItemQueryBuilder.build();
          } else {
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

          // On DaoException every header row for this configuration and image is deleted, and a
          // new row is then inserted.
          try {
            currentHeaderItem = currentHeaderItemQuery.l();
          } catch (DaoException daoException) {
            currentHeaderItem = null;
            List<HeaderItem> currentHeaderItemList = currentHeaderItemQuery.h();
            for (HeaderItem contentMenuAssignment : currentHeaderItemList) {
              headerItemDao.delete(contentMenuAssignment);
            }
          }
          // Reusing the found row's id makes insertOrReplace overwrite that row instead of adding
          // a second one.
          if (currentHeaderItem != null) {
            headerItem.setId(currentHeaderItem.getId());
          }

          long currentHeaderId = headerItemDao.insertOrReplace(headerItem);
          // Collected ids mark the rows to keep for the cleanup at the end.
          insertedHeaderItems.add(currentHeaderId);
        }
      }
    } else {
      // Without images, all header rows of the configuration are cleared. One row with media id -1
      // then carries color, title and slideshow settings.
      QueryBuilder<HeaderItem> headerItemQueryBuilder = headerItemDao.queryBuilder();
      headerItemQueryBuilder.where(HeaderItemDao.Properties.Dashboardconfigurationid.a(configurationid));
      Query<HeaderItem> currentHeaderItemQuery = headerItemQueryBuilder.build();
      List<HeaderItem> currentHeaderItemList = currentHeaderItemQuery.h();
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

    // Must run after all inserts, so that only the rows written in this call survive for this
    // configuration.
    deleteHeaderItemsForPropertyNotInList(daoSession, HeaderItemDao.Properties.Dashboardconfigurationid, configurationid,
        insertedHeaderItems);
  }

  /**
   * Groups are stored first so that assignments written later can refer to their ids.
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
        // Items without a type are skipped entirely: no row and no assignments.
        if (dashBoardContentItem.getType() != null) {
          // A media item is stored first so that its resulting id can be set on the dashboard
          // item.
          if (dashBoardContentItem.getType() == DashboardElement.ItemType.DASHBOARD_ACTION_ITEM_TYPES_MEDIA.ordinal() &&
              dashBoardContentItem.getMediaItem() != null) {
            long mediaitemid = insertMediaItem(dashBoardContentItem.getMediaItem(), daoSession, false);
            dashBoardContentItem.setMediaitemid(mediaitemid);
            dashBoardContentItem.setMediaitem(dashBoardContentItem.getMediaItem());
          } else if (dashBoardContentItem.getType() == DashboardElement.ItemType.DASHBOARD_ACTION_ITEM_TYPES_NAVIGATION.ordinal() &&
              dashBoardContentItem.getNavigationItem() != null) {
            // If item is ID only
            if (dashBoardContentItem.getNavigationItem().isIdOnly()) {
              // An id-only item with a null id is stored without any navigation link being set.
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
              long navigationItemid = insertNavigationItem(dashBoardContentItem.getNavigationItem(), -1l, null, navigationItemDao, null, daoSession);
              dashBoardContentItem.setNavigationitemid(navigationItemid);
              dashBoardContentItem.setNavigationitem(dashBoardContentItem.getNavigationItem());
            }
          }
          // Stored before its assignments are rebuilt, so that getId() below refers to this item.
          dashboardContentItemDao.insertOrReplace(dashBoardContentItem);

          /************
           * INSERT DASHBOARD ITEM ASSIGNMENTS
           ************/
          AbstractDao<DashboardItemAssignment, ?> dashboardItemAssignmentDao = daoSession.getDashboardItemAssignmentDao();

          // Built once and reused; only parameter 0, the content item id, is changed afterwards.
          if (currentDashboardAssignmentQuery == null) {
            QueryBuilder<DashboardItemAssignment> dashboardAssignmentQueryBuilder = dashboardItemAssignmentDao.queryBuilder();
            dashboardAssignmentQueryBuilder.where(DashboardItemAssignmentDao.Properties.Dashboardcontentitemitemid.a(dashBoardContentItem.getId()));
            currentDashboardAssignmentQuery = dashboardAssignmentQueryBuilder.build();
          } else {
            currentDashboardAssignmentQuery.setParameter(0, dashBoardContentItem.getId());
          }

          // All assignments of this item are removed first, so the group list that follows fully
          // replaces them. An item without groups ends up with no assignments.
          List<DashboardItemAssignment> currentDashboardItems = currentDashboardAssignmentQuery.h();
          for (DashboardItemAssignment dashboardItemAssignment : currentDashboardItems) {
            dashboardItemAssignmentDao.delete(dashboardItemAssignment);
          }

          if (dashBoardContentItem.getDashboardGroups() != null && dashBoardContentItem.getDashboardGroups().size() > 0) {

            for (DashboardGroup dashboardGroup : dashBoardContentItem.getDashboardGroups()) {
              DashboardItemAssignment dashboardItemAssignment = new DashboardItemAssignment();
              dashboardItemAssignment.setSortid(dashboardGroup.getSortid());
              // The boolean is stored as 1 or 0.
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
   * The demo user table is always cleared. Users are written back only when usedemomode is false.
   */
  private void insertDemoLoginUsers(boolean usedemomode, List<DemoLoginUser> demoLoginUsers, long appconfigurationitemid, DaoSession daoSession) {
    AbstractDao<DemoLoginUser, ?> demoLoginUserADao = daoSession.getDemoLoginUserDao();
    demoLoginUserADao.deleteAll();
    if (!usedemomode) {
      for (DemoLoginUser demoLoginUser : demoLoginUsers) {
        demoLoginUser.setAppconfigurationitemid(appconfigurationitemid);
        // Passwords are encrypted with CryptoAuth's salt and secondary key before storage.
        demoLoginUser.setPassword(CryptHelper.encryptString(CryptoAuth.getSalt(), CryptoAuth.getSecondaryKey(), demoLoginUser.getPassword()));
        demoLoginUserADao.insertOrReplace(demoLoginUser);
      }
    }

  }

  private void insertExternalAuthConfigurationItems(List<SO_ExternalAuthConfigItem> externalAuthConfigItems, long configurationid,
      DaoSession daoSession) {
    AbstractDao<ExternalAuthConfigurationItem, ?> externalAuthConfigurationItemDao = daoSession.getExternalAuthConfigurationItemDao();
    for (SO_ExternalAuthConfigItem externalAuthConfigItem : externalAuthConfigItems) {
      if (externalAuthConfigItem != null) {

        QueryBuilder<ExternalAuthConfigurationItem> existingQueryBuilder = externalAuthConfigurationItemDao.queryBuilder();
        // Looks up the stored row with the same id so that credentials and setting values already
        // kept locally can be carried over.
        existingQueryBuilder.where(ExternalAuthConfigurationItemDao.Properties.Id.a(externalAuthConfigItem.getId()));
        Query<ExternalAuthConfigurationItem> existing_query = existingQueryBuilder.build();
        ExternalAuthConfigurationItem existingExternAuthMenuItem = null;

        // A DaoException from the lookup is treated as no stored row.
        try {
          existingExternAuthMenuItem = existing_query.m();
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

        // Stored username and password win; incoming ones fill in only when the stored value is
        // null or empty. The token always comes from the incoming item.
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
              // Only settings that are editable (1), visible (1), keyed and have an empty incoming
              // value take the stored value. The first stored setting with the same key decides.
              if (loginSettingsItem != null && loginSettingsItem.getKey() != null && loginSettingsItem.getEditable() == 1 &&
                  loginSettingsItem.getVisible() == 1 && (loginSettingsItem.getValue() == null || loginSettingsItem.getValue().isEmpty())) {
                for (SO_LoginSettingsItem loginSettingsItemDb : existingExternAuthMenuItem.getSettingsItems()) {
                  if (loginSettingsItemDb != null && loginSettingsItemDb.getKey() != null &&
                      loginSettingsItemDb.getKey().equals(loginSettingsItem.getKey())) {
                    // An empty stored value leaves the incoming empty value unchanged.
                    if (loginSettingsItemDb.getValue() != null && !loginSettingsItemDb.getValue().isEmpty()) {
                      loginSettingsItem.setValue(loginSettingsItemDb.getValue());
                    }
                    break;
                  }
                }
              }
            }

          }
          // The settings are serialized as a JSON array of SO_LoginSettingsItem.
          Gson settingsObjectGson = new Gson();
          SO_LoginSettingsItem[] settingsObject = externalAuthConfigItem.getSettings()
              .toArray(new SO_LoginSettingsItem[externalAuthConfigItem.getSettings().size()]);
          settingsObjectString = settingsObjectGson.toJson(settingsObject, SO_LoginSettingsItem[].class);
        }

        // Applied even when there are no settings, in which case a null string is passed.
        settingsObjectString = CryptoAuth.decrypt(settingsObjectString);

        // Constructor argument order must match the entity's field order.
        ExternalAuthConfigurationItem currentExternAuthConfigurationItem = new ExternalAuthConfigurationItem(externalAuthConfigItem.getId(),
            externalAuthConfigItem.getEditable(), externalAuthConfigItem.getEnableregistration(), usernamedecrypted, passworddecrypted,
            externalAuthConfigItem.getDescription(), settingsObjectString, externalAuthConfigItem.getTitle(), logintokendecrypted,
            externalAuthConfigItem.getType(), externalAuthConfigItem.getVisible(), configurationid);
        // Replaces any stored row with the same id.
        externalAuthConfigurationItemDao.insertOrReplace(currentExternAuthConfigurationItem);
      }
    }
  }

  /**
   * Returns true and posts a CallPageInfo when the incoming dbversion is higher than the stored
   * one. Example: stored 3 and incoming 5 posts (3, 5).
   */
  private boolean insertFirstCall(FirstCall firstCall, DaoSession daoSession) {
    int lastDbVersion = 0;
    if (firstCall != null) {
      AbstractDao<FirstCall, ?> firstCallDao = daoSession.getFirstCallDao();
      // Only the first stored row's dbversion counts, and 0 is used when there is none.
      try {
        if (firstCallDao.loadAll() != null && firstCallDao.loadAll().size() > 0 &&
            firstCallDao.loadAll().get(0).getDbversion() != null) {
          lastDbVersion = firstCallDao.loadAll().get(0).getDbversion();
        } else {
          lastDbVersion = 0;
        }
        // The table is emptied first, so only this FirstCall remains.
        firstCallDao.deleteAll();
        firstCallDao.insert(firstCall);

        if (firstCall.getTrustedhosts() != null && firstCall.getTrustedhosts().size() > 0) {
          BaseApplication.saveTrustedDomains(firstCall.getTrustedhosts());
        }

        if (firstCall.getDbversion() != null && lastDbVersion < firstCall.getDbversion()) {
          CallPageInfo pageInfoResult = new CallPageInfo(lastDbVersion, firstCall.getDbversion(), firstCall);
          CoreApplication.getEventBus().n(pageInfoResult);
          return true;

        }
      } catch (SQLiteException exSQLITE) {
        CallPageInfo pageInfoResult = new CallPageInfo(lastDbVersion, firstCall.getDbversion(), firstCall);
        CoreApplication.getEventBus().n(pageInfoResult);
        return true;
      }

    }
    return false;
  }

  private void insertFormContentItem(FormContentItem currentContentItem, DaoSession daoSession, long formItemId, Gson gsonConverter,
      boolean ignoreDate, boolean forceDeleteOptions) {
    // Joins the disabled keys with commas. Example: a, b, c gives "a,b,c".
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

    // Without an identifier, the one stored under the same id and form item is reused. Otherwise a
    // random UUID is assigned, so every item has an identifier before the main lookup.
    if (currentContentItem.getIdentifier() == null) {
      Query<FormContentItem> currentContentItemExisting_QueryDeleted = null;
      QueryBuilder<FormContentItem> formContentItemExisting_QueryBuilderDeleted = formContentItemDao.queryBuilder();
      formContentItemExisting_QueryBuilderDeleted.where(FormContentItemDao.Properties.Id.a(currentContentItem.getId()),
          FormContentItemDao.Properties.Formitemid.a(formItemId));

      currentContentItemExisting_QueryDeleted = formContentItemExisting_QueryBuilderDeleted.build();

      try {
        // On DaoException the rows with this id and form item are deleted, and a new identifier is
        // generated below.
        currentContentItemExisting_DeletedCheck = currentContentItemExisting_QueryDeleted.l();
        if (currentContentItemExisting_DeletedCheck != null && currentContentItemExisting_DeletedCheck.getIdentifier() != null) {
          currentContentItem.setIdentifier(currentContentItemExisting_DeletedCheck.getIdentifier());
        }
      } catch (DaoException ex) {
        if (currentContentItemExisting_QueryDeleted != null) {
          List<FormContentItem> list = currentContentItemExisting_QueryDeleted.h();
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
    formContentItemExisting_QueryBuilder.where(FormContentItemDao.Properties.Id.a(currentContentItem.getId()),
        FormContentItemDao.Properties.Identifier.a(currentContentItem.getIdentifier()),
        FormContentItemDao.Properties.Formitemid.a(formItemId));

    currentContentItemExisting_Query = formContentItemExisting_QueryBuilder.build();

    FormContentItem currentContentItemExisting_Check = null;
    // The form item id is set before any insert, so the row is always tied to formItemId.
    currentContentItem.setFormitemid(formItemId);
    try {
      currentContentItemExisting_Check = currentContentItemExisting_Query.l();

      // When id, identifier and form item do not all match, the lookup falls back to identifier
      // and form item only.
      if (currentContentItemExisting_Check == null) {
        // Fall back to a lookup by identifier and form item only
        QueryBuilder<FormContentItem> formContentItemIdentifier_QueryBuilder = formContentItemDao.queryBuilder();
        formContentItemIdentifier_QueryBuilder.where(FormContentItemDao.Properties.Identifier.a(currentContentItem.getIdentifier()),
            FormContentItemDao.Properties.Formitemid.a(formItemId));

        currentContentItemExisting_Check = formContentItemIdentifier_QueryBuilder.build().l();
      }

    } catch (DaoException ex) {
      if (currentContentItemExisting_Query != null) {
        List<FormContentItem> list = currentContentItemExisting_Query.h();
        for (FormContentItem formContentItem : list) {
          formContentItemDao.delete(formContentItem);
        }
      }
    }

    long formcontentitemid = -1;
    // For an existing row, attributes are written to "<identifier>_attrs.acc". The local _id, url,
    // parent links and missing creation time are taken from the stored row, and status is set to
    // 3.
    if (currentContentItemExisting_Check != null) {
      if (currentContentItem.getAttributes() != null) {
        String formcontentitemattrsobject_json = gsonConverter.toJson(currentContentItem.getAttributes());
        String filename_attrs = String.format("%s_attrs.acc", currentContentItem.getIdentifier());
        FileHelper.writeInternalFile(formcontentitemattrsobject_json, filename_attrs, this.contextWeakReference.get());
      }
      currentContentItem.set_id(currentContentItemExisting_Check.get_id());
      currentContentItem.setStatus(3);
      currentContentItem.setUrl(currentContentItemExisting_Check.getUrl());

      // When ignoreDate is set, the stored timestamp is kept instead of the incoming one.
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
      // For a new row, status is 3 when attributes were written to a file, and 2 otherwise.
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

    // Media are linked to the new row id, and nothing is inserted when the id is -1.
    if (currentContentItem.getMediaattributes() != null && currentContentItem.getMediaattributes().size() > 0 && formcontentitemid != -1) {
      for (MediaItem mediaItem : currentContentItem.getMediaattributes()) {
        mediaItem.setFormcontentitemid(formcontentitemid);
        insertMediaItem(mediaItem, daoSession, true);
      }
    }
  }

  /**
   * Stores an item that carries its attributes as a string. It matches by identifier and form item
   * only.
   */
  private void insertFormContentItemLocal(FormContentItem currentContentItem, DaoSession daoSession, Gson gsonConverter) {

    AbstractDao<FormContentItem, ?> formContentItemDao = daoSession.getFormContentItemDao();

    // The attributes file is written before any database work, and only for a non-empty string.
    if (currentContentItem.getAttributesString() != null && !currentContentItem.getAttributesString().isEmpty()) {
      String formcontentitemattrsobject_json = currentContentItem.getAttributesString();
      String filename_attrs = String.format("%s_attrs.acc", currentContentItem.getIdentifier());
      FileHelper.writeInternalFile(formcontentitemattrsobject_json, filename_attrs, this.contextWeakReference.get());
    }

    Query<FormContentItem> currentContentItemExisting_Query = null;
    QueryBuilder<FormContentItem> formContentItemExisting_QueryBuilder = formContentItemDao.queryBuilder();
    formContentItemExisting_QueryBuilder.where(FormContentItemDao.Properties.Identifier.a(currentContentItem.getIdentifier()),
        FormContentItemDao.Properties.Formitemid.a(currentContentItem.getFormitemid()));
    currentContentItemExisting_Query = formContentItemExisting_QueryBuilder.build();

    FormContentItem currentContentItemExisting_Check = null;
    try {
      currentContentItemExisting_Check = currentContentItemExisting_Query.l();
    } catch (DaoException ex) {
      if (currentContentItemExisting_Query != null) {
        List<FormContentItem> list = currentContentItemExisting_Query.h();
        for (FormContentItem formContentItem : list) {
          formContentItemDao.delete(formContentItem);
        }
      }
    }
    // Reusing the stored _id makes insertOrReplace overwrite the row. Stored parent links win over
    // incoming ones.
    if (currentContentItemExisting_Check != null) {
      currentContentItem.set_id(currentContentItemExisting_Check.get_id());
      if (currentContentItemExisting_Check.getParentformcontentitem() != null) {
        currentContentItem.setParentformcontentitem(currentContentItemExisting_Check.getParentformcontentitem());
      }
      if (currentContentItemExisting_Check.getParentid() != null) {
        currentContentItem.setParentid(currentContentItemExisting_Check.getParentid());
      }
    } else {
      // When the parent id has no row yet, a placeholder row with only that id and timestamp 0 is
      // inserted, so the child can link to it.
      if (currentContentItem.getParentid() != null) {
        try {
          Query<FormContentItem> currentContentItemParent_Query = null;
          QueryBuilder<FormContentItem> formContentItemParent_QueryBuilder = formContentItemDao.queryBuilder();
          formContentItemParent_QueryBuilder.where(FormContentItemDao.Properties.Id.a(currentContentItem.getParentid()));
          currentContentItemParent_Query = formContentItemParent_QueryBuilder.build();
          FormContentItem currentContentItemExistingParent_Check = currentContentItemParent_Query.l();
          if (currentContentItemExistingParent_Check != null) {
            // Parent exists
            currentContentItem.setParentformcontentitem(currentContentItemExistingParent_Check);
          } else {
            // Parent does not exist yet in the database. Create it
            FormContentItem tempContentItem = new FormContentItem();
            tempContentItem.setId(currentContentItem.getParentid());
            tempContentItem.setTimestamp(0L);
            formContentItemDao.insert(tempContentItem);

            currentContentItemExistingParent_Check = currentContentItemParent_Query.l();
            if (currentContentItemExistingParent_Check != null) {
              // Parent exists
              currentContentItem.setParentformcontentitem(currentContentItemExistingParent_Check);
            }
          }
        } catch (NumberFormatException ex) {} catch (DaoException ex) {}
      }
    }
    long formcontentitemid = formContentItemDao.insertOrReplace(currentContentItem);

    /*******
     * DELETE EXISTING MEDIA ITEMS
     ******/
    if (currentContentItem.getStatus() != 1) {
      deleteMediaItems(formcontentitemid, daoSession, false);
    } else {
      deleteMediaItemsNotInList(currentContentItem.getMediaattributes(), formcontentitemid, daoSession);
    }

    if (currentContentItem.getMediaattributes() != null && currentContentItem.getMediaattributes().size() > 0 && formcontentitemid != -1) {
      for (MediaItem mediaItem : currentContentItem.getMediaattributes()) {
        mediaItem.setFormcontentitemid(formcontentitemid);
        insertMediaItem(mediaItem, daoSession, true);
      }
    }
  }

}
