package ocr.scan.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.almelor.project.android.helper.JsonHelper;

import java.lang.reflect.Type;

/**
 * Holds start and end coordinates as doubles, taken from JSON as they are. No check makes start
 * come before end or keeps values in a range.
 */
public class ScanArea {

    /**
     * This class is used to store a scan area
     * by its start and end coordinates.
     *
     * <br/><br/>
     *
     */

        /**
         * Set the start X value
         *
         * @param startX start x coordinate of the scan area
         */
        public void setStartX(double startX) {

        }

        /**
         * Set the start Y value
         *
         * @param startY start y coordinate of the scan area
         */
        public void setStartY(double startY) {

        }

        /**
         * Set the end X value
         *
         * @param endX end x coordinate of the scan area
         */
        public void setEndX(double endX) {

        }

        /**
         * Set the end Y value
         *
         * @param endY end y coordinate of the scan area
         */
        public void setEndY(double endY) {

        }




    public static ScanArea fromJson(String jsonString)
    {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ScanArea.class, new ScanAreaDeserializer()).create();
        return gson.fromJson(jsonString, ScanArea.class);
    }
    /**
     * Private, so ScanArea JSON can only be parsed through fromJson.
     */
    private static class ScanAreaDeserializer implements JsonDeserializer<ScanArea>{


        @Override
        public ScanArea deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            ScanArea scanArea = new ScanArea();
            JsonObject jsonObject = json.getAsJsonObject();
            // Keys are lowercase: startx, starty, endx and endy.
            scanArea.setStartX(JsonHelper.getDouble(jsonObject, "startx"));
            scanArea.setStartY(JsonHelper.getDouble(jsonObject, "starty"));
            scanArea.setEndX(JsonHelper.getDouble(jsonObject, "endx"));
            scanArea.setEndY(JsonHelper.getDouble(jsonObject, "endy"));
            return scanArea;

        }
    }
}
