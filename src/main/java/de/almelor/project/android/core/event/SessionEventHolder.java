/*
 * Wraps a single SessionEventItem reference, stored as given and returned unchanged by
 * getSessionEvent.
 */
package de.almelor.project.android.core.event;

import de.almelor.project.android.core.database.SessionEventItem;

public class SessionEventHolder {

    private SessionEventItem sessionEvent;

    public SessionEventHolder(SessionEventItem sessionEvent) {
        this.sessionEvent = sessionEvent;
    }

    public SessionEventItem getSessionEvent() {
        return sessionEvent;
    }
}
