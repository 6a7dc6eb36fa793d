package de.almelor.project.android.core.webview;

import android.webkit.JavascriptInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * JavaScript interface "interception": the script of getInterceptHeader, run in each internal
 * page, reports the page's POST requests (XMLHttpRequest sends and form submits) here before they
 * go out, so that the web view can send them itself with the app's request headers.
 */
public class JavascriptPostIntercept {

    public interface PostInterceptListener {
        void setPostInterceptConfig(InterceptedRequest request);

        void addPostIntercept(InterceptRule rule);
    }

    /**
     * A request that the page's script is about to send to the url.
     */
    public static class InterceptRule {
        private String url;
        private String method;
        private String body;

        public InterceptRule(String url, String method, String body) {
            this.url = url;
            this.method = method;
            this.body = body;
        }

        public String getUrl() {
            return url;
        }

        public String getMethod() {
            return method;
        }

        public String getBody() {
            return body;
        }
    }

    /**
     * A form the page is about to submit: its method and url-encoded body.
     */
    public static class InterceptedRequest {
        private String method;
        private String body;

        public InterceptedRequest(String method, String body) {
            this.method = method;
            this.body = body;
        }

        public String getMethod() {
            return method;
        }

        public String getBody() {
            return body;
        }
    }

    private PostInterceptListener listener;

    public JavascriptPostIntercept(PostInterceptListener listener) {
        this.listener = listener;
    }

    public static String getInterceptHeader() throws IOException {
        // A relative name resolves against this class's package, so the script must lie next to
        // the class in the resources.
        InputStream stream = JavascriptPostIntercept.class.getResourceAsStream("interceptheader.js");
        if (stream == null) {
            // A missing resource fails loudly rather than running the page without interception.
            throw new IOException("interceptheader.js not found");
        }
        ByteArrayOutputStream script = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        // read can return fewer bytes than the buffer holds, so the loop runs until it returns -1.
        while ((read = stream.read(buffer)) != -1) {
            script.write(buffer, 0, read);
        }
        stream.close();
        // The bytes are decoded only after all of them are read, so a multi-byte UTF-8 character
        // split across two reads stays intact.
        return script.toString("UTF-8");
    }

    @JavascriptInterface
    public void customAjax(String url, String method, String body) {
        listener.addPostIntercept(new InterceptRule(url, method, body));
    }

    @JavascriptInterface
    public void customSubmit(String method, String body) {
        listener.setPostInterceptConfig(new InterceptedRequest(method, body));
    }
}
