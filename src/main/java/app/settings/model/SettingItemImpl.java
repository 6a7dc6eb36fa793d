/*
 * Mutable settings node behind SettingItem, filled either by a constructor or by setters, with a
 * list of child items that turns nodes into a tree. Type, title, save URL and the optional string
 * value can all be replaced later, but visibility is fixed once built. Enabled starts as true
 * until setEnabled changes it, and setData attaches any extra object.
 */
package app.settings.model;

import app.settings.model.api.SettingItem;

import java.util.List;

public class SettingItemImpl implements SettingItem {
    private SettingType type;
    private String title;
    private boolean visible;
    private String saveUrl;

    /**
     * Stays null until setChildren is called, so callers of getChildren must handle null.
     */
    private List<SettingItemImpl> children;
    private Object data;

    private String value;

    private boolean enabled = true;

    /**
     * Leaves value null. The second constructor is the one that also takes an initial value.
     */
    public SettingItemImpl(long settingsId, SettingItem.SettingType type, String title, boolean visible, String saveUrl) {
        this.type = type;
        this.title = title;
        this.visible = visible;
        this.saveUrl = saveUrl;
    }

    public SettingItemImpl(long settingsId, SettingType type, String title, boolean visible, String saveUrl, String value) {
        this.type = type;
        this.title = title;
        this.visible = visible;
        this.saveUrl = saveUrl;
        this.value = value;
    }

    /**
     * Every field keeps its default here (nulls, visible false), except enabled, which is still
     * true.
     */
    public SettingItemImpl() {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void setValue(String val) {
        this.value = val;
    }

    public void setType(SettingType type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSaveUrl(String saveUrl) {
        this.saveUrl = saveUrl;
    }

    @Override
    public SettingType getType() {
        return type;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String getSaveUrl() {
        return saveUrl;
    }

    @Override
    public List<SettingItemImpl> getChildren() {
        return children;
    }

    /**
     * The cast is unchecked. A non-list argument throws ClassCastException right here, while a
     * list of other element types only fails later, when an element is read as SettingItemImpl.
     */
    public void setChildren(Object children) {
        this.children = (List<SettingItemImpl>) children;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Has no setter, so only the constructor arguments decide this.
     */
    public boolean isVisible() {
        return visible;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
