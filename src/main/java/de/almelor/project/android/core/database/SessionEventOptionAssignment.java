/*
 * Plain holder pairing a session event item id with a navigation item id under its own id. All
 * three are nullable Long values stored as given, without checks.
 */
package de.almelor.project.android.core.database;

public class SessionEventOptionAssignment {

    private Long id;
    private Long sessioneventitemid;
    private Long navigationitemid;

    /**
     * Leaves all three ids null, to be set later through the setters.
     */
    public SessionEventOptionAssignment() {
    }

    public SessionEventOptionAssignment(Long id) {
        this.id = id;
    }

    public SessionEventOptionAssignment(Long id, Long sessioneventitemid, Long navigationitemid) {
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
