/*
 * Holds one user's columns together with cached related objects, as a greenDAO entity. Scalar
 * fields are filled through the sixteen-argument constructor or the setters. Once __setDaoSession
 * attaches a session, the to-one getters load the default group and the profile by foreign key and
 * remember the key they loaded for, and the to-many getters query the related DAO by this id once
 * and keep the list until the matching reset method is called. delete, update and refresh forward
 * to the entity's own DAO and therefore need an attached session. sessionevents, ids, usergroups,
 * items and header are only read through plain getters, and nothing in this class loads them.
 */
package de.almelor.project.android.core.database;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity for a user, with lazily resolved relations.
 */
public class UserItem {

    /**
     * Used as the key when the to-many getters query related rows.
     */
    private Long id;
    private String loginname;
    private String firstname;
    private String lastname;
    private String image;
    private String detailsurl;
    private Long timestamp;
    private Integer isprequisite;
    private Integer disableMobileData;
    private Integer autologouttime;
    private Integer requestpasswordonresume;
    private Integer passwordexpirationdays;
    /**
     * Foreign key of the default group; getDefaultusergroupitem compares it with
     * defaultusergroupitem__resolvedKey to decide whether to reload.
     */
    private Long defaultusergroupitemid;
    /**
     * Foreign key into the navigation items, resolved by getProfile.
     */
    private Long profileid;
    private String staffNumber;
    private String shortName;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Shared by the lazy getProfile and the plain getters getProfileForInsertTask and
     * getUserProfile.
     */
    private NavigationItem profile;
    private List<SessionEventItem> sessionevents;
    private List<Long> ids;
    private List<UserGroupItem> usergroups;
    private List<UserItem> items;
    private HeaderItem header;

    public List<SessionEventItem> getSessionevents(){
        return sessionevents;
    }

    public List<Long> getIds(){
        return ids;
    }

    public List<UserGroupItem> getUserGroupsForInsert(){
        return usergroups;
    }

    /**
     * Returns the field as it stands without triggering a load, so it is null until getProfile or
     * setProfile has filled it.
     */
    public NavigationItem getProfileForInsertTask(){
        return profile;
    }

    /**
     * Like getProfileForInsertTask, this returns whatever is currently cached and does not query
     * the database.
     */
    public NavigationItem getUserProfile() {
        return profile;
    }

    public List<UserItem> getItems() {
        return items;
    }

    public HeaderItem getHeader() {
        return header;
    }

    /**
     * Examples: first "X" and last "Y" give "X Y"; first "" and last "Y" give "Y"; both null or
     * empty give null.
     */
    public String getDisplayname() {
        String displayName = null;

        // An empty first name is treated like a missing one.
        if(this.firstname != null && this.firstname.isEmpty() == false) {
            displayName = this.firstname;
        }

        if(this.lastname != null && this.lastname.isEmpty() == false) {
            if (displayName == null) {
                displayName = this.lastname;
            } else {
                // The two names are joined with a single space only when both are non-empty.
                displayName += " " + this.lastname;
            }
        }

        return displayName;
    }

    /** Used for active entity operations. */
    private transient UserItemDao myDao;

    /**
     * Cached default group, valid only while defaultusergroupitem__resolvedKey equals
     * defaultusergroupitemid.
     */
    private UserGroupItem defaultusergroupitem;
    /**
     * The key the cached group was loaded for; null means it has not been resolved.
     */
    private transient Long defaultusergroupitem__resolvedKey;

    /**
     * The key for which the profile field was resolved, with the same meaning as
     * defaultusergroupitem__resolvedKey.
     */
    private transient Long profile__resolvedKey;

    /**
     * Each to-many cache stays null until its getter first runs and again after its reset method.
     */
    private List<NavigationUserAssignment> navigationassignment;

    private List<SessionEventUserAssignment> sessionassignment;

    private List<UserUserGroupAssignment> usergroupassignment;

    private List<OrganizationInfoItem> informations;

    private List<HeaderItem> userheaderitems;


    public UserItem() {
    }

    public UserItem(Long id) {
        this.id = id;
    }

    /**
     * Takes the columns in table order; the relations are left unresolved and load on first
     * access.
     */
    public UserItem(Long id, String loginname, String firstname, String lastname, String image, String detailsurl, Long timestamp, Integer isprequisite, Integer disableMobileData, Integer autologouttime, Integer requestpasswordonresume, Integer passwordexpirationdays, Long defaultusergroupitemid, Long profileid, String staffNumber, String shortName) {
        this.id = id;
        this.loginname = loginname;
        this.firstname = firstname;
        this.lastname = lastname;
        this.image = image;
        this.detailsurl = detailsurl;
        this.timestamp = timestamp;
        this.isprequisite = isprequisite;
        this.disableMobileData = disableMobileData;
        this.autologouttime = autologouttime;
        this.requestpasswordonresume = requestpasswordonresume;
        this.passwordexpirationdays = passwordexpirationdays;
        this.defaultusergroupitemid = defaultusergroupitemid;
        this.profileid = profileid;
        this.staffNumber = staffNumber;
        this.shortName = shortName;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao also becomes null, and the active-entity methods
        // then throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserItemDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDetailsurl() {
        return detailsurl;
    }

    public void setDetailsurl(String detailsurl) {
        this.detailsurl = detailsurl;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getIsprequisite() {
        return isprequisite;
    }

    public void setIsprequisite(Integer isprequisite) {
        this.isprequisite = isprequisite;
    }

    public Integer getDisableMobileData() {
        return disableMobileData;
    }

    public void setDisableMobileData(Integer disableMobileData) {
        this.disableMobileData = disableMobileData;
    }

    public Integer getAutologouttime() {
        return autologouttime;
    }

    public void setAutologouttime(Integer autologouttime) {
        this.autologouttime = autologouttime;
    }

    public Integer getRequestpasswordonresume() {
        return requestpasswordonresume;
    }

    public void setRequestpasswordonresume(Integer requestpasswordonresume) {
        this.requestpasswordonresume = requestpasswordonresume;
    }

    public Integer getPasswordexpirationdays() {
        return passwordexpirationdays;
    }

    public void setPasswordexpirationdays(Integer passwordexpirationdays) {
        this.passwordexpirationdays = passwordexpirationdays;
    }

    public Long getDefaultusergroupitemid() {
        return defaultusergroupitemid;
    }

    public void setDefaultusergroupitemid(Long defaultusergroupitemid) {
        this.defaultusergroupitemid = defaultusergroupitemid;
    }

    public Long getProfileid() {
        return profileid;
    }

    public void setProfileid(Long profileid) {
        this.profileid = profileid;
    }

    public String getStaffNumber() {
        return staffNumber;
    }

    public void setStaffNumber(String staffNumber) {
        this.staffNumber = staffNumber;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /** To-one relationship, resolved on first access. */
    public UserGroupItem getDefaultusergroupitem() {
        // Example: after a load for key 5, setting defaultusergroupitemid to 6 makes the keys
        // differ, so the next call loads row 6.
        Long __key = this.defaultusergroupitemid;
        // When the key is null the resolved key also stays null, so this condition holds and the
        // lookup repeats on every call.
        if (defaultusergroupitem__resolvedKey == null || !defaultusergroupitem__resolvedKey.equals(__key)) {
            // A detached entity throws only when a load is needed; a value that is already cached
            // is returned without a session.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserGroupItemDao targetDao = daoSession.getUserGroupItemDao();
            // The load runs outside the lock, and only storing the result and its key is
            // synchronized, so both always change together.
            UserGroupItem defaultusergroupitemNew = targetDao.load(__key);
            synchronized (this) {
                defaultusergroupitem = defaultusergroupitemNew;
            	defaultusergroupitem__resolvedKey = __key;
            }
        }
        return defaultusergroupitem;
    }

    public void setDefaultusergroupitem(UserGroupItem defaultusergroupitem) {
        synchronized (this) {
            this.defaultusergroupitem = defaultusergroupitem;
            // Keeps the foreign key in step with the object; a null object, or one without an id,
            // sets the key to null.
            defaultusergroupitemid = defaultusergroupitem == null ? null : defaultusergroupitem.getId();
            // Marks the new value as resolved, so the next get returns it without a query.
            defaultusergroupitem__resolvedKey = defaultusergroupitemid;
        }
    }

    /** To-one relationship, resolved on first access. */
    public NavigationItem getProfile() {
        // Follows the same key comparison as getDefaultusergroupitem, using profileid and
        // profile__resolvedKey.
        Long __key = this.profileid;
        if (profile__resolvedKey == null || !profile__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NavigationItemDao targetDao = daoSession.getNavigationItemDao();
            NavigationItem profileNew = targetDao.load(__key);
            synchronized (this) {
                profile = profileNew;
            	profile__resolvedKey = __key;
            }
        }
        return profile;
    }

    public void setProfile(NavigationItem profile) {
        synchronized (this) {
            this.profile = profile;
            // Keeps profileid in step with the object and marks it resolved, so getProfile does
            // not reload it.
            profileid = profile == null ? null : profile.getId();
            profile__resolvedKey = profileid;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<SessionEventUserAssignment> getSessionassignment() {
        // The query runs only while the cache is null; later calls return the same list until
        // resetSessionassignment.
        if (sessionassignment == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SessionEventUserAssignmentDao targetDao = daoSession.getSessionEventUserAssignmentDao();
            // Queries the related DAO with this user's id; the result is held in a local until it
            // is stored under the lock.
            List<SessionEventUserAssignment> sessionassignmentNew = targetDao._queryUserItem_Sessionassignment(id);
            synchronized (this) {
                // The second check under the lock keeps the first stored list; a result queried at
                // the same time by another thread is discarded.
                if(sessionassignment == null) {
                    sessionassignment = sessionassignmentNew;
                }
            }
        }
        return sessionassignment;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSessionassignment() {
        // Clearing the cache makes the next getSessionassignment query the database again.
        sessionassignment = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetInformations() {
        // Clearing the cache makes the next getInformations query the database again.
        informations = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<HeaderItem> getUserheaderitems() {
        if (userheaderitems == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            HeaderItemDao targetDao = daoSession.getHeaderItemDao();
            // Loaded by this user's id, with the same check-then-store pattern as
            // getSessionassignment.
            List<HeaderItem> userheaderitemsNew = targetDao._queryUserItem_Userheaderitems(id);
            synchronized (this) {
                if(userheaderitems == null) {
                    userheaderitems = userheaderitemsNew;
                }
            }
        }
        return userheaderitems;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetUserheaderitems() {
        userheaderitems = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<NavigationUserAssignment> getNavigationassignment() {
        if (navigationassignment == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NavigationUserAssignmentDao targetDao = daoSession.getNavigationUserAssignmentDao();
            // Loaded by this user's id; resetNavigationassignment clears the cached list.
            List<NavigationUserAssignment> navigationassignmentNew = targetDao._queryUserItem_Navigationassignment(id);
            synchronized (this) {
                if(navigationassignment == null) {
                    navigationassignment = navigationassignmentNew;
                }
            }
        }
        return navigationassignment;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetNavigationassignment() {
        navigationassignment = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<OrganizationInfoItem> getInformations() {
        if (informations == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OrganizationInfoItemDao targetDao = daoSession.getOrganizationInfoItemDao();
            // Loaded by this user's id; resetInformations clears the cached list.
            List<OrganizationInfoItem> informationsNew = targetDao._queryUserItem_Informations(id);
            synchronized (this) {
                if(informations == null) {
                    informations = informationsNew;
                }
            }
        }
        return informations;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<UserUserGroupAssignment> getUsergroupassignment() {
        if (usergroupassignment == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserUserGroupAssignmentDao targetDao = daoSession.getUserUserGroupAssignmentDao();
            // Loaded by this user's id; resetUsergroupassignment clears the cached list.
            List<UserUserGroupAssignment> usergroupassignmentNew = targetDao._queryUserItem_Usergroupassignment(id);
            synchronized (this) {
                if(usergroupassignment == null) {
                    usergroupassignment = usergroupassignmentNew;
                }
            }
        }
        return usergroupassignment;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetUsergroupassignment() {
        usergroupassignment = null;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)} using the entity's key property. */
    public void delete() {
        // myDao is set only by __setDaoSession with a non-null session, so these calls throw until
        // the entity is attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        // Deletes by this entity's key.
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)} using the entity's key property. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        // Writes this entity's current field values to its row, found by key.
        myDao.update(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)} using the entity's key property. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        // Reads the row again by key and overwrites this instance's fields.
        myDao.refresh(this);
    }

}
