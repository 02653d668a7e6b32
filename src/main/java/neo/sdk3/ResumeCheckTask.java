/*
 * Delayed foreground check that reloads the account's stored client orders and restarts polling
 * for each one, passing the pay mode parsed from the stored value.
 */
package neo.sdk3;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import neo.sdk.ClientOrderStore;
import neo.sdk.OrderPollingManager;
import neo.sdk.StringPair;
import neo.util.Logger;

/**
 * Posted by {@link NeoManager#onResume} 2 s after the game returns to the foreground, e.g. from the
 * browser after a web payment. If the game is still resumed, every client order saved for the
 * account ("orderNo" → "payMode_millis") is polled again; OrderPollingManager skips orders that
 * are already being polled.
 */
public final class ResumeCheckTask implements Runnable {

    @Override
    public final void run() {
        // Returns early if the game went back to the background during the delay.
        if (!NeoManager.isResumed) {
            return;
        }
        Activity activity = NeoManager.getInstance().getActivityInstance();
        if (activity == null) {
            return;
        }
        try {
            HashMap orders = ClientOrderStore.loadOrders(activity);
            if (orders == null) {
                return;
            }
            for (Object item : orders.entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                String value = (String) entry.getValue();
                // The pay mode is the text before the first underscore, e.g. "card_12345" gives
                // "card". A value with no underscore is used whole.
                String payMode = value.contains("_") ? value.substring(0, value.indexOf('_')) : value;
                Logger.logDebug("client pay, resume polling:" + entry.getKey());
                OrderPollingManager.startPolling(new StringPair((String) entry.getKey(), payMode));
            }
        } catch (Exception e) {
            // An exception ends the loop, so orders after the failing one are not polled again
            // until the next resume.
            Logger.logException("onResume", "resume order check Exception:", e);
        }
    }
}
