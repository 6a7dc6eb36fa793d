package de.almelor.project.android.helper.contract;

import android.widget.TextView;

/**
 * Interfaces to set custom data to textviews
 */
public interface TextCallback {
    /**
     * Lets the caller decide what text and styling the given TextView shows.
     */
    void display(TextView textView);
}
