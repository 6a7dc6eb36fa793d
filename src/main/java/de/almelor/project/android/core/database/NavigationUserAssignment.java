/*
 * Holds a link between a navigation item and a navigation user item together with three extra
 * values: a Long timestamp, an Integer disabledetails and a String navigationuserinfo. Each field
 * is a boxed or reference type, so any of them can be null. Apart from the constructors, which
 * fill fields, the class only has plain getters and setters.
 */
package de.almelor.project.android.core.database;

public class NavigationUserAssignment {

    /**
     * Each field starts as null until a constructor or setter assigns it; the id-only constructor
     * leaves the other five null.
     */
    private Long id;
    private Long timestamp;
    private Integer disabledetails;
    private String navigationuserinfo;
    private Long navigationitemid;
    private Long navigationuseritemid;

    public NavigationUserAssignment() {
    }

    public Integer getDisabledetails() {
        return this.disabledetails;
    }

    public Long getId() {
        return this.id;
    }

    public Long getNavigationitemid() {
        return navigationitemid;
    }

    public String getNavigationuserinfo() {
        return this.navigationuserinfo;
    }

    public Long getNavigationuseritemid() {
        return navigationuseritemid;
    }

    public Long getTimestamp() {
        return this.timestamp;
    }

    public void setDisabledetails(Integer disabledetails) {
        this.disabledetails = disabledetails;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNavigationitemid(Long navigationitemid) {
        this.navigationitemid = navigationitemid;
    }

    public void setNavigationuserinfo(String navigationuserinfo) {
        this.navigationuserinfo = navigationuserinfo;
    }

    public void setNavigationuseritemid(Long navigationuseritemid) {
        this.navigationuseritemid = navigationuseritemid;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public NavigationUserAssignment(Long id) {
        this.id = id;
    }

    /**
     * Parameter order is id, timestamp, disabledetails, navigationuserinfo, navigationitemid,
     * navigationuseritemid. Callers passing values by position must keep to it, since the two item
     * ids share type Long and a swap compiles without error.
     */
    public NavigationUserAssignment(Long id, Long timestamp, Integer disabledetails, String navigationuserinfo, Long navigationitemid, Long navigationuseritemid) {
        this.id = id;
        this.timestamp = timestamp;
        this.disabledetails = disabledetails;
        this.navigationuserinfo = navigationuserinfo;
        this.navigationitemid = navigationitemid;
        this.navigationuseritemid = navigationuseritemid;
    }

}
