/*
 * Handles the pay wall dialog's confirm button. It records a done event, informs the pay callback,
 * clears the in-pay flag, and dismisses and forgets the dialog.
 */
package app.pay;

import android.view.View;

import neo.sdk2.NeoUtils;
import config.SdkConfig;

public final class DialogConfirmClickListener implements View.OnClickListener {
    public final ShowPayWallDialogTask owner;

    public DialogConfirmClickListener(ShowPayWallDialogTask owner_) {
        owner = owner_;
    }

    @Override
    public final void onClick(View v) {
        NeoUtils.trackEvent("neosdk_pay_done", 4);
        // Game ids of 188 or above get onPayResult with an empty string, and lower ids get
        // onPayClosed. A game id that is not numeric makes Integer.valueOf throw.
        if (Integer.valueOf(SdkConfig.getInstance().getGameId()).intValue() >= 188) {
            PayManager.getCallback().onPayResult("");
        } else {
            PayManager.getCallback().onPayClosed();
        }
        GooglePayManager.getInstance().isInPay = false;
        owner.manager.dialog.dismiss();
        owner.manager.dialog = null;
    }
}
