/*
 * Maps ContentMenuAssignment objects to the three-column CONTENT_MENU_ASSIGNMENT table through
 * greenDAO's AbstractDao, which calls the bind and read methods here when it writes and loads
 * rows. A write goes from the entity through bindValues into a prepared statement, and a load goes
 * from a cursor through readEntity starting at a column offset. After an insert,
 * updateKeyAfterInsert copies the new row id back into the entity. The Properties ordinals, the
 * column order in createTable and the bind and read positions must stay aligned. Two lazily built,
 * cached queries list the rows that reference a given content item id or navigation item id.
 */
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

public class ContentMenuAssignmentDao extends AbstractDao<ContentMenuAssignment, Long> {

	public static final String TABLENAME = "CONTENT_MENU_ASSIGNMENT";

	/**
	 * Ordinals 0 to 2 are the cursor positions that readEntity adds to its offset. The last
	 * argument is the SQL column name used by queries, so renaming a column means changing it here
	 * and in createTable together.
	 */
	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property Menucontentitemid = new Property(1, Long.class, "menucontentitemid", false, "MENUCONTENTITEMID");
		public final static Property Menunavigationitemid = new Property(2, Long.class, "menunavigationitemid", false, "MENUNAVIGATIONITEMID");
	}

	private Query<ContentMenuAssignment> contentItem_ContentmenuassignmentQuery;
	private Query<ContentMenuAssignment> navigationItem_ContentmenuassignmentQuery;

	public ContentMenuAssignmentDao(DaoConfig config) {
		super(config);
	}
	
	public ContentMenuAssignmentDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		// In SQLite, _id declared as INTEGER PRIMARY KEY is an alias for the rowid, so an insert
		// that leaves it unbound gets a fresh id. Both reference columns are plain nullable
		// INTEGERs with no foreign-key constraint.
		db.execSQL("CREATE TABLE " + constraint + "\"CONTENT_MENU_ASSIGNMENT\" (" + //
				"\"_id\" INTEGER PRIMARY KEY ," + // 0: id
				"\"MENUCONTENTITEMID\" INTEGER," + // 1: menucontentitemid
				"\"MENUNAVIGATIONITEMID\" INTEGER);"); // 2: menunavigationitemid
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTENT_MENU_ASSIGNMENT\"";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected final void bindValues(SQLiteStatement stmt, ContentMenuAssignment entity) {
		// The statement is reused across entities and a null field skips its bind call. Without
		// this reset, the previous entity's value would stay bound in that slot; after clearing,
		// an unbound slot is written as NULL.
		stmt.clearBindings();
 
		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
 
		Long menucontentitemid = entity.getMenucontentitemid();
		if (menucontentitemid != null) {
			stmt.bindLong(2, menucontentitemid);
		}
 
		Long menunavigationitemid = entity.getMenunavigationitemid();
		if (menunavigationitemid != null) {
			stmt.bindLong(3, menunavigationitemid);
		}
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, ContentMenuAssignment entity) {
		stmt.clearBindings();
 
		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
 
		Long menucontentitemid = entity.getMenucontentitemid();
		if (menucontentitemid != null) {
			stmt.bindLong(2, menucontentitemid);
		}
 
		Long menunavigationitemid = entity.getMenunavigationitemid();
		if (menunavigationitemid != null) {
			stmt.bindLong(3, menunavigationitemid);
		}
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// The key always sits at offset + 0. The offset is non-zero when this entity's columns
		// follow other columns in a joined cursor.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}    

	/** @inheritdoc */
	@Override
	public ContentMenuAssignment readEntity(Cursor cursor, int offset) {
		// Each column is checked with isNull before getLong, so a SQL NULL comes back as a null
		// Long rather than as a number.
		ContentMenuAssignment entity = new ContentMenuAssignment( //
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
			cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // menucontentitemid
			cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // menunavigationitemid
		);
		return entity;
	}
	 
	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, ContentMenuAssignment entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setMenucontentitemid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
		entity.setMenunavigationitemid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
	}
	 
	/** @inheritdoc */
	@Override
	protected final Long updateKeyAfterInsert(ContentMenuAssignment entity, long rowId) {
		// rowId is the id SQLite assigned to the new row. For example, inserting an entity whose
		// id is null and getting rowId 7 leaves getId() returning 7, so later updates and deletes
		// address that row.
		entity.setId(rowId);
		return rowId;
	}
	
	/** @inheritdoc */
	@Override
	public Long getKey(ContentMenuAssignment entity) {
		if(entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override    
	public boolean hasKey(ContentMenuAssignment entity) {
		return entity.getId() != null;
	}

	/** @inheritdoc */
	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}
	
	/** Internal query for the assignments that reference the given content item. */
	public List<ContentMenuAssignment> _queryContentItem_Contentmenuassignment(Long menucontentitemid) {
		// The lock on the DAO means that two threads calling here for the first time build only
		// one query. The eq(null) is a placeholder parameter that is filled on each call below.
		synchronized (this) {
			if (contentItem_ContentmenuassignmentQuery == null) {
				QueryBuilder<ContentMenuAssignment> queryBuilder = queryBuilder();
				queryBuilder.where(Properties.Menucontentitemid.eq(null));
				contentItem_ContentmenuassignmentQuery = queryBuilder.build();
			}
		}
		// forCurrentThread hands back a copy owned by this thread, so setting parameter 0 cannot
		// clash with another thread running the same query. A null id returns an empty list,
		// because SQL = never matches NULL.
		Query<ContentMenuAssignment> query = contentItem_ContentmenuassignmentQuery.forCurrentThread();
		query.setParameter(0, menucontentitemid);
		return query.list();
	}

	/** Internal query for the assignments that reference the given navigation item. */
	public List<ContentMenuAssignment> _queryNavigationItem_Contentmenuassignment(Long menunavigationitemid) {
		synchronized (this) {
			if (navigationItem_ContentmenuassignmentQuery == null) {
				QueryBuilder<ContentMenuAssignment> queryBuilder = queryBuilder();
				queryBuilder.where(Properties.Menunavigationitemid.eq(null));
				navigationItem_ContentmenuassignmentQuery = queryBuilder.build();
			}
		}
		Query<ContentMenuAssignment> query = navigationItem_ContentmenuassignmentQuery.forCurrentThread();
		query.setParameter(0, menunavigationitemid);
		return query.list();
	}

}
