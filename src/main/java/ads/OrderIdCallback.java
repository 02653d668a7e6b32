/*
 * Receives the order id fetched for a rewarded-ad request, stores it on the RewardedAdController
 * for later order reporting, and posts a ShowAdTask carrying that id to the activity's UI thread.
 */
package ads;

import neo.sdk.StringCallback;
import neo.sdk.StringUtils;

import android.app.Activity;

class OrderIdCallback implements StringCallback {
    final Activity activity;
    final String position;
    final RewardedAdController controller;

    public OrderIdCallback(RewardedAdController controller, Activity activity, String position) {
        this.controller = controller;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSuccess(String orderId) {
        controller.log(StringUtils.concat("getIAAOrderId onSuccess:", orderId));
        controller.setOrderId(orderId);
        activity.runOnUiThread(new ShowAdTask(this, orderId));
    }
}
