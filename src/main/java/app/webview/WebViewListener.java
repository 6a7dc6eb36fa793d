/*
 * Callbacks receiving a finished page's WebView and URL, and returning a boolean decision for a
 * loaded URL.
 */
package app.webview;

import android.webkit.WebView;

public interface WebViewListener {
	void onPageFinished(WebView webView, String loadedUrl);

	boolean shouldOverride(String loadedUrl);
}
