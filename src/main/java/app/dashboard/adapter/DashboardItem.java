/*
 * Data a dashboard tile is bound from, such as images, colors, title and an integer type code that
 * the adapter compares against ItemType ordinals.
 */
package app.dashboard.adapter;

public interface DashboardItem extends DashboardElement {

    public String getUrl();

    public Integer getOpenexternal();

    public Long getNavigationitemid();

    public String getImage();

    public String getImageResource();

    public String getAlternativeImageResource();

    public String getAdapterTitle();

    public String getHtmlContent();

    public Integer getType();

    public String getColor();

    public String getIcontintcolor();
}
