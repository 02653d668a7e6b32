package neo.sdk;

import neo.sdk2.NeoUtils;
import neo.util.Logger;

/**
 * Stores seven daily push entries, each at offset seconds after the start of a day shifted by days
 * hours.
 */
public final class PushScheduleTask implements Runnable {
    public final PushNotificationManager scheduler;
    public final int days;
    public final long offset;
    public final String message;
    public final int msgType;
    public final String title;
    public final String extra;
    public final int repeatCount;

    public PushScheduleTask(PushNotificationManager scheduler, int days, long offset, String message, int msgType, String title, String extra, int repeatCount) {
        this.scheduler = scheduler;
        this.days = days;
        this.offset = offset;
        this.message = message;
        this.msgType = msgType;
        this.title = title;
        this.extra = extra;
        this.repeatCount = repeatCount;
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
                long tomorrow = now + (this.days * 3600);
                // Example: days 8 and now 1000000 give 1028800, which floors to 950400 and shifts
                // back to 921600, plus offset.
                long startOfDay = tomorrow - tomorrow % 86400;
                long middayUtc = startOfDay - this.days * 3600;
                long scheduledTime = middayUtc + this.offset;
                long timestamp = day == 0 ? scheduledTime : (scheduledTime + day * 86400);
                String json = PushNotificationManager.buildPushJson(this.message, this.msgType, this.title, this.extra, timestamp, this.repeatCount);
                // Each entry is stored under a new key.
                SpProviderBridge.putValue(SpProviderBridge.newKey(), json);
            }
        } catch (Exception exception) {
            Logger.warnTag("savePushData", "savePushData:Exception:", exception.getLocalizedMessage());
        }
    }
}
