package app.media.model;

/**
 * Pairs an int id with a long timestamp. Both are fixed at construction and read only through
 * getters.
 */
public class IdTimestamp {

    private int id;
    private long timestamp;

    public IdTimestamp(int id, long timestamp) {
        this.id=id;
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getId() {
        return id;
    }
}
