package neo.sdk;

import neo.sdk2.NeoUtils;
import neo.util.Logger;

public final class SavePushDataTask implements Runnable {
    public final PushNotificationManager manager;
    public final int hourOffset;
    public final long timestamp;
    public final String token;
    public final int pushType;
    public final String title;
    public final String body;
    public final int channel;

    public SavePushDataTask(PushNotificationManager manager, int hourOffset, long timestamp,
                     String token, int pushType, String title, String body, int channel) {
        this.manager = manager;
        this.hourOffset = hourOffset;
        this.timestamp = timestamp;
        this.token = token;
        this.pushType = pushType;
        this.title = title;
        this.body = body;
        this.channel = channel;
    }

    @Override
    public final void run() {
        // Any exception is only logged, so nothing is saved for that notification.
        try {
            long ts = NeoUtils.getServerTime(false);
            // A server time of 0 is treated as unavailable, and nothing is stored.
            if (ts != 0L) {
                long offsetSeconds = (long) (hourOffset * 3600);
                long alignedTime = ts + offsetSeconds;
                // Treats ts as seconds. It aligns ts to the start of the day at UTC+hourOffset and
                // then adds timestamp. Example: ts=90000, hourOffset=8: aligned=118800, minus
                // 32400 gives 86400, minus 28800 gives 57600 (midnight at UTC+8), plus timestamp.
                long dayStart = alignedTime - alignedTime % 86400 - offsetSeconds + timestamp;
                PushNotificationManager mgr = this.manager;
                String json = mgr.buildPushJson(token, pushType, title, body, dayStart, channel);
                // Each save is stored under a new key.
                SpProviderBridge.putValue(SpProviderBridge.newKey(), json);
            }
        } catch (Exception e) {
            Logger.logError("savePushData", "savePushData:Exception:", e.getLocalizedMessage());
        }
    }
}
