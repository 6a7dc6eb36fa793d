package de.almelor.project.android.helper.contract;

import android.widget.ImageView;

/**
 * Interface to set custom logic to display image assets at your app
 */
public interface ImageCallback {
    /**
     * Lets the caller decide how the given ImageView is filled.
     */
    void display(ImageView image);
}
