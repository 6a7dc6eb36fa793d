/*
 * Wraps one stored navigation item as an entry the navigation hosts can show and open, turning its
 * numeric type into either an Intent or a Fragment with an argument bundle.
 * fromNavigationItemWithHeader copies the database row, replaces missing numbers with defaults and
 * counts ancestors into depth. parseNavigationType and parseSplitViewMode turn server strings into
 * the integer codes that the switches in createIntent and createFragment dispatch on. createIntent
 * picks an authentication, mail, view or host activity, choosing the host from BaseApplication's
 * active tab. createFragment builds the fragment and its bundle and hands codes of 1000 and above
 * to the application first. For web types it reloads the row and overwrites openExternalMode, so
 * isOpenExternal and keepsActivityOpen can answer differently after it has run.
 */
package de.almelor.project.android.core.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.about.AboutFragment;
import de.almelor.project.android.core.account.MainFragment;
import de.almelor.project.android.core.agenda.AgendaFragment;
import de.almelor.project.android.core.appstartdetails.AppStartDetailsFragment;
import de.almelor.project.android.core.auth.LoginFragment;
import de.almelor.project.android.core.auth.SO_AuthenticationActivity;
import de.almelor.project.android.core.auth.credentials.CloudStorageLoginExtension;
import de.almelor.project.android.core.base.TestHeaderFragment;
import de.almelor.project.android.core.chooser.ChooserFragment;
import de.almelor.project.android.core.database.DaoSession;
import de.almelor.project.android.core.database.ExternalAuthConfigurationItem;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.eventdetail.EventListDetailFragment;
import de.almelor.project.android.core.eventdetail.SessionEventListFragment;
import de.almelor.project.android.core.externalauth.ExternalAuthSettingsFragment;
import de.almelor.project.android.core.form.FormFragment;
import de.almelor.project.android.core.guidedtour.GuidedTourFragment;
import de.almelor.project.android.core.imprint.ImprintFragment;
import de.almelor.project.android.core.informationdetail.InformationDetailFragment;
import de.almelor.project.android.core.location.GridLocationListFragment;
import de.almelor.project.android.core.location.LinearLocationListFragment;
import de.almelor.project.android.core.location.LocationMapListFragment;
import de.almelor.project.android.core.masterdetail.MasterDetailContentFragment;
import de.almelor.project.android.core.masterdetail.MasterDetailFragment;
import de.almelor.project.android.core.mediadetail.NavigationMediaDetailFragment;
import de.almelor.project.android.core.medialist.MediaListFragment;
import de.almelor.project.android.core.navigation.dashboard.NavigationDashboardFragment;
import de.almelor.project.android.core.navigation.dashboard.SO_NavigationDashboardActivity;
import de.almelor.project.android.core.navigation.drawer.SO_NavigationDrawerActivity;
import de.almelor.project.android.core.navigation.tabs.NavigationTabFragment;
import de.almelor.project.android.core.p.RequestHeaders;
import de.almelor.project.android.core.permissions.PermissionItemListFragment;
import de.almelor.project.android.core.pimdetail.SelraLinFragment;
import de.almelor.project.android.core.registration.SO_RegisteredDevicesFragment;
import de.almelor.project.android.core.reportlist.ReportListFragment;
import de.almelor.project.android.core.rss.RssListFragment;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.core.settings.SettingsFragment;
import de.almelor.project.android.core.stringresources.StringResolver;
import de.almelor.project.android.core.tan.SO_OtpCodesFragment;
import de.almelor.project.android.core.todolist.TodoListFragment;
import de.almelor.project.android.core.usergrouplist.UserGroupListFragment;
import de.almelor.project.android.core.webview.AuthenticatedWebViewFragment;
import de.almelor.project.android.core.webview.CoreWebViewFragment;
import de.almelor.project.android.core.webview.ValvoNoFragment;
import de.almelor.project.android.helper.LinkOpener;
import de.almelor.project.android.smingo_media.voicerecorder.VoiceRecorderFragment;

import de.almelor.project.android.core.CoreApplication;
import app.base.event.EmptyEvent;
import app.base.navigation.NavigationItem2;
import app.net.okhttp.HttpOperation;
import app.res.ids3.ResourceIds;
import app.config.BaseApp;
import app.dms.storage.CompositeUploader;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements NavigationItem2, so a host calls the flag methods below to decide how a tap behaves,
 * and then createIntent or createFragment to open the entry.
 */
public class NavigationItemEntry implements NavigationItem2 {

  /**
   * Database id of the source row, returned by getId and used to reload the row from the DAO for
   * web types. The four fixed negative ids tested in isSpecialNavigationItem mark built-in entries
   * that have no row of their own.
   */
  private long navigationItemId;
  private String title;
  private String image;
  /**
   * Integer type code, as produced by parseNavigationType, that both switches dispatch on. Values
   * of 1000 and above are custom types that createFragment first offers to the application.
   */
  private int type;
  /**
   * Split view code from parseSplitViewMode, 0 to 3, where 0 stands for no or unknown mode.
   */
  private int tabletType;
  private String url;
  /**
   * Set to 0 when the row has no value, and read only by the news case, which passes it on as
   * kHideHeaderByJSon.
   */
  private int hideHeader;
  /**
   * Copied from the row with 0 as the default. getProtectionLevel returns it unchanged.
   */
  private int securityType;
  /**
   * Extra data address, read only by the cases for types 54, 56 and 62.
   */
  private String dataUrl;
  /**
   * Nothing in the factory sets this, so it stays 0 unless setContextId is called. It replaces the
   * item id in the intents for types 4 and 6 and in the type 15 bundle.
   */
  private long contextId;
  /**
   * Header resource name given to fromNavigationItemWithHeader, or null. Only the news case reads
   * it.
   */
  private String defaultHeaderResource;
  /**
   * The factory stores positive values and maps null or non-positive values to 0. createFragment
   * overwrites it for types 38, 39 and 53. Only the value 1 makes isOpenExternal true, so a stored
   * 2 still counts as not external there.
   */
  private int openExternalMode;
  private int lastResult;
  /**
   * Own copy of the child rows, filled only for rows with a positive id, and null otherwise.
   */
  private List<NavigationItem> items;
  /**
   * Read by the dms case to pick an upload provider. It stays null for rows whose id is not
   * positive.
   */
  private ExternalAuthConfigurationItem externalAuthConfigurationItem;
  /**
   * Passed to the fragments through putStringArrayList, which needs a cast to ArrayList, so
   * whatever list is set here ends up in each bundle that carries it.
   */
  private List<String> pushEntryPathList;
  /**
   * Number of ancestors of the source row: 0 at top level, 2 for a grandchild.
   */
  private int depth;
  // the entry's place in the drawer's list, which the drawer numbers (setId)
  private int position;

  /**
   * The -1 default means no property. Only a positive value makes the type 30 case add the session
   * event and property ids.
   */
  private long propertyId = -1;

  /**
   * Used by the factory, which then fills every field through the setters.
   */
  public NavigationItemEntry() {
    super();
  }

  /**
   * splitViewMode goes into tabletType. The image is set only when it is non-empty, so an empty
   * string leaves it null. Every other field keeps its default: contextId 0, openExternalMode 0,
   * depth 0 and propertyId -1.
   */
  public NavigationItemEntry(long navigationItemId, String title, String image, int type, int splitViewMode, String url) {
    super();
    this.navigationItemId = navigationItemId;
    this.title = title;
    if (image != null && !image.isEmpty())
      setImage(image);
    this.type = type;
    this.tabletType = splitViewMode;
    this.url = url;
  }

  public void setNavigationItemId(long navigationItemId ) {
    this.navigationItemId = navigationItemId;
  }

  public void setPropertyId(long propertyId) {
    this.propertyId = propertyId;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public void setTimestamp(long timestamp) {
    // Nichts tun...
  }

  public void setEnabled(int enabled) {
    // Nichts tun...
  }

  public void setUrl(String url) {
    this.url = url;
  }


  /**
   * The private setters can be called only from inside this class, so these fields come only from
   * fromNavigationItemWithHeader.
   */
  private void setHideHeader(int hideHeader) {
    this.hideHeader = hideHeader;
  }

  public void setSecurityType(int securityType) {
    this.securityType = securityType;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setTabletType(int tabletType) {
    this.tabletType = tabletType;
  }

  public void setContextId(long contextId) {
    this.contextId = contextId;
  }

  private void setDefaultHeaderResource(String defaultHeaderResource) {
    this.defaultHeaderResource = defaultHeaderResource;
  }

  public void setTwoFactorRequired(int twoFactorRequired) {
    // Nichts tun...
  }

  private void setOpenExternalMode(int openExternalMode) {
    this.openExternalMode = openExternalMode;
  }

  private void setAppInstanceItemId(long appInstanceItemId) {
    // Nichts tun...
  }

  private void setDataUrl(String dataUrl) {
    this.dataUrl = dataUrl;
  }

  private void setExternalAuthConfigurationItem(ExternalAuthConfigurationItem externalAuthConfigurationItem) {
    this.externalAuthConfigurationItem = externalAuthConfigurationItem;
  }

  @Override
  public void setPushEntryPathList(List<String> pushEntryPathList) {
    // Keeps the caller's list itself rather than a copy, so later changes to that list show up in
    // the bundles that createFragment builds.
    this.pushEntryPathList = pushEntryPathList;
  }

  /**
   * Copies into a fresh ArrayList, so later changes to the row's list do not show up here. A null
   * argument would make addAll throw.
   */
  private void setItems(List<NavigationItem> items) {
    this.items = new ArrayList<>();
    this.items.addAll(items);
  }

  @Override
  public long getId() {
    // This is the database id, not the drawer position that setId stores.
    return navigationItemId;
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public String getImage() {
    return image;
  }

  @Override
  public int getType() {
    return type;
  }

  public int getTabletType() {
    return tabletType;
  }

  public String getUrl() {
    return url;
  }

  @Override
  public int getSecurityType() {
    return securityType;
  }

  public int getOpenExternalMode() {
    return openExternalMode;
  }

  @Override
  public void setLastResult(int lastResult) {
    this.lastResult = lastResult;
  }

  @Override
  public int getLastResult() {
    return lastResult;
  }

  /**
   * Same as the factory below, with no default header resource, so the news bundle gets null for
   * DEFAULT_HEADER_RESOURCE.
   */
  public static NavigationItemEntry fromNavigationItem(NavigationItem navigationItemSource) {
    return NavigationItemEntry.fromNavigationItemWithHeader(navigationItemSource, null);
  }

  /**
   * Builds an entry from a stored row. The boxed numbers on the row may be null, and each one is
   * replaced by a default before unboxing, so a sparse row does not throw while it is converted.
   */
  public static NavigationItemEntry fromNavigationItemWithHeader(NavigationItem navigationItemSource, String defaultHeaderResource) {
    NavigationItemEntry navigationItemEntry = new NavigationItemEntry();
    navigationItemEntry.setNavigationItemId(navigationItemSource.getId());
    navigationItemEntry.setTitle(navigationItemSource.getTitle());
    navigationItemEntry.setImage(navigationItemSource.getImage());
    // A null type becomes 0, which no fragment case handles, so such an entry opens as the header
    // placeholder at the end of createFragment.
    navigationItemEntry.setType(navigationItemSource.getType() != null ? navigationItemSource.getType() : 0);
    navigationItemEntry.setTabletType(navigationItemSource.getTablettype() != null ? navigationItemSource.getTablettype() : 0);
    navigationItemEntry.setTimestamp(navigationItemSource.getTimestamp() != null ? navigationItemSource.getTimestamp() : 0);
    navigationItemEntry.setEnabled(navigationItemSource.getEnabled() != null ? navigationItemSource.getEnabled() : 1);
    // Children and the external auth configuration are read only for positive ids. Rows with id 0
    // or the negative special ids leave items and the configuration null.
    if (navigationItemSource.getId() > 0) {
      navigationItemEntry.setItems(navigationItemSource.getItems());
      navigationItemEntry.setExternalAuthConfigurationItem(navigationItemSource.getExternalauthconfigurationitem());
    }
    navigationItemEntry.setUrl(navigationItemSource.getUrl());
    navigationItemEntry.setDefaultHeaderResource(defaultHeaderResource);
    // A missing hideheader counts as 0.
    navigationItemEntry.setHideHeader(navigationItemSource.getHideheader() == null ? 0 : navigationItemSource.getHideheader());
    navigationItemEntry.setAppInstanceItemId(navigationItemSource.getAppinstanceitemid() != null ? navigationItemSource.getAppinstanceitemid() : 0);
    navigationItemEntry.setDataUrl(navigationItemSource.getDataurl());
    navigationItemEntry.setSecurityType(navigationItemSource.getSecuritytype() != null ? navigationItemSource.getSecuritytype() : 0);
    // Passed without a null check, unlike the other boxed values.
    navigationItemEntry.setTwoFactorRequired(navigationItemSource.getTwofactorrequired());
    // Depth: how many parents the item has (0 at top level; like the children, read for positive ids only).
    for (NavigationItem parent = navigationItemSource.getId() > 0 ? navigationItemSource.getParentnavigationitem() : null; parent != null; parent = parent.getParentnavigationitem()) {
      navigationItemEntry.depth++;
    }

    // Only positive values are kept. For example, null gives 0 and -1 gives 0, while 1 stays 1 and
    // makes isOpenExternal true.
    if (navigationItemSource.getOpenexternal() != null && navigationItemSource.getOpenexternal() > 0)
      navigationItemEntry.setOpenExternalMode(navigationItemSource.getOpenexternal());
    else
      navigationItemEntry.setOpenExternalMode(0);

    return navigationItemEntry;
  }

  /**
   * Case-insensitive mapping: "SplitView" gives 1, "splitviewmaster" gives 2, "SPLITVIEWDETAIL"
   * gives 3, and null or any other text gives 0.
   */
  public static int parseSplitViewMode(String splitviewmode) {

    if (splitviewmode != null) {

      if (splitviewmode.equalsIgnoreCase("splitview")) {
        return 1;
      }
      else if (splitviewmode.equalsIgnoreCase("splitviewmaster")) {
        return 2;
      }
      else if (splitviewmode.equalsIgnoreCase("splitviewdetail")) {
        return 3;
      }
    }

    return 0;
  }

  /**
   * Maps a server type string, ignoring case, to the integer code the switches use. For example,
   * "Web" gives 38 and "privacy" gives the code held in NAVIGATIONITEM_ABOUT, 25. No string yields
   * 1, 3, 4 or 6, the authentication codes handled by createIntent.
   */
  public static int parseNavigationType(String navigationtypestring) {

    if (navigationtypestring != null) {

      // These local codes must match the case labels in createIntent and createFragment. Changing
      // a value here without changing the matching case sends that type to the default branch or
      // the placeholder fragment.
      final int NAVIGATIONITEM_CHOOSER_LIST = 10;
      final int NAVIGATIONITEM_CHOOSER_TILE = 11;
      final int NAVIGATIONITEM_NEWS = 12;
      final int NAVIGATIONITEM_APP_START_DETAILS = 13;
      final int NAVIGATIONITEM_LOCATION_LIST = 14;
      final int NAVIGATIONITEM_LOCATION_MAPLIST = 15;
      final int NAVIGATIONITEM_LOCATION_TILE = 16;
      final int NAVIGATIONITEM_LOCATION_TILEMAP = 17;
      final int NAVIGATIONITEM_LOCATION_DETAILS = 18;
      final int NAVIGATIONITEM_USERGROUPLIST = 19;
      final int NAVIGATIONITEM_VOICERECORDER = 20;
      final int NAVIGATIONITEM_MASTERDETAILLIST = 21;
      final int NAVIGATIONITEM_MASTERDETAILCONTENT = 22;
      final int NAVIGATIONITEM_MASTERDETAILTITLEONLY = 23;
      final int NAVIGATIONITEM_IMPRINT = 24;
      final int NAVIGATIONITEM_ABOUT = 25;
      final int NAVIGATIONITEM_MADEBY = 26;
      final int NAVIGATIONITEM_FEEDBACK = 27;
      final int NAVIGATIONITEM_RECOMMEND = 28;
      final int NAVIGATIONITEM_EVENT_LIST = 29;
      final int NAVIGATIONITEM_EVENT_DETAILS = 30;
      final int NAVIGATIONITEM_TODO_LIST = 31;
      final int NAVIGATIONITEM_EVENTAGENDA = 32;
      final int NAVIGATIONITEM_PERMISSIONITEM_LIST = 33;
      final int NAVIGATIONITEM_COMPANY_INFO = 34;
      final int NAVIGATIONITEM_SETTINGS = 35;
      final int NAVIGATIONITEM_REPORT_LIST = 36;
      final int NAVIGATIONITEM_FORM = 37;
      final int NAVIGATIONITEM_WEB = 38;
      final int NAVIGATIONITEM_WEB_NOCONTROLS = 39;
      final int NAVIGATIONITEM_MEDIA_LIST = 40;
      final int NAVIGATIONITEM_MEDIA_TILE = 41;
      final int NAVIGATIONITEM_MEDIA_COVERFLOW = 42;
      final int NAVIGATIONITEM_MEDIA_COMBINED = 43;
      final int NAVIGATIONITEM_MEDIA = 44;
      final int NAVIGATIONITEM_DMS = 45;
      final int NAVIGATIONITEM_PIM_LIST = 46;
      final int NAVIGATIONITEM_DASHBOARD = 47;
      final int NAVIGATIONITEM_USER_PROFILE = 50;
      final int NAVIGATIONITEM_USERLOGIN = 51;
      // "profile" maps to 5, which createFragment opens as the external auth settings screen.
      final int NAVIGATIONITEM_PROFILE = 5;
      final int NAVIGATIONITEM_TABNAVIGATION = 52;
      final int NAVIGATIONITEM_WEBVIEWONLY = 53;
      final int NAVIGATIONITEM_DOC_SCAN = 54;
      // Codes 200, 201 and 300 have no case in either switch, so createIntent opens the host
      // activity for them and createFragment falls back to the placeholder.
      final int NAVIGATIONITEM_CONTEXT_ACTION = 200;
      final int NAVIGATIONITEM_CONTEXT_ACTION_URL = 201;
      final int NAVIGATIONITEM_RESTART_APP_ACTION = 300;
      final int NAVIGATIONITEM_ANGULAR = 56;
      final int NAVIGATIONITEM_FIORI = 57;
      final int NAVIGATIONITEM_GUIDED_TOUR = 60;
      final int NAVIGATIONITEM_OTP_CODE_GENERATOR = 61;
      final int NAVIGATIONITEM_DEVICE_LIST = 62;

      // chooser and chooserlist are aliases and both map to 10; selralin and productinfolist both
      // map to 46.
      if ("chooser".equalsIgnoreCase(navigationtypestring) || "chooserlist".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_CHOOSER_LIST;
      else if ("choosertile".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_CHOOSER_TILE;
      else if ("news".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_NEWS;
      else if ("appstartdetails".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_APP_START_DETAILS;
      else if ("locationlist".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_LOCATION_LIST;
      else if ("locationmaplist".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_LOCATION_MAPLIST;
      else if ("locationtile".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_LOCATION_TILE;
      else if ("locationtilemap".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_LOCATION_TILEMAP;
      else if ("locationdetails".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_LOCATION_DETAILS;
      else if ("usergrouplist".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_USERGROUPLIST;
      else if ("voicerecorder".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_VOICERECORDER;
      else if ("masterdetail".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_MASTERDETAILLIST;
      else if ("masterdetaildetail".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_MASTERDETAILCONTENT;
      else if ("masterdetailtitleonly".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_MASTERDETAILTITLEONLY;
      else if ("imprint".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_IMPRINT;
      else if ("privacy".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_ABOUT;
      else if ("madeby".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_MADEBY;
      else if ("feedback".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_FEEDBACK;
      else if ("recommend".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_RECOMMEND;
      else if ("eventlist".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_EVENT_LIST;
      else if ("eventdetails".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_EVENT_DETAILS;
      else if ("todolist".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_TODO_LIST;
      else if ("eventagenda".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_EVENTAGENDA;
      else if ("navigationitempermissionitemlist".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_PERMISSIONITEM_LIST;
      else if ("companyinfo".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_COMPANY_INFO;
      else if ("settings".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_SETTINGS;
      else if ("reportlist".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_REPORT_LIST;
      else if ("form".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_FORM;
      else if ("web".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_WEB;
      else if ("webnocontrols".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_WEB_NOCONTROLS;
      else if ("medialist".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_MEDIA_LIST;
      else if ("mediatile".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_MEDIA_TILE;
      else if ("mediacoverflow".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_MEDIA_COVERFLOW;
      else if ("mediacombined".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_MEDIA_COMBINED;
      else if ("media".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_MEDIA;
      else if ("dms".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_DMS;
      else if ("selralin".equalsIgnoreCase(navigationtypestring) ||
        "productinfolist".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_PIM_LIST;
      else if ("dashboard".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_DASHBOARD;
      else if ("userprofile".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_USER_PROFILE;
      else if ("userlogin".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_USERLOGIN;
      else if ("profile".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_PROFILE;
      else if ("tabnavigation".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_TABNAVIGATION;
      else if ("webviewonly".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_WEBVIEWONLY;
      else if ("contextaction".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_CONTEXT_ACTION;
      else if ("contextactionurl".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_CONTEXT_ACTION_URL;
      else if ("angular".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_ANGULAR;
      else if ("coupon".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_DOC_SCAN;
      else if ("guidedrour".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_GUIDED_TOUR;
      else if ("tangenerator".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_OTP_CODE_GENERATOR;
      else if ("devicelist".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_DEVICE_LIST;
      else if ("restartapp".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_RESTART_APP_ACTION;
      else if ("fiori".equalsIgnoreCase(navigationtypestring))
        return NAVIGATIONITEM_FIORI;
    }

    // Reached for null and for unmatched text. Code 0 falls to the default host activity in
    // createIntent and to TestHeaderFragment in createFragment.
    return 0;
  }

  @Override
  public boolean isOpenExternal() {
    // Compares with exactly 1, so only that stored mode counts as external.
    return getOpenExternalMode() == 1;
  }

  @Override
  public Intent createIntent(Context context) {
    Intent intent = null;

    switch (type) {
      // Types 1, 3, 4 and 6 all start the authentication activity and differ only in the action
      // put under AuthenticationActivitySelectedAction.
      case 1: // login
        intent = new Intent(context, SO_AuthenticationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("AuthenticationActivitySelectedAction", SO_AuthenticationActivity.AuthActivityAction.AUTH_ACTIVITY_SHOW_LOGIN);
        intent.putExtras(bundle);
        break;
      case 3: // register
        intent = new Intent(context, SO_AuthenticationActivity.class);
        bundle = new Bundle();
        bundle.putSerializable("AuthenticationActivitySelectedAction", SO_AuthenticationActivity.AuthActivityAction.AUTH_ACTIVITY_SHOW_REGISTER_FORM);
        intent.putExtras(bundle);
        break;
      case 6: // change password
        intent = new Intent(context, SO_AuthenticationActivity.class);
        bundle = new Bundle();
        bundle.putSerializable("AuthenticationActivitySelectedAction", SO_AuthenticationActivity.AuthActivityAction.AUTH_ACTIVITY_CHANGE_PASSWORD);
        // Change password and edit profile pass contextId, not the entry's own id, as the selected
        // navigation item.
        bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", contextId);
        bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
        intent.putExtras(bundle);
        break;
      case 4: // edit profile
        intent = new Intent(context, SO_AuthenticationActivity.class);
        bundle = new Bundle();
        bundle.putSerializable("AuthenticationActivitySelectedAction", SO_AuthenticationActivity.AuthActivityAction.AUTH_ACTIVITY_EDIT_PROFILE);
        bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", contextId);
        bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
        intent.putExtras(bundle);
        break;
      // Web types reread openexternal from the stored row instead of trusting the field, so a
      // value changed in the database after the entry was built still applies here.
      case 38: // web
      case 53: // webview only

        DaoSession daoSession = BaseApplication.getDaoSession();
        if (daoSession != null) {
          // The row is loaded by navigationItemId, and the null check covers only the session, not
          // the loaded row.
          NavigationItem selectedNavigationItem = daoSession.getNavigationItemDao().load(navigationItemId);

          // For web types, an openexternal value above zero opens the URL in an external viewer;
          // otherwise a non-negative id opens the navigation activity of the active tab.
          if (selectedNavigationItem.getOpenexternal() != null && selectedNavigationItem.getOpenexternal() > 0) {
            // An ACTION_VIEW intent for the entry's URL lets the system pick an app that can show
            // it.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
          } else if (navigationItemId >= 0) {
            // Active tab 0, 1 or 2 selects the void, drawer or dashboard host. Any other value
            // leaves intent null.
            switch (BaseApplication.getActiveTab()) {
              case 0:
                intent = new Intent(context, SO_NavigationVoidActivity.class);
                break;
              case 1:
                intent = new Intent(context, SO_NavigationDrawerActivity.class);
                break;
              case 2:
                intent = new Intent(context, SO_NavigationDashboardActivity.class);
                break;
            }
          }
        } else {
          // Without a DAO session openexternal cannot be read, so the entry opens in the active
          // tab's host as an ordinary item.
          switch (BaseApplication.getActiveTab()) {
            case 0:
              intent = new Intent(context, SO_NavigationVoidActivity.class);
              break;
            case 1:
              intent = new Intent(context, SO_NavigationDrawerActivity.class);
              break;
            case 2:
              intent = new Intent(context, SO_NavigationDashboardActivity.class);
              break;
          }
        }

        break;
      // Builds a mail draft whose recipient, subject and body format come from string resources. A
      // null recipient or subject becomes an empty string.
      case 27: // feedback
        String feedback_to = StringResolver.resolve("STR_FeedbackTo", context);
        String feedback_subject = StringResolver.resolve("STR_FeedbackSubject", context);
        String appName = context.getString(ResourceIds.app_name);
        String app_version = "";
        try {
          // The version is looked up by the app's own package name. If the lookup fails,
          // app_version stays "" and the mail is still built.
          PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
          app_version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
        }

        String device = android.os.Build.MODEL;
        String device_manufacturer = android.os.Build.MANUFACTURER;
        String os_version = android.os.Build.VERSION.RELEASE;

        String feedback_message = StringResolver.resolve("STR_FeedbackMessage", context);
        // The format receives four values in order: app name, version, "model (manufacturer)" and
        // OS release. A model "M1" from maker "Mk" becomes "M1 (Mk)" as the third value.
        feedback_message = String.format(feedback_message, appName, app_version, device + " (" + device_manufacturer + ")", os_version);

        // ACTION_SENDTO with a mailto URI offers only apps that handle mailto addresses.
        intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", feedback_to != null ? feedback_to : "", null));
        intent.putExtra(Intent.EXTRA_SUBJECT, feedback_subject != null ? feedback_subject : "");

        if (feedback_message != null)
          intent.putExtra(Intent.EXTRA_TEXT, feedback_message);

        break;
      case 28: // recommend
        String title = StringResolver.resolve("STR_RecommendSubject", context);
        // The recommendation mail has an empty recipient, so the user fills it in. The subject is
        // resolved a second time once the first lookup is non-null.
        intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
        intent.putExtra(Intent.EXTRA_SUBJECT, title != null ? StringResolver.resolve("STR_RecommendSubject", context) : "");
        intent.putExtra(Intent.EXTRA_TEXT, StringResolver.resolve("STR_RecommendMessagePlain", context));
        // EXTRA_HTML_TEXT exists from API 16 on, so older devices get only the plain text extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
          intent.putExtra(Intent.EXTRA_HTML_TEXT, Html.fromHtml(StringResolver.resolve("STR_RecommendMessage", context)));
        break;
      default:
        // all other types open the navigation activity of the active tab
        switch (BaseApplication.getActiveTab()) {
          case 0:
            intent = new Intent(context, SO_NavigationVoidActivity.class);
            break;
          case 1:
            intent = new Intent(context, SO_NavigationDrawerActivity.class);
            break;
          case 2:
            intent = new Intent(context, SO_NavigationDashboardActivity.class);
            break;
        }
        break;
    }

    // Built-in special entries add ForceHomeAsUpIndicator to whatever intent was chosen. A null
    // intent is left alone.
    if (intent != null && isSpecialNavigationItem()) {
      intent.putExtra("ForceHomeAsUpIndicator", true);
    }

    return intent;
  }

  @Override
  public void setId(long id) {
    this.position = (int) id;
  }

  @Override
  public int getDepth() {
    // The ancestor count computed by the factory, which stays 0 for entries built with a
    // constructor.
    return depth;
  }

  @Override
  public String getLabel() {
    // The label shown is the title as stored, which may be null.
    return title;
  }

  /**
   * The security type is the protection level: above 0 the entry asks for the password first.
   */
  @Override
  public int getProtectionLevel() {
    return securityType;
  }

  /**
   * The drawer numbers its entries by their list position (setId); getId stays the navigation
   * item's id.
   */
  @Override
  public int getPosition() {
    return position;
  }

  /**
   * The built-in special entries (login, profile, registration, change password) and entries
   * opened outside the app (with the feedback and recommend mails) start another activity over
   * the host, which stays open.
   */
  @Override
  public boolean keepsActivityOpen() {
    // Feedback (27) and recommend (28) keep the host open too. isOpenExternal reads
    // openExternalMode, which createFragment may have rewritten for web types.
    return isSpecialNavigationItem() || isOpenExternal() || type == 27 || type == 28;
  }

  @Override
  public boolean keepsDrawerOpen() {
    // Constant false, so the host may close its drawer after any entry is opened.
    return false;
  }

  /**
   * The built-in special entries never become the selected drawer entry.
   */
  @Override
  public boolean isTransient() {
    return isSpecialNavigationItem();
  }

  @Override
  public boolean shouldResetBackground() {
    // Constant false for every entry of this class.
    return false;
  }

  @Override
  public boolean opensDrawer() {
    // Constant false, so no entry of this class opens the drawer itself.
    return false;
  }

  @Override
  public boolean isSpecialNavigationItem() {
    // Matches exactly four fixed negative ids. Since they are not positive, the factory never
    // copies children, depth or auth configuration for them.
    return navigationItemId == -888L ||
      navigationItemId == -891L ||
      navigationItemId == -890L ||
      navigationItemId == -892L;
  }

  @Override
  public Fragment createFragment(Context context) {
    Fragment fragment = null;
    Bundle bundle = null;

    // custom navigation types are created by the application
    if (type >= 1000) {
      // The application decides first. If it returns null, the switch below has no case for codes
      // of 1000 and above, so the entry ends as TestHeaderFragment.
      BaseApplication baseApplication = (BaseApplication) context.getApplicationContext();
      fragment = baseApplication.createNavigationFragment(this);
      if (fragment != null)  {
        Bundle baseBundle = new Bundle();
        baseBundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
        baseBundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
        baseBundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
        // The application gets the base bundle with the id, title and push path, and the bundle it
        // returns becomes the fragment's arguments.
        bundle = baseApplication.buildNavigationBundle(this, baseBundle);
      }
    }

    // Set when the entry was handed to a custom tab or another app. It keeps the placeholder
    // fragment from being created after the switch, except for external web entries.
    boolean redirectToBlank = false;

    if (fragment == null) {
      switch (type) {
        case 5: { // profile
          // showExternalAuthSettings is called with the loaded external auth items before the
          // arguments are set at the end.
          fragment = new ExternalAuthSettingsFragment();
          ((ExternalAuthSettingsFragment) fragment).showExternalAuthSettings(context, BaseApplication.loadExternalAuthItems());

          bundle = new Bundle();
          bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
          bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
          bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
          break;
        }
        case 1: // login
        {
          // The login fragment gets no bundle here, so the one created at the end carries only the
          // IsNavigationItem flag.
          fragment = new LoginFragment();
          break;
        }
        case 12: { // news
          // This is the only case that passes the header resource, the hide-header value and a
          // serialized request.
          fragment = new RssListFragment();

          bundle = new Bundle();
          // Trusted domains freischalten
          HttpOperation httpOperation = null;
          // A URL whose host is a trusted domain or a subdomain of one switches to a ServiceRequest
          // built with true; otherwise a plain HttpOperation is used. The operation travels to the
          // fragment as Gson JSON.
          if (RequestHeaders.containsAny(url)) {
            httpOperation = new ServiceRequest(true);
          }
          if (httpOperation == null) {
            httpOperation = new HttpOperation();
          }
          // The URL is set on whichever operation was chosen, so both kinds carry the entry's URL.
          httpOperation.setURLString(url);

          // The operation crosses to the fragment as a JSON string, so the fragment must read it
          // back from kJSONOperation.
          bundle.putString("kJSONOperation", new Gson().toJson(httpOperation));
          bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
          bundle.putString("DEFAULT_HEADER_RESOURCE", defaultHeaderResource);
          bundle.putInt("kHideHeaderByJSon", hideHeader);
          bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
          break;
        }
        case 13: // app start details
        {
          fragment = new AppStartDetailsFragment();

          bundle = new Bundle();
          bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
          bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
          bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
          break;
        }
        case 14: // location list
        {
          // Linear location list
          fragment = new LinearLocationListFragment();

          bundle = new Bundle();
          bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
          bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
          bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
          break;
        }
        case 16: // location tile
        {
          fragment = new GridLocationListFragment();

          bundle = new Bundle();
          bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
          bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
          bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
          break;
        }
        case 15: // location map list
        {
          fragment = new LocationMapListFragment();

          bundle = new Bundle();
          // Types 15 and 17 share LocationMapListFragment and differ in this grid flag. Only type
          // 15 also passes contextId as the selected navigation item id.
          bundle.putBoolean("LocationListFragment_LocationListTypeGrid", false);
          bundle.putString("SO_CoreLocationMapListFragmentUrl", url);
          // getId returns navigationItemId, so this key carries the same id as the other cases'
          // SelectedNavigationItemId.
          bundle.putLong("SO_CoreLocationMapListFragmentCurrentNavigationItemId", getId());
          bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
          bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", contextId);
          bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
          break;
        }
        case 17: // location tile map
        {
          fragment = new LocationMapListFragment();

          bundle = new Bundle();
          bundle.putBoolean("LocationListFragment_LocationListTypeGrid", true);
          bundle.putString("SO_CoreLocationMapListFragmentUrl", url);
          bundle.putLong("SO_CoreLocationMapListFragmentCurrentNavigationItemId", getId());
          bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
          bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
          break;
        }
        case 18: // location details
        {
          fragment = new InformationDetailFragment();

          bundle = new Bundle();
          bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
          bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
          // Tells the detail fragment to load its content for this navigation item.
          bundle.putBoolean("SO_InformationDetail_LoadOwnInformation", true);
          bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
          break;
        }
        case 19: // user group list
        {
          fragment = new UserGroupListFragment();

          bundle = new Bundle();
          bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
          bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
          bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
          break;
        }
        case 20: { // voice recorder
          // The voice recorder gets only the push path, with no id or title.
          fragment = new VoiceRecorderFragment();
          bundle = new Bundle();
          bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
          break;
        }
        case 21: { // master detail list
          fragment = new MasterDetailFragment();
          bundle = new Bundle();
          bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
          bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
          bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
          break;
      }
        case 23: { // master detail title only
          fragment = new MasterDetailFragment();
          bundle = new Bundle();
          bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
          // Same as type 21 apart from this flag, which switches MasterDetailFragment to showing
          // titles only.
          bundle.putBoolean("SO_MasterDetailFragment_TitleOnly", true);
          bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
          bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
          break;
        }
        case 22: { // master detail content

          // If openLink handles the URL, debug mode is turned off, an EmptyEvent is posted and no
          // fragment is built. Because type 22 is not a web type, createFragment then returns
          // null.
          if (LinkOpener.openLink(context, getUrl())) {
            CoreApplication.setDebugMode(false);

            // Den aktuellen Fragment-Shit fahren lassen
            CoreApplication.getEventBus().post(new EmptyEvent());
            redirectToBlank = true;
          }
          else {
            // Used when openLink does not handle the URL; it loads the content standalone for this
            // item.
            fragment = new MasterDetailContentFragment();
            bundle = new Bundle();
            bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
            bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
            bundle.putBoolean("SO_MasterDetailContentFragment_LoadStandalone", true);
            bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
          }

          break;
        }
        case 24: { // imprint

          fragment = new ImprintFragment();

          bundle = new Bundle();
          bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
          bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
          bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);

          break;
        }
        case 25: { // privacy

          // Types 25 and 26 use AboutFragment classes from two other packages, while type 34 uses
          // the imported AboutFragment.
          fragment = new de.almelor.project.android.core.about2.AboutFragment();

          bundle = new Bundle();
          bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
          bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
          bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);

          break;
        }
        case 26: { // made by

          fragment = new de.almelor.project.android.core.about3.AboutFragment();

          bundle = new Bundle();
          bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
          bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
          bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);

          break;
        }

        case 50: { // user profile

          // The login controller is the session's uploader, set on the fragment before it gets its
          // arguments.
          fragment = new CloudStorageLoginExtension();
          ((CloudStorageLoginExtension) fragment).setLoginController(BaseApp.getSession().getUploader());

          bundle = new Bundle();
          bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
          bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
          bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);

          break;
        }

        case 10: // chooser list
          fragment = new ChooserFragment();

          bundle = new Bundle();
          bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
          // Types 10 and 11 share ChooserFragment, which learns list or tile mode from the type
          // code it receives here.
          bundle.putInt("ChooserFragment_SelectedChooserMode", type);
          bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
          bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
          break;
        case 11: // chooser tile
          fragment = new ChooserFragment();

          bundle = new Bundle();
          bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
          bundle.putInt("ChooserFragment_SelectedChooserMode", type);
          bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
          bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
          break;
        case 40: // media list
        case 41: // media tile
        case 43: // media combined
        case 42: // media coverflow
        // Type 55 has no string in parseNavigationType but opens the media list like 40 to 43.
        case 55:
        {
          fragment = new MediaListFragment();

          bundle = new Bundle();
          bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
          bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
          bundle.putString("ASO_MediaListFragment MediaItemUrl", url);
          bundle.putBoolean("ASO_MediaListFragment AutoLoadImages", true);
          // Media lists load images on their own and show unread markers.
          bundle.putBoolean("SO_CoreMediaListFragment_ShowUnreadIndicator", true);
          bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
          break;
        }
        case 44: // media
        {
          fragment = new NavigationMediaDetailFragment();

          bundle = new Bundle();
          bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
          bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
          bundle.putString("CoreMediaDetailFragment MediaItemUrl", url);
          bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
          break;
        }
        case 45: { // dms
          fragment = new MainFragment();
          // The provider is chosen before the fragment is shown. With no auth configuration, or a
          // row id that is not positive, null is passed.
          CompositeUploader compositeUploader = BaseApp.getSession().getUploader();
          compositeUploader.selectProvider(externalAuthConfigurationItem != null ? externalAuthConfigurationItem.getDMSExternalAuthConfigurationItem() : null);

          bundle = new Bundle();
          bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
          bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
          bundle.putString("SO_DMSFragment_ConfigurationURL", url);
          bundle.putBoolean("ASO_DMSBaseListFragment_ShowRenameFileDialog", false);
          bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
          break;
        }
        case 39: // web without controls
        case 38: // web
        case 53: // webview only
        {
          // Without a DAO session no fragment is built and redirectToBlank stays false, so the
          // entry ends as TestHeaderFragment.
          DaoSession daoSession = BaseApplication.getDaoSession();
          if (daoSession != null) {
            // Loaded by the entry's id to read the current openexternal value.
            NavigationItem selectedNavigationItem = daoSession.getNavigationItemDao().load(navigationItemId);

            // save item for external url open
            setOpenExternalMode(selectedNavigationItem.getOpenexternal() != null ? selectedNavigationItem.getOpenexternal() : 0);

            // A positive value opens the URL in a custom tab. Because openExternalMode was just
            // set, a value of 1 makes the final check return TestHeaderFragment instead of null.
            if (selectedNavigationItem.getOpenexternal() != null && selectedNavigationItem.getOpenexternal() > 0) {

              LinkOpener.openCustomTab(context, Uri.parse(url));
              redirectToBlank = true;
              CoreApplication.setDebugMode(false);

              // Den aktuellen Fragment-Shit fahren lassen
              CoreApplication.getEventBus().post(new EmptyEvent());
            }
            else if (LinkOpener.openLink(context, url))
            {
              // openLink handled the URL. With openexternal 0, isOpenExternal is false, so
              // createFragment returns null.
              redirectToBlank = true;
              CoreApplication.setDebugMode(false);

              // Den aktuellen Fragment-Shit fahren lassen
              CoreApplication.getEventBus().post(new EmptyEvent());
            }
            else
            {
              // Fallback when the URL stays inside the app: a web view with progress and header
              // replacement turned on.
              fragment = new CoreWebViewFragment();

              bundle = new Bundle();
              bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
              bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
              bundle.putString("SO_WebViewFragmentWebViewUrl", url);
              bundle.putBoolean("SO_WebViewFragmentShowWebProgress", true);
              bundle.putBoolean("SO_WebViewFragmentReplaceHeaders", true);

              // WebView Toolbar ist OFF im Menu-Stack
              if (type == 39 || type == 53) {
                // Types 39 and 53 hide the web controls, and type 38 shows them.
                bundle.putBoolean("SO_WebViewFragmentShowWebControls", false);
              }
              else {
                bundle.putBoolean("SO_WebViewFragmentShowWebControls", true);
              }

              if (type == 53) {
                // SO_WebViewOnly is true only for type 53.
                bundle.putBoolean("SO_WebViewOnly", true);
              }
              else
                bundle.putBoolean("SO_WebViewOnly", false);

              bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
            }
          }
          break;
        }

        case 54: // coupon
        case 56: { // angular

          // Types 54 and 56 share ValvoNoFragment, which gets both the page URL and dataUrl.
          fragment = new ValvoNoFragment();

          bundle = new Bundle();
          bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
          bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
          bundle.putString("SO_WebViewFragmentWebViewUrl", url);
          bundle.putString("SO_AngularWebViewFragment_DataUrl", dataUrl);
          bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
          break;
        }

        case 57: { // fiori

          // Type 57 gets an authenticated web view with the entry's URL.
          fragment = new AuthenticatedWebViewFragment();

          bundle = new Bundle();
          bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
          bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
          bundle.putString("SO_WebViewFragmentWebViewUrl", url);
          bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
          break;
        }
        case 36: // report list
          fragment = new ReportListFragment();

          bundle = new Bundle();
          bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
          bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
          bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
          break;
        case 32: { // event agenda
          fragment = new AgendaFragment();
          bundle = new Bundle();
          bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
          bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
          bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
          break;
        }
        case 29: // event list
          fragment = new SessionEventListFragment();

          bundle = new Bundle();
          bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
          bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
          bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
          break;
        case 30: { // event details

          fragment = new EventListDetailFragment();

          bundle = new Bundle();
          // Marks the selected property as type 1 for the event detail fragment.
          bundle.putInt("SO_CoreBaseFragment_SelectedPropertyType", 1);
          bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
          bundle.putBoolean("SO_EventListDetail_LoadDetailInformation", true);
          bundle.putString("SO_EventListDetail_DetailsUrl", url);
          bundle.putBoolean("SO_WebViewFragmentShowWebControls", false);
          bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
          bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
          // The session event and property ids are added only after setPropertyId was called with
          // a positive value.
          if (propertyId > 0) {
            bundle.putLong("SO_EventListDetailFragment_SessionEventId", propertyId);
            bundle.putLong("SO_CoreBaseFragment_SelectedPropertyId", propertyId);
          }
          break;
        }
        case 31: { // todo list
          fragment = new TodoListFragment();
          bundle = new Bundle();
          bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
          bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
          bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
          break;
        }
        case 33: { // permission item list
          fragment = new PermissionItemListFragment();
          bundle = new Bundle();
          bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
          bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
          bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
          break;
        }
        case 34: { // company info
          fragment = new AboutFragment();
          bundle = new Bundle();
          bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
          bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
          bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
          break;
        }
        case 35: { // settings
          fragment = new SettingsFragment();
          bundle = new Bundle();
          bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
          bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
          bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
          break;
        }
        case 37: { // form
          fragment = new FormFragment();
          bundle = new Bundle();
          bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
          bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
          bundle.putBoolean("SO_FormFragment_LoadOwnFormItem", true);
          bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
          break;
        }
        case 46: { // pim list
          fragment = new SelraLinFragment();
          bundle = new Bundle();
          bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
          bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
          bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
          break;
        }
        case 47: { // dashboard
          fragment = new NavigationDashboardFragment();
          bundle = new Bundle();
          bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
          bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
          bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
          break;
        }
        case 52: { // tab navigation

          // The tab navigation bundle carries no push path list, unlike most other cases.
          fragment = new NavigationTabFragment();
          bundle = new Bundle();
          bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
          bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);

          break;
        }
        case 60: // guided tour
          fragment = new GuidedTourFragment();
          bundle = new Bundle();
          bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
          bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
          bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
          break;
        case 61: // otp code generator
          fragment = new SO_OtpCodesFragment();
          bundle = new Bundle();
          bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
          bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
          bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
          break;
        case 62: // device list
          fragment = new SO_RegisteredDevicesFragment();
          bundle = new Bundle();
          bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
          bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", title);
          // The device list receives url and dataUrl under the same keys as types 54 and 56.
          bundle.putString("SO_WebViewFragmentWebViewUrl", url);
          bundle.putString("SO_AngularWebViewFragment_DataUrl", dataUrl);
          bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);

          break;
      }
    }

    // Every built fragment gets a bundle, even when its case set none, so the IsNavigationItem
    // flag is always present.
    if (fragment != null)  {
      if (bundle == null)
        bundle = new Bundle();

      // Damit ich erkenne, dass dieses NavigationItem geöffnet wurde
      bundle.putBoolean("SO_BaseFragment_IsNavigationItem", true);

      // The arguments are attached once, here, after the flag has been added.
      fragment.setArguments(bundle);
    } else {
      // With no fragment, the placeholder is returned unless the entry was handed off. For
      // example, type 38 with openexternal 1 opens a custom tab and still returns
      // TestHeaderFragment, while type 38 with openexternal 0 that openLink handled returns null.
      if (!redirectToBlank || (isOpenExternal() && (type == 53 || type == 38 || type == 39)))
        fragment = new TestHeaderFragment();
    }

    return fragment;
  }
}
