/*
 * Persists StorageFolderItem objects in a 21-column table keyed by a text UUID, through greenDAO's
 * AbstractDao. Unlike the other DAOs built on the same base, this one keeps the DmsDaoSession it
 * was created with and hands it to each entity it attaches, so loaded and inserted items are
 * linked to that session. Data enters through the two bindValues overloads and leaves through
 * readKey and the readEntity overloads. These, the Properties ordinals and createTable all share
 * one column order, so a change to any column must be made at the same position in each of them.
 */
package de.almelor.project.android.smingo_dms.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "DMSSTORAGE_FOLDER_ITEM".
*/
public class DMSStorageFolderItemDao extends AbstractDao<StorageFolderItem, String> {

    public static final String TABLENAME = "DMSSTORAGE_FOLDER_ITEM";

    /**
     * Properties of entity StorageFolderItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * UUID is the primary key and is supplied by the caller; SQLite never generates it, so an
         * item needs a non-null uuid for hasKey and key lookups to succeed.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        /**
         * ItemId and ParentItemId are plain TEXT columns, and createTable declares no foreign key,
         * index or uniqueness on them.
         */
        public final static Property ItemId = new Property(1, String.class, "itemId", false, "ITEM_ID");
        public final static Property ParentItemId = new Property(2, String.class, "parentItemId", false, "PARENT_ITEM_ID");
        public final static Property CloudStorageAccountId = new Property(3, String.class, "cloudStorageAccountId", false, "CLOUD_STORAGE_ACCOUNT_ID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property MimeType = new Property(5, String.class, "mimeType", false, "MIME_TYPE");
        public final static Property FileExtension = new Property(6, String.class, "fileExtension", false, "FILE_EXTENSION");
        public final static Property Filesize = new Property(7, Long.class, "filesize", false, "FILESIZE");
        /**
         * The Is... flags, UploadAuthorized and BackendSynchronized are Integer properties stored
         * as SQLite INTEGER. bindValues widens them with bindLong, readEntity narrows them back
         * with getInt, and a null stays null in both directions.
         */
        public final static Property IsFile = new Property(8, Integer.class, "isFile", false, "IS_FILE");
        public final static Property IsProcessed = new Property(9, Integer.class, "isProcessed", false, "IS_PROCESSED");
        public final static Property IsUploaded = new Property(10, Integer.class, "isUploaded", false, "IS_UPLOADED");
        public final static Property IsDeletedLocally = new Property(11, Integer.class, "isDeletedLocally", false, "IS_DELETED_LOCALLY");
        /**
         * Timestamp, SentToProviderDate and UploadTimestamp are Long values in INTEGER columns.
         * DateTimestamp, at ordinal 16, is a String in a TEXT column, so queries must treat it as
         * text rather than as a number.
         */
        public final static Property Timestamp = new Property(12, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property SentToProviderDate = new Property(13, Long.class, "sentToProviderDate", false, "SENT_TO_PROVIDER_DATE");
        public final static Property UploadResult = new Property(14, String.class, "uploadResult", false, "UPLOAD_RESULT");
        public final static Property DocumentType = new Property(15, String.class, "documentType", false, "DOCUMENT_TYPE");
        public final static Property DateTimestamp = new Property(16, String.class, "dateTimestamp", false, "DATE_TIMESTAMP");
        public final static Property UploadAuthorized = new Property(17, Integer.class, "uploadAuthorized", false, "UPLOAD_AUTHORIZED");
        public final static Property UploadTimestamp = new Property(18, Long.class, "uploadTimestamp", false, "UPLOAD_TIMESTAMP");
        /**
         * LocationId is plain TEXT with no constraint, so the schema does not check that the value
         * it holds exists anywhere.
         */
        public final static Property LocationId = new Property(19, String.class, "locationId", false, "LOCATION_ID");
        public final static Property BackendSynchronized = new Property(20, Integer.class, "backendSynchronized", false, "BACKEND_SYNCHRONIZED");
    }

    /**
     * Set only by the two-argument constructor. After the one-argument constructor it stays null,
     * and attachEntity then passes null to each entity.
     */
    private DmsDaoSession daoSession;

    public DMSStorageFolderItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * AbstractDao receives the session as well, but this DAO keeps its own typed reference for use
     * in attachEntity.
     */
    public DMSStorageFolderItemDao(DaoConfig config, DmsDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only UUID carries a constraint. Every other column accepts NULL, and readEntity turns
        // each NULL back into a null field.
        db.execSQL("CREATE TABLE " + constraint + "\"DMSSTORAGE_FOLDER_ITEM\" (" + //
                "\"UUID\" TEXT PRIMARY KEY ," + // 0: uuid
                "\"ITEM_ID\" TEXT," + // 1: itemId
                "\"PARENT_ITEM_ID\" TEXT," + // 2: parentItemId
                "\"CLOUD_STORAGE_ACCOUNT_ID\" TEXT," + // 3: cloudStorageAccountId
                "\"NAME\" TEXT," + // 4: name
                "\"MIME_TYPE\" TEXT," + // 5: mimeType
                "\"FILE_EXTENSION\" TEXT," + // 6: fileExtension
                "\"FILESIZE\" INTEGER," + // 7: filesize
                "\"IS_FILE\" INTEGER," + // 8: isFile
                "\"IS_PROCESSED\" INTEGER," + // 9: isProcessed
                "\"IS_UPLOADED\" INTEGER," + // 10: isUploaded
                "\"IS_DELETED_LOCALLY\" INTEGER," + // 11: isDeletedLocally
                "\"TIMESTAMP\" INTEGER," + // 12: timestamp
                "\"SENT_TO_PROVIDER_DATE\" INTEGER," + // 13: sentToProviderDate
                "\"UPLOAD_RESULT\" TEXT," + // 14: uploadResult
                "\"DOCUMENT_TYPE\" TEXT," + // 15: documentType
                "\"DATE_TIMESTAMP\" TEXT," + // 16: dateTimestamp
                "\"UPLOAD_AUTHORIZED\" INTEGER," + // 17: uploadAuthorized
                "\"UPLOAD_TIMESTAMP\" INTEGER," + // 18: uploadTimestamp
                "\"LOCATION_ID\" TEXT," + // 19: locationId
                "\"BACKEND_SYNCHRONIZED\" INTEGER);"); // 20: backendSynchronized
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DMSSTORAGE_FOLDER_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StorageFolderItem entity) {
        // Statements are reused across entities, so clearing first makes each null field below
        // bind as NULL instead of keeping the value from the previous entity.
        stmt.clearBindings();
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
 
        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(2, itemId);
        }
 
        String parentItemId = entity.getParentItemId();
        if (parentItemId != null) {
            stmt.bindString(3, parentItemId);
        }
 
        String cloudStorageAccountId = entity.getCloudStorageAccountId();
        if (cloudStorageAccountId != null) {
            stmt.bindString(4, cloudStorageAccountId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(6, mimeType);
        }
 
        String fileExtension = entity.getFileExtension();
        if (fileExtension != null) {
            stmt.bindString(7, fileExtension);
        }
 
        Long filesize = entity.getFilesize();
        if (filesize != null) {
            // Example: a filesize of 2048 has ordinal 7 and binds at index 8; readEntity later
            // reads it from offset + 7.
            stmt.bindLong(8, filesize);
        }
 
        Integer isFile = entity.getIsFile();
        if (isFile != null) {
            // bindLong takes a long, so the Integer is unboxed and widened; a value of 1 is stored
            // as INTEGER 1.
            stmt.bindLong(9, isFile);
        }
 
        Integer isProcessed = entity.getIsProcessed();
        if (isProcessed != null) {
            stmt.bindLong(10, isProcessed);
        }
 
        Integer isUploaded = entity.getIsUploaded();
        if (isUploaded != null) {
            stmt.bindLong(11, isUploaded);
        }
 
        Integer isDeletedLocally = entity.getIsDeletedLocally();
        if (isDeletedLocally != null) {
            stmt.bindLong(12, isDeletedLocally);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(13, timestamp);
        }
 
        Long sentToProviderDate = entity.getSentToProviderDate();
        if (sentToProviderDate != null) {
            stmt.bindLong(14, sentToProviderDate);
        }
 
        String uploadResult = entity.getUploadResult();
        if (uploadResult != null) {
            stmt.bindString(15, uploadResult);
        }
 
        String documentType = entity.getDocumentType();
        if (documentType != null) {
            stmt.bindString(16, documentType);
        }
 
        String dateTimestamp = entity.getDateTimestamp();
        if (dateTimestamp != null) {
            // dateTimestamp is bound with bindString, unlike the numeric timestamps around it, to
            // match its TEXT column.
            stmt.bindString(17, dateTimestamp);
        }
 
        Integer uploadAuthorized = entity.getUploadAuthorized();
        if (uploadAuthorized != null) {
            stmt.bindLong(18, uploadAuthorized);
        }
 
        Long uploadTimestamp = entity.getUploadTimestamp();
        if (uploadTimestamp != null) {
            stmt.bindLong(19, uploadTimestamp);
        }
 
        String locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindString(20, locationId);
        }
 
        Integer backendSynchronized = entity.getBackendSynchronized();
        if (backendSynchronized != null) {
            // Index 21 corresponds to ordinal 20, the last Property, so the bind indexes run from
            // 1 to 21 with no gaps.
            stmt.bindLong(21, backendSynchronized);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StorageFolderItem entity) {
        // Mirrors the DatabaseStatement overload index for index. AbstractDao chooses between the
        // two by statement type, so an edit to one must be repeated in the other.
        stmt.clearBindings();
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
 
        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(2, itemId);
        }
 
        String parentItemId = entity.getParentItemId();
        if (parentItemId != null) {
            stmt.bindString(3, parentItemId);
        }
 
        String cloudStorageAccountId = entity.getCloudStorageAccountId();
        if (cloudStorageAccountId != null) {
            stmt.bindString(4, cloudStorageAccountId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(6, mimeType);
        }
 
        String fileExtension = entity.getFileExtension();
        if (fileExtension != null) {
            stmt.bindString(7, fileExtension);
        }
 
        Long filesize = entity.getFilesize();
        if (filesize != null) {
            stmt.bindLong(8, filesize);
        }
 
        Integer isFile = entity.getIsFile();
        if (isFile != null) {
            stmt.bindLong(9, isFile);
        }
 
        Integer isProcessed = entity.getIsProcessed();
        if (isProcessed != null) {
            stmt.bindLong(10, isProcessed);
        }
 
        Integer isUploaded = entity.getIsUploaded();
        if (isUploaded != null) {
            stmt.bindLong(11, isUploaded);
        }
 
        Integer isDeletedLocally = entity.getIsDeletedLocally();
        if (isDeletedLocally != null) {
            stmt.bindLong(12, isDeletedLocally);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(13, timestamp);
        }
 
        Long sentToProviderDate = entity.getSentToProviderDate();
        if (sentToProviderDate != null) {
            stmt.bindLong(14, sentToProviderDate);
        }
 
        String uploadResult = entity.getUploadResult();
        if (uploadResult != null) {
            stmt.bindString(15, uploadResult);
        }
 
        String documentType = entity.getDocumentType();
        if (documentType != null) {
            stmt.bindString(16, documentType);
        }
 
        String dateTimestamp = entity.getDateTimestamp();
        if (dateTimestamp != null) {
            stmt.bindString(17, dateTimestamp);
        }
 
        Integer uploadAuthorized = entity.getUploadAuthorized();
        if (uploadAuthorized != null) {
            stmt.bindLong(18, uploadAuthorized);
        }
 
        Long uploadTimestamp = entity.getUploadTimestamp();
        if (uploadTimestamp != null) {
            stmt.bindLong(19, uploadTimestamp);
        }
 
        String locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindString(20, locationId);
        }
 
        Integer backendSynchronized = entity.getBackendSynchronized();
        if (backendSynchronized != null) {
            stmt.bindLong(21, backendSynchronized);
        }
    }

    @Override
    protected final void attachEntity(StorageFolderItem entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read from offset + 0 because UUID is column 0, and a NULL there yields a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public StorageFolderItem readEntity(Cursor cursor, int offset) {
        // Builds the entity through its 21-argument constructor in column order. The isNull checks
        // keep NULL columns as null instead of letting getLong, getInt or getString supply a
        // value.
        StorageFolderItem entity = new StorageFolderItem( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // itemId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // parentItemId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cloudStorageAccountId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mimeType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fileExtension
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // filesize
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // isFile
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // isProcessed
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // isUploaded
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // isDeletedLocally
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // timestamp
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // sentToProviderDate
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // uploadResult
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // documentType
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // dateTimestamp
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // uploadAuthorized
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // uploadTimestamp
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // locationId
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20) // backendSynchronized
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StorageFolderItem entity, int offset) {
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setItemId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParentItemId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCloudStorageAccountId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMimeType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileExtension(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFilesize(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setIsFile(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setIsProcessed(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setIsUploaded(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setIsDeletedLocally(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setTimestamp(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setSentToProviderDate(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setUploadResult(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDocumentType(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDateTimestamp(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUploadAuthorized(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setUploadTimestamp(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setLocationId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setBackendSynchronized(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
     }
    
    @Override
    protected final String updateKeyAfterInsert(StorageFolderItem entity, long rowId) {
        // rowId is ignored because SQLite's rowid is not the key here. The UUID that was bound
        // before insert is returned unchanged, so the entity's key is the same before and after
        // the insert.
        return entity.getUuid();
    }
    
    @Override
    public String getKey(StorageFolderItem entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StorageFolderItem entity) {
        // An item whose uuid was never set reports that it has no key; a null entity throws
        // NullPointerException here.
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update and refresh these entities in place by their
        // UUID.
        return true;
    }
}
