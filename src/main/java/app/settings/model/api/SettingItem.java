/*
 * Contract for one settings-tree node and its kinds. Each node carries a type, a title, a readable
 * and writable string value, a save URL, children and an enabled flag.
 */
package app.settings.model.api;

import com.google.gson.annotations.SerializedName;

public interface SettingItem {
    SettingType getType();
    String getTitle();
    String getValue();
    void setValue(String value);
    String getSaveUrl();
    /**
     * Typed as Object, so implementations choose their own child type. SettingItemImpl narrows it
     * to List<SettingItemImpl>.
     */
    Object getChildren();
    boolean isEnabled();

    /**
     * Gson's SerializedName maps each constant to a JSON name without the underscore. For example,
     * SO_SettingsTypeText reads and writes as "SOSettingsTypeText", and Java renames of a constant
     * leave the JSON unchanged.
     */
    enum SettingType {
        @SerializedName("SOSettingsTypeUndefined")
        SO_SettingsTypeUndefined,
        @SerializedName("SOSettingsTypeRoot")
        SO_SettingsTypeRoot,
        @SerializedName("SOSettingsTypeSection")
        SO_SettingsTypeSection,
        @SerializedName("SOSettingsTypeText")
        SO_SettingsTypeText,
        @SerializedName("SOSettingsTypeDatePicker")
        SO_SettingsTypeDatePicker,
        @SerializedName("SOSettingsTypePicker")
        SO_SettingsTypePicker,
        @SerializedName("SOSettingsTypePickerEntry")
        SO_SettingsTypePickerEntry,
        @SerializedName("SOSettingsTypeNumber")
        SO_SettingsTypeNumber,
        @SerializedName("SOSettingsTypeSwitch")
        SO_SettingsTypeSwitch,
        @SerializedName("SOSettingsTypeProvider")
        SO_SettingsTypeProvider,
        @SerializedName("SOSettingsTypeInfo")
        SO_SettingsTypeInfo,
        @SerializedName("SOSettingsTypePassword")
        SO_SettingsTypePassword,
        @SerializedName("SOSettingsTypeButton")
        SO_SettingsTypeButton;
    }

}
