/*
 * Runs on the UI thread once an order id exists and decides how the rewarded request ends. With
 * AdConfig.directReward set it grants the reward without showing an ad; otherwise it shows the
 * loaded MAX ad, or reports onAdShowFailed(-1) when no ad is ready. Exceptions are caught, logged
 * and shown to the user as a long toast.
 */
package ads;

import config.AdConfig;

import android.widget.Toast;

class ShowAdTask implements Runnable {
    final OrderIdCallback orderIdCallback;
    final String orderId;

    public ShowAdTask(OrderIdCallback callback, String orderId) {
        this.orderIdCallback = callback;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        try {
            if (AdConfig.directReward) {
                // The customData given to showAd travels in grantReward's productId slot.
                orderIdCallback.controller.grantRewardFromInner(orderIdCallback.controller.getCustomData(), this.orderId);
            } else if (orderIdCallback.controller.getRewardedAd() != null && this.orderIdCallback.controller.isReady()) {
                this.orderIdCallback.controller.log("onRewardedAdThe rewardedAd show" + this.orderId);
                this.orderIdCallback.controller.showRewardedAd(this.orderIdCallback.controller.getCustomData(), this.orderId, this.orderIdCallback.position);
            } else {
                this.orderIdCallback.controller.getListener().onAdShowFailed(-1);
                this.orderIdCallback.controller.log("onRewardedAdThe rewarded ad wasn't loaded yet.");
            }
        } catch (Exception e) {
            Toast.makeText(this.orderIdCallback.activity, "onRewardedAd Exception", Toast.LENGTH_LONG).show();
            this.orderIdCallback.controller.log("onRewardedAd Exception:" + e.getLocalizedMessage());
            e.printStackTrace();
        }

    }
}
