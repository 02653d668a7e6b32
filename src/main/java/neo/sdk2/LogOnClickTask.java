/*
 * Carries one event's name, result and level off the main thread, optionally writes it to the
 * local log, and then passes it to NeoUtils.logAdEvent.
 */
package neo.sdk2;

import neo.sdk3.NeoManager;
import neo.util.Logger;

/**
 * Sends one click/step event in the background: the event goes through NeoUtils.logAdEvent with
 * the current activity, which fills in device, user and game fields. With isLog the event is also
 * written to the local log.
 */
public final class LogOnClickTask implements Runnable {
    public final String eventName;
    public final int result;
    public final String level;
    public final boolean isLog;

    public LogOnClickTask(String eventName, int result, String level, boolean isLog) {
        this.eventName = eventName;
        this.result = result;
        this.level = level;
        this.isLog = isLog;
    }

    @Override
    public final void run() {
        try {
            if (isLog) {
                // The local line uses the event name as the "where" part, the result as the
                // message and the level as the detail.
                Logger.event(eventName, String.valueOf(result), level);
            }
            NeoUtils.logAdEvent(NeoManager.getInstance().getActivityInstance(), eventName, level, result);
        } catch (Exception e) {
            // Any failure is only logged, so a broken event never propagates to the thread that
            // ran the task.
            Logger.error("logOnClick", "logOnClick Exception:", e);
        }
    }
}
