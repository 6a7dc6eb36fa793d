/*
 * Builds a web view whose pages can call into native code through five JavaScript bridge objects.
 * The bridges get the URL, data URL, username, app configuration and callback listener. A page
 * client passes load error -2 on to the listener's showMessage. The app configuration is not known
 * when the constructor runs, so setAppConfigurationString stores it and registers all bridges
 * again.
 */
package de.almelor.project.android.core.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

import de.almelor.project.android.baseui.webview.SO_WebView;
import de.almelor.project.android.core.webview.javascript.DMSJavascriptInterface;
import de.almelor.project.android.core.webview.javascript.NavigationJavascriptInterface;
import de.almelor.project.android.core.webview.javascript.SystemJavascriptInterface;
import de.almelor.project.android.core.webview.javascript.UserJavascriptInterface;

public class ConfiguredWebView extends SO_CoreWebView {
    /**
     * appConfiguration stays null until setAppConfigurationString runs, so the bridges built by
     * the constructor receive null for it.
     */
    private String appConfiguration, dataUrl, username, url;
    private WebViewCallbacks navigationListener;

    public ConfiguredWebView(String url, Context context, String dataUrl, String username) {
        // With no listener, load errors are not reported and the navigation, DMS and Angular
        // bridges receive a null listener.
        this(url, context, dataUrl, username, null);
    }

    /**
     * Keeps the URL so that setAppConfigurationString can rebuild the bridges for the same page,
     * then installs the error-reporting client.
     */
    private void initWebView(String url) {
        this.url = url;
        registerJavascriptInterfaces(url);
        setWebViewClient(new ErrorNotifyingWebViewClient());
    }

    protected class ErrorNotifyingWebViewClient extends SO_WebView.PageClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Other error codes are passed only to the base client; -2 also hands the failing URL
            // to the listener, which can show an overlay for it.
            if (errorCode == -2 && navigationListener != null) navigationListener.showMessage(failingUrl);
        }
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void registerJavascriptInterfaces(String url) {
        if (getSettings() != null) getSettings().setJavaScriptEnabled(true);
        // WebView replaces an object already registered under the same name, so calling this a
        // second time swaps in new bridges instead of adding duplicates.
        addJavascriptInterface(new AngularJavascriptInterface(url, dataUrl, username,
                appConfiguration, navigationListener), "SMINGOAngular");
        addJavascriptInterface(new SystemJavascriptInterface(appConfiguration, dataUrl),
                "DikubeSystem");
        addJavascriptInterface(new UserJavascriptInterface(username), "DikubeUser");
        addJavascriptInterface(new NavigationJavascriptInterface(url, navigationListener),
                "DikubeNavigation");
        addJavascriptInterface(new DMSJavascriptInterface(url, navigationListener), "DikubeDMS");
    }

    public void setAppConfigurationString(String s) {
        this.appConfiguration = s;
        // the bridges were made in the constructor, before the configuration was known
        registerJavascriptInterfaces(url);
    }

    public ConfiguredWebView(String url, Context context, String dataUrl, String username,
                             WebViewCallbacks webViewListener) {
        super(context);
        this.dataUrl = dataUrl;
        this.username = username;
        this.navigationListener = webViewListener;
        // The fields must be assigned before initWebView, because registerJavascriptInterfaces
        // reads them while building the bridges.
        this.initWebView(url);
    }
}
