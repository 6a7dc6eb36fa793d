/*
 * Holds one row of the link between a navigation item and a session event item, with its own id;
 * every field is a boxed Long, so any of them can be null, for example before the first insert.
 */
package de.almelor.project.android.core.database;

public class NavigationSessionEventAssignment {

    private Long id;
    private Long navigationitemid;
    private Long sessioneventitemid;

    public NavigationSessionEventAssignment() {
    }

    public Long getId() {
        return this.id;
    }

    public Long getNavigationitemid() {
        return this.navigationitemid;
    }

    public Long getSessioneventitemid() {
        return this.sessioneventitemid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNavigationitemid(Long navigationitemid) {
        this.navigationitemid = navigationitemid;
    }

    public void setSessioneventitemid(Long sessioneventitemid) {
        this.sessioneventitemid = sessioneventitemid;
    }

    public NavigationSessionEventAssignment(Long id) {
        this.id = id;
    }

    /**
     * The arguments come in the same order as the table columns, which is how the DAO's readEntity
     * fills them from the cursor.
     */
    public NavigationSessionEventAssignment(Long id, Long navigationitemid, Long sessioneventitemid) {
        this.id = id;
        this.navigationitemid = navigationitemid;
        this.sessioneventitemid = sessioneventitemid;
    }

}
