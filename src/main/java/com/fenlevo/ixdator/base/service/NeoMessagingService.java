/*
 * Turns incoming Firebase messages that carry a notification block into system notifications, and
 * keeps the latest push token. onMessageReceived picks a branch from the data payload. With
 * "webUrl", tapping opens that URL through ACTION_VIEW, on channel neo_channel_web with id 1001.
 * With "url", tapping launches the app with the URL as extra NeoUrl. Otherwise tapping opens the
 * launcher activity. The last two post on the "default" channel with id 0, so each replaces the
 * previous one. onNewToken copies the token into the PushNotificationManager singleton.
 */
package com.fenlevo.ixdator.base.service;

import neo.sdk.NotificationHelper;
import neo.sdk.PushNotificationManager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.ads.internal.util.i_2;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import neo.util.Logger;

public class NeoMessagingService extends FirebaseMessagingService {

    @Override
    public final void onDeletedMessages() {
        Logger.i("onDeletedMessages", "", "");
        super.onDeletedMessages();
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Logger.d("onMessageReceived", remoteMessage.getMessageId(), "");
        // Messages with no notification block return here, so nothing is shown for them.
        if (remoteMessage.getNotification() == null) {
            return;
        }

        Logger.d("onMessageReceived", remoteMessage.getNotification().getBody(), "");

        Map<String, String> data = remoteMessage.getData();
        // Checked first and followed by a return, so a message carrying both "webUrl" and "url"
        // takes this branch.
        if (data.containsKey("webUrl")) {
            String url = data.get("webUrl");

            String title = remoteMessage.getNotification().getTitle();
            String messageBody = remoteMessage.getNotification().getBody();

            String packageName = getPackageName();

            NotificationManager notificationManager =
                    (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

            // Notification channels exist only from API 26 on. Creating a channel whose id is
            // already registered does not add a duplicate, so repeating this on every message is
            // harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = i_2.a("neo_channel_web", "neo open web", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }

            // Intent를 사용하여 URL 열기
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Tapping fires ACTION_VIEW on the parsed URL, so whichever app handles that scheme
            // opens it, for example a browser for an http link.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, "neo_channel_web")
                            .setSmallIcon(getResources().getIdentifier("app_icon", "drawable", packageName)) // 아이콘 설정
                            .setContentTitle(title)
                            .setContentText(messageBody)
                            .setContentIntent(pendingIntent) // 클릭 시 실행될 PendingIntent
                            .setAutoCancel(true);

            // The fixed id 1001 makes each new web notification replace the last one without
            // touching the id 0 notifications below.
            notificationManager.notify(1001, notificationBuilder.build());

            return;
        }

        // The other two kinds go on the "default" channel, which NotificationHelper creates.
        new NotificationHelper(this);

        if (data.containsKey("url")) {
            String url = data.get("url");

            String title = remoteMessage.getNotification().getTitle();
            String messageBody = remoteMessage.getNotification().getBody();
            String packageName = getPackageName();
            // Null when the package has no launcher activity. In that case the message is logged
            // and dropped.
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent == null) {
                Logger.w("sendNotification", "Launch intent is null for package: " + packageName, "");
                return;
            }
            Logger.w("sendNotification", "open web: " + messageBody, "");

            // If the launcher activity is already in the task, the activities above it are cleared
            // rather than stacking another copy on top.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launchIntent.putExtra("NeoUrl", url);

            PendingIntent pendingIntent;

            // From API 31, a PendingIntent must declare its mutability. Older devices use
            // FLAG_ONE_SHOT so the intent can fire only once.
            if (Build.VERSION.SDK_INT >= 31) {
                pendingIntent = PendingIntent.getActivity(this, 0,  launchIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }
            else {
                pendingIntent = PendingIntent.getActivity(this, 0,  launchIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            }

            Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, "default")
                            .setSmallIcon(getResources().getIdentifier("app_icon", "drawable", packageName)) // 아이콘 설정
                            .setContentTitle(title)
                            .setContentText(messageBody)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Shares id 0 with the fallback branch, so a "url" notification and a plain one
            // replace each other.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());

            return;
        }


        String title = remoteMessage.getNotification().getTitle();
        String messageBody = remoteMessage.getNotification().getBody();

        Logger.i("sendNotification", "", "");
        PackageManager packageMan = getPackageManager();
        String packageName = packageMan.getNameForUid(Binder.getCallingUid());
        Intent intent = null;

        Class<?> startingClass = null;
        // Any exception, such as a missing launch intent, leaves startingClass null, so no
        // notification is posted.
        try {
            // The app's launcher activity.
            startingClass = Class.forName(getPackageManager().getLaunchIntentForPackage(getPackageName()).getComponent().getClassName());
        } catch (Exception exception) {
            Logger.w("sendNotification", "ClassNotFoundException,ignore it,catched", "");
        }

        if (startingClass != null) {
            intent = new Intent(this, startingClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent pendingIntent;

            // Before API 31, flag 0 gives a default mutable PendingIntent. From API 31, a
            // mutability flag is required.
            if (Build.VERSION.SDK_INT >= 31) {
                pendingIntent = PendingIntent.getActivity(this, 0,  intent, PendingIntent.FLAG_IMMUTABLE);
            }
            else {
                pendingIntent = PendingIntent.getActivity(this, 0,  intent, 0);
            }

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, "default")
                            .setSmallIcon(getResources().getIdentifier("app_icon", "drawable", packageName))
                            .setContentTitle(title)
                            .setContentText(messageBody)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());

        }
    }

    @Override
    public final void onNewToken(String token) {
        Logger.i("onNewToken", token, "");

        // If storing fails, the error is only logged and the token is not kept.
        try {
            sendRegistrationToServer(token);
        } catch (Exception e) {
            e.printStackTrace();

            Logger.e("sendRegistrationToServer", "", e);
        }
    }

    private void sendRegistrationToServer(String token) {
        Logger.i("sendRegistrationToServer", token, "");

        // Each call overwrites the earlier token, so only the latest is held. The concatenation
        // stores the text "null" when the token is null.
        PushNotificationManager.getInstance().pushToken = "" + token;
    }
}
