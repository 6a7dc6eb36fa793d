/*
 * Holds a postal address that is both a greenDAO entity and a LocationItem shown in location
 * lists. Addresses can be built from JSON through fromJson and the nested deserializer. The
 * deserializer fills the postal fields and puts the coordinates into a separate field that is not
 * the DAO relation, while stored rows link to their data through foreign key columns. Title,
 * subtitle, image, information and parent name load the linked organization through the attached
 * DaoSession on each call. Latitude and longitude go through the lazily resolved geo location
 * relation. So these lookups need a session set by __setDaoSession whenever an organization id or
 * a relation load is involved.
 */
package de.almelor.project.android.core.database;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.almelor.project.android.helper.JsonHelper;
import de.almelor.project.android.helper.LayoutHelper;
import de.almelor.project.android.location.base.LocationItem;

import java.lang.reflect.Type;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class AddressItem implements LocationItem {

    /**
     * Only street, zip, city, country, sortid and coordinates are read. The id, isprivate and all
     * foreign keys stay null, so a parsed address has no organization and no session.
     */
    public static class CustomDeserializer implements JsonDeserializer<AddressItem>
    {
        @Override
        public AddressItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

            AddressItem address = new AddressItem();

            JsonObject jsonObject = json.getAsJsonObject();

            address.setStreet(JsonHelper.getString(jsonObject, "street"));
            address.setZip(JsonHelper.getString(jsonObject, "zip"));
            address.setCity(JsonHelper.getString(jsonObject, "city"));
            address.setCountry(JsonHelper.getString(jsonObject, "country"));
            address.setSortid(JsonHelper.getInt(jsonObject, "sortid"));

            // A missing key or an explicit JSON null leaves coordinates null. Otherwise the nested
            // object is turned back into a string and parsed again by GeoLocationItem.fromJson.
            if (jsonObject.has("coordinates") && !jsonObject.get("coordinates").isJsonNull()) {

                address.setCoordinates(GeoLocationItem.fromJson(JsonHelper.getObject(jsonObject, "coordinates").toString()));
            }

            return address;
        }
    }

    public static AddressItem fromJson(String jsonString)
    {
        // Each call builds a new Gson with the custom deserializer registered, so Gson's default
        // field mapping is never used for AddressItem here.
        Gson gson = new GsonBuilder().registerTypeAdapter(AddressItem.class, new CustomDeserializer()).create();

        return gson.fromJson(jsonString, AddressItem.class);
    }

	private Long id;

	private String street;

	private String zip;

	private String city;

	private String country;

	private Integer sortid;

	private Integer isprivate;
	private Long addressitemid;
	private Long organizationitemid;
	private Long couponsupplieritemid;
	/**
	 * This is the foreign key that getGeoLocationItem loads by, and setGeoLocationItem keeps it in
	 * step with the cached relation.
	 */
	private Long geolocationitemid;

	/**
	 * The cached relation is valid only while geoLocationItem__resolvedKey equals
	 * geolocationitemid.
	 */
	private GeoLocationItem geoLocationItem;

    /**
     * Holds the coordinates parsed from JSON, kept apart from the relation. getLatitude and
     * getLongitude never read this field; only getGeoLocationItemForInsert returns it.
     */
    private GeoLocationItem coordinates;

    /**
     * Neither constructor sets this value, so it stays 0 until a caller stores a computed
     * distance.
     */
    private float distancetocurrentposition;

	/** Used to resolve relations */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient AddressItemDao myDao;

	/**
	 * Holds the key the cached relation was loaded for. Null means nothing has been resolved yet,
	 * so the first getGeoLocationItem call always asks the session.
	 */
	private transient Long geoLocationItem__resolvedKey;

	public AddressItem(Long id) {
		this.id = id;
	}

	/**
	 * Fills only the persisted columns. Coordinates, distance, the cached relation and the session
	 * stay unset.
	 */
	public AddressItem(Long id, String street, String zip, String city, String country, Integer sortid,
			Integer isprivate, Long addressitemid, Long organizationitemid, Long couponsupplieritemid,
			Long geolocationitemid) {
		this.id = id;
		this.street = street;
		this.zip = zip;
		this.city = city;
		this.country = country;
		this.sortid = sortid;
		this.isprivate = isprivate;
		this.addressitemid = addressitemid;
		this.organizationitemid = organizationitemid;
		this.couponsupplieritemid = couponsupplieritemid;
		this.geolocationitemid = geolocationitemid;
	}

	public AddressItem() {
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getStreet() {
		return this.street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getZip() {
		return this.zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getCity() {
		return this.city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return this.country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public Integer getSortid() {
		return this.sortid;
	}

	public void setSortid(Integer sortid) {
		this.sortid = sortid;
	}

	public Integer getIsprivate() {
		return this.isprivate;
	}

	public void setIsprivate(Integer isprivate) {
		this.isprivate = isprivate;
	}

	public Long getAddressitemid() {
		return this.addressitemid;
	}

	public void setAddressitemid(Long addressitemid) {
		this.addressitemid = addressitemid;
	}

	public Long getOrganizationitemid() {
		return this.organizationitemid;
	}

	public void setOrganizationitemid(Long organizationitemid) {
		this.organizationitemid = organizationitemid;
	}

	public Long getCouponsupplieritemid() {
		return this.couponsupplieritemid;
	}

	public void setCouponsupplieritemid(Long couponsupplieritemid) {
		this.couponsupplieritemid = couponsupplieritemid;
	}

	public Long getGeolocationitemid() {
		return this.geolocationitemid;
	}

	public void setGeolocationitemid(Long geolocationitemid) {
		this.geolocationitemid = geolocationitemid;
	}

    public void setCoordinates(GeoLocationItem coordinates) {
        this.coordinates = coordinates;
    }

    /**
     * Returns the JSON coordinates, not the relation that getGeoLocationItem resolves through
     * geolocationitemid.
     */
    public GeoLocationItem getGeoLocationItemForInsert() {
        return this.coordinates;
    }

	/** To-one relationship, resolved on first access. */
	public GeoLocationItem getGeoLocationItem() {
		// A reload happens whenever the foreign key differs from the last resolved key. For
		// example, after resolving 5 and then setting geolocationitemid to 7, the next call loads
		// 7. When the keys are equal, the cache is returned without touching the session.
		Long __key = this.geolocationitemid;
		if (geoLocationItem__resolvedKey == null || !geoLocationItem__resolvedKey.equals(__key)) {
			final DaoSession daoSession = this.daoSession;
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			GeoLocationItemDao targetDao = daoSession.getGeoLocationItemDao();
			GeoLocationItem geoLocationItemNew = targetDao.load(__key);
			// The cache and its key are replaced together under the entity lock, so a concurrent
			// setGeoLocationItem cannot leave one relation paired with another key.
			synchronized (this) {
				geoLocationItem = geoLocationItemNew;
				geoLocationItem__resolvedKey = __key;
			}
		}
		return geoLocationItem;
	}

	public void setGeoLocationItem(GeoLocationItem geoLocationItem) {
		synchronized (this) {
			this.geoLocationItem = geoLocationItem;
			// Setting null also clears both keys. The next getGeoLocationItem then sees a null
			// resolved key and asks the session again, which throws DaoException when the entity
			// is detached.
			geolocationitemid = geoLocationItem == null ? null : geoLocationItem.getId();
			geoLocationItem__resolvedKey = geolocationitemid;
		}
	}

    public float getDistancetocurrentposition() {

        return this.distancetocurrentposition;
    }

    public void setDistancetocurrentposition(final float distancetocurrentposition) {

        this.distancetocurrentposition = distancetocurrentposition;
    }

    @Override
    public String getTitle()
    {
        // These organization lookups need an attached daoSession; a null daoSession throws
        // NullPointerException. An organization id with no row gives an empty title here, which
        // the list shows as no title, the postal address as subtitle, and no information or
        // parent name.
        if(this.getOrganizationitemid() != null && this.getOrganizationitemid() > 0) {

            OrganizationItem item = this.daoSession.getOrganizationItemDao().load(this.getOrganizationitemid());

            return item != null ? item.getTitleForAdapter() : "";
        }

        return null;
    }

    @Override
    public long getIdentifier()
    {
        // A null or non-positive organization id gives 0. For example, organizationitemid -1
        // returns 0, so every unlinked address shares identifier 0.
        if(this.getOrganizationitemid() != null && this.getOrganizationitemid() > 0) {

            return this.getOrganizationitemid();
        }

        return 0;
    }

    public String getInformation()
    {
        // Returns the organization's info text, or null when there is no positive organization id
        // or no row for it.
        if(this.getOrganizationitemid() != null && this.getOrganizationitemid() > 0) {

            OrganizationItem item = this.daoSession.getOrganizationItemDao().load(this.getOrganizationitemid());

            return item != null ? item.getInfo() : null;
        }

        return null;
    }

    public String getParentName()
    {
        if(this.getOrganizationitemid() != null && this.getOrganizationitemid() > 0) {

            OrganizationItem item = this.daoSession.getOrganizationItemDao().load(this.getOrganizationitemid());

            // Returns a name only when the organization row exists, has a parent, and that
            // parent's name is not null.
            if(item != null && item.getParentorganizationitem() != null && item.getParentorganizationitem().getName() != null) {

                return item.getParentorganizationitem().getName();
            }
        }

        return null;
    }

    @Override
    public String getSubtitle()
    {
        if(this.getOrganizationitemid() != null && this.getOrganizationitemid() > 0) {

            OrganizationItem item = this.daoSession.getOrganizationItemDao().load(this.getOrganizationitemid());

            // Subtitle precedence is: non-empty organization info first; then, for organizations
            // of type 1 or 3 with a parent, the parent's name; otherwise the formatted postal
            // address. For example, empty info with type 2 gives the postal address. Empty info
            // with type 3 and a parent gives the parent's name, which may itself be null.
            if(item != null && item.getInfo() != null && !item.getInfo().isEmpty()) {

                return item.getInfo();

            } else if(item != null && (item.getType() == 1 || item.getType() == 3) && item.getParentorganizationitem() != null) {

                return item.getParentorganizationitem().getName();
            }
        }

        return LayoutHelper.getContactDisplayAddress(this.getStreet(), this.getCity(), this.getZip(), this.getCountry());
    }

    @Override
    public String getImage()
    {
        if(this.getOrganizationitemid() != null && this.getOrganizationitemid() > 0) {

            final AbstractDao<OrganizationItem, Long> organizationItemDao = this.daoSession.getOrganizationItemDao();

            // The organization is loaded twice, once to check that the row exists and once to read
            // its image. The result is null when the id is unset or the row is missing.
            if(organizationItemDao.load(this.getOrganizationitemid()) != null) {

                return organizationItemDao.load(this.getOrganizationitemid()).getImage();
            }
        }

        return null;
    }

    @Override
    public double getLongitude() {

        // Without a related geo location, both coordinates come back as 0.0. Because this goes
        // through getGeoLocationItem, a detached entity whose relation was never set throws
        // DaoException here instead.
        if(this.getGeoLocationItem() == null) {

            return 0.0f;

        } else {

            return this.getGeoLocationItem().getLongitude();
        }
    }

    @Override
    public double getLatitude() {

        // Follows the same rule as getLongitude: 0.0 when no relation resolves.
        if(this.getGeoLocationItem() == null) {

            return 0.0f;

        } else {

            return this.getGeoLocationItem().getLatitude();
        }
    }

	/**
	 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
	 * Entity must attached to an entity context.
	 */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/**
	 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
	 * Entity must attached to an entity context.
	 */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

	/**
	 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
	 * Entity must attached to an entity context.
	 */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// Passing null also clears myDao, so delete, refresh and update throw DaoException
		// afterwards. Both fields are transient, which keeps them out of Java serialization and
		// out of Gson's default serialization.
		myDao = daoSession != null ? daoSession.getAddressItemDao() : null;
	}
}
