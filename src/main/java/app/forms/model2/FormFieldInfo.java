/*
 * Describes one form field filled through an Intent: its name, description, hint, request code,
 * request type, resolution bounds and file size limit. Three constructors fill it from plain
 * values or from a layout item. -1 is the default for the request code and for all three limits.
 */
package app.forms.model2;

import android.content.Intent;

import de.almelor.project.android.forms.gson.SO_FormLayoutItem;

public class FormFieldInfo {

    private String name;
    private Intent intent;
    private int requestCode = -1;
    private int requestType;
    private int maxResolution = -1;
    private int maxFileSize = -1;
    private String description;
    private int minResolution = -1;
    private SO_FormLayoutItem layoutItem;
    private String hint;

    /**
     * Only this constructor takes a request code; maxFileSize is set to -1 and layoutItem stays
     * null.
     */
    public FormFieldInfo(String name, String description, int requestCode,
                         Intent intent, int requestType, int maxResolution, int minResolution, String hint) {
        super();

        this.name = name;
        this.description = description;
        this.requestCode = requestCode;
        this.intent = intent;
        this.requestType = requestType;
        this.maxResolution = maxResolution;
        this.minResolution = minResolution;
        this.maxFileSize = -1;
        this.hint = hint;
    }

    public SO_FormLayoutItem getLayoutItem() {
        return layoutItem;
    }

    public Intent getIntent() {
        return intent;
    }

    public int getMaxResolution() {
        return maxResolution;
    }

    public int getMaxFileSize() {
        return maxFileSize;
    }

    public int getMinResolution() {
        return minResolution;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getDescription() {
        return description;
    }

    public int getRequestType() {
        return requestType;
    }

    public String getName() {
        return name;
    }

    public String getHint() {
        return hint;
    }

    /**
     * Copies the name, resolution bounds and file size limit from the layout item and keeps a
     * reference to it; the request code stays -1. layoutItem must not be null, as its getters are
     * called at once.
     */
    public FormFieldInfo(SO_FormLayoutItem layoutItem, String description, Intent intent, int requestType, String hint){
        this.name = layoutItem.getName();
        this.description= description;
        this.maxResolution = layoutItem.getMaxresolution();
        this.minResolution = layoutItem.getMinresolution();
        this.layoutItem = layoutItem;
        requestCode = -1;
        this.intent = intent;
        this.requestType = requestType;
        this.maxFileSize = layoutItem.getMaxfilesize();
        this.hint = hint;
    }

    /**
     * Takes the file size limit directly; description and layoutItem stay null and the request
     * code is -1.
     */
    public FormFieldInfo(String name, Intent intent, int requestType, int maxFileSize, int maxResolution,
                         int minResolution, String hint) {
        super();
        this.name = name;
        this.maxResolution = maxResolution;
        this.minResolution = minResolution;
        description = null;
        requestCode = -1;
        this.intent = intent;
        this.requestType = requestType;
        this.maxFileSize = maxFileSize;
        this.hint = hint;
    }
}
