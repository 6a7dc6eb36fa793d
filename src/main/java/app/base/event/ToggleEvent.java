/*
 * Immutable event carrying one boolean, read back through isEnabled.
 */
package app.base.event;

public class ToggleEvent {

    private boolean enabled;

    public ToggleEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
