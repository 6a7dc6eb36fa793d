/*
 * Describes one permission entry that can hold nested entries of its own type in items, forming a
 * tree. It also carries an id, an id list, info text, a timestamp and an integer disabledetails
 * flag. permissionItemType tells whether the entry stands for a user or a user group, and it is
 * null until set. Every field has a plain getter and setter.
 */
package de.almelor.project.android.core.gson;

import java.util.List;

public class SO_PermissionItem {

  /**
   * The two kinds an entry can stand for. The declared order, user first and then user group,
   * fixes their ordinal values.
   */
  public enum PermissionItemType {
    SO_PermissionItemType_User, SO_PermissionItemType_UserGroup
  }
	
	private int disabledetails;
	private long id;
	private List<Long> ids;
	private String info;
	private List<SO_PermissionItem> items;
	private PermissionItemType permissionItemType;
	private long timestamp;

	public int getDisabledetails() {
		return disabledetails;
	}

	public long getId() {
		return id;
	}

	public List<Long> getIds() {
		return ids;
	}

	public String getInfo() {
		return info;
	}

	public List<SO_PermissionItem> getItems() {
		return items;
	}

	public PermissionItemType getPermissionItemType() {
		return permissionItemType;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setDisabledetails(int disabledetails) {
	  this.disabledetails = disabledetails;
	}

	public void setId(long id) {
	  this.id = id;
	}

	public void setIds(List<Long> ids) {
	  this.ids = ids;
	}

	public void setInfo(String info) {
	  this.info = info;
	}

	public void setItems(List<SO_PermissionItem> items) {
	  this.items = items;
	}

	public void setPermissionItemType(PermissionItemType permissionItemType) {
	  this.permissionItemType = permissionItemType;
	}

	public void setTimestamp(long timestamp) {
	  this.timestamp = timestamp;
	}
}
