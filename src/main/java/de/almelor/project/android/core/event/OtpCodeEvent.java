package de.almelor.project.android.core.event;

/**
 * Asks the web fragment whose page id is the target for a one-time code, answered to the promise.
 */
public class OtpCodeEvent {

    private String target;
    /**
     * Names the page-side promise that the one-time code answers.
     */
    private String promiseId;

    public OtpCodeEvent(final String target, final String promiseId) {
        this.target = target;
        this.promiseId = promiseId;
    }

    public String getTarget() {
        return target;
    }

    public String getPromiseId() {
        return promiseId;
    }
}
