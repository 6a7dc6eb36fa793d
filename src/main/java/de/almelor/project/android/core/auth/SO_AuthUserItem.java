package de.almelor.project.android.core.auth;

import de.almelor.project.android.core.database.SessionEventItem;
import de.almelor.project.android.core.database.UserGroupItem;

import java.util.List;

/**
 * User data returned by authentication: identity, names, group memberships, session events and
 * profile settings.
 */
public class SO_AuthUserItem {
    private long id;
    private String firstname;
    private String lastname;
    private String loginname;
    private UserGroupItem defaultusergroupitem;
    private List<UserGroupItem> usergroups;
    private List<SessionEventItem> sessionevents;
    /**
     * Integer rather than int so that null can mean the value was not supplied, which differs from
     * zero days.
     */
    private Integer passwordexpirationdays;
    private String staffNumber;
    private String shortName;
    private String image;
    /**
     * Zero while no profile navigation item has been assigned, since it is a primitive long.
     */
    private long userProfileNavigationItemId;

    /**
     * @return the defaultusergroup
     */
    public UserGroupItem getDefaultusergroupitem() {
        // May be null when no default group was supplied; the usergroups list is a separate field
        // and is not checked against it.
        return defaultusergroupitem;
    }

    /**
     * @return the firstname
     */
    public String getFirstname() {
        return firstname;
    }

    /**
     * @return the id
     */
    public long getId() {
        return id;
    }

    /**
     * @return the image
     */
    public String getImage() {
        return image;
    }

    /**
     * @return the lastname
     */
    public String getLastname() {
        return lastname;
    }

    /**
     * @return the loginname
     */
    public String getLoginname() {
        return loginname;
    }

    /**
     * @return the passwordexpirationdays
     */
    public Integer getPasswordexpirationdays() {
        // Null when the payload did not include an expiration period.
        return passwordexpirationdays;
    }

    public String getShortName() {
        return shortName;
    }

    public String getStaffNumber() {
        return staffNumber;
    }

    /**
     * @return the userProfileNavigationItemId
     */
    public long getUserProfileNavigationItemId() {
        return userProfileNavigationItemId;
    }

    /**
     * @return the usergroups
     */
    public List<UserGroupItem> getUsergroups() {
        // Returns the stored list itself, not a copy, so changes made by the caller affect this
        // object.
        return usergroups;
    }

    /**
     * @param userGroupItem the defaultusergroup to set
     */
    public void setDefaultusergroupitem(UserGroupItem userGroupItem) {
        this.defaultusergroupitem = userGroupItem;
    }

    /**
     * @param firstname the firstname to set
     */
    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    /**
     * @param id the id to set
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * @param image the image to set
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * @param lastname the lastname to set
     */
    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    /**
     * @param loginname the loginname to set
     */
    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    /**
     * @param passwordexpirationdays the passwordexpirationdays to set
     */
    public void setPasswordexpirationdays(Integer passwordexpirationdays) {
        this.passwordexpirationdays = passwordexpirationdays;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setStaffNumber(String staffNumber) {
        this.staffNumber = staffNumber;
    }

    /**
     * @param userProfileNavigationItemId the userProfileNavigationItemId to set
     */
    public void setUserProfileNavigationItemId(long userProfileNavigationItemId) {
        this.userProfileNavigationItemId = userProfileNavigationItemId;
    }

}
