/*
 * Names three document sources, each with an int code and a string resource for its display name;
 * getName resolves that label through a Context.
 */
package auth.model;

import android.content.Context;

import app.config.StringIds;

public enum DocumentSource {
    DOCSCANNER(1, StringIds.STR_Document),
    CAMERA(2, StringIds.STR_Camera),
    VIDEO(4, StringIds.STR_Video);

    int value;
    private int nameRes;

    DocumentSource(int value, int nameRes) {
        this.value = value;
        this.nameRes = nameRes;
    }

    public static DocumentSource getEnumByValue(int value) {
        for(DocumentSource d: DocumentSource.values()) {
            if(d.getValue() == value) {
                return d;
            }
        }

        // Unknown codes fall back to DOCSCANNER rather than null, e.g. getEnumByValue(3) returns
        // DOCSCANNER.
        return DOCSCANNER;
    }

    public String getName(Context context) {
        return context.getResources().getString(getNameRes());
    }

    protected int getNameRes() {
        return this.nameRes;
    }

    public int getValue() {
        return this.value;
    }
}
