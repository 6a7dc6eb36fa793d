package de.almelor.project.android.core.database;

import android.content.Context;
import android.os.AsyncTask;
import de.almelor.project.android.helper.FileHelper;
import de.almelor.project.android.helper.UrlHelper;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import app.pim.model.PimMediaItemType;

public class SO_DatabaseInsertTask extends AsyncTask<Void, Void, Object> {
    private WeakReference<Context> contextWeakReference;
    private long idForContext;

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
        // When the row exists, null fields of the incoming item take the stored values, so a
        // partial update does not wipe them.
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
                // Languages with no lang code are skipped entirely: they are neither stored nor
                // considered for the current language.
                if (language.getLang() != null) {
                    long languageId = -1;
                    if (pimItemRelationTypeLanguageSelectDistinct == null) {
                        QueryBuilder pimItemRelationTypeLanguageQueryBuilder = pimItemRelationTypeLanguageDao.queryBuilder();
                        pimItemRelationTypeLanguageQueryBuilder.where(PIMItemRelationTypeLanguageDao.Properties.Pimitemrelationtypeid.eq(relationType.getId()), PIMItemRelationTypeLanguageDao.Properties.Lang.eq(language.getLang()));
                        pimItemRelationTypeLanguageSelectDistinct = pimItemRelationTypeLanguageQueryBuilder.build();
                    } else {
                        // Reuses the query built for the first language and swaps only parameter 1
                        // (the language code). Parameter 0, the relation type id, stays the same
                        // for the whole loop, so only the second condition needs rebinding.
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

                    // The language that matches the device locale becomes the current language of
                    // the relation type. The type row is updated a second time so it points at
                    // that language row's id.
                    if (language.getLang().equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                        // On the insert path, language is given the id returned by insert. On the
                        // update path, the id already came from the stored row.
                        language.setId(languageId);
                        relationType.setCurrentpimitemrelationtypelanguageid(languageId);
                        relationType.setPimitemcurrentrelationtypelanguage(language);
                        pimItemRelationTypeDao.update(relationType);
                    }
                }
            }
        }
    }

    private void insertPimItemRelationTypes(List<PIMItemRelationType> relationTypes, DaoSession daoSession) {
        if (relationTypes != null && relationTypes.size() > 0) {
            PIMItemRelationTypeDao pimItemRelationTypeDao = daoSession.getPIMItemRelationTypeDao();
            for (PIMItemRelationType relationType :
                    relationTypes) {
                insertPimItemRelationType(relationType, daoSession, pimItemRelationTypeDao);
            }
        }
    }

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
     * Upserts each media item by (url, mimetype) and links it to the language item. The link goes
     * into the content image table for CONTENTIMAGES and into the general media table for every
     * other type. selectDistinct may be null, and it is reused across iterations once built.
     */
    private void insertPimLanguageMediaItemAssignment(List<MediaItem> mediaItems, MediaItemDao mediaItemDao, PIMLanguageItemMediaItemAssignmentDao pimLanguageItemMediaItemAssignmentDao, PIMLanguageItemContentImageItemAssignmentDao pimLanguageItemContentImageItemAssignmentDao, PimMediaItemType type, long pimlanguageitemid, Query<MediaItem> selectDistinct) {
        for (MediaItem mediaItem :
                mediaItems) {
            if (selectDistinct == null) {
                QueryBuilder<MediaItem> mediaItemQueryBuilder = mediaItemDao.queryBuilder();
                mediaItemQueryBuilder.where(MediaItemDao.Properties.Url.eq(mediaItem.getUrl()), MediaItemDao.Properties.Mimetype.eq(mediaItem.getMimetype()));
                selectDistinct = mediaItemQueryBuilder.build();
            } else {
                // Both conditions change per media item, so parameters 0 and 1 are rebound. This
                // reuses a query passed in by the caller or built on the first pass of this loop.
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
                // The query matched on url and mimetype, so when these two fields are null they
                // only match rows where they are also null. Copying them here therefore changes
                // nothing.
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
                        // The cached file is found by the item's url, converted to a file name
                        // when UrlHelper says it needs it. If the context reference has been
                        // cleared, get() yields null here.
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
            // Links are only made with positive ids. A pimlanguageitemid of 0 or below stores the
            // media item but does not assign it.
            if (mediaItemId2 > 0 && pimlanguageitemid > 0) {
                if (type.getValue() == PimMediaItemType.CONTENTIMAGES.getValue()) {
                    // A null DAO for the selected table means the caller does not want links of
                    // that kind, so no assignment is written.
                    if (pimLanguageItemContentImageItemAssignmentDao != null) {
                        PIMLanguageItemContentImageItemAssignment assignment = new PIMLanguageItemContentImageItemAssignment();
                        assignment.setPimlanguageitemid(pimlanguageitemid);
                        assignment.setMediaitemid(mediaItemId2);
                        assignment.setContentmediaitem(mediaItem);
                        // Assignments are inserted without any lookup, so running this again for
                        // the same pair adds another row.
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

    private void insertRoleItems(List<RoleItem> roleItems, DaoSession daoSession) {
        AbstractDao roleItemDao = daoSession.getRoleItemDao();

        for (RoleItem item :
                roleItems) {
            // Roles are written with insertOrReplace, so a role with an existing id overwrites the
            // whole stored row, null fields included.
            roleItemDao.insertOrReplace(item);
        }
    }

    /**
     * Ensures exactly one assignment row exists for the (session event, category) pair. Duplicates
     * are collapsed by deleting them all and inserting one new row.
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
     * Same one-row rule as the category assignment, keyed on (session event, navigation item).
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
     * Replaces the header items of a session event with one per image. Any header item of this
     * event whose id is not collected here is deleted afterwards, so an empty images list clears
     * them all.
     */
    private void insertSessionEventHeaderItems(long sessionEventItemId, List<MediaItem> images, DaoSession daoSession, int slideshowEnabled, int slideshowTime) {
        AbstractDao headerItemDao = daoSession.getHeaderItemDao();
        Query selectDistinct = null;
        List<Long> headerItemIds = new ArrayList<>();
        for (MediaItem image :
                images) {
            long mediaItemId = insertMediaItem(image, daoSession, false);
            // insertMediaItem returns -1 for an image it did not store; such images get no header
            // item.
            if (mediaItemId != -1) {

                if (selectDistinct == null) {
                    QueryBuilder<HeaderItem> headerItemQueryBuilder = headerItemDao.queryBuilder();
                    headerItemQueryBuilder.where(HeaderItemDao.Properties.Sessioneventitemid.eq(sessionEventItemId), HeaderItemDao.Properties.Mediaitemid.eq(mediaItemId));
                    selectDistinct = headerItemQueryBuilder.build();
                } else {
                    // Parameter 0 stays bound to sessionEventItemId; only the media item id in
                    // parameter 1 is rebound for each image.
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
                // Reusing the stored id lets insertOrReplace overwrite that row instead of adding
                // a second one for the same event and image.
                if (headerItem2 != null) {
                    headerItem.setId(headerItem2.getId());
                }
                headerItemIds.add(headerItemDao.insertOrReplace(headerItem));
            }
        }
        // Must run after the loop so the list holds every id that was kept.
        deleteHeaderItemsForPropertyNotInList(daoSession, HeaderItemDao.Properties.Sessioneventitemid, sessionEventItemId, headerItemIds);
    }

    /**
     * Upserts one session event, then its header, roles, user groups, categories, options,
     * feedback item, booking, navigation link and children, recursively. Children inherit this
     * event's header images only if they have none of their own. Returns the row id of the event.
     */
    private long insertSessionEventItem(SessionEventItem eventItem, SessionEventItem parentSessionEventItem, DaoSession daoSession, SessionEventItemDao sessionEventItemDao, long navigationItemId, HeaderItem parentHeaderItem) {
        // Setting both the object and its id keeps the relation in line with the foreign key
        // column before the row is written.
        if (parentSessionEventItem != null) {
            eventItem.setParentsessioneventitem(parentSessionEventItem);
            eventItem.setParentsessioneventitemid(parentSessionEventItem.getId());
        }

        // keep the stored values for fields the incoming item leaves empty
        if (eventItem.getId() != null) {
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

                // The parent object is copied together with its id, so the two stay consistent
                // when the incoming item leaves the parent unset.
                if (eventItem.getParentsessioneventitemid() == null && dbEvent.getParentsessioneventitemid() != null) {
                    eventItem.setParentsessioneventitemid(dbEvent.getParentsessioneventitemid());
                    eventItem.setParentsessioneventitem(dbEvent.getParentsessioneventitem());
                }
            }
        }

        // insertOrReplace overwrites the whole row. This is why the null fields were filled from
        // the stored row above.
        long eventId = sessionEventItemDao.insertOrReplace(eventItem);
        if (eventItem.getHeader() != null && eventItem.getHeader().getImages() != null) {
            // A missing slideshow setting is stored as -1.
            insertSessionEventHeaderItems(eventId, eventItem.getHeader().getImages(), daoSession, eventItem.getHeader().getSlideshowenabled() == null ? -1 : eventItem.getHeader().getSlideshowenabled(), eventItem.getHeader().getSlideshowtime() == null ? -1 : eventItem.getHeader().getSlideshowtime());
        } else if (parentHeaderItem != null && parentHeaderItem.getImages() != null) {
            insertSessionEventHeaderItems(eventId, parentHeaderItem.getImages(), daoSession, parentHeaderItem.getSlideshowenabled() == null ? -1 : parentHeaderItem.getSlideshowenabled(), parentHeaderItem.getSlideshowtime() == null ? -1 : parentHeaderItem.getSlideshowtime());
        }

        if (eventItem.getRoles() != null && eventItem.getRoles().size() > 0) {
            insertRoleItems(eventItem.getRoles(), daoSession);
            // Uses eventItem.getId() rather than eventId. The two only agree if insertOrReplace
            // has assigned the key back to the entity.
            insertSessionEventRoleAssignments(eventItem.getRoles(), eventItem.getId(), daoSession);
        }

        if (eventItem.getUsergroups() != null && eventItem.getUsergroups().size() > 0) {
            UserGroupItemDao userGroupItemDao = daoSession.getUserGroupItemDao();
            insertUserGroupItems(eventItem.getUsergroups(), null, userGroupItemDao, daoSession, navigationItemId, null);
            SessionEventUserGroupAssignmentDao sessionEventUserGroupAssignmentDao = daoSession.getSessionEventUserGroupAssignmentDao();
            insertSessionEventUserGroupAssignments(eventItem.getUsergroups(), eventItem.getId(), sessionEventUserGroupAssignmentDao);
        }

        if (eventItem.getAvailablecategories() != null && eventItem.getAvailablecategories().size() > 0) {
            insertCategoryItems(eventItem.getAvailablecategories(), null, daoSession, eventId);
        }

        if (eventItem.getCategories() != null && eventItem.getCategories().size() > 0) {
            for (CategoryItem categoryItem :
                    eventItem.getCategories()) {
                insertSessionEventCategoryAssignment(eventId, categoryItem.getId(), daoSession);
            }
        }

        if (eventItem.getOptionitems() != null && eventItem.getOptionitems().size() > 0) {
            NavigationItemDao navigationItemDao = daoSession.getNavigationItemDao();
            for (NavigationItem navigationItem :
                    eventItem.getOptionitems()) {
                // Option items are stored as top-level navigation items (-1, with no parent). Only
                // a positive returned id gets linked to the event.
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

        // A null booked value leaves the current user's assignment untouched. 1 adds it, and any
        // other value removes it.
        if (eventItem.getBooked() != null) {
            // add or remove the assignment to the current user
            if (eventItem.getBooked() == 1)
                insertSessionEventUserAssignment(eventId, this.idForContext, daoSession);
            else
                deleteSessionEventUserAssignment(eventId, this.idForContext, daoSession);
        }

        // -1 means this event is not attached to a navigation item.
        if (navigationItemId != -1) {
            // assign to the navigation item
            insertNavigationSessionEventAssignment(navigationItemId, eventId, daoSession);
        }

        if (eventItem.getItems() != null && eventItem.getItems().size() > 0) {
            // Children pass on the navigation item id and this event's header. They fall back to
            // that header when they carry none of their own.
            insertSessionEventItems(eventItem.getItems(), eventItem, daoSession, sessionEventItemDao, navigationItemId, eventItem.getHeader());
        }
        return eventId;
    }

    /**
     * Overload for callers with no navigation item and no inherited header.
     */
    private void insertSessionEventItems(List<SessionEventItem> eventItems, SessionEventItem parentEventItem, DaoSession daoSession, SessionEventItemDao sessionEventItemDao) {
        insertSessionEventItems(eventItems, parentEventItem, daoSession, sessionEventItemDao, -1, null);
    }

    /**
     * Same one-row rule as the other assignments, keyed on (session event, option navigation
     * item).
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
     * Adds a role assignment for each role that is not yet linked to the event. Existing links to
     * roles missing from the list are left in place.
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
                // Parameter 0 stays bound to sessioneventitemid; only the role id in parameter 1
                // is rebound for each role.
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

}
