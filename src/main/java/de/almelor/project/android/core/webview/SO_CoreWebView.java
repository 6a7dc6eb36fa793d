/*
 * Extends the base web view so that, once custom interception is switched on, requests to internal
 * URLs can be fetched natively with OkHttp, carrying the additional headers. There are two ways to
 * do this: a one-shot POST set through setPostInterceptConfig, or per-URL rules added through
 * addPostIntercept. Both arrive through the JavascriptPostIntercept bridge, which
 * setCustomJavaScriptPostIntercept registers with this view as its listener, and
 * onPageStartedCallback injects that helper's script into internal pages. setUrl fills
 * additionalHeaders only for hosts in the application's domain list, and interceptRequest does
 * nothing without those headers. Any request not served natively falls through to the base class.
 */
package de.almelor.project.android.core.webview;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import de.almelor.project.android.baseui.webview.SO_WebView;
import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.p.RequestHeaders;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import app.net.okhttp.NameValuePair;
import app.net.okhttp.OkHttpHelper;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SO_CoreWebView extends SO_WebView implements JavascriptPostIntercept.PostInterceptListener {
    /**
     * Keyed by the rule's URL, so adding a second rule for the same URL replaces the first; each
     * rule is removed once a request has used it.
     */
    private HashMap<String, JavascriptPostIntercept.InterceptRule> postInterceptRules;
    /**
     * Holds at most one pending POST; interceptRequest clears it before sending, so it applies to
     * the next matching request only.
     */
    private JavascriptPostIntercept.InterceptedRequest postInterceptConfig;
    /**
     * Checked on every intercepted request and page start; it only becomes true through
     * setCustomJavaScriptPostIntercept.
     */
    private boolean customPostInterceptEnabled = false;

    @Override
    public void setPostInterceptConfig(JavascriptPostIntercept.InterceptedRequest request) {
        this.postInterceptConfig = request;
    }

    @Override
    public void addPostIntercept(JavascriptPostIntercept.InterceptRule rule) {
        postInterceptRules.put(rule.getUrl(), rule);
    }

    @Override
    protected boolean isInternalUrl(String url) {
        // A URL counts as internal when RequestHeaders.containsAny accepts it; only those URLs are
        // intercepted or get the script injected.
        return RequestHeaders.containsAny(url);
    }

    @Override
    protected WebResourceResponse interceptRequest(WebView view, String url) {
        // All three conditions must hold, so an empty or null header map (set by setUrl for
        // unlisted hosts) leaves every request to the base implementation.
        if (customPostInterceptEnabled && isInternalUrl(url)
                && additionalHeaders != null && !additionalHeaders.isEmpty()) {
            // The method check ignores case here, and a body must be present; without a usable
            // pending POST the rule lookup below is used instead.
            if (postInterceptConfig != null && postInterceptConfig.getMethod() != null
                    && postInterceptConfig.getMethod().equalsIgnoreCase("POST")
                    && postInterceptConfig.getBody() != null) {
                try {
                    Request.Builder builder = new Request.Builder();
                    builder.url(url);
                    for (String key : additionalHeaders.keySet())
                        builder.addHeader(key, additionalHeaders.get(key));
                    builder.method("POST", RequestBody.create(SO_ConnectionTask.NORMAL,
                            postInterceptConfig.getBody() != null ? postInterceptConfig.getBody() : ""));
                    // Cleared before the network call, so even a failing request consumes the
                    // pending POST and later requests fall back to the rules.
                    postInterceptConfig = null;
                    OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
                    // A new client with 30 second connect and read timeouts is built for each
                    // intercepted request.
                    httpClientBuilder.connectTimeout(30000, TimeUnit.MILLISECONDS);
                    httpClientBuilder.readTimeout(30000, TimeUnit.MILLISECONDS);
                    OkHttpHelper.enableTls12(httpClientBuilder);
                    Response response = httpClientBuilder.build().newCall(builder.build()).execute();
                    // Any status other than 200, or an IOException, falls through to the base
                    // interceptRequest, which loads the URL normally.
                    if (response.code() == 200) {
                        String mimeType = null;
                        String encoding = "UTF-8";
                        InputStream is = response.body().byteStream();
                        // The encoding stays "UTF-8" unless the response's content type names a
                        // charset.
                        if (response.body().contentType() != null && response.body().contentType().charset() != null)
                            encoding = response.body().contentType().charset().toString();
                        if (response.body() != null && response.body().contentType() != null) {
                            String contentType = response.body().contentType().type();
                            String contentSubtype = response.body().contentType().subtype();
                            if (contentType != null && contentSubtype != null)
                                mimeType = contentType + "/" + contentSubtype;
                        }
                        Map<String, String> headers = new HashMap<>();
                        // Headers are copied into a map, so when a name repeats only its last
                        // value is kept.
                        if (response.headers() != null && response.headers().size() > 0)
                            for (int i = 0; i < response.headers().size(); i++)
                                headers.put(response.headers().name(i), response.headers().value(i));
                        // From Lollipop on, the response carries the real status code, a fixed
                        // "OK" reason and the headers; older versions get only MIME type, encoding
                        // and stream. In this branch the MIME type may still be null.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            return new WebResourceResponse(mimeType, encoding, response.code(), "OK", headers, is);
                        return new WebResourceResponse(mimeType, encoding, is);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                String rule = null;
                // A rule matches when the URL contains its key as a substring. If several keys
                // match, the last one in HashMap iteration order wins, and that order is not
                // defined.
                for (String key : postInterceptRules.keySet())
                    if (url.contains(key)) rule = key;
                if (rule != null) {
                    try {
                        JavascriptPostIntercept.InterceptRule postInterceptRule = postInterceptRules.get(rule);
                        String mimeType = null, encoding = "UTF-8";
                        Request.Builder builder = new Request.Builder();
                        builder.url(url.trim());
                        for (String key : additionalHeaders.keySet())
                            builder.addHeader(key, additionalHeaders.get(key));
                        // The rule's method is compared case-sensitively here: only exactly "POST"
                        // sends a body, and anything else, including null, becomes a GET.
                        if (postInterceptRule != null && postInterceptRule.getMethod() != null
                                && postInterceptRule.getMethod().equals("POST")) {
                            MultipartBody.Builder formBuilder = OkHttpHelper.newMultipartBuilder();
                            if (postInterceptRule.getBody() != null)
                                formBuilder.addPart(RequestBody.create(null, postInterceptRule.getBody()));
                            builder.post(formBuilder.build());
                        } else builder.get();
                        // Removing the rule before the call makes it one-shot: a second request to
                        // the same URL takes the normal path.
                        postInterceptRules.remove(rule);
                        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
                        httpClientBuilder.connectTimeout(30000, TimeUnit.MILLISECONDS);
                        httpClientBuilder.readTimeout(30000, TimeUnit.MILLISECONDS);
                        OkHttpHelper.enableTls12(httpClientBuilder);
                        Response response = httpClientBuilder.build().newCall(builder.build()).execute();
                        if (response.code() == 200) {
                            InputStream is = response.body().byteStream();
                            if (response.body().contentType() != null && response.body().contentType().charset() != null)
                                encoding = response.body().contentType().charset().toString();
                            if (response.body() != null && response.body().contentType() != null) {
                                String contentType = response.body().contentType().type();
                                String contentSubtype = response.body().contentType().subtype();
                                if (contentType != null && contentSubtype != null)
                                    mimeType = contentType + "/" + contentSubtype;
                            }
                            // Unlike the POST branch, a response without a usable content type is
                            // not returned; the request then falls through to the base class.
                            if (mimeType != null) {
                                Map<String, String> headers = new HashMap<>();
                                if (response.headers() != null && response.headers().size() > 0)
                                    for (int i = 0; i < response.headers().size(); i++)
                                        headers.put(response.headers().name(i), response.headers().value(i));
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                    return new WebResourceResponse(mimeType, encoding, response.code(),
                                            "OK", headers, is);
                                return new WebResourceResponse(mimeType, encoding, is);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return super.interceptRequest(view, url);
    }

    @Override
    protected void onPageStartedCallback(WebView view, String url) {
        // The intercept helper script is injected at each page start of an internal URL, but only
        // while interception is enabled.
        if (customPostInterceptEnabled && isInternalUrl(url))
            try {
                // evaluateJavascript exists from KitKat on; older versions run the script through
                // a javascript: URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    view.evaluateJavascript(JavascriptPostIntercept.getInterceptHeader(), null);
                else view.loadUrl("javascript: " + JavascriptPostIntercept.getInterceptHeader());
            } catch (IOException e) {
                e.printStackTrace();
            }
    }

    public SO_CoreWebView(Context context) {
        super(context);
        // The rule map must exist before any bridge call to addPostIntercept, so both constructors
        // create it.
        postInterceptRules = new HashMap<>();
    }

    public SO_CoreWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        postInterceptRules = new HashMap<>();
    }

    public void setCustomJavaScriptPostIntercept(boolean enable) {
        // Enabling registers a new bridge object under "interception" each time. Disabling only
        // clears the flag, and interceptRequest and onPageStartedCallback check that flag.
        if (enable) addJavascriptInterface(new JavascriptPostIntercept(this), "interception");
        customPostInterceptEnabled = enable;
    }

    @Override
    public void setUrl(String url) {
        if (url != null) {
            // request headers are only attached for trusted domains
            List<String> trustedDomains = BaseApplication.loadTrustedDomains();
            boolean isTrustedUrl = false;
            // Each listed domain is tested in turn, and the first match ends the loop.
            for (String trustedDomain : trustedDomains)
                if (isHostOfDomain(url, trustedDomain)) {
                    isTrustedUrl = true;
                    // The header map is rebuilt from RequestHeaders on every matching load, so
                    // headers from an earlier URL do not carry over unless sendLoadingEvent merges
                    // them back.
                    List<NameValuePair> additionalHeadersList = RequestHeaders.buildHeaders(true);
                    Map<String, String> customHeaders = additionalHeaders;
                    additionalHeaders = new HashMap<>();
                    for (NameValuePair nameValuePair : additionalHeadersList)
                        additionalHeaders.put(nameValuePair.getName(), nameValuePair.getValue());
                    // the fragment's own headers (sendLoadingEvent) go with the app's, over them
                    if (sendLoadingEvent)
                        additionalHeaders.putAll(customHeaders);
                    replaceHeaders = true;
                    break;
                }
            // Headers are dropped only when an earlier URL had set them, the new host is not
            // listed, and the fragment sends no headers of its own.
            if (!sendLoadingEvent && replaceHeaders && !isTrustedUrl) {
                replaceHeaders = false;
                additionalHeaders = null;
            }
        }
        // The base setUrl runs after the headers are settled, so the load uses the map chosen
        // above.
        super.setUrl(url);
    }

    /**
     * Matches the URL's host against a domain, ignoring case: the host must equal the domain or
     * end with it after a dot. For example, "app.example.com" matches "example.com" through
     * ".example.com", while "badexample.com" does not.
     */
    private static boolean isHostOfDomain(String url, String domain) {
        String host = Uri.parse(url).getHost();
        // URLs without a host, such as about:blank, never match.
        if (host == null) return false;
        host = host.toLowerCase(Locale.ROOT);
        domain = domain.toLowerCase(Locale.ROOT);
        // A domain given with a leading dot, such as ".example.com", is used as the suffix
        // unchanged. The bare host "example.com" then matches neither the equals test nor the
        // suffix test.
        return host.equals(domain) || host.endsWith(domain.startsWith(".") ? domain : "." + domain);
    }
}
