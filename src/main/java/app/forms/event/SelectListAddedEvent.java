package app.forms.event;

import java.util.ArrayList;

/**
 * Posted when a select-list field has been added to a form: tagName is the field's view tag,
 * tagKey the view tag key that holds its selected keys, selectedKeys the keys preselected.
 */
public class SelectListAddedEvent {
    private String tagName;
    private int tagKey;
    private ArrayList<String> selectedKeys;

    /**
     * The list is kept, not copied, so later changes the poster makes to it show through
     * getSelectedKeys.
     */
    public SelectListAddedEvent(String tagName, int tagKey, ArrayList<String> selectedKeys) {
        this.tagName = tagName;
        this.tagKey = tagKey;
        this.selectedKeys = selectedKeys;
    }

    public String getTagName() {
        return tagName;
    }

    public int getTagKey() {
        return tagKey;
    }

    /**
     * Returns the stored list itself; a receiver that edits it changes it for every other
     * receiver.
     */
    public ArrayList<String> getSelectedKeys() {
        return selectedKeys;
    }
}
