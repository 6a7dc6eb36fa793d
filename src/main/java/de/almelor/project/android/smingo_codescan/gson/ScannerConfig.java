/*
 * Holds the scanner's settings and builds them from JSON through ScannerConfigAdapter. The adapter
 * reads each value from a lowercase key and nests overlay settings parsed by
 * SO_CodeScanOverlayConfiguration.fromJson2. Field initializers give light enabled, type switching
 * allowed and a ";" delimiter when an instance is built without JSON.
 */
package de.almelor.project.android.smingo_codescan.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.almelor.project.android.helper.JsonHelper;
import de.almelor.project.android.helper.contract.Parser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ScannerConfig {

    //region Fields
    private List<String> mapping;
    private boolean lightEnabled = true;
    private int scannerType;
    private int scannerStartType;
    private boolean typeSwitchingDisabled = false;
    private int disabledBarcodes;
    private int disabledQrCodes;
    /**
     * Stays null until setOverlayConfigs runs; the getter returns this list itself, so callers'
     * changes reach the config.
     */
    private ArrayList<SO_CodeScanOverlayConfiguration> overlayConfigs;
    private String delimiter = ";";
    //endregion

    //region Ctor
    public ScannerConfig() { }
    //endregion

    //region Properties
    public ArrayList<SO_CodeScanOverlayConfiguration> getOverlayConfigs() {
        return overlayConfigs;
    }
    public String getDelimiter() {
        return delimiter;
    }
    public int getDisabledBarcodes() {
        return disabledBarcodes;
    }
    public int getDisabledQrCodes() {
        return disabledQrCodes;
    }
    public List<String> getMapping() {
        return mapping;
    }
    public int getScannerStartType() {
        return scannerStartType;
    }
    public int getScannerType() {
        return scannerType;
    }
    public boolean isTypeSwitchingDisabled() {
        return typeSwitchingDisabled;
    }
    public boolean isLightEnabled() {
        return lightEnabled;
    }

    public void setOverlayConfigs(List<SO_CodeScanOverlayConfiguration> overlayConfigs) {
        // The given list is copied, so later changes to the caller's list don't show here, and
        // null becomes an empty list; setMapping instead keeps the reference it gets.
        if(overlayConfigs != null) this.overlayConfigs = new ArrayList<SO_CodeScanOverlayConfiguration>(overlayConfigs);
        else this.overlayConfigs = new ArrayList<SO_CodeScanOverlayConfiguration>();
    }

    public void setDelimiter(String delimiter) {
        this.delimiter = delimiter;
    }
    public void setTypeSwitchingDisabled(boolean typeSwitchingDisabled) {
        this.typeSwitchingDisabled = typeSwitchingDisabled;
    }
    public void setDisabledBarcodes(int disabledBarcodes) {
        this.disabledBarcodes = disabledBarcodes;
    }
    public void setDisabledQrCodes(int disabledQrCodes) {
        this.disabledQrCodes = disabledQrCodes;
    }
    public void setLightEnabled(boolean lightEnabled) {
        this.lightEnabled = lightEnabled;
    }
    public void setMapping(List<String> mapping) {
        this.mapping = mapping;
    }
    public void setScannerStartType(int scannerStartType) {
        this.scannerStartType = scannerStartType;
    }
    public void setScannerType(int scannerType) {
        this.scannerType = scannerType;
    }
    //endregion

    //region Methods
    public static ScannerConfig fromJson3(String json)
    {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // A new Gson is built per call, so only the adapter decides keys and defaults.
        gsonBuilder.registerTypeAdapter(ScannerConfig.class, new ScannerConfigAdapter());

        Gson gson = gsonBuilder.create();
        return gson.fromJson(json, ScannerConfig.class);
    }
    //endregion

    //region class ScannerConfigAdapter
    public static class ScannerConfigAdapter implements JsonDeserializer<ScannerConfig> {

        //region Methods
        @Override
        public ScannerConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)  {
            // Every setter below runs, so the values read from JSON or the defaults passed here
            // replace the field initializers.
            ScannerConfig scannerConfig = new ScannerConfig();
            JsonObject jsonObject = json.getAsJsonObject();

            // Integer flags become booleans by comparing with 1: enablelight 1 or absent (default
            // 1) enables the light, while 0 or 2 disables it.
            scannerConfig.setLightEnabled(JsonHelper.getIntOrDefault(jsonObject, "enablelight", 1) == 1);
            scannerConfig.setScannerType(JsonHelper.getIntOrDefault(jsonObject, "scannertype", 3));
            scannerConfig.setScannerStartType(JsonHelper.getIntOrDefault(jsonObject, "scannerstarttype", 3));
            // Unlike the other keys, no default is passed here; only a value of exactly 1 disables
            // type switching.
            scannerConfig.setTypeSwitchingDisabled(JsonHelper.getInt(jsonObject, "disabletypeswitching") == 1);
            scannerConfig.setDisabledBarcodes(JsonHelper.getIntOrDefault(jsonObject, "disabledbarcodes", 0));
            scannerConfig.setDisabledQrCodes(JsonHelper.getIntOrDefault(jsonObject, "disabledqrcodes", 0));
            scannerConfig.setDelimiter(JsonHelper.getStringOrDefault(jsonObject, "delimiter", ";"));

            // Each overlayconfig element reaches the parser as a JSON string and is deserialized
            // through its own Gson and adapter.
            scannerConfig.setOverlayConfigs(JsonHelper.parseArrayList(
                    jsonObject,
                    "overlayconfig",
                    new Parser<SO_CodeScanOverlayConfiguration>() {
                        @Override
                        public SO_CodeScanOverlayConfiguration parse(String json) {
                            return SO_CodeScanOverlayConfiguration.fromJson2(json);
                        }
                    })
            );

            // The identity parser keeps each mapping element as the string JsonHelper passes in.
            scannerConfig.setMapping(JsonHelper.parseList(
                            jsonObject,
                            "mapping",
                            new Parser<String>() {
                                @Override
                                public String parse(String json) {
                                    return json;
                                }
                            })
            );

            return scannerConfig;
        }
        //endregion
    }
    //endregion
}
