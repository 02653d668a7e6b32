/*
 * Wraps one shared background pool and one main-looper Handler behind static methods; the aliases
 * differ only in name. Background tasks run on daemon threads that are created as needed and
 * reused when idle, so these threads never keep the process alive on their own.
 */
package neo.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's threads: execute / executeAsync / runAsync / runInBackground / submit run the task on
 * a background pool; post / postToMain queue it on the main looper; runOnMain / runOnMainThread /
 * runOnUi / runOnUiThread run it at once when already on the main thread, else queue it there;
 * postDelayed / runDelayed queue it on the main looper after the delay in milliseconds.
 */
public final class TaskRunner {

    /**
     * A cached pool has no thread limit: each task submitted while all threads are busy gets a new
     * thread.
     */
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            // Threads are numbered from 1 (neo-task-1, neo-task-2, …) so they can be told apart in
            // thread dumps.
            Thread thread = new Thread(r, "neo-task-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Created lazily and guarded by the synchronized main(); the looper check replaces a handler
     * that is not bound to the main looper.
     */
    private static Handler mainHandler;

    private TaskRunner() {
    }

    private static synchronized Handler main() {
        if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    // ---- background ----
    public static void execute(Runnable task) {
        BACKGROUND.execute(task);
    }

    public static void executeAsync(Runnable task) { execute(task); }
    public static void runAsync(Runnable task) { execute(task); }
    public static void runInBackground(Runnable task) { execute(task); }
    public static void submit(Runnable task) { execute(task); }

    // ---- main thread ----
    public static void post(Runnable task) {
        main().post(task);
    }

    public static void postToMain(Runnable task) { post(task); }

    public static void runOnMain(Runnable task) {
        // On the main thread the task runs synchronously before runOnMain returns; from any other
        // thread it is only queued, and the call returns at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            post(task);
        }
    }

    public static void runOnMainThread(Runnable task) { runOnMain(task); }
    public static void runOnUi(Runnable task) { runOnMain(task); }
    public static void runOnUiThread(Runnable task) { runOnMain(task); }

    public static void postDelayed(Runnable task, long delayMillis) {
        main().postDelayed(task, delayMillis);
    }

    /**
     * The int delay is widened to long and passed on unchanged.
     */
    public static void runDelayed(Runnable task, int delayMillis) { postDelayed(task, delayMillis); }
}
