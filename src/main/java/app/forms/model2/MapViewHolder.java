/*
 * Holds a reference to a map view, returned unchanged by getMapView.
 */
package app.forms.model2;

import com.google.android.gms.maps.GoogleMap;

import de.almelor.project.android.location.base.SO_MapView;

public class MapViewHolder {
    private SO_MapView mapView;

    public MapViewHolder(GoogleMap map, SO_MapView mapView){
        this.mapView = mapView;
    }

    public SO_MapView getMapView() {
        return mapView;
    }
}
