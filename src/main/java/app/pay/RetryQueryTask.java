package app.pay;

/**
 * Reloads products through the PayManager singleton, using this manager's activity and callback
 * and keeping the retry flag.
 */
public final class RetryQueryTask implements Runnable {

    private final GooglePayManager owner;

    private final boolean retry;

    public RetryQueryTask(GooglePayManager owner, boolean retry) {
        this.owner = owner;
        this.retry = retry;
    }

    @Override
    public final void run() {
        PayManager.getInstance().loadProducts(
                GooglePayManager.getActivity(this.owner),
                GooglePayManager.getPayCallback(this.owner),
                this.retry
        );
    }
}
