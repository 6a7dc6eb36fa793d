package de.almelor.project.android.core.database;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.AbstractDao;

/**
 * Parent entity; its content items and navigation assignments are loaded through DaoSession on
 * demand.
 */
public class TodoItem {

	private Long id;
	private Long timestamp;
	private String itemsurl;
	private String processurl;
	private String deleteurl;
	private Integer refreshseconds;

	/** Used to resolve relations */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient TodoItemDao myDao;

	/**
	 * Null means not yet loaded, not empty; the getters query on first access.
	 */
	private List<NavigationTodoAssignment> navigationAssignment;
	private List<TodoContentItem> items;

	// KEEP FIELDS - put your custom fields here
	// KEEP FIELDS END

	public TodoItem() {
	}

	public TodoItem(Long id) {
		this.id = id;
	}

	public TodoItem(Long id, Long timestamp, String itemsurl, String processurl, String deleteurl, Integer refreshseconds) {
		this.id = id;
		this.timestamp = timestamp;
		this.itemsurl = itemsurl;
		this.processurl = processurl;
		this.deleteurl = deleteurl;
		this.refreshseconds = refreshseconds;
	}

	/** called by internal mechanics, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getTodoItemDao() : null;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public String getItemsurl() {
		return itemsurl;
	}

	public void setItemsurl(String itemsurl) {
		this.itemsurl = itemsurl;
	}

	public String getProcessurl() {
		return processurl;
	}

	public void setProcessurl(String processurl) {
		this.processurl = processurl;
	}

	public String getDeleteurl() {
		return deleteurl;
	}

	public void setDeleteurl(String deleteurl) {
		this.deleteurl = deleteurl;
	}

	public Integer getRefreshseconds() {
		return refreshseconds;
	}

	public void setRefreshseconds(Integer refreshseconds) {
		this.refreshseconds = refreshseconds;
	}

	/** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
	public List<NavigationTodoAssignment> getNavigationAssignment() {
		if (navigationAssignment == null) {
			DaoSession daoSession = this.daoSession;
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			// With a null id this matches no rows and caches an empty list, even if the entity is
			// later inserted, until resetNavigationAssignment is called.
			List<NavigationTodoAssignment> navigationAssignmentNew = daoSession.getNavigationTodoAssignmentDao()._queryTodoItem_NavigationAssignment(id);
			synchronized (this) {
				if (navigationAssignment == null) {
					navigationAssignment = navigationAssignmentNew;
				}
			}
		}
		return navigationAssignment;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetNavigationAssignment() {
		navigationAssignment = null;
	}

	/** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
	public List<TodoContentItem> getItems() {
		if (items == null) {
			DaoSession daoSession = this.daoSession;
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			List<TodoContentItem> itemsNew = daoSession.getTodoContentItemDao()._queryTodoItem_Items(id);
			synchronized (this) {
				if (items == null) {
					items = itemsNew;
				}
			}
		}
		return items;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetItems() {
		items = null;
	}

	/** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
	public void delete() {
		// Copied to a local so a concurrent detach cannot null it between the check and the call.
		TodoItemDao myDao = this.myDao;
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
	public void update() {
		TodoItemDao myDao = this.myDao;
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

	/** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
	public void refresh() {
		TodoItemDao myDao = this.myDao;
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

	// KEEP METHODS - put your custom methods here
	// KEEP METHODS END

}
