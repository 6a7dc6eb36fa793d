/*
 * Plain holder for one row that links a user item id to a session event item id under a nullable
 * id key; all fields are Long, so an unset value stays null rather than 0.
 */
package de.almelor.project.android.core.database;

/**
 * Entity mapped to table "SESSION_EVENT_USER_ASSIGNMENT".
 */
public class SessionEventUserAssignment {

    private Long id;
    private Long useritemid;
    private Long sessioneventitemid;

    public SessionEventUserAssignment() {
    }

    public SessionEventUserAssignment(Long id) {
        this.id = id;
    }

    /**
     * Arguments are taken in the order id, useritemid, sessioneventitemid, the same order in which
     * the DAO reads the cursor columns.
     */
    public SessionEventUserAssignment(Long id, Long useritemid, Long sessioneventitemid) {
        this.id = id;
        this.useritemid = useritemid;
        this.sessioneventitemid = sessioneventitemid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUseritemid() {
        return useritemid;
    }

    public void setUseritemid(Long useritemid) {
        this.useritemid = useritemid;
    }

    public Long getSessioneventitemid() {
        return sessioneventitemid;
    }

    public void setSessioneventitemid(Long sessioneventitemid) {
        this.sessioneventitemid = sessioneventitemid;
    }

}
