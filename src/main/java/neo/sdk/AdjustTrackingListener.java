/*
 * Receives Adjust's event-tracking success callbacks and writes the callback id and the full
 * success response to the log, changing no state.
 */
package neo.sdk;

import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.OnEventTrackingSucceededListener;

import neo.util.Logger;

public final class AdjustTrackingListener implements OnEventTrackingSucceededListener {

    @Override
    public final void onEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
        Logger.log("adjust onFinishedEventTrackingSucceeded callbackId: " + eventSuccessResponseData.callbackId);
        Logger.log("adjust onFinishedEventTrackingSucceeded: " + eventSuccessResponseData.toString());
    }
}
