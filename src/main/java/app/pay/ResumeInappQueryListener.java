/*
 * Handles the in-app purchase query from QueryPurchasesOnResumeTask. A null or empty list is only
 * logged. A non-empty list records a done event and is passed to invokeProcessPurchases on the
 * task's manager. The billing response code is logged but not checked, so any list that comes back
 * is processed regardless of that code.
 */
package app.pay;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

import neo.util.Logger;
import neo.sdk2.NeoUtils;

public final class ResumeInappQueryListener implements PurchasesResponseListener {
    public final QueryPurchasesOnResumeTask owner;

    public ResumeInappQueryListener(QueryPurchasesOnResumeTask owner_) {
        owner = owner_;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List purchasesList) {
        Logger.verbose("onResume", "queryPurchases Purchase.PurchasesResult result:" + billingResult.getResponseCode(), "");
        if (purchasesList != null) {
            if (purchasesList.size() == 0) {
                Logger.verbose("onResume", "queryPurchases:  purchase list is zero", "");
            } else {
                Logger.debug("onResume queryPurchases:  purchase need to purchases");
                NeoUtils.trackEvent("neosdk_pay_done", 1);
                GooglePayManager.invokeProcessPurchases(owner.owner, purchasesList);
            }
        } else {
            Logger.verbose("onResume", "queryPurchases: null purchase result", "");
        }
    }
}
