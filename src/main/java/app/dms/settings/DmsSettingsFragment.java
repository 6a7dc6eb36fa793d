package app.dms.settings;

import android.os.Bundle;

import app.base.BaseApplication;
import app.base.event.SettingsFilledEvent;
import app.settings.form.SettingsBaseFragment;
import app.settings.model.SettingItemImpl;

/**
 * Settings form of the document screens: saving posts the filled settings and goes back.
 */
public abstract class DmsSettingsFragment extends SettingsBaseFragment {

    /**
     * Posts first, then goes back; getActivity() must still return the host activity here, so this
     * runs only while the fragment is attached.
     */
    @Override
    protected void onSave(final String sourcePlugin, final SettingItemImpl settingItem, final Bundle arguments) {

        // Cleared before posting the request and going back, so leaving the screen is not treated
        // as leaving unsaved edits.
        hasChanges = false;

        // save
        BaseApplication.getEventBus().post(new SettingsFilledEvent(sourcePlugin, settingItem, arguments));

        // navigate back
        getActivity().onBackPressed();
    }
}
