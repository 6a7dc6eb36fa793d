package ocr.scan.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.almelor.project.android.helper.JsonHelper;
import de.almelor.project.android.helper.contract.Parser;

import java.lang.reflect.Type;
import java.util.List;

import ocr.scan.quality.QualityLevel;

/**
 * Parsed only through fromJson or KeywordGroupDeserializer. The JSON holds an identifier, a
 * keyword list and a minimum quality index.
 */
public class KeywordGroup {

    /**
     * This class stores the keywords and desired minimum
     * quality for a keyword group. Keyword groups can be used
     * to group similar keywords together.
     *
     * <br/><br/>
     *
     */

        /**
         * Set the desired minimum result quality of this group
         *
         * @param desiredQuality the desired minimum quality
         */
        public void setDesiredMinimumResultQuality(QualityLevel desiredQuality) {

        }

        /**
         * Set the name or number to identify this group
         *
         * @param Identifier the identifier of this group
         */
        public void setIdentifier(String Identifier) {

        }

        /**
         * Set the keywords of this group
         *
         * @param Keywords the keywords of this group
         */
        public void setKeywords(List<Keyword> Keywords) {

        }


        /**
         * Reads identifier, keywords and desiredminimumresultquality. Keyword entries are passed
         * as strings and parsed one at a time by Keyword.fromJson.
         */
        public static class KeywordGroupDeserializer implements JsonDeserializer<KeywordGroup>
        {

            @Override
            public KeywordGroup deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                KeywordGroup keywordgroup = new KeywordGroup();
                JsonObject jsonObject = json.getAsJsonObject();
                keywordgroup.setIdentifier(JsonHelper.getString(jsonObject, "identifier"));
                keywordgroup.setKeywords(JsonHelper.parseList(jsonObject, "keywords", new Parser<Keyword>() {
                    @Override
                    public Keyword parse(String stringToParse) {
                        return Keyword.fromJson(stringToParse);
                    }
                }));
                int qualityIndex = JsonHelper.getInt(jsonObject, "desiredminimumresultquality");
                // out-of-range quality indices are ignored
                if (qualityIndex >= 0 && qualityIndex < QualityLevel.values().length) {
                    // Index 0 maps to None and 5 to Perfect. For any index outside 0 to 5 the
                    // setter is not called.
                    keywordgroup.setDesiredMinimumResultQuality(QualityLevel.values()[qualityIndex]);
                }


                return keywordgroup;
            }
        }

        /**
         * Builds a new Gson on each call with the group deserializer registered, so the lowercase
         * keys above are used instead of field names.
         */
        public static KeywordGroup fromJson(String jsonString)
        {
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(KeywordGroup.class, new KeywordGroup.KeywordGroupDeserializer()).create();
            return gson.fromJson(jsonString, KeywordGroup.class);
        }


}
