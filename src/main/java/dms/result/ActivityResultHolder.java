/*
 * Bundles the request code, result code and Intent of an activity result into one read-only
 * holder; the Intent reference is kept as passed and may be null.
 */
package dms.result;

import android.content.Intent;

public class ActivityResultHolder {
    private int requestCode;
    private int resultCode;
    private Intent data;

    public ActivityResultHolder(int requestCode, int resultCode, Intent data) {

        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public Intent getData() {

        return this.data;
    }

    public int getRequestCode() {

        return this.requestCode;
    }

    public int getResultCode() {

        return this.resultCode;
    }
}
