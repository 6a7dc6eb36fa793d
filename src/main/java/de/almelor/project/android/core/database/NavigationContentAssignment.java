/*
 * Holds a record that links a navigation item id to a content item id under its own id, with no
 * behaviour beyond getters and setters.
 */
package de.almelor.project.android.core.database;

public class NavigationContentAssignment {

    private Long id;
    private Long navigationitemid;
    private Long contentitemid;

    public NavigationContentAssignment() {
    }

    public NavigationContentAssignment(Long id) {
        this.id = id;
    }

    /**
     * Any field may be null. The no-argument and id-only constructors leave both link ids null.
     */
    public NavigationContentAssignment(Long id, Long navigationitemid, Long contentitemid) {
        this.id = id;
        this.navigationitemid = navigationitemid;
        this.contentitemid = contentitemid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getNavigationitemid() {
        return navigationitemid;
    }

    public void setNavigationitemid(Long navigationitemid) {
        this.navigationitemid = navigationitemid;
    }

    public Long getContentitemid() {
        return contentitemid;
    }

    public void setContentitemid(Long contentitemid) {
        this.contentitemid = contentitemid;
    }

}
