package app.network.volley;

import com.android.volley.n.j_2;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.net.HttpURLConnection;
import java.net.URL;

public class OkHttpStack extends j_2 {

    private final OkUrlFactory factory;

    public OkHttpStack() {
        this(new OkUrlFactory(new OkHttpClient()));
    }

    @Override
    protected HttpURLConnection f(URL url) {
        return factory.open(url);
    }

    public OkHttpStack(OkUrlFactory factory) {
        if (factory == null) {
            throw new NullPointerException("Client must not be null.");
        }
        this.factory = factory;
    }
}
