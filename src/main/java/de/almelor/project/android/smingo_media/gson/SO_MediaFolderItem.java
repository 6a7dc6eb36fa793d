/*
 * Holds one media folder entry: id, timestamp, title, subtitle, image URL, sort id, keywords, a
 * parent id, an optional parent object and a child list, exposed through the ISO_MediaFolderItem
 * getters plus plain setters. Instances come from the no-argument constructor followed by setters,
 * from the all-fields constructor, or from one database Cursor row read by column position.
 * parentid and parentItem are set independently, and no code here keeps them consistent.
 */
package de.almelor.project.android.smingo_media.gson;

import android.database.Cursor;

import java.util.List;

/***
 * SO_MediaFolderItem
 * 
 * Smingo Online MediaFolderItem Container
 * 
 *
 */
public class SO_MediaFolderItem implements ISO_MediaFolderItem{

	protected Long id;
	protected Long timestamp;
	protected String title;
	protected String subtitle;
	protected String imageurl;
	protected Integer sortid;
	/**
	 * The list reference is stored as given, so later changes to the caller's list are visible
	 * through getChildItems.
	 */
	protected List<ISO_MediaFolderItem> childItems;
	/**
	 * Numeric parent reference, filled by the Cursor constructor; parentItem below is the object
	 * form and is never derived from it here.
	 */
	protected Long parentid;
	protected ISO_MediaFolderItem parentItem;
	protected String keywords;
	
	public SO_MediaFolderItem() {
	}
	
	/* (non-Javadoc)
	 * @see de.almelor.project.android.smingo_media.gson.ISO_MediaFolderItem#getChildItems()
	 */
	@Override
	public List<ISO_MediaFolderItem> getChildItems() {
		return childItems;
	}
	/* (non-Javadoc)
	 * @see de.almelor.project.android.smingo_media.gson.ISO_MediaFolderItem#getId()
	 */
	@Override
	public Long getId() {
		return id;
	}
	/* (non-Javadoc)
	 * @see de.almelor.project.android.smingo_media.gson.ISO_MediaFolderItem#getImageurl()
	 */
	@Override
	public String getImageurl() {
		return imageurl;
	}
	/* (non-Javadoc)
	 * @see de.almelor.project.android.smingo_media.gson.ISO_MediaFolderItem#getKeywords()
	 */
	@Override
	public String getKeywords() {
		return keywords;
	}
	/* (non-Javadoc)
	 * @see de.almelor.project.android.smingo_media.gson.ISO_MediaFolderItem#getParentItem()
	 */
	@Override
	public ISO_MediaFolderItem getParentItem() {
		return parentItem;
	}
	public Long getParentid() {
		return parentid;
	}
	public Integer getSortid() {
		return sortid;
	}
	/* (non-Javadoc)
	 * @see de.almelor.project.android.smingo_media.gson.ISO_MediaFolderItem#getSubtitle()
	 */
	@Override
	public String getSubtitle() {
		return subtitle;
	}
	public Long getTimestamp() {
		return timestamp;
	}
	/* (non-Javadoc)
	 * @see de.almelor.project.android.smingo_media.gson.ISO_MediaFolderItem#getTitle()
	 */
	@Override
	public String getTitle() {
		return title;
	}
	public void setChildItems(List<ISO_MediaFolderItem> childItems) {
		this.childItems = childItems;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setImageurl(String imailurl) {
		this.imageurl = imailurl;
	}
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	public void setParentItem(ISO_MediaFolderItem parentItem) {
		this.parentItem = parentItem;
	}
	public void setParentid(Long parentid) {
		this.parentid = parentid;
	}
	public void setSortid(Integer sortid) {
		this.sortid = sortid;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * interne Dbase Konstruktoren
	 * 
	 * @param c
	 */
	public SO_MediaFolderItem(Cursor c) {
		id = c.getLong(0);
		timestamp = c.getLong(8);
		title = c.getString(1);
		subtitle = c.getString(2);
		imageurl = c.getString(3);
		sortid = c.getInt(9);
		parentid = c.getLong(10);
		keywords = c.getString(12);
	}
	
	/**
	 * Each argument is assigned unchanged, nulls included, so any boxed field may be null after
	 * this constructor.
	 */
	public SO_MediaFolderItem(Long id, Long timestamp, String title, String subtitle,
			String imageurl, Integer sortid, List<ISO_MediaFolderItem> childItems, Long parentid,
			ISO_MediaFolderItem parentItem, String keywords) {
		super();
		this.id = id;
		this.timestamp = timestamp;
		this.title = title;
		this.subtitle = subtitle;
		this.imageurl = imageurl;
		this.sortid = sortid;
		this.childItems = childItems;
		this.parentid = parentid;
		this.parentItem = parentItem;
		this.keywords = keywords;
	}
	
}
