/*
 * Contract for an item that exposes an image URL string.
 */
package de.almelor.project.android.baseui.gson;

public interface ISO_ImageItem {

    public String getUrl();
}
