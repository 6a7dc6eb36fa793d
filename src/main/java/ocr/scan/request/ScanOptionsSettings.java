/*
 * Turns a JSON object into OCR scan settings. fromJson builds a Gson instance with the custom
 * deserializer registered, and the deserializer reads an average-quality index, a list of scan
 * options and a failure message. Each nested option goes back through ScanOptions.fromJson, so
 * parsing descends into ScanOptions, KeywordGroup, Keyword and ScanArea, each with its own Gson
 * and deserializer. The failure text is the one value this class holds in a field.
 */
package ocr.scan.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.almelor.project.android.helper.JsonHelper;
import de.almelor.project.android.helper.contract.Parser;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import ocr.scan.quality.QualityLevel;

public class ScanOptionsSettings implements Serializable {

    public ScanOptionsSettings() {
        QualityLevel desiredAverageQuality = QualityLevel.SO_OCRScanResultQuality_None;
    }

    /**
     * This class is used to store the different scan options for OCR-Scanning
     * and the desired average quality as general setting.
     *
     * <br/><br/>
     *
     */

        /**
         * Set the general desired quality of the scan
         *
         * @param desiredQuality the desired quality
         */
        public void setDesiredAverageQuality(QualityLevel desiredQuality) {

        }

        /**
         * Set the scan options
         *
         * @param scanOptions the list of scan options
         */
        public void setScanOptions(List<ScanOptions> scanOptions) {

        }


        public String getFailMessage() {
            return failMessage;
        }

        public void setFailMessage(String failMessage) {
            this.failMessage = failMessage;
        }

        /**
         * Text read from "scanresultfailmessage"; it stays null until setFailMessage is called.
         */
        private String failMessage;


    public static class ScanOptionsSettingsDeserializer implements JsonDeserializer<ScanOptionsSettings> {
        @Override
        public ScanOptionsSettings deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            ScanOptionsSettings scanOptionsSettings = new ScanOptionsSettings();
            JsonObject jsonObject = json.getAsJsonObject();
            // The index picks an enum constant by position, so 3 gives
            // SO_OCRScanResultQuality_Good, while 6 or -1 skips the setter.
            int qualityIndex = JsonHelper.getInt(jsonObject, "desiredaveragescanresultquality");
            // out-of-range quality indices are ignored
            if (qualityIndex >= 0 && qualityIndex < QualityLevel.values().length) {
                scanOptionsSettings.setDesiredAverageQuality(QualityLevel.values()[qualityIndex]);
            }
            // Each element of "scanoptions" reaches the parser as a string and is rebuilt by
            // ScanOptions.fromJson, which applies its own deserializer to it.
            scanOptionsSettings.setScanOptions(JsonHelper.parseList(jsonObject, "scanoptions", new Parser<ScanOptions>() {
                @Override
                public ScanOptions parse(String stringToParse) {
                    return ScanOptions.fromJson(stringToParse);
                }
            }));
            scanOptionsSettings.setFailMessage(JsonHelper.getString(jsonObject, "scanresultfailmessage"));
            return scanOptionsSettings;
        }
    }

    /**
     * Each call builds a new Gson; registering the deserializer is what makes the lower-case JSON
     * keys map onto the setters, which default field matching by name would not do.
     */
    public static ScanOptionsSettings fromJson(String jsonString) {
        Gson gson;

        gson = new GsonBuilder()
                .registerTypeAdapter(ScanOptionsSettings.class, new ScanOptionsSettings.ScanOptionsSettingsDeserializer()).create();
        return gson.fromJson(jsonString, ScanOptionsSettings.class);
    }


}
