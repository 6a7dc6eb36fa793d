/*
 * Stand-in for Google Play services' LocationServices (play-services-location): hands out the
 * stand-in fused location client. Only the members the app calls.
 */
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
