/*
 * Subscription counterpart of ResumeInappQueryListener for QueryPurchasesOnResumeTask. It logs the
 * response code and only logs a null or empty list. Any non-empty list is passed to
 * invokeProcessPurchases after a done event is tracked, whatever the response code was. Logging
 * here is at info level throughout.
 */
package app.pay;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

import neo.util.Logger;
import neo.sdk2.NeoUtils;

public final class ResumeSubsQueryListener implements PurchasesResponseListener {
    public final QueryPurchasesOnResumeTask owner;

    public ResumeSubsQueryListener(QueryPurchasesOnResumeTask owner_) {
        owner = owner_;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List purchasesListener) {
        Logger.info("onResume", "queryPurchases Purchase.PurchasesResult result:" + billingResult.getResponseCode(), "");
        if (purchasesListener != null) {
            if (purchasesListener.size() == 0) {
                Logger.info("onResume", "queryPurchases:  purchase list is zreo", "");
            } else {
                NeoUtils.trackEvent("neosdk_pay_done", 1);
                GooglePayManager.invokeProcessPurchases(owner.owner, purchasesListener);
            }
        } else {
            Logger.info("onResume", "queryPurchases: null purchase result", "");
        }
    }
}
