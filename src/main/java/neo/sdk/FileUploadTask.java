/*
 * Prepares a file or directory for upload: it checks the path, optionally clears the gameData
 * cache folder, zips the source there, and rejects empty or oversized archives. Only an archive
 * that passes goes on to FileUploadRequest on a TaskRunner thread, after the shared OkHttp client
 * exists. Every failure path reports to the callback when one is set and then stops.
 */
package neo.sdk;

import android.content.Context;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import neo.util.Logger;
import neo.util.TaskRunner;
import listener.UpdateListener;
import config.SdkConfig;

public final class FileUploadTask implements Runnable {

    public final LogUploader uploader;
    public final String filePath;
    public final UpdateListener callback;
    public final boolean clearOldFiles;

    /**
     * The extra argument is not stored.
     */
    public FileUploadTask(LogUploader uploader, String filePath, UploadCallback callback, boolean autoDelete, String extra) {
        this.uploader = uploader;
        this.filePath = filePath;
        this.callback = callback;
        this.clearOldFiles = autoDelete;
    }

    @Override
    public final void run() {
        File sourceFile = new File(this.filePath);
        // A missing source fails at once, before any cache cleanup or zipping.
        if (!sourceFile.exists()) {
            Logger.warn("file not exists! plz check");
            if (this.callback != null) {
                this.callback.onFailed("", "file not exists! plz check");
            }
            return;
        }
        Context ctx = this.uploader.context;
        File tempDir = new File(ZipUtils.getCacheDirPath(ctx), "gameData");
        // Cleanup errors are only printed, so zipping still goes ahead.
        if (this.clearOldFiles) {
            try {
                File[] leftovers = tempDir.listFiles((dir, name) -> {
                    return !dir.getPath().toLowerCase(Locale.ROOT).endsWith("zip");
                });
                if (leftovers != null) {
                    for (int i = 0; i < leftovers.length; i++) {
                        leftovers[i].delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        File zippedFile = null;
        // Files and directories go through the same zip call; a path that is neither leaves
        // zippedFile null.
        if (sourceFile.isFile()) {
            zippedFile = ZipUtils.zipFile(this.filePath, tempDir.getAbsolutePath());
        } else {
            if (sourceFile.isDirectory()) {
                zippedFile = ZipUtils.zipFile(this.filePath, tempDir.getAbsolutePath());
            }
        }
        long originalSize = sourceFile.length();
        Logger.debug("file length: " + originalSize);
        // A limit of 0 turns the size check off.
        int maxMb = SdkConfig.getInstance().getMaxFileSizeMb();
        this.uploader.getClass();
        long zippedSize = LogUploader.fileSize(zippedFile);
        Logger.debug("zip file length: " + zippedSize);
        // Checks run in order: empty archive, then size limit, then missing archive; with a limit
        // of 5 the cap is 5 × 1,048,576 = 5,242,880 bytes, so a 6,000,000-byte archive is refused.
        if (zippedSize == 0) {
            if (this.callback != null) {
                this.callback.onFailed("", "file zip error upload failed");
                return;
            }
            return;
        } else if (maxMb != 0 && zippedSize > maxMb * 1048576L) {
            // the limit is configured in megabytes
            Logger.warn("File content greater than " + maxMb + "M, upload failed");
            if (this.callback != null) {
                this.callback.onFailed("", "File content greater than " + maxMb + "M, upload failed");
                return;
            }
            return;
        } else if (zippedFile == null) {
            Logger.warn("create zip file error! plz check");
            if (this.callback != null) {
                this.callback.onFailed("", "create zip file error! plz check");
                return;
            }
            return;
        } else {
            Logger.warn("file Size matches, to upload :" + zippedSize);
            Context appCtx = this.uploader.context;
            UpdateListener cb = this.callback;
            // Lazily builds the shared client with NeoDns resolution and 5 s connect, 5 s write
            // and 8 s read timeouts; FileUploadRequest uses this client.
            if (HttpClientHolder.client == null) {
                HttpClientHolder.client = new OkHttpClient.Builder().dns(new NeoDns()).connectTimeout(5, TimeUnit.SECONDS).writeTimeout(5, TimeUnit.SECONDS).readTimeout(8, TimeUnit.SECONDS).build();
            }
            Logger.debug("upload postFileToS3 file:" + zippedFile.getAbsoluteFile());
            try {
                // The catch covers only scheduling the runnable; the request itself runs later on
                // another thread.
                TaskRunner.execute(new FileUploadRequest(appCtx, zippedFile, cb));
                return;
            } catch (Exception ex) {
                ex.printStackTrace();
                if (cb != null) {
                    cb.onFailed("", ex.getMessage());
                    return;
                }
                return;
            }
        }
    }
}
