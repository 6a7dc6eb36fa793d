package de.almelor.project.android.core.webview;

import android.view.View;
import android.view.ViewGroup;

/** Looks up views of a screen by class (the web views carry no id). */
public class Views {

    /** The shown views of this class under root, in layout order. */
    public static <T extends View> java.util.List<T> all(View root, Class<T> type) {
        java.util.List<T> found = new java.util.ArrayList<>();
        if (root.isShown() && type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
