/*
 * Success steps run for a PurchaseConsumeListener. It reaches the GooglePayManager through the
 * listener's owner, calls onPaySuccess on its pay callback and logs the pay success event.
 */
package app.pay;

import java.util.HashMap;
import java.util.Map;

import neo.util.Logger;
import neo.sdk.ParamBuilder;
import neo.sdk2.NeoUtils;

public final class PaySuccessNotifyTask implements Runnable {

    private final PurchaseConsumeListener owner;

    public PaySuccessNotifyTask(PurchaseConsumeListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GooglePayManager.getPayCallback(this.owner.owner).onPaySuccess();
        NeoUtils.noopLog("dc_neo_sdk_pay_success", 0);

        try {
            Map params = new HashMap();
            // The price is looked up with the listener's purchaseToken as the key;
            // PaySuccessLogTask uses a product id for the same call. Failures are logged only.
            double price = PayManager.getInstance().getPrice(owner.purchaseToken);
            params.put("price", ParamBuilder.formatNumber(price));
            params.put("price_currency_code", "USD");
        } catch (Exception e) {
            Logger.info("payNotfiySuccess", "### payNotfiySuccess baLogEvent  Exception：", e.getMessage());
        }
    }


}
