package app.media.model;

/**
 * Wraps one boolean enabled flag that is fixed at construction; the field is package-visible.
 */
public class EnabledHolder {

    boolean enabled;

    public EnabledHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
