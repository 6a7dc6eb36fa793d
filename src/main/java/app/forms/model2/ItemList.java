/*
 * Bundles a list of multipart parts with a title, description and footer, plus a flag read through
 * isMultiple.
 */
package app.forms.model2;

import net.jalvovia.multipart.MultipartPart;

import java.util.List;

public class ItemList {
    /**
     * Stored and returned by reference, so every holder of this object shares one list.
     */
    private List<MultipartPart> items;
    private String title;
    private boolean multiple;
    private String description;
    private String footer;

    public ItemList(List<MultipartPart> items, String title, boolean multiple, String description, String footer) {
        this.items = items;
        this.title = title;
        this.multiple = multiple;
        this.description = description;
        this.footer = footer;
    }

    public List<MultipartPart> getItems() {
        return items;
    }

    public String getFooter() {
        return footer;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean isMultiple() {
        return multiple;
    }
}
