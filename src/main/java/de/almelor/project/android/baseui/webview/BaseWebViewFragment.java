/*
 * Hosts an SO_WebView inside a fragment that is configured entirely from its argument bundle.
 * onCreate reads the display flags, onCreateView inflates one of three layouts and adds the web
 * view, and onViewCreated reads custom headers, configures the view and loads either a URL or raw
 * HTML. Event-bus subscriptions receive progress values and loading toggles, and keep the progress
 * bar and the toolbar's navigation items in step with the page. Menu selections and the back press
 * are routed to the web view's history, reload, stop, open-with and share actions.
 */
package de.almelor.project.android.baseui.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.base.BaseApplication;
import app.base.event.CodeEvent;
import app.base.event.ToggleEvent;
import app.res.colors.ColorIds;
import app.res.colors.LayoutRes;
import app.res.colors.MenuIdResources;
import app.res.colors.ViewIds;
import app.ui.base.BaseActivity;
import app.ui.base.BaseFragment;

import de.almelor.project.android.baseui.view.SO_NestedScrollView;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

public class BaseWebViewFragment extends BaseFragment {

  /**
   * Null when createWebView found no container, so callers check it before use.
   */
  protected SO_WebView webView;
  protected MenuItem backMenuItem;
  protected MenuItem forwardMenuItem;
  protected MenuItem refreshMenuItem;
  protected MenuItem cancelMenuItem;
  protected MenuItem openWithMenuItem;
  protected MenuItem shareMenuItem;
  /**
   * Read from the arguments in onCreate; it enables the options menu and the menu-item refresh on
   * loading events.
   */
  protected boolean showWebControls = false;
  protected boolean showWebProgress = true;
  /**
   * True while a page load is in progress, as set by onWebViewLoadingEvent; updateMenuItems uses
   * it to swap the refresh and cancel items.
   */
  protected boolean loading = true;
  /**
   * Selects the master-details variant of the web-view-only layout, and is read only in
   * onCreateView, so it must hold its final value before the view is created.
   */
  protected boolean masterDetails = false;
  /**
   * Set in onViewCreated when the arguments carry a header map; configureWebView forwards it as
   * the web view's sendLoadingEvent flag.
   */
  protected boolean hasCustomHeaders = false;
  protected HashMap<String, String> customHeaders;
  /**
   * When false, onViewCreated still configures the web view but does not load the URL or HTML from
   * the arguments.
   */
  protected boolean autoLoadUrl = true;
  protected boolean replaceHeaders;
  protected LinearLayout actionContainer;
  protected SO_NestedScrollView nestedScrollView;
  /**
   * Chooses the web-view-only layouts and makes the web view itself the scrollable view; onCreate
   * sets it to true whenever arguments are present.
   */
  protected boolean webViewOnly;
  /**
   * Lets a back press navigate the web view history instead of going through the base handling;
   * see dismissDialogIfShowing.
   */
  protected boolean hardwareBackEnabled = false;
  /**
   * When false, configureWebView wipes cookies, cache, form data, history and SSL choices each
   * time it runs.
   */
  protected boolean retainCache = false;

  protected void stopLoading() {
    if (webView != null) {
      webView.stopLoading();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    int id = menuItem.getItemId();

    if (id == ViewIds.webview_nav_back) {
      goBack();
    } else if (id == ViewIds.webview_nav_forward) {
      goForward();
    } else if (id == ViewIds.webview_nav_cancel) {
      stopLoading();
    } else if (id == ViewIds.webview_nav_refresh) {
      reloadPage();
    } else if (id == ViewIds.webview_nav_open_with) {
      openWith();
    } else if (id == ViewIds.webview_nav_share_with) {
      shareUrl();
    }

    // Handled web items still fall through to the base class, whose result is what gets returned.
    return super.onOptionsItemSelected(menuItem);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Bundle bundle = getArguments();

    if (bundle != null) {
      // Headers are read before configureWebView because that method pushes hasCustomHeaders and
      // customHeaders into the web view.
      if (bundle.getSerializable("SO_WebViewFragmentCustomHeaders") != null) {
        hasCustomHeaders = true;
        customHeaders = (HashMap<String, String>) bundle.getSerializable("SO_WebViewFragmentCustomHeaders");
      }
      // Configuration runs before any load so settings and headers apply to the first request;
      // with no arguments it is skipped entirely.
      configureWebView();
      if (webView != null) {
        if (autoLoadUrl) {
          // A URL wins over HTML content when both are supplied.
          if (bundle.getString("SO_WebViewFragmentWebViewUrl", null) != null) {
            webView.setUrl(bundle.getString("SO_WebViewFragmentWebViewUrl"));
          }
          else if (bundle.getString("SO_WebViewFragmentWebViewContent", null) != null) {
            webView.setHtmlContent(bundle.getString("SO_WebViewFragmentWebViewContent"));
          }
        }
      }
    }

    super.onViewCreated(view, savedInstanceState);

    // isSwipeRefreshEnabled returns false in this class, so this hookup only takes effect in
    // subclasses that override it.
    if (isSwipeRefreshEnabled() && webViewOnly) {
      if (getScrollableView() instanceof SO_WebView) {
        SO_WebView so_webView = (SO_WebView) getScrollableView();
        so_webView.setSwipeRefreshLayout(swipeRefreshLayout);
      }
    }
  }

  @Override
  public void onActivityResultHandled(int requestCode, int resultCode, Intent data) {
    super.onActivityResultHandled(requestCode, resultCode, data);
  }

  @Override
  public boolean dismissDialogIfShowing() {
    // Consumes the back press only when enabled and the page has history; otherwise the base class
    // decides.
    if (hardwareBackEnabled) {
      if (webView != null) {
        if (webView.canGoBack()) {
          webView.goBack();
          return true;
        }
      }
    }

    return super.dismissDialogIfShowing();
  }

  @Override
  protected void onToolbarCreated(Toolbar toolbar) {
    // Caches each web menu item that exists; a missing item leaves its field unchanged, and
    // updateMenuItems skips null fields.
    if (toolbar != null && toolbar.getMenu() != null) {
      if (toolbar.getMenu().findItem(ViewIds.webview_nav_back) != null) {
        backMenuItem = toolbar.getMenu().findItem(ViewIds.webview_nav_back);
      }
      if (toolbar.getMenu().findItem(ViewIds.webview_nav_forward) != null) {
        forwardMenuItem = toolbar.getMenu().findItem(ViewIds.webview_nav_forward);
      }
      if (toolbar.getMenu().findItem(ViewIds.webview_nav_refresh) != null) {
        refreshMenuItem = toolbar.getMenu().findItem(ViewIds.webview_nav_refresh);
      }
      if (toolbar.getMenu().findItem(ViewIds.webview_nav_cancel) != null) {
        cancelMenuItem = toolbar.getMenu().findItem(ViewIds.webview_nav_cancel);
      }
      if (toolbar.getMenu().findItem(ViewIds.webview_nav_open_with) != null) {
        openWithMenuItem = toolbar.getMenu().findItem(ViewIds.webview_nav_open_with);
      }
      if (toolbar.getMenu().findItem(ViewIds.webview_nav_share_with) != null) {
        shareMenuItem = toolbar.getMenu().findItem(ViewIds.webview_nav_share_with);
      }
    }
  }

  @Override
  protected void onRefresh() {
    if (webView != null) {
      webView.reload();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Results are forwarded to the web view after the base class has handled them.
    if (webView != null) {
      webView.handleActivityResult(requestCode, resultCode, data);
    }
  }

  @Subscribe
  public void onWebChromeLoadingEvent(CodeEvent codeEvent) {
    // The event code is used directly as the progress bar value.
    if (showWebProgress) {
      progressBar.setProgress(codeEvent.getCode());
    }
  }

  @Subscribe
  public void onWebViewLoadingEvent(ToggleEvent toggle) {
    // Enabled means a load started: the controls switch to the loading state, the progress bar
    // appears and any swipe-refresh spinner stops. Disabled means the load finished.
    if (toggle.isEnabled()) {
      loading = true;
      if (showWebControls) {
        updateMenuItems();
      }
      if (showWebProgress) {
        showProgressBar();
      }
      stopRefreshing();
    } else {
      if (showWebProgress) {
        hideProgressBar();
      }
      // loading is updated before updateMenuItems in both branches so refresh and cancel reflect
      // the new state.
      loading = false;
      if (showWebControls) {
        updateMenuItems();
      }

    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle args = getArguments();
    if (args != null) {
      // Defaults match the field initializers, so absent keys behave like absent arguments.
      showWebControls = args.getBoolean("SO_WebViewFragmentShowWebControls", false);
      showWebProgress = args.getBoolean("SO_WebViewFragmentShowWebProgress", true);
      replaceHeaders = args.getBoolean("SO_WebViewFragmentReplaceHeaders", false);
      args.getBoolean("SO_WebViewFragmentRefreshAllowed", true);
      // Forced on whenever arguments exist; without arguments it stays false and the nested-scroll
      // layout is used.
      webViewOnly = true;
      hardwareBackEnabled = args.getBoolean("EnabledWebViewHardwareBack", false);
    }
    // The options menu is requested only with web controls, matching getMenuResId.
    if (showWebControls) {
      setHasOptionsMenu(true);
    }
  }

  /**
   * Back and forward follow the web view history, while refresh and cancel are mutually exclusive
   * on loading: during a load cancel shows and refresh hides. The open-with item is only ever made
   * visible, once a URL exists, and share is always shown.
   */
  protected void updateMenuItems() {
    if (backMenuItem != null) {
      if (webView.canGoBack()) {
        backMenuItem.setVisible(true);
      } else {
        backMenuItem.setVisible(false);
      }
    }
    if (forwardMenuItem != null) {
      if (webView.canGoForward()) {
        forwardMenuItem.setVisible(true);
      } else {
        forwardMenuItem.setVisible(false);
      }
    }
    if (refreshMenuItem != null) {
      if (loading) {
        refreshMenuItem.setVisible(false);
      } else {
        refreshMenuItem.setVisible(true);
      }
    }
    if (cancelMenuItem != null) {
      if (loading) {
        cancelMenuItem.setVisible(true);
      } else {
        cancelMenuItem.setVisible(false);
      }
    }
    if (openWithMenuItem != null) {
      if (webView != null && webView.getUrl() != null) {
        openWithMenuItem.setVisible(true);
      }
    }
    if (shareMenuItem != null) {
      shareMenuItem.setVisible(true);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The base view supplies rootView and contentContainer; without a container no web view is
    // created.
    rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

    if (contentContainer != null) {

      // webViewOnly and masterDetails pick the inflated layout here, and only the nested-scroll
      // layout sets nestedScrollView.
      if (webViewOnly) {
        if (masterDetails) {
          inflater.inflate(LayoutRes.fragment_sowebviewonly_masterdetails, contentContainer, true);
        } else {
          inflater.inflate(LayoutRes.fragment_sowebviewonly, contentContainer, true);
        }
      } else {
        inflater.inflate(LayoutRes.fragment_sowebview, contentContainer, true);
        nestedScrollView = contentContainer.findViewById(ViewIds.sowebview_nestedscrollview);
      }

      // Created after inflation because createWebView searches rootView for the container the
      // layout just added.
      webView = createWebView();
      actionContainer = contentContainer.findViewById(ViewIds.sowebview_action_container);
      progressBar = contentContainer.findViewById(ViewIds.sowebview_loadingprogress);
      // progressBar is looked up first so it can be hidden at once when progress display is off.
      if (!showWebProgress) {
        hideProgressBar();
      }
    }
    return rootView;
  }

  @Override
  protected int getBackgroundColor() {
    return ContextCompat.getColor(getActivity(), ColorIds.webViewFragmentBackgroundColor);
  }

  protected SO_WebView createWebView() {
    // Returns null when the inflated layout lacks the container; otherwise it adds a new web view
    // that fills the width and wraps its height.
    LinearLayout linearLayout = rootView.findViewById(ViewIds.sowebview_nestedscrollview_container);
    if (linearLayout != null) {
      final SO_WebView webView = new SO_WebView(getActivity());
      linearLayout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

      return webView;
    }
    return null;
  }

  @SuppressLint("SetJavaScriptEnabled")
  protected void configureWebView() {
    if (webView != null) {
      // Unless retainCache is set, browsing state is wiped. Cookies are cleared through the host
      // activity, which must be a BaseActivity, and only while the service is running;
      // clearCache(true) also removes disk cache files.
      if (!retainCache) {
        if (BaseApplication.isServiceRunning()) {
          ((BaseActivity) getActivity()).clearCookies();
        }
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();
        webView.clearSslPreferences();
      }

      // JavaScript and DOM storage are enabled for every page.
      webView.getSettings().setJavaScriptEnabled(true);
      webView.getSettings().setDomStorageEnabled(true);
      // The fragment registers itself as callback and hands over the header settings from the
      // arguments; customHeaders stays null when none were supplied.
      webView.setCallbackFragment(this);
      webView.setReplaceHeaders(replaceHeaders);
      webView.sendLoadingEvent = hasCustomHeaders;
      webView.setAdditionalHeaders(customHeaders);
    }
  }

  @Override
  protected ViewGroup getScrollableView() {
    // In the nested-scroll layout the scroll view scrolls, otherwise the web view itself does;
    // either can be null if the layout lacked it.
    return (webViewOnly) ? webView : nestedScrollView;
  }

  protected void goBack() {
    if (webView != null && webView.canGoBack()) {
      webView.goBack();
      // Menu items are refreshed right away because history availability changed.
      updateMenuItems();
    }
  }

  protected void goForward() {
    if (webView != null && webView.canGoForward()) {
      webView.goForward();
      updateMenuItems();
    }
  }

  protected void openWith() {
    if (webView != null && webView.getUrl() != null) {
      Intent intent = new Intent();
      // Offers the current URL to any app that can view it, through a chooser titled Select.
      intent.setDataAndType(Uri.parse(webView.getUrl()), "text/plain");
      intent.setAction(Intent.ACTION_VIEW);
      startActivity(Intent.createChooser(intent, "Select"));
    }
  }

  protected void reloadPage() {
    if (webView != null) {
      webView.reload();
    }
  }

  @Override
  protected boolean isSwipeRefreshEnabled() {
    return false;
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  protected int getMenuResId() {
    // Returns 0 when web controls are off, matching onCreate, which then never enables the options
    // menu.
    if (showWebControls) {
      return MenuIdResources.actionbar_menu_webview;
    }
    return 0;
  }

  @SuppressLint("InlinedApi")
  protected void shareUrl() {
    Intent intent = null;
    // A URL is shared when present. Otherwise the HTML content is shared as plain text via
    // Html.fromHtml, plus the raw markup as EXTRA_HTML_TEXT on API 16 and above. With neither,
    // nothing is sent.
    if (webView != null) {
      if (webView.getUrl() != null) {
        intent = new Intent();
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, webView.getUrl());
      }
      else if (webView.getHtmlContent() != null) {
        intent = new Intent();
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(webView.getHtmlContent()).toString());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          intent.putExtra(Intent.EXTRA_HTML_TEXT, webView.getHtmlContent());
        }
      }
    }
    if (intent != null) {
      // ACTION_SEND is started directly, without a chooser.
      intent.setAction(Intent.ACTION_SEND);
      startActivity(intent);
    }
  }
}
