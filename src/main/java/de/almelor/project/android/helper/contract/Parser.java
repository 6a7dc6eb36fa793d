package de.almelor.project.android.helper.contract;

/**
 * Interfaces to parse custom data (generic)
 *
 */
public interface Parser<T> {
    /**
     * Turns raw string data into a T; how empty or malformed input is handled is up to each
     * implementation.
     */
    T parse(String data);
}
