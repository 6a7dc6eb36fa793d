/*
 * Dashboard configuration: switches for headers, login controls and editing, plus the item, news
 * and save URLs.
 */
package app.dashboard.adapter;

public interface DashboardSettings {

    public boolean canCreateHeaderFromHeaderItem();

    public boolean disableUserHeader();

    public boolean disableLoginControls();

    public String getItemsUrl();

    public boolean disableEdit();

    public String getNewsUrl();

    public String getSaveUrl();

}
