/*
 * Value holder for one tab: title, page URL, sort id and data URL, set by the four-argument
 * constructor. The empty constructor leaves the strings null and sortId 0.
 */
package de.almelor.project.android.core.navigation.tabs;

public class TabItem {

    private String dataUrl;

    private String title;

    private String url;

    private int sortId;

    public TabItem() {
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public int getSortId() {
        return sortId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public TabItem(String title, String url, int sortId, String dataUrl) {
        this.title = title;
        this.url = url;
        this.sortId = sortId;
        this.dataUrl = dataUrl;
    }

}
