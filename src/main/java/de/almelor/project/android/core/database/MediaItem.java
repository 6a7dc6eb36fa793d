/*
 * Holds one media record as a greenDAO entity: its columns as boxed fields, lazily loaded links to
 * related rows, and adapters for the pager and image interfaces it implements. An instance is
 * detached until __setDaoSession supplies a session. After that, the relation getters query
 * through the session, and delete, refresh and update go through the cached MediaItemDao. To-one
 * links are cached together with the foreign key they were loaded for. To-many lists stay cached
 * until their reset method clears them. fromJson builds a detached instance from JSON, and
 * toSOItem copies the columns into an SO_MediaItem.
 */
package de.almelor.project.android.core.database;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.almelor.project.android.baseui.gson.ISO_ImageItem;
import de.almelor.project.android.helper.JsonHelper;
import de.almelor.project.android.smingo_media.gson.SO_MediaItem;

import app.media.pdfpager.MediaItem2;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * The PIM getters, getId, getUrl and the download flag fulfil the two implemented interfaces, so
 * one object serves both the pager and the image views.
 */
public class MediaItem implements MediaItem2, ISO_ImageItem {

    private Long id;
    private String url;
    private String mimetype;
    private String name;
    /**
     * Flag-like columns are boxed Integer values and may be null, for example after the no-arg
     * constructor or a JSON parse.
     */
    private Integer localonly;
    private Long formcontentitemid;
    private String title;
    private String subtitle;
    private Long timestamp;
    private Integer sortid;
    private String imageurl;
    private Long filesize;
    private String filehash;
    /**
     * toSOItem unboxes this value with intValue(), so it must be non-null before that call.
     */
    private Integer autoplay;
    private String logurl;
    private String detailsurl;
    private Long actiontimestamp;
    private Long readtimestamp;
    private Long parentmediaitemid;
    private Long navigationitemid;
    /**
     * Both shorthand constructors store 0 here; only the full constructor, a setter or the DAO can
     * set another value.
     */
    private Long contentitemid;
    /**
     * The folder-style constructor stores 1 and the file-style constructor stores 0.
     */
    private Integer isfolder;
    private String keywords;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient MediaItemDao myDao;

    private NavigationItem navigationitem;
    /**
     * Records which navigationitemid the cached navigationitem was loaded for; getNavigationitem
     * reloads whenever this differs from the current id. Being transient, Gson also skips it.
     */
    private transient Long navigationitem__resolvedKey;

    private MediaItem parent;
    /**
     * Plays the same role for parent, keyed by parentmediaitemid.
     */
    private transient Long parent__resolvedKey;

    /**
     * Each to-many list is null until its getter first runs; null means "not queried yet", not
     * "empty".
     */
    private List<MediaItem> childmediaitems;
    private List<TodoContentItem> todocontentassignment;
    private List<HeaderItem> mediaitems;
    private List<DashboardContentItem> dashboardcontentitemassignment;

    /** Not stored: true while the pager downloads this item. */
    private transient boolean isProcessingDownload;


    /**
     * Used by the JSON deserializer; every column starts null and no session is attached.
     */
    public MediaItem() {
    }

    public MediaItem(Long id) {
        this.id = id;
    }

    public MediaItem(Long id, String url, String mimetype, String name, Integer localonly, Long formcontentitemid, String title, String subtitle, Long timestamp, Integer sortid, String imageurl, Long filesize, String filehash, Integer autoplay, String logurl, String detailsurl, Long actiontimestamp, Long readtimestamp, Long parentmediaitemid, Long navigationitemid, Long contentitemid, Integer isfolder, String keywords) {
        this.id = id;
        this.url = url;
        this.mimetype = mimetype;
        this.name = name;
        this.localonly = localonly;
        this.formcontentitemid = formcontentitemid;
        this.title = title;
        this.subtitle = subtitle;
        this.timestamp = timestamp;
        this.sortid = sortid;
        this.imageurl = imageurl;
        this.filesize = filesize;
        this.filehash = filehash;
        this.autoplay = autoplay;
        this.logurl = logurl;
        this.detailsurl = detailsurl;
        this.actiontimestamp = actiontimestamp;
        this.readtimestamp = readtimestamp;
        this.parentmediaitemid = parentmediaitemid;
        this.navigationitemid = navigationitemid;
        this.contentitemid = contentitemid;
        this.isfolder = isfolder;
        this.keywords = keywords;
    }

    /**
     * Folder-style shortcut: url, mimetype, file size and hash, log and details URLs and both
     * action and read timestamps are null, autoplay and contentitemid are 0, and isfolder is 1.
     */
    public MediaItem(Long id, String title, String subtitle, Long timestamp, Integer sortid, String imageurl, Long parentmediaitemid, Long navigationitemid, String keywords) {
        this(id, null, null, null, null, null, title, subtitle, timestamp, sortid, imageurl, null, null, 0, null, null, null, null, parentmediaitemid, navigationitemid, (long) 0, 1, keywords);
    }

    /**
     * File-style shortcut: isfolder is 0 and contentitemid is 0. Because actiontimestamp and
     * readtimestamp are primitives, they box to non-null Longs, while name, localonly and
     * formcontentitemid stay null.
     */
    public MediaItem(Long id, String title, String subtitle, Long timestamp, Integer sortid, String imageurl, String url, String mimetype, Long filesize, String filehash, int autoplay, String logurl, String detailsurl, long actiontimestamp, long readtimestamp, Long parentmediaitemid, String keywords, Long navigationitemid) {
        this(id, url, mimetype, null, null, null, title, subtitle, timestamp, sortid, imageurl, filesize, filehash, autoplay, logurl, detailsurl, actiontimestamp, readtimestamp, parentmediaitemid, navigationitemid, (long) 0, 0, keywords);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Caching the DAO lets delete, refresh and update work without going back through the
        // session; passing null detaches both at once.
        myDao = daoSession != null ? daoSession.getMediaItemDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMimetype() {
        return mimetype;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getLocalonly() {
        return localonly;
    }

    public void setLocalonly(Integer localonly) {
        this.localonly = localonly;
    }

    public Long getFormcontentitemid() {
        return formcontentitemid;
    }

    public void setFormcontentitemid(Long formcontentitemid) {
        this.formcontentitemid = formcontentitemid;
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

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getSortid() {
        return sortid;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public Long getFilesize() {
        return filesize;
    }

    public void setFilesize(Long filesize) {
        this.filesize = filesize;
    }

    public String getFilehash() {
        return filehash;
    }

    public void setFilehash(String filehash) {
        this.filehash = filehash;
    }

    public Integer getAutoplay() {
        return autoplay;
    }

    public void setAutoplay(Integer autoplay) {
        this.autoplay = autoplay;
    }

    public String getLogurl() {
        return logurl;
    }

    public void setLogurl(String logurl) {
        this.logurl = logurl;
    }

    public String getDetailsurl() {
        return detailsurl;
    }

    public void setDetailsurl(String detailsurl) {
        this.detailsurl = detailsurl;
    }

    public Long getActiontimestamp() {
        return actiontimestamp;
    }

    public void setActiontimestamp(Long actiontimestamp) {
        this.actiontimestamp = actiontimestamp;
    }

    public Long getReadtimestamp() {
        return readtimestamp;
    }

    public void setReadtimestamp(Long readtimestamp) {
        this.readtimestamp = readtimestamp;
    }

    public Long getParentmediaitemid() {
        return parentmediaitemid;
    }

    public void setParentmediaitemid(Long parentmediaitemid) {
        this.parentmediaitemid = parentmediaitemid;
    }

    public Long getNavigationitemid() {
        return navigationitemid;
    }

    public void setNavigationitemid(Long navigationitemid) {
        this.navigationitemid = navigationitemid;
    }

    public Long getContentitemid() {
        return contentitemid;
    }

    public void setContentitemid(Long contentitemid) {
        this.contentitemid = contentitemid;
    }

    public Integer getIsfolder() {
        return isfolder;
    }

    public void setIsfolder(Integer isfolder) {
        this.isfolder = isfolder;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<MediaItem> getChildmediaitems() {
        // The query runs outside the lock, so two threads that race on first access may both
        // query. Only the first result is stored, and the later one is dropped by the re-check
        // inside the block.
        if (childmediaitems == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Children are found by this item's own id, which is the value they hold as their
            // parentmediaitemid.
            List<MediaItem> childmediaitemsNew = daoSession.getMediaItemDao()._queryMediaItem_Childmediaitems(id);
            synchronized (this) {
                if (childmediaitems == null) {
                    childmediaitems = childmediaitemsNew;
                }
            }
        }
        return childmediaitems;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetChildmediaitems() {
        // Later calls query again, but a list already handed to a caller is not touched and keeps
        // its old contents.
        childmediaitems = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<TodoContentItem> getTodocontentassignment() {
        if (todocontentassignment == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<TodoContentItem> todocontentassignmentNew = daoSession.getTodoContentItemDao()._queryMediaItem_Todocontentassignment(id);
            synchronized (this) {
                if (todocontentassignment == null) {
                    todocontentassignment = todocontentassignmentNew;
                }
            }
        }
        return todocontentassignment;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetTodocontentassignment() {
        todocontentassignment = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<HeaderItem> getMediaitems() {
        if (mediaitems == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Same pattern again, through HeaderItemDao.
            List<HeaderItem> mediaitemsNew = daoSession.getHeaderItemDao()._queryMediaItem_Mediaitems(id);
            synchronized (this) {
                if (mediaitems == null) {
                    mediaitems = mediaitemsNew;
                }
            }
        }
        return mediaitems;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetMediaitems() {
        mediaitems = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<DashboardContentItem> getDashboardcontentitemassignment() {
        if (dashboardcontentitemassignment == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Same pattern again, through DashboardContentItemDao.
            List<DashboardContentItem> dashboardcontentitemassignmentNew = daoSession.getDashboardContentItemDao()._queryMediaItem_Dashboardcontentitemassignment(id);
            synchronized (this) {
                if (dashboardcontentitemassignment == null) {
                    dashboardcontentitemassignment = dashboardcontentitemassignmentNew;
                }
            }
        }
        return dashboardcontentitemassignment;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetDashboardcontentitemassignment() {
        dashboardcontentitemassignment = null;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public NavigationItem getNavigationitem() {
        Long __key = this.navigationitemid;
        // Example: navigationitemid 5 with no resolved key loads id 5 and caches it under key 5. A
        // later setNavigationitemid(7) makes the keys differ, so the next call loads 7. While
        // navigationitemid is null the resolved key stays null, so every call goes back to the DAO
        // and needs a session.
        if (navigationitem__resolvedKey == null || !navigationitem__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NavigationItemDao targetDao = daoSession.getNavigationItemDao();
            NavigationItem navigationitemNew = targetDao.load(__key);
            synchronized (this) {
                navigationitem = navigationitemNew;
            	navigationitem__resolvedKey = __key;
            }
        }
        return navigationitem;
    }

    public void setNavigationitem(NavigationItem navigationitem) {
        synchronized (this) {
            this.navigationitem = navigationitem;
            // Keeps the foreign key and the cache in step, so the next getNavigationitem returns
            // this object without a load. The id is read now, so an item not yet saved, whose id
            // is null, leaves navigationitemid null.
            navigationitemid = navigationitem == null ? null : navigationitem.getId();
            navigationitem__resolvedKey = navigationitemid;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public MediaItem getParent() {
        Long __key = this.parentmediaitemid;
        // Self-relation: the parent is another MediaItem row, loaded through this entity's own DAO
        // and reloaded whenever parentmediaitemid changes.
        if (parent__resolvedKey == null || !parent__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MediaItemDao targetDao = daoSession.getMediaItemDao();
            MediaItem parentNew = targetDao.load(__key);
            synchronized (this) {
                parent = parentNew;
            	parent__resolvedKey = __key;
            }
        }
        return parent;
    }

    public void setParent(MediaItem parent) {
        synchronized (this) {
            this.parent = parent;
            // Same sync as setNavigationitem: null clears both the id and the cache, and a parent
            // with a null id yields a null parentmediaitemid.
            parentmediaitemid = parent == null ? null : parent.getId();
            parent__resolvedKey = parentmediaitemid;
        }
    }

    // KEEP METHODS - put your custom methods here
    @Override
    public String getPIMImageUrl() {
        return imageurl;
    }

    @Override
    public long getPIMFilesize() {
        // The interface returns a primitive long, so an unknown size is reported as 0 rather than
        // being unboxed from null.
        return filesize == null ? 0 : filesize;
    }

    @Override
    public String getPIMMimetype() {
        return mimetype;
    }

    @Override
    public String getPIMTitle() {
        return title;
    }

    @Override
    public String getPIMURL() {
        return url;
    }

    public SO_MediaItem toSOItem() {
        // Null timestamps are mapped to 0 before unboxing, but autoplay is unboxed directly and
        // throws NullPointerException if unset. The two null arguments are slots this entity has
        // no column for, and filesize is passed through unchanged.
        SO_MediaItem mediaItem = new SO_MediaItem(getId(), getTimestamp(), getTitle(), getSubtitle(), getImageurl(), getSortid(), null, getParentmediaitemid(), null, getKeywords(), getUrl(), getMimetype(), getFilehash(), getFilesize(), getAutoplay().intValue(), getLogurl(), getDetailsurl(), getReadtimestamp()==null?0:getReadtimestamp(), getActiontimestamp()==null?0:getActiontimestamp());
        return mediaItem;
    }
    // KEEP METHODS END

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is null when __setDaoSession has never run or was last given null, as with
        // instances from fromJson or the constructors.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * A new Gson with the custom deserializer is built on every call. The result is detached, so
     * relation getters and delete, refresh and update throw DaoException until a session is
     * attached.
     */
    public static MediaItem fromJson(String json) {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(MediaItem.class, new CustomDeserializer());
        Gson gson = builder.create();
        return gson.fromJson(json, MediaItem.class);
    }

    public static class CustomDeserializer implements JsonDeserializer<MediaItem> {
        @Override
        public MediaItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Reads each column by its JSON key. navigationitemid, contentitemid and the relation
            // lists are never read, so they keep the null values from the no-arg constructor.
            MediaItem mediaItem = new MediaItem();

            // Gson's getAsJsonObject throws IllegalStateException when the element is not a JSON
            // object, such as an array or a primitive.
            JsonObject jsonObject = json.getAsJsonObject();
            // The three id-like keys use an explicit null default, so an absent id leaves the
            // entity without a primary key, as a fresh, unsaved entity has.
            mediaItem.setId(JsonHelper.getLongOrDefault(jsonObject, "id", null));
            mediaItem.setUrl(JsonHelper.getString(jsonObject, "url"));
            mediaItem.setMimetype(JsonHelper.getString(jsonObject, "mimetype"));
            mediaItem.setName(JsonHelper.getString(jsonObject, "name"));
            mediaItem.setLocalonly(JsonHelper.getInt(jsonObject, "localonly"));
            mediaItem.setFormcontentitemid(JsonHelper.getLongOrDefault(jsonObject, "formcontentitemid", null));
            mediaItem.setTitle(JsonHelper.getString(jsonObject, "title"));
            mediaItem.setSubtitle(JsonHelper.getString(jsonObject, "subtitle"));
            mediaItem.setTimestamp(JsonHelper.getLong(jsonObject, "timestamp"));
            mediaItem.setSortid(JsonHelper.getInt(jsonObject, "sortid"));
            mediaItem.setImageurl(JsonHelper.getString(jsonObject, "imageurl"));
            mediaItem.setFilesize(JsonHelper.getLong(jsonObject, "filesize"));
            mediaItem.setFilehash(JsonHelper.getString(jsonObject, "filehash"));
            mediaItem.setAutoplay(JsonHelper.getInt(jsonObject, "autoplay"));
            mediaItem.setLogurl(JsonHelper.getString(jsonObject, "logurl"));
            mediaItem.setParentmediaitemid(JsonHelper.getLongOrDefault(jsonObject, "parentmediaitemid", null));
            mediaItem.setIsfolder(JsonHelper.getInt(jsonObject, "isfolder"));
            mediaItem.setKeywords(JsonHelper.getString(jsonObject, "keywords"));
            mediaItem.setDetailsurl(JsonHelper.getString(jsonObject, "detailsurl"));
            mediaItem.setReadtimestamp(JsonHelper.getLong(jsonObject, "readtimestamp"));
            mediaItem.setActiontimestamp(JsonHelper.getLong(jsonObject, "actiontimestamp"));

            return mediaItem;
        }
    }

    /**
     * The flag lives only in memory: it is not a column and is transient for Gson, so any reloaded
     * or freshly parsed instance starts as false.
     */
    @Override
    public boolean isProcessingDownload() {
        return isProcessingDownload;
    }

    @Override
    public void setIsProcessingDownload(boolean isProcessingDownload) {
        this.isProcessingDownload = isProcessingDownload;
    }

}
