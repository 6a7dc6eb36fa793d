/*
 * Data for one list row: a selected flag, title, subtitle, an integer count and an image URL
 * string, all set by the constructor. There are no setters, so the selected flag cannot change
 * after construction.
 */
package app.forms.model2;

public class ListRow {
    private boolean selected;
    private String title;
    private String subtitle;
    private int count;
    private String imageUrl;

    public ListRow(boolean selected, String title, String subtitle, int count, String imageUrl) {
        this.selected = selected;
        this.title = title;
        this.subtitle = subtitle;
        this.count = count;
        this.imageUrl = imageUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isSelected() {
        return selected;
    }
}
