/*
 * Runs on the UI thread once an order id is obtained and decides what to do with it. In test mode
 * it fakes a reward, notifying the order and emitting events 2 then 3; otherwise it rechecks
 * isAdReady and either launches the reward screen or emits event 4.
 */
package iaa;

import neo.sdk.SdkHelper;

import neo.util.Logger;

import listener.AdEventListener;

import config.AdConfig;

import android.widget.Toast;

class ShowRewardRunnable implements Runnable {
    final OrderIdCallback callback;
    final String orderId;

    public ShowRewardRunnable(OrderIdCallback orderIdCallback, String orderId) {
        this.callback = orderIdCallback;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        try {
            if(AdConfig.testMode){
                AdEventListener listener = callback.manager.listener;
                //奖励类型: 1 没有完成 2 完成用户可以获得奖励
                if (listener != null) {
                    listener.onAdEvent(2, "onUserEarnedAd test");
                }
                SdkHelper.notifyIaaOrder(callback.activity, orderId,callback.scene);
                listener = callback.manager.listener;
                if (listener != null) {
                    listener.onAdEvent(3, "onAdClosed test");
                }
                return;
            }
            // Readiness is checked again because product may have been replaced while the order
            // request was running.
            if (callback.manager.isAdReady()) {
                Logger.d("neo rewardedAd show" +this.orderId);

                callback.manager.launchRewardActivity(callback.activity,callback.scene, this.orderId,callback.page);
            } else {
                AdEventListener listener = callback.manager.listener;
                if (listener != null) {
                    listener.onAdEvent(4,"onAdFailedToShow");
                }

                Logger.d( "neo rewarded ad wasn't loaded yet.");
                //广告没准备好
            }
        } catch (Exception e) {
            // Any exception in either branch is shown as a long toast and logged instead of
            // propagating off the UI thread.
            Toast.makeText(callback.activity," Exception",Toast.LENGTH_LONG).show();
            Logger.d( "neo onRewardedAd Exception:"+e.getLocalizedMessage());
            e.printStackTrace();
        }
    }
}
