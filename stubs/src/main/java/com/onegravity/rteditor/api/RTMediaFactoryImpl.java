package com.onegravity.rteditor.api;

import android.content.Context;

/** Stands in for android-rteditor's RTMediaFactoryImpl: where inserted media would be stored. */
public class RTMediaFactoryImpl {
    private final Context context;
    private final boolean externalStorage;

    public RTMediaFactoryImpl(Context context, boolean externalStorage) {
        this.context = context;
        this.externalStorage = externalStorage;
    }
}
