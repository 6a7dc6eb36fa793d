/*
 * Media categories with fixed int codes; the static helpers turn a code back into a constant or
 * into a localized section label.
 */
package app.pim.model;

import android.content.Context;

import app.resource.ids2.StringIds;

public enum PimMediaItemType {

    UNKNOWN(-2),
    CONTENTIMAGES(-1),
    IMAGES(1),
    VIDEOS(2),
    DOCUMENTS(3);

    private int value;

    PimMediaItemType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Only codes 1, 2 and 3 map to their constants; any other code, including -1 and -2, yields
     * UNKNOWN.
     */
    public static PimMediaItemType getEnumValueForInt(int value) {
        if (value == IMAGES.value) {
            return IMAGES;
        } else if (value == DOCUMENTS.value) {
            return DOCUMENTS;
        } else if (value == VIDEOS.value) {
            return VIDEOS;
        }

        return UNKNOWN;
    }

    /**
     * Returns the string resource text for the image, video or document codes, and null for every
     * other code.
     */
    public static String getTextForValue(int value, Context context) {
        if (value == IMAGES.value) {
            return context.getString(StringIds.STR_PimMediaItemTypeImages);
        } else if (value == DOCUMENTS.value) {
            return context.getString(StringIds.STR_PimMediaItemTypeDocuments);
        } else if (value == VIDEOS.value) {
            return context.getString(StringIds.STR_PimMediaItemTypeVideos);
        }
        return null;
    }
}
