package de.almelor.project.android.core.event;

/**
 * Asks the web fragment whose page id is the target to start the document scanner with the given
 * configuration, answered to the promise.
 */
public class StartDocScannerEvent {

    private String target;
    private String promiseId;
    private String config;

    /**
     * The three strings are stored as given, with no checks. The event never changes after it is
     * built.
     */
    public StartDocScannerEvent(final String target, final String promiseId, final String config) {
        this.target = target;
        this.promiseId = promiseId;
        this.config = config;
    }

    public String getTarget() {
        return target;
    }

    public String getPromiseId() {
        return promiseId;
    }

    public String getConfig() {
        return config;
    }
}
