/*
 * Stand-in for Google Play services' fused location provider (play-services-location), which answers
 * only through the Play services app of a device; here the device's own LocationManager answers.
 * Only the members the app calls.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gives the newest last known location of the device's enabled providers and passes their updates
 * to a LocationCallback.
 */
public class FusedLocationProviderClient {

    private final LocationManager manager;
    private final Map<LocationCallback, List<android.location.LocationListener>> updates = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest of the enabled providers' last known locations; null when none has one. */
    public Task<Location> getLastLocation() {
        Location last = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        return Tasks.forResult(last);
    }

    /**
     * Each enabled provider's updates reach the callback on the looper, until the request's number of
     * updates has been passed or removeLocationUpdates is called; the priority takes every provider.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        // All providers share one count, so with numUpdates 1 the first fix from any provider
        // removes every listener.
        int[] left = {request.numUpdates};
        List<android.location.LocationListener> listeners = new ArrayList<>();
        for (String provider : manager.getProviders(true)) {
            android.location.LocationListener listener = location -> {
                if (left[0] > 0) {
                    left[0]--;
                    if (left[0] == 0) {
                        removeLocationUpdates(callback);
                    }
                    callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
                }
            };
            manager.requestLocationUpdates(provider, request.interval, 0, listener, looper);
            listeners.add(listener);
        }
        updates.put(callback, listeners);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        List<android.location.LocationListener> listeners = updates.remove(callback);
        if (listeners != null) {
            for (android.location.LocationListener listener : listeners) {
                manager.removeUpdates(listener);
            }
        }
        return Tasks.forResult(null);
    }
}
