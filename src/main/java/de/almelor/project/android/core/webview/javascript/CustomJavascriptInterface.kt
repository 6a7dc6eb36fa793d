/*
 * Bridges JavaScript calls from a WebView page to the app's event bus. Each annotated method wraps
 * its string arguments in an event object and posts it on the bus from BaseApplication, so bus
 * subscribers do the actual work. fragmentUuid tags file events with the fragment that owns the
 * page.
 */
package de.almelor.project.android.core.webview.javascript

import android.content.Context
import android.util.Log
import android.webkit.JavascriptInterface
import app.base.BaseApplication
import app.base.event.NamePair
import de.almelor.project.android.core.event.OpenFileEvent

class CustomJavascriptInterface(val ctx: Context, val fragmentUuid: String) {

    // constants
    companion object {
        val TAG: String = CustomJavascriptInterface::class.java.simpleName
    }

    init {
        Log.d(TAG, "CustomJavascriptInterface initialized for fragmentUUID = $fragmentUuid")
    }


    @JavascriptInterface
    fun processDataURL(url: String, filename: String) {
        Log.d(TAG, "processDataURL() called with: url = [$url]")
        // The filename rides along as a name query parameter: url "data:x" with filename "a.pdf"
        // posts "data:x?name=a.pdf".
        BaseApplication.getEventBus().post(OpenFileEvent(fragmentUuid, "$url?name=$filename"))
    }

    @JavascriptInterface
    fun shareLink(toShare: String?, link: String?) {
        BaseApplication.getEventBus().post(NamePair(toShare, link))
    }

    @JavascriptInterface
    fun shareString(toShare: String?) {
        // No title is sent here, so the pair's first value is null.
        BaseApplication.getEventBus().post(NamePair(null, toShare))
    }

}
