package ocr.scan.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.almelor.project.android.helper.JsonHelper;

import java.lang.reflect.Type;

public class Keyword {

    /**
     * Reads keyword and minimumoccurence. The JSON key is spelled with a single r and has to match
     * the incoming data exactly.
     */
    public static class KeywordDeserializer implements JsonDeserializer<Keyword>
    {

        @Override
        public Keyword deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            Keyword keyword = new Keyword();
            JsonObject jsonObject = json.getAsJsonObject();
            keyword.setKeyword(JsonHelper.getString(jsonObject, "keyword"));
            keyword.setMinimumOccurrence(JsonHelper.getInt(jsonObject, "minimumoccurence"));

            return keyword;
        }
    }

    /**
     * Parses one keyword object. KeywordGroup and ScanOptions both call this for every entry in
     * their keyword lists.
     */
    public static Keyword fromJson(String jsonString)
    {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Keyword.class, new Keyword.KeywordDeserializer()).create();
        return gson.fromJson(jsonString, Keyword.class);
    }


    /**
     * This class stores a Keyword.
     *
     * <br/><br/>
     *
     * Just the string and a minimum desired
     * occurence is needed.
     *
     * <br/><br/>
     *
     */

        /**
         * Set a Keyword
         *
         * @param keyword the keyword
         */
        public void setKeyword(String keyword) {

        }

        /**
         * Set the minimum desired occurence of this keyword on image
         *
         * @param minimumOccurence the minimum occurence
         */
        public void setMinimumOccurrence(int minimumOccurence) {

        }


}
