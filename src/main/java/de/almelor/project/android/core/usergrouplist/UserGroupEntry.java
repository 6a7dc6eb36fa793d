/*
 * Describes one user group by id and name, plus a selection flag. Only the flag can change after
 * construction.
 */
package de.almelor.project.android.core.usergrouplist;

public class UserGroupEntry {
	private String groupName;
	private long groupId;
	private boolean selected;
	
	/**
	 * The id comes before the name here, unlike the field order, so check the argument order at
	 * call sites.
	 */
	public UserGroupEntry(long groupId, String groupName, boolean selected) {
		this.groupId = groupId;
		this.groupName = groupName;
		this.selected = selected;
	}
	
	public String getGroupName() {
		return groupName;
	}
	
	public long getGroupId() {
		return groupId;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
