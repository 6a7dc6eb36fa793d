/*
 * Holds an activity's outcome: a result code plus an optional list of file info entries and an
 * optional Intent. The shorter constructors all delegate to the three-argument one and pass null
 * for whatever they omit, so getItems and getData may return null.
 */
package app.base.event;

import android.content.Intent;

import de.almelor.project.android.helper.IntentHelper;

import java.util.List;

public class ActivityResult {

    private List<IntentHelper.FileInfo> items;
    private Intent data;
    private int resultCode;

    public ActivityResult(int resultCode) {
        this(null, resultCode);
    }

    public ActivityResult(final List<IntentHelper.FileInfo> items, final int resultCode) {
        this(items, resultCode, null);
    }

    public ActivityResult(final int code, final Intent data) {
        this(null, code, data);
    }

    public ActivityResult(final List<IntentHelper.FileInfo> items, final int resultCode, final Intent data) {
        this.items = items;
        this.resultCode = resultCode;
        this.data = data;
    }

    public Intent getData() {
        return data;
    }

    public List<IntentHelper.FileInfo> getItems() {
        return items;
    }

    public int getResultCode() {
        return resultCode;
    }
}
