/*
 * Background service that refreshes the launcher icon badge count. Each start command sends its
 * start id and an optional badge URL from the intent extras to a handler on a private background
 * thread, so requests run one at a time off the main thread. The handler fetches JSON from the URL
 * with the app's request headers and applies the badge value through ShortcutBadger. It then stops
 * the service for that start id. A missing URL resets the badge to 0.
 */
package de.almelor.project.android.core.fcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import de.almelor.project.android.core.p.RequestHeaders;
import de.almelor.project.android.helper.NetworkUtils;

import app.net.okhttp.NameValuePair;

import me.leolin.shortcutbadger.ShortcutBadger;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ANResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SO_BadgeService extends Service {

    public static final String TAG = SO_BadgeService.class.getSimpleName();

    private BadgeHandler handler;

    @Override
    public void onCreate() {
        // A dedicated looper thread lets handleMessage make a blocking network call. The thread is
        // created once per service instance and quit in onDestroy.
        HandlerThread thread = new HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        Looper serviceLooper = thread.getLooper();
        handler = new BadgeHandler(serviceLooper, getBaseContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.getLooper().quit();
        Log.d(TAG, "Service stopping");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.d(TAG, "Service starting");

        Message msg = handler.obtainMessage();
        // The start id travels with the message, so stopSelf(startId) stops the service only when
        // no newer start command has arrived.
        msg.arg1 = startId;

        if(intent != null) {
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                msg.obj = bundle.getString("SO_BadgeService_BadgeUrl");
            }
        }

        handler.sendMessage(msg);

        // With START_STICKY the system may recreate the service with a null intent. The message
        // then carries no URL and the badge is reset.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private final class BadgeHandler extends Handler {

        private Context context;

        BadgeHandler(Looper looper, Context context) {
            super(looper);
            this.context = context;
        }

        void updateBadge(String url) {
            // When offline it only logs, and the badge keeps its current value.
            if(NetworkUtils.isNetworkAvailable(context)) {
                Map<String, String> headers = new HashMap<>();
                List<NameValuePair> pairs = RequestHeaders.buildHeaders(true);
                for(NameValuePair nvp : pairs) {
                    headers.put(nvp.getName(), nvp.getValue());
                }
                ANRequest.GetRequestBuilder request = AndroidNetworking.get(url);

                request.addHeaders(headers);
                // Runs synchronously and blocks the handler thread until the response arrives.
                // That is why it runs here and not on the main thread.
                ANResponse response = request.build().executeForJSONObject();
                if(response.isSuccess()) {
                    Object object = response.getResult();
                    if(object != null && object instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) object;
                        if(jsonObject.has("badge")) {
                            // If badge is present but not an integer, the count stays 0 and is
                            // still applied, which clears the badge.
                            int count = 0;
                            try {
                                count = jsonObject.getInt("badge");
                            } catch(JSONException e) {
                                e.printStackTrace();
                            }

                            Log.i(TAG, "Success : Badge count : " + count);

                            ShortcutBadger.applyCount(context, count);
                        }
                    }
                }
            } else {
                Log.e(TAG, "Can not update badge : Missing internet connection");
            }
        }

        @Override
        public void handleMessage(Message msg) {

            if(context != null) {
                Object obj = msg.obj;
                if(obj != null && obj instanceof String) {
                    String badgeUrl = (String) obj;
                    updateBadge(badgeUrl);
                } else {
                    Log.e(TAG, "Can not update badge : Missing badge url [" + msg + "]");
                    ShortcutBadger.applyCount(context, 0);
                }
            }

            // Runs for every handled message, including when context is null, so each start
            // command is closed out.
            stopSelf(msg.arg1);
        }
    }
}
