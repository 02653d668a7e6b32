/*
 * Each check hands an OrderInfoTask to a background runner with a fresh RetryListener, which
 * decides whether to call waitAndSchedule again, call forceExecute, or end polling. Checks are
 * posted on the main looper. executing is checked both when posting and when the check runs, so a
 * check already queued when polling ends does nothing.
 */
package neo.sdk;

import android.os.Handler;
import android.os.Looper;

import neo.util.Logger;
import neo.util.TaskRunner;

/**
 * Polls the server for one client order (order.first = order id, order.second = pay mode)
 * through OrderInfoTask until RetryListener ends it: found, removed, or an hour past startTime.
 * order.extra receives the order info that a found order carries.
 */
public final class PollingScheduler {
    public final StringPair order;
    public final Handler handler = new Handler(Looper.getMainLooper());
    // Set once polling has ended; no check runs after that.
    public boolean executing;
    public long startTime;
    /**
     * Not changed by this class; it is read here only for the log line.
     */
    public int retryCount;

    public PollingScheduler(StringPair order) {
        this.order = order;
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Starts the hour that polling may last and runs the first check after delay ms.
     */
    public final void scheduleCheck(long delay) {
        // Resetting startTime here means a later call restarts the hour rather than continuing it.
        this.startTime = System.currentTimeMillis();
        waitAndSchedule(delay);
    }

    /**
     * Runs the next check after delay ms, unless polling has ended.
     */
    public final void waitAndSchedule(long delay) {
        if (this.executing) {
            return;
        }
        this.handler.postDelayed(this::check, delay);
    }

    /**
     * Asks the server for the order's state off the main thread; RetryListener gets the answer.
     */
    public final void check() {
        if (this.executing) {
            return;
        }
        Logger.debug("client pay polling order：" + this.order.first + ", retry:" + this.retryCount);
        TaskRunner.execute(new OrderInfoTask(this.order.first, this.order.second, new RetryListener(this)));
    }

    /**
     * Hands the found order to every registered order store as result 0 (consume), whatever its
     * pay mode.
     */
    public final void forceExecute() {
        TaskRegistry instance;
        synchronized (TaskRegistry.class) {
            // TaskRegistry's singleton is created lazily under its class lock, so concurrent
            // callers share one instance.
            if (TaskRegistry.instance == null) {
                TaskRegistry.instance = new TaskRegistry();
            }
            instance = TaskRegistry.instance;
        }
        ResultPair resultPair = new ResultPair(0, this.order);
        // Each entry is cast to ClientOrderStore. Every store gets the same ResultPair, each in
        // its own posted OrderActionRunnable.
        for (Object listener : instance.entries) {
            TaskRunner.post(new OrderActionRunnable((ClientOrderStore) listener, resultPair));
        }
    }
}
