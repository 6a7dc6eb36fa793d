/*
 * Wraps a list of SessionEventItem objects, set through the constructor or the setter. The
 * no-argument constructor leaves the list null.
 */
package de.almelor.project.android.core.usergrouplist;

import de.almelor.project.android.core.database.SessionEventItem;

import java.util.List;

public class SO_UserGroupListItem {
	private List<SessionEventItem> items;

	public List<SessionEventItem> getItems() {
		// Returns the stored list itself, so changes made by the caller are seen by this object.
		return items;
	}

	public void setItems(List<SessionEventItem> items) {
		this.items = items;
	}
	
	public SO_UserGroupListItem(List<SessionEventItem> items) {
		super();
		this.items = items;
	}
	
	public SO_UserGroupListItem() {}
}
