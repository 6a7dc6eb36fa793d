package de.almelor.project.android.core.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.LinearLayout;

import de.almelor.project.android.baseui.viewpager.slideshow.SlideShowFactory;
import de.almelor.project.android.baseui.webview.BaseWebViewFragment;
import de.almelor.project.android.baseui.webview.SO_WebView;
import de.almelor.project.android.core.database.DaoSession;
import de.almelor.project.android.core.database.HeaderItem;
import de.almelor.project.android.core.database.HeaderItemDao;
import de.almelor.project.android.core.database.MediaItem;
import de.almelor.project.android.core.database.MediaItemDao;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.database.NavigationItemDao;
import de.almelor.project.android.core.event.OpenFileEvent;
import de.almelor.project.android.core.p.RequestHeaders;
import de.almelor.project.android.core.webview.javascript.CustomJavascriptInterface;
import de.almelor.project.android.core.webview.javascript.SystemJavascriptInterface;
import de.almelor.project.android.core.CoreApplication;

import app.base.BaseApplication;
import app.base.event.NamePair;
import app.net.okhttp.NameValuePair;
import app.res.ids3.ViewIds;
import app.ui.base.BaseActivity;
import app.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

public class CoreWebViewFragment extends BaseWebViewFragment {

  protected boolean avoidCallInterception = false;
  protected boolean enableResizeToMaxHeight = BaseApplication.isResizeToMaxHeightEnabled();
  protected NavigationItem navigationItem;
  protected long navigationItemId;
  protected long propertyId;
  protected Property headerProperty;
  protected boolean sessionEventMode;

  private static boolean isHostInDomain(String url, String domain) {
    String host = Uri.parse(url).getHost();
    if (host == null || domain == null || domain.isEmpty()) {
      return false;
    }
    host = host.toLowerCase(Locale.ROOT);
    String normalizedDomain = domain.toLowerCase(Locale.ROOT);
    if (normalizedDomain.startsWith(".")) {
      return host.endsWith(normalizedDomain) || host.equals(normalizedDomain.substring(1));
    }
    return host.equals(normalizedDomain) || host.endsWith("." + normalizedDomain);
  }

  private void loadNavigationItem(long id) {
    navigationItemId = id;
    if (id > 0) {
      NavigationItemDao navigationItemDao = CoreApplication.getDaoSession().getNavigationItemDao();
      navigationItem = navigationItemDao.loadDeep(id);
    }
  }

  protected void applyDefaultHeader() {
    if (BaseApplication.isCacheEnabled() && !sessionEventMode) {
      if (toolbarContent != null) {
        // hide the header
        toolbarContent.setVisibility(View.GONE);
        // collapsing header settings
        if (collapsingToolbar != null) {
          collapsingToolbar.setTitleEnabled(false);
        }
        // add a title
        if (getActivity() != null && getActivity() instanceof BaseActivity && ((BaseActivity) getActivity()).getSupportActionBar() != null) {
          ((BaseActivity) getActivity()).getSupportActionBar().setTitle(selectedNavigationItemTitle);
          if (((BaseActivity) getActivity()).getBaseApplication() != null && ((BaseActivity) getActivity()).getBaseApplication().getNotificationIcon() != null) {
            ((BaseActivity) getActivity()).getSupportActionBar().setIcon(((BaseActivity) getActivity()).getBaseApplication().getNotificationIcon());
          }
        }
        if (getToolbar2() != null) {
          getToolbar2().setTitle(selectedNavigationItemTitle);
          if (getActivity() != null
              && getActivity() instanceof BaseActivity
              && ((BaseActivity) getActivity()).getBaseApplication() != null
              && ((BaseActivity) getActivity()).getBaseApplication().getNotificationIcon() != null) {
            getToolbar2().setBackgroundDrawable(((BaseActivity) getActivity()).getBaseApplication().getNotificationIcon());
          }
        }
      }
    } else if (BaseApplication.isReady()) {
      String imageUrl = "default_parallax_header";

      if (navigationItemId != -1) {
        // now load the title and color for this navigation item
        HeaderItemDao dao = CoreApplication.getDaoSession().getHeaderItemDao();
        QueryBuilder<HeaderItem> queryBuilder = dao.queryBuilder();
        queryBuilder.where(HeaderItemDao.Properties.Navigationitemid.eq(navigationItemId));

        final List<HeaderItem> allHeaderItems = queryBuilder.list();
  
        // we have a header item!
        if (allHeaderItems.size() > 0) {
          HeaderItem headerItem = allHeaderItems.get(0);

          // if we have an image, set it
          MediaItem mediaItem = CoreApplication.getDaoSession().getMediaItemDao().load(headerItem.getMediaitemid());
          if (mediaItem != null && mediaItem.getUrl() != null && !mediaItem.getUrl().isEmpty()) {
            imageUrl = mediaItem.getUrl();
          } else if (headerItem.getColor() != null && !headerItem.getColor().isEmpty()) {
            setToolbarColor(headerItem.getColor());
          }
          // now check if we have a title
          if (headerItem.getTitle() != null && !headerItem.getTitle().isEmpty()) {
            addTitleView(headerItem.getTitle());
          }
        }
      }
      // now load the image
      loadHeaderImage(imageUrl);
    }
  }

  protected void applyHeader() {
    // first, check if the header is hidden
    if (navigationItem != null && navigationItem.getHideheader() != null && navigationItem.getHideheader() == 1) {
      applyDefaultHeader();
    } else {
      if (headerProperty != null && propertyId > 0) {
        // create DaoSession
        DaoSession daoSession = CoreApplication.getDaoSession();
        final HeaderItemDao headerItemDao = daoSession.getHeaderItemDao();

        // query for all header items which match the property
        QueryBuilder<HeaderItem> queryBuilder = headerItemDao.queryBuilder();
        queryBuilder.where(headerProperty.eq(propertyId));

        // and collect
        final List<HeaderItem> allHeaderItems = queryBuilder.list();

        // only continue if we have any header items
        if (allHeaderItems.size() > 0) {
          final MediaItemDao imageItemDao = daoSession.getMediaItemDao();

          // now check if there's only one item
          if (allHeaderItems.size() == 1) {
            MediaItem mediaItem = imageItemDao.load(allHeaderItems.get(0).getMediaitemid());
            if (mediaItem != null && mediaItem.getUrl() != null && !mediaItem.getUrl().isEmpty()) {
              loadHeaderImage(mediaItem.getUrl());
            } else {
              // we have an empty header... so at least apply the default
              applyDefaultHeader();
            }
          } else {
            // otherwise we have multiple header items
            List<MediaItem> allMediaItems = new ArrayList<>();
            
            int slideshowTime = 5;

            // now add all items and fetch the correct slideshow time
            for (HeaderItem headerItem : allHeaderItems) {
              // check if this headerItem has a slideshow time
              if (headerItem.getSlideshowtime() != null && headerItem.getSlideshowtime() > 0 && headerItem.getSlideshowtime() != slideshowTime) {
                slideshowTime = headerItem.getSlideshowtime();
              }

              MediaItem mediaItem = imageItemDao.load(headerItem.getMediaitemid());

              if (mediaItem != null && mediaItem.getUrl() != null && !mediaItem.getUrl().isEmpty()) {
                allMediaItems.add(mediaItem);
              } else {
                Log.w(BaseFragment.TAG, "There was a mediaItem without an imageUrl, so we ignored it.");
              }
            }

            // check if the imageItem list is non empty
            if (allMediaItems.size() > 0) {
              if (allMediaItems.size() == 1) {
                loadHeaderImage(allMediaItems.get(0).getUrl());
              } else {
                // and add a slideshow
                final View slideShow = SlideShowFactory.createSlideShow(getActivity(), allMediaItems, true, slideshowTime);

                // add the slideshow to content
                addToToolbarContent(slideShow);
              }
            } else {
              // we have an empty header... so at least apply the default
              applyDefaultHeader();
            }
          }
        } else {
          // we didn't have any headerItems linked to the property
          applyDefaultHeader();
        }
      } else {
        // apply a default header
        applyDefaultHeader();
      }
    }
  }

  @Override public void onPause() {
    if (webView != null) {
      webView.onPause();
    }
    super.onPause();
  }

  protected void selectProperty(final long id, final int selectedPropertyType) {
    // assign property
    propertyId = id;

    // switch between different types
    switch (selectedPropertyType) {
    case 1:
      // we want to load a session event
      headerProperty = HeaderItemDao.Properties.Sessioneventitemid;
      sessionEventMode = true;
      break;
    case 2:
      // we want to load an organization id
      headerProperty = HeaderItemDao.Properties.Organizationitemid;
      break;
    case 3:
      // we want to load a content id
      headerProperty = HeaderItemDao.Properties.Contentitemid;
      break;
    case 4:
      // we want to load a user id
      headerProperty = HeaderItemDao.Properties.Useritemid;
      break;
    case 5:
      // we want to load a user group id
      headerProperty = HeaderItemDao.Properties.Usergroupitemid;
      break;
    case 0:
      // we want to display the navigation item instead
      headerProperty = HeaderItemDao.Properties.Navigationitemid;
      break;
    default:
      // unknown types keep the current property
      break;
    }

    // apply the main header
    applyHeader();
  }

  @Override public void onResume() {
    super.onResume();
    if (webView != null) {
      webView.onResume();
    }
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    // we're only trying to generate a custom interceptor module if we're sure there's a url
    if (getArguments() != null && getArguments().getString("SO_WebViewFragmentWebViewUrl", null) != null && !avoidCallInterception) {
      String url = getArguments().getString("SO_WebViewFragmentWebViewUrl", null);
      // now check if we're in a trusted domain
      boolean isTrustedUrl = false;
      for (String trustedDomain : CoreApplication.loadTrustedDomains()) {
        if (isHostInDomain(url, trustedDomain)) {
          isTrustedUrl = true;
          break;
        }
      }
      // now check if we should activate the interceptor
      if (isTrustedUrl) {
        // the skip interceptor parameter turns the interception off
        boolean interceptJavaScript = true;
        try {
          Uri uri = Uri.parse(url);
          // check for the skip interceptor parameter
          if (uri.getBooleanQueryParameter("nojavascriptintercept", false)) {
            // we need to set the basic authentication header
            NameValuePair nvpHeader = RequestHeaders.getAuthHeader();
            if (nvpHeader != null && nvpHeader.getValue() != null) {
              CookieManager.getInstance().setCookie(url, String.format("Authorization=%s;", nvpHeader.getValue()));
            }
            interceptJavaScript = false;
          } else {
            // check for twofactorauth
            if (navigationItem.getTwofactorrequired() != 0) {
              // load the url carrying the otp code
              getArguments().putString("SO_WebViewFragmentWebViewUrl", uri.buildUpon().appendQueryParameter("X-SMINGO-OTP", CoreApplication.generateOtpCode()).build().toString());
            }
          }
        } catch (Exception e) {
          // ignore this exception
          e.printStackTrace();
        }
        // switch to coreWebView and set util
        if (interceptJavaScript && webView != null && webView instanceof SO_CoreWebView) {
          ((SO_CoreWebView) webView).setCustomJavaScriptPostIntercept(true);
          // add a JavaScript interface
          ((SO_CoreWebView) webView).addJavascriptInterface(new SystemJavascriptInterface(null, null), "DikubeSystem");
        }
      }
    }
    if (webView != null) {
      // enable JavaScript
      webView.getSettings().setJavaScriptEnabled(true);
      // Load DomStorage
      webView.getSettings().setDomStorageEnabled(true);
      // add a JavaScript interface
      webView.addJavascriptInterface(new CustomJavascriptInterface(requireContext(), pageId), "SmingoCustom");
    }
    super.onViewCreated(view, savedInstanceState);
  }

  @Subscribe public void openFile(OpenFileEvent openFileEvent) {
    Log.d(BaseFragment.TAG, "openFile() called with: openFileEvent = [" + openFileEvent + "]");
    String openPageId = openFileEvent.getPageId();

    if (webView != null && openPageId != null && openPageId.equals(pageId)) {
      // first, resume all timers
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        webView.post(() -> webView.evaluateJavascript("javascript:processDataURLCompleted();", null));
      } else {
        webView.post(() -> webView.loadUrl("javascript:processDataURLCompleted();"));
      }
      webView.handleDataUrl(openFileEvent.getDataUrl());
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      avoidCallInterception = args.getBoolean("AvoidCallInterception", false);
    }
  }

  /**
   * Shares a link through a chooser
   *
   * @param shareData
   * {@code String} 'Title' and 'Content' of the Intent
   */
  @Subscribe public void shareLink(NamePair shareData) {
    if (shareData.getFirst() == null) {
      Intent sendIntent = new Intent();
      sendIntent.setAction(Intent.ACTION_SEND);
      sendIntent.putExtra(Intent.EXTRA_TEXT, shareData.getSecond());
      sendIntent.setType("text/plain");
      Intent shareIntent = Intent.createChooser(sendIntent, null);
      requireContext().startActivity(shareIntent);
    } else {
      Intent sendIntent = new Intent();
      sendIntent.setAction(Intent.ACTION_SEND);
      sendIntent.putExtra(Intent.EXTRA_TEXT, shareData.getSecond());
      sendIntent.putExtra(Intent.EXTRA_TITLE, shareData.getFirst());
      sendIntent.setType("text/plain");
      sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      Intent shareIntent = Intent.createChooser(sendIntent, null);
      requireContext().startActivity(shareIntent);
    }
  }

  @Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
    final Bundle arguments = getArguments();
    if (arguments != null) {
      boolean isNavigationItem = arguments.getBoolean("SO_BaseFragment_IsNavigationItem", true);
      if (arguments.containsKey("SO_CoreBaseFragment_SelectedNavigationItemId")) {
        loadNavigationItem(arguments.getLong("SO_CoreBaseFragment_SelectedNavigationItemId", 0));
      }
      if (arguments.containsKey("SO_CoreBaseFragment_SelectedPropertyId") && arguments.containsKey("SO_CoreBaseFragment_SelectedPropertyType")) {
        selectProperty(arguments.getLong("SO_CoreBaseFragment_SelectedPropertyId", 0), arguments.getInt("SO_CoreBaseFragment_SelectedPropertyType", 0));
      } else {
        // do not show the header additions if we're displaying this part anonymously
        if (BaseApplication.isLoggingEnabled() || isNavigationItem) {
          // apply the header for a dummy property
          selectProperty(navigationItemId, 0);
        }
      }
    }
    return rootView;
  }

  @Override protected SO_WebView createWebView() {
    final SO_CoreWebView coreWebView = new SO_CoreWebView(getActivity());
    coreWebView.setIsEnableResizeToMaxHeight(enableResizeToMaxHeight);

    LinearLayout nestedScrollPart = (LinearLayout) rootView.findViewById(ViewIds.sowebview_nestedscrollview_container);
    if (nestedScrollPart != null) {
      nestedScrollPart.addView(coreWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, enableResizeToMaxHeight ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
      return coreWebView;
    } else {
      return null;
    }
  }

  
}
