package de.almelor.project.android.core.fragment;

import java.util.ArrayList;

/**
 * Holds the header images; the list may be null when the no-argument constructor is used.
 */
public class SO_HeaderItem {

    private ArrayList<SO_HeaderImageItem> images;

    public ArrayList<SO_HeaderImageItem> getImages() {
        return images;
    }

    public void setImages(ArrayList<SO_HeaderImageItem> images) {
        this.images = images;
    }

    public SO_HeaderItem() {
    }

    public SO_HeaderItem(ArrayList<SO_HeaderImageItem> images) {
        this.images = images;
    }

}
