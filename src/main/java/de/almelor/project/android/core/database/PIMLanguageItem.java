package de.almelor.project.android.core.database;

import de.almelor.project.android.core.gson.SO_PIMMediaItem;
import java.util.List;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "PIMLANGUAGE_ITEM".
 */
public class PIMLanguageItem {

    private Long id;
    private String lang;
    private String title;
    private String subtitle;
    private String content;
    private String keywords;
    private String imageurl;
    private Long pimitemid;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PIMLanguageItemDao myDao;

    /**
     * Lazily loaded caches of the to-many relations. Null means "not loaded yet"; the reset
     * methods set them back to null to force a fresh query.
     */
    private List<PIMLanguageItemContentImageItemAssignment> contentimageassignments;
    private List<PIMLanguageItemMediaItemAssignment> mediaassignments;

    /**
     * These two fields have no column in PIMLANGUAGE_ITEM, and the DAO never binds or reads them.
     * They are therefore never persisted or loaded, and hold only what is passed to their setters.
     */
    private java.util.List<MediaItem> contentimages;
    private SO_PIMMediaItem mediaitems;

    public PIMLanguageItem() {
    }

    public PIMLanguageItem(Long id) {
        this.id = id;
    }

    public PIMLanguageItem(Long id, String lang, String title, String subtitle, String content, String keywords, String imageurl, Long pimitemid) {
        this.id = id;
        this.lang = lang;
        this.title = title;
        this.subtitle = subtitle;
        this.content = content;
        this.keywords = keywords;
        this.imageurl = imageurl;
        this.pimitemid = pimitemid;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity: delete, refresh and update
        // then throw DaoException.
        myDao = daoSession != null ? daoSession.getPIMLanguageItemDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public Long getPimitemid() {
        return pimitemid;
    }

    public void setPimitemid(Long pimitemid) {
        this.pimitemid = pimitemid;
    }

    public java.util.List<MediaItem> getContentimages() {
        return contentimages;
    }

    public void setContentimages(java.util.List<MediaItem> contentimages) {
        this.contentimages = contentimages;
    }

    public SO_PIMMediaItem getMediaitems() {
        return mediaitems;
    }

    public void setMediaitems(SO_PIMMediaItem mediaitems) {
        this.mediaitems = mediaitems;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PIMLanguageItemContentImageItemAssignment> getContentimageassignments() {
        if (contentimageassignments == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PIMLanguageItemContentImageItemAssignmentDao targetDao = daoSession.getPIMLanguageItemContentImageItemAssignmentDao();
            // The query runs outside the lock, so two threads may both query. The second null
            // check under the lock keeps whichever list was stored first and drops the other.
            List<PIMLanguageItemContentImageItemAssignment> contentimageassignmentsNew = targetDao._queryPIMLanguageItem_Contentimageassignments(id);
            synchronized (this) {
                if(contentimageassignments == null) {
                    contentimageassignments = contentimageassignmentsNew;
                }
            }
        }
        // This returns the cached list itself. Adding or removing elements changes nothing in the
        // database; insert or delete assignment entities instead, then call
        // resetContentimageassignments.
        return contentimageassignments;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetContentimageassignments() {
        contentimageassignments = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PIMLanguageItemMediaItemAssignment> getMediaassignments() {
        if (mediaassignments == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PIMLanguageItemMediaItemAssignmentDao targetDao = daoSession.getPIMLanguageItemMediaItemAssignmentDao();
            List<PIMLanguageItemMediaItemAssignment> mediaassignmentsNew = targetDao._queryPIMLanguageItem_Mediaassignments(id);
            synchronized (this) {
                if(mediaassignments == null) {
                    mediaassignments = mediaassignmentsNew;
                }
            }
        }
        // Same caching rule as the content image list: edits to this list are not saved, so call
        // resetMediaassignments after changing the assignment rows.
        return mediaassignments;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMediaassignments() {
        mediaassignments = null;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Deleting the row does not clear the cached relation lists or the id on this object.
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

}
