/*
 * Carries one result: a title, an int type, a flag, an optional URL, a typed extra object and a
 * raw payload. The constructors chain down to the nine-argument one, and the shorter forms fill
 * the URL with null.
 */
package dms.model;

import app.net.okhttp.HttpOperation;

public class ResultPayload {

    private Object payload;
    private int type;
    /**
     * The constructor always overwrites this default, so a null title argument leaves title null.
     */
    private String title = "";
    private boolean flagged;
    private String url;
    private Object extra;

    public ResultPayload(String title, int type, boolean flagged, Object extra, HttpOperation operation, Object payload) {

        this(title, type, flagged, null, extra, operation, payload);
    }

    public Object getPayload() {

        return this.payload;
    }

    public String getUrl() {

        return this.url;
    }

    public <T> T getExtra(Class<T> type) {

        // Class.cast returns null for a null extra and throws ClassCastException if extra is not
        // of the requested type.
        return type.cast(this.extra);
    }

    public int getType() {

        return this.type;
    }

    public String getTitle() {

        return this.title;
    }

    public boolean isFlagged() {

        return this.flagged;
    }

    public ResultPayload(String title, int type, boolean flagged, String url, Object extra, HttpOperation operation, Object payload) {

        this(title, type, flagged, false, url, null, extra, operation, payload);
    }

    public ResultPayload(String title, int type, boolean flagged, boolean isExtra, String url, byte[] data, Object extra, HttpOperation operation, Object payload) {

        this.title = title;
        this.type = type;
        this.flagged = flagged;
        this.url = url;
        this.extra = extra;
        this.payload = payload;
    }
}
