/*
 * Completion listener for a Firebase Cloud Messaging token request. On success a non-empty token
 * is stored as PushNotificationManager's pushToken and the token is logged. On failure the
 * exception's message is logged instead.
 */
package neo.sdk;

import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import neo.util.Logger;

public final class FcmTokenListener implements OnCompleteListener {
   public final void onComplete(Task task) {
      if (!task.isSuccessful()) {
         Logger.error("setUrl", "Fetching FCM registration token failed", task.getException().getLocalizedMessage());
      } else {
         String token = (String)task.getResult();
         if (!TextUtils.isEmpty(token)) {
            PushNotificationManager manager = PushNotificationManager.getInstance();
            // Appending an empty string leaves the token unchanged.
            StringBuilder builder = new StringBuilder();
            builder.append(token);
            builder.append("");
            manager.pushToken = builder.toString();
         }

         // This log runs even when the token is empty or null; for a null token the message ends
         // in "null".
         StringBuilder message = new StringBuilder();
         message.append("fireBaseToken");
         message.append(token);
         Logger.debug(message.toString());
      }
   }
}
