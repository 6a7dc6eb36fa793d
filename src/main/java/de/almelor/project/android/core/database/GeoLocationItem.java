/*
 * Holds one geographic point with its own key and a reference to an address item, built either
 * through the constructors or from JSON by fromJson, which registers the nested CustomDeserializer
 * with Gson. The deserializer reads only latitude and longitude, so a parsed item keeps null id
 * and addressitemid until they are set.
 */
package de.almelor.project.android.core.database;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.almelor.project.android.helper.JsonHelper;

import java.lang.reflect.Type;

public class GeoLocationItem {

    private Long id;
    private Double longitude;
    private Double latitude;
    /**
     * Key of the related address item; it is filled only through the constructor or the setter,
     * never from JSON.
     */
    private Long addressitemid;

    public static GeoLocationItem fromJson(String json) {
        final Gson g = new GsonBuilder().registerTypeAdapter(GeoLocationItem.class, new CustomDeserializer()).create();
        return g.fromJson(json, GeoLocationItem.class);
    }

    public Long getAddressitemid() {
        return addressitemid;
    }

    public void setAddressitemid(Long addressitemid) {
        this.addressitemid = addressitemid;
    }

    /**
     * The argument order is longitude before latitude, so callers must pass them in that order.
     */
    public GeoLocationItem(Long id, Double longitude, Double latitude, Long addressitemid) {
        this.id = id;
        this.longitude = longitude;
        this.latitude = latitude;
        this.addressitemid = addressitemid;
    }

    public GeoLocationItem(Long id) {
        this.id = id;
    }

    public GeoLocationItem() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public static class CustomDeserializer implements JsonDeserializer<GeoLocationItem> {
        @Override
        public GeoLocationItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            final GeoLocationItem geoItem = new GeoLocationItem();

            // Expects a JSON object; Gson's getAsJsonObject throws IllegalStateException for any
            // other element.
            JsonObject object = json.getAsJsonObject();
            geoItem.setLatitude(JsonHelper.getDouble(object, "latitude"));
            geoItem.setLongitude(JsonHelper.getDouble(object, "longitude"));

            return geoItem;
        }
    }
}
