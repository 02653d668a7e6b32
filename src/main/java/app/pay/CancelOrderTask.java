/*
 * Cancels the order for the manager's current pay channel. It does nothing when that channel is
 * null or empty. Any exception from the lookup or from the cancel call is logged and not rethrown.
 */
package app.pay;

import android.text.TextUtils;

import neo.util.Logger;

public final class CancelOrderTask implements Runnable {
    public final GooglePayManager owner;

    public CancelOrderTask(GooglePayManager owner_) {
        owner = owner_;
    }

    @Override
    public final void run() {
        try {
            if (!TextUtils.isEmpty(GooglePayManager.getPayChannel(owner))) {
                Logger.info("cancleOrder", "Google Pay canceled：", GooglePayManager.getPayChannel(owner));
                GooglePayManager.invokeCancelOrder(owner, GooglePayManager.getPayChannel(owner));
            }
        } catch (Exception ex) {
            Logger.logException("cancleOrder", "cancleOrder Exception:", ex);
        }
    }
}
