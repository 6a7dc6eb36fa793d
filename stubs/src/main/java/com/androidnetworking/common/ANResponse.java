package com.androidnetworking.common;

/**
 * Stands in for Fast Android Networking's com.androidnetworking.common.ANResponse (the library is not
 * served): the result of a synchronous request, or its error.
 */
public class ANResponse<T> {

    private final T result;
    private final Exception error;

    public ANResponse(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }

    /**
     * Unlike the library, this stub has no getError, so the stored error cannot be read.
     */
    public T getResult() {
        return result;
    }
}
