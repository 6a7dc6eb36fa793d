/*
 * Holds one row of PIM item data and serves it through the PimItem interface, taking title,
 * content, image URL and media from the language item that currentlanguageitemid points to. After
 * __setDaoSession attaches a session, related rows load on demand. The current language item
 * reloads whenever its key changes. Each to-many list (languages, parent and own item assignments,
 * two relation lists) loads once and reloads only after its reset method clears it. Every lazy
 * getter throws DaoException while no session is attached, and delete, update and refresh need the
 * DAO taken from that session. Items sort by sortid, then by current title.
 */
package de.almelor.project.android.core.database;

import app.pim.model.MediaItemAssignment;
import app.pim.model.PimItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class PIMItem implements PimItem, Comparable<PIMItem> {

    private Long id;
    private Long articlenumber;
    private String url;
    private String imagesource;
    private Integer sortid;
    private Long timestamp;
    private Long currentlanguageitemid;
    private String relationtypeurl;

    /** Used for active entity operations. */
    private transient PIMItemDao myDao;

    /**
     * Cached to-one target, valid only while pimitemcurrentlanguageitem__resolvedKey equals
     * currentlanguageitemid.
     */
    private PIMLanguageItem pimitemcurrentlanguageitem;
    /**
     * Key the cached language item was loaded for; null means not yet resolved. Being transient,
     * it is left out of Java serialization.
     */
    private transient Long pimitemcurrentlanguageitem__resolvedKey;

    private List<Long> ids;
    private List<Long> parentids;
    private List<PIMItem> items;

    /** To-many relationship, resolved on first access (and after reset). */
    private List<PIMLanguageItem> languages;
    /** To-many relationship, resolved on first access (and after reset). */
    private List<PIMItemAssignment> parentPimItemAssignments;
    /** To-many relationship, resolved on first access (and after reset). */
    private List<PIMItemAssignment> pimItemAssignment;
    /**
     * Loaded lazily through PIMItemRelationDao by this item's id, in the same way as the lists
     * above.
     */
    private List<PIMItemRelation> pimitemrelations;
    private List<PIMItemRelation> relatedpimitemrelations;


    private List<PIMItemRelation> related;

    public String getRelationtypeurl() {
        return relationtypeurl;
    }

    public List<Long> getIds() {
        return ids;
    }

    public List<Long> getParentids() {
        return parentids;
    }

    public List<PIMItem> getItems() {
        return items;
    }

    public List<PIMItemRelation> getRelated() {
        return related;
    }

    @Override
    public boolean isSection() {
        return false;
    }

    public PIMItem() {
    }

    public PIMItem(Long id) {
        this.id = id;
    }

    /**
     * Sets only the column fields. Relations stay unloaded and no session is attached, so lazy
     * getters throw until __setDaoSession is called.
     */
    public PIMItem(Long id, Long articlenumber, String url, String imagesource, Integer sortid, Long timestamp, Long currentlanguageitemid) {
        this.id = id;
        this.articlenumber = articlenumber;
        this.url = url;
        this.imagesource = imagesource;
        this.sortid = sortid;
        this.timestamp = timestamp;
        this.currentlanguageitemid = currentlanguageitemid;
    }

    /**
     * Stores the session for lazy loading and takes this entity's DAO from it. Passing null
     * detaches both, after which lazy getters, delete, update and refresh throw DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPIMItemDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getArticlenumber() {
        return articlenumber;
    }

    public void setArticlenumber(Long articlenumber) {
        this.articlenumber = articlenumber;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImagesource() {
        return imagesource;
    }

    public void setImagesource(String imagesource) {
        this.imagesource = imagesource;
    }

    public Integer getSortid() {
        return sortid;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Long getCurrentlanguageitemid() {
        return currentlanguageitemid;
    }

    public void setCurrentlanguageitemid(Long currentlanguageitemid) {
        this.currentlanguageitemid = currentlanguageitemid;
    }

    @Override
    public boolean showSlidingDrawer() {
        // Either check may load rows on first use and throws DaoException if detached. Relations
        // are checked first, so media assignments are only consulted when there are no relations.
        if (getPimitemrelations() != null && getPimitemrelations().size() > 0)
            return true;
        else if (getPimitemcurrentlanguageitem() != null && getPimitemcurrentlanguageitem().getMediaassignments() != null && getPimitemcurrentlanguageitem().getMediaassignments().size() > 0)
            return true;

        return false;
    }

    /** To-one relationship, resolved on first access and whenever the key has changed. */
    public PIMLanguageItem getPimitemcurrentlanguageitem() {
        // Compares the current foreign key with the one last loaded: resolved for 7 with the key
        // now 9 triggers a load of 9. While the key stays null, the resolved key stays null too,
        // so every call queries again, and even then a session must be attached.
        Long __key = this.currentlanguageitemid;
        if (pimitemcurrentlanguageitem__resolvedKey == null || !pimitemcurrentlanguageitem__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PIMLanguageItemDao targetDao = daoSession.getPIMLanguageItemDao();
            // The load runs outside the lock; only the cached target and its resolved key are
            // written together under it.
            PIMLanguageItem pimitemcurrentlanguageitemNew = targetDao.load(__key);
            synchronized (this) {
                pimitemcurrentlanguageitem = pimitemcurrentlanguageitemNew;
            	pimitemcurrentlanguageitem__resolvedKey = __key;
            }
        }
        return pimitemcurrentlanguageitem;
    }

    public void setPimitemcurrentlanguageitem(PIMLanguageItem pimitemcurrentlanguageitem) {
        synchronized (this) {
            this.pimitemcurrentlanguageitem = pimitemcurrentlanguageitem;
            // Derives the foreign key from the given item and marks it resolved, so the next get
            // returns this object without a query. A null item clears the key.
            currentlanguageitemid = pimitemcurrentlanguageitem == null ? null : pimitemcurrentlanguageitem.getId();
            pimitemcurrentlanguageitem__resolvedKey = currentlanguageitemid;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<PIMLanguageItem> getLanguages() {
        // The query runs outside the lock. The second null check inside keeps the first stored
        // list if two threads load at once, and the getter then returns that list.
        if (languages == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PIMLanguageItemDao targetDao = daoSession.getPIMLanguageItemDao();
            List<PIMLanguageItem> languagesNew = targetDao._queryPIMItem_Languages(id);
            synchronized (this) {
                if(languages == null) {
                    languages = languagesNew;
                }
            }
        }
        return languages;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLanguages() {
        languages = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<PIMItemAssignment> getParentPimItemAssignments() {
        if (parentPimItemAssignments == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PIMItemAssignmentDao targetDao = daoSession.getPIMItemAssignmentDao();
            // Returns assignments whose PARENTPIMITEMID equals this item's id, i.e. those naming
            // this item as parent.
            List<PIMItemAssignment> parentPimItemAssignmentsNew = targetDao._queryPIMItem_ParentPimItemAssignments(id);
            synchronized (this) {
                if(parentPimItemAssignments == null) {
                    parentPimItemAssignments = parentPimItemAssignmentsNew;
                }
            }
        }
        return parentPimItemAssignments;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetParentPimItemAssignments() {
        parentPimItemAssignments = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<PIMItemAssignment> getPimItemAssignment() {
        if (pimItemAssignment == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PIMItemAssignmentDao targetDao = daoSession.getPIMItemAssignmentDao();
            // Returns assignments whose PIMITEMID equals this item's id, i.e. those naming this
            // item as the assigned item.
            List<PIMItemAssignment> pimItemAssignmentNew = targetDao._queryPIMItem_PimItemAssignment(id);
            synchronized (this) {
                if(pimItemAssignment == null) {
                    pimItemAssignment = pimItemAssignmentNew;
                }
            }
        }
        return pimItemAssignment;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPimItemAssignment() {
        pimItemAssignment = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<PIMItemRelation> getPimitemrelations() {
        if (pimitemrelations == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PIMItemRelationDao targetDao = daoSession.getPIMItemRelationDao();
            List<PIMItemRelation> pimitemrelationsNew = targetDao._queryPIMItem_Pimitemrelations(id);
            synchronized (this) {
                if(pimitemrelations == null) {
                    pimitemrelations = pimitemrelationsNew;
                }
            }
        }
        return pimitemrelations;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPimitemrelations() {
        pimitemrelations = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<PIMItemRelation> getRelatedpimitemrelations() {
        if (relatedpimitemrelations == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PIMItemRelationDao targetDao = daoSession.getPIMItemRelationDao();
            List<PIMItemRelation> relatedpimitemrelationsNew = targetDao._queryPIMItem_Relatedpimitemrelations(id);
            synchronized (this) {
                if(relatedpimitemrelations == null) {
                    relatedpimitemrelations = relatedpimitemrelationsNew;
                }
            }
        }
        return relatedpimitemrelations;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetRelatedpimitemrelations() {
        relatedpimitemrelations = null;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Delegates to the DAO from the attached session; myDao is set only by __setDaoSession.
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    private transient DaoSession daoSession;

    @Override
    public long getItemId() {
        return this.getId();
    }

    public long getArticleNumber() {
        return this.getArticlenumber();
    }

    @Override
    public String getTitle() {
        // Each of these getters resolves the current language item, which may query the database
        // and throws DaoException if detached. They return null when no language item is linked.
        if (this.getPimitemcurrentlanguageitem() != null) {
            return this.getPimitemcurrentlanguageitem().getTitle();
        } else {
            return null;
        }
    }

    @Override
    public String getHtmlContent() {
        if (this.getPimitemcurrentlanguageitem() != null) {
            return this.getPimitemcurrentlanguageitem().getContent();
        } else {
            return null;
        }
    }

    @Override
    public String getImageUrl() {
        if (this.getPimitemcurrentlanguageitem() != null) {
            return this.getPimitemcurrentlanguageitem().getImageurl();
        } else {
            return null;
        }
    }

    public String getSubtitle() {
        if (this.getPimitemcurrentlanguageitem() != null) {
            return this.getPimitemcurrentlanguageitem().getSubtitle();
        } else {
            return null;
        }
    }

    @Override
    public List<MediaItemAssignment> getMediaItemAssignments() {
        // Returns null, not an empty list, when there is no language item or it has no media
        // assignments.
        if (this.getPimitemcurrentlanguageitem() != null && this.getPimitemcurrentlanguageitem().getMediaassignments() != null && this.getPimitemcurrentlanguageitem().getMediaassignments().size() > 0) {
            List<PIMLanguageItemMediaItemAssignment> pimLanguageItemMediaItemAssignments = this.getPimitemcurrentlanguageitem().getMediaassignments();

            if (pimLanguageItemMediaItemAssignments.size() > 1) {
                // Sorts that list in place by the assignments' natural order; a list of one
                // element is left as is.
                Collections.sort(pimLanguageItemMediaItemAssignments);
            }

            // Copies into a new list typed by the interface, because in Java generics a List of
            // the subtype is not a List<MediaItemAssignment>.
            List<MediaItemAssignment> mediaItemAssignments = new ArrayList<>();
            for (PIMLanguageItemMediaItemAssignment pimLanguageItemMediaItemAssignment : pimLanguageItemMediaItemAssignments) {
                mediaItemAssignments.add(pimLanguageItemMediaItemAssignment);
            }

            return mediaItemAssignments;
        } else {
            return null;
        }
    }

    @Override
    public int compareTo(PIMItem another) {
        // Yields -1, 0 or 1 from sortid: this 2 against another 5 gives -1, so the lower sortid
        // comes first.
        int compare = 0;

        // If either sortid is null, this step is skipped and only the titles can decide.
        if (getSortid() != null && another.getSortid() != null) {

            if (another.getSortid() < sortid) {
                compare = 1;
            } else if (another.getSortid() > sortid) {
                compare = -1;
            }
        }

        // Titles break ties by String.compareTo: with equal sortid 4, "Apple" against "Banana"
        // gives a negative value. If either language item or title is missing, the result stays 0.
        // Resolving the language items can query and throws if detached.
        if (compare == 0 && getPimitemcurrentlanguageitem() != null && getPimitemcurrentlanguageitem().getTitle() != null
                && another.getPimitemcurrentlanguageitem() != null && another.getPimitemcurrentlanguageitem().getTitle() != null) {
            return getPimitemcurrentlanguageitem().getTitle().compareTo(another.getPimitemcurrentlanguageitem().getTitle());
        }

        return compare;
    }

}
