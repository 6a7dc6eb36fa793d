package de.almelor.project.android.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class TodoContentItemDao extends AbstractDao<TodoContentItem, Long> {

	/**
	 * Must match the quoted table name written out in createTable and dropTable.
	 */
	public static final String TABLENAME = "TODO_CONTENT_ITEM";

	/**
	 * The first argument is the ordinal, the fifth the SQL column, and true marks the single
	 * primary key. Example: Mediaitemid has ordinal 15, so it is the last column in createTable,
	 * is read at offset + 15 and is bound at index 16.
	 */
	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
		public final static Property Message = new Property(2, String.class, "message", false, "MESSAGE");
		public final static Property Timestamp = new Property(3, Long.class, "timestamp", false, "TIMESTAMP");
		public final static Property Displaytimestamp = new Property(4, Long.class, "displaytimestamp", false, "DISPLAYTIMESTAMP");
		public final static Property Sortid = new Property(5, Integer.class, "sortid", false, "SORTID");
		public final static Property Processable = new Property(6, Integer.class, "processable", false, "PROCESSABLE");
		public final static Property Processed = new Property(7, Integer.class, "processed", false, "PROCESSED");
		public final static Property Entryidpath = new Property(8, Long.class, "entryidpath", false, "ENTRYIDPATH");
		public final static Property Image = new Property(9, String.class, "image", false, "IMAGE");
		public final static Property Processonopen = new Property(10, Integer.class, "processonopen", false, "PROCESSONOPEN");
		public final static Property Priority = new Property(11, Integer.class, "priority", false, "PRIORITY");
		public final static Property Todoitemid = new Property(12, Long.class, "todoitemid", false, "TODOITEMID");
		public final static Property Sessioneventitemid = new Property(13, Long.class, "sessioneventitemid", false, "SESSIONEVENTITEMID");
		public final static Property Navigationitemid = new Property(14, Long.class, "navigationitemid", false, "NAVIGATIONITEMID");
		public final static Property Mediaitemid = new Property(15, Long.class, "mediaitemid", false, "MEDIAITEMID");
	};

	/**
	 * Each stays null until the first call of its _query method, which builds it once and then
	 * reuses it.
	 */
	private Query<TodoContentItem> mediaItem_TodocontentassignmentQuery;
	private Query<TodoContentItem> navigationItem_TodocontentassignmentQuery;
	private Query<TodoContentItem> sessionEventItem_TodocontentassignmentQuery;
	private Query<TodoContentItem> todoItem_ItemsQuery;

	public TodoContentItemDao(DaoConfig config) {
		super(config);
	}
	
	public TodoContentItemDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	
	/**
	 * With ifNotExists set, the statement adds IF NOT EXISTS and does nothing when the table is
	 * already there, instead of failing. Because _id is INTEGER PRIMARY KEY, SQLite makes it the
	 * row id and assigns a fresh value when an insert leaves it NULL.
	 */
	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"TODO_CONTENT_ITEM\" (" + //
				"\"_id\" INTEGER PRIMARY KEY ," + // 0: id
				"\"TITLE\" TEXT," + // 1: title
				"\"MESSAGE\" TEXT," + // 2: message
				"\"TIMESTAMP\" INTEGER," + // 3: timestamp
				"\"DISPLAYTIMESTAMP\" INTEGER," + // 4: displaytimestamp
				"\"SORTID\" INTEGER," + // 5: sortid
				"\"PROCESSABLE\" INTEGER," + // 6: processable
				"\"PROCESSED\" INTEGER," + // 7: processed
				"\"ENTRYIDPATH\" INTEGER," + // 8: entryidpath
				"\"IMAGE\" TEXT," + // 9: image
				"\"PROCESSONOPEN\" INTEGER," + // 10: processonopen
				"\"PRIORITY\" INTEGER," + // 11: priority
				"\"TODOITEMID\" INTEGER," + // 12: todoitemid
				"\"SESSIONEVENTITEMID\" INTEGER," + // 13: sessioneventitemid
				"\"NAVIGATIONITEMID\" INTEGER," + // 14: navigationitemid
				"\"MEDIAITEMID\" INTEGER);"); // 15: mediaitemid
	}


	/**
	 * With ifExists set, dropping a table that is not there does nothing instead of raising an SQL
	 * error.
	 */
	public static void dropTable(Database db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TODO_CONTENT_ITEM\"";
		db.execSQL(sql);
	}

	/**
	 * Copies the SQLite row id of the new row into the entity, so an item inserted with a null id
	 * comes back with its key, and returns the same value as that key.
	 */
	@Override
	protected final Long updateKeyAfterInsert(TodoContentItem entity, long rowId) {
		entity.setId(rowId);
		return rowId;
	}

	/**
	 * A null entity yields a null key here, but hasKey below dereferences its argument, so hasKey
	 * needs a non-null entity.
	 */
	@Override
	public Long getKey(TodoContentItem entity) {
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	@Override
	public boolean hasKey(TodoContentItem entity) {
		return entity.getId() != null;
	}

	/**
	 * Returning true tells AbstractDao that instances can be changed in place, which the id
	 * write-back after insert relies on.
	 */
	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

	/**
	 * The offset is the index of this entity's first column in the cursor, nonzero when its
	 * columns follow another entity's in a joined result. Each column is checked with isNull
	 * first, so SQL NULL becomes Java null rather than a number; for example, a row with NULL in
	 * PRIORITY at offset 0 fails the check at index 11 and gives priority null.
	 */
	@Override
	public TodoContentItem readEntity(Cursor cursor, int offset) {
		TodoContentItem entity = new TodoContentItem( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // message
				cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // timestamp
				cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // displaytimestamp
				cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // sortid
				cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // processable
				cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // processed
				cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // entryidpath
				cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // image
				cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // processonopen
				cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // priority
				cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // todoitemid
				cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // sessioneventitemid
				cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // navigationitemid
				cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15) // mediaitemid
		);
		return entity;
	}
	 
	/**
	 * Overwrites every persisted field of an existing instance from the cursor, NULLs included.
	 * Fields that have no column, such as assigneditem, are left as they were.
	 */
	@Override
	public void readEntity(Cursor cursor, TodoContentItem entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setMessage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setTimestamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
		entity.setDisplaytimestamp(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
		entity.setSortid(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
		entity.setProcessable(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
		entity.setProcessed(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
		entity.setEntryidpath(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
		entity.setImage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
		entity.setProcessonopen(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
		entity.setPriority(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
		entity.setTodoitemid(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
		entity.setSessioneventitemid(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
		entity.setNavigationitemid(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
		entity.setMediaitemid(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, TodoContentItem entity) {
		// Clearing first matters because a statement may be reused; a field that is null now is
		// skipped below and so stays unbound (NULL) instead of keeping the previous entity's
		// value.
		stmt.clearBindings();

		// Binding indices are one-based in SQLite, hence ordinal + 1: id binds at 1 and
		// mediaitemid at 16.
		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String title = entity.getTitle();
		if (title != null) {
			stmt.bindString(2, title);
		}

		String message = entity.getMessage();
		if (message != null) {
			stmt.bindString(3, message);
		}

		Long timestamp = entity.getTimestamp();
		if (timestamp != null) {
			stmt.bindLong(4, timestamp);
		}

		Long displaytimestamp = entity.getDisplaytimestamp();
		if (displaytimestamp != null) {
			stmt.bindLong(5, displaytimestamp);
		}

		Integer sortid = entity.getSortid();
		if (sortid != null) {
			// Integer fields are unboxed and widened to long, since the statement offers only a
			// long binder for whole numbers.
			stmt.bindLong(6, sortid);
		}

		Integer processable = entity.getProcessable();
		if (processable != null) {
			stmt.bindLong(7, processable);
		}

		Integer processed = entity.getProcessed();
		if (processed != null) {
			stmt.bindLong(8, processed);
		}

		Long entryidpath = entity.getEntryidpath();
		if (entryidpath != null) {
			stmt.bindLong(9, entryidpath);
		}

		String image = entity.getImage();
		if (image != null) {
			stmt.bindString(10, image);
		}

		Integer processonopen = entity.getProcessonopen();
		if (processonopen != null) {
			stmt.bindLong(11, processonopen);
		}

		Integer priority = entity.getPriority();
		if (priority != null) {
			stmt.bindLong(12, priority);
		}

		Long todoitemid = entity.getTodoitemid();
		if (todoitemid != null) {
			stmt.bindLong(13, todoitemid);
		}

		Long sessioneventitemid = entity.getSessioneventitemid();
		if (sessioneventitemid != null) {
			stmt.bindLong(14, sessioneventitemid);
		}

		Long navigationitemid = entity.getNavigationitemid();
		if (navigationitemid != null) {
			stmt.bindLong(15, navigationitemid);
		}

		Long mediaitemid = entity.getMediaitemid();
		if (mediaitemid != null) {
			stmt.bindLong(16, mediaitemid);
		}
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, TodoContentItem entity) {
		// Same mapping as the SQLiteStatement variant above, for greenDAO's Database statement
		// wrapper; both must list the same fields at the same indices or inserts will differ by
		// path.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String title = entity.getTitle();
		if (title != null) {
			stmt.bindString(2, title);
		}

		String message = entity.getMessage();
		if (message != null) {
			stmt.bindString(3, message);
		}

		Long timestamp = entity.getTimestamp();
		if (timestamp != null) {
			stmt.bindLong(4, timestamp);
		}

		Long displaytimestamp = entity.getDisplaytimestamp();
		if (displaytimestamp != null) {
			stmt.bindLong(5, displaytimestamp);
		}

		Integer sortid = entity.getSortid();
		if (sortid != null) {
			stmt.bindLong(6, sortid);
		}

		Integer processable = entity.getProcessable();
		if (processable != null) {
			stmt.bindLong(7, processable);
		}

		Integer processed = entity.getProcessed();
		if (processed != null) {
			stmt.bindLong(8, processed);
		}

		Long entryidpath = entity.getEntryidpath();
		if (entryidpath != null) {
			stmt.bindLong(9, entryidpath);
		}

		String image = entity.getImage();
		if (image != null) {
			stmt.bindString(10, image);
		}

		Integer processonopen = entity.getProcessonopen();
		if (processonopen != null) {
			stmt.bindLong(11, processonopen);
		}

		Integer priority = entity.getPriority();
		if (priority != null) {
			stmt.bindLong(12, priority);
		}

		Long todoitemid = entity.getTodoitemid();
		if (todoitemid != null) {
			stmt.bindLong(13, todoitemid);
		}

		Long sessioneventitemid = entity.getSessioneventitemid();
		if (sessioneventitemid != null) {
			stmt.bindLong(14, sessioneventitemid);
		}

		Long navigationitemid = entity.getNavigationitemid();
		if (navigationitemid != null) {
			stmt.bindLong(15, navigationitemid);
		}

		Long mediaitemid = entity.getMediaitemid();
		if (mediaitemid != null) {
			stmt.bindLong(16, mediaitemid);
		}
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		// Reads only the id column at the given offset, with null for NULL, so a key can be taken
		// without building the whole entity.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** Internal query to resolve the to-many relationship of MediaItem. */
	public List<TodoContentItem> _queryMediaItem_Todocontentassignment(Long mediaitemid) {
		// Locking on this DAO makes two threads that call at the same time for the first time
		// build one shared query rather than two. The eq(null) condition only creates the
		// parameter slot that setParameter fills below.
		synchronized (this) {
			if (mediaItem_TodocontentassignmentQuery == null) {
				QueryBuilder<TodoContentItem> queryBuilder = queryBuilder();
				queryBuilder.where(Properties.Mediaitemid.eq(null));
				mediaItem_TodocontentassignmentQuery = queryBuilder.build();
			}
		}
		// forCurrentThread returns a query instance owned by the calling thread, so setting its
		// parameter cannot overwrite a value another thread has just set on the shared query.
		Query<TodoContentItem> query = mediaItem_TodocontentassignmentQuery.forCurrentThread();
		// Index 0 is the single parameter created by the where clause above.
		query.setParameter(0, mediaitemid);
		// Runs the query and loads every matching row into a list of entities each time it is
		// called.
		return query.list();
	}

	/** Internal query to resolve the to-many relationship of NavigationItem. */
	public List<TodoContentItem> _queryNavigationItem_Todocontentassignment(Long navigationitemid) {
		// Same lazy, locked build as for media items, here keyed on the NAVIGATIONITEMID column.
		synchronized (this) {
			if (navigationItem_TodocontentassignmentQuery == null) {
				QueryBuilder<TodoContentItem> queryBuilder = queryBuilder();
				queryBuilder.where(Properties.Navigationitemid.eq(null));
				navigationItem_TodocontentassignmentQuery = queryBuilder.build();
			}
		}
		// Thread-bound copy so the parameter set next stays private to this caller.
		Query<TodoContentItem> query = navigationItem_TodocontentassignmentQuery.forCurrentThread();
		query.setParameter(0, navigationitemid);
		return query.list();
	}

	/** Internal query to resolve the to-many relationship of SessionEventItem. */
	public List<TodoContentItem> _querySessionEventItem_Todocontentassignment(Long sessioneventitemid) {
		// Same lazy, locked build, keyed on the SESSIONEVENTITEMID column.
		synchronized (this) {
			if (sessionEventItem_TodocontentassignmentQuery == null) {
				QueryBuilder<TodoContentItem> queryBuilder = queryBuilder();
				queryBuilder.where(Properties.Sessioneventitemid.eq(null));
				sessionEventItem_TodocontentassignmentQuery = queryBuilder.build();
			}
		}
		Query<TodoContentItem> query = sessionEventItem_TodocontentassignmentQuery.forCurrentThread();
		// Fills the one parameter slot with the session event id to match.
		query.setParameter(0, sessioneventitemid);
		return query.list();
	}

	/** Internal query to resolve the "items" to-many relationship of TodoItem. */
	public List<TodoContentItem> _queryTodoItem_Items(Long todoitemid) {
		synchronized (this) {
			if (todoItem_ItemsQuery == null) {
				QueryBuilder<TodoContentItem> queryBuilder = queryBuilder();
				queryBuilder.where(Properties.Todoitemid.eq(null));
				todoItem_ItemsQuery = queryBuilder.build();
			}
		}
		Query<TodoContentItem> query = todoItem_ItemsQuery.forCurrentThread();
		query.setParameter(0, todoitemid);
		return query.list();
	}

}
