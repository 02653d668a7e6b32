package neo.sdk;

import config.AdConfig;

/**
 * Runnable that logs a message through AdConfig and then passes the same message to the fetcher's
 * callback, in that order.
 */
public final class LogAndNotifyTask implements Runnable {

    public final ProductListFetcher fetcher;

    public final String message;

    public LogAndNotifyTask(ProductListFetcher fetcher, String message) {
        this.fetcher = fetcher;
        this.message = message;
    }

    @Override
    public final void run() {
        AdConfig.getInstance().log(this.message);
        this.fetcher.callback.onValue(this.message);
    }
}
