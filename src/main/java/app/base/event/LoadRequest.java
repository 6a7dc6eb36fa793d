package app.base.event;

import android.os.Bundle;

import app.settings.model.SettingItemImpl;

/**
 * Immutable request built from a name, storage and extras, each of which may be null.
 */
public class LoadRequest {

    private SettingItemImpl storage;
    private String name;
    private Bundle extras;

    public LoadRequest(final String name, final SettingItemImpl storage, final Bundle extras) {
        this.name = name;
        this.storage = storage;
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }

    public SettingItemImpl getStorage() {
        return storage;
    }

    public String getName() {
        return name;
    }

}
