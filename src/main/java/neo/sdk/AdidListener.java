/*
 * Receives the ad ID read by the Adjust SDK, stores it in the static RewardedAdController.adjustId
 * and passes it on to the optional callback.
 */
package neo.sdk;

import com.adjust.sdk.OnAdidReadListener;

import ads.RewardedAdController;
import callback.AdIdCallback;

public final class AdidListener implements OnAdidReadListener {

    public final AdIdCallback callback;

    public AdidListener(AdIdCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onAdidRead(String adid) {
        // Stored before the callback runs, so code reached from onSuccess already sees the new
        // value.
        RewardedAdController.adjustId = adid;
        AdIdCallback adIdCallback = this.callback;
        if (adIdCallback != null) {
            adIdCallback.onSuccess(adid);
        }
    }
}
