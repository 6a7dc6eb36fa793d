/*
 * Carries the outcome of one feed load over the event bus; FeedLoader posts it with null items on
 * failure.
 */
package de.almelor.project.android.core.rss;

import java.util.List;

public class FeedResponse {
	
	private List<FeedItem> items;
	
	private boolean success;
	
	
	public FeedResponse(boolean success, List<FeedItem> items) {
		this.success = success;
		this.items = items;
	}

	public List<FeedItem> getItems() {
		return this.items;
	}
	
	public boolean isSuccess() {
		return this.success;
	}
}
