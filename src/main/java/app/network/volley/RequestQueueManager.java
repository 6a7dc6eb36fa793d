/*
 * Process-wide holder for one Volley RequestQueue whose HTTP traffic goes through OkHttpStack.
 * getInstance builds the instance on the first call, and later calls return that same instance and
 * ignore their context. The constructor stores the context before calling getRequestQueue, which
 * needs it to create the queue from the application context.
 */
package app.network.volley;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class RequestQueueManager {
    private static RequestQueueManager instance;
    private RequestQueue requestQueue;
    private static Context context;

    private RequestQueueManager(Context context) {
        this.context = context;
        requestQueue = getRequestQueue();

        // The image cache holds up to 20 bitmaps keyed by URL, because LruCache counts each entry
        // as size 1 by default and evicts the least recently used one.
        ImageLoader imageLoader = new ImageLoader(requestQueue,
                new ImageLoader.ImageCache() {
                    private final LruCache<String, Bitmap>
                            cache = new LruCache<String, Bitmap>(20);

                    @Override
                    public Bitmap getBitmap(String url) {
                        return cache.get(url);
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                        cache.put(url, bitmap);
                    }
                });
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized RequestQueueManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueManager(context);
        }
        return instance;
    }

    /**
     * Creates the queue lazily on first use; Volley.newRequestQueue also starts the queue's
     * dispatcher threads.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new OkHttpStack());
        }
        return requestQueue;
    }
}
