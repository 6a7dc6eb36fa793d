/*
 * Holds one row of the session event feedback assignment table: its own id plus the two item ids
 * it links. All three fields are boxed Longs so a missing value can be null, and a null id before
 * insert lets the database assign the key, which the DAO then sets back through setId.
 */
package de.almelor.project.android.core.database;

/**
 * Entity mapped to table SESSION_EVENT_FEEDBACK_ASSIGNMENT.
 */
public class SessionEventFeedbackAssignment {

    private Long id;
    private Long sessioneventitemid;
    private Long navigationitemid;

    public SessionEventFeedbackAssignment() {
    }

    public SessionEventFeedbackAssignment(Long id) {
        this.id = id;
    }

    /**
     * Argument order id, sessioneventitemid, navigationitemid matches the column order the DAO
     * reads from the cursor.
     */
    public SessionEventFeedbackAssignment(Long id, Long sessioneventitemid, Long navigationitemid) {
        this.id = id;
        this.sessioneventitemid = sessioneventitemid;
        this.navigationitemid = navigationitemid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSessioneventitemid() {
        return sessioneventitemid;
    }

    public void setSessioneventitemid(Long sessioneventitemid) {
        this.sessioneventitemid = sessioneventitemid;
    }

    public Long getNavigationitemid() {
        return navigationitemid;
    }

    public void setNavigationitemid(Long navigationitemid) {
        this.navigationitemid = navigationitemid;
    }

}
