package app.media.model;

/**
 * Wraps one boolean visible flag that is fixed at construction; the field is package-visible.
 */
public class VisibleHolder {

    boolean visible;

    public VisibleHolder(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
