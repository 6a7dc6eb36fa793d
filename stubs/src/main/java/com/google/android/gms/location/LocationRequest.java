/*
 * Stand-in for Google Play services' LocationRequest (play-services-location), read by the stand-in
 * fused location client. Only the members the app calls.
 */
package com.google.android.gms.location;

/** The interval (ms) and number of updates of a request, with Play services' defaults. */
public class LocationRequest {

    long interval = 3600000;
    int numUpdates = Integer.MAX_VALUE;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setNumUpdates(int numUpdates) {
        this.numUpdates = numUpdates;
        return this;
    }

    /** Every enabled provider of the device answers, whatever the priority. */
    public LocationRequest setPriority(int priority) {
        return this;
    }
}
