/*
 * Shared id and title contract for dashboard entries; the adapter compares DashboardItem.getType
 * against the ItemType ordinals.
 */
package app.dashboard.adapter;

public interface DashboardElement {

    Long getId();

    String getTitle();

    public enum ItemType {
        DASHBOARD_ACTION_ITEM_TYPES_UNKNOWN, DASHBOARD_ACTION_ITEM_TYPES_NAVIGATION,
        DASHBOARD_ACTION_ITEM_TYPES_MEDIA, DASHBOARD_ACTION_ITEM_TYPES_WEB,
        DASHBOARD_ACTION_ITEM_TYPES_NEWS_DETAIL
    }

}
