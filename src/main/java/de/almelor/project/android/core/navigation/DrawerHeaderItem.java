/*
 * Holds the title, subtitle, image URL and enabled flag of a ListEntry. The setters store these
 * values and the ListEntry getters read them back.
 */
package de.almelor.project.android.core.navigation;

import android.graphics.drawable.Drawable;

import app.ui.model.ListEntry;

public class DrawerHeaderItem implements ListEntry {
    private boolean enabled;

    private Drawable icon;
    private String imageURL;

    private String subtitle;
    private String title;

    @Override
    public Drawable getIcon() {
        return this.icon;
    }

    /**
     * Selection is reported from the enabled flag, which stays false until setEnabled(true) is
     * called.
     */
    @Override
    public boolean isSelected() {
        return this.enabled;
    }


    public void setImage(String image) {
        this.imageURL = image;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getImage() {
        return this.imageURL;
    }

    @Override
    public String getSubtitle() {
        return this.subtitle;
    }

    @Override
    public String getTitle() {
        return this.title;
    }
}
