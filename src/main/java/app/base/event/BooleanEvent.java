/*
 * Immutable event carrying one boolean, read back through isEnabled.
 */
package app.base.event;

public class BooleanEvent {

    private boolean enabled;

    public BooleanEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
