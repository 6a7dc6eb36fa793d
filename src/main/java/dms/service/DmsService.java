/*
 * Declares the document management operations: profile, credential and session storage, loading,
 * uploading, renaming and deleting documents, provider lookup and subscription, and settings. It
 * also gives access to an EventBus and a callback. Asynchronous operations return RxJava Single,
 * Maybe or Completable values, which the caller must subscribe to; the other operations are plain
 * calls. Several legacy save methods are marked deprecated.
 */
package dms.service;

import android.widget.ProgressBar;

import app.net.okhttp.HttpOperation;

import app.settings.model.api.SaveUrlSource;

import cloud.storage.login.CloudStorageCredentials;

import de.almelor.project.android.smingo_dms.database.CloudStorageAccount;
import de.almelor.project.android.smingo_dms.database.StorageFolderItem;
import de.almelor.project.android.smingo_ixdaren.model.FDProvider;

import app.base.prefs.ServiceCallback;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Document management service functions
 */
public interface DmsService {

    boolean isRegistered(String locale);

    /**
     * Deprecated synchronous upload; uploadAsync returns the new id through a Single.
     */
    @Deprecated
    void uploadDocument(String uuid, StorageFolderItem documentItem, String content, String mimeType, ProgressBar progressBar);

    void saveProfile(String baseUrl, String host, String directory, String userName, long timestamp, String accessToken, boolean hideTitle);

    SaveUrlSource getRepository();

    void setRepository(SaveUrlSource repoitem);

    CloudStorageAccount getDatabase();

    void addEntry(String uuid, String host);

    void saveCredentials(String baseUrl, String host, String directory, String accessToken);

    void removeKey(String host);

    void sendMessage(String hostBase, String user);

    void configure(String semantics, String locale);

    void storeSetting(String key, String value);

    @Deprecated
    void saveLegacyEntry(String host, String base, String error);

    String getLocale();

    String getSessionId();

    void clearSession();

    @Deprecated
    void saveLegacyValue(String basePath, String accessToken);

    @Deprecated
    void saveLegacyObject(String host, String baseUrl, Object value);

    void refresh();

    void logout();

    void selectProvider(CloudStorageCredentials credentials);

    void setUserName(String userName);

    void requestInfo(String pageId);

    String getAccessToken();

    void removeEntry(String uuid, String sessionId);

    /**
     * Returns a deferred Single; nothing runs until subscribed.
     */
    Single<StorageFolderItem> loadDocument(String uuid, String sessionId);

    /**
     * Emits the whole list once or an error, not one item at a time.
     */
    Single<List<StorageFolderItem>> loadDocuments(String hostBase);

    /**
     * Both request methods return an HttpOperation rather than an Rx type, so handling the result
     * is left to the caller.
     */
    HttpOperation buildRequest(String user, String orgUnitMapKey);

    HttpOperation createSession(String sessionId, String orgUnitMapKey);

    /**
     * Takes a ProgressBar view directly; the Single emits one String on success, or an error.
     */
    Single<String> uploadAsync(StorageFolderItem documentItem, String content, ProgressBar progressBar);

    /**
     * Deletion and subscribeProvider report only completion or failure through a Completable.
     */
    Completable deleteDocument(String uuid);

    void renameDocument(String uuid, String title);

    void updateSetting(String key, String value);

    @Deprecated
    void saveLegacyOption(String host, String key, String objectId);

    @Deprecated
    void saveLegacyDocument(String uuid, String tags, String orgUnit, String organizationId, String userName, String objectId);

    /**
     * Returns the provider lookup as a Maybe rather than a Single.
     */
    Maybe<FDProvider> fetchProvider(String objectId);

    /**
     * Takes the FDProvider type that fetchProvider emits, together with a host base and an access
     * token.
     */
    Completable subscribeProvider(FDProvider fdProvider, String hostBase, String accessToken);

    void setNotificationsEnabled(boolean enabled);

    void setPreference(String object, String pref);

    int getRetryCount();

    void notifyUpdate(String title, String text);

    void setOnline(boolean online);

    String getEmail();

    String getPassword();

    void resetState();

    /**
     * Paired with setEventBus, so callers can read or replace the greenrobot EventBus the service
     * exposes.
     */
    EventBus getEventBus();

    void setEventBus(EventBus eventBus);

    void setCallback(ServiceCallback callback);

    /**
     * Returns a long timestamp, the same type that saveProfile takes for its timestamp parameter.
     */
    long getTimestamp();
}
