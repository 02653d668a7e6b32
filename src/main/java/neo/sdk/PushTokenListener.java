/*
 * Handles the completed push-token fetch. On success with a non-empty token, it registers the
 * token with Adjust through the application context and stores it as PushNotificationManager's
 * pushToken. A failure only logs, and an empty token is ignored.
 */
package neo.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import neo.util.Logger;

public final class PushTokenListener implements OnCompleteListener {
   public final Activity activity;

   public PushTokenListener(Activity activity) {
      this.activity = activity;
   }

   @Override
   public final void onComplete(Task task) {
      if (!task.isSuccessful()) {
         Logger.logError("activateActivity", "Fetching FCM registration token failed", task.getException());
      } else {
         // The result is cast to String, so the task must produce the token as a string.
         String token = (String)task.getResult();
         if (!TextUtils.isEmpty(token)) {
            StringBuilder logValue = new StringBuilder();
            logValue.append("");
            logValue.append(token);
            Logger.logNotice("activateActivity", "Adjust pushToken: ", logValue.toString());
            Adjust.setPushToken(token, this.activity.getApplicationContext());
            PushNotificationManager manager = PushNotificationManager.getInstance();
            manager.getClass();
            manager.pushToken = StringUtils.concat("", token);
         }
      }

   }
}
