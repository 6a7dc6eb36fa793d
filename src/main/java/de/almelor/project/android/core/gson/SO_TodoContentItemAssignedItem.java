/*
 * Mutable holder pairing a NavigationItem and a SessionEventItem with a long entryidpath. Each
 * field has a matching getter and setter, and the object references are stored as passed, so
 * either may be null.
 */
package de.almelor.project.android.core.gson;

import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.database.SessionEventItem;

public class SO_TodoContentItemAssignedItem {

	private long entryidpath;
	private NavigationItem navigationitem;
	private SessionEventItem sessioneventitem;
	
	
	public long getEntryidpath() {
		return entryidpath;
	}
	public NavigationItem getNavigationitem() {
		return navigationitem;
	}
	public SessionEventItem getSessioneventitem() {
		return sessioneventitem;
	}

	public void setEntryidpath(long entryidpath) {
	  this.entryidpath = entryidpath;
	}
	public void setNavigationitem(NavigationItem navigationitem) {
	  this.navigationitem = navigationitem;
	}
	public void setSessioneventitem(SessionEventItem sessioneventitem) {
  this.sessioneventitem = sessioneventitem;
  }
}
