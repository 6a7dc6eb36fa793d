/*
 * Wraps a single int count, set once in the constructor.
 */
package dms.model;

public class CountHolder {

    private int count;

    public CountHolder(int count, boolean injected) {
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }
}
