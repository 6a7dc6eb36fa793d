package de.almelor.project.android.core.rss;

// Channel image values are accepted but not stored
public class ImageInfo {

	public void setTitle(String title) {
	}

	public void setUrl(String url) {
	}

	public void setLink(String link) {
	}
}
