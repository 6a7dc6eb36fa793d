/*
 * Stand-in for Google Play services' LocationListener (play-services-location), which the app's
 * map view implements. Only the members the app calls.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {

    void onLocationChanged(Location location);
}
