/*
 * Describes what a drawing canvas offers: a palette of colors, a sorted list of stroke sizes, a
 * separate border stroke size and a drawing type. fromJson registers CustomDeserializer, which
 * starts from the built-in defaults and replaces colors and sizes only when the JSON supplies
 * non-empty lists. Colors are parsed one by one through SO_CanvasColor.fromJson. Stroke sizes
 * arrive as plain integers and are converted into SO_CanvasStrokeSize objects whose width scale is
 * measured against a border size derived from the largest entry.
 */
package de.almelor.project.android.baseui.gson;

import android.graphics.Color;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.almelor.project.android.baseui.canvas.PenSize;
import de.almelor.project.android.helper.JsonHelper;
import de.almelor.project.android.helper.contract.Parser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SO_CanvasConfiguration {

    public static final int TYPE_SIGNING = 0;
    public static final int TYPE_DRAWING = 1;

    private List<SO_CanvasColor> colors;
    private List<SO_CanvasStrokeSize> sizes;
    private SO_CanvasStrokeSize borderSize;
    /**
     * Stays -1 unless set; objects built by either constructor without the deserializer keep this
     * value.
     */
    private int drawingType = -1;

    public static class CustomDeserializer implements JsonDeserializer<SO_CanvasConfiguration> {

        @Override
        public SO_CanvasConfiguration deserialize(JsonElement json, Type typeofT, JsonDeserializationContext context) {

            // Starting from the default palette and pen sizes means a JSON object lacking "colors"
            // or "sizes" still yields usable lists.
            SO_CanvasConfiguration scc = new SO_CanvasConfiguration(true);

            JsonObject object = json.getAsJsonObject();
            // A missing "drawingtype" key yields TYPE_DRAWING rather than the field's -1.
            scc.setDrawingType(JsonHelper.getIntOrDefault(object, "drawingtype", TYPE_DRAWING));
            List<SO_CanvasColor> colors = JsonHelper.parseList(object, "colors", new Parser<SO_CanvasColor>() {
                @Override
                public SO_CanvasColor parse(String json) {
                    return SO_CanvasColor.fromJson(json);
                }
            });
            // A null or empty parsed list leaves the default colors in place instead of clearing
            // them.
            if (colors != null && !colors.isEmpty()) {
                scc.setColors(colors);
            }

            List<Integer> sizes = JsonHelper.parseList(object, "sizes", new Parser<Integer>() {
                @Override
                public Integer parse(String json) {
                    return Integer.parseInt(json);
                }
            });

            if (sizes != null && !sizes.isEmpty()) {

                // Sorting puts the largest size last, which the border calculation reads.
                Collections.sort(sizes);

                // Determine original border size
                double largestSize = sizes.get(sizes.size() - 1);
                // The largest size is taken as 90% of the border; for sizes 10, 20 and 45 the
                // border becomes 45 / 90 * 100 = 50, with a width scale of 0.98.
                float borderSize = (float) (largestSize / 90.0 * 100.0);
                scc.setBorderSize(new SO_CanvasStrokeSize(borderSize, 0.98));

                List<SO_CanvasStrokeSize> newSizes = new ArrayList<>();
                for (Integer strokeSize : sizes) {
                    // Each size keeps its value as radius and gets a scale relative to the border:
                    // with border 50, size 45 gives 0.9 and size 10 gives 0.2.
                    newSizes.add(new SO_CanvasStrokeSize(strokeSize, strokeSize / (double) borderSize));
                }
                scc.setSizes(newSizes);
            }

            return scc;
        }
    }

    /**
     * With false, colors, sizes and borderSize stay null until set.
     */
    public SO_CanvasConfiguration(boolean createDefault) {

        if (createDefault) {

            // Arrays.asList returns a fixed-size list, so callers cannot add or remove entries
            // from the default palette.
            colors = Arrays.asList(new SO_CanvasColor[]{
                    new SO_CanvasColor("black", Color.BLACK),
                    new SO_CanvasColor("red", Color.RED),
                    new SO_CanvasColor("yellow", Color.YELLOW),
                    new SO_CanvasColor("blue", Color.BLUE),
                    new SO_CanvasColor("green", Color.GREEN),
                    new SO_CanvasColor("gray", Color.GRAY),
                    new SO_CanvasColor("magenta", Color.MAGENTA),
                    new SO_CanvasColor("dkgray", Color.DKGRAY)
            });

            sizes = new ArrayList<>();

            // Every PenSize except BORDER becomes a selectable size in declaration order; BORDER
            // supplies the border size instead.
            for (PenSize penSize : PenSize.values()) {
                if (penSize != PenSize.BORDER) {
                    sizes.add(penSize.getCanvasStrokeSize());
                } else {
                    borderSize = penSize.getCanvasStrokeSize();
                }
            }
        }
    }

    public SO_CanvasConfiguration(List<SO_CanvasColor> colors,
                                  List<SO_CanvasStrokeSize> sizes,
                                  SO_CanvasStrokeSize border) {

        this.colors = colors;
        this.sizes = sizes;
        this.borderSize = border;
    }

    public static SO_CanvasConfiguration fromJson(String json) {

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(SO_CanvasConfiguration.class, new CustomDeserializer())
                .create();

        return gson.fromJson(json, SO_CanvasConfiguration.class);
    }

    public SO_CanvasStrokeSize getBorderSize() {
        return borderSize;
    }

    public List<SO_CanvasColor> getColors() {

        return colors;
    }

    public int getDrawingType() {

        return drawingType;
    }

    public List<SO_CanvasStrokeSize> getSizes() {
        return sizes;
    }

    public void setBorderSize(SO_CanvasStrokeSize borderSize) {
        this.borderSize = borderSize;
    }

    public void setColors(List<SO_CanvasColor> colors) {

        this.colors = colors;
    }

    public void setDrawingType(int drawingType) {

        this.drawingType = drawingType;
    }

    public void setSizes(List<SO_CanvasStrokeSize> sizes) {
        this.sizes = sizes;
    }
}
