package de.almelor.project.android.core.webview;

import android.view.View;
import android.view.ViewGroup;

import de.almelor.project.android.core.start.StartApp;

/** Looks up views of a screen by class (the web views carry no id), or waits for a text to show. */
public class Views {

    /** The shown text view with this id and text, once the screen shows it (within ten seconds), or null. */
    public static View await(android.app.Activity screen, int id, String text) throws Exception {
        // A text shown already returns without settling.
        View found = StartApp.find(screen.getWindow().getDecorView(), id, text);
        // At most 20 settles of about 500 ms each: roughly ten seconds before null is returned.
        for (int i = 0; i < 20 && found == null; i++) {
            StartApp.settle(screen, 500);
            found = StartApp.find(screen.getWindow().getDecorView(), id, text);
        }
        return found;
    }

    /** The shown views of this class under root, in layout order. */
    public static <T extends View> java.util.List<T> all(View root, Class<T> type) {
        java.util.List<T> found = new java.util.ArrayList<>();
        // isShown also checks the ancestors, so nothing under a hidden group is collected, though
        // its children are still visited.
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
