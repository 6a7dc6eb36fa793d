/*
 * Holds one row linking a PIM language item to a media item, with the media type kept as a raw
 * integer code, and presents it through the MediaItemAssignment interface. The lazy media item
 * lookup and the delete, refresh and update calls need a DAO session set by __setDaoSession first,
 * and throw DaoException without one. The loaded media item is cached together with the key it was
 * loaded for, so changing mediaitemid makes the next lookup load again. Instances sort by their
 * type code, with a null type counting as 0.
 */
package de.almelor.project.android.core.database;

import app.media.pdfpager.MediaItem2;
import app.pim.model.MediaItemAssignment;
import app.pim.model.PimMediaItemType;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "PIMLANGUAGE_ITEM_MEDIA_ITEM_ASSIGNMENT".
 */
public class PIMLanguageItemMediaItemAssignment implements MediaItemAssignment, Comparable<PIMLanguageItemMediaItemAssignment> {

    /**
     * Null until the row is inserted; the DAO then writes the SQLite rowid back through setId.
     */
    private Long id;
    private Long pimlanguageitemid;
    private Long mediaitemid;
    /**
     * Raw type code as stored; getPIMMediaItemType turns it into an enum, while compareTo uses the
     * number directly.
     */
    private Integer mediaitemtype;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PIMLanguageItemMediaItemAssignmentDao myDao;

    /**
     * Cached target of mediaitemid, valid only while mediaitem__resolvedKey equals the current
     * mediaitemid.
     */
    private MediaItem mediaitem;
    private transient Long mediaitem__resolvedKey;

    public PIMLanguageItemMediaItemAssignment() {
    }

    public PIMLanguageItemMediaItemAssignment(Long id) {
        this.id = id;
    }

    public PIMLanguageItemMediaItemAssignment(Long id, Long pimlanguageitemid, Long mediaitemid, Integer mediaitemtype) {
        this.id = id;
        this.pimlanguageitemid = pimlanguageitemid;
        this.mediaitemid = mediaitemid;
        this.mediaitemtype = mediaitemtype;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the active operations below throw again.
        myDao = daoSession != null ? daoSession.getPIMLanguageItemMediaItemAssignmentDao() : null;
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

    public Integer getMediaitemtype() {
        return mediaitemtype;
    }

    public void setMediaitemtype(Integer mediaitemtype) {
        this.mediaitemtype = mediaitemtype;
    }

    /** To-one relationship, resolved on first access. */
    public MediaItem getMediaitem() {
        Long __key = this.mediaitemid;
        // Loads when nothing is cached yet or the foreign key has changed since the last load;
        // e.g. with a cached key of 5 and mediaitemid set to 7, id 7 is loaded, and a second call
        // with 7 returns the cached object.
        if (mediaitem__resolvedKey == null || !mediaitem__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MediaItemDao targetDao = daoSession.getMediaItemDao();
            MediaItem mediaitemNew = targetDao.load(__key);
            // Object and key are written under the same lock that setMediaitem takes, so the pair
            // stays consistent; the load itself runs outside the lock.
            synchronized (this) {
                mediaitem = mediaitemNew;
            	mediaitem__resolvedKey = __key;
            }
        }
        return mediaitem;
    }

    public void setMediaitem(MediaItem mediaitem) {
        synchronized (this) {
            this.mediaitem = mediaitem;
            // Setting the object also rewrites the foreign key and marks it resolved, so
            // getMediaitem then returns it without a load; null clears both.
            mediaitemid = mediaitem == null ? null : mediaitem.getId();
            mediaitem__resolvedKey = mediaitemid;
        }
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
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

    @Override
    public PimMediaItemType getPIMMediaItemType() {
        // A null code yields UNKNOWN without calling getEnumValueForInt.
        return mediaitemtype == null ? PimMediaItemType.UNKNOWN : PimMediaItemType.getEnumValueForInt(mediaitemtype);
    }

    @Override
    public MediaItem2 getMediaItem() {
        // Reuses the lazy lookup, so it throws DaoException on a detached entity whose relation is
        // not yet cached.
        return getMediaitem();
    }

    /** Orders the assignments by media type (images, videos, documents). */
    @Override
    public int compareTo(PIMLanguageItemMediaItemAssignment other) {
        // Integer.compare avoids the overflow a subtraction could cause; e.g. codes null, 2, 1
        // sort as null, 1, 2, since null counts as 0.
        return Integer.compare(mediaitemtype == null ? 0 : mediaitemtype, other.mediaitemtype == null ? 0 : other.mediaitemtype);
    }

}
