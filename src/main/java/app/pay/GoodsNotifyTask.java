/*
 * Finishes a purchase by reading the current product id from the manager's extra map and passing
 * the matching Purchase from the purchase map to notifyPurchase. Errors are posted to the pay
 * callback on the UI thread through GoodsNotifyErrorTask or GoodsNotifyExceptionTask, and both
 * failure paths end with a call to resetPaying.
 */
package app.pay;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;

import neo.sdk2.NeoUtils;
import neo.util.Logger;
import tracking.PayTracker;

public final class GoodsNotifyTask implements Runnable {
    public final String purchaseToken;
    public final GooglePayManager owner;

    public GoodsNotifyTask(GooglePayManager owner_, String token) {
        owner = owner_;
        purchaseToken = token;
    }

    @Override
    public final void run() {
        try {
            String tmpProductId = (String) owner.extraMap.get("productId");
            // Writes two booleans with nothing between them: whether the token is set and whether
            // this product has a purchase, for example "GoodsNotify:truefalse".
            Logger.info("toGoodsNotify", "GoodsNotify:" + (!TextUtils.isEmpty(purchaseToken)) + "" + (owner.purchaseMap.get(tmpProductId) != null), "");
            // Only an empty token or a completely empty purchase map stops here. If the map has
            // other entries but none for this product id, notifyPurchase receives null.
            if (TextUtils.isEmpty(purchaseToken) || owner.purchaseMap.isEmpty()) {
                GooglePayManager.getActivity(owner).runOnUiThread(new GoodsNotifyErrorTask(this));
                // resetPaying runs on this thread right after the error is posted.
                owner.resetPaying();
                return;
            }
            owner.notifyPurchase((Purchase) owner.purchaseMap.get(tmpProductId));
        } catch (Exception ex) {
            GooglePayManager.getActivity(owner).runOnUiThread(new GoodsNotifyExceptionTask(this, ex));
            // Exceptions are also reported to the tracker with code 1903010 and the exception's
            // message.
            PayTracker.getInstance().report(GooglePayManager.getActivity(owner), 5, "2", NeoUtils.buildInfo("", ""), NeoUtils.buildError(1903010, "GoodsNotify Error:" + ex.getLocalizedMessage()), "");
            Logger.logException("toGoodsNotify", "Exception:", ex);
            owner.resetPaying();
        }
    }
}
