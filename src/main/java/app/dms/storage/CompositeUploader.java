/*
 * Presents a group of DmsService implementations as a single ExtendedDmsService. Calls go to one
 * selected member, which is set directly with setDelegate or picked with findDelegate by comparing
 * getTimestamp values. The constructor subscribes the instance to an event bus so that
 * OptionalFlag posts reach whichever member is selected. logout unsubscribes it after logging out
 * each member. The selection and the member list are plain fields with no synchronization.
 */
package app.dms.storage;

import android.widget.ProgressBar;

import app.base.BaseApplication;
import app.base.prefs.ServiceCallback;
import app.net.okhttp.HttpOperation;
import app.settings.model.api.SaveUrlSource;

import cloud.storage.login.CloudStorageCredentials;

import de.almelor.project.android.smingo_dms.database.CloudStorageAccount;
import de.almelor.project.android.smingo_dms.database.StorageFolderItem;
import de.almelor.project.android.smingo_ixdaren.model.FDProvider;

import dms.model.OptionalFlag;
import dms.service.ExtendedDmsService;
import dms.service.DmsService;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Forwards almost every call to the currently selected delegate; those without a null check throw
 * when none is selected. setEventBus, setCallback and logout go to all delegates and need
 * setDelegates to have been called.
 */
public class CompositeUploader implements ExtendedDmsService {

    /**
     * Receives the forwarded calls. It stays null until setDelegate is called or findDelegate
     * finds a match. While it is null, only getSessionId, getPassword, getEventBus and the
     * OptionalFlag handler return or act without dereferencing it.
     */
    private DmsService delegate;
    /**
     * Holds whatever setDelegates last supplied. findDelegate, logout, setEventBus and setCallback
     * loop over it, and only setEventBus and setCallback skip null entries.
     */
    private List<DmsService> delegates;

    /**
     * The constructor is package-private, so instances are created inside this package, as
     * DmsDatabase.getUploader does. No delegate exists yet at this point, so getEventBus resolves
     * to BaseApplication's bus, and that is the bus the instance registers on.
     */
    CompositeUploader() {

        // The isRegistered check prevents a second register call on the same bus for this
        // subscriber.
        if (getEventBus() != null && !getEventBus().isRegistered(this)) {
            getEventBus().register(this);
        }
    }

    /**
     * Arrays.asList returns a fixed-size list backed by the varargs array. A call with no
     * arguments gives an empty list, so findDelegate then finds nothing and logout logs out no
     * one. Replacing the list does not change the current delegate.
     */
    public void setDelegates(DmsService... delegates) {
        this.delegates = Arrays.asList(delegates);
    }

    @Override
    public void configure(final String reference, final String configuration) {

        delegate.configure(reference, configuration);
    }

    @Override
    public void saveCredentials(final String savedUrl, final String password, final String token, final String sessionId) {

        delegate.saveCredentials(savedUrl, password, token, sessionId);
    }

    @Override
    public HttpOperation buildRequest(final String type, final String format) {

        return delegate.buildRequest(type, format);
    }

    @Override
    public String getAccessToken() {

        return delegate.getAccessToken();
    }

    @Override
    public SaveUrlSource getRepository() {

        return delegate.getRepository();
    }

    @Override
    public void setRepository(final SaveUrlSource source) {

        delegate.setRepository(source);
    }

    public DmsService getDelegate() {
        return delegate;
    }

    /**
     * Any service can be passed here, including one that is not in the delegates list, and null is
     * allowed.
     */
    public void setDelegate(DmsService delegate) {

        this.delegate = delegate;
    }

    /**
     * Picks the first service whose getTimestamp equals the argument, makes it current and returns
     * it. For example, findDelegate(3) selects a PimcoreUploader, whose getTimestamp returns 3. If
     * nothing matches, the previous selection is kept and returned, and that may be null.
     */
    public DmsService findDelegate(long installTimestamp) {

        for (DmsService service : delegates) {
            if (service.getTimestamp() == installTimestamp) {
                delegate = service;
                return delegate;
            }
        }
        return delegate;
    }

    /**
     * Returns null instead of forwarding when no delegate is selected.
     */
    @Override
    public String getSessionId() {

        if (delegate != null) {
            return delegate.getSessionId();
        }
        return null;
    }

    @Override
    public boolean isRegistered(final String pushToken) {

        return delegate.isRegistered(pushToken);
    }

    @Override
    public Maybe<FDProvider> fetchProvider(final String provider) {

        return delegate.fetchProvider(provider);
    }

    @Override
    public Completable subscribeProvider(final FDProvider fdProvider, final String containerId, final String idNumber) {

        return delegate.subscribeProvider(fdProvider, containerId, idNumber);
    }

    @Override
    public void updateSetting(final String value, final String description) {

        delegate.updateSetting(value, description);
    }

    @Override
    public Completable deleteDocument(final String boxId) {

        return delegate.deleteDocument(boxId);
    }

    @Override
    public void renameDocument(String boxId, String code) {

        delegate.renameDocument(boxId, code);
    }

    @Override
    public void notifyUpdate(String serial, String comment) {

        delegate.notifyUpdate(serial, comment);
    }

    /**
     * Logs out every listed service, not only the current one.
     */
    @Override
    public void logout() {

        for (DmsService service : delegates) {
            service.logout();
        }

        // Unregisters from the bus that getEventBus resolves to at this moment. That is the
        // current delegate's bus when one is selected, and BaseApplication's bus otherwise.
        if (getEventBus() != null && getEventBus().isRegistered(this)) {
            getEventBus().unregister(this);
        }
    }

    @Override
    public int getRetryCount() {

        return delegate.getRetryCount();
    }

    @Override
    public void clearSession() {

        delegate.clearSession();
    }

    @Override
    public void saveLegacyValue(final String locale, final String boxId) {

        delegate.saveLegacyValue(locale, boxId);
    }

    @Override
    public void storeSetting(final String sourcePlugin, final String displayName) {

        delegate.storeSetting(sourcePlugin, displayName);
    }

    /**
     * For PimcoreUploader this call returns before the upload finishes. The result arrives later
     * as a ResultPayload event.
     */
    @Override
    public void uploadDocument(String uri, StorageFolderItem item, String pageCode, String value, ProgressBar progress) {

        delegate.uploadDocument(uri, item, pageCode, value, progress);
    }

    @Override
    public CloudStorageAccount getDatabase() {

        return delegate.getDatabase();
    }

    @Override
    public void addEntry(String content, String value) {

        delegate.addEntry(content, value);
    }

    @Override
    public HttpOperation createSession(String plugin, String value) {

        return delegate.createSession(plugin, value);
    }

    @Override
    public void saveLegacyObject(String provider, String ext, Object value) {

        delegate.saveLegacyObject(provider, ext, value);
    }

    @Override
    public void removeEntry(String provider, String ext) {

        delegate.removeEntry(provider, ext);
    }

    @Override
    public void setUserName(String s) {

        delegate.setUserName(s);
    }

    @Override
    public void requestInfo(String pageId) {
        delegate.requestInfo(pageId);
    }

    @Override
    public Single<String> uploadAsync(StorageFolderItem item, String path, ProgressBar progressBar) {
        return delegate.uploadAsync(item, path, progressBar);
    }

    /**
     * Each non-null member gets the same bus, whichever one is selected. getEventBus still reports
     * only the selected member's bus.
     */
    @Override
    public void setEventBus(EventBus eventBus) {

        // we have multiple delegates
        for (DmsService service : delegates) {
            if (service != null) {
                service.setEventBus(eventBus);
            }
        }
    }

    /**
     * With a PimcoreUploader selected, this is that uploader's own bus if one was set, or the
     * application bus.
     */
    @Override
    public EventBus getEventBus() {

        if (delegate != null) {
            return delegate.getEventBus();
        }

        return BaseApplication.getEventBus();
    }

    @Override
    public void removeKey(String newBaseUrl) {
        delegate.removeKey(newBaseUrl);
    }

    @Override
    public void refresh() {

        delegate.refresh();
    }

    @Override
    public Single<StorageFolderItem> loadDocument(String path, String uri) {
        return delegate.loadDocument(path, uri);
    }

    @Override
    public void selectProvider(final CloudStorageCredentials account) {

        delegate.selectProvider(account);
    }

    @Override
    public void setPreference(final String sourcePlugin, final String displayName) {

        delegate.setPreference(sourcePlugin, displayName);
    }

    /**
     * Gives the same callback to every non-null member, so a later switch of delegate keeps it.
     */
    @Override
    public void setCallback(final ServiceCallback callback) {

        // we have multiple delegates
        for (DmsService service : delegates) {
            if (service != null) {
                service.setCallback(callback);
            }
        }
    }

    @Override
    public void saveProfile(final String locale, final String categories, final String baseUrl, final String customerId, final long timestamp, final String clientId, final boolean pushEnabled) {

        delegate.saveProfile(locale, categories, baseUrl, customerId, timestamp, clientId, pushEnabled);
    }

    /**
     * Called for OptionalFlag posts on the bus registered in the constructor. It passes isEnabled
     * to the selected member's setNotificationsEnabled. With no member selected, the flag is
     * dropped.
     */
    @Subscribe
    public void onInternalShowLoginFragmentEvent(OptionalFlag optionalFlag) {

        if (delegate!=null) {
            delegate.setNotificationsEnabled(optionalFlag.isEnabled());
        }
    }

    @Override
    public void saveLegacyDocument(final String boxId, final String path, final String uuid, final String image, final String tag, final String pageCode) {

        delegate.saveLegacyDocument(boxId, path, uuid, image, tag, pageCode);
    }

    @Override
    public void setOnline(final boolean pushEnabled) {

        delegate.setOnline(pushEnabled);
    }

    @Override
    public void sendMessage(final String pageCode, final String configLabel) {

        delegate.sendMessage(pageCode, configLabel);
    }

    @Override
    public Single<List<StorageFolderItem>> loadDocuments(final String pageUrl) {

        return delegate.loadDocuments(pageUrl);
    }

    @Override
    public void setNotificationsEnabled(final boolean boxId) {

        delegate.setNotificationsEnabled(boxId);
    }

    /**
     * Like getSessionId, returns null when no delegate is selected.
     */
    @Override
    public String getPassword() {

        if (delegate != null) {
            return delegate.getPassword();
        }
        return null;
    }

    @Override
    public void resetState() {

        delegate.resetState();
    }

    @Override
    public void saveLegacyEntry(final String boxId, final String name, final String value) {

        delegate.saveLegacyEntry(boxId, name, value);
    }

    @Override
    public void saveLegacyOption(final String boxId, final String name, final String value) {

        delegate.saveLegacyOption(boxId, name, value);
    }

    /**
     * Returns the selected member's type id, which is the value findDelegate compares against.
     */
    @Override
    public long getTimestamp() {
        return delegate.getTimestamp();
    }

    @Override
    public String getEmail() {

        return delegate.getEmail();
    }

    @Override
    public String getLocale() {

        return delegate.getLocale();
    }
}
