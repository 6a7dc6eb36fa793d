/*
 * Runs a scheduled network job that works through stored form content in two phases: rows with
 * status 1 first, then rows with status 2, one row per round. processQueue drives every step. Each
 * round picks the phase from the pendingDone and retryDone flags and starts one send. The matching
 * EventBus response handler calls processQueue again once the result has been written to the
 * database. A phase ends when its query finds no rows or when the row count stays the same for
 * three rounds, which lastCount and unchangedCount track. If the network is not usable, the job is
 * finished and asked to be rescheduled; when both phases are done, it finishes without
 * rescheduling.
 */
package de.almelor.project.android.core.formsync;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;

import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.database.DaoMaster;
import de.almelor.project.android.core.database.DaoSession;
import de.almelor.project.android.core.database.FormContentItem;
import de.almelor.project.android.core.database.FormContentItemDao;
import de.almelor.project.android.core.database.FormItem;
import de.almelor.project.android.core.database.SO_DatabaseInsertTask;
import de.almelor.project.android.core.database.SO_SQLiteOpenHelper;
import de.almelor.project.android.core.event.ResultItem;
import de.almelor.project.android.core.event.FormContentInsertResult;
import de.almelor.project.android.core.reportlist.FormSendTask;
import de.almelor.project.android.core.request.ServiceRequest;

import app.base.job.NetworkJobService;
import app.model.RequestEntry;
import app.net.okhttp.DefaultHttpResponse;
import app.net.okhttp.HttpOperation;
import app.net.okhttp.OkHttpHelper;
import net.jalvovia.multipart.MultipartUploadTask;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.CountQuery;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Also serves as the configurator for multipart uploads. It holds the open upload connection so
 * that it can be dropped when the network is unusable, when the job is rescheduled or when the
 * service is destroyed.
 */
abstract public class BackgroundService extends NetworkJobService
        implements MultipartUploadTask.ConnectionConfigurator {
    /**
     * Opened in onCreate through initDatabase and closed in onDestroy, together with database.
     */
    private SO_SQLiteOpenHelper databaseHelper;
    private SQLiteDatabase database;
    /**
     * Stays null if no writable database was obtained. Then getDaoSession returns null, and both
     * submit methods return without calling processQueue.
     */
    private DaoMaster daoMaster;
    /**
     * Phase flags read by continueSync: pendingDone ends the status 1 phase and retryDone ends the
     * status 2 phase. Both are cleared at job start and again when the network becomes ready.
     */
    private boolean pendingDone = false;
    private boolean retryDone = false;
    /**
     * Stall detection shared by both phases: lastCount holds the previous row count and
     * unchangedCount the number of rounds that saw the same count. At 3 the current phase ends,
     * and only resetCounters sets them back to zero.
     */
    protected long lastCount = 0;
    protected int unchangedCount = 0;
    /**
     * The upload connection handed over in configure. It is disconnected when the network is
     * unusable, on rescheduling and on destroy, and it is cleared when the multipart response
     * arrives.
     */
    private HttpURLConnection connection;

    /**
     * One round of the status 2 phase: counts the rows, updates the stall counter and, while fewer
     * than three unchanged rounds have passed, sends a POST built by postOp21 to the first row's
     * URL. The answer returns to onJSONResponseEvent.
     */
    private void submitFailedItems() {
        //get all forms with status == 2
        if (getDaoSession() != null) {
            AbstractDao dao = getDaoSession().getFormContentItemDao();
            if (dao != null) {
                QueryBuilder builder = dao.queryBuilder();
                builder.where(FormContentItemDao.Properties.Status.eq(2));
                CountQuery query = builder.buildCount();
                if (query.count() > 0) {
                    //check if count has changed
                    if (query.count() == lastCount) {
                        ++unchangedCount;
                    }
                    lastCount = query.count();
                    if (unchangedCount < 3) {
                        builder = dao.queryBuilder();
                        builder.where(FormContentItemDao.Properties.Status.eq(2));
                        // Only one row is fetched, so unique() yields that row or null when none
                        // match.
                        builder.limit(1);
                        Query singleQuery = builder.build();
                        try {
                            FormContentItem singleQueryItem = (FormContentItem) singleQuery.unique();
                            if (singleQueryItem != null && singleQueryItem.getFormitemid() != null) {
                                //try to send it again
                                try {
                                    DefaultHttpResponse response = new DefaultHttpResponse();
                                    HttpOperation op = ServiceRequest.postOp21(singleQueryItem.getUrl());
                                    // The form item id travels with the operation so that
                                    // onJSONResponseEvent can pass it to the insert task. That
                                    // handler only stores results whose id is a positive Long.
                                    op.setAdditionalInformation(singleQueryItem.getFormitemid());
                                    response.setJSONOperation(op);
                                    // Without a usable connection, processQueue finishes the job
                                    // for rescheduling instead of sending.
                                    if (isConnectionUsable()) {
                                        OkHttpHelper.performRequest(eventBus, 0, response);
                                        //on database update event, processQueue is triggered
                                    } else {
                                        processQueue();
                                    }

                                } catch (Exception e) {
                                    // A failure while building or starting the request moves
                                    // straight to the next round. If the same rows keep failing,
                                    // the unchanged count ends the phase.
                                    processQueue();
                                }
                            } else {
                                // A row without a form item id ends this phase at once.
                                retryDone = true;
                                processQueue();
                            }
                        } catch (DaoException e) {
                            // A query failure counts as a stalled round before the queue is driven
                            // again.
                            ++unchangedCount;
                            processQueue();
                        }
                    } else {
                        retryDone = true;
                        processQueue();
                    }
                } else {
                    // No status 2 rows are left, so the phase is done and the counters are
                    // cleared.
                    retryDone = true;
                    resetCounters();
                    processQueue();
                }
            }
        }
    }

    /**
     * One round of the status 1 phase, built like submitFailedItems, but the first row is sent
     * together with its FormItem through FormSendTask, which also receives this service. After
     * starting the task, this method does not call processQueue; the next round depends on a later
     * response event.
     */
    private void submitPendingItems() {
        //get all forms with status == pending
        if (getDaoSession() != null) {
            AbstractDao dao = getDaoSession().getFormContentItemDao();
            if (dao != null) {
                QueryBuilder builder = dao.queryBuilder();
                builder.where(FormContentItemDao.Properties.Status.eq(1));

                CountQuery query = builder.buildCount();
                if (query.count() > 0) {
                    //check if count has changed
                    if (query.count() == lastCount) {
                        ++unchangedCount;
                    }
                    lastCount = query.count();
                    // Same three-round stall limit as the status 2 phase, on the same shared
                    // counters.
                    if (unchangedCount < 3) {
                        builder = dao.queryBuilder();
                        builder.where(FormContentItemDao.Properties.Status.eq(1));
                        builder.limit(1);
                        Query singleQuery = builder.build();
                        try {
                            FormContentItem singleQueryItem = (FormContentItem) singleQuery.unique();
                            if (singleQueryItem != null) {
                                if (singleQueryItem.getFormitemid() != null) {
                                    //load form from database
                                    //and send it
                                    AbstractDao itemDao = getDaoSession().getFormItemDao();
                                    if (itemDao != null) {
                                        FormItem item = (FormItem) itemDao
                                                .load(singleQueryItem.getFormitemid());
                                        // If the item has no form id, or its form item cannot be
                                        // loaded, processQueue is called again, and the stall
                                        // counter ends this phase.
                                        if (item != null) {
                                            //send it, on completion submitPendingItems is called again
                                            if (isConnectionUsable()) {
                                                FormSendTask task = new FormSendTask(singleQueryItem,
                                                        item, getApplicationContext(), this);
                                                task.execute();
                                            } else {
                                                processQueue();
                                            }
                                        } else {
                                            processQueue();
                                        }
                                    }
                                } else {
                                    // A row without a form item id is skipped without ending the
                                    // phase. If it stays, the unchanged count ends the phase after
                                    // three rounds.
                                    processQueue();
                                }
                            } else {
                                // The count was positive but no row came back, so the phase is
                                // treated as done.
                                pendingDone = true;
                                processQueue();
                            }
                        } catch (DaoException e) {
                            // Unlike the status 2 phase, this retries by calling itself directly.
                            // Each failure adds at least one to unchangedCount, so the recursion
                            // stops within three calls.
                            ++unchangedCount;
                            submitPendingItems();
                        }
                    } else {
                        pendingDone = true;
                        processQueue();
                    }
                } else {
                    pendingDone = true;
                    resetCounters();
                    processQueue();
                }
            }
        }
    }

    /**
     * Builds the database name from the app's versionCode; for example, versionCode 42 gives
     * smingo_42.db. If the package cannot be looked up, the fixed default name is kept.
     */
    private String getDatabaseFileName() {
        String fileName = "smingo2.db";
        try {
            PackageManager manager = getApplicationContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getApplicationContext().getPackageName(), 0);
            String appVersion = Integer.toString(info.versionCode);
            fileName = String.format("smingo_%s.db", appVersion);
        } catch (PackageManager.NameNotFoundException ne) {
            Log.i("SO_Application", "appVersion couldn't be added to the post params because the name was not found");
        }

        return fileName;
    }


    /**
     * Must run before any call to getDaoSession; onCreate calls it right after super.onCreate.
     */
    private void initDatabase() {
        String dbFileName = getDatabaseFileName();
        databaseHelper = new SO_SQLiteOpenHelper(getApplicationContext(), dbFileName);
        database = databaseHelper.getWritableDatabase();
        if (database != null) {
            daoMaster = new DaoMaster(database);
        }
    }

    /**
     * Starts the next phase: status 1 rows until pendingDone is set, then status 2 rows until
     * retryDone is set. It returns true whenever a submit method was called, because that path
     * leads back to processQueue. False means both phases are done.
     */
    protected boolean continueSync() {
        boolean continueFlag;
        if (pendingDone) {
            if (!retryDone) {
                //run submit failed items
                submitFailedItems();
                continueFlag = true;
            } else {
                //we are done
                continueFlag = false;
            }
        } else {
            //run submit pending
            submitPendingItems();
            continueFlag = true;
        }
        return continueFlag;
    }

    /**
     * Called at job start, after every stored result and after every skipped row. An unusable
     * connection clears the stall counters and finishes the job with a reschedule request. The
     * phase flags stay as they are until onStartJob or onNetworkReady clears them.
     */
    protected void processQueue() {
        if (!isConnectionUsable()) {
            resetCounters();
            jobFinished(jobParameters, true);
        } else {
            if (continueSync()) {
                //nothing to do here, as we will be called again
            } else {
                //we can unset this as all is done
                jobFinished(jobParameters, false);
            }
        }
    }


    /**
     * Returns a new session on each call, or null while no DaoMaster exists.
     */
    protected DaoSession getDaoSession() {
        DaoSession session = null;
        if (daoMaster != null) {
            session = daoMaster.newSession();
        }
        return session;
    }

    protected void resetCounters() {
        this.unchangedCount = 0;
        this.lastCount = 0;
    }

    protected void resetFlags() {
        this.pendingDone = false;
        this.retryDone = false;
    }

    /**
     * set the upload connection after it is open
     */
    @Override
    public void configure(HttpURLConnection connection) {
        this.connection = connection;
        if (this.connection != null) {
            //check if connection should be allowed
            if (!isConnectionUsable()) {
                // An upload that is opened while the network is not usable is dropped at once.
                this.connection.disconnect();
            }
        }
    }

    /**
     * The database has to be open before any round runs, because every round reads through
     * getDaoSession.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        initDatabase();
    }

    /**
     * Receives the result of the insert started in onMultipartResponseEvent. Events carrying this
     * service's tag are cancelled so that lower-priority subscribers do not see them, and only
     * code 41 advances the queue.
     */
    @Subscribe(priority = 1)
    public void onDatabaseEvent(final ResultItem e) {
        if (e.getTag() != null && e.getTag().equalsIgnoreCase(tag)) {
            eventBus.cancelEventDelivery(e);
            if (e.getCode() == 41) {
                processQueue();
            }
        }
    }

    /**
     * Releases the upload connection and the database before the superclass shuts down.
     */
    @Override
    public void onDestroy() {
        if (connection != null) {
            connection.disconnect();
        }
        if (database != null) {
            database.close();
        }

        if (databaseHelper != null) {
            databaseHelper.close();
        }
        super.onDestroy();
    }

    /**
     * Counterpart for the status 2 phase: the insert started in onJSONResponseEvent reports code
     * 16, which leads to the next round.
     */
    @Subscribe(priority = 1)
    public void onFormDetailUpdateDatabaseEvent(final FormContentInsertResult e) {
        if (e.getTag() != null && tag.equalsIgnoreCase(e.getTag())) {
            eventBus.cancelEventDelivery(e);
            //check which processor created this result
            if (e.getCode() == 16) {
                processQueue();
            }
        }
    }

    /**
     * Handles only operations of type 21, the POST sent by submitFailedItems.
     */
    @Subscribe(priority = 1)
    public void onJSONResponseEvent(final DefaultHttpResponse client) {
        if (client.getJSONOperation().getJSONOperationType() == 21) {
            eventBus.cancelEventDelivery(client);
            //everything should be set
            if (client.getJSONOperation() != null && client.getJSONOperation()
                    .getAdditionalInformation() != null
                    && (client.getJSONOperation()
                    .getAdditionalInformation() instanceof Long)) {
                if ((Long) client.getJSONOperation()
                        .getAdditionalInformation() > 0) {
                    //insert the response to the database
                    try {
                        // The raw body is decoded as UTF-8 JSON and passed to the insert task with
                        // code 16 and this service's tag, so the result returns through
                        // onFormDetailUpdateDatabaseEvent. On any failure, the error is logged and
                        // the queue moves on.
                        String json = new String(client.getByteArray(), "UTF-8");
                        new SO_DatabaseInsertTask(json, FormContentItem.class,
                                16, true,
                                getApplicationContext(), (Long) client.getJSONOperation()
                                .getAdditionalInformation(), tag).executeContent();
                    } catch (Exception e) {
                        Log.e("BackgroundService",e.getLocalizedMessage());
                        processQueue();
                    }
                }
            }
        }
    }

    /**
     * Handles a multipart upload response of operation type 28. The body in getKey is parsed with
     * Gson into a FormContentItem, given the identifier and form item id from the request's map,
     * set to status 2 and inserted; its code 41 result returns through onDatabaseEvent.
     */
    @Subscribe(priority = 1)
    public void onMultipartResponseEvent(final RequestEntry client) {
        if (client.getRequest().getJSONOperationType() == 28) {
            eventBus.cancelEventDelivery(client);
            //release the upload connection
            if (connection != null) {
                // The upload has answered, so later disconnect calls no longer touch this
                // connection.
                connection = null;
            }
            boolean insertStarted = false;
            //get the values out of the response
            if (client.getKey() != null && !client.getKey().isEmpty()) {
                try {
                    FormContentItem response = BaseApplication.getGson()
                            .fromJson(client.getKey(), FormContentItem.class);
                    if (response != null && client.getRequest().getAdditionalInformation() != null
                            && client.getRequest().getAdditionalInformation() instanceof HashMap &&
                            !((HashMap) client.getRequest().getAdditionalInformation()).isEmpty()) {
                        HashMap<String, Object> defaultData = (HashMap<String, Object>) client
                                .getRequest().getAdditionalInformation();
                        // Both keys must be present, with a Long id and a non-empty String
                        // identifier; otherwise nothing is inserted.
                        if (defaultData.containsKey("FormItemId") && defaultData
                                .containsKey("FormContentItemIdentifier") &&
                                (defaultData.get("FormItemId")
                                        instanceof Long) && defaultData.get("FormItemId") != null &&
                                (defaultData.get("FormContentItemIdentifier") instanceof String) &&
                                !((String) defaultData.get("FormContentItemIdentifier")).isEmpty()) {
                            //set identifier to decoded item
                            response.setIdentifier(
                                    (String) defaultData.get("FormContentItemIdentifier"));
                            response.setFormitemid((Long) defaultData.get("FormItemId"));
                            response.setStatus(2);
                            //insert into database
                            SO_DatabaseInsertTask task = new SO_DatabaseInsertTask(response,
                                    41, tag);
                            task.executeContent();
                            insertStarted = true;
                        }
                    }
                } catch (Exception e) {
                    Log.e("FormFragment", "There was an error regarding the FormSaveResponseItem");
                }
            }
            // If parsing failed or the map was incomplete, no code 41 event will follow, so the
            // queue is advanced here to keep the loop going.
            if (!insertStarted) {
                processQueue();
            }
        }
    }
    /**
     * Each job run starts with both phases open. The stall counters are not touched here;
     * onNetworkReady clears them.
     */
    @Override
    public boolean onStartJob(JobParameters job) {
        this.pendingDone=false;
        this.retryDone=false;
        return super.onStartJob(job);
    }

    /**
     * After the job is rescheduled, any open upload connection is disconnected.
     */
    @Override
    protected void scheduleJob() {
        super.scheduleJob();
        if(connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Starts a sync pass once the network is usable: both phases and the stall counters begin from
     * scratch before the first round.
     */
    @Override
    protected void onNetworkReady() {
        resetFlags();
        resetCounters();
        processQueue();
    }

}
