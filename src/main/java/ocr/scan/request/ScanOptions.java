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
 * One set of options for the pages listed in pagenumberstoapplyto. It covers area, language,
 * minimum quality, keywords and keyword groups.
 */
public class ScanOptions {

    /**
     * This class is used to stores
     * the different scanning settings
     * including the scan area, keywords,
     * quality and language
     *
     * <br/><br/>
     *
     */

        /**
         * Set scan language,
         * short code of language.
         *
         * @param language the short code of the language
         */
        public void setLanguage(String language) {

        }

        /**
         * Set area on document/image to scan
         *
         * @param scanArea the area on document/image to scan
         */
        public void setScanArea(ScanArea scanArea) {

        }

        /**
         * Set the (at least) needed quality
         * for the scanning result
         *
         * @param desiredQuality (at least) needed quality for the scanning result
         */
        public void setDesiredMinimumResultQuality(QualityLevel desiredQuality) {

        }

        /**
         * Set a single list of keywords,
         * which has to get checked on
         * OCR result
         *
         * @param Keywords a single list of keywords to check
         */
        public void setKeywords(List<Keyword> Keywords) {

        }

        /**
         * Set keyword groups.
         *
         * @param Groups a list of keyword groups
         */
        public void setGroups(List<KeywordGroup> Groups) {

        }

        /**
         * Set the pages/page numbers
         * where this set of scanning
         * options has to apply to.
         *
         * @param pageNumbersToApplyTo the pages / page numbers where this set of scanning options has to apply to
         */
        public void setPageNumbers(List<Integer> pageNumbersToApplyTo) {

        }


    /**
     * Maps lowercase JSON keys to the setters. Nested objects and list entries are turned back
     * into strings and parsed by their own fromJson methods.
     */
    public static class ScanOptionsDeserializer implements JsonDeserializer<ScanOptions>
    {

        @Override
        public ScanOptions deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            ScanOptions scanOptions = new ScanOptions();
            JsonObject jsonObject = json.getAsJsonObject();

            // scanarea is optional, and setScanArea is only called when it is present. The element
            // is serialized to a string again and then parsed by ScanArea.fromJson.
            JsonElement scanareaelement = JsonHelper.getObject(jsonObject, "scanarea");
            if (scanareaelement != null)
            {
                scanOptions.setScanArea(ScanArea.fromJson(scanareaelement.toString()));
            }

            scanOptions.setLanguage(JsonHelper.getString(jsonObject, "usedlanguageshort"));
            // Index 0 maps to None and 5 to Perfect. Values outside that range leave the minimum
            // quality unset.
            int qualityIndex = JsonHelper.getInt(jsonObject, "desiredminimumresultquality");
            // out-of-range quality indices are ignored
            if (qualityIndex >= 0 && qualityIndex < QualityLevel.values().length) {
                scanOptions.setDesiredMinimumResultQuality(QualityLevel.values()[qualityIndex]);
            }

            // Single keywords and keyword groups come from separate keys and are read
            // independently of each other. Either list may be given without the other.
            scanOptions.setKeywords(JsonHelper.parseList(jsonObject, "keywords", new Parser<Keyword>() {
                @Override
                public Keyword parse(String stringToParse) {
                    return Keyword.fromJson(stringToParse);
                }
            }));

            scanOptions.setGroups(JsonHelper.parseList(jsonObject, "groups", new Parser<KeywordGroup>() {
                @Override
                public KeywordGroup parse(String stringToParse) {
                    return KeywordGroup.fromJson(stringToParse);
                }
            }));
           // every listed entry is mapped to page 1
           scanOptions.setPageNumbers(JsonHelper.parseList(jsonObject, "pagenumberstoapplyto", new Parser<Integer>() {
               @Override
               public Integer parse(String stringToParse) {
                   return 1;
               }
           }));




            return scanOptions;

        }


    }
    /**
     * Builds a new Gson on each call with ScanOptionsDeserializer registered. ScanOptionsSettings
     * calls this once for each entry in scanoptions.
     */
    public static ScanOptions fromJson(String jsonString)
    {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ScanOptions.class, new ScanOptionsDeserializer()).create();
        return gson.fromJson(jsonString, ScanOptions.class);
    }





}
