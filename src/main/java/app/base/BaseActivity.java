/*
 * Extends the UI base activity so that every configuration change is also posted on the app's
 * shared event bus as a ConfigurationEvent carrying the new Configuration.
 */
package app.base;

import android.content.res.Configuration;

import app.base.event.ConfigurationEvent;

public abstract class BaseActivity extends app.ui.base.BaseActivity {

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BaseApplication.getEventBus().post(new ConfigurationEvent(newConfig));
    }

}
