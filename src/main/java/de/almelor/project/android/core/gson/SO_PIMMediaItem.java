/*
 * Read-only holder for three lists of media items, split into documents, images and videos. With
 * no setters or constructor, the lists stay null unless filled through reflection.
 */
package de.almelor.project.android.core.gson;

import de.almelor.project.android.core.database.MediaItem;

import java.util.ArrayList;

public class SO_PIMMediaItem {

	private ArrayList<MediaItem> documents;
	private ArrayList<MediaItem> images;
	private ArrayList<MediaItem> videos;

	public ArrayList<MediaItem> getDocuments() {
		return documents;
	}

	public ArrayList<MediaItem> getImages() {
		return images;
	}

	public ArrayList<MediaItem> getVideos() {
		return videos;
	}
}
