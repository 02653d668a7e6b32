/*
 * The VerificationCallback for a PollingScheduler's order. Outcomes that end polling set
 * executing, clear every pending callback on the owner's handler, and post an OrderActionRunnable
 * with a ResultPair (0 on success, 2 on give-up) to each entry of the lazily created TaskRegistry
 * singleton. Other outcomes reschedule through the owner's waitAndSchedule.
 */
package neo.sdk;

import java.util.HashSet;

import neo.util.TaskRunner;
import neo.sdk3.NeoManager;

public final class RetryListener implements VerificationCallback {
    public final PollingScheduler owner;

    public RetryListener(final PollingScheduler owner) {
        this.owner = owner;
    }

    @Override
    public final void onCode(final String code) {
        // The code is stored on the order before anything else, so both branches below see it.
        this.owner.order.extra = code;
        this.owner.executing = true;
        // A null token removes every pending runnable and message on that handler, so no queued
        // retry fires after this decision.
        this.owner.handler.removeCallbacksAndMessages((Object)null);
        // When order.second is "1", listeners are told of success directly; otherwise the owner's
        // forceExecute takes over.
        if ("1".equals(this.owner.order.second)) {
            TaskRegistry instance;
            // Created under the class lock so that concurrent callers share one registry.
            synchronized (TaskRegistry.class) {
                if (TaskRegistry.instance == null) {
                    TaskRegistry.instance = new TaskRegistry();
                }
                instance = TaskRegistry.instance;
            }
            final ResultPair resultPair = new ResultPair(0, this.owner.order);
            for (Callback3 listener : (HashSet<Callback3>) instance.entries) {
                // Each registry entry is cast to ClientOrderStore, so every entry must be one or
                // the cast throws.
                TaskRunner.post(new OrderActionRunnable((ClientOrderStore) listener, resultPair));
            }
        }
        else {
            this.owner.forceExecute();
        }
    }

    @Override
    public final void onCancel() {
        // 3,600,000 ms is one hour since startTime. Past that, polling stops and listeners get
        // result 2.
        if (System.currentTimeMillis() - this.owner.startTime >= 3600000L) {
            this.owner.executing = true;
            this.owner.handler.removeCallbacksAndMessages((Object)null);
            TaskRegistry instance;
            synchronized (TaskRegistry.class) {
                if (TaskRegistry.instance == null) {
                    TaskRegistry.instance = new TaskRegistry();
                }
                instance = TaskRegistry.instance;
            }
            final ResultPair resultPair = new ResultPair(2, this.owner.order);
            for (Callback3 listener : (HashSet<Callback3>) instance.entries) {
                TaskRunner.post(new OrderActionRunnable((ClientOrderStore) listener, resultPair));
            }
        }
        else if (!NeoManager.isResumed) {
            // While the app is not resumed, retryLoad runs after 500 ms without raising
            // retryCount.
            this.owner.handler.postDelayed(this::retryLoad, 500L);
        }
        else {
            final PollingScheduler owner = this.owner;
            // The pre-increment makes the waits grow linearly: 2000 ms after the first cancel,
            // 4000 after the second, 6000 after the third.
            owner.waitAndSchedule((long)(++owner.retryCount * 2000.0));
        }
    }

    @Override
    public final void onRetry() {
        // Ends polling right away with result 2, as in the one-hour branch of onCancel.
        this.owner.executing = true;
        this.owner.handler.removeCallbacksAndMessages((Object)null);
        TaskRegistry instance;
        synchronized (TaskRegistry.class) {
            if (TaskRegistry.instance == null) {
                TaskRegistry.instance = new TaskRegistry();
            }
            instance = TaskRegistry.instance;
        }
        final ResultPair resultPair = new ResultPair(2, this.owner.order);
        for (Callback3 listener : (HashSet<Callback3>) instance.entries) {
            TaskRunner.post(new OrderActionRunnable((ClientOrderStore) listener, resultPair));
        }
    }

    /**
     * Reuses the current retryCount without raising it; after two cancels it waits 4000 ms.
     */
    public final void retryLoad() {
        final PollingScheduler owner = this.owner;
        owner.waitAndSchedule((long)(owner.retryCount * 2000.0));
    }
}
