/*
 * Plain holder for a list of header media items, set through the constructor or the setter. The
 * list is stored by reference and is null after the no-argument constructor.
 */
package de.almelor.project.android.core.fragment;

import de.almelor.project.android.core.database.MediaItem;

import java.util.ArrayList;

public class SO_HeaderItem {

    private ArrayList<MediaItem> images;

    public ArrayList<MediaItem> getImages() {
        return images;
    }

    public void setImages(ArrayList<MediaItem> images) {
        this.images = images;
    }

    public SO_HeaderItem() {
    }

    public SO_HeaderItem(ArrayList<MediaItem> images) {
        this.images = images;
    }

}
