/*
 * Defines three media layouts (list, grid, cover), each bundling a layout resource ID, a portrait
 * and a landscape screen-proportion value, and a preview thumbnail size, read back through plain
 * getters.
 */
package app.media.layout;

import app.res.AppResources;

public enum MediaLayoutMode {

    /**
     * Arguments run resource, portrait proportion, landscape proportion and thumbnail size, so
     * LIST and GRID differ only in their layout resource.
     */
    LIST(AppResources.fragment_mediacombined_medialist, 2, 3, 48),
    GRID(AppResources.fragment_mediacombined_mediagrid, 2, 3, 48),
    COVER(AppResources.fragment_mediacoverflow, 4, 5, 125);

    int layoutResourceID;
    int portraitScreenProportion;
    int previewThumbSize;
    int landscapeScreenProportion;

    /**
     * Parameter order differs from field declaration order: the third argument is the landscape
     * proportion and the fourth the thumbnail size.
     */
    MediaLayoutMode(int resourceID, int portraitScreenProportion, int landscapeScreenProportion, int previewThumbSize) {
        this.layoutResourceID = resourceID;
        this.portraitScreenProportion = portraitScreenProportion;
        this.previewThumbSize = previewThumbSize;
        this.landscapeScreenProportion = landscapeScreenProportion;
    }

    public int getLandscapeScreenProportion() {
        return this.landscapeScreenProportion;
    }

    public int getLayoutResourceID() {
        return layoutResourceID;
    }

    public int getPortraitScreenProportion() {
        return portraitScreenProportion;
    }

    public int getPreviewThumbSize() {
        return this.previewThumbSize;
    }
}
