/*
 * Handles uncaught exceptions by posting the stack trace as a "neoCrash" log on a background task.
 * It then waits up to ten seconds for that report to finish before passing the exception on to the
 * handler that was the default when this object was built. The crash thread and the reporting path
 * meet through a static latch. uncaughtException replaces that latch with a fresh one, and
 * reportEnded counts it down only for the crash message id.
 */
package neo.sdk;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import neo.util.Logger;
import neo.util.TaskRunner;

/**
 * 全局异常捕获类
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static CrashHandler instance;

    /**
     * Captured at construction, so building this object after it is already the default handler
     * would make it delegate to itself.
     */
    public final Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Counted down by reportEnded once a crash report has been sent or kept in neoSaveLog
     * (SaveLogCallback, ApiLogReporter.sendLog), so that uncaughtException can wait for it.
     */
    private static volatile CountDownLatch reportDone = new CountDownLatch(0);

    public CrashHandler(Context context) {
        context.getApplicationContext();//获取应用程序上下文
        // Read once here rather than at crash time, so the handler in place before this one stays
        // the delegate.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();//获取默认Exception处理器
    }

    /**
     * 上报崩溃调用栈
     *
     * @param crash 异常
     */
    public static void reportStackTrace(Throwable crash) {
        StringWriter sw = new StringWriter();
        // printStackTrace writes the full trace, causes included, into the StringWriter, and the
        // whole trace is sent as one log string.
        crash.printStackTrace(new PrintWriter(sw));
        ApiLogReporter.postLog(sw.toString(), "", "", "", "neoCrash", 1, "", -1);
    }

    /** Called where a log report ends (sent or kept); a crash report's end releases uncaughtException. */
    public static void reportEnded(String messageId) {
        // Other message ids are ignored, so ordinary log reports never release a waiting crash
        // thread.
        if ("neoCrash".equals(messageId)) {
            reportDone.countDown();
        }
    }

    public static void reportCrashAsync(final Throwable crash) {
        TaskRunner.execute(() -> reportStackTrace(crash));
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            // Let the team know something went wrong. The default handler ends the process, so
            // it runs once the report has been sent or kept, or after 10 s.
            CountDownLatch done = reportDone = new CountDownLatch(1);
            // Runs on TaskRunner, so the report can proceed while this thread blocks on the latch
            // below.
            reportCrashAsync(e);
            // The await result is ignored: whether the report ended or ten seconds passed, control
            // falls through to the default handler.
            done.await(10, TimeUnit.SECONDS);
        } catch (Exception ex) {
            Logger.e("CrashHandler", "保存崩溃日志失败", ex);
        } finally {
            // Always defer to default handler
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(t, e);
            }
        }
    }
}
