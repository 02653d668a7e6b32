/*
 * Holds process-wide push state: a lazily created singleton with the latest push token, which
 * stays "-1" until PushTokenListener stores a real one. buildPushJson turns one push record into
 * JSON text. createNotificationChannel2 registers the app's notification channel. savePushData
 * hands a record to one of three TaskRunner tasks, chosen by saveMode.
 */
package neo.sdk;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import neo.util.Logger;
import neo.sdk.ResourceUtil;
import neo.util.TaskRunner;

public final class PushNotificationManager {
    public static PushNotificationManager instance;
    public String pushToken = "-1";

    /**
     * Creates the instance on first call and returns that same object afterwards.
     */
    public static PushNotificationManager getInstance() {
        if (instance == null) {
            instance = new PushNotificationManager();
        }

        return instance;
    }

    /**
     * type is stored as a string, so 3 becomes "3", while time and data stay numeric. If a put
     * fails, the keys added so far are still returned as text.
     */
    public static String buildPushJson(String packageName, int type, String title, String msg, long time, int data) {
        JSONObject json = new JSONObject();

        try {
            StringBuilder typeText = new StringBuilder();
            typeText.append("");
            typeText.append(type);
            json.put("type", typeText.toString());
            json.put("tiltle", title);
            json.put("msg", msg);
            json.put("time", time);
            json.put("data", data);
            json.put("packagename", packageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    public static void createNotificationChannel2(Activity activity) {
        Logger.logInfo("createNotificationChannel", "createNotificationChannel", "");
        // Notification channels exist only from API 26; on older versions nothing is created.
        if (Build.VERSION.SDK_INT >= 26) {
            // Both the channel name and its description come from the app_name string. The channel
            // id is the package name.
            String appName = ResourceUtil.getResourceHelper(activity).getString("app_name");
            String description = ResourceUtil.getResourceHelper(activity).getString("app_name");
            com.google.android.gms.ads.internal.util.j_2.a();
            NotificationChannel channel = com.google.android.gms.ads.internal.util.i_2.a(activity.getPackageName(), appName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(description);
            // Creating a channel whose id already exists updates it rather than adding a second
            // one, so calling this on every launch keeps one channel.
            activity.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }

    }

    public final synchronized void savePushData(int type, String title, String msg, long time, int data, int saveMode, String payload) {
        StringBuilder message = new StringBuilder();
        message.append("msg=");
        message.append(msg);
        message.append(" time:=");
        message.append(time);
        Logger.logTrace("savePushData", message.toString(), "");
        // saveMode 1 and 2 select dedicated tasks. Any other value, including 0, falls through to
        // SavePushDataTask. Every task gets the same arguments, saveMode included.
        if (saveMode == 1) {
            TaskRunner.submit(new PushScheduleTask(this, data, time, payload, type, title, msg, saveMode));
        } else if (saveMode == 2) {
            TaskRunner.submit(new PushDataSaver(this, data, time, payload, type, title, msg, saveMode));
        } else {
            TaskRunner.submit(new SavePushDataTask(this, data, time, payload, type, title, msg, saveMode));
        }

        StringBuilder modeText = new StringBuilder();
        modeText.append(saveMode);
        modeText.append("");
        Logger.logNotice("savePushData", "savePushData end:", modeText.toString());
    }
}
