package de.almelor.project.android.core.event;

/**
 * The JavaScript bridge's request to open a data url: an OpenFileEvent for the page id of the
 * requesting fragment.
 */
public class OpenDataRequest extends OpenFileEvent {

    /**
     * pageId goes into the parent's pageId; only the type marks it as a bridge request.
     */
    public OpenDataRequest(final String pageId, final String dataUrl) {
        super(pageId, dataUrl);
    }
}
