package android.support.v4.view;

/**
 * Stands in for the old support library's GravityCompat (not served here), which the swipe library's
 * SwipeLayout (1.2.0) is built against: the member it calls, done by androidx's GravityCompat.
 */
public class GravityCompat {

    public static int getAbsoluteGravity(int gravity, int layoutDirection) {
        return androidx.core.view.GravityCompat.getAbsoluteGravity(gravity, layoutDirection);
    }
}
