/*
 * Converts dp to whole pixels using the display density of the given context, reads the default
 * display's size, and prefixes colour strings with '#'. The second method of each pair only
 * forwards to the first.
 */
package de.almelor.project.android.helper;

import android.content.Context;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.WindowManager;

/**
 * Screen sizes and dp conversion.
 */
public class DisplayUtils {

    public static int dpToPx(int dp, Context context) {
        // applyDimension returns a float, dp times density; for example, 10 dp at density 2.75
        // gives 27.5, which Math.round turns into 28.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int toPixels(int dp, Context context) {
        return dpToPx(dp, context);
    }

    public static Point getScreenSize(WindowManager windowManager) {
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }

    public static Point getDisplaySize(WindowManager windowManager) {
        return getScreenSize(windowManager);
    }

    /**
     * A colour string as Color.parseColor takes it: the stored value ("ff0000" or "#ff0000") with
     * its leading '#'.
     */
    public static String toColorString(String color) {
        // A colour that already starts with '#' is returned unchanged, and a null colour throws
        // NullPointerException.
        return color.startsWith("#") ? color : "#" + color;
    }

    public static String formatColor(String color) {
        return toColorString(color);
    }
}
