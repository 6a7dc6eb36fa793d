/*
 * Response handler for an HTTP operation that records what the network layer reports: a status
 * code, an error flag and the byte array passed to setByteArray. The setters store those values
 * and the getters read them back. The remaining hooks do nothing or return fixed answers.
 */
package app.network.response;

import app.net.okhttp.HttpOperation;
import app.net.okhttp.HttpResponseHandler;

import okhttp3.Headers;

public class JsonResponse implements HttpResponseHandler {
    private byte[] error;
    private int statusCode;
    /**
     * The error handler flag starts true and has no setter, so isUseErrorHandler always returns
     * true.
     */
    private boolean useErrorHandler = true, hasError;
    private HttpOperation jsonOperation;

    public JsonResponse(HttpOperation jsonOperation) {
        this.jsonOperation = jsonOperation;
    }

    public boolean isError() {
        return hasError;
    }

    @Override
    public byte[] getByteArray() {
        return error;
    }

    @Override
    public HttpOperation getJSONOperation() {
        return jsonOperation;
    }

    @Override
    public void prepareBeforeExecute() {

    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public boolean isUseErrorHandler() {
        return useErrorHandler;
    }

    /**
     * Fixed answers: not a priority request, no error message shown, and shouldExecuteNext always
     * returns true.
     */
    @Override
    public boolean isPrio() {
        return false;
    }

    @Override
    public boolean showErrorMessage() {
        return false;
    }

    @Override
    public void setByteArray(final byte[] byteArray) {
        this.error = byteArray;
    }

    @Override
    public void setError(boolean error) {
        this.hasError = error;
    }

    @Override
    public void setResponseHeaders(Headers headers) {

    }

    @Override
    public boolean shouldExecuteNext() {
        return true;
    }

    @Override
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
