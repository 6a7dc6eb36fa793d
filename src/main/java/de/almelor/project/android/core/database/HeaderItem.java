/*
 * Holds one header's settings (slideshow time and flag, title, color and a list of media images)
 * together with ids linking it to other items, and builds such an object from JSON text. fromJson
 * registers CustomDeserializer with a new Gson instance, which reads the four scalar fields
 * through JsonHelper and parses each entry of the images array with MediaItem.fromJson. Only those
 * five fields are read from JSON, so id and every link id stay null until set through setters or a
 * constructor.
 */
package de.almelor.project.android.core.database;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.almelor.project.android.helper.JsonHelper;
import de.almelor.project.android.helper.contract.Parser;

import java.lang.reflect.Type;
import java.util.List;

public class HeaderItem {
	/**
	 * Fields
	 */

	private Long id;
	private Integer slideshowtime;
	private Integer slideshowenabled;
	private String title;
	private String color;
	/**
	 * Not part of the full constructor, so it is filled only by setImages, which the deserializer
	 * calls, and is otherwise null.
	 */
	private List<MediaItem> images;
	/**
	 * These link ids, like id, are never read from JSON by CustomDeserializer.
	 */
	private Long navigationitemid;
	private Long sessioneventitemid;
	private Long organizationitemid;
	private Long contentitemid;
	private Long useritemid;
	private Long usergroupitemid;
	private Long mediaitemid;
	private Long dashboardconfigurationid;

	/**
	 * Parses a HeaderItem from its JSON form.
	 */
	public static HeaderItem fromJson(String json) {
		// A new Gson is built on every call, and the registered adapter makes Gson use
		// CustomDeserializer for HeaderItem instead of reflecting over the fields, which is why
		// only the fields set there are filled.
		Gson gson = new GsonBuilder()
				.registerTypeAdapter(HeaderItem.class, new CustomDeserializer())
				.create();

		return gson.fromJson(json, HeaderItem.class);
	}

	/**
	 * custom deserializer
	 */
	public static class CustomDeserializer implements
			JsonDeserializer<HeaderItem> {
		/**
		 * Builds a HeaderItem from the scalar fields and the images list of
		 * the given JSON object.
		 */
		@Override
		public HeaderItem deserialize(JsonElement json, Type typeOfT,
				JsonDeserializationContext context) {

			// instantiate returning object
			HeaderItem dbO = new HeaderItem();

			// assign json content to a read only object
			JsonObject jsonObject = json.getAsJsonObject();

			// sets default scalar fields
			dbO.setSlideshowtime(JsonHelper.getInt(jsonObject, "slideshowtime"));
			// slideshowenabled is read as an Integer, not a boolean, matching its field type.
			dbO.setSlideshowenabled(JsonHelper.getInt(jsonObject, "slideshowenabled"));
			dbO.setTitle(JsonHelper.getString(jsonObject, "title"));
			dbO.setColor(JsonHelper.getString(jsonObject, "color"));

			// for images join object
			dbO.setImages(JsonHelper.parseList(jsonObject,
					"images", new Parser<MediaItem>() {
						@Override
						public MediaItem parse(String json) {
							// Each images entry is handed over as a JSON string and parsed on its
							// own into a MediaItem.
							return MediaItem.fromJson(json);
						}
					}));

			// returns the created deserialized instance
			return dbO;
		}
	}

	public String getColor() {
		return color;
	}

	public Long getContentitemid() {
		return contentitemid;
	}

	public Long getDashboardconfigurationid() {
		return dashboardconfigurationid;
	}

	public Long getId() {
		return id;
	}

	public List<MediaItem> getImages() {
		return images;
	}

	public Long getMediaitemid() {
		return mediaitemid;
	}

	public Long getNavigationitemid() {
		return navigationitemid;
	}

	public Long getOrganizationitemid() {
		return organizationitemid;
	}

	public Long getSessioneventitemid() {
		return sessioneventitemid;
	}

	public Integer getSlideshowenabled() {
		return slideshowenabled;
	}

	public Integer getSlideshowtime() {
		return slideshowtime;
	}

	public String getTitle() {
		return title;
	}

	public Long getUsergroupitemid() {
		return usergroupitemid;
	}

	public Long getUseritemid() {
		return useritemid;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setContentitemid(Long contentitemid) {
		this.contentitemid = contentitemid;
	}

	public void setDashboardconfigurationid(Long dashboardconfigurationid) {
		this.dashboardconfigurationid = dashboardconfigurationid;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Stores the given list reference itself, so later changes to that list show through
	 * getImages.
	 */
	public void setImages(List<MediaItem> images) {
		this.images = images;
	}

	public void setMediaitemid(Long mediaitemid) {
		this.mediaitemid = mediaitemid;
	}

	public void setNavigationitemid(Long navigationitemid) {
		this.navigationitemid = navigationitemid;
	}

	public void setOrganizationitemid(Long organizationitemid) {
		this.organizationitemid = organizationitemid;
	}

	public void setSessioneventitemid(Long sessioneventitemid) {
		this.sessioneventitemid = sessioneventitemid;
	}

	public void setSlideshowenabled(Integer slideshowenabled) {
		this.slideshowenabled = slideshowenabled;
	}

	public void setSlideshowtime(Integer slideshowtime) {
		this.slideshowtime = slideshowtime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUsergroupitemid(Long usergroupitemid) {
		this.usergroupitemid = usergroupitemid;
	}

	public void setUseritemid(Long useritemid) {
		this.useritemid = useritemid;
	}

	/**
	 * constructors
	 */
	public HeaderItem() {
	}

	/**
	 * Sets only id, leaving every other field, including images, null.
	 */
	public HeaderItem(Long id) {
		this.id = id;
	}

	/**
	 * Takes every scalar field and link id in declaration order but not images, which stays null
	 * until setImages is called.
	 */
	public HeaderItem(Long id, Integer slideshowtime, Integer slideshowenabled,
			String title, String color, Long navigationitemid,
			Long sessioneventitemid, Long organizationitemid,
			Long contentitemid, Long useritemid, Long usergroupitemid,
			Long mediaitemid, Long dashboardconfigurationid) {
		this.id = id;
		this.slideshowtime = slideshowtime;
		this.slideshowenabled = slideshowenabled;
		this.title = title;
		this.color = color;
		this.navigationitemid = navigationitemid;
		this.sessioneventitemid = sessioneventitemid;
		this.organizationitemid = organizationitemid;
		this.contentitemid = contentitemid;
		this.useritemid = useritemid;
		this.usergroupitemid = usergroupitemid;
		this.mediaitemid = mediaitemid;
		this.dashboardconfigurationid = dashboardconfigurationid;
	}
}
