/*
 * Runs the success steps for a payment. It calls onPaySuccess on the manager's pay callback, logs
 * the pay success event, then puts PayManager's price for productId, formatted, into a map with
 * USD as the currency.
 */
package app.pay;

import java.util.HashMap;
import java.util.Map;

import neo.util.Logger;
import neo.sdk.ParamBuilder;
import neo.sdk2.NeoUtils;

public final class PaySuccessLogTask implements Runnable {

    private final GooglePayManager owner;

    private final String productId;

    public PaySuccessLogTask(GooglePayManager owner, String productId) {
        this.owner = owner;
        this.productId = productId;
    }

    @Override
    public final void run() {
        // There is no null check, so the manager must hold a pay callback when this runs.
        GooglePayManager.getPayCallback(this.owner).onPaySuccess();
        NeoUtils.noopLog("dc_neo_sdk_pay_success", 0);

        try {
            Map params = new HashMap();
            // An exception in this block is only logged at info level. The success callback has
            // already run by then.
            double price = PayManager.getInstance().getPrice(productId);
            params.put("price", ParamBuilder.formatNumber(price));
            params.put("price_currency_code", "USD");
        } catch (Exception e) {
            Logger.info("payNotfiySuccess", "### payNotfiySuccess baLogEvent  Exception：", e.getMessage());
        }
    }
}
