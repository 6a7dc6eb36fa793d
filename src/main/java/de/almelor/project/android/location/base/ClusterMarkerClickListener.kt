package de.almelor.project.android.location.base

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

/**
 * A click on the info window of a plain (not clustered) marker reports its location item to the
 * view's listeners.
 */
class ClusterMarkerClickListener(private val view: SO_MapView) : GoogleMap.OnInfoWindowClickListener {

    override fun onInfoWindowClick(marker: Marker) {
        // All handling lives in SO_MapView.onMarkerInfoWindowClick; this listener only forwards
        // the marker.
        view.onMarkerInfoWindowClick(marker)
    }
}
