/*
 * Plain HttpResponseHandler that stores what the HTTP layer hands it: the response bytes, the
 * status code, the error flag and the operation, plus a request code and retry count the caller
 * can set. It always asks for the next step to run, never asks for an error message, ignores
 * response headers and has nothing to prepare before execution.
 */
package app.media.model;

import app.net.okhttp.HttpOperation;
import app.net.okhttp.HttpResponseHandler;

import okhttp3.Headers;

public class DefaultApiResponse implements HttpResponseHandler {

    private byte[] byteArray;
    private int statusCode;
    /**
     * These two fields have no setters, so every instance reports prio as false and the error
     * handler as enabled.
     */
    private boolean prio = false;
    private boolean error;
    private HttpOperation operation;
    private boolean useErrorHandler = true;
    private int requestCode;
    private int retryCount;

    @Override
    public void prepareBeforeExecute() {

    }

    @Override
    public boolean shouldExecuteNext() {
        return true;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isError() {
        return error;
    }

    @Override
    public void setResponseHeaders(Headers headers) {

    }

    public void setOperation(HttpOperation operation) {
        this.operation = operation;
    }

    @Override
    public HttpOperation getJSONOperation() {
        return operation;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public byte[] getByteArray() {
        return byteArray;
    }

    @Override
    public boolean showErrorMessage() {
        return false;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public boolean isPrio() {
        return prio;
    }

    @Override
    public boolean isUseErrorHandler() {
        return useErrorHandler;
    }

    @Override
    public void setByteArray(byte[] byteArray) {
        this.byteArray = byteArray;
    }

    @Override
    public void setError(boolean error) {
        this.error = error;
    }

    @Override
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
