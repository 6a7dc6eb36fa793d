package android.support.v4.view;

import android.view.View;

/**
 * Stands in for the old support library's ViewCompat (not served here), which the swipe library's
 * SwipeLayout (1.2.0) is built against: the members it calls, done by androidx's ViewCompat.
 */
public class ViewCompat {

    public static void postInvalidateOnAnimation(View view) {
        androidx.core.view.ViewCompat.postInvalidateOnAnimation(view);
    }

    public static int getLayoutDirection(View view) {
        return androidx.core.view.ViewCompat.getLayoutDirection(view);
    }
}
