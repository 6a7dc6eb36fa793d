/*
 * Plain holder for one link between a user group item id and a session event item id, keyed by a
 * nullable id; all three fields are Long, so an unset value stays null rather than 0.
 */
package de.almelor.project.android.core.database;

/**
 * Entity assigning a user group to a session event.
 */
public class SessionEventUserGroupAssignment {

    private Long id;
    private Long usergroupitemid;
    private Long sessioneventitemid;

    public SessionEventUserGroupAssignment() {
    }

    public SessionEventUserGroupAssignment(Long id) {
        this.id = id;
    }

    /**
     * Sets all three fields at once; the no-argument and id-only constructors leave both link
     * fields null.
     */
    public SessionEventUserGroupAssignment(Long id, Long usergroupitemid, Long sessioneventitemid) {
        this.id = id;
        this.usergroupitemid = usergroupitemid;
        this.sessioneventitemid = sessioneventitemid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUsergroupitemid() {
        return usergroupitemid;
    }

    public void setUsergroupitemid(Long usergroupitemid) {
        this.usergroupitemid = usergroupitemid;
    }

    public Long getSessioneventitemid() {
        return sessioneventitemid;
    }

    public void setSessioneventitemid(Long sessioneventitemid) {
        this.sessioneventitemid = sessioneventitemid;
    }

}
