/*
 * Stores a scheduled push record: derives a time from the current server time, hourOffset and
 * timestamp, has the manager build JSON, and saves it through SpProviderBridge. Any exception is
 * logged and the record is dropped.
 */
package neo.sdk;

import neo.sdk2.NeoUtils;
import neo.util.Logger;

public final class SavePushDataTask implements Runnable {
    public final PushNotificationManager manager;
    public final int hourOffset;
    public final long timestamp;
    public final String payload;
    public final int type;
    public final String title;
    public final String msg;
    public final int saveMode;

    public SavePushDataTask(PushNotificationManager manager, int hourOffset, long timestamp,
                     String payload, int type, String title, String msg, int saveMode) {
        this.manager = manager;
        this.hourOffset = hourOffset;
        this.timestamp = timestamp;
        this.payload = payload;
        this.type = type;
        this.title = title;
        this.msg = msg;
        this.saveMode = saveMode;
    }

    @Override
    public final void run() {
        try {
            long ts = NeoUtils.getServerTime(false);
            // A zero server time means no time is known, so nothing is saved.
            if (ts != 0L) {
                long offsetSeconds = (long) (hourOffset * 3600);
                long alignedTime = ts + offsetSeconds;
                // Floors the offset-shifted time to a day boundary, shifts back, then adds
                // timestamp. Example: offset 8 and ts 100000 give 128800, floored to 86400, minus
                // 28800 is 57600, plus timestamp.
                long dayStart = alignedTime - alignedTime % 86400 - offsetSeconds + timestamp;
                PushNotificationManager mgr = this.manager;
                String json = mgr.buildPushJson(payload, type, title, msg, dayStart, saveMode);
                // Each save is stored under a new key.
                SpProviderBridge.putValue(SpProviderBridge.newKey(), json);
            }
        } catch (Exception e) {
            Logger.logError("savePushData", "savePushData:Exception:", e.getLocalizedMessage());
        }
    }
}
