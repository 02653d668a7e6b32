package neo.sdk;

import android.content.Context;

/**
 * Passes data to the download callback's onSuccess. When none is set the result is dropped.
 */
public final class SuccessCallbackTask implements Runnable {
    public final DownloadCallback callback;
    public final String data;

    public SuccessCallbackTask(DownloadCallback callback, String data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public final void run() {
        Context context = callback.owner.downloadTask.context;
        if (ConfigHolder.getInstance().downloadCallback != null) {
            Context outerContext = callback.owner.downloadTask.context;
            ConfigHolder.getInstance().downloadCallback.onSuccess(data);
        }
    }
}
