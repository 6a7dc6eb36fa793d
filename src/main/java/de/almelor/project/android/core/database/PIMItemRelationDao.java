/*
 * Maps PIMItemRelation entities to PIMITEM_RELATION rows for greenDAO. bindValues writes an
 * entity's fields into an insert or update statement, and readKey and readEntity turn cursor rows
 * back into entities. The Properties ordinals, the createTable column order, the bind indexes
 * (ordinal plus one) and the cursor offsets (offset plus ordinal) must agree, so changing a column
 * means changing all four places. attachEntity hands each entity the DAO's session, which the
 * entity's own delete, refresh and update rely on. Two lazily built queries list relations by
 * either of the two item id columns.
 */
package de.almelor.project.android.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "PIMITEM_RELATION".
*/
public class PIMItemRelationDao extends AbstractDao<PIMItemRelation, Long> {

    public static final String TABLENAME = "PIMITEM_RELATION";

    /**
     * Properties of entity PIMItemRelation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Pimitemid = new Property(1, Long.class, "pimitemid", false, "PIMITEMID");
        public final static Property Relatedpimitemid = new Property(2, Long.class, "relatedpimitemid", false, "RELATEDPIMITEMID");
        public final static Property Relationtypeid = new Property(3, Long.class, "relationtypeid", false, "RELATIONTYPEID");
    }

    /**
     * Stays null when the single-argument constructor is used. attachEntity then hands that null
     * to each entity, which leaves the entity detached, so its delete, refresh and update throw
     * DaoException.
     */
    private DaoSession daoSession;

    public PIMItemRelationDao(DaoConfig config) {
        super(config);
    }
    
    public PIMItemRelationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table and its rows are left untouched. With false, an
        // existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, so in SQLite it is the rowid. An insert with no id
        // bound lets SQLite pick the value, and updateKeyAfterInsert copies it back into the
        // entity.
        db.execSQL("CREATE TABLE " + constraint + "\"PIMITEM_RELATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PIMITEMID\" INTEGER," + // 1: pimitemid
                "\"RELATEDPIMITEMID\" INTEGER," + // 2: relatedpimitemid
                "\"RELATIONTYPEID\" INTEGER);"); // 3: relationtypeid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PIMITEM_RELATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PIMItemRelation entity) {
        // Needed because the statement is reused across entities. A null field below skips its
        // bind, and without this reset that parameter would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long pimitemid = entity.getPimitemid();
        if (pimitemid != null) {
            stmt.bindLong(2, pimitemid);
        }
 
        Long relatedpimitemid = entity.getRelatedpimitemid();
        if (relatedpimitemid != null) {
            stmt.bindLong(3, relatedpimitemid);
        }
 
        Long relationtypeid = entity.getRelationtypeid();
        if (relationtypeid != null) {
            stmt.bindLong(4, relationtypeid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PIMItemRelation entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long pimitemid = entity.getPimitemid();
        if (pimitemid != null) {
            stmt.bindLong(2, pimitemid);
        }
 
        Long relatedpimitemid = entity.getRelatedpimitemid();
        if (relatedpimitemid != null) {
            stmt.bindLong(3, relatedpimitemid);
        }
 
        Long relationtypeid = entity.getRelationtypeid();
        if (relationtypeid != null) {
            stmt.bindLong(4, relationtypeid);
        }
    }

    @Override
    protected final void attachEntity(PIMItemRelation entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session so that its delete, refresh and update can run.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PIMItemRelation readEntity(Cursor cursor, int offset) {
        // isNull is checked before each getLong because getLong cannot return null, so a NULL
        // column would otherwise not read back as null.
        PIMItemRelation entity = new PIMItemRelation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // pimitemid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // relatedpimitemid
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // relationtypeid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PIMItemRelation entity, int offset) {
        // Fills an existing instance in place. catid and items are not columns, so they keep
        // whatever values they already had.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPimitemid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setRelatedpimitemid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setRelationtypeid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PIMItemRelation entity, long rowId) {
        // rowId is the key SQLite assigned on insert, and storing it makes a later update or
        // delete of the same object target the new row. Example: inserting an entity with a null
        // id into a table whose highest _id is 41 usually leaves the entity with id 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PIMItemRelation entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PIMItemRelation entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "pimitemrelations" to-many relationship of PIMItem. */
    public List<PIMItemRelation> _queryPIMItem_Pimitemrelations(Long pimitemid) {
        // The query is built once, under the DAO's lock, so concurrent first calls do not each
        // build one. eq(null) only reserves parameter 0, which is filled on every call below.
        synchronized (this) {
            if (pIMItem_PimitemrelationsQuery == null) {
                QueryBuilder<PIMItemRelation> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Pimitemid.eq(null));
                pIMItem_PimitemrelationsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own query instance, so setting the
        // parameter does not disturb another thread running the same query.
        Query<PIMItemRelation> query = pIMItem_PimitemrelationsQuery.forCurrentThread();
        query.setParameter(0, pimitemid);
        return query.list();
    }

    private Query<PIMItemRelation> pIMItem_PimitemrelationsQuery;
    
    /** Internal query to resolve the "relatedpimitemrelations" to-many relationship of PIMItem. */
    public List<PIMItemRelation> _queryPIMItem_Relatedpimitemrelations(Long relatedpimitemid) {
        // Uses the same lazy build as the query above but filters on RELATEDPIMITEMID, so it finds
        // the relations where the given item is on the related side.
        synchronized (this) {
            if (pIMItem_RelatedpimitemrelationsQuery == null) {
                QueryBuilder<PIMItemRelation> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Relatedpimitemid.eq(null));
                pIMItem_RelatedpimitemrelationsQuery = queryBuilder.build();
            }
        }
        Query<PIMItemRelation> query = pIMItem_RelatedpimitemrelationsQuery.forCurrentThread();
        query.setParameter(0, relatedpimitemid);
        return query.list();
    }

    private Query<PIMItemRelation> pIMItem_RelatedpimitemrelationsQuery;
}
