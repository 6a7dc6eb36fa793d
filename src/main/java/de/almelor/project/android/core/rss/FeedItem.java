/*
 * Holds the fields of one feed entry, which RssParser fills through the setters while reading XML.
 * Two getters derive values: the image URL falls back to an image-typed enclosure, and the
 * description falls back to the plain-text summary.
 */
package de.almelor.project.android.core.rss;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedItem {
	
	private String title;
	private Date pubDate;
	
	private String description, link, summary, body, imageUrl;
	
	/**
	 * Stays null until the first addEnclosure, so getEnclosures returns null for an item without
	 * enclosures.
	 */
	private List<Enclosure> enclosures = null;
	
	private String encodedContent = null;
	
	public void addEnclosure(Enclosure enc) {
		if (enclosures == null) {
			this.enclosures = new ArrayList<Enclosure>();
		}
		this.enclosures.add(enc);
	}
	
	public String getEncodedContent() {
		return this.encodedContent;
	}

	// Falls back to the first image enclosure
	public String getImageUrl() {
		if (imageUrl == null) {
			if (this.enclosures != null) {
				// Only the first enclosure whose type starts with image is used, and its URL is
				// cached in imageUrl. For example, types audio/mpeg then image/jpeg give the
				// jpeg's URL. If that enclosure has no URL, the loop still stops and null is
				// returned.
				for (Enclosure enc : enclosures) {
					if (enc.getType() != null && enc.getType().startsWith("image")) {
						String imgURL = enc.getUrl();
						if (imgURL != null)  {
							this.imageUrl = imgURL;
						}
						break;
					}
				}
			}
		}
		return this.imageUrl;
	}

	public String getBody() {
		return this.body;
	}
	
	public String getDescription() {
		// Returns the summary, which RssParser fills from content:encoded or an Atom summary, when
		// no description was set.
		if (this.description == null) {
			if (this.summary != null) {
				return this.summary;
			}
		}
		return this.description;
	}
	
	public List<Enclosure> getEnclosures() {
		return this.enclosures;
	}
	
	public String getLink() {
		return this.link;
	}
	
	public Date getPubDate() {
		return this.pubDate;
	}
	
	public String getTitle() {
		return this.title;
	}

	public void setEncodedContent(String parseText) {
		this.encodedContent = parseText;
	}

	public void setImageUrl(String parseText) {
		this.imageUrl = parseText;
	}
	
	public void setBody(String parseText) {
		this.body = parseText;
	}
	
	public void setDescription(String parseText) {
		this.description = parseText;
	}
	
	public void setGuid(String parseText) {
		// The GUID is not stored
	}
	
	public void setLink(String parseText) {
		this.link = parseText;
	}
	
	public void setPubDate(Date parseDate) {
		this.pubDate = parseDate;
	}
	
	public void setSummary(String parseText) {
		this.summary = parseText;
	}
	
	public void setTitle(String parseText) {
		this.title = parseText;
	}
}
