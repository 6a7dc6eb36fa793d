package de.almelor.project.android.core.rss;

import java.util.ArrayList;
import java.util.List;

/**
 * A feed's channel as RssParser reads it: its own fields and the items in feed order.
 */
public class FeedChannel {

	private String title;
	private String link;
	private String description;
	private String language;
	private ImageInfo image;
	/**
	 * The list starts empty and is never null. getItems returns this same list, so a caller that
	 * adds to it changes the channel.
	 */
	private List<FeedItem> items = new ArrayList<>();

	public void addItem(FeedItem item) {
		// Items keep the order in which they are added. Null is accepted.
		this.items.add(item);
	}

	public List<FeedItem> getItems() {
		return this.items;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setImage(ImageInfo image) {
		this.image = image;
	}
}
