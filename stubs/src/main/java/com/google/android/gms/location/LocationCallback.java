/*
 * Stand-in for Google Play services' LocationCallback (play-services-location), called by the
 * stand-in fused location client. Only the members the app calls.
 */
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
