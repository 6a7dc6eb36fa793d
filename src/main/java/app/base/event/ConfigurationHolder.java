/*
 * Holds an Android Configuration and returns it unchanged; ConfigurationEvent subclasses it so
 * configuration changes can travel as events.
 */
package app.base.event;

import android.content.res.Configuration;

public class ConfigurationHolder {

    private Configuration configuration;

    public ConfigurationHolder(final Configuration configuration) {
        this.configuration = configuration;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

}
