/*
 * Holds one dashboard tile, both as a database entity and as a DashboardItem for the adapter.
 * Incoming JSON goes through fromJson and CustomDeserializer, which fill the plain fields plus the
 * unpersisted navigationItem, mediaItem and dashboardGroups. Outgoing save payloads go through
 * serializeForSave, which writes only the entries of saveList. After __setDaoSession, the
 * lowercase getters getNavigationitem, getMediaitem and getDashboardcontentitemassignment lazily
 * load linked rows by key, and the adapter methods derive titles and images from those rows.
 * navigationItem/mediaItem, set from JSON, and navigationitem/mediaitem, loaded from the database,
 * are separate fields and never update each other.
 */
package de.almelor.project.android.core.database;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import app.dashboard.adapter.DashboardElement;
import app.dashboard.adapter.DashboardItem;
import de.almelor.project.android.helper.JsonHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Entity mapped to table "DASHBOARD_CONTENT_ITEM".
 */
public class DashboardContentItem implements DashboardItem {

    private Long id;
    private Long timestamp;
    private String title;
    private String image;
    private String color;
    private String icontintcolor;
    private Integer openexternal;
    /**
     * Holds a DashboardElement.ItemType ordinal; every branch in this class compares it with
     * ordinal(), so reordering that enum changes what stored values mean.
     */
    private Integer type;
    private String url;
    /**
     * Foreign key read by getNavigationitem; the JSON deserializer never sets it.
     */
    private Long navigationitemid;
    private Long mediaitemid;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient DashboardContentItemDao myDao;

    /**
     * Filled only by the deserializer or setNavigationItem; the database getter getNavigationitem
     * ignores it.
     */
    private NavigationItem navigationItem;
    /**
     * Key of the row last loaded into navigationitem; when it differs from navigationitemid, the
     * next get reloads.
     */
    private transient Long navigationitem__resolvedKey;


    private MediaItem mediaItem;
    private transient Long mediaitem__resolvedKey;


    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted,
     * make changes to the target entity.
     */
    private List<DashboardItemAssignment> dashboardcontentitemassignment;

    /**
     * Cache for getNavigationitem, kept in step with navigationitem__resolvedKey under the
     * instance lock.
     */
    private NavigationItem navigationitem;
    private MediaItem mediaitem;
    private String htmlContent;
    private List<DashboardGroup> dashboardGroups;
    /**
     * Read only by CustomSaveSerializer; the outer item's own fields are not written.
     */
    private List<DashboardContentItem> saveList;

    /**
     * The custom serializer replaces Gson's default for this class, so the result is a JSON array
     * string built from contentItem's saveList; a null or empty saveList gives "[]".
     */
    public static String serializeForSave(DashboardContentItem contentItem) {
        return (new GsonBuilder().registerTypeAdapter(DashboardContentItem.class, new CustomSaveSerializer()).create()).toJson(contentItem, DashboardContentItem.class);
    }

    /**
     * Each element is added as a JSON string primitive holding serialized array text, not as a
     * nested array; for example, two items give an array of two strings. The list itself must be
     * non-null because size() is called on it.
     */
    public static JsonArray createSaveList(List<DashboardContentItem> contentItemList) {
        JsonArray saveItemList = new JsonArray();
        if (contentItemList.size() > 0) {
            for (DashboardContentItem saveItem : contentItemList) {
                saveItemList.add(DashboardContentItem.serializeForSave(saveItem));
            }
        }
        return saveItemList;
    }

    public static class CustomSaveSerializer implements JsonSerializer<DashboardContentItem> {

        @Override
        public JsonElement serialize(DashboardContentItem dashboardContentItem, Type type, JsonSerializationContext context) {
            // Each saveList entry becomes {"id": entryId, "groups": [{"id": dashboardgroupitemid,
            // "sortid": sortid}, ...]}.
            JsonArray jsonList = new JsonArray();
            if (dashboardContentItem.getSaveList() != null && dashboardContentItem.getSaveList().size() > 0) {
                for (DashboardContentItem contentItem : dashboardContentItem.getSaveList()) {
                    JsonObject returnItem = new JsonObject();
                    // A null id is written as JSON null, because Gson's addProperty maps a null
                    // Number to JsonNull.
                    returnItem.addProperty("id", contentItem.getId());

                    JsonArray groupList = new JsonArray();
                    // getDashboardcontentitemassignment lazily queries when its list is unset, so
                    // an entry that has no loaded list and no session throws DaoException here.
                    if (contentItem.getDashboardcontentitemassignment() != null && contentItem.getDashboardcontentitemassignment().size() > 0) {
                        for (DashboardItemAssignment itemAssignment : contentItem.getDashboardcontentitemassignment()) {
                            JsonObject groupEntry = new JsonObject();
                            groupEntry.addProperty("id", itemAssignment.getDashboardgroupitemid());
                            groupEntry.addProperty("sortid", itemAssignment.getSortid());
                            groupList.add(groupEntry);
                        }
                    }
                    // "groups" is always present and is an empty array when the entry has no
                    // assignments.
                    returnItem.add("groups", groupList);

                    jsonList.add(returnItem);
                }
            }
            return jsonList;
        }
    }

    public static DashboardContentItem fromJson(String json) {
        return (new GsonBuilder()
                .registerTypeAdapter(DashboardContentItem.class, new DashboardContentItem.CustomDeserializer())
                .create()).fromJson(json, DashboardContentItem.class);
    }

    public static class CustomDeserializer implements JsonDeserializer<DashboardContentItem> {
        @Override
        public DashboardContentItem deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) {
            DashboardContentItem item = new DashboardContentItem();
            // getAsJsonObject throws IllegalStateException when the top-level element is not a
            // JSON object.
            JsonObject itemObject = jsonElement.getAsJsonObject();
            item.setId(JsonHelper.getLongOrDefault(itemObject, "id", null));
            item.setTitle(JsonHelper.getString(itemObject, "title"));
            item.setImage(JsonHelper.getString(itemObject, "image"));

            item.setColor(JsonHelper.getString(itemObject, "color"));
            item.setIcontintcolor(JsonHelper.getString(itemObject, "icontintcolor"));

            item.setTimestamp(JsonHelper.getLong(itemObject, "timestamp"));

            JsonObject action = JsonHelper.getObject(itemObject, "action");
            // Both "type" and "item" must be present, and "item" must come back as an object;
            // otherwise type, url and the linked items stay unset.
            if (action != null && action.has("type") && action.has("item")) {
                JsonObject subItemObject = JsonHelper.getObject(action, "item");
                if (subItemObject != null) {
                    int actionType = JsonHelper.getInt(action, "type");
                    // A type value that matches none of the three ordinals leaves type null, so
                    // the adapter methods later treat the item as unlinked.
                    if (actionType == DashboardElement.ItemType.DASHBOARD_ACTION_ITEM_TYPES_WEB.ordinal()) {
                        item.setType(DashboardElement.ItemType.DASHBOARD_ACTION_ITEM_TYPES_WEB.ordinal());
                        item.setUrl(JsonHelper.getString(subItemObject, "url"));
                        // Only the web action keeps url and openexternal, and both are read from
                        // the nested item object.
                        item.setOpenexternal(JsonHelper.getInt(subItemObject, "openexternal"));
                    } else if (actionType == DashboardElement.ItemType.DASHBOARD_ACTION_ITEM_TYPES_NAVIGATION.ordinal()) {
                        item.setType(DashboardElement.ItemType.DASHBOARD_ACTION_ITEM_TYPES_NAVIGATION.ordinal());
                        // The nested object is turned back into text and parsed by
                        // NavigationItem.fromJson; only navigationItem is set, so navigationitemid
                        // stays null and getNavigationitem cannot resolve this link.
                        item.setNavigationItem(NavigationItem.fromJson(JsonHelper.getObject(action, "item").toString()));
                    } else if (actionType == DashboardElement.ItemType.DASHBOARD_ACTION_ITEM_TYPES_MEDIA.ordinal()) {
                        item.setType(DashboardElement.ItemType.DASHBOARD_ACTION_ITEM_TYPES_MEDIA.ordinal());
                        // Same as the navigation case: mediaItem is set, but mediaitemid is not.
                        item.setMediaItem(MediaItem.fromJson(JsonHelper.getObject(action, "item").toString()));
                    }
                }
            }

            JsonArray jsonGroups = JsonHelper.getArray(itemObject, "groups");
            if (jsonGroups != null) {
                List<DashboardGroup> itemGroups = new ArrayList<>();
                for (JsonElement group : jsonGroups) {
                    // Non-object entries in "groups", such as numbers or nulls, are skipped rather
                    // than failing the parse.
                    if (group != null && !group.isJsonNull() && group.isJsonObject()) {
                        DashboardGroup groupItem = new DashboardGroup();
                        groupItem.setId(JsonHelper.getLong(group.getAsJsonObject(), "id"));
                        groupItem.setSortid(JsonHelper.getInt(group.getAsJsonObject(), "sortid"));
                        // disabledelete becomes true only when the value equals 1; 0, 2 or any
                        // other value gives false.
                        groupItem.setDisabledelete(JsonHelper.getInt(group.getAsJsonObject(), "disabledelete") == 1);
                        itemGroups.add(groupItem);
                    }
                }
                // When getArray returns null, dashboardGroups stays null rather than becoming an
                // empty list.
                item.setDashboardGroups(itemGroups);
            }

            return item;
        }
    }

    public DashboardContentItem() {
    }

    public DashboardContentItem(Long id) {
        this.id = id;
    }

    /**
     * Parameter order puts color and icontintcolor before image, unlike the field declarations, so
     * positional callers must follow this order.
     */
    public DashboardContentItem(Long id, Long timestamp, String title, String color, String icontintcolor, String image, Integer openexternal, Integer type, String url, Long navigationitemid, Long mediaitemid) {
        this.id = id;
        this.timestamp = timestamp;
        this.title = title;
        this.color = color;
        this.icontintcolor = icontintcolor;
        this.image = image;
        this.openexternal = openexternal;
        this.type = type;
        this.url = url;
        this.navigationitemid = navigationitemid;
        this.mediaitemid = mediaitemid;
    }


    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears myDao as well, after which delete, update and refresh throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getDashboardContentItemDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public String getIcontintcolor() {
        return icontintcolor;
    }

    public void setIcontintcolor(String icontintcolor) {
        this.icontintcolor = icontintcolor;
    }

    @Override
    public Integer getOpenexternal() {
        return openexternal;
    }

    public void setOpenexternal(Integer openexternal) {
        this.openexternal = openexternal;
    }

    @Override
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public Long getNavigationitemid() {
        return navigationitemid;
    }

    public void setNavigationitemid(Long navigationitemid) {
        this.navigationitemid = navigationitemid;
    }

    public Long getMediaitemid() {
        return mediaitemid;
    }

    public void setMediaitemid(Long mediaitemid) {
        this.mediaitemid = mediaitemid;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public NavigationItem getNavigationitem() {
        Long __key = this.navigationitemid;
        // A null key never counts as resolved, so with navigationitemid null every call goes back
        // to the DAO; for example, after navigationitemid changes from 3 to 4, the next call loads
        // row 4.
        if (navigationitem__resolvedKey == null || !navigationitem__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NavigationItemDao targetDao = daoSession.getNavigationItemDao();
            NavigationItem navigationitemNew = targetDao.load(__key);
            // The load runs outside the lock, and the object and its key are then stored together
            // so that readers do not see one without the other.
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
            // Keeping the id, the cached object and the resolved key equal means the next
            // getNavigationitem call returns this object without a query.
            navigationitemid = navigationitem == null ? null : navigationitem.getId();
            navigationitem__resolvedKey = navigationitemid;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public MediaItem getMediaitem() {
        Long __key = this.mediaitemid;
        // Same resolution rule as getNavigationitem, keyed on mediaitemid.
        if (mediaitem__resolvedKey == null || !mediaitem__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MediaItemDao targetDao = daoSession.getMediaItemDao();
            MediaItem mediaitemNew = targetDao.load(__key);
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
            // Setting null clears mediaitemid as well, so this unlinks the media row.
            mediaitemid = mediaitem == null ? null : mediaitem.getId();
            mediaitem__resolvedKey = mediaitemid;
        }
    }

    public List<DashboardGroup> getDashboardGroups() {
        return dashboardGroups;
    }

    public void setDashboardGroups(List<DashboardGroup> dashboardGroups) {
        this.dashboardGroups = dashboardGroups;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted,
     * make changes to the target entity.
     */
    public List<DashboardItemAssignment> getDashboardcontentitemassignment() {
        // The query runs outside the lock; the second null check inside keeps a list that another
        // thread stored first.
        if (dashboardcontentitemassignment == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DashboardItemAssignmentDao targetDao = daoSession.getDashboardItemAssignmentDao();
            // Selects assignments by this entity's id, so an unsaved item with a null id queries
            // with a null key.
            List<DashboardItemAssignment> dashboardcontentitemassignmentNew = targetDao._queryDashboardContentItem_Dashboardcontentitemassignment(id);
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
        // The next getDashboardcontentitemassignment call queries the database again.
        dashboardcontentitemassignment = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only through __setDaoSession, so an item built from JSON cannot be deleted
        // until a session is attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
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
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public Object getDashboardActionItem() {
        // Queries by foreign key on every call without using the cached relations; web items, a
        // null type or a missing session all give null.
        if (daoSession != null && getType() != null) {
            if (getType() == DashboardElement.ItemType.DASHBOARD_ACTION_ITEM_TYPES_NAVIGATION.ordinal()) {
                QueryBuilder<NavigationItem> query = daoSession.getNavigationItemDao().queryBuilder();
                query.where(NavigationItemDao.Properties.Id.eq(getNavigationitemid()));
                return query.build().unique();
            } else if (getType() == DashboardElement.ItemType.DASHBOARD_ACTION_ITEM_TYPES_MEDIA.ordinal()) {
                QueryBuilder<MediaItem> query = daoSession.getMediaItemDao().queryBuilder();
                query.where(MediaItemDao.Properties.Id.eq(getMediaitemid()));
                return query.build().unique();
            }
        }
        return null;
    }

    @Override
    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public List<DashboardContentItem> getSaveList() {
        return saveList;
    }

    public void setSaveList(List<DashboardContentItem> saveList) {
        this.saveList = saveList;
    }

    @Override
    public String getImageResource() {
        return image;
    }

    @Override
    public String getAdapterTitle() {
        String itemTitle = "";
        // Own title wins; an empty title falls through to the linked navigation or media item.
        // A null type matches neither linked item, so the title is null.
        if (title != null && !title.isEmpty()) {
            itemTitle = title;
        } else if (type != null && type == DashboardElement.ItemType.DASHBOARD_ACTION_ITEM_TYPES_NAVIGATION.ordinal() && getNavigationitem() != null) {
            itemTitle = getNavigationitem().getTitle();
        } else if (type != null && type == DashboardElement.ItemType.DASHBOARD_ACTION_ITEM_TYPES_MEDIA.ordinal() && getMediaitem() != null) {
            itemTitle = getMediaitem().getTitle();
        } else {
            itemTitle = null;
        }

        return itemTitle;
    }

    @Override
    public String getAlternativeImageResource() {
        String alternativeImgResource;

        // Preference order for navigation items: the URL of the first header item's media row,
        // otherwise the navigation item's own image; media items use the media URL.
        if (type != null && type == DashboardElement.ItemType.DASHBOARD_ACTION_ITEM_TYPES_NAVIGATION.ordinal() && getNavigationitem() != null) {
            // prefer the media of the navigation item's first header item
            QueryBuilder<HeaderItem> query = this.daoSession.getHeaderItemDao().queryBuilder();
            query.where(HeaderItemDao.Properties.Navigationitemid.eq(getNavigationitem().getId()));
            // Only the first header item linked to the navigation item is used for its image; one
            // without a media id leaves the navigation image.
            List<HeaderItem> headerItemList = query.build().list();
            if (headerItemList != null && headerItemList.size() > 0 && headerItemList.get(0).getMediaitemid() != null) {
                QueryBuilder<MediaItem> queryMedia = this.daoSession.getMediaItemDao().queryBuilder();
                queryMedia.where(MediaItemDao.Properties.Id.eq(headerItemList.get(0).getMediaitemid()));
                // A missing media row yields null, so the navigation image is used instead.
                List<MediaItem> headerMediaList = queryMedia.build().list();
                MediaItem headerImage = headerMediaList.isEmpty() ? null : headerMediaList.get(0);
                if (headerImage != null) {
                    alternativeImgResource = headerImage.getUrl();
                } else {
                    alternativeImgResource = getNavigationitem().getImage();
                }
            } else {
                alternativeImgResource = getNavigationitem().getImage();
            }
        } else if (type != null && type == DashboardElement.ItemType.DASHBOARD_ACTION_ITEM_TYPES_MEDIA.ordinal() && getMediaitem() != null) {
            alternativeImgResource = getMediaitem().getUrl();
        } else if (type != null && type == DashboardElement.ItemType.DASHBOARD_ACTION_ITEM_TYPES_NEWS_DETAIL.ordinal()) {
            // News detail items always get this fixed resource name, whatever they link to.
            alternativeImgResource = "default_parallax_header";
        } else {
            alternativeImgResource = null;
        }

        return alternativeImgResource;
    }

    /**
     * Returns the object set from JSON, not the row loaded by getMediaitem.
     */
    public MediaItem getMediaItem() {
        return mediaItem;
    }

    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    /**
     * Returns the object set from JSON, not the row loaded by getNavigationitem.
     */
    public NavigationItem getNavigationItem() {
        return navigationItem;
    }

    public void setNavigationItem(NavigationItem navigationItem) {
        this.navigationItem = navigationItem;
    }

}
