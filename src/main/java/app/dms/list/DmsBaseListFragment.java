/*
 * Abstract list screen that shows the document files stored under one configured folder, lets the
 * user add files by camera, video or document scanner, and drives their upload and optional
 * hand-off to a provider. setConfiguration fills the folder path, the mode flags and the
 * uploader's repository; reloadFolderContents then resolves the path segment by segment, and
 * uploader answers arriving as ResultPayload events re-enter resolveFolderPath until
 * currentFolderId is known. New files become StorageFolderItem rows through DmsRecordSaveTask, and
 * queuePendingUploads sends them one at a time from pendingItems. Provider mode adds a
 * subscription and delivery flow whose inputs return through SettingsFilledEvent.
 */
package app.dms.list;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import de.almelor.project.android.baseui.recyclerlistview.CursorAdapter;
import de.almelor.project.android.baseui.recyclerlistview.ItemClickListener;
import de.almelor.project.android.helper.DisplayUtils;
import de.almelor.project.android.helper.FileHelper;
import de.almelor.project.android.helper.ImageHelper;
import de.almelor.project.android.helper.LocationHelper;
import de.almelor.project.android.helper.MessageHelper;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.helper.PermissionHelper;
import de.almelor.project.android.smingo_dms.database.CloudCredentials;
import de.almelor.project.android.smingo_dms.database.CloudStorageAccount;
import de.almelor.project.android.smingo_dms.database.DMSCloudStorageAccountDao;
import de.almelor.project.android.smingo_dms.database.DMSStorageFolderItemDao;
import de.almelor.project.android.smingo_dms.database.DmsRecordSaveTask;
import de.almelor.project.android.smingo_dms.database.LocationInfo;
import de.almelor.project.android.smingo_dms.database.StorageFolderItem;
import de.almelor.project.android.smingo_dms.gson.SO_DMSConfigurationItem;
import de.almelor.project.android.smingo_dms.gson.SO_DMSDeliveryObject;
import de.almelor.project.android.smingo_dms.gson.SO_DMSDeliveryObjectButton;
import de.almelor.project.android.smingo_dms.gson.SO_ProviderDetailsResponse;
import de.almelor.project.android.smingo_dms.gson.SO_ProviderTemplateField;
import de.almelor.project.android.smingo_valvono.detection.SO_DetectionActivity;
import de.almelor.project.android.smingo_valvono.detection.enums.SO_ValvoNoTypeEnum;
import de.almelor.project.android.smingo_valvono.detection.enums.SO_ExportTypeEnum;
import de.almelor.project.android.smingo_valvono.gson.ISO_ValvoNoStringInterface;
import de.almelor.project.android.smingo_valvono.gson.SO_ExportFileEvent;
import de.almelor.project.android.smingo_ixdaren.model.FDProvider;

import app.base.BaseApplication;
import app.base.event.FragmentConfig;
import app.base.event.NetworkChangeEvent;
import app.base.event.SettingsFilledEvent;
import app.base.prefs.ServiceCallback.PreferencesEditor;
import app.settings.model.SettingItemImpl;
import app.settings.model.api.SettingItem.SettingType;
import app.config.BaseApp;
import app.config.ColorRes;
import app.res.colors.DimenRes;
import app.dms.DrawableIds;
import app.dms.LayoutRes;
import app.config.MediaListAdapter;
import app.config.MenuRes;
import app.config.StringIds;
import app.config.ViewIds;
import app.dms.detail.MediaDetailFragment;
import auth.model.DocumentSource;
import dms.model.CountHolder;
import dms.model.HelpCompletedEvent;
import dms.model.EmptyModel;
import dms.model.ResultPayload;
import dms.model.TextHolder;
import dms.result.ActivityResultHolder;
import dms.result.PlaceholderResult;
import app.dms.settings.DmsSettingsFragment;
import app.dms.storage.IxdarenSession;
import app.media.list2.MediaListFragment;
import app.ui.base.BaseActivity;
import app.ui.bottomsheet.BottomSheetItem;
import app.ui.bottomsheet.BottomSheetViews;
import app.settings.form.SettingsBaseFragment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base list for DMS (document management system) features.
 */
public abstract class DmsBaseListFragment extends MediaListFragment {
    /**
     * Log tag for every Log.d call in this class.
     */
    public static final String TAG2 = DmsBaseListFragment.class.getSimpleName();

    /**
     * Turns date-picker values, which are held as milliseconds in text form, into
     * day.month.four-digit-year text in saveSettingsValues.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /**
     * Replaces %date in buildFileName; the pattern joins date and time with an underscore and
     * separates the time parts with colons.
     */
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("dd-MM-yyyy_HH:mm:ss", Locale.getDefault());

    // State
    protected String defaultFileName;
    /**
     * Absolute path of the temp file handed to the camera or video app; set by launchCameraCapture
     * and launchVideoCapture, read by handleActivityResult for request codes 742 and 741, then set
     * back to null.
     */
    protected String capturedFilePath;
    /**
     * Taken from the fragment arguments; when not null, onCreateView loads the configuration from
     * it through loadConfigurationUrl while online.
     */
    protected String configurationUrl;
    /**
     * Remote item id of the resolved target folder, null until resolveFolderPath reaches the last
     * segment. queryItems returns no cursor, the add button may stay disabled, and new documents
     * get a null parent while it is null.
     */
    protected String currentFolderId;
    /**
     * When false and defaultFileName is not null, captured files are saved under a name from
     * buildFileName without asking the user.
     */
    protected boolean showRenameFileDialog;
    /**
     * Result stored by onActivityResultHandled; onResume replays it through handleActivityResult
     * and clears it, so a second result arriving before resume replaces the first.
     */
    protected ActivityResultHolder pendingActivityResult;
    /**
     * Configuration set through setConfiguration; most flags and the help, input type and provider
     * data are read from it.
     */
    protected SO_DMSConfigurationItem dmsConfiguration;
    /**
     * Maps each path segment name to its remote item id, null while unresolved. Keys are names, so
     * two segments with the same name share one entry; in single item mode the only entry maps the
     * item id to itself.
     */
    protected HashMap<String, String> folderPathToId;
    /**
     * Path segments in order, from splitting the configured folder name on '/', e.g. "a/b/c" gives
     * {"a","b","c"}.
     */
    protected String[] folderPathSegments;
    /**
     * Upload queue built by queuePendingUploads. Its head is the item being uploaded; each
     * response handler removes index 0 and calls uploadNextPendingItem for the next one.
     */
    protected List<StorageFolderItem> pendingItems;
    /**
     * Folder rows collected while segments get resolved in resolveFolderPath; they are saved in
     * one DmsRecordSaveTask batch with type 4 when the walk reaches its end.
     */
    protected List<StorageFolderItem> newFolderItems = new ArrayList<>();
    /**
     * Provider response received as event type 5. While a provider is available but this is still
     * null, handleAddAction does nothing and updateAddButtonState keeps the button disabled unless
     * a folder is known.
     */
    protected SO_ProviderDetailsResponse providerDetails;
    /**
     * One progress dialog for the whole queue: created for the first item, retitled for each
     * following one, dismissed and set to null when the queue is empty.
     */
    protected AlertDialog uploadDialog;
    /**
     * Dialog for the delivery object currently asked for; the list-style buttons dismiss it before
     * the next object is shown.
     */
    protected AlertDialog deliveryDialog = null;
    /**
     * Last dialog made by createRenameDialog; saveDocumentWithName dismisses it once a non-blank
     * name was accepted.
     */
    protected AlertDialog renameDialog;
    /**
     * Document waiting for a provider user id. saveSettingsValues sets it, and event type 4 sends
     * it and clears it when an accepted subscription is found while subscriptionState is 1.
     */
    protected String pendingDocumentId = null;

    // Flags
    protected int subscriptionState = 0;
    /**
     * Read only in onCreateView to decide whether the empty text starts visible; later visibility
     * follows the cursor in reloadAfterSelection.
     */
    protected boolean showEmptyText = true;
    /**
     * Set when the configuration's storage type is 3; selects the single-item branches in
     * resolveFolderPath, markItemsProcessed and uploadNextPendingItem.
     */
    protected boolean singleItemMode = false;
    /**
     * True while pendingItems still holds items; onRefresh refuses a folder reload while it is
     * set.
     */
    protected boolean uploadInProgress = false;
    /**
     * When set, only rows with UploadAuthorized 1 are queued, newly inserted local documents are
     * not uploaded automatically, and the authorize menu item is shown.
     */
    protected boolean uploadNeedsReview = false;
    /**
     * True when the configured provider has a non-empty short name or service key; also mirrored
     * into the adapter's sync mode.
     */
    protected boolean providerAvailable = true;
    /**
     * Read from the arguments; when set, new local documents are not uploaded automatically and
     * the add button is always enabled.
     */
    protected boolean storeLocalOnly = false;
    /**
     * From the configuration; hides the add button, stops ItemLookupTask from updating found items
     * and changes how resolveFolderPath reacts to a missing segment.
     */
    protected boolean readOnly = false;

    /**
     * Overlay text shown when the list cursor has no rows; created in onCreateView, so it is null
     * before the view exists.
     */
    protected TextView emptyTextView;

    /**
     * Bottom sheet items that carry a DocumentSource payload start that input type; any other
     * payload is ignored.
     */
    ItemClickListener<BottomSheetItem> itemClickListener = (item, view, pos) -> {
        if (item != null && item.getPayload() != null && item.getPayload() instanceof DocumentSource) {
            handleInputType((DocumentSource) item.getPayload());
        }
    };

    /**
     * When uploadNeedsReview is set and the uploader's timestamp equals 3, adding needs location
     * permission first. The page id is stored in PermissionHelper so onPermissionsResult with
     * request code 4 can resume for this page; if permission is already granted the path is
     * cleared and the add action runs at once.
     */
    View.OnClickListener addButtonClickListener = (v) -> {
        if(uploadNeedsReview && BaseApp.getSession() != null && BaseApp.getSession().getUploader().getTimestamp() == 3L) {
            PermissionHelper.setPath(pageId);

            if(PermissionHelper.checkLocationPermission(getActivity())) {
                PermissionHelper.setPath(null);
                handleAddAction();
            }
        } else {
            handleAddAction();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the rename dialog is on and the default name comes from a string
        // resource. With arguments a missing rename flag defaults to true and a missing default
        // name stays null, which makes handleActivityResult always ask for a name.
        if(getArguments() != null) {
            configurationUrl = getArguments().getString("SO_DMSFragment_ConfigurationURL", null);
            showRenameFileDialog = getArguments().getBoolean("ASO_DMSBaseListFragment_ShowRenameFileDialog", true);
            defaultFileName = getArguments().getString("ASO_DMSBaseListFragment_DefaultFileName", null);
            storeLocalOnly = getArguments().getBoolean("IsStoreLocalOnly", false);
        } else {
            showRenameFileDialog = true;
            defaultFileName = getResources().getString(StringIds.STR_DefaultDMSFileName);
            storeLocalOnly = false;
        }
    }

    /**
     * Configures list based on DMS configuration.
     *
     * @param savedDmsConfiguration DMS configuration
     */
    public void setConfiguration(SO_DMSConfigurationItem savedDmsConfiguration) {
        // The uploader gets the delegate for the storage type and this configuration as its
        // repository before the folder reload further down runs, since that reload goes through
        // the uploader.
        dmsConfiguration = savedDmsConfiguration;

        if (dmsConfiguration != null) {
            BaseApp.getSession().getUploader().findDelegate(dmsConfiguration.getStorageType());
            BaseApp.getSession().getUploader().setRepository(dmsConfiguration);

            // A non-empty predefined format replaces defaultFileName; its placeholders are
            // expanded later by buildFileName for each captured file.
            if(dmsConfiguration.getPredefinedFilenameFormat() != null && !dmsConfiguration.getPredefinedFilenameFormat().isEmpty()){
                defaultFileName = dmsConfiguration.getPredefinedFilenameFormat();

                if(defaultFileName == null || defaultFileName.isEmpty()) {
                    showRenameFileDialog = true;
                }
            }

            // Provider is treated as available when it has either a non-empty short name or a
            // non-empty service key; a provider with neither counts as unavailable.
            if(dmsConfiguration.getProvider() != null && ((dmsConfiguration.getProvider().getShortname() != null && !dmsConfiguration.getProvider().getShortname().isEmpty()) || (dmsConfiguration.getProvider().getServicekey() != null && !dmsConfiguration.getProvider().getServicekey().isEmpty()))) {
                setProviderAvailable(true);
            } else {
                setProviderAvailable(false);
            }

            // The path map is rebuilt on each call, so ids resolved for a previous configuration
            // are dropped and the path is resolved again.
            folderPathToId = new HashMap<>();

            // The item id serves as the only segment and as its own resolved id, so
            // resolveFolderPath finds nothing to request and sets currentFolderId to it directly.
            // E.g. item id 42 gives segments {"42"} and the map {"42" -> "42"}.
            if (dmsConfiguration.getStorageType() == 3L) { // Single item mode
                singleItemMode = true;
                Long databaseIdL = dmsConfiguration.getItemID();
                String databaseIdS = Long.toString(databaseIdL);

                folderPathSegments = new String[] { databaseIdS };
                folderPathToId.put(databaseIdS, databaseIdS);

                if(listAdapter != null && listAdapter instanceof MediaListAdapter) {
                    ((MediaListAdapter)listAdapter).setShowSentDate(true);
                }
            } else {
                // In folder mode every segment starts unresolved (null). With a null folder name
                // the map stays empty, and resolveFolderPath then does nothing.
                if (dmsConfiguration.getFolderName() != null) {
                    folderPathSegments = dmsConfiguration.getFolderName().split("/");

                    for (String pathSegment : folderPathSegments) {
                        folderPathToId.put(pathSegment, null);
                    }
                }
            }

            // With an account present the folder is reloaded at once; otherwise only the
            // uploader's notification flag is set from keepNavigation, and a reload comes later,
            // for example from onCloudStorageLoginSuccessEvent.
            if(BaseApp.getSession() != null) {
                if(BaseApp.getSession().getUploader().getDatabase() != null) {
                    reloadFolderContents();
                } else {
                    BaseApp.getSession().getUploader().setNotificationsEnabled(keepNavigation);
                }
            }

            uploadNeedsReview = dmsConfiguration.isUploadNeedsUserReview();

            readOnly = dmsConfiguration.isReadOnly();

            // The add button is hidden for read-only configurations and shown otherwise; the empty
            // text below drops its add-document hint in read-only mode.
            if(fab != null) {
                if (readOnly) {
                    fab.hide();
                } else {
                    fab.show();
                }
            }

            // If the configuration arrives before onCreateView created the overlay, this is
            // skipped and the overlay keeps its plain empty message.
            if(emptyTextView != null) {
                if(!readOnly) {
                    emptyTextView.setText(String.format("%s\n\n%s", getResources().getString(StringIds.STR_DMSEmptyList), getResources().getString(StringIds.STR_DMSEmptyListAddDocument)));
                } else {
                    emptyTextView.setText(StringIds.STR_DMSEmptyList);
                }
            }

            // The adapter already exists at this point only if the view was created earlier;
            // otherwise createAdapter passes the same flags when it builds the adapter.
            if(listAdapter != null && listAdapter instanceof MediaListAdapter) {
                ((MediaListAdapter)listAdapter).setUploadEnabled(uploadNeedsReview);
                ((MediaListAdapter)listAdapter).setReadOnly(readOnly);
            }

            // The menu is rebuilt so onToolbarCreated can set the help and authorize items for
            // this configuration.
            if(dmsConfiguration.getShowHelpButton() == 1 || uploadNeedsReview) {
                reloadMenu();
            }
        }
    }

    /**
     * Keeps the field and the adapter's sync mode in step; callers should use this rather than
     * writing the field directly.
     */
    protected void setProviderAvailable(boolean providerAvailable) {
        this.providerAvailable = providerAvailable;

        if(listAdapter != null && listAdapter instanceof MediaListAdapter) {
            ((MediaListAdapter)listAdapter).setSyncMode(providerAvailable);
        }
    }

    @Override
    public void setupEventBusAndToolbar() {
        super.setupEventBusAndToolbar();

        // With uploadNeedsReview set, the list is reloaded on a pool thread, and
        // reloadAfterSelection moves its view changes to the UI thread; then the folder's
        // unprocessed, authorized items are queued for upload.
        if(uploadNeedsReview) {
            new AsyncTask<Object, Object, Object>() {
                @Override
                protected Object doInBackground(Object... objects) {
                    reloadAfterSelection();
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            queuePendingUploads(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        if(rootView != null) {
            // The configuration download starts only when a URL was passed and the device is
            // online, with the progress bar shown; offline, the offline message also hides the
            // progress bar and the refresh spinner.
            if (configurationUrl != null) {
                if (NetworkUtils.isOnline(getActivity())) {
                    showProgressBar();
                    loadConfigurationUrl(configurationUrl);
                } else {
                    showOfflineMessage();
                }
            }

            // The overlay starts with the plain empty message; setConfiguration replaces it with a
            // text that depends on readOnly when it runs after this point.
            emptyTextView = addOverlayText(StringIds.STR_DMSEmptyList);

            if (emptyTextView != null) {
                emptyTextView.setTextSize(17);
            }

            if (emptyTextView != null && recyclerView != null) {
                if (showEmptyText) {
                    emptyTextView.setVisibility(View.VISIBLE);
                }
            }

            FloatingActionButton primaryFab = rootView.findViewById(ViewIds.mediabase_content_floating_action_button);

            // The floating button from the base class gets the add icon and the listener that may
            // ask for location permission before adding.
            if(fab != null) {
                fab.setImageResource(DrawableIds.icon_add);
                fab.setOnClickListener(addButtonClickListener);
            }
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Enabled state is computed once the view exists; later changes come from
        // resolveFolderPath and from event type 5.
        updateAddButtonState();
    }

    @Override
    protected void onToolbarCreated(Toolbar toolbar) {
        super.onToolbarCreated(toolbar);

        if (toolbar != null && toolbar.getMenu() != null) {
            MenuItem helpItem = toolbar.getMenu().findItem(ViewIds.menu_dmslist_help);

            // Without a configuration the help item keeps the visibility from the menu resource;
            // with one it is shown only when the help button flag is 1.
            if (helpItem != null && dmsConfiguration != null) {
                helpItem.setVisible(dmsConfiguration.getShowHelpButton() == 1);
            }

            MenuItem authorizeItem = toolbar.getMenu().findItem(ViewIds.menu_dms_mediadetail_authorize_upload);

            // The authorize item is offered only when uploads wait for user consent.
            if (authorizeItem != null) {
                authorizeItem.setVisible(uploadNeedsReview);
            }
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return LayoutRes.fragment_dms_medialist;
    }

    @Override
    protected int getMenuResId() {
        return MenuRes.menu_dmsmedialist;
    }

    /**
     * The adapter receives the flags current at creation; later changes reach it through the
     * setter calls in setConfiguration and setProviderAvailable.
     */
    @Override
    protected CursorAdapter createAdapter(Cursor cursor) {
        return new MediaListAdapter(getActivity(), LayoutRes.row_dmsmedialist, cursor, this, isProviderMode(), uploadNeedsReview, readOnly, singleItemMode);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item != null) {
            // The help item is consumed here and never reaches the base class; without a
            // configuration it does nothing but still returns true.
            if (item.getItemId() == ViewIds.menu_dmslist_help) {
                if (dmsConfiguration != null) {
                    showHelpDialog(false, dmsConfiguration.getHelpTitle(), dmsConfiguration.getHelpContent(), dmsConfiguration.getHelpUrl());
                }

                return true;
            }

            // Authorizes every file of the current folder that is neither uploaded nor processed,
            // then reloads the list and the folder. The item is not consumed here and still falls
            // through to the base class.
            if (item.getItemId() == ViewIds.menu_dms_mediadetail_authorize_upload && currentFolderId != null) {
                QueryBuilder<StorageFolderItem> queryBuilder = BaseApp.getSession().getSession().getFolderItemDao().queryBuilder();
                queryBuilder.where(
                        DMSStorageFolderItemDao.Properties.ParentItemId.eq(currentFolderId),
                        DMSStorageFolderItemDao.Properties.IsFile.eq(1),
                        DMSStorageFolderItemDao.Properties.IsUploaded.eq(0),
                        DMSStorageFolderItemDao.Properties.IsProcessed.eq(0)
                );

                List<StorageFolderItem> items = queryBuilder.list();

                for (StorageFolderItem item2 : items) {
                    // Rows already set to 1 are skipped, so only changed rows are written.
                    if (item2.getUploadAuthorized() == null || item2.getUploadAuthorized() != 1) {
                        item2.setUploadAuthorized(1);
                        item2.update();
                    }
                }

                // The list reload shows the new state at once; reloadFolderContents then deletes
                // locally removed files and resolves the path, which in single item mode uploads
                // processed items.
                reloadAfterSelection();
                reloadFolderContents();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(int position, Object itemUuid, boolean longClick) {
        // Rebuilds the list the cursor shows (same folder, files only, not deleted locally, newest
        // first) so the detail screen can page through all items.
        QueryBuilder<StorageFolderItem> queryBuilder = BaseApp.getSession().getSession().getFolderItemDao().queryBuilder();
        queryBuilder.where(
                DMSStorageFolderItemDao.Properties.ParentItemId.eq(currentFolderId),
                DMSStorageFolderItemDao.Properties.IsFile.eq(1),
                DMSStorageFolderItemDao.Properties.IsDeletedLocally.eq(0)
        );
        queryBuilder.orderDesc(DMSStorageFolderItemDao.Properties.Timestamp);

        List<StorageFolderItem> items = queryBuilder.list();

        // Position of the clicked item in the list, 0 if not found
        int selectedPosition = 0;

        // The index of the clicked uuid becomes the start page; if the uuid is not in the list the
        // detail opens at position 0.
        for (int i = 0; i < items.size(); i++) {
            StorageFolderItem item = items.get(i);

            if (item != null && item.getUuid().equals(itemUuid)) {
                selectedPosition = i;
                break;
            }
        }

        // The detail screen gets the full item array and the mode flags; it counts as local only
        // in single item mode or when storage is local only.
        MediaDetailFragment detailFragment = new MediaDetailFragment();
        detailFragment.setPosition(selectedPosition);
        detailFragment.setProviderAvailable(providerAvailable);
        detailFragment.setUploadNeedsReview(uploadNeedsReview);
        detailFragment.setReadOnly(readOnly);
        detailFragment.setItems(items.toArray(new StorageFolderItem[items.size()]));
        detailFragment.setLocalOnly(singleItemMode || storeLocalOnly);

        // The detail fragment is shown through a FragmentConfig event on the application event bus
        // rather than a direct transaction.
        BaseApplication.getEventBus().post(new FragmentConfig(detailFragment, true, true));
    }

    @Subscribe
    public void onSelectInputTypeEvent(HelpCompletedEvent event) {
        // Called by handleAddAction or after the help dialog. With only one input type enabled
        // that type starts at once; otherwise a bottom sheet lists the types, and a tap goes
        // through itemClickListener to handleInputType.
        if(dmsConfiguration.isOnlyOneInputTypeEnabled()) {
            handleInputType(DocumentSource.getEnumByValue(dmsConfiguration.getInputType()));
        } else {
            BottomSheetDialog sheet = new BottomSheetDialog(getActivity());
            sheet.setContentView(BottomSheetViews.createView(getActivity(), contentContainer, sheet, dmsConfiguration.getInputTypeBottomSheetItems(itemClickListener)));
            sheet.show();
        }
    }

    @Subscribe
    public void onCloudStorageLoginSuccessEvent(EmptyModel event) {
        // A successful cloud login is the point where the folder can be resolved, so the whole
        // folder is reloaded.
        reloadFolderContents();
    }

    @Subscribe
    public void onDMSListRefreshEvent(PlaceholderResult event) {
        // Locally deleted files are purged before the list is requeried, so they do not appear
        // again.
        deleteLocalFiles();
        reloadAfterSelection();
    }

    @Subscribe
    public void onDMSUploadDocumentEvent(TextHolder event) {
        // The event text is the local uuid of the item to send.
        String uuid = event.getText();

        if (uuid != null) {
            StorageFolderItem item = BaseApp.getSession().getSession().getFolderItemDao().load(uuid);

            if (item != null) {
                // With uploadNeedsReview set, asking to upload counts as consent, so the item is
                // authorized before anything else.
                if (uploadNeedsReview) {
                    item.setUploadAuthorized(1);
                    item.update();
                }

                // Items already sent to the provider (date set and not 0) are ignored. An uploaded
                // item with a remote id goes straight to the provider; otherwise the queue is
                // refilled with unprocessed items, which picks up this item if it is unprocessed.
                if (item.getSentToProviderDate() == null || item.getSentToProviderDate().longValue() == 0L) {
                    if (item.getIsUploaded().intValue() == 1 && item.getItemId() != null) {
                        sendDocumentToProvider(item.getItemId());
                    } else {
                        queuePendingUploads(false);
                    }
                }
            }
        }
    }

    @Subscribe
    public void onSettingsFilledEvent(SettingsFilledEvent event) {
        // Events without a page id are accepted as well as events for this page.
        if (event.getPageId() == null || event.getPageId().equals(pageId)) {
            Bundle bundle = event.getBundle();

            if (bundle != null) {
                // The settings screen is closed by a back press before the values are saved; the
                // bundle keys set in showSettingsSheet choose between subscription (default true)
                // and document delivery (document id default null).
                getActivity().onBackPressed();

                if (event.getSettings() != null) {
                    saveSettingsValues(event.getSettings().getChildren(), bundle.getBoolean("AdditionalInformationIsServiceSubscription", true), bundle.getString("AdditionalInformationDocumentID", null));
                }
            }
        }
    }

    protected void handleInputType(DocumentSource item) {
        // Only camera, document scanner and video start anything; other input types are ignored.
        switch (item) {
            case CAMERA:
                launchCameraCapture();
                break;

            case DOCSCANNER:
                launchDocumentScanner();
                break;

            case VIDEO:
                launchVideoCapture();
                break;

            default:
                break;
        }
    }

    protected void handleAddAction() {
        // The first-time help flag is stored per itemId, so each list shows its help once unless
        // the configuration asks to always show it.
        final boolean helpContentFirstTime = BaseApplication.getPrefs().getBoolean(String.format(Locale.getDefault(), "ASO_DMSBaseListFragment_HelpContentFirstTime%s", itemId), true);

        // Nothing happens without a configuration, or while a provider is available but its
        // details have not arrived yet.
        if (dmsConfiguration != null && (!providerAvailable || providerDetails != null)) {
            // Help is shown when always-show is 1 or this is the first time, and only if there is
            // a help URL or help content; otherwise the input type step follows directly.
            if ((dmsConfiguration.getAlwaysShowHelp() == 1 || helpContentFirstTime) && (dmsConfiguration.getHelpUrl() != null || dmsConfiguration.getHelpContent() != null)) {
                // The first-time flag is cleared only when always-show is 0, so switching
                // always-show off later still shows the help once more if it was never cleared.
                if (dmsConfiguration.getAlwaysShowHelp() == 0) {
                    PreferencesEditor editor = BaseApplication.getPrefs().edit();
                    editor.putBoolean(String.format(Locale.getDefault(), "ASO_DMSBaseListFragment_HelpContentFirstTime%s", itemId), false);
                    editor.apply();
                }

                // The true flag marks help shown before the input type; the subclass's dialog is
                // expected to post HelpCompletedEvent to continue with onSelectInputTypeEvent.
                showHelpDialog(true, dmsConfiguration.getHelpTitle(), dmsConfiguration.getHelpContent(), dmsConfiguration.getHelpUrl());
            } else {
                onSelectInputTypeEvent(new HelpCompletedEvent());
            }
        }
    }

    protected void launchCameraCapture() {
        // In one fixed environment the camera capture runs through SO_DetectionActivity in
        // camera-only image mode with request code 1234, so its result takes the scanner path in
        // handleActivityResult.
        if (BaseApplication.getEnvironment().equals("kreisborken")) {
            Intent intent = new Intent(getActivity(), SO_DetectionActivity.class);
            intent.putExtra("ShowHomeAsUpFirstFragment", true);
            intent.putExtra("SubToolbarButtonColor", Color.WHITE);
            intent.putExtra("ScannerAllowedTypes", SO_ValvoNoTypeEnum.CAMERA.getValue());
            intent.putExtra("StartType", 0);
            intent.putExtra("AllowMultiplePages", true);
            intent.putExtra("DisableSettings", true);
            intent.putExtra("AutoCropDocument", false);
            intent.putExtra("EnableDocumentEditing", false);
            intent.putExtra("ExportType", SO_ExportTypeEnum.IMAGES.getValue());

            // The fragment is registered with the activity before the start; with no BaseActivity
            // nothing is started.
            if (getActivity() != null && getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).setCurrentActionFragment(this);

                getActivity().startActivityForResult(intent, 1234);
            }
        } else {
            if (getActivity() != null) {
                // Elsewhere the system camera writes into a new temp JPEG file exposed through the
                // app's FileProvider authority, the package name plus ".provider", with request
                // code 742.
                if (PermissionHelper.checkCameraPermission(getActivity())) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                        File photoFile = null;

                        try {
                            photoFile = FileHelper.createPictureTempFile(requireContext(), ".jpg");
                            // The path is kept so handleActivityResult can find the photo, because
                            // ACTION_IMAGE_CAPTURE with EXTRA_OUTPUT returns no file data in the
                            // result intent.
                            capturedFilePath = photoFile.getAbsolutePath();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }

                        // The grant flags let the camera app write into the content URI of the
                        // temp file.
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(requireContext(), getActivity().getApplicationContext().getPackageName() + ".provider", photoFile));

                        ((BaseActivity) getActivity()).setCurrentActionFragment(this);
                        getActivity().startActivityForResult(takePictureIntent, 742);
                    } else {
                        Toast.makeText(getActivity(), StringIds.STR_ActivityNotFound, Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Without camera permission the source and page are stored;
                    // onPermissionsResult with request code 2 or 3 and a grant replays this source
                    // through handleInputType.
                    PermissionHelper.setTag(DocumentSource.CAMERA);
                    PermissionHelper.setPath(pageId);
                }
            }
        }
    }

    protected void launchDocumentScanner() {
        // Every scan runs through SO_DetectionActivity with request code 1234, whose result is
        // parsed as a JSON export description in handleActivityResult.
        Intent intent = new Intent(getActivity(), SO_DetectionActivity.class);
        intent.putExtra("ShowHomeAsUpFirstFragment", true);
        intent.putExtra("SubToolbarButtonColor", Color.WHITE);
        intent.putExtra("UseOldAlgorithm", true);
        intent.putExtra("AutoPhotoTaking", false);
        intent.putExtra("EnableLiveDetection", false);
        // Scanner texts come from the subclass; the additional-pages message is null without a
        // configuration.
        intent.putExtra("StringInterface", createScanStringInterface());
        intent.putExtra("AdditionalPagesMessage", dmsConfiguration != null ? dmsConfiguration.getDocscanaddadditionalpagesmessage() : null);

        // Scanner options come from the configuration's scanner settings serialized with Gson when
        // present; otherwise one of two fixed presets is used, chosen by the environment name.
        if (dmsConfiguration != null && dmsConfiguration.getDocScannerConfiguration() != null) {
            intent.putExtra("JSONDocScannerConfiguration", new Gson().toJson(dmsConfiguration.getDocScannerConfiguration()));
        } else if (BaseApplication.getEnvironment().equals("kreisborken")) {
            intent.putExtra("ScannerAllowedTypes", SO_ValvoNoTypeEnum.LIVE.getValue());
            intent.putExtra("AllowMultiplePages", true);
            intent.putExtra("DisableSettings", false);
            intent.putExtra("AutoCropDocument", true);
            intent.putExtra("AutoWhiteBalanceDocument", false);
            intent.putExtra("ResultQuality", 1);
            intent.putExtra("MinPictureSize", 4000000);
        } else {
            // The default preset allows camera, live detection and gallery at once by or-ing the
            // enum bit values, starts at type 0 and exports both formats.
            intent.putExtra("ScannerAllowedTypes", SO_ValvoNoTypeEnum.CAMERA.getValue() | SO_ValvoNoTypeEnum.LIVE.getValue() | SO_ValvoNoTypeEnum.GALLERY.getValue());
            intent.putExtra("StartType", 0);
            intent.putExtra("AllowMultiplePages", true);
            intent.putExtra("DisableSettings", false);
            intent.putExtra("AutoCropDocument", true);
            intent.putExtra("AutoWhiteBalanceDocument", false);
            intent.putExtra("ExportType", SO_ExportTypeEnum.BOTH.getValue());
        }

        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setCurrentActionFragment(this);

            getActivity().startActivityForResult(intent, 1234);
        }
    }

    protected void launchVideoCapture() {
        // Mirrors the photo flow with a ".mp4" temp file and request code 741.
        if (getActivity() != null) {
            if (!PermissionHelper.checkCameraPermission(getActivity())) {
                PermissionHelper.setTag(DocumentSource.VIDEO);
                PermissionHelper.setPath(pageId);
            } else {
                File photoFile = null;
                // The stored tag is cleared once permission is present, so a later permission
                // result does not start video capture again.
                PermissionHelper.setTag(null);
                Intent captureVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

                if (captureVideoIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    try {
                        photoFile = FileHelper.createPictureTempFile(requireContext(), ".mp4");
                        capturedFilePath = photoFile.getAbsolutePath();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }

                    captureVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    captureVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", photoFile));

                    ((BaseActivity) getActivity()).setCurrentActionFragment(this);
                    // The fragment is registered with the activity before the start, as for
                    // photos; this cast assumes a BaseActivity.
                    getActivity().startActivityForResult(captureVideoIntent, 741);
                } else {
                    Toast.makeText(getActivity(), StringIds.STR_ActivityNotFound, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * This list has no per-item action; the base hook is left empty, as is updateItemTags below.
     */
    @Override
    protected void onItemAction(int listItemPosition, long mediaItemId) {
    }

    @Override
    protected void updateItemTags(long id, List<String> itemIds) {
    }

    @Override
    public void onActivityResultHandled(int requestCode, int resultCode, Intent data) {
        super.onActivityResultHandled(requestCode, resultCode, data);

        // The result is only stored here; onResume handles it, so its dialogs and saves run once
        // the fragment is resumed.
        pendingActivityResult = new ActivityResultHolder(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restore the configuration reference in the uploader
        if(BaseApp.getSession() != null && BaseApp.getSession().getUploader() != null && BaseApp.getSession().getUploader().getRepository() == null && dmsConfiguration != null) {
            // A missing repository in the uploader is restored from this fragment's configuration
            // before any stored result is handled.
            BaseApp.getSession().getUploader().setRepository(dmsConfiguration);
        }

        // The stored result is handled once and cleared so a later resume does not save the file
        // again.
        if(pendingActivityResult != null) {
            handleActivityResult(pendingActivityResult.getRequestCode(), pendingActivityResult.getResultCode(), pendingActivityResult.getData());
            pendingActivityResult = null;
        }
    }

    /**
     * Builds a non-cancelable dialog with a single-line name field; both the keyboard Done action
     * and the OK button call saveDocumentWithName with the typed name and the same export event.
     */
    protected AlertDialog createRenameDialog(final Context context, final SO_ExportFileEvent event) {
        int padding = (int) getResources().getDimension(DimenRes.default_border);

        final EditText editText = new EditText(getActivity());
        editText.setSingleLine();
        editText.setPadding(padding, padding, padding, padding);
        editText.setHint(StringIds.STR_FilenameHint);
        // Done hides the keyboard before saving; any other editor action is left to the default
        // handling by returning false.
        editText.setOnEditorActionListener((v, actionId, event1) -> {
            if(actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                saveDocumentWithName(context, editText.getText().toString(), event);

                return true;
            }

            return false;
        });

        renameDialog = new MaterialAlertDialogBuilder(getActivity())
                .setTitle(StringIds.STR_RenameFile)
                .setPositiveButton(StringIds.STR_OK, null)
                .setView(editText)
                .setCancelable(false)
                .create();

        // The OK listener is replaced once the dialog is shown, so a tap no longer closes it by
        // default; a blank name then keeps it open with a toast, and only saveDocumentWithName
        // dismisses it.
        renameDialog.setOnShowListener(dialog -> {
            Button button = renameDialog.getButton(AlertDialog.BUTTON_POSITIVE);

            if(button != null) {
                button.setOnClickListener((v) -> saveDocumentWithName(context, editText.getText().toString(), event));
            }
        });

        return renameDialog;
    }

    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1234 (scanner) brings its export as JSON in the DestinationFilePath extra; 741
        // (video) and 742 (photo) use the temp file from capturedFilePath. Each saves under a name
        // from defaultFileName when the rename dialog is off, else asks for a name.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1234) {
                // Gson returns null for a null or empty JSON string, in which case nothing is
                // saved.
                String json = data.getStringExtra("DestinationFilePath");
                SO_ExportFileEvent event = new Gson().fromJson(json, SO_ExportFileEvent.class);

                if(event != null) {
                    if(!showRenameFileDialog && defaultFileName != null) {
                        saveDocumentWithName(getActivity(), buildFileName(defaultFileName, event.getMimeType(), DocumentSource.DOCSCANNER), event);
                    } else {
                        createRenameDialog(getActivity(), event).show();
                    }
                }
            } else if (requestCode == 741) {
                // Nothing happens when no temp path was recorded, e.g. after the fragment was
                // recreated and lost the field.
                if (capturedFilePath != null && !capturedFilePath.isEmpty()) {
                    File video = new File(capturedFilePath);

                    if(video.exists()) {
                        // The video is described by its temp name, extension "mp4" and mime
                        // "video/mp4"; %inputtype is filled with the CAMERA source.
                        SO_ExportFileEvent event = new SO_ExportFileEvent(getActivity(), video.getAbsolutePath(), null, video.getName(), "mp4", false, "video/mp4", null);

                        if (!showRenameFileDialog && defaultFileName != null) {
                            saveDocumentWithName(getActivity(), buildFileName(defaultFileName, event.getMimeType(), DocumentSource.CAMERA), event);
                        } else {
                            createRenameDialog(getActivity(), event).show();
                        }
                    }

                    // The path is cleared whether or not the file existed, so a later result
                    // cannot reuse it.
                    capturedFilePath = null;
                }
            } else if (requestCode == 742) {
                if (capturedFilePath != null && !capturedFilePath.isEmpty()) {
                    File photo = new File(capturedFilePath);

                    if(photo.exists()) {
                        // The photo is rotated in place, source and target being the same file,
                        // before it is described and saved.
                        ImageHelper.fixImageOrientation(photo, photo);

                        SO_ExportFileEvent event = new SO_ExportFileEvent(getActivity(), photo.getAbsolutePath(), null, photo.getName(), "jpg", false, "image/jpeg", null);

                        if (!showRenameFileDialog && defaultFileName != null) {
                            saveDocumentWithName(getActivity(), buildFileName(defaultFileName, event.getMimeType(), DocumentSource.CAMERA), event);
                        } else {
                            createRenameDialog(getActivity(), event).show();
                        }
                    }

                    capturedFilePath = null;
                }
            }
        } else {
            // A cancelled scan removes the scanner's temp files; cancelled camera or video
            // captures leave capturedFilePath set until the next launch overwrites it.
            if (requestCode == 1234) {
                // Clear the temp directory if the activity has been canceled
                SO_DetectionActivity.deleteTempFiles(getActivity());
            }
        }
    }

    /**
     * Replaces the placeholders %date, %mediatype and %inputtype in the file name format.
     *
     * @param fileNameFormat file name with placeholders
     * @param mimeType mime type of the media
     * @param source input type of the media
     * @return file name, or null if no format is given
     */
    protected String buildFileName(String fileNameFormat, String mimeType, DocumentSource source) {
        // Placeholders are replaced in the order %date, %mediatype, %inputtype, each only if
        // present. E.g. "%mediatype_%inputtype" with "image/jpeg" and CAMERA gives the STR_Camera
        // text, an underscore and the camera source name; mime types with neither image nor video
        // use STR_Document.
        if (fileNameFormat != null) {
            if (fileNameFormat.contains("%date")) {
                fileNameFormat = fileNameFormat.replace("%date", DATE_TIME_FORMAT.format(new Date(System.currentTimeMillis())));
            }

            if (fileNameFormat.contains("%mediatype")) {
                String mediaType = getResources().getString(StringIds.STR_Document);

                if (mimeType.contains("image")) {
                    mediaType = getResources().getString(StringIds.STR_Camera);
                } else if (mimeType.contains("video")) {
                    mediaType = getResources().getString(StringIds.STR_Video);
                }

                fileNameFormat = fileNameFormat.replace("%mediatype", mediaType);
            }

            return fileNameFormat.contains("%inputtype") ? fileNameFormat.replace("%inputtype", source.getName(getActivity())) : fileNameFormat;
        }

        return null;
    }

    /**
     * Saves the SO_ExportFileEvent as a StorageFolderItem. If the mediaType is images all images will be saved in a separate StorageFolderItem.
     *
     * @param context Activity context
     * @param fileName Filename without extension that can be set from the user
     * @param event Contains all the relevant data to extract the media type and paths where the media is stored (can be a single document or multiple images).
     */
    protected void saveDocumentWithName(Context context, String fileName, SO_ExportFileEvent event) {
        // Names blank after trimming are rejected with an input-required toast and no file is
        // saved.
        if(fileName != null && !TextUtils.isEmpty(fileName.trim())) {
            // A single document path wins over the image list; an event with neither saves nothing
            // but still dismisses the rename dialog.
            if (event.getDocumentPath() != null && !event.getDocumentPath().isEmpty()) {
                saveFileAsDocument(context, fileName, event.getDocumentPath(), event.getFileExtension(), event.getMimeType());
            } else if (event.getImagePathList() != null && !event.getImagePathList().isEmpty()) {
                // Each image becomes its own item named after its list position, e.g. "Scan" with
                // three images gives Scan_1, Scan_2, Scan_3; a null entry is skipped but still
                // uses up its number.
                for (int i = 0; i < event.getImagePathList().size(); i++) {
                    String imagePath = event.getImagePathList().get(i);

                    if (imagePath != null) {
                        saveFileAsDocument(context, String.format("%s_%s", fileName, Integer.toString(i + 1)), imagePath, event.getFileExtension(), event.getMimeType());
                    }
                }
            }

            // The dialog is dismissed only after saving, so a rejected name keeps it open for
            // another try.
            if(renameDialog != null && renameDialog.isShowing()) {
                renameDialog.dismiss();
            }
        } else {
            Toast.makeText(context, String.format(Locale.getDefault(), getResources().getString(StringIds.STR_InputRequired), getResources().getString(StringIds.STR_FilenameHint)), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onPermissionsResult(requestCode, permissions, grantResults);

        // Codes 2 and 3 replay the stored DocumentSource on a grant; on denial code 3 shows the
        // camera message and code 2 the storage message. Code 4 resumes the add flow; any other
        // code is ignored.
        if (requestCode != 2 && requestCode != 3) {
            if (requestCode == 4) {
                // A location grant for this page first needs active location providers; if they
                // cannot be enabled, the settings dialog opens and the add action waits for the
                // next tap.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && PermissionHelper.getPath() != null && PermissionHelper.getPath().equals(pageId)) {
                    if (LocationHelper.enableLocationProviders(getContext())) {
                        handleAddAction();
                    } else {
                        LocationHelper.showLocationSettingsDialog(getContext());
                    }

                    PermissionHelper.setPath(null);
                } else { // Upload without location info
                    // A denied permission, or a grant for another page, still runs the add action,
                    // so the document is stored without a location.
                    handleAddAction();
                }
            }
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if(PermissionHelper.getTag() != null && PermissionHelper.getTag() instanceof DocumentSource) {
                DocumentSource source = (DocumentSource) PermissionHelper.getTag();
                handleInputType(source);
            }
        } else {
            Toast.makeText(getActivity(), requestCode == 3 ? StringIds.STR_CameraPermissionNeeded : StringIds.STR_ExternalStoragePermissionNeeded, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResumeData() {
        super.onResumeData();

        // Each data resume requeries the list and updates the empty text.
        reloadAfterSelection();
    }

    @Override
    protected void reloadAfterSelection() {
        super.reloadAfterSelection();

        // Like the adapter in super, the views are changed on the UI thread, also when a
        // background task reloads.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // Empty text visibility follows the cursor's row count, e.g. 0 rows shows it and 3
                // rows hides it; without adapter, cursor or overlay nothing changes, but the
                // spinner is still stopped.
                if (listAdapter != null && listAdapter.getCursor() != null && emptyTextView != null) {
                    if (listAdapter.getCursor().getCount() > 0) {
                        emptyTextView.setVisibility(View.GONE);
                    } else {
                        emptyTextView.setVisibility(View.VISIBLE);
                    }
                }

                stopRefreshing();
            });
        }
    }

    @Override
    protected Cursor queryItems(Long id, String query, boolean reload) {
        // No cursor is returned until the folder is resolved. The columns are aliased to the names
        // the adapter reads, and the uuid is exposed as _id, which Android cursor adapters
        // require.
        if (currentFolderId != null) {
            List<String> selectionArgs = new ArrayList<>();

            String sql = "SELECT " + DMSStorageFolderItemDao.Properties.Uuid.columnName + " AS _id, "
                    + DMSStorageFolderItemDao.Properties.ItemId.columnName + " AS itemid, "
                    + DMSStorageFolderItemDao.Properties.Name.columnName + " AS name, "
                    + DMSStorageFolderItemDao.Properties.IsFile.columnName + " AS isFile, "
                    + DMSStorageFolderItemDao.Properties.Filesize.columnName + " AS filesize, "
                    + DMSStorageFolderItemDao.Properties.Timestamp.columnName + " AS timestamp, "
                    + DMSStorageFolderItemDao.Properties.ParentItemId.columnName + " AS parentid, "
                    + DMSStorageFolderItemDao.Properties.MimeType.columnName + " AS mimetype, "
                    + DMSStorageFolderItemDao.Properties.IsDeletedLocally.columnName + " AS isDeletedLocally, "
                    + DMSStorageFolderItemDao.Properties.IsUploaded.columnName + " AS isUploaded, "
                    + DMSStorageFolderItemDao.Properties.SentToProviderDate.columnName + " AS sendToProviderDate, "
                    + DMSStorageFolderItemDao.Properties.UploadAuthorized.columnName + " AS uploadAuthorized, "
                    + DMSStorageFolderItemDao.Properties.UploadTimestamp.columnName
                    + " AS uploadTimestamp FROM DMSSTORAGE_FOLDER_ITEM LEFT JOIN DMSCLOUD_STORAGE_ACCOUNT ON "
                    + DMSCloudStorageAccountDao.Properties.AccountID.columnName + " = " + DMSStorageFolderItemDao.Properties.CloudStorageAccountId.columnName
                    + " WHERE parentid LIKE ? AND isFile = 1  AND isDeletedLocally = 0";
            // Arguments are bound in the order of the ? marks: first the folder id, then, if added
            // below, the account id.
            selectionArgs.add(currentFolderId);

            // Restrict to the current account for single item storage
            if (BaseApp.getSession() != null && BaseApp.getSession().getUploader() != null && BaseApp.getSession().getUploader().getTimestamp() == 3L
                    && BaseApp.getSession().getUploader().getDatabase() != null && BaseApp.getSession().getUploader().getDatabase().getAccountId() != null) {
                // The LEFT JOIN keeps rows without a matching account; this extra condition makes
                // the account join required and limits rows to the uploader's account.
                sql = sql + " AND " + DMSCloudStorageAccountDao.Properties.AccountID.columnName + " = "
                        + DMSStorageFolderItemDao.Properties.CloudStorageAccountId.columnName + " AND "
                        + DMSCloudStorageAccountDao.Properties.AccountID.columnName + " LIKE ?";
                selectionArgs.add(String.valueOf(BaseApp.getSession().getUploader().getDatabase().getAccountId()));
            }

            // The order must match onItemSelected so that positions line up.
            sql = sql + " ORDER BY timestamp DESC";

            // The raw query runs on the DAO session's database directly, bypassing greenDAO
            // entities, so the adapter gets a plain cursor.
            return BaseApp.getSession().getSession().getDatabase().rawQuery(sql, selectionArgs.toArray(new String[0]));
        }

        return null;
    }

    protected void refreshProviderSubscription() {
        // Calls the uploader's saveLegacyObject with the provider's service key, the same call
        // saveSettingsValues makes before waiting for a provider user id.
        if(BaseApp.getSession() != null && dmsConfiguration != null && dmsConfiguration.getProvider() != null) {
            BaseApp.getSession().getUploader().saveLegacyObject(pageId, dmsConfiguration.getProvider().getServicekey(), null);
        }
    }

    /**
     * Marks all document contained in a folder visited by the user as processed.
     */
    protected void markItemsProcessed() {
        // All matching rows are changed in one transaction through updateInTx. With
        // uploadNeedsReview only authorized rows count, in single item mode only rows not yet
        // uploaded; queuePendingUploads(true) later selects exactly processed, not uploaded rows.
        QueryBuilder<StorageFolderItem> queryBuilder1 = BaseApp.getSession().getSession().getFolderItemDao().queryBuilder();
        queryBuilder1.where(
                DMSStorageFolderItemDao.Properties.ParentItemId.eq(currentFolderId),
                DMSStorageFolderItemDao.Properties.IsFile.eq(1)
        );

        if(uploadNeedsReview) {
            queryBuilder1.where(DMSStorageFolderItemDao.Properties.UploadAuthorized.eq(1));
        }

        if(singleItemMode) {
            queryBuilder1.where(DMSStorageFolderItemDao.Properties.IsUploaded.eq(0));
        }

        List<StorageFolderItem> tempDocuments = queryBuilder1.list();

        for (StorageFolderItem storageFolderItem : tempDocuments) {
            storageFolderItem.setIsProcessed(1);
        }

        BaseApp.getSession().getSession().getFolderItemDao().updateInTx(tempDocuments);
        Log.d(TAG2, "swap isProcessed");
    }

    protected void showMobileDataForbidden() {
        // Used when the device is on mobile data and wifi-only is set; the toast tells the user
        // the documents stay stored on the device, and uploads wait for a later queue run.
        if (getActivity() != null) {
            MessageHelper.showToast(getActivity(), StringIds.STR_MobileDataForbiddenSavedLocal);
        }

        BaseApplication.setDebugMode(false);
    }

    @Override
    protected boolean isSwipeRefreshEnabled() {
        // Pull to refresh is always on for this list; onRefresh decides what a refresh does.
        return true;
    }

    @Override
    protected void onRefresh() {
        // A refresh during an upload only stops the spinner, so deleting and resolving do not run
        // while pendingItems is worked through.
        if(!uploadInProgress) {
            reloadFolderContents();
        } else {
            stopRefreshing();
        }
    }

    @Override
    protected void showOfflineMessage() {
        // Offline also ends any loading state: progress bar hidden and refresh spinner stopped.
        super.showOfflineMessage();

        hideProgressBar();
        stopRefreshing();
    }

    /**
     * Reloads the document contained in the current folder.
     */
    protected void reloadFolderContents() {
        // Online only: locally deleted files are purged first, then the path walk starts with no
        // items, which makes the uploader request the first unresolved segment.
        if (NetworkUtils.isOnline(getActivity())) {
            deleteLocalFiles();
            resolveFolderPath((StorageFolderItem[]) null);
        } else {
            showOfflineMessage();
        }
    }

    protected void processDocumentsForUpload(StorageFolderItem[] items) {
        // Handles a remote file list from event type 17. With write access and an IxdarenSession
        // delegate every item is reconciled in ItemLookupTask; otherwise the items are saved
        // through DmsRecordSaveTask with type 3.
        if (items != null) {
            showProgressBar();

            if(!readOnly && BaseApp.getSession() != null && BaseApp.getSession().getUploader() != null && BaseApp.getSession().getUploader().getDelegate() instanceof IxdarenSession) {
                new ItemLookupTask().start(items);
            } else {
                new DmsRecordSaveTask(items, 3, getActivity()).executeAsync();
            }
        }
    }

    /**
     * Set enabled state of add button based on selected folder and provider details
     */
    protected void updateAddButtonState() {
        // Enabled when storage is local only, the folder is resolved, or a configuration exists
        // whose provider is either unavailable or already described. E.g. a provider configured,
        // details not yet received and no folder yet: disabled.
        if(fab != null) {
            if (storeLocalOnly || currentFolderId != null || (dmsConfiguration != null && (!providerAvailable || providerDetails != null))) {
                fab.setEnabled(true);
            } else {
                fab.setEnabled(false);
            }
        }
    }

    /**
     * Deletes items marked as deleted locally from the cloud, the files directory and the database.
     */
    protected void deleteLocalFiles() {
        // Covers all folders, not only the current one: every file flagged as deleted locally is
        // handled.
        QueryBuilder<StorageFolderItem> queryBuilder1 = BaseApp.getSession().getSession().getFolderItemDao().queryBuilder();
        queryBuilder1.where(
                DMSStorageFolderItemDao.Properties.IsFile.eq(1),
                DMSStorageFolderItemDao.Properties.IsDeletedLocally.eq(1)
        );

        List<StorageFolderItem> tempDocuments = queryBuilder1.list();

        for (StorageFolderItem tempDocument : tempDocuments) {
            // Uploaded files with a remote id are also handled remotely through the uploader's
            // renameDocument call with this page id.
            if (tempDocument.getIsUploaded() == 1) {
                if(tempDocument.getItemId() != null) {
                    BaseApp.getSession().getUploader().renameDocument(pageId, tempDocument.getItemId());
                }
            }

            // Stored files are named by the uuid in the app files dir, with a "_thumb" sibling for
            // the thumbnail; both go before the row.
            FileHelper.deleteFile(new File(getActivity().getFilesDir(), tempDocument.getUuid()).getAbsolutePath());
            FileHelper.deleteFile(new File(getActivity().getFilesDir(), tempDocument.getUuid() + "_thumb").getAbsolutePath());

            if(tempDocument.loadLocation() != null) {
                BaseApp.getSession().getSession().getFileLocationDao().delete(tempDocument.loadLocation());
            }

            // The location row is removed before the item row it belongs to.
            tempDocument.delete();
        }
    }

    /**
     * Resolves the path provided in the current {@link SO_DMSConfigurationItem}.
     */
    protected void resolveFolderPath(StorageFolderItem... items) {
        // Walks the segments in order; documentRoot is the path joined so far and parentItemId the
        // id of the deepest resolved segment. Already resolved segments only advance; the first
        // unresolved one either requests data and returns, or is matched against the given items.
        if (folderPathToId != null && folderPathToId.size() > 0) {
            String documentRoot = null;
            String parentItemId = null;

            for (String pathSegment : folderPathSegments) {
                if (documentRoot == null) {
                    documentRoot = pathSegment;
                } else {
                    documentRoot += "/" + pathSegment;
                }

                String id = folderPathToId.get(pathSegment);

                if (id == null) {
                    // With no items the uploader is asked, through saveLegacyValue, about the
                    // children of parentItemId (null for the first segment) and the walk stops;
                    // onDMSStorageResponseEvent types 1 and 2 re-enter here with the answer.
                    if(items == null) {
                        BaseApp.getSession().getUploader().saveLegacyValue(pageId, parentItemId);
                        return;
                    }

                    boolean found = false;

                    // Names match case-insensitively. A match records the remote id for the
                    // segment and queues a folder row whose parent id is the joined path including
                    // this segment, e.g. "a/b" for segment b of "a/b".
                    for (StorageFolderItem freshItem : items) {
                        if (freshItem.getName().equalsIgnoreCase(pathSegment)) {
                            found = true;

                            folderPathToId.put(pathSegment, freshItem.getItemId());

                            parentItemId = freshItem.getItemId();

                            StorageFolderItem storageFolderItem = new StorageFolderItem();
                            storageFolderItem.setUuid(UUID.randomUUID().toString());
                            storageFolderItem.setItemId(freshItem.getItemId());
                            storageFolderItem.setName(freshItem.getName());
                            storageFolderItem.setParentItemId(documentRoot);
                            storageFolderItem.setCloudStorageAccountId(BaseApp.getSession().getUploader().getDatabase().getAccountId());
                            newFolderItems.add(storageFolderItem);
                            break;
                        }
                    }

                    // Fall back to the parent of the received items
                    if (parentItemId == null && !found) {
                        for (StorageFolderItem item : items) {
                            parentItemId = item.getParentItemId();

                            if (parentItemId != null) {
                                break;
                            }
                        }
                    }

                    // After a match the items are set to null, so the next unresolved segment
                    // sends a fresh request below the new parent. With write access a missing
                    // segment goes to the uploader's saveLegacyEntry under parentItemId and the
                    // walk stops; read-only reloads the list and clears the parent.
                    if(found) {
                        items = null;
                    } else if(!readOnly) {
                        BaseApp.getSession().getUploader().saveLegacyEntry(pageId, parentItemId, pathSegment);
                        return;
                    } else {
                        reloadAfterSelection();
                        parentItemId = null;
                    }
                } else {
                    parentItemId = id;
                }
            }

            // Folder rows found so far are saved in one batch once the walk reaches the end.
            if (newFolderItems != null) {
                new DmsRecordSaveTask(newFolderItems.toArray(new StorageFolderItem[newFolderItems.size()]), 4, getActivity()).executeAsync();
            }

            // Reached only after the last segment; the deepest resolved id becomes the current
            // folder, or null when read-only mode skipped a missing segment at the end.
            currentFolderId = parentItemId;

            updateAddButtonState();

            hideProgressBar();

            Log.d(TAG2, "Folder found");

            // In single item mode processed local items are uploaded at once, followed by a
            // subscription refresh in provider mode or a stopped spinner; in folder mode the
            // uploader is told the folder id through notifyUpdate.
            if(currentFolderId != null) {
                markItemsProcessed();

                if(singleItemMode) {
                    queuePendingUploads(true);

                    if(isProviderMode()) {
                        refreshProviderSubscription();
                    } else {
                        stopRefreshing();
                    }

                    reloadAfterSelection();
                } else {
                    BaseApp.getSession().getUploader().notifyUpdate(pageId, parentItemId);
                }
            }
        }
    }

    /**
     * Called after uploaded items of the current folder were removed from the local cache.
     */
    protected abstract void resetSyncState();

    /**
     * Collects the local documents of the current folder that are not uploaded yet and starts the upload.
     */
    protected void queuePendingUploads(boolean isProcessed) {
        // Checks run in order: offline shows the offline message; mobile data with wifi-only shows
        // the stored-locally toast; otherwise the queue is rebuilt.
        if (!NetworkUtils.isOnline(getActivity())) {
            showOfflineMessage();
        } else if (NetworkUtils.isOnMobileData(getActivity()) && BaseApplication.isWifiOnly()) {
            showMobileDataForbidden();
        } else {
            // Get local items ready for upload
            QueryBuilder<StorageFolderItem> queryBuilder2 = BaseApp.getSession().getSession().getFolderItemDao().queryBuilder();
            // Selects the folder's files not yet uploaded whose IsProcessed equals the argument
            // (true picks 1, false picks 0), plus UploadAuthorized 1 when uploadNeedsReview is
            // set.
            queryBuilder2.where(
                    DMSStorageFolderItemDao.Properties.ParentItemId.eq(currentFolderId),
                    DMSStorageFolderItemDao.Properties.IsFile.eq(1),
                    DMSStorageFolderItemDao.Properties.IsProcessed.eq(isProcessed ? 1 : 0),
                    DMSStorageFolderItemDao.Properties.IsUploaded.eq(0)
            );

            if(uploadNeedsReview) {
                queryBuilder2.where(DMSStorageFolderItemDao.Properties.UploadAuthorized.eq(1));
            }

            // The fresh list replaces pendingItems entirely before its head is uploaded.
            pendingItems = queryBuilder2.list();
            uploadNextPendingItem();
        }
    }

    /**
     * Uploads the next item of {@link #pendingItems}.
     */
    protected void uploadNextPendingItem() {
        // Only the head of pendingItems is uploaded; the response handlers remove it and call back
        // here, so items go strictly one after another. The title shows the count left, e.g. three
        // items give the plural text with 3, then 2, then the singular text.
        if (NetworkUtils.isOnMobileData(getActivity()) && BaseApplication.isWifiOnly()) {
            showMobileDataForbidden();
        } else {
            if (pendingItems != null && pendingItems.size() > 0) {
                if(!uploadInProgress) {
                    uploadInProgress = true;
                }

                // For the first item the dialog is built with a horizontal progress bar, shown
                // after 1000 ms through a Handler on the calling thread, and the upload starts in
                // that same delayed block with the bar passed in.
                if (uploadDialog == null) {
                    RelativeLayout layout = new RelativeLayout(getActivity());

                    // The padding is used as margin around the progress bar inside the dialog
                    // layout.
                    int padding = DisplayUtils.dpToPx((int) getResources().getDimension(DimenRes.default_border), getActivity());

                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(padding, padding, padding, padding);

                    ProgressBar progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
                    progressBar.setId(ViewIds.fragment_dms_uploaddialog_progressbar_id);
                    progressBar.getProgressDrawable().setColorFilter(getResources().getColor(ColorRes.primary_color), PorterDuff.Mode.SRC_IN);

                    layout.addView(progressBar, lp);

                    // The singular text is chosen for exactly one item, the plural text otherwise,
                    // and the count is formatted into it.
                    String titleResource = getResources().getString(pendingItems.size() == 1 ? StringIds.STR_OneDocumentToUpload : StringIds.STR_MoreDocumentsToUpload);
                    uploadDialog = new MaterialAlertDialogBuilder(getActivity())
                            .setTitle(String.format(Locale.getDefault(), titleResource, pendingItems.size()))
                            .setView(layout)
                            .setNegativeButton(StringIds.STR_Abort, (dialogInterface, i) -> {
                                // Abort asks the uploader to refresh on a background thread;
                                // pendingItems itself is not touched here.
                                new Thread(() -> {
                                    if (BaseApp.getSession() != null) {
                                        BaseApp.getSession().getUploader().refresh();
                                    }
                                }).start();
                            }).create();

                    // A touch outside must not close the dialog, so only Abort or the end of the
                    // queue can.
                    uploadDialog.setCanceledOnTouchOutside(false);

                    final Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        uploadDialog.show();

                        BaseApp.getSession().getUploader().uploadDocument(pageId, pendingItems.get(0), currentFolderId, null, progressBar);
                    }, 1000);
                } else {
                    // Later items reuse the dialog and find its progress bar by the id set when it
                    // was built.
                    String titleResource = getResources().getString(pendingItems.size() == 1 ? StringIds.STR_OneDocumentToUpload : StringIds.STR_MoreDocumentsToUpload);
                    uploadDialog.setTitle(String.format(Locale.getDefault(), titleResource, pendingItems.size()));

                    BaseApp.getSession().getUploader().uploadDocument(pageId, pendingItems.get(0), currentFolderId, null, uploadDialog.findViewById(ViewIds.fragment_dms_uploaddialog_progressbar_id));

                    if(!uploadDialog.isShowing()) {
                        uploadDialog.show();
                    }
                }
            } else {
                // An empty queue ends the run: the dialog is closed and dropped so the next run
                // builds a new one, and the flag is cleared so refresh works again.
                if(uploadDialog != null) {
                    if(uploadDialog.isShowing()) {
                        uploadDialog.dismiss();
                    }

                    uploadDialog = null;
                }

                uploadInProgress = false;

                Log.d(TAG2, "Uploaded new docs finished");

                if(!providerAvailable) {
                    reloadAfterSelection();
                }
            }

            // With uploadNeedsReview or in single item mode the list is reloaded after every step
            // so each row's upload state shows.
            if(uploadNeedsReview || singleItemMode) {
                reloadAfterSelection();
            }
        }
    }

    /**
     * Removes uploaded and processed items of the current folder from the local cache.
     */
    protected void removeStaleItems() {
        // Removes current-folder files that are both uploaded and processed, with their stored
        // file and thumbnail, then calls the subclass's resetSyncState and queues processed, not
        // yet uploaded items. Without a resolved folder nothing happens.
        if (currentFolderId != null) {
            QueryBuilder<StorageFolderItem> queryBuilder2 = BaseApp.getSession().getSession().getFolderItemDao().queryBuilder();
            queryBuilder2.where(
                    DMSStorageFolderItemDao.Properties.ParentItemId.eq(currentFolderId),
                    DMSStorageFolderItemDao.Properties.IsFile.eq(1),
                    DMSStorageFolderItemDao.Properties.IsProcessed.eq(1),
                    DMSStorageFolderItemDao.Properties.IsUploaded.eq(1)
            );

            List<StorageFolderItem> orphanedCloudEntries = queryBuilder2.list();

            for (StorageFolderItem orphanedCloudEntry : orphanedCloudEntries) {
                // Delete the file from internal temporary folder if it exists
                FileHelper.deleteFile(new File(getActivity().getFilesDir(), orphanedCloudEntry.getUuid()).getAbsolutePath());
                FileHelper.deleteFile(new File(getActivity().getFilesDir(), orphanedCloudEntry.getUuid() + "_thumb").getAbsolutePath());

                orphanedCloudEntry.delete();
            }

            Log.d(TAG2, "Deleted diff cloud/local");

            resetSyncState();

            queuePendingUploads(true);
        }
    }

    /**
     * Sends document to provider using its refresh token.
     */
    protected void sendDocumentToProvider(String documentId) {
        // Needs providerDetails. With delivery template fields, stored delivery values decide the
        // path; without such fields the document is sent with empty values "{}" when a provider
        // user id is stored, else a not-registered toast is shown.
        if(BaseApp.getSession() != null && providerDetails != null) {
            if (providerDetails.getTemplateDelivery() != null && providerDetails.getTemplateDelivery().getFields() != null && providerDetails.getTemplateDelivery().getFields().size() != 0) {
                // No stored delivery values means the values must come from delivery objects or
                // from an input sheet.
                if (dmsConfiguration.getProvider().getDeliveryvalues() == null || dmsConfiguration.getProvider().getDeliveryvalues().isEmpty()) {
                    sendDeliveryObjects(documentId);
                } else {
                    // Stored values are JSON keyed by field name. Malformed JSON falls back to an
                    // input sheet with empty delivery fields.
                    try {
                        JSONObject obj = new JSONObject(dmsConfiguration.getProvider().getDeliveryvalues());

                        List<SettingItemImpl> settingItems = new ArrayList<>();

                        boolean displayEditDialog = false;

                        for (SO_ProviderTemplateField templateField : providerDetails.getTemplateDelivery().getFields()) {
                            if (!obj.has(templateField.getName())) {
                                settingItems.add(templateField.toSettingsConfigurationItem(null));

                                displayEditDialog = true;
                            } else {
                                settingItems.add(templateField.toSettingsConfigurationItem(obj.getString(templateField.getName())));
                            }
                        }

                        // One field without a stored value is enough to switch to the
                        // delivery-object path. E.g. fields A and B with stored {"A":"x"}: B is
                        // missing, so nothing is saved here.
                        if (settingItems.size() > 0 && displayEditDialog) {
                            sendDeliveryObjects(documentId);
                        } else // Proceed with saving
                        {
                            // A complete set is wrapped in one parent item, as saveSettingsValues
                            // reads children, and sent as a document delivery rather than a
                            // subscription.
                            SettingItemImpl settings = new SettingItemImpl();
                            settings.setChildren(settingItems);

                            saveSettingsValues(Collections.singletonList(settings), false, documentId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showTemplateOrDelivery(false, providerDetails, documentId);
                    }
                }
            } else { // Proceed with saving
                // Credentials are keyed by the provider's service key; the provider user id in
                // them is required for sending.
                CloudCredentials credentials = BaseApp.getSession().getSession().getProviderAssignmentDao().load(dmsConfiguration.getProvider().getServicekey());

                if (credentials != null && credentials.getProviderSpecificUserId() != null && !credentials.getProviderSpecificUserId().isEmpty()) {
                    if (documentId != null) {
                        BaseApp.getSession().getUploader().saveLegacyDocument(pageId, dmsConfiguration.getProvider().getShortname(), dmsConfiguration.getProvider().getServicekey(), credentials.getProviderSpecificUserId(), documentId, "{}");
                    }
                } else {
                    Toast.makeText(getActivity(), StringIds.STR_ProviderNotRegistered, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void sendDeliveryObjects(String documentId) {
        // Delivery objects are used only if every delivery template field has an object with the
        // same name (case-insensitive). E.g. fields A and B with objects for A only: B fails, and
        // the empty template fields are shown as an input sheet instead.
        if (dmsConfiguration.getProvider().getDeliveryObjectList() != null && dmsConfiguration.getProvider().getDeliveryObjectList().size() > 0) {
            boolean containsDeliveryObjects = true;

            // Every delivery field needs a matching delivery object
            loop:
            for(SO_ProviderTemplateField field : providerDetails.getTemplateDelivery().getFields()) {
                // The flag is reset for each field and set again only by a matching object, so it
                // ends true only when every field matched.
                containsDeliveryObjects = false;

                for(SO_DMSDeliveryObject deliveryObject : dmsConfiguration.getProvider().getDeliveryObjectList()) {
                    if(deliveryObject != null && deliveryObject.getName() != null && deliveryObject.getName().equalsIgnoreCase(field.getName())) {
                        containsDeliveryObjects = true;
                        break;
                    }
                }

                if(!containsDeliveryObjects) {
                    break loop;
                }
            }

            // With a full match and a stored provider user id, the dialog chain starts at the
            // first delivery object with an empty JSON result.
            if(containsDeliveryObjects) {
                CloudCredentials credentials = BaseApp.getSession().getSession().getProviderAssignmentDao().load(dmsConfiguration.getProvider().getServicekey());

                if (credentials != null && credentials.getProviderSpecificUserId() != null && !credentials.getProviderSpecificUserId().isEmpty()) {
                    showDeliveryDialog(0, documentId, credentials.getProviderSpecificUserId(), "{}");
                } else {
                    Toast.makeText(getActivity(), StringIds.STR_ProviderNotRegistered, Toast.LENGTH_LONG).show();
                }
            } else {
                showTemplateOrDelivery(false, providerDetails, documentId);
            }
        } else {
            showTemplateOrDelivery(false, providerDetails, documentId);
        }
    }

    /**
     * Shows a dialog with the {@link SO_DMSDeliveryObject} choices.
     * @param index {@link SO_DMSDeliveryObject} position in field list
     * @param documentId document Identifier
     * @param storageIdentifier account identifier
     * @param resultJSON stores user choices
     */
    protected void showDeliveryDialog(int index, String documentId, String storageIdentifier, String resultJSON) {
        // Recursive chain: each call shows the delivery object at index, and a choice stores its
        // name with the chosen value and calls itself with index + 1. Past the end the collected
        // JSON goes out through saveLegacyDocument. E.g. objects "kind" and "size": {} becomes
        // {"kind":v1}, then {"kind":v1,"size":v2}, then is sent.
        if (dmsConfiguration.getProvider() == null || dmsConfiguration.getProvider().getDeliveryObjectList() == null || index >= dmsConfiguration.getProvider().getDeliveryObjectList().size()) {
            if (dmsConfiguration.getProvider() != null) {
                BaseApp.getSession().getUploader().saveLegacyDocument(pageId, dmsConfiguration.getProvider().getShortname(), dmsConfiguration.getProvider().getServicekey(), storageIdentifier, documentId, resultJSON);
            }

            return;
        }

        SO_DMSDeliveryObject deliveryObject = dmsConfiguration.getProvider().getDeliveryObjectList().get(index);

        // A null object at this index shows nothing, and the chain stops there without sending.
        if(deliveryObject != null) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity()).setMessage(deliveryObject.getMessage());

            // Not cancelable, so the chain can only continue through a button.
            builder.setCancelable(false);

            // One to three buttons map in order onto the dialog's positive, negative and neutral
            // buttons; more than three use a scrollable column of plain buttons whose tags hold
            // the values.
            if (deliveryObject.getButtons() == null || deliveryObject.getButtons().size() > 3) { // More than three buttons are shown as a scrollable list
                // Buttons inside a custom view do not close an AlertDialog by themselves, so the
                // current dialog is dismissed before the next one opens.
                View.OnClickListener clickListener = (view) -> {
                    if (deliveryDialog != null) {
                        deliveryDialog.dismiss();
                    }

                    if (view.getTag() != null && view.getTag() instanceof String) {
                        JSONObject resultObj;

                        // The result string is parsed again for each choice; an unparsable earlier
                        // result restarts from an empty object instead of losing the choice.
                        if (resultJSON != null) {
                            try {
                                resultObj = new JSONObject(resultJSON);
                            } catch (JSONException e1) {
                                resultObj = new JSONObject();
                                e1.printStackTrace();
                            }
                        } else {
                            resultObj = new JSONObject();
                        }

                        try {
                            resultObj.put(deliveryObject.getName(), view.getTag());
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                        // Buttons without a String tag do nothing after dismissing, which ends the
                        // chain.
                        showDeliveryDialog(index + 1, documentId, storageIdentifier, resultObj.toString());
                    }
                };

                final ScrollView scrollView = new ScrollView(getActivity());
                final LinearLayout menuLayout = new LinearLayout(getActivity());
                menuLayout.setOrientation(LinearLayout.VERTICAL);

                for (SO_DMSDeliveryObjectButton deliveryButton : deliveryObject.getButtons()) {
                    if (deliveryButton != null) {
                        Button newButton = new Button(getActivity());
                        newButton.setTag(deliveryButton.getValue());
                        newButton.setText(deliveryButton.getTitle());
                        newButton.setOnClickListener(clickListener);
                        menuLayout.addView(newButton);
                    }
                }

                scrollView.addView(menuLayout);

                builder.setView(scrollView);
            } else {
                int buttonCount = 0;

                // Maps the dialog button back to its list position: positive 0, negative 1,
                // neutral 2, matching the order in which they are assigned below. Dialog buttons
                // close the dialog themselves.
                DialogInterface.OnClickListener clickListener = (dialogInterface, buttonType) -> {
                    int buttonPosition = 0;

                    switch (buttonType) {
                        case DialogInterface.BUTTON_POSITIVE:
                            buttonPosition = 0;
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            buttonPosition = 1;
                            break;

                        case DialogInterface.BUTTON_NEUTRAL:
                            buttonPosition = 2;
                            break;
                    }

                    // A position beyond the list, or a null button there, ends the chain without
                    // sending.
                    if (deliveryObject.getButtons() != null && buttonPosition < deliveryObject.getButtons().size()) {
                        SO_DMSDeliveryObjectButton deliveryButton = deliveryObject.getButtons().get(buttonPosition);

                        if (deliveryButton != null) {
                            JSONObject resultObj;

                            if (resultJSON != null) {
                                try {
                                    resultObj = new JSONObject(resultJSON);
                                } catch (JSONException e1) {
                                    resultObj = new JSONObject();
                                    e1.printStackTrace();
                                }
                            } else {
                                resultObj = new JSONObject();
                            }

                            try {
                                resultObj.put(deliveryObject.getName(), deliveryButton.getValue());
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                            showDeliveryDialog(index + 1, documentId, storageIdentifier, resultObj.toString());
                        }
                    }
                };

                // Stops at the first null button, so a null second entry leaves only the positive
                // button; buttonCount always equals i here.
                for (int i = 0; i < 3 && i < deliveryObject.getButtons().size() && deliveryObject.getButtons().get(i) != null; i++) {
                    SO_DMSDeliveryObjectButton deliveryButton = deliveryObject.getButtons().get(i);

                    switch (buttonCount) {
                        case 0:
                            builder.setPositiveButton(deliveryButton.getTitle(), clickListener);
                            break;

                        case 1:
                            builder.setNegativeButton(deliveryButton.getTitle(), clickListener);
                            break;

                        case 2:
                            builder.setNeutralButton(deliveryButton.getTitle(), clickListener);
                            break;
                    }

                    buttonCount++;
                }
            }

            // The field keeps the latest dialog so the list-style listener can dismiss it.
            deliveryDialog = builder.create();
            deliveryDialog.show();
        }
    }

    @Subscribe
    public void onDMSDatabaseEvent(CountHolder event) {
        // Count 3 is logged as cloud documents inserted. Stale uploaded rows are removed unless
        // storage is both local only and single item; then provider mode refreshes the
        // subscription, otherwise the spinner stops.
        if (event.getCount() == 3) {
            Log.d(TAG2, "Cloud docs inserted");

            if(!storeLocalOnly || !singleItemMode) {
                removeStaleItems();
            }

            if(isProviderMode()) {
                refreshProviderSubscription();
            } else {
                stopRefreshing();
            }

            hideProgressBar();
            reloadAfterSelection();
        } else if (event.getCount() == 2) {
            // Count 2 is logged as a local document inserted. Without local-only storage and
            // without uploadNeedsReview, new unprocessed items are uploaded at once; otherwise
            // they wait for user consent or stay on the device.
            Log.d(TAG2, "Local doc inserted");

            if(!storeLocalOnly && !uploadNeedsReview) {
                queuePendingUploads(false);
            }

            reloadAfterSelection();
        } else if (event.getCount() == 5) {
            // Count 5 loads the credentials stored for the provider's service key and passes their
            // key to the uploader's configure call for this page.
            String serviceKey = dmsConfiguration.getProvider().getServicekey();
            CloudCredentials credentials = BaseApp.getSession().getSession().getProviderAssignmentDao().load(serviceKey);

            if(BaseApp.getSession() != null) {
                BaseApp.getSession().getUploader().configure(pageId, credentials.getServiceKey());
            }
        }
    }

    @Subscribe
    public void onNetworkChangeEvent(NetworkChangeEvent networkChangeEvent) {
        // On a valid change to mobile data while wifi-only is set, the uploader is refreshed, as
        // the Abort button does.
        if (networkChangeEvent.isValid()) {
            if (NetworkUtils.isOnMobileData(getActivity()) && BaseApplication.isWifiOnly()) {
                if(BaseApp.getSession() != null) {
                    BaseApp.getSession().getUploader().refresh();
                }
            }
        }
    }

    @Subscribe
    public void onDMSStorageResponseEvent(ResultPayload event)
    {
        // Only handle responses meant for this fragment
        if (event.getTitle().equals(pageId)) {
            // Responses are routed by title: this handler takes only those for pageId, while
            // ItemLookupTask takes those titled with its own request id. A flagged response shows
            // its url text as a toast.
            if (event.isFlagged()) {
                if(event.getUrl() != null) {
                    Toast.makeText(getActivity(), event.getUrl(), Toast.LENGTH_LONG).show();
                }

                // A flagged type 3 drops the head of the queue and goes on with the next item, so
                // one failing upload does not stop the rest.
                if (event.getType() == 3) {
                    if (pendingItems != null && pendingItems.size() > 0) {
                        pendingItems.remove(0);

                        uploadNextPendingItem();
                    }
                }
            } else {
                // Type 1 brings child items for the path walk, which continues in
                // resolveFolderPath.
                if (event.getType() == 1) // Update local cache
                {
                    StorageFolderItem[] items = event.getExtra(StorageFolderItem[].class);

                    if (items != null) {
                        resolveFolderPath(items);
                    }
                } else if (event.getType() == 17) {
                    // Type 17 brings the remote file list of the folder.
                    StorageFolderItem[] items = event.getExtra(StorageFolderItem[].class);

                    if (items != null) {
                        processDocumentsForUpload(items);
                    }
                } else if (event.getType() == 18) {
                    // The map carries the item under "dmsItem" and an int flag under
                    // "providerDateFromDescription". Flag 1 only marks the item synchronized;
                    // otherwise processDocumentItem may push a sent date first. The item is then
                    // saved with DmsRecordSaveTask type 7.
                    Map<?, ?> dataMap = event.getExtra(Map.class);
                    StorageFolderItem storageFolderItem = null;
                    boolean providerDateFromDescription = false;

                    if (dataMap != null) {
                        if (dataMap.containsKey("dmsItem")) {
                            storageFolderItem = (StorageFolderItem) dataMap.get("dmsItem");
                        }

                        if (dataMap.containsKey("providerDateFromDescription")) {
                            int temp = (int) dataMap.get("providerDateFromDescription");

                            if (temp == 1) {
                                providerDateFromDescription = true;
                            }
                        }
                    }

                    if (storageFolderItem != null) {
                        if(providerDateFromDescription) {
                            storageFolderItem.setBackendSynchronized(1);
                        } else {
                            processDocumentItem(storageFolderItem);
                        }

                        new DmsRecordSaveTask(storageFolderItem, 7, getActivity()).executeAsync();
                    }
                } else if (event.getType() == 14) {
                    // Type 14 goes to the subclass through handleStorageError.
                    handleStorageError(event);
                } else if (event.getType() == 2) {
                    // Type 2 brings a single item, which resumes the path walk like a one-element
                    // type 1 answer.
                    StorageFolderItem storageFolderItem = event.getExtra(StorageFolderItem.class);

                    if (storageFolderItem != null) {
                        resolveFolderPath(storageFolderItem);
                    }
                } else if (event.getType() == 3) {
                    // Type 3 is a finished upload: the extra is the new remote id and the payload
                    // the local uuid, which is the row key.
                    String foreignDocumentId = event.getExtra(String.class);
                    String localTypeId = (String) event.getPayload();
                    StorageFolderItem file = BaseApp.getSession().getSession().getFolderItemDao().load(localTypeId);

                    // The row gets the remote id, IsUploaded 1, IsProcessed back to 0, the upload
                    // time in milliseconds and the synchronized flag; updateItemIdentifier lets
                    // the subclass re-key its own data before the row is written again.
                    if (file != null) {
                        file.setItemId(foreignDocumentId);
                        file.setIsUploaded(1);
                        file.setIsProcessed(0);
                        file.setUploadTimestamp(System.currentTimeMillis());
                        file.setBackendSynchronized(1);
                        file.update();
                        Log.d(TAG2, "Update uploaded doc");

                        updateItemIdentifier(localTypeId, foreignDocumentId);

                        file.update();

                        // With cleanup enabled the stored file named by the uuid is deleted after
                        // the upload; the thumbnail stays.
                        if(isTempFileCleanupEnabled()) {
                            new File(getActivity().getFilesDir(), localTypeId);

                            File filesDirectory = new File(getActivity().getFilesDir(), file.getUuid());

                            if (filesDirectory.exists()) {
                                filesDirectory.delete();
                            }
                        }
                    }

                    // Provider mode sends the new document to the provider after 500 ms and leaves
                    // advancing the queue to onDocumentSent (type 7); otherwise the queue advances
                    // here.
                    if(isProviderMode()) {
                        final Handler handler = new Handler();
                        handler.postDelayed(() -> sendDocumentToProvider(foreignDocumentId), 500);
                    } else {
                        if (pendingItems != null && pendingItems.size() > 0) {
                            pendingItems.remove(0);
                            uploadNextPendingItem();
                        }
                    }
                } else if (event.getType() == 4) {
                    // Type 4 lists providers with their subscriptions; only the provider whose
                    // service key matches the configuration is examined.
                    FDProvider[] result = event.getExtra(FDProvider[].class);

                    if (result != null) {
                        for (FDProvider provider : result) {
                            if (provider != null && provider.getServiceKey().equals(dmsConfiguration.getProvider().getServicekey())) {
                                for (FDProvider.FDProviderSubscription subscription : provider.getSubscriptions()) {
                                    if (subscription != null) {
                                        // The first subscription with a user id and state 2 is
                                        // cached as credentials (DmsRecordSaveTask type 5), sets
                                        // subscriptionState to 2 and ends the handling; a
                                        // subscription in state 1 sets subscriptionState to 1 and
                                        // the loop goes on.
                                        if (subscription.getProviderSpecificUserId() != null && !subscription.getProviderSpecificUserId().isEmpty() && subscription.getState() == 2)
                                        {
                                            CloudCredentials credentialCache = new CloudCredentials(dmsConfiguration.getProvider().getServicekey(), subscription.getProviderSpecificUserId(), null, BaseApp.getSession().getUploader().getDatabase().getAccountId());

                                            new DmsRecordSaveTask(credentialCache, 5, getActivity()).executeAsync();

                                            // subscriptionState 1 is also set by
                                            // saveSettingsValues after submitting credentials, so
                                            // a document parked there in pendingDocumentId is sent
                                            // here.
                                            if (subscriptionState == 1 && pendingDocumentId != null) {
                                                sendDocumentToProvider(pendingDocumentId);
                                                pendingDocumentId = null;
                                            }

                                            subscriptionState = 2;
                                            return;
                                        } else if (subscription.getState() == 1)
                                        {
                                            subscriptionState = 1;
                                        }
                                    }
                                }

                                // State 1 after the loop, whether seen now or left from an earlier
                                // submit, shows the not-registered toast and configures the
                                // uploader for this page.
                                if (subscriptionState == 1) {
                                    Toast.makeText(getActivity(), StringIds.STR_ProviderNotRegistered, Toast.LENGTH_LONG).show();

                                    if(BaseApp.getSession() != null) {
                                        BaseApp.getSession().getUploader().configure(pageId, dmsConfiguration.getProvider().getServicekey());
                                    }

                                    return;
                                }
                            }
                        }

                        // Reached when no provider matched or the matching one had no decisive
                        // subscription; the uploader is configured with the service key.
                        if(BaseApp.getSession() != null) {
                            BaseApp.getSession().getUploader().configure(pageId, dmsConfiguration.getProvider().getServicekey());
                        }
                    }
                } else if (event.getType() == 5) {
                    // Type 5 stores the provider details, which also enables the add action.
                    // Nothing more happens while subscriptionState is 1.
                    providerDetails = event.getExtra(SO_ProviderDetailsResponse.class);

                    if (providerDetails != null) {
                        if (subscriptionState != 1) {
                            String jsonValues = BaseApp.getSession().getUploader().getDatabase().getProviderType();
                            AbstractDao<CloudCredentials, String> cloudCredentialsDao = BaseApp.getSession().getSession().getProviderAssignmentDao();
                            String serviceKey = dmsConfiguration.getProvider().getServicekey();
                            CloudCredentials credentials = cloudCredentialsDao.load(serviceKey);

                            // Without credentials a row with only the service key and account is
                            // inserted first. Subscription template fields are then filled from
                            // the account's saved JSON through toDisplayValue: a complete set is
                            // saved at once as a subscription, a missing field opens the settings
                            // sheet.
                            if (credentials == null) {
                                cloudCredentialsDao.insertOrReplace(new CloudCredentials(serviceKey, null, null, BaseApp.getSession().getUploader().getDatabase().getAccountId()));

                                if (providerDetails.getTemplate().getFields() != null && providerDetails.getTemplate().getFields().size() > 0) {
                                    if (jsonValues != null) {
                                        List<SettingItemImpl> settingItems = new ArrayList<>();

                                        boolean displayEditDialog = false;

                                        try {
                                            JSONObject obj = new JSONObject(jsonValues);

                                            for (SO_ProviderTemplateField templateField : providerDetails.getTemplate().getFields()) {
                                                if (!obj.has(templateField.getName())) {
                                                    settingItems.add(templateField.toSettingsConfigurationItem(null));

                                                    displayEditDialog = true;
                                                } else {
                                                    settingItems.add(templateField.toSettingsConfigurationItem(toDisplayValue(obj.getString(templateField.getName()))));
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        if (settingItems.size() > 0 && displayEditDialog) // Ask for the missing values
                                        {
                                            showDefaultSettingsSheet(true, providerDetails.getName(), settingItems);
                                        } else // Proceed with saving
                                        {
                                            SettingItemImpl settings = new SettingItemImpl();
                                            settings.setChildren(settingItems);

                                            saveSettingsValues(Collections.singletonList(settings), true, null);
                                        }
                                    } else {
                                        // Without saved JSON every subscription field is asked for
                                        // empty.
                                        showTemplateFieldsDefault(true, providerDetails);
                                    }
                                }
                            } else {
                                // Credentials without a user id and with earlier submitted values:
                                // only fields absent from that submission are offered, prefilled
                                // from the account JSON where present; the sheet opens only if
                                // such fields remain.
                                if (credentials.getProviderSpecificUserId() == null) {
                                    if (credentials.getStoredValues() != null && !credentials.getStoredValues().isEmpty()) {
                                        List<SettingItemImpl> settingItems = new ArrayList<>();

                                        try {
                                            JSONObject savedObj = new JSONObject(jsonValues);
                                            JSONObject templateObj = new JSONObject(credentials.getStoredValues());

                                            for (SO_ProviderTemplateField templateField : providerDetails.getTemplate().getFields()) {
                                                if (!templateObj.has(templateField.getName())) {
                                                    if (!savedObj.has(templateField.getName())) {
                                                        settingItems.add(templateField.toSettingsConfigurationItem(null));
                                                    } else {
                                                        settingItems.add(templateField.toSettingsConfigurationItem(toDisplayValue(savedObj.getString(templateField.getName()))));
                                                    }
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        if (settingItems.size() > 0) {
                                            showDefaultSettingsSheet(true, providerDetails.getName(), settingItems);
                                        }
                                    } else if (providerDetails.getTemplate().getFields() != null && providerDetails.getTemplate().getFields().size() > 0)
                                    {
                                        // Credentials without a user id and without a submission
                                        // run the same fill-or-ask logic as new credentials.
                                        // Credentials that already have a user id need nothing
                                        // here.
                                        if (jsonValues != null) {
                                            List<SettingItemImpl> settingItems = new ArrayList<>();

                                            boolean displayEditDialog = false;

                                            try {
                                                JSONObject obj = new JSONObject(jsonValues);

                                                for (SO_ProviderTemplateField templateField : providerDetails.getTemplate().getFields()) {
                                                    if (!obj.has(templateField.getName())) {
                                                        settingItems.add(templateField.toSettingsConfigurationItem(null));

                                                        displayEditDialog = true;
                                                    } else {
                                                        settingItems.add(templateField.toSettingsConfigurationItem(toDisplayValue(obj.getString(templateField.getName()))));
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            if (settingItems.size() > 0 && displayEditDialog) // Ask for the missing values
                                            {
                                                showDefaultSettingsSheet(true, providerDetails.getName(), settingItems);
                                            } else // Proceed with saving
                                            {
                                                SettingItemImpl settings = new SettingItemImpl();
                                                settings.setChildren(settingItems);

                                                saveSettingsValues(Collections.singletonList(settings), true, null);
                                            }
                                        } else {
                                            showTemplateFieldsDefault(true, providerDetails);
                                        }
                                    }
                                }

                                // The spinner is stopped only on this existing-credentials branch.
                                stopRefreshing();
                            }
                        }
                    }

                    // Runs for every type 5 answer, so the add button reflects the new
                    // providerDetails.
                    updateAddButtonState();
                } else if (event.getType() == 6) {
                    // Type 6 only ends the refresh spinner.
                    stopRefreshing();
                } else if (event.getType() == 7 && event.getPayload() != null && event.getPayload() instanceof String) {
                    String documentId = (String) event.getPayload();
                    // Type 7 carries the id of a document the provider accepted.
                    onDocumentSent(documentId);
                }
            }
        }
    }

    private void onDocumentSent(String documentId) {
        // The send time is taken in seconds for the remote record, written only with an
        // IxdarenSession delegate, and stored in milliseconds on the local row, so both hold the
        // same instant, e.g. 1234 s and 1234000 ms.
        if (documentId != null) {
            long sentToProviderDate = System.currentTimeMillis() / 1000L;

            if(BaseApp.getSession() != null && BaseApp.getSession().getUploader() != null && BaseApp.getSession().getUploader().getDelegate() instanceof IxdarenSession) {
                String data = null;

                try {
                    JSONObject obj = new JSONObject();
                    obj.put("sentToProviderDate", sentToProviderDate);

                    data = obj.toString();
                } catch (Exception e2) {
                }

                if (data != null) {
                    ((IxdarenSession) BaseApp.getSession().getUploader().getDelegate()).requestCreateRecord(documentId, data);
                }
            }

            StorageFolderItem item = null;
            // The row is found by its remote id; several rows with that id make unique() throw
            // DaoException, which is caught and leaves every row unchanged.
            QueryBuilder<StorageFolderItem> uploadQuery = BaseApp.getSession().getSession().getFolderItemDao().queryBuilder();
            uploadQuery.where(DMSStorageFolderItemDao.Properties.ItemId.eq(documentId));

            try {
                item = uploadQuery.unique();
            } catch (DaoException e) {
                e.printStackTrace();
            }

            if (item != null) {
                item.setSentToProviderDate(sentToProviderDate * 1000L);
                item.update();
                Log.d(TAG2, "Document send to provider");
                Toast.makeText(getActivity(), StringIds.STR_FileUploadedToProviderSuccessfully, Toast.LENGTH_LONG).show();

                reloadAfterSelection();
            }

            // The queue advances here in provider mode, since the type 3 handler leaves the head
            // in place for it.
            if (pendingItems != null && pendingItems.size() > 0) {
                pendingItems.remove(0);
                uploadNextPendingItem();
            }
        }
    }

    /**
     * Saves {@link StorageFolderItem} inside a {@link DmsRecordSaveTask}.
     *
     * @param context Used for the files directory
     * @param fileName The filename that is set by the user (without extension)
     * @param path The path to the file
     * @param extension .jpg
     * @param mimeType image/jpg
     */
    private void saveFileAsDocument(Context context, String fileName, String path, String extension, String mimeType) {
        // Moves the file into the app files dir under a fresh uuid, which becomes the row key and
        // the file name that deleteLocalFiles and removeStaleItems later remove.
        File temp = new File(path);
        String uuId = UUID.randomUUID().toString();
        File newDocument = new File(context.getFilesDir(), uuId);

        // A file already below the files dir is renamed in place; any other file is copied and the
        // source deleted.
        if (temp.getAbsolutePath().contains(context.getFilesDir().getAbsolutePath())) {
            temp.renameTo(newDocument);
        } else {
            try {
                FileHelper.copyFile(temp, newDocument);
                temp.delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // A missing mime type is derived from the extension through MimeTypeMap, e.g. "jpg" gives
        // image/jpeg.
        if(mimeType == null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        // Thumbnails, stored next to the file with a "_thumb" suffix, are made only for images and
        // videos.
        if (mimeType != null && (mimeType.contains("image") || mimeType.contains("video"))) {
            ImageHelper.createThumbnail(getActivity(), uuId, mimeType);
        }

        // New rows start unprocessed, not uploaded and not deleted, below currentFolderId, so
        // queuePendingUploads(false) picks them up next.
        StorageFolderItem storageFolderItem = new StorageFolderItem();
        storageFolderItem.setUuid(uuId);
        storageFolderItem.setName(fileName);
        storageFolderItem.setMimeType(mimeType);
        storageFolderItem.setIsFile(1);
        storageFolderItem.setTimestamp(System.currentTimeMillis());
        storageFolderItem.setParentItemId(currentFolderId);
        storageFolderItem.setFilesize(newDocument.length());
        storageFolderItem.setIsDeletedLocally(0);
        storageFolderItem.setIsProcessed(0);
        storageFolderItem.setIsUploaded(0);
        storageFolderItem.setFileExtension(extension);

        // A location is attached only when permission checks pass and the providers can be
        // enabled; the last known fix is used, and with none the row has no location.
        if (PermissionHelper.checkLocationPermission(getActivity(), false) && LocationHelper.enableLocationProviders(getActivity())) {
            Location location = LocationHelper.getLastKnownLocation(getActivity());

            if (location != null) {
                LocationInfo locationInfo = new LocationInfo(storageFolderItem.getUuid(), location);
                storageFolderItem.setLocation(locationInfo);
            }
        }

        // Without a session, uploader or account the row keeps no account id, and queryItems'
        // account filter would then leave it out.
        if(BaseApp.getSession() != null && BaseApp.getSession().getUploader() != null && BaseApp.getSession().getUploader().getDatabase() != null) {
            storageFolderItem.setCloudStorageAccountId(BaseApp.getSession().getUploader().getDatabase().getAccountId());
        }

        // The row is saved asynchronously with DmsRecordSaveTask type 2.
        new DmsRecordSaveTask(storageFolderItem, 2, getActivity()).executeAsync();
    }

    /**
     * Collects the entered values as JSON and either stores them as service subscription data
     * or sends the document to the provider.
     *
     * @param settingItems User input
     * @param isServiceSubscription Flag that defines if a service subscription needs to be created
     * @param documentId Save operation applies to {@link StorageFolderItem}
     */
    protected void saveSettingsValues(List<SettingItemImpl> settingItems, boolean isServiceSubscription, String documentId) {
        // Flattens the children of each given item into one JSON object keyed by title; a repeated
        // title keeps the last value.
        if (settingItems != null) {
            JSONObject resultObject = new JSONObject();

            for(SettingItemImpl settingItem : settingItems) {
                if(settingItem != null && settingItem.getChildren() != null) {
                    for (SettingItemImpl subItem : settingItem.getChildren()) {
                        if (subItem != null) {
                            try {
                                String value;

                                // Date pickers hold milliseconds as text and are stored as
                                // day.month.year text through DATE_FORMAT.
                                if(subItem.getType() == SettingType.SO_SettingsTypeDatePicker) {
                                    value = DATE_FORMAT.format(new Date(Long.parseLong(subItem.getValue())));
                                } else {
                                    value = subItem.getValue();
                                }

                                resultObject.put(subItem.getTitle(), value);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
            }

            String resultObjectString = resultObject.toString();

            // For a subscription each value is converted by toStoredValue and merged into the
            // account's saved JSON, replacing values under the same key, and into a diff holding
            // just this submission, which is stored on the provider credentials.
            if (isServiceSubscription) {
                CloudStorageAccount account = BaseApp.getSession().getUploader().getDatabase();

                if (account != null) {
                    String jsonValue = account.getProviderType();

                    try {
                        JSONObject resultDiff = new JSONObject();
                        JSONObject savedObj;

                        if(jsonValue != null) {
                            savedObj = new JSONObject(jsonValue);
                        } else {
                            savedObj = new JSONObject();
                        }

                        Iterator<String> iter = resultObject.keys();

                        while(iter.hasNext()) {
                            String key = iter.next();

                            if(key != null && !key.isEmpty()) {
                                Object object = resultObject.get(key);
                                String value = toStoredValue(String.valueOf(object));
                                savedObj.put(key, value);
                                resultDiff.put(key, value);
                            }
                        }

                        // The merged JSON is kept on the account row, where type 5 handling reads
                        // it back to prefill fields.
                        account.setProviderType(savedObj.toString());
                        account.update();

                        // Without a credentials row for the service key the submission diff is not
                        // stored.
                        AbstractDao<CloudCredentials, String> cloudCredentialsDao = BaseApp.getSession().getSession().getProviderAssignmentDao();
                        CloudCredentials cloudCredentials = cloudCredentialsDao.load(dmsConfiguration.getProvider().getServicekey());

                        if(cloudCredentials != null) {
                            cloudCredentials.setStoredValues(resultDiff.toString());
                            cloudCredentialsDao.update(cloudCredentials);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if(BaseApp.getSession() != null) {
                        Iterator<String> iter = resultObject.keys();

                        while(iter.hasNext()) {
                            String key = iter.next();

                            if (key != null && key.equals("KV-Nummer")) {
                                try {
                                    String value = resultObject.getString(key);
                                    resultObject.put(key, value);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        String result = resultObject.toString();

                        // State 1 marks credentials as submitted and awaiting a provider user id;
                        // the raw, unconverted values are what saveCredentials sends.
                        subscriptionState = 1;
                        BaseApp.getSession().getUploader().saveCredentials(pageId, dmsConfiguration.getProvider().getShortname(), dmsConfiguration.getProvider().getServicekey(), result);
                    }
                }
            } else if (documentId != null) {
                // For a document, credentials without a provider user id park the document in
                // pendingDocumentId and request subscription data; type 4 sends it once a
                // subscription is accepted while the state is 1. With a user id the values go out
                // with the document.
                CloudCredentials credentials = BaseApp.getSession().getSession().getProviderAssignmentDao().load(dmsConfiguration.getProvider().getServicekey());

                if (credentials != null) {
                    if (credentials.getProviderSpecificUserId() == null || credentials.getProviderSpecificUserId().isEmpty()) {
                        if(BaseApp.getSession() != null && dmsConfiguration != null && dmsConfiguration.getProvider() != null) {
                            this.pendingDocumentId = documentId;
                            BaseApp.getSession().getUploader().saveLegacyObject(pageId, dmsConfiguration.getProvider().getServicekey(), null);
                        }
                    } else {
                        if(BaseApp.getSession() != null) {
                            BaseApp.getSession().getUploader().saveLegacyDocument(pageId, dmsConfiguration.getProvider().getShortname(), dmsConfiguration.getProvider().getServicekey(), credentials.getProviderSpecificUserId(), documentId, resultObjectString);
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), StringIds.STR_ProviderNotRegistered, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Always shows the subscription template fields when called with true, without a document id.
     */
    protected void showTemplateFieldsDefault(boolean isServiceSubscription, SO_ProviderDetailsResponse response) {
        showTemplateOrDelivery(isServiceSubscription, response, null);
    }

    /**
     * Same sheet with the save button shown and no document id.
     */
    protected void showDefaultSettingsSheet(boolean isServiceSubscription, String title, List<SettingItemImpl> items) {
        showSettingsSheetWithFlag(isServiceSubscription, title, items, true);
    }

    /**
     * Processes data from {@link SO_ProviderDetailsResponse}.
     * @param isServiceSubscription flag that indicates that a service subscription needs to be created
     * @param response Provider API response
     * @param documentId identifier
     */
    protected void showTemplateOrDelivery(boolean isServiceSubscription, SO_ProviderDetailsResponse response, String documentId){
        // Subscription uses the registration template fields, delivery the delivery template
        // fields; in both cases each field starts empty.
        if(isServiceSubscription) {
            showTemplateFields(true, response.getTemplate().getFields(), response.getName(), documentId);
        } else {
            showTemplateFields(false, response.getTemplateDelivery().getFields(), response.getName(), documentId);
        }
    }

    protected void showSettingsSheetWithFlag(boolean isServiceSubscription, String title, List<SettingItemImpl> items, boolean showSaveActionButton) {
        showSettingsSheet(isServiceSubscription, title, items, null, showSaveActionButton);
    }

    protected void showSettingsSheetForDocument(boolean isServiceSubscription, String title, List<SettingItemImpl> items, String documentId) {
        showSettingsSheet(isServiceSubscription, title, items, documentId, true);
    }

    /**
     * Creates a {@link SettingsBaseFragment} with {@link SettingItemImpl} values.
     *
     * @param isServiceSubscription flag that indicates service subscription
     * @param title name of settings fragment
     * @param settingsItems contains input fields
     * @param documentId document identifier, may be null
     * @param showSaveButton flag that shows SAVE button in settings fragment toolbar
     */
    protected void showSettingsSheet(boolean isServiceSubscription, String title, List<SettingItemImpl> settingsItems, String documentId, boolean showSaveButton) {
        // Wraps the items in a root with one titled section, and passes the subscription flag and
        // the optional document id in the saved-state bundle that onSettingsFilledEvent reads
        // back.
        SettingItemImpl settingRoot = new SettingItemImpl();
        settingRoot.setType(SettingType.SO_SettingsTypeRoot);

        SettingItemImpl settingSection = new SettingItemImpl();
        settingSection.setTitle(title);
        settingSection.setType(SettingType.SO_SettingsTypeSection);
        settingSection.setChildren(settingsItems);

        settingRoot.setChildren(Collections.singletonList(settingSection));

        // The cast needs createSettingsFragment to return a DmsSettingsFragment.
        SettingsBaseFragment settingsListFragment = (DmsSettingsFragment) createSettingsFragment();
        Bundle bundle = new Bundle();

        bundle.putBoolean("AdditionalInformationIsServiceSubscription", isServiceSubscription);

        if(documentId != null) {
            bundle.putString("AdditionalInformationDocumentID", documentId);
        }

        settingsListFragment.setSavedState(bundle);
        settingsListFragment.setSection(pageId, settingRoot);
        settingsListFragment.setShowSaveButton(showSaveButton);

        // The settings screen opens through a FragmentConfig event, and its result comes back as
        // SettingsFilledEvent for this page id.
        BaseApplication.getEventBus().post(new FragmentConfig(settingsListFragment, true, true));
    }

    /**
     * Shows a {@link SettingsBaseFragment} with an empty input field for each template field.
     * @param isServiceSubscription flag that indicates service subscription
     * @param fields template fields
     * @param title name of provider
     * @param documentId document identifier, may be null
     */
    protected void showTemplateFields(boolean isServiceSubscription, List<SO_ProviderTemplateField> fields, String title, String documentId) {
        // Every template field becomes an empty input; the sheet always shows its save button.
        List<SettingItemImpl> settingItems = new ArrayList<>();

        for (SO_ProviderTemplateField templateField : fields) {
            settingItems.add(templateField.toSettingsConfigurationItem(null));
        }

        showSettingsSheetForDocument(isServiceSubscription, title, settingItems, documentId);
    }

    /**
     * Must return a DmsSettingsFragment, since showSettingsSheet casts the result to that type.
     */
    protected abstract SettingsBaseFragment createSettingsFragment();

    /**
     * Converts a stored value for display.
     * @param value input value
     * @return formatted value
     */
    protected abstract String toDisplayValue(String value);

    /**
     * Converts an entered value for storage.
     * @param value input value
     * @return formatted value
     */
    protected abstract  String toStoredValue(String value);

    /**
     * Called after a local item got its cloud item id.
     * @param localId old Id
     * @param foreignId new Id
     */
    protected abstract void updateItemIdentifier(String localId, String foreignId);

    /**
     * Loads the DMS configuration from the given URL.
     * @param configurationUrl URL of the configuration
     */
    protected abstract void loadConfigurationUrl(String configurationUrl);

    /**
     * Handles a storage response that is not processed by this class.
     * @param payload storage response
     */
    protected abstract void handleStorageError(ResultPayload payload);

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    /**
     * Returns the texts used by the document scanner.
     */
    protected abstract ISO_ValvoNoStringInterface createScanStringInterface();

    /**
     * Whether uploaded documents are sent to the provider.
     */
    protected abstract boolean isProviderMode();

    /**
     * Whether the local file is deleted after the upload.
     */
    protected boolean isTempFileCleanupEnabled() {
        // Subclasses return true to delete the uuid-named stored file after each successful upload
        // response.
        return false;
    }

    /**
     * Opens a dialog with scrollable information text.
     * @param isSettingsHelp true when shown before the input type is selected
     * @param helpTitle dialog title
     * @param helpText dialog information
     * @param helpUrl link to web document
     */
    protected abstract void showHelpDialog(boolean isSettingsHelp, String helpTitle, String helpText, String helpUrl);

    /**
     * Reconciles a remote file list with local rows on a pool thread. Remote items with no single
     * local row get a request through requestRemoveProvider tagged with this task's id, and the
     * thread waits until each request is answered; found rows go to ItemUpdateTask afterwards.
     */
    protected class ItemLookupTask extends AsyncTask<StorageFolderItem, Void, ArrayList<StorageFolderItem>>  {

        String requestId = null;
        protected int pendingLookups = 0;
        protected EventBus eventBus;

        public ItemLookupTask() {
            // A random request id lets this task's answers be told apart from the fragment's,
            // which filter on pageId.
            requestId = UUID.randomUUID().toString();
            eventBus = EventBus.getDefault();

            // Registered here and unregistered in onPostExecute, so the task hears answers only
            // while it runs.
            if(!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        }

        @Override
        protected ArrayList<StorageFolderItem> doInBackground(StorageFolderItem... params) {
            ArrayList<StorageFolderItem> freshItems = null;

            for (StorageFolderItem requestedItem : params) {
                QueryBuilder<StorageFolderItem> queryBuilder1 = BaseApp.getSession().getSession().getFolderItemDao().queryBuilder();
                queryBuilder1.where(
                        DMSStorageFolderItemDao.Properties.ItemId.eq(requestedItem.getItemId())
                );

                Query<StorageFolderItem> query = queryBuilder1.build();

                StorageFolderItem item = null;

                // Zero or several rows both leave item null, so duplicates are handled like
                // missing rows and trigger a request.
                try {
                    item = query.unique();
                } catch (DaoException | IllegalArgumentException e) {
                    // No item or multiple items
                }

                if (item == null) {
                    // Each request raises the counter that the wait loop below checks; its answer
                    // lowers it again.
                    pendingLookups++;

                    ((IxdarenSession) BaseApp.getSession().getUploader().getDelegate()).requestRemoveProvider(requestId, requestedItem.getItemId());
                } else if(!readOnly) {
                    if (freshItems == null) {
                        freshItems = new ArrayList<>();
                    }

                    freshItems.add(item);
                }

                // Every remote item is saved with DmsRecordSaveTask type 7, whether or not a local
                // row was found.
                new DmsRecordSaveTask(requestedItem, 7, getActivity()).executeAsync();
            }

            // Wait until all requested items were answered
            while(pendingLookups > 0) {
                // Each pass sleeps 500 ms; an answer that never comes keeps the task waiting, and
                // interruptions are printed while the loop goes on.
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // One more 500 ms pause follows before the found rows are returned.
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return freshItems;
        }

        public void start(StorageFolderItem... items)
        {
            // The thread-pool executor lets this run alongside other AsyncTasks instead of on the
            // serial default executor.
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, items);
        }

        @Override
        protected void onPostExecute(final ArrayList<StorageFolderItem> freshItems) {
            // Runs on the main thread: unregisters first, then does the same clean-up as count 3
            // in onDMSDatabaseEvent before updating the found rows.
            eventBus.unregister(this);

            if(!storeLocalOnly || !singleItemMode) {
                removeStaleItems();
            }

            if(isProviderMode()) {
                refreshProviderSubscription();
            } else {
                stopRefreshing();
            }

            hideProgressBar();
            reloadAfterSelection();

            // Found rows get their sent date and synchronized flag in ItemUpdateTask, only with
            // write access.
            if (!readOnly && freshItems != null && freshItems.size() > 0) {
                new ItemUpdateTask().start(freshItems.toArray(new StorageFolderItem[freshItems.size()]));
            }
        }

        @Subscribe
        public void onDMSStorageResponseEvent(ResultPayload event) {
            // Only answers titled with this task's request id and of type 18 count; a flagged
            // answer is not applied but still counts as answered.
            if(event.getTitle() != null && event.getTitle().equals(requestId)) {
                if(event.getType() == 18) {
                    if(!event.isFlagged()) {
                        Map<?, ?> dataMap = event.getExtra(Map.class);
                        StorageFolderItem storageFolderItem = null;
                        boolean providerDateFromDescription = false;

                        if (dataMap != null) {
                            if (dataMap.containsKey("dmsItem")) {
                                storageFolderItem = (StorageFolderItem) dataMap.get("dmsItem");
                            }

                            if (dataMap.containsKey("providerDateFromDescription")) {
                                int temp = (int) dataMap.get("providerDateFromDescription");

                                if(temp == 1) {
                                    providerDateFromDescription = true;
                                }
                            }
                        }

                        if (storageFolderItem != null) {
                            if(providerDateFromDescription) {
                                storageFolderItem.setBackendSynchronized(1);
                            } else {
                                processDocumentItem(storageFolderItem);
                            }

                            new DmsRecordSaveTask(storageFolderItem, 7, getActivity()).executeAsync();
                        }
                    }

                    // One decrement per answer, so the wait loop ends after one answer per
                    // request.
                    pendingLookups--;
                }
            }
        }
    }

    /**
     * Records the date sent to the provider for older items and marks the item as synchronized.
     */
    protected void processDocumentItem(StorageFolderItem storageFolderItem) {
        // Skipped in read-only mode or when the item is already synchronized. With a provider
        // available the sent date falls back to the item timestamp, and a date in a year before
        // the fixed threshold is written to the remote record in seconds and stored on the item.
        if(!readOnly && (storageFolderItem.getBackendSynchronized() == null || storageFolderItem.getBackendSynchronized() != 1)) {
            if(providerAvailable) {
                long sentToProviderDate = 0;

                if (storageFolderItem.getSentToProviderDate() != null && storageFolderItem.getSentToProviderDate() > 0) {
                    sentToProviderDate = storageFolderItem.getSentToProviderDate();
                }

                if (sentToProviderDate <= 0) {
                    if (storageFolderItem.getTimestamp() != null && storageFolderItem.getTimestamp() > 0) {
                        sentToProviderDate = storageFolderItem.getTimestamp();
                    }
                }

                if (sentToProviderDate > 0) {
                    String data = null;

                    Date date = new Date(sentToProviderDate);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    int year = calendar.get(Calendar.YEAR);

                    // E.g. a timestamp of 5000 ms lies far before the threshold, so
                    // {"sentToProviderDate":5} is sent and 5000 is kept on the item.
                    if (year < 2019) {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("sentToProviderDate", sentToProviderDate / 1000L);

                            data = obj.toString();
                        } catch (Exception e2) {
                        }

                        if (data != null) {
                            ((IxdarenSession) BaseApp.getSession().getUploader().getDelegate()).requestCreateRecord(storageFolderItem.getItemId(), data);
                        }

                        storageFolderItem.setSentToProviderDate(sentToProviderDate);
                    }
                }
            }

            // The item is marked synchronized in every non-skipped case, so it is not processed
            // again.
            storageFolderItem.setBackendSynchronized(1);

            // Only an item attached to a DAO session is written here; a detached item from an
            // event is saved by the DmsRecordSaveTask the caller starts.
            if(storageFolderItem.isAttached()) {
                storageFolderItem.update();
            }
        }
    }

    /**
     * Runs processDocumentItem for each found row on a pool thread, then reloads the list on the
     * main thread.
     */
    protected class ItemUpdateTask extends AsyncTask<StorageFolderItem, Void, Object>  {

        public ItemUpdateTask() {

        }

        @Override
        protected Object doInBackground(StorageFolderItem... params) {
            if (params != null) {
                for (StorageFolderItem storageFolderItem : params) {
                    processDocumentItem(storageFolderItem);
                }
            }

            return null;
        }

        public void start(StorageFolderItem... items)
        {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, items);
        }

        @Override
        protected void onPostExecute(final Object object) {
            // The reload shows the changed sent dates once every row was processed.
            reloadAfterSelection();

            super.onPostExecute(object);
        }
    }

}
