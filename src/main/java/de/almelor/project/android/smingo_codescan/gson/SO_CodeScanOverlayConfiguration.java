/*
 * Holds one scan overlay's settings, which come from JSON through OverlayConfigurationAdapter or
 * travel between components as a Parcelable. From these settings it derives the corners of a crop
 * rectangle centred in a view. fromJson2 builds a Gson with the adapter, which fills each field
 * from a lowercase key or a fixed default. computeCropRect then combines ratio and widthScale with
 * the preview and viewfinder sizes.
 */
package de.almelor.project.android.smingo_codescan.gson;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.almelor.project.android.helper.JsonHelper;

import java.lang.reflect.Type;

public class SO_CodeScanOverlayConfiguration implements Parcelable {

    //region Fields
    private int usage;
    private int cropToRect;
    private double ratio;
    private double widthScale;
    private String outsideRectColor;
    //endregion

    //region Ctor
    public SO_CodeScanOverlayConfiguration() {}
    //endregion

    //region Properties
    public int getCropToRect() {
        return cropToRect;
    }

    /**
     * If the stored value can't be parsed, the same colour string the adapter uses as its default
     * is used instead.
     */
    public int parseOutsideRectColor()
    {
        try
        {
            return Color.parseColor(outsideRectColor);
        } catch(IllegalArgumentException ex) {
            return Color.parseColor("#80000000");
        }
    }

    /**
     * Returns x,y pairs in the order bl, br, tl, tr around (width/2, height/2). Example: width
     * 1000, height 800, preview 1200x900, viewfinder 1000x900, widthScale 0.8, ratio 1 give pWdiff
     * 166.67, pHdiff 0 and w = h = 666.67. So bl = (833.33, 66.67) and tr = (833.33, 733.33).
     */
    public double[] computeCropRect(int width, int height, int previewWidth, int previewHeight, int viewfinderWidth, int viewfinderHeight)
    {
        double[] points = new double[8];

        double pWdiff = 0;
        // The part of the preview wider than the viewfinder, scaled from preview pixels to the
        // width argument, is taken off the usable width.
        if(previewWidth > viewfinderWidth)
            pWdiff = ((double)(previewWidth - viewfinderWidth) / previewWidth) * width;

        double pHdiff = 0;
        if(previewHeight > viewfinderHeight)
            pHdiff = ((double)(previewHeight - viewfinderHeight) / previewHeight) * height;

        double startWidth = (width - pWdiff) * this.widthScale;
        // A ratio of zero or less drops the aspect rule: the height is then scaled from the usable
        // height on its own instead of dividing by ratio.
        double startHeight = this.ratio <= 0 ? ((height - pHdiff) * this.widthScale) : (startWidth / this.ratio);

        // Shrink to the available area while keeping the aspect ratio
        double w = startWidth;
        double h = startHeight;
        if(w > (width - pWdiff)) {
            h = (width - pWdiff) / (w / h);
            w = width - pWdiff;
        }
        // Example: usable 800x600 with w 400 and h 800 (ratio 0.5) is too tall, so w = 600 / 2 =
        // 300 and h = 600.
        if(h > (height - pHdiff)) {
            w = (height - pHdiff) / (h / w);
            h = height - pHdiff;
        }

        // width / 2 is integer division, so an odd width of 1001 centres at 500.
        double blX = (width / 2) + (w / 2);
        double blY = (height / 2) - (h / 2);

        double brX = (width / 2) - (w / 2);
        double brY = (height / 2) - (h / 2);

        double tlX = (width / 2) - (w / 2);
        double tlY = (height / 2) + (h / 2);

        double trX = (width / 2) + (w / 2);
        double trY = (height / 2) + (h / 2);

        points[0] = blX;
        points[1] = blY;
        points[2] = brX;
        points[3] = brY;
        points[4] = tlX;
        points[5] = tlY;
        points[6] = trX;
        points[7] = trY;

        return points;
    }

    public double getRatio() {
        return ratio;
    }

    public int getUsage() {
        return usage;
    }

    public double getWidthScale() {
        return widthScale;
    }

    public void setCropToRect(int cropToRect) {
        this.cropToRect = cropToRect;
    }

    public void setOutsideRectColor(String outsideRectColor) {
        this.outsideRectColor = outsideRectColor;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }
    public void setUsage(int usage) {
        this.usage = usage;
    }
    public void setWidthScale(double widthScale) {
        this.widthScale = widthScale;
    }
    //endregion

    //region Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these back in this exact order, so any added or moved field
        // must change there too.
        dest.writeInt(usage);
        dest.writeInt(cropToRect);
        dest.writeDouble(ratio);
        dest.writeDouble(widthScale);
        dest.writeString(outsideRectColor);
    }

    public static final Parcelable.Creator<SO_CodeScanOverlayConfiguration> CREATOR
            = new Parcelable.Creator<SO_CodeScanOverlayConfiguration>() {
        public SO_CodeScanOverlayConfiguration createFromParcel(Parcel in) {
            return new SO_CodeScanOverlayConfiguration(in);
        }

        public SO_CodeScanOverlayConfiguration[] newArray(int size) {
            return new SO_CodeScanOverlayConfiguration[size];
        }
    };

    public SO_CodeScanOverlayConfiguration(Parcel in)
    {
        usage = in.readInt();
        cropToRect = in.readInt();
        ratio = in.readDouble();
        widthScale = in.readDouble();
        outsideRectColor = in.readString();
    }
    //endregion

    public static SO_CodeScanOverlayConfiguration fromJson2(String json)
    {
        // A new Gson is built on every call, and the adapter, not field reflection, decides keys
        // and defaults.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(SO_CodeScanOverlayConfiguration.class, new OverlayConfigurationAdapter());

        Gson gson = gsonBuilder.create();
        return gson.fromJson(json, SO_CodeScanOverlayConfiguration.class);
    }

    //region class OverlayConfigurationAdapter
    public static class OverlayConfigurationAdapter implements JsonDeserializer<SO_CodeScanOverlayConfiguration> {

        //region Methods
        @Override
        public SO_CodeScanOverlayConfiguration deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)  {
            // Each absent key gets the default passed here: usage 3, ratio 1.0, widthscale 0.80,
            // croptorect 1.
            SO_CodeScanOverlayConfiguration configuration = new SO_CodeScanOverlayConfiguration();
            // Throws if the element is not a JSON object.
            JsonObject jsonObject = json.getAsJsonObject();

            configuration.setUsage(JsonHelper.getIntOrDefault(jsonObject, "usage", 3));
            configuration.setRatio(JsonHelper.getDoubleOrDefault(jsonObject, "ratio", 1.0));
            configuration.setWidthScale(JsonHelper.getDoubleOrDefault(jsonObject, "widthscale", 0.80));
            configuration.setCropToRect(JsonHelper.getIntOrDefault(jsonObject, "croptorect", 1));
            configuration.setOutsideRectColor(JsonHelper.getStringOrDefault(jsonObject, "outsiderectcolor", "#80000000"));

            return configuration;
        }
        //endregion

    }
    //endregion
}
