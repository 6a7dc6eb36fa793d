package de.almelor.project.android.core.event;

/**
 * Asks the web fragment with the page id to open the data url as a file.
 */
public class OpenFileEvent {

    /**
     * Plays the role that the sibling events call target.
     */
    private String pageId;
    private String dataUrl;

    public OpenFileEvent(final String pageId, final String dataUrl) {
        this.pageId = pageId;
        this.dataUrl = dataUrl;
    }

    public String getPageId() {
        return pageId;
    }

    public String getDataUrl() {
        return dataUrl;
    }
}
