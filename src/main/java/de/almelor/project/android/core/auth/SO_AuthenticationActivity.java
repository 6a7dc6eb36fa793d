/*
 * Hosts the sign-in and account screens. onCreate reads the requested action and several flags
 * from the launching intent's extras, then pushes one first fragment through addFragment: login,
 * registration, profile editor, password change or username change. Later screens are pushed when
 * AuthenticationEvent and StatusResult objects arrive through the EventBus subscriber methods. The
 * flags stay in fields and control back-press handling and what follows a password change. There,
 * startFirstActivity runs the startup task and replaces the whole task with the first menu item of
 * the loader for the active tab, or relaunches this activity in login mode.
 */
package de.almelor.project.android.core.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.auth.credentials.CloudStorageLoginExtension;
import de.almelor.project.android.core.auth.credentials.CloudStorageLoginFragment;
import de.almelor.project.android.core.auth.credentials.DefaultCloudStorageLoginFragment;
import de.almelor.project.android.core.auth.credentials.DefaultLegalInfoFragment;
import de.almelor.project.android.core.auth.credentials.ResetPasswordFragment;
import de.almelor.project.android.core.base.TestHeaderFragment;
import de.almelor.project.android.core.crypto.CryptoAuth;
import de.almelor.project.android.core.database.AppConfiguration;
import de.almelor.project.android.core.database.DaoSession;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.event.AuthenticationEvent;
import de.almelor.project.android.core.form.FormFragment;
import de.almelor.project.android.core.navigation.NavigationItemEntry;
import de.almelor.project.android.core.p.ActionHandler;
import de.almelor.project.android.core.p.Callback;
import de.almelor.project.android.core.p.StartupHelper;
import de.almelor.project.android.core.stringresources.StringResolver;
import de.almelor.project.android.core.webview.CoreWebViewFragment;
import de.almelor.project.android.core.webview.ValvoNoFragment;
import de.almelor.project.android.helper.CodeConstants;
import de.almelor.project.android.helper.IntentHelper;
import de.almelor.project.android.helper.model.StatusResult;
import de.almelor.project.android.network.tape.SO_ConnectionTaskService;

import de.almelor.project.android.core.CoreApplication;
import app.base.event.ActivityResult;
import app.base.event.FragmentConfig;
import app.base.navigation.NavigationItem2;
import app.base.prefs.ServiceCallback.PreferencesEditor;
import app.res.ids3.ResourceIds;
import app.config.BaseApp;
import app.ui.base.BaseActivity;
import app.ui.base.BaseFragment;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.AbstractDao;
import org.json.JSONObject;

/**
 * Die Activity für die Anmeldung und Benutzerverwaltung (Registrierung, etc)
 * <p>
 * Hier werden die EventBus Authentication Event Callbacks behandelt.
 */
public class SO_AuthenticationActivity extends BaseActivity {

	/**
	 * Setzt die Toolbar des obersten Fragments als ActionBar und zeigt den Zurück-Pfeil an, falls erzwungen oder angefordert.
	 */
	@Override
	public void changeNavigationItem(boolean replaceCurrentCurrentFragment) {
		// The toolbar of the topmost stack entry becomes the action bar, so title and up arrow
		// belong to the fragment pushed last; if the top entry is not a BaseFragment, the current
		// action bar stays in place.
		if (masterStack != null && masterStack.size() > 0 && masterStack.lastElement() instanceof BaseFragment) {
			this.setSupportActionBar(((BaseFragment)masterStack.lastElement()).getToolbar2());
		}
		if (getSupportActionBar() != null) {
			// The up arrow shows when the field forces it or when the caller is replacing the
			// current fragment.
			getSupportActionBar().setDisplayHomeAsUpEnabled(forceHomeAsUpIndicator || replaceCurrentCurrentFragment);
		}
	}

	/**
	 * Bei erzwungenem doppeltem Zurück muss innerhalb von 4 Sekunden ein zweites Mal gedrückt werden, um die Activity zu verlassen.
	 */
	@Override
	protected void doSuperBackPress() {
		// Leaving is allowed when double back is not required, or when the previous press lies
		// within 4000 ms. Example: a press at t=10000 shows the toast and stores 10000; a second
		// press at t=12500 passes because 10000 >= 8500, but one at t=15000 fails because 10000 <
		// 11000, so it shows the toast again and restarts the window.
		if ( ! this.forceDoubleBackPressToExit || lastBackPressTimestamp >= System.currentTimeMillis() - 4000) {
			// Logout-on-back first clears the stored credentials, then relaunches the launcher
			// activity in a fresh task; the clear flags discard the existing back stack.
			if(logoutOnBackPress){
				clearCredentials();
				Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
				if (launchIntent != null) {
					launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
							Intent.FLAG_ACTIVITY_CLEAR_TOP |
							Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(launchIntent);//null pointer check in case package name was not found
				}
			}
			// This check runs after the optional relaunch above, so with both flags set the
			// startup flow also starts; otherwise the activity just finishes.
			if(showAppOnPasswordChangeBack){
				startFirstActivity();
			} else {
				finish();
			}
		} else {
			// The first press only warns, and the stored timestamp opens the 4-second window for
			// the confirming press.
			Toast.makeText(this, this.getString(ResourceIds.STR_AskExit), Toast.LENGTH_LONG).show();
			lastBackPressTimestamp = System.currentTimeMillis();
		}
	}

	/**
	 * Removes the username, password, token, token TTL and current-user keys from the app
	 * preferences, then applies all five removals in one apply call.
	 */
	protected void clearCredentials(){
		PreferencesEditor prefsEditor = CoreApplication.getPrefs().edit();
		prefsEditor.remove("username");
		prefsEditor.remove("password");
		prefsEditor.remove("token");
		prefsEditor.remove("token_ttl");
		prefsEditor.remove("currentAuthenticatedUser");
		prefsEditor.apply();
	}

	/**
	 * The startup task reports whether the app is configured and whether login is required. The
	 * callback then picks a loader by active tab: 2 uses the primary, 0 the secondary, and any
	 * other value the tertiary.
	 */
	protected void startFirstActivity(){

		(new StartupHelper.StartupTask(this, TAG, null, new Callback<StartupHelper.StartResult>(){
			@Override
			public void onResult(StartupHelper.StartResult startResult) {
				// For tabs 2 and 0, an unconfigured start or an empty menu does nothing: there is
				// no login fallback and no log entry.
				if (BaseApplication.getActiveTab() == 2) {
					if (startResult.getConfigured()) {
						if (BaseApplication.getPrimaryLoader().getMenuItems() != null && BaseApplication.getPrimaryLoader().getMenuItems().size() > 0) {
							// The first menu item's intent replaces the whole task, and this
							// activity finishes so it is not left behind.
							Intent secondStartIntent = ((NavigationItem2) BaseApplication.getPrimaryLoader().getMenuItems().get(0)).createIntent(SO_AuthenticationActivity.this);
							secondStartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
									Intent.FLAG_ACTIVITY_CLEAR_TOP |
									Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(secondStartIntent);
							finish();
						}
					}
				} else if (BaseApplication.getActiveTab() == 0) {
					if (startResult.getConfigured()) {
						if (BaseApplication.getSecondaryLoader().getMenuItems() != null && BaseApplication.getSecondaryLoader().getMenuItems().size() > 0) {
							Intent firstStartIntent = ((NavigationItem2) BaseApplication.getSecondaryLoader().getMenuItems().get(0)).createIntent(SO_AuthenticationActivity.this);
							firstStartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
									Intent.FLAG_ACTIVITY_CLEAR_TOP |
									Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(firstStartIntent);
							finish();
						}
					}
				} else if (startResult.getConfigured() && BaseApplication.getTertiaryLoader().getMenuItems() != null && BaseApplication.getTertiaryLoader().getMenuItems().size() > 0) {
					Intent thirdStartIntent = ((NavigationItem2) BaseApplication.getTertiaryLoader().getMenuItems().get(0)).createIntent(SO_AuthenticationActivity.this);
					thirdStartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
							Intent.FLAG_ACTIVITY_CLEAR_TOP |
							Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(thirdStartIntent);
					finish();
				} else if(startResult.getLoginRequired()){
					// Relaunches this same activity in login mode with double back press enforced,
					// so a single back press cannot leave the login screen.
					Intent loginIntent = new Intent(SO_AuthenticationActivity.this, SO_AuthenticationActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("AuthenticationActivitySelectedAction", AuthActivityAction.AUTH_ACTIVITY_SHOW_LOGIN);
					bundle.putBoolean("ForceDoubleBackPressToExit", true);
					loginIntent.putExtras(bundle);
					startActivity(loginIntent);
					finish();
				} else {
					// Reached only for tabs other than 0 and 2, when the app is neither configured
					// with a menu item nor requiring login.
					Log.e(BaseActivity.TAG, "Starting the first Activity was not possible. Check for AppConfiguration or NavigationItems in Logcat.");
				}
			}
		})).start();

	}

	@Subscribe
	public void onActionEvent(StatusResult result) {
		// Every StatusResult posted on the bus is passed to ActionHandler with this activity as
		// context.
		ActionHandler.handleAction(this, result);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are forwarded. Without data only the request code is posted;
		// with data an event is posted only when IntentHelper extracts at least one file info, so
		// a result without shared files posts nothing.
		if(resultCode == Activity.RESULT_OK) {
			if(data == null){
				CoreApplication.getEventBus().post(new ActivityResult(requestCode));
			} else {
				List<IntentHelper.FileInfo> fileInfos = IntentHelper.getSharedFileInfos(this, data);
				if (fileInfos != null && fileInfos.size() > 0) {
					CoreApplication.getEventBus().post(new ActivityResult(fileInfos, requestCode));
				}
			}
		}
	}


	@Subscribe
	public void onAuthenticationEvent(AuthenticationEvent event){
		// Maps each authentication result to the screen to push; results not listed are ignored.
		switch(event.getResult()) {
			case AuthenticationForgotPassword:
				showResetPasswordFragment();
				break;
			case AuthenticationCompleteProfile:
				showCompleteProfileFragment(event.getMessage());
				break;
			case AuthenticationChangeUsername:
				showChangeUsernameFragment();
				break;
			case AuthenticationRequestCredentials:
				loadCredentialFragment();
				break;
			case AuthenticationShowTAC:
				// Info type 10 shows the terms with the STR_TAC title and 11 the privacy page with
				// STR_PP; see showInfoDetailFragment.
				showInfoDetailFragment(10);
				break;
			case AuthenticationShowPP:
				showInfoDetailFragment(11);
				break;
			case AuthenticationChangePassword:
				// Passes true here, so the user must type a username; the path from onCreate
				// passes false.
				showChangePasswordFragment(true);
				break;
			case AuthenticationPasswordChangedSuccessfully:
				// A successful change leaves this activity only when the launching intent set
				// AuthActivityChangePasswordShowAppCOnSuccess; otherwise the current screen stays.
				if(showAppOnPasswordChangeSuccess){
					startFirstActivity();
				}
				break;
			default:break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(-1);

		Intent intent = getIntent();

		String registrationId = null;
		String username = null;
		if(intent != null) {
			// The action extra is used only when it really is an AuthActivityAction; otherwise the
			// field default, the register form, stays.
			if(intent.getSerializableExtra("AuthenticationActivitySelectedAction") != null && intent.getSerializableExtra("AuthenticationActivitySelectedAction") instanceof AuthActivityAction) {
				selectedAction = (AuthActivityAction)intent.getSerializableExtra("AuthenticationActivitySelectedAction");
			}
			Bundle bundle = intent.getExtras();
			if(bundle != null) {
				// With no extras bundle, the fields keep their declared values. With one, any
				// missing key falls back to: item id 0, restart after login true, username and
				// registration id null, and all other flags false.
				selectedNavigationItemId = bundle.getLong("SO_CoreBaseFragment_SelectedNavigationItemId", 0);
				logoutOnBackPress = bundle.getBoolean("AuthenticationActivityLogoutOnBackPress", false);
				forceRestartAfterLogin = bundle.getBoolean("AuthActivityForceRestartAppAfterLoginSuccessfully", true);
				username = bundle.getString("AuthActivitySelectedUsername", null);
				registrationId = bundle.getString("AuthActivityRegistrationID", null);
				forceDoubleBackPressToExit = bundle.getBoolean("ForceDoubleBackPressToExit", false);
				showAppOnPasswordChangeSuccess = bundle.getBoolean("AuthActivityChangePasswordShowAppCOnSuccess", false);
				showAppOnPasswordChangeBack = bundle.getBoolean("AuthActivityChangePasswordShowAppOnBackpressed", false);
			}
		} else {
			forceDoubleBackPressToExit = false;
		}

		// Each of the five actions maps to exactly one first fragment, built from the username or
		// registration id read above where needed.
		switch (selectedAction) {
			case AUTH_ACTIVITY_SHOW_LOGIN:
				showLoginFragment(username);
				break;
			case AUTH_ACTIVITY_SHOW_REGISTER_FORM:
				showRegisterFragment(registrationId);
				break;
			case AUTH_ACTIVITY_EDIT_PROFILE:
				showEditProfileFragment();
				break;
			case AUTH_ACTIVITY_CHANGE_PASSWORD:
				showChangePasswordFragment(false);
				break;
			case AUTH_ACTIVITY_CHANGE_USERNAME:
				showChangeUsernameFragment();
				break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			// The up arrow is routed to onBackPressed, so it behaves like the system back key.
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected boolean shouldFinishActivityOnTrimMemoryComplete() {
		return true;
	}

	/**
	 * Speichert die verschlüsselte KV-Nummer in den Benutzereinstellungen, falls dort noch keine hinterlegt ist.
	 */
	private void storeKvNumber(String username){
		// The nested session, uploader and database must all exist, or nothing is stored. The
		// provider-type string is parsed as JSON; a present, non-empty "KV-Nummer" leaves settings
		// unchanged. A null or empty string, a missing key or an empty value instead stores the
		// normalized, encrypted username under that key. Example: userInfo {"KV-Nummer":""} counts
		// as missing, so a value is saved.
		if(BaseApp.getSession() != null && BaseApp.getSession().getUploader() != null && BaseApp.getSession().getUploader().getDatabase() != null){
			String userInfo = BaseApp.getSession().getUploader().getDatabase().getProviderType();
			try {
				boolean containesValidKvNumber = false;
				if (userInfo != null && !userInfo.isEmpty()) {
					JSONObject userInfoJson = null;
					userInfoJson = new JSONObject(userInfo);
					if (userInfoJson.has("KV-Nummer") && userInfoJson.getString("KV-Nummer") != null && !userInfoJson.getString("KV-Nummer").isEmpty()) {
						containesValidKvNumber = true;
					}
				}
				if (!containesValidKvNumber) {
					final HashMap<String, String> newSettings = new HashMap();
					String notNormalizedUsername = BaseApp.normalizeId(username);
					String encrpytedUsername = CryptoAuth.encrypt(notNormalizedUsername);
					newSettings.put("KV-Nummer", encrpytedUsername);
					BaseApp.saveSettings(newSettings);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	protected void showCompleteProfileFragment(String username) {
		// The KV number is stored before the profile web view opens, using the same username the
		// web view receives in its arguments.
		storeKvNumber(username);
		Fragment f = new ValvoNoFragment();
		Bundle args = new Bundle();
		args.putString("SO_BaseFragment_SelectedNavigationItemTitle", StringResolver.resolve("STR_CompleteProfile", this));
		args.putString("SO_WebViewFragmentWebViewUrl", BaseApplication.getApiBaseUrl());
		args.putString("SO_AngularWebViewFragment_DataUrl", null);
		args.putBoolean("EnabledWebViewHardwareBack", true);
		args.putString("SO_AngularWebViewFragment_CurrentUsername", username);
		f.setArguments(args);
		addFragment(new FragmentConfig(f));
	}

	protected void showLoginFragment(String username) {
		Fragment f;
		// Auth type CODE_TWO uses the cloud-storage login fragment, set up through setters with
		// the uploader as login controller; any other type uses LoginFragment. The title and
		// reset-password arguments below apply to both.
		if (BaseApplication.getAuthType() == CodeConstants.CODE_TWO) {
			DefaultCloudStorageLoginFragment lf = new DefaultCloudStorageLoginFragment();
			f = lf;
			lf.setStandalone(true);
			lf.setLoginController(BaseApp.getSession().getUploader());
			lf.setMode(CloudStorageLoginFragment.LoginMode.SO_AuthEnumLogin);
			// forceRestartAfterLogin, true unless the intent said otherwise, is passed on as the
			// new-user flag.
			lf.setNewUserLoggedIn(forceRestartAfterLogin);
			lf.setPrefilledUsername(username);
		} else {
			f = new LoginFragment();
		}
		Bundle args = new Bundle();
		args.putString("SO_BaseFragment_SelectedNavigationItemTitle", StringResolver.resolve("STR_Login", this));
		// A reset-password mode from the launching intent takes priority. Without one, SHOW_ALWAYS
		// is set only when the current configuration has a credential navigation item; otherwise
		// the key is left out.
		if(this.getIntent() != null && this.getIntent().hasExtra("LoginFragmentResetPasswordSettings")){
			args.putSerializable("LoginFragmentResetPasswordSettings", this.getIntent().getSerializableExtra("LoginFragmentResetPasswordSettings"));
		} else {
			AppConfiguration config = StartupHelper.getCurrentConfiguration();
			if(config != null && config.getCredentialnavigationitem() != null){
				args.putSerializable("LoginFragmentResetPasswordSettings", LoginFragment.ResetPasswordMode.SHOW_ALWAYS);
			}
		}
		f.setArguments(args);
		addFragment(new FragmentConfig(f));
	}

	protected void showInfoDetailFragment(int infoType) {
		Fragment f = new DefaultLegalInfoFragment();
		Bundle args = new Bundle();
		args.putInt("InfoDetailType", infoType);
		// Only 11 gets the STR_PP title; any other value, including 10, gets STR_TAC.
		args.putString("SO_BaseFragment_SelectedNavigationItemTitle", StringResolver.resolve((infoType == 11) ? "STR_PP" : "STR_TAC", this));
		f.setArguments(args);
		addFragment(new FragmentConfig(f));
	}

	protected void showResetPasswordFragment() {
		// Outside the "insurerapp" environment the built-in reset screen is shown. In that
		// environment the configured credential navigation item's fragment is shown instead, and
		// nothing is shown when there is no session, no configuration, no item, a null fragment or
		// a TestHeaderFragment.
		if(!CoreApplication.getEnvironment().equals("insurerapp")){
			Fragment f = new ResetPasswordFragment();
			Bundle args = new Bundle();
			args.putString("SO_BaseFragment_SelectedNavigationItemTitle", StringResolver.resolve("STR_ResetPassword", this));
			f.setArguments(args);
			addFragment(new FragmentConfig(f));
		} else {
			long selectedConfig = CoreApplication.getPrefs().getLong("selectedAppConfiguration", 0);
			DaoSession session = BaseApplication.getDaoSession();
			if (session != null) {
				AbstractDao appConfigDao = session.getAppConfigurationDao();
				AppConfiguration appConfig = null;
				// A stored id of 0 means no configuration has been chosen, so the first row is used.
				// An unknown id also falls back to the first row.
				if (selectedConfig == 0) {
					appConfig = (AppConfiguration) appConfigDao.queryBuilder().limit(1).unique();
				} else {
					appConfig = (AppConfiguration) appConfigDao.load(selectedConfig);
					if (appConfig == null) {
						appConfig = (AppConfiguration) appConfigDao.queryBuilder().limit(1).unique();
					}
				}
				if (appConfig != null && appConfig.getCredentialnavigationitem() != null) {
					de.almelor.project.android.core.navigation.NavigationItemEntry item = NavigationItemEntry.fromNavigationItem(appConfig.getCredentialnavigationitem());
					final Fragment fragment = (BaseFragment)item.createFragment(SO_AuthenticationActivity.this);
					if(fragment != null && !(fragment instanceof TestHeaderFragment)){
						// Existing fragment arguments are kept; an empty bundle is set only so the
						// fragment's arguments are never null.
						Bundle args = fragment.getArguments();
						if( args == null){
							args = new Bundle();
						}
						fragment.setArguments(args);
						addFragment(new FragmentConfig(fragment));
					}
				}
			}
		}
	}

	protected void showRegisterFragment(String registrationId) {
		Bundle args = new Bundle();
		Fragment f;
		// Registration uses a web view only when an API base URL is set, and the native
		// RegistrationFragment otherwise. A non-empty registration id is appended as a query: base
		// B with id "abc" gives B + "?id=abc".
		if(BaseApplication.getApiBaseUrl() != null && !BaseApplication.getApiBaseUrl().isEmpty()) {
			if (BaseApplication.getAuthType() == CodeConstants.CODE_TWO) {
				f = new ValvoNoFragment();
				if(registrationId != null && !registrationId.isEmpty()) {
					args.putString("SO_WebViewFragmentWebViewUrl", BaseApplication.getApiBaseUrl()+"?id="+registrationId);
				} else {
					args.putString("SO_WebViewFragmentWebViewUrl", BaseApplication.getApiBaseUrl());
				}
				args.putString("SO_AngularWebViewFragment_DataUrl", null);
				args.putBoolean("EnabledWebViewHardwareBack", true);
			} else {
				f = new CoreWebViewFragment();
				if(registrationId != null && !registrationId.isEmpty()) {
					args.putString("SO_WebViewFragmentWebViewUrl", BaseApplication.getApiBaseUrl()+"?id="+registrationId);
				} else {
					args.putString("SO_WebViewFragmentWebViewUrl", BaseApplication.getApiBaseUrl());
				}
				// The non-CODE_TWO web view hides its controls and disables hardware back and
				// refresh.
				args.putBoolean("SO_WebViewFragmentShowWebControls", false);
				args.putBoolean("EnabledWebViewHardwareBack", false);
				args.putBoolean("SO_WebViewFragmentRefreshAllowed", false);
				// AvoidCallInterception is added only in the "staging" and "retailapp"
				// environments.
				if(CoreApplication.getEnvironment().equals("staging") || CoreApplication.getEnvironment().equals("retailapp")){
					args.putBoolean("AvoidCallInterception", true);
				}
			}
		} else {
			f = new RegistrationFragment();
		}
		// The register title is set for all three fragment variants.
		args.putString("SO_BaseFragment_SelectedNavigationItemTitle", StringResolver.resolve("STR_Register", this));
		f.setArguments(args);
		addFragment(new FragmentConfig(f));
	}

	protected void showEditProfileFragment() {
		DaoSession session = BaseApplication.getDaoSession();
		if(session != null){
			// First tries the navigation item whose id came from the intent (0 when absent); when
			// it resolves, its own fragment is shown and the action bar takes its title.
			NavigationItem item = session.getNavigationItemDao().load(selectedNavigationItemId);
			if(item != null){
				de.almelor.project.android.core.navigation.NavigationItemEntry navigationItem = NavigationItemEntry.fromNavigationItem(item);
				if(navigationItem != null){
					if(getSupportActionBar() != null){
						getSupportActionBar().setTitle(navigationItem.getTitle());
					}
					Fragment fragment = navigationItem.createFragment(this);
					addFragment(new FragmentConfig(fragment, false, true));
					// The return skips the generic form below once the configured item's fragment
					// has been added.
					return;
				}
			}
		}
		// Fallback form: it receives the same navigation item id and is told to load its own form
		// item.
		FormFragment f = new FormFragment();
		Bundle args = new Bundle();
		args.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", this.selectedNavigationItemId);
		args.putString("SO_BaseFragment_SelectedNavigationItemTitle", StringResolver.resolve("STR_EditProfile", this));
		args.putBoolean("SO_FormFragment_LoadOwnFormItem", true);
		f.setArguments(args);
		addFragment(new FragmentConfig(f));
	}

	protected void showChangePasswordFragment(boolean usernameInputRequired) {
		Fragment f = new ChangePasswordFragment();
		Bundle args = new Bundle();
		args.putString("SO_BaseFragment_SelectedNavigationItemTitle", StringResolver.resolve("STR_ChangePassword", this));
		// The flag decides whether the change-password fragment asks for a username.
		args.putBoolean("SO_ChangePasswordFragment_UsernameInputRequired", usernameInputRequired);
		f.setArguments(args);
		addFragment(new FragmentConfig(f));
	}

	@Override
	protected void logout() {
		super.logout();
		// After the base logout, the connection task service is asked to stop.
		SO_ConnectionTaskService.setStopRequested(true);
	}

	protected void showChangeUsernameFragment() {
		CloudStorageLoginExtension f = new CloudStorageLoginExtension();
		// Username changes reuse the cloud-storage login extension, switched to edit mode.
		f.setEditMode(true);
		Bundle args = new Bundle();
		args.putString("SO_BaseFragment_SelectedNavigationItemTitle", StringResolver.resolve("STR_ChangeAuthCredentials", this));
		f.setArguments(args);
		addFragment(new FragmentConfig(f));
	}

	protected void loadCredentialFragment(){
		(new CredentialFragmentLoader(SO_AuthenticationActivity.this)).runOnThreadPool();
	}

	private class CredentialFragmentLoader extends AsyncTask<Void, Void, BaseFragment> {

		private Context context;

		private CredentialFragmentLoader(Context context){
			this.context = context;
		}

		@Override
		protected  BaseFragment doInBackground(Void...voids) {
			// Same lookup as the insurer branch of showResetPasswordFragment: a stored id of 0
			// picks the first configuration row.
			long selectedConfig = CoreApplication.getPrefs().getLong("selectedAppConfiguration", 0);
			DaoSession session = BaseApplication.getDaoSession();
			if (session != null) {
				AbstractDao appConfigDao = session.getAppConfigurationDao();
				AppConfiguration appConfig = null;
				if (selectedConfig == 0) {
					appConfig = (AppConfiguration) appConfigDao.queryBuilder().limit(1).unique();
				} else {
					// Unlike showResetPasswordFragment, an unknown configuration id does not fall
					// back to the first row, so nothing is shown.
					appConfig = (AppConfiguration) appConfigDao.load(selectedConfig);
				}
				if (appConfig != null && appConfig.getCredentialnavigationitem() != null) {
					de.almelor.project.android.core.navigation.NavigationItemEntry item = NavigationItemEntry.fromNavigationItem(appConfig.getCredentialnavigationitem());
					final BaseFragment fragment = (BaseFragment)item.createFragment(context);
					// Existing arguments are kept; an empty bundle is set only so the fragment's
					// arguments are never null.
					Bundle args = fragment.getArguments();
					if( args == null){
						args = new Bundle();
					}
					fragment.setArguments(args);
					return fragment;
				}
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		public void runOnThreadPool(Void...voids){
			// THREAD_POOL_EXECUTOR lets this task run in parallel instead of queueing behind other
			// AsyncTasks on the default serial executor.
			executeOnExecutor(THREAD_POOL_EXECUTOR, voids);
		}

		@Override
		protected void onPostExecute(BaseFragment baseFragment) {
			// A null result (no session, no configuration or no credential item) adds nothing, so
			// the current screen stays.
			if(baseFragment != null){
				addFragment(new FragmentConfig(baseFragment, false, true));
			}
		}
	}

	/* Activity Action Enum */
	public static enum AuthActivityAction {
		/**
		 * Passed as a serializable extra under "AuthenticationActivitySelectedAction" and read in
		 * onCreate to choose the first fragment.
		 */
		AUTH_ACTIVITY_SHOW_REGISTER_FORM,
		AUTH_ACTIVITY_SHOW_LOGIN,
		AUTH_ACTIVITY_EDIT_PROFILE,
		AUTH_ACTIVITY_CHANGE_PASSWORD,
		AUTH_ACTIVITY_CHANGE_USERNAME
	};

    /* default action */
	protected AuthActivityAction selectedAction = AuthActivityAction.AUTH_ACTIVITY_SHOW_REGISTER_FORM;

	/**
	 * Taken from the intent, 0 when absent; edit profile uses it to load a NavigationItem and
	 * passes it on to the fallback FormFragment.
	 */
	protected long selectedNavigationItemId;
    /**
     * When set, back press clears credentials and relaunches the app in a new task.
     */
    protected boolean logoutOnBackPress = false;
    /**
     * Given to the cloud-storage login fragment as its new-user flag; true unless the intent says
     * otherwise.
     */
    protected boolean forceRestartAfterLogin = true;
	/**
	 * When set, a successful password change event runs startFirstActivity.
	 */
	private boolean showAppOnPasswordChangeSuccess = false;
	/**
	 * When set, leaving by back press runs startFirstActivity instead of just finishing.
	 */
	private boolean showAppOnPasswordChangeBack = false;
}
