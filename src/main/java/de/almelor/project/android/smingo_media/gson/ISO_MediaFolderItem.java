package de.almelor.project.android.smingo_media.gson;

import java.util.List;

/***
 * ISO_MediaFolderItem
 * 
 * SmingoOnline Folder/Item Interface
 * 
 *
 */
public interface ISO_MediaFolderItem {

	/**
	 * @return the childItems
	 */
	public abstract List<ISO_MediaFolderItem> getChildItems();

	/**
	 * @return the id
	 */
	public abstract Long getId();

	/**
	 * @return the imageurl
	 */
	public abstract String getImageurl();

	/**
	 * @return the keywords
	 */
	public abstract String getKeywords();

	/**
	 * @return the parentItem
	 */
	public abstract ISO_MediaFolderItem getParentItem();

	/**
	 * @return the subtitle
	 */
	public abstract String getSubtitle();

	/**
	 * @return the title
	 */
	public abstract String getTitle();

}
