/*
 * Read-only contract for a PIM entry and its attached media; isSection marks entries that
 * RelatedPimDrawer renders as headers.
 */
package app.pim.model;

import java.util.List;

public interface PimItem {

    long getItemId();

    String getTitle();

    String getImageUrl();

    String getHtmlContent();

    List<MediaItemAssignment> getMediaItemAssignments();

    boolean showSlidingDrawer();

    boolean isSection();
}
