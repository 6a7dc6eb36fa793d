package app.network.volley;

import android.content.Context;
import android.graphics.Bitmap;

import c.e.e_2;

import com.android.volley.i_2;
import com.android.volley.n.k_2;
import com.android.volley.n.m;

public class RequestQueueManager {
    private static RequestQueueManager instance;
    private i_2 requestQueue;
    private static Context context;

    private RequestQueueManager(Context context) {
        this.context = context;
        requestQueue = getRequestQueue();

        k_2 imageLoader = new k_2(requestQueue,
                new k_2.a() {
                    private final e_2<String, Bitmap>
                            cache = new e_2<String, Bitmap>(20);
                });
    }

    public static synchronized RequestQueueManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueManager(context);
        }
        return instance;
    }

    public i_2 getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = m.b(context.getApplicationContext(), new OkHttpStack());
        }
        return requestQueue;
    }
}
