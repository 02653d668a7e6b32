/*
 * Receives Play Billing purchase results and routes them by response code. OK with a list, or item
 * already owned, resets the retry time, closes the pay view and queries purchases so they get
 * processed. A user cancel closes the progress dialog, runs CancelGoodsNotifyTask on the UI thread
 * and resumes the app; other codes are only logged.
 */
package app.pay;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import neo.util.Logger;
import neo.sdk2.ProgressDialogManager;

/**
 * Callback invoked when the user completes or cancels a purchase
 */
public final class PurchasesListener implements PurchasesUpdatedListener {
    public final GooglePayManager manager;

    public PurchasesListener(GooglePayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        Logger.info("payInit", "onPurchasesUpdated code:" + billingResult.getResponseCode(), "");
        // The in-pay flag is cleared for every result before branching, whatever the outcome.
        manager.isInPay = false;
        try {
            Logger.info("payInit", "list :" + list, "");
        } catch (Exception e) {
            Logger.error("payInit", "list Parse failed, unable to parse", e);
        }
        // Code 0 with a null list falls to the final else and is only logged.
        if (billingResult.getResponseCode() == 0 && list != null) {
            GooglePayManager.setRetryTime(manager, 1);
            NeoPayView.getInstance().dismiss();
            manager.queryPurchases();
        } else if (billingResult.getResponseCode() == 1) {
            ProgressDialogManager.getInstance().dismissProgressDialog();
            GooglePayManager.getActivity(manager).runOnUiThread(new CancelGoodsNotifyTask(this));
            manager.resumeAfterPay();
        } else if (billingResult.getResponseCode() == 7) {
            GooglePayManager.setRetryTime(manager, 1);
            NeoPayView.getInstance().dismiss();
            manager.queryPurchases();
        } else {
            Logger.warn("payInit", "Handle any other error codes.  code:" + billingResult.getResponseCode(), "");
        }
    }
}
