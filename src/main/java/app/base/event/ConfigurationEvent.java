/*
 * Event type BaseActivity posts on each configuration change, carrying the new Configuration.
 */
package app.base.event;

import android.content.res.Configuration;

public class ConfigurationEvent extends ConfigurationHolder {

    public ConfigurationEvent(final Configuration configuration) {
        super(configuration);
    }

}
