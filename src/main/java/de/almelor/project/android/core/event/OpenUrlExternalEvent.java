package de.almelor.project.android.core.event;

/**
 * Asks the web fragment whose page id is the target to open the url outside the app.
 */
public class OpenUrlExternalEvent {

    private String target;
    /**
     * Stored as given; nothing here checks the url's scheme or form.
     */
    private String url;

    public OpenUrlExternalEvent(final String target, final String url) {
        this.target = target;
        this.url = url;
    }

    public String getTarget() {
        return target;
    }

    public String getUrl() {
        return url;
    }
}
