package neo.sdk;

import android.app.Notification;
import android.content.Context;

/**
 * Helper class to create notification builders.
 */
public abstract class NotificationBuilders {

  /**
   * Creates a {@link android.app.Notification.Builder} for the given channel.
   *
   * @param context the context used to generate the notification.
   * @param id the notification channel ID.
   * @return instance of {@link android.app.Notification.Builder}.
   */
  public static Notification.Builder newBuilder(Context context, String id) {
    // This constructor exists only from API 26, so callers must check the SDK level before
    // calling.
    return new Notification.Builder(context, id);
  }
}
