/*
 * Bundles the media items loaded for one navigation item id with a list of ids. The constructor
 * routes all three values through the setters, which store the lists by reference, so later
 * changes to a caller's list show through. The id is a Long and may be null.
 */
package de.almelor.project.android.core.gson;

import de.almelor.project.android.smingo_media.gson.SO_MediaItem;

import java.util.List;

public class SO_MediaListResponseItem {

	List<SO_MediaItem> items;
	Long navigationItemID;
	List<Long> ids;
	
	public SO_MediaListResponseItem(Long navigationItemID, List<SO_MediaItem> items, List<Long> ids) {
		setItems(items);
		setIds(ids);
		setNavigationItemID(navigationItemID);
	}

	public List<Long> getIds() {
	  return ids;
	}

	public List<SO_MediaItem> getItems() {
	  return items;
	}

	public Long getNavigationItemID() {
	  return navigationItemID;
	}

	public void setIds(List<Long> ids) {
	  this.ids = ids;
	}

	public void setItems(List<SO_MediaItem> items) {
	  this.items = items;
	}

	public void setNavigationItemID(Long navigationItemID) {
	  this.navigationItemID = navigationItemID;
	}
}
