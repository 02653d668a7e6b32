package app.pay;

/**
 * Reloads products through the PayManager singleton, using this manager's activity and callback
 * and keeping the deliver flag.
 */
public final class RetryQueryTask implements Runnable {

    private final GooglePayManager owner;

    private final boolean deliver;

    public RetryQueryTask(GooglePayManager owner, boolean deliver) {
        this.owner = owner;
        this.deliver = deliver;
    }

    @Override
    public final void run() {
        PayManager.getInstance().loadProducts(
                GooglePayManager.getActivity(this.owner),
                GooglePayManager.getPayCallback(this.owner),
                this.deliver
        );
    }
}
