package de.almelor.project.android.core.event;

/**
 * The JavaScript bridge's request to open a url outside the app: an OpenUrlExternalEvent for the
 * page id of the requesting fragment.
 */
public class OpenUrlRequest extends OpenUrlExternalEvent {

    /**
     * Same fields as the parent; only the type tells bridge requests apart.
     */
    public OpenUrlRequest(final String target, final String url) {
        super(target, url);
    }
}
