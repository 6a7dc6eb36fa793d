/*
 * Holds one row of the USER_USER_GROUP_ASSIGNMENT table: its own id plus the ids of the user item
 * and the user group item it links. All three are nullable Long, so absent values stay null.
 */
package de.almelor.project.android.core.database;

/**
 * Entity mapped to table "USER_USER_GROUP_ASSIGNMENT".
 */
public class UserUserGroupAssignment {

    private Long id;
    private Long useritemid;
    private Long usergroupitemid;

    public UserUserGroupAssignment() {
    }

    /**
     * Sets only the key; both link ids stay null until their setters run.
     */
    public UserUserGroupAssignment(Long id) {
        this.id = id;
    }

    public UserUserGroupAssignment(Long id, Long useritemid, Long usergroupitemid) {
        this.id = id;
        this.useritemid = useritemid;
        this.usergroupitemid = usergroupitemid;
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

    public Long getUsergroupitemid() {
        return usergroupitemid;
    }

    public void setUsergroupitemid(Long usergroupitemid) {
        this.usergroupitemid = usergroupitemid;
    }

}
