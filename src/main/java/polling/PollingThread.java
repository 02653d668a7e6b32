/*
 * Background loop that checks stored reminders and turns due ones into notifications through
 * PollingService.showNotification. Each entry's JSON is parsed on its own, so one bad entry does
 * not block the rest. An entry is emptied only after its notification call returns. Interrupting
 * the thread ends the loop, whether it happens between checks or during the sleep.
 */
package polling;

import android.content.Intent;
import android.text.TextUtils;

import com.fenlevo.ixdator.base.push.PollingService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import neo.sdk.SpProviderBridge;
import neo.util.Logger;

/**
 * Started by PollingService. Once a minute it reads the local reminders that
 * PushNotificationManager.savePushData stored through SpProviderBridge (key: the save time in ms,
 * value: the JSON of buildPushJson, "time" in seconds) and shows each one whose time has come.
 * A shown entry is emptied, so it shows once.
 */
public final class PollingThread extends Thread {
    /**
     * One minute in milliseconds: 60 × 1000 = 60000.
     */
    public static final long POLL_INTERVAL = 60 * 1000L;

    public final PollingService service;

    public PollingThread(PollingService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Checks once right away and then after each sleep, so a reminder can appear up to a
        // minute after its time.
        while (!isInterrupted()) {
            checkDue();
            try {
                sleep(POLL_INTERVAL);
            } catch (InterruptedException e) {
                // sleep clears the interrupt flag when it throws, so returning here is what stops
                // the loop.
                return;
            }
        }
    }

    public void checkDue() {
        HashMap values;
        try {
            // A read error skips the whole round; the next round tries again.
            if (!SpProviderBridge.hasStoredValues()) {
                return;
            }
            values = SpProviderBridge.getAllValues();
        } catch (Exception e) {
            Logger.e("PollingThread", "read push data", e);
            return;
        }
        // Converted to seconds to match the "time" field, e.g. 123456 ms gives 123.
        long now = System.currentTimeMillis() / 1000;
        for (Object item : values.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            // Emptied entries hold "", so they are skipped here, as are non-String values.
            if (!(entry.getValue() instanceof String) || TextUtils.isEmpty((String) entry.getValue())) {
                continue;
            }
            try {
                JSONObject json = new JSONObject((String) entry.getValue());
                // An entry without "time" is never shown; one whose time equals now counts as due.
                if (!json.has("time") || json.getLong("time") > now) {
                    continue;
                }
                // "packagename" names the app to open: its launcher activity is the class the
                // notification starts; a class name is passed on as it is.
                String cls = json.optString("packagename");
                // getLaunchIntentForPackage returns null when no installed package with a launcher
                // activity has that name, and cls then stays as given.
                Intent launch = TextUtils.isEmpty(cls) ? null : service.getPackageManager().getLaunchIntentForPackage(cls);
                if (launch != null && launch.getComponent() != null) {
                    cls = launch.getComponent().getClassName();
                }
                service.showNotification(json.optInt("type"), cls, json.optString("tiltle"), json.optString("msg"));
                // The entry is emptied rather than removed. If showNotification throws, this line
                // is skipped and the entry is tried again next round.
                SpProviderBridge.putValue((String) entry.getKey(), "");
            } catch (Exception e) {
                Logger.e("PollingThread", "show push data " + entry.getKey(), e);
            }
        }
    }
}
