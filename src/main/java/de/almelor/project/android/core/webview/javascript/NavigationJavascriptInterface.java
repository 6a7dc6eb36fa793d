package de.almelor.project.android.core.webview.javascript;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;

import de.almelor.project.android.core.database.DaoSession;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.event.NavigateToLoginRequest;
import de.almelor.project.android.core.event.NavigationRequest;
import de.almelor.project.android.core.event.OpenDataRequest;
import de.almelor.project.android.core.event.OpenUrlRequest;
import de.almelor.project.android.core.event.TextValue;
import de.almelor.project.android.core.navigation.NavigationItemEntry;
import de.almelor.project.android.core.webview.ValvoNoFragment;
import de.almelor.project.android.core.webview.WebViewCallbacks;
import de.almelor.project.android.core.CoreApplication;

import app.base.BaseApplication;
import app.base.event.FragmentConfig;

/**
 * Bridge for navigation requests from page scripts. Most calls post an event tagged with
 * fragmentUuid, so receivers can tell which web view asked.
 */
public class NavigationJavascriptInterface {

    private String fragmentUuid;

    /*
    *   Callback interface to propagate webview state changes to the calling activity implementing
    *   the interface.
    */
    private WebViewCallbacks angularCallback;

    public NavigationJavascriptInterface(String fragmentUuid, WebViewCallbacks angularCallback) {
        this.fragmentUuid = fragmentUuid;
        this.angularCallback = angularCallback;
    }

    /**
     * Posts a request to close the web view of this fragment.
     */
    @JavascriptInterface
    public void closeAngularWebView() {
        BaseApplication.getEventBus().post(new TextValue(this.fragmentUuid));
    }

    /*
    *   Posts a request to navigate to the login with the selected url.
    */
    @JavascriptInterface
    public void navigateToLogin(String selectedURL) {
        BaseApplication.getEventBus().post(new NavigateToLoginRequest(this.fragmentUuid, selectedURL));
    }

    /*
    *   Javascript interface function to open a new content from data.
    */
    @JavascriptInterface
    public void openDataURL(String filePath) {
        BaseApplication.getEventBus().post(new OpenDataRequest(this.fragmentUuid, filePath));
    }

    /**
     * Javascript interface function to open a modal web view dialog.
     * @param url The url to load.
     * @param pageTitle The title for the page view title.
     * @param angularConfig AppConfig JSON string.
     */
    @JavascriptInterface
    public void openModalDialog(String url, String pageTitle, String angularConfig) {
        // Arguments for a web-view-only fragment with no web controls and no header replacement,
        // where hardware back is handled by the web view. The keys must match those the fragment
        // reads.
        Bundle bundle = new Bundle();
        bundle.putString("SO_WebViewFragmentWebViewUrl", url);
        bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", pageTitle);
        bundle.putBoolean("SO_WebViewFragmentShowWebControls", false);
        bundle.putBoolean("SO_WebViewFragmentReplaceHeaders", false);
        bundle.putBoolean("SO_WebViewOnly", true);
        bundle.putBoolean("AvoidCallInterception", true);
        bundle.putString("SO_AngularWebViewFragment_AppConfiguration", angularConfig);
        bundle.putBoolean("EnabledWebViewHardwareBack", true);

        Fragment fragment = new ValvoNoFragment();
        fragment.setArguments(bundle);

        // With a callback the dialog opens directly. Otherwise it is posted as a FragmentConfig
        // event for whoever handles that.
        if(angularCallback != null) {
            angularCallback.openFragment(fragment);
        } else {
            BaseApplication.getEventBus().post(new FragmentConfig(fragment));
        }
    }

    /**
     * Javascript interface function to open a navigation item by id.
     */
    @JavascriptInterface
    public void openNavigationItem(String itemId) {
        DaoSession daoSession = CoreApplication.getDaoSession();

        // Nothing happens without a database session, or if the id is not a number (null
        // included).
        if(daoSession != null) {
            try {
                // itemId must be the decimal primary key, e.g. "42" loads row 42. An unknown id
                // posts nothing.
                NavigationItem navigationItem = daoSession.getNavigationItemDao().load(Long.parseLong(itemId));
                if(navigationItem != null) {
                    NavigationItemEntry navigationItemEntry = NavigationItemEntry.fromNavigationItem(navigationItem);
                    BaseApplication.getEventBus().post(new NavigationRequest(navigationItemEntry, true));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /*
    *   Javascript interface function to open a url externally.
    */
    @JavascriptInterface
    public void openUrlExternal(String url) {
        BaseApplication.getEventBus().post(new OpenUrlRequest(this.fragmentUuid, url));
    }

    /*
    *   Function to set the type of back navigation on the webview.
    *   Falls back to 1 if the value is not a number.
    */
    @JavascriptInterface
    public void setBackNavigationType(String backNavigationType) {
        // Null or empty input is ignored and leaves the current type unchanged; it does not fall
        // back to 1.
        if(backNavigationType != null && !backNavigationType.isEmpty()) {
            if(this.angularCallback != null) {
                // Default for non-numeric input, e.g. "abc" gives 1 while "2" gives 2.
                int backNavigationTypeValue = 1;

                try {
                    backNavigationTypeValue = Integer.parseInt(backNavigationType);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                this.angularCallback.setBackNavigationType(backNavigationTypeValue);
            }
        }
    }

    /*
    *   Function to toggle the loading indicator.
    */
    @JavascriptInterface
    public void showLoadingIndicator(final boolean value) {
        if(angularCallback != null) {
            angularCallback.showLoadingIndicator(value);
        }
    }

}
