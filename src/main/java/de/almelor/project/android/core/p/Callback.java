package de.almelor.project.android.core.p;

/**
 * Callback used for asynchronous code
 *
 * @param <T> type of the result
 */
public interface Callback<T> {
    /**
     * Callback result
     *
     * @param result result of the asynchronous operation
     */
    void onResult(T result);
}
