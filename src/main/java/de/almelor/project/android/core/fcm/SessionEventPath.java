/*
 * Pairs the deepest session event matched by FcmUtils.findSessionEventPath with the ids still
 * unmatched. When nothing matched, it holds the passed item, which may be null.
 */
package de.almelor.project.android.core.fcm;

import de.almelor.project.android.core.database.SessionEventItem;

import java.util.List;

public class SessionEventPath {
    SessionEventItem sessionEvent;
    List<String> remainingIds;

    public SessionEventPath(SessionEventItem sessionEvent, List<String> remainingIds) {
        this.sessionEvent = sessionEvent;
        this.remainingIds = remainingIds;
    }

    public SessionEventItem getSessionEvent() {
        return sessionEvent;
    }

    public List<String> getRemainingIds() {
        return remainingIds;
    }
}
