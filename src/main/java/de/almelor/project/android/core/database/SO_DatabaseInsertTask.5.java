package de.almelor.project.android.core.database;

import android.content.Context;
import android.os.AsyncTask;

import app.base.BaseApplication;
import de.almelor.project.android.core.auth.SO_AuthUserItem;
import de.almelor.project.android.helper.FileHelper;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class SO_DatabaseInsertTask extends AsyncTask<Void, Void, Object> {

    /**
     * The context is held weakly so the task does not keep it alive, and it may be null by the
     * time it is used.
     */
    private WeakReference<Context> contextWeakReference;

    /**
     * Inserts the link only if none exists. When the lookup throws DaoException, all matching rows
     * are deleted and exactly one fresh link is inserted.
     */
    private void insertOrganizationActionAssignment(long actionNavigationItemId, long actionOrganizationItemId, DaoSession daoSession) {
        AbstractDao< OrganizationActionAssignment, Long > organizationActionAssignmentDao = daoSession.getOrganizationActionAssignmentDao();
        QueryBuilder< OrganizationActionAssignment > organizationActionAssignmentQueryBuilder = organizationActionAssignmentDao.queryBuilder();
        organizationActionAssignmentQueryBuilder.r(OrganizationActionAssignmentDao.Properties.Actionnavigationitemid.a(actionNavigationItemId), OrganizationActionAssignmentDao.Properties.Actionorganizationitemid.a(actionOrganizationItemId));
        Query<OrganizationActionAssignment> organizationActionAssignmentQuery = organizationActionAssignmentQueryBuilder.c();
        OrganizationActionAssignment organizationActionAssignment = null;
        try {
            organizationActionAssignment = organizationActionAssignmentQuery.l();
        } catch (DaoException e) {
            for(OrganizationActionAssignment oama : organizationActionAssignmentQuery.h()) {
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
     * Returns the id of the geo row for the address. An existing row is kept as is and is not
     * updated with the incoming values. Only its id is copied into the incoming object.
     */
    private Long insertGeoLocationItem(GeoLocationItem geoLocationItem, long addressItemId, DaoSession daoSession) {
        AbstractDao< GeoLocationItem, Long > geoLocationItemDao = daoSession.getGeoLocationItemDao();
        QueryBuilder< GeoLocationItem > geoLocationItemQueryBuilder = geoLocationItemDao.queryBuilder();
        geoLocationItemQueryBuilder.r(GeoLocationItemDao.Properties.Addressitemid.a(addressItemId));
        Query< GeoLocationItem > geoLocationItemQuery = geoLocationItemQueryBuilder.c();
        GeoLocationItem geoLocationItem_ = null;
        try {
            geoLocationItem_ = geoLocationItemQuery.l();
        } catch (DaoException e) {
            for(GeoLocationItem gli : geoLocationItemQuery.h()) {
                geoLocationItemDao.delete(gli);
            }
        }
        if(geoLocationItem_ == null) {
			geoLocationItem.setAddressitemid(addressItemId);
			return geoLocationItemDao.insert(geoLocationItem);
        } else {
			geoLocationItem.setId(geoLocationItem_.getId());
            return geoLocationItem_.getId();
        }
    }

    /**
     * With onName the lookup matches by name, otherwise by url and mimetype. A match gives its id
     * and localonly flag to the incoming item, so insertOrReplace updates that row instead of
     * adding one.
     */
    private long insertMediaItem(MediaItem mediaItem, DaoSession daoSession, boolean onName) {

        AbstractDao< MediaItem, Long > mediaItemLongAbstractDao = daoSession.getMediaItemDao();

        Query<MediaItem>  mediaItemQuery;

        if(!onName) {
            QueryBuilder<MediaItem> mediaItemQueryBuilder = mediaItemLongAbstractDao.queryBuilder();
            mediaItemQueryBuilder.r(MediaItemDao.Properties.Url.a(mediaItem.getUrl()), MediaItemDao.Properties.Mimetype.a(mediaItem.getMimetype()));
            mediaItemQuery = mediaItemQueryBuilder.c();
        } else {
            QueryBuilder< MediaItem > mediaItemQueryBuilder = mediaItemLongAbstractDao.queryBuilder();
            mediaItemQueryBuilder.r(MediaItemDao.Properties.Name.a(mediaItem.getName()));
            mediaItemQuery = mediaItemQueryBuilder.c();
        }

        MediaItem mediaItem_ = null;

        try {
            mediaItem_ = mediaItemQuery.l();
        } catch (DaoException e) {
            for(MediaItem mi : mediaItemQuery.h()) {
                mediaItemLongAbstractDao.delete(mi);
            }
        }

        if(mediaItem_ != null) {
            mediaItem.setId(mediaItem_.getId());
            mediaItem.setLocalonly(mediaItem_.getLocalonly());
        }

        return mediaItemLongAbstractDao.insertOrReplace(mediaItem);

    }

    /**
     * Inserts or replaces the item, then its header rows and its children recursively. Returns the
     * row id.
     */
    private long insertNavigationItem(NavigationItem item, long appInstanceId, NavigationItem rel, NavigationItemDao navigationItemDao, HeaderItem header, DaoSession daoSession) {

        // An appInstanceId of 0 or below leaves the container unchanged, so it can be filled from
        // the stored row further down.
        if(appInstanceId > 0) {
            item.setAppinstanceitemid(appInstanceId);
        }

        if(rel != null) {
            item.setParentnavigationitem(rel);
            // rel must already have an id here, and the recursive caller passes the item after its
            // own insertOrReplace.
            item.setParentnavigationitemid(rel.getId());
        }

        // The existing row is loaded before insertOrReplace, because replacing would otherwise
        // null out the container, parent and sort values that the incoming item lacks.
        NavigationItem existingItem = navigationItemDao.load(item.getId());
        if(existingItem != null) {
            if(item.getAppinstanceitemid() == null && existingItem.getAppinstanceitemid() != null) {
                item.setAppinstanceitemid(existingItem.getAppinstanceitemid());
            }
            if(item.getParentnavigationitemid() == null && existingItem.getParentnavigationitemid() != null) {
                item.setParentnavigationitemid(existingItem.getParentnavigationitemid());
            }
            // A sort id of 0 counts as unset, just like null.
            if((item.getSortid() == null || item.getSortid() == 0) && existingItem.getSortid() != null) {
                item.setSortid(existingItem.getSortid());
            }
        }

        long itemId = navigationItemDao.insertOrReplace(item);

        // Header data on the item itself wins. A header inherited from an ancestor is only written
        // while network monitoring is on, and for types 38, 22, 23, 39 and 53 only when the cache
        // is also disabled.
        if(item.getHeader() != null &&
                (item.getHeader().getImages() != null ||
                        (item.getHeader().getColor() != null && !item.getHeader().getColor().isEmpty()) ||
                        (item.getHeader().getTitle() != null && !item.getHeader().getTitle().isEmpty()))) {
            // A missing slideshow flag or time is stored as -1.
            insertNavigationHeaderItems(itemId, item.getHeader().getImages(), daoSession,
                    item.getHeader().getSlideshowenabled() == null ? -1 : item.getHeader().getSlideshowenabled(),
                    item.getHeader().getSlideshowtime() == null ? -1 : item.getHeader().getSlideshowtime(),
                    item.getHeader().getColor(),
                    item.getHeader().getTitle());
        } else if(header != null && header.getImages() != null && BaseApplication.isNetworkMonitored()) {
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

        // Type 50 records this item's id on the user object read from prefs. The object is not
        // written back here.
        if(item.getType() != null && item.getType() == 50) {
            SO_AuthUserItem authUserItem = BaseApplication.getPrefs().getObject("currentAuthenticatedUser", SO_AuthUserItem.class);
            if(authUserItem != null) {
                authUserItem.setUserProfileNavigationItemId(itemId);
            }
        }

        if(item.getItems() != null && item.getItems().size() > 0) {
            // Children inherit this item's header if it has one, otherwise the header passed down
            // to this item.
            insertNavigationItems(item.getItems(), appInstanceId, item, navigationItemDao, item.getHeader() != null ? item.getHeader() : header, daoSession);
        }

        return itemId;

    }

    private void insertNavigationItems(List<NavigationItem> subItems, long containerId, NavigationItem rel, NavigationItemDao navigationItemDao, HeaderItem header, DaoSession daoSession) {

        for(NavigationItem subItem : subItems) {

            insertNavigationItem(subItem, containerId, rel, navigationItemDao, header, daoSession);

        }

    }

    /**
     * Syncs the header rows of a navigation item. Each image gets one row, keyed by navigation
     * item and media id. Rows not written in this call are removed at the end.
     */
    private void insertNavigationHeaderItems(long navigationItemId, List<MediaItem> images, DaoSession daoSession, int slideshowenabled, int slideshowtime, String color, String title) {

        AbstractDao< HeaderItem, Long > headerItemDao = daoSession.getHeaderItemDao();
        List<Long> ids = new ArrayList<>();

        if(images != null && !images.isEmpty()) {

            Query< HeaderItem > headerItemQuery = null;

            for(MediaItem mi : images) {

                long headerMediaItemId = insertMediaItem(mi, daoSession, false);

                // A media id of -1 means the image was not stored, and it is skipped.
                if(headerMediaItemId != -1) {

                    if(headerItemQuery == null) {
                        QueryBuilder< HeaderItem > headerItemQueryBuilder = headerItemDao.queryBuilder();
                        headerItemQueryBuilder.r(HeaderItemDao.Properties.Navigationitemid.a(navigationItemId), HeaderItemDao.Properties.Mediaitemid.a(headerMediaItemId));
                        headerItemQuery = headerItemQueryBuilder.c();
                    } else {
                        // Only parameter 1, the media id, changes between images, because the
                        // navigation item id stays fixed.
                        headerItemQuery.k(1, headerMediaItemId);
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
                        existingHeaderItem = headerItemQuery.l();
                    } catch (DaoException e) {
                        for(HeaderItem hi : headerItemQuery.h()) {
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
            headerItemQueryBuilder.r(HeaderItemDao.Properties.Navigationitemid.a(navigationItemId));
            List<HeaderItem> existingHeaderItems = headerItemQueryBuilder.c().h();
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
            ids.add(headerItemDao.insertOrReplace(headerItem));
        }

        // This runs after the inserts so that the ids list is complete. With no stored images, ids
        // is empty and every header row of this item is removed.
        deleteHeaderItemsForPropertyNotInList(daoSession, HeaderItemDao.Properties.Navigationitemid, navigationItemId, ids);
    }

    /**
     * Same rule as the other assignments: an existing pair is kept, and duplicates from a
     * DaoException are replaced by one new row.
     */
    private void insertNavigationContentAssignment(long navigationItemId, long contentItemId, DaoSession daoSession) {

        AbstractDao< NavigationContentAssignment, Long > navigationContentAssignmentDao = daoSession.getNavigationContentAssignmentDao();
        QueryBuilder< NavigationContentAssignment > navigationContentAssignmentQueryBuilder = navigationContentAssignmentDao.queryBuilder();
        navigationContentAssignmentQueryBuilder.r(NavigationContentAssignmentDao.Properties.Navigationitemid.a(navigationItemId), NavigationContentAssignmentDao.Properties.Contentitemid.a(contentItemId));
        Query<NavigationContentAssignment> navigationContentAssignmentQuery = navigationContentAssignmentQueryBuilder.c();
        NavigationContentAssignment navigationContentAssignment = null;
        try {
            navigationContentAssignment = navigationContentAssignmentQuery.l();
        } catch (DaoException e) {
            for(NavigationContentAssignment nca : navigationContentAssignmentQuery.h()) {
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
     * Same rule: an existing pair is kept, and duplicates are replaced by one row.
     */
    private void insertNavigationOrganizationAssignment(long navigationItemId, long organizationItemId, DaoSession daoSession) {

        AbstractDao< NavigationOrganizationAssignment, Long > navigationOrganizationAssignmentDao = daoSession.getNavigationOrganizationAssignmentDao();
        QueryBuilder< NavigationOrganizationAssignment > navigationOrganizationAssignmentQueryBuilder = navigationOrganizationAssignmentDao.queryBuilder();
        navigationOrganizationAssignmentQueryBuilder.r(NavigationOrganizationAssignmentDao.Properties.Navigationitemid.a(navigationItemId), NavigationOrganizationAssignmentDao.Properties.Organizationitemid.a(organizationItemId));
        Query<NavigationOrganizationAssignment> navigationOrganizationAssignmentQuery = navigationOrganizationAssignmentQueryBuilder.c();
        NavigationOrganizationAssignment navigationOrganizationAssignment = null;
        try {
            navigationOrganizationAssignment = navigationOrganizationAssignmentQuery.l();
        } catch (DaoException e) {
            for(NavigationOrganizationAssignment noa : navigationOrganizationAssignmentQuery.h()) {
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
     * Same rule: an existing pair is kept, and duplicates are replaced by one row.
     */
    private void insertNavigationSessionEventAssignment(long navigationItemId, long sessionEventItemId, DaoSession daoSession) {

        AbstractDao< NavigationSessionEventAssignment, Long > navigationSessionEventAssignmentDao = daoSession.getNavigationSessionEventAssignmentDao();
        QueryBuilder< NavigationSessionEventAssignment > navigationSessionEventAssignmentQueryBuilder = navigationSessionEventAssignmentDao.queryBuilder();
        navigationSessionEventAssignmentQueryBuilder.r(NavigationSessionEventAssignmentDao.Properties.Navigationitemid.a(navigationItemId), NavigationSessionEventAssignmentDao.Properties.Sessioneventitemid.a(sessionEventItemId));
        Query<NavigationSessionEventAssignment> navigationSessionEventAssignmentQuery = navigationSessionEventAssignmentQueryBuilder.c();
        NavigationSessionEventAssignment navigationSessionEventAssignment = null;
        try {
            navigationSessionEventAssignment = navigationSessionEventAssignmentQuery.l();
        } catch (DaoException e) {
            for(NavigationSessionEventAssignment nsea : navigationSessionEventAssignmentQuery.h()) {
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
     * The arguments come in the order group id, then navigation id, unlike the sibling methods.
     */
    private void insertNavigationUserGroupAssignmentItem(long userGroupItemId, long navigationItemId, DaoSession daoSession) {

        AbstractDao< NavigationUserGroupAssignment, Long > navigationUserGroupAssignmentDao = daoSession.getNavigationUserGroupAssignmentDao();
        QueryBuilder< NavigationUserGroupAssignment > navigationUserGroupAssignmentQueryBuilder = navigationUserGroupAssignmentDao.queryBuilder();
        navigationUserGroupAssignmentQueryBuilder.r(NavigationUserGroupAssignmentDao.Properties.Navigationitemid.a(navigationItemId), NavigationUserGroupAssignmentDao.Properties.Usergroupitemid.a(userGroupItemId));
        Query<NavigationUserGroupAssignment> navigationUserGroupAssignmentQuery = navigationUserGroupAssignmentQueryBuilder.c();
        NavigationUserGroupAssignment navigationUserGroupAssignment = null;
        try {
            navigationUserGroupAssignment = navigationUserGroupAssignmentQuery.l();
        } catch (DaoException e) {
            for(NavigationUserGroupAssignment nga : navigationUserGroupAssignmentQuery.h()) {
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

    /**
     * Same rule: an existing pair is kept, and duplicates are replaced by one row.
     */
    private void insertNavigationTodoAssignment(long navigationItemId, long todoItemId, DaoSession daoSession) {

        AbstractDao< NavigationTodoAssignment, Long > navigationTodoAssignmentDao = daoSession.getNavigationTodoAssignmentDao();
        QueryBuilder< NavigationTodoAssignment > navigationTodoAssignmentQueryBuilder = navigationTodoAssignmentDao.queryBuilder();
        navigationTodoAssignmentQueryBuilder.r(NavigationTodoAssignmentDao.Properties.Navigationitemid.a(navigationItemId), NavigationTodoAssignmentDao.Properties.Todoitemid.a(todoItemId));
        Query< NavigationTodoAssignment > navigationTodoAssignmentQuery = navigationTodoAssignmentQueryBuilder.c();
        NavigationTodoAssignment navigationTodoAssignment_ = null;
        try {
            navigationTodoAssignment_ = navigationTodoAssignmentQuery.l();
        } catch (DaoException e) {
            for(NavigationTodoAssignment nta : navigationTodoAssignmentQuery.h()) {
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
     * Same rule: an existing pair is kept, and duplicates are replaced by one row.
     */
    private void insertNavigationFormAssignment(long navigationItemId, long formItemId, DaoSession daoSession) {

        AbstractDao< NavigationFormAssignment, Long > navigationFormAssignmentDao = daoSession.getNavigationFormAssignmentDao();
        QueryBuilder< NavigationFormAssignment > navigationFormAssignmentQueryBuilder = navigationFormAssignmentDao.queryBuilder();
        navigationFormAssignmentQueryBuilder.r(NavigationFormAssignmentDao.Properties.Navigationitemid.a(navigationItemId), NavigationFormAssignmentDao.Properties.Formitemid.a(formItemId));
        Query< NavigationFormAssignment > navigationFormAssignmentQuery = navigationFormAssignmentQueryBuilder.c();
        NavigationFormAssignment navigationFormAssignment = null;
        try {
            navigationFormAssignment = navigationFormAssignmentQuery.l();
        } catch (DaoException e) {
            for(NavigationFormAssignment nfa : navigationFormAssignmentQuery.h()) {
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
     * Stores or replaces the form, then makes sure it is linked to the navigation item.
     */
    private void insertFormItem(FormItem item, DaoSession session, long navigationItemId) {
        AbstractDao< FormItem, Long > formItemDao = session.getFormItemDao();
        long formItemId = formItemDao.insertOrReplace(item);

        // Assign forms to navigation items
        insertNavigationFormAssignment(navigationItemId, formItemId, session);
    }

    /**
     * Stores the content items of one form and reuses stored rows. Each item is bound to
     * formItemId, so the caller must pass the id of a row that is already stored.
     */
    private void insertFormContentItems(List<FormContentItem> items, DaoSession session, long formItemId) {
        AbstractDao< FormContentItem, Long > formContentItemDao = session.getFormContentItemDao();
        Query< FormContentItem > parentFormContentItemQuery = null;
        Query< FormContentItem > formContentItemQuery = null;
        Query< FormContentItem > existingFormContentItemQuery = null;
        // An empty list does nothing, and items are handled in list order, so a parent is found
        // only if it is already stored or is created here as a placeholder.
        for(FormContentItem item : items) {
            item.setFormitemid(formItemId);
            FormContentItem existingFormContentItem = null;
            if(item.getParentid() != null) {
                try {
                    if(parentFormContentItemQuery == null) {
                        QueryBuilder< FormContentItem > parentFormContentItemQueryBuilder = formContentItemDao.queryBuilder();
                        parentFormContentItemQueryBuilder.r(FormContentItemDao.Properties.Id.a(item.getParentid()));
                        parentFormContentItemQuery = parentFormContentItemQueryBuilder.c();
                    } else {
                        parentFormContentItemQuery.k(0, item.getParentid());
                    }
                    FormContentItem formContentItem = parentFormContentItemQuery.l();
                    if(formContentItem != null) {
                        item.setParentformcontentitem(formContentItem);
                    } else {
                        // When the parent is not stored yet, a placeholder with the parent's id
                        // and timestamp 0 is inserted, so the child can link to it. A later item
                        // with that id sees the 0 timestamp as older, which sets status 2.
                        FormContentItem fci = new FormContentItem();
                        fci.setId(item.getParentid());
                        fci.setTimestamp(0L);
                        formContentItemDao.insert(fci);
                        formContentItem = parentFormContentItemQuery.l();
                        if(formContentItem != null) {
                            item.setParentformcontentitem(formContentItem);
                        }
                    }
                } catch (NumberFormatException | DaoException e) {}
            }
            try {
                if(formContentItemQuery == null) {
                    QueryBuilder< FormContentItem > formContentItemQueryBuilder = formContentItemDao.queryBuilder();
                    formContentItemQueryBuilder.r(FormContentItemDao.Properties.Id.a(item.getId()), FormContentItemDao.Properties.Identifier.a(item.getIdentifier()), FormContentItemDao.Properties.Formitemid.a(formItemId));
                    formContentItemQuery = formContentItemQueryBuilder.c();
                } else {
                    // The query is built once and then reused. Its parameters 0 and 1 are rebound
                    // for each item, while the form item id stays as bound on first use.
                    formContentItemQuery.k(0, item.getId());
                    formContentItemQuery.k(1, item.getIdentifier());
                }
                existingFormContentItem = formContentItemQuery.l();

                // Fall back to a lookup by identifier only
                if(existingFormContentItem == null) {
                    if(existingFormContentItemQuery == null) {
                        QueryBuilder< FormContentItem > existingFormContentItemQueryBuilder = formContentItemDao.queryBuilder();
                        existingFormContentItemQueryBuilder.r(FormContentItemDao.Properties.Identifier.a(item.getIdentifier()), FormContentItemDao.Properties.Formitemid.a(formItemId));
                        existingFormContentItemQuery = existingFormContentItemQueryBuilder.c();
                    } else {
                        existingFormContentItemQuery.k(0, item.getIdentifier());
                    }
                    existingFormContentItem = existingFormContentItemQuery.l();
                }
            } catch (DaoException e) {
                // On DaoException every row the id query yields is deleted and the item is treated
                // as new. If the fallback query threw instead, the rows deleted are still those of
                // the id query.
                if(formContentItemQuery != null) {
                    existingFormContentItem = null;
                    for(FormContentItem mi : formContentItemQuery.h()) {
                        formContentItemDao.delete(mi);
                    }
                }
            }

            if(existingFormContentItem == null) {
                // New items are always stored with status 2.
                item.setStatus(2);
                formContentItemDao.insert(item);
            } else {
                // A newer incoming timestamp always gives status 2. An equal or older one gives
                // status 3 only when the attrs file exists, and 2 otherwise.
                if(existingFormContentItem.getTimestamp() < item.getTimestamp()) {
                    item.setStatus(2);
                } else {
                    String filename = String.format("%s_attrs.acc", item.getIdentifier());
                    // The status depends on a file named after the identifier, e.g. identifier
                    // "abc" checks "abc_attrs.acc" in the files directory. If the context behind
                    // the weak reference is gone, null is passed on to FileHelper.
                    boolean fileExists = FileHelper.existsInFilesDir(contextWeakReference.get(), filename);
                    if(fileExists) {
                        item.setStatus(3);
                    } else {
                        item.setStatus(2);
                    }
                }
                // The stored _id, OCR flag and disabled keys are carried over from the existing
                // row, so that insertOrReplace overwrites that row in place. Without them these
                // local-only values would be lost.
                item.set_id(existingFormContentItem.get_id());
                item.setOcrdone(existingFormContentItem.getOcrdone());
                item.setDisabledcontentkeys(existingFormContentItem.getDisabledcontentkeys());
                // A parent link already stored wins over the one resolved above, and the stored
                // parentid overrides the incoming one.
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
     * The same sync as for navigation items, without color or title. images must not be null, and
     * an empty list removes all of the organization's header rows.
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
                    headerItemQueryBuilder.r(HeaderItemDao.Properties.Organizationitemid.a(organizationItemId), HeaderItemDao.Properties.Mediaitemid.a(headerMediaItemId));
                    headerItemQuery = headerItemQueryBuilder.c();
                } else {
                    // Only the media id is rebound, because the organization id stays fixed.
                    headerItemQuery.k(1, headerMediaItemId);
                }

                HeaderItem headerItem = new HeaderItem();
                headerItem.setOrganizationitemid(organizationItemId);
                headerItem.setMediaitemid(headerMediaItemId);
                headerItem.setSlideshowenabled(slideshowenabled);
                headerItem.setSlideshowtime(slideshowtime);

                existingHeaderItem = null;

                try {
                    existingHeaderItem = headerItemQuery.l();
                } catch (DaoException e) {
                    for(HeaderItem hi : headerItemQuery.h()) {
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

}
