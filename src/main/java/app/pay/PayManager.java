/*
 * Singleton that drives the web pay flow. loadProducts hands product loading to
 * TaskRunner.runAsync. startPay runs a PayTask that opens the payment page. openPayWall saves the
 * order and shows a dialog that the user confirms when done. The callback is static and reaches
 * the task classes through getCallback, while the activity, product list, maps, dialog and retry
 * count are held by the single instance. The package-level static helpers let the task classes
 * reach private state and methods, and results go back to the callback on the activity's UI
 * thread.
 */
package app.pay;

import neo.sdk.ClientOrderStore;
import neo.sdk.NeoPayDialog;
import neo.sdk2.NeoUtils;
import neo.util.Logger;
import neo.util.TaskRunner;
import callback.PayCallback;

import android.app.Activity;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class PayManager {
    private static PayManager instance;
    /**
     * Static, so it is shared by every caller and outlives the activity passed in. startPay always
     * replaces it, while loadProducts replaces it only under the conditions noted there.
     */
    private static PayCallback callback;
    private List productList;
    private Activity activity;
    /**
     * Price, description and name lookups keyed by product id. The getters below return a default
     * value, not null, for ids these maps do not hold.
     */
    private HashMap priceMap = new HashMap();
    private HashMap descriptionMap = new HashMap();
    private HashMap nameMap = new HashMap();
    /**
     * Set by ShowPayWallDialogTask and cleared by the dialog's confirm and dismiss listeners.
     * While it is non-null, no second pay wall dialog is built.
     */
    NeoPayDialog dialog;
    /**
     * Counts scheduled retries. This class only increments it and never resets it, so one instance
     * schedules at most two retries in total.
     */
    int retryCount = 0;

    private PayManager() {
    }

    static Activity getActivity(PayManager paymentManager) {
        return paymentManager.activity;
    }

    static HashMap getNameMap(PayManager paymentManager) {
        return paymentManager.nameMap;
    }

    static List getProductList(PayManager paymentManager) {
        return paymentManager.productList;
    }

    static HashMap getPriceMap(PayManager paymentManager) {
        return paymentManager.priceMap;
    }

    static void setProductList(PayManager paymentManager, List list) {
        paymentManager.productList = list;
    }

    static void reportPayFailure(PayManager manager, int code_, String msg_) {
        manager.onPayFailed(code_, msg_);
    }

    static void reportPayError(PayManager manager, int code_, String msg_) {
        manager.onPayError(code_, msg_);
    }

    static void reportProductList(PayManager manager, List list_, boolean deliver) {
        manager.onProductsReady(list_, deliver);
    }

    static void retryScheduling(PayManager manager, boolean deliver) {
        manager.scheduleRetry(deliver);
    }

    static PayCallback getCallback() {
        return callback;
    }

    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    private void onPayFailed(int code_, String msg_) {
        NeoUtils.trackEvent("neosdk_pay_fail", 0);
        if (callback != null) {
            // The fail event is tracked in every case, but the failure task is posted only when a
            // callback exists, so PayFailureCallbackTask can call it without a null check.
            activity.runOnUiThread(new PayFailureCallbackTask(code_, msg_));
        }
    }

    private void onPayError(int code_, String msg_) {
        // Unlike onPayFailed, this posts ReportPayEventTask without checking whether a callback is
        // set.
        activity.runOnUiThread(new ReportPayEventTask(this, code_, msg_));
    }

    /**
     * Products are delivered only when deliver is true. Otherwise the list is dropped.
     */
    private void onProductsReady(List list_, boolean deliver) {
        if (deliver) {
            activity.runOnUiThread(new ProductSuccessTask(this, list_));
        }
    }

    // Retries at most twice, each after a 5 second delay.
    private void scheduleRetry(boolean deliver) {
        if (retryCount < 2) {
            retryCount++;
            // Timer(true) runs the retry on a daemon thread. For example, the first call sets
            // retryCount to 1 and fires RetryQueryTimerTask after 5000 ms, and a third call does
            // nothing.
            new Timer(true).schedule(new RetryQueryTimerTask(this, deliver), (long) 5000);
        }
    }

    /**
     * This getter, getDescription and getPrice return "", "" and 0.0 respectively for ids missing
     * from their maps.
     */
    public String getName(String productId) {
        if (nameMap != null && nameMap.containsKey(productId)) {
            return (String) nameMap.get(productId);
        }
        return "";
    }

    public void loadProducts(Activity activity_, PayCallback callback_, boolean deliver) {
        Logger.info("getProductList", "PayMentWall Pay  getProductList ", "");
        // The activity is replaced before the callback check, so it changes even when the stored
        // callback does not.
        activity = activity_;
        // The stored callback is replaced only by a non-null one and only when deliver is true.
        // Otherwise the earlier callback stays.
        if (deliver && callback_ != null) {
            callback = callback_;
        }
        // The task is given the caller's callback, which can differ from the stored one when
        // deliver is false or callback_ is null.
        TaskRunner.runAsync(new ProductListLoadTask(this, activity_, deliver, callback_));
    }

    public void showProducts(Activity activity_, PayCallback payCallback, List productList_, boolean deliver) {
        // Only the product list and the deliver flag are used. The activity and callback arguments
        // are ignored, and Google product details are queried instead.
        GooglePayManager.getInstance().queryProductDetails(productList_, deliver);
    }

    public String getDescription(String productId) {
        if (descriptionMap != null && descriptionMap.containsKey(productId)) {
            return (String) descriptionMap.get(productId);
        }
        return "";
    }

    public Double getPrice(String productId) {
        if (priceMap != null && priceMap.containsKey(productId)) {
            return (Double) priceMap.get(productId);
        }
        return 0.0;
    }

    public void startPay(Activity activity_, String orderId, PayCallback paymentCallback) {
        activity = activity_;
        // Unlike loadProducts, this replaces the stored callback unconditionally, even with null.
        callback = paymentCallback;
        NeoUtils.trackEvent("neosdk_pay_toPay_check", 4);
        Logger.info("pay", "PayMPay payment  pay " + orderId, "");
        TaskRunner.runAsync(new PayTask(this, orderId));
    }

    public void openPayWall(Activity activity_, String orderId) {
        // The order is saved with status "1" before the dialog is posted. It is therefore recorded
        // even when a dialog is already showing and no new one appears.
        ClientOrderStore.getInstance().saveOrder(activity_, orderId, "1");
        TaskRunner.runOnUi(new ShowPayWallDialogTask(this, activity_));
    }
}
