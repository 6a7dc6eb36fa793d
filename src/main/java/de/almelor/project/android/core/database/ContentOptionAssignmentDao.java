/*
 * Persists ContentOptionAssignment objects in the CONTENT_OPTION_ASSIGNMENT table by filling in
 * the hooks that greenDAO's AbstractDao calls on insert, update and load. bindValues copies the
 * three fields into statement slots 1 to 3, and the readEntity overloads rebuild or refresh an
 * object from cursor columns offset to offset + 2. updateKeyAfterInsert stores the row id SQLite
 * assigned. Two cached queries, built once under the DAO's lock and then copied per thread, find
 * the rows that point at a given content item id or navigation item id.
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

public class ContentOptionAssignmentDao extends AbstractDao<ContentOptionAssignment, Long> {

	/**
	 * Must match the quoted table name written into createTable and dropTable, which repeat it as
	 * a literal.
	 */
	public static final String TABLENAME = "CONTENT_OPTION_ASSIGNMENT";

	public static class Properties {
		/**
		 * The Property ordinal is zero-based while the bind slot is one-based, so
		 * Optioncontentitemid has ordinal 1 but binds at slot 2.
		 */
		public static final Property Id = new Property(0, Long.class, "id", true, "_id");
		public static final Property Optioncontentitemid = new Property(1, Long.class, "optioncontentitemid", false, "OPTIONCONTENTITEMID");
		public static final Property Optionnavigationitemid = new Property(2, Long.class, "optionnavigationitemid", false, "OPTIONNAVIGATIONITEMID");
	}

	private Query<ContentOptionAssignment> contentItem_ContentoptionassignmentQuery;
	private Query<ContentOptionAssignment> navigationItem_ContentoptionassignmentQuery;

	public ContentOptionAssignmentDao(DaoConfig config) {
		super(config);
	}
	
	public ContentOptionAssignmentDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		// With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so it can run on a
		// database that already holds the table without raising an error.
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		db.execSQL("CREATE TABLE " + constraint + "\"CONTENT_OPTION_ASSIGNMENT\" (" + //
				"\"_id\" INTEGER PRIMARY KEY ," + // 0: id
				"\"OPTIONCONTENTITEMID\" INTEGER," + // 1: optioncontentitemid
				"\"OPTIONNAVIGATIONITEMID\" INTEGER);"); // 2: optionnavigationitemid
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTENT_OPTION_ASSIGNMENT\"";
		db.execSQL(sql);
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, ContentOptionAssignment entity) {
		// The reset is required because null fields are skipped rather than bound. Otherwise an
		// entity with a null optioncontentitemid would inherit the value bound for the previous
		// entity.
		stmt.clearBindings();
 
		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
 
		Long optioncontentitemid = entity.getOptioncontentitemid();
		if (optioncontentitemid != null) {
			stmt.bindLong(2, optioncontentitemid);
		}
 
		Long optionnavigationitemid = entity.getOptionnavigationitemid();
		if (optionnavigationitemid != null) {
			stmt.bindLong(3, optionnavigationitemid);
		}
	}

	/**
	 * Same slot layout as the SQLiteStatement overload, for greenDAO's Database abstraction. A
	 * change to one overload has to be repeated in the other.
	 */
	@Override
	protected final void bindValues(DatabaseStatement stmt, ContentOptionAssignment entity) {
		stmt.clearBindings();
 
		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
 
		Long optioncontentitemid = entity.getOptioncontentitemid();
		if (optioncontentitemid != null) {
			stmt.bindLong(2, optioncontentitemid);
		}
 
		Long optionnavigationitemid = entity.getOptionnavigationitemid();
		if (optionnavigationitemid != null) {
			stmt.bindLong(3, optionnavigationitemid);
		}
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}    

	/** @inheritdoc */
	@Override
	public ContentOptionAssignment readEntity(Cursor cursor, int offset) {
		ContentOptionAssignment entity = new ContentOptionAssignment( //
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
			cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // optioncontentitemid
			cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // optionnavigationitemid
		);
		return entity;
	}
	 
	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, ContentOptionAssignment entity, int offset) {
		// Refreshes an existing instance in place, keeping its identity, with the same column
		// order and null handling as the constructing overload.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setOptioncontentitemid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
		entity.setOptionnavigationitemid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
	}
	 
	/** @inheritdoc */
	@Override
	protected final Long updateKeyAfterInsert(ContentOptionAssignment entity, long rowId) {
		// The entity is updated in place and the same value is returned as its key. For example,
		// rowId 15 makes getId() return 15.
		entity.setId(rowId);
		return rowId;
	}
	
	/** @inheritdoc */
	@Override
	public Long getKey(ContentOptionAssignment entity) {
		// A null entity yields a null key instead of throwing.
		if(entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override    
	public boolean hasKey(ContentOptionAssignment entity) {
		return entity.getId() != null;
	}

	/** @inheritdoc */
	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}
	
	/** Internal query for the assignments that reference the given content item. */
	public List<ContentOptionAssignment> _queryContentItem_Contentoptionassignment(Long optioncontentitemid) {
		// The query is built only on the first call; later calls reuse the cached instance. The
		// eq(null) only reserves parameter 0.
		synchronized (this) {
			if (contentItem_ContentoptionassignmentQuery == null) {
				QueryBuilder<ContentOptionAssignment> queryBuilder = queryBuilder();
				queryBuilder.where(Properties.Optioncontentitemid.eq(null));
				contentItem_ContentoptionassignmentQuery = queryBuilder.build();
			}
		}
		// The per-thread copy keeps setParameter here from changing the parameter another thread
		// has just set. For example, passing 4 lists every row whose OPTIONCONTENTITEMID is 4, in
		// no guaranteed order.
		Query<ContentOptionAssignment> query = contentItem_ContentoptionassignmentQuery.forCurrentThread();
		query.setParameter(0, optioncontentitemid);
		return query.list();
	}

	/** Internal query for the assignments that reference the given navigation item. */
	public List<ContentOptionAssignment> _queryNavigationItem_Contentoptionassignment(Long optionnavigationitemid) {
		synchronized (this) {
			if (navigationItem_ContentoptionassignmentQuery == null) {
				QueryBuilder<ContentOptionAssignment> queryBuilder = queryBuilder();
				queryBuilder.where(Properties.Optionnavigationitemid.eq(null));
				navigationItem_ContentoptionassignmentQuery = queryBuilder.build();
			}
		}
		// Same pattern filtering on OPTIONNAVIGATIONITEMID. Passing null matches nothing, because
		// SQL equality never matches NULL.
		Query<ContentOptionAssignment> query = navigationItem_ContentoptionassignmentQuery.forCurrentThread();
		query.setParameter(0, optionnavigationitemid);
		return query.list();
	}

}
