package de.almelor.project.android.core.navigation.drawer;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.auth.LoginFragment;
import de.almelor.project.android.core.auth.SO_AuthItem;
import de.almelor.project.android.core.auth.SO_AuthUserItem;
import de.almelor.project.android.core.auth.SO_AuthenticationActivity;
import de.almelor.project.android.core.base.TestHeaderFragment;
import de.almelor.project.android.core.chooser.ChooserViews;
import de.almelor.project.android.core.database.AppConfiguration;
import de.almelor.project.android.core.database.AppInstance;
import de.almelor.project.android.core.database.DaoSession;
import de.almelor.project.android.core.database.DemoLoginUserDao;
import de.almelor.project.android.core.database.ExternalAuthConfigurationItem;
import de.almelor.project.android.core.database.FirstCall;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.database.SO_DatabaseInsertTask;
import de.almelor.project.android.core.database.SessionEventItem;
import de.almelor.project.android.core.database.StringResourceItemDao;
import de.almelor.project.android.core.database.UserGroupItem;
import de.almelor.project.android.core.database.UserItem;
import de.almelor.project.android.core.database.UserItemDao;
import de.almelor.project.android.core.event.AppConfigurationLoadingFinishedEvent;
import de.almelor.project.android.core.event.AppStartRequirementFragmentWasClosedEvent;
import de.almelor.project.android.core.event.AuthenticationFinishedEvent;
import de.almelor.project.android.core.event.ConnectionQueueCancelledEvent;
import de.almelor.project.android.core.event.ItemList;
import de.almelor.project.android.core.event.NavigationRequest;
import de.almelor.project.android.core.event.RequestPasswordFragmentFinishedEvent;
import de.almelor.project.android.core.event.ResultItem;
import de.almelor.project.android.core.event.SuperBackPressedEvent;
import de.almelor.project.android.core.event.UserLogOutFromAppConfigEvent;
import de.almelor.project.android.core.fcm.FcmUtils;
import de.almelor.project.android.core.fcm.NavigationPath;
import de.almelor.project.android.core.fcm.SO_BadgeService;
import de.almelor.project.android.core.navigation.DrawerHeaderItem;
import de.almelor.project.android.core.navigation.NavigationItemEntry;
import de.almelor.project.android.core.navigation.TokenSessionNavigationHost;
import de.almelor.project.android.core.navigation.dashboard.NavigationDashboardFragment;
import de.almelor.project.android.core.prequisites.SO_PrequisiteItem;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.core.p.ActionHandler;
import de.almelor.project.android.core.p.Callback;
import de.almelor.project.android.core.p.StartupHelper;
import de.almelor.project.android.core.stringresources.SO_StringsItem;
import de.almelor.project.android.core.stringresources.StringResolver;
import de.almelor.project.android.core.webview.ValvoNoFragment;
import de.almelor.project.android.helper.CodeConstants;
import de.almelor.project.android.helper.FileHelper;
import de.almelor.project.android.helper.IntentHelper;
import de.almelor.project.android.helper.LayoutHelper;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.helper.model.StatusResult;
import de.almelor.project.android.network.tape.ConnectionTaskQueue;
import de.almelor.project.android.network.tape.SO_ConnectionTask;
import de.almelor.project.android.network.tape.SO_ConnectionTaskService;

import de.almelor.project.android.core.CoreApplication;
import app.base.event.ActivityResult;
import app.base.event.EmptyEvent;
import app.base.event.FlagHolder;
import app.base.event.FragmentConfig;
import app.base.event.StringListEvent;
import app.base.navigation.NavigationItem2;
import app.base.prefs.ServiceCallback;
import app.media.model.EnabledHolder;
import app.ui.model.data.DrawerEventHolder;
import app.ui.model.data.Placeholder;
import app.ui.model.data.ToggleState;
import app.menu.model.ActivityConfig;
import app.menu.model.NavigationNode;
import app.imageloader.ImageLoader;
import app.model.ErrorHolder;
import app.model.ModelMarker;
import app.net.okhttp.DefaultHttpResponse;
import app.net.okhttp.NameValuePair;
import app.res.ids3.ResourceIds;
import app.ui.base.BaseFragment;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EmptyStackException;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Builds on TokenSessionNavigationHost, and reads and changes its masterStack, detailStack,
 * handler, drawerLayout, uuid and needsRefresh fields, among others.
 */
public class SO_NavigationDrawerActivity extends TokenSessionNavigationHost
{
	/**
	 * Index into the activity config's menu items for the entry opened in onCreate, or -86 for the
	 * dashboard. A negative intent value with no DAO session stays negative, so no entry is
	 * opened.
	 */
	private int selectedPosition;
	/**
	 * Sticky ItemList taken off the event bus in onCreate. Item 0 decides the opened entry, and
	 * the remaining items are replayed in onPostCreate, which then sets this back to null.
	 */
	private ItemList pendingNavigation;

	/**
	 * Cached user from the currentAuthenticatedUser preference. Read it through getAuthUser, which
	 * refreshes or clears the cache.
	 */
	protected SO_AuthUserItem     authUser                 = null;
	/**
	 * Read from an intent extra. It decides whether onPostCreate runs the startup chain of prompts
	 * and dialogs, and whether onResume updates the badge.
	 */
	protected boolean             startedFromStartActivity = false;
	/**
	 * This and the next two fields come from intent extras and are only read in onPostCreate. A
	 * null registrationId there means the login screen is shown, otherwise the registration form.
	 */
	private   boolean             startAuthenticationActivity = false;
	private   String              username;
	private   String              registrationId;

	/**
	 * Set in onCreate when the first entry went through addProtectionFragment. While true,
	 * onPostCreate neither replays pending items nor shows the resume prompt. An active FlagHolder
	 * in onProtectionEvent clears it.
	 */
	private   boolean             protectionPending        = false;
	/**
	 * Pending items other than the protected entry. They are held back until onProtectionEvent
	 * confirms the password, then added without protection.
	 */
	private   List<NavigationItem2> protectedItems           = new ArrayList<>();

	/**
	 * Assigned only in createNavigationView. navigateToItem and onAppConfigurationLoadingFinished
	 * use it without a null check.
	 */
	private   DashboardDrawerHeader drawerView;


	/**
	 * Create the navigation view that is shown as a drawer
	 */
	@Override
	protected View createNavigationView()
	{
		// Each call builds a fresh header view. onResume calls this method again when the field is
		// still null.
		drawerView = new DashboardDrawerHeader(this);

		NavigationNode activityConfig = getActivityConfig();

		DrawerHeaderItem item = new DrawerHeaderItem();
		// Whether the header is enabled comes from an application-wide flag, not from the user.
		item.setEnabled(BaseApplication.isDrawerHeaderEnabled());


		// getAuthUser reads preferences on each call, so a user removed from preferences is seen
		// here as not logged in.
		if(getAuthUser() != null)
		{
			item.setImage(getAuthUser().getImage());

			// The display name is built from first and last name with an empty third part, and the
			// online flag is passed along.
			item.setTitle(LayoutHelper.getContactDisplayName(getAuthUser().getFirstname(), getAuthUser().getLastname(), "", CoreApplication.isAllowedOnline()));

			// The subtitle is the name of the user's default group, read from the deep-loaded user
			// row. A missing session, user, group or name leaves the subtitle unset.
			DaoSession lSes = BaseApplication.getDaoSession();
			if(lSes != null)
			{
				UserItemDao lTrx  = lSes.getUserItemDao();
				UserItem    lItem = lTrx.loadDeep(getAuthUser().getId());

				if(lItem != null && lItem.getDefaultusergroupitem() != null)
				{
					String lDefaultGroup = lItem.getDefaultusergroupitem().getName();
					if(lDefaultGroup != null)
					{
						item.setSubtitle(lDefaultGroup);
					}
				}
			}
		} else
		{
			// Without a user the header shows the resolved not-logged-in placeholder instead of a
			// name.
			item.setTitle(StringResolver.resolve("STR_NotLoggedInPlaceholder", this));
		}

		drawerView.setHeaderItem(item);

		// Without an ActivityConfig the drawer gets no menu list at all.
		if(activityConfig != null)
		{
			drawerView.setNavigationItemList(activityConfig.getMenuItems());
		}


		// Favorites are passed on only when the list is non-empty; otherwise the header keeps no
		// action list.
		if(activityConfig != null
				&& activityConfig.getFavoriteItems() != null
				&& activityConfig.getFavoriteItems().size() > 0)
		{
			drawerView.setActionItemList(activityConfig.getFavoriteItems());
		}

		// The selected position and lists are handed over first, and inflateContent is called
		// last.
		drawerView.setSelectedPosition(selectedPosition);

		drawerView.inflateContent();

		return drawerView;
	}


	@Override
	protected NavigationNode getActivityConfig()
	{
		// Returns the tertiary loader only when it is an ActivityConfig. Any other loader, or
		// none, yields null, and callers then skip the menu.
		if(BaseApplication.getTertiaryLoader() == null) return null;

		NavigationNode config = null;
		if(BaseApplication.getTertiaryLoader() instanceof ActivityConfig)
		{
			config = BaseApplication.getTertiaryLoader();
		}
		return config;
	}


	/**
	 * Runs the logout process and stops the connection task service
	 */
	@Override
	protected void logout()
	{
		// After the base logout, the password-on-resume flag is reset so
		// isPasswordOnResumeRequired returns false. The connection task service is also asked to
		// stop.
		super.logout();

		ServiceCallback.PreferencesEditor         editor     = CoreApplication.getPrefs().edit();
		editor.putBoolean("RequestPasswordOnResumeSavePassword", false);
		editor.apply();

		SO_ConnectionTaskService.setStopRequested(true);
	}


	/**
	 * Navigate to Navigation item
	 *
	 * @param item the item to navigate
	 */
	@Override
	protected void navigateToItem(NavigationItem2 item, boolean resetStack)
	{
		// type 2 is the logout item
		if(item != null && item.getType() == 2)
		{
			// Type 2 does not navigate; it asks for confirmation through showLogoutDialog, whose
			// listener performs the logout.
			showLogoutDialog();
		} else
		{
			// Before navigating, the app instance temporarily picked in the drawer is stored as
			// selectedAppInstance, so the choice outlives this screen.
			ServiceCallback.PreferencesEditor lprfs = CoreApplication.getPrefs().edit();
			lprfs.putLong("selectedAppInstance", drawerView.getTemporarySelectedAppInstance());
			lprfs.apply();

			super.navigateToItem(item, resetStack);
		}
	}


	private Fragment getCurrentFragment()
	{
		Fragment currentFragment = null;

		// On tablets the current fragment is looked up by the tag masterStack.size() + 1, so with
		// 2 entries it looks for tag "3". On phones the master stack is peeked, and an empty stack
		// throws EmptyStackException, which both callers catch.
		if(CoreApplication.isTablet())
		{
			currentFragment = getSupportFragmentManager().findFragmentByTag(Integer.toString(masterStack.size() + 1));
		} else
		{
			currentFragment = (Fragment) masterStack.peek();
		}

		return currentFragment;
	}


	private boolean isPasswordOnResumeRequired()
	{
		// Missing preferences count as false. logout writes false to this key.
		return (CoreApplication.getPrefs() != null && CoreApplication.getPrefs().getBoolean("RequestPasswordOnResumeSavePassword", false));
	}


	private boolean isPasswordDialogShowing()
	{
		boolean returnValue = false;

		try
		{
			Fragment currentFragment = getCurrentFragment();

			// True only for a LoginFragment with logout-on-back set. showPasswordConfirmation sets
			// that flag, while protection prompts set it to false, so only the resume prompt
			// counts here.
			if(currentFragment != null && currentFragment instanceof LoginFragment)
			{
				LoginFragment loginFragment = (LoginFragment) currentFragment;
				if(loginFragment != null && loginFragment.isLogoutOnBackPressed())
				{
					returnValue = true;
				}
			}

		} catch(EmptyStackException e)
		{
			// An empty master stack means no prompt is shown, so the result stays false.
			e.printStackTrace();
		}

		return returnValue;
	}


	@Subscribe
	public void onUserLogOutFromAppConfigEvent(UserLogOutFromAppConfigEvent event)
	{
		// The logout requested from the app config runs the same path as the drawer's logout
		// button.
		logout();
	}


	@Subscribe
	public void onActionEvent(StatusResult event)
	{
		// Every StatusResult posted on the bus is handed to ActionHandler with this activity as
		// context.
		ActionHandler.handleAction(this, event);
	}


	@Subscribe
	public void onAppStartRequirementFragmentWasClosedEvent(AppStartRequirementFragmentWasClosedEvent event)
	{
		// When a start-requirement screen closes, the optional start dialog is offered next.
		showAppStartDialog();
	}


	private boolean shouldShowAfterUpdate()
	{
		// Only a start dialog that has a navigation item can be shown; otherwise the result is
		// false.
		if(BaseApplication.getStartDialog() != null && BaseApplication.getStartDialog().getNavigationItem() != null)
		{
			// A value of 1 means show after each update; any other value means show only once on
			// first run.
			boolean showAfterUpdate = (BaseApplication.getStartDialog().getShowAfterUpdate() == 1);
			try
			{
				PackageInfo info          = getPackageManager().getPackageInfo(getPackageName(), 0);
				int        versionCode    = info.versionCode;
				// A saved value of -1 means no version code has been stored yet.
				int        appVersionCode = CoreApplication.getPrefs().getInt("SavedAppVersionCode", -1);

				// Example: showAfterUpdate set, saved 5, installed 6 gives true and stores 6, so
				// the next call gives false. Without showAfterUpdate, only a saved value of -1
				// passes, so the dialog appears once.
				if((showAfterUpdate && (appVersionCode < versionCode))
						|| (!showAfterUpdate && (appVersionCode == -1)))
				{
					ServiceCallback.PreferencesEditor ppreferencesEditor = CoreApplication.getPrefs().edit();
					ppreferencesEditor.putInt("SavedAppVersionCode", versionCode);
					ppreferencesEditor.apply();
					return true;
				}


			} catch(PackageManager.NameNotFoundException e)
			{
				// A failed package lookup makes the method return false.
				e.printStackTrace();
			}
		}
		return false;
	}


	private void showAppStartDialog()
	{

		if(shouldShowAfterUpdate() == true)
		{
			// With a message, the user confirms first and the fragment is built in the button
			// handler. Without a message, the fragment is added straight away.
			if(BaseApplication.getStartDialog().getMessage() != null && !BaseApplication.getStartDialog().getMessage().isEmpty())
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(BaseApplication.getStartDialog().getMessage());
				builder.setPositiveButton(StringResolver.resolve("STR_StartDialogConfirm", this), new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Fragment fragment = NavigationItemEntry.fromNavigationItem(BaseApplication.getStartDialog().getNavigationItem()).createFragment(SO_NavigationDrawerActivity.this);

						// The fragment's existing arguments are kept and extended, so whatever
						// createFragment put there survives.
						Bundle bundle = fragment.getArguments();

						if(bundle == null)
						{
							bundle = new Bundle();
						}

						bundle.putBoolean("SO_BaseFragment_FullScreenDialogTheme", true);
						bundle.putBoolean("SO_BaseFragment_ForcepDialog", true);
						fragment.setArguments(bundle);

						final FragmentConfig config = new FragmentConfig(fragment, true, true, true, true);
						addFragment(config);
					}
				});
				// A null listener on the cancel button just lets the dialog close without opening
				// anything.
				builder.setNegativeButton(StringResolver.resolve("STR_StartDialogCancel", this), null);

				builder.create().show();
			} else
			{
				Fragment fragment = NavigationItemEntry.fromNavigationItem(BaseApplication.getStartDialog().getNavigationItem()).createFragment(this);

				Bundle bundle = fragment.getArguments();

				if(bundle == null)
				{
					bundle = new Bundle();
				}

				// The same full-screen and forced-dialog flags as the confirm path are set, so
				// both paths show the fragment the same way.
				bundle.putBoolean("SO_BaseFragment_FullScreenDialogTheme", true);
				bundle.putBoolean("SO_BaseFragment_ForcepDialog", true);
				fragment.setArguments(bundle);

				final FragmentConfig config = new FragmentConfig(fragment, true, true, true, true);
				addFragment(config);
			}
		}
	}


	private void updateBadge()
	{
		// Runs only when the launcher supports badge counters and a database name is known. The
		// name is passed to SO_BadgeService as an extra.
		if(me.leolin.shortcutbadger.ShortcutBadger.isBadgeCounterSupported(this) && BaseApplication.getDatabaseName() != null)
		{
			Intent intent = new Intent(this, SO_BadgeService.class);
			intent.putExtra("SO_BadgeService_BadgeUrl", BaseApplication.getDatabaseName());
			startService(intent);
		}

	}


	/**
	 * Shared by all three buttons of showLogoutDialog and told apart by the which argument.
	 */
	private DialogInterface.OnClickListener logoutDialogListener = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			if(which == DialogInterface.BUTTON_NEGATIVE)
			{
				dialog.dismiss();
			} else if(which == DialogInterface.BUTTON_POSITIVE)
			{
				dialog.dismiss();

				// The positive button closes the dialog and then runs the full logout.
				logout();
			} else if(which == DialogInterface.BUTTON_NEUTRAL)
			{
				// The change-user button opens a login screen after 250 ms on the handler. The
				// drawer closes right away below, without waiting for the delay.
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						Fragment loginFragment = new LoginFragment();

						Bundle bundle = new Bundle();
						bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle",
								StringResolver.resolve("STR_Login", SO_NavigationDrawerActivity.this));
						bundle.putBoolean("SO_BaseFragment_ForcepDialog", true);

						loginFragment.setArguments(bundle);

						FragmentConfig config = new FragmentConfig(loginFragment, true, true, true, true);
						addFragment(config);
					}
				}, 250);

				if(drawerLayout != null && navigationDrawerView != null)
				{
					drawerLayout.closeDrawer(navigationDrawerView);
				}
			}
		}
	};


	private void showPasswordConfirmation()
	{
		// Skipped when the password-on-resume flag is set or a logout-on-back prompt is already on
		// top, so prompts don't stack.
		if((isPasswordOnResumeRequired() == false) && (isPasswordDialogShowing() == false))
		{
			Fragment loginFragment = new LoginFragment();

			Bundle bundle = new Bundle();
			bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle",
					StringResolver.resolve("STR_ConfirmPassword", SO_NavigationDrawerActivity.this));
			bundle.putBoolean("SO_BaseFragment_ForcepDialog", true);
			// Only the password is asked for; back press logs out, and the entry is checked
			// against the locally saved password.
			bundle.putBoolean("SO_LoginFragment_OnlyPasswordRequired", true);
			bundle.putBoolean("SO_LoginFragment_LogoutOnBackPressed", true);
			bundle.putBoolean("SO_LoginFragment_ValidatePasswordWithSavedLocalPassword", true);

			loginFragment.setArguments(bundle);

			FragmentConfig config = new FragmentConfig(loginFragment, true, true, true, true);
			addFragment(config);
		}
	}


	private void showLogoutDialog()
	{
		MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);

		builder.setPositiveButton(StringResolver.resolve("STR_Logout", this), logoutDialogListener);
		builder.setNegativeButton(StringResolver.resolve("STR_Cancel", this), logoutDialogListener);

		// The change-user button is added only when a user is stored and a demo-login row matches
		// that user's login name.
		if(CoreApplication.getPrefs().contains("currentAuthenticatedUser"))
		{
			DaoSession lSes = BaseApplication.getDaoSession();
			if(lSes != null)
			{
				DemoLoginUserDao lTrx = lSes.getDemoLoginUserDao();
				if(lTrx != null)
				{
					QueryBuilder lQuery = lTrx.queryBuilder();
					lQuery.where(DemoLoginUserDao.Properties.Loginname.eq(getAuthUser().getLoginname()));
					Query lRes = lQuery.build();
					// A non-empty query result is what enables the neutral button; otherwise the
					// dialog has only logout and cancel.
					if(lRes.list() != null && lRes.list().size() > 0)
					{
						builder.setNeutralButton(StringResolver.resolve("STR_ChangeUser", this), logoutDialogListener);
					}
				}
			}
		}

		builder.setTitle(StringResolver.resolve("STR_Logout", this));
		builder.setMessage(StringResolver.resolve("STR_LogoutQuestion", this));

		builder.show();
	}


	public SO_AuthUserItem getAuthUser()
	{
		// Loads lazily from preferences. If a user is cached but the preference no longer holds
		// one, for example after the key was removed, the cache is cleared and null is returned.
		if(authUser == null)
		{
			authUser = (SO_AuthUserItem) CoreApplication.getPrefs().getObject("currentAuthenticatedUser", SO_AuthUserItem.class);
		} else if(CoreApplication.getPrefs().getObject("currentAuthenticatedUser", SO_AuthUserItem.class) == null)
		{
			authUser = null;
		}
		return authUser;
	}


	/**
	 * Shows the password prompt of the config's entry in place of its screen (the prompt opens the
	 * screen once the password is confirmed); without a prompt the screen is added as it is.
	 */
	protected void addProtectionFragment(FragmentConfig config, boolean resetStack)
	{
		// The config's callback is passed where the prompt expects a navigation item. A null
		// prompt means the screen opens unprotected.
		Fragment protectionFragment = getNavigationItemProtectionFragment(config.getCallback(), resetStack);
		if(protectionFragment != null)
		{
			// The replacement config wraps the prompt but keeps the retain-instance flag,
			// resetStack and the original callback.
			config = new FragmentConfig(protectionFragment, config.isRetainInstance(), true, false, true, resetStack, config.getCallback());
		}
		// Either way the result skips a second protection check.
		addFragmentWithoutProtection(config, resetStack);
	}


	@Override
	protected Fragment getNavigationItemProtectionFragment(NavigationItem2 item, boolean resetStack)
	{
		// A prompt is needed when a user is logged in and the level is at least 1. Level 1 is
		// skipped when the password-on-resume flag is set; level 2 and up always prompt. Example:
		// level 1 with the flag set returns null, so the screen opens directly.
		if(getAuthUser() != null && item.getProtectionLevel() > 0
				&& ((item.getProtectionLevel() == 1 && !isPasswordOnResumeRequired()) || item.getProtectionLevel() > 1))
		{
			LoginFragment loginFragment = new LoginFragment();

			Bundle bundle = new Bundle();
			bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle",
					StringResolver.resolve("STR_ConfirmPassword", this));
			bundle.putBoolean("SO_BaseFragment_ForcepDialog", true);
			bundle.putBoolean("SO_LoginFragment_OnlyPasswordRequired", true);
			// Logout-on-back is false, which keeps isPasswordDialogShowing false for these
			// prompts.
			bundle.putBoolean("SO_LoginFragment_LogoutOnBackPressed", false);
			bundle.putBoolean("SO_LoginFragment_ValidatePasswordWithSavedLocalPassword", true);

			loginFragment.setArguments(bundle);
			// The prompt keeps the entry it guards, and auto-return follows resetStack.
			loginFragment.setNavigationEntry(item);
			loginFragment.setAutoReturnEnabled(resetStack);
			return loginFragment;
		}
		return null;
	}


	@Subscribe
	public void onEditProfileEvent(Placeholder profileHolder)
	{
		// Records whether a profile screen was scheduled. When nothing was, the external-auth
		// profile fallback at the end is tried.
		boolean emeduled = false;

		DaoSession lSes = BaseApplication.getDaoSession();
		if(lSes != null)
		{
			UserItemDao lTrx = lSes.getUserItemDao();

			if(getAuthUser() != null)
			{
				// With the navigation-profile auth type, the user's profile navigation item id is
				// used; other auth types use the profile linked to the user row.
				if(BaseApplication.getAuthType() == CodeConstants.NAVIGATION_PROFILE_AUTH_TYPE)
				{
					NavigationItemEntry entry = null;
					if(getAuthUser().getUserProfileNavigationItemId() > 0)
					{
						NavigationItem item = lSes.getNavigationItemDao().load(getAuthUser().getUserProfileNavigationItemId());
						if(item != null)
						{
							entry = NavigationItemEntry.fromNavigationItem(item);
						}
					}

					// A stored profile entry is opened directly, and the return skips the
					// fallbacks below.
					if(entry != null)
					{
						setDrawerOpen(false);
						navigateToItem(entry, false);
						return;
					}
					// A missing navigation provider ends the handler here, so the external-auth
					// fallback is skipped as well.
					if(BaseApplication.getNavigationProvider() == null)
					{
						return;
					}

					final NavigationItemEntry home = BaseApplication.getNavigationProvider();
					// A fragment is created once only to test its type. The runnable creates a new
					// one for the FragmentConfig it posts after 250 ms.
					if(home.createFragment(this) instanceof BaseFragment)
					{
						handler.postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								CoreApplication.getEventBus().post(new FragmentConfig(home.createFragment(SO_NavigationDrawerActivity.this), home.getTabletType() == 3, true));
							}
						}, 250);

						if(drawerLayout != null && navigationDrawerView != null)
						{
							drawerLayout.closeDrawer(navigationDrawerView);
						}

						emeduled = true;
					}
				} else
				{
					// The profile comes from the deep-loaded user row, so the row must exist and
					// have a profile.
					UserItem item = lTrx.loadDeep(getAuthUser().getId());
					if(item != null && item.getProfile() != null)
					{
						setDrawerOpen(false);
						NavigationItem item2 = item.getProfile();

						NavigationItemEntry entry = NavigationItemEntry.fromNavigationItem(item2);
						if(entry != null)
						{
							// The entry is rewritten to id -891, with the profile item's id as
							// context and type 4. The external-auth fallback below uses the same
							// -891 id.
							entry.setImage(null);
							entry.setNavigationItemId(-891L);
							entry.setContextId(item2.getId());
							entry.setType(4);
						}

						navigateToItem(entry, false);

						emeduled = true;
					}
				}
			}
		}

		// Used only when nothing was scheduled and at least one external auth item exists. It then
		// posts a type-5 profile entry after 250 ms.
		List<ExternalAuthConfigurationItem> extAuths = BaseApplication.loadExternalAuthItems();
		if(emeduled == false && extAuths != null && extAuths.size() > 0)
		{
			final NavigationItemEntry entry = new NavigationItemEntry(-891L, StringResolver.resolve("STR_UserProfile", this), null, 5, 0, null);
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					CoreApplication.getEventBus().post(new FragmentConfig(entry.createFragment(SO_NavigationDrawerActivity.this), entry.getTabletType() == 3, true));
				}
			}, 250);

			if(drawerLayout != null && navigationDrawerView != null)
			{
				drawerLayout.closeDrawer(navigationDrawerView);
			}
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Starts each creation with no held-back protected items.
		protectedItems.clear();

		// Registration is skipped when this instance is already on the bus, so no handler is
		// registered twice.
		if(!CoreApplication.getEventBus().isRegistered(this))
		{
			CoreApplication.getEventBus().register(this);
		}

		// Both loads run before the base setup. Each is gated by an application flag that it sets
		// itself, so it runs only once until onCancelConnectionQueueTaskEvent resets the flags.
		loadStringResources();
		loadPrequisites();

		// -1 when the extra is missing, which leads to the dashboard-or-first-entry choice below.
		int selectedPos = getIntent().getIntExtra("ASO_NavigationDrawerActivity_SelectedNavigationDrawerPosition", -1);

		this.selectedPosition = selectedPos;
		if(selectedPos < 0)
		{
			// select the dashboard (-86) if one is configured
			DaoSession lSes = BaseApplication.getDaoSession();
			if(lSes != null)
			{
				// Any stored dashboard configuration selects the dashboard (-86); otherwise menu
				// index 0 is used.
				AbstractDao lTrx = lSes.getDashboardConfigurationDao();
				if(lTrx != null && lTrx.loadAll() != null && !lTrx.loadAll().isEmpty())
				{
					this.selectedPosition = -86;
				} else
				{
					this.selectedPosition = 0;
				}
			}
		}


		// see if we have a pending navigation
		pendingNavigation = CoreApplication.getEventBus().getStickyEvent(ItemList.class);
		// The sticky event is removed so it is used only once. Item 0's id is matched against the
		// menu to pick the drawer position; with no match the earlier position stays.
		if(pendingNavigation != null)
		{
			CoreApplication.getEventBus().removeStickyEvent(ItemList.class);
			NavigationItemEntry navigationItem = (NavigationItemEntry) pendingNavigation.getItems().get(0);

			if(getActivityConfig() != null && getActivityConfig().getMenuItems() != null)
			{
				for(int i = 0; i < getActivityConfig().getMenuItems().size(); i++)
				{
					if(getActivityConfig().getMenuItems().get(i) != null
							&& getActivityConfig().getMenuItems().get(i).getId() == navigationItem.getId())
					{
						this.selectedPosition = i;
						break;
					}
				}
			}
		}


		// selectedPosition and pendingNavigation are already settled when the base setup runs.
		super.onCreate(savedInstanceState);

		if(getIntent() != null && getIntent().getExtras() != null)
		{
			startedFromStartActivity = getIntent().getExtras().getBoolean("SO_NavigationDrawerActivity_StartedFromStartActivity", false);

			// getBoolean without a default gives false when the key is absent.
			startAuthenticationActivity = getIntent().getExtras().getBoolean("StartAuthenticationActivity");
			username = getIntent().getExtras().getString("username");
			registrationId = getIntent().getExtras().getString("id");

		}

		ChooserViews.resetLastClickedId();

		NavigationItemEntry item = null;

		// A fresh uuid per creation. onJSONResponseEvent handles auth replies only when their
		// operation carries this uuid.
		uuid = UUID.randomUUID().toString();

		// A non-negative position must be a valid, non-null menu index; -86 builds the dashboard
		// entry; any other value opens nothing.
		if(this.selectedPosition >= 0)
		{
			if(getActivityConfig() != null && getActivityConfig().getMenuItems() != null && getActivityConfig().getMenuItems().size() > this.selectedPosition && getActivityConfig().getMenuItems().get(this.selectedPosition) != null)
			{
				item = (NavigationItemEntry) getActivityConfig().getMenuItems().get(this.selectedPosition);
			}
		} else if(this.selectedPosition == -86)
		{
			item = DashboardDrawerHeader.createDashboardNavigationItem(this);
		}

		if(item != null)
		{
			// Type 11 on a tablet makes the detail pane visible before the fragment is added.
			if(item.getType() == 11 && CoreApplication.isTablet() == true)
			{
				if(detailView != null)
				{
					detailView.setVisibility(View.VISIBLE);
				}

			}

			final Fragment fragment = item.createFragment(this);
			if(fragment != null)
			{

				// With exactly one pending item and a non-empty name list, the names go into the
				// fragment's arguments under the push-entry path key.
				if(pendingNavigation != null && pendingNavigation.getItems() != null && pendingNavigation.getItems().size() == 1 && pendingNavigation.getNames() != null && !pendingNavigation.getNames().isEmpty())
				{
					Bundle bundle = fragment.getArguments();
					if(bundle == null)
					{
						bundle = new Bundle();
					}

					bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pendingNavigation.getNames());
				}

				// On tablets the dashboard gets a full-screen master pane. Otherwise the master
				// pane is visible on phones and for tablet types other than 0 and 3.
				if(fragment instanceof NavigationDashboardFragment && CoreApplication.isTablet())
				{
					// always hide navigation if dashboard is present
					onToggleMasterFullscreenEvent(new ToggleState(true));
				} else
				{
					onToggleMasterVisibilityEvent(new EnabledHolder(CoreApplication.isTablet() == false || (item.getTabletType() != 0 && item.getTabletType() != 3)));
				}

				// True when the opened entry or any pending item is protected. Example: entry
				// level 0, pending [entry(0), child(1)] gives true, so the prompt is shown.
				boolean hasSubEntries = false;
				if(pendingNavigation != null && pendingNavigation.getItems() != null)
				{
					hasSubEntries = item.getProtectionLevel() > 0;
					if(!hasSubEntries)
					{
						for(NavigationItem2 mitem : pendingNavigation.getItems())
						{
							if(mitem.getProtectionLevel() > 0)
							{
								hasSubEntries = true;
								break;
							}
						}
					}
				}

				// Added directly when nothing is protected, or when a resume prompt is already on
				// top. The flags are: tablet with type 0 or 3, and clear the stack on phones or
				// for other tablet types.
				if((item.getProtectionLevel() <= 0 && hasSubEntries == false) || isPasswordDialogShowing())
				{
					addFragment(new FragmentConfig(fragment,
							CoreApplication.isTablet() && (item.getTabletType() == 0 || item.getTabletType() == 3), item),
							CoreApplication.isTablet() == false || (item.getTabletType() != 0 && item.getTabletType() != 3));
				} else
				{
					// need to add protection
					addProtectionFragment(new FragmentConfig
									(fragment,
											CoreApplication.isTablet() && (item.getTabletType() == 0 || item.getTabletType() == 3), item),
							CoreApplication.isTablet() == false || (item.getTabletType() != 0 && item.getTabletType() != 3));
					// Stops onPostCreate from replaying pending items before the password is
					// confirmed.
					protectionPending = true;

					if(pendingNavigation != null && pendingNavigation.getItems() != null)
					{
						// create a list of all items except the protected one
						int protectedIndex = -1;
						// The loop does not break, so with duplicate ids the last matching index
						// is used.
						for(NavigationItem2 navigationItem2 : pendingNavigation.getItems())
						{
							if(navigationItem2.getId() == item.getId())
							{
								protectedIndex = pendingNavigation.getItems().indexOf(navigationItem2);
							}
						}

						List<NavigationItem2> protectedCheckList = new ArrayList<>(pendingNavigation.getItems());
						if(protectedIndex >= 0)
						{
							// If no pending item matched the opened item's id, protectedIndex
							// stays -1 and nothing is removed; the
							// remove(int) overload is used, so this drops by position, not by
							// value.
							protectedCheckList.remove(protectedIndex);
						}
						// Example: pending [A, B, C] with the opened entry A leaves [B, C] for
						// onProtectionEvent to add.
						protectedItems.addAll(protectedCheckList);
					}
				}

				// The drawer is opened at start only when the entry asks for it and the fragment
				// is a TestHeaderFragment.
				if(navigationDrawerView != null && drawerLayout != null && item.opensDrawer() && (fragment instanceof TestHeaderFragment))
				{
					drawerLayout.openDrawer(navigationDrawerView);
				}
			}

		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cleared before the base call, so returning from a launched activity does not trigger
		// onResume's refresh unless the base call sets it again.
		needsRefresh = false;
		super.onActivityResult(requestCode, resultCode, data);

		// Only successful results are forwarded; cancelled ones are dropped.
		if(resultCode == RESULT_OK)
		{
			if(data == null)
			{
				// Without data only the request code is posted.
				CoreApplication.getEventBus().post(new ActivityResult(requestCode));
			} else if(requestCode != 27 && requestCode != 29)
			{
				List<IntentHelper.FileInfo> results = IntentHelper.getSharedFileInfos(this, data);
				if(results != null && results.size() > 0)
				{
					CoreApplication.getEventBus().post(new ActivityResult(results, requestCode, data));
				} else
				{
					CoreApplication.getEventBus().post(new ActivityResult(requestCode, data));
				}
			} else
			{
				CoreApplication.getEventBus().post(new ActivityResult(requestCode, data));
			}
		}
	}


	@Subscribe
	public void onAppConfigurationLoadingFinished(AppConfigurationLoadingFinishedEvent event)
	{
		new StartupHelper.StartupTask(this, "SO_NavigationDrawerActivity", null, result -> {
			// Runs in the StartupTask's result callback. The drawer is emptied and rebuilt with a
			// new header and menu, like createNavigationView, but without the enabled flag or
			// selected position.
			drawerView.removeAllViews();

			DrawerHeaderItem item = new DrawerHeaderItem();

			if(getAuthUser() != null)
			{
				item.setImage(getAuthUser().getImage());

				item.setTitle(LayoutHelper.getContactDisplayName(getAuthUser().getFirstname(), getAuthUser().getLastname(), "", CoreApplication.isAllowedOnline()));

				DaoSession lSes = BaseApplication.getDaoSession();
				if(lSes != null)
				{
					UserItem lItem = lSes.getUserItemDao().loadDeep(getAuthUser().getId());

					if(lItem != null && lItem.getDefaultusergroupitem() != null)
					{
						String lDefaultGroup = lItem.getDefaultusergroupitem().getName();
						if(lDefaultGroup != null)
						{
							item.setSubtitle(lDefaultGroup);
						}
					}
				}
			} else
			{
				// The same placeholder title as createNavigationView is used when no user is
				// logged in.
				item.setTitle(StringResolver.resolve("STR_NotLoggedInPlaceholder", this));
			}

			drawerView.setHeaderItem(item);
			// Like createNavigationView, the menu is only set when an activity config exists.
			NavigationNode activityConfig = getActivityConfig();
			if(activityConfig != null)
			{
				drawerView.setNavigationItemList(activityConfig.getMenuItems());

				if(activityConfig.getFavoriteItems() != null && activityConfig.getFavoriteItems().size() > 0)
				{
					drawerView.setActionItemList(activityConfig.getFavoriteItems());
				}
			}

			// Views are rebuilt only after header and lists are set.
			drawerView.inflateContent();
		}).start();
	}


	/**
	 * Delivered on the main thread because it starts activities, shows dialogs and adds fragments.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBaseNavigationEvent(final NavigationRequest request)
	{
		// Types 27, 28, and 38 with an external open mode are launched as activities.
		// Navigation-in-progress is then cleared here because no fragment transaction follows.
		if(request.getNavigationTarget().getType() == 28 || request.getNavigationTarget().getType() == 27
				|| (request.getNavigationTarget().getType() == 38 && request.getNavigationTarget().getOpenExternalMode() > 0))
		{
			Intent intent = request.getNavigationTarget().createIntent(this);
			if(intent != null)
			{
				startActivity(intent);
			}

			CoreApplication.setNavigationInProgress(false);
			ChooserViews.resetLastClickedId();
		} else if(request.getNavigationTarget().getType() == 300)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("App Neustart");
			builder.setMessage("Möchten Sie die App jetzt neu starten?");
			builder.setPositiveButton("Neustart", (dialog, which) -> {

				restartApp();

			});
			builder.setNegativeButton(getString(ResourceIds.STR_Cancel), (dialog, which) -> {

				dialog.dismiss();

			});
			builder.setCancelable(true);
			builder.create().show();
		} else
		{
			// All other targets become fragments. The flag is set on tablets for tablet type 3 or
			// 0, and the request decides whether the stack is reset.
			final FragmentConfig config = new FragmentConfig(request.getNavigationTarget().createFragment(this),
					CoreApplication.isTablet()
							&& (request.getNavigationTarget().getTabletType() == 3 || request.getNavigationTarget().getTabletType() == 0),
					request.getReset(),
					request.getNavigationTarget());

			addFragment(config);
		}

	}


	@Subscribe
	public void onResetLastButtonEvent(EmptyEvent pEmptyEvent)
	{
		// An EmptyEvent only clears the chooser's last clicked id.
		ChooserViews.resetLastClickedId();
	}


	@Override
	@Subscribe
	public void onCancelConnectionQueueTaskEvent(ModelMarker event)
	{
		// Ignored without an authenticated user, so nothing is wiped before login.
		if(!BaseApplication.hasAuthenticatedUser()) return;

		super.onCancelConnectionQueueTaskEvent(event);

		// This screen closes and the cancellation is announced before local user data is wiped and
		// the app is relaunched.
		finish();
		CoreApplication.getEventBus().post(new ConnectionQueueCancelledEvent());

		// Clean image loader cache
		if(BaseApplication.isDemoBuild())
		{
			// Demo builds also clear the image loader directory under the files dir.
			ImageLoader.clearDirectory(getFilesDir().getPath());
		}

		// Remove old users and userGroups
		BaseApplication.getDatabaseHelper().deleteTablesForUserChange(true);

		// Resetting both flags lets loadStringResources and loadPrequisites run again after the
		// restart.
		BaseApplication.setMandatoryLogin(false);
		BaseApplication.setEncryptedAuth(false);
		ServiceCallback.PreferencesEditor editor = CoreApplication.getPrefs().edit();

		if(((BaseApplication) getApplication()).supportsSocialLogin() == true)
		{
			// With social login, the stored username is copied to the "predefinedUsernaem" key
			// before "username" is removed below.
			String predefinedUserName = CoreApplication.getPrefs().getString("username", null);
			if(predefinedUserName != null)
			{
				editor.putString("predefinedUsernaem", predefinedUserName);
			}
		}


		// Removes the user, instance, config, credentials, token data and stay-logged-in choice in
		// one apply.
		editor.remove("currentAuthenticatedUser");
		editor.remove("selectedAppInstance");
		editor.remove("selectedAppConfiguration");
		editor.remove("username");
		editor.remove("password");
		editor.remove("AuthType");
		editor.remove("token");
		editor.remove("token_ttl");
		editor.remove("stayLoggedIn");
		editor.apply();

		// Restart the application
		Intent intent = getApplicationContext().getPackageManager()
				.getLaunchIntentForPackage(getApplicationContext()
						.getPackageName());
		if(intent != null)
		{
			// NEW_TASK with CLEAR_TOP and CLEAR_TASK starts the launch activity in a fresh task
			// without the old screens.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
	}


	@Subscribe
	public void onSuperBackPressedEvent(SuperBackPressedEvent pEvent)
	{
		// Lets a fragment ask for the base back handling.
		doSuperBackPress();
	}


	@Subscribe
	public void onDatabaseEvent(ResultItem result)
	{
		// Codes match those passed to SO_DatabaseInsertTask in onJSONResponseEvent: 1 strings, 2
		// users, 4 session events, 29 user groups, 12 first call.
		switch(result.getCode())
		{
			case 1:
				Log.i("StringResources", "String resources saved to database");
				break;
			case 2:
				Log.i("Prequisite Users", "Prequisite Users saved to database");
				break;
			case 3:
				Log.i("AppConfiguration", "AppConfiguration saved to database");

				// Announcing the finished config makes onAppConfigurationLoadingFinished rebuild
				// the drawer.
				CoreApplication.getEventBus().post(new AppConfigurationLoadingFinishedEvent());

				AppConfiguration config = StartupHelper.getCurrentConfiguration();

				if(config != null)
				{
					// The start-requirement item is stored even when null. It is shown only when
					// present and no resume prompt is on top.
					NavigationItem navigationItem = config.getAppStartRequirementNavigationItem();
					BaseApplication.setNavigationItem(navigationItem);

					if(navigationItem != null && isPasswordDialogShowing() == false)
					{
						showAppStartRequirement();
					}
				}
				// After the expiry check, the string and prerequisite loads are retried; each
				// still stops at its own flag.
				if(StartupHelper.isPasswordExpirationDue())
				{
					StartupHelper.showPasswordExpirationDialog(this, authResultCallback);
				}
				loadStringResources();
				loadPrequisites();
				break;
			case 4:
				Log.i("Prequisite SessionEvent", "Prequisite SessionEvents resources saved to database");
				break;
			case 29:
				Log.i("Prequisite UserGroups", "Prequisite UserGroups resources saved to database");
				break;
			case 12: {
				Log.i("FirstCall", "Firstcall saved to database");
				// A false flag starts a follow-up first-call load whose result goes to
				// firstCallCallback.
				if(!result.getFlag())
				{
					new StartupHelper.FirstCallLoadTask("SO_NavigationDrawerActivity", firstCallCallback).start();
				}
			}
			break;
			default:
				break;

		}
	}

	/**
	 * Reads the newest stored string timestamp in the background, then on the main thread queues a
	 * request for the strings newer than it.
	 */
	private class StringResourcesSyncTask extends AsyncTask<Void, Void, Long>
	{

		private ConnectionTaskQueue connectionQueue;
		private Context             context;
		private String              key;


		@Override
		protected Long doInBackground(Void... params)
		{
			long   timestamp = 0;
			// Takes the highest timestamp in the string resource table. The value stays 0 when the
			// cursor has no row to read.
			String sql       = "SELECT MAX( STRING_RESOURCE_ITEM." + StringResourceItemDao.Properties.Timestamp.columnName + ") FROM STRING_RESOURCE_ITEM";
			Cursor cursor    = BaseApplication.getDaoSession().getDatabase().rawQuery(sql, null);
			if(cursor != null)
			{
				if(cursor.getCount() > 0)
				{
					if(cursor.moveToFirst())
					{
						timestamp = cursor.getLong(0);
					}
				}
				cursor.close();
			}
			return timestamp;
		}


		public void start(Void... params)
		{
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		}


		@Override
		protected void onPostExecute(final Long timestamp)
		{
			// Offline nothing is queued and the mandatory-login flag stays unset, so the next
			// loadStringResources call tries again.
			if(NetworkUtils.isOnline(context))
			{
				// Request the string resources changed since the last stored timestamp
				DefaultHttpResponse op = new DefaultHttpResponse();
				op.setJSONOperation(ServiceRequest.postOp2Timestamped(key, timestamp));
				connectionQueue.add(new SO_ConnectionTask(op, true));
				// Setting this flag is what makes loadStringResources skip later calls.
				BaseApplication.setMandatoryLogin(true);
			}
		}


		private StringResourcesSyncTask(String key, Context context, ConnectionTaskQueue connectionQueue)
		{
			this.key = key;
			this.context = context;
			this.connectionQueue = connectionQueue;
		}

	}

	Callback<Integer> authResultCallback = new Callback<Integer>()
	{
		@Override
		public void onResult(Integer status)
		{
			// Status 1 or 2 opens the change-password screen, 4 logs out, and any other value is
			// ignored.
			if(status != 2 && status.intValue() != 1)
			{
				if(status.intValue() == 4)
				{
					SO_NavigationDrawerActivity.this.logout();
				}
			} else
			{
				Intent intent = new Intent(SO_NavigationDrawerActivity.this, SO_AuthenticationActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("AuthenticationActivitySelectedAction", SO_AuthenticationActivity.AuthActivityAction.AUTH_ACTIVITY_CHANGE_PASSWORD);
				// Double-back exit is forced when no user is logged in or the expiration days are
				// negative. Example: -3 forces it and closes this screen below; 5 or null does
				// neither.
				bundle.putBoolean("ForceDoubleBackPressToExit",
						!(SO_NavigationDrawerActivity.this.getAuthUser() != null
								&& (SO_NavigationDrawerActivity.this.getAuthUser().getPasswordexpirationdays() == null
								|| SO_NavigationDrawerActivity.this.getAuthUser().getPasswordexpirationdays().intValue() >= 0)));
				intent.putExtras(bundle);
				SO_NavigationDrawerActivity.this.startActivity(intent);

				if(SO_NavigationDrawerActivity.this.getAuthUser() == null
						|| (SO_NavigationDrawerActivity.this.getAuthUser().getPasswordexpirationdays() != null
						&& SO_NavigationDrawerActivity.this.getAuthUser().getPasswordexpirationdays().intValue() < 0))
				{
					SO_NavigationDrawerActivity.this.finish();
				}
			}
		}
	};

	Callback<StartupHelper.StartResult> appConfigCallback = new Callback<StartupHelper.StartResult>()
	{
		@Override
		public void onResult(StartupHelper.StartResult result)
		{
			// Called after the update or first-call handling. It announces the finished config so
			// the drawer is rebuilt.
			CoreApplication.getEventBus().post(new AppConfigurationLoadingFinishedEvent());

		}
	};


	Callback<FirstCall> firstCallCallback = new Callback<FirstCall>()
	{
		@Override
		public void onResult(FirstCall firstCall)
		{
			if(firstCall != null)
			{
				// A dialog is needed when forceclose, forceupdate or updateavailable is 1, or a
				// message is present. Otherwise the first call is only checked.
				if(firstCall.getForceclose() == 1 || firstCall.getForceupdate() == 1 || firstCall.getUpdateavailable() == 1 || (firstCall.getMessage() != null && firstCall.getMessage().isEmpty() == false))
				{
					StartupHelper.showUpdateDialog(SO_NavigationDrawerActivity.this,
							"SO_NavigationDrawerActivity",
							firstCall,
							null,
							appConfigCallback);
				} else
				{
					StartupHelper.checkFirstCall(SO_NavigationDrawerActivity.this,
							"SO_NavigationDrawerActivity",
							firstCall,
							null,
							appConfigCallback);
				}

			} else
			{
				// A null first call is reported as offline with a long toast.
				Toast.makeText(SO_NavigationDrawerActivity.this, StringResolver.resolve("STR_Offline", SO_NavigationDrawerActivity.this), Toast.LENGTH_LONG).show();
			}
		}
	};


	private void showAppStartRequirement()
	{
		try
		{
			// A non-zero disableClose on the stored item turns off back press for the requirement
			// screen.
			isOnBackPressDisabled = BaseApplication.getNavigationItem().getDisableClose() != 0;

			Fragment fragment = getCurrentFragment();
			// Nothing is added when the current fragment is already a ValvoNoFragment marked as
			// the start requirement, so it is never stacked twice.
			if(fragment == null || !(fragment instanceof ValvoNoFragment) || ((ValvoNoFragment) fragment).isAppStartRequirement() != true)
			{
				Fragment webViewFragment = NavigationItemEntry.fromNavigationItem(BaseApplication.getNavigationItem()).createFragment(this);

				// The fragment's existing arguments are marked as start requirement, forced
				// full-screen dialog, with the close flag copied.
				webViewFragment.getArguments().putBoolean("SO_AngularWebViewFragment_AppStartRequirement", true);
				webViewFragment.getArguments().putBoolean("SO_BaseFragment_ForcepDialog", true);
				webViewFragment.getArguments().putBoolean("SO_BaseFragment_FullScreenDialogTheme", true);
				webViewFragment.getArguments().putBoolean("disableClose", isOnBackPressDisabled);

				final FragmentConfig config = new FragmentConfig(webViewFragment, true, true, true, true);
				addFragment(config);
			}
		} catch(EmptyStackException e)
		{
			// With an empty master stack nothing is shown.
			e.printStackTrace();
		}
	}


	protected void loadPrequisite(SO_PrequisiteItem prequisiteItem)
	{
		// Items without a URL are skipped. Entity 2 syncs users from their newest timestamp,
		// entity 4 refreshes the stylesheet, and any other entity is requested with timestamp 0.
		if(prequisiteItem.getUrl() != null && !prequisiteItem.getUrl().isEmpty())
		{
			if(prequisiteItem.getEntity() == 2)
			{
				new PrequisiteUserSyncTask(prequisiteItem, BaseApplication.getNetworkService()).start();
			} else if(prequisiteItem.getEntity() == 4)
			{
				File stylesheetFile = new File(getFilesDir(), "smingo_style.css");
				// Fetched when the file is missing or its mtime in seconds is not after the item's
				// timestamp. Example: mtime 1,000,000,500 ms becomes 1,000,000 s; timestamp
				// 1,000,000 refetches, 999,999 skips.
				if(!stylesheetFile.exists() || (stylesheetFile.exists() && (stylesheetFile.lastModified() / 1000) <= prequisiteItem.getTimestamp()))
				{
					DefaultHttpResponse op = new DefaultHttpResponse();
					op.setJSONOperation(ServiceRequest.createForPrerequisite(prequisiteItem, 0));
					BaseApplication.getNetworkService().add(new SO_ConnectionTask(op, true));
				}
			} else
			{
				DefaultHttpResponse op = new DefaultHttpResponse();
				op.setJSONOperation(ServiceRequest.createForPrerequisite(prequisiteItem, 0));
				BaseApplication.getNetworkService().add(new SO_ConnectionTask(op, true));
			}
		}
	}


	protected void loadStringResources()
	{
		// Load string resources for the current language if not loaded yet
		if(BaseApplication.isMandatoryLogin() != true
				&& BaseApplication.getCurrentLanguage() != null && !BaseApplication.getCurrentLanguage().isEmpty())
		{
			new StringResourcesSyncTask(BaseApplication.getCurrentLanguage(), this, BaseApplication.getNetworkService()).start();
		}
	}


	protected void loadPrequisites()
	{
		// Runs once until the encrypted-auth flag is reset. Entity 0 items are skipped, and the
		// flag is set after the loop whatever was queued.
		if(BaseApplication.isEncryptedAuth() != true
				&& BaseApplication.getPrerequisites() != null && BaseApplication.getPrerequisites().size() > 0)
		{
			for(SO_PrequisiteItem prequisiteItem : BaseApplication.getPrerequisites())
			{
				if(prequisiteItem != null && prequisiteItem.getEntity() != 0)
					loadPrequisite(prequisiteItem);
			}
			BaseApplication.setEncryptedAuth(true);
		}
	}


	protected void saveStyleSheet(String cssString)
	{
		// Writes the type-44 response to the file loadPrequisite checks, so its mtime becomes the
		// new reference for freshness.
		FileHelper.writeStringToFile(cssString, new File(getFilesDir(), "smingo_style.css"));
	}


	@Override
	protected void addFragment(final FragmentConfig config, final boolean clearFragmentStack)
	{
		// Every fragment add also clears the chooser's last clicked id.
		super.addFragment(config, clearFragmentStack);
		ChooserViews.resetLastClickedId();
	}


	@Override
	protected void onResume()
	{
		super.onResume();

		// Rebuilds the drawer when onResume runs before a drawer view exists.
		if(drawerView == null)
		{
			createNavigationView();
		}

		// The badge is refreshed on a pending refresh or when started from the start activity.
		if(needsRefresh || startedFromStartActivity)
		{
			updateBadge();
		}

		if(needsRefresh)
		{
			// The flag is cleared before reloading the first call, so one resume triggers one
			// reload and at most one password prompt.
			needsRefresh = false;

			StartupHelper.loadFirstCall(this, "SO_NavigationDrawerActivity", firstCallCallback);

			if(BaseApplication.isRequestPasswordOnResume())
			{

				if(getAuthUser() != null)
				{
					showPasswordConfirmation();
				}
			}
		}
	}


	@Override
	protected void onPause()
	{
		super.onPause();
		// On pause the badge is updated only while a refresh is still pending.
		if(needsRefresh)
		{
			updateBadge();
		}
	}

	@Subscribe
	public void onJSONResponseEvent(final DefaultHttpResponse response)
	{

		// Error responses and responses without an operation are ignored.
		if(response.getJSONOperation() != null && !response.isError())
		{
			// Replies carrying this activity's uuid are checked for the type-7 auth reply; every
			// other type below handles only replies without this uuid.
			if(response.getJSONOperation().getUuid() != null && response.getJSONOperation().getUuid().equals(uuid))
			{

				if(response.getJSONOperation().getJSONOperationType() == 7)
				{
					try
					{
						String response2 = new String(response.getByteArray(), "UTF-8");

						SO_AuthItem item = null;
						try
						{
							// Parse failures only log, leaving item null so the rest of the
							// handling is skipped.
							item = BaseApplication.getGson().fromJson(response2, SO_AuthItem.class);
						} catch(IllegalStateException ise)
						{
							Log.d("IllegalStateException", "gson.fromJson(response, SO_AuthItem.class)");
						} catch(JsonSyntaxException jse)
						{
							Log.d("JsonSyntaxException", "gson.fromJson(response, SO_AuthItem.class)");
						} catch(Exception e)
						{
							Log.d("Exception", "gson.fromJson(response, SO_AuthItem.class)");
						}
						if(item != null)
						{
							// Login succeeded without a message: token and ttl are stored and a
							// held pending session is resent.
							if(item.getLoginok() == 1)
							{
								if(item.getMessage() == null || item.getMessage().isEmpty())
								{
									ServiceCallback.PreferencesEditor editor = CoreApplication.getPrefs().edit();
									editor.putString("token", item.getToken());
									editor.putLong("token_ttl", item.getTtl());
									editor.apply();
									if(pendingSession != null)
									{
										if(pendingSession.getJSONOperation() != null && pendingSession.getJSONOperation().getHeader() != null)
										{
											for(NameValuePair nameValuePair : pendingSession.getJSONOperation().getHeader())
											{
												// Only the first token header gets the new token
												// before the session is requeued.
												if(nameValuePair != null && nameValuePair.getName() != null && nameValuePair.getName().equals("X-SMINGO-Token"))
												{
													nameValuePair.setValue(item.getToken());
													break;
												}
											}
										}

										BaseApplication.getNetworkService().add(new SO_ConnectionTask(pendingSession, true));
										// Cleared so the held session is resent only once.
										pendingSession = null;
									}
								}
							} else
							{
								// A failed login removes stored credentials and token data.
								ServiceCallback.PreferencesEditor editor = CoreApplication.getPrefs().edit();
								editor.remove("username");
								editor.remove("password");
								editor.remove("token");
								editor.remove("token_ttl");
								editor.apply();
							}

							// Posted for any parsed reply, whether login succeeded or not.
							CoreApplication.getEventBus().post(new AuthenticationFinishedEvent());
						}
					} catch(final Exception e)
					{
						e.printStackTrace();
					}
				}


			} else if(response.getJSONOperation().getJSONOperationType() == 40 || response.getJSONOperation().getJSONOperationType() == 20)
			{
				// Types 40 and 20 store the first-call body; the insert reports code 12 back to
				// onDatabaseEvent.
				try
				{
					String body = new String(response.getByteArray(), "UTF-8");
					new SO_DatabaseInsertTask(body, FirstCall.class, 12).executeContent();
				} catch(Exception e)
				{
					e.printStackTrace();
				}
			} else if(response.getJSONOperation().getJSONOperationType() == 1)
			{
				try
				{
					String body = new String(response.getByteArray(), "UTF-8");

					// Type 1 carries the configuration, loaded with the operation's URL.
					new StartupHelper.ConfigurationLoadTask(body, response.getJSONOperation().getURLString()).start();
				} catch(Exception e)
				{
					e.printStackTrace();
				}

			} else if(response.getJSONOperation().getJSONOperationType() == 2)
			{
				try
				{
					String body = new String(response.getByteArray(), "UTF-8");
					// Type 2 stores string resources and reports code 1.
					new SO_DatabaseInsertTask(body, SO_StringsItem.class, 1).executeContent();

				} catch(Exception e)
				{
					e.printStackTrace();
				}

			} else if(response.getJSONOperation().getJSONOperationType() == 5
					|| response.getJSONOperation().getJSONOperationType() == 6
					|| response.getJSONOperation().getJSONOperationType() == 41
					|| response.getJSONOperation().getJSONOperationType() == 44)
			{
				try
				{
					String body = new String(response.getByteArray(), "UTF-8");

					// 6 stores users with this activity passed along, 5 session events, 41 user
					// groups; 44 writes the stylesheet file.
					int operationType = response.getJSONOperation().getJSONOperationType();
					switch(operationType)
					{
						case 6:
							new SO_DatabaseInsertTask(body, UserItem.class, 2, this).executeContent();
							break;

						case 5:
							new SO_DatabaseInsertTask(body, SessionEventItem.class, 4).executeContent();
							break;

						case 41:
							new SO_DatabaseInsertTask(body, UserGroupItem.class, 29).executeContent();
							break;

						case 44:
							saveStyleSheet(body);
							break;

						default:
							break;
					}

				} catch(Exception e)
				{
					e.printStackTrace();
				}

			}
		}
	}


	@Subscribe
	public void onNavigationDrawerMotionEvent(DrawerEventHolder event)
	{
		// On each drawer open the subtitle is refreshed from the user's default group.
		if(event.getEvent() == DrawerEventHolder.DrawerEvent.NavigationDrawerMotionEvent_Opened && drawerView != null)
		{
			DaoSession lSes = BaseApplication.getDaoSession();
			if(lSes != null)
			{
				UserItemDao lTrx = lSes.getUserItemDao();
				if(getAuthUser() != null)
				{
					UserItem lItem = lTrx.loadDeep(getAuthUser().getId());
					if(lItem != null && lItem.getDefaultusergroupitem() != null)
					{
						String lDefaultGroup = lItem.getDefaultusergroupitem().getName();
						if(lDefaultGroup != null)
						{
							drawerView.setSubTitle(lDefaultGroup);
						}
					}
				}
			}
		}
	}


	@Subscribe
	public void onWrongOtpCodeEvent(ErrorHolder event)
	{
		// The payload is parsed as a string map, and its message value is resolved as a string key
		// for the dialog text.
		Type type = new TypeToken<Map<String, String>>() {}.getType();
		Map map = (Map) new Gson().fromJson(new String(event.getPayload().getByteArray()), type);

		MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
		builder.setPositiveButton(StringResolver.resolve("STR_OK", this), (dialog, which) -> dialog.dismiss());
		builder.setTitle(StringResolver.resolve("STR_Error", this));
		builder.setCancelable(false);
		builder.setMessage(StringResolver.resolve((String) map.get("message"), this));
		builder.show();
	}

	/**
	 * Same two-step pattern as StringResourcesSyncTask, limited to user prerequisites.
	 */
	private class PrequisiteUserSyncTask extends AsyncTask<Void, Void, Long>
	{

		private ConnectionTaskQueue      connectionQueue;
		private SO_PrequisiteItem prequisiteItem;


		@Override
		protected Long doInBackground(Void... params)
		{
			long   timestamp = 0;
			String sql       = "";
			if(prequisiteItem.getEntity() == 2)
			{
				// Highest timestamp among user rows marked as prerequisites. Other entities build
				// no query.
				sql = "SELECT MAX( USER_ITEM." + UserItemDao.Properties.Timestamp.columnName + ") FROM USER_ITEM WHERE USER_ITEM."
						+ UserItemDao.Properties.Isprequisite.columnName
						+ " = 1";
			}
			AbstractDaoSession db = BaseApplication.getDaoSession();
			// No session or no query leaves the timestamp at 0.
			if(db != null && sql.length() > 0)
			{

				Cursor cursor = db.getDatabase().rawQuery(sql, null);
				if(cursor != null)
				{
					if(cursor.getCount() > 0)
					{
						if(cursor.moveToFirst())
						{
							timestamp = cursor.getLong(0);
						}
					}
					cursor.close();
				}
			}
			return timestamp;
		}


		public void start(Void... params)
		{
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		}


		@Override
		protected void onPostExecute(final Long timestamp)
		{
			// Only entity 2 queues a request, which asks for users changed since the timestamp.
			if(prequisiteItem.getEntity() == 2)
			{
				DefaultHttpResponse op = new DefaultHttpResponse();
				op.setJSONOperation(ServiceRequest.createForPrerequisite(prequisiteItem, timestamp));
				connectionQueue.add(new SO_ConnectionTask(op, true));
			}

		}


		private PrequisiteUserSyncTask(SO_PrequisiteItem prequisiteItem, ConnectionTaskQueue connectionQueue)
		{
			this.prequisiteItem = prequisiteItem;
			this.connectionQueue = connectionQueue;
		}

	}


	@Subscribe
	public void onToggleMasterVisibilityEvent(EnabledHolder holder)
	{
		// Does nothing until the content view exists.
		if(contentView != null)
		{
			if(holder.isEnabled())
			{
				// Showing the master pane shows the divider too and takes the action bar from the
				// top master fragment's toolbar.
				isDetailOnlyShowing = false;
				if(dividerView != null)
				{
					dividerView.setVisibility(View.VISIBLE);
				}

				contentView.setVisibility(View.VISIBLE);

				if(masterStack != null && masterStack.size() > 0 && masterStack.lastElement() instanceof BaseFragment)
				{
					setSupportActionBar(((BaseFragment) masterStack.lastElement()).getToolbar2());
					if(getSupportActionBar() != null)
					{
						getSupportActionBar().setDisplayHomeAsUpEnabled(true);
					}
				}
			} else
			{
				// Hiding it switches to detail-only and takes the action bar from the top detail
				// fragment.
				isDetailOnlyShowing = true;
				if(dividerView != null)
				{
					dividerView.setVisibility(View.GONE);
				}

				contentView.setVisibility(View.GONE);
				if(detailStack != null && detailStack.size() > 0 && detailStack.lastElement() instanceof BaseFragment)
				{
					setSupportActionBar(((BaseFragment) detailStack.lastElement()).getToolbar2());
					if(getSupportActionBar() != null)
					{
						getSupportActionBar().setDisplayHomeAsUpEnabled(true);
					}
				}
			}
		}

	}

	@Override
	protected void onPostCreate(final Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);

		// Replay waits while a password prompt guards the first entry; onProtectionEvent adds
		// those items instead.
		if(pendingNavigation != null && !protectionPending)
		{
			for(int i = 0; i < pendingNavigation.getItems().size(); i++)
			{
				if(pendingNavigation.getItems().get(i) == null)
				{
					continue;
				}

				// The path names are attached only to the last pending item.
				if(pendingNavigation.getNames() != null && (i == pendingNavigation.getItems().size() - 1))
				{
					pendingNavigation.getItems().get(i).setPushEntryPathList(pendingNavigation.getNames());
				}

				boolean hasLaunchExternalMode = (pendingNavigation.getItems().get(i) instanceof NavigationItemEntry) && ((NavigationItemEntry) pendingNavigation.getItems().get(i)).getOpenExternalMode() > 0;

				// Types 27, 28, 1, 4, and 38 with an external mode launch activities, including
				// index 0. Other items become fragments only from index 1, since onCreate already
				// opened index 0.
				if(pendingNavigation.getItems().get(i).getType() == 27
						|| pendingNavigation.getItems().get(i).getType() == 28
						|| pendingNavigation.getItems().get(i).getType() == 1
						|| pendingNavigation.getItems().get(i).getType() == 4
						|| (pendingNavigation.getItems().get(i).getType() == 38 && hasLaunchExternalMode))
				{
					Intent intent = pendingNavigation.getItems().get(i).createIntent(this);
					if(intent != null)
					{
						startActivity(intent);
					}

				} else if(i != 0)
				{
					addFragment(new FragmentConfig(pendingNavigation.getItems().get(i).createFragment(this), ((NavigationItemEntry) pendingNavigation.getItems().get(i)).getTabletType() == 0 || ((NavigationItemEntry) pendingNavigation.getItems().get(i)).getTabletType() == 3, pendingNavigation.getItems().get(i)));
				}
			}

			// Cleared so a later onPostCreate does not replay the list again.
			pendingNavigation = null;
		}

		// Takes precedence over the start chain and opens the change-username screen with forced
		// double-back exit.
		if(isKvNumberMatching())
		{
			Intent loginIntent = new Intent(SO_NavigationDrawerActivity.this, SO_AuthenticationActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("AuthenticationActivitySelectedAction", SO_AuthenticationActivity.AuthActivityAction.AUTH_ACTIVITY_CHANGE_USERNAME);
			bundle.putBoolean("ForceDoubleBackPressToExit", true);
			bundle.putBoolean("AuthActivityChangePasswordShowAppCOnSuccess", true);

			loginIntent.putExtras(bundle);
			IntentHelper.startActivitySafely(this, loginIntent);

		} else if(startedFromStartActivity)
		{

			NavigationItem navigationItem = BaseApplication.getNavigationItem();

			// The prompt needs a user, the app setting on, no resume lock, no pending flag and no
			// protection prompt already up.
			if(getAuthUser() != null && BaseApplication.isRequestPasswordOnResume() && !BaseApplication.isResumeLock() && (isPasswordOnResumeRequired() == false) && (protectionPending == false))
			{
				showPasswordConfirmation();
			} else if(navigationItem != null && NetworkUtils.isOnline(this))
			{
				showAppStartRequirement();
			} else if(startAuthenticationActivity && getAuthUser() == null)
			{
				Intent loginIntent = new Intent(SO_NavigationDrawerActivity.this, SO_AuthenticationActivity.class);
				Bundle bundle = new Bundle();
				if(registrationId == null)
				{
					bundle.putSerializable("AuthenticationActivitySelectedAction", SO_AuthenticationActivity.AuthActivityAction.AUTH_ACTIVITY_SHOW_LOGIN);
				} else
				{
					bundle.putSerializable("AuthenticationActivitySelectedAction", SO_AuthenticationActivity.AuthActivityAction.AUTH_ACTIVITY_SHOW_REGISTER_FORM);
				}
				bundle.putString("AuthActivitySelectedUsername", username);
				bundle.putString("AuthActivityRegistrationID", registrationId);
				bundle.putBoolean("ForceDoubleBackPressToExit", false);
				bundle.putBoolean("ForceHomeAsUpIndicator", true);
				bundle.putBoolean("AuthenticationActivityLogoutOnBackPress", true);

				loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				loginIntent.putExtras(bundle);
				IntentHelper.startActivitySafely(this, loginIntent);
			} else
			{
				showAppStartDialog();
			}
			// The resume lock is released after this startup pass, whichever branch ran.
			BaseApplication.setResumeLock(false);
		}
	}


	@Subscribe
	public void onRequestPasswordFragmentFinishedEvent(RequestPasswordFragmentFinishedEvent event)
	{
		// Marks the check as passed, then shows the start requirement when online, otherwise the
		// start dialog.
		isPasswordCheckPassed = true;


		if((BaseApplication.getNavigationItem() != null) && NetworkUtils.isOnline(this))
		{
			showAppStartRequirement();
		} else
		{
			showAppStartDialog();
		}
	}


	@Subscribe
	public void onProtectionEvent(FlagHolder event)
	{
		// Only an active flag confirms the password; an inactive one leaves the held items
		// waiting.
		if(event.isActive())
		{
			protectionPending = false;

			if(protectedItems != null && protectedItems.size() > 0)
			{
				for(int i = 0; i < protectedItems.size(); i++)
				{
					NavigationItem2 item = protectedItems.get(i);
					if(item != null)
					{
						// Each held item is added without another prompt and without resetting the
						// stack, then the list is emptied.
						addFragmentWithoutProtection(new FragmentConfig(item.createFragment(this), ((NavigationItemEntry) item).getTabletType() == 0 || ((NavigationItemEntry) item).getTabletType() == 3, item), false);
					}
				}
				protectedItems.clear();
			}
		}
	}


	@Subscribe
	public void onPushNavigationEvent(StringListEvent element)
	{
		// Ids from a push message, resolved against each stored app instance's navigation items.
		List<String> navigationItemIds = element.getNames();

		DaoSession             localDaoSession   = BaseApplication.getDaoSession();


		if(navigationItemIds != null && localDaoSession != null)
		{
			for(AppInstance appInstanceItem : localDaoSession.getAppInstanceDao().loadAll())
			{
				if(navigationItemIds != null && navigationItemIds.size() > 0 && appInstanceItem != null)
				{
					// An instance whose id equals the first id is skipped.
					if(!String.valueOf(appInstanceItem.getId()).equals(navigationItemIds.get(0)))
					{
						// A found path gives the items to open; its remaining ids replace the list
						// used for later instances.
						NavigationPath path = FcmUtils.findNavigationPath(navigationItemIds, appInstanceItem.getItems(), null);
						if(path != null)
						{
							final List<NavigationItem> items = path.getNavigationItems();
							navigationItemIds = path.getRemainingIds();

							if(items != null)
							{
								List<NavigationItem2> entries = new ArrayList<>();
								for(NavigationItem item : items)
								{
									entries.add(NavigationItemEntry.fromNavigationItem(item));
								}

								// The sticky list is consumed by onCreate of the relaunched
								// activity below.
								CoreApplication.getEventBus().postSticky(new ItemList(entries, navigationItemIds));

								// Detail and master stacks are emptied, each in one transaction,
								// before the relaunch.
								if(detailStack != null && detailStack.size() > 0)
								{
									FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
									while(detailStack.size() > 0)
									{
										Fragment fragment = detailStack.pop();
										transaction.remove(fragment);
									}
									transaction.commit();
								}
								if(masterStack != null && masterStack.size() > 0)
								{
									FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
									while(masterStack.size() > 0)
									{
										Fragment fragment = masterStack.pop();
										transaction.remove(fragment);
									}
									transaction.commit();
								}

								ServiceCallback.PreferencesEditor lprfs = CoreApplication.getPrefs().edit();
								// The matched instance becomes the selected one.
								lprfs.putLong("selectedAppInstance", appInstanceItem.getId());
								lprfs.apply();

								if(appInstanceItem.getItems() != null)
								{
									List<NavigationItem> items2 = appInstanceItem.getItems();

									// Items are sorted in place, and only top-level items without
									// a parent become menu entries.
									Collections.sort(items2);

									ArrayList<NavigationItem2> menuNavigationItems = new ArrayList<>();
									for(NavigationItem item : items2)
									{
										if(item.getParentnavigationitem() != null)
										{
											continue;
										}
										NavigationItemEntry itemEntry = NavigationItemEntry.fromNavigationItem(item);

										menuNavigationItems.add(itemEntry);
									}

									getActivityConfig().setMenuItems(menuNavigationItems);
								}


								// The changed config is stored back as the tertiary loader so the
								// new activity builds its menu from it.
								BaseApplication.setTertiaryLoader(getActivityConfig());

								// Relaunching with CLEAR_TOP, NEW_TASK and CLEAR_TASK recreates
								// this screen, which then opens the pushed path.
								Intent intent = new Intent(SO_NavigationDrawerActivity.this, SO_NavigationDrawerActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intent);
							}
						}
					}
				}
			}
		}
	}


}
