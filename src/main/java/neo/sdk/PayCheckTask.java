/*
 * Reaches the PayTask through the adapter's owner and runs its recharge prompt task on the calling
 * thread.
 */
package neo.sdk;

/**
 * Runs on the main thread after the check that PayTask starts for a 778 reply (the coins did not
 * cover the order) has passed: it offers the recharge prompt of the PayTask's holder.
 */
public final class PayCheckTask implements Runnable {

    public final PayCallbackAdapter adapter;

    public PayCheckTask(PayCallbackAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        PayTask payTask = this.adapter.owner;
        // run() is called directly, not posted, so the prompt opens within this task.
        new RechargeDialogTask(payTask.payer, payTask.activity).run();
    }
}
