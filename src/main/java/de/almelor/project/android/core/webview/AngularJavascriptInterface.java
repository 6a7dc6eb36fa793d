package de.almelor.project.android.core.webview;

import android.webkit.JavascriptInterface;

import de.almelor.project.android.core.event.OpenBlobEvent;
import de.almelor.project.android.core.event.OtpCodeEvent;
import de.almelor.project.android.core.event.StartDocScannerEvent;

import app.base.BaseApplication;

/**
 * JavaScript interface "SMINGOAngular" of an embedded web app: hands the page its start
 * configuration and posts the page's requests (one-time code, document scan, blob download) on the
 * event bus, targeted at the fragment whose start url is this interface's url. Requests that carry
 * a promise id are answered through the page's resolvePromise.
 */
public class AngularJavascriptInterface {

    private String url;
    private String dataUrl;
    private String username;
    private String appConfiguration;

    /**
     * The url never comes from the page. Every event posted below carries it, so requests reach
     * the fragment that created this interface.
     */
    public AngularJavascriptInterface(String url, String dataUrl, String username, String appConfiguration, WebViewCallbacks callbacks) {
        this.url = url;
        this.dataUrl = dataUrl;
        this.username = username;
        this.appConfiguration = appConfiguration;
    }

    @JavascriptInterface
    public String getAppConfiguration() {
        return appConfiguration;
    }

    @JavascriptInterface
    public String getDataUrl() {
        return dataUrl;
    }

    @JavascriptInterface
    public String getUsername() {
        return username;
    }

    @JavascriptInterface
    public void getOtpCode(String promiseId) {
        // The promise id goes back unchanged so the page can match the answer to its request.
        BaseApplication.getEventBus().post(new OtpCodeEvent(url, promiseId));
    }

    @JavascriptInterface
    public void startDocScanner(String promiseId, String configuration) {
        BaseApplication.getEventBus().post(new StartDocScannerEvent(url, promiseId, configuration));
    }

    @JavascriptInterface
    public void openBlob(String dataUrl) {
        // The parameter hides the field of the same name. The page's own value is posted, not the
        // stored dataUrl.
        BaseApplication.getEventBus().post(new OpenBlobEvent(url, dataUrl));
    }
}
