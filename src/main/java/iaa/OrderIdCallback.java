/*
 * Holds the manager, activity, scene and page from showAd; when the order id arrives, onSuccess
 * logs it and posts a ShowRewardRunnable to the activity's UI thread, which reads these fields
 * back.
 */
package iaa;

import neo.sdk.StringCallback;

import neo.util.Logger;

import android.app.Activity;

class OrderIdCallback implements StringCallback {

    final IaaManager manager;

    final String scene;
    final String page;
    final Activity activity;

    public OrderIdCallback(IaaManager manager, Activity activity, String scene, String page) {
        this.manager=manager;
                this.activity=activity;
                this.scene=scene;
                this.page=page;
    }

    @Override
    public void onSuccess(String orderId) {
        Logger.d("neo ad getIAAOrderId onSuccess:"+orderId);
        activity.runOnUiThread(new ShowRewardRunnable(this,orderId));
    }


}
