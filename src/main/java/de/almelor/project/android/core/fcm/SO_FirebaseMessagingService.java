/*
 * Turns data-only push messages into notifications that open the start activity with the message's
 * entry id path. The data keys title, message, collapse_key and entryidpath drive the content,
 * replacement and target. From Android O on, notifications go through a high-importance channel;
 * before that, the compat builder sets lights, sound and vibration on each notification. New
 * registration tokens are passed to FcmUtils for storage.
 */
package de.almelor.project.android.core.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import de.almelor.project.android.core.start.SO_StartActivity;
import de.almelor.project.android.helper.ImageHelper;

import app.base.BaseApplication;
import app.res.ids3.ColorResources;
import app.res.ids3.DrawableIds;
import app.res.ids3.ResourceIds;

import java.util.Map;
import java.util.Random;

public class SO_FirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "SO_FirebaseMessagingSer";

    private Notification buildNotification(String title, String messageBody, NotificationManager notificationManager, PendingIntent pendingIntent) {
        Notification notification = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The same channel id is created again for every message. For an existing channel the
            // platform keeps the importance set by the user or by the first creation.
            String NOTIFICATION_CHANNEL_ID = "default";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, getResources().getString(ResourceIds.STR_NotificationChannelName), NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setLightColor(ContextCompat.getColor(this, ColorResources.primary_color));
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationChannel);

            Notification.Builder notificationBuilder = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID);
            notificationBuilder.setSmallIcon(DrawableIds.icon_logo_notification);
            notificationBuilder.setLargeIcon(ImageHelper.roundCrop(BitmapFactory.decodeResource(getResources(), DrawableIds.icon_logo_notification)));

            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(messageBody);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setColor(ContextCompat.getColor(this, ColorResources.primary_color));

            Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
            bigTextStyle.bigText(messageBody);
            notificationBuilder.setStyle(bigTextStyle);

            notificationBuilder.setContentIntent(pendingIntent);

            notification = notificationBuilder.build();
        } else {
            // Before O there are no channels, so lights and sound are set on each notification,
            // and vibration is added in showNotification.
            NotificationCompat.Builder compatBuilder = new NotificationCompat.Builder(this);

            compatBuilder.setSmallIcon(DrawableIds.icon_logo_notification);
            compatBuilder.setLargeIcon(ImageHelper.roundCrop(BitmapFactory.decodeResource(getResources(), DrawableIds.icon_logo_notification)));
            compatBuilder.setContentTitle(title);
            compatBuilder.setContentText(messageBody);
            compatBuilder.setAutoCancel(true);
            compatBuilder.setColor(ContextCompat.getColor(this, ColorResources.primary_color));
            compatBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));
            // The light blinks 1000 ms on and 1000 ms off.
            compatBuilder.setLights(ContextCompat.getColor(this, ColorResources.notification_light_color), 1000, 1000);
            compatBuilder.setContentIntent(pendingIntent);
            compatBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            notification = compatBuilder.build();
        }

        return notification;
    }

    private void showNotification(Map<String, String> data) {

        String entryIdPath = data.get("entryidpath");

        String title = data.get("title");
        String messageBody = data.get("message");
        String collapseKey = data.get("collapse_key");

        String badgeCount = data.get("badge");
        if (badgeCount != null) {
            try {
                Integer.parseInt(badgeCount);
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }

        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, SO_StartActivity.class);
        intent.putExtra("SO_StartActivity_EntryIdPath", entryIdPath);

        // The fixed id 1 makes each new message replace the previous one. With do_not_collapse,
        // nextInt returns 0 to MAX_VALUE-2, so the id lands in 1 to MAX_VALUE-1 without overflow.
        // FLAG_CANCEL_CURRENT drops any earlier pending intent with the same request code, so with
        // id 1 only the newest entry path stays usable.
        int id = 1;
        if(collapseKey != null && collapseKey.equalsIgnoreCase("do_not_collapse")) {
            // A random id keeps earlier notifications from being replaced
            id += new Random().nextInt(Integer.MAX_VALUE - 1);
        }

        // The notification id serves as request code, so each kept notification holds its own
        // pending intent with its own entry path.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = buildNotification(title, messageBody, notificationManager, pendingIntent);

        // Default vibration is added only on the pre-O path; the O and later notification is built
        // without it.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }

        notificationManager.notify(id, notification);
    }

    @Override
    public void onDeletedMessages() {
        Log.d(TAG, "onDeletedMessages() called");
        super.onDeletedMessages();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        remoteMessage.getFrom();

        // Every message with a data map produces a notification. An empty map still posts one,
        // with null title and text.
        if(remoteMessage.getData() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getData().get("message"));

            showNotification(remoteMessage.getData());
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "onNewToken() called");
        super.onNewToken(token);
        // Each new token overwrites the stored one together with the current version code.
        FcmUtils.storeRegistrationId(BaseApplication.getAppContext(), token);
    }
}
