package app.ui.base2;

import android.os.Bundle;

import app.base.BaseApplication;
import app.base.event.SettingsFilledEvent;
import app.settings.form.SettingsBaseFragment;
import app.settings.model.SettingItemImpl;

public abstract class BaseActivity extends SettingsBaseFragment {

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
