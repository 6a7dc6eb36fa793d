package app.base.event;

import android.os.Bundle;

import app.settings.model.SettingItemImpl;

/**
 * Posted when settings were filled in: the page they belong to, the settings and extras, each of
 * which may be null.
 */
public class SettingsFilledEvent {

    private SettingItemImpl storage;
    private String name;
    private Bundle extras;

    /**
     * The argument order is name, storage, extras. getPageId returns name, getSettings returns
     * storage, and getBundle returns extras.
     */
    public SettingsFilledEvent(final String name, final SettingItemImpl storage, final Bundle extras) {
        this.name = name;
        this.storage = storage;
        this.extras = extras;
    }

    public Bundle getBundle() {
        return extras;
    }

    public SettingItemImpl getSettings() {
        return storage;
    }

    public String getPageId() {
        return name;
    }

}
