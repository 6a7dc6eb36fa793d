/*
 * Volley HTTP stack that keeps HurlStack's request handling but opens each connection through
 * OkHttp's OkUrlFactory, so requests run on an OkHttpClient. The no-argument constructor uses a
 * new default client, and the other constructor rejects a null factory.
 */
package app.network.volley;

import com.android.volley.toolbox.HurlStack;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.net.HttpURLConnection;
import java.net.URL;

public class OkHttpStack extends HurlStack {

    private final OkUrlFactory factory;

    public OkHttpStack() {
        this(new OkUrlFactory(new OkHttpClient()));
    }

    @Override
    protected HttpURLConnection createConnection(URL url) {
        return factory.open(url);
    }

    public OkHttpStack(OkUrlFactory factory) {
        if (factory == null) {
            throw new NullPointerException("Client must not be null.");
        }
        this.factory = factory;
    }
}
