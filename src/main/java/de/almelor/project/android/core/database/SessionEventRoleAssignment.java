/*
 * Plain holder for one row that links a role item id to a session event item id under a nullable
 * id key; all fields are Long, so an unset value stays null rather than 0.
 */
package de.almelor.project.android.core.database;

/**
 * Entity mapped to table "SESSION_EVENT_ROLE_ASSIGNMENT".
 */
public class SessionEventRoleAssignment {

    private Long id;
    private Long roleitemid;
    private Long sessioneventitemid;

    public SessionEventRoleAssignment() {
    }

    public SessionEventRoleAssignment(Long id) {
        this.id = id;
    }

    /**
     * Arguments are taken in the order id, roleitemid, sessioneventitemid, the same order in which
     * the DAO reads the cursor columns.
     */
    public SessionEventRoleAssignment(Long id, Long roleitemid, Long sessioneventitemid) {
        this.id = id;
        this.roleitemid = roleitemid;
        this.sessioneventitemid = sessioneventitemid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRoleitemid() {
        return roleitemid;
    }

    public void setRoleitemid(Long roleitemid) {
        this.roleitemid = roleitemid;
    }

    public Long getSessioneventitemid() {
        return sessioneventitemid;
    }

    public void setSessioneventitemid(Long sessioneventitemid) {
        this.sessioneventitemid = sessioneventitemid;
    }

}
