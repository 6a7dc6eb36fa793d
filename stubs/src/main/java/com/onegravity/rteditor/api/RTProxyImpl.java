package com.onegravity.rteditor.api;

import android.app.Activity;

/** Stands in for android-rteditor's RTProxyImpl: the activity the editor opens its dialogs on. */
public class RTProxyImpl {
    private final Activity activity;

    public RTProxyImpl(Activity activity) {
        this.activity = activity;
    }
}
