/*
 * Holds the result of saving a form: alert title and message, the ids of the item, its parent and
 * the user, creation time, timestamp, processing time, title, url, and integer flags for read-only
 * and reload. Every field except the two alert strings has a setter, so the alert text can only be
 * filled through reflection.
 */
package de.almelor.project.android.core.gson;

public class SO_FormSaveResponseItem {

	private String alertmessage;
	private String alerttitle;
	private long creationtime;
	private long id;
	private long parentid;
	/**
	 * Kept as an int, while the other time values are long.
	 */
	private int processingtime;
	/**
	 * Stored as an int flag rather than a boolean, like reload.
	 */
	private int readonly;
	private int reload;
	private long timestamp;
	private String title;
	private String url;
	private long userid;

	public String getAlertmessage() {
		return alertmessage;
	}

	public String getAlerttitle() {
		return alerttitle;
	}

	public long getCreationtime() {
		return creationtime;
	}

	public long getId() {
		return id;
	}

	public long getParentid() {
		return parentid;
	}

	public int getProcessingtime() {
		return processingtime;
	}

	public int getReadonly() {
		return readonly;
	}

	public int getReload() {
		return reload;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public long getUserid() {
		return userid;
	}

	public void setCreationtime(long creationtime) {
	  this.creationtime = creationtime;
	}

	public void setId(long id) {
	  this.id = id;
	}

	public void setParentid(long parentid) {
	  this.parentid = parentid;
	}

	public void setProcessingtime(int processingtime) {
	  this.processingtime = processingtime;
	}

	public void setReadonly(int readonly) {
	  this.readonly = readonly;
	}

	public void setReload(int reload) {
	  this.reload = reload;
	}

	public void setTimestamp(long timestamp) {
	  this.timestamp = timestamp;
	}

	public void setTitle(String title) {
	  this.title = title;
	}

	public void setUrl(String url) {
	  this.url = url;
	}

	public void setUserid(long userid) {
	  this.userid = userid;
	}
}
