package de.almelor.project.android.base.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.base.BaseApplication;
import app.base.event.NetworkChangeEvent;

import de.almelor.project.android.helper.NetworkUtils;

/**
 * Posts the new network state (NetworkUtils.getNetworkState) on the app's event bus on every
 * connectivity change.
 */
public class SO_NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Posts on every broadcast, even when the state equals the last one posted, so subscribers
        // must tolerate repeats.
        BaseApplication.getEventBus().post(new NetworkChangeEvent(NetworkUtils.getNetworkState(context)));
    }
}
