package de.almelor.project.android.core.database;

import app.base.BaseApplication;
import de.almelor.project.android.helper.LayoutHelper;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class OrganizationItem {

    /**
     * Values for the type field; getType treats a null type as company.
     */
    public static final int ORGANIZATION_ITEM_TYPE_PERSON = 1;
    public static final int ORGANIZATION_ITEM_TYPE_COMPANY = 2;
    public static final int ORGANIZATION_ITEM_TYPE_ORGANISATIONAL_UNIT = 3;

    /**
     * Never assigned in this class, so getHeader returns null unless set elsewhere.
     */
    private HeaderItem header;

    public HeaderItem getHeader() {
        return header;
    }

    private Long id;
    private Integer type;
    private String name;
    private Integer sortid;
    private String firstname;
    private String lastname;
    private String info;
    private String image;
    private String detailsurl;
    private Integer bitmask;
    private Long parentorganizationitemid;
    private List<OrganizationItem> items;

    @SuppressWarnings("unused")
    private List<AddressItem> addresses;

    @SuppressWarnings("unused")
    private List<NavigationOrganizationAssignment> navigationassignment;

    public void setBitmask(Integer bitmask) {
        this.bitmask = bitmask;
    }

    public Integer getBitmask() {
        return this.bitmask;
    }

    @SuppressWarnings("unused")
    private List<OrganizationOptionAssignment> organizationoptionassignment;
    @SuppressWarnings("unused")
    private List<OrganizationMenuAssignment> organizationmenuassignment;
    @SuppressWarnings("unused")
    private List<OrganizationActionAssignment> organizationactionassignment;

    public void setDetailsurl(String detailsurl) {
        this.detailsurl = detailsurl;
    }

    public String getDetailsurl() {
        return detailsurl;
    }

    private List<NavigationItem> optionitems;
    private List<NavigationItem> menuitems;
    private NavigationItem actionitem;
    private List<OrganizationInfoItem> informations;
    private List<HeaderItem> organizationheaderitems;

    public List<NavigationItem> getOrganizationOptionItems() {
        return optionitems;
    }

    public List<NavigationItem> getOrganizationMenuItems() {
        return menuitems;
    }

    public NavigationItem getOrganizationActionItem() {
        return actionitem;
    }

    /**
     * Not persisted through the constructor and defaults to 0.
     */
    private int invisibleincurrentnavigation;


    public Integer getSortid() {
        return sortid;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

    public int getInvisibleincurrentnavigation() {
        return invisibleincurrentnavigation;
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient OrganizationItemDao myDao;

    private OrganizationItem parentorganizationitem;
    private transient Long parentorganizationitem__resolvedKey;

    /**
     * Walks up the parent chain to the first ancestor that has at least one address, and builds
     * the text from that ancestor's first address only. An ancestor with an address whose street
     * and city are both empty yields null; the walk does not continue past it. Each step may hit
     * the database and throws DaoException if an ancestor is detached.
     */
    private String getParentAddress() {
        OrganizationItem parent = getParentorganizationitem();
        String tmp = null;

        if (parent != null) {
            if (getParentorganizationitem().getAddresses() != null && getParentorganizationitem().getAddresses().size() > 0) {
                if (getParentorganizationitem().getAddresses().get(0).getStreet() != null && !getParentorganizationitem().getAddresses().get(0).getStreet().isEmpty()) {
                    tmp = getParentorganizationitem().getAddresses().get(0).getStreet();
                }
                if (getParentorganizationitem().getAddresses().get(0).getCity() != null && !getParentorganizationitem().getAddresses().get(0).getCity().isEmpty()) {
                    if (tmp == null) {
                        tmp = getParentorganizationitem().getAddresses().get(0).getCity();
                    } else {
                        // For example, street "Main St 1" and city "Berlin" give "Main St 1,
                        // Berlin"; with only one of them set, that one is returned alone.
                        tmp = tmp + ", " + getParentorganizationitem().getAddresses().get(0).getCity();
                    }
                }

                return tmp;
            }
            // No addresses on this parent, so the search continues with the grandparent; recursion
            // ends at the root, where null is returned.
            return getParentorganizationitem().getParentAddress();
        }
        return null;
    }

    /**
     * Returns the name of the nearest ancestor whose name is non-empty, skipping unnamed
     * ancestors; null if none has one.
     */
    private String getParentName() {
        OrganizationItem parent = getParentorganizationitem();

        if (parent != null) {
            if (getParentorganizationitem().getName() != null && !getParentorganizationitem().getName().isEmpty()) {
                return getParentorganizationitem().getName();
            }

            return getParentorganizationitem().getParentName();
        }
        return null;
    }

    public OrganizationItem() {
    }

    public OrganizationItem(Long id) {
        this.id = id;
    }

    public OrganizationItem(Long id, Integer type, String name, Integer sortid, String firstname, String lastname, String info, String image, String detailsurl, Integer bitmask, Long parentorganizationitemid) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.sortid = sortid;
        this.firstname = firstname;
        this.lastname = lastname;
        this.info = info;
        this.image = image;
        this.detailsurl = detailsurl;
        this.bitmask = bitmask;
        this.parentorganizationitemid = parentorganizationitemid;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Clearing the session also clears the DAO, so delete, update and refresh then throw until
        // a session is set again.
        myDao = daoSession != null ? daoSession.getOrganizationItemDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        // A missing type counts as a company, so callers comparing against the type constants
        // never see null.
        return (type == null) ? ORGANIZATION_ITEM_TYPE_COMPANY : type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Long getParentorganizationitemid() {
        return parentorganizationitemid;
    }

    public void setParentorganizationitemid(Long parentorganizationitemid) {
        this.parentorganizationitemid = parentorganizationitemid;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<AddressItem> getAddresses() {
        // A null field means "not loaded yet"; an empty result list is cached and is not queried
        // again until reset.
        if (addresses == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock; if two threads race, both may query, but only the
            // first result is kept by the second null check below.
            List<AddressItem> addressesNew = daoSession.getAddressItemDao()._queryOrganizationItem_Addresses(id);
            // Double-checked assignment: a list set by another thread in the meantime wins, so
            // every caller sees the same list instance until reset.
            synchronized (this) {
                if (addresses == null) {
                    addresses = addressesNew;
                }
            }
        }
        return addresses;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetAddresses() {
        addresses = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<NavigationOrganizationAssignment> getNavigationassignment() {
        if (navigationassignment == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<NavigationOrganizationAssignment> navigationassignmentNew = daoSession.getNavigationOrganizationAssignmentDao()._queryOrganizationItem_Navigationassignment(id);
            synchronized (this) {
                if (navigationassignment == null) {
                    navigationassignment = navigationassignmentNew;
                }
            }
        }
        return navigationassignment;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetNavigationassignment() {
        navigationassignment = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<HeaderItem> getOrganizationheaderitems() {
        if (organizationheaderitems == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<HeaderItem> organizationheaderitemsNew = daoSession.getHeaderItemDao()._queryOrganizationItem_Organizationheaderitems(id);
            synchronized (this) {
                if (organizationheaderitems == null) {
                    organizationheaderitems = organizationheaderitemsNew;
                }
            }
        }
        return organizationheaderitems;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetOrganizationheaderitems() {
        organizationheaderitems = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<OrganizationItem> getItems() {
        if (items == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<OrganizationItem> itemsNew = daoSession.getOrganizationItemDao()._queryOrganizationItem_Items(id);
            synchronized (this) {
                if (items == null) {
                    items = itemsNew;
                }
            }
        }
        return items;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetItems() {
        items = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<OrganizationOptionAssignment> getOrganizationoptionassignment() {
        if (organizationoptionassignment == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<OrganizationOptionAssignment> organizationoptionassignmentNew = daoSession.getOrganizationOptionAssignmentDao()._queryOrganizationItem_Organizationoptionassignment(id);
            synchronized (this) {
                if (organizationoptionassignment == null) {
                    organizationoptionassignment = organizationoptionassignmentNew;
                }
            }
        }
        return organizationoptionassignment;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetOrganizationoptionassignment() {
        organizationoptionassignment = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<OrganizationMenuAssignment> getOrganizationmenuassignment() {
        if (organizationmenuassignment == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<OrganizationMenuAssignment> organizationmenuassignmentNew = daoSession.getOrganizationMenuAssignmentDao()._queryOrganizationItem_Organizationmenuassignment(id);
            synchronized (this) {
                if (organizationmenuassignment == null) {
                    organizationmenuassignment = organizationmenuassignmentNew;
                }
            }
        }
        return organizationmenuassignment;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetOrganizationmenuassignment() {
        organizationmenuassignment = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<OrganizationActionAssignment> getOrganizationactionassignment() {
        if (organizationactionassignment == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<OrganizationActionAssignment> organizationactionassignmentNew = daoSession.getOrganizationActionAssignmentDao()._queryOrganizationItem_Organizationactionassignment(id);
            synchronized (this) {
                if (organizationactionassignment == null) {
                    organizationactionassignment = organizationactionassignmentNew;
                }
            }
        }
        return organizationactionassignment;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetOrganizationactionassignment() {
        organizationactionassignment = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<OrganizationInfoItem> getInformations() {
        if (informations == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<OrganizationInfoItem> informationsNew = daoSession.getOrganizationInfoItemDao()._queryOrganizationItem_Informations(id);
            synchronized (this) {
                if (informations == null) {
                    informations = informationsNew;
                }
            }
        }
        return informations;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetInformations() {
        informations = null;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public OrganizationItem getParentorganizationitem() {
        // Compares the cached key against the current foreign key, so changing
        // parentorganizationitemid directly (not via the setter) makes the next call reload the
        // parent instead of returning a stale one. A null key is never recorded as resolved, so an
        // item without a parent queries the DAO on every call.
        Long __key = this.parentorganizationitemid;
        if (parentorganizationitem__resolvedKey == null || !parentorganizationitem__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OrganizationItemDao targetDao = daoSession.getOrganizationItemDao();
            OrganizationItem parentorganizationitemNew = targetDao.load(__key);
            synchronized (this) {
                // Parent and resolved key are written together under the lock so another thread
                // never sees a parent paired with a different key.
                parentorganizationitem = parentorganizationitemNew;
                parentorganizationitem__resolvedKey = __key;
            }
        }
        return parentorganizationitem;
    }

    public void setParentorganizationitem(OrganizationItem parentorganizationitem) {
        synchronized (this) {
            this.parentorganizationitem = parentorganizationitem;
            // Keeps the foreign key in step with the object; passing null clears both, and a
            // parent not yet stored (null id) also yields a null key.
            parentorganizationitemid = (parentorganizationitem == null) ? null : parentorganizationitem.getId();
            // Marks the given object as already resolved so the next getter call returns it
            // without a database load.
            parentorganizationitem__resolvedKey = parentorganizationitemid;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // The item must be attached to a session (typically by loading or inserting it through the
        // DAO) before this call.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    // KEEP METHODS - put your custom methods here

    public String getTitleForAdapter() {
        // Safe to compare with == because getType never returns null, and the unboxed value is
        // compared with the int constant.
        if (getType() == OrganizationItem.ORGANIZATION_ITEM_TYPE_PERSON) {
            String name = LayoutHelper.getContactDisplayName(getFirstname(), getLastname(), null, BaseApplication.isAllowedOnline());
            if (name == null) {
                // Falls back to the stored name when no display name can be built from first and
                // last name.
                return getName();
            } else {
                return name;
            }
        } else {
            return getName();
        }

    }

    /**
     * Picks the first available subtitle in this order: own info text, then for persons and
     * organisational units the nearest named ancestor, then the first own address. Companies skip
     * the ancestor step. Returns null when nothing applies.
     */
    public String getSubtitleForAdapter() {
        if (getInfo() != null && !getInfo().isEmpty()) {
            return getInfo();
        }

        if (getType() == OrganizationItem.ORGANIZATION_ITEM_TYPE_PERSON || getType() == OrganizationItem.ORGANIZATION_ITEM_TYPE_ORGANISATIONAL_UNIT) {
            // getParentName is evaluated twice and walks the parent chain each time.
            if (getParentName() != null && !getParentName().isEmpty()) {
                return getParentName();
            }
        }

        // Loads the address relation on first use, so this throws DaoException when the item is
        // detached from its session.
        if (getAddresses() != null && getAddresses().size() > 0 && getAddresses().get(0) != null) {
            return LayoutHelper.getContactDisplayAddress(getAddresses().get(0).getStreet(), getAddresses().get(0).getCity(), getAddresses().get(0).getZip(), getAddresses().get(0).getCountry());
        }
        return null;
    }


//KEEP METHODS END

}
