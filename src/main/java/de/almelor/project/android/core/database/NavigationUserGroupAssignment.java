/*
 * Plain holder for one NAVIGATION_USER_GROUP_ASSIGNMENT row, with nullable Long fields so that
 * database NULLs map to null.
 */
package de.almelor.project.android.core.database;

/**
 * Entity mapped to table "NAVIGATION_USER_GROUP_ASSIGNMENT".
 */
public class NavigationUserGroupAssignment {

    private Long id;
    private Long navigationitemid;
    private Long usergroupitemid;

    public NavigationUserGroupAssignment() {
    }

    public Long getId() {
        return id;
    }

    public Long getNavigationitemid() {
        return navigationitemid;
    }

    public Long getUsergroupitemid() {
        return usergroupitemid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNavigationitemid(Long navigationitemid) {
        this.navigationitemid = navigationitemid;
    }

    public void setUsergroupitemid(Long usergroupitemid) {
        this.usergroupitemid = usergroupitemid;
    }

    /**
     * Sets only the key; both item ids stay null until their setters are called.
     */
    public NavigationUserGroupAssignment(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the table's column order, as NavigationUserGroupAssignmentDao.readEntity
     * passes them.
     */
    public NavigationUserGroupAssignment(Long id, Long navigationitemid, Long usergroupitemid) {
        this.id = id;
        this.navigationitemid = navigationitemid;
        this.usergroupitemid = usergroupitemid;
    }

}
