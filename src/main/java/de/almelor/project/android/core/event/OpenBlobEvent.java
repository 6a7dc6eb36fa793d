package de.almelor.project.android.core.event;

/**
 * Asks the web fragment whose page id is the target to open the data url.
 */
public class OpenBlobEvent {

    private String target;
    /**
     * Passed through unchanged; nothing here parses or checks the data url.
     */
    private String dataUrl;

    public OpenBlobEvent(final String target, final String dataUrl) {
        this.target = target;
        this.dataUrl = dataUrl;
    }

    public String getTarget() {
        return target;
    }

    public String getDataUrl() {
        return dataUrl;
    }
}
