/*
 * Pairs a form layout item with a string value and an integer position, all set once in the
 * constructor and read back by getters.
 */
package app.forms.model2;

import de.almelor.project.android.forms.gson.SO_FormLayoutItem;

public class LayoutSelection {
    private int position;
    private SO_FormLayoutItem layoutItem;
    private String value;

    public LayoutSelection(int position, SO_FormLayoutItem layoutItem, String value) {
        this.position = position;
        this.layoutItem = layoutItem;
        this.value = value;
    }

    public SO_FormLayoutItem getLayoutItem() {
        return layoutItem;
    }

    public String getValue() {
        return value;
    }

    public int getPosition() {
        return position;
    }
}
