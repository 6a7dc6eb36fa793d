/*
 * Holds one row that links a language item to a media item by id, and loads that media item
 * lazily. The DAO fills the id fields and then calls __setDaoSession. Until that call,
 * getContentmediaitem, delete, refresh and update throw DaoException. getContentmediaitem and
 * setContentmediaitem both use contentmediaitem__resolvedKey to tell whether the cached media item
 * still matches mediaitemid.
 */
package de.almelor.project.android.core.database;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "PIMLANGUAGE_ITEM_CONTENT_IMAGE_ITEM_ASSIGNMENT".
 */
public class PIMLanguageItemContentImageItemAssignment {

    private Long id;
    private Long pimlanguageitemid;
    /**
     * getContentmediaitem resolves this key, so changing it with setMediaitemid makes the next get
     * load the media item again.
     */
    private Long mediaitemid;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PIMLanguageItemContentImageItemAssignmentDao myDao;

    private MediaItem contentmediaitem;
    /**
     * The id that contentmediaitem was loaded for; null means nothing has been resolved yet.
     */
    private transient Long contentmediaitem__resolvedKey;

    public PIMLanguageItemContentImageItemAssignment() {
    }

    public PIMLanguageItemContentImageItemAssignment(Long id) {
        this.id = id;
    }

    public PIMLanguageItemContentImageItemAssignment(Long id, Long pimlanguageitemid, Long mediaitemid) {
        this.id = id;
        this.pimlanguageitemid = pimlanguageitemid;
        this.mediaitemid = mediaitemid;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPIMLanguageItemContentImageItemAssignmentDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPimlanguageitemid() {
        return pimlanguageitemid;
    }

    public void setPimlanguageitemid(Long pimlanguageitemid) {
        this.pimlanguageitemid = pimlanguageitemid;
    }

    public Long getMediaitemid() {
        return mediaitemid;
    }

    public void setMediaitemid(Long mediaitemid) {
        this.mediaitemid = mediaitemid;
    }

    /** To-one relationship, resolved on first access. */
    public MediaItem getContentmediaitem() {
        Long __key = this.mediaitemid;
        // A reload happens only when the cached item belongs to another key: with resolvedKey 5
        // and mediaitemid changed to 7, the item is loaded again. While mediaitemid is null, the
        // resolved key stays null, so each call goes back to MediaItemDao.
        if (contentmediaitem__resolvedKey == null || !contentmediaitem__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MediaItemDao targetDao = daoSession.getMediaItemDao();
            MediaItem contentmediaitemNew = targetDao.load(__key);
            // The item and its key are stored together under the lock, so another thread never
            // sees an item paired with the key of a different load.
            synchronized (this) {
                contentmediaitem = contentmediaitemNew;
            	contentmediaitem__resolvedKey = __key;
            }
        }
        return contentmediaitem;
    }

    public void setContentmediaitem(MediaItem contentmediaitem) {
        synchronized (this) {
            this.contentmediaitem = contentmediaitem;
            // Keeps the foreign key and the resolved key in step with the given object, so the
            // next get returns it without a query. Passing null clears mediaitemid.
            mediaitemid = contentmediaitem == null ? null : contentmediaitem.getId();
            contentmediaitem__resolvedKey = mediaitemid;
        }
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // This check and the ones in refresh and update need the DAO set by __setDaoSession, so
        // they fail on an entity that was never attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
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
