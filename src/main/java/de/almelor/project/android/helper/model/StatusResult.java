package de.almelor.project.android.helper.model;

/**
 * Immutable pair of an integer status code and an optional message; the one-argument constructor
 * leaves the message null.
 */
public class StatusResult {

    private int code;
    private String message;

    public StatusResult(int code) {
        this.code = code;
    }

    public StatusResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }
}
