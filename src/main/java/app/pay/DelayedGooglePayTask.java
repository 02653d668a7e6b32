/*
 * Runs after a delay and sends one order down exactly one payment path. It can ask for the product
 * status, start Google Pay through googlePay, or start web payment through PayManager.startPay.
 * The choice depends on the manager's notifying state, the ThirdLoginManager review flag, its
 * googlePay and webPay switches, and the payType of the NeoPayView singleton.
 */
package app.pay;

import neo.util.Logger;
import neo.sdk.ThirdLoginManager;

/**
 * Picks how to start payment for orderId after the delay. Each branch returns, so the order of
 * the checks decides the route.
 */
public final class DelayedGooglePayTask implements Runnable {

    private final GooglePayManager owner;

    private final String orderId;

    public DelayedGooglePayTask(GooglePayManager owner, String orderId) {
        this.owner = owner;
        this.orderId = orderId;
    }

    @Override
    public final void run() {
        Logger.info("onPay", " onCheck: Delayed execution Google Pay", "");
        // While the manager is notifying, no new payment starts; only the product status of the
        // order is requested.
        if (GooglePayManager.isNotifying(this.owner)) {
            this.owner.requestProductStatus(this.orderId);
            return;
        }

        ThirdLoginManager tlm = ThirdLoginManager.getInstance();
        Logger.debug("isReview" + tlm.reviewMode);

        //账号审核状态
        if (tlm.reviewMode) {
            // Review mode goes to Google Pay whatever the payment switches say.
            this.owner.googlePay(this.orderId);
            return;
        }

        if (ThirdLoginManager.getInstance().googlePay && ThirdLoginManager.getInstance().webPay) {
            // With both channels enabled, payType 1 picks web payment. Any other value, 2
            // included, goes to Google Pay.
            if (NeoPayView.getInstance().payType == 1) {
                PayManager.getInstance().startPay(GooglePayManager.getActivity(this.owner), this.orderId,
                        GooglePayManager.getPayCallback(this.owner));
            } else if (NeoPayView.getInstance().payType == 2) {
                this.owner.googlePay(this.orderId);
            } else {
                this.owner.googlePay(this.orderId);
            }
            return;
        }

        // Only web payment is enabled.
        if (!ThirdLoginManager.getInstance().googlePay && ThirdLoginManager.getInstance().webPay) {
            PayManager.getInstance().startPay(GooglePayManager.getActivity(this.owner), this.orderId,
                    GooglePayManager.getPayCallback(this.owner));
            return;
        }
        // Reached when googlePay is enabled alone or neither switch is set; both cases use Google
        // Pay.
        this.owner.googlePay(this.orderId);
    }
}
