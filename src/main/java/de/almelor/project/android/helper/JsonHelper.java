/*
 * Null-tolerant readers for fields of Gson JsonObjects. Each getter checks that the object exists,
 * has the key and holds a non-null element of the wanted kind. Otherwise it returns the caller's
 * fallback or a fixed default (0, 0.0, 0L or null). hasNumber and hasString carry the type tests
 * shared by the numeric and string getters. parseList and parseArrayList turn a JSON array into
 * typed items by handing each element, as text, to a Parser.
 */
package de.almelor.project.android.helper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.almelor.project.android.helper.contract.Parser;

import java.util.ArrayList;
import java.util.List;

public class JsonHelper {

    /**
     * Only a JSON true or false is read; the string "true" or a number returns the fallback.
     */
    public static boolean getBoolean(JsonObject response, String key, boolean fallback) {
        boolean secondary = fallback;
        if (response != null && response.has(key)) {
            JsonElement element = response.get(key);
            if (element != null && !element.isJsonNull() && element.isJsonPrimitive() &&
               element.getAsJsonPrimitive() != null && element.getAsJsonPrimitive().isBoolean()) {
                secondary = element.getAsBoolean();
            }
        }
        return secondary;
    }

    public static double getDouble(JsonObject response, String key) {
        // A missing or non-numeric value reads as 0.0, the same as a real 0.
        return getDoubleOrDefault(response, key, 0.0);
    }

    /**
     * Returns a boxed Double so the fallback may be null.
     */
    public static Double getDoubleOrDefault(JsonObject response, String key, Double secondary) {
        if (hasNumber(response, key)) {
            return response.get(key).getAsDouble();
        }

        return secondary;
    }
    public static int getInt(JsonObject response, String key) {
        return getIntOrDefault(response, key, 0);
    }

    public static int getIntOrDefault(JsonObject response, String key, int secondary) {
        if (hasNumber(response, key)) {
            // A fractional number is truncated toward zero by getAsInt, e.g. 3.7 reads as 3.
            return response.get(key).getAsInt();
        }

        return secondary;
    }

    public static JsonArray getArray(JsonObject jsonObject, String key) {
        return getArrayOrDefault(jsonObject, key, null);
    }

    public static JsonArray getArrayOrDefault(JsonObject response, String key, JsonArray secondary) {
        if (response != null && response.has(key)) {
            JsonElement element = response.get(key);
            if (element != null && !element.isJsonNull() && element.isJsonArray()) {
                return element.getAsJsonArray();
            }
        }
        return secondary;
    }

    public static JsonObject getObject(JsonObject response, String key) {
       return getObjectOrDefault(response, key, null);
    }

    public static JsonObject getObjectOrDefault(JsonObject response, String key, JsonObject secondary) {
        if (response != null && response.has(key)) {
            JsonElement element = response.get(key);
            if (element != null && !element.isJsonNull() && element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        }

        return secondary;
    }

    public static long getLong(JsonObject response, String key) {
        return getLongOrDefault(response, key, 0L);
    }

    /**
     * Boxed Long so the fallback may be null; as with ints, a fractional value is truncated.
     */
    public static Long getLongOrDefault(JsonObject response, String key, Long secondary) {
        if (hasNumber(response, key)) {
            return response.get(key).getAsLong();
        }

        return secondary;
    }

    /**
     * Same as parseList, declared to return ArrayList.
     */
    @SuppressWarnings("unused")
    public static <T> ArrayList<T> parseArrayList(JsonObject object, String key,
                                                  Parser<T> parser) {
        JsonArray array = getArray(object, key);
        // An empty array gives null, the same as a missing key or a non-array value, never an
        // empty list.
        if (array != null && array.size() > 0) {
            ArrayList<T> list = new ArrayList<>();
            for (JsonElement element : array) {
                // JSON null elements are skipped, so the list can be shorter than the array.
                if (element != null && !element.isJsonNull()) {
                    // String elements are passed without quotes, others as JSON text: ["a", 1,
                    // {"b":2}] hands the parser a, 1 and {"b":2}.
                    String e = isStringPrimitive(element) ? element.getAsString() : element.toString();
                    list.add(parser.parse(e));
                }
            }
            return list;
        }
        return null;
    }

    public static <T> List<T> parseList(JsonObject object, String key, Parser<T> parser) {
        JsonArray array = getArray(object, key);
        if (array != null && array.size() > 0) {
            List<T> list = new ArrayList<>();
            for (JsonElement element : array) {
                if (element != null && !element.isJsonNull()) {
                    String e = isStringPrimitive(element) ? element.getAsString() : element.toString();
                    list.add(parser.parse(e));
                }
            }

            return list;
        }

        return null;
    }

    public static String getString(JsonObject response, String key) {
        return getStringOrDefault(response, key, null);
    }

    public static String getStringOrDefault(JsonObject response, String key, String secondary) {
        // Only a JSON string is read; a number such as 5 is not converted and returns the
        // fallback.
        if (hasString(response, key)) {
            return response.get(key).getAsString();
        }

        return secondary;
    }

    /**
     * True only for a numeric primitive; a number sent as the string "5" does not count.
     */
    public static boolean hasNumber(JsonObject response, String key) {
        Boolean hasNumber = false;
        if (response != null && response.has(key)) {
            JsonElement element = response.get(key);
            if (element != null && !element.isJsonNull() && element.isJsonPrimitive() &&
               element.getAsJsonPrimitive() != null && element.getAsJsonPrimitive().isNumber()) {
                hasNumber = true;
            }
        }

        return hasNumber;
    }

    /**
     * False for null, JSON null, arrays, objects, numbers and booleans.
     */
    private static boolean isStringPrimitive(JsonElement element) {
        Boolean isString = false;
        if (element == null || element.isJsonNull()) {
            return isString;
        }

        if (element.isJsonPrimitive() && element.getAsJsonPrimitive() != null &&
            element.getAsJsonPrimitive().isString()) {
            isString = true;
        }

        return isString;
    }

    public static boolean hasString(JsonObject response, String key) {
        Boolean hasString = false;
        if (response != null && response.has(key)) {
            JsonElement element = response.get(key);
            hasString = isStringPrimitive(element);
        }

        return hasString;
    }
}
