package de.almelor.project.android.core.database;

import de.almelor.project.android.core.gson.SO_TodoContentItemAssignedItem;

public class TodoContentItem {

	private Long id;
	private String title;
	private String message;
	private Long timestamp;
	private Long displaytimestamp;
	private Integer sortid;
	private Integer processable;
	private Integer processed;
	private Long entryidpath;
	private String image;
	private Integer processonopen;
	private Integer priority;
	private Long todoitemid;
	private Long sessioneventitemid;
	private Long navigationitemid;
	private Long mediaitemid;

	// KEEP METHODS - put your custom methods here
	
	private SO_TodoContentItemAssignedItem assigneditem;
	
	/**
	 * Neither readEntity method fills this field, so after a database load this returns null
	 * unless setAssigneditem was called on the same instance.
	 */
	public SO_TodoContentItemAssignedItem getAssigneditem() {
		return assigneditem;
	}

	public void setAssigneditem(SO_TodoContentItemAssignedItem assigneditem) {
		this.assigneditem = assigneditem;
	}

	// KEEP METHODS END
	
	public TodoContentItem() {
	}

	public TodoContentItem(Long id) {
		this.id = id;
	}

	/**
	 * Parameter order is the column order 0 to 15 that readEntity reads by cursor offset, so
	 * adding or moving a column means changing this signature, the DAO's Properties and
	 * createTable together.
	 */
	public TodoContentItem(Long id, String title, String message, Long timestamp, Long displaytimestamp, Integer sortid, Integer processable, Integer processed, Long entryidpath, String image, Integer processonopen, Integer priority, Long todoitemid, Long sessioneventitemid, Long navigationitemid, Long mediaitemid) {
		this.id = id;
		this.title = title;
		this.message = message;
		this.timestamp = timestamp;
		this.displaytimestamp = displaytimestamp;
		this.sortid = sortid;
		this.processable = processable;
		this.processed = processed;
		this.entryidpath = entryidpath;
		this.image = image;
		this.processonopen = processonopen;
		this.priority = priority;
		this.todoitemid = todoitemid;
		this.sessioneventitemid = sessioneventitemid;
		this.navigationitemid = navigationitemid;
		this.mediaitemid = mediaitemid;
	}

	public Long getId() {
		return id;
	}

	/**
	 * Also called by the DAO after insert and by the in-place readEntity, which sets it back to
	 * null when the cursor's id column is NULL.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public Long getDisplaytimestamp() {
		return displaytimestamp;
	}

	public void setDisplaytimestamp(Long displaytimestamp) {
		this.displaytimestamp = displaytimestamp;
	}

	public Integer getSortid() {
		return sortid;
	}

	public void setSortid(Integer sortid) {
		this.sortid = sortid;
	}

	public Integer getProcessable() {
		return processable;
	}

	public void setProcessable(Integer processable) {
		this.processable = processable;
	}

	public Integer getProcessed() {
		return processed;
	}

	public void setProcessed(Integer processed) {
		this.processed = processed;
	}

	public Long getEntryidpath() {
		return entryidpath;
	}

	public void setEntryidpath(Long entryidpath) {
		this.entryidpath = entryidpath;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public Integer getProcessonopen() {
		return processonopen;
	}

	public void setProcessonopen(Integer processonopen) {
		this.processonopen = processonopen;
	}

	public Integer getPriority() {
		return priority;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	public Long getTodoitemid() {
		return todoitemid;
	}

	public void setTodoitemid(Long todoitemid) {
		this.todoitemid = todoitemid;
	}

	public Long getSessioneventitemid() {
		return sessioneventitemid;
	}

	public void setSessioneventitemid(Long sessioneventitemid) {
		this.sessioneventitemid = sessioneventitemid;
	}

	public Long getNavigationitemid() {
		return navigationitemid;
	}

	public void setNavigationitemid(Long navigationitemid) {
		this.navigationitemid = navigationitemid;
	}

	public Long getMediaitemid() {
		return mediaitemid;
	}

	public void setMediaitemid(Long mediaitemid) {
		this.mediaitemid = mediaitemid;
	}

}
