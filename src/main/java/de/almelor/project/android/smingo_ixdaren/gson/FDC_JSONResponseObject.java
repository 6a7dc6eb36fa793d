/*
 * Implements the HTTP response handler for one request, storing the raw body bytes, status code,
 * error flag and headers through its setters. prepareBeforeExecute and shouldExecuteNext act as
 * hooks around the request. Before execution, a stale X-TOKEN header on the operation is rewritten
 * with the token given at construction. Afterward, the body is parsed as JSON, and false is
 * reported when the server signals an authentication failure. showErrorMessage always returns
 * false.
 */
package de.almelor.project.android.smingo_ixdaren.gson;

import com.google.gson.Gson;

import app.cloud.sdk.core.connect.CloudConnector;
import app.net.okhttp.HttpOperation;
import app.net.okhttp.HttpResponseHandler;
import app.net.okhttp.NameValuePair;

import okhttp3.Headers;

public class FDC_JSONResponseObject implements HttpResponseHandler {

    private byte[] byteArray;
    private boolean error;
    private int statusCode;
    private boolean useErrorHandler = false;
    private HttpOperation operation;

    private String creatorUuid;
    /**
     * Token written into the X-TOKEN header by prepareBeforeExecute; when it is null, the headers
     * are left untouched.
     */
    private String tokenForRequest;

    private boolean isPrio;

    private Headers responseHeaders;

    /**
     * Defaults to zero, the only value for which shouldExecuteNext parses the body as JSON.
     */
    private int responseType;

    public FDC_JSONResponseObject(String creatorUuid, String tokenForRequest) {
        this.creatorUuid = creatorUuid;
        this.tokenForRequest = tokenForRequest;
    }

    @Override
    public byte[] getByteArray() {
        return byteArray;
    }

    public String getCreatorUuid() {
        return creatorUuid;
    }

    @Override
    public HttpOperation getJSONOperation() {
        return operation;
    }

    public Headers getResponseHeaders() {
        return responseHeaders;
    }

    /**
     * @return Typ der von der API zurückgelieferten Daten. 0 -> JSON Object
     */
    public int getResponseType() {
        return responseType;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    public boolean isError() {
        return error;
    }

    @Override
    public boolean isPrio() {
        return isPrio;
    }

    @Override
    public boolean isUseErrorHandler() {
        return useErrorHandler;
    }

    @Override
    public void prepareBeforeExecute() {

        //replace an outdated X-TOKEN header with the current token
        if (operation != null && operation.getHeader() != null && operation.getHeader().size() > 0 && tokenForRequest != null) {
            // Only the first X-TOKEN entry whose value differs is replaced; the loop breaks after
            // that one.
            for (NameValuePair nameValuePair : operation.getHeader()) {
                if (nameValuePair != null && nameValuePair.getName().equals("X-TOKEN") && !nameValuePair.getValue().equals(tokenForRequest)) {
                    nameValuePair.setValue(tokenForRequest);
                    break;
                }
            }
        }
    }

    @Override
    public void setByteArray(byte[] byteArray) {
        this.byteArray = byteArray;
    }

    @Override
    public void setError(boolean error) {
        this.error = error;
    }

    public void setIsPrio(boolean isPrio) {
        this.isPrio = isPrio;
    }

    public void setJSONOperation(HttpOperation operation) {
        this.operation = operation;
    }

    @Override
    public void setResponseHeaders(Headers responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    public void setResponseType(int responseType) {
        this.responseType = responseType;
    }

    @Override
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setUseErrorHandler(boolean useErrorHandler) {
        this.useErrorHandler = useErrorHandler;
    }

    @Override
    public boolean shouldExecuteNext() {

        //check if token is invalid, exclude operation type 58
        if (getResponseType() == 0) {

            Gson gson = new Gson();

            // Stays null if decoding or parsing throws, in which case the checks are skipped and
            // true is returned.
            FDJSONResponseObject jsonResponseObject = null;

            try {
                //Convert ByteArray into JSON
                jsonResponseObject = gson.fromJson(new String(getByteArray(), "UTF-8"), FDJSONResponseObject.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (jsonResponseObject != null) {

                // Example: a body with Status 401 and an Error that CloudConnector.isAuthErrorCode
                // accepts yields false, unless the operation type is 58, which still returns true.
                if (jsonResponseObject.getStatus() == 401 && CloudConnector.isAuthErrorCode(jsonResponseObject.getError())) {
                    if (getJSONOperation().getJSONOperationType() != 58) {
                        return false;
                    }
                }
            }
        }
        // Non-JSON response types, unparseable bodies and replies that are not auth errors all
        // reach this point.
        return true;
    }

    @Override
    public boolean showErrorMessage() {
        return false;
    }
}
