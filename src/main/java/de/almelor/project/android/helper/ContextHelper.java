package de.almelor.project.android.helper;

import android.content.Context;

/**
 * Holds the application context for helpers that are called without one.
 */
public class ContextHelper {

    private static Context context;

    public static void initialize(Context context) {
        // Keeps the application context rather than the caller's, so an activity passed in is not
        // held.
        ContextHelper.context = context.getApplicationContext();
    }
}
