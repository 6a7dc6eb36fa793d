/*
 * Holds one node of the settings description parsed from JSON, using the same type at every level
 * of the tree. The root lists sections, each section has a title and items, each item wraps a
 * setting, and a setting carries its type, key, title and value. It has plain getters and setters
 * with no defaults, so any field absent from the JSON stays null.
 */
package de.almelor.project.android.core.settings;

import java.util.List;

@SuppressWarnings("unused")
public class SO_SettingsItem {
    /**
     * Filled only on the root node; the fragment renders one section per entry.
     */
    private List<SO_SettingsItem> section;
    private List<SO_SettingsItem> items;
    private String title;
    /**
     * Set on the entries of a section's items; the fragment reads the switch's type, key and title
     * from this nested object, not from the entry itself.
     */
    private SO_SettingsItem setting;
    private String description;
    private String type;
    private String key;
    private String value;
    
    public SO_SettingsItem(List<SO_SettingsItem> section, List<SO_SettingsItem> items, String title, SO_SettingsItem setting, String description, String type, String key, String value) {
        this.section = section;
        this.items = items;
        this.title = title;
        this.setting = setting;
        this.description = description;
        this.type = type;
        this.key = key;
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    public List<SO_SettingsItem> getItems() {
        return items;
    }

    public String getKey() {
        return key;
    }

    public List<SO_SettingsItem> getSection() {
        return section;
    }

    public SO_SettingsItem getSetting() {
        return setting;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setItems(List<SO_SettingsItem> items) {
        this.items = items;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSection(List<SO_SettingsItem> section) {
        this.section = section;
    }

    public void setSetting(SO_SettingsItem setting) {
        this.setting = setting;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
