/*
 * Uploads a stored document file to a configured URL as a multipart form and reports the outcome
 * through events. Nearly every other DmsService member does nothing or returns null, false or 0.
 * uploadDocument reads the SaveUrlSource passed to setRepository, builds the request, and
 * sendOperation registers this instance on the event bus before handing the request to
 * OkHttpHelper. The reply comes back as a DefaultHttpResponse event. onJSONResponseEvent keeps
 * only replies carrying this instance's uuid and operation type 0, then posts a tracking
 * RequestParams and a ResultPayload.
 */
package app.dms.storage;

import android.content.Context;
import android.provider.Settings;
import android.widget.ProgressBar;

import app.base.BaseApplication;
import app.base.prefs.ServiceCallback;
import app.base.event.RequestParams;
import app.net.okhttp.DefaultHttpResponse;
import app.net.okhttp.HttpOperation;
import app.net.okhttp.OkHttpHelper;
import app.settings.model.api.SaveUrlSource;

import cloud.storage.login.CloudStorageCredentials;

import de.almelor.project.android.helper.CryptHelper;
import de.almelor.project.android.network.tape.ConnectionTaskQueue;
import de.almelor.project.android.network.tape.SO_ConnectionTask;
import de.almelor.project.android.smingo_dms.database.CloudStorageAccount;
import de.almelor.project.android.smingo_dms.database.DmsDaoSession;
import de.almelor.project.android.smingo_dms.database.StorageFolderItem;
import de.almelor.project.android.smingo_ixdaren.model.FDProvider;

import dms.model.ResultPayload;
import dms.service.DmsService;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import okhttp3.MultipartBody;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PimcoreUploader implements DmsService {

    /**
     * Generated once per instance and set on every upload request. onJSONResponseEvent compares it
     * with each response's operation uuid to pick out this instance's replies.
     */
    protected String uuid;

    protected Context context;
    protected DmsDaoSession session;
    /**
     * Overwritten by each uploadDocument call. Every ResultPayload carries the tag from the most
     * recent call, not from the upload that produced the response.
     */
    protected String requestTag;

    protected String deviceId = null;

    protected SaveUrlSource uploadConfig;

    private EventBus eventBus;

    private ServiceCallback callback;

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /**
     * The kk pattern prints hours 01 to 24, so a capture just after midnight is sent as 24:xx:xx
     * rather than 00:xx:xx.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("kk:mm:ss", Locale.getDefault());

	public PimcoreUploader(Context context, DmsDaoSession session) {

		this.context = context;
		this.session = session;
        uuid = UUID.randomUUID().toString();
    }

    @Override
    public void configure(final String sourcePlugin, final String repositoryName) {
        // nothing to configure
    }

    @Override
    public void saveCredentials(final String user, final String secretKey, final String accessToken, final String refreshToken) {
        // nothing to save
    }

    /**
     * Operation type 0 is the value onJSONResponseEvent matches to recognise upload responses.
     */
    private HttpOperation createUploadRequest(String uuid, String url) {

        HttpOperation request = newRequest();
        request.setURLString(url);
        request.setUuid(uuid);
        request.setJSONOperationType(0);
        request.setHttpMode(1);
        return request;
    }

    /**
     * Protected, so a subclass can supply a different HttpOperation for every request built here.
     */
    protected HttpOperation newRequest() {

        return new HttpOperation();
    }

    @Override
    public void setCallback(final ServiceCallback callback) {
        this.callback = callback;
    }

    /**
     * When setCallback was never called, the application's prefs object serves as the callback.
     */
    public ServiceCallback getCallback() {

        if (callback != null) {
            return callback;
        }
        return BaseApplication.getPrefs();
    }

    /**
     * Does nothing when the response or its operation is missing.
     */
    private void sendOperation(DefaultHttpResponse response, boolean queue) {

        // null check
        if (response == null || response.getJSONOperation() == null) {
            return;
        }

        // ensure subscription
        EventBus eventBus = getEventBus();
        // Registration happens before sending, so the reply event can reach onJSONResponseEvent.
        // The isRegistered check avoids a second register call on repeated uploads.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        if (queue) {

            // execute post operation
            ConnectionTaskQueue connectionTaskQueue = BaseApplication.getExtra(ConnectionTaskQueue.class);
            // The queued path needs a ConnectionTaskQueue registered as an application extra.
            // Without one, nothing is sent. uploadDocument always takes the direct path.
            if (connectionTaskQueue != null) {

                SO_ConnectionTask executeConnectionTask = new SO_ConnectionTask(response, false);
                connectionTaskQueue.add(executeConnectionTask);
            }

        } else {

            // send request
            OkHttpHelper.performRequest(eventBus, 0, response);
        }
    }

    @Override
    public String getEmail() {

        // The value is computed once by CryptHelper.sha256 from ANDROID_ID and the package name,
        // then cached. If context is null, nothing is cached and null is returned, so a later call
        // tries again.
        if (deviceId == null) {
            if (context != null) {
                deviceId = CryptHelper.sha256(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), context.getPackageName());
            }
        }
        return deviceId;
    }

    @Override
    public void setRepository(final SaveUrlSource folderConfig) {

        this.uploadConfig = folderConfig;
    }

    @Override
    public SaveUrlSource getRepository() {

        return uploadConfig;
    }

    /**
     * Returns null in this class, and uploadDocument's guard requires a non-null value here.
     */
    @Override
    public CloudStorageAccount getDatabase() {

        return null;
    }

    @Override
    public EventBus getEventBus() {

        if (eventBus != null) {
            return eventBus;
        }

        return BaseApplication.getEventBus();
    }

    @Override
    public void setEventBus(final EventBus eventBus) {

        this.eventBus = eventBus;
    }

    @Override
    public void setUserName(final String username) {
        // not supported
    }

    @Override
    public void requestInfo(final String pageId) {
        // not supported
    }

    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public String getSessionId() {
        // not supported
        return null;
    }

    @Override
    public void resetState() {
        // not supported
    }

    @Override
    public void selectProvider(final CloudStorageCredentials credentials) {
        // not supported
    }

    @Override
    public void logout() {
        // not supported
    }

    @Override
    public void setOnline(boolean isOnline) {
        // not supported
    }

    @Override
    public void storeSetting(final String sourcePlugin, final String displayName) {
        // not supported
    }

    /**
     * Cancels whatever call OkHttpHelper currently tracks, which need not be one started by this
     * uploader.
     */
    @Override
    public void refresh() {

        OkHttpHelper.cancelCurrentCall();
    }

    @Override
    public String getLocale() {
        // not supported
        return null;
    }

    /**
     * Returns null rather than a Maybe. subscribeProvider, deleteDocument, loadDocuments,
     * loadDocument and uploadAsync below also return null in place of an Rx source.
     */
    @Override
    public Maybe<FDProvider> fetchProvider(final String url) {
        // not supported
        return null;
    }

    @Override
    public Completable subscribeProvider(final FDProvider provider, final String type, final String attribute) {
        // not supported
        return null;
    }

    @Override
    public String getAccessToken() {
        // not supported
        return null;
    }

    @Override
    public boolean isRegistered(final String deviceToken) {
        // not supported
        return false;
    }

    @Override
    public void notifyUpdate(final String periodicPushInterval, final String attribute) {
        // not supported
    }

    @Override
    public int getRetryCount() {
        // not supported
        return 0;
    }

    // profile
    @Override
    public void saveProfile(final String locale, final String firstName, final String lastName, final String deviceToken, final long timestamp, final String notificationInterval, final boolean isPush) {
        // not supported
    }

    @Override
    public Completable deleteDocument(final String uri) {
        // not supported
        return null;
    }

    @Override
    public void renameDocument(final String uri, final String name) {
        // not supported
    }

    @Override
    public void setNotificationsEnabled(final boolean pushEnabled) {
        // not supported
    }

    @Override
    public void setPreference(final String container, final String name) {
        // not supported
    }

    @Override
    public void removeKey(final String baseUrl) {
        // not supported
    }

    // service type id, matched by CompositeUploader.findDelegate
    @Override
    public long getTimestamp() {
        return 3;
    }

    // legacy services
    @Override
    public void saveLegacyValue(final String content, final String valueType) {
        // not supported
    }

    @Override
    public void saveLegacyEntry(final String name, final String type, final String value) {
        // not supported
    }

    @Override
    public void saveLegacyOption(final String name, final String type, final String value) {
        // not supported
    }

    @Override
    public void saveLegacyObject(final String name, final String type, final Object object) {
        // not supported
    }

    @Override
    public void saveLegacyDocument(final String url, final String type, final String documentType, final String uuid, final String image, final String tag) {
        // not supported
    }

    @Override
    public HttpOperation createSession(final String sessionId, final String requestTag) {
        // not supported
        return null;
    }

    @Override
    public HttpOperation buildRequest(final String url, final String type) {
        // not supported
        return null;
    }

    @Override
    public Single<List<StorageFolderItem>> loadDocuments(final String folderId) {
        // not supported
        return null;
    }

    @Override
    public Single<StorageFolderItem> loadDocument(final String folderId, final String fileId) {
        // not supported
        return null;
    }

    @Override
    public Single<String> uploadAsync(final StorageFolderItem folderItem, final String folderId, final ProgressBar progressBar) {
        // not supported
        return null;
    }

    @Override
    public void addEntry(final String filename, final String folderId) {
        // not supported
    }

    @Override
    public void removeEntry(final String filename, final String folderId) {
        // not supported
    }

    @Override
    public void sendMessage(final String folderId, final String msg) {
        // not supported
    }

    @Override
    public void uploadDocument(final String requestTag, final StorageFolderItem item, final String folderId, final String statusCode, final ProgressBar progressBar) {

        // The tag is stored before the checks, so it changes even when no request is sent.
        this.requestTag = requestTag;

        // upload configuration
        SaveUrlSource uploadConfig = this.uploadConfig;
        // The upload proceeds only with a save URL, an item with a uuid and a non-null getDatabase
        // result. Otherwise the call returns without sending and without posting any event.
        if (uploadConfig!=null && uploadConfig.getSaveUrl() != null && item!=null && item.getUuid()!=null && getDatabase()!=null) {

            // The document is expected in app-private storage under a file named by the item's
            // uuid. If that file is missing, nothing is sent.
            File file = new File(context.getFilesDir(), item.getUuid());
            if (file.exists()) {

                // send http request
                HttpOperation request = createUploadRequest(uuid, uploadConfig.getSaveUrl());
                if (request != null) {

                    MultipartBody.Builder formBuilder = OkHttpHelper.newMultipartBuilder();

                    // Date and time fields are added only when the item has a timestamp.
                    if (item.getTimestamp()!=null) {

                        String dateStr = dateFormat.format(item.getTimestamp());
                        String timeStr = timeFormat.format(item.getTimestamp());

                        if (dateStr!=null) {

                            OkHttpHelper.addFormPart(formBuilder, "Aufnahmedatum", dateStr);
                        }
                        if (timeStr!=null) {

                            OkHttpHelper.addFormPart(formBuilder, "Aufnahmezeit", timeStr);
                        }
                    }

                    // A missing location or a missing coordinate is sent as zero. For example, no
                    // location gives "0.000000" for both fields.
                    double lng = 0;
                    double lat = 0;
                    if (item.loadLocation()!=null && item.loadLocation().getLongitude()!=null) {
                        lng = item.loadLocation().getLongitude();
                    }
                    if (item.loadLocation()!=null && item.loadLocation().getLatitude()!=null) {
                        lat = item.loadLocation().getLatitude();
                    }

                    // Locale.ENGLISH forces a dot as the decimal separator with six decimals, so a
                    // longitude of 8.4037 is sent as "8.403700" in every device locale.
                    String lngStr = String.format(Locale.ENGLISH ,"%.6f", lng);
                    String latStr = String.format(Locale.ENGLISH, "%.6f", lat);

                    OkHttpHelper.addFormPart(formBuilder, "Koordinaten Längengrad", lngStr);
                    OkHttpHelper.addFormPart(formBuilder, "Koordinaten Breitengrad", latStr);

                    // The progress bar is passed along with the file part.
                    OkHttpHelper.addFilePart(formBuilder, progressBar, file, item.getName(), item.getFileExtension(), item.getMimeType());
                    request.setRequestBody(formBuilder.build());
                    if (item.getUuid()!=null) {
                        // The item uuid is carried as additional information, so the response
                        // handler can pass it back in the ResultPayload.
                        request.setAdditionalInformation(item.getUuid());
                    }

                    request.setUuid(uuid);

                    DefaultHttpResponse response = new DefaultHttpResponse();
                    response.setJSONOperation(request);
                    response.onProgress(0);

                    // Sent directly through OkHttpHelper rather than through the task queue.
                    sendOperation(response, false);
                }
            }
        }
    }

    @Subscribe
    public void onJSONResponseEvent(DefaultHttpResponse jsonResponseEvent) {

        // make assertion
        if (jsonResponseEvent.getJSONOperation() != null) {
            // Only responses whose operation has this instance's uuid and operation type 0 are
            // handled. Other DefaultHttpResponse posts on the same bus are ignored.
            if (jsonResponseEvent.getJSONOperation().getUuid().equals(uuid) && jsonResponseEvent.getJSONOperation().getJSONOperationType() == 0) {

                boolean failed = true;
                // Only status 200 counts as success. For example, a 201 response is reported as
                // failed.
                if (jsonResponseEvent.getStatusCode() == 200) {
                    failed = false;
                }

                // A tracking event with the status code is posted for every matching response,
                // successful or not.
                Map<String, String> trackingMap = new HashMap<>();
                trackingMap.put("statusCode", String.valueOf(jsonResponseEvent.getStatusCode()));
                getEventBus().post(new RequestParams("DMSPimcoreUpload", trackingMap));

                String response = null;

                // The body is turned into text only for failures, using the platform default
                // charset. Successful uploads carry a null response text.
                if (failed && jsonResponseEvent.getByteArray() != null) {
                    try {
                        response = new String(jsonResponseEvent.getByteArray());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // The ResultPayload carries the latest request tag, the type 3 (the same value
                // getTimestamp returns), the failure flag, the error text, the operation and the
                // item uuid stored as additional information.
                ResultPayload businessEvent = new ResultPayload(requestTag, 3, failed, response, null, jsonResponseEvent.getJSONOperation(), jsonResponseEvent.getJSONOperation().getAdditionalInformation());

                getEventBus().post(businessEvent);
            }
        }
    }

    @Override
    public void updateSetting(final String container, final String name) {
        // not supported
    }

    @Override
    public void clearSession() {
        // not supported
    }

    public void setOffline(boolean isEnabled) {
        // not supported
    }
}
