/*
 * Reloads products on its own PayManager, not the singleton, using that manager's activity, the
 * static callback and the stored deliver flag when the timer fires.
 */
package app.pay;

import java.util.TimerTask;

public final class RetryQueryTimerTask extends TimerTask {

    private final PayManager owner;

    private final boolean deliver;

    public RetryQueryTimerTask(PayManager owner, boolean deliver) {
        this.owner = owner;
        this.deliver = deliver;
    }

    @Override
    public final void run() {
        this.owner.loadProducts(
                PayManager.getActivity(this.owner),
                PayManager.getCallback(),
                this.deliver
        );
    }
}
