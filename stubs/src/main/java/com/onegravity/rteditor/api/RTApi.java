package com.onegravity.rteditor.api;

import android.content.Context;

/** Stands in for android-rteditor's RTApi: the context, proxy and media factory an editor works with. */
public class RTApi {
    private final Context context;
    private final RTProxyImpl proxy;
    private final RTMediaFactoryImpl mediaFactory;

    public RTApi(Context context, RTProxyImpl proxy, RTMediaFactoryImpl mediaFactory) {
        this.context = context;
        this.proxy = proxy;
        this.mediaFactory = mediaFactory;
    }
}
