/*
 * Pairs a MediaItem2 with its PimMediaItemType; RelatedPimDrawer groups media rows by that type.
 */
package app.pim.model;

import app.media.pdfpager.MediaItem2;

public interface MediaItemAssignment {

    PimMediaItemType getPIMMediaItemType();

    MediaItem2 getMediaItem();
}
