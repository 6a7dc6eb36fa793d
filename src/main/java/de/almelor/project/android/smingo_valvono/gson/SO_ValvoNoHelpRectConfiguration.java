package de.almelor.project.android.smingo_valvono.gson;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.almelor.project.android.helper.DisplayUtils;
import de.almelor.project.android.helper.JsonHelper;
import de.almelor.project.android.smingo_valvono.detection.enums.SO_ValvoNoTypeEnum;

import app.base.BaseApplication;

import java.lang.reflect.Type;

/** Config class to hold some informations about the help part of the documents detection.
 */
@SuppressWarnings("WeakerAccess")
public class SO_ValvoNoHelpRectConfiguration implements Parcelable {

	private int usage; // bit flags of the SO_ValvoNoTypeEnum values (LIVE = document scanner, CAMERA = photo scanner)
	private int cropphototorect; // bit flags of the SO_ValvoNoTypeEnum values (LIVE = document scanner, CAMERA = photo scanner)
	private double ratio; // -1.0 = no fixed ratio; value e.g. 1.41422 = DIN format
	private double widthscale;
	private String outsiderectcolor;
	private String framemask; // e.g. "round#00000000#0#0" = type#color#padding#radius; empty = none

	/** Constructor with default values */
	@SuppressWarnings({ "WeakerAccess", "unused" })
	public SO_ValvoNoHelpRectConfiguration() {
	}

	/** Parcelable constructor from the parcel writer */
	public SO_ValvoNoHelpRectConfiguration(Parcel in) {
		// Read order must mirror writeToParcel: two ints, two doubles, then two strings; any
		// change has to be made on both sides.
		usage = in.readInt();
		cropphototorect = in.readInt();
		ratio = in.readDouble();
		widthscale = in.readDouble();
		outsiderectcolor = in.readString();
		framemask = in.readString();
	}

	/** A constructor with values
	 * 
	 * @param usage - bit flags of the {@link SO_ValvoNoTypeEnum} values: LIVE for help at the document scanner, CAMERA for help at the photo scanner
	 * @param cropphototorect - bit flags of the {@link SO_ValvoNoTypeEnum} values: LIVE to crop within the document scanner, CAMERA to crop within the photo scanner
	 * @param ratio - the ratio of the help rectangle (-1.0: no fixed ratio)
	 * @param widthscale - size of the rectangle relative to the available width
	 * @param outsiderectcolor - color for the outside help rectangle
	 */
	public SO_ValvoNoHelpRectConfiguration(int usage, int cropphototorect, double ratio, double widthscale, String outsiderectcolor) {
		this.usage = usage;
		this.cropphototorect = cropphototorect;
		this.ratio = ratio;
		this.widthscale = widthscale;
		this.outsiderectcolor = outsiderectcolor;
	}

	/** Special method to create a new {@link SO_ValvoNoHelpRectConfiguration} object from an JSON string.
	 * 
	 * @param json - the configuration json string
	 * 
	 * @return a new {@link SO_ValvoNoHelpRectConfiguration} Object
	 */
	public static SO_ValvoNoHelpRectConfiguration fromJson(String json) {
		final GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.registerTypeAdapter(SO_ValvoNoHelpRectConfiguration.class, new CustomDeserializer());
		final Gson customGson = gsonBuilder.create();

		return customGson.fromJson(json, SO_ValvoNoHelpRectConfiguration.class);
	}

	/** Special to calculate and create the layout settings from this configuration values for the center container.
	 * We have to make some calculations to support other than the frame layout. It should be center, but there may be
	 * problems with the "widthscale" value for this.
	 * 
	 * @param context - the actual context for the application
	 * @param outerleft - the whole left offset (usually in dp)
	 * @param outerright - the whole right offset (usually in dp)
	 * @param outerwidth - the whole width (usually in pixels dp)
	 * @param outerheight - the whole height (usually in pixels dp)
	 */
	public RelativeLayout.LayoutParams getCenterContainerLayoutParams(Context context, int outerleft, int outerright, int outerwidth, int outerheight) {
		return getCenterContainerLayoutParams(context, outerleft, outerright, outerwidth, outerheight, false);
	}

	/**
	 * Special to calculate and create the layout settings from this configuration values for the center container.
	 * We have to make some calculations to support other than the frame layout. It should be center, but there may be
	 * problems with the "widthscale" value for this.
	 * 
	 * @param context - the actual context for the application
	 * @param outerleft - the whole left offset (usually in dp)
	 * @param outerright - the whole right offset (usually in dp)
	 * @param outerwidth - the whole width (usually in pixels dp)
	 * @param outerheight - the whole height (usually in pixels dp)
	 *
	 * @param reverse - changes the width and height of the smaller rect to a vertical one (we should do this for portrait screen orientation)
	 */
	public RelativeLayout.LayoutParams getCenterContainerLayoutParams(Context context, int outerleft, int outerright, int outerwidth, int outerheight, boolean reverse) {
		// The left and right offsets act here as the available width and height, each capped by
		// the outer size.
		int actw = Math.min(outerleft, outerwidth);
		int acth = Math.min(outerright, outerheight);

		// Without an Activity context the container simply fills its parent, and no ratio or scale
		// is applied.
		if ((context != null) && (context instanceof Activity)) {
			int neww = (int) ((double) actw * widthscale);
			int newh;

			// With no fixed ratio both sides are scaled by widthscale; otherwise height follows
			// width, e.g. width 600 and ratio 1.5 give height 400.
			if (ratio == -1.0) {
				newh = (int) ((double) acth * widthscale);
			} else {
				newh = (int) ((double) neww / ratio);
			}

			// Each clamp keeps the aspect ratio: if the width overflows it is cut to the limit and
			// the height shrinks by the same factor, and then the height is checked the same way.
			if (neww > actw) {
				newh = (int) (actw / ((double) neww / (double) newh));
				neww = actw;
			}

			if (newh > acth) {
				neww = (int) (acth / ((double) newh / (double) neww));
				newh = acth;
			}

			// Reverse swaps the two sides so the rectangle stands upright in portrait orientation.
			if (reverse) {
				return new RelativeLayout.LayoutParams(newh, neww);
			} else {
				return new RelativeLayout.LayoutParams(neww, newh);
			}
		} // end if

		return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	}

	/** Gets the currently set frame mask for the help rectangle (type,color,options) @example: "round#C60000#18#20" = type;border_color;A%:padding;B%:radius; / "rect#FF0000#12#0" = type;border_color;A%:padding;B%:radius; - default = empty!
	 * 
	 * @return frame mask string
	 */
	public String getFrameMask() {
		return framemask;
	}

	/** If the outside color was an invalid color, this function returns a semi-transparent black */
	public int getOutsideRectColor() {
		try {
			// Color.parseColor throws IllegalArgumentException for unparsable strings, so any bad
			// value falls back to the same semi-transparent black used as the JSON default.
			return Color.parseColor(this.outsiderectcolor);
		} catch (IllegalArgumentException iae) {
			return Color.parseColor("#60000000");
		}
	}

	/** Gets the calculated corner point coordinates for (any kind of) cropping of a picture. 
	 * 
	 * @param zoomwidth - the current zoom width of the screen
	 * @param zoomheight - the current zoom height of the screen
	 * @param realwidth - the whole width (usually in pixels dp)
	 * @param realheight - the whole height (usually in pixels dp)
	 * @param outerleft - the whole left offset (usually in dp)
	 * @param outerop - the whole top offset (usually in dp)
	 * 
	 * @param fix - fix for image which was taken in landscape (usually)
	 * 
	 * @return array of points coordinates from the right upper corner to a counter-clockwise order
	 */
	public double[] getPointsToCrop(int zoomwidth, int zoomheight, int realwidth, int realheight, int outerleft, int outerop, boolean fix) {
		double[] points = new double[8];

		double fwidth;
		// With fix set and a wider than tall area, width and height are swapped so the calculation
		// runs in the orientation of the taken picture.
		if (fix && outerleft > outerop) {
			fwidth = outerop;
		} else {
			fwidth = outerleft;
		}

		double fheight;
		if (fix && outerleft > outerop) {
			fheight = outerleft;
		} else {
			fheight = outerop;
		}

		double widthc = zoomwidth;
		double heightc = zoomheight;
		double realw = realwidth;
		double realh = realheight;
		double fratio = realw / realh;

		double absdiff = 0.05;
		// A 24 dp margin is taken off the available height in both branches below.
		int margin = DisplayUtils.dpToPx(24, BaseApplication.getAppContext());

		double offsetx;
		double offsety;

		// When the zoomed aspect ratio is within 0.05 of the real one, the offsets are scaled
		// directly; otherwise the usable size is first fitted into the height minus the margin.
		if (Math.abs(widthc / heightc - fratio) < absdiff) {
			offsetx = Math.max(0.0, (realw - fwidth) / realw * widthc);
			offsety = Math.max(0.0, (realh - (fheight - margin)) / realh * heightc);
		} else {
			// available height without the margin
			double maxheight = fheight - margin;

			if (realh > maxheight) {
				fwidth = maxheight * fratio;
				realh = maxheight;
			} else if (realw > fwidth) {
				realh = fwidth / fratio;
			} else {
				fwidth = realw;
			}

			// Offsets are floored at 0.0 so a larger available area never enlarges the zoom size
			// below.
			offsetx = Math.max(0.0, (widthc - fwidth) / widthc * fwidth);
			offsety = Math.max(0.0, (heightc - realh) / heightc * realh);
		} // end if calculate values

		double newzoomwidth = widthc - offsetx;
		double newzoomheight = heightc - offsety;
		double width = 0.0, height = 0.0;

		// With fix set the zoomed width and height are swapped before sizing the rectangle.
		if (fix) {
			width = newzoomheight;
			height = newzoomwidth;
		} else {
			width = newzoomwidth;
			height = newzoomheight;
		}

		double sizew = width * widthscale;
		double sizeh;

		// A ratio of -1.0 means no fixed aspect, so both sides come from widthscale; otherwise
		// height is width divided by ratio.
		if (ratio == -1.0) {
			if (fix) {
				sizeh = widthscale * width;
			} else {
				sizeh = widthscale * height;
			}
		} else {
			sizeh = (sizew / ratio);
		}

		// Both clamps shrink the rectangle while keeping its aspect, first to the width limit and
		// then to the height limit.
		if (sizew > width) {
			sizeh = width / (sizew / sizeh);
			sizew = width;
		}

		if (sizeh > height) {
			sizew = height / (sizeh / sizew);
			sizeh = height;
		}

		// Without fix the sides are swapped, so sizeh is used along x and sizew along y in the
		// points below.
		if (!fix) {
			double tmp = sizew;
			sizew = sizeh;
			sizeh = tmp;
		}

		// The rectangle is always centered on the zoom area; integer division here drops half a
		// pixel for odd sizes.
		double midX = zoomwidth / 2;
		double midY = zoomheight / 2;
		

		// Corners are written as x,y pairs: upper right, upper left, lower left, lower right.
		points[0] = midX + (sizeh / 2.0);
		points[1] = midY - (sizew / 2.0);

		points[2] = midX - (sizeh / 2.0);
		points[3] = midY - (sizew / 2.0);

		points[4] = midX - (sizeh / 2.0);
		points[5] = midY + (sizew / 2.0);

		points[6] = midX + (sizeh / 2.0);
		points[7] = midY + (sizew / 2.0);

		return points;
	}

	/** Should we crop the photo to the visible part of the rectangle after taking a photo (default enabled) */
	public boolean isCropPhotoToRectForDocument() {
		// Each flag check needs the exact LIVE or CAMERA bit set, so a value with both bits
		// enables both modes.
		return (cropphototorect & SO_ValvoNoTypeEnum.LIVE.getValue()) == SO_ValvoNoTypeEnum.LIVE.getValue();
	}

	/** Should we crop the photo to the visible part of the rectangle after taking a photo (default enabled) */
	public boolean isCropPhotoToRectForPhoto() {
		return (cropphototorect & SO_ValvoNoTypeEnum.CAMERA.getValue()) == SO_ValvoNoTypeEnum.CAMERA.getValue();
	}

	/** Is the usage bit for the document detection scanner enabled */
	public boolean isDocumentEnabled() {
		return (usage & SO_ValvoNoTypeEnum.LIVE.getValue()) == SO_ValvoNoTypeEnum.LIVE.getValue();
	}

	/** Is the usage bit for the simply photo scanner enabled */
	public boolean isPhotoEnabled() {
		return (usage & SO_ValvoNoTypeEnum.CAMERA.getValue()) == SO_ValvoNoTypeEnum.CAMERA.getValue();
	}

	/** Sets if we should crop the photos after taking a photo to the rectangle part (default enabled)
	 * 
	 * @param cropphototorect - bit flags of the {@link SO_ValvoNoTypeEnum} values
	 */
	public void setCropPhotoToRect(int cropphototorect) {
		this.cropphototorect = cropphototorect;
	}

	/** Sets the frame mask around the help rect (e.g. "round#440000#18#20" = "type#color#A%=padding#B%=radius" / "rect#440000#18#0" = "type#color#A%=padding#B%=radius" / default empty/none) (type,color,options)
	 * 
	 * @param framemask - given help rectangle frame mask
	 */
	public void setFrameMask(String framemask) {
		this.framemask = framemask;
	}

	/** Sets the color for the area outside the help rectangle
	 * 
	 * @param outsiderectcolor - color for the area outside the help rectangle
	 */
	public void setOutsideRectColor(String outsiderectcolor) {
		this.outsiderectcolor = outsiderectcolor;
	}

	/** Sets ratio for the document/photo scanner (e.g. ratio 1.412 for DIN 6X, DIN A3, DIN A4 ...)
	 * 
	 * @param ratio - the value (absolute/relative ratio) e.g. 1.412 for example the document ratio on DIN A4, DIN A3, DIN A6 etc. (x-axis/y-axis)
	 */
	public void setRatio(double ratio) {
		this.ratio = ratio;
	}

	/** Sets the usage configuration for the help part stuff.
	 * 
	 * @param usage - bit flags of the {@link SO_ValvoNoTypeEnum} values: LIVE for help at the document scanner, CAMERA for help at the photo scanner
	 */
	public void setUsage(int usage) {
		this.usage = usage;
	}

	/**
	 * Sets the width of the rectangle for the document/photo scanner in relation to the maximum possible width of the rectangle
	 * 
	 * @param widthscale - widthscale e.g. 0.5 for half of the screens width (short side)
	 */
	public void setWidthScale(double widthscale) {
		this.widthscale = widthscale;
	}

	// Parcelable implementation for saving instance states

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(usage);
		dest.writeInt(cropphototorect);
		dest.writeDouble(ratio);
		dest.writeDouble(widthscale);
		dest.writeString(outsiderectcolor);
		dest.writeString(framemask);
	}

	// Parcelable creator (static) for saving instance states

	public static final Creator<SO_ValvoNoHelpRectConfiguration> CREATOR = new Creator<SO_ValvoNoHelpRectConfiguration>() {

		public SO_ValvoNoHelpRectConfiguration createFromParcel(Parcel in) {
			return new SO_ValvoNoHelpRectConfiguration(in);
		}

		public SO_ValvoNoHelpRectConfiguration[] newArray(int size) {
			return new SO_ValvoNoHelpRectConfiguration[size];
		}
	};

	/** Own deserializer class to catch some empty or null values to have a secure default values for it.
	 *
	 */
	public static class CustomDeserializer implements JsonDeserializer<SO_ValvoNoHelpRectConfiguration> {

		public SO_ValvoNoHelpRectConfiguration deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
			SO_ValvoNoHelpRectConfiguration config = new SO_ValvoNoHelpRectConfiguration();

			JsonObject jo = json.getAsJsonObject();

			// Missing usage and crop flags default to both LIVE and CAMERA, missing ratio to -1.0
			// (free aspect), and missing widthscale to 0.5.
			config.setUsage(JsonHelper.getIntOrDefault(jo, "usage", SO_ValvoNoTypeEnum.CAMERA.getValue() | SO_ValvoNoTypeEnum.LIVE.getValue()));
			config.setCropPhotoToRect(JsonHelper.getIntOrDefault(jo, "cropphototorect", SO_ValvoNoTypeEnum.CAMERA.getValue() | SO_ValvoNoTypeEnum.LIVE.getValue()));
			config.setRatio(JsonHelper.getDoubleOrDefault(jo, "ratio", -1.0));
			config.setWidthScale(JsonHelper.getDoubleOrDefault(jo, "widthscale", 0.5));
			config.setOutsideRectColor(JsonHelper.getStringOrDefault(jo, "outsiderectcolor", "#60000000"));
			// An empty frame mask means no frame is drawn.
			config.setFrameMask(JsonHelper.getStringOrDefault(jo, "framemask", ""));

			return config;
		}

	}

}
