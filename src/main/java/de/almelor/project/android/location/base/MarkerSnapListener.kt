package de.almelor.project.android.location.base

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

/**
 * A marker click moves the map to centre the marker when the view allows it; the map then shows
 * the marker's info window as usual.
 */
class MarkerSnapListener(private val view: SO_MapView) : GoogleMap.OnMarkerClickListener {

    override fun onMarkerClick(marker: Marker): Boolean {
        if (view.allowSnapMarkerToCenter) {
            // Before the map is ready, map is null and the camera does not move.
            view.map?.animateCamera(CameraUpdateFactory.newLatLng(marker.position))
        }
        // Returning false keeps the map's default click behaviour, including the info window.
        // Returning true would suppress it.
        return false
    }
}
