/*
 * Tracks the Play Billing connection state on the owning GooglePayManager: each connect or
 * disconnect event is logged under the "delayConnection" tag and copied into the manager's
 * connected flag through GooglePayManager.setConnected.
 */
package app.pay;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import neo.util.Logger;

/**
 * Callback invoked when the Google Play Billing service connects or
 * disconnects.
 */
public final class BillingConnectionListener implements BillingClientStateListener {
    public final GooglePayManager manager;

    public BillingConnectionListener(GooglePayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onBillingServiceDisconnected() {
        Logger.warn("delayConnection", "Google service disconnected！onBillingServiceDisconnected", "");
        // Only the flag changes here; this listener does not try to reconnect.
        GooglePayManager.setConnected(manager, false);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Logger.info("delayConnection", "Google service connected successfully！onBillingSetupFinished", "");
        // The flag is set to true whatever the BillingResult reports, since its response code is
        // never checked.
        GooglePayManager.setConnected(manager, true);
    }
}
