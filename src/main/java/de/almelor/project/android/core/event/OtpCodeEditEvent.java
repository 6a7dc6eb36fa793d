package de.almelor.project.android.core.event;

import android.content.Intent;

/**
 * The result of editing one-time code accounts: the activity result code and data.
 */
public class OtpCodeEditEvent {

    /**
     * Public and mutable. data may be null, since an activity result need not carry an intent.
     */
    public int resultCode;
    public Intent data;

    public OtpCodeEditEvent(final int resultCode, final Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
