package de.almelor.project.android.smingo_dms.database;

import android.location.Location;

/**
 * Entity mapped to table "DMSSTORAGE_FILE_ITEM_LOCATION". The label is the uuid of the folder item the location was taken for.
 */
public class LocationInfo {

    private String label;
    private Double latitude;
    private Double longitude;

    public LocationInfo() {
    }

    public LocationInfo(String label) {
        this.label = label;
    }

    public LocationInfo(String label, Double latitude, Double longitude) {
        this.label = label;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public LocationInfo(String label, Location location) {
        this.label = label;
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
    }

}
