/*
 * A main-looper Handler drives the reports. start() arms the first post once, scheduleReport()
 * posts this runnable, and run() logs and sends the event. After that, run() either clears running
 * (first reporter) or posts itself again. running and stopped are shared between these calls, and
 * stopped blocks every further post and report.
 */
package neo.sdk;

import android.os.Handler;
import android.os.Looper;

import clock.ClockUtil;
import neo.sdk2.NeoUtils;
import neo.util.Logger;

/**
 * Reports the player's online time as an event, started once per process at the first login.
 * The first-install reporter (first = true) sends one "dc_activation_log" right away; the other
 * sends "dc_activation_cache_log" every five minutes while the process lives. Each event carries
 * the seconds since the clock start (ClockUtil) as its result.
 */
public final class OnlineTimeReporter implements Runnable {
    public static final long REPORT_INTERVAL = 5 * 60 * 1000L;

    public final boolean first;
    public boolean running;
    public boolean stopped;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public OnlineTimeReporter(boolean first) {
        this.first = first;
    }

    public synchronized void start() {
        // A second start() while running does nothing, so one reporter never has two chains of
        // posts.
        if (!running && !stopped) {
            running = true;
            scheduleReport(REPORT_INTERVAL);
        }
    }

    public synchronized void scheduleReport(long delay) {
        if (!stopped) {
            handler.postDelayed(this, delay);
        }
    }

    @Override
    public final void run() {
        if (stopped) {
            return;
        }
        // Clamped at zero, so a clock start later than the server time reports 0 rather than a
        // negative value.
        long onlineSeconds = Math.max(0L, NeoUtils.getServerTime(false) - ClockUtil.getTimestamp());
        String eventName = first ? "dc_activation_log" : "dc_activation_cache_log";
        Logger.info("onlineTime", eventName + " online:" + onlineSeconds, "");
        // The value is cast to int for the event.
        NeoUtils.logOnClick(eventName, (int) onlineSeconds, "", false);
        if (first) {
            running = false;
        } else {
            scheduleReport(REPORT_INTERVAL);
        }
    }
}
