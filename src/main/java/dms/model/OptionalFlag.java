package dms.model;

public class OptionalFlag {

    private boolean enabled;

    /**
     * Immutable once built.
     */
    public OptionalFlag(boolean enabled) {

        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Creates an "OptionalFlag", which is by default disabled
     */
    public OptionalFlag() {
    }
}
