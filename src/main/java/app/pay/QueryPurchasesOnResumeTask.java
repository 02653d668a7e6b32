/*
 * Queries owned purchases when run. If the manager has a billing client, it sends separate in-app
 * and subscription queries. Each result goes to its own listener, which hands non-empty lists to
 * invokeProcessPurchases.
 */
package app.pay;

import com.android.billingclient.api.QueryPurchasesParams;

import neo.util.Logger;

public final class QueryPurchasesOnResumeTask implements Runnable {
    public final GooglePayManager owner;

    public QueryPurchasesOnResumeTask(GooglePayManager owner_) {
        owner = owner_;
    }

    @Override
    public final void run() {
        if (GooglePayManager.getBillingClient(owner) != null) {
            Logger.info("onResume", "queryPurchases onResume billingClient != null!", "");
            GooglePayManager.getBillingClient(owner).queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), new ResumeInappQueryListener(this));
            GooglePayManager.getBillingClient(owner).queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), new ResumeSubsQueryListener(this));
        }
    }
}
