/*
 * Stand-in for Google Play services' LocationResult (play-services-location), made by the stand-in
 * fused location client. Only the members the app calls.
 */
package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

/** The locations of one update, oldest first. */
public final class LocationResult {

    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public List<Location> getLocations() {
        return locations;
    }
}
