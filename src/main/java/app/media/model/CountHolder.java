package app.media.model;

/**
 * Holds a single int count that is set once at construction.
 */
public class CountHolder {

    private int count;

    public CountHolder(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
