package neo.sdk;

import okhttp3.OkHttpClient;

public abstract class HttpClientHolder {
    public static volatile OkHttpClient client;


    /**
     * Forwards the error to the download callback's onError. When none is set it is dropped.
     */
    public static void notifyError(int code, String message) {
        if (ConfigHolder.getInstance().downloadCallback != null) {
            ConfigHolder.getInstance().downloadCallback.onError(code, message);
        }

    }
}
