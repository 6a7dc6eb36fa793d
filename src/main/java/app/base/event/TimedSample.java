/*
 * Pairs a long timestamp with an int count; the count's 0 initializer is always overwritten by the
 * constructor.
 */
package app.base.event;

public class TimedSample {

    private long timestamp;
    private int count = 0;

    public TimedSample(long timestamp, int count) {
        this.timestamp = timestamp;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
