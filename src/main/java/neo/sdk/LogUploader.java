/*
 * Sends log files for upload one at a time. If an upload is already running, upload stores a new
 * request as the single pending task. Otherwise it starts a FileUploadTask on TaskRunner with an
 * UploadCallback, and that callback's success or failure calls retryPending to clear the busy flag
 * and start any pending request. The flag and the pending task are static under the class lock, so
 * all instances share them.
 */
package neo.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;

import listener.UpdateListener;
import neo.util.Logger;
import neo.util.TaskRunner;

public final class LogUploader {
    public final Context context;
    public UpdateListener callback;

    // 串行上传：记录待上传的文件
    public static volatile boolean uploading = false;
    public static PendingUpload pendingTask = null;

    public static LogUploader instance;

    public LogUploader(Activity activityContext) {
        context = activityContext;
    }

    /**
     * From API 26 the size comes from a FileChannel, and is 0 when the file cannot be opened.
     */
    public static long fileSize(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                FileChannel channel = FileChannel.open(file.toPath());
                try {
                    return channel.size();
                } finally {
                    channel.close();
                }
            } catch (IOException e) {
                return 0L;
            }
        } else {
            return file.length();
        }
    }

    public final void retryPending() {
        PendingUpload next = null;
        synchronized (LogUploader.class) {
            uploading = false;
            if (pendingTask != null) {
                next = pendingTask;
                pendingTask = null;
            }
        }
        if (next != null) {
            // Runs outside the lock, so if another upload started meanwhile, this request becomes
            // pending again.
            upload(next.filePath, next.clearOldFiles, next.tag, next.requestId);
        }
    }

    /**
     * 上传日志文件；已有上传进行中时，保存为待上传任务
     */
    public final void upload(String filePath, boolean clearOldFiles, String tag, String requestId) {
        synchronized (LogUploader.class) {
            if (uploading) {
                // With A running, then B and C arriving, C replaces B and runs after A.
                pendingTask = new PendingUpload(filePath, clearOldFiles, tag, requestId);
                Logger.log("uploadLog: already uploading, pending task saved, requestId=" + requestId);
                return;
            }
            uploading = true;
            pendingTask = null;
        }
        UploadCallback uploadCallback = new UploadCallback(this, requestId);
        try {
            FileUploadTask fileUploadTask = new FileUploadTask(this, filePath, uploadCallback, clearOldFiles, tag);
            TaskRunner.execute(fileUploadTask);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("upload file error! plz check");
            // The failure path goes through retryPending, which clears the busy flag set above.
            uploadCallback.onFailed("", "upload file error! plz check");
        }
    }

}
