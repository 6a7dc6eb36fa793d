/*
 * Holds a canvas color as an id plus an Android color int, read from JSON through a custom Gson
 * deserializer. fromJson builds a Gson instance with that deserializer registered, so the JSON
 * field "value" becomes the color int and "id" is copied as a string.
 */
package de.almelor.project.android.baseui.gson;

import android.graphics.Color;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.almelor.project.android.helper.JsonHelper;
import de.almelor.project.android.helper.LayoutHelper;

import java.lang.reflect.Type;

public class SO_CanvasColor {

    private int color;
    private String id;

    public static class CustomDeserializer implements JsonDeserializer<SO_CanvasColor> {

        @Override
        public SO_CanvasColor deserialize(JsonElement json, Type typeofT, JsonDeserializationContext context) {

            SO_CanvasColor scc = new SO_CanvasColor();
            JsonObject object = json.getAsJsonObject();

            scc.setId(JsonHelper.getString(object, "id"));
            // LayoutHelper.getColorFromString receives Color.BLACK as its default for the string
            // found under "value".
            scc.setColor(LayoutHelper.getColorFromString(JsonHelper.getString(object, "value"), Color.BLACK));

            return scc;
        }
    }

    public static SO_CanvasColor fromJson(String json) {

        // A new Gson is built on each call; with plain reflection Gson would match the "color"
        // field by name and never read "value".
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(SO_CanvasColor.class, new SO_CanvasColor.CustomDeserializer())
                .create();

        return gson.fromJson(json, SO_CanvasColor.class);
    }

    public int getColor() {

        return color;
    }

    public String getId() {

        return id;
    }

    public void setColor(int color) {

        this.color = color;
    }

    public void setId(String id) {

        this.id = id;
    }

    public SO_CanvasColor(String id, int color) {

        this.id = id;
        this.color = color;
    }

    public SO_CanvasColor() {
    }
}
