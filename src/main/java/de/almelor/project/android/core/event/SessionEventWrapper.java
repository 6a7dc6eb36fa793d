/*
 * Holds one SessionEventItem with the same structure as SessionEventHolder, yet as a separate,
 * unrelated type.
 */
package de.almelor.project.android.core.event;

import de.almelor.project.android.core.database.SessionEventItem;

public class SessionEventWrapper {

    private SessionEventItem sessionEvent;

    public SessionEventWrapper(SessionEventItem sessionEvent) {
        this.sessionEvent = sessionEvent;
    }

    public SessionEventItem getSessionEvent() {
        return sessionEvent;
    }
}
