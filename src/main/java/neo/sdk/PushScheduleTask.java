package neo.sdk;

import neo.sdk2.NeoUtils;
import neo.util.Logger;

/**
 * Stores seven daily push entries, each at offset seconds after the start of a day shifted by
 * hourOffset hours.
 */
public final class PushScheduleTask implements Runnable {
    public final PushNotificationManager scheduler;
    public final int hourOffset;
    public final long offset;
    public final String payload;
    public final int type;
    public final String title;
    public final String msg;
    public final int saveMode;

    public PushScheduleTask(PushNotificationManager scheduler, int hourOffset, long offset, String payload, int type, String title, String msg, int saveMode) {
        this.scheduler = scheduler;
        this.hourOffset = hourOffset;
        this.offset = offset;
        this.payload = payload;
        this.type = type;
        this.title = title;
        this.msg = msg;
        this.saveMode = saveMode;
    }

    @Override
    public final void run() {
        try {
            long now = NeoUtils.getServerTime(false);
            // A server time of 0 stores nothing.
            if (now == 0L) {
                return;
            }

            for (int day = 0; day < 7; day++) {
                long tomorrow = now + (this.hourOffset * 3600);
                // Example: hourOffset 8 and now 1000000 give 1028800, which floors to 950400 and
                // shifts back to 921600, plus offset.
                long startOfDay = tomorrow - tomorrow % 86400;
                long middayUtc = startOfDay - this.hourOffset * 3600;
                long scheduledTime = middayUtc + this.offset;
                long timestamp = day == 0 ? scheduledTime : (scheduledTime + day * 86400);
                String json = PushNotificationManager.buildPushJson(this.payload, this.type, this.title, this.msg, timestamp, this.saveMode);
                // Each entry is stored under a new key.
                SpProviderBridge.putValue(SpProviderBridge.newKey(), json);
            }
        } catch (Exception exception) {
            Logger.warnTag("savePushData", "savePushData:Exception:", exception.getLocalizedMessage());
        }
    }
}
