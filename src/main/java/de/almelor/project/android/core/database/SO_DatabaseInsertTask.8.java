package de.almelor.project.android.core.database;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import app.base.BaseApplication;
import app.media.thumbnail.MediaFileCleaner;
import de.almelor.project.android.core.gson.SO_MediaListResponseItem;
import de.almelor.project.android.helper.FileHelper;
import de.almelor.project.android.helper.TextValidator;
import de.almelor.project.android.smingo_media.gson.SO_MediaItem;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Background task that writes server response objects into the greenDAO database and posts the
 * task's non-null result on the application event bus.
 */
public class SO_DatabaseInsertTask extends AsyncTask<Void, Void, Object> {

    private WeakReference<Context> contextWeakReference;
    private long navigationItemId;

    private void insertSessionEventItems(List<SessionEventItem> items, SessionEventItem parent, DaoSession daoSession, SessionEventItemDao sessionEventItemDao, long navigationItemId, HeaderItem headerItem){
        for(SessionEventItem eventItem: items){
            insertSessionEventItem(eventItem, parent, daoSession, sessionEventItemDao, navigationItemId, headerItem);
        }
    }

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
     * Assigns every group in the tree, children included, to one session event; each nested level
     * builds its own query before recursing.
     */
    private void insertSessionEventUserGroupAssignments(List<UserGroupItem> items, long sessionItemId, SessionEventUserGroupAssignmentDao daoSession){

        Query<SessionEventUserGroupAssignment> q = null;
        for(UserGroupItem userGroupItem: items){
            if(q == null){
                QueryBuilder<SessionEventUserGroupAssignment> queryBuilder = daoSession.queryBuilder();
                queryBuilder.where(SessionEventUserGroupAssignmentDao.Properties.Sessioneventitemid.eq(sessionItemId), SessionEventUserGroupAssignmentDao.Properties.Usergroupitemid.eq(userGroupItem.getId()));
                q = queryBuilder.build();
            } else {
                // Index 1 is the second where condition, the user group id; the session event id
                // at index 0 stays fixed for this whole list.
                q.setParameter(1, userGroupItem.getId());
            }
            SessionEventUserGroupAssignment assignment = null;
            try{
                // unique() throws DaoException when more than one row matches; the catch then
                // deletes all of them, so assignment stays null and exactly one fresh row is
                // inserted.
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
            // Children are visited depth-first, after the parent's assignment row exists.
            if(userGroupItem.getItems() != null && userGroupItem.getItems().size() > 0){
                insertSessionEventUserGroupAssignments(userGroupItem.getItems(), sessionItemId, daoSession);
            }

        }
    }

    private void insertStringResourceItems(List<StringResourceItem> stringResourceItems, DaoSession daoSession){
        StringResourceItemDao stringResourceItemDao = daoSession.getStringResourceItemDao();
        StringContentItemDao stringContentItemDao = daoSession.getStringContentItemDao();
        // Falls back to configuration 1 when no configuration has been selected yet.
        long appconfigurationItemId = BaseApplication.getPrefs().getLong("selectedAppConfiguration", 1);
        for(StringResourceItem item: stringResourceItems){
            item.setAppconfigurationitemid(appconfigurationItemId);
            // insertOrReplace returns the row id, which links every string content to its
            // resource.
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
            // The session event wins over the navigation item when both are present; only one of
            // the two ids is set.
            if(todoContentItem.getAssigneditem() != null){
                todoContentItem.setEntryidpath(todoContentItem.getAssigneditem().getEntryidpath());
                if(todoContentItem.getAssigneditem().getSessioneventitem() != null){
                    todoContentItem.setSessioneventitemid(todoContentItem.getAssigneditem().getSessioneventitem().getId());
                    insertSessionEventItem(todoContentItem.getAssigneditem().getSessioneventitem(), null, daoSession, daoSession.getSessionEventItemDao(), navigationItemId, null);
                } else if(todoContentItem.getAssigneditem().getNavigationitem() != null){
                    todoContentItem.setNavigationitemid(todoContentItem.getAssigneditem().getNavigationitem().getId());
                    insertNavigationItem(todoContentItem.getAssigneditem().getNavigationitem(), -1, null, daoSession.getNavigationItemDao(), null, daoSession);
                }
            }

            TodoContentItem result = null;
            try{
                if(queryBuilder == null) {
                    QueryBuilder<TodoContentItem> _queryBuilder = todoContentItemDao.queryBuilder();
                    // Only one where condition here, so the id is bound at parameter index 0.
                    _queryBuilder.where(TodoContentItemDao.Properties.Id.eq(todoContentItem.getId()));
                    queryBuilder = _queryBuilder.build();
                } else {
                    queryBuilder.setParameter(0, todoContentItem.getId());
                }
                result = queryBuilder.unique();
            } catch (DaoException ex){
                // Duplicate rows with the same id are all removed; result stays null, so the item
                // is inserted rather than updated.
                if(queryBuilder != null){
                    List<TodoContentItem> assignmentList = queryBuilder.list();
                    for(TodoContentItem assignment1: assignmentList){
                        todoContentItemDao.delete(assignment1);
                    }
                }
            }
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

    private void insertURLEntryIDItems(List<URLEntryIDItem> urlEntryIDItems, long appconfigurationItemId, DaoSession daoSession){

        URLEntryIDItemDao dao = daoSession.getURLEntryIDItemDao();
        for(URLEntryIDItem urlEntryIDItem: urlEntryIDItems){
            urlEntryIDItem.setAppconfigurationitemid(appconfigurationItemId);
            dao.insertOrReplace(urlEntryIDItem);
        }
    }

    /**
     * Syncs the header images of one user group: existing rows for the same media item keep their
     * id, and afterwards every header row of the group not touched in this pass is deleted.
     */
    private void insertUserGroupHeaderItems(long usergroupItemId, List<MediaItem> mediaListResponseItems, DaoSession daoSession, int slideshowenabled, int slideshowtime){
        HeaderItemDao headerItemDao = daoSession.getHeaderItemDao();
        List<Long> headerItemIds = new ArrayList<>();
        Query<HeaderItem> q = null;
        for(MediaItem mediaItem: mediaListResponseItems){
            long mediaItemId = insertMediaItem(mediaItem, daoSession, false);
            // insertMediaItem returns -1 when nothing was stored; such images get no header row.
            if(mediaItemId != -1){

                if(q == null){
                    QueryBuilder<HeaderItem> queryBuilder = headerItemDao.queryBuilder();
                    queryBuilder.where(HeaderItemDao.Properties.Usergroupitemid.eq(usergroupItemId), HeaderItemDao.Properties.Mediaitemid.eq(mediaItemId));
                    q = queryBuilder.build();
                } else {
                    // Index 1 is the media item id; the user group id at index 0 stays the same
                    // for every image.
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
                // Reusing the existing id lets insertOrReplace overwrite that row instead of
                // adding a second one for the same image.
                if(result != null){
                    headerItem.setId(result.getId());
                }
                long headerItemId = headerItemDao.insertOrReplace(headerItem);
                headerItemIds.add(headerItemId);
            }
        }

        // An empty image list leaves headerItemIds empty, so this call is the only thing that
        // clears the group's headers.
        deleteHeaderItemsForPropertyNotInList(daoSession, HeaderItemDao.Properties.Usergroupitemid, usergroupItemId, headerItemIds);
    }

    private void insertUserGroupItems(List<UserGroupItem> userGroupItems, UserGroupItem parentItem, UserGroupItemDao daoSession, DaoSession session){
        insertUserGroupItems(userGroupItems, parentItem, daoSession, session, -1, null);
    }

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
     * Same sync as for user groups, keyed on the user id: matching rows keep their id and
     * untouched header rows of the user are deleted at the end.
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
                    // Index 1 is the media item id; the user id at index 0 stays fixed.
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
     * Merges an incoming user with the stored row of the same id, then writes the user and its
     * headers, session events, information items and group links.
     */
    private void insertUserItem(UserItem userItem, DaoSession session){

        UserItemDao userItemDao = session.getUserItemDao();
        if(userItem.getUsergroups() != null){
            for(UserGroupItem userGroupItem: userItem.getUsergroups()){
                // A group counts as default if either flag is 1; when several are, the last one in
                // the list wins.
                if((userGroupItem.getGsondefault() != null && userGroupItem.getGsondefault() == 1) || (userGroupItem.getDatabasedefault() != null && userGroupItem.getDatabasedefault() == 1)){
                    userItem.setDefaultusergroupitemid(userGroupItem.getId());
                }
            }
        }

        UserItem existingItem = userItemDao.load(userItem.getId());
        if(existingItem != null){
            // A missing profile id in the incoming data keeps the stored one instead of clearing
            // it.
            if(userItem.getProfileid() == null && existingItem.getProfileid() != null){
                userItem.setProfileid(existingItem.getProfileid());
            }
            boolean deleteExistingFile = false;
            // The cached image file is removed when the incoming timestamp is newer, or when the
            // stored row has an image but no timestamp; equal or older timestamps keep the file.
            if(userItem.getTimestamp() != null && existingItem.getTimestamp() != null && (userItem.getTimestamp() > existingItem.getTimestamp())){
                deleteExistingFile = true;
            } else if(userItem.getTimestamp() != null && existingItem.getTimestamp()==null && existingItem.getImage() != null){
                deleteExistingFile = true;
            }
            if(deleteExistingFile) {
                String imageUrl = existingItem.getImage();
                // Invalid characters are stripped so the name matches the file as it was saved in
                // the files dir.
                if(TextValidator.containsInvalidChars(imageUrl)){
                    imageUrl = TextValidator.removeInvalidChars(imageUrl);
                }
                FileHelper.deleteFileInFilesDir(contextWeakReference.get(),imageUrl);
            }
            // The prerequisite flag is sticky: once stored as 1, an incoming null or 0 does not
            // reset it.
            if(existingItem.getIsprequisite() != null && existingItem.getIsprequisite().intValue() == 1) {
                if(userItem.getIsprequisite() == null || userItem.getIsprequisite().intValue() == 0){
                    userItem.setIsprequisite(1);
                }
            }
        }
        // The profile navigation item is stored first so its id can be written into the user
        // before the user row is saved.
        if(userItem.getProfileForInsertTask() != null){
            NavigationItemDao navigationItemDao = session.getNavigationItemDao();
            insertNavigationItem(userItem.getProfileForInsertTask(), -1, null, navigationItemDao, null, session);
            userItem.setProfileid(userItem.getProfileForInsertTask().getId());
        }

        long userItemId = userItemDao.insertOrReplace(userItem);
        if(userItem.getHeader() != null && userItem.getHeader().getImages() != null){

            // A missing slideshow flag or time is stored as -1.
            insertUserHeaderItems(userItemId , userItem.getHeader().getImages(), session, userItem.getHeader().getSlideshowenabled() == null ? -1 : userItem.getHeader().getSlideshowenabled(), userItem.getHeader().getSlideshowtime() == null ? -1: userItem.getHeader().getSlideshowtime());
        }

        if(userItem.getSessionevents() != null && userItem.getSessionevents().size() > 0){
            SessionEventItemDao sessionEventItemDao = session.getSessionEventItemDao();
            insertSessionEventItems(userItem.getSessionevents(), null, session, sessionEventItemDao);


            SessionEventUserAssignmentDao sessionEventUserAssignmentDao = session.getSessionEventUserAssignmentDao();
            // Session events are inserted before their assignment rows so the assignments point at
            // stored events.
            insertSessionEventUserAssignments(userItem.getSessionevents(), userItem.getId(), sessionEventUserAssignmentDao);
        }
        if(userItem.getInformations() != null && userItem.getInformations().size() > 0){

            OrganizationInfoItemDao organizationInfoItemDao = session.getOrganizationInfoItemDao();
            insertUserOrganizationInfoItem(userItem.getInformations(), userItem.getId(), organizationInfoItemDao, null);
        }
        if(userItem.getUserGroupsForInsert() != null && userItem.getUserGroupsForInsert().size() > 0){
            UserGroupItemDao userGroupItemDao = session.getUserGroupItemDao();
            // Groups are taken from getUsergroups while the assignment rows come from
            // getUserGroupsForInsert; the check above only tests the latter list.
            insertUserGroupItems(userItem.getUsergroups(), null, userGroupItemDao, session);
            UserUserGroupAssignmentDao userGroupTodoAssignmentDao = session.getUserUserGroupAssignmentDao();
            insertUserUserGroupAssignmentItem(userItem.getId(),userItem.getUserGroupsForInsert(), userGroupTodoAssignmentDao);
        }
    }


    private void insertUserItems(List<UserItem> userItems, DaoSession session){

        for(UserItem userItem: userItems){


            insertUserItem(userItem, session);
        }
    }

    /**
     * Every user in this list is stored with the prerequisite flag set to 1, which insertUserItem
     * then never clears.
     */
    private void insertUserItemsPrequisite(List<UserItem> userItems, DaoSession session){

        for(UserItem userItem: userItems){

            userItem.setIsprequisite(1);
            insertUserItem(userItem, session);
        }
    }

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
     * Links one user to each listed group, keeping a single assignment row per pair.
     */
    private void insertUserUserGroupAssignmentItem(long userItemId, List<UserGroupItem> userGroupItems, UserUserGroupAssignmentDao userUserGroupAssignmentDao){

        Query<UserUserGroupAssignment> q = null;
        for(UserGroupItem userGroupItem: userGroupItems){
            if(q == null){
                QueryBuilder<UserUserGroupAssignment> queryBuilder = userUserGroupAssignmentDao.queryBuilder();
                queryBuilder.where(UserUserGroupAssignmentDao.Properties.Useritemid.eq(userItemId), UserUserGroupAssignmentDao.Properties.Usergroupitemid.eq(userGroupItem.getId()));
                q = queryBuilder.build();
            } else {
                // Index 1 is the user group id; the user id at index 0 stays fixed.
                q.setParameter(1, userGroupItem.getId());
            }
            UserUserGroupAssignment result = null;
            try{
                // On several matches all of them are deleted and result stays null, so one new row
                // replaces them.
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
     * Returns null when the context is gone, when every lookup finds nothing, or when the geocoder
     * throws.
     */
    private GeoLocationItem loadGeoLocationInformation(AddressItem addressItem){
        if(contextWeakReference.get() == null){
            return null;
        }
        GeoLocationItem addressPosition = null;
        Geocoder geocoder = new Geocoder(contextWeakReference.get());
        try {

            // Tries "zip,city,street" first, then the street with spaces removed, then only
            // "zip,city"; each lookup asks for at most one result.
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
     * Deletes media rows of the navigation item that are not in items, together with their files.
     * A null or empty list deletes every such row; rows with a null isfolder are always kept.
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
                // Files are only removed while a context is still available, but the database row
                // is deleted either way.
                if(contextWeakReference != null && contextWeakReference.get() != null){
                    MediaFileCleaner.deleteMediaFiles(contextWeakReference.get(), mediaItem.toSOItem());
                }
                mediaItemDao.delete(mediaItem);
            }
        }


    }


    /**
     * Runs on the shared thread pool, so several of these tasks can run at the same time instead
     * of one after another.
     */
    public void executeContent(Void... params){
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }



    /**
     * Writes every item of the response under its navigation item id, replacing rows with the same
     * id.
     */
    public void insertMediaListItems(SO_MediaListResponseItem mediaListResponseItem, DaoSession daoSession, MediaItemDao mediaItemDao){

        if(mediaListResponseItem == null) return;

        if(mediaItemDao == null) return;


        for(SO_MediaItem elem: mediaListResponseItem.getItems()){

            if(elem == null) continue;


            MediaItem mediaItem = null;
            // Items without a mime type use the constructor without file fields.
            if(elem.getMimetype() == null){

                mediaItem = new MediaItem(elem.getId(), elem.getTitle(), elem.getSubtitle(), elem.getTimestamp(), elem.getSortid(), elem.getImageurl(), elem.getParentid(), elem.getKeywords(), mediaListResponseItem.getNavigationItemID());

            } else {

                mediaItem = new MediaItem(elem.getId(), elem.getTitle(), elem.getSubtitle(), elem.getTimestamp(), elem.getSortid(), elem.getImageurl(), elem.getUrl(), elem.getMimetype(),elem.getFilesize(),elem.getFilehash(), elem.getAutoplay(), elem.getLogurl(), elem.getDetailsurl(),elem.getActiontimestamp(), elem.getReadtimestamp(), elem.getParentid(), elem.getKeywords(), mediaListResponseItem.getNavigationItemID());
            }
            MediaItem existMediaItem = mediaItemDao.loadDeep(elem.getId());
            // When the file hash changed, the cached files of the old version are deleted before
            // the row is overwritten; a missing hash on either side keeps them.
            if(existMediaItem != null && existMediaItem.getFilehash() != null && elem.getFilehash() != null && !existMediaItem.getFilehash().equalsIgnoreCase(elem.getFilehash())){
                if(contextWeakReference != null && contextWeakReference.get() != null){
                    MediaFileCleaner.deleteMediaFiles(contextWeakReference.get(), existMediaItem.toSOItem());
                }
            }
            mediaItemDao.insertOrReplace(mediaItem);
        }
    }

    @Override
    protected void onPostExecute(Object entityClass) {
        // A null result means there is nothing to announce, so no event is posted.
        if (entityClass != null) {
            BaseApplication.getEventBus().post(entityClass);
        }
    }


}
