/*
 * Stores the body of an OkHttp download in the file named by the task's extraData and reports the
 * outcome. A successful octet-stream body is copied to disk and its absolute path goes to
 * DownloadCallback.onSuccess. HTTP errors, other content types and I/O failures go to onError with
 * distinct codes. Transport failures take a separate route through HttpClientHolder.notifyError.
 */
package neo.sdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import neo.util.Logger;

public final class DownloadCallback2 implements Callback {
    public final SignedRequestTask downloadTask;

    public DownloadCallback2(SignedRequestTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    @Override
    public final void onFailure(Call call, IOException exception) {
        Logger.error("down failed:" + exception.getMessage());
        // A network failure is reported through HttpClientHolder with -202, not through
        // DownloadCallback.
        HttpClientHolder.notifyError(-202, exception.getMessage());
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // extraData is used as the destination path for the file.
        File outputFile = new File(this.downloadTask.extraData);
        DownloadCallback callback = new DownloadCallback(this);

        try {
            if (!response.isSuccessful()) {
                // A non-2xx reply reports the real HTTP status, for example 404, as the code.
                callback.onError(response.code(), "http error mini type: -204");
                return;
            }

            String contentType = response.header("Content-Type", "");
            // Only binary bodies are saved; any other content type is read as text and passed on
            // as the error message with -202.
            if (contentType.contains("application/octet-stream")) {
                InputStream inputStream = response.body().byteStream();
                FileOutputStream outputStream = new FileOutputStream(outputFile);
                try {
                    byte[] buffer = new byte[8192];

                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }

                    outputStream.flush();
                } finally {
                    // Closes the file even when the copy throws; that exception then reaches the
                    // -203 handler.
                    outputStream.close();
                }
                inputStream.close();
                callback.onSuccess(outputFile.getAbsolutePath());
            } else {
                String bodyString = response.body().string();
                callback.onError(-202, bodyString);
            }
        } catch (Exception exception) {
            callback.onError(-203, exception.getMessage());
        } finally {
            // The response is closed on every path, including the early return for HTTP errors.
            response.close();
        }
    }
}
