package neo.sdk;

import okhttp3.OkHttpClient;

public abstract class HttpClientHolder {
    public static volatile OkHttpClient client;


    /**
     * Forwards the error to the config's onError. When no config is set it is dropped.
     */
    public static void notifyError(int code, String message) {
        if (ConfigHolder.getInstance().config != null) {
            ConfigHolder.getInstance().config.onError(code, message);
        }

    }
}
