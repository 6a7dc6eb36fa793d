/*
 * Declares a single no-argument method, getTimestamp, with a long return type.
 */
package de.almelor.project.android.core.event;

public class TimestampProvider {
    public long getTimestamp() {
        throw null;
    }
}
