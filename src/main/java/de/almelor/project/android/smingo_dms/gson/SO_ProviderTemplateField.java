/*
 * Describes one field of a provider template and turns it into a SettingItemImpl for a settings
 * form. Description, RegEx, RegExErrorMessage and the status fields are stored and exposed by
 * getters but are not carried into the setting.
 */
package de.almelor.project.android.smingo_dms.gson;

import app.settings.model.SettingItemImpl;
import app.settings.model.api.SettingItem;

public class SO_ProviderTemplateField
{
    String Description;
    int Error;
    int FieldType;
    String Name;
    String RegEx;
    String RegExErrorMessage;
    int Status;
    String StatusMsg;

    public String getDescription()
    {
        return Description;
    }

    public int getError()
    {
        return Error;
    }

    public int getFieldType()
    {
        return FieldType;
    }

    public String getName()
    {
        return Name;
    }

    public String getRegEx()
    {
        return RegEx;
    }

    public String getRegExErrorMessage()
    {
        return RegExErrorMessage;
    }

    public int getStatus()
    {
        return Status;
    }

    public String getStatusMsg()
    {
        return StatusMsg;
    }

    /**
     * The key is stored as the setting's value and Name becomes its title; the field is visible,
     * so the form requires it. The mapping is 1 to Text, 2 to Number, 4 to DatePicker and 6 to
     * Switch.
     */
    public SettingItemImpl toSettingsConfigurationItem(String key)
    {
        SettingItemImpl scs = new SettingItemImpl(0, null, this.Name, true, null);

        // FieldType values other than 1, 2, 4 and 6, such as 3 or 5, match no case and keep
        // SO_SettingsTypeUndefined.
        SettingItem.SettingType type = SettingItem.SettingType.SO_SettingsTypeUndefined;

        switch (this.FieldType)
        {
            case 1:
                type = SettingItem.SettingType.SO_SettingsTypeText;
                break;
            case 2:
                type = SettingItem.SettingType.SO_SettingsTypeNumber;
                break;
            case 4:
                type = SettingItem.SettingType.SO_SettingsTypeDatePicker;
                break;
            case 6:
                type = SettingItem.SettingType.SO_SettingsTypeSwitch;
                break;
        }

        scs.setType(type);
        // The value holds the caller's key, not any user-entered content; Name was already passed
        // to the constructor.
        scs.setValue(key);

        return scs;
    }
}
