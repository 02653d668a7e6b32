/*
 * Runnable that, when run, passes its stored message to the owning NeoCoinFetcher's callback
 * through onResult.
 */
package neo.sdk;

public final class CallbackRunnable implements Runnable {
    public final NeoCoinFetcher owner;
    public final String message;

    public CallbackRunnable(NeoCoinFetcher fetcher, String message) {
        this.owner = fetcher;
        this.message = message;
    }

    @Override
    public final void run() {
        this.owner.callback.onResult(this.message);
    }
}
