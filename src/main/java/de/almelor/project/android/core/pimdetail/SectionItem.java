/*
 * Stands for a section heading in a list of PIM items: it carries only a title, reports itself as
 * a section, and has no content, images, media assignments or sliding drawer.
 */
package de.almelor.project.android.core.pimdetail;

import java.util.List;

import app.pim.model.MediaItemAssignment;
import app.pim.model.PimItem;

public class SectionItem implements PimItem {

    private String title;

    public SectionItem(String title) {
        this.title = title;
    }

    /**
     * Every section returns id 0, so the id cannot tell sections apart.
     */
    @Override
    public long getItemId() {
        return 0;
    }

    @Override
    public String getHtmlContent() {
        return null;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public List<MediaItemAssignment> getMediaItemAssignments() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public boolean isSection() {
        return true;
    }

    @Override
    public boolean showSlidingDrawer() {
        return false;
    }
}
