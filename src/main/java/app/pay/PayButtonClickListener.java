/*
 * Starts a payment through GooglePayManager when the pay button is clicked, using the host view's
 * selected payType to choose the boolean passed to startPay. Quick repeated clicks are ignored
 * through NeoUtils.isFastClick.
 */
package app.pay;

import android.view.View;

import java.util.Map;

import callback.PayCallback;
import neo.util.Logger;
import neo.sdk2.NeoUtils;

/**
 * Click listener for the pay button
 */
public final class PayButtonClickListener implements View.OnClickListener {
    public final NeoPayView host;
    public final Map params;
    public final PayCallback listener;

    public PayButtonClickListener(NeoPayView host, Map params, PayCallback listener) {
        this.host = host;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (NeoUtils.isFastClick("pay", this.host.activity, true)) return;

        // payType 1 or 2 starts with false and 3 with true; any other value, such as 0, is first
        // set to 1 and the price text refreshed, then handled like 1.
        if (host.payType == 1 || host.payType == 2) {
            GooglePayManager.getInstance().startPay(this.host.activity, params, false, listener);
        } else if (host.payType == 3) {
            GooglePayManager.getInstance().startPay(this.host.activity, params, true, listener);
        } else {
            host.payType = 1;
            host.refreshPriceText();
            Logger.info("setPayBtn", "No payment method selected; defaulting to official payment：", "");
            GooglePayManager.getInstance().startPay(this.host.activity, params, false, listener);
        }
    }
}
