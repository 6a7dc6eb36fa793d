/*
 * Holds one form content record as a greenDAO entity: scalar and foreign-key fields set by the
 * full constructor, plus in-memory fields such as items, level, attributes and disabledkeys that
 * only their setters fill. After __setDaoSession binds a session, lazy getters load child items
 * and media items by _id and resolve the parent and two user references by their foreign keys.
 * Each result is cached until it is reset or its key changes. Without a session, those getters and
 * delete, refresh and update throw DaoException. compareTo orders items by creationtime, newest
 * first.
 */
package de.almelor.project.android.core.database;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class FormContentItem implements Comparable<FormContentItem> {

    /**
     * Three distinct integer status codes, 1 to 3; the status field is an Integer and may also be
     * null.
     */
    public static final int kFormContentItem_Status_Local = 1;
    public static final int kFormContentItem_Status_NeedsRefresh = 2;
    public static final int kFormContentItem_Status_Ok = 3;

    /**
     * _id is the key used to query child and media items, and it is the value a child copies into
     * parentid; id is a separate Long with its own accessors.
     */
    private Long _id;

    private Long id;

    private String identifier;
    private String title;
    private String url;
    private Long timestamp;
    private Long creationtime;
    private Long mailsendtimestamp;
    private Integer readonly;
    private Integer ocrdone;
    private Integer status;
    private String disabledcontentkeys;

    /**
     * Holds the parent's _id, as setParentformcontentitem shows; parentformcontentitem caches the
     * loaded parent.
     */
    private Long parentid;
    private FormContentItem parentformcontentitem;

    private Long formitemid;

    /**
     * Holds the UserItem's getId() value; userItemId caches the resolved UserItem object.
     */
    private Long userid;
    private UserItem userItemId;

    private Long assignedfromuserid;
    private UserItem assignedFromUserItemId;

    private List<MediaItem> mediaItems;

    private Object attributes;

    private List<MediaItem> mediaattributes;
    private String attributesString;
    private List<FormContentItem> items;
    private List<String> disabledkeys;
    private List<Long> ids;
    private int level;

    private List<FormContentItem> childformcontentitems;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient FormContentItemDao myDao;

    /**
     * Records which foreign-key value each cached to-one object was loaded for; null means not yet
     * resolved.
     */
    private transient Long parentformcontentitem__resolvedKey;

    private transient Long assignedFromUserItemId__resolvedKey;

    private transient Long userItemId__resolvedKey;


    /**
     * Relation getters and delete, refresh and update need __setDaoSession to be called first.
     */
    public FormContentItem() {
    }

    public FormContentItem(Long _id) {
        this._id = _id;
    }

    /**
     * Sets only scalar and foreign-key fields; relation caches, resolved keys and in-memory lists
     * stay null, and level stays 0.
     */
    public FormContentItem(Long _id, Long id, String identifier, String title, String url, Long timestamp,
            Long creationtime, Long mailsendtimestamp, Integer readonly, Integer ocrdone, Integer status,
            String disabledcontentkeys, Long parentid, Long formitemid, Long userid, Long assignedfromuserid) {
        this._id = _id;
        this.id = id;
        this.identifier = identifier;
        this.title = title;
        this.url = url;
        this.timestamp = timestamp;
        this.creationtime = creationtime;
        this.mailsendtimestamp = mailsendtimestamp;
        this.readonly = readonly;
        this.ocrdone = ocrdone;
        this.status = status;
        this.disabledcontentkeys = disabledcontentkeys;
        this.parentid = parentid;
        this.formitemid = formitemid;
        this.userid = userid;
        this.assignedfromuserid = assignedfromuserid;
    }

    /** Binds this entity to a session and its DAO. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null too, so delete, refresh and update
        // then throw.
        myDao = daoSession != null ? daoSession.getFormContentItemDao() : null;
    }

    @Override
    public int compareTo(FormContentItem another) {
        // If either creationtime is null, the result is 0, so such an item counts as equal to any
        // other item.
        if ((creationtime == null) || (another.getCreationtime() == null)) {
            return 0;
        }
        // The sign is reversed for descending order: with this at 100 and another at 200 the
        // result is 1, so the item at 200 sorts first.
        if (another.getCreationtime() > creationtime) {
            return 1;
        }
        if (another.getCreationtime() < creationtime) {
            return -1;
        }
        return 0;
    }

    public Object getAttributes() {
        return attributes;
    }

    public String getAttributesString() {
        return attributesString;
    }

    public Long get_id() {
        return _id;
    }

    public List<MediaItem> getMediaattributes() {
        return mediaattributes;
    }

    public Long getCreationtime() {
        return creationtime;
    }

    public String getDisabledcontentkeys() {
        return disabledcontentkeys;
    }

    public List<String> getDisabledkeys() {
        return disabledkeys;
    }

    public Long getFormitemid() {
        return formitemid;
    }

    public Long getId() {
        return id;
    }

    public String getIdentifier() {
        return identifier;
    }

    public List<Long> getIds() {
        return ids;
    }

    public List<FormContentItem> getItems() {
        return items;
    }

    public int getLevel() {
        return level;
    }

    public Long getMailsendtimestamp() {
        return mailsendtimestamp;
    }

    public Integer getOcrdone() {
        return ocrdone;
    }

    public Long getParentid() {
        return parentid;
    }

    public Integer getReadonly() {
        return readonly;
    }

    public Integer getStatus() {
        return status;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public Long getUserid() {
        return userid;
    }

    public Long getAssignedfromuserid() {
        return assignedfromuserid;
    }

    public void setAttributesString(String attributesString) {
        this.attributesString = attributesString;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMediaattributes(List<MediaItem> mediaattributes) {
        this.mediaattributes = mediaattributes;
    }

    public void setDisabledkeys(List<String> disabledkeys) {
        this.disabledkeys = disabledkeys;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<FormContentItem> getChildformcontentitems() {
        // Queries by _id only while the cache is empty; after a reset, the next call queries
        // again.
        if (childformcontentitems == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FormContentItemDao targetDao = daoSession.getFormContentItemDao();
            List<FormContentItem> childformcontentitemsNew = targetDao
                    ._queryFormContentItem_Childformcontentitems(_id);
            // The query runs outside the lock, and the result is stored only if no other thread
            // filled the cache meanwhile, so concurrent first callers all end up with the first
            // stored list.
            synchronized (this) {
                if (childformcontentitems == null) {
                    childformcontentitems = childformcontentitemsNew;
                }
            }
        }
        return childformcontentitems;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetChildformcontentitems() {
        childformcontentitems = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<MediaItem> getMediaItems() {
        if (mediaItems == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MediaItemDao targetDao = daoSession.getMediaItemDao();
            // Same lazy pattern as the child list, keyed by this item's _id in MediaItemDao.
            List<MediaItem> mediaItemsNew = targetDao._queryFormContentItem_MediaItems(_id);
            synchronized (this) {
                if (mediaItems == null) {
                    mediaItems = mediaItemsNew;
                }
            }
        }
        return mediaItems;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMediaItems() {
        mediaItems = null;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. */
    public void delete() {
        // Each of delete, refresh and update checks myDao first, so a detached entity fails with
        // DaoException instead of a NullPointerException.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCreationtime(Long creationtime) {
        this.creationtime = creationtime;
    }

    public void setMailsendtimestamp(Long mailsendtimestamp) {
        this.mailsendtimestamp = mailsendtimestamp;
    }

    public void setReadonly(Integer readonly) {
        this.readonly = readonly;
    }

    public void setOcrdone(Integer ocrdone) {
        this.ocrdone = ocrdone;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setDisabledcontentkeys(String disabledcontentkeys) {
        this.disabledcontentkeys = disabledcontentkeys;
    }

    public void setParentid(Long parentid) {
        this.parentid = parentid;
    }

    public void setFormitemid(Long formitemid) {
        this.formitemid = formitemid;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }

    public void setAssignedfromuserid(Long assignedfromuserid) {
        this.assignedfromuserid = assignedfromuserid;
    }

    /** To-one relationship, resolved on first access. */
    public FormContentItem getParentformcontentitem() {
        Long __key = this.parentid;
        // Reloads whenever nothing has been resolved or parentid has changed since; after
        // setParentid changes 5 to 7, the next call loads 7. When parentid is null, the resolved
        // key stays null, so every call loads again.
        if (parentformcontentitem__resolvedKey == null || !parentformcontentitem__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FormContentItemDao targetDao = daoSession.getFormContentItemDao();
            FormContentItem parentformcontentitemNew = targetDao.load(__key);
            // The object and its key are written together under the lock, so the synchronized
            // setter cannot interleave and leave a mismatched pair.
            synchronized (this) {
                parentformcontentitem = parentformcontentitemNew;
                parentformcontentitem__resolvedKey = __key;
            }
        }
        return parentformcontentitem;
    }

    public void setParentformcontentitem(FormContentItem parentformcontentitem) {
        synchronized (this) {
            this.parentformcontentitem = parentformcontentitem;
            // Keeps the foreign key in step with the object, using the parent's _id rather than
            // id; a null parent clears parentid. Setting the resolved key makes the next get
            // return this object without querying.
            parentid = parentformcontentitem == null ? null : parentformcontentitem.get_id();
            parentformcontentitem__resolvedKey = parentid;
        }
    }

    /** To-one relationship, resolved on first access. */
    public UserItem getAssignedFromUserItemId() {
        Long __key = this.assignedfromuserid;
        if (assignedFromUserItemId__resolvedKey == null || !assignedFromUserItemId__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserItemDao targetDao = daoSession.getUserItemDao();
            UserItem assignedFromUserItemIdNew = targetDao.load(__key);
            synchronized (this) {
                assignedFromUserItemId = assignedFromUserItemIdNew;
                assignedFromUserItemId__resolvedKey = __key;
            }
        }
        return assignedFromUserItemId;
    }

    public void setAssignedFromUserItemId(UserItem assignedFromUserItemId) {
        synchronized (this) {
            this.assignedFromUserItemId = assignedFromUserItemId;
            // Unlike the parent link, this copies the UserItem's getId(), the same key
            // getAssignedFromUserItemId passes to load.
            assignedfromuserid = assignedFromUserItemId == null ? null : assignedFromUserItemId.getId();
            assignedFromUserItemId__resolvedKey = assignedfromuserid;
        }
    }

    /** To-one relationship, resolved on first access. */
    public UserItem getUserItemId() {
        Long __key = this.userid;
        // Same resolution rule as the parent: a load runs when the cache is unset or userid
        // differs from the key last resolved.
        if (userItemId__resolvedKey == null || !userItemId__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserItemDao targetDao = daoSession.getUserItemDao();
            UserItem userItemIdNew = targetDao.load(__key);
            synchronized (this) {
                userItemId = userItemIdNew;
                userItemId__resolvedKey = __key;
            }
        }
        return userItemId;
    }

    public void setUserItemId(UserItem userItemId) {
        synchronized (this) {
            this.userItemId = userItemId;
            // Clearing the UserItem also nulls userid and the resolved key, so a later get with a
            // new userid loads again.
            userid = userItemId == null ? null : userItemId.getId();
            userItemId__resolvedKey = userid;
        }
    }

}
