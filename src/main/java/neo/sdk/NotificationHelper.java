/*
 * Wraps a Context to register a notification channel and to build and post launcher notifications.
 * On API 26 and later the constructor creates the "default" channel, and buildNotification binds
 * its builder to that same channel id. buildNotification loads the named activity class and wraps
 * a launcher intent for it in a PendingIntent. It also sets title, text, icon and auto-cancel.
 * showNotification posts a builder through the NotificationManager that getNotificationManager
 * caches.
 */
package neo.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import neo.util.Logger;

/**
 * Helper class to manage notification channels, and create notifications.
 */
public final class NotificationHelper extends ContextWrapper {
  public static NotificationHelper instance;

  /**
   * Filled lazily by getNotificationManager, so read it through that method.
   */
  public NotificationManager manager;

  /**
   * Registers the default notification channel.
   *
   * @param ctx the context
   */
  public NotificationHelper(Context ctx) {
    super(ctx);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel chan1 = com.google.android.gms.ads.internal.util.i_2.a("default", "Default Channel",
              NotificationManager.IMPORTANCE_DEFAULT);
      chan1.setDescription("this is default channel!");
      getNotificationManager().createNotificationChannel(chan1);
    }
  }

  public final Notification.Builder buildNotification(Context context, String cls, String title, String text){
    int sdkInt = Build.VERSION.SDK_INT;
    Notification.Builder nb;
    if (sdkInt >= Build.VERSION_CODES.O) {
        nb = NotificationBuilders.newBuilder(this, "default");
    } else {
        nb = new Notification.Builder(this);
        // Before API 26 there are no channels, so importance is set by priority on the builder.
        nb.setPriority(Notification.PRIORITY_DEFAULT);
    }
    Class<?> _cls;
    try {
      _cls = Class.forName(cls);
    } catch (Exception e) {
      Logger.tagException("getNotification", "ClassNotFoundException,ignore it,catched", e);
      // An unknown class name is logged and returns null, so callers must check for null before
      // showing.
      return null;
    }
    Intent intent = new Intent(Intent.ACTION_MAIN);
    intent.addCategory(Intent.CATEGORY_LAUNCHER);
    intent.setComponent(new ComponentName(this, _cls));
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    PendingIntent contentIntent;
    // API 31 and later require an explicit mutability flag on every PendingIntent, so
    // FLAG_IMMUTABLE is given there.
    if (sdkInt >= 31) {
        contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    } else {
        contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
    }
    nb.setContentIntent(contentIntent);
    nb.setContentTitle(title);
    nb.setContentText(text);
    // The small icon is the drawable named app_icon in the given context's package, and
    // getIdentifier returns 0 if none exists.
    nb.setSmallIcon(context.getResources().getIdentifier("app_icon", "drawable", context.getPackageName()));
    nb.setFullScreenIntent(null, true);
    nb.setAutoCancel(true);
    nb.setVisibility(android.app.Notification.VISIBILITY_PUBLIC);
    return nb;
  }

  /**
   * Gets an instance of {@link NotificationManager} for triggering and notifications.
   *
   * @return the notification manager
   */
  public final NotificationManager getNotificationManager() {
    if (manager == null) {
      manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }
    return manager;
  }

  /**
   * Sends a notification to the user.
   *
   * @param id the notification ID
   * @param nb the builder of the notification to show
   */
  public final void showNotification(int id, Notification.Builder nb) {
    if (getNotificationManager() != null) {
      getNotificationManager().notify(id, nb.build());
    }
  }
}
