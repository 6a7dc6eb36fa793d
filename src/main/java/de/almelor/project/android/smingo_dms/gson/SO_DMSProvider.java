/*
 * Holds a DMS provider's shortname, servicekey and delivery values, parsed from JSON by
 * CustomDeserializer. Delivery values come in two shapes: plain string entries go into a
 * key-to-string map, and object entries become SO_DMSDeliveryObject items with buttons. The raw
 * JSON of the whole provider object is also kept in deliveryvaluesString. getDeliveryvalues and
 * getDeliveryObjectList rebuild the parsed fields from that string on first access when they are
 * null, for example after the three-argument constructor. getDeliveryvalues returns the string map
 * as JSON text, not the map itself.
 */
package de.almelor.project.android.smingo_dms.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.almelor.project.android.helper.JsonHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SO_DMSProvider
{
    public SO_DMSProvider(){}

    /**
     * JSON key read by setDeliveryValues. Any string parsed by fillObjectFieldsFromJson must carry
     * it at top level.
     */
    private static final String DELIVERY_VALUES_KEY = "deliveryvalues";

    public static SO_DMSProvider fromJson(String jsonString)
    {
        Gson gson =
                new GsonBuilder()
                        .registerTypeAdapter(SO_DMSProvider.class,
                                new SO_DMSProvider.CustomDeserializer() )
                        .create();

        return gson.fromJson(jsonString, SO_DMSProvider.class);
    }

    /**
     * Parses deliveryvaluesString as a full provider object, so it finds data only if that string
     * has a top-level deliveryvalues key. On success both parsed fields are copied over; this
     * object's shortname and servicekey are left unchanged.
     */
    protected void fillObjectFieldsFromJson()
    {
        SO_DMSProvider dmsProvider = SO_DMSProvider.fromJson(this.deliveryvaluesString);
        if (dmsProvider != null)
        {
            this.deliveryObjectList = dmsProvider.deliveryObjectList;
            // Reads the map through getDeliveryValuesHashMap because getDeliveryvalues returns
            // JSON text rather than the map.
            this.deliveryvalues = dmsProvider.getDeliveryValuesHashMap();
        }
    }

    public static class CustomDeserializer implements JsonDeserializer<SO_DMSProvider>
    {
        /**
         * Whenever the key exists, stores jo.toString() as deliveryvaluesString. That is the
         * entire provider object, shortname and servicekey included, and it is stored even when
         * the deliveryvalues value turns out empty or unusable.
         */
        void setDeliveryValues(JsonObject jo, SO_DMSProvider newObject)
        {
            if (jo != null && jo.has(DELIVERY_VALUES_KEY) )
            {
                newObject.setDeliveryvaluesString(jo.toString());

                // An empty deliveryvalues object {} also fails the size check below. Both parsed
                // fields then stay null while the raw string is set, so each later getter call
                // re-parses it and again finds nothing.
                JsonElement dv = jo.get(DELIVERY_VALUES_KEY);
                // When "deliveryvalues" is present but is not an object, for example an array or
                // a string, the parsed fields stay null.
                if (dv != null
                        && !dv.isJsonNull()
                        && dv.isJsonObject()
                        && dv.getAsJsonObject() != null
                        && !dv.getAsJsonObject().isJsonNull()
                        && dv.getAsJsonObject().entrySet() != null
                        && dv.getAsJsonObject().entrySet().size() > 0 )
                {
                    // Hashmap of deliveryvalues with plain string values
                    HashMap<String, String> deliveryvalues = new HashMap<>();

                    List<SO_DMSDeliveryObject>  deliveryObjectList = new ArrayList<>();

                    // a delivery value is either a plain string or an object
                    // with a message and buttons
                    for (Map.Entry<String, JsonElement> val :
                            dv.getAsJsonObject().entrySet() )
                    {
                        // Only string primitives go into the map; numbers, booleans and arrays
                        // match neither branch and are dropped. Example:
                        // {"a":"x","b":5,"c":{"message":"m"}} gives the map {a=x} and one delivery
                        // object named c with an empty button list.
                        if (val.getValue() != null
                                && !val.getValue().isJsonNull()
                                && val.getValue().isJsonPrimitive()
                                && val.getValue().getAsJsonPrimitive() != null
                                && val.getValue().getAsJsonPrimitive().isString() )
                        {
                            // simple case with a key and a string value
                            deliveryvalues.put(val.getKey(),
                                    val.getValue().getAsJsonPrimitive().getAsString() );
                        }
                        else if (val.getValue() != null
                                && !val.getValue().isJsonNull()
                                && val.getValue().isJsonObject()
                                && val.getValue().getAsJsonObject() != null )
                        {
                            JsonObject jsonObject = val.getValue().getAsJsonObject();

                            SO_DMSDeliveryObject deliveryValue =
                                    new SO_DMSDeliveryObject(val.getKey() );

                            deliveryValue.setMessage(
                                    JsonHelper.getString(jsonObject, "message") );

                            // Starts empty, so an object without a buttons array still gets an
                            // empty list rather than null.
                            List<SO_DMSDeliveryObjectButton> buttons = new ArrayList<>();

                            // "buttons"
                            JsonArray buttonsArray = JsonHelper.getArray(jsonObject, "buttons");
                            if (buttonsArray != null)
                            {
                                for (int i = 0; i < buttonsArray.size(); i++)
                                {
                                    JsonElement button = buttonsArray.get(i);
                                    // Array elements that are not objects are skipped, so the
                                    // button list can be shorter than the JSON array.
                                    if (button != null
                                            && !button.isJsonNull()
                                            && button.isJsonObject() )
                                    {
                                        JsonObject buttonJO = button.getAsJsonObject();

                                        SO_DMSDeliveryObjectButton deliveryButton =
                                                new SO_DMSDeliveryObjectButton();

                                        deliveryButton.setTitle(JsonHelper.getString(buttonJO, "title") );
                                        deliveryButton.setValue(JsonHelper.getString(buttonJO, "value") );

                                        buttons.add(deliveryButton);
                                    }
                                }
                            }

                            deliveryValue.setButtons(buttons);
                            deliveryObjectList.add(deliveryValue);
                        }
                    }

                    newObject.setDeliveryvalues(deliveryvalues);
                    newObject.setDeliveryObjectList(deliveryObjectList);
                }
            }
        }

        @Override
        public SO_DMSProvider deserialize(JsonElement json, Type typeOfT,
                                              JsonDeserializationContext context)
        {
            // getAsJsonObject throws IllegalStateException when the provider JSON is not an
            // object.
            JsonObject jo = json.getAsJsonObject();
            SO_DMSProvider newObject = new SO_DMSProvider();

            String shortname = JsonHelper.getString(jo, "shortname");
            if (shortname != null)
            {
                newObject.setShortname(shortname);
            }

            String servicekey = JsonHelper.getString(jo, "servicekey");
            if (servicekey != null)
            {
                newObject.setServicekey(servicekey);
            }

            setDeliveryValues(jo, newObject);

            return newObject;
        }
    }

    /**
     * Null until the deserializer sets them or a getter fills them lazily from
     * deliveryvaluesString.
     */
    private HashMap<String, String> deliveryvalues;
    private List<SO_DMSDeliveryObject> deliveryObjectList;
    private String deliveryvaluesString;
    private String servicekey;
    private String shortname;

    public List<SO_DMSDeliveryObject> getDeliveryObjectList()
    {
        // Lazy fill on first access. If parsing yields nothing, the field stays null and the parse
        // repeats on every call.
        if (this.deliveryObjectList == null && this.deliveryvaluesString != null)
        {
            fillObjectFieldsFromJson();
        }

        return deliveryObjectList;
    }

    /**
     * Returns the parsed map without the lazy fill or JSON conversion done by getDeliveryvalues.
     * fillObjectFieldsFromJson uses it on the temporary parsed object.
     */
    protected HashMap<String, String> getDeliveryValuesHashMap()
    {
        return deliveryvalues;
    }

    public String getDeliveryvalues()
    {
        if (this.deliveryvalues == null && this.deliveryvaluesString != null)
        {
            fillObjectFieldsFromJson();
        }

        // Converts the map to JSON text with org.json. HashMap does not keep insertion order, so
        // keys may come out in a different order than in the input.
        if (this.deliveryvalues != null)
        {
            try
            {
                JSONObject jo = new JSONObject();
                for (String key : this.deliveryvalues.keySet() )
                {
                    jo.put(key, this.deliveryvalues.get(key) );
                }

                return jo.toString();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        // Reached when there is no map or a JSONException was thrown, so callers get valid JSON
        // text in every case.
        return "{}";
    }

    public String getDeliveryvaluesString()
    {
        return deliveryvaluesString;
    }

    public String getServicekey()
    {
        return servicekey;
    }

    public String getShortname()
    {
        return this.shortname;
    }

    public void setDeliveryObjectList(List<SO_DMSDeliveryObject> deliveryObjectList)
    {
        this.deliveryObjectList = deliveryObjectList;
    }

    public void setDeliveryvalues(HashMap<String, String> deliveryvalues)
    {
        this.deliveryvalues = deliveryvalues;
    }

    public void setDeliveryvaluesString(String deliveryvaluesString)
    {
        this.deliveryvaluesString = deliveryvaluesString;
    }

    public void setServicekey(String servicekey)
    {
        this.servicekey = servicekey;
    }

    public void setShortname(String shortname)
    {
        this.shortname = shortname;
    }

    /**
     * Only stores the raw string; parsing waits until a getter needs the map or the list.
     */
    public SO_DMSProvider(String shortname, String servicekey, String deliveryvalues)
    {
        this.shortname = shortname;
        this.servicekey = servicekey;

        this.deliveryvaluesString = deliveryvalues;
    }
}
