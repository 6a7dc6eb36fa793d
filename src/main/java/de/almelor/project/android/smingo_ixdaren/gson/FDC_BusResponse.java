/*
 * Carries the outcome of one HTTP request: status code, error and image flags, an image byte array
 * or a JSON string, the operation that produced it, its response headers, and the identifier of
 * whoever created it. One constructor sets only the creator identifier and leaves the rest to the
 * setters; the other fills every field at once. No setter exists for the headers, so they can only
 * be supplied through the full constructor.
 */
package de.almelor.project.android.smingo_ixdaren.gson;

import app.net.okhttp.HttpOperation;

import okhttp3.Headers;

public class FDC_BusResponse {

    private int statusCode;
    private boolean isImage;
    private boolean isError;
    private byte[] imageByteArray;
    private String jsonString;
    private HttpOperation operation;

    /**
     * Identifier passed in at construction; it is the only field that both constructors set.
     */
    private String creatorUuid;

    private Headers responseHeaders;

    /**
     * Leaves the status code at zero, both flags false and every other reference field null until
     * the setters are called.
     */
    public FDC_BusResponse(String creatorUuid) {
        this.creatorUuid = creatorUuid;
    }

    public String getCreatorUuid() {
        return creatorUuid;
    }

    public byte[] getImageByteArray() {
        return imageByteArray;
    }

    public String getJsonString() {
        return jsonString;
    }

    public HttpOperation getOperation() {
        return operation;
    }

    public Headers getResponseHeaders() {
        return responseHeaders;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isError() {
        return isError;
    }

    public boolean isImage() {
        return isImage;
    }

    public void setCreatorUuid(String creatorUuid) {
        this.creatorUuid = creatorUuid;
    }

    public void setError(boolean error) {
        isError = error;
    }

    public void setImage(boolean image) {
        isImage = image;
    }

    public void setImageByteArray(byte[] imageByteArray) {
        this.imageByteArray = imageByteArray;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public void setOperation(HttpOperation operation) {
        this.operation = operation;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public FDC_BusResponse(int statusCode, boolean isImage, boolean isError, byte[] imageByteArray, String jsonString, HttpOperation operation, String creatorUuid, Headers responseHeaders) {
        this.statusCode = statusCode;
        this.isImage = isImage;
        this.isError = isError;
        this.imageByteArray = imageByteArray;
        this.jsonString = jsonString;
        this.operation = operation;
        this.creatorUuid = creatorUuid;
        this.responseHeaders = responseHeaders;
    }

}
