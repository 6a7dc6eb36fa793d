/*
 * Connects the document-management layer to a cloud storage backend. Outgoing calls either pack
 * their arguments into SparseArray maps keyed by fixed integers and pass them to a CloudConnector,
 * or return RxJava types from it. Replies arrive later as FDC_BusResponse events, which
 * onFDCBusResponseEvent parses and re-posts as ResultPayload events tagged with a result code.
 * Login state lives in two places that must agree: preference keys whose names end with the
 * current account id from getLocale, and CloudStorageAccount rows in the DAO session. A login
 * starts in saveLegacyOption, which parks the credentials in fields; openDocument, handed the
 * server reply, persists them through saveProfile and clears the fields. Because getLocale reads
 * currentAccount, changing that field changes which per-account preference keys the methods read
 * and write.
 */
package app.dms.storage;

import android.content.Context;
import android.provider.Settings;
import android.util.SparseArray;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;

import app.base.BaseApplication;
import app.base.event.FragmentConfig;
import app.base.event.RequestParams;
import app.base.prefs.ServiceCallback;
import app.config.BaseApp;
import app.dms.DrawableIds;
import app.config.StringIds;
import app.cloud.sdk.core.connect.CloudConnector;
import app.net.okhttp.HttpOperation;
import app.net.okhttp.OkHttpHelper;
import app.offline.control.DownloadController;
import app.settings.model.api.SaveUrlSource;
import auth.model.AuthenticationResult;
import cloud.storage.login.CloudStorageCredentials;
import de.almelor.project.android.core.auth.credentials.CloudStorageLoginFragment;
import de.almelor.project.android.helper.CryptHelper;
import de.almelor.project.android.smingo_dms.database.CloudStorageAccount;
import de.almelor.project.android.smingo_dms.database.DMSCloudStorageAccountDao;
import de.almelor.project.android.smingo_dms.database.DmsDaoSession;
import de.almelor.project.android.smingo_dms.database.DmsRecordSaveTask;
import de.almelor.project.android.smingo_dms.database.StorageFolderItem;
import de.almelor.project.android.smingo_dms.gson.SO_DMSInfoResponseItem;
import de.almelor.project.android.smingo_dms.gson.SO_DocumentTypesItem;
import de.almelor.project.android.smingo_dms.gson.SO_ProviderDetailsResponse;
import de.almelor.project.android.smingo_dms.gson.SO_UserDetailsItem;
import de.almelor.project.android.smingo_ixdaren.gson.FDC_BusResponse;
import de.almelor.project.android.smingo_ixdaren.model.FDFolderItem;
import de.almelor.project.android.smingo_ixdaren.model.FDProvider;

import dms.model.AuthenticationState;
import dms.model.CountHolder;
import dms.model.FlagHolder;
import dms.model.OptionalFlag;
import dms.model.ProviderHolder;
import dms.model.ResultPayload;
import dms.model.StringPair;
import dms.service.DmsService;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself on an event bus at construction and only leaves it in logout. The constructor
 * also gives the connector a reference back to this object through setSession.
 */
public class IxdarenSession implements DmsService, DownloadController {

    /**
     * Injected through setCallback; while null, getPreferences falls back to the application-wide
     * preferences.
     */
    private ServiceCallback preferences;

    /**
     * Its account id is the suffix of the per-account preference keys (see getLocale). It is null
     * until a matching row is found or saveProfile runs.
     */
    private CloudStorageAccount currentAccount;

    protected Context context;

    /**
     * Credentials of the login in flight: saveLegacyOption sets them, and openDocument consumes
     * them and then nulls them. openDocument lowercases username, so saveLegacyOption has to run
     * first.
     */
    private String username, password;

    private CloudConnector apiClient;

    private SaveUrlSource callback;

    /**
     * Passed to the connector and compared with each response's creator uuid, so this session only
     * handles replies to its own requests.
     */
    private String creatorUuid;

    private DmsDaoSession daoSession;

    /**
     * False only for the five environment names checked in the constructor; it decides which login
     * event setNotificationsEnabled posts.
     */
    private boolean useNewDmsUi = false;

    /**
     * Set by clearSession. openDocument clears it and posts FlagHolder(false); saveDocument clears
     * it and posts FlagHolder(true) when a login is required.
     */
    private boolean loginPending = false;

    /**
     * Credentials object from selectProvider. It is handed to the login fragment or
     * ProviderHolder, and openDocument tells it the final username and password.
     */
    private CloudStorageCredentials statusListener;

    /**
     * When true, saveProfile wipes the local tables when the session switches to a different
     * account id.
     */
    private boolean keepLocalData = false;

    /**
     * Optional injected bus; getEventBus falls back to the application bus while this is null.
     */
    private EventBus eventBus;

    /**
     * Cached result of getEmail, filled on the first call that has a context.
     */
    private String deviceKey = null;

    public IxdarenSession(Context context, DmsDaoSession daoSession, String creatorUuid) {
        this.context = context;

        this.daoSession = daoSession;

        this.creatorUuid = creatorUuid;

        // Evaluated once, so the choice of login UI is fixed for the life of this session.
        useNewDmsUi = !BaseApplication.getEnvironment().equals("bkkdemo") &&
                !BaseApplication.getEnvironment().equals("bkklinde") &&
                !BaseApplication.getEnvironment().equals("bkkstage") &&
                !BaseApplication.getEnvironment().equals("bkkpliete") &&
                !BaseApplication.getEnvironment().equals("mhh");

        // The connector is fully configured here, before any request method can reach it, and
        // setSession hands it this object.
        apiClient = new CloudConnector(context, creatorUuid);
        apiClient.setConditionsDialogEnabled(true);
        apiClient.setPollingEnabled(true);
        apiClient.setSession(this);

        // No bus can have been injected yet at this point, so this registers on the application
        // bus. The isRegistered guard avoids the exception EventBus raises on a second
        // registration of the same subscriber.
        if (getEventBus() != null && !getEventBus().isRegistered(this)) {
            getEventBus().register(this);
        }

        statusListener = null;

        // Restores the last account by matching identifier 1 from getTimestamp plus the username
        // saved under kSharedPreferencesIxdarenSelectedUsername. With nothing saved, the query
        // matches an empty username.
        QueryBuilder<CloudStorageAccount> queryBuilder = daoSession.getCloudStorageAccountDao().queryBuilder();

        String username = getPreferences().getString("kSharedPreferencesIxdarenSelectedUsername", "");

        queryBuilder.where(DMSCloudStorageAccountDao.Properties.CloudStorageIdentifier.eq(getTimestamp()),
                DMSCloudStorageAccountDao.Properties.Username.eq(username));

        // unique() yields null when no row matches and throws DaoException when several do. In
        // both cases currentAccount stays null and getLocale returns an empty suffix.
        try {
            currentAccount = queryBuilder.unique();
        } catch (DaoException e) {
            e.printStackTrace();
        }
    }

    /**
     * Read only by saveProfile, when the account id changes.
     */
    public void setKeepLocalData(boolean keepLocalData) {
        this.keepLocalData = keepLocalData;
    }

    @Override
    public String getAuthToken() {
        // Comes from the application object, not from the stored session.
        return ((BaseApp) BaseApplication.getInstance()).getApiKey();
    }

    @Override
    public String getServerUrl() {
        // Returns the stored token for the current account, not a URL. For account id 42 it reads
        // kSharedPreferencesIxdarenToken42, and it gives an empty string when nothing is stored.
        return getPreferences().getString(String.format(Locale.getDefault(), "kSharedPreferencesIxdarenToken%s", getLocale()), "");
    }

    @Override
    public long getTimestamp() {
        // Constant used as the cloud storage identifier both when querying and when saving
        // CloudStorageAccount rows.
        return 1L;
    }

    @Override
    public String getAccessToken() {
        // Same stored token that getServerUrl returns.
        return getServerUrl();
    }

    @Override
    public String getSessionId() {
        // Returns the stored username for the current account, or null.
        return getPreferences().getString(String.format(Locale.getDefault(), "kSharedPreferencesIxdarenUsername%s", getLocale()), null);
    }

    @Override
    public String getPassword() {
        return getPreferences().getString(String.format(Locale.getDefault(), "kSharedPreferencesIxdarenPassword%s", getLocale()), null);
    }

    @Override
    public boolean isRegistered(String refreshToken) {
        // With no stored password any value passes and true is returned. Otherwise the argument
        // must equal the stored password exactly.
        String password = getPreferences().getString(String.format(Locale.getDefault(), "kSharedPreferencesIxdarenPassword%s", getLocale()), null);

        if (password == null) {
            return true;
        } else {
            return refreshToken.equals(password);
        }
    }

    // Login and provider

    @Override
    public void selectProvider(CloudStorageCredentials openDocument) {
        // Stored even when null. A null value clears the listener used by setNotificationsEnabled
        // and openDocument and leaves currentAccount untouched.
        statusListener = openDocument;

        // existing account?
        if (statusListener != null) {
            QueryBuilder<CloudStorageAccount> queryBuilder = null;

            // Matches the lowercased username, because openDocument stores usernames lowercased
            // through saveProfile. A null or empty username leaves no account selected.
            if (openDocument.getUsername() != null && !openDocument.getUsername().isEmpty()) {
                queryBuilder = daoSession.getCloudStorageAccountDao().queryBuilder();

                queryBuilder.where(DMSCloudStorageAccountDao.Properties.CloudStorageIdentifier.eq(getTimestamp()),
                        DMSCloudStorageAccountDao.Properties.Username.eq(openDocument.getUsername().toLowerCase()));

                // Several matching rows throw DaoException, which is treated the same as no
                // account.
                try {
                    currentAccount = queryBuilder.unique();
                } catch (DaoException e) {
                    e.printStackTrace();

                    currentAccount = null;
                }
            } else {
                currentAccount = null;
            }

            // With no saved account but both a username and a password present, a login starts
            // right away with no user id.
            if (currentAccount == null && openDocument.getUsername() != null && !openDocument.getUsername().isEmpty() && openDocument.getPassword() != null && !openDocument.getPassword().isEmpty()) {
                saveLegacyOption(null, openDocument.getUsername(), openDocument.getPassword());
            }
        }
    }

    @Override
    public void setNotificationsEnabled(boolean shouldDelete) {
        // The new UI posts a FragmentConfig carrying a login fragment wired back to this
        // controller; the other path posts a ProviderHolder. Both go to the application bus even
        // when another bus was injected.
        if (useNewDmsUi) {
            CloudStorageLoginFragment fragment = new CloudStorageLoginFragment();
            fragment.setLoginController(this);
            fragment.setCredentials(statusListener);
            fragment.setForgotPasswordVisible(false);

            BaseApplication.getEventBus().post(new FragmentConfig(fragment, shouldDelete, true));
        } else {
            ProviderHolder event = new ProviderHolder(statusListener);

            BaseApplication.getEventBus().post(event);
        }
    }

    // Documents, Providers, Settings, Ixdaren-specific actions

    @Override
    public void uploadDocument(String uuid, StorageFolderItem object, String accessToken, String recognized, ProgressBar progressBar) {
        // The upload source is the file in the app's files directory named after the item's uuid.
        // If that file is missing, nothing is sent and no result event follows.
        File file = new File(context.getFilesDir(), object.getUuid());

        if (file.exists()) {
            SparseArray<Object> params = new SparseArray<>();

            params.put(23, file);
            params.put(25, object.getFileExtension());
            params.put(24, object.getName());
            params.put(21, accessToken);
            params.put(26, object.getMimeType());

            // Key 22 is included only when a recognized value exists.
            if (recognized != null) {
                params.put(22, recognized);
            }

            params.put(156, object.getUuid());
            params.put(157, uuid);

            apiClient.sendFileUpload(params, progressBar);
        }
    }

    @Override
    public Single<String> uploadAsync(StorageFolderItem item, String token, ProgressBar progressBar) {
        // Unlike uploadDocument, a missing file surfaces as a FileNotFoundException error on the
        // returned Single.
        File file = new File(context.getFilesDir(), item.getUuid());

        if (file.exists()) {
            return apiClient.uploadFile(file, item.getParentItemId(), token, item.getName(), item.getFileExtension(), progressBar);
        } else {
            return Single.error(new FileNotFoundException());
        }
    }

    @Override
    public HttpOperation buildRequest(String serial, String type) {
        SparseArray<Object> params = new SparseArray<>();

        params.put(131, type);

        return apiClient.prepareDownloadDocument(params);
    }

    public void requestCreateRecord(String uuid, String providerId) {
        SparseArray<Object> params = new SparseArray<>();

        // append acts like put here because the keys arrive in rising order, 47 then 48.
        params.append(47, uuid);
        params.append(48, providerId);

        apiClient.sendUpdateDocumentDescription(params);
    }

    @Override
    public void setUserName(String identifier) {
        SparseArray<Object> params = new SparseArray<>();

        // The argument goes under key 157, the key most requests here use for their first
        // argument.
        params.put(157, identifier);

        apiClient.sendProfileDetails(params);
    }

    @Override
    public void requestInfo(String pageId) {
        SparseArray<Object> params = new SparseArray<>();

        params.put(157, pageId);

        apiClient.sendShowTermsAndConditions(params);
    }

    @Override
    public void saveLegacyValue(String uuid, String registeredEmail) {
        SparseArray<Object> params = new SparseArray<>();

        // Key 11 is left out when no email is given.
        if (registeredEmail != null) {
            params.put(11, registeredEmail);
        }

        params.put(157, uuid);

        apiClient.sendFolderList(params);
    }

    @Override
    public void saveLegacyEntry(String uuid, String description, String parentId) {
        SparseArray<Object> params = new SparseArray<>();

        params.put(71, description);
        params.put(72, parentId);
        params.put(157, uuid);

        apiClient.sendCreateFolder(params);
    }

    @Override
    public void saveLegacyDocument(String uuid, String id, String documentType, String providerId, String description, String email) {
        SparseArray<Object> params = new SparseArray<>();

        params.put(157, uuid);

        params.put(151, id);
        params.put(152, documentType);
        params.put(153, providerId);
        params.put(154, description);
        params.put(155, email);
        params.put(156, description);

        apiClient.sendProviderSendDocument(params);
    }

    @Override
    public void refresh() {
        // Cancels whichever call OkHttpHelper currently tracks; nothing is reloaded.
        OkHttpHelper.cancelCurrentCall();
    }

    @Subscribe
    public void onFDCBusResponseEvent(FDC_BusResponse response) {
        // Responses to requests started by other sessions share the bus and are ignored here.
        if (creatorUuid.equals(response.getCreatorUuid())) {
            String message;

            message = response.getJsonString();

            // An error first raises a toast and then still falls through to the switch, so
            // listeners also receive the failed result.
            if (response.isError()) {
                try {
                    JSONObject result = new JSONObject(message);

                    // A 500 status or a body without StatusMsg shows the generic error text.
                    // Otherwise StatusMsg is shown unless the status is 424; for example, a 424
                    // with StatusMsg shows no toast. A body that is not JSON shows nothing.
                    if (response.getStatusCode() == 500 || !result.has("StatusMsg")) {
                        Toast.makeText(context, context.getString(StringIds.STR_ErrorOccurred), Toast.LENGTH_LONG).show();
                    } else {
                        if (result.has("StatusMsg") && response.getStatusCode() != 424) {
                            Toast.makeText(context, result.getString("StatusMsg"), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }

            // Each case maps an operation type to a ResultPayload result code. In most cases a
            // body that fails JSON parsing, or lacks a field read with getString or getInt, throws
            // JSONException; it is only printed and nothing is posted. Types 11 and 104 post
            // regardless.
            switch (response.getOperation().getJSONOperationType()) {
                // Types 6 and 7 both convert an Items array into StorageFolderItem entries and
                // differ only in result code, 1 versus 17. Without Items, nothing is posted.
                case 6: {
                    try {
                        JSONObject result = new JSONObject(message);

                        if (result.has("Items")) {
                            FDFolderItem[] items = new Gson().fromJson(result.getJSONArray("Items").toString(), FDFolderItem[].class);

                            StorageFolderItem[] dms_items = new StorageFolderItem[items.length];

                            for (int i = 0; i < items.length; i++) {
                                FDFolderItem item = items[i];

                                dms_items[i] = toDmsItem(item);
                            }

                            getEventBus().post(new ResultPayload(response.getOperation().getUuid(), 1, response.isError(), dms_items, response.getOperation(), response.getOperation().getAdditionalInformation()));
                        }
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
                break;
                case 7: {
                    try {
                        JSONObject result = new JSONObject(message);

                        if (result.has("Items")) {
                            FDFolderItem[] items = new Gson().fromJson(result.getJSONArray("Items").toString(), FDFolderItem[].class);

                            StorageFolderItem[] dms_items = new StorageFolderItem[items.length];

                            for (int i = 0; i < items.length; i++) {
                                FDFolderItem item = items[i];

                                dms_items[i] = toDmsItem(item);
                            }

                            getEventBus().post(new ResultPayload(response.getOperation().getUuid(), 17, response.isError(), dms_items, response.getOperation(), response.getOperation().getAdditionalInformation()));
                        }
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
                break;
                // Posts code 19 with StatusMsg, or with null when the body has none.
                case 3: {
                    try {
                        JSONObject result = new JSONObject(message);

                        String statusMsg = null;

                        if (result.has("StatusMsg")) {
                            statusMsg = result.getString("StatusMsg");
                        }

                        getEventBus().post(new ResultPayload(response.getOperation().getUuid(), 19, response.isError(), statusMsg, null, response.getOperation(), response.getOperation().getAdditionalInformation()));
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
                break;
                // Types 109 and 2 share one body, and the inner switch picks code 15 for 2 and 11
                // for 109.
                case 109:
                case 2: {
                    try {
                        JSONObject result = new JSONObject(message);

                        String statusMsg = null;

                        if (result.has("StatusMsg")) {
                            statusMsg = result.getString("StatusMsg");
                        }

                        boolean isUploader = false;

                        switch (response.getOperation().getJSONOperationType()) {
                            case 2: {
                                isUploader = true;
                            }
                            break;
                            case 109: {
                                isUploader = false;
                            }
                        }

                        getEventBus().post(new ResultPayload(response.getOperation().getUuid(), isUploader ? 15 : 11, response.isError(), statusMsg, null, response.getOperation(), response.getOperation().getAdditionalInformation()));
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
                break;
                // Errors post code 2 with StatusMsg. On success the whole body is read as one
                // FDFolderItem, but only when its Status field is 200. Any other status posts
                // nothing, and a missing Status throws and is only printed.
                case 49: {
                    if (response.isError()) {
                        try {
                            JSONObject result = new JSONObject(message);

                            String statusMsg = null;

                            if (result.has("StatusMsg")) {
                                statusMsg = result.getString("StatusMsg");
                            }

                            ResultPayload payload = new ResultPayload(response.getOperation().getUuid(), 2, response.isError(), statusMsg, null, response.getOperation(), response.getOperation().getAdditionalInformation());

                            getEventBus().post(payload);
                        } catch (JSONException exception) {
                            exception.printStackTrace();
                        }
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(message);

                            int status = jsonObject.getInt("Status");

                            if (status == 200) {
                                FDFolderItem item = new Gson().fromJson(message, FDFolderItem.class);

                                getEventBus().post(new ResultPayload(response.getOperation().getUuid(), 2, response.isError(), toDmsItem(item), response.getOperation(), response.getOperation().getAdditionalInformation()));
                            }
                        } catch (JSONException exception) {
                            exception.printStackTrace();
                        }
                    }
                }
                break;
                // Types 53 and 79 both parse the whole body as SO_DMSInfoResponseItem and post it
                // with StatusMsg, as codes 12 and 13 respectively.
                case 53: {
                    try {
                        Gson gson = new Gson();

                        JSONObject result = new JSONObject(message);

                        String statusMsg = null;

                        if (result.has("StatusMsg")) {
                            statusMsg = result.getString("StatusMsg");
                        }

                        SO_DMSInfoResponseItem item = gson.fromJson(message, SO_DMSInfoResponseItem.class);

                        getEventBus().post(new ResultPayload(response.getOperation().getUuid(), 12, response.isError(), statusMsg, item, response.getOperation(), response.getOperation().getAdditionalInformation()));
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
                break;
                case 79: {
                    try {
                        Gson gson = new Gson();

                        JSONObject result = new JSONObject(message);

                        String statusMsg = null;

                        if (result.has("StatusMsg")) {
                            statusMsg = result.getString("StatusMsg");
                        }

                        SO_DMSInfoResponseItem item = gson.fromJson(message, SO_DMSInfoResponseItem.class);

                        getEventBus().post(new ResultPayload(response.getOperation().getUuid(), 13, response.isError(), statusMsg, item, response.getOperation(), response.getOperation().getAdditionalInformation()));
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
                break;
                // Posts code 20 with StatusMsg only.
                case 22: {
                    try {
                        JSONObject result = new JSONObject(message);

                        String statusMsg = null;

                        if (result.has("StatusMsg")) {
                            statusMsg = result.getString("StatusMsg");
                        }

                        getEventBus().post(new ResultPayload(response.getOperation().getUuid(), 20, response.isError(), statusMsg, null, response.getOperation(), response.getOperation().getAdditionalInformation()));
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
                break;
                // Both branches post a RequestParams named DMSIxdarenUpload with the HTTP status,
                // then a code 3 payload. On error the text is StatusMsg, or the raw body if it
                // lacks one or is not JSON. On success it is DocumentId, or null. A successful
                // reply with a null body posts nothing.
                case 11: {
                    if (response.isError()) {
                        try {
                            JSONObject result = new JSONObject(message);

                            if (result.has("StatusMsg")) {
                                message = result.getString("StatusMsg");
                            }
                        } catch (JSONException exception) {
                            exception.printStackTrace();
                        }

                        Map<String, String> eventParams = new HashMap<>();

                        eventParams.put("statusCode", String.valueOf(response.getStatusCode()));

                        getEventBus().post(new RequestParams("DMSIxdarenUpload", eventParams));

                        ResultPayload payload = new ResultPayload(response.getOperation().getUuid(), 3, response.isError(), message, null, response.getOperation(), response.getOperation().getAdditionalInformation());

                        getEventBus().post(payload);
                    } else if (message != null) {
                        String description = null;

                        try {
                            JSONObject result = new JSONObject(message);

                            if (result.has("DocumentId")) {
                                description = result.getString("DocumentId");
                            }
                        } catch (JSONException exception) {
                            exception.printStackTrace();
                        }

                        Map<String, String> eventParams = new HashMap<>();

                        eventParams.put("statusCode", String.valueOf(response.getStatusCode()));

                        getEventBus().post(new RequestParams("DMSIxdarenUpload", eventParams));

                        ResultPayload payload = new ResultPayload(response.getOperation().getUuid(), 3, response.isError(), description, response.getOperation(), response.getOperation().getAdditionalInformation());

                        getEventBus().post(payload);
                    }
                }
                break;
                // Posts code 16 with StatusMsg only.
                case 31: {
                    try {
                        JSONObject result = new JSONObject(message);

                        String statusMsg = null;

                        if (result.has("StatusMsg")) {
                            statusMsg = result.getString("StatusMsg");
                        }

                        getEventBus().post(new ResultPayload(response.getOperation().getUuid(), 16, response.isError(), statusMsg, null, response.getOperation(), response.getOperation().getAdditionalInformation()));
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
                break;
                // Code 14 carries the Items array as SO_DocumentTypesItem entries. Without Items
                // nothing is posted, even for an error response.
                case 12: {
                    try {
                        JSONObject result = new JSONObject(message);

                        String statusMsg = null;

                        if (result.has("StatusMsg")) {
                            statusMsg = result.getString("StatusMsg");
                            message = statusMsg;
                        }

                        if (result.has("Items")) {
                            ResultPayload payload = new ResultPayload(response.getOperation().getUuid(), 14, response.isError(), statusMsg, new Gson().fromJson(result.getJSONArray("Items").toString(), SO_DocumentTypesItem[].class), response.getOperation(), response.getOperation().getAdditionalInformation());

                            getEventBus().post(payload);
                        }
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
                break;
                // Parsing is left to SO_UserDetailsItem.fromJson, and code 8 carries the result
                // with no status text.
                case 33: {
                    SO_UserDetailsItem payload = SO_UserDetailsItem.fromJson(message);

                    getEventBus().post(new ResultPayload(response.getOperation().getUuid(), 8, response.isError(), null, payload, response.getOperation(), response.getOperation().getAdditionalInformation()));
                }
                break;
                // Posts code 10 with StatusMsg only.
                case 58: {
                    try {
                        JSONObject result = new JSONObject(message);

                        String statusMsg = null;

                        if (result.has("StatusMsg")) {
                            statusMsg = result.getString("StatusMsg");
                        }

                        getEventBus().post(new ResultPayload(response.getOperation().getUuid(), 10, response.isError(), statusMsg, null, response.getOperation(), response.getOperation().getAdditionalInformation()));
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
                break;
                // The whole body is parsed as SO_ProviderDetailsResponse and posted as code 5.
                case 108: {
                    Gson gson = new Gson();

                    SO_ProviderDetailsResponse item = gson.fromJson(message, SO_ProviderDetailsResponse.class);

                    getEventBus().post(new ResultPayload(response.getOperation().getUuid(), 5, response.isError(), item, response.getOperation(), response.getOperation().getAdditionalInformation()));
                }
                break;
                // Type 10 posts code 18 with a map that holds the converted item under dmsItem and
                // the 0 or 1 flag under providerDateFromDescription.
                case 10: {
                    FDFolderItem payload;

                    // 1 if a provider date could be read from the item's description, else 0
                    int providerDateFromDescription = 0;

                    try {
                        JSONObject result = new JSONObject(message);

                        String description = null;

                        if (result.has("StatusMsg")) {
                            description = result.getString("StatusMsg");
                        }

                        Map statusMsg = new HashMap();

                        payload = new Gson().fromJson(result.toString(), FDFolderItem.class);

                        if (payload != null) {
                            StorageFolderItem dmsItem = toDmsItem(payload);

                            // The item's Description may itself be JSON. Its sentToProviderDate in
                            // seconds becomes milliseconds, so 1500 becomes 1500000. A non-JSON
                            // description, or a missing or non-positive date, leaves the item
                            // unchanged and the flag at 0.
                            String data = result.has("Description") ? result.getString("Description") : null;

                            if (data != null) {
                                try {
                                    JSONObject descriptionObject = new JSONObject(data);

                                    long date = descriptionObject.getLong("sentToProviderDate");

                                    if (date > 0) {
                                        dmsItem.setSentToProviderDate(date * 1000);

                                        providerDateFromDescription = 1;
                                    }
                                } catch (Exception exception) {
                                }
                            }

                            statusMsg.put("dmsItem", dmsItem);
                            statusMsg.put("providerDateFromDescription", providerDateFromDescription);

                            ResultPayload payloadResult = new ResultPayload(response.getOperation().getUuid(), 18, response.isError(), description, statusMsg, response.getOperation(), response.getOperation().getAdditionalInformation());

                            getEventBus().post(payloadResult);
                        }
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
                break;
                // Types 61, 111, 105 and 106 all post only StatusMsg, with codes 9, 21, 6 and 7
                // respectively.
                case 61: {
                    try {
                        JSONObject result = new JSONObject(message);

                        String statusMsg = null;

                        if (result.has("StatusMsg")) {
                            statusMsg = result.getString("StatusMsg");
                            message = statusMsg;
                        }

                        getEventBus().post(new ResultPayload(response.getOperation().getUuid(), 9, response.isError(), statusMsg, null, response.getOperation(), response.getOperation().getAdditionalInformation()));
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
                break;
                case 111: {
                    try {
                        JSONObject result = new JSONObject(message);

                        String statusMsg = null;

                        if (result.has("StatusMsg")) {
                            statusMsg = result.getString("StatusMsg");
                            message = statusMsg;
                        }

                        getEventBus().post(new ResultPayload(response.getOperation().getUuid(), 21, response.isError(), statusMsg, null, response.getOperation(), response.getOperation().getAdditionalInformation()));
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
                break;
                // providers stays null when Items is missing or parsing fails, and code 4 is
                // posted anyway.
                case 104: {
                    FDProvider[] providers = null;

                    try {
                        JSONObject result = new JSONObject(message);

                        if (result.has("Items")) {
                            providers = new Gson().fromJson(result.getJSONArray("Items").toString(), FDProvider[].class);
                        }
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }

                    getEventBus().post(new ResultPayload(response.getOperation().getUuid(), 4, response.isError(), providers, response.getOperation(), response.getOperation().getAdditionalInformation()));
                }
                break;
                case 105: {
                    try {
                        JSONObject result = new JSONObject(message);

                        String statusMsg = null;

                        if (result.has("StatusMsg")) {
                            statusMsg = result.getString("StatusMsg");
                            message = statusMsg;
                        }

                        getEventBus().post(new ResultPayload(response.getOperation().getUuid(), 6, response.isError(), statusMsg, null, response.getOperation(), response.getOperation().getAdditionalInformation()));
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
                break;
                case 106: {
                    try {
                        JSONObject result = new JSONObject(message);

                        String statusMsg = null;

                        if (result.has("StatusMsg")) {
                            statusMsg = result.getString("StatusMsg");
                        }

                        getEventBus().post(new ResultPayload(response.getOperation().getUuid(), 7, response.isError(), statusMsg, null, response.getOperation(), response.getOperation().getAdditionalInformation()));
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
                break;
                // Any other operation type posts code 0 with StatusMsg.
                default: {
                    try {
                        JSONObject result = new JSONObject(message);

                        String statusMsg = null;

                        if (result.has("StatusMsg")) {
                            statusMsg = result.getString("StatusMsg");
                            message = statusMsg;
                        }

                        getEventBus().post(new ResultPayload(response.getOperation().getUuid(), 0, response.isError(), statusMsg, null, response.getOperation(), response.getOperation().getAdditionalInformation()));
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }
    }

    public void requestRemoveProvider(String uuid, String dbid) {
        SparseArray<Object> params = new SparseArray<>();

        params.put(157, uuid);
        // The second id goes under key 20 with the uuid under 157.
        params.put(20, dbid);

        apiClient.sendDocumentInformations(params);
    }

    @Override
    public void renameDocument(String uuid, String username) {
        SparseArray<Object> params = new SparseArray<>();

        params.put(157, uuid);
        params.put(129, username);

        apiClient.sendMarkAsDeleted(params);
    }

    @Override
    public void removeKey(String uuid) {
        SparseArray<Object> params = new SparseArray<>();

        params.put(157, uuid);

        apiClient.sendShowProviders(params);
    }

    // Logout / reset session in general

    @Override
    public void resetState() {
        // Keys are built while currentAccount is still set. Clearing it first would make getLocale
        // return an empty suffix and leave the real keys behind.
        ServiceCallback.PreferencesEditor editor = getPreferences().edit();

        editor.remove(String.format(Locale.getDefault(), "kSharedPreferencesIxdarenToken%s", getLocale()));
        editor.remove(String.format(Locale.getDefault(), "kSharedPreferencesIxdarenUserSID%s", getLocale()));
        editor.remove(String.format(Locale.getDefault(), "kSharedPreferencesIxdarenUsername%s", getLocale()));
        editor.remove(String.format(Locale.getDefault(), "kSharedPreferencesIxdarenPassword%s", getLocale()));
        editor.remove(String.format(Locale.getDefault(), "kSharedPreferencesIxdarenTTL%s", getLocale()));
        // This unsuffixed key is the one the constructor reads to restore an account, so removing
        // it stops the next session from picking this account again.
        editor.remove("kSharedPreferencesIxdarenSelectedUsername");

        editor.apply();

        currentAccount = null;

        // Runs after the preferences are cleared and deletes the stored account rows along with
        // the other local tables.
        clearLocalData();
    }

    @Override
    public void logout() {
        // Only leaves the event bus; stored credentials, the account and local data all stay.
        if (getEventBus() != null && getEventBus().isRegistered(this)) {
            getEventBus().unregister(this);
        }
    }

    /**
     * Deletes every row of five DAO tables and skips any DAO the session does not provide. A null
     * daoSession makes this a no-op.
     */
    private void clearLocalData() {
        if (daoSession != null) {
            AbstractDao personDao = daoSession.getProviderAssignmentDao();

            if (personDao != null) {
                personDao.deleteAll();
            }

            AbstractDao cloudStorageAccountDao = daoSession.getCloudStorageAccountDao();

            if (cloudStorageAccountDao != null) {
                cloudStorageAccountDao.deleteAll();
            }

            AbstractDao folderItemDao = daoSession.getFolderItemDao();

            if (folderItemDao != null) {
                folderItemDao.deleteAll();
            }

            AbstractDao folderItemAttributesDao = daoSession.getFolderItemAttributesDao();

            if (folderItemAttributesDao != null) {
                folderItemAttributesDao.deleteAll();
            }

            AbstractDao fileLocationDao = daoSession.getFileLocationDao();

            if (fileLocationDao != null) {
                fileLocationDao.deleteAll();
            }
        }
    }

    @Subscribe
    public void onDMSDatabaseEvent(CountHolder payload) {
        // Only a count of exactly 1 is reported, as a successful authentication for the current
        // account on the application bus; other counts are ignored.
        if (payload.getCount() == 1) {
            AuthenticationState state = new AuthenticationState(AuthenticationResult.AuthenticationSuccessful, currentAccount);

            BaseApplication.getEventBus().post(state);
        }
    }

    @Override
    public Single<StorageFolderItem> loadDocument(String providerId, String email) {
        // Creates a folder through the connector and converts the returned item with toDmsItem.
        return apiClient.createFolder(providerId, email).map(this::toDmsItem);
    }

    @Override
    public Single<List<StorageFolderItem>> loadDocuments(String pid) {
        // Each listed item goes through toDmsItem, so each gets a new random local uuid.
        return apiClient.getFolderList(pid).map(this::toDmsItems);
    }

    @Override
    public Maybe<FDProvider> fetchProvider(String serviceKey) {
        // Empties when no provider in the result has a provider-specific user id; otherwise it
        // emits the provider whose service key matches. For example, with A (no user id, key k)
        // and B (user id set), asking for k emits A, because the filter checks the whole list.
        return apiClient.searchProviders(serviceKey).toMaybe().filter(this::hasProviderUserId).map(i -> findProviderByServiceKey(serviceKey, i));
    }

    private FDProvider findProviderByServiceKey(String serviceKey, List<FDProvider> i) {
        for (FDProvider provider : i) {
            // Returns the first match in list order, and a provider with a null service key never
            // matches.
            if (provider.getServiceKey() != null && provider.getServiceKey().equals(serviceKey)) {
                return provider;
            }
        }

        return null;
    }

    private boolean hasProviderUserId(List<FDProvider> t) {
        // True as soon as any provider has a non-null user id; a null or empty list gives false.
        if (t != null) {
            for (FDProvider provider : t) {
                if (provider.getProviderSpecificUserId() != null) {
                    return true;
                }
            }
        }

        return false;
    }

    private List<StorageFolderItem> toDmsItems(List<FDFolderItem> result) {
        List<StorageFolderItem> items = new ArrayList<>();

        for (FDFolderItem item : result) {
            items.add(toDmsItem(item));
        }

        return items;
    }

    private StorageFolderItem toDmsItem(FDFolderItem fdItem) {
        StorageFolderItem item = new StorageFolderItem();
        // Every call creates a new random uuid, so converting the same server item twice gives two
        // local items sharing one item id.
        item.setUuid(UUID.randomUUID().toString());

        item.setItemId(fdItem.getId());
        item.setName(fdItem.getName());
        item.setParentItemId(fdItem.getParentFolderId());
        item.setFilesize(fdItem.getSize());
        item.setMimeType(fdItem.getMimeType());
        item.setDocumentType(fdItem.getDocumentTypeId());

        long time = 0;

        // If the created date fails to parse, both the timestamp and the upload timestamp stay 0.
        try {
            time = FDFolderItem.ixdarenDateFormat.parse(fdItem.getCreated()).getTime();
        } catch (ParseException exception) {
            exception.printStackTrace();
        }

        item.setTimestamp(time);
        // An item with a mime type is marked as a file (1) and one without as not a file (0).
        item.setIsFile(fdItem.getMimeType() == null ? 0 : 1);
        item.setIsDeletedLocally(0);
        // Items that came from the server are marked uploaded, not deleted locally and not
        // processed.
        item.setIsUploaded(1);

        item.setUploadTimestamp(time);

        item.setIsProcessed(0);
        // Reads the id of currentAccount, so a current account is a precondition for conversion.
        item.setCloudStorageAccountId(getDatabase().getAccountId());

        return item;
    }

    // Event-Bus stuff

    @Override
    public void setEventBus(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    @Override
    public EventBus getEventBus() {
        // An injected bus takes priority, but setNotificationsEnabled, onDMSDatabaseEvent and
        // saveDocument's OptionalFlag post to BaseApplication's bus directly.
        if (eventBus != null) {
            return eventBus;
        }

        return BaseApplication.getEventBus();
    }

    public ServiceCallback getPreferences() {
        // An injected source from setCallback takes priority over the application preferences.
        if (preferences != null) {
            return preferences;
        }

        return BaseApplication.getPrefs();
    }

    @Override
    public void saveCredentials(String password, String username, String clientId, String secret) {
        SparseArray<Object> params = new SparseArray<>();

        // The first argument goes under key 157, followed by keys 146 to 148.
        params.put(157, password);
        params.put(146, username);
        params.put(147, clientId);
        params.put(148, secret);

        apiClient.sendRequestServiceSubscription(params);
    }

    @Override
    public SaveUrlSource getRepository() {
        return callback;
    }

    @Override
    public void setRepository(SaveUrlSource repository) {
        this.callback = repository;
    }

    /**
     * Returns a device-bound key rather than an email.
     */
    @Override
    public String getEmail() {
        // Device-bound key derived from the Android ID and the package name
        if (deviceKey == null) {
            // Without a context the result stays null and the next call tries again. Once
            // computed, it is cached for the life of the session.
            if (context != null) {
                String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                deviceKey = CryptHelper.sha256(deviceId, context.getPackageName());
            }
        }

        return deviceKey;
    }

    @Override
    public Completable deleteDocument(String serial) {
        return apiClient.deleteDocument(serial);
    }

    @Override
    public void storeSetting(String email, String contactId) {
        SparseArray<Object> params = new SparseArray<>();

        params.put(157, email);
        params.put(86, contactId);

        apiClient.sendChangeUsername(params);
    }

    @Override
    public void addEntry(String email, String contactEmail) {
        // A null contact sends nothing.
        if (contactEmail != null) {
            SparseArray<Object> params = new SparseArray<>();

            params.put(157, email);
            params.put(56, contactEmail);

            apiClient.sendChangeContact(params);
        }
    }

    @Override
    public void sendMessage(String email, String salutation) {
        // A null salutation sends nothing.
        if (salutation != null) {
            SparseArray<Object> params = new SparseArray<>();

            params.put(157, email);
            params.put(171, salutation);

            apiClient.sendChangeSalutation(params);
        }
    }

    @Override
    public void removeEntry(String email, String provider) {
        SparseArray<Object> params = new SparseArray<>();

        params.put(157, email);
        params.put(10, provider);

        apiClient.sendResetPassword(params);
    }

    @Override
    public void notifyUpdate(String firstName, String readOfflineText) {
        SparseArray<Object> params = new SparseArray<>();

        params.put(157, firstName);
        params.put(12, readOfflineText);

        apiClient.sendFolderDocuments(params);
    }

    @Override
    public void setPreference(String fileName, String prefName) {
        // The stored password for the current account goes under key 80, or null if none is
        // stored. prefName goes under key 81.
        String value = getPreferences().getString(String.format(Locale.getDefault(), "kSharedPreferencesIxdarenPassword%s", getLocale()), null);

        SparseArray<Object> params = new SparseArray<>();

        params.put(157, fileName);
        params.put(80, value);
        params.put(81, prefName);

        apiClient.sendChangePassword(params);
    }

    @Override
    public void configure(String device, String userName) {
        SparseArray<Object> params = new SparseArray<>();

        params.put(157, device);
        params.put(158, userName);

        apiClient.sendProviderServiceDetails(params);
    }

    @Override
    public void setCallback(ServiceCallback newValue) {
        // Replaces the preferences source; key names still depend on getLocale.
        preferences = newValue;
    }

    @Override
    public String getLocale() {
        // Suffix for the per-account keys: account id 42 yields
        // kSharedPreferencesIxdarenPassword42, and with no account the suffix is an empty string.
        return currentAccount != null ? currentAccount.getAccountId() : "";
    }

    @Override
    public void updateSetting(String oldValue, String newValue) {
        ServiceCallback.PreferencesEditor swapping = getPreferences().edit();

        // oldValue is written as the stored username and newValue as the stored password, each
        // only when non-null. For example, (null, p) changes just the password.
        if (oldValue != null) {
            swapping.putString(String.format(Locale.getDefault(), "kSharedPreferencesIxdarenUsername%s", getLocale()), oldValue);
        }

        if (newValue != null) {
            swapping.putString(String.format(Locale.getDefault(), "kSharedPreferencesIxdarenPassword%s", getLocale()), newValue);
        }

        swapping.apply();
    }

    @Override
    public void setOnline(boolean pending) {
        // Only false removes the stored password; true changes nothing.
        if (!pending) {
            ServiceCallback.PreferencesEditor editor = getPreferences().edit();

            editor.remove(String.format(Locale.getDefault(), "kSharedPreferencesIxdarenPassword%s", getLocale()));

            editor.apply();
        }
    }

    @Override
    public void refreshSession() {
        // Removes username, password, token and SID but keeps the TTL and the selected username.
        // Unlike resetState, it leaves the account and local data in place.
        ServiceCallback.PreferencesEditor editor = getPreferences().edit();

        editor.remove(String.format(Locale.getDefault(), "kSharedPreferencesIxdarenUsername%s", getLocale()));
        editor.remove(String.format(Locale.getDefault(), "kSharedPreferencesIxdarenPassword%s", getLocale()));
        editor.remove(String.format(Locale.getDefault(), "kSharedPreferencesIxdarenToken%s", getLocale()));
        editor.remove(String.format(Locale.getDefault(), "kSharedPreferencesIxdarenUserSID%s", getLocale()));

        editor.apply();
    }

    @Override
    public void shareDocument(HttpOperation operation, String ctx) {
        // Dropping the stored username and password leaves saveDocument and clearSession nothing
        // to retry with. Then AuthenticationFailed is reported with ctx for the current account.
        ServiceCallback.PreferencesEditor performer = getPreferences().edit();

        performer.remove(String.format(Locale.getDefault(), "kSharedPreferencesIxdarenUsername%s", getLocale()));
        performer.remove(String.format(Locale.getDefault(), "kSharedPreferencesIxdarenPassword%s", getLocale()));

        performer.apply();

        AuthenticationState state = new AuthenticationState(AuthenticationResult.AuthenticationFailed, currentAccount, ctx);

        getEventBus().post(state);
    }

    @Override
    public void openDocument(HttpOperation operation, String message) {
        String token = "", sid = "";
        long ttl = 0;

        // Missing fields keep their defaults of empty token, empty SID and TTL 0. A body that is
        // not JSON is only printed, so saveProfile still runs with those defaults.
        try {
            JSONObject result = new JSONObject(message);

            if (result.has("Token")) {
                token = result.getString("Token");
            }

            if (result.has("SID")) {
                sid = result.getString("SID");
            }

            if (result.has("UserName")) {
                result.getString("UserName");
            }

            if (result.has("Ttl")) {
                ttl = result.getLong("Ttl");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // The username comes from saveLegacyOption and is stored lowercased, which matches
        // selectProvider's lookup. The listener gets the original case.
        saveProfile(token, sid, this.username.toLowerCase(), password, ttl, null, true);

        CloudStorageCredentials statusListener = this.statusListener;

        if (statusListener != null) {
            statusListener.updateCredentials(this.username, password);
        }

        // Cleared once persisted, so the next login has to go through saveLegacyOption again.
        this.username = null;
        this.password = null;

        // Ends a pending clearSession check with FlagHolder(false); saveDocument uses
        // FlagHolder(true) for the login-required outcome.
        if (loginPending) {
            loginPending = false;

            getEventBus().post(new FlagHolder(false));
        }
    }

    @Override
    public void saveProfile(String accessToken, String userId, String username, String password, long expires, String accountId, boolean notify) {
        CloudStorageAccount database = new CloudStorageAccount();

        // userId becomes the account id, and with it the suffix of every per-account key written
        // below. accountId is stored as the provider type.
        database.setAccountId(userId);
        database.setUsername(username);
        database.setProviderType(accountId);
        database.setCloudStorageIdentifier((int) getTimestamp());

        // Switching from one known account id to another posts a StringPair of the old and new
        // ids. When keepLocalData is set, the local tables are wiped first. A first login, or a
        // repeat of the same id, posts nothing.
        if (currentAccount != null && currentAccount.getAccountId() != null && !currentAccount.getAccountId().equals(userId)) {
            if (keepLocalData) {
                clearLocalData();
            }

            StringPair pair = new StringPair(currentAccount.getAccountId(), userId);

            getEventBus().post(pair);
        }

        // Assigned before the keys are built so that getLocale already returns the new userId.
        currentAccount = database;

        // The row is saved asynchronously, tagged 1 when notify is set and -1 otherwise.
        new DmsRecordSaveTask(database, (notify ? 1 : -1), context, daoSession).executeAsync();

        ServiceCallback.PreferencesEditor editor = getPreferences().edit();

        editor.putString(String.format(Locale.getDefault(), "kSharedPreferencesIxdarenToken%s", getLocale()), accessToken);
        editor.putString(String.format(Locale.getDefault(), "kSharedPreferencesIxdarenUserSID%s", getLocale()), userId);
        editor.putString(String.format(Locale.getDefault(), "kSharedPreferencesIxdarenUsername%s", getLocale()), username);
        editor.putString(String.format(Locale.getDefault(), "kSharedPreferencesIxdarenPassword%s", getLocale()), password);
        // Stores an absolute expiry in seconds. With the clock at 5,000,000 ms and expires at
        // 3600, the value is 5000 + 3600 = 8600.
        editor.putLong(String.format(Locale.getDefault(), "kSharedPreferencesIxdarenTTL%s", getLocale()), (System.currentTimeMillis() / 1000) + expires);
        // Unsuffixed key that the constructor reads to find this account again.
        editor.putString("kSharedPreferencesIxdarenSelectedUsername", username);

        editor.apply();
    }

    @Override
    public CloudStorageAccount getDatabase() {
        // The same object getLocale reads; null while no account is selected.
        return currentAccount;
    }

    @Override
    public int getRetryCount() {
        return DrawableIds.default_parallax_header;
    }

    @Override
    public String getUserName() {
        // Returns the application's app id, not a stored username.
        return ((BaseApp) BaseApplication.getInstance()).getAppId();
    }

    @Override
    public void saveLegacyOption(String userID, String user, String password) {
        // Keeps the credentials for openDocument, then sends them under keys 1 and 2. userID goes
        // under 157 and is null in every call made from this class.
        this.username = user;
        this.password = password;

        SparseArray<Object> params = new SparseArray<>();

        params.put(1, this.username);
        params.put(2, this.password);
        params.put(157, userID);

        apiClient.sendAuthentication(params);
    }

    @Override
    public void saveDocument(HttpOperation message, String showrate, boolean loginRequired) {
        // With loginRequired, a pending clearSession check ends with FlagHolder(true); otherwise
        // an OptionalFlag goes to the application bus.
        if (loginRequired) {
            if (loginPending) {
                loginPending = false;

                getEventBus().post(new FlagHolder(true));
            } else {
                BaseApplication.getEventBus().post(new OptionalFlag());
            }
        } else {
            ServiceCallback prefstore = getPreferences();

            String username = prefstore.getString(String.format(Locale.getDefault(), "kSharedPreferencesIxdarenUsername%s", getLocale()), null);
            String password = prefstore.getString(String.format(Locale.getDefault(), "kSharedPreferencesIxdarenPassword%s", getLocale()), null);

            // Both stored values must be non-empty to retry the login. Otherwise the method
            // re-enters with loginRequired true, which recurses at most once.
            if (username != null && !username.isEmpty() && password != null && !password.isEmpty()) {
                saveLegacyOption(null, username, password);
            } else {
                saveDocument(message, showrate, true);
            }
        }
    }

    @Override
    public void clearSession() {
        // Set before anything else so that the login path or saveDocument can report the outcome
        // through a FlagHolder.
        loginPending = true;

        ServiceCallback prefstore = getPreferences();

        String username = prefstore.getString(String.format(Locale.getDefault(), "kSharedPreferencesIxdarenUsername%s", getLocale()), null);
        String password = prefstore.getString(String.format(Locale.getDefault(), "kSharedPreferencesIxdarenPassword%s", getLocale()), null);

        // Here an empty stored username or password still starts a login, whereas saveDocument
        // requires both to be non-empty.
        if (password != null && username != null) {
            saveLegacyOption(null, username, password);
        } else {
            // With no stored credentials this reaches saveDocument with loginRequired true, which
            // sees loginPending set and posts FlagHolder(true).
            saveDocument(null, null, true);
        }
    }

    @Override
    public Completable subscribeProvider(FDProvider provider, String documentId, String providerDocumentType) {
        return apiClient.sendDocumentToProvider(provider, documentId, providerDocumentType);
    }

    @Override
    public HttpOperation createSession(String message, String email) {
        SparseArray<Object> params = new SparseArray<>();

        params.put(13, email);

        return apiClient.prepareDocumentThumb(params);
    }

    @Override
    public void saveLegacyObject(String email, String provider, Object serviceKey) {
        SparseArray<Object> params = new SparseArray<>();

        params.put(157, email);
        params.put(165, provider);

        // Key 156 is left out when no service key is given.
        if (serviceKey != null) {
            params.put(156, serviceKey);
        }

        apiClient.sendFindProvider(params);
    }
}
