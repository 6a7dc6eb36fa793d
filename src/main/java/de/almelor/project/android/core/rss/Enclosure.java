/*
 * Holds one attachment of a feed item, its URL and type string, which FeedItem.getImageUrl scans
 * for an image.
 */
package de.almelor.project.android.core.rss;

public class Enclosure {

	private String url = null;
	private String type = null;

	public String getType() {
		return this.type;
	}

	public String getUrl() {
		return this.url;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setLength(int length) {
		// The length is not stored
	}

}
