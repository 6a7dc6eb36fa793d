/*
 * Uploads pending document files to cloud storage, one stored DMS configuration at a time, and
 * runs a provider sign-up and settings exchange around those uploads. The work is a chain of
 * callbacks: continueSync starts the manager, selectConfiguration loads the first configuration's
 * unprocessed, unuploaded files, and each uploader answer arrives as a ResultPayload event
 * carrying this service's tag. The handler for that event then advances the item queue, moves to
 * the next configuration or asks for settings. The configuration list and the item list are
 * consumed from the front, so index 0 is the current configuration and the current item. When no
 * configuration remains, or the manager is gone, abortSync marks the run failed until resetFlags
 * or onStartJob clears that mark.
 */
package de.almelor.project.android.core.formsync;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;

import de.almelor.project.android.core.crypto.CryptoAuth;
import de.almelor.project.android.core.database.DMSConfiguration;
import de.almelor.project.android.core.p.DmsSupport;
import de.almelor.project.android.smingo_dms.database.CloudCredentials;
import de.almelor.project.android.smingo_dms.database.CloudStorageAccount;
import de.almelor.project.android.smingo_dms.database.DMSStorageFolderItemDao;
import de.almelor.project.android.smingo_dms.database.DmsRecordSaveTask;
import de.almelor.project.android.smingo_dms.database.StorageFolderItem;
import de.almelor.project.android.smingo_dms.gson.SO_ProviderDetailsResponse;
import de.almelor.project.android.smingo_dms.gson.SO_ProviderTemplateField;
import de.almelor.project.android.smingo_ixdaren.model.FDProvider;

import app.base.prefs.ServiceCallback;
import app.settings.model.SettingItemImpl;
import app.settings.model.api.SettingItem.SettingType;
import dms.model.CountHolder;
import dms.model.ResultPayload;
import app.dms.list.DmsBaseListFragment;
import app.dms.storage.DmsDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields such as tag, eventBus, lastCount and unchangedCount, and helpers such as processQueue,
 * isConnectionUsable, getDaoSession and resetCounters, come from BackgroundService. Each method
 * here performs one step and then either calls the next step or waits for an event; no method
 * loops over the items itself.
 */
public class DMSSyncService extends BackgroundService {

    /**
     * Created by initManager and set back to null by abortSync and onDestroy; the event handlers
     * treat a null manager as a reason to abort the run.
     */
    private DmsDatabase dmsManager;
    /**
     * All configurations loaded from the DAO. Finished entries are removed from the front, so the
     * list shrinks as the run progresses.
     */
    private List<DMSConfiguration> configurations;
    /**
     * The configuration whose items are being uploaded, always taken from index 0 of
     * configurations by selectConfiguration.
     */
    private DMSConfiguration currentConfiguration;
    /**
     * Files of the current configuration still waiting for upload. The head element is the item in
     * flight; advanceItemQueue removes it once it has been handled.
     */
    protected List<StorageFolderItem> pendingItems;
    /**
     * The last provider details response (a type 5 payload), read later by applyTemplateValues to
     * find the delivery template fields.
     */
    private SO_ProviderDetailsResponse providerDetails;
    /**
     * Set by abortSync. While it is true, continueSync returns false instead of restarting work.
     */
    private boolean syncFailed = false;
    /**
     * True once provider settings count as confirmed for the current configuration. It makes
     * fetchProviderDetails skip the provider request and sends finished uploads through
     * applyTemplateValues. It is reset for each configuration.
     */
    private boolean fromSettings = false;
    /**
     * Set to 0 on each configuration switch, 1 after a state-1 subscription or an authenticated
     * saveSettings, and 2 when an active subscription is found. A type 5 payload evaluates
     * credentials only when this value is not 1.
     */
    private int uploadStatus = 0;

    private void selectConfiguration() {
        // Per-configuration state starts fresh, so settings confirmed for one provider do not
        // carry over to the next configuration.
        this.fromSettings = false;
        this.uploadStatus = 0;

        if (this.configurations != null && this.configurations.size() > 0) {
            this.currentConfiguration = this.configurations.get(0);
            // Picks the upload delegate by storage type and points it at this configuration before
            // any query or upload uses it; loadStorageItems then continues the chain.
            this.dmsManager.getUploader().findDelegate(this.currentConfiguration.getStoragetype().intValue());
            this.dmsManager.getUploader().setRepository(DmsSupport.toConfigurationItem(this.currentConfiguration));
            this.loadStorageItems();
        } else {
            // When no configuration is left, the run ends through abortSync, which marks it as
            // failed.
            this.abortSync();
        }
    }

    /**
     * Drops the finished head configuration and starts the next one. When the list is already
     * empty, selectConfiguration ends in abortSync.
     */
    private void moveToNextConfiguration() {
        if (this.configurations != null && this.configurations.size() > 0)
            this.configurations.remove(0);

        // Clearing the stall counter gives the next configuration its own three rounds in
        // processNextItem.
        this.unchangedCount = 0;
        this.selectConfiguration();
    }

    /**
     * Removes the handled head item and continues with the next one. A null list is replaced by an
     * empty one, so processNextItem moves on to the next configuration instead of dereferencing
     * null.
     */
    private void advanceItemQueue() {
        if (this.pendingItems != null && this.pendingItems.size() > 0)
            this.pendingItems.remove(0);
        else
            this.pendingItems = new ArrayList<>();

        // After a removal the list size differs from lastCount, so the following processNextItem
        // call does not count a stall.
        this.unchangedCount = 0;
        this.processNextItem();
    }

    /**
     * The provider state is requested only when settings are not yet confirmed and the
     * configuration names a provider by both service key and short name. The chain then waits for
     * a ResultPayload event; in every other case uploading starts directly.
     */
    private void fetchProviderDetails() {
        if (!this.fromSettings && (this.currentConfiguration.getProviderservicekey() != null && !this.currentConfiguration.getProviderservicekey().isEmpty()) &&
                (this.currentConfiguration.getProvidershortname() != null && !this.currentConfiguration.getProvidershortname().isEmpty()))
            this.dmsManager.getUploader().saveLegacyObject(this.tag, this.currentConfiguration.getProviderservicekey(), null);
        else
            this.processNextItem();
    }

    /**
     * Uploads the head item or leaves the configuration. Each call in which the list size equals
     * the size seen on the previous call counts as one unchanged round, and at three rounds the
     * configuration is abandoned. Example: with 4 items, lastCount is 4 after the first attempt;
     * type 6 retries raise unchangedCount to 1, 2 and 3, and the third retry moves to the next
     * configuration.
     */
    private void processNextItem() {
        if (this.pendingItems.size() > 0) {
            if (this.pendingItems.size() == this.lastCount)
                this.unchangedCount++;

            this.lastCount = this.pendingItems.size();

            // A null head item also abandons the whole configuration rather than being skipped.
            if (this.unchangedCount < 3 && (this.pendingItems.get(0) != null)) {
                // Without a usable connection no upload is started and control returns to the base
                // queue handling; the item stays at the head of the list.
                if (this.isConnectionUsable())
                    this.dmsManager.getUploader().uploadDocument(this.tag, this.pendingItems.get(0), this.pendingItems.get(0).getParentItemId(), null, null);
                else
                    this.processQueue();
            } else {
                this.moveToNextConfiguration();
            }
        } else {
            this.moveToNextConfiguration();
        }
    }

    /**
     * Ends the run. The manager and configurations are dropped, so once syncFailed is cleared a
     * later continueSync rebuilds everything through initManager.
     */
    private void abortSync() {
        this.syncFailed = true;
        this.dmsManager = null;
        this.configurations = null;

        this.resetCounters();
        this.processQueue();
    }

    private void initManager() {
        this.dmsManager = DmsSupport.createUploadManager(getApplicationContext(), this.tag);
        this.dmsManager.getUploader().setEventBus(this.eventBus);
        this.dmsManager.getUploader().setCallback(new ServiceCallback(getApplicationContext()));

        // A missing manager, DAO session or configuration DAO ends the run. Otherwise all stored
        // configurations are loaded and the first one is selected.
        if (this.dmsManager != null && this.getDaoSession() != null) {
            AbstractDao dmsConfigurationDao = this.getDaoSession().getDMSConfigurationDao();

            if (dmsConfigurationDao != null) {
                this.configurations = dmsConfigurationDao.loadAll();
                this.selectConfiguration();
            } else {
                this.abortSync();
            }
        } else {
            this.abortSync();
        }
    }

    /**
     * Restarts work only when the base class reports that nothing is running and the run has not
     * failed. The first call builds the manager; later calls reselect the head configuration. The
     * method returns false only in the failed case and true on every other path.
     */
    @Override
    protected boolean continueSync() {
        if (!super.continueSync()) {
            if (this.syncFailed)
                return false;

            if (this.dmsManager == null)
                this.initManager();
            else
                this.selectConfiguration();
        }

        return true;
    }

    /**
     * Clearing syncFailed here lets the next continueSync rebuild the manager after an abort.
     */
    @Override
    protected void resetFlags() {
        super.resetFlags();

        this.syncFailed = false;
    }

    /**
     * Fills pendingItems with the unprocessed, unuploaded files of the current configuration, then
     * either requests the provider state or skips to the next configuration.
     */
    private void loadStorageItems() {
        this.pendingItems = new ArrayList<>();
        AbstractDao db = this.dmsManager.getSession().getFolderItemDao();
        if (db != null)
            try {
                // Storage type 3 keeps its files directly under the configuration's id as parent.
                // When the configuration requires user review, only items with UploadAuthorized
                // set to 1 qualify.
                if (this.currentConfiguration.getStoragetype().intValue() == 3L) {
                    QueryBuilder queryBuilder = db.queryBuilder();
                    queryBuilder.where(DMSStorageFolderItemDao.Properties.ParentItemId.eq(this.currentConfiguration.getId()), DMSStorageFolderItemDao.Properties.IsFile.eq(1), DMSStorageFolderItemDao.Properties.IsProcessed.eq(0), DMSStorageFolderItemDao.Properties.IsUploaded.eq(0));
                    if (this.currentConfiguration.getUploadneedsuserreview() != null && this.currentConfiguration.getUploadneedsuserreview().intValue() == 1) {
                        queryBuilder.where(DMSStorageFolderItemDao.Properties.UploadAuthorized.eq(1));
                    }
                    this.pendingItems = queryBuilder.list();
                } else {
                    // Other storage types first resolve the folder item whose parent id equals the
                    // configuration's folder name, then take the unhandled files under that
                    // folder's item id. A missing folder or an empty item id leaves the list
                    // empty.
                    QueryBuilder queryBuilder = db.queryBuilder();
                    queryBuilder.where(DMSStorageFolderItemDao.Properties.ParentItemId.eq(this.currentConfiguration.getFoldername()));
                    queryBuilder.limit(1);
                    StorageFolderItem folderItem = (StorageFolderItem) queryBuilder.build().unique();
                    if (folderItem != null && (folderItem.getItemId() != null && !folderItem.getItemId().isEmpty())) {
                        queryBuilder = db.queryBuilder();
                        queryBuilder.where(DMSStorageFolderItemDao.Properties.ParentItemId.eq(folderItem.getItemId()), DMSStorageFolderItemDao.Properties.IsFile.eq(1), DMSStorageFolderItemDao.Properties.IsProcessed.eq(0), DMSStorageFolderItemDao.Properties.IsUploaded.eq(0));
                        this.pendingItems = queryBuilder.build().list();
                    }
                }

                // An empty result goes straight to the next configuration, so provider requests
                // are made only for configurations that have work.
                if (this.pendingItems.size() > 0) {
                    this.fetchProviderDetails();
                } else {
                    //Continue with the next
                    this.moveToNextConfiguration();
                }
            } catch (DaoException ex) {
                // A failed query skips this configuration instead of ending the run.
                this.moveToNextConfiguration();
            }
        else
            this.moveToNextConfiguration();
    }

    /**
     * Called with the upload result of an item once settings were confirmed. With delivery
     * template fields, missing stored values send the user back through saveSettings without
     * authentication; all values present advances the queue. Without delivery fields the document
     * is delivered with stored credentials, and the queue advances at once if no refresh token is
     * stored or no file key was returned.
     */
    private void applyTemplateValues(String fileKey) {
        // Without a manager or provider details, no further step is started from here.
        if (this.dmsManager != null && this.providerDetails != null)
            if (this.providerDetails.getTemplateDelivery() != null && this.providerDetails.getTemplateDelivery().getFields() != null &&
                    this.providerDetails.getTemplateDelivery().getFields().size() != 0) {
                if (this.currentConfiguration.getProviderdeliveryvalues() != null && !this.currentConfiguration.getProviderdeliveryvalues().isEmpty()) {
                    try {
                        // The stored delivery values form a JSON object keyed by template field
                        // name. Each field becomes a settings item, prefilled with its stored
                        // value or left empty.
                        JSONObject _providerValues = new JSONObject(this.currentConfiguration.getProviderdeliveryvalues());
                        boolean needsSettings = false;
                        List _values = new ArrayList<>();

                        for (SO_ProviderTemplateField field : this.providerDetails.getTemplateDelivery().getFields()) {
                            if (!_providerValues.has(field.getName())) {
                                needsSettings = true;
                                _values.add(field.toSettingsConfigurationItem(null));
                            } else {
                                _values.add(field.toSettingsConfigurationItem(_providerValues.getString(field.getName())));
                            }
                        }

                        if (_values.size() == 0 || needsSettings) {
                            SettingItemImpl item = new SettingItemImpl();
                            item.setChildren(_values);

                            // Passing false makes saveSettings mark the settings as confirmed and
                            // advance the queue instead of sending credentials.
                            this.saveSettings(Collections.singletonList(item), false);
                        } else
                            this.advanceItemQueue();
                    } catch (JSONException e) {
                        // Unparseable stored values skip the missing-field check, and the queue
                        // moves on to the next item.
                        e.printStackTrace();
                        this.advanceItemQueue();
                    }
                } else
                    this.advanceItemQueue();
            } else {
                // Credentials are looked up by the configuration's provider service key. A
                // document is delivered only when they carry a provider-specific user id.
                CloudCredentials _cls = dmsManager.getSession().getProviderAssignmentDao().load(this.currentConfiguration.getProviderservicekey());

                if (_cls != null && (_cls.getProviderSpecificUserId() != null && !_cls.getProviderSpecificUserId().isEmpty())) {
                    // fileKey is the upload result id taken from the type 3 payload. The delivery
                    // passes an empty JSON object as extra data.
                    if (fileKey != null)
                        dmsManager.getUploader().saveLegacyDocument(this.tag, this.currentConfiguration.getProvidershortname(), this.currentConfiguration.getProviderservicekey(), _cls.getProviderSpecificUserId(), fileKey, "{}");
                    else
                        this.advanceItemQueue();
                } else
                    this.advanceItemQueue();
            }
    }

    /**
     * Flattens the children of each given settings group into one JSON object keyed by item title.
     * With authenticate set to true, the values are encrypted into the account and the credentials
     * row, and the plain values are sent to the provider through saveCredentials. With false, they
     * only count as confirmed.
     */
    protected void saveSettings(List<SettingItemImpl> values, boolean authenticate) {
        // A null list skips the rest of this configuration.
        if (values != null) {
            JSONObject _values_obj = new JSONObject();

            // Null groups, groups without children and null children are skipped.
            for (SettingItemImpl item : values)
                if (item != null && (item.getChildren() != null))
                    for (SettingItemImpl settingItem : item.getChildren())
                        if (settingItem != null)
                            try {
                                // Date picker values hold epoch milliseconds as text and are
                                // stored formatted with the list's DATE_FORMAT; all other values
                                // pass through unchanged. Example: the value "0" becomes the date
                                // for epoch millisecond 0 in that format.
                                String val = settingItem.getType() == SettingType.SO_SettingsTypeDatePicker && settingItem.getValue() != null ?
                                        DmsBaseListFragment.DATE_FORMAT.format(new Date(Long.parseLong(settingItem.getValue()))) : settingItem.getValue();

                                // A null value leaves the title absent, because JSONObject.put
                                // removes the mapping when given null. A JSON error drops only
                                // that item and is logged.
                                _values_obj.put(settingItem.getTitle(), val);
                            } catch (JSONException e) {
                                Log.e("BackgroundService", e.getMessage());
                            }

            if (authenticate) {
                CloudStorageAccount _cls = this.dmsManager.getUploader().getDatabase();
                // Without an account or a manager, the run is aborted.
                if (_cls != null && this.dmsManager != null) {
                    String _settings = _cls.getProviderType();
                    try {
                        //Encryption
                        JSONObject _store_obj = new JSONObject();
                        // The account's provider type string holds a JSON object of encrypted
                        // field values. New values are merged into it key by key, so fields that
                        // are not part of this round keep their stored value.
                        JSONObject reject_obj = _settings != null ? new JSONObject(_settings) : new JSONObject();
                        Iterator<String> keys = _values_obj.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();

                            if (key != null && !key.isEmpty()) {
                                String value = String.valueOf(_values_obj.get(key));
                                // Each value is encrypted once, and the same ciphertext goes into
                                // both the account object and the credentials object.
                                String _enc = CryptoAuth.encrypt(value);

                                reject_obj.put(key, _enc);
                                _store_obj.put(key, _enc);
                            }
                        }

                        _cls.setProviderType(reject_obj.toString());
                        _cls.update();

                        //Save the post-configuration-settings
                        AbstractDao db = this.dmsManager.getSession().getProviderAssignmentDao();
                        // The credentials row stores only this round's values as storedValues. A
                        // later type 5 payload uses them to tell which fields are still missing.
                        CloudCredentials _creds = (CloudCredentials) db.load(this.currentConfiguration.getProviderservicekey());

                        // If no credentials row exists for the service key, only the account is
                        // updated.
                        if (_creds != null) {
                            _creds.setStoredValues(_store_obj.toString());
                            db.update(_creds);
                        }
                    } catch (
                            JSONException e) {
                        // A JSON error here skips the rest of the encryption, but the credentials
                        // are still sent below.
                        Log.e("BackgroundService", e.getMessage());
                    }

                    Iterator<String> keys = _values_obj.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        if (key != null && key.equals("KV-Nummer")) {
                            try {
                                String label = _values_obj.getString(key);
                                _values_obj.put(key, label);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // uploadStatus 1 makes the next type 5 payload skip credential evaluation and
                    // move to the next configuration.
                    this.uploadStatus = 1;
                    // The values sent here are the plain, unencrypted ones; the short name and the
                    // service key identify the provider.
                    this.dmsManager.getUploader().saveCredentials(this.tag, this.currentConfiguration.getProvidershortname(), this.currentConfiguration.getProviderservicekey(), _values_obj.toString());
                } else
                    this.abortSync();
            } else {
                // Without authentication the values count as confirmed and uploading resumes with
                // the next item.
                this.fromSettings = true;
                this.advanceItemQueue();
            }
        } else
            this.moveToNextConfiguration();
    }

    /**
     * Runs before default-priority subscribers. For a count of 5, it consumes the event and
     * configures the uploader with the service key of the credentials stored for the current
     * configuration; other counts pass through untouched. The value 5 matches the code given to
     * DmsRecordSaveTask in the type 4 handling.
     */
    @Subscribe(priority = 1)
    public void onDMSDatabaseEvent (CountHolder model) {
        if (model.getCount() == 5) {
            eventBus.cancelEventDelivery(model);
            if (this.dmsManager != null) {
                CloudCredentials _creds = this.dmsManager.getSession().getProviderAssignmentDao().load(this.currentConfiguration.getProviderservicekey());
                // Requires a credentials row for the current configuration's service key.
                this.dmsManager.getUploader().configure(this.tag, _creds.getServiceKey());
            } else
                this.abortSync();
        }
    }

    /**
     * Central continuation of the chain: each uploader answer carrying this service's tag is
     * consumed here, and the payload type decides the next step. Payloads with another tag are
     * left for other subscribers, and a flagged payload abandons the rest of the configuration.
     */
    @Subscribe(priority = 1)
    public void onDMSStorageResponseEvent(ResultPayload payload) {
        // Any payload that arrives while there is no manager ends the run, whatever its tag.
        if (this.dmsManager != null) {
            if (payload.getTitle().equals(this.tag)) {
                // Cancelling stops delivery to lower-priority subscribers, so this service's
                // results are handled only here.
                eventBus.cancelEventDelivery(payload);
                if (!payload.isFlagged()) {
                    if (payload.getType() == 3) { //Uploaded
                        // The extra is the cloud-side id, and the payload is the local item id
                        // used as the DAO key.
                        String result = payload.getExtra(String.class);
                        String itemId = (String) payload.getPayload();

                        //Store the upload result (the cloud's id, which a delete uses) and set the uploaded flag
                        StorageFolderItem item = this.dmsManager.getSession().getFolderItemDao().load(itemId);
                        if (item != null) {
                            item.setUploadResult(result);
                            item.setItemId(result);
                            item.setIsUploaded(1);
                            // IsUploaded set to 1 keeps the item out of the pending queries in
                            // loadStorageItems, which require IsUploaded 0.
                            item.setIsProcessed(0);
                            item.setUploadTimestamp(System.currentTimeMillis());
                            item.update();
                        }

                        // With confirmed settings and a named provider, the upload result goes on
                        // to template handling; otherwise the queue simply advances.
                        if (this.currentConfiguration != null)
                            if (this.fromSettings && (this.currentConfiguration.getProviderservicekey() != null && !this.currentConfiguration.getProviderservicekey().isEmpty()) &&
                                    (this.currentConfiguration.getProvidershortname() != null && !this.currentConfiguration.getProvidershortname().isEmpty()))
                                this.applyTemplateValues(result);
                            else
                                this.advanceItemQueue();
                        else
                            this.advanceItemQueue();
                    } else if (payload.getType() == 4) { //Providers
                        // Provider list: finds the provider whose service key matches the
                        // configuration and inspects its subscriptions in order.
                        FDProvider[] providers = payload.getExtra(FDProvider[].class);

                        //Check if an active providers exists
                        if (providers != null && this.currentConfiguration != null) {
                            for (FDProvider provider : providers)
                                if (provider.getServiceKey().equals(this.currentConfiguration.getProviderservicekey()))
                                    for (FDProvider.FDProviderSubscription subscription : provider.getSubscriptions()) {
                                        if (subscription != null) {
                                            // The first subscription that is either in state 2
                                            // with a provider-specific user id, or in state 1,
                                            // ends the search. For state 2, credentials for that
                                            // user id are saved in the background with code 5.
                                            if (subscription.getProviderSpecificUserId() != null && !subscription.getProviderSpecificUserId().isEmpty() && subscription.getState() == 2) {
                                                uploadStatus = 2;
                                                final CloudCredentials _creds = new CloudCredentials(
                                                        this.currentConfiguration.getProviderservicekey(), subscription.getProviderSpecificUserId(),
                                                        null, this.dmsManager.getUploader().getDatabase().getAccountId());

                                                final DmsRecordSaveTask messageTask = new DmsRecordSaveTask(_creds,
                                                        5, getApplicationContext(),
                                                        this.dmsManager.getSession()
                                                );

                                                // Saving runs asynchronously; the return keeps the
                                                // configure call below from also running.
                                                messageTask.executeAsync();
                                                return;
                                            } else if (subscription.getState() == 1) {
                                                //Fetch the provider details
                                                uploadStatus = 1;
                                                // For state 1 the provider configuration is
                                                // requested instead. Because uploadStatus is 1, a
                                                // following type 5 payload moves to the next
                                                // configuration.
                                                if (this.dmsManager != null)
                                                    this.dmsManager.getUploader().configure(this.tag, this.currentConfiguration.getProviderservicekey());

                                                return;
                                            }
                                        }
                                    }
                            // When no subscription matched, the provider is configured by service
                            // key anyway. Null providers or a missing configuration start nothing
                            // further here.
                            if (this.dmsManager != null)
                                this.dmsManager.getUploader().configure(this.tag, this.currentConfiguration.getProviderservicekey());
                        }
                    } else if (payload.getType() == 5) { //Provider Details
                        // Provider details: they are stored for applyTemplateValues. The account's
                        // values and the credentials row then decide whether settings must be
                        // requested, uploading can start, or the configuration is skipped.
                        this.providerDetails = payload.getExtra(SO_ProviderDetailsResponse.class);
                        if (this.dmsManager != null) {
                            if (this.providerDetails != null && uploadStatus != 1) {
                                //Fetch the user credentials
                                String _settings = this.dmsManager.getUploader().getDatabase().getProviderType();
                                AbstractDao db = this.dmsManager.getSession().getProviderAssignmentDao();
                                CloudCredentials _creds = (CloudCredentials) db.load(this.currentConfiguration.getProviderservicekey());

                                // No credentials row: a placeholder without a user id is inserted
                                // first, so a later details payload takes the branch for an
                                // existing row.
                                if (_creds == null) {
                                    db.insertOrReplace(new CloudCredentials(this.currentConfiguration.getProviderservicekey(), null, null, this.dmsManager.getUploader().getDatabase().getAccountId()));
                                    if (this.providerDetails.getTemplate().getFields() != null && this.providerDetails.getTemplate().getFields().size() > 0) {
                                        if (_settings != null) {
                                            boolean needsSettings = false;
                                            List _values = new ArrayList<>();

                                            try {
                                                JSONObject _json = new JSONObject(_settings);

                                                for (SO_ProviderTemplateField field : this.providerDetails.getTemplate().getFields()) {
                                                    // Each template field becomes a settings item,
                                                    // prefilled with the decrypted stored value or left
                                                    // empty when absent. Any absent field forces a
                                                    // settings request.
                                                    if (!_json.has(field.getName())) {
                                                        needsSettings = true;
                                                        _values.add(field.toSettingsConfigurationItem(null));

                                                        needsSettings = true;
                                                    } else {
                                                        _values.add(field.toSettingsConfigurationItem(CryptoAuth.decrypt(_json.getString(field.getName()))));
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                // If the account string cannot be parsed, no items
                                                // are collected, and settings are requested with an
                                                // empty list.
                                                e.printStackTrace();
                                            }

                                            // For a new row whose fields all hold values, the
                                            // configuration is skipped rather than uploaded.
                                            if (_values.size() == 0 || needsSettings) {
                                                SettingItemImpl item = new SettingItemImpl();
                                                item.setChildren(_values);

                                                this.saveSettings(Collections.singletonList(item), true);
                                            } else
                                                this.moveToNextConfiguration();
                                        } else
                                            this.moveToNextConfiguration();
                                    } else
                                        this.moveToNextConfiguration();
                                } else if (_creds.getProviderSpecificUserId() == null) {
                                    // Row without a user id but with stored values: only fields
                                    // absent from the stored values are asked for again, prefilled
                                    // from the account when it holds them.
                                    if (_creds.getStoredValues() != null && !_creds.getStoredValues().isEmpty()) {
                                        List _values = new ArrayList<>();
                                        try {
                                            JSONObject _settings_obj = new JSONObject(_settings);
                                            JSONObject missing_obj = new JSONObject(_creds.getStoredValues());

                                            for (SO_ProviderTemplateField field : this.providerDetails.getTemplate().getFields()) {
                                                if (!missing_obj.has(field.getName())) {
                                                    if (!_settings_obj.has(field.getName())) {
                                                        _values.add(field.toSettingsConfigurationItem(null));
                                                    } else {
                                                        _values.add(field.toSettingsConfigurationItem(CryptoAuth.decrypt(_settings_obj.getString(field.getName()))));
                                                    }
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        // When every field is already stored, the settings count
                                        // as confirmed and uploading starts.
                                        if (_values.size() == 0) {
                                            this.fromSettings = true;
                                            this.processNextItem();
                                        } else {
                                            SettingItemImpl item = new SettingItemImpl();
                                            item.setChildren(_values);

                                            this.saveSettings(Collections.singletonList(item), true);
                                        }
                                    } else {
                                        // Row without a user id and without stored values: the
                                        // same check as for a new row, except that complete
                                        // values, a missing account string or no template fields
                                        // start uploading instead of skipping.
                                        if (this.providerDetails.getTemplate().getFields() != null && this.providerDetails.getTemplate().getFields().size() > 0) {
                                            if (_settings != null) {
                                                boolean needsSettings = false;
                                                List _values = new ArrayList<>();

                                                try {
                                                    JSONObject _json = new JSONObject(_settings);

                                                    for (SO_ProviderTemplateField field : this.providerDetails.getTemplate().getFields()) {
                                                        if (!_json.has(field.getName())) {
                                                            needsSettings = true;
                                                            _values.add(field.toSettingsConfigurationItem(null));

                                                            needsSettings = true;
                                                        } else {
                                                            _values.add(field.toSettingsConfigurationItem(CryptoAuth.decrypt(_json.getString(field.getName()))));
                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                                if (_values.size() == 0 || needsSettings) {
                                                    SettingItemImpl item = new SettingItemImpl();
                                                    item.setChildren(_values);

                                                    this.saveSettings(Collections.singletonList(item), true);
                                                } else {
                                                    this.fromSettings = true;
                                                    this.processNextItem();
                                                }
                                            } else {
                                                this.fromSettings = true;
                                                this.processNextItem();
                                            }
                                        } else {
                                            this.fromSettings = true;
                                            this.processNextItem();
                                        }
                                    }
                                } else {
                                    // A row that has a provider-specific user id starts uploading
                                    // with settings confirmed.
                                    this.fromSettings = true;
                                    this.processNextItem();
                                }
                            } else
                                this.moveToNextConfiguration();
                        } else
                            abortSync();
                    } else if (payload.getType() == 6) {
                        // Type 6 confirms the settings and retries the head item without removing
                        // it, which counts toward the three-round stall limit in processNextItem.
                        this.fromSettings = true;
                        this.processNextItem();
                    } else if (payload.getType() == 7) {
                        // Type 7 records when the item whose ItemId equals the payload string was
                        // sent to the provider. The queue advances whether or not that item was
                        // found.
                        if (this.dmsManager != null) {
                            if (payload.getPayload() != null && payload.getPayload() instanceof String) {
                                String request = (String) payload.getPayload();
                                StorageFolderItem item = null;

                                QueryBuilder<StorageFolderItem> query = this.dmsManager.getSession().getFolderItemDao().queryBuilder();
                                query.where(DMSStorageFolderItemDao.Properties.ItemId.eq(request));

                                try {
                                    // unique throws DaoException when several rows share that id;
                                    // the timestamp is then not written.
                                    item = query.unique();
                                } catch (DaoException e) {
                                    e.printStackTrace();
                                }

                                if (item != null) {
                                    item.setSentToProviderDate(System.currentTimeMillis());
                                    item.update();
                                }
                            }

                            this.advanceItemQueue();
                        } else
                            this.abortSync();
                    } else //Process next
                        this.advanceItemQueue();
                } else
                    this.moveToNextConfiguration();
            }
        } else
            this.abortSync();
    }

    /**
     * The uploader is refreshed while the manager is still open; the manager is then closed and
     * its reference cleared, and the base class is torn down last.
     */
    @Override
    public void onDestroy() {
        if (this.dmsManager != null)
            this.dmsManager.getUploader().refresh();

        if (this.dmsManager != null) {
            this.dmsManager.close();
            this.dmsManager = null;
        }

        super.onDestroy();
    }

    /**
     * A new job clears any earlier abort before the base class starts, so continueSync can rebuild
     * the manager.
     */
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        this.syncFailed = false;
        return super.onStartJob(jobParameters);
    }

    /**
     * After rescheduling, the uploader is refreshed when a manager exists.
     */
    @Override
    protected void scheduleJob() {
        super.scheduleJob();

        if (this.dmsManager != null)
            this.dmsManager.getUploader().refresh();
    }
}
