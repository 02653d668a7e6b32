/*
 * Dismisses the shared progress dialog and sets the manager's isInPay flag back to false in one
 * run.
 */
package app.pay;

import neo.sdk2.ProgressDialogManager;

public final class ResetPayingTask implements Runnable {

    private final GooglePayManager owner;

    public ResetPayingTask(GooglePayManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ProgressDialogManager.getInstance().dismissProgressDialog();
        this.owner.isInPay = false;
    }
}
