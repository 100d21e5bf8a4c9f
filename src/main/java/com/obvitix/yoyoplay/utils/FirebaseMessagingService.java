/*
 * Receives Firebase Cloud Messaging messages and turns each one that carries a notification part
 * into a system notification. onMessageReceived first reads user_id from the data payload, then
 * hands the title, body, click action and that user id to sendNotification. sendNotification
 * builds an intent for PlayActivity, wraps it in a one-shot pending intent and posts it on a
 * single channel.
 */
package com.obvitix.yoyoplay.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.obvitix.yoyoplay.PlayActivity;
import com.obvitix.yoyoplay.R;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    public static final String NOTIFICATION_CHANNEL_ID = "YoYoKaraokey";
    private static final String TAG = "FirebaseMessagingServic";


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Stays empty when there is no data payload or when extra_information is missing, because
        // getString throws before user_id is read.
        String user = "";

        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            // Show the data of the notification in the log
            try {
                JSONObject jsonObject = new JSONObject(remoteMessage.getData());
                String extra_information = jsonObject.getString("extra_information");
                Log.d(TAG, "onMessageReceived: \nExtra Information: " + extra_information);
                user = remoteMessage.getData().get("user_id");

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // A data-only message posts nothing, and the user id read above is used only on this path.
        if (remoteMessage.getNotification() != null) {
            final String title = remoteMessage.getNotification().getTitle();
            String message = remoteMessage.getNotification().getBody();
            String click_action = remoteMessage.getNotification().getClickAction();
            Log.d(TAG, "Message Notification Title: " + title);
            Log.d(TAG, "Message Notification Body: " + message);
            Log.d(TAG, "Message Notification click_action: " + click_action);
            sendNotification(title, message, click_action, user);
        }

    }

    private void sendNotification(String resultTitle, String resultMessage, String click_action, String user) {
        // Create Pending Intents.
        Intent resultIntent = new Intent(this, PlayActivity.class);
        // The click action from the message becomes the intent action, and the user id travels as
        // an extra keyed by the user_id string resource.
        resultIntent.setAction(click_action);
        resultIntent.putExtra(getString(R.string.user_id), user);

        // Clearing the task makes PlayActivity the only activity in a fresh task when the
        // notification is tapped.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // A random ID keeps each notification from replacing the previous one, though two IDs can
        // rarely coincide. It is also the request code, so each notification keeps its own intent.
        Random random = new Random();
        int notificationId = random.nextInt();
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                this,
                notificationId,
                resultIntent,
                PendingIntent.FLAG_ONE_SHOT);


        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android 8.0. Creating the same channel again on each
        // notification is allowed and does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_ID, importance);
            notificationChannel.setDescription("Your playmate just played");
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // setPriority applies only below Android 8.0; on newer versions the channel's default
        // importance decides how the notification behaves.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.yoyo_play_logo_launcher_splash)
                .setContentTitle(resultTitle)
                .setContentText(resultMessage)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setCategory(Notification.CATEGORY_SOCIAL)
                .setContentIntent(resultPendingIntent);

        mNotificationManager.notify(notificationId, mBuilder.build());
    }

    @Override
    public void onDeletedMessages() {

    }
}
