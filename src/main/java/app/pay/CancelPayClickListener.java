/*
 * Handles a tap that abandons a payment: it reports failure with a fixed code and the given
 * reason, closes and clears the manager's dialog, resets the in-payment flag, and opens support
 * when available.
 */
package app.pay;

import android.view.View;

import neo.sdk2.NeoUtils;
import neo.sdk3.NeoManager;

/**
 * Listener that cancels the payment flow and reports an error
 */
public final class CancelPayClickListener implements View.OnClickListener {
    public final ShowPayWallDialogTask dialog;
    public final String reason;

    public CancelPayClickListener(ShowPayWallDialogTask dialog, String reason) {
        this.dialog = dialog;
        this.reason = reason;
    }

    @Override
    public void onClick(View v) {
        NeoUtils.noopLog("neosdk_pay_fail", 4);
        PayManager.reportPayFailure(dialog.manager, 1903001, this.reason);
        dialog.manager.dialog.dismiss();
        // Dropping the reference after dismissal leaves the manager holding no stale dialog.
        dialog.manager.dialog = null;
        GooglePayManager.getInstance().isInPay = false;
        if (NeoManager.getInstance().isSupported()) {
            NeoManager.getInstance().openSupport();
        }
    }
}
