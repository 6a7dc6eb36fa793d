/*
 * Writes one payload into the local database on a pool thread and reports the outcome on the event
 * bus. doInBackground picks the session, parses the payload from JSON if none was given, then
 * dispatches on the payload's runtime type to a save helper. Each helper looks up an existing row,
 * carries selected stored values onto the incoming entity and then calls insertOrReplace. The
 * result, a CountHolder tagged with requestType or a StringResources, is posted from the main
 * thread by onPostExecute, while a null result posts nothing.
 */
package de.almelor.project.android.smingo_dms.database;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.ref.WeakReference;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import app.base.BaseApplication;
import app.config.BaseApp;
import dms.model.CountHolder;
import dms.model.StringResources;

public class DmsRecordSaveTask extends AsyncTask<Void, Void, Object> {
    private Class responseClass;
    private Object payload;
    private String jsonResponse;
    /**
     * Copied into each CountHolder; -1 suppresses the result for a new account, and 4 routes an
     * item array to the child-folder save.
     */
    private int requestType;
    /**
     * Optional; when it is null, doInBackground falls back to the application-wide session.
     */
    private DmsDaoSession session;

    public DmsRecordSaveTask(Object payload, int requestType, Context context) {
        this.payload = payload;
        this.jsonResponse = null;
        new WeakReference(context);
        this.requestType = requestType;
    }

    public void executeAsync(Void... paramsvarargs) {
        // Uses the shared thread pool instead of the default serial executor, so several save
        // tasks may write at the same time.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paramsvarargs);
    }

    @Override
    protected Object doInBackground(Void... params) {
        DmsDaoSession session;
        if (this.session != null) {
            session = this.session;
        } else {
            session = BaseApp.getSession().getSession();
        }
        // A payload passed to the constructor is saved as is; only a null payload makes the task
        // try jsonResponse, and an absent or empty string or any parse failure ends with null, so
        // nothing is posted.
        if (this.payload == null) {
            Gson gson = new Gson();
            if (this.jsonResponse == null || this.jsonResponse.isEmpty()) {
                return null;
            }
            try {
                this.payload = gson.fromJson(this.jsonResponse, this.responseClass);
            } catch (IllegalStateException ex) {
                this.payload = null;
                Log.d("IllegalStateException", "gson.fromJson(jsonResponse, aClass)");
            } catch (JsonSyntaxException ex2) {
                this.payload = null;
                Log.d("JsonSyntaxException", "gson.fromJson(response, aClass)");
            } catch (Exception exx) {
                this.payload = null;
                Log.d("Exception", "gson.fromJson(response, aClass)");
            }
        }
        if (this.payload == null) {
            return null;
        }
        // A new account yields a CountHolder, or null when requestType is -1, while an account
        // already stored yields a StringResources.
        if (this.payload instanceof CloudStorageAccount) {
            if (saveAccount((CloudStorageAccount) this.payload, session)) {
                if (this.requestType != -1) {
                    return new CountHolder(this.requestType, false);
                } else {
                    return null;
                }
            }
            return new StringResources();
        } else if (this.payload instanceof StorageFolderItem) {
            saveFolderItem((StorageFolderItem) this.payload, session);
            return new CountHolder(this.requestType, false);
        } else if (this.payload instanceof StorageFolderItem[]) {
            // With requestType 4 the items are matched by parent and account instead of by item
            // id, and no event is posted.
            if (this.requestType == 4) {
                saveChildFolderItems((StorageFolderItem[]) this.payload, session);
                return null;
            } else {
                saveFolderItems((StorageFolderItem[]) this.payload, session);
                return new CountHolder(this.requestType, false);
            }
        } else if (!(this.payload instanceof CloudCredentials)) {
            return null;
        } else {
            saveAssignment((CloudCredentials) this.payload, session);
            return new CountHolder(this.requestType, false);
        }
    }

    @Override
    protected void onPostExecute(Object obj) {
        // AsyncTask calls this on the main thread, so every post happens from there.
        if (obj != null) {
            BaseApplication.getEventBus().post(obj);
        }
    }

    // Returns true when no account with this id was stored before.
    private boolean saveAccount(CloudStorageAccount cloudStorageAccount, DmsDaoSession session) {
        AbstractDao daoAccount = session.getCloudStorageAccountDao();
        QueryBuilder query = daoAccount.queryBuilder();
        query.where(DMSCloudStorageAccountDao.Properties.AccountID.eq(cloudStorageAccount.getAccountId()));
        Query rx = query.build();
        CloudStorageAccount accountResponse = null;
        try {
            // unique throws DaoException when more than one row shares the account id; that and
            // IllegalArgumentException are swallowed, leaving accountResponse null, so the account
            // is reported as new.
            accountResponse = (CloudStorageAccount) rx.unique();
        } catch (DaoException ex) {
        } catch (IllegalArgumentException e) {
        }
        // The stored provider type is kept only when the incoming account has none: stored X with
        // incoming null gives X, while an incoming Y always wins.
        if (!(accountResponse == null || accountResponse.getProviderType() == null || cloudStorageAccount.getProviderType() != null)) {
            cloudStorageAccount.setProviderType(accountResponse.getProviderType());
        }
        daoAccount.insertOrReplace(cloudStorageAccount);
        return accountResponse == null;
    }

    private void saveAssignment(CloudCredentials credentialsAssignment, DmsDaoSession session) {
        AbstractDao assignmentDao = session.getProviderAssignmentDao();
        QueryBuilder query = assignmentDao.queryBuilder();
        // A stored assignment matches only when account id, provider user id and service key all match.
        query.where(DMSProviderStorageAccountAssignmentDao.Properties.CloudStorageAccountID.eq(credentialsAssignment.getCloudStorageAccountId()), DMSProviderStorageAccountAssignmentDao.Properties.ProviderSpecificUserId.eq(credentialsAssignment.getProviderSpecificUserId()), DMSProviderStorageAccountAssignmentDao.Properties.ServiceKey.eq(credentialsAssignment.getServiceKey()));
        Query rx = query.build();
        CloudCredentials assignmentResponse = null;
        try {
            // As in saveAccount, several matching rows or a bad argument leave assignmentResponse
            // null, so the incoming values are written unchanged.
            assignmentResponse = (CloudCredentials) rx.unique();
        } catch (DaoException ex) {
        } catch (IllegalArgumentException e) {
        }
        // The stored values are kept only when the incoming ones are null or empty.
        if (!(assignmentResponse == null || assignmentResponse.getStoredValues() == null || (credentialsAssignment.getStoredValues() != null && !credentialsAssignment.getStoredValues().isEmpty()))) {
            credentialsAssignment.setStoredValues(assignmentResponse.getStoredValues());
        }
        assignmentDao.insertOrReplace(credentialsAssignment);
    }

    private void saveFolderItem(StorageFolderItem file, DmsDaoSession session) {
        AbstractDao fileDao = session.getFolderItemDao();
        QueryBuilder query = fileDao.queryBuilder();
        query.where(DMSStorageFolderItemDao.Properties.ItemId.eq(file.getItemId()));
        Query rx = query.build();
        StorageFolderItem fileResponse = null;
        try {
            fileResponse = (StorageFolderItem) rx.unique();
        } catch (DaoException ex) {
        } catch (IllegalArgumentException e) {
        }
        // For a known item the stored uuid, local deletion flag, timestamps, file extension and
        // location id replace the incoming ones, so a re-save keeps these stored values whatever
        // arrived.
        if (fileResponse != null) {
            file.setUuid(fileResponse.getUuid());
            file.setIsDeletedLocally(fileResponse.getIsDeletedLocally());
            // These three fields come from the stored row only when the incoming value is null or
            // not positive: an incoming upload timestamp of 0 with 1500 stored keeps 1500, while
            // an incoming 2000 is kept.
            if (file.getSentToProviderDate() == null || file.getSentToProviderDate().longValue() <= 0) {
                file.setSentToProviderDate(fileResponse.getSentToProviderDate());
            }
            if (file.getBackendSynchronized() == null || file.getBackendSynchronized().intValue() <= 0) {
                file.setBackendSynchronized(fileResponse.getBackendSynchronized());
            }
            if (file.getUploadTimestamp() == null || file.getUploadTimestamp().longValue() <= 0) {
                file.setUploadTimestamp(fileResponse.getUploadTimestamp());
            }
            file.setTimestamp(fileResponse.getTimestamp());
            file.setDateTimestamp(fileResponse.getDateTimestamp());
            file.setFileExtension(fileResponse.getFileExtension());
            file.setLocationId(fileResponse.getLocationId());
        } else if (file.getLocation() != null) {
            saveFileLocation(file, session);
            file.setLocationId(file.getLocation().getLabel());
        }
        fileDao.insertOrReplace(file);
    }

    private void saveFolderItems(StorageFolderItem[] files, DmsDaoSession session) {
        for (StorageFolderItem file : files) {
            saveFolderItem(file, session);
        }
    }

    private void saveFileLocation(StorageFolderItem file, DmsDaoSession session) {
        // Guards against a null item or location, so callers may pass items that have no location.
        if (file != null && file.getLocation() != null) {
            session.getFileLocationDao().insertOrReplace(file.getLocation());
        }
    }

    private void saveChildFolderItem(StorageFolderItem folder, DmsDaoSession session) {
        AbstractDao fileDao = session.getFolderItemDao();
        QueryBuilder query = fileDao.queryBuilder();
        // Children are matched by parent item id and account id together, not by their own id;
        // when several rows share that pair, unique throws, the error is swallowed and the folder
        // is written without a stored uuid.
        query.where(DMSStorageFolderItemDao.Properties.ParentItemId.eq(folder.getParentItemId()), DMSStorageFolderItemDao.Properties.CloudStorageAccountId.eq(folder.getCloudStorageAccountId()));
        Query rx = query.build();
        StorageFolderItem fileResponse = null;
        try {
            fileResponse = (StorageFolderItem) rx.unique();
        } catch (DaoException ex) {
        } catch (IllegalArgumentException e) {
        }
        if (fileResponse != null) {
            // Only the uuid is carried over; every other stored field is replaced by the incoming
            // one.
            folder.setUuid(fileResponse.getUuid());
        }
        fileDao.insertOrReplace(folder);
    }

    private void saveChildFolderItems(StorageFolderItem[] folderItems, DmsDaoSession session) {
        for (StorageFolderItem file : folderItems) {
            saveChildFolderItem(file, session);
        }
    }

    /**
     * Same as the three-argument constructor but pins the session, so the write goes to that
     * session instead of the application's.
     */
    public DmsRecordSaveTask(Object payload, int requestType, Context context, DmsDaoSession session) {
        this.payload = payload;
        this.jsonResponse = null;
        new WeakReference(context);
        this.requestType = requestType;
        this.session = session;
    }
}
