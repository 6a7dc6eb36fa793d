/*
 * A document list page bound to one navigation item. onCreate loads that item from the fragment
 * arguments, and onCreateView must follow it because it relies on the item. onCreateView chooses
 * and styles the header, then reads the item's stored DMS configuration. That configuration sets
 * the file name format, review and read-only flags, provider availability and the starting folder.
 * loadConfigurationUrl sends an operation-43 request tagged with the page id. onJSONResponseEvent
 * accepts only the matching response, applies it and stores it in the database. Identifiers shown
 * to the user are the CryptoAuth-encrypted form of stored values.
 */
package de.almelor.project.android.core.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.base.BaseApplication;
import app.base.event.FragmentConfig;
import app.config.BaseApp;
import dms.help.DmsHelpFragment;
import app.dms.list.DmsBaseListFragment;
import dms.model.ResultPayload;
import app.net.okhttp.DefaultHttpResponse;
import app.net.okhttp.HttpOperation;
import app.res.ids3.ResourceIds;
import app.ui.base.BaseActivity;
import app.settings.form.SettingsBaseFragment;

import de.almelor.project.android.core.crypto.CryptoAuth;
import de.almelor.project.android.core.database.DMSConfiguration;
import de.almelor.project.android.core.database.DMSConfigurationDao;
import de.almelor.project.android.core.database.DaoSession;
import de.almelor.project.android.core.database.HeaderItem;
import de.almelor.project.android.core.database.HeaderItemDao;
import de.almelor.project.android.core.database.MediaItem;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.database.SO_DatabaseInsertTask;
import de.almelor.project.android.core.p.DmsSupport;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.core.strings.DefaultValvoNoStringResolver;
import de.almelor.project.android.core.stringresources.StringResolver;
import de.almelor.project.android.network.tape.SO_ConnectionTask;
import de.almelor.project.android.smingo_dms.database.DMSStorageFolderItemDao;
import de.almelor.project.android.smingo_dms.database.StorageFolderItem;
import de.almelor.project.android.smingo_dms.gson.SO_DMSConfigurationItem;
import de.almelor.project.android.smingo_valvono.gson.ISO_ValvoNoStringInterface;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class NavigationFragment extends DmsBaseListFragment {

	/**
	 * This stays null unless a positive id was loaded with a DAO session present.
	 * loadConfigurationUrl and onJSONResponseEvent dereference it without a check.
	 */
	private NavigationItem navigationItem;

	/**
	 * -1 means no navigation item was passed; getHeaderImageUrl tests for it.
	 */
	protected long navigationItemId = -1;

	protected boolean isNavigationItem = false;

	/**
	 * selectedId and propertyKey together name the header column and the value that loadHeaderItem
	 * filters on. propertyKey stays null until selectProperty gets a known type.
	 */
	protected long selectedId;
	protected Property propertyKey;

	// --------------------------------------------------------------------------------------------------------------

	/**
	 * Sets the current selected navigation item id
	 * @param navigationItemId the selected navigation item id
	 */
	private void setSelectedNavigationItemId(long navigationItemId) {
		// The id is stored even when it is not positive, but the item is loaded only for positive
		// ids. Otherwise navigationItem keeps its earlier value.
		this.navigationItemId = navigationItemId;

		DaoSession daoSession = de.almelor.project.android.core.BaseApplication.getDaoSession();
		if (navigationItemId > 0 && daoSession != null) {
			this.navigationItem = daoSession.getNavigationItemDao().loadDeep(navigationItemId);
		}
	}

	@Override
	protected String toDisplayValue(String identifier) {
		// Encrypts for display; toStoredValue reverses this through CryptoAuth.decrypt.
		return CryptoAuth.encrypt(identifier);
	}

	/**
	 * Returns the header image url from the selected navigation item
	 * @return the media item url or the drawable resource name "default_parallax_header"
	 */
	protected String getHeaderImageUrl() {
		DaoSession daoSession = de.almelor.project.android.core.BaseApplication.getDaoSession();
		if (navigationItemId != -1 && daoSession != null) {
			QueryBuilder<HeaderItem> query = daoSession.getHeaderItemDao().queryBuilder();
			query.where(HeaderItemDao.Properties.Navigationitemid.eq(navigationItemId));
			// Only the first matching header row is used when several exist.
			List<HeaderItem> headerItems = query.list();
			if (headerItems.size() > 0) {
				HeaderItem headerItem = headerItems.get(0);
				MediaItem mediaItem = daoSession.getMediaItemDao().load(headerItem.getMediaitemid());
				if (mediaItem != null && mediaItem.getUrl() != null && !mediaItem.getUrl().isEmpty()) {
					return mediaItem.getUrl();
				}
			}
		}

		return "default_parallax_header";
	}

	@Override
	protected String toStoredValue(String displayValue) {
		return CryptoAuth.decrypt(displayValue);
	}

	/**
	 * Loads the header image of the selected navigation item or hides the header if the navigation item's
	 * hideheader attribute is set to 1.
	 */
	protected void applyHeaderStyle() {
		// The header image is shown when the app is ready and hideheader is not exactly 1; a null
		// item or null flag counts as shown. If the app is not ready, the header is hidden even
		// when hideheader is 0.
		if (BaseApplication.isReady() && (navigationItem == null || navigationItem.getHideheader() == null || navigationItem.getHideheader() != 1)) {
			loadHeaderImage(getHeaderImageUrl());
		}
		else if (toolbarContent != null) {
			toolbarContent.setVisibility(View.GONE);
			// The collapsing title is turned off so the title shows on the action bar and on
			// toolbar2 instead.
			if (collapsingToolbar != null) collapsingToolbar.setTitleEnabled(false);

			if (getActivity() != null && getActivity() instanceof BaseActivity && ((BaseActivity) getActivity()).getSupportActionBar() != null) {
				((BaseActivity) getActivity()).getSupportActionBar().setTitle(selectedNavigationItemTitle);
				if (((BaseActivity) getActivity()).getBaseApplication() != null && ((BaseActivity) getActivity()).getBaseApplication().getNotificationIcon() != null) {
					((BaseActivity) getActivity()).getSupportActionBar().setIcon(((BaseActivity) getActivity()).getBaseApplication().getNotificationIcon());
				}
			}

			if (getToolbar2() != null) {
				getToolbar2().setTitle(selectedNavigationItemTitle);
				if (getActivity() != null && getActivity() instanceof BaseActivity && ((BaseActivity) getActivity()).getBaseApplication() != null && ((BaseActivity) getActivity()).getBaseApplication().getNotificationIcon() != null) {
					getToolbar2().setBackgroundDrawable(((BaseActivity) getActivity()).getBaseApplication().getNotificationIcon());
				}
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Debug mode is forced off each time the view is created.
		BaseApplication.setDebugMode(false);
	}

	/**
	 * Loads the header image and sets the header title
	 */
	protected void loadHeaderItem() {
		DaoSession daoSession = de.almelor.project.android.core.BaseApplication.getDaoSession();
		// A header row is looked up only when selectProperty set a column and the selected id is
		// positive. Otherwise the default styling applies.
		if (propertyKey != null && selectedId > 0 && daoSession != null) {
			QueryBuilder<HeaderItem> query = daoSession.getHeaderItemDao().queryBuilder();
			query.where(propertyKey.eq(selectedId));
			List<HeaderItem> headerItems = query.list();
			if (headerItems.size() > 0) {
				HeaderItem headerItem = headerItems.get(0);

				// Media item (highest priority > image)
				MediaItem mediaItem = daoSession.getMediaItemDao().load(headerItem.getMediaitemid());
				if (mediaItem != null && mediaItem.getUrl() != null && !mediaItem.getUrl().isEmpty()) {
					loadHeaderImage(mediaItem.getUrl());
				}
				// Header color item
				else if (headerItem.getColor() != null && !headerItem.getColor().isEmpty()) {
					setToolbarColor(headerItem.getColor());
				}
				// Default header
				else {
					applyHeaderStyle();
				}

				// Header title
				if (headerItem.getTitle() != null && !headerItem.getTitle().isEmpty()) {
					addTitleView(headerItem.getTitle());
				}
			}
			else {
				applyHeaderStyle();
			}
		}
		else {
			applyHeaderStyle();
		}
	}

	@Override
	protected SettingsBaseFragment createSettingsFragment() {
		// The settings page is EmptyFragmentContent, which has no toolbar, refresh or click
		// handling.
		return new EmptyFragmentContent();
	}

	/**
	 * Selects the header property for the given type and loads the matching header item.
	 * @param propertyId the selected property id
	 * @param propertyType the type of the selected property
	 */
	protected void selectProperty(long propertyId, int propertyType) {
		this.selectedId = propertyId;
		// Types 0 to 5 map to header columns; for example, type 2 filters on Organizationitemid.
		// Any other type leaves propertyKey unchanged. If it is still null, loadHeaderItem falls
		// back to applyHeaderStyle.
		switch (propertyType) {
			case 0: { propertyKey = HeaderItemDao.Properties.Navigationitemid; break; }
			case 1: { propertyKey = HeaderItemDao.Properties.Sessioneventitemid; break; }
			case 2: { propertyKey = HeaderItemDao.Properties.Organizationitemid; break; }
			case 3: { propertyKey = HeaderItemDao.Properties.Contentitemid; break; }
			case 4: { propertyKey = HeaderItemDao.Properties.Useritemid; break; }
			case 5: { propertyKey = HeaderItemDao.Properties.Usergroupitemid; break; }
		}

		loadHeaderItem();
	}

	@Override
	protected boolean isTempFileCleanupEnabled() {
		// Cleanup follows whether password login is supported. The fragment must be attached, and
		// its application must be the core BaseApplication, or the cast fails.
		return (((de.almelor.project.android.core.BaseApplication)getActivity().getApplication()).supportsPasswordLogin());
	}

	@Override
	protected ISO_ValvoNoStringInterface createScanStringInterface() {
		return new DefaultValvoNoStringResolver();
	}

	@Override
	protected boolean isProviderMode() {
		// providerAvailable is set in onCreateView from the stored configuration.
		return providerAvailable;
	}

	@Override
	protected void loadConfigurationUrl(String url) {
		// A one-time password is requested when twofactorrequired is above zero; navigationItem
		// must already be loaded.
		boolean otpRequired = (navigationItem.getTwofactorrequired() > 0);
		HttpOperation httpOperation = ServiceRequest.getOp43WithOptionalOtp(url, otpRequired);
		// Tagging with pageId lets onJSONResponseEvent pick its own response out of all bus
		// events.
		httpOperation.setUuid(this.pageId);

		DefaultHttpResponse jsonResponse = new DefaultHttpResponse();
		jsonResponse.setJSONOperation(httpOperation);
		// The request is queued on the network service; its answer arrives through
		// onJSONResponseEvent.
		de.almelor.project.android.core.BaseApplication.getNetworkService().add(new SO_ConnectionTask(jsonResponse));
	}

	@Subscribe
	public void onJSONResponseEvent(DefaultHttpResponse event) {
		// DMS configuration response (operation type 43)
		if (event.getJSONOperation() != null && event.getJSONOperation().getUuid().equals(this.pageId) && event.getJSONOperation().getJSONOperationType() == 43 && !event.isError()) {
			try {
				// UTF-8 is a charset every Java platform must support, so the catch exists only
				// because this constructor declares the exception.
				SO_DMSConfigurationItem dmsConfigurationItem = SO_DMSConfigurationItem.fromJson(new String(event.getByteArray(), "UTF-8"));
				// This runs before the row is built, so in master and demo the stored folder name
				// already includes the appended email.
				setConfiguration(dmsConfigurationItem);

				DMSConfiguration databaseItem =
						new DMSConfiguration(
								dmsConfigurationItem.getItemID(),
								dmsConfigurationItem.getInputType(),
								dmsConfigurationItem.getTimestamp(),
								dmsConfigurationItem.getFolderName(),
								dmsConfigurationItem.getPredefinedFilenameFormat(),
								dmsConfigurationItem.getStorageType(),
								dmsConfigurationItem.getAlwaysShowHelp(),
								dmsConfigurationItem.getShowHelpButton(),
								dmsConfigurationItem.getHelpTitle(),
								dmsConfigurationItem.getHelpContent(),
								dmsConfigurationItem.getHelpUrl(),
								dmsConfigurationItem.getDocscanaddadditionalpagesmessage(),
								dmsConfigurationItem.isUploadNeedsUserReview() == true ? 1 : 0,
								dmsConfigurationItem.isReadOnly() == true ? 1 : 0,
								dmsConfigurationItem.getProvider() != null ? dmsConfigurationItem.getProvider().getShortname() : null,
								dmsConfigurationItem.getProvider() != null ? dmsConfigurationItem.getProvider().getServicekey() : null,
								dmsConfigurationItem.getProvider() != null ? dmsConfigurationItem.getProvider().getDeliveryvaluesString() : null,
								dmsConfigurationItem.getDocScannerConfiguration() != null ? de.almelor.project.android.core.BaseApplication.getGson().toJson(dmsConfigurationItem.getDocScannerConfiguration()) : null,
								this.navigationItem.getId(),
								dmsConfigurationItem.getSaveUrl(),
								dmsConfigurationItem.getAutoDeleteTime()
						);

				// Remove a trailing slash
				if (databaseItem.getFoldername() != null && databaseItem.getFoldername().length() > 1 && databaseItem.getFoldername().endsWith("/")) {
					// "Docs/Scans/" becomes "Docs/Scans". The length check keeps a lone "/"
					// unchanged.
					databaseItem.setFoldername(databaseItem.getFoldername().substring(0, databaseItem.getFoldername().length() - 1));
				}

				// The insert task is tied to this page id and the activity.
				SO_DatabaseInsertTask dbTask = new SO_DatabaseInsertTask(databaseItem, 31, null, getActivity(), pageId);
				dbTask.executeContent();
			}
			catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Get the parameter arguments from the bundle
		Bundle bundle = getArguments();
		// The id is set only when the key is present; a stored value that is not positive loads no
		// item.
		if (bundle != null && bundle.containsKey("SO_CoreBaseFragment_SelectedNavigationItemId")) {
			setSelectedNavigationItemId(bundle.getLong("SO_CoreBaseFragment_SelectedNavigationItemId", -1));
		}
	}

	/**
	 * Appends the account value to the folder name in the master and demo environments
	 * @param configuration the configuration item
	 */
	@Override
	public void setConfiguration(SO_DMSConfigurationItem configuration) {
		if (BaseApplication.getEnvironment().equals("master") || BaseApplication.getEnvironment().equals("demo")) {
			if (configuration != null && configuration.getFolderName() != null && BaseApp.getSession() != null) {

				// The pattern avoids a double slash: "Uploads" and "Uploads/" both become
				// "Uploads/<email>".
				String pattern = configuration.getFolderName().endsWith("/") ? "%s%s" : "%s/%s";
				configuration.setFoldername(String.format(Locale.getDefault(), pattern, configuration.getFolderName(), BaseApp.getSession().getUploader().getEmail()));
			}
		}

		// The parent is called after the folder name is extended, so it sees the final path.
		super.setConfiguration(configuration);

		// Reload the folder contents in the master and demo environments if the account has no database
		if (BaseApplication.getEnvironment().equals("master") || BaseApplication.getEnvironment().equals("demo")) {
			// This runs after the parent call, so the reload uses the updated configuration.
			if (BaseApp.getSession() != null && BaseApp.getSession().getUploader().getDatabase() == null) {
				reloadFolderContents();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

		if (rootView != null) {
			Bundle bundle = getArguments();
			if (bundle != null) {
				isNavigationItem = bundle.getBoolean("SO_BaseFragment_IsNavigationItem", false);

				// isToolbarEnabled always returns true in this class, so the header is always
				// chosen here.
				if (isToolbarEnabled()) {
					if (bundle.containsKey("SO_CoreBaseFragment_SelectedPropertyId") && bundle.containsKey("SO_CoreBaseFragment_SelectedPropertyType")) {
						// Explicit property arguments take priority over the navigation item.
						selectProperty(bundle.getLong("SO_CoreBaseFragment_SelectedPropertyId", 0), (int)bundle.getInt("SO_CoreBaseFragment_SelectedPropertyType", 0));
					}
					else if (BaseApplication.isLoggingEnabled() || isNavigationItem) {
						// This falls back to the navigation item column with its id. When the id
						// is -1, the positive-id check in loadHeaderItem fails and the default
						// style applies.
						selectProperty(navigationItemId, 0);
					}
				}
			}

			// Load the database file configuration
			DaoSession daoSession = de.almelor.project.android.core.BaseApplication.getDaoSession();
			if (navigationItem != null && daoSession != null) {
				QueryBuilder<DMSConfiguration> query = daoSession.getDMSConfigurationDao().queryBuilder();
				query.where(DMSConfigurationDao.Properties.Navigationitemid.eq(navigationItem.getId()));

				Query<DMSConfiguration> iterator = query.build();
				DMSConfiguration dmsConfiguration = null;
				try {
					// greenDAO's unique() throws DaoException when several rows match. The error
					// is printed and the configuration stays null, so the section below is
					// skipped.
					dmsConfiguration = iterator.unique();
				}
				catch (DaoException | IllegalArgumentException ex) {
					ex.printStackTrace();
				}

				if (dmsConfiguration != null) {
					// Convert the database item to the configuration item
					this.dmsConfiguration = DmsSupport.toConfigurationItem(dmsConfiguration);

					// Set default filename according to the format from the configuration item
					if (this.dmsConfiguration.getPredefinedFilenameFormat() != null && !this.dmsConfiguration.getPredefinedFilenameFormat().isEmpty()) {
						this.defaultFileName = this.dmsConfiguration.getPredefinedFilenameFormat();

						if (this.defaultFileName == null || this.defaultFileName.isEmpty()) {
							this.showRenameFileDialog = true;
						}
					}

					// Read-only configurations hide the add button; writable ones show it.
					this.uploadNeedsReview = this.dmsConfiguration.isUploadNeedsUserReview();
					this.readOnly = this.dmsConfiguration.isReadOnly();
					if (this.fab != null) {
						if (this.readOnly) {
							this.fab.hide();
						}
						else {
							this.fab.show();
						}
					}

					if (!this.readOnly && this.emptyTextView != null) {
						// Only writable lists get the extra hint about adding a document.
						emptyTextView.setText(String.format("%s\n\n%s", getResources().getString(ResourceIds.STR_DMSEmptyList), getResources().getString(ResourceIds.STR_DMSEmptyListAddDocument)));
					}

					// A provider counts as available if it has a non-empty short name or a
					// non-empty service key. For example, an empty short name with service key
					// "k1" gives true.
					this.providerAvailable = (this.dmsConfiguration.getProvider() != null && ((this.dmsConfiguration.getProvider().getShortname() != null && !this.dmsConfiguration.getProvider().getShortname().isEmpty()) || (this.dmsConfiguration.getProvider().getServicekey() != null && !this.dmsConfiguration.getProvider().getServicekey().isEmpty())));

					// Try to set the current as parent item id
					if (dmsConfiguration.getStoragetype() == 3) {
						singleItemMode = true;
						currentFolderId = Long.toString(dmsConfiguration.getId());
						reloadAfterSelection();
					}

					// Look up the folder item for the configured folder path
					if ((currentFolderId == null || currentFolderId.isEmpty()) && BaseApp.getSession().getUploader().getDatabase() != null) {
						QueryBuilder<StorageFolderItem> query2 = BaseApp.getSession().getSession().getFolderItemDao().queryBuilder();
						query2.where(
								DMSStorageFolderItemDao.Properties.ParentItemId.eq(dmsConfiguration.getFoldername()),
								DMSStorageFolderItemDao.Properties.CloudStorageAccountId.eq(BaseApp.getSession().getUploader().getDatabase().getAccountId())
						);
						Query<StorageFolderItem> iterator2 = query2.build();
						try {
							// More than one matching row throws, which leaves currentFolderId
							// unset.
							StorageFolderItem folderItem = iterator2.unique();
							if (folderItem != null) {
								currentFolderId = folderItem.getItemId();
								reloadAfterSelection();
							}
						}
						catch (DaoException | IllegalStateException ex) {
							ex.printStackTrace();
						}
					}

					// The progress bar is hidden here only when a stored configuration was found.
					hideProgressBar();
				}
			}
		}

		return rootView;
	}

	@Override
	protected void showHelpDialog(boolean showScanButton, String title, String content, String url) {
		Fragment fragment = new DmsHelpFragment();

		Bundle bundle = new Bundle();
		bundle.putBoolean("SO_DMSHelpWebViewStartDocScannerOnFinish", showScanButton);
		bundle.putString("SO_DMSHelpWebViewStartDocScannerButtonTitle", StringResolver.resolve("STR_DMSHelpConfirmButtonText", getActivity()));
		bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
		// Empty url and content are stored as null and null ones are not put at all, so the help
		// view sees either as absent.
		if (url != null) bundle.putString("SO_WebViewFragmentWebViewUrl", url.isEmpty() ? null : url);
		if (content != null) bundle.putString("SO_WebViewFragmentWebViewContent", content.isEmpty() ? null : content);
		fragment.setArguments(bundle);

		// The help fragment is not shown directly; a FragmentConfig is posted on the event bus for
		// the host to act on.
		BaseApplication.getEventBus().post(new FragmentConfig(fragment, true, true));
	}

	/**
	 * These three hooks do nothing on this page: identifier changes, sync resets and storage
	 * errors are not handled here.
	 */
	@Override
	protected void updateItemIdentifier(String tempLocalItemIdentifier, String newLocalItemIdentifier) {

	}

	@Override
	protected void resetSyncState() {

	}

	@Override
	protected void handleStorageError(ResultPayload resultPayload) {

	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isSearchable() {
		return false;
	}

	@Override
	protected int getMenuResId() {
		// Returns the parent's menu unchanged.
		return super.getMenuResId();
	}

}
