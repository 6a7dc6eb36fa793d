package de.almelor.project.android.core.database;

import android.os.AsyncTask;
import app.base.BaseApplication;
import app.pim.model.PimMediaItemType;
import de.almelor.project.android.core.auth.SO_PasswordComplexityItem;
import de.almelor.project.android.core.gson.SO_PermissionItem;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

// Runs database insert tasks. This section covers inserting organization trees with their
// headers, addresses, info items and menu, option and action assignments, plus permission,
// password complexity and PIM item persistence.
// Members used here but declared elsewhere in the class:
//   private void deleteNavigationOrganizationAssignment(long navigationItemId, long organizationId, DaoSession session)
//   private void deleteOrganizationActionAssignment(long navigationItemId, long organizationId, DaoSession session)
//   private void deleteOrganizationMenuAssignment(long navigationItemId, long organizationId, DaoSession session)
//   private void deleteOrganizationOptionAssignment(long navigationItemId, long organizationId, DaoSession session)
//   private void insertAddressItem(List<AddressItem> addresses, long organizationId, long parentId, DaoSession session)
//   private long insertNavigationItem(NavigationItem item, long parentId, NavigationItem parentItem, NavigationItemDao dao, HeaderItem headerItem, DaoSession session)
//   private void insertNavigationOrganizationAssignment(long navigationItemId, long organizationId, DaoSession session)
//   private void insertOrganizationActionAssignment(long navigationItemId, long organizationId, DaoSession session)
//   private void insertOrganizationHeaderItems(long organizationId, List<MediaItem> mediaItems, DaoSession session, int slideshowEnabled, int slideshowTime)
//   private void insertUserItem(UserItem item, DaoSession session)
//   by name only: insertPimLanguageMediaItemAssignment
public class SO_DatabaseInsertTask extends AsyncTask<Void, Void, Object> {

    /**
     * Task type for the PIM-items import; insertPimItem branches on it to choose which child
     * tables to rebuild.
     */
    private final static int insertTaskInsertPimItems = 33;

    private int insertTaskType = 0;

    private void insertOrganizationItems(List<OrganizationItem> organizationItems, OrganizationItem parentOrganizationItem, DaoSession daoSession, OrganizationItemDao organizationItemDao, OrganizationInfoItemDao organizationInfoItemDao, long navigationItemId, List<AddressItem> inheritedAddresses, HeaderItem inheritedHeader) {
        for (OrganizationItem organizationItemsItem : organizationItems) {
            if (parentOrganizationItem != null) {
                organizationItemsItem.setParentorganizationitem(parentOrganizationItem);
                organizationItemsItem.setParentorganizationitemid(parentOrganizationItem.getId());
            }
            // insertOrReplace keys on the organization's own id, so re-sending an organization
            // overwrites its row; the returned row id is what all assignments below are attached
            // to.
            long orgId = organizationItemDao.insertOrReplace(organizationItemsItem);
            // Header images come from the first source that has them: the organization's own
            // header, then the header inherited from its parent, then the headers stored for the
            // navigation item. Missing slideshow values are passed as -1.
            if (organizationItemsItem.getHeader() != null && organizationItemsItem.getHeader().getImages() != null)
                insertOrganizationHeaderItems(orgId, organizationItemsItem.getHeader().getImages(), daoSession, (organizationItemsItem.getHeader().getSlideshowenabled()==null)?-1:organizationItemsItem.getHeader().getSlideshowenabled(), (organizationItemsItem.getHeader().getSlideshowtime()==null)?-1:organizationItemsItem.getHeader().getSlideshowtime());
            else if (inheritedHeader != null && inheritedHeader.getImages() != null)
                insertOrganizationHeaderItems(orgId, inheritedHeader.getImages(), daoSession, (inheritedHeader.getSlideshowenabled()==null)?-1:inheritedHeader.getSlideshowenabled(), (inheritedHeader.getSlideshowtime()==null)?-1:inheritedHeader.getSlideshowtime());
            else if (navigationItemId > 0 && BaseApplication.isLoggingEnabled()) {
                // Fall back to the header images stored for the navigation item
                QueryBuilder<HeaderItem> headerItemQueryBuilder = daoSession.getHeaderItemDao().queryBuilder();
                // This fallback is only reached when a navigation item id is positive and logging
                // is enabled, and each header row is resolved to its media item by id.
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
                            // The compiled query is reused for every header item, so only
                            // parameter 0 (the media item id) is swapped; the first header item
                            // builds it, and the rest rebind instead of recompiling.
                            mediaQuery.setParameter(0, headerItem.getMediaitemid());
                        }
                        List<MediaItem> mediaItems = mediaQuery.list();
                        // A header row whose media item id matches nothing adds no images.
                        if (mediaItems != null && mediaItems.size() > 0)
                            insertOrganizationHeaderItems(orgId, mediaItems, daoSession, headerItem.getSlideshowenabled(), headerItem.getSlideshowtime());
                    }
                }
            }
            // Any value other than 1, including an unset default, keeps the organization visible
            // in the current navigation; a value of 1 removes the link instead.
            if (organizationItemsItem.getInvisibleincurrentnavigation() != 1)
                insertNavigationOrganizationAssignment(navigationItemId, orgId, daoSession);
            else
                deleteNavigationOrganizationAssignment(navigationItemId, orgId, daoSession);
            // An organization without its own addresses gets the inherited list, under parent id
            // -1.
            if (organizationItemsItem.getAddresses() != null && organizationItemsItem.getAddresses().size() > 0)
                insertAddressItem(organizationItemsItem.getAddresses(), orgId, -1, daoSession);
            else if (inheritedAddresses != null && inheritedAddresses.size() > 0)
                insertAddressItem(inheritedAddresses, orgId, -1, daoSession);
            if (organizationItemsItem.getInformations() != null && organizationItemsItem.getInformations().size() > 0)
                insertOrganizationOrganizationInfoItem(organizationItemsItem.getInformations(), orgId, organizationInfoItemDao, null);
            if (organizationItemsItem.getItems() != null && organizationItemsItem.getItems().size() > 0) {
                // Children inherit the nearest non-empty address list, but always this
                // organization's own header, even when that header is null. A null header makes
                // the child fall back to the navigation item headers rather than to the
                // grandparent header.
                if ((organizationItemsItem.getAddresses() == null || organizationItemsItem.getAddresses().size() == 0) && inheritedAddresses != null && inheritedAddresses.size() > 0)
                    insertOrganizationItems(organizationItemsItem.getItems(), organizationItemsItem, daoSession, organizationItemDao, organizationInfoItemDao, navigationItemId, inheritedAddresses, organizationItemsItem.getHeader());
                else
                    insertOrganizationItems(organizationItemsItem.getItems(), organizationItemsItem, daoSession, organizationItemDao, organizationInfoItemDao, navigationItemId, organizationItemsItem.getAddresses(), organizationItemsItem.getHeader());
            }
            // An action item that is not a NavigationItem is ignored without removing the existing
            // action link; only a null action deletes it.
            if (organizationItemsItem.getOrganizationActionItem() != null) {
                if (organizationItemsItem.getOrganizationActionItem() instanceof NavigationItem) {
                    NavigationItemDao navigationItemDao = daoSession.getNavigationItemDao();
                    long actionItemId = insertNavigationItem(organizationItemsItem.getOrganizationActionItem(), -1, null, navigationItemDao, null, daoSession);
                    // Menu, option and action links are made only when the navigation insert
                    // returns a positive id.
                    if (actionItemId > 0)
                        insertOrganizationActionAssignment(actionItemId, orgId, daoSession);
                }
            }
            else
                deleteOrganizationActionAssignment(navigationItemId, orgId, daoSession);
            // An absent or empty menu list deletes the menu link; the delete is keyed on the
            // current navigation item id and this organization.
            if (organizationItemsItem.getOrganizationMenuItems() != null && organizationItemsItem.getOrganizationMenuItems().size() > 0) {
                NavigationItemDao navigationItemDao = daoSession.getNavigationItemDao();
                for (NavigationItem menuItem : organizationItemsItem.getOrganizationMenuItems()) {
                    long menuItemId = insertNavigationItem(menuItem, -1, null, navigationItemDao, null, daoSession);
                    if (menuItemId > 0)
                        insertOrganizationMenuAssignment(menuItemId, orgId, daoSession);
                }
            }
            else
                deleteOrganizationMenuAssignment(navigationItemId, orgId, daoSession);
            // Options follow the same rule as menus: an absent or empty list deletes the option
            // link.
            if (organizationItemsItem.getOrganizationOptionItems() != null && organizationItemsItem.getOrganizationOptionItems().size() > 0) {
                NavigationItemDao navigationItemDao = daoSession.getNavigationItemDao();
                for (NavigationItem optionItem : organizationItemsItem.getOrganizationOptionItems()) {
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
     * Links a menu navigation item to an organization at most once. An existing link is kept as it
     * is, and duplicates are cut back to one.
     */
    private void insertOrganizationMenuAssignment(long menuItemId, long organizationItemId, DaoSession daoSession) {
        Query<OrganizationMenuAssignment> assignmentQuery = null;
        OrganizationMenuAssignmentDao assignmentItemDao = daoSession.getOrganizationMenuAssignmentDao();
        QueryBuilder<OrganizationMenuAssignment> assignmentItemQueryBuilder = assignmentItemDao.queryBuilder();
        assignmentItemQueryBuilder.where(OrganizationMenuAssignmentDao.Properties.Menunavigationitemid.eq(menuItemId), OrganizationMenuAssignmentDao.Properties.Menuorganizationitemid.eq(organizationItemId));
        assignmentQuery = assignmentItemQueryBuilder.build();
        OrganizationMenuAssignment cachedAssignment = null;
        try {
            // unique() throws DaoException when more than one row matches; the catch then deletes
            // every duplicate, cachedAssignment stays null, and a single fresh row is inserted
            // below, so the pair always ends up stored exactly once.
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
     * Option counterpart of insertOrganizationMenuAssignment, with the same at-most-once rule.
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
     * Walks an info-item tree depth first. Only top-level items get the organization id; nested
     * items pass -1, keep whatever organization id they already carry, and are linked to their
     * parent item instead. Each item is stored before its children so the parent reference
     * resolves.
     */
    private void insertOrganizationOrganizationInfoItem(List<OrganizationInfoItem> organizationInfoItems, long organizationId, OrganizationInfoItemDao organizationInfoItemDao, OrganizationInfoItem parentOrganizationInfoItem) {
        for (OrganizationInfoItem organizationInfoItem : organizationInfoItems) {
            if (parentOrganizationInfoItem != null)
                organizationInfoItem.setParentorganizationinfoitem(parentOrganizationInfoItem);
            // -1 marks a nested call, where the organization id is not set again.
            if (organizationId != -1)
                organizationInfoItem.setOrganizationitemid(organizationId);
            organizationInfoItemDao.insertOrReplace(organizationInfoItem);
            if (organizationInfoItem.getItems() != null && organizationInfoItem.getItems().size() > 0)
                insertOrganizationOrganizationInfoItem(organizationInfoItem.getItems(), -1, organizationInfoItemDao, organizationInfoItem);
        }
    }

    private Long insertPasswordComplexityItem(SO_PasswordComplexityItem passwordComplexityItem, Long userItemId, DaoSession daoSession) {
        Long insertResult = null;
        PasswordComplexityItemDao passwordComplexityItemItemDao = daoSession.getPasswordComplexityItemDao();
        // Only one complexity rule set is kept: the table is always cleared, and a null argument
        // leaves it empty and returns null. userItemId is not used here.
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
        // A user that is referenced by a permission but not stored yet is created with only its
        // id, so the assignment below has a user row to point at.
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
        if (cachedNavigationUserAssignment == null) {
            cachedNavigationUserAssignment = new NavigationUserAssignment();
            cachedNavigationUserAssignment.setNavigationitemid(navigationItemId);
            cachedNavigationUserAssignment.setNavigationuseritemid(permissionItem.getId());
        }
        // These fields are refreshed on every call, whether the assignment row is new or already
        // stored, and insertOrReplace writes the row either way.
        cachedNavigationUserAssignment.setTimestamp(permissionItem.getTimestamp());
        cachedNavigationUserAssignment.setNavigationuserinfo(permissionItem.getInfo());
        cachedNavigationUserAssignment.setDisabledetails(permissionItem.getDisabledetails());
        navigationUserAssignmentDao.insertOrReplace(cachedNavigationUserAssignment);
    }

    /**
     * Permissions are stored only for a positive navigation item id; a null or empty list, or an
     * id of 0 or less, writes nothing.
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
        // An item not stored yet is inserted exactly as given; merging with stored values applies
        // only to updates.
        if (cachedPimItem == null)
            pimItemDao.insert(pimItem);
        else {
            // Fields the incoming item leaves null keep their stored values, so a partial update
            // never blanks out known data; fields that are set always win, and fields not listed
            // here are overwritten as given.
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
        // Only the PIM-items task (type 33) leaves parent assignments untouched; every other task
        // type deletes all parent assignments of this item and rebuilds them from getParentids(),
        // so an empty or null parent list leaves the item with no parents.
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
                    if (pimLanguageItemQuery == null) {
                        QueryBuilder<PIMLanguageItem> pimLanguageItemQueryBuilder = pimLanguageItemDao.queryBuilder();
                        pimLanguageItemQueryBuilder.where(PIMLanguageItemDao.Properties.Pimitemid.eq(pimItem.getId()), PIMLanguageItemDao.Properties.Lang.eq(detailLanguageItem.getLang()));
                        pimLanguageItemQuery = pimLanguageItemQueryBuilder.build();
                    }
                    else {
                        // Parameter 1 is the language; parameter 0 (the PIM item id) stays bound
                        // from the first build because every language in this loop belongs to the
                        // same pimItem.
                        pimLanguageItemQuery.setParameter(1, detailLanguageItem.getLang());
                    }
                    try {
                        // unique() throws on duplicate rows for this item and language; the catch
                        // clears them all and resets the cached value, which also stops a match
                        // from an earlier loop pass from leaking into this one.
                        cachedPimLanguageItem = pimLanguageItemQuery.unique();
                    }
                    catch (DaoException ex) {
                        List<PIMLanguageItem> pimLanguageItems = pimLanguageItemQuery.list();
                        for (PIMLanguageItem tmpPimLanguageItem : pimLanguageItems)
                            pimLanguageItemDao.delete(tmpPimLanguageItem);
                        // Without this reset, cachedPimLanguageItem could still hold the previous
                        // language's row, and this language would be updated under the wrong id.
                        cachedPimLanguageItem = null;
                    }
                    if (cachedPimLanguageItem == null) {
                        // New language rows are tied to this item, and the generated id is copied
                        // back so that the assignment queries and the current-language link can
                        // use it.
                        detailLanguageItem.setPimitemid(pimItem.getId());
                        long newPimLanguageItemId = pimLanguageItemDao.insert(detailLanguageItem);
                        detailLanguageItem.setId(newPimLanguageItemId);
                    }
                    else {
                        // Reusing the stored id makes update() hit the existing row, and the
                        // content-image and media queries below key on this id.
                        detailLanguageItem.setId(cachedPimLanguageItem.getId());
                        // Same merge rule as for the item itself: a null incoming field keeps the
                        // stored language text, and any non-null field replaces it.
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
                    // The PIM-items task rebuilds each language's content-image and media
                    // assignments: all existing rows for the language id are deleted first, so a
                    // language sent with no media ends up with none.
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
                        // getMediaitems() counts as present even when all three lists are empty;
                        // the per-type checks below then insert nothing.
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
                    // When a language matches the device locale, it becomes the item's current
                    // language and the item is written again. If several entries match, the last
                    // one wins, and if none match, the merged id from the stored row stays.
                    if (detailLanguageItem.getLang().equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                        pimItem.setCurrentlanguageitemid(detailLanguageItem.getId());
                        pimItem.setPimitemcurrentlanguageitem(detailLanguageItem);
                        pimItemDao.update(pimItem);
                    }
                }
            }
        }
        // Relations are rebuilt only for the PIM-items task: all stored relations of this item are
        // removed, then one row is added per related id, carrying the group's category id as the
        // relation type.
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
}
